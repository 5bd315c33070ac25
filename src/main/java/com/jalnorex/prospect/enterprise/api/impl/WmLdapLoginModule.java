package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.vendor.action.VendorSpecificActionException;
import com.jalnorex.common.vendor.action.VendorSpecificActionFactory;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;
import org.jboss.security.Group;
import org.jboss.security.SimpleGroup;
import org.jboss.security.SimplePrincipal;
import org.jboss.security.auth.spi.UsernamePasswordLoginModule;

/**
 * Custom login module that does LDAP authentication. This module extends
 * UsernamePasswordLoginModule and thus is a part of the JAAS authentication
 * lifecycle.
 */
public class WmLdapLoginModule extends UsernamePasswordLoginModule {

	/**
	 * Used to get the server list from the configuration
	 */
	private WmConfigurationApi _configApi = new WmConfigurationApi();
	/**
	 * Used to get the server list for privileges
	 */
	private WmDataSourceApi _dsApi = new WmDataSourceApi();
	/**
	 * Used to authenticate the login and get privileges
	 */
	private WmLdapApi _ldapApi = null;
	/**
	 * Log4J logging implementation
	 */
	protected Logger _logger = LogHelper.getLogger(getClass());
	/**
	 * Security role for the user
	 */
	private SimpleGroup _userRoles = null;	
	/**
	 * User the caller should use.
	 */
	private SimpleGroup _callerPrincipal = null;
	
	/**
	 * Returns an empty string
	 * 
	 * @see org.jboss.security.auth.spi.UsernamePasswordLoginModule#getUsersPassword()
	 */
	@Override
	protected String getUsersPassword() throws LoginException 
	{
		// The stored password is never compared: validatePassword ignores expectedPassword and
		// checks the input against LDAP.
		return "";
	}
	
	/**
     * Returns the user roles and the caller principal groups.
     */
	@Override
	protected Group[] getRoleSets() throws LoginException
	{
		// Both groups stay null until validatePassword gets past authentication, and they are
		// returned as they are.
		return new Group[]{_userRoles, _callerPrincipal};
	}
    
	/**
	 * Validates the password against LDAP.
	 * 
	 * @see org.jboss.security.auth.spi.UsernamePasswordLoginModule#validatePassword(java.lang.String, java.lang.String)
	 */
	@Override
	protected boolean validatePassword(String inputPassword, String expectedPassword) 
	{
		boolean bSuccess;
		int iVendorId = 0;
		// The name is read once here and again below; both reads give the caller's login name.
		String username = getUsername();
		
		if (null != inputPassword) {
			// An empty password is rejected before LDAP is contacted.
			if (inputPassword.length() == 0) {
				_logger.error("Invalid parameter: empty input password");
				bSuccess = false;
			} else {
				try {
					//Authenticate the user
					_ldapApi = new WmLdapApi();
					_logger.info("Authenticating user: (" + username + "," + "******" + ")");
					bSuccess = _ldapApi.authenticateUser(username, inputPassword);
					DeploymentProps.isEnterprise();
				} catch (LocalizedException e) {
					_logger.error(e.getMessage());
					bSuccess = false;
				} catch (RuntimeException e) {
					_logger.error(e.getMessage(), e);
					bSuccess = false;
				}
			}
		} else {
			_logger.error("Invalid parameter: null inputPassword");
			bSuccess = false;
		}
		 
		// Returning here keeps the code below from running with a null _ldapApi when the password
		// was null or empty.
		if (!bSuccess) {
			return bSuccess;
		}
		
		try {
			// The vendor action runs only after authentication succeeds, and its failure is only
			// logged; login continues.
			VendorSpecificActionFactory.getInstance().getAction("vendor.jaas_ldap.action").execute(username);
		} catch (VendorSpecificActionException e) {
			_logger.error("An error occurred while performing vendor specific handling of an action logging operation", e);
		}
		
		try {
			_ldapApi.open();	
			
			//Set the caller principal (we might be dealing with a proxy)
			String sCallerPrincipal = getUsername();
			try {
				// This maps a proxy login to its user id. If the lookup fails or finds nothing,
				// the login name is kept.
				WmUser user = _ldapApi.getUserForInetUser(new WmInetUser(sCallerPrincipal));
				if (!(user == null)) {
					sCallerPrincipal = user.getInetUser().getUserId();
				}
			} catch (LocalizedException e) {
				// The user is not registered to a LDAP server
				_logger.debug(e.getMessage());
			}
			_callerPrincipal = new SimpleGroup("CallerPrincipal");
			_callerPrincipal.addMember(new SimplePrincipal(sCallerPrincipal));
			
			//Get user privileges
			_userRoles = new SimpleGroup("Roles");
			// This user is let in with an empty Roles group and no privilege check. bSuccess stays
			// true.
			if (!WmLdapConnection._JALNOREX_USER.equals(sCallerPrincipal)) {
				SimplePrincipal[] privileges = getPrivileges(sCallerPrincipal);
				// A correct password with no privileges still fails the login.
				if (privileges.length > 0) {
					for (int iCount = 0; iCount < privileges.length; iCount++) {
						_userRoles.addMember(privileges[iCount]);
					}
				} else {
					_logger.warn("Authenticating user: user has no privileges for this server");
					bSuccess = false;
				}				
			}
			
		} catch (LocalizedException e) {
			_logger.error("Failed to identify privileges for the user: " + e.getMessage());
			bSuccess = false;
		} catch (RuntimeException e) {
			_logger.error(e.getMessage(), e);
			bSuccess = false;
		} 
		catch (LoginException e) {
			_logger.error("getPrivileges: " + e.getMessage());
			bSuccess = false;
		} finally {
			try {
				// Runs on every path after open. A failed close also fails a login that had
				// succeeded.
				_ldapApi.close();
			} catch (LocalizedException e) {
				_logger.error("Failed to close ldap: " + e.getMessage());
				bSuccess = false;
			}
		}
		
		// The logged count adds this login only on success, e.g. 3 plus a successful login logs 4.
		int iUserCount = WmLdapApi.currentUserCount(_logger) + (bSuccess ? 1 : 0);
		
		_logger.info("User Authenticated: " + bSuccess);
		_logger.info("Current user count: " + iUserCount);
		return bSuccess;
		
	}
	
    /**
     * Get the user privileges
     *
     * @param username The user id of the current data server user
     * @return The set of user roles
     * @throws LoginException
     */
    protected SimplePrincipal[] getPrivileges(String username) throws LoginException
    {
    	Connection connection = null;
    	SimplePrincipal[] privileges = new SimplePrincipal[0];
    	boolean isAdmin = false;
    	
    	try {
    		connection = WmDataSourceUtil.getConnection();
    		// With data sources, privileges come from per-server registrations. Without them, only
    		// LDAP admin users get privileges.
    		if (_configApi.isDSConfigured(connection)) { //Do we have any data sources?
        		//Get all data sources
            	WmDataSourceValue[] dataSources = _dsApi.getAllDataSourcesLocal(connection);
            	List<SimplePrincipal> prvList = new ArrayList<SimplePrincipal>();
            	WmUser user = new WmUser(username);
            	// One WmServer is reused, and only its name changes for each data source.
            	WmServer server = new WmServer();
            	
            	boolean isEnterprise = false;
            	for (int iDSCount = 0; iDSCount < dataSources.length; iDSCount++) {
            		WmDataSourceValue ds = dataSources[iDSCount];
            		server.setServerName(ds.getName());
            		
            		// Check if the user is registered on the data source
                	WmUserData userData = null;
            		// A null result means the user is not registered on this data source, and it
            		// is skipped.
            		userData = _ldapApi.getUserDataByServer(user, server);
            		if (userData != null) {
	            		String[] privs = userData.getPrivileges();
	            		for (int iPrvCount = 0; iPrvCount < privs.length; iPrvCount++) {
	            			// Enterprise server privileges are added bare. Others are prefixed
	            			// with the data source name, e.g. "ds1:read".
	            			if ((ds.isEnterpriseServer())) {
	            				prvList.add(new SimplePrincipal(privs[iPrvCount]));
	            				isEnterprise = true;
	            			} else {
	            				prvList.add(new SimplePrincipal(ds.getName() + ":" + privs[iPrvCount]));
	            			}
	            		}
            		} 
            	}
            	
            	// Clear the list if there is not ECC (Enterprise Command Center) server
            	if (!isEnterprise) {
            		// This also drops the prefixed privileges from non-enterprise sources when no
            		// enterprise source registered the user.
            		prvList.clear();
            	}
            	
            	privileges = new SimplePrincipal[prvList.size()];
            	prvList.toArray(privileges);
            	
            	// If none of our data sources were registered then the user might have
	            // admin privileges. If the current user is an administrator at an LDAP
	            // level, then he will get super-administrative privileges in Enterprise
	            if (privileges.length == 0) {
	            	// The LDAP admin check runs only when no privileges survived the filtering
	            	// above.
	            	isAdmin = _ldapApi.isLdapAdminUser(username);
	            }
    		} else { //In case that there are no data sources we use LDAP admin users
	    		//Get the admin users
	    		WmInetUser[] adminUsers = _ldapApi.getAdminUsers();
	    		
	            // Is this an admin user
	            isAdmin = false;
	            for (int i = 0; !isAdmin && i < adminUsers.length; i++) {
	            	// The comparison ignores case, and the loop stops at the first matching admin.
	            	isAdmin = (username.equalsIgnoreCase(adminUsers[i].getUserId()));
	            }
	            
	            adminUsers = null;
    		}
    		
    		// Admins get every privilege type bare, and this replaces anything collected above.
    		if (isAdmin) {
	            //Get the list of all enterprise privileges
	    		WmPrivilege[] allPrivs = _ldapApi.getPrivileges();
	    		
    			//Add the privileges to the list of _userRoles
	    		privileges = new SimplePrincipal[allPrivs.length];
	            for (int iCount = 0; iCount < allPrivs.length; iCount++) {
	            	privileges[iCount] = new SimplePrincipal(allPrivs[iCount].getPrivilegeType());
	            }
	            allPrivs = null;
    		}
    		
    	} catch (LocalizedException e) {
    		// LocalizedException is wrapped so that callers only see LoginException. Runtime
    		// exceptions pass through unchanged.
    		throw new LoginException(e.getMessage());
    	} finally {
    		// The connection is closed on every path, including when an exception is thrown.
    		WmSqlUtil.closeConnection(connection);
    	}
    	
    	return privileges;
    }
    
    protected void recreateApi(WmLdapConnection ldapCon) throws LoginException
    {
    	// The connection is saved before open is tried, so it stays mapped even if open fails and
    	// the API is not replaced.
    	WmUserLdapConnMap.saveConnection(getUsername(), ldapCon);
		WmLdapApi api = new WmLdapApi(ldapCon);
		try {
			api.open();
		} catch (LocalizedException e) {
			throw new LoginException(e.getMessage());
		}
		// Set the api
		setLdapApi(api);
    }
    
    /**
     * Same naming rule as getPrivileges, e.g. "ds1:read" for a non-enterprise source, but without
     * its enterprise-only filtering.
     */
    protected List createPrivilegesForDatasource(WmDataSourceValue ds, String[] privs) {
    	List prvList = new ArrayList();
		for (int i = 0; i < privs.length; i++) {
			if ((ds.isEnterpriseServer())) {
				prvList.add(new SimplePrincipal(privs[i]));
			} else {
				prvList.add(new SimplePrincipal(ds.getName() + ":" + privs[i]));
			}
		}
		return prvList;
    	
    }
    
    protected void setLdapApi(WmLdapApi ldapApi) {
    	_ldapApi = ldapApi;
    }
}
