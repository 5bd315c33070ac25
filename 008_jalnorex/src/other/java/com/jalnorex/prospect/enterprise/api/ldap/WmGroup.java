package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * A group identified by name, compared without regard to case.
 */
public class WmGroup implements Serializable
{
    private static final long serialVersionUID = -8819825868305196982L;
    private String _groupName;
    private boolean _systemDefined;

    public WmGroup()
    {
		 _groupName = null;
		 _systemDefined = false;

    }
    
    public WmGroup(String groupName)
    {
	    _groupName = groupName;	
		_systemDefined = false;
    }
    public String getGroupName() {
        return _groupName;
    }
    
    public void setGroupName(String groupName) 
    {
        _groupName = groupName;    
    }

    /** 
     * True indicates that the group is a 'system defined' group.
     */
    public boolean getSystemDefined() {
        return _systemDefined;
    }
    
    public void setSystemDefined(boolean systemDefined)
    {
        _systemDefined = systemDefined;
    }

	/**
	 * Two groups are equal if their names are equal.
	 */
	public boolean equals(Object group)
	{
		// A null group name makes a group equal only to itself.
		if (this == group)
		{	
			return true;	
		}
		
		if(group instanceof WmGroup)
		{
		    WmGroup g = (WmGroup) group;	

			//If our group name is null then it is not
			// equal to the name of another group.
			if (_groupName == null)
			{
			    return false;	
			}
			
			//Ignore the case on group names for equality.
			if (_groupName.equalsIgnoreCase(g._groupName))
			{
				return true;
			}
			
		}
		
		//The group name is null or the names of the two groups are different - 
		// or its not a group, so they are not equal.
		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
	    int hash = 0;

	    if (_groupName != null)
	    {
			//Make the group name uppercase and then 
			// generate the hash code for equals.
			hash = _groupName.toUpperCase().hashCode();	
	    }
	    
		return hash;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		String msg = "{" + super.toString() +
			", _groupName=" + ((_groupName == null)? "null" : _groupName) + 
			", _systemDefined=" + _systemDefined +
			"}";
		
		return msg;
	}
	
	/**
	 * Does nothing if the group is valid, else throws an
	 * exception indicating why the group is not valid.
	 */
	public void valid() 
		throws LocalizedException
	{
		LocalizedMessage m = validate();
		if (m != null)
		{
			throw new LocalizedException(m);
		}
	}

	/**
	 * Null indicates the group is valid, else 
	 * a message is returned where the message 
	 * indicates why the group is not valid.
	 */
	public LocalizedMessage validate()
	{
		LocalizedMessage result = null;
				
			if ((_groupName == null) ||(_groupName.length() == 0))
			{
				result = new LocalizedMessage("ldap.group.null_name");
			}
			else
			{
				// \w allows letters, digits and underscore only, so spaces and hyphens are
				// rejected. Names are limited to 256 characters.
				if (( !_groupName.matches("\\w+") ) || ( _groupName.length() > 256 ))
				{
					result = new LocalizedMessage("ldap.group.illegal_name");
				}
			}
		
		return result;		
	}
	


}
