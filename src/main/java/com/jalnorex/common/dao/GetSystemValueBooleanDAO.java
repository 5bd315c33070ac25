/*
 * Reads one named row from wm_system_values_v and interprets its value column as a boolean. The
 * static execute methods run the query. An instance holds the name, which can be set after the
 * no-arg constructor, and query() stores the outcome in _result and flags _cached. A missing row,
 * a NULL value, unrecognised text and an SQL error all give false.
 */
package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Gets a system value from the wm_system_values_v table.
 */
public class GetSystemValueBooleanDAO implements DAOInterfaceBoolean, Serializable {

    String _name;
    boolean _cached;
    boolean _result;

    public GetSystemValueBooleanDAO() {
        super();
    }

    public GetSystemValueBooleanDAO(String aName) {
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
     * False before any query; resultCached() shows whether the value came from the database.
     */
    public boolean result() {
        return _result;
    }

    public boolean resultCached() {
        return _cached;
    }

    public void query(Connection conn) throws DAOException {
        // This overload receives no cancelable, so it passes the shared null one.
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
    public static boolean execute(Connection conn, String aName) {
        return execute(conn, WmNullCancelable.singleton(), aName);
    }

    /**
     * Gets a system value from the wm_system_values_v table.
     */
    public static boolean execute(Connection conn, WmCancelable cancelable, String aName) {

        if (conn == null) {
            throw new NullPointerException();
        }

        PreparedStatement st = null;
        ResultSet rs = null;
        boolean result = false;

        try {

            // Only the first returned row is read; without an ORDER BY, which row comes first is
            // not fixed when several share a name.
            st = conn.prepareStatement("SELECT value FROM wm_system_values_v WHERE name = ?");

            st.setString(1, aName);
            rs = st.executeQuery();

            if (rs.next()) {
                // A NULL value column makes tmp null here, which is treated as false.
                String tmp = rs.getString(1);
                // Case-insensitive match on true, 1, Y or T; for example "yes", "0" or "F" all
                // give false.
                result = tmp != null && (tmp.equalsIgnoreCase("true") || tmp.equalsIgnoreCase("1") || tmp.equalsIgnoreCase("Y")
                        || tmp.equalsIgnoreCase("T"));
            }
        } catch (SQLException ex) {
            return false;
        } finally {
            WmSqlUtil.close(st, rs);
        }

        return result;
    }
}
