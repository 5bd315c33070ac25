package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.ipc.FxDataServerPasswordEncryptor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;
import org.jboss.security.SimplePrincipal;

/**********************************************************************
* This class provides an api for the following operations:
*
* user, role, and group creation and deletion
* role update
*
* Note: Nothing in this class checks if the caller of this api has perms to execute the operations.
*	    The intent is that the caller will seprately peform this role.
*********************************************************************/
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
 * <p>
 * Reads and writes user, server, group and role entries in ldap through one shared context. The
 * mutating methods are synchronized on the instance, so calls that share _ctx never interleave
 * their lookups and writes.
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
  /**
   * The logger is per instance and named after the runtime class.
   *
   * The logger is obtained for the runtime class, so subclasses log under their own name.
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
   *
   * All base DNs, class names and attribute names come from these properties under "WmLdapApi."
   * keys.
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
   *
   * Shared name of the group that takes over ownership of a user's default folder.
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
    // Delegates with a null connection; open() then throws ldap.authentication.no_connection until
    // authenticateUser installs a connection, although the properties file is still loaded.
    this(null);
  }

  /**
   * Primary constructor. <code>null</code> connections are allowed. *
   * @param connection the Ldap connection
   */
  public WmLdapApi(WmLdapConnection connection) {
    // May be null; only open(), close() and authenticateUser read or replace this field
    // afterwards.
    _conn = connection;

    // A missing or unreadable properties file does not stop construction. readLdapProperties logs
    // the failure and throws; the exception is dropped here. _ldapProperties is then the empty
    // Properties created before the load, so every key lookup returns null until open() or
    // authenticateUser replaces the field with the connection's properties.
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
    // The path is the home-directory system property followed by the fixed relative path. If the
    // property is unset, string concatenation produces the text "null/etc/WmLdapApi.properties",
    // the load below fails with an IOException, and that becomes ldap.connection.load_error.
    String filePath = System.getProperty("prospectj.home.dir")
        + "/etc/WmLdapApi.properties";
    // load properties
    _ldapProperties = new Properties();
    if (filePath != null) {
      try {
        // The field was replaced just before this load, so a failed load leaves an empty
        // Properties rather than the previous values.
        _ldapProperties.load(new FileInputStream(filePath));
      } catch (IOException exception) {
        _logger.error(
            "readLdapProperties: Unexpected IO error loading file: "
                + filePath, exception);
        // The file path is passed as the message argument. The constructor swallows this
        // exception, but direct callers receive it.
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
    // A connection must exist first; it comes from the constructor argument or from a successful
    // authenticateUser.
    if (_conn == null) {
      _logger.error("Unable to establish ldap connection");
      throw new LocalizedException("ldap.authentication.no_connection");
    }

    // Repeated calls cost nothing: an open context is kept as it is, and the properties are not
    // fetched again.
    if (_ctx != null) {
      return;
    }

    // The connection opens the directory context. Its properties then replace those read from the
    // file, so every later DN and attribute name comes from the connection's copy.
    _ctx = _conn.open();
    _ldapProperties = _conn.getProperties();
  }

  /*
   * Properly disconnects from ldap.
   */
  public void close() throws LocalizedException {
    // Closing goes through the connection that opened the context, and _ctx is cleared so the next
    // open() builds a fresh one. With no connection nothing happens.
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
    // Null arguments are a programming error and raise IllegalArgumentException, whereas an empty
    // password is a user-level error reported below as a LocalizedException.
    if (userName == null || password == null) {
      throw new IllegalArgumentException();
    }

    // An empty password is refused before any bind is attempted. A directory can accept a simple
    // bind with an empty password as an unauthenticated bind, which would succeed without checking
    // any credential.
    if (password.length() == 0) {
      _logger.error("authenticateUser: Invalid parameter: empty input password");
      throw new LocalizedException("ldap.connection.not_allowed");
    }

    // Any context opened under the previous connection is closed through that connection before
    // the connection is replaced below.
    if (_ctx != null) {
      this.close();
    }

    // From here on the instance uses the caller's credentials for every later open(); the previous
    // connection object is dropped.
    _conn = new WmLdapConnection();
    _conn.setUserName(userName);
    _conn.setPassword(password);

    if (_ldapProperties == null) {
      this.readLdapProperties();
    }

    // Opening the context with the user's name and password is the credential check itself. The
    // context is needed only for that bind and is closed again two lines below.
    _ctx = _conn.open(_ldapProperties);
    _ldapProperties = _conn.getProperties();
    // After this close _ctx is null, so callers must call open() before using any directory
    // method.
    this.close();

    // The authenticated connection is stored under the user name. flushAuthenticationCache later
    // stores null under the same name to drop it.
    WmUserLdapConnMap.saveConnection(userName, _conn);

    // Only the successful path reaches this line and every failure leaves by an exception, so the
    // result is true whenever the method returns.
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
    // A null user is rejected up front; valid() then applies the value object's own checks before
    // any search is made.
    if (user == null) {
      throw new IllegalArgumentException();
    }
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
    // The principal DN is the configured prefix, the user id and the suffix. For example, prefix
    // "uid=", id "jdoe" and suffix "ou=People,o=x" give "uid=jdoe,ou=People,o=x".
    String principalDN = principalDNPrefix + userId + "," + principalDNSuffix;
    // Entries are matched by a jalnorexUserRef value equal to that DN. Escaping keeps characters
    // such as '*' or '(' in the id from acting as filter syntax, so an id of "*" matches only a
    // literal "*".
    String filter = "(jalnorexUserRef=" + escapeFilterValue(principalDN) + ")";
    String wmUserIdAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserIdAttrName");
    // Only the Jalnorex user-id attribute is requested, because the inet user's details are
    // fetched separately below.
    String[] returningAttrs = { wmUserIdAttrName };

    // search by filter
    Vector vector = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE,
        filter, returningAttrs);

    // handle results
    if (vector.size() == 0) {
      // No match is not an error: the method falls through and returns null.
      if (_logger.isDebugEnabled()) {
        _logger
            .debug("getUserForInetUser: Search returned no results.");
      }
    } else if (vector.size() > 1) {
      // Two or more entries that reference the same principal make the mapping ambiguous, so the
      // lookup fails instead of picking one of them.
      LocalizedMessage message = new LocalizedMessage("ldap.inetuser.too_many_users", userId);
      _logger.error("getUserForInetUser: " + message);
      throw new LocalizedException(message);
    } else {
      // With exactly one entry, its first user-id value becomes the WmUser id.
      WmLdapEntry entry = (WmLdapEntry) vector.get(0);

      if (entry != null) {
        Vector values;

        values = (Vector) entry.get(wmUserIdAttrName);
        if (values != null) {
          wmUser = new WmUser();

          wmUser.setUserId((String) values.get(0));
          // The inet user is read by the id that was passed in, not by any value in the found
          // entry. A missing inet entry is an error here rather than a user returned without inet
          // data.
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

    // Null when nothing matched or when the single entry had no user-id attribute.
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
    // A null user raises IllegalArgumentException; valid() adds the value object's own checks.
    if (user == null) {
      throw new IllegalArgumentException();
    }

    user.valid();
    // Every registered server is tried, so the cost grows with the server count. Each
    // getUserDataByServer call runs an existence search, then group, role, privilege-closure and
    // default-group searches.
    WmServer[] servers = getServers();

    List UserDataList = new ArrayList();
    WmUserData userData;
    for (int i = 0; i < servers.length; i++) {
      // Servers where the user has no entry under ou=Users return null and are skipped.
      userData = getUserDataByServer(user, servers[i]);
      if (userData != null) {
        UserDataList.add(userData);
      }
    }

    // The array holds only the servers where the user exists, in getServers order. For example,
    // three servers with the user on two of them give length two; no servers give a zero-length
    // array.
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
    // Both arguments are required and are validated before any DN is built.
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
    // A base-level existence check on the user's entry under this server. When the entry is absent
    // the user has no association with the server, and null is returned instead of an empty
    // WmUserData.
    if (!doesObjectExist(userDN))
      return null; // user does not exist in server

    // The result is keyed by the server name and user id passed in, not by values read back from
    // the directory.
    userData = new WmUserData();
    userData.setServer(server.getServerName());
    userData.setUserId(user.getUserId());

    // get groups by server and user
    WmGroup[] tmpGroups = getGroupsByServerAndUser(server, user);
    // Group names are copied in the order getGroupsByServerAndUser returns them, which follows the
    // order of the user's group-set values.
    String[] groups = new String[tmpGroups.length];
    for (int i = 0; i < tmpGroups.length; i++) {
      groups[i] = tmpGroups[i].getGroupName();
    }
    userData.setGroups(groups);

    // get roles by server and user
    tmpRoles = getRolesByServerAndUser(server, user);
    String[] roles = new String[tmpRoles.length];
    // roleSet is shared by every getPrivileges call in this loop as its visited-role set, and
    // privilegeSet merges duplicates. For example, assigned roles R1 and R2 that both reach child
    // role C granting P cause C to be expanded once and give a single P.
    for (int i = 0; i < tmpRoles.length; i++) {
      roles[i] = tmpRoles[i].getRoleName();
      getPrivileges(roles[i], roleSet, privilegeSet); // collect the role's privileges
    }
    userData.setRoles(roles);

    // put all privileges to userData
    String[] privileges = new String[privilegeSet.size()];
    // The privilege array is filled from a HashSet, so its order is not defined.
    privilegeSet.toArray(privileges);
    userData.setPrivileges(privileges);

    // set default group for current group
    WmGroup defaultGroup = getDefaultGroupByServerAndUser(server, user);
    // getDefaultGroupByServerAndUser returns null only when its base search finds nothing. When
    // the entry has no default-group value, it returns a new WmGroup whose name was never set, and
    // that name is what gets copied.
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
    // Lists every Jalnorex user entry under the users base DN, each with its id and its reference
    // to an inet user.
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

    // A subtree search, so user entries in any sub-container of the base are included.
    Vector vector = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE,
        filter, returningAttrs);

    // The array is sized to the result count and each entry fills one slot, so every slot is
    // filled even when an entry lacks both attributes.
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
          // A missing attribute leaves the matching field unset instead of failing.
          user.setUserId((String) values.get(0));
        }

        values = (Vector) entry.get(wmUserRefAttrName);
        if (values != null) {
          // The index-0 value of the referenced DN is taken as the inet user id and resolved with
          // getInetUserInfo, which runs two searches (the inet entry and the admin group). For
          // example, fifty users cost one listing search plus one hundred lookups.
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
    // Lists every entry of the configured inetOrgPerson class under the inet users base, mapping
    // four attributes onto WmInetUser.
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

    // One slot per search result; with zero results the zero-length array is returned.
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
          // Only the first value of each attribute is used; any further values are ignored.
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

        // Unlike getInetUserInfo, this listing does not read the admin group, so the adminUser
        // flag is left at WmInetUser's default.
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
    // Starts as a zero-length array, which is what is returned when the admin group entry is
    // missing or has no member values.
    WmInetUser[] inetUsers = new WmInetUser[0];
    String adminPrefix = _ldapProperties
        .getProperty("WmLdapApi.jalnorexAdminUserPrefix");
    String adminGroupName = _ldapProperties
        .getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
    String baseDN = _ldapProperties
        .getProperty("WmLdapApi.jalnorexBaseDN");
    // The admin group DN is the admin prefix, the default admin group name and the Jalnorex base.
    // For example, "cn=", "Admins" and "o=x" give "cn=Admins,o=x".
    String adminGroupDN = adminPrefix + adminGroupName + "," + baseDN;

    // Find by objectId
    String filter = "(objectClass=*)";
    String uniqueMemberAttr = _ldapProperties
        .getProperty("WmLdapApi.uniqueMemberAttrName");
    String[] returningAttrs = { uniqueMemberAttr };
    // A subtree search rooted at the group DN with a match-all filter; it serves only to read the
    // group's member values.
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

      // Each member value is a DN, and its index-0 value is treated as an inet user id.
      Vector memberValues = (Vector) entry.get(uniqueMemberAttr);

      if (memberValues != null) {
        int itemNumber = 0;
        // One slot per member value. A slot stays null when getInetUserInfo finds no inet entry
        // for that member.
        inetUsers = new WmInetUser[memberValues.size()];
        Enumeration valuesEnum = memberValues.elements();
        while (valuesEnum.hasMoreElements()) {
          String userLdapId = WmLdapUtil.getValueFromDnByIndex(
              (String) valuesEnum.nextElement(), 0);
          // Each member costs two more searches: the inet entry, and inside getInetUserInfo the
          // admin group again.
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
    // Uses the same group DN and member attribute as getAdminUsers but returns only the names and
    // reads no inet entries. getInetUserInfo and both admin-membership writers rely on it.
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
    // No admin group entry, or no member values, yields the zero-length array.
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
          // Names appear in the order of the member values and are not deduplicated.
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
    // A null or empty name is rejected as a programming error.
    if (userName == null || userName.length() == 0) {
      throw new IllegalArgumentException();
    }

    // Admin status here comes from a comma-separated property, not from the directory admin group
    // that getAdminUserNames reads. An unset property defaults to the empty string.
    String adminUserNamesStr = _ldapProperties.getProperty(
            "WmLdapApi.adminUserNames", "");
    // Names are not trimmed, so "admin, root" produces " root" with a leading space, which matches
    // no name without that space. An empty property splits into a single empty string, which no
    // non-empty name matches.
    String[] adminUserNames = adminUserNamesStr.split(",");
    boolean foundAdminUser = false;
    int idx = 0;
    // Stops at the first case-insensitive match. For example, with "admin,root" and user "ROOT",
    // the match is found at index 1 and true is returned.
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
   *
   * Escapes the characters that are special in an LDAP search filter string (RFC 4515) as a
   * backslash plus two hex digits, so a caller's value is matched literally and cannot add
   * filter syntax. For example, "a*(b)" becomes "a\2a\28b\29". A null value is returned as null.
   *
   * Escapes a value for use inside an LDAP search filter: backslash, asterisk, parentheses and
   * NUL become a backslash and two hex digits, so "a*b" becomes "a\2ab" and cannot act as a
   * wildcard. Backslash must be handled like the others so an escape added by escapeDnValue
   * stays literal. Returns null for null.
   */
  private static String escapeFilterValue(String value) {
    if (value == null) {
      return null;
    }
    // The builder starts at the input length; each escaped character adds two characters beyond
    // its original one.
    StringBuilder escaped = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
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
        // Every other character, including '=' and non-ASCII characters, is copied unchanged.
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
    // Returns null when the Jalnorex user entry is missing or has no inet user reference.
    String inetUserId = null;
    String wmUserIdAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserIdAttrName");
    // The Jalnorex user DN is the user-id attribute, the id and the users base DN. The base-level
    // search below reads only that exact entry.
    String wmUserDN = wmUserIdAttrName + "=" + wmUserId + ","
        + _ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");

    String filter = "(objectClass=*)";
    String wmUserRefAttr = _ldapProperties
        .getProperty("WmLdapApi.jalnorexUserRefAttrName");
    String[] returningAttrs = { wmUserRefAttr };

    Vector vector = WmLdapSearch.search(_ctx, wmUserDN, _SCOPE_BASE, filter,
        returningAttrs);
    if (vector.size() == 0) {
      if (_logger.isDebugEnabled()) {
        _logger.debug("getInetUserIdForWmUser: Search returned no results for "
            + wmUserId);
      }
    } else {
      // A base-level search returns at most that one entry, so only the first element is read.
      WmLdapEntry entry = (WmLdapEntry) vector.elements().nextElement();
      Vector values = (Vector) entry.get(wmUserRefAttr);
      if (values != null) {
        // The reference holds the inet user's DN; its index-0 value is returned as the inet user
        // id.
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
    // Null is returned when no inet entry exists for the name.
    WmInetUser inetUser = null;

    String uidAttrName = _ldapProperties
        .getProperty("WmLdapApi.uidAttrName");
    // The inet entry DN is the uid attribute, the name and the inet users base. The base-level
    // search reads just that entry.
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
      // The inet user object is created only once the entry is known to exist.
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
      // Every found inet user costs a second search of the admin group. The flag becomes true when
      // any member name equals this name, ignoring case; the loop keeps scanning after a match.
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
    // The Jalnorex user's inet reference is followed first. A missing reference is an error here
    // rather than a null result.
    String inetUserId = getInetUserIdForWmUser(userName);
    if (inetUserId != null) {
      // This can still be null when the reference points at an inet entry that no longer exists;
      // getUserInfo checks for that case.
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
    // Looks up one group by name and returns it with its system-defined flag, or null when the
    // group entry does not exist.
    String groupNameAttrName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexGroupNameAttrName");
    // The group DN is the group-name attribute, the name and the groups base. The search is rooted
    // there with the group class filter, so an entry of another class at that DN is not returned.
    String groupDN = groupNameAttrName + "=" + groupName
        + ","
        + _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

    String jalnorexGroupClassName = _ldapProperties
        .getProperty("WmLdapApi.jalnorexGroupClassName");
    String filter = "(objectClass=" + jalnorexGroupClassName + ")";
    String systemDefinedAttrName = _ldapProperties
        .getProperty("WmLdapApi.systemDefinedAttrName");

    String[] returningAttrs = { groupNameAttrName, systemDefinedAttrName };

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
        // Only "YES", in any letter case, marks a group as system defined; any other value gives
        // false. A missing attribute leaves the flag at WmGroup's default.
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
    // Lists every entry of the group class under the groups base with its name and system-defined
    // flag; deleteGroup refuses groups flagged as system defined.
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

    // Slots match results one to one, so the returned array has no null entries.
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

    /**
     * Get all the privileges for all the applications
     *
     * @return an array of WmPrivilege objects or a zero-length array if no privileges
     */
    public WmPrivilege[] getPrivileges() throws LocalizedException
    {
        // Lists every privilege entry with its name, type, description and application contexts.
        // The type is what role sets and getPrivilegeInfo use as the privilege key.
        String baseDN =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");
        String className =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeClassName");
        String searchFilter = "(objectClass=" + className + ")";
        String nameAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeNameAttrName");
        String typeAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName");
        String descAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDescAttrName");
        String appContextAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        // Four attributes are requested; the application-context attribute may hold several DNs.
        String[] attributes = { nameAttrName, typeAttrName, descAttrName, appContextAttrName };
        Vector searchRS = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        WmPrivilege[] privileges = new WmPrivilege[searchRS.size()];
        if (searchRS.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getPrivileges: Search returned no results.");
            }
            return privileges;
        }

        int i = 0;
        Enumeration enumeration = searchRS.elements();
        while (enumeration.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) enumeration.nextElement();
            WmPrivilege privilege = new WmPrivilege();

            Vector attr = (Vector) ldapEntry.get(nameAttrName);
            if (attr != null)
                privilege.setPrivilegeName((String) attr.get(0));
            attr = (Vector) ldapEntry.get(typeAttrName);
            if (attr != null)
                privilege.setPrivilegeType((String) attr.get(0));
            attr = (Vector) ldapEntry.get(descAttrName);
            if (attr != null)
                privilege.setDescription((String) attr.get(0));
            attr = (Vector) ldapEntry.get(appContextAttrName);
            if (attr != null)
            {
                // Each application-context DN is reduced to its index-0 value, keeping the
                // attribute's value order.
                String[] contexts = new String[attr.size()];
                for (int idx = 0; idx < attr.size(); idx++)
                {
                    contexts[idx] = WmLdapUtil.getValueFromDnByIndex((String) attr.get(idx), 0);
                }
                privilege.setApplicationContexts(contexts);
            }

            // Add to final array
            privileges[i++] = privilege;
        }

        return privileges;
    }

    /**
     * Get all the roles of all the applications
     *
     * @return array of WmRole objects or a zero-length array if no roles
     */
    public WmRole[] getRoles() throws LocalizedException
    {
        // Lists every role entry with its name, system flag, display name, description and
        // application contexts.
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleClassName");
        String searchFilter = "(objectClass=" + className + ")";
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName");
        String systemDefinedAttrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
        String displayNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
        String descAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");
        String appContextAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] attributes = new String[] {
            nameAttrName, systemDefinedAttrName, displayNameAttrName, descAttrName, appContextAttrName
        };
        Vector searchRS = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        WmRole[] roles = new WmRole[searchRS.size()];
        if (searchRS.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getRoles: Search returned no results.");
            }
            return roles;
        }

        int i = 0;
        Enumeration enumeration = searchRS.elements();
        while (enumeration.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) enumeration.nextElement();
            WmRole role = new WmRole();

            Vector attr = (Vector) ldapEntry.get(nameAttrName);
            if (attr != null)
            {
                role.setRoleName((String) attr.get(0));
                // The display name defaults to the role name and is overwritten below only when
                // the display-name attribute exists. For example, a role "Editor" without a
                // display name shows as "Editor".
                role.setDisplayName((String) attr.get(0));
            }
            // "YES" in any letter case marks the role as system defined.
            attr = (Vector) ldapEntry.get(systemDefinedAttrName);
            if (attr != null)
                role.setSystemDefined("YES".equalsIgnoreCase((String)attr.get(0)));
            attr = (Vector) ldapEntry.get(displayNameAttrName);
            if (attr != null)
                role.setDisplayName((String) attr.get(0));
            attr = (Vector) ldapEntry.get(descAttrName);
            if (attr != null)
                role.setDescription((String) attr.get(0));
            attr = (Vector) ldapEntry.get(appContextAttrName);
            if (attr != null)
            {
                String[] contexts = new String[attr.size()];
                for (int idx = 0; idx < attr.size(); idx++)
                {
                    contexts[idx] = WmLdapUtil.getValueFromDnByIndex((String) attr.get(idx), 0);
                }
                role.setApplicationContexts(contexts);
            }

            // Add to final array
            roles[i++] = role;
        }

        return roles;
    }

    /**
     * Get all the servers that are registered in LDAP
     *
     * @return an array of WmServer objects or a zero-length array if no servers
     */
    public WmServer[] getServers() throws LocalizedException
    {
        // Lists every server entry, reduces its system and datasource references to their index-0
        // values and parses the modify timestamp.
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");
        String serverFilter = "(objectClass=" + className + ")";
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String systemNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
        String dataSourceRefAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String typeAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
        String timestampAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] serverAttributes = new String[] {
            nameAttrName, systemNameAttrName, dataSourceRefAttrName, typeAttrName, timestampAttrName
        };
        Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", serverFilter, serverAttributes);

        WmServer[] servers = new WmServer[rs.size()];
        if (rs.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getServers: Search returned no results.");
            }
            return servers;
        }

        int i = 0;
        Enumeration e = rs.elements();
        while (e.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) e.nextElement();
            WmServer server = new WmServer();

            Vector attrValue = (Vector) ldapEntry.get(nameAttrName);
            if (attrValue != null)
            {
                server.setServerName((String) attrValue.get(0));
            }
            attrValue = (Vector) ldapEntry.get(typeAttrName);
            if (attrValue != null)
            {
                server.setServerType((String) attrValue.get(0));
            }
            attrValue = (Vector) ldapEntry.get(systemNameAttrName);
            if (attrValue != null)
            {
                // The system reference is a DN; only its index-0 value is kept as the system name,
                // which getSystemByName later turns back into a DN.
                server.setSystem(WmLdapUtil.getValueFromDnByIndex((String) attrValue.get(0), 0));
            }
            attrValue = (Vector) ldapEntry.get(dataSourceRefAttrName);
            if (attrValue != null)
            {
                server.setDataSource(WmLdapUtil.getValueFromDnByIndex((String) attrValue.get(0), 0));
            }
            attrValue = (Vector) ldapEntry.get(timestampAttrName);
            if (attrValue != null)
            {
                // parseLdapDate converts the directory timestamp into a Date; getDataSource
                // compares these dates to find the newest change.
                server.setModifyTime(WmLdapUtil.parseLdapDate((String) attrValue.get(0)));
            }

            servers[i++] = server;
        }

        return servers;
    }

    /**
     * Get all the Services registered for a given server
     *
     * @return array of WmService objects or a zero-length array if can't find
     *         anything matched
     */
    private WmService[] getServicesByServer(WmServer server) throws LocalizedException
    {
        // A server's services live under a node named after the server inside the services base,
        // so that node is the search base.
        String serverNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        // The variable holds a full DN, not a bare name. For example, server attribute "srv",
        // server "DS1" and services base "ou=Services,o=x" give "srv=DS1,ou=Services,o=x".
        String serverName = serverNameAttrName + "=" + server.getServerName() +
                "," + _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");
        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceClassName");
        String serviceFilter = "(objectClass=" + className + ")";
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceNameAttrName");
        String portAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServicePortAttrName");
        String timestampAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] serviceAttributes = new String[] { nameAttrName, portAttrName, timestampAttrName };
        Vector rs = WmLdapSearch.search(_ctx, serverName, "subtree", serviceFilter, serviceAttributes);

        WmService[] services = new WmService[rs.size()];
        if (rs.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getServices: Search returned no results for " + server.getServerName());
            }
            return services;
        }

        int i = 0;
        Enumeration e = rs.elements();
        while (e.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) e.nextElement();
            WmService service = new WmService();

            // The server name comes from the argument, not from the service entry.
            service.setServerName(server.getServerName());
            Vector attrValue = (Vector) ldapEntry.get(nameAttrName);
            if (attrValue != null)
            {
                service.setServiceName((String) attrValue.get(0));
            }
            attrValue = (Vector) ldapEntry.get(portAttrName);
            if (attrValue != null)
            {
                service.setServicePort((String) attrValue.get(0));
            }
            attrValue = (Vector) ldapEntry.get(timestampAttrName);
            if (attrValue != null)
            {
                service.setModifyTime(WmLdapUtil.parseLdapDate((String) attrValue.get(0)));
            }

            services[i++] = service;
        }

        return services;
    }

    /**
     * Get WmServer attrs which are using given datasource
     *
     * @return WmServer object or a exception if can't find given data source
     */
    public WmServer getServerByDataSource(String dataSourceName)
        throws LocalizedException
    {
        // Servers are found by the datasource they reference; every place in this class that turns
        // a datasource name into its server goes through this lookup.
        if (dataSourceName == null)
            throw new IllegalArgumentException();

        WmServer server = null;
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String dataSourceRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String dataSourceNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String dataSourcesBase = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

        // The reference value is the datasource's full DN: the name attribute, the name and the
        // datasources base.
        String dataSourceName2 = dataSourceNameAttr + "=" + dataSourceName + "," + dataSourcesBase;
        // The DN is filter-escaped, so '*' or parentheses in a datasource name match literally
        // instead of widening the search.
        String dataSourceRefAttrValue = "(" + dataSourceRefAttr + "=" + escapeLdapFilterValue(dataSourceName2) + ")";

        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String systemNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
        String typeAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
        String timestampAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");
        String[] attributes = { nameAttrName, systemNameAttrName, dataSourceRefAttr, typeAttrName, timestampAttrName };
        Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", dataSourceRefAttrValue, attributes);

        // Exactly one server must reference the datasource. None raises ldap.datasource.no_server
        // and two or more raise ldap.datasource.too_many_servers, so a normal return is never
        // null.
        if (rs.size() == 0)
        {
            _logger.error("getServerByDataSource: Unable to find server for datasource: " + dataSourceName);
            throw new LocalizedException("ldap.datasource.no_server", dataSourceName);
        }
        else if (rs.size() > 1)
        {
            _logger.error("getServerByDataSource: Too many servers associated with datasource: " + dataSourceName);
            throw new LocalizedException("ldap.datasource.too_many_servers", dataSourceName);
        }

        // initialize the server object
        Enumeration e = rs.elements();
        WmLdapEntry ldapEntry = (WmLdapEntry) e.nextElement();
        server = new WmServer();

        Vector v = (Vector) ldapEntry.get(nameAttrName);
        if (v != null)
        {
            server.setServerName((String) v.get(0));
        }
        v = (Vector) ldapEntry.get(typeAttrName);
        if (v != null)
        {
            server.setServerType((String) v.get(0));
        }
        v = (Vector) ldapEntry.get(systemNameAttrName);
        if (v != null)
        {
            server.setSystem(WmLdapUtil.getValueFromDnByIndex((String) v.get(0), 0));
        }
        v = (Vector) ldapEntry.get(dataSourceRefAttr);
        if (v != null)
        {
            // The datasource reference is reduced to its index-0 value.
            server.setDataSource(WmLdapUtil.getValueFromDnByIndex((String) v.get(0), 0));
        }
        v = (Vector) ldapEntry.get(timestampAttrName);
        if (v != null)
        {
            server.setModifyTime(WmLdapUtil.parseLdapDate((String) v.get(0)));
        }

        return server;
    }

    /**
     * Get WmServer attrs which are using the given datasources array
     *
     * @return Array of WmServer objects or an exception if any of the given data source can't be found
     */
    public WmServer[] getServersByDataSources(String [] dataSourceNames)
    throws LocalizedException
    {
        // A null array is rejected; an empty one yields an empty result.
        if (dataSourceNames == null)
            throw new IllegalArgumentException();

        WmServer[] servers = new WmServer[dataSourceNames.length];

        for (int i = 0; i<dataSourceNames.length; i++)
        {
            // Each name must resolve to exactly one server. The first failure propagates, and no
            // partial array is returned.
            servers[i] = getServerByDataSource(dataSourceNames[i]);
        }

        return servers;
    }

    /**
     * Get all the systems that are registered in LDAP
     *
     * @return an array of WmSystem values or a zero-length array if no systems
     */
    public WmSystem[] getSystems()
        throws LocalizedException
    {
        // Lists every system entry with its name, IP host number and modify time.
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");
        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemClassName");
        String searchFilter = "(objectClass=" + className + ")";
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
        String ipAddressAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexIpHostNumberAttrName");
        String modifiedTimeAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");
        String[] attributes = new String[] { nameAttrName, ipAddressAttrName, modifiedTimeAttrName };
        Vector searchRS = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        WmSystem[] systems = new WmSystem[searchRS.size()];
        if (searchRS.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getSystems: Search returned no results.");
            }
            return systems;
        }

        int i = 0;
        Enumeration enumeration = searchRS.elements();
        while (enumeration.hasMoreElements())
        {
            WmLdapEntry ldapEntry = (WmLdapEntry) enumeration.nextElement();
            WmSystem system = new WmSystem();

            Vector attr = (Vector) ldapEntry.get(nameAttrName);
            if (attr != null)
                system.setSystemName((String) attr.get(0));
            attr = (Vector) ldapEntry.get(ipAddressAttrName);
            if (attr != null)
                system.setIpHostNumber((String) attr.get(0));
            attr = (Vector) ldapEntry.get(modifiedTimeAttrName);
            if (attr != null)
                system.setModifyTime(WmLdapUtil.parseLdapDate((String) attr.get(0)));

            // Add to final array
            systems[i++] = system;
        }

        return systems;
    }

    /**
     * Get the system attributes for the given IP address
     *
     * Note: Will raise ldap exceptions for ldap problems, let the user know about them.
     *
     * @return WmSystem object or null if can not find system with the given IP address
     */
    public WmSystem getSystemByIpAddress(String ipAddr)
        throws LocalizedException
    {
        // A null or empty address is rejected before any search.
        if ((ipAddr == null) || (ipAddr.length() == 0))
        {
            throw new IllegalArgumentException();
        }

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");
        String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
        String ipAddressAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexIpHostNumberAttrName");
        String modifiedTimeAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");
        // The address is filter-escaped, so a value containing '*' cannot turn into a wildcard
        // search.
        String searchFilter = "(" + ipAddressAttrName + "=" + escapeLdapFilterValue(ipAddr) + ")";
        String[] attributes = new String[] { nameAttrName, ipAddressAttrName, modifiedTimeAttrName };
        Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        if (rs.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getSystemByIpAddress: Search returned no results for: " + ipAddr);
            }
            return null;
        }

        // If several systems carry the same address, only the first returned entry is used.
        WmLdapEntry ldapEntry = (WmLdapEntry) rs.firstElement();
        WmSystem system = new WmSystem();

        Vector v = (Vector) ldapEntry.get(nameAttrName);
        if (v != null)
        {
            system.setSystemName((String) v.get(0));
        }
        v = (Vector) ldapEntry.get(ipAddressAttrName);
        if (v != null)
        {
            system.setIpHostNumber((String) v.get(0));
        }
        v = (Vector) ldapEntry.get(modifiedTimeAttrName);
        if (v != null)
        {
            system.setModifyTime(WmLdapUtil.parseLdapDate((String) v.get(0)));
        }

        return system;
    }

    /**
     * Get the system attributes for the given system name
     *
     * Note: Will raise ldap exceptions for ldap problems, let the user know about them.
     *
     * @return WmSystem object or null if can not find system with the given system name
     */
    public WmSystem getSystemByName(String systemName)
        throws LocalizedException
    {
        // A null or empty system name is rejected before any DN is built.
        if ((systemName == null) || (systemName.length() == 0))
        {
            throw new IllegalArgumentException();
        }

            String className = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemClassName");
            String nameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
            String ipAddressAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexIpHostNumberAttrName");
            String modifiedTimeAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");
            // The system DN is the name attribute, the name and the systems base. A subtree search
            // from there with the system class filter finds the entry when it exists.
            String baseDN = nameAttrName + "=" + systemName + "," +
                    _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");
            String searchFilter = "(objectClass=" + className + ")";
            String[] attributes = new String[] { nameAttrName, ipAddressAttrName, modifiedTimeAttrName };
            Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

            if (rs.size() == 0)
            {
                if (_logger.isDebugEnabled())
                {
                    _logger.debug("getSystemByName: Search returned no results for: " + systemName);
                }
                return null;
            }

            WmLdapEntry ldapEntry = (WmLdapEntry) rs.firstElement();
            WmSystem system = new WmSystem();

            Vector v = (Vector) ldapEntry.get(nameAttrName);
            if (v != null)
            {
                system.setSystemName((String) v.get(0));
            }
            v = (Vector) ldapEntry.get(ipAddressAttrName);
            if (v != null)
            {
                system.setIpHostNumber((String) v.get(0));
            }
            v = (Vector) ldapEntry.get(modifiedTimeAttrName);
            if (v != null)
            {
                system.setModifyTime(WmLdapUtil.parseLdapDate((String) v.get(0)));
            }

            return system;
    }

    /**
     * Reads one datasource entry with all its connection attributes, or returns null when the
     * entry does not exist. getDataSource and assignDataSource call it.
     */
    private WmDataSource getDataSourceInfo(String dataSourceName)
        throws LocalizedException
    {
        WmDataSource dataSource = null;
        String dataSourceNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        // The datasource DN is the name attribute, the name and the datasources base DN.
        String baseDN = dataSourceNameAttrName + "=" + dataSourceName +
                "," + _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

        String className = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
        String searchFilter = "(objectClass=" + className + ")";
        String databaseNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDBNameAttrName");
        String databaseUserAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSUsernameAttrName");
        String databasePasswordAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSPasswordAttrName");
        String driverTypeAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDriverTypeAttrName");
        String protocolAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSProtocolAttrName");
        String servicePortAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServicePortAttrName");
        String subProtocolAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSubProtocolAttrName");
        String systemNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
        String descAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSDescriptionAttrName");
        String modifiedTimeAttrName = _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] attributes = new String[] {
            dataSourceNameAttrName, databaseNameAttrName, databaseUserAttrName, databasePasswordAttrName,
            driverTypeAttrName, protocolAttrName, servicePortAttrName, subProtocolAttrName,
            systemNameAttrName, descAttrName, modifiedTimeAttrName
        };
        Vector rs = WmLdapSearch.search(_ctx, baseDN, "subtree", searchFilter, attributes);

        if (rs.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug("getDataSourceInfo: Search returned no results for " + dataSourceName);
            }
            return dataSource;
        }

        dataSource = new WmDataSource();
        Enumeration e = rs.elements();
        WmLdapEntry ldapEntry = (WmLdapEntry) e.nextElement();

        Vector attributeValue = (Vector) ldapEntry.get(dataSourceNameAttrName);
        if (attributeValue != null)
        {
            dataSource.setDataSourceName((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(systemNameAttrName);
        if (attributeValue != null)
        {
            // The host name is the index-0 value of the system reference DN.
            dataSource.setHostName(WmLdapUtil.getValueFromDnByIndex((String) attributeValue.get(0), 0));
        }
        attributeValue = (Vector) ldapEntry.get(databaseNameAttrName);
        if (attributeValue != null)
        {
            dataSource.setDbName((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(databaseUserAttrName);
        if (attributeValue != null)
        {
            dataSource.setDbUser((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(databasePasswordAttrName);
        if (attributeValue != null)
        {
            // The stored password value is copied as read; nothing is decoded here.
            dataSource.setDbPassword((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(driverTypeAttrName);
        if (attributeValue != null)
        {
            dataSource.setDriverType((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(protocolAttrName);
        if (attributeValue != null)
        {
            dataSource.setProtocol((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(servicePortAttrName);
        if (attributeValue != null)
        {
            dataSource.setServicePort((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(subProtocolAttrName);
        if (attributeValue != null)
        {
            dataSource.setSubProtocol((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(descAttrName);
        if (attributeValue != null)
        {
            dataSource.setDescription((String) attributeValue.get(0));
        }
        attributeValue = (Vector) ldapEntry.get(modifiedTimeAttrName);
        if (attributeValue != null)
        {
            dataSource.setModifyTime(WmLdapUtil.parseLdapDate((String) attributeValue.get(0)));
        }

        return dataSource;
    }

    /**
     * Escapes the characters that have a special meaning in an LDAP search
     * filter value (RFC 4515), so the value is matched literally.
     */
    private static String escapeLdapFilterValue(String value)
    {
        // Unlike escapeFilterValue, a null value is not accepted: value.length() throws
        // NullPointerException. The escaping itself is the same, so "a*b" becomes "a\2ab".
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '\\':
                    sb.append("\\5c");
                    break;
                case '*':
                    sb.append("\\2a");
                    break;
                case '(':
                    sb.append("\\28");
                    break;
                case ')':
                    sb.append("\\29");
                    break;
                case '\0':
                    sb.append("\\00");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    
    /**
     * Collects the name of every datasource entry for getDataSources and getDataSourcePks.
     */
    private String[] getDataSourceNameList( ) throws LocalizedException {
        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
        String filter = "(objectClass=" + objectClass + ")";
        
        String jalnorexDSNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String[] returnAttrs = { jalnorexDSNameAttr };
        Vector searchresults = WmLdapSearch.search(_ctx, baseDN, "subtree", filter, returnAttrs);
        
        // The array is sized to the result count, but entries without a name value are skipped, so
        // trailing slots stay null. For example, three entries with the middle one unnamed give
        // [first, third, null].
        String[] dataSourceNameList = new String[searchresults.size()];
        
        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()) {
                _logger.debug("getDataSourcesNameList: Search returned no results.");
            }
            return dataSourceNameList;
        }
        
        int count = 0;
        // process each result
        Enumeration results = searchresults.elements();
        while (results.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry) results.nextElement();
            Vector values = (Vector) entry.get(jalnorexDSNameAttr);
            if (values == null){
                continue;
            }
            dataSourceNameList[count] = (String)values.get(0);
            count ++;
        }

        return dataSourceNameList;
    }

 

    /**
     * Builds a full value object for each datasource name. Each getDataSource call searches the
     * datasource, server, system and services, so the cost grows linearly with the number of
     * datasources.
     */
    public WmDataSourceValue[] getDataSources( ) throws LocalizedException {
        String[] allDataSourceNames = getDataSourceNameList();
        WmDataSourceValue[] results = new WmDataSourceValue[allDataSourceNames.length];

        for (int i=0; i < allDataSourceNames.length; i++ ){
            // getDataSource returns null for a name whose entry disappeared between the listing
            // and this lookup, and that null is stored as is.
            WmDataSourceValue ds = getDataSource(new WmDataSourcePk(allDataSourceNames[i]));
            results[i] = ds;
        }

        return results;
    }

    /**
     * Only key objects are built here, so no per-datasource searches are made.
     */
    public WmDataSourcePk[] getDataSourcePks( ) throws LocalizedException {
        String[] allDataSourceNames = getDataSourceNameList();
        WmDataSourcePk[] results = new WmDataSourcePk[allDataSourceNames.length];

        for (int i=0; i < allDataSourceNames.length; i++ ){
            results[i] = new WmDataSourcePk(allDataSourceNames[i]);
        }

        return results;
    }

 
    /**
     * Links a remote datasource to an enterprise datasource by storing the enterprise datasource's
     * DN in the remote entry's reference attribute.
     */
    public void assignEnterpriseDataSource(WmDataSourcePk dataSource,
                                           WmDataSourcePk enterpriseDataSource) throws LocalizedException {
        if(dataSource == null || enterpriseDataSource == null) {
            throw new IllegalArgumentException();
        }
        dataSource.valid();
        enterpriseDataSource.valid();

        // The datasource being linked must exist and must not itself be an enterprise server.
        WmDataSourceValue d = getDataSource(dataSource);
        if (d == null){
            _logger.error("assignEnterpriseDataSource: " + dataSource.getName() + " does not exist in ldap.");
            throw new LocalizedException("ldap.datasource.not_found",dataSource.getName());
        }
        
        if (d.isEnterpriseServer()){
            _logger.error("assignEnterpriseDataSource: " + dataSource.getName() + " is not a remote datasource.");
            throw new LocalizedException("ldap.datasource.not_remote",dataSource.getName());
        }
        
        // The target must exist and be an enterprise server; a missing target reports the same
        // not_enterprise error.
        WmDataSourceValue e = getDataSource(enterpriseDataSource);
        if ((e == null) || (!e.isEnterpriseServer())){
            _logger.error("assignEnterpriseDataSource: " + d.getName() + " is not an enterprise/web datasource.");
            throw new LocalizedException("ldap.datasource.not_enterprise",enterpriseDataSource.getName());
        }
        
        String jalnorexDSNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String datasourceBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        // Both DNs use the same name attribute and datasources base, so a stored reference can be
        // compared with enterpriseDataSourceDN as plain text.
        String dataSourceDN = jalnorexDSNameAttr + "=" + dataSource.getName() + "," + datasourceBaseDN;
        String jalnorexDSRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String enterpriseDataSourceDN = jalnorexDSNameAttr + "=" + enterpriseDataSource.getName() + "," + datasourceBaseDN;
        boolean found = false;
        // The current references are read; null (no entry or no attribute) is treated as an empty
        // list.
        Vector<String> association = getEnterpriseDataSourceAssociations(dataSource);
        if (association == null){
            association = new Vector<String>();
        }
        Vector<String> newAssociation = new Vector<String>(); 
        // The list is rebuilt: references whose entries no longer exist are dropped, and found
        // records, ignoring case, whether the target is already there. For example, current [A, B]
        // with B deleted and target A gives [A]; current [B] with B deleted and target A also
        // gives [A].
        for (int i=0; i < association.size(); i++){
            String s = association.get(i);
            found = found || enterpriseDataSourceDN.equalsIgnoreCase(s);
            boolean exists = doesObjectExist(s);
           
            if (exists){
                newAssociation.add(s);
            }
        }
        // The target is appended only when it was not already present, so the attribute holds no
        // duplicate.
        if (!found) {
            newAssociation.add(enterpriseDataSourceDN);
        }
        WmLdapEntry entry = new WmLdapEntry();
        entry.setDN(dataSourceDN);
        entry.put(jalnorexDSRefAttr, newAssociation);
        // The rebuilt list is written as the reference attribute's values on the remote
        // datasource's entry.
        WmLdapModify.modify(_ctx, entry);
        if (_logger.isDebugEnabled()) {
            _logger.debug("assignEnterpriseDataSource: Complete for " + dataSource.getName());
        }

    }

    
    /**
     * Returns the datasource entry's reference values, or null when the entry is missing or has no
     * reference attribute. deleteDataSource refuses deletion when the result is non-empty.
     */
    private Vector getEnterpriseDataSourceAssociations(WmDataSourcePk dataSource) throws LocalizedException{
        String jalnorexDSNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String dataSourceDN = jalnorexDSNameAttr + "=" + dataSource.getName() + "," +
                              _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
        String filter = "(objectClass=" + objectClass + ")";

        String jalnorexDSRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String[] returnAttrs = { jalnorexDSRefAttr } ;

        // A subtree search from the datasource's own DN with the datasource class filter; the
        // first result is taken as the datasource entry.
        Vector searchresults = WmLdapSearch.search(_ctx, dataSourceDN, "subtree", filter, returnAttrs);
        if (searchresults.size() == 0){
            return null;
        }
        WmLdapEntry entry = (WmLdapEntry)searchresults.get(0);
        return (Vector)entry.get(jalnorexDSRefAttr);
    }

    
    /**
     * Removes an enterprise reference from a datasource. Unlike assignEnterpriseDataSource, it
     * does not check the enterprise flag of either side.
     */
    public void unassignEnterpriseDataSource(WmDataSourcePk dataSource,
                                             WmDataSourcePk enterpriseDataSource) throws LocalizedException {
        if(dataSource == null || enterpriseDataSource == null) {
            throw new IllegalArgumentException();
        }
        dataSource.valid();
        enterpriseDataSource.valid();

        // Only the datasource being changed must exist.
        WmDataSourceValue d = getDataSource(dataSource);
        if (d == null){
            throw new LocalizedException("ldap.datasource.not_found",dataSource.getName());
        }

        String jalnorexDSNameAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String datasourceBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String dataSourceDN = jalnorexDSNameAttr + "=" + dataSource.getName() + "," + datasourceBaseDN;
        String jalnorexDSRefAttr = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String enterpriseDataSourceDN = jalnorexDSNameAttr + "=" + enterpriseDataSource.getName() + "," + datasourceBaseDN;
        Vector<String> association = getEnterpriseDataSourceAssociations(dataSource);
        // No reference attribute means there is nothing to remove, so no write is made.
        if (association == null) {
            return;
        }
        Vector<String> newAssociation = new Vector<String>();
        // Keeps references that still exist and differ from the target, ignoring case, so dangling
        // references are dropped too. For example, [A, B] with B deleted and target A gives an
        // empty list.
        for (int i=0; i < association.size(); i++) {
            String s = association.get(i);
            boolean exists = doesObjectExist(s);

            if((exists) && (!enterpriseDataSourceDN.equalsIgnoreCase(s)) ) {
                newAssociation.add(s);
            }
        }
        WmLdapEntry entry = new WmLdapEntry();
        entry.setDN(dataSourceDN);
        entry.put(jalnorexDSRefAttr, newAssociation);
        // The surviving list, possibly empty, is written back.
        WmLdapModify.modify(_ctx, entry);
        if(_logger.isDebugEnabled()) {
            _logger.debug("unassignEnterpriseDataSource: Complete for " + dataSource.getName());
        }
    }

    
    /**
     * Returns the named group with its system-defined flag, or null when no entry exists at the DN
     * built from the group DN prefix.
     */
    private WmGroup getGroupInfo(String groupName) throws LocalizedException {
        WmGroup result = null;
        String groupBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
        // The search uses base scope, so only that exact entry is read.
        String groupDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix") + groupName + "," + groupBaseDN;
        String filter = "(objectClass=*)";
        String systemDefinedAttrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
        String[] returnAttrs = { systemDefinedAttrName };
        Vector searchresults = WmLdapSearch.search(_ctx, groupDN, "base", filter, returnAttrs);
        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getGroupInfo: Search returned no results for " + groupName);
            }
            return result;
        }

        Enumeration results = searchresults.elements();
        WmLdapEntry entry = (WmLdapEntry) results.nextElement();
        // The first system-defined value is read directly; addGroup writes "NO" into this
        // attribute on every group it creates.
        String isSystemDefined = (String)((Vector)entry.get(systemDefinedAttrName)).elements().nextElement();
        result = new WmGroup();
        // The name is the argument as passed, not a value read back from the entry.
        result.setGroupName(groupName);
        result.setSystemDefined((("YES".equalsIgnoreCase(isSystemDefined))));
        return result;
    }

    /**
     * Reads one role entry by name, returning null when the entry is missing.
     */
    private WmRole getRoleInfo(String roleName) throws LocalizedException {
        String roleBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        // Despite the variable name, this holds the role DN prefix, which is joined with the role
        // name and the roles base to form the DN.
        String roleObjectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String systemDefinedAttrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
        String roleDisplayNameAttrName  = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
        String roleDescriptionAttrName  = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");
        String roleAppContextAttrName  = _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");
        WmRole result = null;

        String roleDN = roleObjectClass + roleName + "," + roleBaseDN;
        String filter = "(objectClass=*)";
        String[] returnAttrs = { systemDefinedAttrName
                               , roleDisplayNameAttrName
                               , roleDescriptionAttrName
                               , roleAppContextAttrName };

        Vector searchresults = WmLdapSearch.search(_ctx, roleDN, "base", filter, returnAttrs);
        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getRoleInfo: Search returned no results for " + roleName);
            }
            return result;
        }

        Enumeration results = searchresults.elements();
        WmLdapEntry entry = (WmLdapEntry) results.nextElement();

        // The display name starts as the role name and is replaced only when the entry has a
        // display-name value.
        WmRole newRole = new WmRole(roleName);
        newRole.setDisplayName(roleName);

        Vector systemDefinedValues = (Vector)entry.get(systemDefinedAttrName);
        if (systemDefinedValues != null){ 
            newRole.setSystemDefined("YES".equalsIgnoreCase((String) systemDefinedValues.get(0)));
        }

        Vector roleDisplayNameValues = (Vector)entry.get(roleDisplayNameAttrName);
        if (roleDisplayNameValues != null){ 
            newRole.setDisplayName((String) roleDisplayNameValues.get(0));
        }

        Vector descriptionValues = (Vector)entry.get(roleDescriptionAttrName);
        if (descriptionValues != null){ 
            newRole.setDescription((String) descriptionValues.get(0));
        }

        Vector appContextValues = (Vector)entry.get(roleAppContextAttrName);
        if (appContextValues != null){ 
            String[] contextSet = new String[appContextValues.size()];
            for (int j = 0; j < appContextValues.size(); j ++){
                // Application-context DNs are reduced to their index-0 values.
                contextSet[j] = WmLdapUtil.getValueFromDnByIndex((String)appContextValues.get(j),0); 
            }

            newRole.setApplicationContexts(contextSet);
        }

        result = newRole;
        return result;
    }

    
    /**
     * Finds the roles whose role set lists this role, that is, its direct parents.
     */
    private WmRole[] getParentRoles(String roleName) throws LocalizedException {
        String roleBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleObjectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String parentRoleDNAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");

        String baseDN = roleBaseDN;
        // The filter value is this role's full DN, escaped for filter syntax. For example, role
        // "Viewer" matches every role whose role-set attribute holds the DN built from the prefix,
        // "Viewer" and the roles base.
        String filter = "(" + parentRoleDNAttrName + "=" + escapeFilterValue(roleObjectClass + roleName + "," + roleBaseDN) + ")";
        //Need systemdefined and role name
        String systemDefinedAttrName = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName") ;
        String[] returnAttrs = { systemDefinedAttrName };
        Vector searchresults = WmLdapSearch.search(_ctx, baseDN, "subtree", filter, returnAttrs);

        WmRole[] parentRoles = new WmRole[searchresults.size()];

        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getParentRoles: Search returned no results for " + roleName);
            }
            return parentRoles;
        }
        int count = 0;
        // process each result
        Enumeration results = searchresults.elements();
        while (results.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry) results.nextElement();
            Vector systemDefinedValue = (Vector)entry.get(systemDefinedAttrName);
            // The first system-defined value is read directly from each parent entry.
            String systemDefined = (String) systemDefinedValue.elements().nextElement();
            String returnDN = entry.getDN();
            // The parent's name is the index-0 value of its DN; despite its name, roleDN holds
            // that name, not a DN.
            String roleDN = WmLdapUtil.getValueFromDnByIndex(returnDN,0); 

            WmRole newRole = new WmRole();
            newRole.setRoleName(roleDN);
            newRole.setSystemDefined(("YES".equalsIgnoreCase(systemDefined)));
            parentRoles[count] = newRole;
            count ++;
        }

        // Only the name and system flag are filled in, which is all that removeChildRoleFromParent
        // and getAncestors read.
        return parentRoles;
    }

    /**
     * Looks up a privilege by its type value rather than by DN, one level below the privileges
     * base. The first match is used, and null means no privilege has that type.
     */
    private WmPrivilege getPrivilegeInfo(String privilegeType) throws LocalizedException {

        String privilegeBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");
        String privilegeType_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName");
        // The type is filter-escaped so it is matched literally.
        String filter = "(" + privilegeType_attr  + "=" + escapeFilterValue(privilegeType) + ")";
        String privilegeName_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeNameAttrName");
        String privilegeDescription_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDescAttrName");
        String jalnorexAppContextRef_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] returnAttrs = { privilegeName_attr
                               , privilegeDescription_attr
                               , jalnorexAppContextRef_attr };   
        Vector searchresults = WmLdapSearch.search(_ctx, privilegeBaseDN, "one", filter, returnAttrs);
        if (searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getPrivilegeInfo: Search returned no results for " + privilegeType);
            }
            return null;
        }

        Enumeration results = searchresults.elements();
        WmLdapEntry entry = (WmLdapEntry) results.nextElement();

        // The privilege is created with the type that was searched for; name, description and
        // contexts come from the entry.
        WmPrivilege privilege = new WmPrivilege(privilegeType);

        Vector privilegeNameValues = (Vector)entry.get(privilegeName_attr);
        if(privilegeNameValues != null){
            privilege.setPrivilegeName((String)privilegeNameValues.get(0));
        }
        Vector privilegeDescriptionValues = (Vector)entry.get(privilegeDescription_attr);

        if(privilegeDescriptionValues != null){ 
            privilege.setDescription((String)privilegeDescriptionValues.get(0));
        }

        Vector appContextRefs = (Vector)entry.get(jalnorexAppContextRef_attr);
        if (appContextRefs != null){
            String[] setOfAppContexts = new String[appContextRefs.size()];
            for (int j = 0; j< appContextRefs.size(); j ++){
                String dn = (String)appContextRefs.get(j);
                String appName = WmLdapUtil.getValueFromDnByIndex(dn,0);
                setOfAppContexts[j] = appName;
            }
            privilege.setApplicationContexts(setOfAppContexts);
        }

        return privilege;
    }

     /**
      * Lists the groups assigned to a user on one server by reading the group-set attribute of the
      * user's entry under that server's ou=Users container.
      */
     public WmGroup[] getGroupsByServerAndUser(WmServer server, WmUser user) throws LocalizedException {
        if(server == null || user == null) {
            throw new IllegalArgumentException();
        }
        server.valid();
        user.valid();

        WmGroup[] result = new WmGroup[0];
        String distinguishedUserName = user.getUserId();
        String propertyBackup = server.getServerName();
        String userId_attr      = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String server_attr      = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String serverBaseDN     = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        // Both values are escaped for DN syntax with Rdn.escapeValue, so a user id "a,b" becomes
        // "a\,b" and cannot split the DN into extra components.
        String userBaseDN       = userId_attr + "=" + Rdn.escapeValue(distinguishedUserName) + ",ou=Users," + server_attr + "=" 
                                + Rdn.escapeValue(propertyBackup) + "," + serverBaseDN;
        String filter           = "(objectclass=*)";
        String userGroupsSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
        String[] returnAttrs = { userGroupsSetAttrName };

        Vector groupsDN = new Vector();
        // A base-level search reads only the user entry. No entry means the user has no
        // association with the server, and an empty array results.
        Vector searchresults = WmLdapSearch.search(_ctx, userBaseDN, "base", filter, returnAttrs);
        if(searchresults.size() == 0){ 
            if(_logger.isDebugEnabled()){
                _logger.debug("getGroupsByServerAndUser: Search returned no results for " + propertyBackup + " and " + distinguishedUserName);
            }
            return result;
        }

        Enumeration records = searchresults.elements();
        while (records.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry) records.nextElement();
            Vector groupsset = (Vector)entry.get(userGroupsSetAttrName);
            // An entry without the group-set attribute contributes no groups.
            if (groupsset == null){ continue;}
            Enumeration groups = groupsset.elements();
            while(groups.hasMoreElements()){
                String groupDN = (String)groups.nextElement();
                // Each stored group DN is reduced to its index-0 value, the group name.
                groupDN = WmLdapUtil.getValueFromDnByIndex(groupDN, 0);
                groupsDN.add(groupDN); 
            } 
        }
        if(groupsDN.size() > 0){
            result = new WmGroup[groupsDN.size()];
            int i = 0;
            Enumeration e = groupsDN.elements();
            while (e.hasMoreElements()) {
                String dn = (String) e.nextElement();
                // getGroupInfo returns null for a group DN whose entry is gone, and that null is
                // stored in the result as is.
                WmGroup g = getGroupInfo(dn);
                result[i] = g;
                if (_logger.isDebugEnabled()){
                    _logger.debug("getGroupsByServerAndUser: " + g);
                }
                i ++;
            }
        }
        return result;
    }

    

    /**
     * Reads the default-group reference from the user's entry under the server.
     */
    public WmGroup getDefaultGroupByServerAndUser(WmServer server, WmUser user) throws LocalizedException {
        if(server == null || user == null) {
            throw new IllegalArgumentException();
        }
        server.valid();
        user.valid();

        String distinguishedUserName = user.getUserId();
        String propertyBackup = server.getServerName();
        String userId_attr      = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String server_attr      = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String serverBaseDN     = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String userBaseDN       = userId_attr + "=" + Rdn.escapeValue(distinguishedUserName) + ",ou=Users," + server_attr + "=" 
                                + Rdn.escapeValue(propertyBackup) + "," + serverBaseDN;
        String filter           = "(objectclass=*)";
        String defaultGroupAttrName =_ldapProperties.getProperty("WmLdapApi.jalnorexDefaultGroupRefAttrName");
        String[] returnAttrs = { defaultGroupAttrName };

        Vector searchresults = WmLdapSearch.search(_ctx, userBaseDN, "base", filter, returnAttrs);
        if(searchresults.size() == 0){ 
            if(_logger.isDebugEnabled()){
                _logger.debug("getDefaultGroupByServerAndUser: Search returned no results for " + propertyBackup + " and " + distinguishedUserName);
            }
            // Null only when the user has no entry under this server.
            return null;
        }

        WmLdapEntry entry = (WmLdapEntry)searchresults.firstElement();   
        // Instantiate WmGroup object
        WmGroup groupObj = new WmGroup();
        // Without a default-group value, the fresh unnamed WmGroup created above is returned. With
        // one, the referenced group's entry is read, and the result is null if that group entry is
        // gone.
        Vector r = (Vector)entry.get(defaultGroupAttrName);
        if (r != null){ 
            String dn = WmLdapUtil.getValueFromDnByIndex((String)r.get(0),0);
            groupObj = getGroupInfo(dn);
            if (_logger.isDebugEnabled()){
                _logger.debug("getDefaultGroupByServerAndUser: " + groupObj); 
            }
        }

        return groupObj; 
    }

    /**
     * Lists the roles assigned to a user on one server from the role-set attribute of the user's
     * entry under that server.
     */
    public WmRole[] getRolesByServerAndUser(WmServer server, WmUser user) throws LocalizedException {
        if(server == null || user == null) {
            throw new IllegalArgumentException();
        }
        server.valid();
        user.valid();

        WmRole[] result = new WmRole[0];
        String distinguishedUserName = user.getUserId();
        String propertyBackup = server.getServerName();        
        String userId_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String server_attr = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String serverBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String userBaseDN = userId_attr + "=" + Rdn.escapeValue(distinguishedUserName) + ",ou=Users," + server_attr + "=" 
                          + Rdn.escapeValue(propertyBackup) + "," + serverBaseDN;
        String filter = "(objectclass=*)";
        String userRolesSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
        String[] returnAttrs = { userRolesSetAttrName };
   
        Vector allroles = new Vector();
        // A base-level search on the user entry, whose DN is built with escaped values as in
        // getGroupsByServerAndUser.
        Vector searchresults = WmLdapSearch.search(_ctx, userBaseDN, "base", filter, returnAttrs);
        if(searchresults.size() == 0){ 
            if(_logger.isDebugEnabled()){
                _logger.debug("getRolesByServerAndUser: Search returned no results for " + propertyBackup + " and " + distinguishedUserName);
            }
            return result;
        }

        Enumeration elements = searchresults.elements();
        while(elements.hasMoreElements()){
            WmLdapEntry entry = (WmLdapEntry) elements.nextElement();
            Vector roleset = (Vector)entry.get(userRolesSetAttrName);
            if (roleset == null){ continue;}
            Enumeration roleNames = roleset.elements();
            while(roleNames.hasMoreElements()){
                String role = (String)roleNames.nextElement();
                role = WmLdapUtil.getValueFromDnByIndex(role, 0);
                allroles.add(role); 
            } 
        }
        if(allroles.size() > 0){
            result = new WmRole[allroles.size()];
            int i = 0;
            Enumeration e = allroles.elements();
            while (e.hasMoreElements()) {
                String roleName = (String) e.nextElement();
                // Unlike the group lookup, a role reference whose entry is missing is an error, so
                // a returned array has no null slots.
                WmRole r = getRoleInfo(roleName);
                if (r == null){
                    _logger.error("getRolesByServerAndUser: Unable to find role: " + roleName);
                    throw new LocalizedException("ldap.role.no_role",roleName);
                }
                result[i] = r;
                i ++;
            }
        }
        return result;
    }

    /**
     * Collects the user's roles across every server; deleteUser uses it to refuse deleting a user
     * that still holds any role.
     */
    private WmRole[] getRolesByUser(WmUser user) throws LocalizedException {
        WmRole[] result = new WmRole[0];
 
        String distinguishedUserName = user.getUserId();
        String userId_attr              = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String serverBaseDN             = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        // Matches every entry with this user id below the servers base, which takes in the user's
        // entry under each server's ou=Users. The id is filter-escaped.
        String filter                   = "(" + userId_attr + "=" + escapeFilterValue(distinguishedUserName) + ")";
        String userRolesSetAttrName     = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
        String[] returnAttrs = { userRolesSetAttrName }; 
        // A HashSet of names drops duplicates, so a role assigned on three servers is resolved
        // once. Names are compared case-sensitively.
        Set allroles = new HashSet();
        Vector searchresults = WmLdapSearch.search(_ctx, serverBaseDN, "subtree", filter, returnAttrs);
        if(searchresults.size() == 0){
            if(_logger.isDebugEnabled()){
                _logger.debug("getRolesByUser: Search returned no results for " + distinguishedUserName);
            }
            return result;
        }

        Enumeration elements = searchresults.elements();
        while(elements.hasMoreElements()){
            WmLdapEntry entry = (WmLdapEntry) elements.nextElement();
            Vector roleset = (Vector)entry.get(userRolesSetAttrName);
            if (roleset == null){ continue;}
            Enumeration roleNames = roleset.elements();
            while(roleNames.hasMoreElements()){
                String role = (String)roleNames.nextElement();
                role = WmLdapUtil.getValueFromDnByIndex(role, 0);
                allroles.add(role); 
            } 
        }
        if(allroles.size() > 0){
            result = new WmRole[allroles.size()];
            int i = 0;
            Iterator e = allroles.iterator();
            while (e.hasNext()) {
                String roleName = (String) e.next();
                WmRole r = getRoleInfo(roleName);
                if (r == null){
                    _logger.error("getRolesByUser: Unable to find role: " + roleName);
                    throw new LocalizedException("ldap.role.no_role",roleName);
                }
                result[i] = r;
                i ++;
            }
        }
        return result;
    }

	/**
	 * Null-tolerant wrapper around Rdn.escapeValue, which escapes DN-special characters. For
	 * example, "a+b" becomes "a\+b", and a leading space or '#' is escaped too.
	 */
	private static String escapeDnValue(String value)
	{
		return value == null ? null : Rdn.escapeValue(value);
	}

	/**
	 * Collects group references from the user's entries on every server; deleteUser uses it for
	 * its group check.
	 */
	private WmGroup[] getGroupsByUser(WmUser user) throws LocalizedException
	{
		WmGroup[] groups = new WmGroup[0];
		String userId = user.getUserId();
		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

		// Filters on the user id, escaped so wildcard characters are matched literally.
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
						String groupName = WmLdapUtil.getValueFromDnByIndex(dn, 0);
						// Names are kept in a Vector, so a group assigned on two servers appears
						// twice and is looked up twice.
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
					// A slot is null when a referenced group entry no longer exists.
					groups[index] = getGroupInfo(groupName);
					index++;
				}
			}

			return groups;
		}
	}

	/**
	 * Builds a WmUser from its id and the inet user it references. It fails when either the
	 * reference or the inet entry is missing.
	 */
	private WmUser getUserInfo(String userId) throws LocalizedException
	{
		WmUser user = new WmUser();
		user.setUserId(userId);

		// getInetUserInfoForWmUser already throws when no reference exists; the null check below
		// covers a reference to a missing inet entry.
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

	/**
	 * Lists the users associated with a server by searching the server's node for user-class
	 * entries; each hit costs three more searches through getUserInfo.
	 */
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
		// The server name is DN-escaped, and the subtree search covers the server's ou=Users
		// container.
		String searchBase = jalnorexServerNameAttrName + "=" + escapeDnValue(serverName) + "," + jalnorexServersBaseDN;
		String filterExpression = "(objectClass=" + jalnorexUserClassName + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

		// Entries without a user-id value are skipped, which leaves null slots at the end of the
		// array.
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
					String userId = (String)userIdValues.elements().nextElement();
					// getUserInfo throws when a user's inet entry is missing, so one such user
					// makes the whole listing fail.
					users[index] = getUserInfo(userId);
					index++;
				}
			}
			return users;
		}
	}

	/**
	 * Finds users on any server whose group set references this group.
	 */
	private WmUser[] getUsersByGroup(WmGroup group) throws LocalizedException
	{
		String groupName = group.getGroupName();

		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String jalnorexGroupsBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");
		String jalnorexUserGroupSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName");
		String jalnorexGroupDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");

		String searchBase = jalnorexServersBaseDN;
		// The group name is DN-escaped inside the group DN, and the whole DN is then
		// filter-escaped. A name "a,b" becomes "a\,b" in the DN and "a\5c,b" in the filter, which
		// the server reads back as the stored "a\,b".
		String filterExpression = "(" + jalnorexUserGroupSetAttrName + "=" + escapeFilterValue(jalnorexGroupDNPrefix + escapeDnValue(groupName) + "," + jalnorexGroupsBaseDN) + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

		// A user assigned the group on two servers yields two entries, so that user appears twice.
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

	/**
	 * Same lookup as getUsersByGroup but limited to one server's node, so the result is the
	 * group's users on that server. unassignGroup and deleteServerUserAssociation use a count of
	 * one to find groups held by a single user.
	 */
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

		// The search base is the server's node, with the server name DN-escaped.
		String searchBase = jalnorexServerNameAttrName + "=" + escapeDnValue(serverName) + "," + jalnorexServersBaseDN;
		String filterExpression = "(" + jalnorexUserGroupSetAttrName + "=" + escapeFilterValue(jalnorexGroupDNPrefix + escapeDnValue(groupName) +
								  "," + jalnorexGroupsBaseDN) + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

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

	/**
	 * Finds users on any server whose role set holds this role's DN directly; users who get the
	 * role only through a parent role are not found.
	 */
	private WmUser[] getUsersByRole(WmRole role) throws LocalizedException
	{
		String roleName = role.getRoleName();

		String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
		String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		String jalnorexUserRoleSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRoleSetAttrName");
		String jalnorexRoleDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");

		String searchBase = jalnorexServersBaseDN;
		// Same two-step escaping as the group lookups: DN escaping for the name, then filter
		// escaping for the whole DN.
		String filterExpression = "(" + jalnorexUserRoleSetAttrName + "=" + escapeFilterValue(jalnorexRoleDNPrefix + escapeDnValue(roleName) + "," + jalnorexRolesBaseDN) + ")";
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexUserIdAttrName;

		Vector entries = WmLdapSearch.search(_ctx, searchBase, "subtree", filterExpression, attrsToGet);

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

	/**
	 * Per-server variant of getUsersByRole; both arguments are required.
	 */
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

	/**
	 * Builds the role's hierarchy from its role-set attribute: the role itself as parent, its
	 * direct child roles and its direct privileges. Returns null when the role entry does not
	 * exist.
	 */
	public WmRoleHierarchy getRoleHierarchy(WmRole role) throws LocalizedException
	{
		if(role == null)
			throw new IllegalArgumentException();

		role.valid();

		WmRoleHierarchy roleHierarchy = null;

		String roleName = role.getRoleName();
		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		String jalnorexRoleDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");

		// The role name is DN-escaped when the DN is built.
		String dn = jalnorexRoleDNPrefix + escapeDnValue(roleName) + "," + jalnorexRolesBaseDN;

		// Base-level search on the role's own entry
		String filterExpression = "(objectClass=*)";

		String jalnorexRoleSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
		String attrName = jalnorexRoleSetAttrName;

		String[] attrsToGet = new String[1];
		attrsToGet[0] = attrName;

		Vector privilegeNames = new Vector();
		Vector roleNames = new Vector();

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
					// Each referenced DN is split into its first attribute name and value; the
					// attribute name decides whether the value is a privilege or a role.
					String[] attrValue = WmLdapUtil.getAttrNameAndValueFromDnByIndex(d, 0);
					String attr = attrValue[0];
					String v = attrValue[1];
					// A DN whose leading attribute is neither the privilege nor the role naming
					// attribute fails the whole read.
					if(WmLdapUtil.isPrivilege(attr, _ldapProperties) == false && WmLdapUtil.isRole(attr, _ldapProperties) == false)
					{
						_logger.error("getRoleHierarchy: Neither a role or a privilege: probable keyword error in " + d);
						throw new LocalizedException("ldap.not_role_or_privilege", d);
					}
					if(WmLdapUtil.isPrivilege(attr, _ldapProperties))
						privilegeNames.add(v);
					else
						roleNames.add(v);
				}
			}
		}

		roleHierarchy = new WmRoleHierarchy();

		// The parent is read again with full details; it is missing only if the entry disappeared
		// after the search above.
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
				// A child reference to a missing role is an error, so the returned hierarchy
				// contains no null children.
				if(r == null)
				{
					_logger.error("getRoleHierarchy: Role " + roleName + " refers to non-existent child role " + v);
					throw new LocalizedException("ldap.role.no_child_role", roleName, v);
				}
				childRoles[index] = r;
				index++;
			}

			// Children are set only when at least one was found; for a role without children that
			// part of the hierarchy stays unset.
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
				// Privileges are resolved by the DN's value, which getPrivilegeInfo looks up as
				// the privilege type.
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
		// Walks the role set of roleName depth-first, adding privilege values to privileges and
		// recursing into child roles that are not yet in visitedRoles.
		String jalnorexRolesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
		String dn = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix") + escapeDnValue(roleName) + "," + jalnorexRolesBaseDN;
		String filterExpression = "(objectClass=*)";
		String jalnorexRoleSetAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
		String[] attrsToGet = new String[1];
		attrsToGet[0] = jalnorexRoleSetAttrName;

		// A missing role entry ends this branch quietly instead of failing.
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
				if(WmLdapUtil.isPrivilege(attr, _ldapProperties) == false && WmLdapUtil.isRole(attr, _ldapProperties) == false)
				{
					_logger.error("getPrivileges: Neither a role or a privilege: probable keyword error in " + d);
					throw new LocalizedException("ldap.not_role_or_privilege", d);
				}
				if(WmLdapUtil.isPrivilege(attr, _ldapProperties))
					privileges.add(v);
				else
				{
					// A child that was already visited is skipped, which ends cycles. For example,
					// if A lists B and B lists A, starting at A marks and walks B, then marks and
					// walks A again, then skips B. The starting role is not marked itself, so it
					// can be walked twice as in this example.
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

	/**
	 * Creates the Jalnorex user entry that links a user id to an existing inet user.
	 */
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

		// The inet user must already exist; otherwise the add is refused.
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
		// The reference is the inet user's DN: the inet DN prefix, the DN-escaped inet id and the
		// inet users base.
		String attrValue = inetUserDNPrefix + escapeDnValue(inetUserId) + "," + inetUsersBaseDN;
		Vector dns = new Vector();
		dns.add(attrValue);
		l.put(attrName, dns);

		Vector objectClasses = null;

		// The new entry's DN is the Jalnorex user prefix, the DN-escaped user id and the users
		// base.
		String dn = jalnorexUserDNPrefix + escapeDnValue(userId) + "," + jalnorexUsersBaseDN;
		l.setDN(dn);

		objectClasses = new Vector();
		objectClasses.add(new String("top"));
		objectClasses.add(new String(jalnorexUserClassName));
		l.put("objectClass", objectClasses);

		// The entry carries only the inet reference and its two object classes.
		WmLdapAdd.add(_ctx, l);
		if(_logger.isDebugEnabled())
			_logger.debug("addUser: Complete for " + userId);
	}

	/**
	 * Builds the attribute changes for an inet user by comparing the new values with oldInetUser.
	 * It is used for adding, where the old user holds only the id, and for modifying, where the
	 * old user is read from the directory.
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

		// First name, last name and email are each included only when non-null and different. When
		// the old user has no value, String.equals(null) is false, so on an add every non-null new
		// value is included.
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

		// The full name is written as "first last" when both names are given and either changed.
		// For example, "Ann" and "Lee" give "Ann Lee".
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

		// The uid value and the DN are set only when the new user has an id.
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

		// Passwords read back by getInetUserInfo are empty strings, so during a modify any
		// non-empty password counts as changed and is written. A null or empty password is never
		// written.
		if(password != null && password.length() > 0 && password.equals(oldInetUser.getPassword()) == false)
		{
			attrName = passwordAttrName;
			values = new Vector();
			values.add(password);
			l.put(attrName, values);
		}

		attrName = "objectClass";
		values = new Vector();

		// The object classes come from a comma-separated property. For example,
		// "top,person,inetOrgPerson" yields three values.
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

	/**
	 * Creates an inet user entry after checking that the id is neither reserved nor already taken.
	 */
	public void addInetUser(WmInetUser inetUser) throws LocalizedException
	{
		if(inetUser == null)
			throw new IllegalArgumentException();

		inetUser.valid();

		String userId = inetUser.getUserId();
		// Ids listed in the adminUserNames property are reserved. They are compared ignoring case
		// and refused with the same already-exists error.
		String []validAdminUsers = _ldapProperties.getProperty("WmLdapApi.adminUserNames").split(",");
		for(int i=0; i < validAdminUsers.length; i++)
		{
			if(userId.equalsIgnoreCase(validAdminUsers[i]))
			{
				_logger.error("addInetUserInet user " + userId + " already exists in ldap.");
				throw new LocalizedException("ldap.inetuser.add.already_exists", userId);
			}
		}

		// An existing inet entry with this id also refuses the add.
		WmInetUser existing = getInetUserInfo(userId);
		if(existing != null)
		{
			_logger.error("addInetUserInet user " + userId + " already exists in ldap.");
			throw new LocalizedException("ldap.inetuser.add.already_exists", userId);
		}

		// Comparing against a user that holds only the id makes every non-null field count as new,
		// so all supplied attributes are written.
		WmLdapEntry l = prepareLdapEntryForInetUser(inetUser, new WmInetUser(userId));
		WmLdapAdd.add(_ctx, l);

		if(_logger.isDebugEnabled())
			_logger.debug("addInetUserComplete for " + inetUser.getUserId());
	}


/**
 * Deleting a user from ldap will delete all its associations
 * (associations with dataSource/dns(=server)).
 * Other associations like role/group must have been deleted
 * before calling this method
 */

  public synchronized void deleteInetUser(WmInetUser inetUser, String currentUserName)
    throws LocalizedException {
    // Deletes an inet user together with its Jalnorex user and any non-enterprise server
    // associations; the acting user's name is needed for the self-delete check.
    if (inetUser == null || currentUserName == null) {
      throw new IllegalArgumentException();
    }
    inetUser.valid();

    // Resolved before anything is deleted. It throws when several Jalnorex users reference this
    // inet user and returns null when none does.
    WmUser user = getUserForInetUser(inetUser);

    // check if trying to delete yourself
    if (currentUserName.equalsIgnoreCase(inetUser.getUserId())) {
      // The comparison ignores case, so "JDoe" cannot delete "jdoe".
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
        // All associations are checked before any is removed, so a single enterprise association
        // aborts the delete before anything changes.
        WmServer[] definedServers = new WmServer[serverAssociations.length];
        for (int i=0; i < serverAssociations.length; i++) {
          String datasource = serverAssociations[i].getServer();
          // The association's server name is used as a datasource name, since servers are named
          // after their datasource. The lookup throws when no server or several servers match.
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
          // No connection is passed. deleteServerUserAssociation accepts that only for
          // non-enterprise servers, the only kind left after the loop above.
          deleteServerUserAssociation(null, definedServers[i], user, currentUserName);
        }
      }
      // deleteUser checks roles, groups and server associations across all servers again and
      // refuses if any remain.
      deleteUser(user);
    }

    // lastly delete the main user entry
    String baseDN = _ldapProperties.getProperty("WmLdapApi.inetUserDNPrefix");
    String baseDNPrefix = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
    String RDN = inetUser.getUserId();
    String DN = null;

    // The inet entry DN is the inet prefix, the id as given and the inet users base. It is deleted
    // last, so a failure in an earlier step leaves it in place.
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
    // Static so callers without an instance can flush; both arguments are required.
    if (userName == null || logger == null) {
      throw new IllegalArgumentException();
    }

    try {
      // Calls the JBoss security manager MBean to drop the cached login of this principal in the
      // "wmLdap" domain, the same value as _LDAPLOGINCONTEXT.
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
      // Any failure, including a missing MBean server, is logged and swallowed. Because the invoke
      // comes first, a failed flush also leaves the saved connection in place.
      logger.error("flushAuthenticationCache: " + ex.getMessage());
    }
  }

  /**
   * Returns the number of principals in the JBoss authentication cache.
   */
  public static int currentUserCount(Logger logger) {

    int returnValue = -1;  // If Negative means error was encountered
    try {

      // Asks the same MBean for the principals cached in the "wmLdap" domain; the returned list's
      // size is the count.
      List ret_value = (List)getMBeanServer().invoke(
        new ObjectName("jboss.security:service=JaasSecurityManager"),
        "getAuthenticationCachePrincipals",
        new Object[]{ "wmLdap" },
        new String[]{ "java.lang.String" }
      );
      returnValue = ret_value.size();

    } catch (Exception ex) {
      // Errors are logged and the initial -1 is returned.
      logger.error("currentUserCount: " + ex.getMessage());
    }

    return returnValue;
  }

  /**
   * Picks the JBoss MBean server out of all MBean servers in this JVM.
   */
  private static MBeanServer getMBeanServer() {
    MBeanServer found = null;
    // A null agent id makes MBeanServerFactory return every registered MBean server.
    List servers = MBeanServerFactory.findMBeanServer(null);
    if (servers.size() == 0) {
      // Both failures here are IllegalStateException; the two callers catch Exception and only log
      // it.
      throw new IllegalStateException("No MBeanServer was found");
    }

    // Return the first MBeanServer with a domain name of jboss
    Iterator i = servers.iterator();
    while (i.hasNext()) {
      MBeanServer server = (MBeanServer) i.next();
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
    // Updates an existing inet user, writing only the attributes that differ from the stored
    // entry.
    if ( inetUser == null) {
      throw new IllegalArgumentException();
    }

    inetUser.valid();

    String userName = inetUser.getUserId();
    // The stored entry must exist. Its password comes back empty, which makes any supplied
    // password count as changed.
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
    // The cache is flushed whenever a non-empty password was supplied, so the next login must
    // authenticate with the new password.
    if (password != null && password.length() > 0) {
      flushAuthenticationCache(userName, _logger);
    }

  }

  public synchronized void modifyUserPassword(WmInetUser inetUser)
    throws LocalizedException {

    if ( inetUser == null) {
      throw new IllegalArgumentException();
    }

    inetUser.valid();

    // Same existence check as modifyInetUser.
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
    // Only the attribute literally named "userPassword" is copied into the map, and the loop stops
    // at the first match. If no password change was prepared, the map stays empty.
    Enumeration keys = entry.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      Vector values = (Vector)entry.get(key);
      if ("userPassword".equals(key)){
        attributes.put(key, values);
        break;
      }
    }
    // The write uses the DN and the reduced map, so names and email in the value object are
    // ignored.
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

    // Deletes a Jalnorex user entry only when nothing still refers to it.
    if ( user == null) {
      throw new IllegalArgumentException();
    }

    user.valid();

    // The role, group and server-association checks each search across all servers, and each
    // refusal has its own message key.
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

    // The DN is the Jalnorex user prefix, the id as given and the users base.
    DN = baseDN + RDN + "," + baseDNPrefix;
    WmLdapDelete.delete(_ctx, DN);

    if (_logger.isDebugEnabled()) {
      _logger.debug("deleteUser: Complete for " + user.getUserId());
    }
  }




  /**
   * Creates a server entry named after its datasource, checks its system reference and then adds
   * the server's ou=Users container.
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
    // The server DN is the server prefix, the name and the servers base. For example, "srv=",
    // "DS1" and "ou=Servers,o=x" give "srv=DS1,ou=Servers,o=x".
    DN = baseDN + RDN + COMMA + baseSuffix;
    entry.setDN(DN);

    Vector vals = new Vector();
    vals.add(ServerType);
    entry.put(serverTypeDN, vals);

    // A server without a system is stored without the reference attribute; with one, the system
    // entry must exist.
    if (parentSystem != null) {
      vals = new Vector();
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
    // The users container is added right after the server entry because user associations are
    // stored under it; createServerUserAssociation also creates it when missing.
    createUsersServerAssociation(server);

    if (_logger.isDebugEnabled()) {
      _logger.debug("addServer: Complete for " + DatasourceName);
    }
  }


  /**
   * Writes the server type and system reference, and only when they differ from the stored server.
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

    // A null type leaves the stored type unchanged; only a different value is written.
    if (ServerType != null && !ServerType.equals(existingServer.getServerType())) {
      vals = new Vector();
      vals.add(ServerType);
      entry.put(serverTypeDN, vals);
      updatesFound = true;
    }

    // check if server is being moved from one system to another
    if (newParentSystem != null && !newParentSystem.equals(existingServer.getSystem())) {
      // Moving a server to another system requires the target system entry to exist.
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

    // objectClass is put into the entry but does not count as a change.
    vals = new Vector();
    vals.add(new String("top"));
    objectClass = _ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");
    vals.add(new String(objectClass));
    entry.put("objectClass", vals);

    // When nothing differs no write is made, so a call with identical values costs only the
    // lookups.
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
    // Any service under the server blocks the delete; deleteDataSource removes the two known
    // services before calling this.
    if (associatedServices != null && associatedServices.length > 0) {
      _logger.error("deleteServer: The server "+server+
                    " is associated with certain services(=ports)");
      throw new LocalizedException("ldap.server.delete.has_services", server);
    }

    // The ou=Users container is removed before the server entry, because a directory deletes only
    // leaf entries. The container must itself be empty, so user associations have to be gone
    // before this call.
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
   * Creates a group entry flagged as not system defined.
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

    // The DN is the group prefix, the name as given and the groups base.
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
   * Deletes a group only if it exists, is not system defined and has no users on any server.
   */
  public synchronized void deleteGroup(WmGroup group) throws LocalizedException {

   if ( group == null) {
      throw new IllegalArgumentException();
    }

    group.valid();

    // make sure it is not a system defined group then proceed
    String groupName = group.getGroupName();
    // getGroup also supplies the system-defined flag that decides whether deletion is allowed.
    WmGroup groupInfo = getGroup(groupName);
    if (groupInfo == null) {
      _logger.error("deleteGroup: Unable to find group in ldap: "+groupName);
      throw new LocalizedException("ldap.group.no_group", groupName);
    }
    if (groupInfo.getSystemDefined()) {
      _logger.error("deleteGroup: Not allowed to delete a system defined group: "+groupName);
      throw new LocalizedException("ldap.group.delete.system_defined", groupName);
    }

    // Users are searched on every server, so one member anywhere blocks the delete.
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
    // Creates a role entry for the hierarchy's parent, storing its direct children and privileges
    // together in one role-set attribute.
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

    // The DN is the role prefix, the role name as given and the roles base.
    DN = baseDN + RDN1 + COMMA +  baseSuffix;
    entry.setDN(DN);

    Vector vals = new Vector();
    vals.add("NO"); // not system defined
    entry.put(sysDefinedDN, vals);

    String roleDisplayName = parent.getDisplayName();
    // An empty or missing display name falls back to the role name.
    if (roleDisplayName == null || roleDisplayName.length() == 0) {
      roleDisplayName = roleName;
    }
    vals = new Vector();
    vals.add(roleDisplayName);
    entry.put(roleNameDispDN, vals);

    String roleDescription = parent.getDescription();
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
          // Each child must already exist as a role entry; the stored value is the child's DN
          // built from the role prefix.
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
          // Each privilege must exist under its type. The stored DN is the privilege prefix, the
          // type and the privileges base, which getRoleHierarchy later reads back as the type.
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
    // A single add carries the system flag, display name, optional description, the role set and
    // the object classes.
    WmLdapAdd.add(_ctx, entry);

    if (_logger.isDebugEnabled()) {
      _logger.debug("addRole: Complete for " + roleName);
    }

  }

  /**
   * Creates a role with no children or privileges by wrapping it in a hierarchy that has only a
   * parent.
   */
  public void addRole(WmRole role) throws LocalizedException {
    if (role == null) {
      throw new IllegalArgumentException();
    }

    role.valid();

    WmRoleHierarchy h= new WmRoleHierarchy();
    h.setParent(role);

    // Delegates to the synchronized hierarchy variant.
    addRole(h);
  }

  /**
   * Returns true when roleName is not in roleList, meaning the role would be newly added, and
   * false when it is already a current child. A null list counts as empty.
   */
  private boolean roleBeingAdded(String roleName, WmRole[] roleList) {
    if (roleList != null) {
      for (int i=0; i < roleList.length; ++i) {
        // The name comparison ignores case.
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

    // The parent must exist; its current children come from its hierarchy.
    WmRoleHierarchy h = getRoleHierarchy(parent);
    if (h == null) {
      _logger.error("removeChildRoleFromParent: Unable to find parent role "+
                    parent.getRoleName()+" in ldap");
      throw new LocalizedException("ldap.role.no_role", parent.getRoleName());
    }

    // make sure the child role exists in ldap
    String childRole = child.getRoleName();

    // The child role must also exist in the directory.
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

    // A parent without children cannot have this child removed, so that case is an error.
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
      // Names are compared ignoring case; every other child keeps its DN in the new list.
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

    // The remaining children are written to the parent's role-set attribute.
    WmLdapModify.modify(_ctx, entry);
    if (_logger.isDebugEnabled()) {
      _logger.debug("removeChildRoleFromParent: Removed "+childRole+" from "+
                    parent.getRoleName());
    }

  } // end of removeChildRoleFromParent

    /*******************************************************************
    *
    * This method updates the ldap server by adding or removing privileges.
    * Set the role_hierarchy object with a parent representing the role
    * to be modified. Setting the child roles and the closure of privileges
    * (including inherited privileges) will configure the parent with the
    * exact set as defined by the child roles and privileges.
    *
    *******************************************************************/
    public synchronized void modifyRole (WmRoleHierarchy role_hierarchy) throws LocalizedException {

        // Replaces a role's role set with the children and privileges given in role_hierarchy. The
        // role must exist and must not be system defined.
        if ( role_hierarchy == null) {
            throw new IllegalArgumentException();
        }

        role_hierarchy.valid ();

        String                  role_name   = role_hierarchy.getParent().getRoleName();
        // Read first, so a missing or system-defined role is refused before anything else is
        // looked up.
        WmRole                  role_info   = this.getRoleInfo (role_name);

        if ( role_info == null ) {
            _logger.error ("modifyRole: The role " + role_name + " does not exist");
            throw new LocalizedException ("ldap.role.no_role", role_name);
        } else if ( role_info.getSystemDefined() ) {
            _logger.error ("modifyRole: Not allowed to modify a system defined role: " + role_name);
            throw new LocalizedException ("ldap.role.modify.system_defined", role_name);
        }

        WmLdapEntry entry                    = new WmLdapEntry ();

        String      role_dn_prefix           = _ldapProperties.getProperty ("WmLdapApi.jalnorexRoleDNPrefix");
        String      privilege_dn_prefix      = _ldapProperties.getProperty ("WmLdapApi.jalnorexPrivilegeDNPrefix");
        String      role_bind_dn             = _ldapProperties.getProperty ("WmLdapApi.jalnorexRolesBaseDN");
        String      privilege_bind_dn        = _ldapProperties.getProperty ("WmLdapApi.jalnorexPrivilegesBaseDN");
        String      role_attr_name           = _ldapProperties.getProperty ("WmLdapApi.jalnorexRoleSetAttrName");

        // The DN is the role prefix, the role name and the roles base.
        entry.setDN ( role_dn_prefix + role_name + "," + role_bind_dn );

        // Determine the current child roles and privileges for this role
        WmRoleHierarchy  current_role_hierarchy   = this.getRoleHierarchy (role_info);
        // The current hierarchy supplies the direct children, used to decide which new children
        // need an existence check, and the direct privileges, used by the removal rule.
        WmRole[]         current_child_roles      = current_role_hierarchy.getChildren ();
        WmPrivilege[]    current_privileges       = current_role_hierarchy.getPrivileges ();
        if ( current_privileges == null ) {
            current_privileges = new WmPrivilege[0];
        }

        // If users are associated with this role then the role_hierarchy object must contain the same list of admin privileges as the current role set.
        WmUser[]         current_users            = this.getUsersByRole (current_role_hierarchy.getParent());
        // True when at least one user holds this role directly; it switches on both admin
        // privilege rules below.
        boolean          associatedUsersExist     = ( (current_users == null) || (current_users.length <= 0) ) ? false : true;

        // Admin privileges come from two comma-separated properties; an unset property contributes
        // only an empty string.
        Set              admin_privileges         = new HashSet();

        // Add the LDAP admin privileges from the properties file.
        String ldap_admin_privileges =  _ldapProperties.getProperty("WmLdapApi.ldapAdminPrivileges", "");
        String[] ldap_admin_privileges_array = ldap_admin_privileges.split(",");
        for (int i = 0; i < ldap_admin_privileges_array.length; i++) {
            admin_privileges.add (ldap_admin_privileges_array[i]);
        }

        // Add the document or file repository admin privileges from the properties file.
        String document_admin_privileges =  _ldapProperties.getProperty("WmLdapApi.documentAdminPrivileges", "");
        String[] document_admin_privileges_array = document_admin_privileges.split(",");
        for (int i = 0; i < document_admin_privileges_array.length; i++) {
            admin_privileges.add (document_admin_privileges_array[i]);
        }

        // Get the existing role privileges including all inherited values.
        Set              current_privilege_set    = this.getPrivilegesByRole (current_role_hierarchy.getParent());

        // Extract the new child roles and privileges
        WmRole[]         new_child_roles          = role_hierarchy.getChildren();
        // Either array may be null. When both are null, the empty roleSetVector is written below
        // and the role set is cleared.
        WmPrivilege[]    new_privileges           = role_hierarchy.getPrivileges();
        Vector           roleSetVector            = new Vector();

        if ( (new_child_roles != null) || (new_privileges != null) ) {

            // Set the role dn's
            if (new_child_roles != null) {
                for ( int cidx=0; cidx<new_child_roles.length; cidx++) {
                    String        role_name_string       = new_child_roles[cidx].getRoleName();

                    // Only children that are not already present are checked for existence;
                    // current children are kept without a lookup.
                    if (    (roleBeingAdded(role_name_string, current_child_roles) )
                         && (this.getRoleInfo (role_name_string) == null) ) {
                        _logger.error ("modifyRole: The child role " + role_name_string + " does not exist in ldap");
                        throw new LocalizedException ("ldap.rolehierarchy.add.no_child", role_name, role_name_string);
                    }
                    String                  roleSetDN              = role_dn_prefix + role_name_string + "," + role_bind_dn;

                    if (_logger.isDebugEnabled()) {
                        _logger.debug ("modifyRole: The roleSetDN " + roleSetDN + " will be added to the final list ");
                    }

                    // The DN is built from the name the caller gave, not from a stored entry.
                    roleSetVector.add (roleSetDN);

                } // for
            }

            // Set the privilege dn's and apply the admin privilege rules
            if (new_privileges != null) {
                 Set              final_privilege_set    = new HashSet();

                // The existence and admin checks apply only to a privilege that is not already in
                // the role's inherited closure, so a privilege reached through a child role can be
                // made direct even while users hold the role.
                for ( int pidx=0; pidx<new_privileges.length; pidx++) {
                    String        privilege_string       = new_privileges[pidx].getPrivilegeType();

                    // Note the current set of this role's privileges contains all inherited privileges

                    // Must check if the current set of this role's privileges contains the privilege string
                    if ( current_privilege_set.contains (privilege_string) == false ) {

                        // Verify the privilege exists in ldap store
                        if ( this.getPrivilegeInfo (privilege_string) == null ) {
                            _logger.error ("modifyRole: The privilege " + privilege_string + " does not exist in ldap");
                            throw new LocalizedException ("ldap.rolehierarchy.modify.no_privilege", role_name, privilege_string);
                        }

                        // Cannot allow adding admin privileges while users are associated
                        if ( (associatedUsersExist == true) && (admin_privileges.contains (privilege_string) == true) ) {
                            _logger.error ("modifyRole: Not allowed to add admin privilege " + privilege_string + " while users are associated with role " + role_name);
                            throw new LocalizedException ("ldap.role.modify.add_admin_priv", privilege_string, role_name);
                        }
                    }

                    String   privilegeSetDN       = privilege_dn_prefix + privilege_string + "," + privilege_bind_dn;

                    if (_logger.isDebugEnabled()) {
                        _logger.debug ("modifyRole: The privilegeDN " + privilegeSetDN + " will be added to the final list ");
                    }

                    // Every requested privilege goes into the new role set, and
                    // final_privilege_set records its type for the removal check.
                    roleSetVector.add (privilegeSetDN);
                    final_privilege_set.add (privilege_string);

                } // for

                // Cannot allow removal of admin privileges while users are associated
                for ( int pidx=0; pidx<current_privileges.length; pidx++) {
                    // Removal rule: a current direct privilege missing from the new list is
                    // refused when it is an admin privilege and users hold the role. For example,
                    // current {A, P} with A an admin privilege, new [P] and one user gives
                    // ldap.role.modify.remove_admin_priv. The rule runs only when new_privileges
                    // is non-null.
                    String        privilege_string       = current_privileges[pidx].getPrivilegeType();

                    if (    (final_privilege_set.contains (privilege_string) == false)
                          && (associatedUsersExist == true)
                          && (admin_privileges.contains (privilege_string) == true) ) {
                        _logger.error ("modifyRole: Not allowed to remove admin privilege " + privilege_string + " while users are associated with role " + role_name);
                        throw new LocalizedException ("ldap.role.modify.remove_admin_priv", privilege_string, role_name);
                    }
                }
            }
        }

        // Children and privileges share one attribute, so this single write replaces both.
        entry.put (role_attr_name, roleSetVector);

        WmLdapModify.modify (_ctx, entry);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("modifyRole: Complete for " + role_name);
        }

        return;
    }

    /*************************************************************************************
    *
    * This method makes sure that the ldap directory does not get polluted.
    * Sub entries to a deleted role can be modified to remove references.
    *
    **************************************************************************************/
    public synchronized void deleteRole(WmRole role) throws LocalizedException {

        if ( role == null ) {
            throw new IllegalArgumentException();
        }

        role.valid ();

        String       role_name   = role.getRoleName();
        // The hierarchy doubles as the existence check and supplies the system flag and the
        // children.
        WmRoleHierarchy role_hier = this.getRoleHierarchy (role);

        // Make sure the role to be deleted exists
        if ( role_hier == null ) {
            _logger.error ("deleteRole: Unable to find role " + role_name + " in ldap");
            throw new LocalizedException ("ldap.role.no_role", role_name);
        } else if ( role_hier.getParent().getSystemDefined() ) {
            _logger.error ("deleteRole: Not allowed to delete a system defined role: " + role_name);
            throw new LocalizedException ("ldap.role.delete.system_defined", role_name);
        }

        // Cannot delete role with associated users
        WmUser[] users  = this.getUsersByRole (role);

        // Only users holding the role directly block the delete.
        if ( users != null && users.length > 0 ) {
            _logger.error ("deleteRole: The role " + role_name + " has associated users");
            throw new LocalizedException ("ldap.role.delete.has_users", role_name);
        }

	  // Cannot delete role with child roles
	  if ( role_hier.getChildren() != null && role_hier.getChildren().length > 0 ) {
            // A role that still has children cannot be deleted; its children must be removed
            // first.
            _logger.error ("deleteRole: The role " + role_name + " has child roles.");
            throw new LocalizedException ("ldap.role.delete.has_roles", role_name);
	  }

        // Remove references to this role, if any exist.
        WmRole[] parent_roles  = this.getParentRoles (role_name);

        if ( parent_roles != null ) {

            for ( int cidx=0; cidx<parent_roles.length; cidx++) {

                WmRole  parent_role   = parent_roles[cidx];

                // Each parent's role set is rewritten without this role before the entry itself is
                // deleted, so no parent is left pointing at a missing role.
                this.removeChildRoleFromParent (parent_role, role);
            }
        }

        // Delete the role entry from ldap
        String      role_dn_prefix           = _ldapProperties.getProperty ("WmLdapApi.jalnorexRoleDNPrefix");
        String      role_bind_dn             = _ldapProperties.getProperty ("WmLdapApi.jalnorexRolesBaseDN");
        String      role_dn                  = role_dn_prefix + role_name + "," + role_bind_dn;

        // The DN is rebuilt from the name as given.
        WmLdapDelete.delete (_ctx, role_dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("deleteRole: Complete for " + role_name);
        }

        return;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //    Local helpers methods start here
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////


    /*************************************************************************************
    *
    * This allows clients to determine if a ldap entry exists.
    *
    **************************************************************************************/
    private boolean doesObjectExist (String object_dn) throws LocalizedException {

        // A base-level search with a match-all filter; one result means the entry exists.
        Vector results = WmLdapSearch.search (_ctx, object_dn, "base", "(objectClass=*)", null);

        return (results.size() > 0);
    }

    /*************************************************************************************
    *
    * This creates the user container entry under the given server.
    *
    **************************************************************************************/
    private void createUsersServerAssociation (WmServer server) throws LocalizedException {

        String        server_name_prefix            = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");
        String        server_bind_dn                = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");
        String        serverName                    = server.getServerName ();
        // The users container is "ou=Users" under the server's node, for example
        // "ou=Users,srv=DS1,ou=Servers,o=x".
        String        user_container_dn             = "ou=Users," + server_name_prefix + "=" + serverName + "," + server_bind_dn;

        WmLdapEntry theLdapEntry = new WmLdapEntry ();

        theLdapEntry.setDN (user_container_dn);

        Vector        description_vector      = new Vector ();
        description_vector.add ("Users");
        theLdapEntry.put ("description", description_vector);

        Vector        object_class_vector     = new Vector ();
        object_class_vector.add ("top");
        object_class_vector.add ("organizationalUnit");
        theLdapEntry.put ("objectClass", object_class_vector);

        // The container is a plain organizationalUnit with the description "Users".
        WmLdapAdd.add (_ctx, theLdapEntry);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("createUsersServerAssocation: Complete for " + serverName);
        }
    }

    /*************************************************************************************
    *
    * This deletes the user container entry under the given server.
    *
    **************************************************************************************/
    private void deleteUsersServerAssociation (WmServer server) throws LocalizedException {

        String        server_name_prefix            = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");
        String        server_bind_dn                = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");
        String        serverName                    = server.getServerName ();
        String        user_container_dn             = "ou=Users," + server_name_prefix + "=" + serverName + "," + server_bind_dn;

        // The delete succeeds only when the container holds no user entries.
        WmLdapDelete.delete (_ctx, user_container_dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("deleteUsersServerAssocation: Complete for " + serverName);
        }
    }



    /*************************************************************************************
    *
    * This allows a new user to be specified for an existing server.
    * Each server has a mapped dn that corresponds to the server name and points to
    * a user's container. Adding new users to a user container is accomplished via
    * adding a new ldap entry with a set containing a dn entry to the associated user.
    *
    * The required parametes are:
    *     1. server     - Server to be associated with the user
    *     2. user       - User to be associated with the server
    *     3. group      - Group to be assigned to the user
    *
    * The default group is the primary group for the user on the server.
    * If the role is provided then the user will become associated with
    * the role.
    *
    *************************************************************************************/
    public synchronized void createServerUserAssociation(Connection con, WmServer server, WmUser user, WmRole role, WmGroup group, boolean flushConnAndCache )
                                  throws LocalizedException {

        // Connection, server, user and group are required; role may be null.
        if (     (con == null)
              || (server == null) || (user == null) || (group == null) ) {
            throw new IllegalArgumentException();
        }

        server.valid ();
        user.valid ();
        group.valid ();

        // Fails early when the user has no inet reference; the inet user is needed later for admin
        // membership.
        WmInetUser          inetUser         = this.getInetUserInfoForWmUser (user.getUserId());
               boolean          isDocumentAdmin  = false;
        // An existing user entry under the server means the association already exists, and it is
        // refused.
        WmUserData          userData         = this.getUserDataByServer (user, server);
        String			userId		 = user.getUserId();
        String			groupName	 = group.getGroupName();

        if ( userData != null ) {
            _logger.error ("createServerUserAssocation: User " + user.getUserId() + " is already associated with server " + server.getServerName());
            throw new LocalizedException ("ldap.user.assign.already_exists", user.getUserId(), server.getServerName() );
        }

        String				roleName = "";
	  if ( role != null ) {
            role.valid ();
	      roleName = role.getRoleName();
            // Document admin status is decided from the role's inherited privilege closure and the
            // documentAdminPrivileges property.
            isDocumentAdmin = this.isDocumentAdminRole (role);
        }

	  // For the case where the specified group is "Admin" verify the role has doc admin privileges.
	  if ( _ADMIN_GROUP.equals (group) && (isDocumentAdmin == false) ) {
            // Admin as the default group is allowed only with a role that has document admin
            // privileges; a null role never qualifies.
            _logger.error ("createServerUserAssocation: Role " + roleName + " does not have the proper privileges to make " + _ADMIN_GROUP.getGroupName() + " the default group.");
            throw new LocalizedException ("ldap.user.assign.not_doc_admin", roleName, _ADMIN_GROUP.getGroupName() );
	  }

        // Normalize the server name before use
        WmServer normalized_server = this.getServerByDataSource (server.getServerName());

        // The server is read again by datasource name, so its enterprise flag and stored name come
        // from the directory rather than from the caller's object.
        if (normalized_server.isEnterpriseServer ()) {
        	// Add the new user, group, and group association defined by (inetUser, server, group).
        	this.addGroupToDB (con, group);

            // On enterprise servers the database is updated before the directory, in this order:
            // the group row if missing, the user with this group, the membership, then Everybody
            // and Admin memberships as needed. No commit or rollback is done here; that is left to
            // the owner of con.
            this.addUserToDB (con, user, group);

            this.assignGroupInDB (con, user, group);
            if (!_EVERYBODY_GROUP.equals(group)) {
                this.assignGroupInDB (con, user, _EVERYBODY_GROUP);
            }
            if (isDocumentAdmin && !_ADMIN_GROUP.equals(group)) {
                this.assignGroupInDB (con, user, _ADMIN_GROUP);
            }
        }

        // Extract the necessary properties from the configuration data
        String        userIdAttrName                = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserIdAttrName");
        String        server_name_prefix            = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");
        String        server_bind_dn                = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");
        String        user_bind_dn                  = _ldapProperties.getProperty ("WmLdapApi.jalnorexUsersBaseDN");
        String        user_attr_name                = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserRefAttrName");

        // Get the constant parameters for the new user entry
        String        inetUserName                  = user.getUserId();
		String        serverName                    = normalized_server.getServerName ();
        String        userObjectClass               = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserClassName");

        /* The prefix comes from the config file as the type and the identifier is computed here
	    Start by checking to make sure the user container for the server exists.
        If it doesn't exist then make it exist. */
        String user_container_dn    = "ou=Users," + server_name_prefix + "=" + serverName + "," + server_bind_dn;
        // The users container is created on demand when it is missing.
        if (this.doesObjectExist (user_container_dn) == false) {
            this.createUsersServerAssociation (normalized_server);
        }

        // The user entry DN is the user-id attribute, the user id, then the container DN.
        String        user_dn                       = userIdAttrName + "=" + inetUserName + "," + user_container_dn;
        String        groupNameAttrName             = _ldapProperties.getProperty ("WmLdapApi.jalnorexGroupNameAttrName");

        WmLdapEntry theLdapEntry = new WmLdapEntry ();

        theLdapEntry.setDN (user_dn);

        Vector        user_id_vector     = new Vector ();
        // The reference points at the user's Jalnorex user DN under the users base.
        user_id_vector.add (userIdAttrName + "=" + inetUserName + "," + user_bind_dn);
        theLdapEntry.put (user_attr_name, user_id_vector);

        Vector        object_class_vector     = new Vector ();
        object_class_vector.add ("top");
        object_class_vector.add (userObjectClass);
        theLdapEntry.put ("objectClass", object_class_vector);

        String          groupDomain         = _ldapProperties.getProperty ("WmLdapApi.jalnorexGroupsBaseDN");
        String          default_group_attr  = _ldapProperties.getProperty ("WmLdapApi.jalnorexDefaultGroupRefAttrName");

        // The chosen group becomes both the default group and the first member of the group set.
        String          group_dn            = groupNameAttrName + "=" + groupName + "," + groupDomain;
        Vector          default_group_vector= new Vector ();
        default_group_vector.add (group_dn);
        theLdapEntry.put (default_group_attr, default_group_vector);

        String          user_group_set_attr = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserGroupSetAttrName");
        Vector          user_group_vector   = new Vector();
        user_group_vector.add (group_dn);
        // Everybody is added unless it is the chosen group, and Admin is added for document admins
        // unless it is the chosen group. For example, group Sales with a document admin role gives
        // [Sales, Everybody, Admin]; group Everybody with a plain role gives [Everybody].
        if (!_EVERYBODY_GROUP.equals(group)) {
            user_group_vector.add (groupNameAttrName + "=" + _EVERYBODY_GROUP.getGroupName() + "," + groupDomain);
        }
	    if ( isDocumentAdmin && !_ADMIN_GROUP.equals(group) ) {
            user_group_vector.add (groupNameAttrName + "=" + _ADMIN_GROUP.getGroupName() + "," + groupDomain);
        }

        theLdapEntry.put (user_group_set_attr, user_group_vector);

        // A null role indicates a temporary user association for the validation process
        if ( role != null ) {
            String          role_bind_dn        = _ldapProperties.getProperty ("WmLdapApi.jalnorexRolesBaseDN");
            String          user_role_set_attr  = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserRoleSetAttrName");
            String          roleDomain          = _ldapProperties.getProperty ("WmLdapApi.jalnorexRoleNameAttrName");

            // The role DN is the role-name attribute, the role name and the roles base.
            String          roleDN              = roleDomain + "=" + roleName + "," + role_bind_dn;
            Vector          userRoleVector      = new Vector();
            userRoleVector.add (roleDN);

            theLdapEntry.put (user_role_set_attr, userRoleVector);
        }

        // Update the user list for this server
        WmLdapAdd.add (_ctx, theLdapEntry);

        if (_logger.isDebugEnabled()) {
           _logger.debug ("createServerUserAssocation: Built association between " + serverName + " and " + inetUserName );
        }

        if (normalized_server.isEnterpriseServer ()) {
        	// Make the user a admin user if needed. This should be done before the folder perms are refreshed.
        	if (role != null && this.isLdapAdminRole (role) ) {
        		// Only a role whose closure holds an ldap admin privilege puts the inet user into
        		// the admin group; makeUserAdminUser returns early if the user is already a
        		// member.
        		this.makeUserAdminUser (inetUser);
        	}

        	// Refresh the folder caches for the new user.
        	this.refreshFolderCacheForGroupsAndUsers();
        	this.refreshPublicFolderCache ();
        }

        // When false, the user's cached login and saved connection are left as they are.
        if ( flushConnAndCache ) {
            flushAuthenticationCache (user.getUserId(), _logger);
	  }else {
	      _logger.debug("Not Flushing cache");
	  }
        return;
    }

    /*************************************************************************************
    *
    * This api must delete the container entry under the given server.
    * Note: There is coupling to the ldap server entry here
    *
    * The distinguished name of the user has a form like:
    *   	userIdAttrName=userId,ou=Users,jalnorexServerName=serverName,wmServersBaseDN
    **************************************************************************************/
    public synchronized void deleteServerUserAssociation(Connection con, WmServer server, WmUser user, String deleting_user_id)
                                  throws LocalizedException {

        // The connection may be null here; it is required only for enterprise servers, which is
        // checked below.
        if ( (server == null) || (user == null) || (deleting_user_id == null) ) {
            throw new IllegalArgumentException();
        }

        server.valid ();
        user.valid ();

        String		  userId    		  = user.getUserId();
        String        serverName        = server.getServerName ();
        // The server is read again by datasource name; the lookup throws if no single server
        // matches.
        WmServer normalized_server      = this.getServerByDataSource (server.getServerName ());

        if (normalized_server.isEnterpriseServer ()) {

        	if ( con == null ) {
        		throw new IllegalArgumentException();
        	}

        	// Can not allow the user to remove themself
        	if ( deleting_user_id.equalsIgnoreCase (userId) ) {
        		// Self-removal is checked only for enterprise servers, ignoring case.
        		LocalizedMessage msg = new LocalizedMessage ("ldap.user.delete.yourself", deleting_user_id);
        		_logger.error ("deleteServerUserAssocation: " + msg.getMessage());
        		throw new LocalizedException (msg);
        	}

        	// Reset the default group and the group of the default folder.
        	this.updateDefaultGroupInDB (con,  user, _EVERYBODY_GROUP);
        	// The default group and the default folder's group move to Everybody before the user
        	// row is deleted; an exception in either call stops the removal before any row or
        	// entry is deleted.
        	this.changeGroupForDefaultFolderInDB(con, user);

        	// Remove non system groups that only this user belongs to.
        	WmGroup[] groups = this.getGroupsByServerAndUser (normalized_server, user);
        	// A non-system group is dropped from the database when this user is its only member on
        	// this server. The count is taken while the directory entry still exists, so the user
        	// is still included; for example, a group with users [jdoe] is deleted and one with
        	// [jdoe, ann] is kept.
        	for ( int idx=0; idx<groups.length; idx++) {
        		if ( groups[idx].getSystemDefined() == false ) {
        			WmUser[] usersInGroup = this.getUsersByServerAndGroup (normalized_server, groups[idx]);
        			if ( (usersInGroup != null) && (usersInGroup.length == 1) && (userId.equalsIgnoreCase (usersInGroup[0].getUserId())) ) {
        				this.deleteGroupFromDB (con,  groups[idx]);
        			}
        		}
        	}
        	// The user row goes last among the database steps, after its groups are settled.
        	this.deleteUserFromDB (con, user);
        }

        // Extract the necessary properties from the configuration data
        String        userIdAttrName                = _ldapProperties.getProperty ("WmLdapApi.jalnorexUserIdAttrName");
        String        server_name_prefix            = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");
        String        server_bind_dn                = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");

        String        user_dn                       = userIdAttrName + "=" + userId + ",ou=Users," + server_name_prefix + "=" + serverName + "," + server_bind_dn;

        // Delete the entry
        WmLdapDelete.delete (_ctx, user_dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug ("deleteServerUserAssocation: Removed association between " + serverName + " and " + userId );
        }

        // Revoke admin status if the user has no ldap admin role left on any enterprise server
		boolean hasAdminRole = false;
		WmServer[] serversList = this.getServers ();
		// Admin status is re-evaluated after the entry is gone, so this server's roles no longer
		// count. The first ldap admin role found on any enterprise server stops both loops.
		for ( int idx=0; hasAdminRole == false && idx<serversList.length; idx++ ) {

			if ( serversList[idx].isEnterpriseServer() ) {
				WmRole[] roles = this.getRolesByServerAndUser (serversList[idx], user);
				for ( int ridx=0; hasAdminRole == false && ridx<roles.length; ridx++ ) {
	        		if (this.isLdapAdminRole (roles[ridx]) ) {
	        			hasAdminRole = true;
	        		}
				}
			}
		}
		if ( hasAdminRole == false ) {
			// Without any remaining admin role the inet user leaves the admin group;
			// makeUserNonAdminUser does nothing if the user was not a member.
			String  inet_user_id        = this.getInetUserIdForWmUser (user.getUserId());
			this.makeUserNonAdminUser (new WmInetUser (inet_user_id));
		}

        if (normalized_server.isEnterpriseServer ()) {
        	// Refresh the folder caches after removing the user.
        	this.refreshFolderCacheForGroupsAndUsers();
        	this.refreshPublicFolderCache ();
        }

        // Flush the group and role caches for this user
        flushAuthenticationCache (user.getUserId(), _logger);

         return;
    }

    /*************************************************************************************
    *
    * This helper method gets the direct and indirect privileges on a defined role.
    *
    **************************************************************************************/
    private Set getPrivilegesByRole( WmRole role ) throws LocalizedException {

        // orphan_set serves only as the visited-role set for the walk and is then discarded.
        Set privilege_set    = new HashSet ();
        Set orphan_set       = new HashSet ();

        // The closure includes privileges reached through child roles at any depth.
        this.getPrivileges ( role.getRoleName(), orphan_set, privilege_set );

        return (privilege_set);
    }


    /*************************************************************************************
    *
    * This helper method gets the specific privileges on a defined role.
    *
    * Note that the privileges are read from the Java Properties object.
    *
    **************************************************************************************/
    private Set getSpecificPrivilegesByRole( WmRole role, String prop_keyname) throws LocalizedException {

        // Intersects the role's full privilege closure with the comma-separated list under
        // prop_keyname. For example, closure {A, B, C} and property "B,D" give {B}.
        Set privilege_set    	= this.getPrivilegesByRole (role);
        Set final_privilege_set = new HashSet ();

        if (privilege_set.size() > 0) {

             // An unset property defaults to the empty string, which splits into a single empty
             // entry.
             String          adminPrivileges =  _ldapProperties.getProperty(prop_keyname, "");
             String[]        adminPrivArray  = adminPrivileges.split(",");

             if(adminPrivArray.length > 0) {
                  for (int i = 0; i < adminPrivArray.length; i++) {
                       if (privilege_set.contains (adminPrivArray[i])) {
                            final_privilege_set.add (adminPrivArray[i]);
                       }
                  }
             }
        }
        return( final_privilege_set );
    }


    /*************************************************************************************
    *
    * This helper method gets the ldap.admin privileges defined on a role.
    *
    **************************************************************************************/
    private Set getLdapAdminPrivilegesByRole( WmRole role ) throws LocalizedException {

        // Uses the ldapAdminPrivileges property as the admin list.
        return( getSpecificPrivilegesByRole ( role, "WmLdapApi.ldapAdminPrivileges") );
    }

    /*************************************************************************************
    *
    * This helper method determines if a role has ldap admin privileges.
    *
    **************************************************************************************/
    private boolean isLdapAdminRole( WmRole role ) throws LocalizedException {

        // One ldap admin privilege anywhere in the closure is enough.
        Set ldapAdminPrivileges = getLdapAdminPrivilegesByRole ( role );

        return (ldapAdminPrivileges.size() > 0);
    }

    /*************************************************************************************
    *
    * This helper method determines if a role has document admin privileges. 
    *
    **************************************************************************************/
    private boolean isDocumentAdminRole( WmRole role ) throws LocalizedException {

        // One document admin privilege anywhere in the closure is enough.
        return( getSpecificPrivilegesByRole ( role, "WmLdapApi.documentAdminPrivileges").size() > 0 );
    }

    /*************************************************************************************
    *
    * This helper method determines if a user has specific group assignment.
    *
    **************************************************************************************/
    private boolean hasGroup(WmUser user, WmServer server, WmGroup group ) throws LocalizedException {
        // Compares with WmGroup.equals against the user's groups on this server.
        WmGroup[] groups = this.getGroupsByServerAndUser(server, user);
        for (int i = 0; i < groups.length; i++ ) {
            if ( group.equals(groups[i]) ) {
                return (true);
            }
        }
        return( false );
    }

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
    // All four arguments are required.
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

    // The role must exist in the directory; only the caller's role name is used afterwards.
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

    // Existing roles are copied into the new set while looking for the role being assigned; a
    // match, ignoring case, refuses the assignment.
    if ((roleList != null) && (roleList.length > 0)) {
      for (i = 0; i < roleList.length; i++) {
        if (origRoleName.equalsIgnoreCase(roleList[i].getRoleName())) {
          _logger.error("assignRole: The role " +
            origRoleName +
            " is already assigned to the user " +
            userName + " on the server " + origServerName);
          throw new LocalizedException("ldap.role.assign.already_assigned",
            new String[]{origRoleName, userName, serverName});
        }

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

    // The new role set is the existing roles plus this one, written as a whole.
    WmLdapEntry changes = new WmLdapEntry();
    changes.setDN(userDN);

    roleSet.add(roleNameAttr + "=" + origRoleName + "," + rolesBaseDN);
    changes.put(userRoleSetAttr, roleSet);

    //If the role is granting document admin privileges, then add the
    //group Admin to the user.
    boolean refreshWmsFolders = false;
    // A document admin role also brings the Admin group when the user lacks it. The database
    // membership is added only on enterprise servers; the directory group set is rewritten in
    // every case.
    if (isDocumentAdminRole(role) && !hasGroup(user, server, _ADMIN_GROUP)) {
      if (server.isEnterpriseServer()) {
        assignGroupInDB(connection, user, _ADMIN_GROUP);
        refreshWmsFolders = true;
      }
      changes.put(_ldapProperties.getProperty("WmLdapApi.jalnorexUserGroupSetAttrName"),
        buildGroupSet(server, user, _ADMIN_GROUP, true));
    }

    // if this is an enterprise server, add user to inetUser LDAP group
    if (server.isEnterpriseServer() && isLdapAdminRole(role)) {
      // On enterprise servers an ldap admin role makes the inet user an admin group member; this
      // happens before the user entry is modified.
      String inetUserId = getInetUserIdForWmUser(user.getUserId());
      makeUserAdminUser(new WmInetUser(inetUserId));
    }
    // One write updates the role set and, when needed, the group set.
    WmLdapModify.modify(_ctx, changes);

    if (_logger.isDebugEnabled()) {
      _logger.debug("assignRole: Assigned " +
        origRoleName + " to " +
        userName + " on " + origServerName);
    }
    // The user's cached login is dropped so the new privileges apply at the next authentication.
    flushAuthenticationCache(userName, _logger);

    if (refreshWmsFolders) {
      // Folder caches are refreshed only when the Admin group was added in the database.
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
    // The connection is not among the required arguments; it is used only on enterprise servers
    // when the Admin group has to be removed in the database.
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

    // The caller's role object is replaced by the directory's copy, so the privilege checks use
    // stored data; the name still comes from the original.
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

    // roleSet collects the DNs of the remaining roles, and assignedRoles keeps those roles as
    // objects for the admin checks below.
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

    // Refused when the user did not hold the role on this server.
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
    // The admin rules apply only when the removed role carries an ldap admin privilege.
    if (roleAdminPrivileges.size() > 0) {
      boolean modifyLdapAdminGroup = false;
      boolean remainsLDAPAdmin = false;
      Set assignedAdminPrivileges = new HashSet();
      WmServer[] allServers = getServers();
      for (int k = 0;
           !modifyLdapAdminGroup && k < allServers.length; k++) {
        // Across all enterprise servers, a role that is also in the remaining set adds its admin
        // privileges to a running set, and both loops stop once that set covers the removed role's
        // admin privileges. For example, removed R grants {A, B}, and remaining S grants {A} and T
        // grants {B}: after T the set is {A, B}, so coverage holds.
        if (allServers[k].isEnterpriseServer()) {
          roleList = getRolesByServerAndUser(allServers[k], user);
          for (int i = 0;
               !modifyLdapAdminGroup && i < roleList.length; i++) {
            // The removed role is skipped only on the server it is being removed from; the same
            // role on another enterprise server is still examined.
            if (!role.equals(roleList[i]) || !allServers[k].getServerName().equalsIgnoreCase(
              origServerName)) {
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
        // Users cannot remove their own full admin coverage on an enterprise server; with only S
        // {A} left in the example above, self-removal is refused.
        _logger.error("unassignRole: Unable to unassign admin privileges" +
          " from current login user " +
          userLogin);
        throw new LocalizedException("ldap.role.unassign.current_user",
          new String[]{origRoleName, userLogin});
      }
      //if user will no longer have admin access and not trying to remove privs
      // from self, user will no longer have access to edit users.
      else if (!remainsLDAPAdmin) {
        // Otherwise admin group membership is removed only when no examined role grants any ldap
        // admin privilege; with S {A} left, membership stays.
        String inetUserId = getInetUserIdForWmUser(user.getUserId());
        makeUserNonAdminUser(new WmInetUser(inetUserId));
      }
    }

    //if the role being removed is grating document admin privileges,
    //make sure that the user has the Admin group to get them.
    boolean refreshWmsFolders = false;
    // When no remaining role on this server grants document admin, the Admin group is taken away
    // as well.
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
        // Admin cannot be removed while it is the user's default group, so the whole unassign is
        // refused.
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
        // The group set is rewritten without Admin in the directory, and on enterprise servers the
        // database membership is removed too.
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

    // One write updates the role set and, when needed, the group set.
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

    // All four arguments are required.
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
    // The duplicate check uses WmGroup.equals against the groups already assigned on this server.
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
      // assignGroup refuses Admin; that group is added through document admin roles instead.
      _logger.error("assignGroup: Admin group can only be assigned" +
        " via roles");
      throw new LocalizedException("ldap.group.admin_group", group.getGroupName());
    }

    // Get the server object from our own repository
    server = getServerByDataSource(origServerName);

    // Make sure the group is known
    if (getGroupInfo(origGroupName) == null) {
      // The group entry must exist in the directory.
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
    // On enterprise servers the group row is created if needed and the membership added before the
    // directory write; the connection's transaction is left to the caller.
    if (server.isEnterpriseServer()) {
      addGroupToDB(connection, group);
      assignGroupInDB(connection, user, group);
      refreshWmsFolders = true;
    }

    WmLdapEntry changes = new WmLdapEntry();
    changes.setDN(userDN);
    // The new group set is the current set with this group appended.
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
   * Builds the full group-set value list for a user on a server: the current groups minus group,
   * plus group again when assign is true. For example, current [Everybody, Sales] with Admin
   * assigned gives [Everybody, Sales, Admin]; unassigning Sales gives [Everybody].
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
        // The comparison uses WmGroup.equals, so the target group is left out here and appears at
        // most once in the result.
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
    // The group is replaced by the directory's copy; a missing group is refused.
    if (group == null) {
      _logger.error("updateDefaultGroup: The group " +
        origGroupName + " is unknown. ");
      throw new LocalizedException("ldap.group.no_group", origGroupName);
    }

    //make sure group is assigned to the user on the data source
    if (!hasGroup(user, server, group)) {
      // The new default must already be one of the user's groups on this server.
      _logger.error("updateDefaultGroup: The group " + origGroupName +
        " is not assigned to the user " + userName +
        " on the server " + origServerName);
      throw new LocalizedException("ldap.group.not_assigned",
        new String[]{origGroupName, userName, origServerName});
    }

    //update default group in DB
    if (server.isEnterpriseServer()) {
      // The database is updated first on enterprise servers, then the directory default-group
      // reference.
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

    // The stored reference is the group-name attribute, the name as given and the groups base.
    String groupDN = groupNameAttr + "=" + origGroupName + "," +
      groupsBaseDN;

    WmLdapEntry defaultGroup = new WmLdapEntry();
    defaultGroup.setDN(userDN);
    Vector vDefaultGroup = new Vector();
    vDefaultGroup.add(groupDN);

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
    // All four arguments are required.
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
      // Admin is removed only through unassignRole.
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
      // The Everybody group cannot be removed through this method.
      _logger.error("unassignGroup: Not allowed to remove user from group: " +
        _EVERYBODY_GROUP.getGroupName());
      throw new LocalizedException("ldap.group.unassign.everybodygroup",
        _EVERYBODY_GROUP.getGroupName());
    }

    // Do not allow default group to be unassigned
    WmGroup defaultGroup = getDefaultGroupByServerAndUser(server, user);
    // The default group cannot be unassigned; updateDefaultGroup has to change it first.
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
    // On enterprise servers the database membership goes first. A non-system group whose only
    // member on this server is this user is then deleted from the database; the count is taken
    // before the directory update, so the user is still listed.
    if (server.isEnterpriseServer()) {
      unassignGroupInDB(connection, user, group);
      removedGroup = true;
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
    // Rewrites the group set without this group.
    changes.put(userGroupSetAttr,
      buildGroupSet(server, user, group, false));

    WmLdapModify.modify(_ctx, changes);

    if (_logger.isDebugEnabled()) {
      _logger.debug("unassignGroup: Unassigned " +
        origGroupName + " to " + userName +
        " on " + origServerName);
    }

    // Folder caches are refreshed only after a database change.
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
    // Walks parent links upward. The set doubles as the visited set, so shared ancestors are
    // expanded once and cycles end.
    WmRole[] roleList = getParentRoles(role.getRoleName());
    if (roleList != null) {
      for (int i = 0; i < roleList.length; i++) {
        WmRole parent = roleList[i];
        // Membership uses WmRole equality with objects from getParentRoles, which carry only a
        // name and a system flag.
        if (!ancestors.contains(parent)) {
          ancestors.add(parent);
          getAncestors(parent, ancestors);
        }
      }
    }
  }

  public WmRole[] getPossibleChildRoles(WmRole role)
    throws LocalizedException {
    if (role == null) {
      throw new IllegalArgumentException();
    }
    role.valid();

    // Make a set of the possible roles for the returned result.
    WmRole[] possibleRoles = new WmRole[0];
    Set allRoles = new HashSet();

    // Starts from every role and removes the role's ancestors, its current children and the role
    // itself; the rest are possible children. For example, with roles {A, B, C, D}, A a parent of
    // B and C a child of B, the candidates for B are {D}.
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
    // Ancestors are excluded because adding one as a child would create a cycle.
    getAncestors(role, ancestors);

    // We must remove all of the ancestors from the set of all roles
    if (ancestors.size() > 0) {
      for (Iterator i = ancestors.iterator(); i.hasNext();) {
        allRoles.remove((WmRole) i.next());
      }
    }

    // Current children are excluded since they are already present.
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

    // Set iteration has no fixed order, and the removals rely on WmRole equality between objects
    // built by getRoles, getParentRoles and getRoleInfo.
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

    ///////////////////////////////////////
    //
    // Retrieves an exiting dataSource.  Returns null if none is found.
    //
    ///////////////////////////////////////
    public WmDataSourceValue getDataSource(WmDataSourcePk id) throws LocalizedException 
    {
        if(id == null)
            throw new IllegalArgumentException();

        id.valid();
	
        Date mostRecent = null;		// Tracks most recent modification dates among all (datasource, system, services)
        WmDataSourceValue value = null;

        // A missing datasource entry gives a null result, which addDataSource(WmDataSourceValue)
        // uses as its duplicate check.
        WmDataSource dsInfo = getDataSourceInfo(id.getName());
        if (dsInfo == null) 
            return value;
		
        mostRecent = dsInfo.getModifyTime();
		
        value = new WmDataSourceValue();
        value.setName(dsInfo.getDataSourceName());
        value.setJDBCUrl(dsInfo.getJDBCUrl());
        value.setDbUser(dsInfo.getDbUser());
        value.setDbPassword(dsInfo.getDbPassword());
        value.setDescription(dsInfo.getDescription());
			
        // Exactly one server must reference this datasource, or the lookup throws.
        WmServer server = getServerByDataSource(dsInfo.getDataSourceName());
        value.setEnterpriseServer(server.isEnterpriseServer());
        value.setHostName(server.getSystem());
			
        // mostRecent keeps the latest timestamp seen, and a null timestamp never replaces a known
        // one. For example, if the server entry changed after the datasource entry, the server's
        // time is kept.
        if (mostRecent == null)
            mostRecent = server.getModifyTime();
        else if (server.getModifyTime() != null && mostRecent.before(server.getModifyTime()))
            mostRecent = server.getModifyTime();
			
        // The system is looked up by the name taken from the server's system reference.
        WmSystem sys = getSystemByName(server.getSystem());
        if (mostRecent == null)
            mostRecent = sys.getModifyTime();
        else if (sys.getModifyTime() != null && mostRecent.before(sys.getModifyTime()))
            mostRecent = sys.getModifyTime();
			
        // Now the services...
        WmService[] services = getServicesByServer(server);
        if (services != null && services.length > 0) 
        {
            for(int svcLoopIndex = 0; svcLoopIndex < services.length; svcLoopIndex++) 
            {
                WmService svc = services[svcLoopIndex];
                if (mostRecent == null)
                    mostRecent = svc.getModifyTime();
                else if (svc.getModifyTime() != null && mostRecent.before(svc.getModifyTime()))
                    mostRecent = svc.getModifyTime();
				
                // Ports are assigned by service kind; a service that is neither kind contributes
                // only its timestamp.
                if (svc.isFxPort()) 
                {
                    value.setFxDsPort(svc.getServicePort());
                } 
                else if (svc.isAdminPort()) 
                {
                    value.setWmpmAdminPort(svc.getServicePort());
                }
            }
        } 
		
        // Finally, set modifyTime in the value.
        value.setModifyTime(mostRecent);
		
        return value;
    }

    ///////////////////////////////////////
    //
    // Creates a new datasource in the directory.
    // Valid arguments: datasource name, system name, db name, user name/pass, driver type, protocol, port, subprotocol, description
    //
    ///////////////////////////////////////
    private void addDataSource(WmDataSource dataSource) throws LocalizedException 
    {
        // Creates the datasource entry from a WmDataSource, storing each field as a single value,
        // including the password as supplied; the referenced system must exist.
        String dataSourcePropName                   = "WmLdapApi.jalnorexDSNameAttrName";                  
        String dbNamePropName                       = "WmLdapApi.jalnorexDBNameAttrName";                      
        String userNamePropName                     = "WmLdapApi.jalnorexDSUsernameAttrName";                  
        String passWordPropName                     = "WmLdapApi.jalnorexDSPasswordAttrName";                  
        String driverTypePropName                   = "WmLdapApi.jalnorexDriverTypeAttrName";                  
        String dsProtocolPropName                   = "WmLdapApi.jalnorexDSProtocolAttrName";                  
        String dsServicePropName                    = "WmLdapApi.jalnorexServicePortAttrName";                 
        String subProtocolPropName                  = "WmLdapApi.jalnorexSubProtocolAttrName";                 
        String systemDNPropName  					= "WmLdapApi.jalnorexSystemRefAttrName";
        String systemNamePropName                   = "WmLdapApi.jalnorexSystemNameAttrName";
        String ldapDescriptionPropName              = "WmLdapApi.jalnorexDSDescriptionAttrName";    
							
        WmDataSource ds             = dataSource;

        String ldapTopNode          = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String systemsBaseDN       = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");

        WmLdapEntry newDataSourceEntry = new WmLdapEntry();

        //Prepare our entry DN
        StringBuffer dsDn = new StringBuffer();
        String dsNameAttrName = _ldapProperties.getProperty(dataSourcePropName);
        dsDn.append(dsNameAttrName);
        dsDn.append("=");
        dsDn.append(ds.getDataSourceName());
        dsDn.append(",");
        dsDn.append(ldapTopNode);
        // The DN is the datasource name attribute, the name and the datasources base.
        newDataSourceEntry.setDN(dsDn.toString());
		
        //we have the DN, so lets fill out the entry's values
        Vector dbNameValues = new Vector();
        dbNameValues.add(ds.getDbName());
        newDataSourceEntry.put(_ldapProperties.getProperty(dbNamePropName), dbNameValues);
	
        Vector dbUserValues = new Vector();
        dbUserValues.add(ds.getDbUser());
        newDataSourceEntry.put(_ldapProperties.getProperty(userNamePropName), dbUserValues);

        Vector dbPwdValues = new Vector();
        dbPwdValues.add(ds.getDbPassword());
        newDataSourceEntry.put(_ldapProperties.getProperty(passWordPropName), dbPwdValues);

        Vector driverTypeValues = new Vector();
        driverTypeValues.add(ds.getDriverType());
        newDataSourceEntry.put(_ldapProperties.getProperty(driverTypePropName), driverTypeValues);
	
        Vector protocolValues = new Vector();
        protocolValues.add(ds.getProtocol());
        newDataSourceEntry.put(_ldapProperties.getProperty(dsProtocolPropName), protocolValues);

        Vector servicePortValues = new Vector();
        servicePortValues.add(ds.getServicePort());
        newDataSourceEntry.put(_ldapProperties.getProperty(dsServicePropName), servicePortValues);

        Vector subProtocolValues = new Vector();
        subProtocolValues.add(ds.getSubProtocol());
        newDataSourceEntry.put(_ldapProperties.getProperty(subProtocolPropName), subProtocolValues);

        // The description is optional; the other fields are added unconditionally.
        if(ds.getDescription() != null)
        {
            Vector descriptionValues = new Vector();
            descriptionValues.add(ds.getDescription());
            newDataSourceEntry.put(_ldapProperties.getProperty(ldapDescriptionPropName), descriptionValues);
        }

        Vector systemDNValues = new Vector();
        StringBuffer systemDNBuf = new StringBuffer();
        systemDNBuf.append(_ldapProperties.getProperty(systemNamePropName));
        systemDNBuf.append("=");
        systemDNBuf.append(ds.getHostName());
        systemDNBuf.append(",");
        systemDNBuf.append(systemsBaseDN);
		
        String systemDN = systemDNBuf.toString();

        //Check that system exists
        if (doesObjectExist(systemDN))
        {
            // The system reference is stored only after the system entry is confirmed; otherwise
            // the add is refused before anything is written.
            systemDNValues.add(systemDN);
            newDataSourceEntry.put(_ldapProperties.getProperty(systemDNPropName), systemDNValues);
        }
        else 
        {
            _logger.error("addDataSource(WmDataSource): Failed to add datasource. Nonexistent system reference " + ds.getHostName());			
            throw new LocalizedException("ldap.datasource.add.no_system", ds.getDataSourceName(), ds.getHostName());
        }

        //Prepare our object class attribute values
        Vector objClassValues = new Vector();
        objClassValues.add(new String("top"));
        String ldapClass = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceClassName");
        objClassValues.add(new String(ldapClass));
        newDataSourceEntry.put("objectClass", objClassValues);
		
        WmLdapAdd.add(_ctx, newDataSourceEntry);

        if(_logger.isDebugEnabled())
            _logger.debug("addDataSource(WmDataSource): Complete for " + ds.getDataSourceName());
    }

    ///////////////////////////////////////
    //
    // Updates a dataSource in the directory
    //
    ///////////////////////////////////////
    private synchronized void updateDataSource(WmDataSource newDataSource) throws LocalizedException 
    {
        // Builds a change entry with the non-null fields of newDataSource that differ from the
        // comparison object, and writes it only if something changed.
        String dataSourcePropName                   = "WmLdapApi.jalnorexDSNameAttrName";                  
        String dbNamePropName                       = "WmLdapApi.jalnorexDBNameAttrName";                      
        String userNamePropName                     = "WmLdapApi.jalnorexDSUsernameAttrName";                  
        String passWordPropName                     = "WmLdapApi.jalnorexDSPasswordAttrName";                  
        String driverTypePropName                   = "WmLdapApi.jalnorexDriverTypeAttrName";                  
        String dsProtocolPropName                   = "WmLdapApi.jalnorexDSProtocolAttrName";                  
        String dsServicePropName                    = "WmLdapApi.jalnorexServicePortAttrName";                 
        String subProtocolPropName                  = "WmLdapApi.jalnorexSubProtocolAttrName";                 
        String systemDNPropName  					= "WmLdapApi.jalnorexSystemRefAttrName";
        String systemNamePropName                   = "WmLdapApi.jalnorexSystemNameAttrName";
        String ldapDescriptionPropName              = "WmLdapApi.jalnorexDSDescriptionAttrName";    
							
        String ldapTopNode          = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");
        String systemsBaseDN       = _ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");

        WmDataSource newDS   = newDataSource;
        WmDataSource oldDS   = new WmDataSource();
        if(oldDS == null) 
        {
            _logger.error("updateDataSource(WmDataSource): Update error: datasource " + newDS.getDataSourceName() + " does not exist");
            throw new LocalizedException("ldap.datasource.not_found", newDS.getDataSourceName());
        }

        // Set to 1 by any changed field; 0 means no write.
        int modified = 0;
        WmLdapEntry newInfo = new WmLdapEntry();
		
        //Prepare our entry DN
        StringBuffer dsDn = new StringBuffer();
        String dsNameAttrName = _ldapProperties.getProperty(dataSourcePropName);
        dsDn.append(dsNameAttrName);
        dsDn.append("=");
        dsDn.append(newDS.getDataSourceName());
        dsDn.append(",");
        dsDn.append(ldapTopNode);
        newInfo.setDN(dsDn.toString());

        //Check for changes, and add them to newInfo if there are any
        if(newDS.getDbName() != null && !newDS.getDbName().equals(oldDS.getDbName()))
        {
            Vector dbNameValues = new Vector();
            dbNameValues.add(newDS.getDbName());
            newInfo.put(_ldapProperties.getProperty(dbNamePropName), dbNameValues);
            modified = 1;
        }
        
        if(newDS.getDbUser() != null && !newDS.getDbUser().equals(oldDS.getDbUser()))
        {
            Vector dbUserValues = new Vector();
            dbUserValues.add(newDS.getDbUser());
            newInfo.put(_ldapProperties.getProperty(userNamePropName), dbUserValues);
            modified = 1;
        }
        
        if(newDS.getDbPassword() != null && !newDS.getDbPassword().equals(oldDS.getDbPassword()))
        {
            Vector dbPwdValues = new Vector();
            dbPwdValues.add(newDS.getDbPassword());
            newInfo.put(_ldapProperties.getProperty(passWordPropName), dbPwdValues);
            modified = 1;
        }
        
        if(newDS.getDriverType() != null && !newDS.getDriverType().equals(oldDS.getDriverType()))
        {
            Vector driverTypeValues = new Vector();
            driverTypeValues.add(newDS.getDriverType());
            newInfo.put(_ldapProperties.getProperty(driverTypePropName), driverTypeValues);
            modified = 1;
        }

        if(newDS.getProtocol() != null && !newDS.getProtocol().equals(oldDS.getProtocol()))
        {
            Vector protocolValues = new Vector();
            protocolValues.add(newDS.getProtocol());
            newInfo.put(_ldapProperties.getProperty(dsProtocolPropName), protocolValues);
            modified = 1;
        }
        
        if(newDS.getServicePort() != null && !newDS.getServicePort().equals(oldDS.getServicePort()))
        {
            Vector servicePortValues = new Vector();
            servicePortValues.add(newDS.getServicePort());
            newInfo.put(_ldapProperties.getProperty(dsServicePropName), servicePortValues);
            modified = 1;
        }
        
        if(newDS.getDescription() != null && !newDS.getDescription().equals(oldDS.getDescription()))
        {
            Vector descrValues = new Vector();
            descrValues.add(newDS.getDescription());
            newInfo.put(_ldapProperties.getProperty(ldapDescriptionPropName), descrValues);
            modified = 1;
        }

        if(newDS.getSubProtocol() != null && !newDS.getSubProtocol().equals(oldDS.getSubProtocol()))
        {
            Vector subProtocolValues = new Vector();
            subProtocolValues.add(newDS.getSubProtocol());
            newInfo.put(_ldapProperties.getProperty(subProtocolPropName), subProtocolValues);
            modified = 1;
        }
        
        if(newDS.getHostName() != null && !newDS.getHostName().equals(oldDS.getHostName()))
        {
            Vector systemDNValues = new Vector();
			StringBuffer systemDNBuf = new StringBuffer();
			systemDNBuf.append(_ldapProperties.getProperty(systemNamePropName));
			systemDNBuf.append("=");
			systemDNBuf.append(newDS.getHostName());
			systemDNBuf.append(",");
			systemDNBuf.append(systemsBaseDN);
		
			String systemDN = systemDNBuf.toString();

            //Check that system exists
            if (doesObjectExist(systemDN))
            {
                // A new system reference must point at an existing system entry.
                systemDNValues.add(systemDN);
                newInfo.put(_ldapProperties.getProperty(systemDNPropName), systemDNValues);
            }
            else 
            {
                _logger.error("updateDataSource(WmDataSource): Failed to modify datasource. Nonexistent system reference " + newDS.getHostName());			
                throw new LocalizedException("ldap.datasource.modify.no_system", newDS.getDataSourceName(), newDS.getHostName());
            }
    	
            modified = 1;
        }
		
        // Only the changed attributes are written.
        if(modified == 1) //we actually have something to change
        {
            WmLdapModify.modify(_ctx, newInfo);
            if(_logger.isDebugEnabled())
                _logger.debug("updateDataSource(WmDataSource): Complete for " + newDS.getDataSourceName());
        }
        else
        {
            if(_logger.isDebugEnabled())
                _logger.debug("updateDataSource(WmDataSource): None of the attributes changed, request ignored.");
        }
    }

 
    ///////////////////////////////////////
    //
    // Creates a new Service.
    // Valid args: service name, server name, port num
    //
    ///////////////////////////////////////
    private synchronized void addService(WmService service) throws LocalizedException
    {
        // Creates a service entry under its server's node in the services base, storing the port.
        String servicePropName              = "WmLdapApi.jalnorexServiceNameAttrName"; 
        String serverNamePropName           = "WmLdapApi.jalnorexServerNameAttrName";
        String servicePortPropName          = "WmLdapApi.jalnorexServicePortAttrName";
	
        WmService svc = service;
		
        String ldapTopNode = _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

        WmLdapEntry newServiceEntry = new WmLdapEntry();

        //Prepare our entry DN
        StringBuffer dnBuf = new StringBuffer();
        String nameAttr = _ldapProperties.getProperty(servicePropName);
        dnBuf.append(nameAttr);
        dnBuf.append("=");
        dnBuf.append(svc.getServiceName());
        dnBuf.append(",");
        dnBuf.append(_ldapProperties.getProperty(serverNamePropName));
        dnBuf.append("=");
        dnBuf.append(svc.getServerName());
        dnBuf.append(",");
        dnBuf.append(ldapTopNode);
        // The DN is the service name attribute and name, the server name attribute and server,
        // then the services base, for example "svc=FX_PORT,srv=DS1,ou=Services,o=x".
        newServiceEntry.setDN(dnBuf.toString());
		
        //we have the DN, so lets fill out the entry's values
        Vector servicePortValues = new Vector();
        servicePortValues.add(svc.getServicePort());
        newServiceEntry.put(_ldapProperties.getProperty(servicePortPropName), servicePortValues);
	
        //Prepare our object class attribute values
        Vector objClassValues = new Vector();
        objClassValues.add(new String("top"));
        String ldapClass = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceClassName");
        objClassValues.add(new String(ldapClass));
        newServiceEntry.put("objectClass", objClassValues);
		
        //add new service
        WmLdapAdd.add(_ctx, newServiceEntry);
        
        if(_logger.isDebugEnabled())
            _logger.debug("addService: Complete for " + svc.getServiceName());
    }	    

    ///////////////////////////////////////
    //
    // Updates an exiting Service in the directory.
    // Valid args: service name, server name, port num
    //
    ///////////////////////////////////////
    private synchronized void updateService(WmService service) throws LocalizedException
    {
        // Changes only the port of an existing service; a missing service is refused.
        String servicePropName              = "WmLdapApi.jalnorexServiceNameAttrName"; 
        String serverNamePropName           = "WmLdapApi.jalnorexServerNameAttrName";
        String servicePortPropName          = "WmLdapApi.jalnorexServicePortAttrName";
	
        WmService svc = service;
		
        String ldapTopNode = _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

        //Prepare our entry DN
        StringBuffer dnBuf = new StringBuffer();
        String nameAttr = _ldapProperties.getProperty(servicePropName);
        dnBuf.append(nameAttr);
        dnBuf.append("=");
        dnBuf.append(svc.getServiceName());
        dnBuf.append(",");
        dnBuf.append(_ldapProperties.getProperty(serverNamePropName));
        dnBuf.append("=");
        dnBuf.append(svc.getServerName());
        dnBuf.append(",");
        dnBuf.append(ldapTopNode);
        String serviceDN = dnBuf.toString();

        //Check that service exists
        if (!doesObjectExist(serviceDN))
        {
            _logger.error("updateService: Unable to find service " + svc.getServiceName());			
            throw new LocalizedException("ldap.service.not_found", svc.getServiceName());
        }
        
        WmLdapEntry serviceEntry = new WmLdapEntry();
        serviceEntry.setDN(serviceDN);
        
        //we have the DN, so lets fill out the entry's values
        Vector servicePortValues = new Vector();
        servicePortValues.add(svc.getServicePort());
        serviceEntry.put(_ldapProperties.getProperty(servicePortPropName), servicePortValues);
	
        WmLdapModify.modify(_ctx, serviceEntry);
        
        if(_logger.isDebugEnabled())
            _logger.debug("updateService: Complete for " + svc.getServiceName());
    }

    ///////////////////////////////////////
    //
    // Associates the given server with the datasource
    //
    ///////////////////////////////////////
    private synchronized void assignDataSource(WmServer server, WmDataSource datasource) throws LocalizedException 
    {
        // Points the server's datasource reference at the given datasource, which must exist.
        String modDN = null;
	
        String serverName    = server.getServerName();
        String dsName    = datasource.getDataSourceName();
	
        WmDataSource ds = getDataSourceInfo(dsName);
        if(ds == null) 
        {
            _logger.error("assignDataSource: The datasource " + dsName + " is unknown.");
            throw new LocalizedException("ldap.datasource.not_found", dsName);
        }

        WmLdapEntry ent = new WmLdapEntry();

        String svrClassName           = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String dsClassName            = _ldapProperties.getProperty("WmLdapApi.jalnorexDSNameAttrName");
        String dsUniqueMemberPropName = _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String svrBaseDN             = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String dsBaseDN              = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

        // The server is addressed by its name attribute under the servers base.
        modDN = svrClassName + "=" + serverName + "," + svrBaseDN;
        ent.setDN(modDN);
	
        Vector uniqueMember = new Vector();
        uniqueMember.add(dsClassName + "=" + dsName + "," + dsBaseDN);		
        // The reference attribute gets a single value, the datasource DN.
        ent.put(dsUniqueMemberPropName, uniqueMember);
	
        WmLdapModify.modify(_ctx, ent);
        if(_logger.isDebugEnabled())
            _logger.debug("assignDataSource: Complete for " + dsName);
    }

    ///////////////////////////////////////
    //
    //  Add a specified user to the jalnorex admin group as a member
    //
    ///////////////////////////////////////
    private synchronized void makeUserAdminUser(WmInetUser argUser) throws LocalizedException 
    {
        //Put the new admin user into the LDAP entry
        String userName = argUser.getUserId();
        // Adds the inet user to the admin group by writing back the full member list.
        String[] adminUserList = getAdminUserNames();
        Vector adminUsers = new Vector();
	
        String inetUsersDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
        String userPrefix = _ldapProperties.getProperty("WmLdapApi.principalDNPrefix");
        String existingUser = null;
        boolean found = false;
        // Members are rebuilt as principal prefix, name and inet users base. A match, ignoring
        // case, stops early, because nothing then needs writing.
        for (int i = 0; i < adminUserList.length; i++)
        {
            if (userName.equalsIgnoreCase(adminUserList[i]))
            {
                found = true;
                break;
            }		
            StringBuffer buf = new StringBuffer();
            buf.append(userPrefix);
            buf.append(adminUserList[i]);
            buf.append(",");
            buf.append(inetUsersDN);
            existingUser = buf.toString();

            adminUsers.add(existingUser);
        }

        //go home if the user is already listed as an admin
        if (found)
        {
            if(_logger.isDebugEnabled())
                _logger.debug("makeUserAdminUser: UserId " + userName + " already a admin user ");
            return;
        }
        StringBuffer buf = new StringBuffer();
        buf.append(userPrefix);
        buf.append(userName);
        buf.append(",");
        buf.append(inetUsersDN);
        existingUser = buf.toString();
	
        // The new member is appended; for example, members a and b plus c give three member DNs.
        adminUsers.add(existingUser);

        String adminGroupName = _ldapProperties.getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
        String jalnorexAdminGroupDN = _ldapProperties.getProperty("WmLdapApi.jalnorexAdminUserPrefix");
        String jalnorexDN = _ldapProperties.getProperty("WmLdapApi.jalnorexBaseDN");
	
        StringBuffer groupDNBuf = new StringBuffer();
        groupDNBuf.append(jalnorexAdminGroupDN);
        groupDNBuf.append(adminGroupName);
        groupDNBuf.append(",");
        groupDNBuf.append(jalnorexDN);
        // The admin group DN is the admin prefix, the admin group name and the Jalnorex base, as
        // in getAdminUsers.
        String groupDN = groupDNBuf.toString();
	
        //Create ldap entry with the new user added to the list.
        WmLdapEntry newEntry = new WmLdapEntry();
        newEntry.setDN(groupDN);
        String uniqueMemberName = _ldapProperties.getProperty("WmLdapApi.uniqueMemberAttrName");
        newEntry.put(uniqueMemberName, adminUsers);
	
        //save user to ldap
        WmLdapModify.modify(_ctx, newEntry);
        if(_logger.isDebugEnabled())
            _logger.debug("makeUserAdminUser: Complete for " + userName);
    }

    ///////////////////////////////////////
    //
    //  Remove a specified user from the jalnorex admin group as a member
    //
    ///////////////////////////////////////
    private synchronized void makeUserNonAdminUser(WmInetUser argUser) throws LocalizedException
    {
        // Removes the inet user from the admin group by writing back the member list without that
        // user.
        String userName = argUser.getUserId();
        String[] adminUserList = getAdminUserNames();
        Vector adminUsers = new Vector();
	
        String inetUsersDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
        String userPrefix = _ldapProperties.getProperty("WmLdapApi.principalDNPrefix");
        String existingUser = null;
        boolean found = false;
        for (int i = 0; i < adminUserList.length; i++) 
        {
            // Every matching name, ignoring case, is left out; for example, members [a, b, c]
            // minus b write [a, c].
            if (userName.equalsIgnoreCase(adminUserList[i]))
            {
                found = true;
                continue;
            }
            StringBuffer buf = new StringBuffer();
            buf.append(userPrefix);
            buf.append(adminUserList[i]);
            buf.append(",");
            buf.append(inetUsersDN);
            existingUser = buf.toString();

            adminUsers.add(existingUser);
        }

        //go home if the user is already NOT a admin
        if (!found)
        {
            // No write happens when the user was not a member.
            if(_logger.isDebugEnabled())
                _logger.debug("makeUserNonAdminUser: User " + userName + " is not admin user to begin with.");
            return;
        }

        String jalnorexAdminGroupDN = _ldapProperties.getProperty("WmLdapApi.jalnorexAdminUserPrefix");
        String adminGroupName = _ldapProperties.getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
        String jalnorexDN = _ldapProperties.getProperty("WmLdapApi.jalnorexBaseDN");
	
        StringBuffer groupDNBuf = new StringBuffer();
        groupDNBuf.append(jalnorexAdminGroupDN);
        groupDNBuf.append(adminGroupName);
        groupDNBuf.append(",");
        groupDNBuf.append(jalnorexDN);
        String groupDN = groupDNBuf.toString();
	
        //Create ldap entry with the new user removed from the list.
        WmLdapEntry newEntry = new WmLdapEntry();
        newEntry.setDN(groupDN);
        String uniqueMemberName = _ldapProperties.getProperty("WmLdapApi.uniqueMemberAttrName");
        newEntry.put(uniqueMemberName, adminUsers);
	
        //save user to ldap
        WmLdapModify.modify(_ctx, newEntry);
        if(_logger.isDebugEnabled())
            _logger.debug("makeUserNonAdminUser: Complete for " + userName);
    }

    ///////////////////////////////////////
    //
    // Removes the specified datasource from the directory
    //
    ///////////////////////////////////////
    private synchronized void deleteDataSource(WmDataSource datasource) throws LocalizedException 
    {
        // Deletes the datasource entry by the DN built from the datasource DN prefix, the name and
        // the datasources base.
        String dsClass    = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourceDNPrefix");
        String dsBaseDN  = _ldapProperties.getProperty("WmLdapApi.jalnorexDataSourcesBaseDN");

        String dsName = datasource.getDataSourceName();
        String rdn = null;
	
        rdn  = dsClass + dsName + "," + dsBaseDN;
        WmLdapDelete.delete(_ctx, rdn);
        if(_logger.isDebugEnabled())
            _logger.debug("deleteDataSource(WmDataSource): Complete for " + datasource.getDataSourceName());
    }

    ///////////////////////////////////////
    //
    // Deletes a datasource associated with the datasource_id given
    //
    ///////////////////////////////////////
    public void deleteDataSource(WmDataSourcePk key, String dbPwd) throws LocalizedException
    {
        if(key == null)
            throw new IllegalArgumentException();

        key.valid();
        
        //Check that ds first exists.
        if(this.getDataSource(key) == null)
        {
            // The datasource must exist before anything is removed.
            LocalizedMessage msg = new LocalizedMessage("ldap.datasource.not_found", key.getName());
            _logger.error("deleteDataSource(WmDataSourcePk): " + msg.getMessage());
            throw new LocalizedException(msg);
        }

        //Check that this is not an enterprise datasource, or that an enterprise datasource is not mapping to this one
        //just in case it is an enterprise ds i'm unassigning it. If not, this is harmless
        unassignEnterpriseDataSource(key, key);
        // After its own self reference and any dangling references are dropped, a remaining
        // reference means the datasource is still mapped and cannot be deleted; the first mapped
        // name is reported.
        Vector mappedTo = getEnterpriseDataSourceAssociations(key);
        if(mappedTo != null && mappedTo.size() > 0)
        {
            String firstDsName = WmLdapUtil.getValueFromDnByIndex((String)mappedTo.get(0), 0);
            LocalizedMessage msg = new LocalizedMessage("ldap.datasource.delete.has_datasource", key.getName(), firstDsName);
            _logger.error("deleteDataSource(WmDataSourcePk): " + msg.getMessage());
            throw new LocalizedException(msg);
        }
		
        WmDataSource ds = new WmDataSource(key.getName());
		
        WmService fxDSService    = new WmService("FX_PORT");
        WmService pmAdminService = new WmService("PM_ADMIN_PORT");
		
        // Throws when no single server references the datasource.
        WmServer svr = getServerByDataSource(ds.getDataSourceName());
        if (svr == null) 
        {
            LocalizedMessage locMsg = new LocalizedMessage("ldap.datasource.not_found", ds.getDataSourceName());
            _logger.error("deleteDataSource(WmDataSourcePk): " + locMsg.getMessage());
            throw new LocalizedException(locMsg);
        }
        else
        {
            // Users are allowed only on non-enterprise servers, where each association is removed
            // without a database connection; any user on an enterprise server refuses the delete.
            WmUser[] associatedUsers = getUsersByServer(svr);
            if (associatedUsers != null && associatedUsers.length > 0) 
            {
                if(svr.isEnterpriseServer())
                {
                    LocalizedMessage locMsg = new LocalizedMessage("ldap.datasource.delete.has_users", ds.getDataSourceName());
                    _logger.error("deleteDataSource(WmDataSourcePk): " + locMsg.getMessage());
                    throw new LocalizedException(locMsg);
                }
                for(int i=0; i<associatedUsers.length; i++)
                {
                    // The second argument is passed through as the deleting user id.
                    deleteServerUserAssociation(null, svr, associatedUsers[i], dbPwd);
                }
            }
        }

        //delete the services of the server, then the datasource and the server
        pmAdminService.setServerName(svr.getServerName());
        fxDSService.setServerName(svr.getServerName());
        // Order matters: deleteServer refuses while any service exists, so the two known services
        // go first. deleteService skips missing ones, and any other service under the server still
        // blocks the delete.
        deleteService(pmAdminService);
        deleteService(fxDSService);
        deleteDataSource(ds);
        // deleteServer also removes the server's ou=Users container, which has to be empty by now.
        deleteServer(svr);
		
        if(_logger.isDebugEnabled())
            _logger.debug("deleteDataSource(WmDataSourcePk): Complete for " + key.getName());
    }

    ///////////////////////////////////////
    //
    // Removes the specified Service from the directory
    //
    ///////////////////////////////////////
    private synchronized void deleteService(WmService service) throws LocalizedException
    {
        // Removes a service entry only if it exists, so deleting an absent service is not an
        // error.
        String serviceClassDNProp = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceDNPrefix");
        String serverClassDNProp = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");

        String servicesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

        String serviceName = service.getServiceName();
        String rdn = null;
	
        // The DN is the service DN prefix and name, the server name attribute and server, then the
        // services base.
        rdn = serviceClassDNProp + serviceName + "," + serverClassDNProp + "=" + service.getServerName() + "," + servicesBaseDN;

        //only delete the entry if it exists
        if(doesObjectExist(rdn))
        {		
            WmLdapDelete.delete(_ctx, rdn);
            if(_logger.isDebugEnabled())
                _logger.debug("deleteService: Complete for " + service.getServiceName());
        }
    }



	/**
	 * Creates the server, the datasource and two services for a new datasource value, and links
	 * the server to the datasource.
	 */
	public void addDataSource(WmDataSourceValue dataSourceValue)
	throws LocalizedException
	{
		if (dataSourceValue == null)
		{
			throw new IllegalArgumentException();
		}

		//validate the value object
		dataSourceValue.valid();

		//check for duplicates
		if (getDataSource(dataSourceValue.getDataSourcePk()) != null)
		{
			// An existing datasource with the same name refuses the add.
			_logger.error("addDataSource(WmDataSourceValue): " +
					"DataSource already exists in ldap: " +
					dataSourceValue.getName());
			throw new LocalizedException(
					"ldap.datasource.add.exists", dataSourceValue.getName());
		}

		//create the objects
		WmDataSource dataSource = new WmDataSource();
		WmService service = new WmService("FX_PORT");
		WmService wmpmService = new WmService("PM_ADMIN_PORT");

		//populate the datasource object
		dataSource.setDbUser(dataSourceValue.getDbUser());
		dataSource.setDbPassword(dataSourceValue.getDbPassword());

		// The JDBC URL is parsed into the datasource's parts; an unparsable URL refuses the add
		// before anything is written.
		boolean validUrl = dataSource.parseJDBCUrl(dataSourceValue.getJDBCUrl());
		if (!validUrl)
		{
			_logger.error("addDataSource(WmDataSourceValue): " +
					"Unable to parse JDBCUrl: " + dataSourceValue.getJDBCUrl());
			throw new LocalizedException(
					"ldap.datasource.bad_jdbc_url",
					dataSourceValue.getJDBCUrl());
		}
		dataSource.setDataSourceName(dataSourceValue.getName());
		dataSource.setDescription(dataSourceValue.getDescription());

		//populate the service objects
		wmpmService.setServicePort(dataSourceValue.getWmpmAdminPort());
		service.setServicePort(dataSourceValue.getFxDsPort());

		//create the server value object
		WmServer server = new WmServer(dataSourceValue.getName());
		// The server type is "ENTERPRISE" or "PROSPECT", taken from the value's enterprise flag.
		if (dataSourceValue.isEnterpriseServer())
		{
			server.setServerType("ENTERPRISE");
		}
		else
		{
			server.setServerType("PROSPECT");
		}
		// The host name becomes the server's system, which must exist when the server is added.
		server.setSystem(dataSourceValue.getHostName());

		//assign the datasource and services to the server
		service.setServerName(server.getServerName());
		wmpmService.setServerName(server.getServerName());

		// Order: the server with its users container, the datasource, the link, then the services.
		// On failure the cleanup tries each piece, and deleteService ignores services that were
		// never created.
		try
		{
			//save everything and assign the datasource to the server
			addServer(server);
			addDataSource(dataSource);
			assignDataSource(server, dataSource);
			addService(service);
			addService(wmpmService);
		}
		catch (LocalizedException ex)
		{
			//ok, this should delete the server, datasource and whatever else we created
			//before the error happened - but if another exception is thrown, oh well
			deleteService(service);
			deleteService(wmpmService);
			deleteDataSource(dataSource);
			deleteServer(server);
			throw ex;
		}

		if (_logger.isDebugEnabled())
		{
			_logger.debug("addDataSource(WmDataSourceValue): Complete for "
					+ dataSourceValue.getName());
		}
	}


	/**
	 * Updates an existing datasource, its server and its two services.
	 */
	public void updateDataSource(WmDataSourceValue dataSourceValue)
	throws LocalizedException
	{
		if (dataSourceValue == null)
		{
			throw new IllegalArgumentException();
		}

		//validate the value object
		dataSourceValue.valid();

		//make sure the datasource exists
		if (getDataSource(dataSourceValue.getDataSourcePk()) == null)
		{
			_logger.error("updateDataSource(WmDataSourceValue): " +
					"DataSource does not exist in ldap: " +
					dataSourceValue.getName());
			throw new LocalizedException(
					"ldap.datasource.not_found", dataSourceValue.getName());
		}

		//create the objects
		WmDataSource dataSource = new WmDataSource();
		WmService service = new WmService("FX_PORT");
		WmService wmpmService = new WmService("PM_ADMIN_PORT");

		//populate the datasource object
		dataSource.setDbUser(dataSourceValue.getDbUser());
		dataSource.setDbPassword(dataSourceValue.getDbPassword());

		// As in the add, the URL must parse.
		boolean validUrl = dataSource.parseJDBCUrl(dataSourceValue.getJDBCUrl());
		if (!validUrl)
		{
			_logger.error("updateDataSource(WmDataSourceValue): " +
					"Unable to parse JDBCUrl: " + dataSourceValue.getJDBCUrl());
			throw new LocalizedException(
					"ldap.datasource.bad_jdbc_url",
					dataSourceValue.getJDBCUrl());
		}
		dataSource.setDataSourceName(dataSourceValue.getName());
		dataSource.setDescription(dataSourceValue.getDescription());

		//populate the service objects
		wmpmService.setServicePort(dataSourceValue.getWmpmAdminPort());
		service.setServicePort(dataSourceValue.getFxDsPort());

		//get the server value object
		WmServer server = getServerByDataSource(dataSource.getDataSourceName());
		if (server == null)
		{
			_logger.error("updateDataSource(WmDataSourceValue): " +
					"No servers refer to the datasource  " +
					dataSource.getDataSourceName());
			throw new LocalizedException(
					"ldap.datasource.not_found", dataSource.getDataSourceName());
		}
		// The server's system and type are set from the value; updateServer writes them only if
		// they differ from the stored server.
		server.setSystem(dataSourceValue.getHostName());
		if (dataSourceValue.isEnterpriseServer())
		{
			server.setServerType("ENTERPRISE");
		}
		else
		{
			server.setServerType("PROSPECT");
		}

		//assign the datasource and services to the server
		service.setServerName(server.getServerName());
		wmpmService.setServerName(server.getServerName());

		//save everything
		updateServer(server);
		updateDataSource(dataSource);
		// updateService refuses a service that does not exist, so both service entries must
		// already be present.
		updateService(service);
		updateService(wmpmService);

		if (_logger.isDebugEnabled())
		{
			_logger.debug("updateDataSource(WmDataSourceValue): Complete for "
					+ dataSourceValue.getName());
		}
	}



	/**
	 * Adds a group to the database
	 *
	 * @param conn database connection
	 * @param group WmGroup object to be added
	 *
	 * @return true if the group was added, false if it already existed in the database
	 */
	public boolean addGroupToDB(Connection conn, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int counter = 0;
		boolean found = false;

		// The group is looked up ignoring case, so "sales" finds "Sales"; the first column is the
		// group id.
		try
		{
			//check if the group already exists in the db
			ps = conn.prepareStatement("SELECT group_id \n  FROM pm_group \n WHERE UPPER(group_name) = ? ");
			ps.setString(1, group.getGroupName().toUpperCase());
			rs = ps.executeQuery();
			if (rs.next())
			{
				counter = rs.getInt(1);
			}

			//call the procedure to add this group (unless it's already there)
			found = counter <= 0 ? false : true;
			// An id above zero counts as existing; zero or no row leads to the add procedure.
			if (!found)
			{
				cs = conn.prepareCall("{ call pm_group_user.addgroup(?) }");
				cs.setString(1, group.getGroupName());
				cs.execute();
			}
		}
		catch (SQLException ex)
		{
			// SQL errors are mapped to localized messages by error code in processSQLException.
			processSQLException("addGroupToDB: ", ex, "", group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
			WmSqlUtil.closeObjects(ps, rs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("addGroupToDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}

		// True when the procedure ran, false when the group was already present.
		return !found;
	}

	/**
	 * Adds a user to the database and assigns it to the given group
	 *
	 * @param conn database connection
	 * @param user WmUser object to be added
	 * @param group WmGroup to assign user to
	 */
	public void addUserToDB(Connection conn, WmUser user, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		//create the user object to add to the database using the existing ldap information
		WmInetUser inetUser = user.getInetUser();
		String userId = user.getUserId();

		// The user's inet data supplies the full name.
		WmInetUser ldapUser = getInetUserInfo(inetUser.getUserId());
		// The /Users folder id is looked up first; a missing folder refuses the add.
		int docId = getDocumentIdForUsersFolderInDB(conn);

		String fullName = userId;
		// The full name is "first last" only when both names exist, otherwise the user id.
		if (ldapUser.getFirstName() != null && ldapUser.getLastName() != null)
		{
			fullName = ldapUser.getFirstName() + " " + ldapUser.getLastName();
		}

		CallableStatement cs = null;
		try
		{
			//call the procedure to add this user
			cs = conn.prepareCall("{ call pm_group_user.adduser(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }");
			// The user id goes in positions 1 and 3, the group in position 2 and the folder id in
			// position 4.
			cs.setString(1, userId);
			cs.setString(2, group.getGroupName());
			cs.setString(3, userId);
			cs.setInt(4, docId);
			cs.setString(5, fullName);
			// Position 6 takes the user id encrypted with FxDataServerPasswordEncryptor.
			cs.setString(6, FxDataServerPasswordEncryptor.encrypt(userId));
			cs.setString(7, "N");
			cs.setString(8, "N");
			cs.setInt(9, 999);
			cs.setInt(10, 10);
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("addUserToDB: ", ex, userId, group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("addUserToDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Assigns a group to a user in the database
	 *
	 * @param conn database connection
	 * @param user WmUser object to be added
	 * @param group WmGroup to be assigned to user
	 */
	public void assignGroupInDB(Connection conn, WmUser user, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to add the group to the user
			cs = conn.prepareCall("{ call pm_group_user.addusertogroup(?, ?) }");
			// Adds one membership row; an unknown user or group is reported through
			// processSQLException's not-found codes.
			cs.setString(1, user.getUserId());
			cs.setString(2, group.getGroupName());
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("assignGroupInDB: ", ex, user.getUserId(), group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("assignGroupInDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * This will change the group for the default user folder in the database
	 *
	 * @param conn database connection
	 * @param user WmUser to get default folder for
	 */
	private void changeGroupForDefaultFolderInDB(Connection conn, WmUser user)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		//get the document id for the user folder
		int docId = getDocumentIdForUsersFolderInDB(conn);

		CallableStatement cs = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		int groupId = -1;

		try
		{
			//get the group_id for the Everybody group - we'll use it to transfer
			//the group ownership of the user folder
			ps = conn.prepareStatement("SELECT pm_group_user.getGroupId(?) FROM dual");
			// The Everybody group's database id is fetched first, because that group takes
			// ownership of the folder.
			ps.setString(1, _EVERYBODY_GROUP.getGroupName());
			rs = ps.executeQuery();

			// No row means Everybody is missing from the database, which is an error.
			if (!rs.next())
			{
				//the group is missing from the database
				_logger.error("changeGroupForDefaultFolderInDB: Unable to find group: "
						+ _EVERYBODY_GROUP.getGroupName());
				throw new LocalizedException(
						"ldap.group.no_group_db", _EVERYBODY_GROUP.getGroupName());
			}

			groupId = rs.getInt(1);

			//call the procedure to change the group of the default folder to the
			//everybody group - if there is documents/folders this will fail and throw
			//a constraint sql error 2292
			cs = conn.prepareCall("{ call pm_doc.chgrp_document(?, ?, ?) }");
			cs.setString(1, user.getUserId());
			// The folder id passed is the /Users folder's id from getDocumentIdForUsersFolderInDB.
			cs.setInt(2, docId);
			cs.setInt(3, groupId);
			cs.execute();

		}
		catch (SQLException ex)
		{
			processSQLException("changeGroupForDefaultFolderInDB: ", ex,
					user.getUserId(), _EVERYBODY_GROUP.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
			WmSqlUtil.closeObjects(ps, rs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("changeGroupForDefaultFolderInDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Removes a group from the database
	 *
	 * @param conn database connection
	 * @param group Group in db to delete
	 */
	private void deleteGroupFromDB(Connection conn, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to delete the group
			cs = conn.prepareCall("{ call pm_group_user.deletegroup(?) }");
			// Errors are reported as group errors, because the user id given to
			// processSQLException is null.
			cs.setString(1, group.getGroupName());
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("deleteGroupFromDB: ", ex, null, group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("deleteGroupFromDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Removes a user from the database
	 *
	 * @param conn database connection
	 * @param user User in db to delete
	 */
	private void deleteUserFromDB(Connection conn, WmUser user)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to delete the user
			cs = conn.prepareCall("{ call pm_group_user.deleteuser(?) }");
			cs.setString(1, user.getUserId());
			cs.execute();
		}
		catch (SQLException ex)
		{
			// The group name passed is null, so only the user messages of processSQLException
			// apply.
			processSQLException("deleteUserFromDB: ", ex, user.getUserId(), null);
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("deleteUserFromDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Find the document id for the user folder in the database
	 *
	 * @param conn database connection
	 * @return int document id number
	 */
	private int getDocumentIdForUsersFolderInDB(Connection conn)
	throws LocalizedException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		int docId = -1;

		try
		{
			//get the document id with the sql query
			ps = conn.prepareStatement("SELECT pm_doc.getDocIdByPath(?) FROM dual");
			// The path is the fixed folder "/Users".
			ps.setString(1, "/Users");
			rs = ps.executeQuery();

			// No row means the folder is missing. The LocalizedException is not an SQLException,
			// so it passes the catch below and only the finally block runs.
			if (!rs.next())
			{
				//if we didnt get a doc id returned, then the user folder is not in the database
				_logger.error("getDocumentIdForUsersFolderInDB: Unable to find folder: /Users");
				throw new LocalizedException("ldap.user.add.root_folder_not_found",
						"/Users");
			}

			docId = rs.getInt(1);
			return docId;
		}
		catch (SQLException ex)
		{
			//if any other sql exception then handle it
			WmSqlUtil.handleUnexpectedSQLException("getDocumentIdForUsersFolderInDB: ", ex, _logger);
		}
		finally
		{
			//common close method
			WmSqlUtil.closeObjects(ps, rs);
		}

		// Reached only when handleUnexpectedSQLException returns without throwing.
		return -1;
	}

	/**
	 * Processes the sql exception and throws the appropriate
	 * LocalizedException through the logger
	 *
	 * @param source description of the original method error came from
	 * @param ex the sql exception that was thrown
	 * @param userId user description - optional
	 * @param groupName group description - optional
	 */
	private void processSQLException(String source, SQLException ex,
			String userId, String groupName)
	throws LocalizedException
	{
		// The driver's message is appended to every logged error.
		String logError = ": SQL Exception:\n" + ex.getMessage();

		// These final fields are initialized with constant values, which is what lets them serve
		// as case labels.
		switch (ex.getErrorCode())
		{

			// _ChildObjectExist is a child-record constraint; a non-null userId decides whether it
			// is reported as a user or a group error, so callers about a group pass null for the
			// user.
			case _ChildObjectExist:
				if (userId != null)
				{
					//this user cannot be deleted as it owns documents and folders.
					_logger.error(source + "User " + userId + " owns documents and/or folders" + logError);
					throw new LocalizedException(
							"ldap.user.delete.has_documents", userId);
				}
				else
				{
					//this group cannot be deleted as it owns documents and folders.
					_logger.error(source + "Group " + groupName + " owns documents and/or folders" + logError);
					throw new LocalizedException(
							"ldap.group.delete.has_documents", groupName);
				}

			// _UserNotFound and _GroupNotFound are user-defined codes raised by the pm_group_user
			// procedures for an unknown user and an unknown group.
			case _UserNotFound:
				//the proposed user was not found in the db.
				_logger.error(source + "Unable to find user in database: "
						+ userId + logError);
				throw new LocalizedException("ldap.user.delete.db_not_found", userId);

			case _GroupNotFound:
				//the proposed group was not found in the db.
				_logger.error(source + "Group does not exist in db: "
						+ groupName + logError);
				throw new LocalizedException("ldap.group.not_in_database", groupName);

			default:
				// For any other code the generic handler decides; if it returns, this method
				// returns too, and the caller carries on.
				WmSqlUtil.handleUnexpectedSQLException(source, ex, _logger);
		}
	}

	private void refreshFolderCacheForGroupsAndUsers()
	{
		//make sure to update the cache for everyone
		try
		{
			// A failed cache refresh is logged, not thrown, so the directory and database changes
			// already made stay in place.
			WmFolderManagerImpl.getInstance().refreshUsersAndGroupsInCache();
		}
		catch (Exception e)
		{
			_logger.error("updateFolderCacheForGroupsAndUsers: Failed to refresh " +
					"users and groups in folder cache", e);
		}
	}

	private void refreshPublicFolderCache()
	{
		//update the public folder area so the users can see it right away
		try
		{
			// As with the users-and-groups refresh, a failure here is only logged.
			WmFolderManagerImpl.getInstance().refreshPublicRoot();
		}
		catch (Exception e)
		{
			_logger.error("refreshPublicFolderCache: Failed to refresh " +
					"public folder cache", e);
		}
	}

	private void unassignGroupInDB(Connection conn, WmUser user, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to unassign the group from the given user
			cs = conn.prepareCall("{ call pm_group_user.removeuserfromgroup(?, ?) }");
			// User and group names are passed as they are stored in the value objects.
			cs.setString(1, user.getUserId());
			cs.setString(2, group.getGroupName());
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException(
					"unassignGroupInDB: ", ex, user.getUserId(), group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("unassignGroupInDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void updateDefaultGroupInDB(Connection conn, WmUser user, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to update this user
			cs = conn.prepareCall("{ call pm_group_user.updateuser(?, ?, ?, ?, ?, ?, ?, ?) }");
			cs.setString(1, user.getUserId());
			cs.setString(2, group.getGroupName());
			// Parameters three to eight are sent as SQL NULL; only the user and the new default
			// group are supplied.
			cs.setNull(3, Types.VARCHAR);
			cs.setNull(4, Types.VARCHAR);
			cs.setNull(5, Types.VARCHAR);
			cs.setNull(6, Types.VARCHAR);
			cs.setNull(7, Types.INTEGER);
			cs.setNull(8, Types.INTEGER);
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("updateDefaultGroupInDB: ", ex, user.getUserId(), group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("updateDefaultGroupInDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}



	public WmUser getUserByUserId(String userId)
	throws LocalizedException
	{
		// Wraps the id in an inet user and uses the jalnorexUserRef lookup, so null comes back
		// when no Jalnorex user references that inet user.
		return getUserForInetUser(new WmInetUser(userId));
	}

	public Set getPrivilegesForRoleNames(String[] roleNames)
	throws LocalizedException
	{
		// Unions the full privilege closure of each named role; each name gets its own visited set
		// inside getPrivilegesByRole.
		Set privileges = new HashSet();
		WmRole role = new WmRole();
		for (int i = 0; i < roleNames.length; i++)
		{
			// One WmRole is reused, and only its name changes on each iteration.
			role.setRoleName(roleNames[i]);
			privileges.addAll(getPrivilegesByRole(role));
		}
		return privileges;
	}
}
