package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

public class WmLdapApi
{
	private final Logger _logger = LogHelper.getLogger(this.getClass());
	private InitialLdapContext _ctx = null;
	private Properties _ldapProperties = null;

	/**
	 * Escapes a value for use as one RDN value in a DN, so commas, plus signs and similar
	 * characters in a name cannot split or extend the DN. Returns null for null.
	 */
	private static String escapeDnValue(String value)
	{
		return value == null ? null : Rdn.escapeValue(value);
	}

	/**
	 * Escapes a value for use inside an LDAP search filter: backslash, asterisk, parentheses and
	 * NUL become a backslash and two hex digits, so "a*b" becomes "a\2ab" and cannot act as a
	 * wildcard. Backslash must be handled like the others so an escape added by escapeDnValue
	 * stays literal. Returns null for null.
	 */
	private static String escapeFilterValue(String value)
	{
		if(value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch(c)
			{
				case '\\': sb.append("\\5c"); break;
				case '*': sb.append("\\2a"); break;
				case '(': sb.append("\\28"); break;
				case ')': sb.append("\\29"); break;
				case '\0': sb.append("\\00"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Collects group names from the group-set attribute of every user entry matching the user id
	 * under the servers base, so a user under several servers can give the same group more than
	 * once; duplicates are kept.
	 */
	private WmGroup[] getGroupsByUser(WmUser user) throws LocalizedException
	{
		WmGroup[] groups = new WmGroup[0];
		String userId = user.getUserId();
		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

		String filterExpression = "(" + jalnorexUserIdAttrName + "=" + escapeFilterValue(userId) + ")";

		String jalnorexUserGroupSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
		String attrName = jalnorexUserGroupSetAttrName;
		String[] attrsToGet = new String[1];
		attrsToGet[0] = attrName;

		Vector groupNames = new Vector();

		Vector entries = WmLdapSearch.search(_ctx, jalnorexServersBaseDN, "subtree", filterExpression, attrsToGet);

		if(entries.size() == 0)
		{
			if(_logger.isDebugEnabled())
				_logger.debug("getGroupsByUser: Search returned no results for " + userId);
			return groups;
		}
		else
		{
			Enumeration e = entries.elements();
			while(e.hasMoreElements())
			{
				WmLdapEntry ldapEntry = (WmLdapEntry)e.nextElement();
				Vector dnValues = (Vector)ldapEntry.get(attrName);
				if(dnValues != null)
				{
					Enumeration dns = dnValues.elements();
					while(dns.hasMoreElements())
					{
						String dn = (String)dns.nextElement();
						// The group name is the value of the first RDN of each referenced DN.
						String groupName = WmLdapUtil.getValueFromDnByIndex(dn, 0);
						groupNames.add(groupName);
					}
				}
			}
			if(groupNames.size() > 0)
			{
				groups = new WmGroup[groupNames.size()];
				int index = 0;
				e = groupNames.elements();
				while(e.hasMoreElements())
				{
					String groupName = (String)e.nextElement();
					// Each group is looked up again, so one search here turns into one more per
					// group.
					groups[index] = getGroupInfo(groupName);
					index++;
				}
			}

			return groups;
		}
	}

	/**
	 * Fails with ldap.inetuser.no_user rather than returning a user with no inet user, so every
	 * returned WmUser carries its inet user.
	 */
	private WmUser getUserInfo(String userId) throws LocalizedException
	{
		WmUser user = new WmUser();
		user.setUserId(userId);

		WmInetUser inetUser = getInetUserInfoForWmUser(userId);
		if(inetUser == null)
		{
			_logger.error("getUserInfo: inetUser corresponding to " + userId + " not found");
			throw new LocalizedException("ldap.inetuser.no_user", userId);
		}
		else
			user.setInetUser(inetUser);

		return user;
	}

	public WmUser[] getUsersByServer(WmServer server) throws LocalizedException
	{
		if(server == null)
			throw new IllegalArgumentException();

		server.valid();

		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
		String jalnorexUserClassName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserClassName");

		String serverName = server.getServerName();
		String searchBase = jalnorexServerNameAttrName + "=" + escapeDnValue(serverName) + "," + jalnorexServersBaseDN;
		String filterExpression = "(objectClass=" + jalnorexUserClassName + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

		// The array is sized by entries found, but an entry lacking the user id attribute is
		// skipped without moving index, so trailing slots can stay null; callers must allow null
		// elements.
		WmUser[] users = new WmUser[entries.size()];
		if(entries.size() == 0)
		{
			if(_logger.isDebugEnabled())
				_logger.debug("getUsersByServer: Search returned no results for " + serverName);
			return users;
		}
		else
		{
			int index = 0;
			Enumeration e = entries.elements();
			while(e.hasMoreElements())
			{
				WmLdapEntry ldapEntry = (WmLdapEntry)e.nextElement();
				Vector userIdValues = (Vector)ldapEntry.get(jalnorexUserIdAttrName);
				if(userIdValues != null)
				{
					// Only the first value of the user id attribute is used; extra values are
					// ignored.
					String userId = (String)userIdValues.elements().nextElement();
					// getUserInfo throws when the matching inet user is missing, so one broken
					// reference fails the whole lookup rather than leaving that user out.
					users[index] = getUserInfo(userId);
					index++;
				}
			}
			return users;
		}
	}

	private WmUser[] getUsersByGroup(WmGroup group) throws LocalizedException
	{
		String groupName = group.getGroupName();

		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String jalnorexGroupsBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
		String jalnorexUserGroupSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
		String jalnorexGroupDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");

		String searchBase = jalnorexServersBaseDN;
		// The group DN is built with DN escaping first and then the whole DN is filter-escaped,
		// because a DN escape can add a backslash that the filter syntax must also escape;
		// reversing the order would corrupt the match value.
		String filterExpression = "(" + jalnorexUserGroupSetAttrName + "=" + escapeFilterValue(jalnorexGroupDNPrefix + escapeDnValue(groupName) + "," + jalnorexGroupsBaseDN) + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

		// Slots stay null for entries lacking the user id attribute, as in getUsersByServer.
		WmUser[] users = new WmUser[entries.size()];
		if(entries.size() == 0)
		{
			if(_logger.isDebugEnabled())
				_logger.debug("getUsersByGroup: Search returned no results for " + group);
			return users;
		}
		else
		{
			int index = 0;
			Enumeration e = entries.elements();
			while(e.hasMoreElements())
			{
				WmLdapEntry ldapEntry = (WmLdapEntry)e.nextElement();
				Vector userIdValues = (Vector)ldapEntry.get(jalnorexUserIdAttrName);
				if(userIdValues != null)
				{
					String userId = (String)userIdValues.elements().nextElement();
					users[index] = getUserInfo(userId);
					index++;
				}
			}
			return users;
		}
	}

	public WmUser[] getUsersByServerAndGroup(WmServer server, WmGroup group) throws LocalizedException
	{
		if(server == null || group == null)
			throw new IllegalArgumentException();

		server.valid();
		group.valid();

		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
		String jalnorexGroupsBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
		String jalnorexUserGroupSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
		String jalnorexGroupDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");

		String serverName = server.getServerName();
		String groupName = group.getGroupName();

		String searchBase = jalnorexServerNameAttrName + "=" + escapeDnValue(serverName) + "," + jalnorexServersBaseDN;
		String filterExpression = "(" + jalnorexUserGroupSetAttrName + "=" + escapeFilterValue(jalnorexGroupDNPrefix + escapeDnValue(groupName) +
								  "," + jalnorexGroupsBaseDN) + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

		// Slots stay null for entries lacking the user id attribute, as in getUsersByServer.
		WmUser[] users = new WmUser[entries.size()];
		if(entries.size() == 0)
		{
			if(_logger.isDebugEnabled())
				_logger.debug("getUsersByServerAndGroup: Search returned no results for " + serverName + " and " + groupName);
			return users;
		}
		else
		{
			int index = 0;
			Enumeration e = entries.elements();
			while(e.hasMoreElements())
			{
				WmLdapEntry ldapEntry = (WmLdapEntry)e.nextElement();
				Vector userIdValues = (Vector)ldapEntry.get(jalnorexUserIdAttrName);
				if(userIdValues != null)
				{
					String userId = (String)userIdValues.elements().nextElement();
					users[index] = getUserInfo(userId);
					index++;
				}
			}
			return users;
		}
	}

	private WmUser[] getUsersByRole(WmRole role) throws LocalizedException
	{
		String roleName = role.getRoleName();

		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		String jalnorexUserRoleSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
		String jalnorexRoleDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");

		String searchBase = jalnorexServersBaseDN;
		String filterExpression = "(" + jalnorexUserRoleSetAttrName + "=" + escapeFilterValue(jalnorexRoleDNPrefix + escapeDnValue(roleName) + "," + jalnorexRolesBaseDN) + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

		// Slots stay null for entries lacking the user id attribute, as in getUsersByServer.
		WmUser[] users = new WmUser[entries.size()];
		if(entries.size() == 0)
		{
			if(_logger.isDebugEnabled())
				_logger.debug("getUsersByRole: Search returned no results for " + roleName);
			return users;
		}
		else
		{
			int index = 0;
			Enumeration e = entries.elements();
			while(e.hasMoreElements())
			{
				WmLdapEntry ldapEntry = (WmLdapEntry)e.nextElement();
				Vector userIdValues = (Vector)ldapEntry.get(jalnorexUserIdAttrName);
				if(userIdValues != null)
				{
					String userId = (String)userIdValues.elements().nextElement();
					users[index] = getUserInfo(userId);
					index++;
				}
			}
			return users;
		}

	}

	public WmUser[] getUsersByServerAndRole(WmServer server, WmRole role) throws LocalizedException
	{
		if(server == null || role == null)
			throw new IllegalArgumentException();

		server.valid();
		role.valid();

		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		String jalnorexUserRoleSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
		String jalnorexRoleDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");

		String serverName = server.getServerName();
		String roleName = role.getRoleName();

		String searchBase = jalnorexServerNameAttrName + "=" + escapeDnValue(serverName) + "," + jalnorexServersBaseDN;
		String filterExpression = "(" + jalnorexUserRoleSetAttrName + "=" + escapeFilterValue(jalnorexRoleDNPrefix + escapeDnValue(roleName) + "," + jalnorexRolesBaseDN) + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

		// Slots stay null for entries lacking the user id attribute, as in getUsersByServer.
		WmUser[] users = new WmUser[entries.size()];
		if(entries.size() == 0)
		{
			if(_logger.isDebugEnabled())
				_logger.debug("getUsersByServerAndRole: Search returned no results for " + serverName + " and " + roleName);
			return users;
		}
		else
		{
			int index = 0;
			Enumeration e = entries.elements();
			while(e.hasMoreElements())
			{
				WmLdapEntry ldapEntry = (WmLdapEntry)e.nextElement();
				Vector userIdValues = (Vector)ldapEntry.get(jalnorexUserIdAttrName);
				if(userIdValues != null)
				{
					String userId = (String)userIdValues.elements().nextElement();
					users[index] = getUserInfo(userId);
					index++;
				}
			}
			return users;
		}

	}

	public WmRoleHierarchy getRoleHierarchy(WmRole role) throws LocalizedException
	{
		if(role == null)
			throw new IllegalArgumentException();

		role.valid();

		WmRoleHierarchy roleHierarchy = null;

		String roleName = role.getRoleName();
		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		String jalnorexRoleDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");

		String dn = jalnorexRoleDNPrefix + escapeDnValue(roleName) + "," + jalnorexRolesBaseDN;

		// Base-level search on the role's own entry
		String filterExpression = "(objectClass=*)";

		String jalnorexRoleSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
		String attrName = jalnorexRoleSetAttrName;

		String[] attrsToGet = new String[1];
		attrsToGet[0] = attrName;

		Vector privilegeNames = new Vector();
		Vector roleNames = new Vector();

		// A base-scope search reads only the role's own entry, so at most one entry comes back; no
		// result returns null rather than an empty hierarchy.
		Vector entries = WmLdapSearch.search(_ctx, dn, "base", filterExpression, attrsToGet);
		if(entries.size() == 0)
		{
			if(_logger.isDebugEnabled())
				_logger.debug("getRoleHierarchy: Search returned no results for " + roleName);
			return roleHierarchy;
		}

		// Sort the referenced DNs into privilege names and child role names
		Enumeration e = entries.elements();
		while(e.hasMoreElements())
		{
			WmLdapEntry ldapEntry = (WmLdapEntry)e.nextElement();
			Vector dnValues = (Vector)ldapEntry.get(attrName);
			if(dnValues != null && dnValues.size() > 0)
			{
				Enumeration dns = dnValues.elements();
				while(dns.hasMoreElements())
				{
					String d = (String)dns.nextElement();
					String[] attrValue = WmLdapUtil.getAttrNameAndValueFromDnByIndex(d, 0);
					String attr = attrValue[0];
					String v = attrValue[1];
					// A referenced DN whose first attribute is neither a privilege nor a role name
					// stops the whole call, since it cannot be sorted.
					if(WmLdapUtil.isPrivilege(attr) == false && WmLdapUtil.isRole(attr) == false)
					{
						_logger.error("getRoleHierarchy: Neither a role or a privilege: probable keyword error in " + d);
						throw new LocalizedException("ldap.not_role_or_privilege", (String)d);
					}
					if(WmLdapUtil.isPrivilege(attr))
						privilegeNames.add(v);
					else
						roleNames.add(v);
				}
			}
		}

		roleHierarchy = new WmRoleHierarchy();

		// The parent slot holds the looked-up role itself, not a role above it.
		WmRole parentRole = getRoleInfo(roleName);
		if(parentRole != null)
			roleHierarchy.setParent(parentRole);

		if(roleNames.size() > 0)
		{
			String v = null;
			WmRole r = null;
			WmRole[] childRoles = new WmRole[roleNames.size()];

			int index = 0;
			e = roleNames.elements();
			while(e.hasMoreElements())
			{
				v = (String)e.nextElement();
				r = getRoleInfo(v);
				// A child or privilege reference to a missing entry throws, so a returned
				// hierarchy never holds nulls in its children or privileges.
				if(r == null)
				{
					_logger.error("getRoleHierarchy: Role " + roleName + " refers to non-existent child role " + v);
					throw new LocalizedException("ldap.role.no_child_role", roleName, v);
				}
				childRoles[index] = r;
				index++;
			}

			if(index > 0)
				roleHierarchy.setChildren(childRoles);
		}

		if(privilegeNames.size() > 0)
		{
			int index = 0;
			WmPrivilege[] privileges = new WmPrivilege[privilegeNames.size()];

			e = privilegeNames.elements();
			while(e.hasMoreElements())
			{
				String p = (String)e.nextElement();
				WmPrivilege privilege = getPrivilegeInfo(p);
				if(privilege == null)
				{
					_logger.error("getRoleHierarchy: Role " + roleName + " refers to non-existent privilege " + p);
					throw new LocalizedException("ldap.role.no_privilege", roleName, p);
				}
				privileges[index] = privilege;
				index++;
			}

			if(index > 0)
				roleHierarchy.setPrivileges(privileges);
		}

		return roleHierarchy;
	}

	// Internal method to recursively resolve a role's privileges
	private void getPrivileges(String roleName, Set<String> visitedRoles, Set<String> privileges) throws LocalizedException
	{
		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		// The role attribute name is fixed here, while getRoleHierarchy takes the prefix from
		// WmLdapApi.jalnorexRoleDNPrefix; the two build the same DN only when that property holds
		// this same text.
		String dn = "watchmarkrolename=" + escapeDnValue(roleName) + "," + jalnorexRolesBaseDN;
		String filterExpression = "(objectClass=*)";
		String jalnorexRoleSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexRoleSetAttrName;

		Vector entries = WmLdapSearch.search(_ctx, dn, "base", filterExpression, attrsToGet);
		if(entries.size() == 0)
		{
			if(_logger.isDebugEnabled())
				_logger.debug("getPrivileges: Search returned no results for " + roleName);
			return;
		}

		Enumeration e = entries.elements();
		while(e.hasMoreElements())
		{
			WmLdapEntry ldapEntry = (WmLdapEntry)e.nextElement();
			Vector dnValues = (Vector)ldapEntry.get(jalnorexRoleSetAttrName);
			if(dnValues == null)
				continue;
			Enumeration dns = dnValues.elements();
			while(dns.hasMoreElements())
			{
				String d = (String)dns.nextElement();
				String[] attrValue = WmLdapUtil.getAttrNameAndValueFromDnByIndex(d, 0);
				String attr = attrValue[0];
				String v = attrValue[1];
				if(WmLdapUtil.isPrivilege(attr) == false && WmLdapUtil.isRole(attr) == false)
				{
					_logger.error("getPrivileges: Neither a role or a privilege: probable keyword error in " + d);
					throw new LocalizedException("ldap.not_role_or_privilege", (String)d);
				}
				// Privilege names gather in a set, so one reached through several roles is kept
				// once.
				if(WmLdapUtil.isPrivilege(attr))
					privileges.add(v);
				else
				{
					// A role already visited is skipped, so each role entry is searched at most
					// once and a cycle ends the recursion instead of overflowing the stack.
					if(visitedRoles.contains(v))
						continue;
					else
					{
						visitedRoles.add(v);
						getPrivileges(v, visitedRoles, privileges);
					}
				}
			}
		}
	}

	public void addUser(WmUser user) throws LocalizedException
	{
		if(user == null)
			throw new IllegalArgumentException();

		user.valid();

		WmInetUser inetUser = user.getInetUser();

		if(inetUser == null)
		{
			_logger.error("addUser: The inetuser information is null");
			throw new LocalizedException("ldap.user.null_inetuser");
		}

		String userId = user.getUserId();
		String inetUserId = inetUser.getUserId();

		// The inet user must already exist; this only adds the application user entry that points
		// at it, using the inet user's DN as the reference value.
		WmInetUser existing = getInetUserInfo(inetUserId);
		if(existing == null)
		{
			_logger.error("addUser: The inet user " + inetUserId + " does not exist ");
			throw new LocalizedException("ldap.user.add.inetuser_not_found", userId, inetUserId);			
		}

		WmLdapEntry l = new WmLdapEntry();

		String inetUserDNPrefix = _ldapProperties.getProperty("WmLdapApi.inetUserDNPrefix");
		String inetUsersBaseDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
		String jalnorexUserRefAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRefAttrName");
		String jalnorexUserDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexUserDNPrefix");
		String jalnorexUsersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");
		String jalnorexUserClassName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserClassName");

		String attrName = jalnorexUserRefAttrName;
		String attrValue = inetUserDNPrefix + escapeDnValue(inetUserId) + "," + inetUsersBaseDN;
		Vector dns = new Vector();
		dns.add(attrValue);
		l.put(attrName, dns);

		Vector objectClasses = null;

		// Both DNs escape the ids with escapeDnValue so an id holding a comma stays one RDN.
		String dn = jalnorexUserDNPrefix + escapeDnValue(userId) + "," + jalnorexUsersBaseDN;
		l.setDN(dn);

		objectClasses = new Vector();
		objectClasses.add(new String("top"));
		objectClasses.add(new String(jalnorexUserClassName));
		l.put("objectClass", objectClasses);

		WmLdapAdd.add(_ctx, l);
		if(_logger.isDebugEnabled())
			_logger.debug("addUser: Complete for " + userId);
	}

	/**
	 * Builds an entry holding only values that differ from oldInetUser, plus the uid, DN and
	 * object classes, which are always set when present. A null new value leaves the attribute out
	 * rather than clearing it. oldInetUser must not be null.
	 */
	private WmLdapEntry prepareLdapEntryForInetUser(WmInetUser newInetUser,  WmInetUser oldInetUser)
	{
		String userId = newInetUser.getUserId();
		String firstName = newInetUser.getFirstName();
		String lastName = newInetUser.getLastName();
		String password = newInetUser.getPassword();
		String emailAddress = newInetUser.getEmailAddress();

		String uidAttrName = _ldapProperties.getProperty("WmLdapApi.uidAttrName");
		String passwordAttrName = _ldapProperties.getProperty("WmLdapApi.passwordAttrName");
		String firstNameAttrName = _ldapProperties.getProperty("WmLdapApi.firstNameAttrName");
		String lastNameAttrName = _ldapProperties.getProperty("WmLdapApi.lastNameAttrName");
		String fullNameAttrName = _ldapProperties.getProperty("WmLdapApi.fullNameAttrName");
		String emailAddressAttrName = _ldapProperties.getProperty("WmLdapApi.emailAddressAttrName");

		String inetUserDNPrefix = _ldapProperties.getProperty("WmLdapApi.inetUserDNPrefix");
		String inetUsersBaseDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");

		String attrName = null;
		Vector values = null;

		WmLdapEntry l = new WmLdapEntry();
		String dn = null;

		if(firstName != null && firstName.equals(oldInetUser.getFirstName()) == false)
		{
			attrName = firstNameAttrName;
			values = new Vector();
			values.add(firstName);
			l.put(attrName, values);
		}

		if(lastName != null && lastName.equals(oldInetUser.getLastName()) == false)
		{
			attrName = lastNameAttrName;
			values = new Vector();
			values.add(lastName);
			l.put(attrName, values);
		}

		// The full name is "first last", for example "Ann" and "Lee" give "Ann Lee", and is
		// written only when both parts are given and at least one changed.
		if(firstName != null && lastName != null)
		{
			if(firstName.equals(oldInetUser.getFirstName()) == false || lastName.equals(oldInetUser.getLastName()) == false)
			{
				String fullName = firstName + " " + lastName;
				attrName = fullNameAttrName;
				values = new Vector();
				values.add(fullName);
				l.put(attrName, values);
			}
		}

		if(userId != null)
		{
			attrName = uidAttrName;
			values = new Vector();
			values.add(userId);
			l.put(attrName, values);
			dn = inetUserDNPrefix + escapeDnValue(userId) + "," + inetUsersBaseDN;
			l.setDN(dn);
		}

		if(emailAddress != null && emailAddress.equals(oldInetUser.getEmailAddress()) == false)
		{
			attrName = emailAddressAttrName;
			values = new Vector();
			values.add(emailAddress);
			l.put(attrName, values);
		}

		// An empty password counts as no change, so it cannot blank the stored one.
		if(password != null && password.length() > 0 && password.equals(oldInetUser.getPassword()) == false)
		{
			attrName = passwordAttrName;
			values = new Vector();
			values.add(password);
			l.put(attrName, values);
		}

		attrName = "objectClass";
		values = new Vector();

		// The class list is split on commas with no trimming, so spaces around names in the
		// property become part of the class names. A missing property throws NullPointerException.
		String classHierarchy = _ldapProperties.getProperty("WmLdapApi.inetOrgPersonClassHierarchy");
		String[] classes = classHierarchy.split(",");

		if(classes.length > 0)
		{
			for(int i = 0;i < classes.length;i++)
				values.add(classes[i]);
		}

		l.put(attrName, values);
		return l;
	}

	public void addInetUser(WmInetUser inetUser) throws LocalizedException
	{
		if(inetUser == null)
			throw new IllegalArgumentException();

		inetUser.valid();

		String userId = inetUser.getUserId();
		// Ids in the admin list are refused whatever their case, as if they already existed, so no
		// inet user can take an admin name.
		String []validAdminUsers = _ldapProperties.getProperty("WmLdapApi.adminUserNames").split(",");
		for(int i=0; i < validAdminUsers.length; i++)
		{
			if(userId.equalsIgnoreCase(validAdminUsers[i]))
			{
				_logger.error("addInetUserInet user " + userId + " already exists in ldap.");
				throw new LocalizedException("ldap.inetuser.add.already_exists", userId);
			}
		}

		WmInetUser existing = getInetUserInfo(userId);
		if(existing != null)
		{
			_logger.error("addInetUserInet user " + userId + " already exists in ldap.");
			throw new LocalizedException("ldap.inetuser.add.already_exists", userId);
		}

		// Comparing against a fresh WmInetUser holding only the id makes every non-null field
		// count as changed, so the new entry gets all given values.
		WmLdapEntry l = prepareLdapEntryForInetUser(inetUser, new WmInetUser(userId));
		WmLdapAdd.add(_ctx, l);

		if(_logger.isDebugEnabled())
			_logger.debug("addInetUserComplete for " + inetUser.getUserId());
	}
}
