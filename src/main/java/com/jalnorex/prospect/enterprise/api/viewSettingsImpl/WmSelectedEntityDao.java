/*
 * Stores and reads the entity names attached to a view setting, keyed by the view setting's
 * integer id. Creation calls the pe_view_settings.add_view_setting_entity database function, which
 * hands back the new row's key through an output parameter, while reads and deletes run plain SQL
 * on pe_view_setting_entity. Each method works on the caller's Connection and closes only the
 * statement or result set it opened, so commit and connection lifetime stay with the caller. SQL
 * failures are logged and passed to WmApiUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmJBossConnectionUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSelectedEntity;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OracleCallableStatement;

import org.apache.log4j.Logger;

public class WmSelectedEntityDao {

    private static final Logger _logger = LogHelper.getLogger(WmSelectedEntityDao.class);

    /**
     * Placeholder 1 receives the function's return value (the new key), 2 takes the view setting
     * id and 3 the entity name, bound in that order by createSelectedEntity.
     */
    private static final String ADD_SELECTED_ENTITY_PROC_CALL = ""
    +"{ ? = call pe_view_settings.add_view_setting_entity(?, ?) } ";


    /**
     * Removes every entity row of one view setting in a single statement; no per-entity delete
     * exists here.
     */
    private static final String DELETE_SELECTED_ENTITY_SQL = ""
    +"DELETE FROM pe_view_setting_entity\n"
    +"WHERE view_setting_id = ?";

    /**
     * Returns a single column, read by position 1 in buildSelectedEntities.
     */
    private static final String SELECT_SELECTED_ENTITY_SQL = ""
    +"SELECT  ENTITY_NAME\n"
    +"FROM PE_VIEW_SETTING_ENTITY \n"
    +"WHERE VIEW_SETTING_ID = ?";


    /**
     *
     *
     * @param conn
     * @param selectedEntity
     * @return int   The generated primary key of the newly created object.
     * @throws LocalizedException
     */
    public int createSelectedEntity(Connection conn, WmSelectedEntity selectedEntity) throws LocalizedException
    {
        // Stays 0 unless the call completes, so 0 is returned if the exception handler returns
        // without throwing.
        int rtnVal = 0;
        OracleCallableStatement stmt = null;
        try {
            long startTime = System.currentTimeMillis();
            // The cast to OracleCallableStatement needs the driver's own connection, since
            // setFormOfUse below is an Oracle call not offered by the standard CallableStatement.
            stmt = (OracleCallableStatement) WmJBossConnectionUtil.getNativeConnection(conn).prepareCall(ADD_SELECTED_ENTITY_PROC_CALL);

            // nIdx walks the placeholders left to right: 1 is the out key, 2 the view setting id,
            // 3 the name.
            int nIdx = 1;
            stmt.registerOutParameter(
                nIdx++, java.sql.Types.INTEGER);
            stmt.setInt
            (
                nIdx++,
                selectedEntity.getViewSettingsPk().getId());

            // entity name is bound as a national character string
            stmt.setFormOfUse(nIdx, OracleCallableStatement.FORM_NCHAR);
            // setFormOfUse above used nIdx without incrementing it, so it and this setString both
            // target placeholder 3; the form must be set before the value is bound.
            stmt.setString(nIdx++,
                                    selectedEntity.getName());

            stmt.execute();
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(ADD_SELECTED_ENTITY_PROC_CALL + "dbCall (ms): " + (int)(elapsedTime));

            //get primary key via output parameters
            rtnVal = stmt.getInt(1);

        } catch (SQLException e) {
           // Only the output parameter is named in this log line, not the bound id or name.
           _logger.error(ADD_SELECTED_ENTITY_PROC_CALL
           + " bind vars =  1: primaryKey" + "\n"
            );

            handleSQLException(ADD_SELECTED_ENTITY_PROC_CALL, e, selectedEntity);
        } finally {
            // Runs on success and on failure, so the statement is released even when the handler
            // throws.
            WmSqlUtil.closeStatement(stmt);
        }

        return rtnVal;
    }



    /**
     * Builds a raw List of WmSelectedEntity for one view setting; it is empty when no rows match,
     * and the initial empty list is what comes back if the handler returns after an SQL error.
     */
    public List getSelectedEntities(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException
    {

        List viewSettings = new ArrayList();
        PreparedStatement   stmt = null;
        ResultSet             rs = null;
        try {
            long startTime = System.currentTimeMillis();
            stmt = conn.prepareStatement(SELECT_SELECTED_ENTITY_SQL);

            stmt.setInt(1,
                        viewSettingsPk.getId());
            rs = stmt.executeQuery();
            viewSettings = buildSelectedEntities(viewSettingsPk, rs);
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(SELECT_SELECTED_ENTITY_SQL + ", dbRead (ms): " + (int)(elapsedTime));
        } catch (SQLException e) {
            _logger.error(SELECT_SELECTED_ENTITY_SQL + " bind vars = 1:viewSettingsPk = " + viewSettingsPk + "\n");

            WmApiUtil.handleUnexpectedSQLException(SELECT_SELECTED_ENTITY_SQL, e, _logger);
        } finally {
            // Both objects are closed after buildSelectedEntities has already copied every row
            // into the list.
            WmSqlUtil.closeObjects(stmt, rs);
        }

        return viewSettings;
    }
    /**
     * Returns true when at least one row was removed, e.g. 3 deleted rows gives true, and false
     * when the view setting had no entities or the handler returns after an error.
     */
    public boolean deleteSelectedEntities(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException
    {

        PreparedStatement   stmt = null;
        try {
            long startTime = System.currentTimeMillis();
            stmt = conn.prepareCall(DELETE_SELECTED_ENTITY_SQL);

            stmt.setInt(1, viewSettingsPk.getId());
            int rows = stmt.executeUpdate();
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(DELETE_SELECTED_ENTITY_SQL + "dbCall (ms): " + (int)(elapsedTime));
            return rows > 0;
        } catch (SQLException e) {
            _logger.error(DELETE_SELECTED_ENTITY_SQL + " bind vars =  1: " + viewSettingsPk.getId() + "\n");

            WmApiUtil.handleUnexpectedSQLException(DELETE_SELECTED_ENTITY_SQL, e, _logger);
            return false;
                } finally {
            WmSqlUtil.closeStatement(stmt);
        }

    }


    /**
     * Each row becomes a new WmSelectedEntity that shares the same viewSettingsPk instance passed
     * in; nIdx is reset per row so column 1 is read every time.
     */
    private List buildSelectedEntities(WmViewSettingsPk viewSettingsPk, ResultSet rs)
        throws SQLException
    {
        int nIdx = 1;
        List selectedEntities = new ArrayList();
        while (rs.next() ) {
            WmSelectedEntity selectedEntity = new WmSelectedEntity();
            nIdx = 1;
            selectedEntity.setViewSettingsPk(viewSettingsPk);

            selectedEntity.setName                   ( rs.getString(nIdx++));

            selectedEntities.add(selectedEntity);
        }

        return selectedEntities;
    }

    /**
     * Passes the statement text as the label to the shared handler, together with this class's
     * logger.
     */
    private void handleSQLException(String methodName, SQLException e, WmSelectedEntity selectedEntity)
        throws LocalizedException
    {
        WmApiUtil.handleUnexpectedSQLException(methodName, e, _logger);
    }

}
