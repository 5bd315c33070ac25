package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.ipc.FxDataServerPasswordEncryptor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.vo.ResultMessageVO;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.dao.DBUserDao;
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
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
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

// Looks up LDAP-backed servers, systems and data sources, and assigns
// enterprise data sources to remote ones.
/**
 * Reads jalnorex groups, privileges, roles, servers, services and the linked inet users from LDAP
 * through _ctx. Every attribute name, base DN and object class comes from _ldapProperties under
 * "WmLdapApi." keys. Both fields must be set before any lookup, or the first property read throws
 * NullPointerException. A missing property is concatenated as the text "null" into DNs and
 * filters.
 * <p>
 * Looks up users, groups, roles and privileges in the LDAP directory and builds the role hierarchy.
 * <p>
 * JalnoRex LDAP API
 *
 * <p>
 * Manages server/user associations, role assignments and Admin/Everybody group membership, writing
 * both to the database (enterprise servers only) and to the LDAP directory. Every public mutator
 * is synchronized on this instance, so the multi-step read-check-write sequences in one instance
 * do not interleave.
 */
public class WmLdapApi
{

    /**
     * LDAP login context name
     */
    public static final String _LDAPLOGINCONTEXT = "wmLdap";

    // Instance Variables ...
    /**
     * Each instance gets a logger named for its runtime class.
     *
     * Log4j logger instance.
     */
    private final Logger _logger = LogHelper.getLogger(getClass());

    // Native LDAP context object
    // LDAP context
    private InitialLdapContext _ctx = null;

    // Store a reference to the current connection
    private WmLdapConnection _conn = null;

    // Store a reference to additional LDAP parameters
    // Properties
    /**
     * LDAP configuration properties.
     */
    private Properties _ldapProperties = null;

    private static final String _SCOPE_BASE = "base";
    private static final String _SCOPE_ONE = "one";
    private static final String _SCOPE_SUBTREE = "subtree";

    private static final String _USERS_FOLDER = "/Users";

    /**
     * The administrative group.
     *
     * System defined group that can only be assigned or unassigned via roles
     */
    private static final WmGroup _ADMIN_GROUP = new WmGroup("Admin");

    /**
     * The group that every user belongs to.
     */
    private static final WmGroup _EVERYBODY_GROUP = new WmGroup("Everybody");

    private static final String _PROSPECT_USER_TYPE = "N";

    private static final String _NO_AUTO_PURGE = "N";

    private static final int _PURGE_INTERVAL = 999;

    private static final int _DEFAULT_SIZE_10MB = 10;

    private static final boolean _ADDGROUP = true;
    private static final boolean _REMOVEGROUP = false;

    private final int _GroupNotFound = 20102;
    private final int _UserNotFound = 20103;
    private final int _ChildObjectExist = 2292;

    /**
     * Constructor
     */
    public WmLdapApi()
    {
        this(null);
    }

    /**
     * Constructor
     */
    public WmLdapApi(WmLdapConnection conn)
    {
        _conn = conn;

        try
        {
            readLdapProperties();
        }
        catch (LocalizedException e)
        {
            // properties stay empty if the file cannot be read
        }
    }

    /**
     * Read the LDAP properties file.
     * @throws LocalizedException if there an error reading LDAP properties file.
     */
    public void readLdapProperties() throws LocalizedException
    {
        String _PROC = "readLdapProperties: ";

        String propertyFile = System.getProperty("virtuo.home") + "/conf/as/ldap-" + System.getProperty("jboss.server.name") + ".properties";

        _ldapProperties = new Properties();

        if (propertyFile != null)
        {
            try (FileInputStream in = new FileInputStream(propertyFile))
            {
                _ldapProperties.load(in);
            }
            catch (IOException e)
            {
                _logger.error("readLdapProperties: Unexpected IO error loading file: " + propertyFile, e);
                throw new LocalizedException("ldap.connection.load_error", propertyFile);
            }
        }
    }

    /**
     * Open a new LDAP connection to server.
     *
     * @throws LocalizedException if unable to establish a connection to server.
     */
    public void open() throws LocalizedException
    {
        if (_conn == null)
        {
            _logger.error("Unable to establish ldap connection");
            throw new LocalizedException("ldap.authentication.no_connection");
        }

        if (_ctx != null)
        {
            return;
        }

        _ctx = _conn.open();
        _ldapProperties = _conn.getProperties();
    }

    /**
     * Close an established LDAP connection.
     *
     * @throws LocalizedException if unable to close the connection.
     */
    public void close() throws LocalizedException
    {
        if (_conn != null)
        {
            _conn.close(_ctx);
            _ctx = null;
        }
    }

    /**
     * Authenticate user name and password against the LDAP(s).
     *
     * @param userId User name to authenticate.
     * @param password User password.
     * @return true if the user is authenticated against the LDAP(s).
     * @throws LocalizedException if unable to initiate a connection to server.
     */
    public boolean authenticateUser(String userId, String password) throws LocalizedException
    {
        String _PROC = "authenticateUser: ";

        if (userId == null || password == null)
        {
            throw new IllegalArgumentException();
        }

        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + "Authenticating " + userId);
        }

        if (password.length() == 0)
        {
            _logger.error(_PROC + "Invalid parameter: empty input password");
            throw new LocalizedException("ldap.connection.not_allowed");
        }

        if (_ctx != null)
        {
            close();
        }

        _conn = new WmLdapConnection();
        _conn.setUserName(userId);
        _conn.setPassword(password);

        if (_ldapProperties == null)
        {
            readLdapProperties();
        }

        _ctx = _conn.open(_ldapProperties);
        _ldapProperties = _conn.getProperties();

        close();

        // Save the connection for the user
        WmUserLdapConnMap.saveConnection(userId, _conn);

        return true;
    }

    /**
     * getUserForInetUser:
     * returns WmUser entity which represents user id mapped for Inet user id,
     * or null if no user id mapped.
     * @param inetUser - WmInetUser.
     * @return - WmUser.
     * @throws LocalizedException
     */
    public WmUser getUserForInetUser(WmInetUser inetUser) throws LocalizedException
    {
        String _PROC = "getUserForInetUser: ";

        if (inetUser == null)
        {
            throw new IllegalArgumentException();
        }

        inetUser.valid();

        WmUser user = null;

        String inetUserId = inetUser.getUserId();

        String base = _ldapProperties.getProperty("WmLdapApi.jalnorexBaseDN");
        String principalDNPrefix = _ldapProperties.getProperty("WmLdapApi.principalDNPrefix");
        String principalDNSuffix = _ldapProperties.getProperty("WmLdapApi.principalDNSuffix");
        String userDN = principalDNPrefix + inetUserId + "," + principalDNSuffix;
        // escape filter special characters in the assertion value
        String escapedUserDN = userDN.replace("\\", "\\5c").replace("*", "\\2a").replace("(", "\\28").replace(")", "\\29").replace("\u0000", "\\00");
        String filter = "(" + _ldapProperties.getProperty("WmLdapApi.jalnorexUserRefAttrName") + "=" + escapedUserDN + ")";
        String attrID = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String[] attributes = { attrID };

        Vector results = WmLdapSearch.search(_ctx, base, _SCOPE_SUBTREE, filter, attributes);

        if (results.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + "Search returned no results.");
            }
            return user;
        }

        if (results.size() > 1)
        {
            _logger.error(_PROC + "To many users found for inet user: " + inetUserId);
            throw new LocalizedException("ldap.inetuser.too_many_users", inetUserId);
        }

        WmLdapEntry entry = (WmLdapEntry)results.get(0);

        if (entry != null)
        {
            Vector valueList = (Vector) entry.get(attrID);

            if (valueList != null)
            {
                user = new WmUser();
                String userId = (String) valueList.get(0);
                user.setUserId(userId);

                WmInetUser inetUserRef = getInetUserInfo(inetUserId);
                user.setInetUser(inetUserRef);
            }
        }

        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + user);
        }

        return user;
    }

    /* for each server create the list of groups user belongs
     * create the list of privileges user has,
     * using role to privilege mapping
     */
    public WmUserData[] getUserData(WmUser user) throws LocalizedException
    {
        String _PROC = "getUserDataByServer: ";
        if (_logger.isDebugEnabled())
        {
            _logger.debug("getUserDataByServer");
        }

        if (user == null)
        {
            throw new IllegalArgumentException();
        }
        user.valid();

        String userId = user.getUserId();

        WmServer[] servers = getServers();

        List userData = new ArrayList();

        for (int i = 0; i < servers.length; i++)
        {
            WmUserData data = getUserDataByServer(user, servers[i]);
            if (data != null)
            {
                userData.add(data);
            }
        }

        WmUserData[] result = new WmUserData[userData.size()];

        userData.toArray(result);

        return result;
    }

    /* Per server we return the list of user's groups and roles
     */
    public WmUserData getUserDataByServer(WmUser user, WmServer server) throws LocalizedException
    {
        String _PROC = "getUserDataByServer: ";
        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + server.getServerName() + "/" + user.getUserId());
        }

        if (user == null || server == null)
        {
            throw new IllegalArgumentException();
        }

        user.valid();
        server.valid();

        String jalnorexUserIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");

        String jalnorexServerNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");

        String jalnorexServersBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

        String base = jalnorexUserIdAttrName + "=" + user.getUserId() + ",ou=Users," + jalnorexServerNameAttrName + "=" + server.getServerName() + "," + jalnorexServersBaseDN;

        if (!(doesObjectExist(base)))
        {
            return null;
        }

        WmUserData result = new WmUserData();

        result.setServer(server.getServerName());
        result.setUserId(user.getUserId());

        WmGroup[] groups = getGroupsByServerAndUser(server, user);
        String[] groupNames = new String[groups.length];

        for (int i = 0; i < groups.length; i++)
        {
            groupNames[i] = groups[i].getGroupName();
        }

        result.setGroups(groupNames);

        WmRole[] roles = getRolesByServerAndUser(server, user);

        String[] roleNames = new String[roles.length];

        // use set to make sure each privilege is in the list once
        Set privilegeSet = new HashSet();
        Set roleSet = new HashSet();

        for (int i = 0; i < roles.length; i++)
        {
            roleNames[i] = roles[i].getRoleName();
            getPrivileges(roleNames[i], roleSet, privilegeSet);
        }

        result.setRoles(roleNames);

        String[] privilegeNames = new String[privilegeSet.size()];

        privilegeSet.toArray(privilegeNames);

        result.setPrivileges(privilegeNames);

        WmGroup defaultGroup = getDefaultGroupByServerAndUser(server, user);

        if (defaultGroup != null)
        {
            result.setDefaultGroup(defaultGroup.getGroupName());
        }
        
        if (_logger.isDebugEnabled())
        {
            _logger.debug(_PROC + result);
        }

        return result;
    }

    /**
     * returns list of users, or empty list if no users.
     * @return WmUser[] list of users.
     * @throws LocalizedException
     */
    public WmUser[] getUsers() throws LocalizedException
    {
        String _PROC = "getUsers: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");
        String jalnorexUserClassName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserClassName");
        String filter = "(objectClass=" + jalnorexUserClassName + ")";
        String userAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");
        String inetUserRef = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRefAttrName");

        String[] attributes = { userAttrName, inetUserRef };

        Vector jalnorexUserVector = new Vector();
        Vector results = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE, filter, attributes);
        WmUser[] jalnorexUserList = new WmUser[results.size()];

        if (results.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + "Search returned no results.");
            }
            return jalnorexUserList;
        }

        WmUser u;
        int i = 0;

        for (Enumeration e = results.elements(); e.hasMoreElements();)
        {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();
            u = new WmUser();

            Vector userValueList = (Vector)entry.get(userAttrName);
            if (userValueList != null)
            {
                String uid = (String)userValueList.get(0);
                u.setUserId(uid);
            }

            Vector inetUserRefValueList = (Vector)entry.get(inetUserRef);
            if (inetUserRefValueList != null)
            {
                String inetUserDN = (String)inetUserRefValueList.get(0);
                String inetUserId = WmLdapUtil.getValueFromDnByIndex(inetUserDN, 0);
                WmInetUser inetUser = getInetUserInfo(inetUserId);
                u.setInetUser(inetUser);
            }

            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + u);
            }
            jalnorexUserList[i] = u;
            i++;
        }

        return jalnorexUserList;
    }

    /**
     * returns list of all Inet users.
     * @return list of all Inet users
     * @throws LocalizedException
     */
    public WmInetUser[] getInetUsers() throws LocalizedException
    {
        String _PROC = "getInetUsers: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
        String inetOrgPersonClassName = _ldapProperties.getProperty("WmLdapApi.inetOrgPersonClassName");
        String filter = "(objectClass=" + inetOrgPersonClassName + ")";
        String uidAttrName = _ldapProperties.getProperty("WmLdapApi.uidAttrName");
        String firstNameAttrName = _ldapProperties.getProperty("WmLdapApi.firstNameAttrName");
        String lastNameAttrName = _ldapProperties.getProperty("WmLdapApi.lastNameAttrName");
        String emailAddressAttrName = _ldapProperties.getProperty("WmLdapApi.emailAddressAttrName");

        String[] attributes = { uidAttrName, firstNameAttrName, lastNameAttrName, emailAddressAttrName };

        Vector results = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE, filter, attributes);
        WmInetUser[] inetUserList = new WmInetUser[results.size()];

        if (results.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + "Search returned no results.");
            }
            return inetUserList;
        }

        WmInetUser u;
        int i = 0;

        for (Enumeration e = results.elements(); e.hasMoreElements();)
        {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();
            u = new WmInetUser();

            Vector uidValueList = (Vector)entry.get(uidAttrName);
            if (uidValueList != null)
            {
                String uid = (String)uidValueList.get(0);
                u.setUserId(uid);
            }

            Vector firstNameValueList = (Vector)entry.get(firstNameAttrName);
            if (firstNameValueList != null)
            {
                String firstName = (String)firstNameValueList.get(0);
                u.setFirstName(firstName);
            }

            Vector lastNameValueList = (Vector)entry.get(lastNameAttrName);
            if (lastNameValueList != null)
            {
                String lastName = (String)lastNameValueList.get(0);
                u.setLastName(lastName);
            }

            Vector emailAddressValueList = (Vector)entry.get(emailAddressAttrName);
            if (emailAddressValueList != null)
            {
                String emailAddress = (String)emailAddressValueList.get(0);
                u.setEmailAddress(emailAddress);
            }

            u.setPassword("");

            inetUserList[i] = u;
            i++;
        }

        return inetUserList;
    }

    /**
     * returns list of Inet users that belong to Jalnorex Admin Group.
     * @return list of WmInetUser
     * @throws LocalizedException
     */
    public WmInetUser[] getAdminGroupUsers() throws LocalizedException
    {
        String _PROC = "getAdminGroupUsers: ";

        WmInetUser[] adminUserNames = new WmInetUser[0];

        String inetGroupNamePrefix = _ldapProperties.getProperty("WmLdapApi.inetGroupNamePrefix");
        String inetGroupName = _ldapProperties.getProperty("WmLdapApi.inetGroupName");
        String inetGroupBaseDN = _ldapProperties.getProperty("WmLdapApi.inetGroupBaseDN");
        String baseDN = inetGroupNamePrefix + inetGroupName + "," + inetGroupBaseDN;
        String filter = "(objectClass=*)";
        String uniqueMemberAttrName = _ldapProperties.getProperty("WmLdapApi.uniqueMemberAttrName");

        String[] attributes = { uniqueMemberAttrName };

        Vector results = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE, filter, attributes);

        if (results.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + "Search returned no results.");
            }
            return adminUserNames;
        }

        WmLdapEntry entry;

        Enumeration e = results.elements();
        entry = (WmLdapEntry)e.nextElement();

        Vector uniqueMemberValueList = (Vector)entry.get(uniqueMemberAttrName);
        if (uniqueMemberValueList != null)
        {
            int i = 0;
            adminUserNames = new WmInetUser[uniqueMemberValueList.size()];

            for (e = uniqueMemberValueList.elements(); e.hasMoreElements();)
            {
                String inetUserDN = (String)e.nextElement();

                String inetUser = WmLdapUtil.getValueFromDnByIndex(inetUserDN, 0);

                adminUserNames[i] = getInetUserInfo(inetUser);

                i++;
            }
        }

        return adminUserNames;
    }

    /**
     * returns list of Jalnorex Admin users or empty list if no users.
     * @return list of WmInetUser
     * @throws LocalizedException
     */
    public WmInetUser[] getAdminUsers() throws LocalizedException
    {
        String _PROC = "getAdminUsers: ";

        WmInetUser[] adminUserList = new WmInetUser[0];

        String jalnorexAdminUserPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexAdminUserPrefix");
        String defaultJalnorexAdminGroupName = _ldapProperties.getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
        String jalnorexBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexBaseDN");
        String baseDN = jalnorexAdminUserPrefix + defaultJalnorexAdminGroupName + "," + jalnorexBaseDN;

        String filter = "(objectClass=*)";
        String uniqueMemberAttrName = _ldapProperties.getProperty("WmLdapApi.uniqueMemberAttrName");
        String[] attributes = { uniqueMemberAttrName };

        Vector results = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE, filter, attributes);
        if (results.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + "Search returned no results.");
            }
            return adminUserList;
        }

        WmLdapEntry entry;

        Enumeration e = results.elements();
        entry = (WmLdapEntry)e.nextElement();
        Vector uniqueMemberValueList = (Vector)entry.get(uniqueMemberAttrName);
        if (uniqueMemberValueList != null)
        {
            int i = 0;
            adminUserList = new WmInetUser[uniqueMemberValueList.size()];
            for (e = uniqueMemberValueList.elements(); e.hasMoreElements();)
            {
                String inetUserDN = (String)e.nextElement();
                String inetUser = WmLdapUtil.getValueFromDnByIndex(inetUserDN, 0);
                adminUserList[i] = getInetUserInfo(inetUser);
                if (_logger.isDebugEnabled())
                {
                    _logger.debug(_PROC + adminUserList[i]);
                }
                i++;
            }
        }

        return adminUserList;
    }

    /**
     * @return list of Jalnorex Admin user inet ids or empty list if no users.
     * @throws LocalizedException
     */
    private String[] getAdminUserNames() throws LocalizedException
    {
        String _PROC = "getAdminUsersNames: ";

        String[] adminUserNames = new String[0];

        String jalnorexAdminUserPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexAdminUserPrefix");
        String defaultJalnorexAdminGroupName = _ldapProperties.getProperty("WmLdapApi.defaultJalnorexAdminGroupName");
        String jalnorexBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexBaseDN");
        String baseDN = jalnorexAdminUserPrefix + defaultJalnorexAdminGroupName + "," + jalnorexBaseDN;

        String filter = "(objectClass=*)";
        String uniqueMemberAttrName = _ldapProperties.getProperty("WmLdapApi.uniqueMemberAttrName");
        String[] attributes = { uniqueMemberAttrName };

        Vector results = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE, filter, attributes);
        if (results.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + "Search returned no results.");
            }
            return adminUserNames;
        }

        WmLdapEntry entry;

        Enumeration e = results.elements();
        entry = (WmLdapEntry)e.nextElement();
        Vector uniqueMemberValueList = (Vector)entry.get(uniqueMemberAttrName);
        if (uniqueMemberValueList != null)
        {
            int i = 0;
            adminUserNames = new String[uniqueMemberValueList.size()];
            for (e = uniqueMemberValueList.elements(); e.hasMoreElements();)
            {
                String inetUserDN = (String)e.nextElement();
                String inetUser = WmLdapUtil.getValueFromDnByIndex(inetUserDN, 0);
                adminUserNames[i] = inetUser;
                i++;
            }
        }
        return adminUserNames;
    }

    /**
     * getAdminGroupUserNames
     *
     * returns list of usernames that belong to Jalnorex Admin Group.
     *
     * @return list of user names, or an empty array if none
     * @throws LocalizedException
     */
    public String[] getAdminGroupUserNames() throws LocalizedException
    {
        String _PROC = "getAdminGroupUserNames: ";

        String[] adminUserNames = new String[0];

        String inetGroupNamePrefix = _ldapProperties.getProperty("WmLdapApi.inetGroupNamePrefix");
        String inetGroupName = _ldapProperties.getProperty("WmLdapApi.inetGroupName");
        String inetGroupBaseDN = _ldapProperties.getProperty("WmLdapApi.inetGroupBaseDN");
        String baseDN = inetGroupNamePrefix + inetGroupName + "," + inetGroupBaseDN;
        String filter = "(objectClass=*)";
        String uniqueMemberAttrName = _ldapProperties.getProperty("WmLdapApi.uniqueMemberAttrName");

        String[] attributes = { uniqueMemberAttrName };

        Vector results = WmLdapSearch.search(_ctx, baseDN, _SCOPE_SUBTREE, filter, attributes);

        if (results.size() == 0)
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(_PROC + "Search returned no results.");
            }
            return adminUserNames;
        }

        WmLdapEntry entry;

        Enumeration e = results.elements();
        entry = (WmLdapEntry)e.nextElement();

        Vector uniqueMemberValueList = (Vector)entry.get(uniqueMemberAttrName);
        if (uniqueMemberValueList != null)
        {
            int i = 0;
            adminUserNames = new String[uniqueMemberValueList.size()];

            for (e = uniqueMemberValueList.elements(); e.hasMoreElements();)
            {
                String inetUserDN = (String)e.nextElement();

                String inetUser = WmLdapUtil.getValueFromDnByIndex(inetUserDN, 0);

                adminUserNames[i] = inetUser;

                i++;
            }
        }

        return adminUserNames;
    }

    /**
     * @param userName user name to check.
     * @return whether the user is listed in the configured admin user names
     *              (case-insensitive)
     * @throws LocalizedException
     */
    public boolean isLdapAdminUser(String userName) throws LocalizedException
    {
        if (userName == null || userName.length() == 0)
        {
            throw new IllegalArgumentException();
        }

        String adminUserNames = _ldapProperties.getProperty("WmLdapApi.adminUserNames", "");

        String[] adminUserList = adminUserNames.split(",");

        boolean isAdminUser = false;

        for (int i = 0; !isAdminUser && i < adminUserList.length; i++)
        {
            isAdminUser = userName.equalsIgnoreCase(adminUserList[i]);
        }

        return isAdminUser;
    }           

    /**
     * Lookup the corresponding inet user for the given jalnorex user
     * @param wmUserId The userid of the given jalnorex user
     * @return The userid of the corresponding inet user
     * @throws LocalizedException
     */
    private String getInetUserIdForWmUser(String wmUserId) throws LocalizedException {
        String _PROC = "getInetUserIdForWmUser: ";

        String inetUserId = null;

        // Create the search base
        String userIdAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserIdAttrName");

        // The wmUserId is spliced into the DN without escaping. A value holding ',' or '=' yields
        // a different DN. The entry is then read with a "base" scope search.
        String baseDN = userIdAttrName + "=" + wmUserId + "," +
            _ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");

        // Object class of the wmUser entry (not used in the filter)
        String objectClassName = _ldapProperties.getProperty("WmLdapApi.jalnorexUserClassName");

        // With a "base" scope only the entry named by baseDN can match, so the filter accepts any
        // object class. The configured class name is read but never applied.
        String filter = "(objectClass=*)";

        // Attribute in the returned entry that is corresponding to the inet user.
        String inetUserRef = _ldapProperties.getProperty("WmLdapApi.jalnorexUserRefAttrName");

        String[] attributes = {inetUserRef};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "base", filter, attributes);

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getInetUserIdForWmUser: " +
                    "Search returned no results for " + wmUserId);
            }

            return inetUserId;
        }

        // Only retrieve the first result.
        Enumeration e = results.elements();
        // A base-scope search returns at most the one entry, so reading only the first element
        // drops nothing.
        WmLdapEntry entry = (WmLdapEntry)e.nextElement();

        // Get the DN
        Vector inetUserRefValueList = (Vector)entry.get(inetUserRef);

        if (inetUserRefValueList != null) {
            // Only the first value of a multi-valued reference is used. The value is taken to be a
            // DN whose first RDN value is the inet userid. For example, "uid=jdoe,ou=People,..."
            // gives "jdoe".
            String inetUserDN = (String)inetUserRefValueList.get(0);

            // Get the inet userId from the DN name
            inetUserId =
                WmLdapUtil.getValueFromDnByIndex(inetUserDN, 0);
        } // if

        // Null when the wm user entry is missing or carries no reference attribute.
        // getInetUserInfoForWmUser turns a null here into an exception.
        return inetUserId;
    } // getInetUserIdForWmUser

    /**
     * Lookup the inet user by the userid
     *
     * @param inetUserId The given userid of the inet user
     *
     * @return The found inet user object. It will be null if no such user is found.
     *
     * @throws LocalizedException
     */
    private WmInetUser getInetUserInfo(String inetUserId) throws LocalizedException {
        String _PROC = "getInetUserInfo: ";

        WmInetUser inetUser = null;

        // Create the search base
        String uidAttrName = _ldapProperties.getProperty("WmLdapApi.uidAttrName");

        // As with the wm user lookup, inetUserId is placed in the DN unescaped, and the entry
        // itself is read with "base" scope.
        String baseDN = uidAttrName + "=" + inetUserId + "," +
            _ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");

        // Object class of the inetOrgPerson entry (not used in the filter)
        String objectClassName = _ldapProperties.getProperty("WmLdapApi.inetOrgPersonClassName");

        String filter = "(objectClass=*)";

        // Attribute in the returned entry that is corresponding to the inet user.
        String firstNameAttrName = _ldapProperties.getProperty("WmLdapApi.firstNameAttrName");
        String lastNameAttrName = _ldapProperties.getProperty("WmLdapApi.lastNameAttrName");
        String emailAddressAttrName = _ldapProperties.getProperty("WmLdapApi.emailAddressAttrName");

        // uidAttrName is both the RDN attribute and a requested attribute. That way the returned
        // userid carries the directory's stored form rather than the caller's spelling.
        String[] attributes = {uidAttrName, firstNameAttrName, lastNameAttrName, emailAddressAttrName};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "base", filter, attributes);

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getInetUserInfo: " +
                    "Search returned no results for " + inetUserId);
            }

            return inetUser;
        }

        // Only retrieve the first result.
        inetUser = new WmInetUser();

        Enumeration e = results.elements();
        WmLdapEntry entry = (WmLdapEntry)e.nextElement();

        // Get the userid
        Vector uidValueList = (Vector)entry.get(uidAttrName);

        if (uidValueList != null) {
            String uid = (String)uidValueList.get(0);
            inetUser.setUserId(uid);
        }

        // Get the first name
        Vector firstNameValueList = (Vector)entry.get(firstNameAttrName);

        if (firstNameValueList != null) {
            String firstName = (String)firstNameValueList.get(0);
            inetUser.setFirstName(firstName);
        }

        // Get the last name
        Vector lastNameValueList = (Vector)entry.get(lastNameAttrName);

        if (lastNameValueList != null) {
            String lastName = (String)lastNameValueList.get(0);
            inetUser.setLastName(lastName);
        }

        // Get the email address
        Vector emailAddressValueList = (Vector)entry.get(emailAddressAttrName);

        if (emailAddressValueList != null) {
            String emailAddress = (String)emailAddressValueList.get(0);
            inetUser.setEmailAddress(emailAddress);
        }

        // Set the password as a blank string
        inetUser.setPassword("");

        //retrieve all the userid of admin role
        inetUser.setAdminUser(false);
        // The admin flag is recomputed on every lookup from getAdminUserNames(). The comparison
        // ignores case, so "JDoe" matches "jdoe". The loop does not break, so duplicate names only
        // repeat the debug message.
        String[] adminUsers = getAdminUserNames();
        for (int i = 0; i < adminUsers.length; i++) {
            if (adminUsers[i].equalsIgnoreCase(inetUserId)) { // userId exist
                if (_logger.isDebugEnabled()) {
                    _logger.debug("getInetUserInfo: UserId " +
                        inetUserId + " is a admin user ");
                }
                inetUser.setAdminUser(true);
            }
        }


        return inetUser;
    } // getInetUserInfo

    /**
     * Lookup the corresponding inet user for the given jalnorex user
     * @param wmUserId The userid of the given jalnorex user
     * @return The found the corresponding inet user object.
     * @throws LocalizedException
     */
    private WmInetUser getInetUserInfoForWmUser(String wmUserId) throws LocalizedException {
        String _PROC = "getInetUserInfoForWmUser: ";

        WmInetUser inetUser = null;

        // Get the inet userid
        String inetUserId = getInetUserIdForWmUser(wmUserId);

        // Look for the inet user info if inetUserId is found.
        if (inetUserId != null) {
            inetUser = getInetUserInfo(inetUserId);

            // May still be null when the reference points to an inet user entry that no longer
            // exists. Only a missing reference raises the exception below.
            return inetUser;
        }

        _logger.error(_PROC + "inetUserId corresponding to " +
            wmUserId + " was not found");

        // Unlike getInetUserInfo and getGroup, a missing mapping here is an error rather than a
        // null result.
        throw new LocalizedException("ldap.inetuser.no_user", wmUserId);
    } // getInetUserInfoForWmUser

    /**
     * Lookup Jalnorex group by groupName
     *
     * @param groupName the groupName of the jalnorex group
     *
     * @return The found jalnorex group. Null will be returned if no such
     *         group is found
     *
     * @throws LocalizedException
     */
    private WmGroup getGroup(String groupName) throws LocalizedException {
        String _PROC = "getGroup: ";

        // Create the search base
        String groupAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupNameAttrName");

        String baseDN = groupAttrName + "=" + groupName + "," +
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

        // Create the filter expression for matching the jalnorex group object class
        String jalnorexGroupClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupClassName");

        // Unlike the user lookups, the filter restricts results to the group object class. With
        // "subtree" scope, entries under the group entry that share that class can also match.
        // Only the first is used.
        String filter = "(objectClass=" + jalnorexGroupClassName + ")";

        // Attributes
        String systemDefinedAttr =
            _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        String[] attributes = {groupAttrName, systemDefinedAttr};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Check the results
        WmGroup group = null;

        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getGroup: Search returned no results for " + groupName);
            }

            // Null signals that no group was found. Callers must check for it.
            return group;
        }

        // Only retrieve the first entry
        Enumeration e = results.elements();
        WmLdapEntry entry = (WmLdapEntry)e.nextElement();
        group = new WmGroup();

        // Get the group name from the entry.
        Vector groupValueList = (Vector)entry.get(groupAttrName);

        if (groupValueList != null) {
            String name = (String)groupValueList.get(0);
            group.setGroupName(name);
        }

        Vector systemDefinedValue = (Vector)entry.get(systemDefinedAttr);

        if (systemDefinedValue != null) {
            String sysDef = (String)systemDefinedValue.get(0);
            // Only a case-insensitive "YES" marks a group system-defined. A missing attribute
            // leaves the WmGroup default unchanged.
            group.setSystemDefined("YES".equalsIgnoreCase(sysDef));
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("getGroup: " + group);
        }

        return group;
    } // getGroup

    /**
     * Get Jalnorex groups
     *
     * @return An array of Jalnorex group objects
     *
     * @throws LocalizedException
     */
    public WmGroup[] getGroups() throws LocalizedException {
        String _PROC = "getGroups: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

        // Create the filter expression for matching the jalnorex group object class
        String jalnorexGroupClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupClassName");

        String filter = "(objectClass=" + jalnorexGroupClassName + ")";

        // Attributes
        String groupAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexGroupNameAttrName");
        String systemDefinedAttr =
            _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        String[] attributes = {groupAttrName, systemDefinedAttr};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex group array
        WmGroup[] jalnorexGroupList = new WmGroup[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getGroups: Search returned no results.");
            }

            return jalnorexGroupList;
        }

        // Building the jalnorex group list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmGroup r = new WmGroup();

            Vector groupValueList = (Vector)entry.get(groupAttrName);

            if (groupValueList != null) {
                // Multi-valued names are reduced to their first value. A group without the name
                // attribute keeps whatever name WmGroup defaults to.
                String group = (String)groupValueList.get(0);

                r.setGroupName(group);
            }

            Vector systemDefinedValue = (Vector)entry.get(systemDefinedAttr);

            if (systemDefinedValue != null) {
                String sysDef = (String)systemDefinedValue.get(0);
                r.setSystemDefined("YES".equalsIgnoreCase(sysDef));
            }

            // Add the WmGroup object into the group list
            jalnorexGroupList[i] = r;

            // i tracks the Enumeration position, so every array slot is filled exactly once.
            i++;
        }

        return jalnorexGroupList;
    }

    /**
     * Get Jalnorex privileges
     *
     * @return An array of Jalnorex privilege objects
     *
     * @throws LocalizedException
     */
    public WmPrivilege[] getPrivileges() throws LocalizedException {
        String _PROC = "getPrivileges: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");

        // Create the filter expression for matching the jalnorex privilege object class
        String jalnorexPrivilegeClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeClassName");

        String filter = "(objectClass=" + jalnorexPrivilegeClassName + ")";

        String privilegeNameAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeNameAttrName");
        String privilegeTypeAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName");
        String privilegeDescAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDescAttrName");
        String appContextAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] attributes = {privilegeNameAttrName, privilegeTypeAttrName,
                               privilegeDescAttrName, appContextAttrName};

        // Conduct the search.
        Vector results = new Vector();
        Vector list = new Vector();

        results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex privilege array
        WmPrivilege[] jalnorexPrivilegeList = new WmPrivilege[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getPrivileges: Search returned no results.");
            }

            return jalnorexPrivilegeList;
        }

        // Building the jalnorex privilege list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmPrivilege p = new WmPrivilege();

            list = (Vector)entry.get(privilegeNameAttrName);

            // Each attribute is optional. A missing one leaves the WmPrivilege default untouched.
            if (list != null)
                p.setPrivilegeName((String)list.get(0));

            list = (Vector)entry.get(privilegeTypeAttrName);

            if (list != null)
                p.setPrivilegeType((String)list.get(0));

            list = (Vector)entry.get(privilegeDescAttrName);

            if (list != null)
                p.setDescription((String)list.get(0));

            list = (Vector)entry.get(appContextAttrName);

            if (list != null) {
            	// Application contexts are multi-valued DN references, and every value is kept.
            	// Each is reduced to the value of its first RDN. For example,
            	// "cn=reports,ou=Apps,..." gives "reports".
            	String[] appContexts = new String[list.size()];
            	for(int j =0; j<list.size(); j++) {
            		String name = WmLdapUtil.getValueFromDnByIndex((String)list.get(j), 0);
            		appContexts[j] = name;
            	}
                p.setApplicationContexts(appContexts);
            }

            // Add the WmPrivilege object into the privilege list
            jalnorexPrivilegeList[i] = p;

            i++;
        }

        return jalnorexPrivilegeList;
    }

    /**
     * Get Jalnorex roles
     *
     * @return An array of Jalnorex role objects
     *
     * @throws LocalizedException
     */
    public WmRole[] getRoles() throws LocalizedException {
        String _PROC = "getRoles: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");

        // Create the filter expression for matching the jalnorex role object class
        String jalnorexRoleClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexRoleClassName");

        String filter = "(objectClass=" + jalnorexRoleClassName + ")";

        // Attributes
        String roleAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName");
        String systemDefinedAttr =
            _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");
        String displayNameAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
        String descriptionAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");
        String appContextAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexAppContextRef");

        String[] attributes = {roleAttrName, systemDefinedAttr, displayNameAttrName,
                               descriptionAttrName, appContextAttrName};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex role array
        WmRole[] jalnorexRoleList = new WmRole[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getRoles: Search returned no results.");
            }

            return jalnorexRoleList;
        }

        // Building the jalnorex role list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmRole r = new WmRole();

            Vector list = (Vector)entry.get(roleAttrName);

            if (list != null) {
                // The display name defaults to the role name. An explicit display name read later
                // overwrites it. This is why the display-name read comes after the name read.
                r.setRoleName((String)list.get(0));
                // Default the display name to the role name
                r.setDisplayName((String)list.get(0));
            }

            list = (Vector)entry.get(systemDefinedAttr);

            if (list != null) {
                String sysDef = (String)list.get(0);
                // The system-defined rule is the same as for groups: only a case-insensitive "YES"
                // counts.
                r.setSystemDefined("YES".equalsIgnoreCase(sysDef));
            }

            list = (Vector)entry.get(displayNameAttrName);

            if (list != null)
                r.setDisplayName((String)list.get(0));

            list = (Vector)entry.get(descriptionAttrName);

            if (list != null)
                r.setDescription((String)list.get(0));

            list = (Vector)entry.get(appContextAttrName);

            if (list != null) {
            	// Same DN-to-name reduction as in getPrivileges. For example, two references give
            	// a two-element array of their first RDN values.
            	String[] appContexts = new String[list.size()];
            	for(int j =0; j<list.size(); j++) {
            		String name = WmLdapUtil.getValueFromDnByIndex((String)list.get(j), 0);
					appContexts[j] = name;
            	}
                r.setApplicationContexts(appContexts);
            }

            if (_logger.isDebugEnabled()) {
                _logger.debug("getRoles: " + r);
            }

            // Add the WmRole object into the role list
            jalnorexRoleList[i] = r;

            i++;
        }

        return jalnorexRoleList;
    }

    /**
     * Get Jalnorex servers
     *
     * @return An array of Jalnorex server objects
     *
     * @throws LocalizedException
     */
    public WmServer[] getServers() throws LocalizedException {
        String _PROC = "getServers: ";

        String baseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

        // Create the filter expression for matching the jalnorex server object class
        String jalnorexServerClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");

        String filter = "(objectClass=" + jalnorexServerClassName + ")";

        // Attributes
        String serverAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String systemRefAttr =
            _ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
        String dataSourceRefAttr =
            _ldapProperties.getProperty("WmLdapApi.jalnorexDSRefAttrName");
        String serverTypeAttr =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
        String modifiedTimeAttrName =
            _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] attributes = {serverAttrName, systemRefAttr, dataSourceRefAttr,
                               serverTypeAttr, modifiedTimeAttrName};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex server array
        WmServer[] jalnorexServerList = new WmServer[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getServers: Search returned no results.");
            }

            return jalnorexServerList;
        }

        // Building the jalnorex server list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmServer s = new WmServer();

            // Get the server name from the entry.
            Vector serverValueList = (Vector)entry.get(serverAttrName);

            if (serverValueList != null) {
                String server = (String)serverValueList.get(0);
                s.setServerName(server);
            }

            Vector serverTypeList = (Vector)entry.get(serverTypeAttr);

            if (serverTypeList != null) {
                String type = (String)serverTypeList.get(0);
                s.setServerType(type);
            }

            Vector systemRefValue = (Vector)entry.get(systemRefAttr);

            if (systemRefValue != null) {
                String system = (String)systemRefValue.get(0);
                // The system and data source attributes hold DNs. Only the first RDN value is kept
                // as the name.
                String sysName =
                    WmLdapUtil.getValueFromDnByIndex(system, 0);
                s.setSystem(sysName);
            }

            Vector dataSourceRefValue = (Vector)entry.get(dataSourceRefAttr);

            if (dataSourceRefValue != null) {
                String dataSource = (String)dataSourceRefValue.get(0);
                String dsName =
                    WmLdapUtil.getValueFromDnByIndex(dataSource, 0);
                s.setDataSource(dsName);
            }

            Vector modifiedTimeValue = (Vector)entry.get(modifiedTimeAttrName);

            if (modifiedTimeValue != null) {
                String modifiedTime = (String)modifiedTimeValue.get(0);
                // The modified time is stored as an LDAP date string and converted with
                // WmLdapUtil.parseLdapDate. Only the first value is used.
                s.setModifyTime(WmLdapUtil.parseLdapDate(modifiedTime));
            } // if

            // Add the WmServer object into the server list
            jalnorexServerList[i] = s;

            i++;
        }

        return jalnorexServerList;
    }

    /**
     * Get Jalnorex services of the given server
     *
     * @param server The server whose services are looked up
     *
     * @return An array of Jalnorex service objects
     *
     * @throws LocalizedException
     */
    private WmService[] getServicesByServer(WmServer server) throws LocalizedException {
        String _PROC = "getServices: ";

        // Create the search base
        String jalnorexServerNameAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");

        // Services are found under an entry named after the server, below the services base. A
        // server whose name is null produces a DN segment with the text "null". The name is not
        // escaped.
        String baseDN = jalnorexServerNameAttrName + "=" + server.getServerName() + "," +
            _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");

        // Create the filter expression for matching the jalnorex service object class
        String jalnorexServiceClassName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServiceClassName");

        String filter = "(objectClass=" + jalnorexServiceClassName + ")";

        // Attributes
        String serviceAttrName =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServiceNameAttrName");
        String servicePortAttr =
            _ldapProperties.getProperty("WmLdapApi.jalnorexServicePortAttrName");
        String modifiedTimeAttrName =
            _ldapProperties.getProperty("WmLdapApi.modifiedTimeAttrName");

        String[] attributes = {serviceAttrName, servicePortAttr, modifiedTimeAttrName};

        // Conduct the search.
        Vector results = WmLdapSearch.search(_ctx,
            baseDN, "subtree", filter, attributes);

        // Building the jalnorex service array
        WmService[] jalnorexServiceList = new WmService[results.size()];

        // Check the results
        if (results.size() == 0) {
            if (_logger.isDebugEnabled()) {
                _logger.debug("getServices: Search returned no results for " +
                    server.getServerName());
            }

            // Zero-length array, not null, when the server has no services.
            return jalnorexServiceList;
        }

        // Building the jalnorex service list
        int i = 0;
        Enumeration e = results.elements();

        while (e.hasMoreElements()) {
            WmLdapEntry entry = (WmLdapEntry)e.nextElement();

            WmService s = new WmService();

            // Set the server name
            s.setServerName(server.getServerName());

            // Get the service name from the entry.
            Vector serviceValueList = (Vector)entry.get(serviceAttrName);

            if (serviceValueList != null) {
                String service = (String)serviceValueList.get(0);
                s.setServiceName(service);
            }

            Vector servicePortList = (Vector)entry.get(servicePortAttr);

            if (servicePortList != null) {
                String port = (String)servicePortList.get(0);
                // The port is kept as the directory string. It is not converted or range-checked
                // here.
                s.setServicePort(port);
            }

            Vector modifyTimeList = (Vector)entry.get(modifiedTimeAttrName);

            if (modifyTimeList != null) {
                String modifyTime = (String)modifyTimeList.get(0);
                s.setModifyTime(WmLdapUtil.parseLdapDate(modifyTime));
            }

            // Add the WmService object into the service list
            jalnorexServiceList[i] = s;

            i++;
        }

        return jalnorexServiceList;
    }

	// Server-related
	public WmServer
		getServerByDataSource (String dataSourceName) throws LocalizedException
	{
		// Method name
		final String _PROC = "getServerByDataSource: ";

		if (dataSourceName == null)
		{	throw new IllegalArgumentException ();
		}

		// Return value
		WmServer server = null;

		// Get the base DN.
		String baseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");

		// Get the server class name.
		String jalnorexServerClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerClassName");

		// Get the DS_REF attribute name.
		String dataSourceRefAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSRefAttrName");

		// Get the DS_NAME attribute name.
		String dataSourceNameAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSNameAttrName");

		String dataSourceDNSuffix = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourcesBaseDN");

		// The name is escaped as a DN value so that commas, plus signs or equals signs in it
		// cannot split the reference into extra RDNs. The result must match, character for
		// character, the reference stored on the server entry.
		String dataSourceRef = dataSourceNameAttrName + "=" + Rdn.escapeValue (dataSourceName) + "," + dataSourceDNSuffix;

		// The DN is escaped a second time for the filter, because the backslashes added by
		// Rdn.escapeValue would otherwise be read as filter escapes. For example, the name "a,b"
		// becomes "a\,b" in the DN and "a\5c,b" in the filter.
		String filter = "(" + dataSourceRefAttr + "=" + escapeLdapFilterValue (dataSourceRef) + ")";

		// Retrieve the server object
		String serverAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");

		String systemRefAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemRefAttrName");

		String serverTypeAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerTypeAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		String[] attributes = { serverAttrName, systemRefAttr, dataSourceRefAttr, serverTypeAttr, modifiedTimeAttrName };

		// A subtree search under the servers base DN may match servers at any depth. That is why
		// both the empty case and the multiple-match case are treated as errors below.
		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		if (results.size () == 0)
		{
			_logger.error (_PROC + "Unable to find server for datasource: " + dataSourceName);

			throw new LocalizedException ("ldap.datasource.no_server", dataSourceName);
		}

		// The link from a data source to a server must be one-to-one. If two servers reference the
		// same data source, the call fails rather than picking one.
		if (results.size () > 1)
		{
			_logger.error (_PROC + "Too many servers associated with datasource: " + dataSourceName);

			throw new LocalizedException ("ldap.datasource.too_many_servers", dataSourceName);
		}

		Enumeration e = results.elements ();
		WmLdapEntry entry = (WmLdapEntry)e.nextElement ();

		server = new WmServer ();

		// Each attribute is optional on the entry. A missing attribute leaves that field unset on
		// the returned server instead of failing, and only the first value of a multi-valued
		// attribute is used.
		Vector serverValueList = (Vector)entry.get (serverAttrName);
		if (serverValueList != null)
		{
			String serverName = (String)serverValueList.get (0);
			server.setServerName (serverName);
		}

		Vector serverTypeList = (Vector)entry.get (serverTypeAttr);
		if (serverTypeList != null)
		{
			String type = (String)serverTypeList.get (0);
			server.setServerType (type);
		}

		Vector systemRefValue = (Vector)entry.get (systemRefAttr);
		if (systemRefValue != null)
		{
			String system = (String)systemRefValue.get (0);
			// The system reference is a DN, and only its value at index 0 is kept as the system
			// name.
			String sysName = WmLdapUtil.getValueFromDnByIndex (system, 0);
			server.setSystem (sysName);
		}

		Vector dataSourceRefValue = (Vector)entry.get (dataSourceRefAttr);
		if (dataSourceRefValue != null)
		{
			String ds = (String)dataSourceRefValue.get (0);
			String dsName = WmLdapUtil.getValueFromDnByIndex (ds, 0);
			server.setDataSource (dsName);
		}

		Vector modifiedTimeValue = (Vector)entry.get (modifiedTimeAttrName);
		if (modifiedTimeValue != null)
		{
			String modifiedTime = (String)modifiedTimeValue.get (0);

			server.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
		}

		return server;
	}

	public WmServer[]
		getServersByDataSources (String[] dataSourceNames) throws LocalizedException
	{
		if (dataSourceNames == null)
		{	throw new IllegalArgumentException ();
		}
		
		// The result array is in the same order as the input names. One name with no server, or
		// with several, aborts the whole call, so no partial array is ever returned. An empty
		// input gives an empty array.
		WmServer[] servers = new WmServer [dataSourceNames.length];
		
		for (int i = 0 ; i < dataSourceNames.length ; i++)
		{
			servers [i] = getServerByDataSource (dataSourceNames [i]);
		}
		
		return servers;
	}

	
	//
	// System methods
	//

	// Get a list of all systems
	public WmSystem[]
		getSystems () throws LocalizedException
	{
		// Method name
		final String _PROC = "getSystems: ";

		String baseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemsBaseDN");

		String jalnorexSystemClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemClassName");

		String filter = "(objectClass=" + jalnorexSystemClassName + ")";

		String systemAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemNameAttrName");

		String ipHostNumberAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexIpHostNumberAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		String[] attributes = { systemAttrName, ipHostNumberAttr, modifiedTimeAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		// The array is sized from the search result before the loop, so each entry fills exactly
		// one slot. When nothing matches, an empty array is returned, never null.
		WmSystem[] jalnorexSystemList = new WmSystem [results.size ()];

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results.");
			}
			return jalnorexSystemList;
		}

		int i = 0;
		Enumeration e = results.elements ();
		while (e.hasMoreElements ())
		{
			WmLdapEntry entry = (WmLdapEntry)e.nextElement ();
			WmSystem s = new WmSystem ();

			Vector systemValueList = (Vector)entry.get (systemAttrName);
			if (systemValueList != null)
			{
				String system = (String)systemValueList.get (0);
				s.setSystemName (system);
			}

			Vector ipHostNumberValue = (Vector)entry.get (ipHostNumberAttr);
			if (ipHostNumberValue != null)
			{
				String ipAddr = (String)ipHostNumberValue.get (0);
				s.setIpHostNumber (ipAddr);
			}

			Vector modifiedTimeValue = (Vector)entry.get (modifiedTimeAttrName);
			if (modifiedTimeValue != null)
			{
				String modifiedTime = (String)modifiedTimeValue.get (0);
				s.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
			}

			jalnorexSystemList[i] = s;
			i++;
		}

		return jalnorexSystemList;
	}

	public WmSystem
		getSystemByIpAddress (String ipAddress) throws LocalizedException
	{
		// Method name
		final String _PROC = "getSystemByIpAddress: ";

		// An empty address is rejected together with null, because an empty value would produce
		// the filter "(attr=)".
		if ((ipAddress == null) || (ipAddress.length () == 0))
		{	throw new IllegalArgumentException ();
		}

		String baseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemsBaseDN");
		String jalnorexSystemClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemClassName");

		String systemAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemNameAttrName");

		String ipHostNumberAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexIpHostNumberAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		// The address is filter-escaped, so a "*" in it is matched as a literal character rather
		// than acting as a wildcard.
		String filter = "(" + ipHostNumberAttr + "=" + escapeLdapFilterValue (ipAddress) + ")";

		String[] attributes = { systemAttrName, ipHostNumberAttr, modifiedTimeAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results for: " + ipAddress);
			}

			// A missing system is reported as null, unlike getServerByDataSource, which throws an
			// exception.
			return null;
		}

		// If several systems share the address, the first entry the search returns is used and the
		// rest are ignored.
		WmLdapEntry entry = (WmLdapEntry)results.firstElement ();

		WmSystem s = new WmSystem ();

		Vector systemValueList = (Vector)entry.get (systemAttrName);
		if (systemValueList != null)
		{
			String system = (String)systemValueList.get (0);
			s.setSystemName (system);
		}

		Vector ipHostNumberValue = (Vector)entry.get (ipHostNumberAttr);
		if (ipHostNumberValue != null)
		{
			String ipAddr = (String)ipHostNumberValue.get (0);
			s.setIpHostNumber (ipAddr);
		}
	
		Vector modifiedTimeValue = (Vector)entry.get (modifiedTimeAttrName);
		if (modifiedTimeValue != null)
		{
			String modifiedTime = (String)modifiedTimeValue.get (0);

			s.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
		}

		return s;
	}

	public WmSystem
		getSystemByName (String systemName) throws LocalizedException
	{
		// Method name
		final String _PROC = "getSystemByName: ";

		if ((systemName == null) || (systemName.length () == 0))
		{	throw new IllegalArgumentException ();
		}

		String jalnorexSystemClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemClassName");

		String systemAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemNameAttrName");

		String ipHostNumberAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexIpHostNumberAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		// The search is rooted at the system's own DN, so the filter only has to check the object
		// class. A DN that does not exist gives either no results or a search error, depending on
		// WmLdapSearch.
		String baseDN = systemAttrName + "=" + Rdn.escapeValue (systemName) + "," +
					_ldapProperties.getProperty ("WmLdapApi.jalnorexSystemsBaseDN");

		String filter = "(objectClass=" + jalnorexSystemClassName + ")";

		String[] attributes = { systemAttrName, ipHostNumberAttr, modifiedTimeAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results for: " + systemName);
			}

			return null;
		}

		WmLdapEntry entry = (WmLdapEntry)results.firstElement ();

		WmSystem s = new WmSystem ();

		Vector systemValueList = (Vector)entry.get (systemAttrName);
		if (systemValueList != null)
		{
			String system = (String)systemValueList.get (0);
			s.setSystemName (system);
		}

		Vector ipHostNumberValue = (Vector)entry.get (ipHostNumberAttr);
		if (ipHostNumberValue != null)
		{
			String ipAddr = (String)ipHostNumberValue.get (0);
			s.setIpHostNumber (ipAddr);
		}
	
		Vector modifiedTimeValue = (Vector)entry.get (modifiedTimeAttrName);
		if (modifiedTimeValue != null)
		{
			String modifiedTime = (String)modifiedTimeValue.get (0);

			s.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
		}

		return s;
	}

   //
   // DataSource methods
   //

	// Get DataSource information.
	private WmDataSource
		getDataSourceInfo (String dataSourceName) throws LocalizedException
	{
		// Method name
		final String _PROC = "getDataSourceInfo: ";

		// JalnorexDataSource object to return
		WmDataSource jalnorexDataSource = null;

		// Get the DS_NAME attribute name.
		String dataSourceAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSNameAttrName");

		// As with systems, the data source is located by its DN, built from the escaped name, and
		// not by a filter on the name.
		String baseDN = dataSourceAttrName + "=" + Rdn.escapeValue (dataSourceName) + "," +
					_ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourcesBaseDN");

		// Define the datasource class to search against
		String jalnorexDataSourceClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourceClassName");

		String filter = "(objectClass=" + jalnorexDataSourceClassName + ")";

		// Get the database name attribute name.
		String dbNameAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDBNameAttrName");

		// Get the db user attribute name.
		String dbUserAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSUsernameAttrName");

		// Get the db password attribute name.
		String dbPasswordAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSPasswordAttrName");

		// Get driver type
		String driverTypeAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDriverTypeAttrName");

		// Get protocol
		String protocolAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSProtocolAttrName");

		// Get service port
		String servicePortAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexServicePortAttrName");

		// Get subprotocol
		String subProtocolAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSubProtocolAttrName");

		// Get hostname
		String hostNameAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemRefAttrName");

		// Get description
		String descriptionAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSDescriptionAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		String[] attributes = {	dataSourceAttrName,
					dbNameAttrName,
					dbUserAttrName,
					dbPasswordAttrName,
					driverTypeAttrName,
					protocolAttrName,
					servicePortAttrName,
					subProtocolAttrName,
					hostNameAttrName,
					descriptionAttrName,
					modifiedTimeAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results for " + dataSourceName);
			}

			// Returns null when the data source is not found. Callers must check for null.
			return jalnorexDataSource;
		}

		Enumeration e = results.elements ();
		WmLdapEntry entry = (WmLdapEntry)e.nextElement ();

		jalnorexDataSource = new WmDataSource ();

		Vector dataSourceValueList = (Vector)entry.get (dataSourceAttrName);
		if (dataSourceValueList != null)
		{
			String dataSource = (String)dataSourceValueList.get (0);
			jalnorexDataSource.setDataSourceName (dataSource);
		}

		Vector hostNameValueList = (Vector)entry.get (hostNameAttrName);
		if (hostNameValueList != null)
		{
			String hostName = (String)hostNameValueList.get (0);
			String ipAddr = WmLdapUtil.getValueFromDnByIndex (hostName, 0);
			jalnorexDataSource.setHostName (ipAddr);
		}

		Vector dbNameValueList = (Vector)entry.get (dbNameAttrName);
		if (dbNameValueList != null)
		{
			String dbName = (String)dbNameValueList.get (0);
			jalnorexDataSource.setDbName (dbName);
		}

		Vector dbUserValueList = (Vector)entry.get (dbUserAttrName);
		if (dbUserValueList != null)
		{
			String dbUser = (String)dbUserValueList.get (0);
			jalnorexDataSource.setDbUser (dbUser);
		}

		Vector dbPasswordValueList = (Vector)entry.get (dbPasswordAttrName);
		if (dbPasswordValueList != null)
		{
			String dbPassword = (String)dbPasswordValueList.get (0);
			jalnorexDataSource.setDbPassword (dbPassword);
		}

		Vector driverTypeValueList = (Vector)entry.get (driverTypeAttrName);
		if (driverTypeValueList != null)
		{
			String driverType = (String)driverTypeValueList.get (0);
			jalnorexDataSource.setDriverType (driverType);
		}

		Vector protocolValueList = (Vector)entry.get (protocolAttrName);
		if (protocolValueList != null)
		{
			String protocol = (String)protocolValueList.get (0);
			jalnorexDataSource.setProtocol (protocol);
		}

		Vector servicePortValueList = (Vector)entry.get (servicePortAttrName);
		if (servicePortValueList != null)
		{
			String servicePort = (String)servicePortValueList.get (0);
			jalnorexDataSource.setServicePort (servicePort);
		}

		Vector subProtocolValueList = (Vector)entry.get (subProtocolAttrName);
		if (subProtocolValueList != null)
		{
			String subProtocol = (String)subProtocolValueList.get (0);
			jalnorexDataSource.setSubProtocol (subProtocol);
		}

		Vector descriptionValueList = (Vector)entry.get (descriptionAttrName);
		if (descriptionValueList != null)
		{
			String description = (String)descriptionValueList.get (0);
			jalnorexDataSource.setDescription (description);
		}

		Vector modifiedTimeAttrList = (Vector)entry.get (modifiedTimeAttrName);
		if (modifiedTimeAttrList != null)
		{
			String modifiedTime = (String)modifiedTimeAttrList.get (0);
			jalnorexDataSource.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
		}

		return jalnorexDataSource;
	}

	// Get the list of datasource names.
	private String[]
		getDataSourceNameList () throws LocalizedException
	{
		// Method name
		final String _PROC = "getDataSourcesNameList: ";

		String baseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourcesBaseDN");

		String jalnorexDataSourceClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourceClassName");

		String filter = "(objectClass=" + jalnorexDataSourceClassName + ")";

		// Get the DS_NAME attribute name.
		String dataSourceAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSNameAttrName");

		String[] attributes = { dataSourceAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		// The array is sized to the number of entries found. A slot is filled only when the entry
		// carries the name attribute, so i can end below the array length.
		String[] dataSourceNameList = new String [results.size ()];

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results.");
			}
			return dataSourceNameList;
		}

		int i = 0;
		Enumeration e = results.elements ();
		while (e.hasMoreElements ())
		{
			WmLdapEntry entry = (WmLdapEntry)e.nextElement ();

			Vector dataSourceValueList = (Vector)entry.get (dataSourceAttrName);
			if (dataSourceValueList != null)
			{
				String dataSource = (String)dataSourceValueList.get (0);
				dataSourceNameList[i] = dataSource;
				i++;
			}
		}

		return dataSourceNameList;
	}

	// Get the list of dataSources.
	public WmDataSourceValue[]
		getDataSources () throws LocalizedException
	{
		// First get all datasource names
		String[] dataSourceNameList = getDataSourceNameList ();

		// Create a array of the size needed to hold all dataSources.
		WmDataSourceValue[] dataSourceList = new WmDataSourceValue [dataSourceNameList.length];

		// Now iterate over the datasources and retrieve the info
		for (int i = 0 ; i < dataSourceNameList.length ; i++)
		{
			// Every name triggers its own lookup, so the cost grows with the number of data
			// sources.
			WmDataSourcePk pk = new WmDataSourcePk (dataSourceNameList[i]);

			WmDataSourceValue dsv = getDataSource (pk);

			dataSourceList [i] = dsv;
		}

		return dataSourceList;
	}

	// Get the list of dataSources Pks.
	public WmDataSourcePk[]
		getDataSourcePks () throws LocalizedException
	{
		// First get all datasource names
		String[] dataSourceNameList = getDataSourceNameList ();

		// Create a array of the size needed to hold all dataSources.
		WmDataSourcePk[] pkList = new WmDataSourcePk [dataSourceNameList.length];

		// Now iterate over the datasources and build the keys
		for (int i = 0 ; i < dataSourceNameList.length ; i++)
		{
			pkList [i] = new WmDataSourcePk (dataSourceNameList[i]);
		}

		return pkList;
	}

   //
   // Support methods for Enterprise mode
   //

	// Assign an enterprise datasource to a remote one
	public void
		assignEnterpriseDataSource (WmDataSourcePk remoteDSKey, WmDataSourcePk enterpriseDSKey)
		throws LocalizedException
	{
		// Method name
		final String _PROC = "assignEnterpriseDataSource: ";

		// Both keys are required. The checks below also require that both data sources exist, with
		// the remote one not an enterprise server and the other one an enterprise server.
		if ((remoteDSKey == null) || (enterpriseDSKey == null))
		{	throw new IllegalArgumentException ();
		}

		// Validate the remote datasource first.
		WmDataSourceValue remoteDS = getDataSource (remoteDSKey);
		if ((remoteDS == null) || remoteDS.isEnterpriseServer ())
		{
			_logger.error (_PROC + remoteDSKey.getName () + " is not a remote datasource.");
			throw new LocalizedException ("ldap.datasource.not_remote", remoteDSKey.getName ());
		}

		// Validate the enterprise datasource 
		WmDataSourceValue enterpriseDS = getDataSource (enterpriseDSKey);
		if ((enterpriseDS == null) || !enterpriseDS.isEnterpriseServer ())
		{
			_logger.error (_PROC + enterpriseDSKey.getName () + " is not an enterprise/web datasource.");
			throw new LocalizedException ("ldap.datasource.not_enterprise", enterpriseDSKey.getName ());
		}

		String dataSourceAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSNameAttrName");
		String dataSourceBaseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourcesBaseDN");
		// The entry being modified is the remote data source. The reference to the enterprise data
		// source is stored on that entry.
		String baseDN = dataSourceAttrName + "=" + Rdn.escapeValue (remoteDSKey.getName ()) + "," + dataSourceBaseDN;

		// Get the DS_REF attribute name.
		String dataSourceRefAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSRefAttrName");

		// The reference is built exactly like the DN used in getServerByDataSource. Stored
		// references and searches therefore agree on its form.
		String dsRefStr = dataSourceAttrName + "=" + Rdn.escapeValue (enterpriseDSKey.getName ()) + "," + dataSourceBaseDN;

		// The current references are read first, because the whole reference list is rewritten
		// below. A null result is treated as having no references.
		Vector currentRefVector = getEnterpriseDataSourceAssociations (remoteDSKey);

		if (currentRefVector == null)
		{
			currentRefVector = new Vector ();
		}

		// Don't allow duplicates, and drop references to objects that no longer exist.
		boolean found = false;
		Vector newRefVector = new Vector ();
		for (int i = 0 ; i < currentRefVector.size () ; i++)
		{
			String ref = (String)currentRefVector.get (i);

			// DN comparison here ignores case, so a reference that differs only in letter case
			// counts as the same one and is not added twice.
			found = found || dsRefStr.equalsIgnoreCase (ref);

			// References whose target no longer exists are dropped while the list is rebuilt. This
			// means each assignment also prunes stale entries.
			if (doesObjectExist (ref))
			{	newRefVector.add (ref);
			}
		}

		// The new reference is appended only when no existing reference matched it. An assignment
		// that is repeated therefore leaves the list unchanged, apart from any pruning.
		if (!found)
		{	newRefVector.add (dsRefStr);
		}

		// Now update the datasource object and add the enterprise datasource reference.
		WmLdapEntry le = new WmLdapEntry ();
		le.setDN (baseDN);

		// newRefVector holds every reference that is kept plus the new one. It is written as the
		// attribute's complete value list, so anything left out of it is lost.
		le.put (dataSourceRefAttr, newRefVector);

		WmLdapModify.modify (_ctx, le);

		if (_logger.isDebugEnabled ())
		{	_logger.debug (_PROC + "Complete for " + remoteDSKey.getName ());
		}
	}

	// Escape the characters that have special meaning in an LDAP search filter value.
	private static String
		escapeLdapFilterValue (String value)
	{
		if (value == null)
		{	return null;
		}

		// Each character is handled once, in order, so the escapes added here are never escaped
		// again. The string "a*(b)" becomes "a\2a\28b\29".
		StringBuffer sb = new StringBuffer ();
		for (int i = 0 ; i < value.length () ; i++)
		{
			char c = value.charAt (i);
			switch (c)
			{
				// These five characters are the ones with special meaning in a filter value under
				// RFC 4515. Each one is written as a backslash followed by two hex digits.
				case '\\': sb.append ("\\5c"); break;
				case '*':  sb.append ("\\2a"); break;
				case '(':  sb.append ("\\28"); break;
				case ')':  sb.append ("\\29"); break;
				case '\0': sb.append ("\\00"); break;
				default:   sb.append (c);
			}
		}
		return sb.toString ();
	}

	/**
	 * Escapes the special characters of a value placed in an LDAP search filter (RFC 4515).
	 * @param value The raw value
	 * @return The escaped value, or null if the value is null
	 */
	// Escapes the characters that have a special meaning in an LDAP search filter value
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

    private WmLdapEntry prepareLdapEntryForInetUser(WmInetUser inetUser, WmInetUser oldUser) throws LocalizedException {
        String userId = inetUser.getUserId();
        String firstname = inetUser.getFirstName();
        String lastname = inetUser.getLastName();
        String pass = inetUser.getPassword();
        String emailAddress = inetUser.getEmailAddress();
        boolean isAdmin = oldUser.isAdminUser();

        String uidAttrName = this._ldapProperties.getProperty("WmLdapApi.uidAttrName");
        String passwordAttrName = this._ldapProperties.getProperty("WmLdapApi.passwordAttrName");
        String firstNameAttrName = this._ldapProperties.getProperty("WmLdapApi.firstNameAttrName");
        String lastNameAttrName = this._ldapProperties.getProperty("WmLdapApi.lastNameAttrName");
        String fullNameAttrName = this._ldapProperties.getProperty("WmLdapApi.fullNameAttrName");
        String emailAddressAttrName = this._ldapProperties.getProperty("WmLdapApi.emailAddressAttrName");
        String inetUserDNPrefix = this._ldapProperties.getProperty("WmLdapApi.inetUserDNPrefix");
        String inetUsersBaseDN = this._ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");

        WmLdapEntry le = new WmLdapEntry();
        Vector v = null;
        if (firstname != null && !firstname.equals(oldUser.getFirstName()))
        {
            v = new Vector();
            v.add(firstname);
            le.put(firstNameAttrName, v);
        }
        if (lastname != null && !lastname.equals(oldUser.getLastName()))
        {
            v = new Vector();
            v.add(lastname);
            le.put(lastNameAttrName, v);
        }

        // We must "modify" the full name if both name components are specified and one of them differs from their old values.
        if (firstname != null && lastname != null &&
                (!firstname.equals(oldUser.getFirstName()) || !lastname.equals(oldUser.getLastName())))
        {
            String fullname = firstname + " " + lastname;
            v = new Vector();
            v.add(fullname);
            le.put(fullNameAttrName, v);
        }

        if (userId != null)
        {
            // The UID attribute is only included for admin users.
            if (isAdmin)
            {
                v = new Vector();
                v.add(userId);
                le.put(uidAttrName, v);
            }

            String dn = null;
            dn = inetUserDNPrefix + Rdn.escapeValue(userId) + "," + inetUsersBaseDN;
            le.setDN(dn);
        }

        if (emailAddress != null && !emailAddress.equals(oldUser.getEmailAddress()))
        {
            v = new Vector();
            v.add(emailAddress);
            le.put(emailAddressAttrName, v);
        }

        if (pass != null && pass.length() > 0 && !pass.equals(oldUser.getPassword()))
        {
            // Store the clear text password in the LDAP server.
            v = new Vector();
            v.add(pass);
            le.put(passwordAttrName, v);
        }

        // The object classes are only set for admin users.
        if (isAdmin)
        {
            // List the object classes of the LDAP entry we want to add
            Vector objectClassList = new Vector();
            String inetOrgPersonClassHierarchyStr = this._ldapProperties.getProperty("WmLdapApi.inetOrgPersonClassHierarchy");
            // Parse a string in the form a,b,c,d,... to an array of class names
            String[] classList = inetOrgPersonClassHierarchyStr.split(",");
            // Add each class into the list of object classes
            if (classList.length > 0)
            {
                for (int i = 0; i < classList.length; i++)
                    objectClassList.add(classList[i]);
            }
            le.put("objectClass", objectClassList);
        }
        return le;
    }

    public void addInetUser(WmInetUser inetUser) throws LocalizedException {
        String _PROC = "addInetUser";
        if (inetUser == null) {
            throw new IllegalArgumentException();
        } else {
            inetUser.valid();
            String userId = inetUser.getUserId();
            String adminUserNames = this._ldapProperties.getProperty("WmLdapApi.adminUserNames");
            String[] adminUserList = adminUserNames.split(",");
            for (int i = 0; i < adminUserList.length; i++) {
                if (userId.equalsIgnoreCase(adminUserList[i]))
                {
                    this._logger.error("addInetUserInet user " + userId + " already exists in ldap.");
                    throw new LocalizedException("ldap.inetuser.add.already_exists", userId);
                }
            }
            WmInetUser oldUser = getInetUserInfo(userId);
            if (oldUser != null) {
                this._logger.error("addInetUserInet user " + userId + " already exists in ldap.");
                throw new LocalizedException("ldap.inetuser.add.already_exists", userId);
            }
            // Prepare a temporary WmInetUser object as if the user already exists in the LDAP store.
            // It holds the original attribute values used to decide which attributes go into the entry.
            oldUser = new WmInetUser(userId);
            // Treat the new user as an admin user so that the UID and the object classes are included.
            oldUser.setAdminUser(true);

            // Save the information in the LDAP server
            WmLdapEntry le = prepareLdapEntryForInetUser(inetUser, oldUser);
            WmLdapAdd.add(this._ctx, le);
            if (this._logger.isDebugEnabled()) {
                this._logger.debug("addInetUserComplete for " + inetUser.getUserId());
            }
        }
    }



    public int countUserObjects(WmUser user) throws LocalizedException
    {
        Connection conn = WmDataSourceUtil.getConnection();
        try {
            return DBUserDao.countAllUserObjects(conn, null, user.getUserId());
        } finally {
            WmSqlUtil.closeConnection(conn);
        }
    }

    public synchronized ResultMessageVO deleteDBUser(WmUser user,boolean forceDelete) throws LocalizedException
    {
        ResultMessageVO resultMessageVO = new ResultMessageVO();
        Connection conn  = WmDataSourceUtil.getConnection();
        String _PROC = "deleteUserFromDB: ";
        String sql = null;
        long start = System.currentTimeMillis();
        CallableStatement cs = null;
        int userObjectsCount = 0;
        try {
            _logger.info("counting user objects in DB");
            userObjectsCount = DBUserDao.countAllUserObjects(conn, null, user.getUserId());
            if(userObjectsCount >2 && !forceDelete)
            {
                _logger.info("User objects count: "+ userObjectsCount+", returning...");
                resultMessageVO.setStatus(1);
                return resultMessageVO;
            }
            else{
                _logger.info("Deleting user "+ user.getUserId());
                if (_logger.isDebugEnabled()) {
                    _logger.debug( "Start deleting user "+ user.getUserId());
                }
                sql = "{ call pm_group_user.deleteuser(?) }";
                cs = conn.prepareCall(sql);
                cs.setString(1, user.getUserId());
                cs.execute();

            }
        }
        catch (SQLException e) {
            handleUnexpectedSQLException( _PROC, e);
        } finally {
            WmSqlUtil.closeStatement(cs);
            try {
                conn.close();
            } catch (SQLException e) {
                _logger.error(e);
            }
        }
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
            _logger.info("User "+ user.getUserId()+" deleted succesfully.");
        }
        resultMessageVO.setStatus(0);
        return resultMessageVO;
    }


    public synchronized void deleteInetUser(WmInetUser inetUser, String currentUser) throws LocalizedException {
        String _PROC = "deleteInetUser: ";
        if (inetUser == null || currentUser == null) {
            throw new IllegalArgumentException();
        } else {
            inetUser.valid();
            WmUser user = getUserForInetUser(inetUser);
            if (currentUser.equalsIgnoreCase(inetUser.getUserId())) {
                LocalizedMessage msg = new LocalizedMessage("ldap.user.delete.yourself", currentUser);
                this._logger.error("deleteInetUser: " + msg.getMessage());
                throw new LocalizedException(msg);
            } else {
                if (user != null) {
                    WmUserData[] data = getUserData(user);
                    if (data != null) {
                        WmServer[] servers = new WmServer[data.length];
                        for (int i = 0; i < data.length; i++) {
                            String serverName = data[i].getServer();
                            WmServer server = getServerByDataSource(serverName);
                            if (server.isEnterpriseServer()) {
                                LocalizedMessage msg = new LocalizedMessage("ldap.inetuser.delete.has_server", inetUser.getUserId(), serverName);
                                this._logger.error("deleteInetUser: " + msg.getMessage());
                                throw new LocalizedException(msg);
                            }
                            servers[i] = server;
                        }
                        for (int i = 0; i < servers.length; i++) {
                            deleteServerUserAssociation(null, servers[i], user, currentUser);
                        }
                    }
                    deleteUser(user);
                }
                String inetUserDNPrefix = this._ldapProperties.getProperty("WmLdapApi.inetUserDNPrefix");
                String inetUsersBaseDN = this._ldapProperties.getProperty("WmLdapApi.inetUsersBaseDN");
                String userId = inetUser.getUserId();
                String dn = null;
                dn = inetUserDNPrefix + Rdn.escapeValue(userId) + "," + inetUsersBaseDN;
                WmLdapDelete.delete(this._ctx, dn);
                if (this._logger.isDebugEnabled()) {
                    this._logger.debug("deleteInetUser: Complete for " + inetUser.getUserId());
                }
            }
        }
    }

    public void flushAuthenticationCache(String userId) {
        flushAuthenticationCache(userId, this._logger);
    }

    public static void flushAuthenticationCache(String userId, Logger logger) {
        String _PROC = "flushAuthenticationCache: ";
        if (userId == null || logger == null) {
            throw new IllegalArgumentException();
        }
        try {
            ArrayList servers = MBeanServerFactory.findMBeanServer(null);
            MBeanServer server = (MBeanServer)servers.get(0);
            ObjectName jaasMgr = new ObjectName("jboss.security:service=JaasSecurityManager");
            Object[] params = new Object[] { "wmLdap", new SimplePrincipal(userId) };
            String[] signature = new String[] { "java.lang.String", "java.security.Principal" };
            server.invoke(jaasMgr, "flushAuthenticationCache", params, signature);
            // When the authentication cache for a user is flushed,
            // the saved connection of the user is discarded.
            WmUserLdapConnMap.saveConnection(userId, null);
            if (logger.isDebugEnabled())
            {
                logger.debug("flushAuthenticationCache: complete for " + userId);
            }
        } catch (Exception e) {
            logger.error("flushAuthenticationCache: " + e.getMessage());
        }
    }

    private static void getAuthenticationCachePrincipals(Logger logger) {
        String _PROC = "getAuthenticationCachePrincipals";
        if (logger == null) {
            throw new IllegalArgumentException();
        }
        List users = null;
        try {
            ArrayList servers = MBeanServerFactory.findMBeanServer(null);
            MBeanServer server = (MBeanServer)servers.get(0);
            ObjectName jaasMgr = new ObjectName("jboss.security:service=JaasSecurityManager");
            Object[] params = new Object[] { "wmLdap" };
            String[] signature = new String[] { "java.lang.String" };
            users = (List)server.invoke(jaasMgr, "getAuthenticationCachePrincipals", params, signature);
        } catch (Exception e) {
            logger.error(_PROC + e.getMessage());
        } finally {
            if (users != null) {
                Iterator i = users.iterator();
                while (i.hasNext()) {
                    if (logger.isInfoEnabled())
                        logger.info("Authentication Cached User=" + i.next());
                }
            }
        }
    }

    /** Modify an existing Jalnorex user with new first, last name, and a new password */
    public synchronized void modifyInetUser(WmInetUser inetUser) throws LocalizedException {
        String _PROC = "modifyInetUser";
        if (inetUser == null) {
            throw new IllegalArgumentException();
        } else {
            inetUser.valid();
            String userId = inetUser.getUserId();
            // First validate that the user exists
            WmInetUser oldUser = getInetUserInfo(userId);
            if (oldUser == null) {
                // User has not been found
                this._logger.error("modifyInetUserUnable to find inet user " + userId);
                throw new LocalizedException("ldap.inetuser.not_found", userId);
            }
            WmLdapEntry le = prepareLdapEntryForInetUser(inetUser, oldUser);

            WmLdapModify.modify(this._ctx, le);
            if (this._logger.isDebugEnabled()) {
                this._logger.debug("modifyInetUserComplete for " + userId);
            }
            String password = inetUser.getPassword();
            if (password != null && password.length() > 0)
            {
                // There was a password change.  The authentication cache entry of such user must be flushed!
                flushAuthenticationCache(userId, this._logger);
            }
        }
    }

    public synchronized void deleteUser(WmUser user) throws LocalizedException {
        String _PROC = "deleteUser: ";
        if (user == null) {
            throw new IllegalArgumentException();
        } else {
            user.valid();
            WmRole roles[] = getRolesByUser(user);
            if (roles != null && roles.length > 0) {
                // This user has roles
                this._logger.error("deleteUser: Unable to delete user "
                        + user.getUserId() + " because it has roles defined");
                throw new LocalizedException("ldap.user.delete.has_roles", user.getUserId());
            }
            WmGroup[] groups = getGroupsByUser(user);
            if (groups != null && groups.length > 0) {
                // This user has groups
                this._logger.error("deleteUser: Unable to delete user "
                        + user.getUserId() + " because it has groups defined");
                throw new LocalizedException("ldap.user.delete.has_groups", user.getUserId());
            }
            WmUserData[] userData = getUserData(user);
            if (userData != null && userData.length > 0) {
                // This user has usersData
                this._logger.error("deleteUser: Unable to delete user "
                        + user.getUserId() + " because it is associated with a server");
                throw new LocalizedException("ldap.user.delete.has_server", user.getUserId());
            }
            String userDNPrefix = this._ldapProperties.getProperty("WmLdapApi.jalnorexUserDNPrefix");
            String usersBaseDN = this._ldapProperties.getProperty("WmLdapApi.jalnorexUsersBaseDN");

            String userId = user.getUserId();

            String dn = null;
            dn = userDNPrefix + Rdn.escapeValue(userId) + "," + usersBaseDN;
            WmLdapDelete.delete(this._ctx, dn);
            if (this._logger.isDebugEnabled()) {
                this._logger.debug("deleteUser: Complete for " + userId);
            }
        }
    }

    /** Adds a server entry, with an optional reference to an existing system, to the LDAP server
     *  and associates the users with it.
     */
    private synchronized void addServer(WmServer server) throws LocalizedException {
        String _PROC = "addServer: ";
        if (server == null) {
            throw new IllegalArgumentException();
        } else {
            server.valid();
            String serverName = server.getServerName();
            String serverType = server.getServerType();
            String system = server.getSystem();

            WmLdapEntry le = new WmLdapEntry();
            String dn = null;
            String jalnorexServerDNPrefix = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerDNPrefix");
            String jalnorexServerDNSuffix = this._ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

            String jalnorexServerNameAttrName = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
            String jalnorexServerTypeAttrName = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
            String jalnorexSystemRefAttrName = this._ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
            String systemAttrName = this._ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
            String systemsBaseDN = this._ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");

            dn = jalnorexServerDNPrefix + Rdn.escapeValue(serverName) + "," + jalnorexServerDNSuffix;
            le.setDN(dn);
            Vector v = new Vector();
            v.add(serverType);
            le.put(jalnorexServerTypeAttrName, v);

            // The system is an optional attribute
            if (system != null)
            {
                v = new Vector();
                String systemRef = systemAttrName + "=" + Rdn.escapeValue(system) + "," + systemsBaseDN;
                // Validate the existence of the system
                if (!doesObjectExist(systemRef))
                {
                    this._logger.error("addServer: Failed to add server. Nonexistent system reference "
                            + system);
                    // Nonexistent system reference
                    throw new LocalizedException("ldap.datasource.add.no_system",
                            serverName, system);
                }
                v.add(systemRef);
                le.put(jalnorexSystemRefAttrName, v);
            }

            // List the object classes of the LDAP entry we want to add.
            Vector objectClassList = new Vector();
            objectClassList.add("top");
            String serverClassName = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");
            objectClassList.add(serverClassName);
            le.put("objectClass", objectClassList);

            WmLdapAdd.add(this._ctx, le);
            createUsersServerAssociation( server);
            if (this._logger.isDebugEnabled()) {
                this._logger.debug("addServer: Complete for " + serverName);
            }
        }
    }

    /** Updates the type and the system reference of a server in the LDAP server.
     */
    private synchronized void updateServer(WmServer server) throws LocalizedException {
        String _PROC = "updateServer: ";
        if (server == null) {
            throw new IllegalArgumentException();
        } else {
            server.valid();
            String serverName = server.getServerName();
            String serverType = server.getServerType();
            String system = server.getSystem();

            WmServer lserver = getServerByDataSource(serverName);
            if (lserver == null)
            {
                this._logger.error("updateServer: No servers refer to the datasource  "
                        + serverName);
                // Nonexistent server reference
                throw new LocalizedException("ldap.datasource.no_server",
                        serverName);
            }

            WmLdapEntry le = new WmLdapEntry();
            String dn = null;
            String jalnorexServerDNPrefix = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerDNPrefix");
            String jalnorexServerDNSuffix = this._ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

            String jalnorexServerNameAttrName = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
            String jalnorexServerTypeAttrName = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerTypeAttrName");
            String jalnorexSystemRefAttrName = this._ldapProperties.getProperty("WmLdapApi.jalnorexSystemRefAttrName");
            String systemAttrName = this._ldapProperties.getProperty("WmLdapApi.jalnorexSystemNameAttrName");
            String systemsBaseDN = this._ldapProperties.getProperty("WmLdapApi.jalnorexSystemsBaseDN");

            dn = jalnorexServerDNPrefix + Rdn.escapeValue(serverName) + "," + jalnorexServerDNSuffix;
            le.setDN(dn);
            Vector v;
            boolean attrChanged = false;

            if (serverType != null &&
                    !serverType.equals(lserver.getServerType()))
            {
                v = new Vector();
                v.add(serverType);
                le.put(jalnorexServerTypeAttrName, v);
                attrChanged = true;
            }

            if (system != null &&
                    !system.equals(lserver.getSystem()))
            {
                // The system attribute of the server has changed
                String systemRef = systemAttrName + "=" + Rdn.escapeValue(system) + "," + systemsBaseDN;
                // Validate the existence of the system
                if (!doesObjectExist(systemRef))
                {
                    this._logger.error("updateServer: Failed to modify server. Nonexistent system reference "
                            + system);
                    // Nonexistent system reference
                    throw new LocalizedException("ldap.datasource.modify.no_system",
                            serverName, system);
                }
                v = new Vector();
                v.add(systemRef);
                le.put(jalnorexSystemRefAttrName, v);
                attrChanged = true;
            }

            // List the object classes of the LDAP entry we want to modify.
            Vector objectClassList = new Vector();
            objectClassList.add("top");

            String serverClassName = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerClassName");
            objectClassList.add(serverClassName);
            le.put("objectClass", objectClassList);

            if (attrChanged)
            {
                WmLdapModify.modify(this._ctx, le);
                if (this._logger.isDebugEnabled()) {
                    this._logger.debug("updateServer: Complete for " + serverName);
                }
            }
            else
            {
                // No attributes have changed => skip
                if (this._logger.isDebugEnabled()) {
                    this._logger.debug("updateServer: No attributes changed for server: "
                            + serverName);
                }

            }
        }
    }

    /** Deletes a server from the LDAP server.  It does not delete the associated system.
     */
    private synchronized void deleteServer(WmServer server) throws LocalizedException {
        String _PROC = "deleteServer: ";
        if (server == null) {
            throw new IllegalArgumentException();
        } else {
            server.valid();
            // See if there are any services (=ports) defined for this server
            // which must be deleted in advance.
            WmService services[] = getServicesByServer(server);
            if (services != null && services.length > 0) {
                // The server has services associated with ports.
                this._logger.error("deleteServer: The server "
                        + server + " is associated with certain services(=ports)");
                throw new LocalizedException("ldap.server.delete.has_services", server);
            }

            // Remove the associations of the users with this server
            deleteUsersServerAssociation( server);

            String serverName = server.getServerName();
            String serverDNPrefix = this._ldapProperties.getProperty("WmLdapApi.jalnorexServerDNPrefix");
            String serversBaseDN = this._ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");

            String dn = null;
            dn = serverDNPrefix + Rdn.escapeValue(serverName) + "," + serversBaseDN;
            WmLdapDelete.delete(this._ctx, dn);
            if (this._logger.isDebugEnabled()) {
                this._logger.debug("deleteServer: Complete for " + serverName);
            }
        }
    }


    /******************************************************************
     *
     * Group Methods
     *
     ******************************************************************/

    /**
     * Add a new group.
     * <br>
     * Trying to add a group that already exists results in a LocalizedException.
     *
     * @param group The new group.
     *
     * @exception LocalizedException
     */
    public synchronized void addGroup(WmGroup group) throws LocalizedException {
        // Every group DN is built as prefix + name + "," + groups base DN. With prefix "cn=", name
        // "ops" and base "ou=Groups,o=wm", that gives "cn=ops,ou=Groups,o=wm". deleteGroup builds
        // the DN the same way, so the two methods must stay in step.
        String _PROC = "addGroup: ";
        // A null group is rejected with an IllegalArgumentException before any property lookup or
        // directory call is made.
        if (group == null) {
            throw new IllegalArgumentException();
        }
        // Throws an IllegalArgumentException if group is not valid.
        group.valid();

        String groupName = group.getGroupName();

        WmLdapEntry le = new WmLdapEntry();
        String dn = null;

        // The prefix and suffix to create the dn.
        String jalnorexGroupDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");
        String jalnorexGroupDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

        // The systemDefined attribute name. Used to designate whether an entity can be deleted or
        // modified.
        String jalnorexSystemDefinedAttr
            = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        // Construct the dn.
        dn = jalnorexGroupDNPrefix + groupName + ","
            + jalnorexGroupDNSuffix;
        // The DN is the only thing that identifies the new entry. No attribute here repeats the
        // group name.
        le.setDN(dn);

        // Add the new attributes.
        Vector v2 = new Vector();
        // New groups are always written as not system defined. Only the value "NO" is ever set
        // here. The system-defined flag is what deleteGroup and the role methods check before they
        // allow a change.
        v2.add("NO");
        le.put(jalnorexSystemDefinedAttr, v2);

        // The objectclass for this new entry.
        Vector objectClassList = new Vector();
        objectClassList.add("top");
        String groupClassName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupClassName");
        // The entry gets exactly two object classes: "top" and the configured group class.
        objectClassList.add(groupClassName);

        le.put("objectClass", objectClassList);

        // Any failure of the add, such as an existing entry, comes from WmLdapAdd and is passed on
        // as a LocalizedException.
        WmLdapAdd.add(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("addGroup: Complete for " + groupName);
        }
    }

    /**
     * Delete the group.
     * <br>
     * Trying to delete a group that does not exist results in a LocalizedException.
     *
     * @param group The group to delete.
     *
     * @exception LocalizedException
     */
    public synchronized void deleteGroup(WmGroup group) throws LocalizedException {
        String _PROC = "deleteGroup: ";
        if (group == null) {
            throw new IllegalArgumentException();
        }
        // Throws an IllegalArgumentException if group is not valid.
        group.valid();

        String groupName = group.getGroupName();

        // Check if the group currently exists.
        group = getGroup(groupName);
        if (group == null) {
            _logger.error("deleteGroup: Unable to find group in ldap: " + groupName);
            throw new LocalizedException("ldap.group.no_group", groupName);
        }

        // Check if this group was system defined.
        if (group.getSystemDefined() == true) {
            _logger.error("deleteGroup: Not allowed to delete a system defined group: "
                + groupName);
            throw new LocalizedException("ldap.group.delete.system_defined", groupName);
        }

        // Check to see if the group has users associated with it.
        WmUser[] users = getUsersByGroup(group);
        if ((users != null) && (users.length > 0)) {
            _logger.error("deleteGroup: The group " + groupName
                + " is associated with users");
            throw new LocalizedException("ldap.group.delete.has_users", groupName);
        }

        String dn = null;

        // The prefix and suffix to create the dn.
        String jalnorexGroupDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupDNPrefix");
        String jalnorexGroupDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexGroupsBaseDN");

        // Construct the dn.
        dn = jalnorexGroupDNPrefix + groupName + "," + jalnorexGroupDNSuffix;

        // The delete runs only after the existence, system-defined and user checks all pass.
        WmLdapDelete.delete(_ctx, dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteGroup: Complete for " + groupName);
        }
    }


    /******************************************************************
     *
     * Role Methods
     *
     ******************************************************************/

    /**
     * Add a new role.
     * The role must not already exist.
     *
     * @param role The new role.
     *
     * @exception LocalizedException
     */
    public synchronized void addRole(WmRoleHierarchy role) throws LocalizedException {
        String _PROC = "addRole: ";
        if (role == null) {
            throw new IllegalArgumentException();
        }

        // Throws an IllegalArgumentException if role is not valid.
        // This does check all subroles and privileges for validity too.
        role.valid();

        // Only the parent of the hierarchy becomes the new entry. Its children and privileges
        // become references in the role set.
        WmRole parentRole = role.getParent();
        String roleName = parentRole.getRoleName();

        WmLdapEntry le = new WmLdapEntry();
        String dn = null;

        // Prefixes to create the dn.
        String jalnorexRoleDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String jalnorexPrivilegeDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDNPrefix");

        // Suffixes to create the dn.
        String jalnorexRoleDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String jalnorexPrivilegeDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");

        // The systemDefined attribute name. Used to designate whether an entity can be deleted or
        // modified.
        String jalnorexSystemDefinedAttr
            = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        // Display name and description of role.
        String displayNameAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDisplayNameAttrName");
        String descriptionAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDescAttrName");

        // Construct the dn.
        dn = jalnorexRoleDNPrefix + roleName + "," + jalnorexRoleDNSuffix;
        le.setDN(dn);

        // Add the new attributes.
        Vector v2 = new Vector();
        v2.add("NO");
        le.put(jalnorexSystemDefinedAttr, v2);

        // Set the displayName attribute.
        String displayName = parentRole.getDisplayName();
        // A null or empty display name falls back to the role name, so the display name attribute
        // is always written.
        if ((displayName == null) || (displayName.length() == 0)) {
            displayName = roleName;
        }
        v2 = new Vector();
        v2.add(displayName);
        le.put(displayNameAttrName, v2);

        // Set the description attribute (if any).
        String description = parentRole.getDescription();
        // The description attribute is left off completely when it is null or empty, instead of
        // being stored blank.
        if ((description != null) && (description.length() > 0)) {
            v2 = new Vector();
            v2.add(description);
            le.put(descriptionAttrName, v2);
        }

        WmRole[] children = role.getChildren();
        WmPrivilege[] privs = role.getPrivileges();
        // Role-set values are written only when there are children or privileges. A role with
        // neither is added without that attribute.
        if ((children != null) || (privs != null)) {
            // The set of roles/privileges associated with this new role.
            Vector v3 = new Vector();

            String childName = null;
            String privType = null;
            WmRole r = null;
            WmPrivilege p = null;

            // Child roles.
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    childName = children[i].getRoleName();
                    // Make sure we match on the role name, not the display name.
                    r = getRoleInfo(childName);
                    // A missing child aborts the whole add before anything is written, so no role
                    // is left half created.
                    if (r == null) {
                        _logger.error("addRole: Unable to add role because child " + childName
                            + " does not exist");
                        throw new LocalizedException("ldap.rolehierarchy.add.no_child", roleName,
                            childName);
                    }
                    // Construct the roleSet value.
                    String roleSetVal = jalnorexRoleDNPrefix + childName + ","
                        + jalnorexRoleDNSuffix;
                    v3.add(roleSetVal);
                }
            }

            // Add the directly associated privileges.
            if (privs != null) {
                for (int i = 0; i < privs.length; i++) {
                    // Make sure the privilege already exists.
                    // Do not add if it does not.
                    privType = privs[i].getPrivilegeType();
                    p = getPrivilegeInfo(privType);
                    // A missing privilege also aborts the add before the write, just as a missing
                    // child does.
                    if (p == null) {
                        _logger.error("addRole: Unable to add role because privilege " + privType
                            + " does not exist");
                        throw new LocalizedException("ldap.rolehierarchy.add.no_privilege",
                            roleName, privType);
                    }
                    // Construct the privilegeSet value.
                    String privilegeSetVal = jalnorexPrivilegeDNPrefix + privType + ","
                        + jalnorexPrivilegeDNSuffix;
                    v3.add(privilegeSetVal);
                }
            }

            // Child-role DNs and privilege DNs are stored together in one multi-valued attribute.
            // Children come first, then privileges.
            le.put(_ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName"), v3);
        }

        // The objectclass for this new entry.
        Vector objectClassList = new Vector();
        objectClassList.add("top");
        String roleClassName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleClassName");
        objectClassList.add(roleClassName);

        le.put("objectClass", objectClassList);

        WmLdapAdd.add(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("addRole: Complete for " + roleName);
        }
    }

    /**
     * Add the new role.
     * <br>
     * For easy consistency, delegate to the other addRole method.
     *
     * @param role
     *
     * @exception LocalizedException
     */
    public void addRole(WmRole role) throws LocalizedException {
        if (role == null) {
            throw new IllegalArgumentException();
        }
        // Throws an IllegalArgumentException if role is not valid.
        role.valid();

        // The role is wrapped as a hierarchy with no children or privileges, so it is added with
        // no role-set attribute.
        WmRoleHierarchy roleHierarchy = new WmRoleHierarchy();
        roleHierarchy.setParent(role);
        addRole(roleHierarchy);
    }

    private boolean roleBeingAdded(String child, WmRole[] children) {
        // Search current roles.  If it's there it's not being added
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                // The name match ignores case, so "Admin" and "admin" count as the same current
                // child.
                if (child.equalsIgnoreCase(children[i].getRoleName())) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean privilegeBeingAdded(String priv, WmPrivilege[] privs) {
        // Search current privileges.  If it's there it's not being added
        if (privs != null) {
            for (int i = 0; i < privs.length; i++) {
                // The privilege match ignores case too, in the same way as roleBeingAdded.
                if (priv.equalsIgnoreCase(privs[i].getPrivilegeType())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The parent's whole role-set attribute is rewritten with every current child except the one
     * being removed.
     */
    private void removeChildRoleFromParent(WmRole parent, WmRole child) throws LocalizedException {
        String _PROC = "removeChildRoleFromParent: ";
        // Get the parent roleHierarchy.
        WmRoleHierarchy rh = getRoleHierarchy(parent);
        if (rh == null) {
            _logger.error("removeChildRoleFromParent: Unable to find parent role "
                + parent.getRoleName() + " in ldap");
            throw new LocalizedException("ldap.role.no_role", parent.getDisplayName());
        }
        String roleName = child.getRoleName();
        String roleDisplayName = child.getDisplayName();
        // The child must still exist in the directory. Otherwise the removal fails before any
        // change is made.
        WmRole r = getRoleInfo(roleName);
        if (r == null) {
            _logger.error("removeChildRoleFromParent: Unable to find child role " + roleName
                + " in ldap");
            throw new LocalizedException("ldap.role.no_role", roleDisplayName);
        }

        WmLdapEntry le = new WmLdapEntry();
        String dn = null;

        // Prefix and suffix to create the dn.
        String jalnorexRoleDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String jalnorexRoleDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String roleSetAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");

        // Construct the parent's dn.
        dn = jalnorexRoleDNPrefix + parent.getRoleName() + ","
            + jalnorexRoleDNSuffix;
        le.setDN(dn);

        WmRole[] currentChildren = rh.getChildren();
        // A parent that was found through this child must list at least one child. A null list is
        // treated as inconsistent data.
        if (currentChildren == null) {
            // This is an error condition. If this child was found as a component of the parent
            // then there must be at least that child.
            _logger.error("removeChildRoleFromParent: Ldap error: Unable to find child roles "
                + "for parent " + parent.getRoleName());
            throw new LocalizedException("ldap.rolehierarchy.remove_child.no_children",
                parent.getDisplayName());
        }

        // Construct the list of roleSets.
        Vector v = new Vector();
        WmRole ch = null;
        String roleSetVal = null;
        for (int i = 0; i < currentChildren.length; i++) {
            ch = currentChildren[i];
            // The name match ignores case, so every listed child whose name matches, in any case,
            // is left out of the new set.
            if (roleName.equalsIgnoreCase(ch.getRoleName())) {
                // This is the entry to remove
                if (_logger.isDebugEnabled()) {
                    _logger.debug("removeChildRoleFromParent: Found the entry " + roleName
                        + " in the list of children ");
                }
            }
            else {
                roleSetVal = jalnorexRoleDNPrefix + ch.getRoleName() + ","
                    + jalnorexRoleDNSuffix;
                if (_logger.isDebugEnabled()) {
                    _logger.debug("removeChildRoleFromParent: The roleSetDN "
                        + roleSetVal + " will be added to the final list ");
                }

                v.add(roleSetVal);
            }
        }

        // If the removed child was the only entry, the attribute is written with no values.
        le.put(roleSetAttrName, v);

        WmLdapModify.modify(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("removeChildRoleFromParent: Removed " + roleName + " from " + parent.getRoleName());
        }
    }

    /**
     * Modify the role.
     * The role must fit all restrictions for being modified.
     *
     * @param role The role to modify.
     *
     * @exception LocalizedException
     */
    public synchronized void modifyRole(WmRoleHierarchy role) throws LocalizedException {
        String _PROC = "modifyRole: ";
        if (role == null) {
            throw new IllegalArgumentException();
        }

        // Throws an IllegalArgumentException if role is not valid.
        // This does check all subroles and privileges for validity too.
        role.valid();

        String roleName = role.getParent().getRoleName();
        String roleDisplayName = role.getParent().getDisplayName();
        // The role is re-read by name so that the system-defined check uses the stored entry.
        WmRole r = getRoleInfo(roleName);
        if (r == null) {
            _logger.error("modifyRole: The role " + roleName
                + " does not exist");
            throw new LocalizedException("ldap.role.no_role", roleDisplayName);
        }

        // Check if this role is system defined.
        if (r.getSystemDefined() == true) {
            _logger.error("modifyRole: Not allowed to modify a system defined role: "
                + roleName);
            throw new LocalizedException("ldap.role.modify.system_defined", roleDisplayName);
        }

        WmLdapEntry le = new WmLdapEntry();
        String dn = null;

        // Prefix and suffix to create the dn.
        String jalnorexRoleDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String jalnorexPrivilegeDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeDNPrefix");
        String jalnorexRoleDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");
        String jalnorexPrivilegeDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegesBaseDN");
        String roleSetAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleSetAttrName");
        String systemDefinedAttr
            = _ldapProperties.getProperty("WmLdapApi.systemDefinedAttrName");

        dn = jalnorexRoleDNPrefix + roleName + "," + jalnorexRoleDNSuffix;
        le.setDN(dn);

        WmRoleHierarchy rh = getRoleHierarchy(r);

        WmRole[] currentChildren = rh.getChildren();
        WmPrivilege[] currentPrivileges = rh.getPrivileges();
        // An empty array stands in for null, so the admin-privilege removal loop below can run
        // without a null check.
        if (currentPrivileges == null) {
            currentPrivileges = new WmPrivilege[0];
        }

        // Check to see if the role has users associated with it.
        WmUser[] activeUsers = getUsersByRole(rh.getParent());
        // This flag decides whether admin privileges may be added or removed. When users hold the
        // role, the admin-privilege set must stay exactly as it is.
        boolean hasActiveUsers
            = ((activeUsers != null) && (activeUsers.length > 0)) ? true : false;


        // Build a list of all admin privileges.
        Set adminPrivSet = new HashSet();
        // The admin privileges are the union of two comma-separated properties. An unset property
        // becomes "" and splits to a single empty entry.
        String[] adminPrivs
            = _ldapProperties.getProperty("WmLdapApi.ldapAdminPrivileges", "").split(",");
        for (int i = 0; i < adminPrivs.length; i++) {
            adminPrivSet.add(adminPrivs[i]);
        }
        adminPrivs = _ldapProperties.getProperty("WmLdapApi.documentAdminPrivileges", "").split(",");
        for (int i = 0; i < adminPrivs.length; i++) {
            adminPrivSet.add(adminPrivs[i]);
        }

        Set currentPrivSet = getPrivilegesByRole(rh.getParent());

        // Construct the new children.
        WmRole[] children = role.getChildren();
        WmPrivilege[] privs = role.getPrivileges();
        Vector v3 = new Vector();
        if ((children != null) || ((privs != null))) {
            String child = null;
            String childDisplay = null;
            String priv = null;
            WmRole r2 = null;
            WmPrivilege p = null;

            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // If this a new child role?
                    child = children[i].getRoleName();
                    childDisplay = children[i].getDisplayName();
                    // Only children that are not already in the stored hierarchy are checked for
                    // existence. Existing children are kept without a lookup.
                    if (roleBeingAdded(child, currentChildren)) {
                        // Make sure the role already exists.
                        // Do not add if it does not.
                        // If this a new role then compare the role name, not the display name.
                        r2 = getRoleInfo(child);
                        if (r2 == null) {
                            _logger.error("modifyRole: The child role " + child + " does not exist in ldap");
                            throw new LocalizedException("ldap.rolehierarchy.add.no_child",
                                roleDisplayName, childDisplay);
                        }
                    }
                    // Construct the roleSet value.
                    String roleSetVal = jalnorexRoleDNPrefix + child + ","
                        + jalnorexRoleDNSuffix;
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("modifyRole: The roleSetDN " + roleSetVal
                            + " will be added to the final list ");
                    }
                    // Every requested child goes into the new set, whether it is new or existing.
                    // The result replaces the stored set instead of being merged into it.
                    v3.add(roleSetVal);
                }
            }

            if (privs != null) {
                Set newPrivs = new HashSet();
                for (int i = 0; i < privs.length; i++) {
                    // If this a new priv.
                    priv = privs[i].getPrivilegeType();
                    // Only privileges that the role does not already hold are checked for
                    // existence and for admin status.
                    if (!(currentPrivSet.contains(priv))) {
                        // Make sure the privilege already exists.
                        // Do not add if it does not.
                        p = getPrivilegeInfo(priv);
                        if (p == null) {
                            _logger.error("modifyRole: The privilege " + priv
                                + " does not exist in ldap");
                            throw new LocalizedException("ldap.rolehierarchy.modify.no_privilege",
                                roleDisplayName, priv);
                        }

                        // If we had active users AND we're adding a new admin priv then fail.
                        if (hasActiveUsers && adminPrivSet.contains(priv)) {
                            _logger.error("modifyRole: Not allowed to add admin privilege " + priv
                                + " while users are associated with role " + roleName);
                            throw new LocalizedException("ldap.role.modify.add_admin_priv",
                                privs[i].getPrivilegeName(), roleDisplayName);
                        }
                    }
                    // Construct the privilegeSet value.
                    String privilegeSetVal = jalnorexPrivilegeDNPrefix
                        + priv + "," + jalnorexPrivilegeDNSuffix;
                    if (_logger.isDebugEnabled()) {
                        _logger.debug("modifyRole: The privilegeDN " + privilegeSetVal
                            + " will be added to the final list ");
                    }
                    v3.add(privilegeSetVal);
                    // This records the requested privileges, so the next loop can find current
                    // privileges that are being dropped.
                    newPrivs.add(priv);
                }

                // If an admin privilege currently associated with this role is not part of the new
                // set then if we have users associated with this role we cannot remove it.
                // Note, these may have already been set from above.
                for (int i = 0; i < currentPrivileges.length; i++) {
                    priv = currentPrivileges[i].getPrivilegeType();
                    if (!(newPrivs.contains(priv))
                        && hasActiveUsers && adminPrivSet.contains(priv)) {
                        _logger.error("modifyRole: Not allowed to remove admin privilege " + priv
                            + " while users are associated with role " + roleName);
                        throw new LocalizedException("ldap.role.modify.remove_admin_priv",
                            priv, roleDisplayName);
                    }
                }
            }
        }

        // When the new hierarchy has neither children nor privileges, v3 is empty and the role-set
        // attribute is written with no values.
        le.put(roleSetAttrName, v3);

        WmLdapModify.modify(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("modifyRole: Complete for " + roleName);
        }
    }

    /**
     * Delete the role.
     * The role must not be associated with any users and it must not have any child roles. The role
     * must also exist.
     *
     * @param role The role to delete.
     *
     * @exception LocalizedException
     */
    public synchronized void deleteRole(WmRole role) throws LocalizedException {
        String _PROC = "deleteRole: ";
        if (role == null) {
            throw new IllegalArgumentException();
        }

        // Throws an IllegalArgumentException if role is not valid.
        role.valid();

        String roleName = role.getRoleName();
        String roleDisplayName = role.getDisplayName();
        // The hierarchy is read from the directory, so the system-defined and child checks below
        // use stored data.
        WmRoleHierarchy rh = getRoleHierarchy(role);
        if (rh == null) {
            _logger.error("deleteRole: Unable to find role " + roleName + " in ldap");
            throw new LocalizedException("ldap.role.no_role", roleDisplayName);
        }

        // Check if this role is system defined.
        if (rh.getParent().getSystemDefined() == true) {
            _logger.error("deleteRole: Not allowed to delete a system defined role: "
                + roleName);
            throw new LocalizedException("ldap.role.delete.system_defined", roleDisplayName);
        }

        // Check to see if the role has users associated with it.
        WmUser[] users = getUsersByRole(role);
        // A role that is still assigned to users is never deleted.
        if ((users != null) && (users.length > 0)) {
            _logger.error("deleteRole: The role " + roleName
                + " has associated users");
            throw new LocalizedException("ldap.role.delete.has_users", roleDisplayName);
        }

        // Check to see if the role has child roles.
        if ((rh.getChildren() != null) && (rh.getChildren().length > 0)) {
            _logger.error("deleteRole: The role " + roleName
                + " has child roles.");
            throw new LocalizedException("ldap.role.delete.has_roles", roleDisplayName);
        }

        // Delete the role from its parent(s).
        WmRole[] parents = getParentRoles(roleName);
        if (parents != null) {
            for (int i = 0; i < parents.length; i++) {
                WmRole parent = parents[i];
                // Remove this role from parent.
                removeChildRoleFromParent(parent, role);
            }
        }

        String dn = null;

        // Prefix and suffix to create the dn.
        String jalnorexRoleDNPrefix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRoleDNPrefix");
        String jalnorexRoleDNSuffix
            = _ldapProperties.getProperty("WmLdapApi.jalnorexRolesBaseDN");

        // Construct the dn.
        dn = jalnorexRoleDNPrefix + roleName + "," + jalnorexRoleDNSuffix;

        // If the delete itself fails, the parents have already lost their reference to this role.
        WmLdapDelete.delete(_ctx, dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteRole: Complete for " + roleName);
        }
    }


    /******************************************************************
     *
     * Private Methods
     *
     ******************************************************************/

    /**
     * This method is used to check whether a ldap object already exists or not.
     *
     * @param dn The distingushed name of ldap object.
     *
     * @return true if the object exists, false otherwise.
     *
     * @exception LocalizedException
     */
    private boolean doesObjectExist(String dn) throws LocalizedException {
        String base = dn;
        // The base scope with a match-all filter returns the entry at the given DN only if it
        // exists. A non-empty result means the entry exists.
        String filter = "(objectClass=*)";
        String[] attributes = null;
        Vector results = WmLdapSearch.search(_ctx, base, "base", filter, attributes);
        boolean result = (results.size() > 0) ? true : false;
        return result;
    }


    /**
     * This method is used to create and associate between jalnorex server and the user.
     *
     * @param server The jalnorex server.
     *
     * @exception LocalizedException
     */
    private void createUsersServerAssociation(WmServer server) throws LocalizedException {
        String _PROC = "createUsersServerAssocation: ";
        String jalnorexServerNameAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexServersBaseDN
            = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String serverName = server.getServerName();
        // The DN takes the form "ou=Users,<name attr>=<server>,<servers base>". For example, with
        // the attribute "cn", server "s1" and base "ou=Servers,o=wm", it is
        // "ou=Users,cn=s1,ou=Servers,o=wm". It must match the DN built in
        // deleteUsersServerAssociation.
        String dn = "ou=Users" + "," + jalnorexServerNameAttrName + "=" + serverName + ","
            + jalnorexServersBaseDN;

        WmLdapEntry le = new WmLdapEntry();
        le.setDN(dn);
        Vector vl = new Vector();
        vl.add("Users");
        le.put("description", vl);
        // The objectclass for this new entry.
        Vector objectClassList = new Vector();
        objectClassList.add("top");
        // The association is a plain organizational unit placed under the server entry, so the
        // server entry has to exist first.
        objectClassList.add("organizationalUnit");
        le.put("objectClass", objectClassList);

        WmLdapAdd.add(_ctx, le);

        if (_logger.isDebugEnabled()) {
            _logger.debug("createUsersServerAssocation: Complete for " + serverName);
        }
    }


    /**
     * This method is used to delete the association between jalnorex server and the user.
     * Delete the server to server association object.
     *
     * @param server The jalnorex server.
     *
     * @exception LocalizedException
     */
    private void deleteUsersServerAssociation(WmServer server) throws LocalizedException {
        String _PROC = "deleteUsersServerAssocation: ";
        String jalnorexServerNameAttrName
            = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
        String jalnorexServersBaseDN
            = _ldapProperties.getProperty("WmLdapApi.jalnorexServersBaseDN");
        String serverName = server.getServerName();
        // The same DN form as createUsersServerAssociation is used, so the unit it created is the
        // one deleted here.
        String dn = "ou=Users" + "," + jalnorexServerNameAttrName + "=" + serverName + ","
            + jalnorexServersBaseDN;
        WmLdapDelete.delete(_ctx, dn);

        if (_logger.isDebugEnabled()) {
            _logger.debug("deleteUsersServerAssocation: Complete for " + serverName);
        }
    }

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

  synchronized private void deleteService(WmService service)
    throws LocalizedException
  {
    final String _PROC = "deleteService: ";

    String serviceDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceDNPrefix");
    String serverNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String servicesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");
    String serviceName = service.getServiceName();
    String dn = null;

    // construct the distinguished name for this service
    dn = serviceDNPrefix + serviceName + "," + serverNameAttrName + "=" + service.getServerName() + "," + servicesBaseDN;

    // Deleting only what exists lets rollback code call this for services that were never added.
    if ( doesObjectExist(dn) )
    {
        WmLdapDelete.delete(_ctx,dn);

        if ( _logger.isDebugEnabled() )
          _logger.debug(_PROC + "Complete for " + service.getServiceName());
    }
  }

  /**
   * Responsibilities:
   *   o Add the specified data source to JalnoRex LDAP if it is not already present.
   */
  public void addDataSource(WmDataSourceValue dsv) throws LocalizedException
  {
    final String _PROC = "addDataSource(WmDataSourceValue): ";

    // Validate input
    //
    if ( dsv == null )
      throw new IllegalArgumentException();
    
    // Validate value object
    //
    dsv.valid();
    
    // Is the data source already in the LDAP DIT?
    //
    if ( getDataSource(dsv.getDataSourcePk()) != null )
    {
      _logger.error(_PROC + "DataSource already exists in ldap: " + dsv.getName());
      throw new LocalizedException("ldap.datasource.add.exists",dsv.getName());
    }
    
    // Create JNDI objects to use with LDAP
    //
    WmDataSource ds = new WmDataSource();

    WmService fxPort = new WmService("FX_PORT");
    WmService adminPort = new WmService("PM_ADMIN_PORT");

    // Populate the LDAP objects
    //
    ds.setDbUser(dsv.getDbUser());
    ds.setDbPassword(dsv.getDbPassword());

    // The data source is filled from the parsed JDBC URL; a URL that cannot be parsed stops the
    // add before anything is written to LDAP.
    if ( !ds.parseJDBCUrl(dsv.getJDBCUrl()) )
    {
      _logger.error(_PROC + "Unable to parse JDBCUrl: " + dsv.getJDBCUrl());
      throw new LocalizedException("ldap.datasource.bad_jdbc_url",dsv.getJDBCUrl());
    }
    
    ds.setDataSourceName(dsv.getName());
    ds.setDescription(dsv.getDescription());
    
    adminPort.setServicePort(dsv.getWmpmAdminPort());
    fxPort.setServicePort(dsv.getFxDsPort());

    // The server entry takes the data source name as its own name, so both services are tied to
    // that name.
    WmServer server = new WmServer(dsv.getName());

    if ( dsv.isEnterpriseServer() )
      server.setServerType("ENTERPRISE");
    else
      server.setServerType("VIRTUO");

    server.setSystem(dsv.getHostName());

    fxPort.setServerName(server.getServerName());
    adminPort.setServerName(server.getServerName());

    try
    {
      // Add the objects to LDAP
      //
      addServer(server);
      
      // Order matters: the server must exist before the data source is assigned to it, and the
      // services name that server, so they are added last.
      addDataSource(ds);
      
      assignDataSource(server,ds);
      
      addService(fxPort);
      addService(adminPort);
    }
    catch ( LocalizedException e )
    {
      // Clean up
      //
      deleteService(fxPort);
      deleteService(adminPort);
      deleteDataSource(ds);
      deleteServer(server);
      
      // Re-throw
      //
      throw e;
    }
    
    if ( _logger.isDebugEnabled() )
      _logger.debug(_PROC + "Complete for " + dsv.getName());
  }

  
  /**
   * Responsibilities:
   *   o Updates the specified data source in JalnoRex LDAP
   *   o This operation is not transactional
   */
  public void updateDataSource(WmDataSourceValue dsv) throws LocalizedException
  {
    final String _PROC = "updateDataSource(WmDataSourceValue): ";

    // Validate input
    //
    if ( dsv == null )
      throw new IllegalArgumentException();
    
    // Validate value object
    //
    dsv.valid();
    
    // Is this data source in the LDAP DIT?
    //
    if ( getDataSource(dsv.getDataSourcePk()) == null )
    {
      _logger.error(_PROC + "DataSource does not exist in ldap: " + dsv.getName());
      throw new LocalizedException("ldap.datasource.not_found",dsv.getName());
    }
    
    // Create JNDI objects to use with LDAP
    //
    WmDataSource ds = new WmDataSource();

    WmService fxPort = new WmService("FX_PORT");
    WmService adminPort = new WmService("PM_ADMIN_PORT");

    // Populate the LDAP objects
    //
    ds.setDbUser(dsv.getDbUser());
    ds.setDbPassword(dsv.getDbPassword());

    if ( !ds.parseJDBCUrl(dsv.getJDBCUrl()) )
    {
      _logger.error(_PROC + "Unable to parse JDBCUrl: " + dsv.getJDBCUrl());
      throw new LocalizedException("ldap.datasource.bad_jdbc_url",dsv.getJDBCUrl());
    }
    
    ds.setDataSourceName(dsv.getName());
    ds.setDescription(dsv.getDescription());
    
    adminPort.setServicePort(dsv.getWmpmAdminPort());
    fxPort.setServicePort(dsv.getFxDsPort());

    // The existing server is looked up by data source name rather than built anew, so update needs
    // an entry created by addDataSource.
    WmServer server = getServerByDataSource(ds.getDataSourceName());
    
    if ( server == null )
    {
      _logger.error(_PROC + "No servers refer to the datasource  " + ds.getDataSourceName());
      throw new LocalizedException("ldap.datasource.not_found",ds.getDataSourceName());
    }

    server.setSystem(dsv.getHostName());
    
    if ( dsv.isEnterpriseServer() )
      server.setServerType("ENTERPRISE");
    else
      server.setServerType("VIRTUO");
    
    fxPort.setServerName(server.getServerName());
    adminPort.setServerName(server.getServerName());

    // Update the objects in LDAP
    //
    updateServer(server);
    updateDataSource(ds);
    
    updateService(fxPort);
    updateService(adminPort);
    
    if ( _logger.isDebugEnabled() )
      _logger.debug(_PROC + "Complete for " + dsv.getName());
  }

  private boolean addGroupToDB(Connection conn,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "addGroupToDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean foundGroup = false;
    
    try
    {
      // Determine if the group already exists in the database.
      //
      String sql =
          "SELECT group_id \n" +
          "  FROM pm_group \n" +
          " WHERE UPPER(group_name) = ? ";
      
      ps = conn.prepareStatement(sql);
      // The name is upper-cased here and in the SQL, so "Sales" and "SALES" count as the same
      // group.
      ps.setString(1,group.getGroupName().toUpperCase());
      
      rs = ps.executeQuery();

      // Only the first row is read; a group counts as found when its id is greater than zero, so
      // an id of zero or below is added again.
      if ( rs.next() )
        foundGroup = rs.getInt(1) > 0;
      
      if (!foundGroup)
      {
        // Add the group to the database
        //
        sql = "{ call pm_group_user.addgroup(?) }";
        cs = conn.prepareCall(sql); // use callable statement for stored procedures
        cs.setString(1,group.getGroupName());
        cs.execute();
      }
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,"",group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
      
      WmSqlUtil.closeObjects(ps,rs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
    
    // Returns true when the group was added just now and false when it already existed.
    return !foundGroup;
  }

  
  private void addUserToDB(Connection conn,WmUser user,WmGroup defaultGroup)
    throws LocalizedException
  {
    final String _PROC = "addUserToDB: ";
    
    long start = System.currentTimeMillis();
    
    WmInetUser inetUser = user.getInetUser();
    
    String userId = user.getUserId();
    
    String inetUserId = inetUser.getUserId();
    
    // Read information from the inet user
    //
    WmInetUser iu = getInetUserInfo(inetUserId);
    
    // Determine the ID of the users folder in the database
    //
    int parentFolderId = getDocumentIdForUsersFolderInDB(conn);

    // Use the user ID as the user description if the name is unavailable
    //
    String description = userId;
    
    if ( (iu.getFirstName() != null) && (iu.getLastName() != null) )
      description = iu.getFirstName() + " " + iu.getLastName();
    
    CallableStatement cs = null;
    
    try
    {
      // Add the desired user to the database
      //
      String sql = "{ call pm_group_user.adduser(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }";
      cs = conn.prepareCall(sql);
      cs.setString(1,userId);
      cs.setString(2,defaultGroup.getGroupName());
      cs.setString(3,userId);
      cs.setInt(4,parentFolderId);
      cs.setString(5,description);
      // The initial password is the user id run through FxDataServerPasswordEncryptor.
      cs.setString(6,FxDataServerPasswordEncryptor.encrypt(userId));
      // Parameters 7 to 10 are fixed values for every user added here.
      cs.setString(7,"N");
      cs.setString(8,"N");
      cs.setInt(9,999);
      cs.setInt(10,10);
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,userId,defaultGroup.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }

  
  private void assignGroupInDB(Connection conn,WmUser user,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "assignGroupInDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    
    try
    {
      String sql = "{ call pm_group_user.addusertogroup(?, ?) }";
      cs = conn.prepareCall(sql);
      cs.setString(1,user.getUserId());
      cs.setString(2,group.getGroupName());
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,user.getUserId(),group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }

  
  private void changeGroupForDefaultFolderInDB(Connection conn,WmUser user)
    throws LocalizedException
  {
    final String _PROC = "changeGroupForDefaultFolderInDB: ";
    
    long start = System.currentTimeMillis();
    
    // Determine the ID of the users folder in the database
    //
    int parentFolderId = getDocumentIdForUsersFolderInDB(conn);
    
    CallableStatement cs = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    try
    {
      // Get the database ID of the group 'Everybody'
      //
      String sql = "SELECT pm_group_user.getGroupId(?) FROM dual";
      ps = conn.prepareStatement(sql);
      ps.setString(1,_EVERYBODY_GROUP.getGroupName());
      rs = ps.executeQuery();

      // The else branch throws, so -1 never reaches the stored procedure.
      int groupId = -1;
      
      if ( rs.next() )
      {
        groupId = rs.getInt(1);
      }
      else
      {
        _logger.error(_PROC + "Unable to find group: " + _EVERYBODY_GROUP.getGroupName());
        throw new LocalizedException("ldap.group.no_group_db",_EVERYBODY_GROUP.getGroupName());
      }
      
      // Change the group of the users folder to the group 'Everybody'
      //
      sql = "{ call pm_doc.chgrp_document(?, ?, ?) }";
      // Moves the /Users folder to the group Everybody on behalf of this user, so its id must be
      // found first.
      cs = conn.prepareCall(sql);
      cs.setString(1,user.getUserId());
      cs.setInt(2,parentFolderId);
      cs.setInt(3,groupId);
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,user.getUserId(),_EVERYBODY_GROUP.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
      
      WmSqlUtil.closeObjects(ps,rs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }

  
  private void deleteGroupFromDB(Connection conn,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "deleteGroupFromDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    
    try
    {
      // Remove the group from the database
      //
      String sql = "{ call pm_group_user.deletegroup(?) }";
      cs = conn.prepareCall(sql); // use callable statement for stored procedures
      cs.setString(1,group.getGroupName());
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,null,group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }

  
  private int getDocumentIdForUsersFolderInDB(Connection conn)
    throws LocalizedException
  {
    final String _PROC = "getDocumentIdForUsersFolderInDB: ";
    
    // The result is discarded, so this method has no timing log, unlike its neighbours.
    System.currentTimeMillis();
    
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    int folderId = -1;
    
    try
    {
      // Get the database ID of the Users folder
      //
      String sql = "SELECT pm_doc.getDocIdByPath(?) FROM dual";
      ps = conn.prepareStatement(sql);
      ps.setString(1,"/Users");
      rs = ps.executeQuery();

      if ( rs.next() )
      {
        folderId = rs.getInt(1);
      }
      else
      {
        _logger.error(_PROC + "Unable to find folder: /Users");
        throw new LocalizedException("ldap.user.add.root_folder_not_found","/Users");
      }
    }
    catch ( SQLException e )
    {
      // handleUnexpectedSQLException always throws, so this return is never reached.
      handleUnexpectedSQLException(_PROC,e);
      return folderId;
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeObjects(ps,rs);
    }
    
    return folderId;
  }

  
  private void handleUnexpectedSQLException(String proc,SQLException e)
    throws LocalizedSQLException
  {
    _logger.error(proc + "SQL Exception: " + e.getMessage(),e);
    throw new LocalizedSQLException(e);
  }

  
  private void processSQLException(String proc,SQLException e,String userId,String groupName)
    throws LocalizedException
  {
    String sqlError = ": SQL Exception:\n" + e.getMessage();
    
    switch ( e.getErrorCode() )
    {
    // Error 2292 is read here as the row still being referenced by documents or folders; a
    // non-null userId picks the user message, otherwise the group message is used.
    case 2292:
      // Callers pass null or "" as userId when only a group is involved; "" is not null, so
      // addGroupToDB would get the user message on this code.
      if ( userId != null )
      {
        _logger.error(proc + "User " + userId + " owns documents and/or folders" + sqlError);
        throw new LocalizedException("ldap.user.delete.has_documents",userId);
      }
      else
      {
        _logger.error(proc + "Group " + groupName + " owns documents and/or folders" + sqlError);
        throw new LocalizedException("ldap.group.delete.has_documents",groupName);
      }
      
    case 20102:
      _logger.error(proc + "Group does not exist in db: " + groupName + sqlError);
      throw new LocalizedException("ldap.group.not_in_database",groupName);
      
    case 20103:
      _logger.error(proc + "Unable to find user in database: " + userId + sqlError);
      throw new LocalizedException("ldap.user.delete.db_not_found",userId);
      
    // Every branch throws, so this method never returns normally and callers can rely on the catch
    // block ending the call.
    default:
      handleUnexpectedSQLException(proc,e);
    }
  }

  /**
   * Responsibilities:
   *   o Refresh the groups and users in the folder cache.
   */
  private void refreshFolderCacheForGroupsAndUsers()
  {
    final String _PROC = "updateFolderCacheForGroupsAndUsers: ";
    
    try
    {
      // Cache refresh failures are only logged, so the LDAP and database changes already made are
      // kept.
      WmFolderManager manager = WmFolderManagerImpl.getInstance();
      manager.refreshUsersAndGroupsInCache();
    }
    catch ( Exception e )
    {
      // Nothing can be done here beyond logging the failure.
      
      _logger.error(_PROC
          + "Failed to refresh users and groups in folder cache",e);
    }
  }

  
  private void refreshPublicFolderCache()
  {
    final String _PROC = "refreshPublicFolderCache: ";
    try
    {
      WmFolderManager manager = WmFolderManagerImpl.getInstance();
      manager.refreshPublicRoot();
    }
    catch ( Exception e )
    {
      // Nothing can be done here beyond logging the failure.
      _logger.error(_PROC
          + "Failed to refresh public folder cache",e);
    }
  }

  private void unassignGroupInDB(Connection conn,WmUser user,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "unassignGroupInDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    
    try
    {
      String sql = "{ call pm_group_user.removeuserfromgroup(?, ?) }";
      cs = conn.prepareCall(sql);
      cs.setString(1,user.getUserId());
      cs.setString(2,group.getGroupName());
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,user.getUserId(),group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }

  
  private void updateDefaultGroupInDB(Connection conn,WmUser user,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "updateDefaultGroupInDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    
    try
    {
      String sql = "{ call pm_group_user.updateuser(?, ?, ?, ?, ?, ?, ?, ?) }"; 
      cs = conn.prepareCall(sql);
      cs.setString(1,user.getUserId());
      cs.setString(2,group.getGroupName());
      // The nulls are passed as typed VARCHAR and INTEGER nulls, so only the default group in
      // parameter 2 is given a value.
      cs.setNull(3,java.sql.Types.VARCHAR);
      cs.setNull(4,java.sql.Types.VARCHAR);
      cs.setNull(5,java.sql.Types.VARCHAR);
      cs.setNull(6,java.sql.Types.VARCHAR);
      cs.setNull(7,java.sql.Types.INTEGER);
      cs.setNull(8,java.sql.Types.INTEGER);
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,user.getUserId(),group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }

  // Updates the user's description in the database from the first and last name
  public synchronized ResultMessageVO modifyDBUser(Connection conn,WmInetUser inetUser)
    throws LocalizedException
  {
    final String _PROC = "modifyDBUser: ";
    
    long start = System.currentTimeMillis();
    
    ResultMessageVO resultMessageVO = new ResultMessageVO();
    
    String inetUserId = inetUser.getUserId();
    
    // Same rule as addUserToDB: with no first and last name, the user id is used as the
    // description.
    String description = inetUserId;
    String userID = "";
    
    if ( (inetUser.getFirstName() != null) && (inetUser.getLastName() != null) )
      description = inetUser.getFirstName() + " " + inetUser.getLastName();
    
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    try
    {
      // Does the user already exist in the jalnorex database?
      //
      String sql = " SELECT NAME FROM pm_user \n" +
                   "  WHERE UPPER(NAME) = UPPER(?)";
      
      String updateSql = " UPDATE PM_USER set description = ? \n" +
      		               "  WHERE NAME = ? ";
      
      ps = conn.prepareStatement(sql);
      ps.setString(1,inetUserId);
      rs = ps.executeQuery();

      if ( rs.next() )
        userID = rs.getString(1);
      
      // An empty userID means the lookup found no row, so no update runs and the result keeps its
      // default status; status 1 is set only after an update.
      if(!"".equals(userID)) {
        // This reassigns ps without closing the SELECT statement first, so only this second
        // statement and the result set reach the cleanup in the finally block.
        ps = conn.prepareStatement(updateSql);
        ps.setString(1,description);
        ps.setString(2,userID);
        ps.executeUpdate();
        resultMessageVO.setStatus(1);
      }
    }
    catch ( SQLException e )
    {
      handleUnexpectedSQLException(_PROC,e);
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeObjects(ps,rs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
    
    return resultMessageVO;
  }
}
