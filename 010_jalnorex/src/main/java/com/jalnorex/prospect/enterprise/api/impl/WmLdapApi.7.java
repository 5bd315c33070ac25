package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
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

public class WmLdapApi {
  private static final WmGroup _ADMIN_GROUP = new WmGroup("Admin");
  private static final WmGroup _EVERYBODY_GROUP = new WmGroup("Everybody");

  /**
   * Assigns a role to a user in a data source.
   *
   * @param connection Database connection to use.
   * @param user       User to assign the role to.
   * @param server     Data source to assign the role to the user in.
   * @param role       Role to assign to the user.
   * @throws com.jalnorex.common.exception.LocalizedException If there is an error.
   */
  public synchronized void assignRole(Connection connection, WmUser user, WmServer server, WmRole role)
    throws LocalizedException {
    if ((connection == null) ||
      (server == null) ||
      (user == null) ||
      (role == null)) {
      throw new IllegalArgumentException();
    }

    // Validate the inputs
    server.valid();
    user.valid();
    role.valid();

    // Make sure the role exists by looking up the one in the system that
    // matches the name that was passed.
    String origRoleName = role.getRoleName();
    String userName = user.getUserId();
    String serverName = server.getServerName();
    String origServerName = serverName;

    // Get the server object from our own repository
    server = getServerByDataSource(origServerName);

    if (getRoleInfo(origRoleName) == null) {
      _logger.error("assignRole: The role " +
        origRoleName + " is unknown. ");
      throw new LocalizedException("ldap.role.no_role", origRoleName);
    }

    // Get the list of the roles
    WmRole[] roleList = getRolesByServerAndUser(server, user);

    // Read preferences
    String userIdAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
    String serverNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String serversBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
    String rolesBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
    String userRoleSetAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
    String roleNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName");

    // Make a list of the roles that we will assign here.  Check to make sure
    // that the role is not already assigned to the user on the data source
    Vector roleSet = new Vector();
    int i = 0;

    if ((roleList != null) && (roleList.length > 0)) {
      for (i = 0; i < roleList.length; i++) {
        // Role names are matched without regard to case, so "Admin" and "admin" count as the same
        // assignment.
        if (origRoleName.equalsIgnoreCase(roleList[i].getRoleName())) {
          _logger.error("assignRole: The role " +
            origRoleName +
            " is already assigned to the user " +
            userName + " on the server " + origServerName);
          throw new LocalizedException("ldap.role.assign.already_assigned",
            new String[]{origRoleName, userName, serverName});
        }

        // The stored role set is rewritten in full, so every existing role DN is carried over and
        // the new one is added after the loop; leaving this out would drop the user's other roles.
        roleSet.add(roleNameAttr + "=" +
          roleList[i].getRoleName() + "," +
          rolesBaseDN);
      }
    }

    // Create the DN for this server/user name
    String userDN = userIdAttr + "=" + userName + "," + "ou=Users," +
      serverNameAttr + "=" + serverName + "," +
      serversBaseDN;

    // Check to see if the object exists before trying to update it
    if (!doesObjectExist(userDN)) {
      // The user is not associated with the given data source
      _logger.error("assignRole: Unable assign role " +
        origRoleName + " to user " +
        userName + " because the user is " +
        "not associated with the server " +
        origServerName);
      throw new LocalizedException(
        "ldap.role.assign.user_not_on_server",
        new String[]{origRoleName, userName, origServerName});
    }

    WmLdapEntry changes = new WmLdapEntry();
    changes.setDN(userDN);

    // The new role DN goes in only after the duplicate check and the user DN check have passed.
    roleSet.add(roleNameAttr + "=" + origRoleName + "," + rolesBaseDN);
    changes.put(userRoleSetAttr, roleSet);

    //If the role is granting document admin privileges, then add the
    //group Admin to the user.
    boolean refreshWmsFolders = false;
    // Document admin roles bring the Admin group with them; this is the only path that grants it,
    // since assignGroup refuses the Admin group.
    if (isDocumentAdminRole(role) && !hasGroup(user, server, _ADMIN_GROUP)) {
      // Only enterprise servers keep group membership in the database as well as in LDAP, so only
      // they need the folder cache refreshed afterwards.
      if (server.isEnterpriseServer()) {
        assignGroupInDB(connection, user, _ADMIN_GROUP);
        refreshWmsFolders = true;
      }
      changes.put(_ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName"),
        buildGroupSet(server, user, _ADMIN_GROUP, true));
    }

    // if this is an enterprise server, add user to inetUser LDAP group
    if (server.isEnterpriseServer() && isLdapAdminRole(role)) {
      // The LDAP admin status is changed before the modify call below; if that call fails, the
      // admin status has already been applied.
      String inetUserId = getInetUserIdForWmUser(user.getUserId());
      makeUserAdminUser(new WmInetUser(inetUserId));
    }
    // All role and group attribute changes for this user are written in this single modify.
    WmLdapModify.modify(_ctx, changes);

    if (_logger.isDebugEnabled()) {
      _logger.debug("assignRole: Assigned " +
        origRoleName + " to " +
        userName + " on " + origServerName);
    }
    // The authentication cache is flushed after the modify so the next login sees the new role
    // set.
    flushAuthenticationCache(userName, _logger);

    if (refreshWmsFolders) {
      refreshFolderCacheForGroupsAndUsers();
    }
  }

  /**
   * Unassigns a role from a user in a data source.
   *
   * @param connection Database connection to use.
   * @param user       User to unassign the role from.
   * @param server     Data source where the assignment applies.
   * @param role       Role to unassign from the user.
   * @param userLogin  User logged in removing the role from the other user.
   * @throws com.jalnorex.common.exception.LocalizedException If there is an error.
   */
  public synchronized void unassignRole(Connection connection,
                                        WmUser user,
                                        WmServer server,
                                        WmRole role,
                                        String userLogin)
    throws LocalizedException {
    if ((server == null) ||
      (user == null) ||
      (role == null) ||
      (userLogin == null)) {
      throw new IllegalArgumentException();
    }

    // Validate the inputs
    server.valid();
    user.valid();
    role.valid();

    // Make sure the role exists by getting the one in the system that
    // matches the name that was passed.  Set the role to be the one found,
    // but use the role name from the original object.
    String origRoleName = role.getRoleName();
    String userName = user.getUserId();
    String origServerName = server.getServerName();

    // The role is replaced by the system's copy so the privilege lookups below use stored data,
    // while origRoleName keeps the caller's spelling for matching and messages.
    role = getRoleInfo(origRoleName);

    if (role == null) {
      _logger.error("unassignRole: Unassign role error: The role " +
        origRoleName + " is unknown. ");
      throw new LocalizedException("ldap.role.no_role", origRoleName);
    }

    // Get the user's roles for the server
    WmRole[] roleList = getRolesByServerAndUser(server, user);

    WmLdapEntry changes = new WmLdapEntry();

    // Properties
    String userIdAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
    String serverNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String serversBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
    String rolesBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
    String userRoleSetAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
    String roleNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName");

    // Create the user's DN for the given user's data source
    changes.setDN(userIdAttr + "=" + userName + "," +
      "ou=Users," +
      serverNameAttr + "=" +
      origServerName + "," +
      serversBaseDN);

    // roleSet keeps every role except the one being removed; it becomes the user's full new role
    // attribute.
    Vector roleSet = new Vector();
    boolean roleIsAssigned = false;
    Set assignedRoles = new HashSet();
    WmRole role1 = null;

    if (roleList != null) {
      for (int i = 0; i < roleList.length; i++) {
        if (origRoleName.equalsIgnoreCase(roleList[i].getRoleName())) {
          roleIsAssigned = true;
        } else {
          roleSet.add(roleNameAttr + "=" +
            roleList[i].getRoleName() + "," +
            rolesBaseDN);
          assignedRoles.add(roleList[i]);
        }
      }
    }

    // Unassigning a role the user does not hold is an error and changes nothing.
    if (roleIsAssigned == false) {
      _logger.error("unassignRole: The role " +
        origRoleName + " is not assigned to the user " +
        userName + " on the server " + origServerName);
      throw new LocalizedException("ldap.role.unassign.not_assigned",
        new String[]{origRoleName, userName, origServerName});
    }

    changes.put(userRoleSetAttr, roleSet);

    //check that the user always has admin access
    Set roleAdminPrivileges = getLdapAdminPrivilegesByRole(role);
    // This check runs only when the removed role grants LDAP admin privileges; other roles skip
    // straight to the document admin check.
    if (roleAdminPrivileges.size() > 0) {
      boolean modifyLdapAdminGroup = false;
      boolean remainsLDAPAdmin = false;
      Set assignedAdminPrivileges = new HashSet();
      // The scan covers every enterprise server, not only the one named in the call.
      WmServer[] allServers = getServers();
      for (int k = 0;
           !modifyLdapAdminGroup && k < allServers.length; k++) {
        if (allServers[k].isEnterpriseServer()) {
          roleList = getRolesByServerAndUser(allServers[k], user);
          for (int i = 0;
               !modifyLdapAdminGroup && i < roleList.length; i++) {
            // The skip test is true for every entry except this role on the server being edited,
            // so roles held on other enterprise servers count toward whether the user keeps admin
            // access.
            if (!role.equals(roleList[i]) || !allServers[k].getServerName().equalsIgnoreCase(
              origServerName)) {
              // Only roles kept on this server after the unassign feed the privilege union; a role
              // here that covers every privilege of the removed role sets modifyLdapAdminGroup and
              // stops both loops early.
              if (assignedRoles.contains(roleList[i])) {
                assignedAdminPrivileges.addAll(
                  getLdapAdminPrivilegesByRole(roleList[i]));
                if (assignedAdminPrivileges.containsAll(roleAdminPrivileges)) {
                  modifyLdapAdminGroup = true;
                }
                if (assignedAdminPrivileges.size() > 0) {
                  remainsLDAPAdmin = true;
                }
              } else if (isLdapAdminRole(roleList[i])) {
                remainsLDAPAdmin = true;
              }
            }
          }
        }
      }
      //if user will no longer have admin access and trying to remove privs
      // from self, throw error
      if (!modifyLdapAdminGroup &&
        userLogin.equalsIgnoreCase(user.getUserId()) &&
        server.isEnterpriseServer()) {
        _logger.error("unassignRole: Unable to unassign admin privileges" +
          " from current login user " +
          userLogin);
        throw new LocalizedException("ldap.role.unassign.current_user",
          new String[]{origRoleName, userLogin});
      }
      //if user will no longer have admin access and not trying to remove privs
      // from self, user will no longer have access to edit users.
      else if (!remainsLDAPAdmin) {
        String inetUserId = getInetUserIdForWmUser(user.getUserId());
        makeUserNonAdminUser(new WmInetUser(inetUserId));
      }
    }

    //if the role being removed is grating document admin privileges,
    //make sure that the user has the Admin group to get them.
    boolean refreshWmsFolders = false;
    // When the removed role grants document admin, the Admin group is removed only if none of the
    // remaining roles on this server also grants it.
    if (isDocumentAdminRole(role)) {
      boolean assignedDocAdmin = false;
      Iterator iter = assignedRoles.iterator();
      while (!assignedDocAdmin && iter.hasNext()) {
        role1 = (WmRole) iter.next();
        assignedDocAdmin = isDocumentAdminRole(role1);
      }

      //if the new set of roles still grants user document admin privileges,
      //nothing needs to be done.  Otherwise, remove the user from the admin group.
      if (!assignedDocAdmin) {
        WmGroup group = getDefaultGroupByServerAndUser(server, user);
        // User cannot be part of default group being assigned
        if (_ADMIN_GROUP.equals(group)) {
          _logger.error("unassignRole: Not allowed to unassign " +
            "role " + role.getRoleName() +
            " because the default group is " +
            _ADMIN_GROUP.getGroupName());
          throw new LocalizedException("ldap.role.unassign.defaultgroup",
            role.getRoleName(),
            _ADMIN_GROUP.getGroupName());
        }
        // The group set is rewritten only when the user actually holds the Admin group, which
        // avoids an empty update.
        if (hasGroup(user, server, _ADMIN_GROUP)) {
          if (server.isEnterpriseServer()) {
            unassignGroupInDB(connection, user, _ADMIN_GROUP);
            refreshWmsFolders = true;
          }

          changes.put(_ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName"),
            buildGroupSet(server, user, _ADMIN_GROUP, false));
        }
      }
    }

    WmLdapModify.modify(_ctx, changes);

    if (_logger.isDebugEnabled()) {
      _logger.debug("unassignRole: Unassigned " +
        origRoleName + " to " + userName +
        " on " + origServerName);
    }
    flushAuthenticationCache(userName, _logger);

    if (refreshWmsFolders) {
      refreshFolderCacheForGroupsAndUsers();
    }
  }

  /**
   * Assigns a group to a user in a data source.
   *
   * @param connection Database connection to use.
   * @param user       User to assign the group to.
   * @param server     Data source to assign the group to the user in.
   * @param group      Group to assign to the user.
   * @throws com.jalnorex.common.exception.LocalizedException If
   *                                                           there is an error.
   */
  public synchronized void assignGroup(Connection connection,
                                       WmUser user,
                                       WmServer server,
                                       WmGroup group)
    throws LocalizedException {

    if ((connection == null) ||
      (server == null) ||
      (user == null) ||
      (group == null)) {
      throw new IllegalArgumentException();
    }

    // Validate the inputs
    server.valid();
    user.valid();
    group.valid();

    // Make sure the group exists by getting the one in the system that
    // matches the name that was passed.
    String origGroupName = group.getGroupName();
    String userName = user.getUserId();
    String serverName = server.getServerName();
    String origServerName = serverName;

    //check to make sure group is not already associated with server/user.
    WmGroup[] groupList = getGroupsByServerAndUser(server, user);
    // Group equality uses WmGroup.equals here, while the later existence check goes by name.
    for (int i = 0; i < groupList.length; i++) {
      if (groupList[i].equals(group)) {
        _logger.error("assignGroup: Group " + origGroupName +
          " is already associated with user " +
          userName + " on server " + serverName);
        throw new LocalizedException("ldap.group.assign.already_exists",
          new String[]{origGroupName, userName, serverName});
      }
    }

    // Verify that group is not Admin
    if (_ADMIN_GROUP.equals(group)) {
      _logger.error("assignGroup: Admin group can only be assigned" +
        " via roles");
      throw new LocalizedException("ldap.group.admin_group", group.getGroupName());
    }

    // Get the server object from our own repository
    server = getServerByDataSource(origServerName);

    // Make sure the group is known
    if (getGroupInfo(origGroupName) == null) {
      _logger.error("assignGroup: The group " +
        origGroupName + " is unknown. ");
      throw new LocalizedException("ldap.group.no_group", origGroupName);
    }

    // Read LDAP Server properties
    String userIdAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
    String serverNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String serversBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
    String userGroupSetAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");

    // Create the DN for this server/user name
    String userDN = userIdAttr + "=" + userName + "," + "ou=Users," +
      serverNameAttr + "=" + serverName + "," +
      serversBaseDN;

    // Check to see if the object exists before trying to update it
    if (!doesObjectExist(userDN)) {
      // The user is not associated with the given data source
      _logger.error("assignGroup: Unable assign group " +
        origGroupName + " to user " +
        userName + " because the user is " +
        "not associated with the server " +
        origServerName);
      throw new LocalizedException(
        "ldap.group.assign.user_not_on_server",
        new String[]{origGroupName, userName, origServerName});
    }

    boolean refreshWmsFolders = false;
    if (server.isEnterpriseServer()) {
      // The group row is added before the membership row so the membership can refer to it.
      addGroupToDB(connection, group);
      assignGroupInDB(connection, user, group);
      refreshWmsFolders = true;
    }

    WmLdapEntry changes = new WmLdapEntry();
    changes.setDN(userDN);
    // The whole group set is replaced with the current groups plus this one.
    changes.put(userGroupSetAttr, buildGroupSet(server, user, group, true));
    WmLdapModify.modify(_ctx, changes);

    if (_logger.isDebugEnabled()) {
      _logger.debug("assignGroup: Assigned " +
        origGroupName + " to " + userName +
        " on " + origServerName);
    }

    if (refreshWmsFolders) {
      refreshFolderCacheForGroupsAndUsers();
    }
  }

  /**
   * Builds the user's complete group DN list for this server. Every existing group except group is
   * carried over, and group is added back when assign is true. On an unassign the result is the
   * list without it. For an assign, a group already present is not listed twice.
   */
  private Vector buildGroupSet(WmServer server, WmUser user, WmGroup group,
                               boolean assign)
    throws LocalizedException {
    WmGroup[] groupList = getGroupsByServerAndUser(server, user);

    // Load properties outside of loop.
    String groupsBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
    String groupNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexGroupNameAttrName");

    Vector groupSet = new Vector();
    int i = 0;
    if (groupList != null) {
      for (i = 0; i < groupList.length; i++) {
        if (!group.equals(groupList[i])) {
          groupSet.add(groupNameAttr + "=" +
            groupList[i].getGroupName() + "," +
            groupsBaseDN);
        }
      }
    }
    if (assign) {
      groupSet.add(groupNameAttr + "=" +
        group.getGroupName() +
        "," + groupsBaseDN);
    }

    return groupSet;
  }

  /**
   * Sets the default group for the user in a data source.
   *
   * @param connection Database connection to use.
   * @param user       User to assign the group to.
   * @param server     Data source to assign the group to the user in.
   * @param group      Group to set as the default for the user.
   * @throws com.jalnorex.common.exception.LocalizedException If there is an error.
   */
  public synchronized void updateDefaultGroup(Connection connection, WmUser user,
                                              WmServer server, WmGroup group)
    throws LocalizedException {
    // Note that this assumes that the group and user exist and have already
    // been validated

    String origGroupName = group.getGroupName();
    String userName = user.getUserId();
    String serverName = server.getServerName();
    String origServerName = serverName;

    // Get the server object from our own repository
    server = getServerByDataSource(origServerName);

    // Read LDAP Server properties
    String userIdAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
    String serverNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String serversBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

    // Create the DN for this server/user name
    String userDN = userIdAttr + "=" + userName + "," + "ou=Users," +
      serverNameAttr + "=" + serverName + "," +
      serversBaseDN;

    //validate that user exists
    if (!doesObjectExist(userDN)) {
      // The user is not associated with the given data source
      _logger.error("updateDefaultGroup: Unable assign group " +
        origGroupName + " to user " +
        userName + " because the user is " +
        "not associated with the server " +
        origServerName);
      throw new LocalizedException(
        "ldap.group.assign.user_not_on_server",
        new String[]{origGroupName, userName, origServerName});
    }
    //validate that the group exsits
    group = getGroupInfo(origGroupName);
    if (group == null) {
      _logger.error("updateDefaultGroup: The group " +
        origGroupName + " is unknown. ");
      throw new LocalizedException("ldap.group.no_group", origGroupName);
    }

    //make sure group is assigned to the user on the data source
    if (!hasGroup(user, server, group)) {
      _logger.error("updateDefaultGroup: The group " + origGroupName +
        " is not assigned to the user " + userName +
        " on the server " + origServerName);
      throw new LocalizedException("ldap.group.not_assigned",
        new String[]{origGroupName, userName, origServerName});
    }

    //update default group in DB
    if (server.isEnterpriseServer()) {
      updateDefaultGroupInDB(connection, user, group);
    }

    //update default group in LDAP
    // Read more LDAP Server properties
    String groupsBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
    String defaultGroupRefAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexDefaultGroupRefAttrName");
    String groupNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexGroupNameAttrName");

    String groupDN = groupNameAttr + "=" + origGroupName + "," +
      groupsBaseDN;

    WmLdapEntry defaultGroup = new WmLdapEntry();
    defaultGroup.setDN(userDN);
    Vector vDefaultGroup = new Vector();
    vDefaultGroup.add(groupDN);

    // The default group reference is set to exactly one DN, replacing any earlier value.
    defaultGroup.put(defaultGroupRefAttr, vDefaultGroup);

    WmLdapModify.modify(_ctx, defaultGroup);

    if (_logger.isDebugEnabled()) {
      _logger.debug("updateDefaultGroup: Assigned " +
        origGroupName + " as default group for " +
        userName + " on " + origServerName);
    }
  }

  /**
   * Unassigns a group from a user in a data source.
   *
   * @param connection Database connection to use.
   * @param user       User to unassign the group from.
   * @param server     Data source where the assignment applies.
   * @param group      Group to unassign from the user.
   * @throws com.jalnorex.common.exception.LocalizedException If there is an error.
   */
  public synchronized void unassignGroup(Connection connection,
                                         WmUser user,
                                         WmServer server,
                                         WmGroup group)
    throws LocalizedException {
    if ((connection == null) ||
      (server == null) ||
      (user == null) ||
      (group == null)) {
      throw new IllegalArgumentException();
    }

    server.valid();
    user.valid();
    group.valid();

    // Verify that group is not Admin
    if (_ADMIN_GROUP.equals(group)) {
      _logger.error("unassignGroup: Admin group can only be unassigned" +
        " via roles");
      throw new LocalizedException("ldap.group.admin_group", group.getGroupName());
    }

    String origGroupName = group.getGroupName();
    String userName = user.getUserId();
    String origServerName = server.getServerName();

    // Get the server object from our own repository
    server = getServerByDataSource(origServerName);

    // Get the canonical group name
    group = getGroupInfo(origGroupName);

    // Make sure the group exists
    if (group == null) {
      _logger.error("unassignGroup: The group " + origGroupName +
        " is unknown. ");
      throw new LocalizedException("ldap.group.no_group", origGroupName);
    }

    // Check and make sure the user is not removing themselves from
    // the 'Everybody' group.
    if (_EVERYBODY_GROUP.equals(group)) {
      _logger.error("unassignGroup: Not allowed to remove user from group: " +
        _EVERYBODY_GROUP.getGroupName());
      throw new LocalizedException("ldap.group.unassign.everybodygroup",
        _EVERYBODY_GROUP.getGroupName());
    }

    // Do not allow default group to be unassigned
    WmGroup defaultGroup = getDefaultGroupByServerAndUser(server, user);
    if (group.equals(defaultGroup)) {
      _logger.error("unassignGroup: Not allowed to unassign default group: " +
        origGroupName);
      throw new LocalizedException("ldap.group.unassign.defaultgroup",
        origGroupName);
    }

    WmLdapEntry changes = new WmLdapEntry();

    // Read LDAP Server properties
    String userIdAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
    String serverNameAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String serversBaseDN =
      _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
    String userGroupSetAttr =
      _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");

    boolean removedGroup = false;
    if (server.isEnterpriseServer()) {
      unassignGroupInDB(connection, user, group);
      removedGroup = true;
      // A group the user defined is dropped from the database when this user was its only member;
      // system-defined groups are always kept. The member list is read after the user's membership
      // row has been deleted, so the comparison with this user depends on what
      // getUsersByServerAndGroup returns at that point.
      if (!group.getSystemDefined()) {
        WmUser[] userList = getUsersByServerAndGroup(server, group);
        if ((userList != null) && (userList.length == 1) &&
          (userName.equalsIgnoreCase(userList[0].getUserId()))) {
          deleteGroupFromDB(connection, group);
        }
      }
    }

    // Set the user's DN for the given user's data source
    changes.setDN(userIdAttr + "=" + userName + "," +
      "ou=Users," +
      serverNameAttr + "=" +
      origServerName + "," +
      serversBaseDN);
    // The new group set comes from the current LDAP membership with this group left out.
    changes.put(userGroupSetAttr,
      buildGroupSet(server, user, group, false));

    WmLdapModify.modify(_ctx, changes);

    if (_logger.isDebugEnabled()) {
      _logger.debug("unassignGroup: Unassigned " +
        origGroupName + " to " + userName +
        " on " + origServerName);
    }

    // The folder cache is refreshed only on enterprise servers, where the database membership
    // changed.
    if (removedGroup) {
      refreshFolderCacheForGroupsAndUsers();
    }
  }

  /**
   * Collects all inherited parent roles into the given set.
   *
   * @param role      Get ancestor parents for this role.
   * @param ancestors Set that receives the ancestor roles.
   * @throws com.jalnorex.common.exception.LocalizedException
   *          If there is an error.
   */
  private void getAncestors(WmRole role, Set ancestors)
    throws LocalizedException {
    WmRole[] roleList = getParentRoles(role.getRoleName());
    if (roleList != null) {
      for (int i = 0; i < roleList.length; i++) {
        WmRole parent = roleList[i];
        if (!ancestors.contains(parent)) {
          ancestors.add(parent);
          getAncestors(parent, ancestors);
        }
      }
    }
  }

  /**
   * Returns every role that could be made a child of role: all roles except its ancestors, its
   * current children and itself. The result is never null and may be empty. Excluding ancestors
   * prevents a cycle; for example, if A is the parent of B and B the parent of C, C cannot take A
   * or B as a child.
   */
  public WmRole[] getPossibleChildRoles(WmRole role)
    throws LocalizedException {
    if (role == null) {
      throw new IllegalArgumentException();
    }
    role.valid();

    // Make a set of the possible roles for the returned result.
    WmRole[] possibleRoles = new WmRole[0];
    Set allRoles = new HashSet();

    WmRole[] tempRoles = getRoles();

    // If there are not any roles defined then we cannot find a
    // child role, so return the empty set
    if (tempRoles == null) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getPossibleChildRoles: No roles are defined " +
          "in the system");
      }
      return possibleRoles;
    }

    // Create a set from the array of all of the roles
    for (int i = 0; i < tempRoles.length; i++) {
      allRoles.add(tempRoles[i]);
    }

    // Create a set containing all of an ancestor (parent) roles.
    Set ancestors = new HashSet();
    getAncestors(role, ancestors);

    // We must remove all of the ancestors from the set of all roles
    if (ancestors.size() > 0) {
      for (Iterator i = ancestors.iterator(); i.hasNext();) {
        allRoles.remove((WmRole) i.next());
      }
    }

    WmRoleHierarchy hier = getRoleHierarchy(role);
    if ((hier != null) && (hier.getChildren() != null)) {
      tempRoles = hier.getChildren();

      // Remove all of the children from the set
      for (int i = 0; i < tempRoles.length; i++) {
        allRoles.remove(tempRoles[i]);
      }
    }

    // Since a role cannot be a child role of itself, remove it from
    // the set
    allRoles.remove(role);

    if (allRoles.size() > 0) {
      possibleRoles = new WmRole[allRoles.size()];
      int index = 0;
      for (Iterator iterator = allRoles.iterator();
           iterator.hasNext();
           index++) {
        possibleRoles[index] = (WmRole) iterator.next();
        if (_logger.isDebugEnabled()) {
          _logger.debug("getPossibleChildRoles: " +
            possibleRoles[index]);
        }
      }
    }

    return possibleRoles;
  }

  private InitialLdapContext _ctx = null;
  private Properties _ldapProperties = null;
  private final Logger _logger = LogHelper.getLogger(getClass());
}
