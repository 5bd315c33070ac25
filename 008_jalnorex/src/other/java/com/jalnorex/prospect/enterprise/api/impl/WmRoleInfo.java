/*
 * Holds three independent sets for roles, privileges and groups, each stored and returned by
 * reference through plain setters and getters.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import java.util.Set;

/**
 * Place holder for role related information
 */
public class WmRoleInfo
{
	/**
	 * All three sets stay null until their setter is called.
	 */
	private Set _roles;	  
	private Set _privileges;   
	private Set _groups;	   

	public WmRoleInfo() {}
	
	public Set getRoles()
	{
		return _roles;
	}

	public void setRoles(Set _roles)
	{
		this._roles = _roles;
	}
	
	public Set getPrivileges()
	{
		return _privileges;
	}
	
	public void setPrivileges(Set _privileges)
	{
		this._privileges = _privileges;
	}
	
	public Set getGroups()
	{
		return _groups;
	}
	
	public void setGroups(Set _groups)
	{
		this._groups = _groups;
	}
}
