/*
 * Gives the OEM interface access to WmDataSourceApi. getAllDataSourcesLocal works on a connection
 * the caller supplies and neither opens nor closes it, which differs from the Helper subclasses. A
 * LocalizedException is rethrown as an OEMException with only its message.
 */
package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class DataSourceHelper {

	private static final Logger _logger = Logger.getLogger(DataSourceHelper.class);

	/**
	 * A single WmDataSourceApi instance is created with the class and shared by every call.
	 */
	private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
	
	
	
	/**
	 * Get all data sources
	 * 
	 * @param conn
	 * @return WmDataSourceValue[]
	 * @throws OEMException, IllegalArgumentException
	 */
	public static WmDataSourceValue[] getAllDataSourcesLocal(Connection conn) throws OEMException {
		// The caller owns this connection and must close it after the call.
		if (null == conn) {
			throw new IllegalArgumentException("Required parameter is null: conn");
		}
		
		WmDataSourceValue[] dsv;
		try {
			dsv = _dsApi.getAllDataSourcesLocal(conn);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
		
		// The guard skips building the message when debug logging is off.
		if (_logger.isDebugEnabled()) {
			_logger.debug("DataSourceHelper.getAllDataSourcesLocal: WmDataSourceValue["
		    + "]=" + dsv);
		}
		
		return dsv;
	}
			
}
