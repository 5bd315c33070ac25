package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.vo.ResultMessageVO;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.dao.DBUserDao;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;
import org.jboss.security.SimplePrincipal;

public class WmLdapApi {
    private final Logger _logger = LogHelper.getLogger(this.getClass());
    private InitialLdapContext _ctx = null;
    private Properties _ldapProperties = null;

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
        return DBUserDao.countAllUserObjects(WmDataSourceUtil.getConnection(), null, user.getUserId());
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

}
