/*
 * Shared JDBC plumbing for the table writers. getConnection turns auto-commit off on the thread's
 * pooled connection, so every insert or update a subclass runs stays pending until commit or
 * rollback is called on the same thread. getStatement prepares each SQL text once per thread and
 * key and keeps it in the ConnectionPool, and insertRows and NcDAO.update reuse it. Rows travel as
 * Object arrays whose positions follow the model's column order: columnList and insertRows write
 * that order into the SQL, setValue binds the values, and readRows reads them back by position.
 */
package com.ibm.tivoli.tnpmw.loader.dao;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ColumnModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Base of the DAOs that write loader tables. They share one transactional connection per thread
 * from the ConnectionPool, under this class's name, and read and write rows as value arrays in
 * the column order of the table's model.
 */
public abstract class TableDAO {

    /**
     * Every statement use goes through here, so the auto-commit check runs on each call, and
     * setAutoCommit is only called when the flag is still on.
     */
    protected Connection getConnection() throws LoaderException {
        Connection conn = ConnectionPool.getConnection(TableDAO.class.getName(), Thread.currentThread().getId());
        try {
            if (conn.getAutoCommit()) {
                conn.setAutoCommit(false);
            }
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.SQL_EXCEPTION, e);
        }
        return conn;
    }

    /** The statement cached for this thread under the key, prepared on first use. */
    protected PreparedStatement getStatement(String key, String sql) throws LoaderException {
        Connection conn = getConnection();
        long threadId = Thread.currentThread().getId();
        // Once a statement is cached under the key, later calls ignore the sql argument, so a key
        // must stand for exactly one SQL text; callers build it from the operation and the table
        // name.
        PreparedStatement statement = ConnectionPool.getStatement(TableDAO.class.getName(), threadId, key);
        if (statement == null) {
            try {
                statement = conn.prepareStatement(sql);
            } catch (SQLException e) {
                throw new LoaderException(ExceptionCode.SQL_EXCEPTION, e, sql);
            }
            ConnectionPool.addStatement(TableDAO.class.getName(), threadId, key, statement);
        }
        return statement;
    }

    /**
     * The connection is shared per thread under TableDAO's name, so this commits the pending work
     * of every TableDAO subclass used on this thread, not only this object's.
     */
    public void commit() throws LoaderException {
        try {
            getConnection().commit();
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.SQL_COMMIT_ERROR, e, e.getMessage());
        }
    }

    /**
     * Like commit, this discards the pending work of all TableDAO subclasses on this thread.
     */
    public void rollback() throws LoaderException {
        try {
            getConnection().rollback();
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.SQL_ROLLBACK_ERROR, e, e.getMessage());
        }
    }

    /** "c1, c2, ..." for all columns of the model. */
    protected static String columnList(TableModel model) {
        StringBuilder columns = new StringBuilder();
        for (ColumnModel column : model.getColumnModels()) {
            columns.append(columns.length() == 0 ? "" : ", ").append(column.getName());
        }
        return columns.toString();
    }

    /** Inserts the rows as one batch, every column of the model. */
    protected void insertRows(TableModel model, ArrayList<Object[]> rows) throws LoaderException {
        // One placeholder per model column; a dimension of 3 gives "?, ?, ?".
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < model.getDimension(); i++) {
            values.append(i == 0 ? "?" : ", ?");
        }
        String sql = "insert into " + model.getName() + " (" + columnList(model) + ") values (" + values + ")";
        PreparedStatement statement = getStatement("insert_" + model.getName(), sql);
        ColumnModel[] columns = model.getColumnModels();
        try {
            // The statement is cached and reused, so the batch is cleared first; otherwise rows
            // left there by an earlier call that failed before executeBatch would be sent again.
            statement.clearBatch();
            for (Object[] row : rows) {
                // Parameters are bound per row value, so each row must hold exactly as many values
                // as the model has columns.
                for (int i = 0; i < row.length; i++) {
                    setValue(statement, i + 1, columns[i], row[i]);
                }
                statement.addBatch();
            }
            statement.executeBatch();
        } catch (SQLException e) {
            // Nothing is rolled back here; the transaction stays open and the caller decides
            // between commit and rollback.
            throw new LoaderException(ExceptionCode.SQL_INSERT, e, model.getName(), e.getMessage());
        }
    }

    protected static void setValue(PreparedStatement statement, int index, ColumnModel column, Object value)
            throws SQLException {
        if (value == null) {
            // A bare null carries no SQL type, so the column model supplies one: NUMERIC for
            // numeric columns, VARCHAR for all others.
            statement.setNull(index, column.isNumeric() ? Types.NUMERIC : Types.VARCHAR);
        } else {
            statement.setObject(index, value);
        }
    }

    /** Reads the rows of the query result, one value per model column. */
    protected static ArrayList<Object[]> readRows(TableModel model, ResultSet resultSet) throws SQLException {
        ArrayList<Object[]> rows = new ArrayList<Object[]>();
        while (resultSet.next()) {
            // Values are read by position, so the query must select the model's columns in model
            // order, as columnList produces them.
            Object[] row = new Object[model.getDimension()];
            for (int i = 0; i < row.length; i++) {
                row[i] = resultSet.getObject(i + 1);
            }
            rows.add(row);
        }
        return rows;
    }
}
