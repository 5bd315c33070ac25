/*
 * Mutable holder for one grantee's read and write flags on an item, together with a type string,
 * the grantee object and a state code.
 */
package com.jalnorex.prospect.enterprise.folder.common;

public class WmPermissionHolder
{
	private boolean _read = false;
	private boolean _write = false;
	private String _type = null;
	private Object _grantee = null;
	private int _state = 0;     // This just tells the pub whether it's new, existing, removed.
	
	public WmPermissionHolder()
	{
		// Starts as a user grantee with a fixed WmUser until setType and setGranteeObject replace
		// them; neither setter changes the other field.
		_type = "user";
		_grantee = new WmUser(-9999, "newuser");
	}
	
	public Object getGranteeObject()
	{
		return _grantee;
	}
	public void setGranteeObject(Object g)
	{
		_grantee = g;
	}
	public boolean getRead()
	{
		return _read;
	}
	public void setRead(boolean r)
	{
		_read = r;
	}
	public boolean getWrite()
	{
		return _write;
	}
	public void setWrite(boolean w)
	{
		_write = w;
	}
	public String getType()
	{
		return _type;
	}
	public void setType(String t)
	{
		_type = t;
	}
	public int getState()
	{
		return _state;
	}
	public void setState(int s)
	{
		_state = s;
	}	
}
