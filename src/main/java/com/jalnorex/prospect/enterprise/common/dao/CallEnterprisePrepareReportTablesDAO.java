/*
 * Runs the stored procedure enterprise.prepareReportTables through a callable statement. Both
 * DAOInterface query methods delegate to the static execute methods. The variants without a
 * cancelable pass WmNullCancelable.singleton(), so every path ends in the same two-argument
 * execute. No result is returned; success means the call finished without a SQLException.
 */
package com.jalnorex.prospect.enterprise.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class CallEnterprisePrepareReportTablesDAO
                                implements DAOInterface, Serializable {
    
    private final static Logger _logger = LogHelper.getLogger(CallEnterprisePrepareReportTablesDAO.class);
    
    /*
     * DAOInterface: query
     */
    @Override
    public void query(Connection connection) throws DAOSQLException {
        execute(connection);
    }
    
    @Override
    public void query(Connection connection,
                      WmCancelable cancelable) throws DAOSQLException {
        execute(connection, cancelable);
    }
    
    
    public static void execute(Connection connection) throws DAOSQLException {
        execute(connection, WmNullCancelable.singleton());
    }
    
    public static void execute(Connection connection,
                               WmCancelable cancelable) throws DAOSQLException {
        CallableStatement cstmt = null;
        try {
            // The procedure call is logged at info level before the statement is prepared, so it
            // appears in the log even if preparation fails.
            _logger.info("-- Prepare report tables:\n" +
                        "exec enterprise.prepareReportTables();");
            cstmt = connection.prepareCall("{ call enterprise.prepareReportTables() }");
            // A SQLException from the call is logged and rethrown so that callers see that
            // it failed.
            cstmt.execute();
        } catch(SQLException ex) {
            _logger.error("Failed to prepare report tables", ex);
            // Wrapping in DAOSQLException keeps the checked type that DAOInterface callers
            // declare.
            throw new DAOSQLException(ex);
        } finally {
            // Runs on success and on failure, so the statement is closed either way.
            WmSqlUtil.closeStatement(cstmt);
        }
    }
}
