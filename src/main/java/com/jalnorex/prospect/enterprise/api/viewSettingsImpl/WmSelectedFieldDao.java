/*
 * Stores and reads the field names selected for a view setting, keyed by the view setting's
 * integer id. Inserts go through the pe_view_settings.add_view_setting_field database function,
 * whose return value is the new row's key; listing and bulk deletion use plain SQL on
 * pe_view_setting_field. Every method borrows the caller's Connection and closes only its own
 * statement or result set, leaving commit and connection lifetime to the caller. SQL errors are
 * logged and handed to WmApiUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSelectedField;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmSelectedFieldDao {

    private static final Logger _logger = LogHelper.getLogger(WmSelectedFieldDao.class);

    /**
     * The first placeholder is the function result (the new key); the next two are the view
     * setting id and the field name.
     */
    private static final String ADD_SELECTED_FIELD_PROC_CALL = ""
    +"{ ? = call pe_view_settings.add_view_setting_field(?, ?) } ";

    /**
     * Deletes all field rows of one view setting at once.
     */
    private static final String DELETE_SELECTED_FIELD_SQL = ""
    +"DELETE FROM pe_view_setting_field\n"
    +"WHERE view_setting_id = ?";

    /**
     * Selects only FIELD_NAME, which buildSelectedFields reads as column 1.
     */
    private static final String SELECT_SELECTED_FIELD_SQL = ""
    +"SELECT  FIELD_NAME\n"
    +"FROM PE_VIEW_SETTING_FIELD \n"
    +"WHERE VIEW_SETTING_ID = ?";

    /**
     *
     *
     * @param conn
     * @param selectedField
     * @return int   The generated primary key of the newly created object.
     * @throws LocalizedException
     */
    public int createSelectedField(Connection conn, WmSelectedField selectedField) throws LocalizedException
    {
        // Left at 0 when the call fails and the handler returns without throwing.
        int rtnVal = 0;
        CallableStatement stmt = null;
        try {
            long startTime = System.currentTimeMillis();
            // Unlike the entity insert, the name goes through the standard CallableStatement with
            // no national character form set.
            stmt = conn.prepareCall(ADD_SELECTED_FIELD_PROC_CALL);
            // Binding order follows the placeholders: 1 out key, 2 view setting id, 3 field name.
            int nIdx = 1;
            stmt.registerOutParameter(
                nIdx++, java.sql.Types.INTEGER);
            stmt.setInt(
                nIdx++,
                selectedField.getViewSettingsPk().getId());
            stmt.setString(nIdx++,
                                    selectedField.getName());
            stmt.execute();
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(ADD_SELECTED_FIELD_PROC_CALL + "dbCall (ms): " + (int)(elapsedTime));

            //get primary key via output parameters
            rtnVal = stmt.getInt(1);

        } catch (SQLException e) {
           // The logged bind list mentions only the output key, not the id or name that were
           // bound.
           _logger.error(ADD_SELECTED_FIELD_PROC_CALL
           + " bind vars =  1: primaryKey" + "\n"
            );

            handleSQLException(ADD_SELECTED_FIELD_PROC_CALL, e, selectedField);
        } finally {
            // Executes on both paths so the statement is released even when the handler throws.
            WmSqlUtil.closeStatement(stmt);
        }

        return rtnVal;
    }



    /**
     * Produces a raw List of WmSelectedField for the given view setting; an empty list means
     * either no rows or an SQL error the handler did not rethrow.
     */
    public List getSelectedFields(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException
    {

        List viewSettings = new ArrayList();
        PreparedStatement   stmt = null;
        ResultSet             rs = null;
        try {
            long startTime = System.currentTimeMillis();
            stmt = conn.prepareStatement(SELECT_SELECTED_FIELD_SQL);

            stmt.setInt(1,
                        viewSettingsPk.getId());
            rs = stmt.executeQuery();
            viewSettings = buildSelectedFields(viewSettingsPk, rs);
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(SELECT_SELECTED_FIELD_SQL + ", dbRead (ms): " + (int)(elapsedTime));
        } catch (SQLException e) {
            _logger.error(SELECT_SELECTED_FIELD_SQL + " bind vars = 1:viewSettingsPk = " + viewSettingsPk + "\n");

            WmApiUtil.handleUnexpectedSQLException(SELECT_SELECTED_FIELD_SQL, e, _logger);
        } finally {
            // The result set has already been fully copied into the list by the time it is closed
            // here.
            WmSqlUtil.closeObjects(stmt, rs);
        }

        return viewSettings;
    }
    /**
     * True when one or more rows were deleted, e.g. 2 rows gives true; false when none existed or
     * after an error the handler absorbed.
     */
    public boolean deleteSelectedFields(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException
    {

        PreparedStatement   stmt = null;
        try {
            long startTime = System.currentTimeMillis();
            stmt = conn.prepareCall(DELETE_SELECTED_FIELD_SQL);

            stmt.setInt(1, viewSettingsPk.getId());
            int rows = stmt.executeUpdate();
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(DELETE_SELECTED_FIELD_SQL + "dbCall (ms): " + (int)(elapsedTime));
            return rows > 0;
        } catch (SQLException e) {
            _logger.error(DELETE_SELECTED_FIELD_SQL + " bind vars =  1: " + viewSettingsPk.getId() + "\n");

            WmApiUtil.handleUnexpectedSQLException(DELETE_SELECTED_FIELD_SQL, e, _logger);
            return false;
                } finally {
            WmSqlUtil.closeStatement(stmt);
        }

    }


    /**
     * Wraps each row in a new WmSelectedField sharing the caller's viewSettingsPk object; nIdx
     * restarts at 1 for every row.
     */
    private List buildSelectedFields(WmViewSettingsPk viewSettingsPk, ResultSet rs)
        throws SQLException
    {
        int nIdx = 1;
        List selectedFields = new ArrayList();
        while (rs.next() ) {
            WmSelectedField selectedField = new WmSelectedField();
            nIdx = 1;
            selectedField.setViewSettingsPk(viewSettingsPk);

            selectedField.setName                   ( rs.getString(nIdx++));

            selectedFields.add(selectedField);
        }

        return selectedFields;
    }

    /**
     * Forwards the statement text as the label and this class's logger to the shared handler.
     */
    private void handleSQLException(String methodName, SQLException e, WmSelectedField selectedField)
        throws LocalizedException
    {
        WmApiUtil.handleUnexpectedSQLException(methodName, e, _logger);
    }

}
