/*
 * Reads a named system value from wm_system_values_v as an int, with a default chosen by the
 * caller. The static execute returns -1 when nothing usable comes back. query() stores that return
 * in _result and sets _cached, and result() swaps -1 for the default. The name and default can
 * also be set after the no-arg constructor.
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
 * Gets a system value from the wm_system_values_v table.
 */
public class GetSystemValueIntDAO implements DAOInterfaceInt {

    String _name;

    int _default;

    boolean _cached;

    /**
     * -1 is the "no value" marker shared between execute and result().
     */
    int _result = -1;

    public GetSystemValueIntDAO() {
        super();
    }

    public GetSystemValueIntDAO(String aName, int aDefault) {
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

    public int getDefault() {
        return _default;
    }

    public int result() {
        // Example: with default 30, a missing name, a NULL value or an SQL error makes execute
        // return -1, and this returns 30; a stored value of -1, or a call before any query, also
        // returns 30.
        return _result == -1 ? getDefault() : _result;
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
    public static int execute(Connection conn, String aName) {
        return execute(conn, WmNullCancelable.singleton(), aName);
    }

    /**
     * Gets a system value from the wm_system_values_v table.
     */
    public static int execute(Connection conn, WmCancelable cancelable, String aName) {

        if (conn == null) {
            throw new NullPointerException();
        }

        PreparedStatement st = null;
        ResultSet rs = null;

        try {

            // max() always yields one row and collapses several rows with the same name into the
            // largest number; to_number on non-numeric text raises an SQLException, which ends in
            // -1.
            st = conn.prepareStatement("SELECT max(to_number(value)) FROM wm_system_values_v WHERE name = ?");
            cancelable.setStatement(st, st);
            st.setString(1, aName);
            rs = st.executeQuery();

            if (rs.next()) {

                // getInt returns 0 for SQL NULL, so wasNull is checked to keep a NULL (no matching
                // rows) from reading as 0.
                int result = rs.getInt(1);

                if (!rs.wasNull()) {
                    return result;
                }
            }

        } catch (SQLException ex) {
            return -1;

        } finally {
            cancelable.clearStatement(st);
            WmSqlUtil.close(st, rs);
        }

        return -1;
    }
}
