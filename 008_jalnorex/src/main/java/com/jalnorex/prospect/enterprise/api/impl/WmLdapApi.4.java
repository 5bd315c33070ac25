package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

public class WmLdapApi {

	/**
	 * Each instance gets a logger named for its runtime class.
	 */
	private final Logger _logger = LogHelper.getLogger(this.getClass());
	private InitialLdapContext _ctx = null;
	private Properties _ldapProperties = null;

	/**
	 * Escapes the special characters of a value placed in an LDAP search filter (RFC 4515).
	 * @param value The raw value
	 * @return The escaped value, or null if the value is null
	 */
	private static String escapeFilterValue(String value) {
		// A null value passes through as null, which the callers then concatenate as the text
		// "null".
		if (value == null) return null;
		StringBuilder sb = new StringBuilder(value.length());
		// Each special character becomes a backslash followed by two hex digits, so "a*(b)"
		// becomes "a\2a\28b\29". The backslash itself is escaped as well, so existing escapes are
		// not read twice.
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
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
	 * Determines if the specified local datasource is associated to one or more enterprise datasources.
	 * @param remoteDSKey The datasource key
	 * @return The list of referenced enterprise datasource DNs, or null if the datasource entry is not found
	 * @throws LocalizedException
	 */
	private Vector getEnterpriseDataSourceAssociations(WmDataSourcePk remoteDSKey) throws LocalizedException {
		String _PROC = "getEnterpriseDataSourceAssociations: ";

		String dataSourceAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
		String baseDN = dataSourceAttrName + "=" + remoteDSKey.getName() + "," + _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
		String jalnorexDataSourceClassName = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
		String filter = "(objectClass="+ jalnorexDataSourceClassName + ")";
		String dataSourceRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
		String[] attributes = {dataSourceRefAttr};
		Vector searchResults = WmLdapSearch.search(_ctx, baseDN, "subtree", filter, attributes);

		// Only the first matching entry is read. A null return means the entry was not found,
		// while a null attribute value means the entry has no references; the caller treats both
		// the same way.
		if (searchResults.size()==0) return null;

		WmLdapEntry entry = (WmLdapEntry)searchResults.get(0);
		return (Vector)entry.get(dataSourceRefAttr);
	}

	public void unassignEnterpriseDataSource(WmDataSourcePk remoteDSKey,
											 WmDataSourcePk enterpriseDSKey) throws LocalizedException {
		String _PROC = "unassignEnterpriseDataSource: ";
		if ( remoteDSKey == null || enterpriseDSKey == null ) {
			throw new IllegalArgumentException();
		}
		WmDataSourceValue remoteDS = getDataSource(remoteDSKey);
		if ( remoteDS == null ) {
            throw new LocalizedException("ldap.datasource.not_found", remoteDSKey.getName());
		}

		String dataSourceAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
		String dataSourceBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
		String baseDN = dataSourceAttrName + "=" + remoteDSKey.getName() + "," + dataSourceBaseDN;
		String dataSourceRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
		String dsRefStr = dataSourceAttrName + "=" + enterpriseDSKey.getName() + "," + dataSourceBaseDN;

		Vector currentRefVector = getEnterpriseDataSourceAssociations(remoteDSKey);

		// No datasource entry means there is nothing to unassign, so the call returns quietly. The
		// earlier getDataSource check has already ruled out an unknown remote datasource.
		if (currentRefVector == null) {
			return;
		}

		Vector newRefVector = new Vector();

		for (int i=0; i<currentRefVector.size(); i++){
			String ref = (String)currentRefVector.get(i);

			// The kept list drops every reference to the enterprise datasource being unassigned,
			// compared case-insensitively, and also drops any reference whose target entry no
			// longer exists, so one unassign also prunes stale references. A missing target costs
			// one lookup per current reference.
			if ( doesObjectExist(ref) && !(dsRefStr.equalsIgnoreCase(ref)) ) {
				newRefVector.add(ref);
			}
		}
		WmLdapEntry le = new WmLdapEntry ();
		le.setDN(baseDN);
		// The whole attribute is written back with the filtered list, not just the one value
		// removed. An empty list is still written when nothing survives.
		le.put(dataSourceRefAttr, newRefVector);

		WmLdapModify.modify(_ctx, le);
		if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Complete for " + remoteDSKey.getName() );
		}

	/**
	 * Retrieves the WmGroup object which represents the specified group object in the Jalnorex LDAP tree.
	 * @param group The name of the group
	 * @return The WmGroup object
	 * @throws LocalizedException
	 */
	private WmGroup getGroupInfo(String group) throws LocalizedException {
		String _PROC = "getGroupInfo: ";

		WmGroup groupObj = null;
		String jalnorexGroupsBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
		String base = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupNameAttrName") + "=" + group + "," + jalnorexGroupsBaseDN;
		String filter = "(objectClass=*)";
		String attrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
		String[] attributes = {attrName};
		Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);
		if (results.size()==0) {
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Search returned no results for " + group);
			return groupObj;
		}
		Enumeration e = results.elements();
		WmLdapEntry entry = (WmLdapEntry)e.nextElement();
		Vector valueList = (Vector)entry.get(attrName);
		Enumeration e1 = valueList.elements();
		// Only the first value of the system-defined attribute is read. Any value other than
		// "YES", ignoring case, counts as not system defined.
		String systemDefinedStr = (String)e1.nextElement();
		groupObj = new WmGroup();
		groupObj.setGroupName(group);
		groupObj.setSystemDefined("YES".equalsIgnoreCase(systemDefinedStr));
		return groupObj;
	}

	/**
	 * Retrieves the WmRole object which represents the specified role object in the Jalnorex LDAP tree.
	 * @param role The name of the role
	 * @return The WmRole object
	 * @throws LocalizedException
	 */
	private WmRole getRoleInfo(String role) throws LocalizedException {
		String _PROC = "getRoleInfo: ";
		WmRole r = null;
		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		String jalnorexRoleDNPrefix= _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
		String systemDefinedAttr = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
		String displayNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
		String descriptionAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");
		String appContextAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");
		String base = jalnorexRoleDNPrefix + role + "," + jalnorexRolesBaseDN;
		String filter = "(objectClass=*)";
		String[] attributes = {systemDefinedAttr, displayNameAttrName, descriptionAttrName, appContextAttrName};
		Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);
		if (results.size()==0) {
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Search returned no results for " + role);
			return r;
		}
		Enumeration e = results.elements();
		WmLdapEntry entry = (WmLdapEntry)e.nextElement();
		r = new WmRole(role);
		// The role name is the display name by default and is replaced only when the display-name
		// attribute is present.
		r.setDisplayName(role);
		Vector list = (Vector)entry.get(systemDefinedAttr);
		if (list != null) {
			String sysDef = (String)list.get(0);
			r.setSystemDefined("YES".equalsIgnoreCase(sysDef));
		}
		list = (Vector)entry.get(displayNameAttrName);
		if (list != null) {
			r.setDisplayName((String)list.get(0));
		}
		list = (Vector)entry.get(descriptionAttrName);
		if (list != null) {
			r.setDescription((String)list.get(0));
		}
		list = (Vector)entry.get(appContextAttrName);
		if (list != null) {
			String[] appContexts = new String[list.size()];

			for (int j=0; j<list.size(); j++){
				// Application context references are stored as DNs, and only their leftmost RDN
				// value is kept.
				appContexts[j] = WmLdapUtil.getValueFromDnByIndex((String)list.get(j), 0);
			}
			r.setApplicationContexts(appContexts);
		}
		return r;
	}

	/**
	 * Retrieves a list parent roles of the given role.
	 * @param role The name of the role
	 * @return The list of WmRole objects
	 * @throws LocalizedException
	 */
	private WmRole[] getParentRoles(String role) throws LocalizedException {
		String _PROC = "getParentRoles: ";

		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		String jalnorexRoleDNPrefix= _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
		String jalnorexRoleSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
		String base = jalnorexRolesBaseDN;
		// The child role's full DN is rebuilt here so it can be matched against the parent's
		// role-set attribute. Only the role name is escaped, because it is the only
		// caller-supplied part. For role "ops", a prefix of "cn=" and a base of "ou=Roles" give
		// the filter "(attr=cn=ops,ou=Roles)".
		String filter = "(" + jalnorexRoleSetAttrName + "=" + jalnorexRoleDNPrefix + escapeFilterValue(role) + "," + jalnorexRolesBaseDN + ")";
		String attrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
		String[] attributes = {attrName};

		Vector results = WmLdapSearch.search(_ctx, base, "subtree", filter, attributes);
		// The array is sized from the search results and every entry fills one slot. When there
		// are no parents, an empty array is returned, never null.
		WmRole[] roles = new WmRole[results.size()];

		if (results.size()==0) {
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Search returned no results for " + role);
			return roles;
		}
		Enumeration e;
		int i = 0;

		for (e = results.elements(); e.hasMoreElements(); ){
			WmLdapEntry entry = (WmLdapEntry)e.nextElement();
			Vector valueList = (Vector)entry.get(attrName);
			Enumeration e1 = valueList.elements();
			// Each parent entry is expected to carry the system-defined attribute. The parent's
			// name comes from the leftmost RDN of its DN, not from an attribute.
			String systemDefinedStr = (String)e1.nextElement();
			String parentDN = entry.getDN();
			String parentName = WmLdapUtil.getValueFromDnByIndex(parentDN, 0);
			WmRole roleObj = new WmRole();
			roleObj.setRoleName(parentName);
			roleObj.setSystemDefined("YES".equalsIgnoreCase(systemDefinedStr));
			roles[i] = roleObj;
			i++;
		}
		return roles;
	}

	/**
	 * Retrieves the WmPrivilege object which represents the specified privilege type object in the Jalnorex LDAP tree.
	 * @param privilegeType The privilege type
	 * @return The WmPrivilege object
	 * @throws LocalizedException
	 */
	private WmPrivilege getPrivilegeInfo(String privilegeType) throws LocalizedException {
		String _PROC = "getPrivilegeInfo: ";

		WmPrivilege p = null;
		String jalnorexPrivilegesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");
		String privilegeTypeAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName");
		String base = jalnorexPrivilegesBaseDN;
		String filter = "(" + privilegeTypeAttrName + "=" + escapeFilterValue(privilegeType) + ")";
		String privilegeNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeNameAttrName");
		String privilegeDescAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDescAttrName");
		String appContextAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");
		String[] attributes = {privilegeNameAttrName, privilegeDescAttrName, appContextAttrName};

		// Only the direct children of the privileges base are searched. If several match, only the
		// first is used.
		Vector results = WmLdapSearch.search(_ctx, base, "one", filter, attributes);
		if (results.size()==0) {
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Search returned no results for " + privilegeType);
			return p;
		}
		Enumeration e = results.elements();
		WmLdapEntry entry = (WmLdapEntry)e.nextElement();
		// The privilege name stays unset when its attribute is missing; the type supplied by the
		// caller is always kept.
		p = new WmPrivilege(privilegeType);
		Vector list = (Vector)entry.get(privilegeNameAttrName);
		if (list != null) {
			p.setPrivilegeName((String)list.get(0));
		}
		list = (Vector)entry.get(privilegeDescAttrName);
		if (list != null) {
			p.setDescription((String)list.get(0));
		}
		list = (Vector)entry.get(appContextAttrName);
		if (list != null) {
			String[] appContexts = new String[list.size()];

			for (int i=0; i<list.size(); i++){
				appContexts[i] = WmLdapUtil.getValueFromDnByIndex((String)list.get(i), 0);
			}
			p.setApplicationContexts(appContexts);
		}
		return p;
	}

	/**
	 * Retrieves a list of WmGroup objects that represent the groups that this user has access to on the specified server.
	 * @param server The server object
	 * @param user The user object
	 * @return The List of WmGroup objects
	 * @throws LocalizedException
	 */
	public WmGroup[] getGroupsByServerAndUser(WmServer server, WmUser user) throws LocalizedException {
		String _PROC = "getGroupsByServerAndUser: ";

		// Check params
		if ( server == null || user == null )
			throw new IllegalArgumentException();

		// Both objects check themselves before any LDAP access, so an invalid server or user fails
		// before a search is made.
		server.valid();
		user.valid();

		// An empty array, not null, is returned when the user entry or its group references are
		// missing.
		WmGroup[] groups = new WmGroup[0];

		String jalnorexUserId = user.getUserId();
		String serverName = server.getServerName();
		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
		String jalnorexServersBaseDN= _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		// The user entry sits under a fixed "ou=Users" container beneath the server entry. A
		// "base" scope reads only that one entry.
		String base = jalnorexUserIdAttrName + "=" + jalnorexUserId + "," + "ou=Users" + "," + jalnorexServerNameAttrName + "=" + serverName + "," + jalnorexServersBaseDN;
		String filter = "(objectclass=*)";
		String groupAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
		String[] attributes = {groupAttrName};
		Vector groupList = new Vector();
		Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);
		if (results.size() == 0) { // 0 results
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Search returned no results for " + serverName + " and " + jalnorexUserId);
			return groups;
		}

		Enumeration e, e1;
		for (e = results.elements(); e.hasMoreElements(); ){
			WmLdapEntry entry = (WmLdapEntry)e.nextElement();

			Vector groupValueList = (Vector)entry.get(groupAttrName);

			if (groupValueList != null){
				for (e1 = groupValueList.elements(); e1.hasMoreElements(); ){
					String groupSetDnStr = (String)e1.nextElement();
					// Index 0 takes the value of the leftmost RDN, so "cn=Admins,ou=Groups" yields
					// "Admins".
					String groupSetName = WmLdapUtil.getValueFromDnByIndex(groupSetDnStr, 0);
					groupList.add(groupSetName);
				}
			}
		}
		if (groupList.size() > 0){
			groups = new WmGroup[groupList.size()];
			int i = 0;
			for (e1 = groupList.elements(); e1.hasMoreElements(); ){
				String groupName = (String)e1.nextElement();
				// A group reference whose entry is missing yields a null slot in the returned
				// array; no exception is raised.
				groups[i] = getGroupInfo(groupName);
				if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + groups[i]);
				i++;
			}
		}
		return groups;
	}

	/**
	 * Retrieves the WmGroup object which represents the default group for this user on the specified server.
	 * @param server The server object
	 * @param user The user object
	 * @return The default WmGroup object
	 * @throws LocalizedException
	 */
	public WmGroup getDefaultGroupByServerAndUser(WmServer server, WmUser user) throws LocalizedException{
		String _PROC = "getDefaultGroupByServerAndUser: ";

		// Check params
		if ( server == null || user == null )
			throw new IllegalArgumentException();

		server.valid();
		user.valid();

		WmGroup[] groups = new WmGroup[0];

		String jalnorexUserId = user.getUserId();
		String serverName = server.getServerName();
		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
		String jalnorexServersBaseDN= _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String base = jalnorexUserIdAttrName + "=" + jalnorexUserId + "," + "ou=Users" + "," + jalnorexServerNameAttrName + "=" + serverName + "," + jalnorexServersBaseDN;
		String filter = "(objectclass=*)";
		String defaultGroupAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDefaultGroupRefAttrName");
		String[] attributes = {defaultGroupAttrName};
		Vector groupList = new Vector();

		Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);
		WmGroup group = null;
		if (results.size() == 0) { // 0 results
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Search returned no results for " + serverName + " and " + jalnorexUserId);
			return group;
		}
		WmLdapEntry entry = (WmLdapEntry)results.firstElement();
		// When the entry exists but has no default-group attribute, the caller gets an empty
		// WmGroup rather than null. Null is returned only when the user entry itself is absent.
		group = new WmGroup();
		Vector groupValueList = (Vector)entry.get(defaultGroupAttrName);
		if(groupValueList!=null){
			// Only the first value of the default-group reference is used.
			String nameDN = (String)groupValueList.get(0);
			String name = WmLdapUtil.getValueFromDnByIndex(nameDN, 0);
			group = getGroupInfo(name);
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + group);
		}
		return group;
	}
	/**
	 * Retrieves a list of WmRole objects that represent the roles that this user has access to on the specified server.
	 * @param server The server object
	 * @param user The user object
	 * @return The list of WmRole objects
	 * @throws LocalizedException
	 */
	public WmRole[] getRolesByServerAndUser(WmServer server, WmUser user) throws LocalizedException {
		String _PROC = "getRolesByServerAndUser: ";

		// Check params
		if ( server == null || user == null )
			throw new IllegalArgumentException();

		server.valid();
		user.valid();

		WmRole[] roles = new WmRole[0];

		String jalnorexUserId = user.getUserId();
		String serverName = server.getServerName();
		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
		String jalnorexServersBaseDN= _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String base = jalnorexUserIdAttrName + "=" + jalnorexUserId + "," + "ou=Users" + "," + jalnorexServerNameAttrName + "=" + serverName + "," + jalnorexServersBaseDN;
		String filter = "(objectclass=*)";
		String roleAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
		String[] attributes = {roleAttrName};

		Vector roleList = new Vector();
		Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);
		if (results.size() == 0) { // 0 results
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Search returned no results for " + serverName + " and " + jalnorexUserId);
			return roles;
		}

		Enumeration e, e1;
		for (e = results.elements(); e.hasMoreElements(); ){
			WmLdapEntry entry = (WmLdapEntry)e.nextElement();

			Vector roleValueList = (Vector)entry.get(roleAttrName);
			if (roleValueList != null){
				for (e1 = roleValueList.elements(); e1.hasMoreElements(); ){
					String roleSetDnStr = (String)e1.nextElement();
					String roleSetName = WmLdapUtil.getValueFromDnByIndex(roleSetDnStr, 0);
					// Unlike getRolesByUser, duplicates are kept here, so a role listed twice
					// yields two entries in the result.
					roleList.add(roleSetName);
				}
			}
		}
		if (roleList.size() > 0){
			roles = new WmRole[roleList.size()];
			int i = 0;
			for (e1 = roleList.elements(); e1.hasMoreElements(); ){
				String roleName = (String)e1.nextElement();
				WmRole r = getRoleInfo(roleName);
				// A role reference that points to a missing role entry aborts the whole call
				// instead of leaving a null slot in the array.
				if (r == null) {
					_logger.error( _PROC + "Unable to find role: " + roleName);
					throw new LocalizedException("ldap.role.no_role", roleName);
				}
				roles[i] = r;
				i++;
			}
		}
		return roles;
	}

	/**
	 * Retrieves a list of WmRole objects that represent the roles that this user is associated with.
	 * @param user The user
	 * @return The list of WmRole objects
	 * @throws LocalizedException
	 */
	private WmRole[] getRolesByUser(WmUser user) throws LocalizedException {
		String _PROC = "getRolesByUser: ";

		WmRole[] roles = new WmRole[0];
		String jalnorexUserId = user.getUserId();
		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN= _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String base = jalnorexServersBaseDN;
		// This searches the whole servers subtree, so it collects the user's roles across every
		// server rather than one.
		String filter = "(" + jalnorexUserIdAttrName + "=" + escapeFilterValue(jalnorexUserId) + ")";
		String roleAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
		String[] attributes = {roleAttrName};

		Set roleSet = new HashSet();
		Vector results = WmLdapSearch.search(_ctx, base, "subtree", filter, attributes);
		if (results.size() == 0) { // 0 results
			if ( _logger.isDebugEnabled() ) _logger.debug( _PROC + "Search returned no results for " + jalnorexUserId);
			return roles;
		}

		Enumeration e, e1;
		Iterator i;

		for (e = results.elements(); e.hasMoreElements(); ){
			WmLdapEntry entry = (WmLdapEntry)e.nextElement();

			Vector roleValueList = (Vector)entry.get(roleAttrName);

			if (roleValueList != null){
				for (e1 = roleValueList.elements(); e1.hasMoreElements(); ){
					String roleSetDnStr = (String)e1.nextElement();
					String roleSetName = WmLdapUtil.getValueFromDnByIndex(roleSetDnStr, 0);
					// A set is used because the same user id can appear under several servers in
					// the subtree. A role reached through more than one server is looked up once,
					// but the order of the returned roles is not fixed.
					roleSet.add(roleSetName);
				}
			}
		}
		if (roleSet.size() > 0){
			roles = new WmRole[roleSet.size()];
			int j = 0;
			for (i = roleSet.iterator(); i.hasNext(); ){
				String roleName = (String)i.next();
				WmRole r = getRoleInfo(roleName);

				if (r == null) {
					_logger.error( _PROC + "Unable to find role: " + roleName);
					throw new LocalizedException("ldap.role.no_role", roleName);
				}
				roles[j] = r;
				j++;
			}
		}
		return roles;
	}

}
