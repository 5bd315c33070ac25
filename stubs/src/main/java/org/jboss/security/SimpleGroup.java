package org.jboss.security;

import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for JBoss's org.jboss.security.SimpleGroup: the jbosssx jar's class implements
 * java.security.acl.Group, which the JDK no longer has, so it cannot load here.
 */
public class SimpleGroup extends SimplePrincipal implements Group
{
	private final Set<Principal> _members = new LinkedHashSet<Principal>();

	public SimpleGroup(String name)
	{
		super(name);
	}

	/**
	 * Checks direct members only, unlike JBoss, which also searches nested groups.
	 */
	public synchronized boolean addMember(Principal user)
	{
		return _members.add(user);
	}

	public synchronized boolean removeMember(Principal user)
	{
		return _members.remove(user);
	}

	public synchronized boolean isMember(Principal member)
	{
		return _members.contains(member);
	}

	public synchronized Enumeration<Principal> members()
	{
		return Collections.enumeration(new LinkedHashSet<Principal>(_members));
	}

	public String toString()
	{
		return getName() + "(members:" + _members + ")";
	}
}
