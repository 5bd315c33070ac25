/*
 * Fills xr_scenario_tmp with one row per instance in a given entity table whose datasource is not
 * marked deleted. Each row gets the entity ID, a null parent instance and localkey '0'. The
 * constructor stores the entity ID and table name for the DAOInterface query methods, which
 * delegate to the static execute. The variant without a cancelable passes
 * WmNullCancelable.singleton().
 */
package com.jalnorex.prospect.enterprise.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class EnterprisePrepareXrScenarioTmpDAO
                                implements DAOInterface {
    
    private final static Logger _logger = LogHelper.getLogger(EnterprisePrepareXrScenarioTmpDAO.class);
    
    protected int _entityId;
    protected String _entityTable;
    
    public EnterprisePrepareXrScenarioTmpDAO(int entityId, String entityTable) {
        this._entityId = entityId;
        this._entityTable = entityTable;
    }
    
    /*
     * DAOInterface: query
     */
    @Override
    public void query(Connection connection)
                    throws DAOSQLException {
        execute(connection, _entityId, _entityTable);
    }
    
    @Override
    public void query(Connection connection,
                      WmCancelable cancelable)
                    throws DAOSQLException {
        execute(connection, _entityId, _entityTable, cancelable);
    }
    
    public static void execute(Connection connection, int entityId, String entityTable)
                    throws DAOSQLException {
        execute(connection, entityId, entityTable, WmNullCancelable.singleton());
    }
    
    public static void execute(Connection connection, int entityId, String entityTable,
                               WmCancelable cancelable)
                    throws DAOSQLException {
        
        // Both values are spliced into the SQL text rather than bound as parameters. The table
        // named by entityTable must therefore exist with instance_id and datasource_id columns.
        // For example, entityId 7 with table T yields SELECT 7, e.instance_id, NULL, '0' FROM T e
        // joined to pe_datasource on datasource_id.
        String sql = "INSERT INTO xr_scenario_tmp (entity_id, instance_id, parentinstance_id, localkey) \n" +
                     "     SELECT "+entityId+", e.instance_id, NULL, '0' \n" +
                     "       FROM "+entityTable+" e, pe_datasource d \n" +
                     "      WHERE  e.datasource_id = d.datasource_id \n" +
                     "        AND  d.deleted = 'N' ";
        PreparedStatement pstmt = null;
        try {
            pstmt = connection.prepareStatement(sql);
            // The statement is handed to the cancelable before it runs, and clearStatement in
            // finally undoes this whether the update succeeds or fails.
            cancelable.setStatement(pstmt, pstmt);
            _logger.info("-- prepare xr_scenario_tmp: \n" + sql + ";");
            pstmt.executeUpdate();
        } catch(SQLException e) {
            _logger.error("Unable to update rg_frequency_tmp: " + e.getMessage());
            // The SQLException is rethrown as a DAOSQLException with a label, so callers see the
            // failure.
            throw new DAOSQLException(e, "dao.prepare_xr_scenario_tmp");
        } finally {
            cancelable.clearStatement(pstmt);
            // Closed after clearStatement, so the cancelable stops referring to the statement
            // before it is closed.
            WmSqlUtil.close(pstmt);
        }
    }
}
