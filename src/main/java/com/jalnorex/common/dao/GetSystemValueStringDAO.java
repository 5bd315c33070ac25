/*
 * Reads a named value from wm_system_values_v as raw text. The static execute returns the value
 * column of the first row, or null. An instance runs it through query() and caches the result in
 * _result with _cached set. setResult and setCached let a caller fill that cache without touching
 * the database.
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
public class GetSystemValueStringDAO implements DAOInterfaceString {

    String _name;
    boolean _cached;
    String _result;

    public GetSystemValueStringDAO() {
        super();
    }

    public GetSystemValueStringDAO(String aName) {
        super();

        _name = aName;
    }

    public String getName() {
        return _name;
    }

    public void setName(String aName) {
        _name = aName;
    }

    /**
     * Null when no row matched, the column was NULL, an SQL error occurred, or nothing has been
     * queried; resultCached() is false only until query() or setCached(true) runs.
     */
    public String result() {
        return _result;
    }

    public boolean resultCached() {
        return _cached;
    }

    public void setResult(String aResult) {
        _result = aResult;
    }

    public void setCached(boolean aCached) {
        _cached = aCached;
    }

    public void query(Connection conn) throws DAOException {
        _result = execute(conn, _name);
        _cached = true;
    }

    public void query(Connection conn, WmCancelable cancelable) throws DAOException {
        _result = execute(conn, cancelable, _name);
        _cached = true;
    }

    /**
     * Gets a system value from the wm_system_values_v table.
     */
    public static String execute(Connection conn, String aName) {
        return execute(conn, WmNullCancelable.singleton(), aName);
    }

    /**
     * Gets a system value from the wm_system_values_v table.
     */
    public static String execute(Connection conn, WmCancelable cancelable, String aName) {

        if (conn == null) {
            throw new NullPointerException();
        }

        PreparedStatement st = null;
        ResultSet rs = null;

        try {

            // Only the first row is read; without an ORDER BY, which row that is when several
            // share a name is not fixed.
            st = conn.prepareStatement("SELECT value FROM wm_system_values_v WHERE name = ?");

            st.setString(1, aName);
            rs = st.executeQuery();

            if (rs.next()) {
                return rs.getString(1);
            }

        } catch (SQLException ex) {
            // Errors and absent names both come back as null, so callers cannot tell them apart.
            return null;

        } finally {
            WmSqlUtil.close(st, rs);
        }

        return null;
    }
}
