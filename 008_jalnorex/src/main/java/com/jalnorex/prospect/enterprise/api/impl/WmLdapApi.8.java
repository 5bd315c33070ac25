package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.sql.Connection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * Manages server/user associations, role assignments and Admin/Everybody group membership, writing
 * both to the database (enterprise servers only) and to the LDAP directory. Every public mutator
 * is synchronized on this instance, so the multi-step read-check-write sequences in one instance
 * do not interleave.
 */
public class WmLdapApi {

    /** Log4j logger instance. */
    private final Logger _logger = LogHelper.getLogger(getClass());

    private InitialLdapContext _ctx = null;

    /**
     * LDAP configuration properties.
     */
    private Properties _ldapProperties = null;

    /**
     * The administrative group.
     */
    private static final WmGroup _ADMIN_GROUP = new WmGroup("Admin");

    /**
     * The group that every user belongs to.
     */
    private static final WmGroup _EVERYBODY_GROUP = new WmGroup("Everybody");

    /**
     * Creates a server/user association.
     * 
     * @param conn
     *            The database connnection.
     * @param server
     *            The server to associate with the user.
     * @param user
     *            The user.
     * @param role
     *            The role to assign to the user, or null.
     * @param defaultGroup
     *            The default group for the user.
     */
    public synchronized void createServerUserAssociation(Connection conn,
                                                         WmServer server,
                                                         WmUser user,
                                                         WmRole role,
                                                         WmGroup defaultGroup)
            throws LocalizedException {

        final String _PROC = "createServerUserAssocation: ";
        if (conn == null || server == null || user == null
                || defaultGroup == null) {
            throw new IllegalArgumentException();
        }

        server.valid();
        user.valid();
        defaultGroup.valid();

        WmInetUser inetUser = getInetUserInfoForWmUser(user.getUserId());

        boolean isDocAdminRole = false;

        WmUser u = getUserDataByServer(user, server);
        if (u != null) {
            _logger.error("createServerUserAssocation: User "
                    + user.getUserId() + " is already associated with server "
                    + server.getServerName());
            throw new LocalizedException("ldap.user.assign.already_exists",
                    user.getUserId(), server.getServerName());
        }

        String roleName = "";

        if (role != null) {
            role.valid();
            roleName = role.getRoleName();
            isDocAdminRole = this.isDocumentAdminRole(role);
        }

        // The Admin group can be the default only for a role with document admin privileges. A
        // null role never has them, so with no role the Admin default is always rejected.
        if (_ADMIN_GROUP.equals(defaultGroup) && !isDocAdminRole) {
            _logger.error("createServerUserAssocation: Role " + roleName
                    + " does not have the proper "
                    + "privileges to make " + _ADMIN_GROUP.getGroupName()
                    + " the default group.");
            throw new LocalizedException("ldap.user.assign.not_doc_admin",
                    roleName, _ADMIN_GROUP.getGroupName());
        }

        // The server is reloaded by name so that isEnterpriseServer reflects the stored
        // configuration and not the caller's object.
        server = getServerByDataSource(server.getServerName());

        if (server.isEnterpriseServer()) {

            // The database steps run before the LDAP entry is written. If the LDAP add then fails,
            // the database rows remain.
            addGroupToDB(conn, defaultGroup);
            addUserToDB(conn, user, defaultGroup);

            // assign group for user
            assignGroupInDB(conn, user, defaultGroup);

            // Every user also belongs to Everybody, and a document admin also belongs to Admin.
            // Each is added only when it is not already the default group, so no group is listed
            // twice. The LDAP group set below mirrors this same order: default, Everybody, Admin.
            if (!_EVERYBODY_GROUP.equals(defaultGroup)) {
                assignGroupInDB(conn, user, _EVERYBODY_GROUP);
            }

            if (isDocAdminRole && !_ADMIN_GROUP.equals(defaultGroup)) {
                assignGroupInDB(conn, user, _ADMIN_GROUP);
            }
        }
        // Get all relavant properties.
        String jalnorexUserIdAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String jalnorexServerNameAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexServersBaseDN = _ldapProperties
                .getProperty("WmLdapApi.jalnorexServersBaseDN");
        String jalnorexUsersBaseDN = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUsersBaseDN");
        String jalnorexUserRefAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserRefAttrName");

        // Get names of and data from this passed-in args.
        String userId = user.getUserId();
        String serverName = server.getServerName();
        String groupName = defaultGroup.getGroupName();

        // This DN is the server's "ou=Users" container. It must exist before the user entry under
        // it can be added.
        String dn = "ou=Users," + jalnorexServerNameAttrName + "="
                + serverName + "," + jalnorexServersBaseDN;

        // Create the server's "ou=Users" entry if it does not exist.
        if (!doesObjectExist(dn)) {
            createUsersServerAssociation(server);
        }

        // Set attributes to create user "server/user" in Jalnorex LDAP.
        dn = jalnorexUserIdAttrName + "=" + userId + ",ou=Users,"
                + jalnorexServerNameAttrName + "=" + serverName + ","
                + jalnorexServersBaseDN;
        WmLdapEntry le = new WmLdapEntry();
        le.setDN(dn); // set DN

        // Set attribute with a single value.
        Vector vl = new Vector();
        // The entry refers back to the user's main entry under the users base DN.
        String jalnorexUserRef = jalnorexUserIdAttrName + "=" + userId + ","
                + jalnorexUsersBaseDN;
        vl.add(jalnorexUserRef);
        le.put(jalnorexUserRefAttrName, vl);

        // Set attribute with multiple values.
        Vector objectClassList = new Vector();
        objectClassList.add("top");
        String userClassName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserClassName");
        objectClassList.add(userClassName);
        le.put("objectClass", objectClassList);

        // Set user default group.
        String jalnorexGroupsBaseDN = 
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
        String defaultGroupAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexDefaultGroupRefAttrName");
        String groupNameAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexGroupNameAttrName");
        String groupSetAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
        // The default group is stored both as the default-group reference and as the first member
        // of the group set.
        String groupDN = groupNameAttrName + "=" + groupName 
        	+ "," + jalnorexGroupsBaseDN;
        vl = new Vector();
        vl.add(groupDN);
        le.put(defaultGroupAttrName, vl);

        // Set all groups to which the user belongs
        vl = new Vector();
        vl.add(groupDN);
        if (!_EVERYBODY_GROUP.equals(defaultGroup)) {
            groupDN = groupNameAttrName + "=" 
                + _EVERYBODY_GROUP.getGroupName() + "," + jalnorexGroupsBaseDN;
            vl.add(groupDN);
        }

        if (isDocAdminRole && !_ADMIN_GROUP.equals(defaultGroup)) {
            groupDN = groupNameAttrName + "=" 
                + _ADMIN_GROUP.getGroupName() + "," + jalnorexGroupsBaseDN;
            vl.add(groupDN);
        }
        le.put(groupSetAttrName, vl);

        // A role attribute is written only when a role was given. With no role, the entry has no
        // role set.
        if (role != null) {
            String jalnorexRolesBaseDN = _ldapProperties
                    .getProperty("WmLdapApi.jalnorexRolesBaseDN");
            String roleSetAttrName = _ldapProperties
                    .getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
            String roleNameAttrName = _ldapProperties
                    .getProperty("WmLdapApi.jalnorexRoleNameAttrName");

            // Create the role to be added.
            String newRoleDN = roleNameAttrName + "=" + roleName + ","
                    + jalnorexRolesBaseDN;
            vl = new Vector();
            vl.add(newRoleDN);
            le.put(roleSetAttrName, vl);
        }

        // Create user "server/user" in Jalnorex LDAP.
        WmLdapAdd.add(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "Built association between "
                    + serverName + " and " + userId);
        }

        if (server.isEnterpriseServer()) {

            // If the role has LDAP admin privileges, give the user admin
            // rights.
            if (role != null && isLdapAdminRole(role)) {
                makeUserAdminUser(inetUser);
                makeUserAdminGroup(inetUser);
            }

            // Refresh the folder caches.
            refreshFolderCacheForGroupsAndUsers();
            refreshPublicFolderCache();
        }

        return;
    }

    /**
     * Deletes a server/user association.
     * 
     * @param conn
     *            The database connnection.
     * @param server
     *            The server to disassociate from the user.
     * @param user
     *            The user.
     * @param currentUser
     *            The current login user's ID.
     */
    public synchronized void deleteServerUserAssociation(Connection conn,
                                                         WmServer server,
                                                         WmUser user,
                                                         String currentUser)
            throws LocalizedException {

        final String _PROC = "deleteServerUserAssocation: ";
        if (server == null || user == null || currentUser == null) {
            throw new IllegalArgumentException();
        }

        server.valid();
        user.valid();
        String userId = user.getUserId();
        String serverName = server.getServerName();

        server = getServerByDataSource(server.getServerName());

        WmRole[] userRoles;

        if (server.isEnterpriseServer()) {

            // A database connection is needed only for enterprise servers. For others, conn may be
            // null.
            if (conn == null) {
                throw new IllegalArgumentException();
            }

            // If this was the current user's log-in, then prevent deletion
            // and return error.
            if (currentUser.equalsIgnoreCase(userId)) {
                LocalizedMessage msg = new LocalizedMessage(
                        "ldap.user.delete.yourself", currentUser);
                _logger.error(_PROC + msg.getMessage());
                throw new LocalizedException(msg);
            }

            // Get all user's groups.
            WmGroup[] groups = getGroupsByServerAndUser(server, user);
            for (int i = 0; i < groups.length; i++) {

                // Only non-system groups are considered.
                if (!groups[i].getSystemDefined()) {

                    // Get all user accounts associated with the group.
                    WmUser[] users = getUsersByServerAndGroup(server, groups[i]);
                    // Skip the group unless this user is its only member.
                    if (users == null || users.length != 1
                            || !userId.equalsIgnoreCase(users[0].getUserId())) {
                        continue;
                    }

                    deleteGroupFromDB(conn, groups[i]);
                }
            }
        }

        // Delete from LDAP.
        // Get all relavant properties.
        String jalnorexUserIdAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String jalnorexServerNameAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexServersBaseDN = _ldapProperties
                .getProperty("WmLdapApi.jalnorexServersBaseDN");

        // Get DN name to delete the user from Jalnorex LDAP.
        String dn = jalnorexUserIdAttrName + "=" + userId + ",ou=Users,"
                + jalnorexServerNameAttrName + "=" + serverName + ","
                + jalnorexServersBaseDN;

        // Delete the user from Jalnorex LDAP.
        WmLdapDelete.delete(_ctx, dn);
        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "Removed association between "
                    + serverName + " and " + userId);
        }

        // Admin rights span servers, so they are removed only if no role on any enterprise server
        // still grants LDAP admin privileges. This check runs after the LDAP entry is deleted, so
        // the server just left no longer contributes its roles.
        boolean isAdmin = false;
        WmServer[] servers = getServers();
        for (int j = 0; !isAdmin && j < servers.length; j++) {
            if (!servers[j].isEnterpriseServer()) {
                continue;
            }

            userRoles = getRolesByServerAndUser(servers[j], user);
            for (int i = 0; !isAdmin && i < userRoles.length; i++) {
                if (isLdapAdminRole(userRoles[i])) {
                    isAdmin = true;
                }
            }
        }

        if (!isAdmin) {
            String inetUserId = getInetUserIdForWmUser(user.getUserId());
            WmInetUser inetUser = new WmInetUser(inetUserId);
            makeUserNonAdminUser(inetUser);
            makeUserNonAdminGroup(inetUser);
        }

        if (server.isEnterpriseServer()) {
            refreshFolderCacheForGroupsAndUsers();
            refreshPublicFolderCache();
        }

        return;
    }

    /**
     * Returns the privileges for a given role.
     * 
     * @param role
     *            The role to find privileges for.
     * @return The set of privileges for a given role.
     */
    private Set getPrivilegesByRole(WmRole role) throws LocalizedException {

        // The role set collects roles visited while privileges are gathered. Only the privileges
        // are returned.
        Set privList = new HashSet();
        Set roleList = new HashSet();

        getPrivileges(role.getRoleName(), roleList, privList);

        return privList;
    }

    /**
     * Returns the role's privileges that appear in the comma-separated list held by the given
     * property. For example, the privileges {a,c} against a list "a,b" give {a}. A missing
     * property becomes "", and splitting "" gives one empty name, which can match only an empty
     * privilege. The list entries are not trimmed, so "a, b" looks for " b".
     */
    private Set getSpecificPrivilegesByRole(WmRole role, String property) 
        throws LocalizedException {
        Set privs = getPrivilegesByRole(role);

        Set foundPrivs = new HashSet();

        if (privs.size() > 0) {
            String privListStr = _ldapProperties.getProperty(property, "");
            String[] privList = privListStr.split(",");
            if (privList.length > 0) {
                for (int i = 0; i < privList.length; i++) {
                    if (privs.contains(privList[i])) {
                        foundPrivs.add(privList[i]);
                    }
                }
            }
        }

        return foundPrivs;
    }

    private Set getLdapAdminPrivilegesByRole(WmRole role) 
        throws LocalizedException {
        return getSpecificPrivilegesByRole(role, "WmLdapApi.ldapAdminPrivileges");
    }

    /**
     * Determines whether the role has LDAP administration privileges.
     * @param role The role to inspect.
     * @return True if the role has one of the LDAP administration privileges.
     */
    private boolean isLdapAdminRole(WmRole role) 
        throws LocalizedException {
        Set privs = getLdapAdminPrivilegesByRole(role);
        return privs.size() > 0;
    }

    /**
     * Determines whether the role has document administration privileges.
     * @param role The role to inspect.
     * @return True if the role has one of the document administration privileges.
     */
    private boolean isDocumentAdminRole(WmRole role) 
        throws LocalizedException {
        Set privs = getSpecificPrivilegesByRole(role, 
                "WmLdapApi.documentAdminPrivileges");
        return privs.size() > 0;
    }

    /**
     * Determines whether the user belongs to a particular group.
     * @param user The user to examine.
     * @param server The server whose groups are checked.
     * @param group The group to check for the user's membership.
     * @return True if the user belongs to the group.
     */
    private boolean hasGroup(WmUser user, WmServer server, WmGroup group) 
        throws LocalizedException {
        WmGroup [] groups = getGroupsByServerAndUser(server, user);

        for (int i = 0; i < groups.length; i++) {
            if (group.equals(groups[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Assigns a role.
     * 
     * @param conn
     *            The database connection.
     * @param user
     *            The user to assign the role to.
     * @param server
     *            Server
     * @param role
     *            The role.
     */
    public synchronized void assignRole(Connection conn,
	                                    WmUser user,
                                        WmServer server,
                                        WmRole role) throws LocalizedException {

        final String _PROC = "assignRole: ";
        if (conn == null || server == null || user == null || role == null) {
            throw new IllegalArgumentException();
        }

        server.valid();
        user.valid();
        role.valid();
        String roleName = role.getRoleName();
        String userId = user.getUserId();

        String serverName = server.getServerName();
        server = getServerByDataSource(serverName);

        // Make sure the role is known.
        WmRole r = getRoleInfo(roleName);
        if (r == null) {
            _logger.error(_PROC + "The role " + roleName + " is unknown. ");
            throw new LocalizedException("ldap.role.no_role", roleName);
        }

        WmRole[] currentRoles = getRolesByServerAndUser(server, user);

        // The role set attribute is written in full, so every existing role DN is copied and the
        // new one is appended last.
        String jalnorexUserIdAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String jalnorexServerNameAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexServersBaseDN = _ldapProperties
                .getProperty("WmLdapApi.jalnorexServersBaseDN");
        String jalnorexRolesBaseDN = _ldapProperties
                .getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleSetAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
        String roleNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexRoleNameAttrName");

        // First construct the additional roles
        Vector roleSet = new Vector();

        // Add any roles that were already assigned.
        if (currentRoles != null && currentRoles.length > 0) {

            for (int i = 0; i < currentRoles.length; i++) {
                // An already assigned role is rejected case-insensitively, before the LDAP entry
                // is checked.
                if (roleName.equalsIgnoreCase(currentRoles[i].getRoleName())) {
                    _logger.error(_PROC + "The role " + roleName
                            + " is already assigned to the user " + userId
                            + " on the server " + serverName);
                    throw new LocalizedException(
                            "ldap.role.assign.already_assigned", roleName,
                            userId, serverName);
                }

                String roleDN = roleNameAttrName + "="
                        + currentRoles[i].getRoleName() + ","
                        + jalnorexRolesBaseDN;

                roleSet.add(roleDN);
            }
        }
 
        String dn = jalnorexUserIdAttrName + "=" + userId + ",ou=Users,"
                + jalnorexServerNameAttrName + "=" + serverName + ","
                + jalnorexServersBaseDN;

        // A role can be assigned only once the user is associated with the server.
        if (!doesObjectExist(dn)) {
            _logger.error(_PROC + "Unable assign role "
                    + roleName + " to user "
                    + userId + " because the user is not associated with the server " + serverName);
            throw new LocalizedException("ldap.role.assign.user_not_on_server",
                    roleName, userId, serverName);
        }
        WmLdapEntry le = new WmLdapEntry();
        le.setDN(dn);

        String newRoleDN = roleNameAttrName + "=" + roleName + ","
                + jalnorexRolesBaseDN;

        // Add the new role to the set.
        roleSet.add(newRoleDN);

        le.put(roleSetAttrName, roleSet);

        boolean updatedGroupsInDB = false;

        // A document admin role also puts the user in the Admin group.
        if (isDocumentAdminRole(role) && !hasGroup(user, server, _ADMIN_GROUP)) {

            if (server.isEnterpriseServer()) {

                assignGroupInDB(conn, user, _ADMIN_GROUP);
                updatedGroupsInDB = true;
            }

            // Add the Admin group to the user's group set in LDAP.
            String groupSetAttrName = _ldapProperties
                    .getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");

            le.put(groupSetAttrName, buildGroupSet(server, user, _ADMIN_GROUP,
                    true));
        }

        // An LDAP admin role gives the user admin rights.
        if (server.isEnterpriseServer() && isLdapAdminRole(role)) {
            String inetUserId = getInetUserIdForWmUser(user.getUserId());
            WmInetUser inetUser = new WmInetUser(inetUserId);

            makeUserAdminUser(inetUser);
            makeUserAdminGroup(inetUser);
        }

        WmLdapModify.modify(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "Assigned " + roleName + " to "
                    + userId + " on " + serverName);
        }

        // The folder caches are refreshed only when database groups changed.
        if (updatedGroupsInDB) {
            refreshFolderCacheForGroupsAndUsers();
        }

        return;

    }

    /**
     * Unassigns a role.
     * 
     * @param conn
     *            The database connection.
     * @param user
     *            The user to unassign the role from.
     * @param server
     *            Server.
     * @param role
     *            The role to unassign.
     * @param currentUser
     *            The current user's Id.
     */
    public synchronized void unassignRole(Connection conn,
                                          WmUser user,
                                          WmServer server,
                                          WmRole role,
                                          String currentUser)
            throws LocalizedException {
        final String _PROC = "unassignRole: ";

        if (server == null || user == null || role == null
                || currentUser == null) {
            throw new IllegalArgumentException();
        }

        server.valid();
        user.valid();
        role.valid();

        String roleName = role.getRoleName();
        String userId = user.getUserId();
        String serverName = server.getServerName();

        // Make sure the role is known.
        role = getRoleInfo(roleName);
        if (role == null) {
            _logger.error(_PROC + "Unassign role error: The role " + roleName
                    + " is unknown. ");
            throw new LocalizedException("ldap.role.no_role", roleName);
        }

        // Unlike assignRole, the server here is not reloaded, so isEnterpriseServer comes from the
        // caller's object.
        WmRole[] currentRoles = getRolesByServerAndUser(server, user);

        // The LDAP entry to modify.
        WmLdapEntry le = new WmLdapEntry();

        String jalnorexUserIdAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String jalnorexServerNameAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexServersBaseDN = _ldapProperties
                .getProperty("WmLdapApi.jalnorexServersBaseDN");
        String jalnorexRolesBaseDN = _ldapProperties
                .getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleSetAttrName = _ldapProperties
                .getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
        String roleNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexRoleNameAttrName");

        // Build the DN of the user's entry on the server.
        String dn = jalnorexUserIdAttrName + "=" + userId + ",ou=Users,"
                + jalnorexServerNameAttrName + "=" + serverName + ","
                + jalnorexServersBaseDN;

        le.setDN(dn);

        Vector roleVector = new Vector();
        Set roleSet = new HashSet();
        boolean found = false;

        // The role set is rebuilt without the removed role. The roleSet kept alongside it holds
        // the remaining WmRole objects for the privilege checks below.
        if (currentRoles != null) {
            for (int i = 0; i < currentRoles.length; i++) {
                if (roleName.equalsIgnoreCase(currentRoles[i].getRoleName())) {
                    found = true;
                } else {
                    String roleDN = roleNameAttrName + "="
                            + currentRoles[i].getRoleName() + ","
                            + jalnorexRolesBaseDN;

                    roleVector.add(roleDN);
                    roleSet.add(currentRoles[i]);
                }
            }
        }

        // if the role was not found, then return an error!
        if (!found) {
            _logger.error(_PROC + "The role " + roleName
                    + " is not assigned to the user " + userId
                    + " on the server " + serverName);
            throw new LocalizedException(
                    "ldap.role.unassign.not_assigned", roleName, userId,
                    serverName);
        }
        // Removing the last role writes an empty role vector.
        le.put(roleSetAttrName, roleVector);

        // Admin-related checks are made only when the removed role carries LDAP admin privileges.
        Set origPrivs = this.getLdapAdminPrivilegesByRole(role);

        // Only a role with LDAP admin privileges needs further checks.
        if (origPrivs.size() > 0) {
            boolean foundAllPrivs = false;
            boolean isAdmin = false;
            Set foundPrivs = new HashSet();
            WmServer [] servers = getServers();

            // Only enterprise servers are checked.
            for (int j = 0; !foundAllPrivs && j < servers.length; j++) {
                if (!servers[j].isEnterpriseServer()) {
                    continue;
                }

                WmRole [] roles = getRolesByServerAndUser(servers[j], user);
                // Each scan stops once the remaining roles are known to cover every original
                // privilege, so isAdmin may be left false in that case only if no earlier role set
                // it. Covering every privilege also adds at least one privilege, though, so
                // isAdmin is already true by then.
                for (int i = 0; !foundAllPrivs && i < roles.length; i++) {
                    // Skip the role being unassigned on this server.
                    if (role.equals(roles[i]) && 
                            servers[j].getServerName().equalsIgnoreCase(serverName)) {
                        continue;
                    } 

                    // A role still held on this server counts toward covering the removed
                    // privileges. A role found only on another server makes the user an admin but
                    // does not count toward that coverage.
                    if (roleSet.contains(roles[i])) {
                        foundPrivs.addAll(this.getLdapAdminPrivilegesByRole(roles[i]));
                        if (foundPrivs.containsAll(origPrivs)) {
                            foundAllPrivs = true;
                        }

                        if (foundPrivs.size() > 0) {
                            isAdmin = true;
                        }
                    } 
                    else if (isLdapAdminRole(roles[i])) {
                        isAdmin = true;
                    }
                }
            }

            // Unless the remaining roles on enterprise servers cover every LDAP admin privilege
            // the removed role carried, a user may not unassign such a role from themselves on an
            // enterprise server. A partial overlap, where another role keeps only some of those
            // privileges, still blocks the unassignment.
            if (!foundAllPrivs && currentUser.equalsIgnoreCase(user.getUserId()) && 
                    server.isEnterpriseServer()) {
                // The current login user may not remove their own admin
                // privileges.
                _logger.error(_PROC + "Unable to unassign admin privileges "
                        + "from current login user " + currentUser);
                throw new LocalizedException("ldap.role.unassign.current_user",
                        roleName, currentUser);
            }

            // Remove admin rights if no remaining role grants them.
            if (!isAdmin) {
                String inetUserId = getInetUserIdForWmUser(user.getUserId());
                WmInetUser inetUser = new WmInetUser(inetUserId);
                makeUserNonAdminUser(inetUser);
                makeUserNonAdminGroup(inetUser);
            }
        }

        boolean updatedGroupsInDB = false;

        // Admin group membership is removed only when no remaining role on this server is a
        // document admin role. Removal is refused while Admin is the user's default group.
        if (this.isDocumentAdminRole(role)) {

            boolean stillDocAdmin = false;

            Iterator roleIter = roleSet.iterator();
            while (!stillDocAdmin && roleIter.hasNext()) {
                stillDocAdmin = this.isDocumentAdminRole((WmRole)roleIter.next());
            }

            if (!stillDocAdmin) {
                WmGroup defaultGroup = getDefaultGroupByServerAndUser(server, user);

                if (_ADMIN_GROUP.equals(defaultGroup)) {
                    _logger.error(_PROC + "Not allowed to unassign role " 
                            + role.getRoleName() + " because the default group is "
                            + _ADMIN_GROUP.getGroupName());
                    throw new LocalizedException("ldap.role.unassign.defaultgroup",
                            role.getRoleName(), _ADMIN_GROUP.getGroupName());
                }

                if (hasGroup(user, server, _ADMIN_GROUP)) {
                    if (server.isEnterpriseServer()) {
                        unassignGroupInDB(conn, user, _ADMIN_GROUP);
                        updatedGroupsInDB = true;
                    }

                    // Remove the Admin group from the user's group set in LDAP.
                    String groupSetAttrName = _ldapProperties
                    .getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");

                    // The Admin group is dropped from the LDAP group set in the same modify as the
                    // role change.
                    le.put(groupSetAttrName, buildGroupSet(server, user, 
                            _ADMIN_GROUP, false));
                }
            }
        }

        // All the database changes and admin-right changes happen before this single modify.
        WmLdapModify.modify(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "Unassigned " + roleName + " to "
                    + userId + " on " + serverName);
        }

        if (updatedGroupsInDB) {
            refreshFolderCacheForGroupsAndUsers();
        }
    }
}
