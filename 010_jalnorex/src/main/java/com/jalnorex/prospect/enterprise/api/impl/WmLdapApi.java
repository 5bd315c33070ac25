package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * This class offers an abstract layer over the WmLdapApi.jalnorexDir schema
 * implementation. It enables LDAP storage and access to Prospect/J Server,
 * Role, Group, User, and Privilege information.
 * <P>
 * 
 * <b>Object Creation Hierarchy </b>
 * <ul>
 * <li>Server (Parents: SystemConfig)
 * <li>Role (Server)
 * <li>Privilege (Server)
 * <li>Group (Server)
 * <li>InetUser (Group) (Parents: Domain)
 * <li>User (InetUser) (Servers: UserData)
 * <li>UserData (Server)
 * </ul>
 */
public class WmLdapApi {
  /**
   * Specifies WmUserLdapConnMap reference to get user connection properties for
   * subsequent open call *
   */
  public static final String _LDAPLOGINCONTEXT = "wmLdap";

  /**
   * Specifies Admin ldap connection context *
   */
  public static final String _ADMINLOGINCONTEXT = "wmAdmin";

  /*
   * Specifies Logger *
   */
  private final Logger _logger = LogHelper.getLogger(getClass());

  /*
   * Specifies ctx. *
   */
  private InitialLdapContext _ctx = null;

  /**
   * Specifies Ldap Connection * *
   */
  private WmLdapConnection _conn = null;

  /**
   * Specifies Ldap Properties * *
   */
  private Properties _ldapProperties = null;

  /**
   * Search scope constant for base DN. *
   */
  private static final String _SCOPE_BASE = "base";

  /**
   * Search scope constant for one level under base DN. *
   */
  private static final String _SCOPE_ONE = "one";

  /**
   * Search scope constant for subtree under base DN. *
   */
  private static final String _SCOPE_SUBTREE = "subtree";

  /*
   * ou=Users folder. *
   */
  private static final String _USERS_FOLDER = "/Users";

  /**
   * The Prospect/J Group version of the administrator group. *
   */
  private static final WmGroup _ADMIN_GROUP = new WmGroup("Admin");

  /**
   * The Prospect/J Group version of the everybody group. *
   */
  private static final WmGroup _EVERYBODY_GROUP = new WmGroup("Everybody");

  /**
   * The value indicating an inet user's type is Prospect (versus normal
   * JalnoRex) *
   */
  private static final String _PROSPECT_USER_TYPE = "N";

  /**
   * The value indicating no purging should be done automatically. *
   */
  private static final String _NO_AUTO_PURGE = "N";

  /**
   * The interval in days between purges. *
   */
  private static final int _PURGE_INTERVAL = 999;

  /**
   * Constant for default size for WmUserData objects. *
   */
  private static final int _DEFAULT_SIZE_10MB = 10;

  /**
   * Add group boolean for use with <code>modifyGroupInList</code>. *
   */
  private static final boolean _ADDGROUP = true;

  /**
   * Remove group boolean for use with <code>modifyGroupInList</code>. *
   */
  private static final boolean _REMOVEGROUP = false;

  /**
   * LDAP communication error number for group not found *
   */
  private final int _GroupNotFound = 20102;

  /**
   * LDAP communication error number for user not found *
   */
  private final int _UserNotFound = 20103;

  /**
   * LDAP communication error number for child object exist *
   */
  private final int _ChildObjectExist = 2292;

  /**
   * Creates an instance without a connection.
   */
  public WmLdapApi() {
    this(null);
  }

  /**
   * Primary constructor. <code>null</code> connections are allowed. *
   * @param connection the Ldap connection
   */
  public WmLdapApi(WmLdapConnection connection) {
    _conn = connection;

    // A missing or unreadable properties file is swallowed here so the object can still be built;
    // _ldapProperties is then an empty Properties, and every later lookup returns null until
    // open() or authenticateUser() replaces it.
    try {
      readLdapProperties();
    } catch (LocalizedException e) {
    }
  }

  /**
   * Read Ldap properties *
   * @throws LocalizedException 
   */
  public void readLdapProperties() throws LocalizedException {
    // If the system property is unset, the path starts with "null/etc/...", so the null check
    // below is always true and load fails with an IOException instead.
    String filePath = System.getProperty("prospectj.home.dir")
        + "/etc/WmLdapApi.properties";
    // load properties
    _ldapProperties = new Properties();
    if (filePath != null) {
      try {
        // The stream is never closed here; each call leaves one file handle to the garbage
        // collector.
        _ldapProperties.load(new FileInputStream(filePath));
      } catch (IOException exception) {
        _logger.error(
            "readLdapProperties: Unexpected IO error loading file: "
                + filePath, exception);
        throw new LocalizedException("ldap.connection.load_error", filePath);
        
      }
    }
    
  }

  /**
   * Opens the connection. If already opened, returns quietly.
   * 
   * @throws LocalizedException
   *           if connection cannot be established
   */
  public void open() throws LocalizedException {
    // Without a connection there is nothing to open; the no-argument constructor always leads here
    // unless authenticateUser() has set _conn first.
    if (_conn == null) {
      _logger.error("Unable to establish ldap connection");
      throw new LocalizedException("ldap.authentication.no_connection");
    }

    // Calling open() twice reuses the existing context instead of opening a second one.
    if (_ctx != null) {
      return;
    }

    _ctx = _conn.open();
    // Properties from the connection replace those read from the file, so lookups after open() use
    // the connection's settings.
    _ldapProperties = _conn.getProperties();
  }

  /*
   * Properly disconnects from ldap.
   */
  public void close() throws LocalizedException {
    // _ctx is cleared only when a connection exists, so a later open() can reopen it; close() with
    // no connection is a no-op.
    if (_conn != null) {
      _conn.close(_ctx);
      _ctx = null;
    }
  }

  /**
   * Authenticates a user by opening an ldap connection with the given
   * credentials and saves that connection for the user.
   * @param userName the userId
   * @param password the password
   * @return <code>true</code> once the user has been authenticated
   * @throws LocalizedException if the password is empty or the connection
   *           cannot be opened
   */
  public boolean authenticateUser(String userName, String password) throws LocalizedException {
    if (userName == null || password == null) {
      throw new IllegalArgumentException();
    }

    // An empty password is rejected before binding because many LDAP servers treat a simple bind
    // with an empty password as an anonymous bind that succeeds.
    if (password.length() == 0) {
      _logger.error("authenticateUser: Invalid parameter: empty input password");
      throw new LocalizedException("ldap.connection.not_allowed");
    }

    // Any context from an earlier connection is closed first, since _conn is replaced just below
    // and the old context could no longer be closed through it.
    if (_ctx != null) {
      this.close();
    }

    _conn = new WmLdapConnection();
    _conn.setUserName(userName);
    _conn.setPassword(password);

    if (_ldapProperties == null) {
      this.readLdapProperties();
    }

    // Opening the context is the authentication itself: a failed bind surfaces as the exception
    // from open(). The context is closed right after, so only the credentials are kept.
    _ctx = _conn.open(_ldapProperties);
    _ldapProperties = _conn.getProperties();
    this.close();

    // The connection is stored under the user name so later calls for this user can reopen it with
    // the same credentials.
    WmUserLdapConnMap.saveConnection(userName, _conn);

    return true;
  }

  /**
   * Provides mapping between <code>WmInetUser</code> and <code>WmUser</code>.
   * If no such user exists in LDAP, null is returned. If multiple users exist
   * in LDAP a <code>LocalizedException</code> is thrown.
   * 
   * @param user
   *          containing "real" user id based on the beginning of their Ldap
   *          record
   * @return WmUser identified by inetUser
   * @throws IllegalArgumentException
   *           if user is <code>null</code>
   * @throws LocalizedException
   *           if multiple matching LDAP records for single WmUser are found
   */
  public WmUser getUserForInetUser(WmInetUser user) throws LocalizedException {
    if (user == null) {
      throw new IllegalArgumentException();
    }
    // valid() runs before any LDAP lookup, so an incomplete user fails fast.
    user.valid();

    WmUser wmUser = null;

    // get search info
    String userId = user.getUserId();
    String baseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexBaseDN");
    String principalDNPrefix = _ldapProperties
        .getProperty("WmLdapApi.principalDNPrefix");
    String principalDNSuffix = _ldapProperties
        .getProperty("WmLdapApi.principalDNSuffix");
    String principalDN = principalDNPrefix + userId + "," + principalDNSuffix;
    // The DN is built from the raw user id, then escaped as a whole so that '*', '(', ')', '\' or
    // NUL in it cannot change the filter's structure. Example: id "a*" yields principalDN
    // "<prefix>a*,<suffix>" and the filter value "<prefix>a\2a,<suffix>".
    String filter = "(jalnorexUserRef=" + escapeFilterValue(principalDN) + ")";
    String wmUserIdAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserIdAttrName");
    String[] returningAttrs = { wmUserIdAttrName };

    // search by filter
    Vector vector = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE,
        filter, returningAttrs);

    // handle results
    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger
            .debug("getUserForInetUser: Search returned no results.");
      }
    } else if (vector.size() > 1) {
      LocalizedMessage message = new LocalizedMessage("ldap.inetuser.too_many_users", userId);
      _logger.error("getUserForInetUser: " + message);
      throw new LocalizedException(message);
    } else {
      WmLdapEntry entry = (WmLdapEntry) vector.get(0);

      if (entry != null) {
        Vector values;

        // Only the first value of the id attribute is used; a multi-valued attribute keeps its
        // other values unread.
        values = (Vector) entry.get(wmUserIdAttrName);
        if (values != null) {
          wmUser = new WmUser();

          wmUser.setUserId((String) values.get(0));
          // Finding a user reference with no matching inet user record is an error, not a null
          // result.
          WmInetUser inetUser = this.getInetUserInfo(userId);
          if(inetUser == null) {
            LocalizedMessage message = new LocalizedMessage("ldap.inetuser.no_user", userId);
            _logger.error("getUserForInetUser: " + message);
            throw new LocalizedException(message);
          }
          wmUser.setInetUser(inetUser);

        }
      }

      if (_logger.isDebugEnabled()) {
        _logger.debug("getUserForInetUser: " + wmUser);
      }
    }

    return wmUser;
  }

  /**
   * return all UserData for input WmUser
   * 
   * @param user
   *          input
   * @return WmUserData
   * @throws LocalizedException
   *           if Ldap communication errors out
   * @throws IllegalArgumentException
   *           if input parameters are <code>null</code>
   */
  public WmUserData[] getUserData(WmUser user) throws LocalizedException {
    if (user == null) {
      throw new IllegalArgumentException();
    }

    user.valid();
    // Every server is queried; servers where the user has no entry add nothing, so the result can
    // be empty but is never null.
    WmServer[] servers = getServers();

    List UserDataList = new ArrayList();
    WmUserData userData;
    for (int i = 0; i < servers.length; i++) {
      userData = getUserDataByServer(user, servers[i]);
      if (userData != null) {
        UserDataList.add(userData);
      }
    }

    WmUserData[] result = new WmUserData[UserDataList.size()];
    UserDataList.toArray(result);
    return result;
  }

  /**
   * return a <code>WmUserData</code> for input <code>WmUser</code> and
   * <code>WmServer</code>
   * 
   * @param user
   *          input
   * @param server
   *          input
   * @return WmUserData
   * @throws LocalizedException
   *           if Ldap communication errors out
   * @throws IllegalArgumentException
   *           if input parameters are <code>null</code>
   */
  public WmUserData getUserDataByServer(WmUser user, WmServer server)
      throws LocalizedException {
    if (user == null || server == null) {
      throw new IllegalArgumentException();
    }
    user.valid();
    server.valid();

    // user DN: <userIdAttr>=<userId>,ou=Users,<serverNameAttr>=<serverName>,<serversBaseDN>
    WmUserData userData;
    WmRole[] tmpRoles;
    Set privilegeSet = new HashSet();
    Set roleSet = new HashSet();

    String wmUserIdAttr = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserIdAttrName");
    String wmServerNameAttr = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String jalnorexServersBaseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexServersBaseDN");
    // check user exist in server or not
    String userDN = wmUserIdAttr + "=" + user.getUserId() + ",ou=Users,"
        + wmServerNameAttr + "=" + server.getServerName()
        + "," + jalnorexServersBaseDN;
    // The DN has the form
    // <userIdAttr>=<userId>,ou=Users,<serverNameAttr>=<serverName>,<serversBaseDN>; a user with no
    // entry on this server gives null instead of empty data.
    if (!doesObjectExist(userDN))
      return null; // user does not exist in server

    userData = new WmUserData();
    userData.setServer(server.getServerName());
    userData.setUserId(user.getUserId());

    // get groups by server and user
    WmGroup[] tmpGroups = getGroupsByServerAndUser(server, user);
    String[] groups = new String[tmpGroups.length];
    for (int i = 0; i < tmpGroups.length; i++) {
      groups[i] = tmpGroups[i].getGroupName();
    }
    userData.setGroups(groups);

    // get roles by server and user
    tmpRoles = getRolesByServerAndUser(server, user);
    String[] roles = new String[tmpRoles.length];
    for (int i = 0; i < tmpRoles.length; i++) {
      roles[i] = tmpRoles[i].getRoleName();
      // roleSet and privilegeSet are shared across roles, so privileges held by several roles
      // appear once in the result.
      getPrivileges(roles[i], roleSet, privilegeSet); // collect the role's privileges
    }
    userData.setRoles(roles);

    // put all privileges to userData
    String[] privileges = new String[privilegeSet.size()];
    privilegeSet.toArray(privileges);
    userData.setPrivileges(privileges);

    // set default group for current group
    WmGroup defaultGroup = getDefaultGroupByServerAndUser(server, user);
    // The default group is optional; when absent the user data keeps its default.
    if (defaultGroup != null) {
      userData.setDefaultGroup(defaultGroup.getGroupName());
    }
    if (_logger.isDebugEnabled()) {
      _logger.debug("getUserDataByServer: " + userData);
    }
    return userData;
  }

  /**
   * return list of <code>WmUser</code> defined in LDAP
   * 
   * @return WmUser[] containing Jalnorex users.
   * @throws LocalizedException
   *           is Ldap encounters errors
   */
  public WmUser[] getUsers() throws LocalizedException {
    String baseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUsersBaseDN");
    String userClassName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserClassName");
    String filter = "(objectClass=" + userClassName + ")";
    String wmUserIdAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserIdAttrName");
    String wmUserRefAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserRefAttrName");

    String[] returningAttrs = { wmUserIdAttrName, wmUserRefAttrName };

    Vector vector = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE,
        filter, returningAttrs);

    // The array has one slot per search result and each entry fills one, so no slot stays null.
    WmUser[] users = new WmUser[vector.size()];

    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getUsers: Search returned no results.");
      }
    } else {
      int itemNumber = 0;
      for (Enumeration entries = vector.elements(); entries
          .hasMoreElements();) {
        WmLdapEntry entry = (WmLdapEntry) entries.nextElement();
        WmUser user = new WmUser();

        Vector values;

        values = (Vector) entry.get(wmUserIdAttrName);
        if (values != null) {
          user.setUserId((String) values.get(0));
        }

        values = (Vector) entry.get(wmUserRefAttrName);
        if (values != null) {
          // The user reference is a DN; index 0 takes the value of its first RDN as the inet user
          // id.
          user.setInetUser(this.getInetUserInfo(WmLdapUtil
              .getValueFromDnByIndex((String) values.get(0), 0)));
        }

        if (_logger.isDebugEnabled()) {
          _logger.debug("getUsers: " + user);
        }

        users[itemNumber++] = user;
      }
    }

    return users;
  }

  /**
   * return list of all <code>WmInetUser</code> found in LDAP
   * 
   * @return WmInetUser[] of all entries with the configured inetOrgPerson
   *         object class found under the inet users base DN.
   * @throws LocalizedException
   *           if communication exceptions are found with LDAP server
   */
  public WmInetUser[] getInetUsers() throws LocalizedException {
    String baseDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
    String inetOrgPersonClassName = _ldapProperties
        .getProperty("WmLdapApi.inetOrgPersonClassName");
    String filter = "(objectClass=" + inetOrgPersonClassName + ")";

    // WmInetUser properties
    String uidAttrName = _ldapProperties
        .getProperty("WmLdapApi.uidAttrName");
    String firstNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.firstNameAttrName");
    String lastNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.lastNameAttrName");
    String emailAddressAttrName = _ldapProperties
        .getProperty("WmLdapApi.emailAddressAttrName");

    String[] returningAttrs = { uidAttrName, firstNameAttrName,
        lastNameAttrName, emailAddressAttrName };

    // execute search
    Vector vector = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE,
        filter, returningAttrs);

    WmInetUser[] inetUsers = new WmInetUser[vector.size()];

    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getInetUsers: Search returned no results.");
      }
    } else {
      int itemNumber = 0;
      for (Enumeration entries = vector.elements(); entries
          .hasMoreElements();) {
        WmLdapEntry entry = (WmLdapEntry) entries.nextElement();
        WmInetUser inetUser = new WmInetUser();

        Vector values;

        values = (Vector) entry.get(uidAttrName);
        if (values != null) {
          inetUser.setUserId((String) values.get(0));
        }

        values = (Vector) entry.get(firstNameAttrName);
        if (values != null) {
          inetUser.setFirstName((String) values.get(0));
        }

        values = (Vector) entry.get(lastNameAttrName);
        if (values != null) {
          inetUser.setLastName((String) values.get(0));
        }

        values = (Vector) entry.get(emailAddressAttrName);
        if (values != null) {
          inetUser.setEmailAddress((String) values.get(0));
        }

        // We always return an empty password.
        inetUser.setPassword("");

        inetUsers[itemNumber++] = inetUser;
      }
    }

    return inetUsers;
  }

  /**
   * return <code>WmInetUser[]</code> of users with admin privilege
   * 
   * @return WmInetUser[] of all inet users with Jalnorex admin rights.
   * @throws LocalizedException
   *           is Ldap communication errs out
   */
  public WmInetUser[] getAdminUsers() throws LocalizedException {
    WmInetUser[] inetUsers = new WmInetUser[0];
    String adminPrefix = _ldapProperties
        .getProperty("WmLdapApi.jalnorexAdminUserPrefix");
    String adminGroupName = _ldapProperties
        .getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
    String baseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexBaseDN");
    String adminGroupDN = adminPrefix + adminGroupName + "," + baseDN;

    // Find by objectId
    String filter = "(objectClass=*)";
    String uniqueMemberAttr = _ldapProperties
        .getProperty("WmLdapApi.uniqueMemberAttrName");
    String[] returningAttrs = { uniqueMemberAttr };
    // Only the first result below the admin group DN is read; its member DNs are reduced to their
    // first RDN value.
    Vector vector = WmLdapSearch.search(_ctx, adminGroupDN, _SCOPE_SUBTREE,
        filter, returningAttrs);

    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getAdminUsers: Search returned no results.");
      }
    } else {
      // only the first result is used
      Enumeration entries = vector.elements();
      WmLdapEntry entry = (WmLdapEntry) entries.nextElement();

      Vector memberValues = (Vector) entry.get(uniqueMemberAttr);

      if (memberValues != null) {
        int itemNumber = 0;
        inetUsers = new WmInetUser[memberValues.size()];
        Enumeration valuesEnum = memberValues.elements();
        while (valuesEnum.hasMoreElements()) {
          String userLdapId = WmLdapUtil.getValueFromDnByIndex(
              (String) valuesEnum.nextElement(), 0);
          // A member with no inet user entry leaves a null in the returned array.
          inetUsers[itemNumber] = getInetUserInfo(userLdapId);

          if (_logger.isDebugEnabled()) {
            _logger.debug("getAdminUsers: " + inetUsers[itemNumber]);
          }

          itemNumber++;
        }
      }
    }

    return inetUsers;
  }

  /**
   * return <code>String[]</code> of users with admin privilege
   * 
   * @return String[] of all admin usernames.
   * @throws LocalizedException
   *           is Ldap errors out
   */
  private String[] getAdminUserNames() throws LocalizedException {
    String[] adminUserNames = new String[0];
    String adminPrefix = _ldapProperties
        .getProperty("WmLdapApi.jalnorexAdminUserPrefix");
    String adminGroupName = _ldapProperties
        .getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
    String baseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexBaseDN");
    String adminGroupDN = adminPrefix + adminGroupName + "," + baseDN;

    // find by objectId
    String filter = "(objectClass=*)";
    String uniqueMemberAttr = _ldapProperties
        .getProperty("WmLdapApi.uniqueMemberAttrName");
    String[] returningAttrs = { uniqueMemberAttr };
    Vector vector = WmLdapSearch.search(_ctx, adminGroupDN, _SCOPE_SUBTREE,
        filter, returningAttrs);

    // handle results
    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getAdminUserNames: Search returned no results.");
      }
    } else {
      Enumeration entries = vector.elements();
      WmLdapEntry entry = (WmLdapEntry) entries.nextElement();

      Vector memberValues = (Vector) entry.get(uniqueMemberAttr);

      if (memberValues != null) {
        int itemNumber = 0;
        adminUserNames = new String[memberValues.size()];
        Enumeration valuesEnum = memberValues.elements();
        while (valuesEnum.hasMoreElements()) {
          adminUserNames[itemNumber++] = WmLdapUtil.getValueFromDnByIndex(
              (String) valuesEnum.nextElement(), 0);

        }

      }
    }
    return adminUserNames;

  }

  /**
   * return true if input user is a admin user, false otherwise
   * @param userName the userId
   * @return true if user exists & is an admin, false otherwise
   */
  public boolean isLdapAdminUser(String userName) {
    if (userName == null || userName.length() == 0) {
      throw new IllegalArgumentException();
    }

    // This check uses only the comma-separated list in the properties, not the LDAP admin group.
    // Entries are compared without trimming, so "a, b" matches "a" but not "b".
    String adminUserNamesStr = _ldapProperties.getProperty(
            "WmLdapApi.adminUserNames", "");
    String[] adminUserNames = adminUserNamesStr.split(",");
    boolean foundAdminUser = false;
    int idx = 0;
    // The loop stops at the first case-insensitive match.
    while (!foundAdminUser && (idx < adminUserNames.length)) {
      foundAdminUser = userName.equalsIgnoreCase(adminUserNames[idx]);
      idx++;
    }
    return foundAdminUser;
  }

  // ++++++++++++++++++++++++++++++++++++++++++++++++++
  // private methods
  // ++++++++++++++++++++++++++++++++++++++++++++++++++
  /**
   * Escapes the characters that have a special meaning in an LDAP search
   * filter value.
   * @param value the raw value
   * @return the escaped value
   */
  private static String escapeFilterValue(String value) {
    // A null value stays null; callers concatenating it into a filter would then get the text
    // "null".
    if (value == null) {
      return null;
    }
    StringBuilder escaped = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      // Each special character becomes a backslash plus its two hex digits, so "(x)" becomes
      // "\28x\29". Characters not listed, including '=', pass through unchanged.
      switch (c) {
        // The backslash must map to \5c; otherwise an escape already present in the input would be
        // read by the server as an escape sequence.
        case '\\':
          escaped.append("\\5c");
          break;
        case '*':
          escaped.append("\\2a");
          break;
        case '(':
          escaped.append("\\28");
          break;
        case ')':
          escaped.append("\\29");
          break;
        case '\0':
          escaped.append("\\00");
          break;
        default:
          escaped.append(c);
      }
    }
    return escaped.toString();
  }

  /**
   * return a inetUser corresponding to input wmUserId
   * @param wmUserId the Jalnorex userId
   * @return inetUserId
   * @throws LocalizedException 
   */
  private String getInetUserIdForWmUser(String wmUserId) throws LocalizedException {
    String inetUserId = null;
    String wmUserIdAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserIdAttrName");
    // The id is placed into the DN unescaped, so ',' or '=' in it changes the DN being read.
    String wmUserDN = wmUserIdAttrName + "=" + wmUserId + ","
        + _ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");

    String filter = "(objectClass=*)";
    String wmUserRefAttr = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserRefAttrName");
    String[] returningAttrs = { wmUserRefAttr };

    // Base scope reads only the entry named by the DN, so at most one result is expected.
    Vector vector = WmLdapSearch.search(_ctx, wmUserDN, _SCOPE_BASE, filter,
        returningAttrs);
    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getInetUserIdForWmUser: Search returned no results for "
            + wmUserId);
      }
    } else {
      WmLdapEntry entry = (WmLdapEntry) vector.elements().nextElement();
      Vector values = (Vector) entry.get(wmUserRefAttr);
      if (values != null) {
        inetUserId = WmLdapUtil.getValueFromDnByIndex((String) values.get(0), 0);
      }
    }
    return inetUserId;
  }

  /**
   * Return a <code>WmInetUser</code> corresponding to a <code>WmUser</code> in LDAP
   * found using the filter value for its objectId.
   * 
   * @param userName String search filter.
   * @return a WmInetUser if found. Null, otherwise
   * @throws LocalizedException is Ldap communication errs out
   */
  private WmInetUser getInetUserInfo(String userName)
      throws LocalizedException {
    WmInetUser inetUser = null;

    String uidAttrName = _ldapProperties
        .getProperty("WmLdapApi.uidAttrName");
    // The DN is built from the unescaped user name and read with base scope; no entry gives null.
    String inetUserDN = uidAttrName + "=" + userName + ","
        + _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");

    String filter = "(objectClass=*)";
    String firstNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.firstNameAttrName");
    String lastNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.lastNameAttrName");
    String emailAddressAttrName = _ldapProperties
        .getProperty("WmLdapApi.emailAddressAttrName");
    String[] returningAttrs = { uidAttrName, firstNameAttrName,
        lastNameAttrName, emailAddressAttrName };

    Vector vector = WmLdapSearch.search(_ctx, inetUserDN, _SCOPE_BASE, filter,
        returningAttrs);

    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getInetUserInfo: Search returned no results for "
            + userName);
      }
    } else {
      inetUser = new WmInetUser();
      Enumeration entries = vector.elements();
      WmLdapEntry entry = (WmLdapEntry) entries.nextElement();

      Vector values;

      values = (Vector) entry.get(uidAttrName);
      if (values != null) {
        inetUser.setUserId((String) values.get(0));
      }

      values = (Vector) entry.get(firstNameAttrName);
      if (values != null) {
        inetUser.setFirstName((String) values.get(0));
      }

      values = (Vector) entry.get(lastNameAttrName);
      if (values != null) {
        inetUser.setLastName((String) values.get(0));
      }

      values = (Vector) entry.get(emailAddressAttrName);
      if (values != null) {
        inetUser.setEmailAddress((String) values.get(0));
      }

      // We always return an empty password.
      inetUser.setPassword("");

      // set adminUser property
      inetUser.setAdminUser(false);
      // Admin status comes from the LDAP admin group's members. That group is searched again for
      // every user looked up, so listing many users repeats the same search.
      String[] adminNames = getAdminUserNames();
      for (int i = 0; i < adminNames.length; i++) {
        if (adminNames[i].equalsIgnoreCase(userName)) {
          if (_logger.isDebugEnabled())
            _logger.debug("getInetUserInfo: UserId " + userName + " is a admin user ");
          inetUser.setAdminUser(true);
        }
      }
    }
    return inetUser;
  }

  /**
   * Return a <code>WmInetUser</code> corresponding to a <code>WmUser</code> in LDAP
   * 
   * @param userName String valid WmUser name
   * @return <code>WmInetUser</code> if found, null otherwise
   * @throws LocalizedException is Ldap errs out or no inet user id is mapped
   */
  private WmInetUser getInetUserInfoForWmUser(String userName)
      throws LocalizedException {
    WmInetUser inetUser = null;
    String inetUserId = getInetUserIdForWmUser(userName);
    // Unlike getInetUserInfo, a missing mapping is an error here. A mapped id with no inet user
    // entry still returns null.
    if (inetUserId != null) {
      inetUser = getInetUserInfo(inetUserId);
    } else {
      _logger.error("getInetUserInfoForWmUser: " + "inetUserId "
          + "corresponding to " + userName + " was not found");
      throw new LocalizedException("ldap.inetuser.no_user", userName);
    }

    return inetUser;
  }

  /**
   * Return a <code>WmGroup</code> found using filter on groupName.
   * 
   * @param groupName
   *          String search filter.
   * @return WmGroup if found, Null otherwise
   */
  private WmGroup getGroup(String groupName) throws LocalizedException {
    String groupNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexGroupNameAttrName");
    String groupDN = groupNameAttrName + "=" + groupName
        + ","
        + _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

    String jalnorexGroupClassName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexGroupClassName");
    String filter = "(objectClass=" + jalnorexGroupClassName + ")";
    String systemDefinedAttrName = _ldapProperties
        .getProperty("WmLdapApi.systemDefinedAttrName");

    String[] returningAttrs = { groupNameAttrName, systemDefinedAttrName };

    // Subtree scope below the group's own DN may also match child entries; only the first result
    // is used.
    Vector vector = WmLdapSearch.search(_ctx, groupDN, _SCOPE_SUBTREE, filter,
        returningAttrs);

    WmGroup group = null;

    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getGroup: Search returned no results for " + groupName);
      }
    } else {
      // should only be one match
      Enumeration entries = vector.elements();
      WmLdapEntry entry = (WmLdapEntry) entries.nextElement();
      group = new WmGroup();

      Vector values;

      values = (Vector) entry.get(groupNameAttrName);
      if (values != null) {
        group.setGroupName((String) values.get(0));
      }

      values = (Vector) entry.get(systemDefinedAttrName);
      if (values != null) {
        // Any value other than "YES" in any case counts as not system defined; a missing attribute
        // leaves the group's default.
        boolean isSystemDefinedBoolean = "YES".equalsIgnoreCase((String) values
            .get(0));
        group.setSystemDefined(isSystemDefinedBoolean);
      }

      if (_logger.isDebugEnabled()) {
        _logger.debug("getGroup: " + group);
      }

    }
    return group;
  }

  /**
   * return list of all <code>WmGroup</code> found in LDAP
   * 
   * @return WmGroup[] of all entries with the configured group object class.
   * @throws LocalizedException
   *           if communication exceptions are found with LDAP server
   */
  public WmGroup[] getGroups() throws LocalizedException {
    String baseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexGroupsBaseDN");
    String jalnorexGroupClassName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexGroupClassName");
    String filter = "(objectClass=" + jalnorexGroupClassName + ")";

    // WmGroup properties
    String groupNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexGroupNameAttrName");
    String systemDefinedAttrName = _ldapProperties
        .getProperty("WmLdapApi.systemDefinedAttrName");

    String[] returningAttrs = { groupNameAttrName, systemDefinedAttrName };

    // execute search
    Vector vector = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE, filter,
        returningAttrs);

    // There is one slot per search result, and every entry fills one.
    WmGroup[] groups = new WmGroup[vector.size()];

    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getGroups: Search returned no results.");
      }
    } else {
      int itemNumber = 0;
      for (Enumeration entries = vector.elements(); entries
          .hasMoreElements();) {
        WmLdapEntry entry = (WmLdapEntry) entries.nextElement();
        WmGroup group = new WmGroup();

        Vector values;

        values = (Vector) entry.get(groupNameAttrName);
        if (values != null) {
          group.setGroupName((String) values.get(0));
        }

        values = (Vector) entry.get(systemDefinedAttrName);
        if (values != null) {
          boolean isSystemDefinedBoolean = "YES"
              .equalsIgnoreCase((String) values.get(0));
          group.setSystemDefined(isSystemDefinedBoolean);
        }

        groups[itemNumber++] = group;
      }
    }

    return groups;
  }

}
