package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;
import org.jboss.security.SimplePrincipal;

/**
 * Reads and writes user, server, group and role entries in ldap through one shared context. The
 * mutating methods are synchronized on the instance, so calls that share _ctx never interleave
 * their lookups and writes.
 */
public class WmLdapApi {

  private final Logger _logger = LogHelper.getLogger(getClass());
  private InitialLdapContext _ctx = null;
  private Properties _ldapProperties = null;


/**
 * Deleting a user from ldap will delete all its associations
 * (associations with dataSource/dns(=server)).
 * Other associations like role/group must have been deleted
 * before calling this method
 */

  public synchronized void deleteInetUser(WmInetUser inetUser, String currentUserName)
    throws LocalizedException {
    if (inetUser == null || currentUserName == null) {
      throw new IllegalArgumentException();
    }
    inetUser.valid();

    WmUser user = getUserForInetUser(inetUser);

    // check if trying to delete yourself
    if (currentUserName.equalsIgnoreCase(inetUser.getUserId())) {
      LocalizedMessage errMsg = new LocalizedMessage("ldap.user.delete.yourself",
                                                     currentUserName);
      _logger.error("deleteInetUser: " + errMsg.getMessage());
      throw new LocalizedException(errMsg);
    }

    if (user != null) {
      WmUserData[] serverAssociations = getUserData(user);
      if (serverAssociations != null) {
        // Check if user is trying to delete a user that
        // has associated enterprise servers
        WmServer definedServer = null;
        // Every association is checked in this first pass before any is deleted. One enterprise
        // server makes the method throw with nothing removed yet.
        WmServer[] definedServers = new WmServer[serverAssociations.length];
        for (int i=0; i < serverAssociations.length; i++) {
          String datasource = serverAssociations[i].getServer();
          definedServer = getServerByDataSource(datasource);
          if (definedServer.isEnterpriseServer()) {
            LocalizedMessage errMsg = new LocalizedMessage("ldap.inetuser.delete.has_server",
                                                           inetUser.getUserId(),
                                                           datasource);
            _logger.error("deleteInetUser: " + errMsg.getMessage());
            throw new LocalizedException(errMsg);
          }
          definedServers[i] = definedServer;
        }
        // No enterprise server associations, so delete the remaining server associations
        for (int i=0; i < definedServers.length; ++i) {
          // Runs only after the check loop finished without throwing, so every entry of
          // definedServers is set by now.
          deleteServerUserAssociation(null, definedServers[i], user, currentUserName);
        }
      }
      // deleteUser refuses a user that still has server associations, so this call must come after
      // the loop above removed them.
      deleteUser(user);
    }

    // lastly delete the main user entry
    String baseDN = _ldapProperties.getProperty("WmLdapApi.inetUserDNPrefix");
    String baseDNPrefix = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
    String RDN = inetUser.getUserId();
    String DN = null;

    // The DN is prefix + userId + "," + base. For example, with prefix "uid=", id "jsmith" and
    // base "ou=people" it is "uid=jsmith,ou=people".
    DN = baseDN + RDN + "," + baseDNPrefix;
    WmLdapDelete.delete(_ctx, DN);

    if (_logger.isDebugEnabled()) {
      _logger.debug("deleteInetUser: Complete for " + inetUser.getUserId());
    }
  }

  /**
   * Flushes the JBoss authentication cache entry of the given user
   * and drops the ldap connection saved for that user.
   */
  public static void flushAuthenticationCache(String userName, Logger logger) {
    if (userName == null || logger == null) {
      throw new IllegalArgumentException();
    }

    try {
      // The signature strings must match the parameter types of the MBean operation, or the invoke
      // fails. "wmLdap" names the security domain whose cache entry is flushed.
      getMBeanServer().invoke(
        new ObjectName("jboss.security:service=JaasSecurityManager"),
        "flushAuthenticationCache",
        new Object[]{ "wmLdap", new SimplePrincipal(userName) },
        new String[]{ "java.lang.String", "java.security.Principal" }
      );
      // also drop the connection saved for binding as this user
      WmUserLdapConnMap.saveConnection(userName, null);

      logger.info("flushAuthenticationCache: complete for " + userName);
    } catch (Exception ex) {
      logger.error("flushAuthenticationCache: " + ex.getMessage());
    }
  }

  /**
   * Returns the number of principals in the JBoss authentication cache.
   */
  public static int currentUserCount(Logger logger) {

    // Stays -1 when the invoke or the cast fails, so callers can tell an error apart from an empty
    // cache, which gives 0.
    int returnValue = -1;  // If Negative means error was encountered
    try {

      List ret_value = (List)getMBeanServer().invoke(
        new ObjectName("jboss.security:service=JaasSecurityManager"),
        "getAuthenticationCachePrincipals",
        new Object[]{ "wmLdap" },
        new String[]{ "java.lang.String" }
      );
      returnValue = ret_value.size();

    } catch (Exception ex) {
      logger.error("currentUserCount: " + ex.getMessage());
    }

    return returnValue;
  }

  private static MBeanServer getMBeanServer() {
    MBeanServer found = null;
    List servers = MBeanServerFactory.findMBeanServer(null);
    // Each failure case throws IllegalStateException. The callers above catch it as an Exception
    // and log it.
    if (servers.size() == 0) {
      throw new IllegalStateException("No MBeanServer was found");
    }

    // Return the first MBeanServer with a domain name of jboss
    Iterator i = servers.iterator();
    while (i.hasNext()) {
      MBeanServer server = (MBeanServer) i.next();
      // The first server whose default domain is exactly "jboss" wins. Servers in any other domain
      // are skipped.
      if ("jboss".equals(server.getDefaultDomain())) {
        found = server;
        break;
      }
    }
    if (found == null) {
      throw new IllegalStateException("JBoss MBeanServer was not found");
    }

    return found;
  }

/**
 * Updates the ldap entry of an existing inet user. If a password is given,
 * the authentication cache of the user is flushed.
 */
  public synchronized void modifyInetUser(WmInetUser inetUser)
    throws LocalizedException {
    if ( inetUser == null) {
      throw new IllegalArgumentException();
    }

    inetUser.valid();

    String userName = inetUser.getUserId();
    WmInetUser origInetUser = getInetUserInfo(userName);

    if (origInetUser == null) {
      _logger.error("modifyInetUserUnable to find inet user "+userName);
      throw new LocalizedException("ldap.inetuser.not_found", userName);
    }

    WmLdapEntry entry = prepareLdapEntryForInetUser(inetUser, origInetUser);

    WmLdapModify.modify(_ctx, entry);
    if (_logger.isDebugEnabled()) {
      _logger.debug("modifyInetUserComplete for " + userName);
    }

    String password = inetUser.getPassword();
    // A null or empty password means no password change, so cached logins stay valid.
    if (password != null && password.length() > 0) {
      flushAuthenticationCache(userName, _logger);
    }

  }

  /**
   * Changes only the password attribute of an existing inet user and then flushes that user's
   * authentication cache.
   */
  public synchronized void modifyUserPassword(WmInetUser inetUser)
    throws LocalizedException {

    if ( inetUser == null) {
      throw new IllegalArgumentException();
    }

    inetUser.valid();

    String userName = inetUser.getUserId();
    WmInetUser origInetUser = getInetUserInfo(userName);

    if (origInetUser == null) {
      _logger.error("modifyUserPasswordUnable to find inet user "+userName);
      throw new LocalizedException("ldap.inetuser.not_found", userName);
    }

    WmLdapEntry entry = prepareLdapEntryForInetUser(inetUser, origInetUser);
    // weed out all the attrs from the ldapentry
    // except the userPassword attribute

    HashMap attributes = new HashMap();
    Enumeration keys = entry.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      Vector values = (Vector)entry.get(key);
      if ("userPassword".equals(key)){
        attributes.put(key, values);
        break;
      }
    }
    WmLdapModify.modify(_ctx, entry.getDN(), attributes);
    // the jboss cache is flushed only after a successful update
    flushAuthenticationCache(userName, _logger);

    if (_logger.isDebugEnabled()) {
      _logger.debug("modifyUserPasswordComplete for " + userName);
    }

  }


/**
 * Deletes the user entry. Fails if the user still has roles, groups
 * or server associations.
 */

  public synchronized void deleteUser(WmUser user) throws LocalizedException {

    if ( user == null) {
      throw new IllegalArgumentException();
    }

    user.valid();

    // The checks run in this order: roles, then groups, then servers. The first one that finds
    // associations decides the error key. Null or empty arrays count as no associations.
    WmRole[] associatedRoles = getRolesByUser(user);
    if (associatedRoles != null && associatedRoles.length > 0) {
      _logger.error("deleteUser: Unable to delete user "+user.getUserId()+
                    " because it has roles defined");
      throw new LocalizedException("ldap.user.delete.has_roles", user.getUserId());
    }

   WmGroup[] associatedGroups = getGroupsByUser(user);
   if (associatedGroups != null && associatedGroups.length > 0) {
     _logger.error("deleteUser: Unable to delete user "+user.getUserId()+
                   " because it has groups defined");
     throw new LocalizedException("ldap.user.delete.has_groups", user.getUserId());
   }

   WmUserData[] associatedServers = getUserData(user);
   if (associatedServers != null && associatedServers.length > 0) {
     _logger.error("deleteUser: Unable to delete user "+user.getUserId()+
                   " because it is associated with a server");
     throw new LocalizedException("ldap.user.delete.has_server", user.getUserId());
   }


    String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexUserDNPrefix");
    String baseDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");
    String RDN = user.getUserId();
    String DN = null;

    DN = baseDN + RDN + "," + baseDNPrefix;
    WmLdapDelete.delete(_ctx, DN);

    if (_logger.isDebugEnabled()) {
      _logger.debug("deleteUser: Complete for " + user.getUserId());
    }
  }




  /**
   * Adds a server entry with its type, an optional system reference and its object classes, then
   * creates the user associations for it.
   */
  private synchronized void addServer(WmServer server) throws LocalizedException {

   if ( server == null) {
      throw new IllegalArgumentException();
    }

    server.valid();

    String DatasourceName = server.getServerName();
    String ServerType = server.getServerType();
    String parentSystem = server.getSystem();

    WmLdapEntry entry = new WmLdapEntry();
    String objectClass = null;

    String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServerDNPrefix");
    String baseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
    String serverTypeDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
    String systemRefDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
    String systemRDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
    String systemBaseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");

    String RDN = DatasourceName;
    String DN = null;

    String COMMA = ",";
    DN = baseDN + RDN + COMMA + baseSuffix;
    entry.setDN(DN);

    Vector vals = new Vector();
    vals.add(ServerType);
    entry.put(serverTypeDN, vals);

    if (parentSystem != null) {
      vals = new Vector();
      // The system reference is a full DN. For example, attribute name "cn", system "sysA" and
      // base "ou=systems" give "cn=sysA,ou=systems".
      String parentSysDN = systemRDN + "=" + parentSystem + COMMA + systemBaseSuffix;

      // the referenced system entry must exist
      if (!doesObjectExist(parentSysDN)) {
        _logger.error("addServer: Failed to add server. Nonexistent system reference " + parentSystem);
        throw new LocalizedException("ldap.datasource.add.no_system", DatasourceName, parentSystem);
      }

      vals.add(parentSysDN);
      entry.put(systemRefDN, vals);
    }

    vals = new Vector();
    vals.add(new String("top"));
    objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");
    vals.add(new String(objectClass));
    entry.put("objectClass", vals);

    WmLdapAdd.add(_ctx, entry);
    // The associations are created only after the server entry exists.
    createUsersServerAssociation(server);

    if (_logger.isDebugEnabled()) {
      _logger.debug("addServer: Complete for " + DatasourceName);
    }
  }


  /**
   * Writes only the attributes that differ from the stored server. A null type or null system
   * keeps the stored value.
   */
  private synchronized void updateServer(WmServer server) throws LocalizedException {

    if ( server == null) {
      throw new IllegalArgumentException();
    }

    server.valid();

    String DatasourceName = server.getServerName();
    String ServerType = server.getServerType();
    String newParentSystem = server.getSystem();

    // Need to check if the server exists before proceeding further
    WmServer existingServer = getServerByDataSource(DatasourceName);
    if (existingServer == null) {
      _logger.error("updateServer: No servers refer to the datasource  "+DatasourceName);
      throw new LocalizedException("ldap.datasource.no_server", DatasourceName);
    }

    WmLdapEntry entry = new WmLdapEntry();
    String objectClass = null;

    String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServerDNPrefix");
    String baseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
    String serverTypeDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
    String systemRefDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
    String systemRDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
    String systemBaseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");

    String RDN = DatasourceName;
    String DN = null;

    String COMMA = ",";
    DN = baseDN + RDN + COMMA + baseSuffix;
    entry.setDN(DN);

    Vector vals = null;
    boolean updatesFound = false;

    // A type equal to the stored one is not treated as a change.
    if (ServerType != null && !ServerType.equals(existingServer.getServerType())) {
      vals = new Vector();
      vals.add(ServerType);
      entry.put(serverTypeDN, vals);
      updatesFound = true;
    }

    // check if server is being moved from one system to another
    if (newParentSystem != null && !newParentSystem.equals(existingServer.getSystem())) {
      String parentSysDN = systemRDN + "=" + newParentSystem + COMMA + systemBaseSuffix;
      // the referenced system entry must exist
      if (!doesObjectExist(parentSysDN)) {
        _logger.error("updateServer: Failed to modify server. Nonexistent system reference " + newParentSystem);
        throw new LocalizedException("ldap.datasource.modify.no_system", DatasourceName, newParentSystem);
      }

      vals = new Vector();
      vals.add(parentSysDN);
      entry.put(systemRefDN, vals);
      updatesFound = true;
    }

    // objectClass is always put into the entry, but it is sent only when updatesFound is true.
    // objectClass alone never triggers a modify.
    vals = new Vector();
    vals.add(new String("top"));
    objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");
    vals.add(new String(objectClass));
    entry.put("objectClass", vals);

    if (updatesFound) {
      WmLdapModify.modify(_ctx, entry);
      if (_logger.isDebugEnabled()) {
        _logger.debug("updateServer: Complete for " + DatasourceName);
      }
    } else {
      if (_logger.isDebugEnabled()) {
        _logger.debug("updateServer: No attributes changed for server: " + DatasourceName);
      }
    }
  }

  /**
   * Deletes a server that has no services(=ports) associated with it,
   * together with its user associations.
   */
  private synchronized void deleteServer(WmServer server) throws LocalizedException {

   if ( server == null) {
      throw new IllegalArgumentException();
    }

    server.valid();

    /**
     * check for associations with services
     */
    WmService[] associatedServices = getServicesByServer(server);
    if (associatedServices != null && associatedServices.length > 0) {
      _logger.error("deleteServer: The server "+server+
                    " is associated with certain services(=ports)");
      throw new LocalizedException("ldap.server.delete.has_services", server);
    }

    // The user associations go before the server entry itself, so that no association is left
    // pointing at a deleted server.
    deleteUsersServerAssociation(server);

    String datasourceName = server.getServerName();
    String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServerDNPrefix");
    String baseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
    String RDN = datasourceName;
    String COMMA = ",";
    String DN = null;

    DN = baseDN + RDN + COMMA + baseSuffix;

    WmLdapDelete.delete(_ctx, DN);

    if (_logger.isDebugEnabled()) {
      _logger.debug("deleteServer: Complete for " + datasourceName);
    }

    return;

  }


  /**
   * Adds a user-created group. It is always marked as not system defined, so deleteGroup may
   * remove it later.
   */
  public synchronized void addGroup(WmGroup group) throws LocalizedException {

   if ( group == null) {
      throw new IllegalArgumentException();
    }

    group.valid();

    String groupName = group.getGroupName();
    WmLdapEntry entry = new WmLdapEntry();
    String DN = null;

    String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");
    String baseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
    String sysDefinedDN = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

    String RDN1 = groupName;

    String COMMA = ",";

    DN = baseDN + RDN1 + COMMA +  baseSuffix;
    entry.setDN(DN);

    Vector vals = new Vector();
    vals.add("NO"); // not system defined
    entry.put(sysDefinedDN, vals);

    vals = new Vector();
    vals.add(new String("top"));
    String objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupClassName");
    vals.add(new String(objectClass));
    entry.put("objectClass", vals);

    WmLdapAdd.add(_ctx, entry);
    if (_logger.isDebugEnabled()) {
      _logger.debug("addGroup: Complete for " + groupName);
    }

  }

  /**
   * Deletes a group only if it exists in ldap, is not system defined and has no users.
   */
  public synchronized void deleteGroup(WmGroup group) throws LocalizedException {

   if ( group == null) {
      throw new IllegalArgumentException();
    }

    group.valid();

    // make sure it is not a system defined group then proceed
    String groupName = group.getGroupName();
    WmGroup groupInfo = getGroup(groupName);
    if (groupInfo == null) {
      _logger.error("deleteGroup: Unable to find group in ldap: "+groupName);
      throw new LocalizedException("ldap.group.no_group", groupName);
    }
    // The flag is read from the stored entry, not from the argument, so a caller cannot bypass it.
    if (groupInfo.getSystemDefined()) {
      _logger.error("deleteGroup: Not allowed to delete a system defined group: "+groupName);
      throw new LocalizedException("ldap.group.delete.system_defined", groupName);
    }

    WmUser[] usersInGrp = getUsersByGroup(groupInfo);
    if (usersInGrp != null && usersInGrp.length > 0) {
      _logger.error("deleteGroup: The group "+groupName+" is associated with users");
      throw new LocalizedException("ldap.group.delete.has_users", groupName);
    }

    String DN = null;

    String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");
    String baseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

    String RDN1 = groupName;
    String COMMA = ",";

    DN = baseDN + RDN1 + COMMA +  baseSuffix;

    WmLdapDelete.delete(_ctx, DN);

    if (_logger.isDebugEnabled()) {
      _logger.debug("deleteGroup: Complete for " + groupName);
    }

  } // end of deleteGroup method

/**
 * Adds the parent role of the hierarchy; its children and privileges
 * must already exist in ldap.
 */
  public synchronized void addRole(WmRoleHierarchy roleHier) throws LocalizedException {
    if (roleHier == null) {
      throw new IllegalArgumentException();
    }

    roleHier.valid();

    WmRole parent = roleHier.getParent();
    String roleName = parent.getRoleName();

    WmLdapEntry entry = new WmLdapEntry();
    String DN = null;

    String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
    String privBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDNPrefix");
    String baseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
    String privBaseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");
    String sysDefinedDN = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
    String roleNameDispDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
    String roleDescDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");

    String RDN1 = roleName;
    String COMMA = ",";

    DN = baseDN + RDN1 + COMMA +  baseSuffix;
    entry.setDN(DN);

    Vector vals = new Vector();
    vals.add("NO"); // not system defined
    entry.put(sysDefinedDN, vals);

    String roleDisplayName = parent.getDisplayName();
    // A null or empty display name falls back to the role name, so the attribute is always
    // written.
    if (roleDisplayName == null || roleDisplayName.length() == 0) {
      roleDisplayName = roleName;
    }
    vals = new Vector();
    vals.add(roleDisplayName);
    entry.put(roleNameDispDN, vals);

    String roleDescription = parent.getDescription();
    // The description attribute is omitted entirely when it is empty.
    if (roleDescription != null && roleDescription.length() > 0) {
      vals = new Vector();
      vals.add(roleDescription);
      entry.put(roleDescDN, vals);
    }

    WmRole[] children = roleHier.getChildren();
    WmPrivilege[] privGrants = roleHier.getPrivileges();

    // Child roles and privileges share the single jalnorexRoleSet attribute as full DNs. The
    // attribute is written only when at least one of the two arrays is non-null.
    if (children != null || privGrants != null) {
      vals = new Vector();
      if (children != null) {
        for (int i=0; i < children.length; ++i) {
          String roleInfo = children[i].getRoleName();
          // Each child and each privilege must already exist. The checks run before the add, so a
          // missing one leaves ldap unchanged.
          WmRole childInfo = getRoleInfo(roleInfo);
          if (childInfo == null) {
            _logger.error("addRole: " +
                          "Unable to add role because child "+roleInfo+" does not exist");
            throw new LocalizedException("ldap.rolehierarchy.add.no_child",
                                         roleName, roleInfo);
          }
          vals.add(baseDN + roleInfo+ COMMA + baseSuffix);
        }
      }
      if (privGrants != null) {
        for (int i=0; i < privGrants.length; ++i) {
          String priv = privGrants[i].getPrivilegeType();
          WmPrivilege privInfo = getPrivilegeInfo(priv);
          if (privInfo == null) {
            _logger.error("addRole: " +
                          "Unable to add role because privilege "+priv+" does not exist");
            throw new LocalizedException("ldap.rolehierarchy.add.no_privilege",
                                         roleName, priv);
          }

          vals.add(privBaseDN + priv + COMMA + privBaseSuffix);
        }
      }
      entry.put("jalnorexRoleSet", vals);
    }

    vals = new Vector();
    vals.add(new String("top"));
    String objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleClassName");
    vals.add(new String(objectClass));
    entry.put("objectClass", vals);
    WmLdapAdd.add(_ctx, entry);

    if (_logger.isDebugEnabled()) {
      _logger.debug("addRole: Complete for " + roleName);
    }

  }

  /**
   * Wraps a single role in a hierarchy where only the parent is set, and adds it through the
   * synchronized overload.
   */
  public void addRole(WmRole role) throws LocalizedException {
    if (role == null) {
      throw new IllegalArgumentException();
    }

    role.valid();

    WmRoleHierarchy h= new WmRoleHierarchy();
    h.setParent(role);

    addRole(h);
  }

  /**
   * Returns false when the name is already in the list, ignoring case. It returns true otherwise,
   * including when the list is null.
   */
  private boolean roleBeingAdded(String roleName, WmRole[] roleList) {
    if (roleList != null) {
      for (int i=0; i < roleList.length; ++i) {
        if (roleName.equalsIgnoreCase(roleList[i].getRoleName())) {
          return false;
        }
      }
    }

    return true;

  }

  /**
   * Only removes the given child role from the parent.
   * does not delete the role. If the role or parent
   * does not exist raises an error.
   */
  private void removeChildRoleFromParent(WmRole parent, WmRole child)
    throws LocalizedException {

    // Both parent and child must exist in ldap. Otherwise the key "ldap.role.no_role" is raised
    // with the missing name.
    WmRoleHierarchy h = getRoleHierarchy(parent);
    if (h == null) {
      _logger.error("removeChildRoleFromParent: Unable to find parent role "+
                    parent.getRoleName()+" in ldap");
      throw new LocalizedException("ldap.role.no_role", parent.getRoleName());
    }

    // make sure the child role exists in ldap
    String childRole = child.getRoleName();

    WmRole childInLdap = getRoleInfo(childRole);

    if (childInLdap == null) {
      _logger.error("removeChildRoleFromParent: Unable to find child role "+
                    childRole+" in ldap");
      throw new LocalizedException("ldap.role.no_role", childRole);
    }

    WmLdapEntry entry = new WmLdapEntry();
    String DN = null;
    WmRole[] children = null;


    String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
    String baseSuffix = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
    String attrDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
    String COMMA = ",";

    DN = baseDN + parent.getRoleName() + COMMA +  baseSuffix;
    entry.setDN(DN);

    children = h.getChildren();

    // A parent without children cannot have one removed, so this is an error rather than a no-op.
    if (children == null) {
      _logger.error("removeChildRoleFromParent: " +
                    "Ldap error: Unable to find child roles for parent " +
                    parent.getRoleName());
      throw new LocalizedException("ldap.rolehierarchy.remove_child.no_children", parent.getRoleName());
    }

    // the remaining children replace the role set of the parent
    Vector finalChildren = new Vector();
    for (int i=0; i < children.length; ++i) {
      WmRole r = children[i];
      if (!childRole.equalsIgnoreCase(r.getRoleName())) {
        String roleSetDN = baseDN + r.getRoleName()+ COMMA + baseSuffix;
        if (_logger.isDebugEnabled()) {
          _logger.debug("removeChildRoleFromParent: The roleSetDN "+roleSetDN+
                        " will be added to the final list ");
        }
        finalChildren.add(roleSetDN);
      } else {
        if (_logger.isDebugEnabled()) {
          _logger.debug("removeChildRoleFromParent: Found the entry "+childRole+
                        " in the list of children ");
        }
      }
    }

    entry.put(attrDN, finalChildren);

    WmLdapModify.modify(_ctx, entry);
    if (_logger.isDebugEnabled()) {
      _logger.debug("removeChildRoleFromParent: Removed "+childRole+" from "+
                    parent.getRoleName());
    }

  } // end of removeChildRoleFromParent

}
