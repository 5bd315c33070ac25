package com.ibm.tivoli.tnpmw.loader.dao;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Small JDBC helpers; closing never throws.
 */
public class SqlUtil {

    public static void close(Statement statement) {
        try {
            if (statement != null) statement.close();
        } catch (Exception e) {
            // already closed or broken: nothing left to release
        }
    }

    public static void close(Statement statement, ResultSet resultSet) {
        try {
            // The result set is closed before its statement.
            if (resultSet != null) resultSet.close();
        } catch (Exception e) {
            // already closed or broken: nothing left to release
        }
        close(statement);
    }

    public static void close(Connection connection) {
        try {
            if (connection != null) connection.close();
        } catch (Exception e) {
            // already closed or broken: nothing left to release
        }
    }

    /** The integer in the first column of the first row the query returns. */
    public static int selectIntValue(Connection conn, String query) throws LoaderException {
        // The caller keeps the connection; only the statement is closed. No row gives
        // SQL_NO_RESULT_RETURNED, SQL NULL reads as 0, and rows after the first are ignored.
        Statement statement = null;
        ResultSet resultSet = null;
        try {
            statement = conn.createStatement();
            resultSet = statement.executeQuery(query);
            if (!resultSet.next()) {
                throw new LoaderException(ExceptionCode.SQL_NO_RESULT_RETURNED, query);
            }
            return resultSet.getInt(1);
        } catch (java.sql.SQLException e) {
            throw new LoaderException(ExceptionCode.SQL_EXCEPTION, e, query);
        } finally {
            close(statement, resultSet);
        }
    }
}
