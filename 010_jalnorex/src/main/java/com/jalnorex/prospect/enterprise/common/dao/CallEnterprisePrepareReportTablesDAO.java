package com.jalnorex.prospect.enterprise.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Runs the database procedure enterprise.prepareReportTables with no arguments.
 */
public class CallEnterprisePrepareReportTablesDAO
                                implements DAOInterface, Serializable {
    
    private final static Logger _logger = LogHelper.getLogger(CallEnterprisePrepareReportTablesDAO.class);
    
    /*
     * DAOInterface: query
     */
    @Override
    public void query(Connection connection) {
        execute(connection);
    }
    
    @Override
    public void query(Connection connection,
                      WmCancelable cancelable) {
        // The cancelable is not used by execute, so the call cannot be cancelled through it.
        execute(connection, cancelable);
    }
    
    
    public static void execute(Connection connection) {
        execute(connection, WmNullCancelable.singleton());
    }
    
    public static void execute(Connection connection,
                               WmCancelable cancelable) {
        CallableStatement cstmt = null;
        try {
            _logger.info("-- Prepare report tables:\n" +
                        "exec enterprise.prepareReportTables();");
            cstmt = connection.prepareCall("{ call enterprise.prepareReportTables() }");
            // A SQLException from the call is swallowed and not logged; callers get no sign that
            // it failed.
            cstmt.execute();
        } catch(SQLException ex) {
            // failures are silently ignored
        } finally {
            WmSqlUtil.closeStatement(cstmt);
        }
    }
}
