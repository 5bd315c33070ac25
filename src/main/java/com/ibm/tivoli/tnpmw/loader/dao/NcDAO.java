package com.ibm.tivoli.tnpmw.loader.dao;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ColumnModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.NcModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads and writes the rows of the NC tables for the master cache. Rows are value arrays in the
 * column order of the table's NcModel.
 */
public class NcDAO extends TableDAO {

    /** The rows of the technology and vendor changed after version fromVersion up to toVersion. */
    public ArrayList<Object[]> select(NcModel model, int tech, int vendor, int fromVersion, int toVersion)
            throws LoaderException {
        // The version window is half-open: fromVersion 5 and toVersion 8 return rows with VS 6, 7
        // and 8.
        String sql = "select " + columnList(model) + " from " + model.getName()
                + " where TECH_ID = ? and VENDOR_ID = ? and VS > ? and VS <= ?";
        return query(model, sql, tech, vendor, fromVersion, toVersion);
    }

    /**
     * The rows of the listed elements valid at the time.
     *
     * @param ids the element ids as a list of quoted SQL literals
     * @param timestamp the time in milliseconds
     */
    public ArrayList<Object[]> select(NcModel model, String ids, long timestamp) throws LoaderException {
        // ids is spliced into the SQL text. It must already hold at least one quoted literal, e.g.
        // 'a', 'b'.
        String sql = "select " + columnList(model) + " from " + model.getName() + " where " + model.getIdName() + " in ("
                + ids + ") and TS <= ? and ES >= ?";
        // TS and ES are in seconds, and division truncates: 1500 ms becomes 1. A row qualifies
        // when TS <= t <= ES, with both ends inclusive.
        return query(model, sql, timestamp / 1000, timestamp / 1000);
    }

    private ArrayList<Object[]> query(NcModel model, String sql, Object... parameters) throws LoaderException {
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        try {
            statement = getConnection().prepareStatement(sql);
            // Parameters are bound in the order given, from position 1.
            for (int i = 0; i < parameters.length; i++) {
                statement.setObject(i + 1, parameters[i]);
            }
            resultSet = statement.executeQuery();
            return readRows(model, resultSet);
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.SQL_SELECT_FAILED, e, model.getName(), e.getMessage());
        } finally {
            SqlUtil.close(statement, resultSet);
        }
    }

    /** Inserts the rows; a row without NC_ID gets the next free one, set into the row. */
    public void insert(NcModel model, ArrayList<Object[]> rows) throws LoaderException {
        // Ids continue from the table's maximum: with max 41, the rows get 42, 43 and so on. An
        // empty table starts at 1. Ids already set are kept, and the rows are changed in place.
        int nextId = SqlUtil.selectIntValue(getConnection(), "select coalesce(max(NC_ID), 0) from " + model.getName()) + 1;
        for (Object[] row : rows) {
            if (row[model.getNcIdIndex()] == null) {
                row[model.getNcIdIndex()] = nextId++;
            }
        }
        insertRows(model, rows);
    }

    /** Writes all columns of the rows over the rows with their NC_ID. */
    public void update(NcModel model, ArrayList<Object[]> rows) throws LoaderException {
        ColumnModel[] columns = model.getColumnModels();
        StringBuilder set = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            // NC_ID is left out of the SET list and bound last for the WHERE, so the binding loop
            // must skip the same index.
            if (i != model.getNcIdIndex()) {
                set.append(set.length() == 0 ? "" : ", ").append(columns[i].getName()).append(" = ?");
            }
        }
        String sql = "update " + model.getName() + " set " + set + " where NC_ID = ?";
        // The statement is cached per thread under this key, and sql is only used the first time
        // it is prepared.
        PreparedStatement statement = getStatement("update_" + model.getName(), sql);
        try {
            // The statement is cached, so this drops any batch left over from an earlier call that
            // failed.
            statement.clearBatch();
            for (Object[] row : rows) {
                int parameter = 1;
                for (int i = 0; i < columns.length; i++) {
                    if (i != model.getNcIdIndex()) {
                        setValue(statement, parameter++, columns[i], row[i]);
                    }
                }
                setValue(statement, parameter, columns[model.getNcIdIndex()], row[model.getNcIdIndex()]);
                statement.addBatch();
            }
            // No commit here; the update stays part of the thread's open transaction.
            statement.executeBatch();
        } catch (SQLException e) {
            throw new LoaderException(ExceptionCode.SQL_UPDATE, e, model.getName(), e.getMessage());
        }
    }

    /** The highest version (VS) of the table, 0 for an empty table. */
    public Integer getTableVersion(String tableName) throws LoaderException {
        return SqlUtil.selectIntValue(getConnection(), "select coalesce(max(VS), 0) from " + tableName);
    }

    /**
     * Tells whether a failed request is worth processing again: true when the connection was
     * broken and a new one could be opened, false when it works (the failure lies in the data) or
     * cannot be renewed.
     */
    public boolean testConnection() {
        try {
            ConnectionPool.testConnection(getConnection());
            return false;
        } catch (LoaderException e) {
            try {
                // Getting a connection again after the test failed counts as a renewed connection.
                getConnection();
                return true;
            } catch (LoaderException e1) {
                return false;
            }
        }
    }
}
