/*
 * Serializable pair of an activity group id and an activity id; the no-argument constructor and
 * setters let both fields be filled after creation, and both start at zero.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import java.io.Serializable;

public class WmActivityRef implements Serializable {


	private static final long serialVersionUID = 1905183217113961121L;
	private int _activityGroupId;    // main activity ID
	private int _activityId;

	public WmActivityRef() {}
	
	public WmActivityRef(int gid,int id)
	{
		_activityGroupId = gid;
		_activityId = id;
	}
	
	public void setActivityGroupId( int gid )
	{
		_activityGroupId = gid;
	}
	
	public int getActivityGroupId()
	{
		return ( _activityGroupId );
	}
		
	public void setActivityId( int id )
	{
		_activityId = id;
	}
	
	public int getActivityId()
	{
		return ( _activityId );
	}
	


}
