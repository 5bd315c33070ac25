package com.jalnorex.prospect.enterprise.common.dao;

import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Calls the stored procedure rg_trending.send_report_complete_event with a request ID. A
 * SQLException is logged as a warning and rethrown inside a DAOSQLException that carries a label
 * and the request ID. The statement is closed in finally on every path.
 */
public class CallReportResultDataChangeEvent {
    
    private static String SQL = "{ call rg_trending.send_report_complete_event(?) }";
    private final static Logger _logger = LogHelper.getLogger(CallReportResultDataChangeEvent.class);
    
    /**
     * Perform the data access
     */
    public void execute(Connection conn, int requestId) throws DAOSQLException {
        CallableStatement stmt = null;
        ResultSet rs = null;
        
        try {
            stmt = conn.prepareCall(SQL);
            stmt.setInt(1, requestId);
            stmt.execute();
        } catch(SQLException e) {
            _logger.warn("Error sending report result event");
            // The request ID is boxed so it can travel with the exception for the caller.
            throw new DAOSQLException(e, "forecasting.send_report_complete_event", new Integer(requestId));
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
    }
    
}
