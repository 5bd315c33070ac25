package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import com.jalnorex.prospect.datasources.DBConnectionException;
import com.jalnorex.prospect.datasources.DBConnectionInterface;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Helper
 * 
 * Parent class for all other OEM helper classes
 * 
 */

public class Helper {

	/**
	 * Shared logger for the connection helper used by every OEM helper subclass.
	 */
	private static Logger _logger = Logger.getLogger(Helper.class);

	/**
	 * Owner needs to close the connection after use
	 * 
	 * @return Connection
	 * @throws OEMException
	 */
	protected static Connection getConnection() throws OEMException {
		
	Connection conn = null;		
	try {
		// The returned connection belongs to the caller, who must close it; every helper here does
		// so in a finally block.
		conn = DBConnectionInterface.getConnection();
		_logger.debug("Helper.getConnection() connection=" + conn);
		return conn;
	}
	catch (DBConnectionException e) {
		// A DBConnectionException is reported as an OEMException that carries only its message.
		throw new OEMException(e.getMessage());
	} 
	}
	

}
