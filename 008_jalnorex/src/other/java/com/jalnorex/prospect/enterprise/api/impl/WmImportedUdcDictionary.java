/*
 * Resolves expression fields by first looking for an imported UDC definition for one data source
 * in a local store, then falling back to the inherited remote dictionary lookup. Two connections
 * are held: the local one, kept here for the UDC lookup, and the remote one, handed to the
 * superclass. Connections are replaced only through the two-connection setter and dropped together
 * by clearConnection.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class WmImportedUdcDictionary extends WmProspectDictionary {
	private Connection _localConnection;
	private WmDataSourcePk _dataSourceKey;
	
	private final boolean _returnNull = true;
	private final Logger _logger = LogHelper.getLogger(getClass());

	private static final WmModuleVersionUdcFieldApi _udcApi = new WmModuleVersionUdcFieldApi();
	
	
	//constructor...
	public WmImportedUdcDictionary(Connection localConnection, 
		Connection remoteConnection, WmDataSourcePk dataSourceKey)
		throws WmDictionaryException {
		super(remoteConnection);

		// Only the local connection and data source key are checked here; the remote connection
		// goes unchecked to the superclass.
		if (localConnection == null || dataSourceKey == null)  {
			throw new IllegalArgumentException();
		}//if ()

		_localConnection = localConnection;
		_dataSourceKey = dataSourceKey;
	
		return;
	}//constructor

	public void clearConnection() {
		// Both connections are cleared, so a later lookup needs setConnection(local, remote)
		// first.
		super.clearConnection();
		_localConnection = null;
	}//clearConnection()
	
	/**
	 * Looks the field up as an imported UDC field of the data source first and
	 * falls back to the remote dictionary if none is defined.
	 */
	public WmField getFieldFromDB(WmEntity entity, String fieldName)
		throws SQLException  {
		final String _PROC = "getFieldFromDB: ";
		
		WmField field = null;
		
		try  {
			// The UDC key pairs the entity's name with the requested field name.
			WmApiField fieldKey = new WmApiField(entity.entityName(), fieldName);
			WmModuleVersionUdcField udcf = _udcApi.getModuleVersionUdcField(_localConnection, 
				_dataSourceKey, fieldKey, true);
			
			if (udcf != null)  {
				if (_logger.isDebugEnabled() == true)  {
					_logger.debug(_PROC + "UDC: [" + fieldName +"]![" + udcf.getCalcSource() + "]");
				}//if ()
				// A matching UDC record becomes a WmUDCField, taking its name, calculation source,
				// aggregation type and sbh settings from that record.
				field = new WmUDCField(udcf.getFieldName(), entity, udcf.getCalcSource(), 
									   AggregationType.makeByName(udcf.getAggregationType()),
									   0, udcf.getSbhDefinitionName(), udcf.getSbhRate()); 
			}//if ()
			
			if (field == null)  {
				// Reached only when no UDC record matched, so UDC definitions take priority over
				// remote fields of the same name.
				field = super.getFieldFromDB(entity, fieldName);
			}//if ()
			
			return field;
		} catch (LocalizedException e) {
			// Every failure surfaces as an SQLException carrying just the original message, not
			// the original exception as its cause.
			throw new SQLException(e.getMessage());
		} catch (Exception e)  {
			throw new SQLException(e.getMessage());
		}//catch ()
	}//getFieldFromDB()
	

	public void setConnection(Connection localConnection, Connection remoteConnection) {
		super.setConnection(remoteConnection);
		_localConnection = localConnection;
	}//setConnection()

	// Only the two-connection form is supported by this dictionary.
	public void setConnection(Connection pooledConnection) {
		// Any call to the single-connection form fails, so callers must pass both connections.
		throw new IllegalStateException();
	}//setConnection()
}//class WmImportedUdcDictionary
