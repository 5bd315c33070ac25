/*
 * Static wrappers for LDAP work. createConnection and setLdapProperties configure WmLdapConnection
 * objects. saveConnection and getConnection store and fetch those objects by user name in the
 * shared WmUserLdapConnMap, so getConnection returns null until a connection has been saved under
 * that name. isLdapAdminUser queries WmLdapApi. The association and role methods pass straight
 * through to a caller-supplied WmLdapApiWrapper. Every public method rejects null required
 * arguments with an IllegalArgumentException before logging and delegating.
 */
package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapApi;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapApiWrapper;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapConnection;
import com.jalnorex.prospect.enterprise.api.impl.WmUserLdapConnMap;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;

import java.sql.Connection;
import java.util.Properties;

import org.apache.log4j.Logger;

public class LDAPHelper {
	private static Logger _logger = Logger.getLogger(LDAPHelper.class);
	
	/**
	 * Set the LDAP Config parameters to the Connection
	 * 
	 * @param ldapProperties
	 * @param conn
	 * @throws OEMException, IllegalArgumentException
	 */
	public static void setLdapProperties(WmLdapConnection conn, Properties ldapProperties) throws OEMException {
		// Both arguments are required; the properties are applied to conn as given, with no
		// copying or filtering here.
		if (null == ldapProperties ||
				null == conn) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ "ldapProperties=" + ldapProperties
					+ " conn=" + conn);
		}

		
		_logger.debug("LDAPHelper.setLdapProperties : ldapProperties=" 
		+ ldapProperties.toString() +" conn=" + conn);
		try {
			// A LocalizedException from applying the properties becomes an OEMException with only
			// its message.
			conn.setLdapProperties(ldapProperties);
		}
		catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}
	
	/**
	 * Save Connection for the User.
	 *
	 * The caller needs to get a valid connection
	 * before calling this method.
	 * 
	 * @param userName
	 * @param con
	 * @throws OEMException, IllegalArgumentException
	 */
	public static synchronized void saveConnection(String userName, WmLdapConnection con) throws OEMException {
		// Only userName is checked; a null connection is stored as given, and a later
		// getConnection for that name returns null exactly as if nothing had been saved.
		if (null == userName) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ "userName=" + userName
					+ " conn=" + con);
		}

		_logger.debug("LDAPHelper.saveConnection: userName=" + userName + " conn=" + con);
		// WmUserLdapConnMap locks its own class for reads and writes, so this method's lock on
		// LDAPHelper.class adds no ordering with getConnection, which does not take it. Saving
		// again under the same name replaces the earlier connection.
		WmUserLdapConnMap.saveConnection(userName, con);
	}
	
	/**
	 * Get Connection for the User.
	 * 
	 * @param userName
	 * @return WmLdapConnection - null if not exist
	 * @throws OEMException, IllegalArgumentException
	 */
	public static WmLdapConnection getConnection(String userName) throws OEMException {
		if (null == userName) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ "userName=" + userName);
		}

		_logger.debug("LDAPHelper.getConnection: userName=" + userName);
		// A null result means no connection is stored for this name, and callers must check before
		// use.
		WmLdapConnection conn = WmUserLdapConnMap.getConnection(userName);
		_logger.debug("LDAPHelper.getConnection: WmLdapConnection=" + conn);
		return conn;
	}
	
	/**
	 * Create Connection for the User
	 * 
	 * @param userName
	 * @param decryptedPwd
	 * @return WmLdapConnection
	 * @throws OEMException, IllegalArgumentException
	 */
	public static WmLdapConnection createConnection(String userName, String decryptedPwd) throws OEMException {
		if (null == userName || 
				null == decryptedPwd) {
			// The password is written only as **** in the message, both here and in the debug line
			// below.
			throw new IllegalArgumentException("Required parameter is null: "
					+ "userName=" + userName
					+ " decryptedPwd=" + (decryptedPwd == null ? null : "****"));
		}

		_logger.debug("LDAPHelper.createConnection: userName=" + userName + " decryptedPwd=****");
		
		try {
			// A new connection is built on each call and is not stored in WmUserLdapConnMap;
			// saveConnection has to be called to make it available by user name.
			WmLdapConnection conn = new WmLdapConnection();
			conn.setUserName(userName);
			conn.setPassword(decryptedPwd);
			// The LDAP settings come from PropertyHelper.getLdapProperties(true) and are applied
			// after the credentials are set; a LocalizedException from either step becomes an
			// OEMException.
			Properties ldapProperties  = PropertyHelper.getLdapProperties(true);
			conn.setLdapProperties(ldapProperties);
			_logger.debug("LDAPHelper.createConnection: connection=" + conn);
			return conn;
		}
		catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	
	/**
	 * Is the user an ldap admin user?
	 * 
	 * @param userName
	 * @return true for admin user
	 * @throws OEMException, IllegalArgumentException
	 */
	public static boolean isLdapAdminUser(String userName) throws OEMException {
		if (null == userName) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ "userName=" + userName);
		}
		
		_logger.debug("LDAPHelper.isLdapAdminUser: userName =" + userName);
		
		boolean isAdmin = new WmLdapApi().isLdapAdminUser(userName);
		_logger.debug("LDAPHelper.isLdapAdminUser: " + isAdmin );
		
		// The returned value comes from a second call on a new WmLdapApi, not from the isAdmin
		// value logged above.
		return new WmLdapApi().isLdapAdminUser(userName);
	}
	

	/**
	 * 
	 * @param wmLdapApiWrapper
	 * @param conn
	 * @param server
	 * @param user
	 * @param role
	 * @param defaultGroup
	 * @throws OEMException, IllegalArgumentException
	 */
	public static void createServerUserAssociation(WmLdapApiWrapper wmLdapApiWrapper, Connection conn, WmServer server,
			WmUser user, WmRole role, WmGroup defaultGroup) throws OEMException {
		// All six arguments are required; conn is a JDBC connection, separate from any
		// WmLdapConnection.
		if (null == wmLdapApiWrapper ||
				null == conn ||
				null == server ||
				null == user ||
				null == role ||
				null == defaultGroup) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ "api: " + wmLdapApiWrapper
					+ "conection: " + conn
					+ "server: " + server
					+ "user: " + user
					+ "role: " + role
					+ "defaultGroup: " + defaultGroup);
		}

		_logger.debug("LDAPHelper.createServerUserAssociation: " 
				+ "api: " + wmLdapApiWrapper
				+ "conection: " + conn
				+ "server: " + server
				+ "user: " + user
				+ "role: " + role
				+ "defaultGroup: " + defaultGroup);
		// The last argument is always true from this helper, and no exception translation is done
		// here.
		wmLdapApiWrapper.createServerUserAssociation(conn, server, user, role, defaultGroup, true);
	}

	/**
	 * 
	 * @param wmLdapApiWrapper
	 * @param conn
	 * @param user
	 * @param server
	 * @param role
	 * @throws OEMException, IllegalArgumentException
	 */
	public static void assignRole(WmLdapApiWrapper wmLdapApiWrapper, Connection conn, WmUser user, WmServer server,
			WmRole role) throws OEMException {
		// All five arguments are required; the call then passes straight through to the wrapper.
		if (null == wmLdapApiWrapper ||
				null == conn ||
				null == server ||
				null == user ||
				null == role) {
			throw new IllegalArgumentException("Required parameter is null: "
					+ "api: " + wmLdapApiWrapper
					+ "conection: " + conn
					+ "server: " + server
					+ "user: " + user
					+ "role: " + role);
		}

		_logger.debug("LDAPHelper.assignRole: " 
				+ "api: " + wmLdapApiWrapper
				+ "conection: " + conn
				+ "server: " + server
				+ "user: " + user
				+ "role: " + role);
		wmLdapApiWrapper.assignRole(conn, user, server, role);
	}



}
