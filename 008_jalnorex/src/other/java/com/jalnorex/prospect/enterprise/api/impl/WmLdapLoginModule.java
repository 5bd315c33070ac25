/*
 * Plugs LDAP authentication into the JBoss username/password login flow. validatePassword first
 * checks the password through WmLdapApi. It then reopens LDAP to map the login name to an
 * Inet-User id and to gather privileges from every configured data source. The results are kept in
 * two groups that getRoleSets hands back to JBoss. The _ldapApi, _userRoles and _callerPrincipal
 * fields are written by validatePassword and read afterwards, so getRoleSets only has filled
 * groups after validatePassword has passed its first stage.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;

import java.security.acl.Group;
import java.sql.Connection;
import java.util.ArrayList;

import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;
import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.spi.UsernamePasswordLoginModule;

/**
 * Implements the JBoss login interface for handling user authentication against
 * the LDAP directory server. WmLdapLoginModule authenticates the user against
 * the LDAP server and then collects the user's privileges as role principals.
 * <p>
 * The caller principal is set to the user id of the matching Inet-User when
 * one exists, otherwise to the login name. Privileges on non-enterprise
 * servers are prefixed with the server name.
 * 
 */
public class WmLdapLoginModule extends UsernamePasswordLoginModule
{
    /**
     * One configuration API instance is shared by all module instances; it is only used to ask
     * whether data sources are configured.
     */
    private static final WmConfigurationApi _configApi = new WmConfigurationApi();

    private WmLdapApi _ldapApi = null;

    // Logger for this class
    private Logger _logger = LogHelper.getLogger(getClass());

    private SimpleGroup _userRoles = null;

    private SimpleGroup _callerPrincipal = null;
    
    /**
     * No stored password is compared; validatePassword ignores expectedPassword and asks the
     * directory instead.
     */
    protected String getUsersPassword() throws LoginException
    {
        return "";
    }

    protected Group[] getRoleSets() throws LoginException
    {        
        // JBoss reads the group named Roles as the role set and the group named CallerPrincipal as
        // the caller identity; both are built in validatePassword.
        Group[] roleSets = new Group[] { _userRoles, _callerPrincipal };
        return roleSets;
    }

    /**
     * Authenticates the user against ldap and collects the user's roles.
     * 
     * @param inputPassword
     * @param expectedPassword
     * @return boolean
     */
    protected boolean validatePassword(String inputPassword, String expectedPassword)
    {
    	boolean isValid = false;
        // A null or empty password is rejected before any LDAP call.
        if (inputPassword != null)
        {
            if (inputPassword.length() == 0) 
            {
                _logger.error("Invalid parameter: empty input password");
                return false;
            }
            try 
            {
            	String username = getUsername(); 
                // A fresh WmLdapApi is created per attempt; the same instance is opened again
                // below and used by getPrivileges.
                _ldapApi = new WmLdapApi();	        
                if(_logger.isDebugEnabled()){                                     
                	_logger.debug("Authenticating user: ("+username+","+"******"+")");                	             	
                }         
                                
            	isValid = _ldapApi.authenticateUser(username, inputPassword);
            }
            catch (LocalizedException e)
            {
	            _logger.error(e.getMessage());
	            isValid = false;
            }
        }
        else
        {
        	_logger.error("Invalid parameter: null inputPassword");
            isValid = false;
        }
        
        // The second stage, with its open and close, runs only after the password has been
        // accepted.
        if (!isValid)
            return isValid;

        try
        {
            _ldapApi.open();
            
            String userName = getUsername();
            try
            {
                // Maps the login name to the stored user id: a login that matches an Inet-User
                // yields that user's id. When the lookup finds nothing or throws, the login name
                // is kept.
                WmUser user = _ldapApi.getUserForInetUser(new WmInetUser(userName));
                if (user != null)
                    userName = user.getInetUser().getUserId();
            }
            catch (LocalizedException e)
            {
                if(_logger.isDebugEnabled())                                                             
                    _logger.debug(e.getMessage());                                       
            }

            _callerPrincipal = new SimpleGroup("CallerPrincipal");
            _callerPrincipal.addMember(new SimplePrincipal(userName));

            // Setup group principles.
            _userRoles = new SimpleGroup("Roles");        
            // This is an exact, case-sensitive comparison with the constant. For that user the
            // Roles group stays empty and no privilege check is done, so it is accepted with no
            // roles.
            if ( !WmLdapConnection._JALNOREX_USER.equals(userName) )
            {
                SimplePrincipal[] privileges = getPrivileges(userName);
                if (privileges.length > 0)
                {
                    for ( int i = 0; i < privileges.length; i++)                        
                        _userRoles.addMember(privileges[i]);
                }
                else
                {
                    // A user who authenticated but holds no privileges here is still refused.
                    _logger.warn("Authenticating user: user has no privileges for this server");
                    isValid = false;
                }
            }
        }
        catch (LocalizedException e)
        {
            _logger.error("Failed to identify privileges for the user: " + e.getMessage());
            isValid = false;
        }
        finally
        {
            try
            {
                // Runs even if open or the privilege lookup failed; a failure to close also turns
                // the result to false.
                _ldapApi.close();
            }
            catch (LocalizedException e)
            {
                _logger.error("Failed to close ldap: " + e.getMessage());
                isValid = false;
            }
        }

        if (_logger.isDebugEnabled())
            _logger.debug("User Authenticated: "+isValid);
        
		return isValid;
    }

    /**
     * Collects the privileges of the user as principals.
     * 
     * @param userName
     * @return the user's privileges, empty if none were found
     */
    private SimplePrincipal[] getPrivileges(String userName) throws LocalizedException
    {
        Connection conn = null;
        SimplePrincipal[] privileges = new SimplePrincipal[0];
        boolean fetchAllPrivileges = false;        
        
        try
        {
            conn = WmDataSourceUtil.getConnection();

            // There are two paths. With data sources configured, the user's privileges are
            // collected per server; otherwise only listed admin users get in.
            if (_configApi.isDSConfigured(conn))
            {                            
                WmDataSourceApi _dsApi = new WmDataSourceApi();
                WmDataSourceValue [] datasources = _dsApi.getAllDataSourcesLocal(conn);
                ArrayList privilegeList = new ArrayList();
                WmUser user = new WmUser(userName);
                // One WmServer object is reused and renamed for each data source.
                WmServer server = new WmServer();
                boolean foundPrivilegeOnWebServer = false;
                for (int i = 0; i < datasources.length; i++)
                {
                    WmDataSourceValue ds = datasources[i];
                    server.setServerName(ds.getName());
                    WmUserData data = _ldapApi.getUserDataByServer(user, server);
                    if (data != null)
                    {
                        String [] privilegeNames = data.getPrivileges();
                        for (int j = 0; j < privilegeNames.length; j++)
                        {
                            if (ds.isEnterpriseServer())
                            {
                                privilegeList.add(new SimplePrincipal(privilegeNames[j]));
                                foundPrivilegeOnWebServer = true;
                            }
                            else
                            {
                                // Non-enterprise privileges carry the server name, e.g. privilege
                                // Read on data source Sales becomes Sales:Read; enterprise
                                // privileges are used bare.
                                privilegeList.add(new SimplePrincipal(ds.getName() + ":" + privilegeNames[j]));
                            }
                        }
                    }
                }

                // Without a privilege on an enterprise server no privileges are kept.
                if (!foundPrivilegeOnWebServer) 
                {
                    privilegeList.clear();
                }
                // Example: a user holding only Sales:Read and no enterprise privilege reaches here
                // with an empty list, so the admin check below decides.
                privileges = new SimplePrincipal[privilegeList.size()];
                privilegeList.toArray(privileges);
                
                if (privileges.length == 0)
                {
                    // Let admin users log in anyway.
                    if (_ldapApi.isLdapAdminUser(userName))
                        fetchAllPrivileges = true;
                }
            }
            else
            {
                // If the data sources are not configured yet we only allow
                // admin users to login to configure the app.
                WmInetUser [] admins = _ldapApi.getAdminUsers();
                for (int i = 0; !fetchAllPrivileges && i < admins.length; i++)
                {
                    // Case-insensitive match on the admin user ids; the loop stops at the first
                    // match.
                    if (userName.equalsIgnoreCase(admins[i].getUserId()))
                        fetchAllPrivileges = true;
                }
            }

            if (fetchAllPrivileges)
            {
                // Admins get one principal per privilege type returned by LDAP, replacing whatever
                // was collected.
                WmPrivilege [] privs = _ldapApi.getPrivileges();
                privileges = new SimplePrincipal[privs.length];
                for (int i = 0; i < privs.length; i++) {
                    privileges[i] = new SimplePrincipal(privs[i].getPrivilegeType());                	
                }
            }            
        }
        finally
        {
            // Runs on both success and exception, releasing the database connection obtained
            // above.
            WmSqlUtil.closeConnection(conn);
        }
        return privileges;        
    }

}
