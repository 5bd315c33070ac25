package org.jboss.security;

import java.security.Principal;
import java.util.Enumeration;

/**
 * Stand-in for java.security.acl.Group, which JBoss 4's security classes use and which the JDK no
 * longer has (gone since Java 14): a principal holding other principals.
 */
public interface Group extends Principal
{
	boolean addMember(Principal user);

	boolean removeMember(Principal user);

	boolean isMember(Principal member);

	Enumeration<? extends Principal> members();
}
