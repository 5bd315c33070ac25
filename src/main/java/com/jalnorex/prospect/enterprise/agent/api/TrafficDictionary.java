/*
 * Field dictionary that first resolves a field name against user-defined calculated fields stored
 * in the local database for the data source's module versions. If none matches, it falls back to
 * the parent dictionary, which works on the remote connection. The local connection and data
 * source key are fixed at construction. Module versions are loaded on the first field lookup and
 * reused after that. Connections must be swapped through the two-argument setConnection, because
 * the one-argument form throws.
 */
package com.jalnorex.prospect.enterprise.agent.api;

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
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionUdcFieldApi;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class TrafficDictionary extends WmProspectDictionary {
    static final private Logger _logger = LogHelper.getLogger(TrafficDictionary.class);
    static final private WmModuleVersionApi _modVersionApi = new WmModuleVersionApi();
    static final private WmModuleVersionUdcFieldApi _udcApi = new WmModuleVersionUdcFieldApi();
    /**
     * Passed to the UDC lookup so that a field missing from one module version yields null instead
     * of an error, which lets the loop move on to the next version.
     */
    static final private boolean _returnNull = true;
    private Connection _localConnection;
    private WmDataSourcePk _dataSourcePk;
    private WmModuleVersion[] _moduleVersions; // null if not initialized.

    public TrafficDictionary(Connection localConnection, Connection remoteConnection, String dataSourceName) throws WmDictionaryException {
        this(localConnection, remoteConnection, new WmDataSourcePk(dataSourceName));
    }

    public TrafficDictionary(Connection localConnection, Connection remoteConnection, WmDataSourcePk dataSourcePk) throws WmDictionaryException {
        super(remoteConnection);
        // Rejects a null local connection or an empty data source name. A null dataSourcePk fails
        // here with NullPointerException, after the parent constructor has already run.
        if (localConnection == null || dataSourcePk.getName() == null || dataSourcePk.getName().length() == 0) throw new IllegalArgumentException();
        _localConnection = localConnection;
        _dataSourcePk = dataSourcePk; // we need to get WmModuleVersion for this DS
    }

    /**
     * Clear all internal references to existing connection & handle.
     *
     * @see WmProspectDictionary#clearConnection()
     */
    public void clearConnection() {
        super.clearConnection();
        _localConnection = null; // release reference
    }

    //
    // overrides from WmProspectDictionary

    protected WmField getFieldFromDB(WmEntity entity, String fieldName) throws WmDictionaryException {
        Object result = null;
        try {
            updateModuleVersionList();
            WmApiField field = new WmApiField(entity.entityName(), fieldName);
            // Stops at the first module version that defines the field, so earlier entries in the
            // array win over later ones.
            for (int i = 0; result == null && i < _moduleVersions.length; ++i) {
                WmModuleVersionUdcField udc = _udcApi.getModuleVersionUdcField(_localConnection, _moduleVersions[i], field, _returnNull);
                if (udc != null) { // can be null (if not found and called with _returnNull=true)
                    if (_logger.isDebugEnabled()) _logger.debug("getFieldFromDB: field: [" + fieldName + "]![" + udc.getCalcSource() + "]");
                    result = new WmUDCField(udc.getFieldName(), entity, udc.getCalcSource(), AggregationType.makeByName(udc.getAggregationType()));
                }
            }
        } catch (LocalizedException le) {
            // Rewraps lookup failures as dictionary exceptions, keeping the cause, message key and
            // arguments.
            throw new WmDictionaryException(le.getCause(), le.getKey(), le.getArguments());
        }
        // No UDC matched in any module version, so the parent's database lookup decides.
        if (result == null) result = super.getFieldFromDB(entity, fieldName);
        return (WmField) result;
    }

    //
    // overrides from WmProspectDictionary
    //

    public void setConnection(Connection localConnection, Connection remoteConnection) {
        super.setConnection(remoteConnection);
        _localConnection = localConnection;
    }

    public void setConnection(Connection handle) {
        // Always throws, so callers must supply both connections through the two-argument
        // overload.
        throw new IllegalStateException("Wrong setConnection called");
    }

    //
    // private helpers
    //
    private void updateModuleVersionList() throws LocalizedException {
        // Reloads when the list was never loaded or the last load gave an empty array, so an empty
        // result is queried again on every field lookup.
        if (_moduleVersions == null || _moduleVersions.length == 0) {
            _moduleVersions = _modVersionApi.getModuleVersionsFromDataSource(_localConnection, _dataSourcePk);
        }
    }
}
