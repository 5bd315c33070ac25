/*
 * Reads, bulk-loads, writes and deletes a per-report rehoming flag, using stored procedures in the
 * pe_report package and one join query. The flag travels to and from the database as a string, and
 * each reader turns it into a boolean by its own rule. Every method uses a connection supplied by
 * the caller, leaves that connection open and closes its own statement in a finally block. The
 * get, update and delete methods log a SQLException and return normally; getAllRehoming passes it
 * to WmApiUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRehoming;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class WmRehomingApi {
    private final Logger _logger = LogHelper.getLogger(getClass());

    /**
     * Returns a new WmRehoming for the report id. If the call fails, the object is returned as
     * constructed, without the flag set here.
     */
    public WmRehoming getRehoming(Connection conn, WmReportDefPk pk)
            throws LocalizedException {
        String PROC = "getRehoming : ";
        String GET_REHOME_PROC = "{ ? = call pe_report.getRehoming(?) }";
        WmRehoming rehome = new WmRehoming();
        CallableStatement procCall = null;
        try {
            long start = System.currentTimeMillis();
            procCall = conn.prepareCall(GET_REHOME_PROC);
            // Index 1 is the function's return value, so the report id binds at index 2.
            procCall.setInt(2, pk.getId());
            procCall.registerOutParameter(1, Types.VARCHAR);
            procCall.execute();
            String rehomeFlag = procCall.getString(1);
            //by default, we use rehoming so set it to true if flag is NULL
            if (rehomeFlag == null) {
                rehome.setUseRehoming(true);
            } else if (rehomeFlag.equalsIgnoreCase("false")) {
                rehome.setUseRehoming(false);
            } else {
                rehome.setUseRehoming(true);
            }
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                // Elapsed time is measured only when debug logging is on, and the millisecond
                // difference is narrowed to an int.
                int delta = (int) (end - start);
                _logger.debug(PROC + "dbCall (ms): " + delta);
            }
        } catch (SQLException e) {
            // The statement text is added only when prepareCall succeeded; otherwise procCall is
            // still null.
            String message = PROC + e.getMessage() + "\n" + GET_REHOME_PROC + "\n"
                    + (procCall == null ? "" : procCall.toString());
            _logger.error(message);
            return rehome;
        } finally {
            WmSqlUtil.closeStatement(procCall);
        }
        return rehome;
    }

    /**
     * Sets the rehoming on each WmReportDefValue already in the map, keyed by WmReportDefPk. The
     * inner join returns only reports that have a pe_rehoming row, so reports without one keep
     * their existing rehoming.
     */
    public void getAllRehoming(Connection conn, HashMap map)
            throws LocalizedException {
        String proc = "getAllRehoming: ";
        String sql = "SELECT report.id, rehome.flag \n" +
                "FROM \n" +
                "pm_report report, \n" +
                "(SELECT rep_spec.reportspec_id spec_id, rh.rehomeflag flag \n" +
                "FROM \n" +
                "pe_reportspec rep_spec, \n" +
                "pe_rehoming rh \n" +
                "WHERE \n" +
                "rep_spec.reportspec_id = rh.reportspec_id) rehome \n" +
                "WHERE report.pe_reportspecid = rehome.spec_id";
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            s = conn.prepareStatement(sql);
            rs = s.executeQuery();
            WmReportDefValue v = null;
            while (rs.next()) {
                // The lookup uses a fresh WmReportDefPk built from the id, so a match depends on
                // the key's equality for equal ids. Rows for reports not in the map are skipped.
                v = (WmReportDefValue) map.get(new WmReportDefPk(rs.getInt(1)));
                if (v != null) {
                    WmRehoming rehoming = new WmRehoming();
                    // Boolean.valueOf gives true only for "true" in any case. A null or "yes"
                    // gives false, unlike the null-means-true rule in getRehoming.
                    rehoming.setUseRehoming(Boolean.valueOf(rs.getString(2)));
                    v.setRehoming(rehoming);
                }
            }
        } catch (SQLException e) {
            WmApiUtil.handleUnexpectedSQLException(proc, e, _logger);
            return;
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
    }

    /**
     * Stores the flag as the text "true" or "false". A failure is only logged, so callers can't
     * detect it.
     */
    public void updateRehoming(Connection conn, WmRehoming rehoming, WmReportDefPk pk) {
        PreparedStatementWrapper s = null;
        String PROC = "updateRehoming: ";
        String sql = "{ call pe_report.updateRehoming(?,? ) }";
        PreparedStatementWrapper w = new PreparedStatementWrapper();
        try {
            long start = System.currentTimeMillis();
            String rehomeFlag = "false";
            if (rehoming.getUseRehoming()) {
                rehomeFlag = "true";
            }
            // This procedure has no return value, so the report id binds at index 1.
            w.setPreparedStatement(conn.prepareCall(sql));

            w.setInt(1, pk.getId());
            w.setString(2, rehomeFlag);
            w.execute();
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(PROC + "dbCall (ms): " + delta);
            }
        } catch (SQLException e) {
            String message = PROC + e.getMessage() + "\n" + sql + "\n" + w.toString();
            _logger.error(message);
            return;
        } finally {
            WmSqlUtil.closeStatement(w);
        }
    }

    /**
     * Removes the stored rehoming for the report id. A SQL failure is only logged, as in
     * updateRehoming.
     */
    public void deleteRehoming(Connection conn, WmReportDefPk pk) {
        final String _PROC = "deleteRehoming: ";
        if (_logger.isDebugEnabled()) {
            _logger.debug("executing PROC deleteRehoming: ");
        }
        PreparedStatementWrapper s = null;
        final String DELETE_REHOMEING = "{ call pe_report.deleteRehoming(?) }";
        PreparedStatementWrapper w = new PreparedStatementWrapper();
        try {
            long start = System.currentTimeMillis();
            w.setPreparedStatement(conn.prepareCall(DELETE_REHOMEING));
            w.setInt(1, pk.getId());
            w.execute();
            if (_logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int) (end - start);
                _logger.debug(_PROC + "dbCall (ms): " + delta);
            }
        } catch (SQLException e) {
            String message = _PROC + e.getMessage() + "\n" + DELETE_REHOMEING + "\n" + w.toString();
            _logger.error(message);
            return;
        } finally {
            WmSqlUtil.closeStatement(w);
        }
    }
}
