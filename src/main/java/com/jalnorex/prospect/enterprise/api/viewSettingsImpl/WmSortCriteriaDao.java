/*
 * Stores and reads the sort settings of a view setting, where one table,
 * pe_view_setting_field_sort, holds two kinds of rows told apart by a SORT_TYPE column: "MULTI"
 * for the multi-column field sort and "CLICK" for the sort chosen by clicking a column. Public
 * create and get methods fix the sort type and delegate to shared private methods, so the same
 * insert function and the same query serve both kinds. The multi-column kind is read as a list,
 * the click kind as at most one criterion. Deletion removes both kinds together, and every method
 * uses the caller's Connection, closing only its own statement or result set.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmSortCriteria;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsPk;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WmSortCriteriaDao {

    private static final Logger _logger = LogHelper.getLogger(WmSortCriteriaDao.class);

    /**
     * Placeholder 1 is the returned key; 2 to 6 take view setting id, field name, direction,
     * ordinal and sort type, in the order createSortCriteria binds them.
     */
    private static final String ADD_SORT_CRITERIA_PROC_CALL = ""
    +"{ ? = call pe_view_settings.add_view_setting_field_sort(?, ?, ?, ?, ?) } ";

    /**
     * Written into SORT_TYPE on insert and used as a filter on read, so both must use this same
     * value to see each other's rows.
     */
    private static final String SORT_TYPE_FIELD_MULTI_COLUMN = "MULTI";

    private static final String SORT_TYPE_CLICK_COLUMN = "CLICK";

    /**
     * Has no SORT_TYPE filter, so it clears multi-column and click rows of the view setting
     * together.
     */
    private static final String DELETE_SORT_CRITERIA_SQL = ""
    +"DELETE FROM pe_view_setting_field_sort\n"
    +"WHERE view_setting_id = ?";

    /**
     * Column order FIELD_NAME, SORT, ORDINAL matches the positional reads in buildSortCriterias;
     * there is no ORDER BY, so rows arrive in database order rather than by ordinal.
     */
    private static final String SELECT_SORT_CRITERIA_SQL = ""
    +"SELECT  FIELD_NAME, SORT, ORDINAL \n"
    +"FROM PE_VIEW_SETTING_FIELD_SORT \n"
    +"WHERE VIEW_SETTING_ID = ?\n"
    +"AND SORT_TYPE = ?";




    /**
     *
     *
     * @param conn
     * @param sortCriteria
     * @return int   The generated primary key of the newly created object.
     * @throws LocalizedException
     */
    public int createFieldMultiColumnSortCriteria(Connection conn, WmSortCriteria sortCriteria) throws LocalizedException
    {
        return createSortCriteria(conn, sortCriteria, SORT_TYPE_FIELD_MULTI_COLUMN);
    }

    /**
     *
     *
     * @param conn
     * @param sortCriteria
     * @return int   The generated primary key of the newly created object.
     * @throws LocalizedException
     */
    public int createClickColumnSortCriteria(Connection conn, WmSortCriteria sortCriteria) throws LocalizedException
    {
        // A null criterion means no click sort is set, so nothing is inserted and 0 is returned
        // without touching the database.
        if ( sortCriteria == null ) {
            return 0;
        }
        return createSortCriteria(conn, sortCriteria, SORT_TYPE_CLICK_COLUMN);
    }

    private int createSortCriteria(Connection conn, WmSortCriteria sortCriteria, String sortType) throws LocalizedException
    {
        // Remains 0 if the call fails and the handler returns without throwing.
        int rtnVal = 0;
        CallableStatement stmt = null;
        try {
            long startTime = System.currentTimeMillis();
            // Shared by both public create methods; only the sortType argument differs between
            // them.
            stmt = conn.prepareCall(ADD_SORT_CRITERIA_PROC_CALL);
            int nIdx = 1;
            stmt.registerOutParameter(
                nIdx++, java.sql.Types.INTEGER);
            stmt.setInt(
                nIdx++,
                sortCriteria.getViewSettingsPk().getId());
            stmt.setString(nIdx++,
                                    sortCriteria.getFieldName());
            stmt.setString(nIdx++,
                                    sortCriteria.getDirection());
            stmt.setInt(
                nIdx++,
                sortCriteria.getOrdinal());
            stmt.setString(nIdx++,
                                    sortType);
            stmt.execute();
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(ADD_SORT_CRITERIA_PROC_CALL + "dbCall (ms): " + (int)(elapsedTime));

            //get primary key via output parameters
            rtnVal = stmt.getInt(1);

        } catch (SQLException e) {
           // Only the output key is named here, not the five bound input values.
           _logger.error(ADD_SORT_CRITERIA_PROC_CALL
           + " bind vars =  1: primaryKey" + "\n"
            );

            handleSQLException(ADD_SORT_CRITERIA_PROC_CALL, e, sortCriteria);
        } finally {
            // Runs on both paths so the statement is released even when the handler throws.
            WmSqlUtil.closeStatement(stmt);
        }

        return rtnVal;
    }

    /**
     * Returns the raw list of MULTI criteria, empty when none are stored; callers needing ordinal
     * order must sort on getOrdinal.
     */
    public List getFieldMultiColumnSortCriteria(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException
    {
        return getSortCriteria(
            conn, viewSettingsPk, SORT_TYPE_FIELD_MULTI_COLUMN);
    }
    /**
     * Returns null when no CLICK row exists; if several exist, the first row the query returns is
     * taken and the rest are ignored.
     */
    public WmSortCriteria getClickColumnSortCriteria(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException
    {
        List sortCriteria = getSortCriteria(
            conn, viewSettingsPk, SORT_TYPE_CLICK_COLUMN);

        if (sortCriteria.isEmpty()) {
            return null;
        }

        return (WmSortCriteria)sortCriteria.iterator().next();
    }


    /**
     * Binds the view setting id to placeholder 1 and the sort type to placeholder 2, so one query
     * serves both kinds.
     */
    private List getSortCriteria(Connection conn, WmViewSettingsPk viewSettingsPk, String sortType) throws LocalizedSQLException
    {

        List viewSettings = new ArrayList();
        PreparedStatement   stmt = null;
        ResultSet             rs = null;
        try {
            long startTime = System.currentTimeMillis();
            stmt = conn.prepareStatement(SELECT_SORT_CRITERIA_SQL);

            stmt.setInt(1,
                        viewSettingsPk.getId());
            stmt.setString(2,
                                    sortType);
            rs = stmt.executeQuery();
            viewSettings = buildSortCriterias(viewSettingsPk, rs);
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(SELECT_SORT_CRITERIA_SQL + ", dbRead (ms): " + (int)(elapsedTime));
        } catch (SQLException e) {
            _logger.error(SELECT_SORT_CRITERIA_SQL + " bind vars = 1:viewSettingsPk = " + viewSettingsPk + "\n");

            WmApiUtil.handleUnexpectedSQLException(SELECT_SORT_CRITERIA_SQL, e, _logger);
        } finally {
            // The rows have already been copied into the list by buildSortCriterias before these
            // are closed.
            WmSqlUtil.closeObjects(stmt, rs);
        }

        return viewSettings;
    }
    /**
     * True when any rows of either sort type were removed, e.g. 2 MULTI plus 1 CLICK row gives
     * true; false when none existed or after an error the handler absorbed.
     */
    public boolean deleteSortCriterias(Connection conn, WmViewSettingsPk viewSettingsPk) throws LocalizedException
    {

        PreparedStatement   stmt = null;
        try {
            long startTime = System.currentTimeMillis();
            stmt = conn.prepareCall(DELETE_SORT_CRITERIA_SQL);

            stmt.setInt(1, viewSettingsPk.getId());
            int rows = stmt.executeUpdate();
            long elapsedTime = System.currentTimeMillis() - startTime;
            _logger.debug(DELETE_SORT_CRITERIA_SQL + "dbCall (ms): " + (int)(elapsedTime));
            return rows > 0;
        } catch (SQLException e) {
            _logger.error(DELETE_SORT_CRITERIA_SQL + " bind vars =  1: " + viewSettingsPk.getId() + "\n");

            WmApiUtil.handleUnexpectedSQLException(DELETE_SORT_CRITERIA_SQL, e, _logger);
            return false;
                } finally {
            WmSqlUtil.closeStatement(stmt);
        }

    }


    /**
     * Builds one WmSortCriteria per row, all sharing the passed viewSettingsPk; nIdx is reset to 1
     * so each row reads columns 1 to 3.
     */
    private List buildSortCriterias(WmViewSettingsPk viewSettingsPk, ResultSet rs)
        throws SQLException
    {
        int nIdx = 1;
        List sortCriterias = new ArrayList();
        while (rs.next() ) {
            WmSortCriteria sortCriteria = new WmSortCriteria();
            nIdx = 1;
            sortCriteria.setViewSettingsPk(viewSettingsPk);

            sortCriteria.setFieldName                   ( rs.getString(nIdx++));
            // Direction is trimmed, so a value stored with trailing spaces such as "X  " comes
            // back as "X".
            sortCriteria.setDirection                   ( rs.getString(nIdx++).trim());
            sortCriteria.setOrdinal                   ( rs.getInt(nIdx++));

            sortCriterias.add(sortCriteria);
        }

        return sortCriterias;
    }

    /**
     * Passes the statement text as the label and this class's logger to the shared handler.
     */
    private void handleSQLException(String methodName, SQLException e, WmSortCriteria sortCriteria)
        throws LocalizedException
    {
        WmApiUtil.handleUnexpectedSQLException(methodName, e, _logger);
    }

}
