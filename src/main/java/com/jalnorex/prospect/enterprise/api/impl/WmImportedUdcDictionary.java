/*
 * Extends the Prospect expression dictionary so that a field lookup first checks the UDC fields
 * stored for one data source in a local database. Only when none is found does it fall back to the
 * inherited lookup on the Prospect connection. It therefore holds two connections: the superclass
 * keeps the Prospect one, and this class keeps the local one plus the data-source key. The
 * connections must be swapped together through the two-argument setConnection, because the
 * one-argument form throws.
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

import org.apache.log4j.Logger;

public class WmImportedUdcDictionary extends WmProspectDictionary {
    private static final Logger _logger = LogHelper.getLogger(WmImportedUdcDictionary.class);
    private static final boolean _returnNull = true;
    private static final WmModuleVersionUdcFieldApi _udcApi = new WmModuleVersionUdcFieldApi();

    private Connection _localConnection;
    private WmDataSourcePk _dataSourceKey;

    /**
     * The local connection and the data-source key are checked for null; the Prospect connection
     * is handed to the superclass unchecked.
     */
    public WmImportedUdcDictionary(Connection localConn, Connection prospectConn, WmDataSourcePk dataSourceKey) throws WmDictionaryException {
        super(prospectConn);
        if( localConn == null || dataSourceKey == null )
            throw new IllegalArgumentException();
        _localConnection = localConn;
        _dataSourceKey = dataSourceKey;
    }

    @Override
    public void clearConnection() {
        // The local connection is dropped along with the superclass's connection, so a later
        // lookup needs setConnection first.
        super.clearConnection();
        _localConnection = null;
    }

    @Override
    protected WmField getFieldFromDB(WmEntity entity, String fieldName) throws WmDictionaryException {
        WmField field = null; 
        try {
            WmUDCField udc = null;
            WmApiField apiField = new WmApiField(entity.entityName(),fieldName);
            // The lookup is called with true as its final flag, and a null result sends the search
            // on to the superclass.
            WmModuleVersionUdcField udcField = 
                _udcApi.getModuleVersionUdcField(_localConnection, _dataSourceKey, apiField, _returnNull);
            if( udcField != null ) {
                if( _logger.isDebugEnabled() )
                    _logger.debug("getFieldFromDB: UDC: [" + fieldName + "]![" + udcField.getCalcSource() + "]");
                // The aggregation type is stored by name and converted through
                // AggregationType.makeByName.
                udc = new WmUDCField(udcField.getFieldName(), entity, udcField.getCalcSource(), 
                                     AggregationType.makeByName(udcField.getAggregationType()));
                field = udc;
            }
            
            if( field == null )
                field = super.getFieldFromDB(entity, fieldName);

        } catch(LocalizedException le) {
            // Failures are rethrown as WmDictionaryException with the same message key and
            // arguments, so callers see one exception type.
            throw new WmDictionaryException(le.getKey(), le.getArguments());
        }
        return field;       
    }

    public void setConnection(Connection localConn, Connection prospectConn) {
        super.setConnection(prospectConn);
        _localConnection = localConn;
    }

    @Override
    public void setConnection(Connection dbConnection) {
        // Setting only one connection would leave the pair out of step, so this overload always
        // throws.
        throw new IllegalStateException("Wrong setConnection called");
    }

    
}
