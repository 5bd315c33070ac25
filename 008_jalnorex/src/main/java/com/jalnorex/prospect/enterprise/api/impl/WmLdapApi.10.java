package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import java.util.Properties;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

public class WmLdapApi {
  private final Logger _logger = LogHelper.getLogger(this.getClass());

  private InitialLdapContext _ctx = null;
  private Properties _ldapProperties = null;

  private synchronized void updateDataSource(WmDataSource ds)
      throws LocalizedException {
    String _PROC = "updateDataSource(WmDataSource): ";
    WmDataSource dsl = new WmDataSource();
    if (dsl == null) {
      _logger.error(_PROC + "Update error: datasource "
        + ds.getDataSourceName() + " does not exist");
      throw new LocalizedException(
        "ldap.datasource.not_found", ds.getDataSourceName());
    }
    String dataSourceAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDSNameAttrName");
    String dataSourceClassName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDataSourceClassName");
    String dbNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDBNameAttrName");
    String dbUserAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDSUsernameAttrName");
    String dbPasswordAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDSPasswordAttrName");
    String driverTypeAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDriverTypeAttrName");
    String protocolAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDSProtocolAttrName");
    String servicePortAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServicePortAttrName");
    String subProtocolAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexSubProtocolAttrName");
    String hostNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexSystemRefAttrName");
    String systemAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexSystemNameAttrName");
    String descriptionAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDSDescriptionAttrName");
    String systemsBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexSystemsBaseDN");

    WmLdapEntry le = new WmLdapEntry();
    // The entry is addressed by its name attribute under the datasources base DN, for example
    // name=DS1,<datasources base>.
    String dn = dataSourceAttrName + "=" + ds.getDataSourceName() + ","
        + _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
    le.setDN(dn);
    boolean attrsChanged = false;
    Vector v = null;

    // only attributes whose values differ are put into the modify request
    if ((ds.getDbName() != null) && (!ds.getDbName().equals(dsl.getDbName()))) {
      v = new Vector();
      v.add(ds.getDbName());
      le.put(dbNameAttrName, v);
      attrsChanged = true;
    }
    if ((ds.getDbUser() != null) && (!ds.getDbUser().equals(dsl.getDbUser()))) {
      v = new Vector();
      v.add(ds.getDbUser());
      le.put(dbUserAttrName, v);
      attrsChanged = true;
    }
    if ((ds.getDbPassword() != null)
        && (!ds.getDbPassword().equals(dsl.getDbPassword()))) {
      v = new Vector();
      v.add(ds.getDbPassword());
      le.put(dbPasswordAttrName, v);
      attrsChanged = true;
    }
    if ((ds.getDriverType() != null)
        && (!ds.getDriverType().equals(dsl.getDriverType()))) {
      v = new Vector();
      v.add(ds.getDriverType());
      le.put(driverTypeAttrName, v);
      attrsChanged = true;
    }
    if ((ds.getProtocol() != null)
        && (!ds.getProtocol().equals(dsl.getProtocol()))) {
      v = new Vector();
      v.add(ds.getProtocol());
      le.put(protocolAttrName, v);
      attrsChanged = true;
    }
    if ((ds.getServicePort() != null)
        && (!ds.getServicePort().equals(dsl.getServicePort()))) {
      v = new Vector();
      v.add(ds.getServicePort());
      le.put(servicePortAttrName, v);
      attrsChanged = true;
    }
    if ((ds.getDescription() != null)
        && (!ds.getDescription().equals(dsl.getDescription()))) {
      v = new Vector();
      v.add(ds.getDescription());
      le.put(descriptionAttrName, v);
      attrsChanged = true;
    }
    if ((ds.getSubProtocol() != null)
        && (!ds.getSubProtocol().equals(dsl.getSubProtocol()))) {
      v = new Vector();
      v.add(ds.getSubProtocol());
      le.put(subProtocolAttrName, v);
      attrsChanged = true;
    }
    // The host name is stored as a DN reference to a system entry rather than as plain text. The
    // system entry must already exist, and this check runs before the request is sent, so a bad
    // host aborts the whole update and none of the other changes are written either.
    if ((ds.getHostName() != null)
        && (!ds.getHostName().equals(dsl.getHostName()))) {
      v = new Vector();
      String systemRef = systemAttrName + "=" + ds.getHostName()
          + "," + systemsBaseDN;
      v.add(systemRef);
      if (!doesObjectExist(systemRef)) {
        _logger.error(_PROC + "Failed to modify datasource. Nonexistent"
          + " system reference " + ds.getHostName());
        throw new LocalizedException(
            "ldap.datasource.modify.no_system", ds.getDataSourceName(),
            ds.getHostName());
      }
      le.put(hostNameAttrName, v);
      attrsChanged = true;
    }

    // Nothing is sent when no attribute changed, which avoids an empty modify request.
    if (attrsChanged) {
      WmLdapModify.modify(_ctx, le);
      if (_logger.isDebugEnabled()) {
        _logger.debug(_PROC + "Complete for " + ds.getDataSourceName());
      }
    } else {
      if (_logger.isDebugEnabled()) {
        _logger.debug(_PROC + "None of the" +
          " attributes changed, request ignored.");
      }
    }
  }

  private synchronized void addService(WmService s)
      throws LocalizedException {
    String _PROC = "addService: ";
    String serviceNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServiceNameAttrName");

    String serverNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServerNameAttrName");

    String serviceClassName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServiceClassName");

    String portAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServicePortAttrName");

    WmLdapEntry le = new WmLdapEntry();
    // The service DN nests under its server's entry: service=<name>,server=<server>,<services
    // base>.
    String dn = serviceNameAttrName + "=" + s.getServiceName() + ","
      + serverNameAttrName + "=" + s.getServerName() + ","
      + _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");
    le.setDN(dn);
    Vector v = new Vector();
    v.add(s.getServicePort());
    le.put(portAttrName, v);

    // The objectClass list pairs "top" with the configured service class, so the added entry is
    // typed as a service.
    Vector objectClassList = new Vector();
    objectClassList.add("top");

    String className = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServiceClassName");
    objectClassList.add(className);
    le.put("objectClass", objectClassList);
    WmLdapAdd.add(_ctx, le);
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + s.getServiceName());
    }
  }

  private synchronized void updateService(WmService s)
      throws LocalizedException {
    String _PROC = "updateService: ";
    String serviceNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServiceNameAttrName");

    String serverNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServerNameAttrName");

    String serviceClassName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServiceClassName");

    String portAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServicePortAttrName");

    String dn = serviceNameAttrName + "=" + s.getServiceName() + ","
        + serverNameAttrName + "=" + s.getServerName() + ","
        + _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

    // Checked first so that a missing service raises a not-found error rather than leaving it to
    // the modify call to fail.
    if (!doesObjectExist(dn)) {
      _logger.error(_PROC + "Unable to find service "
        + s.getServiceName());
      throw new LocalizedException("ldap.service.not_found", s.getServiceName());
    }

    WmLdapEntry le = new WmLdapEntry();
    le.setDN(dn);
    Vector v = new Vector();
    v.add(s.getServicePort());
    le.put(portAttrName, v);
    WmLdapModify.modify(_ctx, le);
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + s.getServiceName());
    }
  }

  // assign a specified datasource to a specified server
  private synchronized void assignDataSource(WmServer server, WmDataSource ds)
      throws LocalizedException {
    String _PROC = "assignDataSource: ";
    String serverName = server.getServerName();
    String dataSourceName = ds.getDataSourceName();

    // The datasource must already be in the directory before a server may reference it.
    WmDataSource d = getDataSourceInfo(dataSourceName);
    if (d == null) {
      _logger.error(_PROC + "The datasource "
        + dataSourceName + " is unknown.");
      throw new LocalizedException("ldap.datasource.not_found", dataSourceName);
    }

    WmLdapEntry le = new WmLdapEntry();

    String jalnorexServerNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String jalnorexDSNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDSNameAttrName");
    String jalnorexDSRefAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDSRefAttrName");
    String jalnorexServersBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServersBaseDN");
    String jalnorexDataSourcesBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

    // The server entry gets a DN reference to the datasource entry, built the same way that
    // updateDataSource builds datasource DNs.
    String dn = jalnorexServerNameAttrName + "=" + serverName + ","
                + jalnorexServersBaseDN;
    le.setDN(dn);
    Vector dsRef = new Vector();
    String dsRefStr = jalnorexDSNameAttrName + "=" + dataSourceName + ","
                + jalnorexDataSourcesBaseDN;
    dsRef.add(dsRefStr);
    le.put(jalnorexDSRefAttrName, dsRef);
    WmLdapModify.modify(_ctx, le);
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + dataSourceName);
    }
  }

  private synchronized void makeUserAdminUser(WmInetUser adminUser)
      throws LocalizedException {
    String _PROC = "makeUserAdminUser: ";
    String userId = adminUser.getUserId();
    String[] adminUsers = getAdminUserNames();
    Vector adminUserList = new Vector();
    String inetUsersBaseDN = _ldapProperties
        .getProperty("WmLdapApi.inetUsersBaseDN");
    String inetUserDNPrefix = _ldapProperties
        .getProperty("WmLdapApi.principalDNPrefix");
    String dn;
    String adminUserDN = null;

    // The member list is rebuilt in full from the current admin names, with the new user appended
    // last. For example, with admins "a" and "b", adding "c" writes three DNs: a, b, then c. With
    // no admins yet, only the new user's DN is written.
    for (int i=0;i<adminUsers.length;i++){
      // Matching is case-insensitive, so "Admin" and "admin" count as the same user and cause an
      // early return with no write.
      if (userId.equalsIgnoreCase(adminUsers[i])){
        if (_logger.isDebugEnabled()) {
          _logger.debug(_PROC + "UserId "+userId+" already a admin user ");
        }
        return;
      } else {
        adminUserDN = inetUserDNPrefix + adminUsers[i] + "," + inetUsersBaseDN;
        adminUserList.add(adminUserDN);
      }
    }
    adminUserDN = inetUserDNPrefix + userId + "," + inetUsersBaseDN;
    adminUserList.add(adminUserDN);
    WmLdapEntry le = new WmLdapEntry();

    String defaultJalnorexAdminGroupName = _ldapProperties
        .getProperty("WmLdapApi.defaultJalnorexAdminGroupName");

    String jalnorexAdminUserPrefix = _ldapProperties
        .getProperty("WmLdapApi.jalnorexAdminUserPrefix");
    String jalnorexBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexBaseDN");

    // The admin group entry is located from the configured prefix, group name and base DN.
    dn = jalnorexAdminUserPrefix + defaultJalnorexAdminGroupName + ","
                + jalnorexBaseDN;

    le.setDN(dn);
    String uniqueMemberAttrName = _ldapProperties
        .getProperty("WmLdapApi.uniqueMemberAttrName");
    le.put(uniqueMemberAttrName, adminUserList);
    WmLdapModify.modify(_ctx, le);
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + userId);
    }
  }

  // Adds user to the list of Admin Group Users.
  public synchronized void makeUserAdminGroup(WmInetUser adminUser)
      throws LocalizedException {
    String _PROC = "makeUserAdminGroup: ";
    String userId = adminUser.getUserId();
    String[] adminGroupUsers = getAdminGroupUserNames();
    Vector adminUserList = new Vector();
    String inetGroupBaseDN = _ldapProperties
        .getProperty("WmLdapApi.inetGroupBaseDN");
    String inetUserDNPrefix = _ldapProperties
        .getProperty("WmLdapApi.principalDNPrefix");
    String inetUsersBaseDN = _ldapProperties
        .getProperty("WmLdapApi.inetUsersBaseDN");
    String dn;
    String adminUserDN = null;

    // As in makeUserAdminUser, the full member list is rebuilt and the new user's DN is appended
    // after the existing members; an existing match, compared case-insensitively, returns without
    // writing.
    for (int i=0;i<adminGroupUsers.length;i++){
      if (userId.equalsIgnoreCase(adminGroupUsers[i])){
        if (_logger.isDebugEnabled()) {
            _logger.debug(_PROC + "UserId "+userId+" already an admin Group user ");
        }
        return;
      } else {
        adminUserDN = inetUserDNPrefix + adminGroupUsers[i] + "," + inetUsersBaseDN;
        adminUserList.add(adminUserDN);
      }
    }
    adminUserDN = inetUserDNPrefix + userId + "," + inetUsersBaseDN;
    adminUserList.add(adminUserDN);
    WmLdapEntry le = new WmLdapEntry();

    String inetGroupNamePrefix = _ldapProperties
        .getProperty("WmLdapApi.inetGroupNamePrefix");
    String jalnorexBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexBaseDN");
    String inetGroupName = _ldapProperties
        .getProperty("WmLdapApi.inetGroupName");

    // This is the inet group entry, a different entry from the admin group that makeUserAdminUser
    // writes.
    dn = inetGroupNamePrefix + inetGroupName + ","
                + inetGroupBaseDN;

    le.setDN(dn);
    String uniqueMemberAttrName = _ldapProperties
        .getProperty("WmLdapApi.uniqueMemberAttrName");
    le.put(uniqueMemberAttrName, adminUserList);
    WmLdapModify.modify(_ctx, le);
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + userId);
    }
  }

  // Removes user from the list of admin Group Users.
  public synchronized void makeUserNonAdminGroup(WmInetUser adminUser)
      throws LocalizedException {
    String _PROC = "makeUserNonAdminGroup: ";
    String userId = adminUser.getUserId();
    String[] adminGroupUsers = getAdminGroupUserNames();
    Vector adminUserList = new Vector();
    String inetGroupBaseDN = _ldapProperties
        .getProperty("WmLdapApi.inetGroupBaseDN");
    String inetUserDNPrefix = _ldapProperties
        .getProperty("WmLdapApi.principalDNPrefix");
    String inetUsersBaseDN = _ldapProperties
        .getProperty("WmLdapApi.inetUsersBaseDN");
    String dn;
    String adminUserDN = null;
    boolean isAdminUser = false;

    // check if userId is on the Admin Group user list. If found don't add to admin group user list.
    for (int i=0;i<adminGroupUsers.length;i++){
      if (userId.equalsIgnoreCase(adminGroupUsers[i])){
        isAdminUser = true;
      } else {
        adminUserDN = inetUserDNPrefix + adminGroupUsers[i] + "," + inetUsersBaseDN;
        adminUserList.add(adminUserDN);
      }
    }
    // if the user not on the admin group list nothing new is to happen.
    if (!isAdminUser){
      if (_logger.isDebugEnabled()) {
        _logger.debug(_PROC + "User "+userId+" is not admin user to begin with.");
      }
      return;
    }
    WmLdapEntry le = new WmLdapEntry();

    String inetGroupNamePrefix = _ldapProperties
        .getProperty("WmLdapApi.inetGroupNamePrefix");
    String jalnorexBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexBaseDN");
    String inetGroupName = _ldapProperties
        .getProperty("WmLdapApi.inetGroupName");

    dn = inetGroupNamePrefix + inetGroupName + ","
                + inetGroupBaseDN;

    le.setDN(dn);
    String uniqueMemberAttrName = _ldapProperties
        .getProperty("WmLdapApi.uniqueMemberAttrName");
    le.put(uniqueMemberAttrName, adminUserList);
    WmLdapModify.modify(_ctx, le);
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + userId);
    }
  }

  // Removes user from the list of the Admin users.
  public synchronized void makeUserNonAdminUser(WmInetUser adminUser)
      throws LocalizedException {
    String _PROC = "makeUserNonAdminUser: ";
    String userId = adminUser.getUserId();
    String[] adminUsers = getAdminUserNames();
    Vector adminUserList = new Vector();
    String inetUsersBaseDN = _ldapProperties
        .getProperty("WmLdapApi.inetUsersBaseDN");
    String inetUserDNPrefix = _ldapProperties
        .getProperty("WmLdapApi.principalDNPrefix");
    String dn;
    String adminUserDN = null;
    boolean isAdminUser = false;

    // check if userId is on the Admin user list. If found don't add to admin user list.
    for (int i=0;i<adminUsers.length;i++){
      if (userId.equalsIgnoreCase(adminUsers[i])){
        isAdminUser = true;
      } else {
        adminUserDN = inetUserDNPrefix + adminUsers[i] + "," + inetUsersBaseDN;
        adminUserList.add(adminUserDN);
      }
    }
    // if the user not on the admin list nothing new is to happen.
    if (!isAdminUser){
      if (_logger.isDebugEnabled()) {
        _logger.debug(_PROC + "User "+userId+" is not admin user to begin with.");
      }
      return;
    }
    WmLdapEntry le = new WmLdapEntry();

    String jalnorexAdminUserPrefix = _ldapProperties
        .getProperty("WmLdapApi.jalnorexAdminUserPrefix");
    String defaultJalnorexAdminGroupName = _ldapProperties
        .getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
    String jalnorexBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexBaseDN");

    dn = jalnorexAdminUserPrefix + defaultJalnorexAdminGroupName + ","
                + jalnorexBaseDN;

    le.setDN(dn);
    String uniqueMemberAttrName = _ldapProperties
        .getProperty("WmLdapApi.uniqueMemberAttrName");
    le.put(uniqueMemberAttrName, adminUserList);
    WmLdapModify.modify(_ctx, le);
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + userId);
    }
  }

  private synchronized void deleteDataSource(WmDataSource dataSource)
      throws LocalizedException {
    String _PROC = "deleteDataSource(WmDataSource): ";
    String dataSourceDNPrefix = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDataSourceDNPrefix");
    String dataSourcesBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
    String dataSourceName = dataSource.getDataSourceName();
    String dn = null;

    // This DN uses the configured datasource DN prefix, whereas updateDataSource builds it from
    // the name attribute, so both settings have to name the same entry.
    dn = dataSourceDNPrefix + dataSourceName + "," + dataSourcesBaseDN;

    WmLdapDelete.delete(_ctx, dn);
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + dataSource.getDataSourceName());
    }
  }

  /**
   * Deletes a datasource together with its server, its two port services and, for non-enterprise
   * servers, its user associations. Nothing is removed until every check has passed.
   */
  public void deleteDataSource(WmDataSourcePk dataSourceKey, String currentUser)
      throws LocalizedException {

    String _PROC = "deleteDataSource(WmDataSourcePk): ";
    // A null key is rejected before any lookup is made.
    if (dataSourceKey == null) {
      throw new IllegalArgumentException();
    }

    if (getDataSource(dataSourceKey) == null) {
      LocalizedMessage msg = new LocalizedMessage(
          "ldap.datasource.not_found", dataSourceKey.getName());
      _logger.error(_PROC + msg.getMessage());
      throw new LocalizedException(msg);
    }

    // Remove enterprise data source associations
    unassignEnterpriseDataSource(dataSourceKey, dataSourceKey);

    // Check enterprise data source associations
    Vector currentRefs = getEnterpriseDataSourceAssociations(dataSourceKey);
    if (currentRefs != null && currentRefs.size() > 0) {
      String enterpriseDS = WmLdapUtil.getValueFromDnByIndex((String)currentRefs.get(0), 0);
      LocalizedMessage msg = new LocalizedMessage(
          "ldap.datasource.delete.has_datasource", dataSourceKey.getName(), enterpriseDS);

      _logger.error(_PROC + msg.getMessage());
      throw new LocalizedException(msg);
    }

    // create a temporary datasource/service
    WmDataSource ds = new WmDataSource(dataSourceKey.getName());
    WmService fxPort = new WmService("FX_PORT");
    WmService adminPort = new WmService("PM_ADMIN_PORT");

    // Need to determine the server this datasource is assigned to
    WmServer server = getServerByDataSource(ds.getDataSourceName());
    if (server == null) {
      LocalizedMessage msg = new LocalizedMessage(
          "ldap.datasource.not_found", ds.getDataSourceName());
      _logger.error(_PROC + msg.getMessage());
      throw new LocalizedException(msg);
    }

    // get the list of users associated with this server
    WmUser[] users = getUsersByServer(server);
    // check if we have any users to delete
    // If any, check if this is Enterprise Datasource. If yes, can not delete
    // else delete users associations
    if (users != null && users.length > 0) {
      if (server.isEnterpriseServer()) {
        LocalizedMessage msg = new LocalizedMessage(
            "ldap.datasource.delete.has_users", ds.getDataSourceName());
        _logger.error(_PROC + msg.getMessage());
        throw new LocalizedException(msg);

      } else {
        for (int i = 0; i < users.length; i++) {
          deleteServerUserAssociation (null, server, users[i], currentUser);
        }
      }
    }

    // delete the 2 services, the datasource and the server
    adminPort.setServerName(server.getServerName());
    // The services are keyed under the server's DN, so they need the server name before they can
    // be deleted.
    fxPort.setServerName(server.getServerName());
    deleteService(adminPort);
    deleteService(fxPort);
    deleteDataSource(ds);
    deleteServer(server);

    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC + "Complete for " + dataSourceKey.getName());
    }
  }
}
