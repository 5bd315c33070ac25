/*
 * Reads a named system value from wm_system_values_v as a long, falling back to a default. The
 * static execute returns -1 when no usable number comes back. query() stores that return in
 * _result, and result() swaps -1 for the default. The constructor and setDefault take an int,
 * which is widened to long.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Gets a system value from the wm_system_values_v table. NOTE: System values must fit
 * within a long.
 */
public class GetSystemValueLongDAO implements DAOInterfaceLong {

    String _name;

    /**
     * Starting at -1 means an instance built with the no-arg constructor and no setDefault call
     * reports -1 for a missing value.
     */
    long _default = -1L;

    boolean _cached;

    long _result = -1L;

    public GetSystemValueLongDAO() {
        super();
    }

    public GetSystemValueLongDAO(String aName, int aDefault) {
        super();

        _name = aName;
        _default = aDefault;
    }

    public String getName() {
        return _name;
    }

    public void setName(String aName) {
        _name = aName;
    }

    public void setDefault(int aNum) {
        _default = aNum;
    }

    public long getDefault() {
        return _default;
    }

    public long result() {
        // Example: with default 500, a missing name, a NULL value, an SQL error, a stored -1 or a
        // call before any query all return 500.
        return _result == -1L ? getDefault() : _result;
    }

    public boolean resultCached() {
        return _cached;
    }

    public void query(Connection conn) throws DAOException {

        _result = execute(conn, WmNullCancelable.singleton(), _name);
        _cached = true;
    }

    public void query(Connection conn, WmCancelable cancelable) throws DAOException {

        _result = execute(conn, cancelable, _name);
        _cached = true;
    }

    /**
     * Gets a system value from the wm_system_values_v table.
     */
    public static long execute(Connection conn, String aName) {
        return execute(conn, WmNullCancelable.singleton(), aName);
    }

    /**
     * Gets a system value from the wm_system_values_v table.
     */
    public static long execute(Connection conn, WmCancelable cancelable, String aName) {

        if (conn == null) {
            throw new NullPointerException();
        }

        PreparedStatement st = null;
        ResultSet rs = null;

        try {

            // max() always yields one row and keeps the largest of duplicate names; non-numeric
            // text makes to_number raise an SQLException, which ends in -1.
            st = conn.prepareStatement("SELECT max(to_number(value)) FROM wm_system_values_v WHERE name = ?");
            cancelable.setStatement(st, st);
            st.setString(1, aName);
            rs = st.executeQuery();

            if (rs.next()) {

                // getLong returns 0 for SQL NULL, so wasNull separates an empty max() from a real
                // 0.
                long result = rs.getLong(1);

                if (!rs.wasNull()) {
                    return result;
                }
            }

        } catch (SQLException ex) {
            return -1L;

        } finally {
            cancelable.clearStatement(st);
            WmSqlUtil.close(st, rs);
        }

        return -1L;
    }
}
