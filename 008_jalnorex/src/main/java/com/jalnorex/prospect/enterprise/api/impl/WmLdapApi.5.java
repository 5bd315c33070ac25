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

import org.apache.log4j.Logger;

/**
 * Looks up users, groups, roles and privileges in the LDAP directory and builds the role hierarchy.
 */
public class WmLdapApi{

    private InitialLdapContext _ctx = null;
    private Properties _ldapProperties = null;
    private final Logger _logger =    LogHelper.getLogger(getClass());


    // Escapes the characters that have a special meaning in an LDAP search filter value
    private static String escapeFilterValue(String value) {
        // Null passes through unchanged, so a null value still ends up as the text "null" once it
        // is concatenated into a filter. Example: "a*(b)" becomes "a\2a\28b\29".
        if (value == null) return null;
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                // The backslash must be escaped like the other characters, otherwise an escape
                // already present in the value would be read as the start of a hex escape by the
                // server.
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

    // Returns the list of jalnorex user groups
    private WmGroup[] getGroupsByUser(WmUser user) throws LocalizedException {
        final String _PROC = "getGroupsByUser: ";

        // An empty array, never null, is returned when nothing is found.
        WmGroup[] groups = new WmGroup[0];

        String jalnorexUserId = user.getUserId();
        String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");

        String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String base = jalnorexServersBaseDN;

        // Only the value is escaped; the attribute name comes from configuration and is used as
        // is.
        String filter = "(" + jalnorexUserIdAttrName + "=" + escapeFilterValue(jalnorexUserId) + ")";
        String groupAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
        String[] attributes = { groupAttrName };

        Vector groupList = new Vector();

        Vector results = WmLdapSearch.search(_ctx, base, "subtree", filter, attributes);
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug(_PROC + "Search returned no results for " + jalnorexUserId);
            }
            return groups;
        }
        else {
            for(Enumeration e = results.elements(); e.hasMoreElements(); ) {
                WmLdapEntry entry = (WmLdapEntry) e.nextElement();
                Vector groupValueList = (Vector) entry.get(groupAttrName);
                if (groupValueList != null) {
                    for (Enumeration e1 = groupValueList.elements(); e1.hasMoreElements(); ) {
                        String groupSetDnStr = (String) e1.nextElement();
                        // Index 0 takes the value of the leftmost RDN of the group set DN, which
                        // is treated as the group name.
                        String groupSetName = WmLdapUtil.getValueFromDnByIndex(groupSetDnStr, 0);
                        groupList.add(groupSetName);
                    }
                }
            }
        }

        // A user who is a member of the same group through several entries gets that group more
        // than once, since the names are not deduplicated.
        if (groupList.size() > 0) {
            groups = new WmGroup[groupList.size()];
            int i = 0;
            for (Enumeration e = groupList.elements(); e.hasMoreElements(); ) {
                String groupStr =  (String) e.nextElement();
                WmGroup r = getGroupInfo(groupStr);
                groups[i] = r;
                i++;
            }
        }
        return groups;
    }

    // Returns the information (such as inetUser) for the jalnorex user
    private WmUser getUserInfo(String userId) throws LocalizedException {
        final String _PROC = "getUserInfo: ";
        WmUser u = new WmUser();
        u.setUserId(userId);

        // Get inetUser information for this jalnorex user
        WmInetUser inetUser = getInetUserInfoForWmUser(userId);
        if (inetUser == null) {
            _logger.error(_PROC + "inetUser corresponding to " + userId + " not found");
            throw new LocalizedException("ldap.inetuser.no_user", userId);
        }
        u.setInetUser(inetUser);
        return u;
    }

    // Returns the list of jalnorex users at this time instant for the jalnorex server
    public WmUser[] getUsersByServer(WmServer server) throws LocalizedException {

        final String _PROC = "getUsersByServer: ";
        if (server == null) throw new IllegalArgumentException("The server name supplied is null.");
        server.valid(); // this will thrown localized exceptions if parameters don't validate
        String userIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");

        String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String userClassName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserClassName");
        String serverName = server.getServerName();

        // The server name goes into the search base DN, not the filter, so escapeFilterValue does
        // not apply to it; a comma or equals sign in the name changes the DN that is searched.
        String base = jalnorexServerNameAttrName + "=" + serverName + "," + jalnorexServersBaseDN;
        String filter = "(objectClass=" + userClassName + ")";
        String[] attributes = { userIdAttrName };

        Vector results = WmLdapSearch.search(_ctx, base, "subtree", filter, attributes);

        // The array is sized by the number of entries found. An entry without the user id
        // attribute is skipped and leaves a null slot at the end, so callers must allow for nulls.
        WmUser[] users = new WmUser[results.size()];

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug(_PROC + "Search returned no results for " + serverName);
            }
            return users;
        }
        else {
            int i = 0;
            for(Enumeration e = results.elements(); e.hasMoreElements(); ) {
                WmLdapEntry entry = (WmLdapEntry) e.nextElement();
                Vector userValueList = (Vector) entry.get(userIdAttrName);
                if (userValueList != null) {
                    // there should be exactly one value for the userId relative DN
                    Enumeration e1 = userValueList.elements();
                    // Only the first value is used; any further values of the user id attribute
                    // are ignored. getUserInfo throws if the matching inetUser is missing, so one
                    // bad entry fails the whole list.
                    String userId = (String) e1.nextElement();
                    WmUser r = getUserInfo(userId);
                    users[i] = r;
                    i++;
                }
            }
        }
        return users;
    }

    private WmUser[] getUsersByGroup(WmGroup group) throws LocalizedException {
        final String _PROC = "getUsersByGroup: ";

        String groupName = group.getGroupName();
        String userIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String jalnorexGroupsBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
        String groupAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
        String groupDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");

        String base = jalnorexServersBaseDN;
        // The whole group DN is escaped as a filter value, because the group set attribute holds
        // full DNs and the comparison is against the DN text. Example: prefix "cn=", group "ops"
        // and base "ou=groups" give the value "cn=ops,ou=groups".
        String filter = "(" + groupAttrName + "=" +
            escapeFilterValue(groupDNPrefix + groupName + "," + jalnorexGroupsBaseDN) + ")";

        String[] attributes = { userIdAttrName };

        Vector results = WmLdapSearch.search(_ctx, base, "subtree", filter, attributes);

        WmUser[] users = new WmUser[results.size()];

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug(_PROC + "Search returned no results for " + group);
            }
            return users;
        }
        else {
            int i = 0;
            for(Enumeration e = results.elements(); e.hasMoreElements(); ) {
                WmLdapEntry entry = (WmLdapEntry) e.nextElement();
                Vector userValueList = (Vector) entry.get(userIdAttrName);
                if (userValueList != null) {
                    // there should be exactly one value for the userId relative DN
                    Enumeration e1 = userValueList.elements();
                    String userId = (String) e1.nextElement();
                    WmUser r = getUserInfo(userId);
                    users[i] = r;
                    i++;
                }
            }
        }
        return users;
    }

    // Returns the list of jalnorex users for a jalnorex server and a user group
    public WmUser[] getUsersByServerAndGroup(WmServer server, WmGroup group) throws LocalizedException {
        final String _PROC = "getUsersByServerAndGroup: ";

        if ((server == null) || (group == null)) throw new IllegalArgumentException();
        server.valid(); // this will thrown localized exceptions if parameters don't validate
        group.valid(); // this will thrown localized exceptions if parameters don't validate
        String userIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");

        String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexGroupsBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
        String groupAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
        String groupDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");

        String serverName = server.getServerName();
        String groupName = group.getGroupName();

        String base = jalnorexServerNameAttrName + "=" + serverName + "," + jalnorexServersBaseDN;
        String filter = "(" + groupAttrName + "=" +
            escapeFilterValue(groupDNPrefix + groupName + "," + jalnorexGroupsBaseDN) + ")";

        String[] attributes = { userIdAttrName };

        Vector results = WmLdapSearch.search(_ctx, base, "subtree", filter, attributes);

        WmUser[] users = new WmUser[results.size()];

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug(_PROC + "Search returned no results for " + serverName + " and " + groupName);
            }
            return users;
        }
        else {
            int i = 0;
            for(Enumeration e = results.elements(); e.hasMoreElements(); ) {
                WmLdapEntry entry = (WmLdapEntry) e.nextElement();
                Vector userValueList = (Vector) entry.get(userIdAttrName);
                if (userValueList != null) {
                    // there should be exactly one value for the userId relative DN
                    Enumeration e1 = userValueList.elements();
                    String userId = (String) e1.nextElement();
                    WmUser r = getUserInfo(userId);
                    users[i] = r;
                    i++;
                }
            }
        }
        return users;
    }

    // Returns the list of jalnorex users for a user role
    private WmUser[] getUsersByRole(WmRole role) throws LocalizedException {
        final String _PROC = "getUsersByRole: ";

        String roleName = role.getRoleName();
        String userIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
        String roleDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");

        String base = jalnorexServersBaseDN;
        String filter = "(" + roleAttrName + "=" +
            escapeFilterValue(roleDNPrefix + roleName + "," + jalnorexRolesBaseDN) + ")";

        String[] attributes = { userIdAttrName };

        Vector results = WmLdapSearch.search(_ctx, base, "subtree", filter, attributes);

        WmUser[] users = new WmUser[results.size()];

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug(_PROC + "Search returned no results for " + roleName);
            }
            return users;
        }
        else {
            int i = 0;
            for(Enumeration e = results.elements(); e.hasMoreElements(); ) {
                WmLdapEntry entry = (WmLdapEntry) e.nextElement();
                Vector userValueList = (Vector) entry.get(userIdAttrName);
                if (userValueList != null) {
                    // there should be exactly one value for the userId relative DN
                    Enumeration e1 = userValueList.elements();
                    String userId = (String) e1.nextElement();
                    WmUser r = getUserInfo(userId);
                    users[i] = r;
                    i++;
                }
            }
        }
        return users;
    }

    // Returns the list of jalnorex users
    public WmUser[] getUsersByServerAndRole(WmServer server, WmRole role) throws LocalizedException {
        final String _PROC = "getUsersByServerAndRole: ";

        if ((server == null) || (role == null)) throw new IllegalArgumentException();
        server.valid(); // this will thrown localized exceptions if parameters don't validate
        role.valid(); // this will thrown localized exceptions if parameters don't validate
        String userIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");

        String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
        String roleDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");

        String serverName = server.getServerName();
        String roleName = role.getRoleName();

        String base = jalnorexServerNameAttrName + "=" + serverName + "," + jalnorexServersBaseDN;
        String filter = "(" + roleAttrName + "=" +
            escapeFilterValue(roleDNPrefix + roleName + "," + jalnorexRolesBaseDN) + ")";

        String[] attributes = { userIdAttrName };

        Vector results = WmLdapSearch.search(_ctx, base, "subtree", filter, attributes);

        WmUser[] users = new WmUser[results.size()];

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug(_PROC + "Search returned no results for " + serverName + " and " + roleName);
            }
            return users;
        }
        else {
            int i = 0;
            for(Enumeration e = results.elements(); e.hasMoreElements(); ) {
                WmLdapEntry entry = (WmLdapEntry) e.nextElement();
                Vector userValueList = (Vector) entry.get(userIdAttrName);
                if (userValueList != null) {
                    // there should be exactly one value for the userId relative DN
                    Enumeration e1 = userValueList.elements();
                    String userId = (String) e1.nextElement();
                    WmUser r = getUserInfo(userId);
                    users[i] = r;
                    i++;
                }
            }
        }
        return users;
    }

    private boolean isPrivilege(String roleOrPrivilege) {
        // The attribute name is compared case-insensitively, because LDAP attribute names are not
        // case sensitive.
        if (roleOrPrivilege.equalsIgnoreCase(_ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName"))) {
            return true;
        }
        return false;
    }

    private boolean isRole(String roleOrPrivilege) {
        if (roleOrPrivilege.equalsIgnoreCase(_ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName"))) {
            return true;
        }
        return false;
    }

    // This method returns hierarchical information about a user role
    public WmRoleHierarchy getRoleHierarchy(WmRole role) throws LocalizedException {
        final String _PROC = "getRoleHierarchy: ";

        if (role == null) throw new IllegalArgumentException();
        role.valid();
        WmRoleHierarchy rh = null;

        String roleName = role.getRoleName();

        String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String jalnorexRoleDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");

        String base = jalnorexRoleDNPrefix + roleName + "," + jalnorexRolesBaseDN;
        String filter = "(objectClass=*)";
        String attrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
        String[] attributes = { attrName };

        Vector privilegeList = new Vector();
        Vector roleList = new Vector();

        // The "base" scope reads only the role entry itself, not entries below it.
        Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug(_PROC + "Search returned no results for " + roleName);
            }
            // A missing role entry gives null rather than an empty hierarchy, so callers must
            // check for null.
            return rh;
        }
        else {
            for(Enumeration e = results.elements(); e.hasMoreElements(); ) {
                WmLdapEntry entry = (WmLdapEntry) e.nextElement();
                Vector valueList = (Vector) entry.get(attrName);
                if ((valueList != null) && (valueList.size() > 0)) {
                    for (Enumeration e1 = valueList.elements(); e1.hasMoreElements(); ) {
                        String roleDnStr = (String) e1.nextElement();
                        // Only the leftmost RDN decides whether the member is a privilege or a
                        // role; its attribute name must equal one of the two configured names, or
                        // the whole call fails.
                        String[] avPair = WmLdapUtil.getAttrNameAndValueFromDnByIndex(roleDnStr, 0);
                        String roleOrPrivilege = avPair[0];
                        String roleOrPrivValue = avPair[1];
                        if (!isPrivilege(roleOrPrivilege) && !isRole(roleOrPrivilege)) {
                            _logger.error(_PROC + "Neither a role or a privilege: probable keyword error in " + roleDnStr);
                            throw new LocalizedException("ldap.not_role_or_privilege", roleDnStr); 
                        }
                        if (isPrivilege(roleOrPrivilege)) {
                            privilegeList.add(roleOrPrivValue);
                        }
                        else {
                            roleList.add(roleOrPrivValue);
                        }
                    }
                }
            }
        }

        int i = 0;
        rh = new WmRoleHierarchy();
        // The parent is looked up again by name; if that lookup returns null the hierarchy simply
        // has no parent set.
        WmRole p = getRoleInfo(roleName);
        if (p != null) rh.setParent(p);

        if (roleList.size() > 0) {
            WmRole[] children = new WmRole[roleList.size()];
            i = 0;
            for (Enumeration e = roleList.elements(); e.hasMoreElements(); ) {
                String childName = (String) e.nextElement();
                WmRole child = getRoleInfo(childName);
                if (child == null) {
                    _logger.error(_PROC + "Role " + roleName + " refers to non-existent child role " + childName);
                    throw new LocalizedException("ldap.role.no_child_role", roleName, childName);
                } 
                children[i] = child;
                i++;
            }
            // i equals roleList.size() at this point because every missing child throws, so the
            // check is always true here.
            if (i > 0) rh.setChildren(children);
        }

        if (privilegeList.size() > 0) {
            i = 0;
            WmPrivilege[] privs = new WmPrivilege[privilegeList.size()];
            for (Enumeration e = privilegeList.elements(); e.hasMoreElements(); ) {
                String privType = (String) e.nextElement();
                WmPrivilege priv = getPrivilegeInfo(privType);
                if (priv == null) {
                    _logger.error(_PROC + "Role " + roleName + " refers to non-existent privilege " + privType);
                    throw new LocalizedException("ldap.role.no_privilege", roleName, privType);
                }
                privs[i] = priv;
                i++;
            }
            if (i > 0) rh.setPrivileges(privs);
        }

        return rh;
    }

    // This method is called recursively to get the full list of roles and privileges that are effective at the role node
    private void getPrivileges(String role, Set roleList, Set privilegeList) throws LocalizedException {
        final String _PROC = "getPrivileges: ";

        String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");

        // Unlike getRoleHierarchy, this base DN is built from the role name attribute rather than
        // jalnorexRoleDNPrefix, and the role name is inserted without escaping, so both settings
        // must produce the same DN for the same role.
        String base = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName") + "=" + role + "," + jalnorexRolesBaseDN;
        String filter = "(objectClass=*)";
        String attrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
        String[] attributes = { attrName };

        Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug(_PROC + "Search returned no results for " + role);
            }
            return;
        }
        else {
            for(Enumeration e = results.elements(); e.hasMoreElements(); ) {
                WmLdapEntry entry = (WmLdapEntry) e.nextElement();
                Vector valueList = (Vector) entry.get(attrName);
                if (valueList == null) continue;
                for (Enumeration e1 = valueList.elements(); e1.hasMoreElements(); ) {
                    String roleDnStr = (String) e1.nextElement();
                    String[] avPair = WmLdapUtil.getAttrNameAndValueFromDnByIndex(roleDnStr, 0);
                    String roleOrPrivilege = avPair[0];
                    String roleOrPrivValue = avPair[1];
                    if (!isPrivilege(roleOrPrivilege) && !isRole(roleOrPrivilege)) {
                        _logger.error(_PROC + "Neither a role or a privilege: probable keyword error in " + roleDnStr);
                        throw new LocalizedException("ldap.not_role_or_privilege", roleDnStr);
                    }
                    if (isPrivilege(roleOrPrivilege)) {
                        // Privileges go into the Set without a visited check because they are
                        // leaves and are not searched further; duplicates collapse only as far as
                        // the Set implementation supplied by the caller does.
                        privilegeList.add(roleOrPrivValue);
                    }
                    else {
                        // The roleList membership check is what stops the recursion from looping
                        // forever when roles refer to each other in a cycle, and it also keeps a
                        // role reached by two paths from being searched twice. The role is added
                        // before recursing so a cycle back to it is seen as already visited.
                        if (!roleList.contains(roleOrPrivValue)) {
                            roleList.add(roleOrPrivValue);
                            getPrivileges(roleOrPrivValue, roleList, privilegeList);
                        }
                    }
                }
            }
        }
    }

    // This method adds a new user to the directory
    public void addUser(WmUser user) throws LocalizedException {
        final String _PROC = "addUser: ";

        if (user == null) throw new IllegalArgumentException();
        user.valid();
        WmInetUser inetUser = user.getInetUser();                
        if (inetUser == null) {
            _logger.error(_PROC + "The inetuser information is null");
            throw new LocalizedException("ldap.user.null_inetuser");
        }

        String userId = user.getUserId();
        String inetUserId = inetUser.getUserId();

        // The referenced inetUser must already exist; the new entry only points at it and does not
        // create it.
        WmInetUser iu = getInetUserInfo(inetUserId);
        if (iu == null) {
            _logger.error(_PROC + "The inet user " + inetUserId + " does not exist ");
            throw new LocalizedException("ldap.user.add.inetuser_not_found", userId, inetUserId);
        }

        WmLdapEntry le = new WmLdapEntry();
        String inetUserDNPrefix = _ldapProperties.getProperty("WmLdapApi.inetUserDNPrefix");
        String inetUsersBaseDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
        String jalnorexUserRefAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRefAttrName");
        _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String jalnorexUserDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexUserDNPrefix");
        String jalnorexUsersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");
        String jalnorexUserClassName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserClassName");

        // The reference is stored as a full DN built from configuration, and the ids are not
        // escaped as DN values.
        String inetUserDN = inetUserDNPrefix + inetUserId + "," + inetUsersBaseDN;
        Vector vl = new Vector();
        vl.add(inetUserDN);
        le.put(jalnorexUserRefAttrName, vl);

        String dn = null;
        dn = jalnorexUserDNPrefix + userId + "," + jalnorexUsersBaseDN;
        le.setDN(dn);
        Vector objectClassList = new Vector();
        // "top" is listed together with the configured user class, as LDAP object class chains
        // require.
        objectClassList.add("top");
        objectClassList.add(jalnorexUserClassName);
        le.put("objectClass", objectClassList);

        // Nothing here checks for an existing user with the same id first, so a duplicate depends
        // on how WmLdapAdd handles the directory's error.
        WmLdapAdd.add(_ctx, le); 
        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "Complete for " + userId);
        }
    }

}
