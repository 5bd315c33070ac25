package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.sql.Connection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

public class WmLdapApi {
   
   private final Logger _logger = LogHelper.getLogger(getClass());
   private InitialLdapContext _ctx = null;
   private Properties _ldapProperties = null;
   
   /**
    * System defined group that can only be assigned or unassigned via roles
    */
   private static final WmGroup _ADMIN_GROUP = new WmGroup("Admin");
   
   private static final WmGroup _EVERYBODY_GROUP = new WmGroup("Everybody");
   
   public synchronized void assignGroup(Connection conn,
                                        WmUser user,
                                        WmServer server,
                                        WmGroup group)
      throws LocalizedException {
      final String _PROC = "assignGroup: ";
   
      if (conn == null || server == null || user == null || group == null) {
         throw new IllegalArgumentException();
      }
   
      server.valid();
      user.valid();
      group.valid();
      
      String groupName = group.getGroupName();
      String userId = user.getUserId();
      String serverName = server.getServerName();
   
      // Each group is compared with equals, so an already assigned group is rejected before any
      // database or LDAP change is made.
      WmGroup[] groups = getGroupsByServerAndUser(server, user);
      

      for (int i=0; i < groups.length; i++) {
         if (groups[i].equals(group)) {
            _logger.error(_PROC + "Group " + groupName + " is already associated with user " + 
               userId + " on server " + serverName);
            throw new LocalizedException("ldap.group.assign.already_exists",
               groupName, userId, serverName);
         }
      }
      
      // This check runs after the duplicate check, so an Admin group that is already assigned
      // reports "already exists" rather than the Admin rule.
      if (_ADMIN_GROUP.equals(group)) {
         _logger.error(_PROC + "Admin group can only be assigned via roles");
         throw new LocalizedException("ldap.group.admin_group", group.getGroupName());
      }
      
      // check to see if we have an 'Enterprise' server
      server = getServerByDataSource(serverName);
      
      WmGroup groupInfo = getGroupInfo(groupName);
      if (groupInfo == null) {
         _logger.error(_PROC + "The group " + groupName + " is unknown. ");
         throw new LocalizedException("ldap.group.no_group", groupName);
      }

	   // Attribute names and base DNs come from _ldapProperties on every call; a missing key
	   // yields null, and the DN below would then contain the text "null".
	   String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
	   String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
	   String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
	   String groupSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
	   
      // The user entry lives under the server entry, e.g.
      // userAttr=jdoe,ou=Users,serverAttr=PROD,<servers base DN>. The same layout is rebuilt in
      // updateDefaultGroup and unassignGroup, so all three must change together.
      String dn = jalnorexUserIdAttrName + "=" + userId  + 
         ",ou=Users," + 
         jalnorexServerNameAttrName + "=" + serverName + 
         "," + jalnorexServersBaseDN;
   
      if (!doesObjectExist(dn)) {
		  _logger.error(_PROC + "Unable assign group " + groupName + " to user " + userId + 
					 " because the user is not associated with the server " + serverName);  
		  throw new LocalizedException("ldap.group.assign.user_not_on_server",
					 groupName, userId, serverName);
      }

      boolean updatedGroupsInDB = false;
      
      // The database is written before LDAP. If the LDAP modify then fails, the database keeps the
      // new assignment and the folder cache is not refreshed.
      if (server.isEnterpriseServer()) {
         // add group to the database
         addGroupToDB(conn, group);
      
         // assign group to user in the database
         assignGroupInDB(conn, user, group);
         updatedGroupsInDB = true;
      }
      
	   WmLdapEntry le = new WmLdapEntry();
	
	   le.setDN(dn);
      // The group set attribute is replaced as a whole: every current group plus the new one, not
      // just an added value.
      le.put(groupSetAttrName, buildGroupSet(server, user, group, true));
	 
	   WmLdapModify.modify(_ctx, le);

	   if (_logger.isDebugEnabled()) {
		  _logger.debug(_PROC + "Assigned " + groupName + " to " + userId + " on " + serverName);
	   }
	
	   // The folder cache is refreshed only after both stores are updated, and only when the
	   // database changed, so refreshFolderCacheForGroupsAndUsers is never called for
	   // non-enterprise servers.
	   if (updatedGroupsInDB) {
         refreshFolderCacheForGroupsAndUsers();
      }
   }
   
   /**
    * Builds the full list of group DNs for the user's group set attribute. The named group is
    * always dropped from the current list and re-added only when addGroup is true. This gives add
    * and remove one code path, and a duplicate group is never written twice.
    */
   private Vector buildGroupSet(WmServer server,
                                WmUser user,
                                WmGroup group,
                                boolean addGroup) throws LocalizedException {
      // The groups are read again from LDAP here, so the result is the state at the time of the
      // call, not the list the caller already checked.
      WmGroup[] currentGroups = getGroupsByServerAndUser(server, user);
      String jalnorexGroupsBaseDN = _ldapProperties.
         getProperty("WmLdapApi.jalnorexGroupsBaseDN");
      String groupNameAttrName = _ldapProperties.
         getProperty("WmLdapApi.jalnorexGroupNameAttrName");
      String groupDN;
      Vector groupSet = new Vector();
      
      if (currentGroups != null) {
         for (int i=0; i<currentGroups.length; ++i) {
            if (!group.equals(currentGroups[i])) {
               // Each entry is a full DN, e.g. groupAttr=Sales,<groups base DN>, because the
               // attribute holds group object references, not plain names.
               groupDN = groupNameAttrName + "=" + currentGroups[i].getGroupName() + "," + jalnorexGroupsBaseDN;
               groupSet.add(groupDN);
            }
         }
      }
      
      if (addGroup) {
        groupDN = groupNameAttrName + "=" + group.getGroupName() + "," + 
			   jalnorexGroupsBaseDN;
        groupSet.add(groupDN);
      }
      
      return groupSet;
   }
   
   /**
    * updates the default group assigned to the user. updates the default group
    * in the database (for an enterprise server) as well as in the LDAP database.<p>
    * 
    * Pre-condition
    *  1. The user should be associated with the server
    *  2. the group should exist in the LDAP DB
    *  3. The group should be assigned to the user on the server
    * 
    * @param conn database connection
    * @param user user to update the default group for
    * @param server server on which the user is created
    * @param group group to make the default group of the user
    * @throws LocalizedException
    */
   public synchronized void updateDefaultGroup(Connection conn, WmUser user, WmServer server,
      WmGroup group) throws LocalizedException {
   
      // Unlike assignGroup and unassignGroup, there is no null check or valid() call here. A null
      // argument fails with a NullPointerException on the lines below.
      final String _PROC = "updateDefaultGroup: ";
      String groupName = group.getGroupName();
      String userId = user.getUserId();
      String serverName = server.getServerName();

      // check to see if we have an enterprise server
      server = getServerByDataSource(serverName);
      
      String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
      String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
      String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
   
      String dn = jalnorexUserIdAttrName + "=" + userId  + 
         ",ou=Users," + 
         jalnorexServerNameAttrName + "=" + serverName + 
         "," + jalnorexServersBaseDN;
        
      if (!doesObjectExist(dn)) {
           _logger.error(_PROC + "Unable assign group " + groupName + " to user " + 
              userId + " because the user is not associated with the server " + serverName);  
           throw new LocalizedException("ldap.group.assign.user_not_on_server",
              groupName, userId, serverName);
      }
      
      // The caller's group is replaced by the stored group info. An unknown name fails here,
      // before any write.
      group = getGroupInfo(groupName);
      if (group == null) {
         _logger.error(_PROC + "The group " + groupName + " is unknown. ");
         throw new LocalizedException("ldap.group.no_group", groupName);
      }
      
      // make sure the group has been assigned to the user
      if (!hasGroup(user, server, group)) {
         _logger.error(_PROC + "The group " + groupName + " is not assigned to the user " +
            userId + " on the server " + serverName);
         throw new LocalizedException("ldap.group.not_assigned", groupName,
            userId, serverName);
      }
   
      if (server.isEnterpriseServer()) {
         // update default group in the database
         updateDefaultGroupInDB(conn, user, group);
      }
      
      /*
         Update the default group in LDAP
         The default group attribute needs a fully qualified group object name rather
         than just a simple name. Therefore, a group object name needs to be constructed.
      */
      String jalnorexGroupsBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
      String defaultGroupAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDefaultGroupRefAttrName");
      String groupNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupNameAttrName");
   
      String groupDN = groupNameAttrName + "=" + groupName + "," + jalnorexGroupsBaseDN;
   
      WmLdapEntry le = new WmLdapEntry();
   
      le.setDN(dn);
      Vector vl = new Vector();
      vl.add(groupDN);
      // The default group attribute gets a single value, so it replaces any earlier default rather
      // than adding to it.
      le.put(defaultGroupAttrName, vl);
   
      WmLdapModify.modify(_ctx, le);

      if (_logger.isDebugEnabled()) {
         _logger.debug(_PROC + "Assigned " + groupName + " as default group for " + 
            userId + " on " + serverName); 
      }
   }

   /**
    * Unassigns a group from a user.<p>
    * Does the following:
    *  <ol>
    *  <li> removes the group from the user in the database (enterprise server only)
    *  <li> if the group is not system defined and this user is its only user on the
    *    server, deletes the group from the database
    *  <li> removes the group from the user's group set in the LDAP database
    *  </ol>
    * 
    * @param conn database connection
    * @param user user to unassign group from
    * @param server server on which the user has been assigned
    * @param group group to unassign
    * @throws LocalizedException
    */
   public synchronized void unassignGroup(Connection conn,
                                          WmUser user,
                                          WmServer server,
                                          WmGroup group)
      throws LocalizedException {
      final String _PROC = "unassignGroup: ";
   
      if (conn == null || server == null || user == null || group == null) {
         throw new IllegalArgumentException();
      }
   
      server.valid();  
      user.valid();
      group.valid();
      
      // Admin is checked against the caller's group before the lookup. Everybody is checked after
      // the lookup, against the stored group.
      if (_ADMIN_GROUP.equals(group)) {
         _logger.error(_PROC + 
            "Admin group can only be unassigned via roles");
         throw new LocalizedException("ldap.group.admin_group", group.getGroupName());
      }
   
      String groupName = group.getGroupName();
      String userId = user.getUserId();
      String serverName = server.getServerName();

      // check to see if we have an 'Enterprise' server
      server = getServerByDataSource(serverName);
   
      group = getGroupInfo(groupName);
      if (group == null) {
         _logger.error(_PROC + "The group " + groupName + " is unknown. ");
         throw new LocalizedException("ldap.group.no_group", groupName);
      }
      
      if (_EVERYBODY_GROUP.equals(group)) {
         _logger.error(_PROC + "Not allowed to remove user from group: " + 
            _EVERYBODY_GROUP.getGroupName());
         throw new LocalizedException("ldap.group.unassign.everybodygroup", 
            _EVERYBODY_GROUP.getGroupName());
      }
      
      WmGroup defaultGroup = getDefaultGroupByServerAndUser(server, user);
      // The default group cannot be removed; updateDefaultGroup must point the user at another
      // group first.
      if (group.equals(defaultGroup)) {
         _logger.error(_PROC + "Not allowed to unassign default group: " + groupName);
         throw new LocalizedException("ldap.group.unassign.defaultgroup", groupName);
      }
   
      WmLdapEntry le = new WmLdapEntry();

      String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
      String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
      String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
      String groupSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");

      boolean updatedGroupsInDB = false;
   
      // remove group assignment from the database for user
      if (server.isEnterpriseServer()) {
         unassignGroupInDB(conn, user, group);
         updatedGroupsInDB = true;
         
         // A group that is not system defined is deleted from the database when this user is its
         // only member on the server. The member list is read from LDAP, which still holds the
         // user at this point, so a count of one means this user alone.
         if (!group.getSystemDefined()) {
            WmUser[] users = getUsersByServerAndGroup(server, group);
            // The user id is compared ignoring case, so ids differing only in case count as the
            // same user.
            if (users != null && users.length == 1 &&
               userId.equalsIgnoreCase(users[0].getUserId())) {
               // delete group from the database
               deleteGroupFromDB(conn, group);
            }
         }
      }
      
      String dn = jalnorexUserIdAttrName + "=" + userId  + 
               ",ou=Users," + 
               jalnorexServerNameAttrName + "=" + serverName + 
               "," + jalnorexServersBaseDN;
   
      le.setDN(dn);
      // Passing false writes the current set without this group. If the group was not in the set,
      // the attribute is rewritten unchanged.
      le.put(groupSetAttrName, buildGroupSet(server, user, group, false));
   
      /*
         Unassign group from user
      */
	   WmLdapModify.modify(_ctx, le);
   
      if (_logger.isDebugEnabled()) {
         _logger.debug(_PROC + "Unassigned " + groupName + " to " + 
            userId + " on " + serverName); 
      }

	   if (updatedGroupsInDB) {
         refreshFolderCacheForGroupsAndUsers();
      }
   }
   
   /**
    * populates a set with all the ancestors of a given role
    */
   private void getAncestors(WmRole role, Set ancestors)
      throws LocalizedException {
      WmRole[]	parents = getParentRoles(role.getRoleName());
      
      if (parents != null) {
         for (int i=0; i<parents.length; ++i) {
            WmRole parent = parents[i];
            if (!ancestors.contains(parent)) {
               ancestors.add(parent);
               getAncestors(parent, ancestors);
            }
         }
      }
   }

   /**
    * returns a list of all roles that can be assigned to a role as a
    * sub-role: all roles except the role itself, its ancestors and its
    * current children. returns an array with 0 entries if no roles could be
    * found.<p>
    * 
    * @param role role to find the possible sub-roles for
    * @return the roles that can be assigned to the role as a sub-role
    * @throws IllegalArgumentException if role is null
    * @throws LocalizedException
    */
   public WmRole[] getPossibleChildRoles(WmRole role)
      throws LocalizedException {
   
      final String _PROC = "getPossibleChildRoles: ";
      if (role == null) throw new IllegalArgumentException();

      role.valid();

      WmRole[] possibleChildren = new WmRole[0];

      WmRole[] allRoles = getRoles();
      if (allRoles == null) {
         if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "No roles are defined in the system");
         }
         return possibleChildren;
      }

      // A role may not become a child of itself, of any ancestor (that would make a cycle), or of
      // a role it is already under, so those are taken out of the set of all roles.
      Set roleSet = new HashSet();

      for (int i=0; i<allRoles.length; ++i) {
         roleSet.add(allRoles[i]);
      }

      Set ancestors = new HashSet();
      getAncestors(role, ancestors);

      if (ancestors.size() > 0) {
         Iterator ancestorIterator = ancestors.iterator();

         while (ancestorIterator.hasNext()) {
	         WmRole ancestor = (WmRole)ancestorIterator.next();
            roleSet.remove(ancestor);
         }
      }

      WmRoleHierarchy rh = getRoleHierarchy(role);

      if ((rh != null) && (rh.getChildren() != null)) {
         WmRole[] children = rh.getChildren();

         for (int i=0; i<children.length; ++i) {
            roleSet.remove(children[i]);
         }
      }

      roleSet.remove(role);

      // The order of the result follows HashSet iteration and is not stable. With no candidates
      // left, the empty array from above is returned.
      if (roleSet.size() > 0) {
         possibleChildren = new WmRole[roleSet.size()];
         int i = 0;
         Iterator	roleIterator = roleSet.iterator();
         while (roleIterator.hasNext()) {
	         possibleChildren[i] = (WmRole)roleIterator.next();
            if (_logger.isDebugEnabled()) {
               _logger.debug(_PROC + possibleChildren[i]);
            }
	         i++;
         }
      }

      return possibleChildren;
   }

   /**
    * returns the datasource object for a given source name, or null if
    * no datasource by that name is found.<p>
    * 
    * @param dataSourceKey
    * @return null if no datasource by that name is found
    * @throws LocalizedException
    */
   public WmDataSourceValue getDataSource(WmDataSourcePk dataSourceKey)
      throws LocalizedException {
      
      final String _PROC = "getDataSource: ";
   
      if (dataSourceKey == null) throw new IllegalArgumentException();
      
      WmDataSourceValue dsv = null;
      
      // get the server of the datasource and its services:
      //  the fx service port
      //  the WmPM servlet admin port
   
      WmDataSource ds = getDataSourceInfo(dataSourceKey.getName());
      
      if (ds == null) {
        return dsv;
      }
   
      // The reported modify time is the latest of the datasource, its server, its system and all
      // its services. A null time is always replaced by the next one, even if that one is also
      // null.
      Date	modifyTime = ds.getModifyTime();
      
      dsv = new WmDataSourceValue();
      dsv.setName(ds.getDataSourceName());
      dsv.setJDBCUrl(ds.getJDBCUrl());
      dsv.setDbUser(ds.getDbUser());
      dsv.setDbPassword(ds.getDbPassword());
      dsv.setDescription(ds.getDescription());
   
      WmServer server = getServerByDataSource(ds.getDataSourceName());
      // getServerByDataSource is assumed to return a server. A datasource whose server cannot be
      // found fails here with a NullPointerException.
      dsv.setEnterpriseServer(server.isEnterpriseServer());
      dsv.setHostName(server.getSystem());
    
      if ((modifyTime == null) || ((server.getModifyTime() != null) &&
          modifyTime.before(server.getModifyTime()))) {
         modifyTime = server.getModifyTime();
      }
         
      WmSystem system = getSystemByName(server.getSystem());
   
      if (system != null) {
         if ((modifyTime == null) || ((system.getModifyTime() != null) &&
            modifyTime.before(system.getModifyTime()))) {
            modifyTime = system.getModifyTime();
         }
      }
   
      WmService[] services = getServicesByServer(server);
   
      if ((services != null) && (services.length > 0)) {
         for (int i=0; i<services.length; ++i) {
            WmService service = services[i];
   
            if ((modifyTime == null) || ((service.getModifyTime() != null) && 
                modifyTime.before(service.getModifyTime()))) {
               modifyTime = service.getModifyTime();
            }
   
            // A service that is both an fx and an admin port counts only as fx. When several
            // services match, the last one wins.
            if (service.isFxPort()) {
               dsv.setFxDsPort(service.getServicePort());
            } else if (service.isAdminPort()) {
               dsv.setWmpmAdminPort(service.getServicePort());
            }
         }
      }
   
      dsv.setModifyTime(modifyTime);
      return dsv;
   }
   
   /**
    * This method adds a data source entry to the LDAP database.
    *
    * @param ds source to add
    * @throws LocalizedException
    */
   private void addDataSource(WmDataSource ds)
      throws LocalizedException {
      final String _PROC = "addDataSource(WmDataSource): ";
      // form all the attributes to be passed
      String dataSourceAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
      String className = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
      String dbNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDBNameAttrName");
      String dbUserAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSUsernameAttrName");
      String dbPasswordAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSPasswordAttrName");
      String driverTypeAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDriverTypeAttrName");
      String servicePortAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServicePortAttrName");
      String subProtocolAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSubProtocolAttrName");
      String hostNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
      String systemAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
      String descriptionAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSDescriptionAttrName");
      String systemsBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");
   
      WmLdapEntry le = new WmLdapEntry();
   
      Vector v;
   
      String dn = dataSourceAttrName + "=" + ds.getDataSourceName() +
         "," + _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
      le.setDN(dn);
   
      /* dbName */
      v = new Vector();
      v.add(ds.getDbName());
   
      le.put(dbNameAttrName, v);
      
      /* dbUser */
      v = new Vector();
      v.add(ds.getDbUser());
   
      le.put(dbUserAttrName, v);
      
      /* dbPassword */
      v = new Vector();
      v.add(ds.getDbPassword());
   
      le.put(dbPasswordAttrName, v);
      
      
      /* driverType */
      v = new Vector();
      v.add(ds.getDriverType());
   
      le.put(driverTypeAttrName, v);
   
      /* servicePort */
      v = new Vector();
      v.add(ds.getServicePort());
   
      le.put(servicePortAttrName, v);
   
      /* subProtocol */
      v = new Vector();
      v.add(ds.getSubProtocol());
   
      le.put(subProtocolAttrName, v);
      
      /* description */
      if (ds.getDescription() != null) {
         v = new Vector();
         v.add(ds.getDescription());
      
         le.put(descriptionAttrName, v);
      }
   
      /* System reference */
      v = new Vector();
      // The host name must name an existing system entry. Its full DN is stored as the reference,
      // so a data source never points at a missing system.
      String systemRef = systemAttrName + "=" + ds.getHostName() + 
                         "," + systemsBaseDN;
      if (doesObjectExist(systemRef)) {
         v.add(systemRef);
         le.put(hostNameAttrName, v);
      }
      else 
      {
		_logger.error(_PROC + "Failed to add datasource. Nonexistent system reference " + ds.getHostName());
        throw new LocalizedException("ldap.datasource.add.no_system",
                                     ds.getDataSourceName(), ds.getHostName());   
      }
      
      // The object has the classes top and the configured data source class
      Vector objectClassList = new Vector();
      objectClassList.add("top");
      objectClassList.add(className);
      le.put("objectClass", objectClassList);
         
      WmLdapAdd.add(_ctx, le);
   
      if (_logger.isDebugEnabled()) {
         _logger.debug(_PROC + "Complete for " + ds.getDataSourceName());
      }
   }
}
