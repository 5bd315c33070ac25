/*
 * Runs the database stored procedure enterprise.prepareReportTables, which takes no arguments and
 * returns nothing. Both query methods and the one-argument execute lead to the two-argument
 * execute. That method logs the call at debug level, executes it and closes the statement whether
 * or not it succeeded; the caller's connection stays open.
 */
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

public class CallEnterprisePrepareReportTablesDAO implements DAOInterface,Serializable
{
   private static final long serialVersionUID = -6137442261525114325L;
   private static final Logger _logger = LogHelper.getLogger(CallEnterprisePrepareReportTablesDAO.class);
   
   public void query(Connection connection) {
     execute(connection);
   }

   public void query(Connection connection, WmCancelable cancelable) {
     execute(connection, cancelable);
   }


   public static void execute(Connection connection) {
     // Passes the shared no-op cancelable, so every entry point runs through one implementation.
     execute(connection, WmNullCancelable.singleton());
   }

   public static void execute(Connection connection, WmCancelable cancelable) {
     CallableStatement procCall = null;
     // SQL errors are logged and rethrown unchecked, so callers know the tables were not prepared.
     try {
       if (_logger.isDebugEnabled())
         _logger.debug("-- Prepare report tables:\nexec enterprise.prepareReportTables();");
       // JDBC escape syntax lets the driver translate this into the database's own procedure-call
       // form.
       procCall = connection.prepareCall("{ call enterprise.prepareReportTables() }");
       procCall.execute();
     } catch (SQLException ex) {
       _logger.error("Failed to prepare report tables", ex);
       throw new RuntimeException(ex);
     } finally {
       // Runs on success and failure alike; procCall is still null here if prepareCall threw.
       WmSqlUtil.closeStatement(procCall);
     }
   }		
}
