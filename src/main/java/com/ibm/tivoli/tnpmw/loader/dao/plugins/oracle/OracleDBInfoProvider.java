/*
 * Reads a table's column metadata from Oracle's user_tab_columns view for the connected schema and
 * marks which columns make up its primary key. getColumnInfo first counts the columns to size the
 * result array, then fills it in column_id order, and finally passes the filled array to
 * determinePrimaryCols, which sets flags on matching entries using the constraint views. Failures
 * while reading columns are raised as LoaderException; failures while reading primary keys are
 * only logged, so the column list is still returned.
 */
package com.ibm.tivoli.tnpmw.loader.dao.plugins.oracle;

import com.ibm.tivoli.tnpmw.loader.dao.SqlUtil;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBColumnInfo;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBInfoProvider;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class OracleDBInfoProvider implements DBInfoProvider {

    protected static final LoaderLogger logger = LoaderLogger.getLogger(OracleDBInfoProvider.class);
    // query to return column details for given table name
    protected static final String SELECT_MODEL_QUERY = "select column_id, " + "column_name, data_type, "
            + "data_precision, data_scale from user_tab_columns "
            + "where table_name = ? order by column_id";

    // query to return the number of columns for a given table name
    protected static final String SELECT_MODEL_SIZE_QUERY = "select count(*) from user_tab_columns "
            + "where table_name = '?'";

    // query to return the primary key for a given table
    protected static final String SELECT_PRIMARY_KEY = "select COLUMN_NAME FROM USER_CONS_COLUMNS"
            + " WHERE TABLE_NAME = UPPER(?)" + " AND CONSTRAINT_NAME = ("
            + " SELECT CONSTRAINT_NAME " + " FROM USER_CONSTRAINTS" + " WHERE TABLE_NAME = UPPER(?) "
            + " AND CONSTRAINT_TYPE = 'P' ) ";

    /**
     * The table name is compared as given here, while the primary-key query upper-cases it, so the
     * name must match the stored case; Oracle stores unquoted names in upper case.
     */
    public DBColumnInfo[] getColumnInfo(Connection conn, String tableName) throws LoaderException {

        if (logger.isDebugEnabled())
            logger.debug("getColumnInfo started for " + tableName);

        int tableSize = getNumColumns(conn, tableName);
        // Each slot is filled by one row of the column query, so this relies on the count from
        // getNumColumns matching that query's row count.
        DBColumnInfo[] list = new DBColumnInfo[tableSize];
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = conn.prepareStatement(SELECT_MODEL_QUERY);
            statement.setString(1, tableName);

            resultSet = statement.executeQuery();

            int i = 0;
            while (resultSet.next()) {
                DBColumnInfo colInfo = new DBColumnInfo();
                colInfo.setColumnId(resultSet.getInt(1));
                colInfo.setColumnName(resultSet.getString(2));

                // wasNull must be checked right after getInt, because getInt returns 0 for SQL
                // NULL; a NULL precision is stored as 20 rather than 0.
                colInfo.setDataPrecision(resultSet.getInt(4));
                if (resultSet.wasNull())
                    colInfo.setDataPrecision(20);
                colInfo.setDataType(resultSet.getString(3));
                colInfo.setDataScale(resultSet.getInt(5));

                // The same rule applies to scale: a NULL scale becomes 20, while a real scale of 0
                // is kept as 0.
                if (resultSet.wasNull())
                    colInfo.setDataScale(20);
                list[i] = colInfo;
                if (logger.isDebugEnabled())
                    logger.debug((i + 1) + " " + colInfo);
                i++;

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in this loop is rethrown as SQL_EXCEPTION after the stack trace is
            // printed, and the finally block closes the statement and result set on both paths.
            throw new LoaderException(ExceptionCode.SQL_EXCEPTION, e, new Object[] {});
        } finally {
            SqlUtil.close(statement, resultSet);
        }

        // This runs only after the array is complete, because key names are matched against the
        // filled entries.
        determinePrimaryCols(list, conn, tableName);

        return list;
    }

    /**
     * Binds the table name to both placeholders, where it is upper-cased, so 'Trial02Index'
     * matches TRIAL02INDEX. Each returned key column is compared without regard to case against
     * every entry, so a composite key sets several flags.
     */
    private void determinePrimaryCols(DBColumnInfo[] list, Connection conn, String tableName) {
        /**
         * try to get primary keys from oracle select COLUMN_NAME FROM USER_CONS_COLUMNS WHERE
         * TABLE_NAME = UPPER('Trial02Index') AND CONSTRAINT_NAME = ( SELECT CONSTRAINT_NAME FROM
         * USER_CONSTRAINTS WHERE TABLE_NAME = UPPER('Trial02Index') AND CONSTRAINT_TYPE = 'P' )
         */
        if (logger.isDebugEnabled()) {
            logger.debug("gettting primary keys for " + tableName);
        }

        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = conn.prepareStatement(SELECT_PRIMARY_KEY);
            statement.setString(1, tableName);
            statement.setString(2, tableName);

            resultSet = statement.executeQuery();

            while (resultSet.next()) {
                String pCol = resultSet.getString(1);
                if (logger.isDebugEnabled())
                    logger.debug("Primary key column = " + pCol);
                for (int c = 0; c < list.length; c++) {
                    if (pCol.equalsIgnoreCase(list[c].getColumnName())) {
                        list[c].setPrimary(true);
                    }
                }

            }

        } catch (Exception e) {

            // The error is logged instead of thrown so getColumnInfo still returns its list; any
            // flags set before the failure remain set.
            logger.error(new LoaderException(ExceptionCode.SQL_EXCEPTION, e, new Object[] {}));
        } finally {
            SqlUtil.close(statement, resultSet);
        }

    }

    /**
     * This query is built as literal text, with '?' replaced rather than bound. As in the column
     * query, the name is not upper-cased, so both queries count the same rows.
     */
    private int getNumColumns(Connection conn, String tableName) throws LoaderException {
        // the table name is placed inside a quoted literal, so quotes in it are doubled
        return SqlUtil.selectIntValue(conn, SELECT_MODEL_SIZE_QUERY.replace("?", tableName.replace("'", "''")));
    }

}
