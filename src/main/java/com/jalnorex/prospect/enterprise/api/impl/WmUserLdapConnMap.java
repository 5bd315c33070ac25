package com.jalnorex.prospect.enterprise.api.impl;

import java.util.HashMap;

/**
 * User LDAP Connection Map
 * 
 * Stores WmLdapConnection
 * 
 */

public class WmUserLdapConnMap {
	
	/**
	 * One static map shared by the whole JVM; a later save for the same user name replaces the
	 * earlier connection.
	 */
	private static HashMap _userConnMap = new HashMap();
	
	/**
	 * Save Connection for the User.
	 * 
	 * @param userName
	 * @param con
	 */
	public synchronized static void saveConnection(String userName, WmLdapConnection con) {
		// Writes are synchronized on the class, as is getConnection, so a read cannot run at the
		// same time as a write.
		_userConnMap.put(userName, con);
	}
	
	/**
	 * Get Connection for the User.
	 * 
	 * @param userName
	 * @return WmLdapConnection - null if not exist
	 */
	public synchronized static WmLdapConnection getConnection(String userName) {
		// Returns null when no connection has been saved for the user name.
		return (WmLdapConnection) _userConnMap.get(userName);
	}

}
