package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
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

public class WmLdapApi
{

    /**
     * LDAP login context name
     */
    public static final String _LDAPLOGINCONTEXT = "wmLdap";

    private final Logger _logger = LogHelper.getLogger(getClass());

    // Native LDAP context object
    private InitialLdapContext _ctx = null;

    // Store a reference to the current connection
    private WmLdapConnection _conn = null;

    // Store a reference to additional LDAP parameters
    private Properties _ldapProperties = null;

    private static final String _SCOPE_BASE = "base";
    private static final String _SCOPE_ONE = "one";
    private static final String _SCOPE_SUBTREE = "subtree";

    private static final String _USERS_FOLDER = "/Users";

    private static final WmGroup _ADMIN_GROUP = new WmGroup("Admin");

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
                String inetUserDN = (String)(String)e.nextElement();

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
                String inetUserDN = (String)(String)e.nextElement();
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
                String inetUserDN = (String)(String)e.nextElement();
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
                String inetUserDN = (String)(String)e.nextElement();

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
}
