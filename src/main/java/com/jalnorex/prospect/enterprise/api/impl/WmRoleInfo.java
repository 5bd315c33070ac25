/*
 * Holds untyped sets of roles, privileges and groups; each setter stores the given reference and
 * each field stays null until set.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import java.util.Set;

public class WmRoleInfo
{
	private Set _roles;
	private Set _privileges;
	private Set _groups;

	public Set getRoles()
	{
		return _roles;
	}
	public void setRoles(Set roles)
	{
		_roles = roles;
	}
	public Set getPrivileges()
	{
		return _privileges;
	}
	public void setPrivileges(Set privileges)
	{
		_privileges = privileges;
	}
	public Set getGroups()
	{
		return _groups;
	}
	public void setGroups(Set groups)
	{
		_groups = groups;
	}
}
