package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

/**
 * This class does the connection setup. Logs in using the servers username and
 * password
 */
public class WmLdapConnection {
	
	/**
	 * Jalnorex's admin user
	 */
	public static final String _JALNOREX_USER = " jalnorex ";
	
	private final Logger _logger = LogHelper.getLogger(getClass());
	
	private String _username = null;
	private String _password = null;
	private Properties _ldapProperties = null;
	private String _userDN = null;
	private String _principalDNPrefix = null;
	private String _principalDNSuffix = null;
	private String _adminUserDNPrefix = null;
	private String _adminUserDNSuffix = null;
	
	public void setUserName(String userName) {
		_username = userName;
	}
	
	public String getUserName() {
		return _username;
	}
	
	public void setPassword(String password) {
		_password = password;
	}
	
	public Properties getProperties() {
		return _ldapProperties; 
	}
	
	public String getUserDN() {
		return _userDN;
	}
	
	public String getPrincipalDNPrefix() {
		return _principalDNPrefix;
	}
	public String getPrincipalDNSuffix() {
		return _principalDNSuffix;
	}
	public String getAdminUserDNPrefix() {
		return _adminUserDNPrefix;
	}
	public String getAdminUserDNSuffix() {
		return _adminUserDNSuffix;
	}
	
	/**
	 * Checks if defaults are NOT set for extra LDAP objects. If any 1 or more
	 * of the objects are null, then the defaults are used
	 */
	private void setDefaultLdapProperties() throws LocalizedException {
		// The initial context factory is required to create the context
		if (_ldapProperties.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null) {
			// Only missing values are filled in; anything the caller already set is kept. The
			// Properties are held by reference, so these puts also change the caller's object.
			_ldapProperties.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		}

		if (_ldapProperties.getProperty(Context.SECURITY_AUTHENTICATION) == null) {
			_ldapProperties.put(Context.SECURITY_AUTHENTICATION, "simple");
		}

		_ldapProperties.getProperty(Context.SECURITY_PROTOCOL);

		// Without a provider URL no connection can be made
		if (_ldapProperties.getProperty(Context.PROVIDER_URL) == null) {
			// A missing provider URL fails here, before any principal or credentials are written.
			_logger.error("setDefaultLdapProperties: Failed to find the property '" + Context.PROVIDER_URL
					+ "' in ldap properties file");
			throw new LocalizedException("ldap.connection.no_provider");
		}
	}
	
	public void setLdapProperties(Properties props) throws LocalizedException {
		// The caller's Properties object is kept, not copied. The defaults, principal and
		// credentials written below end up in it, and a later open() with no arguments uses
		// exactly what this method leaves.
		_ldapProperties = props;
		setDefaultLdapProperties();
		
		_principalDNPrefix = _ldapProperties.getProperty("WmLdapApi.principalDNPrefix", "");
		_principalDNSuffix = _ldapProperties.getProperty("WmLdapApi.principalDNSuffix", "");
		
		// For the _JALNOREX_USER name no DN, principal or credentials are set. The context then
		// binds with whatever the properties already hold, and the admin prefix and suffix stay
		// null.
		if (_JALNOREX_USER.equalsIgnoreCase(_username)) {
			return;
		}
		
		// The admin list is comma separated and compared case-insensitively without trimming. "a,
		// b" matches "a" and " b", but not "b". A missing property splits to a single empty name.
		String[] aAdminUserNames = _ldapProperties.getProperty("WmLdapApi.adminUserNames", "").split(",");
		boolean isAdmin = false;
		for (int i = 0; !isAdmin && i < aAdminUserNames.length; i++) {
			isAdmin = _username.equalsIgnoreCase(aAdminUserNames[i]);
		}
		if (isAdmin) {
			_adminUserDNPrefix = _ldapProperties.getProperty("WmLdapApi.adminUserDNPrefix", "");
			_adminUserDNSuffix = _ldapProperties.getProperty("WmLdapApi.adminUserDNSuffix", "");
			// If no DN prefix is provided, then try the user DN specified as is
			if ((_adminUserDNPrefix != null) && (_adminUserDNPrefix.trim().length() > 0)) {
				// Only the user name is escaped; the prefix and suffix are used verbatim. For
				// example, prefix "uid=", user "a,b" and suffix "o=corp" give "uid=a\,b,o=corp".
				_userDN = _adminUserDNPrefix + Rdn.escapeValue(_username);
			} else {
				// Without a prefix, the user name is taken as a complete DN and is not escaped.
				_userDN = _username;
			}
			if ((_adminUserDNSuffix != null) && (_adminUserDNSuffix.trim().length() > 0)) {
				_userDN += "," + _adminUserDNSuffix;
			}
		} else {
			// If no DN prefix is provided, then try the user DN specified as is
			if ((_principalDNPrefix != null) && (_principalDNPrefix.trim().length() > 0)) {
				_userDN = _principalDNPrefix + Rdn.escapeValue(_username);
			} else {
				_userDN = _username;
			}
			if ((_principalDNSuffix != null) && (_principalDNSuffix.trim().length() > 0)) {
				_userDN += "," + _principalDNSuffix;
			}
		}
		
		_logger.debug("UserDN = " + _userDN);
		// These are written last, so they replace any principal or credentials already in the
		// properties.
		_ldapProperties.put(Context.SECURITY_PRINCIPAL, _userDN);
		_ldapProperties.put(Context.SECURITY_CREDENTIALS, _password);

	}
	
	/**
	 * Opens connection to ldap
	 * @param props Context.INITIAL_CONTEXT_FACTORY, Context.SECURITY_AUTHENTICATION,
	 * Context.SECURITY_PROTOCOL and Context.PROVIDER_URL. 
	 * NOTE: If the property Context.INITIAL_CONTEXT_FACTORY is not set, the default value "com.sun.jndi.ldap.LdapCtxFactory"
	 * will be assigned to this property. Similarly, the default value "simple" 
	 * will be assigned to the property Context.SECURITY_AUTHENTICATION.
	 * @return LDAPContext object
	 * @throws LocalizedException
	 */
	public InitialLdapContext open(Properties props) throws LocalizedException {
		// The given properties are installed first, so the returned context uses this call's
		// settings and replaces earlier ones.
		setLdapProperties(props);
		return open();   
	}

	/**
	 *	Opens the connection to Ldap
	 * @return LDAPContext object
	 * @throws LocalizedException
	 */
	public InitialLdapContext open() throws LocalizedException {

		Object returnObj = null;

		try {
			// Every call creates a new context. The caller owns it and must hand it to
			// close(InitialLdapContext).
			InitialLdapContext conn = new InitialLdapContext(_ldapProperties, null);
			_logger.debug("Logged into LDAP server....");
			return conn;

		} catch (AuthenticationException err) {
			_logger.error("open: " + err.getLocalizedMessage());
			throw new LocalizedException("ldap.connection.not_allowed");
		} catch (NamingException e) {
			_logger.error("open: Unable to log into ldap server", e);
			throw new LocalizedException("ldap.connection.login_failed");
		}
	}

	/**
	 * Closes a connection to Ldap
	 */
	public void close(InitialLdapContext con) throws LocalizedException {

		// Shutdown connection with ldap!
		try {
			// A null context is accepted and does nothing.
			if (null != con) {
				con.close();
				_logger.debug("Closed LDAP session");
			}

		} catch (NamingException err) {
			_logger.error("close: Failed to close ldap connection", err);
			throw new LocalizedException("ldap.connection.close_failed");
		}
	}
}
