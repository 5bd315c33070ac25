/*
 * Static JDBC helpers for the API layer. They close statements and connections through WmSqlUtil,
 * record an entity activity with two stored-procedure calls, build a "folder/report" path from two
 * table lookups, and turn SQL or number-format errors into localized exceptions after logging
 * them. No method keeps any state. Each works on the caller's Connection and Logger and closes
 * only the statements and result sets it opens, never the connection. getReportName calls
 * fetchFolderName on the same connection to get the folder part of its result.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

import java.rmi.RemoteException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class WmApiUtil {

    public static void closeConnection(Connection conn, Logger logger) {
        WmSqlUtil.closeConnection(conn);
    }

    public static void closeStatementAndResultSet(Statement stmt, ResultSet rs, Logger logger) {
        WmSqlUtil.closeObjects(stmt, rs);
    }

    /**
     * Creates a new activity group and then adds one entity activity to it. The order is fixed
     * because the second call needs the group id returned by the first. A SQLException from either
     * call is logged with its stack trace and rethrown as a RemoteException carrying the message.
     */
    public static void createImmediateEntityActivity(Connection conn,
                                              String agentName,
                                              String activityDescription,
                                              String dataSourceName,
                                              String entityName,
                                               Logger _logger) throws RemoteException {

        String _PROC = "createImmediateEntityActivity: ";
        if (_logger.isDebugEnabled()) _logger.debug(_PROC + "starting");

        long start = System.currentTimeMillis();

        CallableStatement s = null;

        try {
          // create a new activity group
          String sql = "{ ? = call pe_agent.createActivityGroup(?) }";
          s = conn.prepareCall(sql);
          // Parameter 1 holds the function's return value, so it must be registered as an OUT
          // parameter before execute.
          s.registerOutParameter(1, java.sql.Types.INTEGER);
          s.setString(2, "Y");
          s.execute();
          int activityGroupId = s.getInt(1);
          // getInt returns 0 for SQL NULL, so wasNull is what tells a missing id apart from a real
          // one. The RemoteException thrown here is not caught by the SQLException handler below,
          // but the finally block still closes the statement.
          if (s.wasNull()) {
            String msg = _PROC + "Unable to get activity group id";
            if (_logger.isDebugEnabled()) _logger.debug(msg);
            throw new RemoteException(msg);
          }
          // The first statement is closed here because s is reused for the second call. The
          // finally block only closes whichever statement s refers to last.
          s.close();

          sql = "{ call pe_agent.addEntityActivity(?, ?, ?, ?, ?) }";

          s = conn.prepareCall(sql);
          s.setInt(1, activityGroupId);
          s.setString(2, agentName);
          s.setString(3, activityDescription);
          s.setString(4, dataSourceName);
          s.setString(5, entityName);
          s.execute();
       }
       catch (SQLException e) {
            String msg = _PROC + "SQL Exception: " + e.getMessage();
            _logger.error(msg, e);
            throw new RemoteException(msg);
        }
       finally {
          WmSqlUtil.closeStatement(s);
        }


        // Timing is logged only on success, since every failure path leaves the method by throwing
        // before this point.
        if (_logger.isDebugEnabled()) {
            long delta = System.currentTimeMillis() - start;
            _logger.debug(_PROC + "done  time: " + delta + "ms");
        }

    }

    /**
     * Reads the report's name and folder id by pk.getId(), then resolves the folder name and
     * returns "folderName/reportName". For example, folder "Sales" and report "Q1" give
     * "Sales/Q1". A missing report row throws a LocalizedException that includes the id. A missing
     * folder throws the LocalizedException from fetchFolderName, which passes through the catch
     * because that catch only handles SQLException.
     */
    public static String getReportName(Connection conn, WmDocumentForeignKey pk, Logger logger) throws LocalizedException {


        String PROC="getReportName: ";
        PreparedStatement s = null;
        ResultSet rs = null;

        String sql = null;

        String result = null;
        String folderName = null;
        int folderId = 0;

        try {
            long start = System.currentTimeMillis();
            sql = "SELECT name, folderid FROM pm_report WHERE id = ? ";
            s = conn.prepareStatement(sql);
            s.setInt(1, pk.getId());

            rs = s.executeQuery();

            if (!rs.next()) {
                logger.error(PROC + sql + "\n" +
                             " Invalid value for report id: " + pk.getId());
                throw new LocalizedException("report.definition.spec.bad_report_id", new Integer(pk.getId()));
            }
            // A NULL name column ends up as the text "null" in the returned path, because of how
            // Java string concatenation handles null.
            result = rs.getString(1);
            folderId = rs.getInt(2);
            folderName = fetchFolderName(conn, folderId, logger);

            if (logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);
                logger.debug(PROC + "dbCall (ms): " + delta);
            }

        } catch (SQLException e) {
            // The log shows the SQL text and the bound report id, so the failing lookup can be
            // reproduced before the error is wrapped.
            logger.error(PROC + sql + "\n" +
                         "bind = 1: " + pk.getId() + "\n");
            throw new LocalizedSQLException(e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        return folderName + "/" + result;
    }


    /**
     * Looks up one folder name by id. No row means a LocalizedException with no arguments and no
     * log entry. A SQLException is logged with the bound id and message, then wrapped in a
     * LocalizedSQLException.
     */
    public static String fetchFolderName(Connection conn, int folderId, Logger logger)  throws LocalizedException {

        String PROC = "fetchFolderName: ";
        PreparedStatement s = null;
        ResultSet rs = null;
        String sql = null;
        String result = null;


        try {
            long start = System.currentTimeMillis();
            sql = "SELECT name FROM pm_folder WHERE id = ?";
            s = conn.prepareStatement(sql);
            s.setInt(1, folderId);
            rs = s.executeQuery();
            if (!rs.next()) {
                throw new LocalizedException("folder.cache.folder_not_found_for_read");
            }

            result = rs.getString(1);

            if (logger.isDebugEnabled()) {
                long end = System.currentTimeMillis();
                int delta = (int)(end - start);
                logger.debug(PROC + "dbCall (ms): " + delta);
            }

        } catch (SQLException e) {
            logger.error(PROC + sql + "\n" +
                         "bind = 1: " + folderId + "\n" +
                         "SQL Exception: " + e.getMessage());
            throw new LocalizedSQLException(e);
        } finally {
            WmSqlUtil.closeObjects(s, rs);
        }
        return result;
    }


   /**
    * Always throws, even though it is declared void. The compiler does not know this, so callers
    * still need their own return or throw after the call.
    */
   public static void handleUnexpectedSQLException(String proc, SQLException e, Logger logger) throws LocalizedSQLException  {
        logger.error(proc + "SQL Exception: " + e.getMessage(), e);
        throw new LocalizedSQLException(e);
    }

    /**
     * Maps the three Oracle "value too large" error codes to one generic localized message and
     * wraps every other code unchanged. A null exception returns without throwing; any non-null
     * exception always ends in a throw.
     */
    public static void handleSQLException(String proc, SQLException ex, Logger logger) throws LocalizedException {
        if (ex == null) {
            return;
        }
        logger.error(proc + "SQL Exception: " + ex.getMessage(), ex);
        switch (ex.getErrorCode()) {

            case 1401: { // ORA-01401 value too large for column
                throw new LocalizedException("folder.value_too_large");
            }
            case 6502: { // ORA-06502 value too large for variable
                throw new LocalizedException("folder.value_too_large");
            }
            case 12899: { // ORA-12899 value too large for column
                throw new LocalizedException("folder.value_too_large");
            }
            default: {
                throw new LocalizedSQLException(ex);
            }
        }
    }

    /**
     * Same mapping as the method above, except that ORA-12899 tries to report the column's limit
     * together with the caller's type label.
     */
    public static void handleSQLException(String proc, SQLException ex, Logger logger, String type) throws LocalizedException {
        if (ex == null) {
            return;
        }
        logger.error(proc + "SQL Exception: " + ex.getMessage(), ex);
        switch (ex.getErrorCode()) {

            case 1401: { // ORA-01401 value too large for column
                throw new LocalizedException("folder.value_too_large");
            }
            case 6502: { // ORA-06502 value too large for variable
                throw new LocalizedException("folder.value_too_large");
            }
            case 12899: { // ORA-12899 value too large for column
                String text = ex.getMessage();
                // For a message containing "(actual: 120, maximum: 100)", maxIndex points at
                // "maximum: ". Skipping its 9 characters and stopping at the next ")" yields
                // "100". If the marker is absent, the generic message is thrown instead.
                int maxIndex = text.indexOf("maximum: ");
                if (maxIndex != -1) {
                    int bracketIndex = text.indexOf(")", maxIndex);
                    String max = text.substring(maxIndex + 9, bracketIndex);
                    throw new LocalizedException("folder.specific_value_too_large", type, max);
                
                } else {
                    throw new LocalizedException("folder.value_too_large");
                }   
            }
            default: {
                throw new LocalizedSQLException(ex);
            }
        }
    }

   /**
    * Always throws a fixed localized key. The original exception message appears only in the log,
    * not in the thrown exception.
    */
   public static void handleNumberFormatException(String proc, NumberFormatException e, Logger logger) throws LocalizedException  {
        logger.error(proc + "NumberFormat Exception: " + e.getMessage(), e);
        throw new LocalizedException("general.numberformat.exception");
    }



}
