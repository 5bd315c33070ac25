package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Gets the numeric system values whose names match a pattern from the wm_system_values_v table.
 */
public class GetSystemValuesIntDAO {

    /**
     * @param pattern a LIKE pattern of system value names
     * @return the Integer value of each matching name that has an integer value; empty on an
     * SQL error
     */
    public static Map getProperties(String pattern, Connection conn) {

        if (conn == null) {
            throw new NullPointerException();
        }

        Map result = new HashMap();
        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            // LIKE treats % and _ as wildcards, so "A%" matches every name starting with A.
            st = conn.prepareStatement("SELECT name, value FROM wm_system_values_v WHERE name LIKE ?");
            st.setString(1, pattern);
            rs = st.executeQuery();

            while (rs.next()) {
                String value = rs.getString(2);
                try {
                    // trim lets " 42 " parse as 42; a NULL value throws NullPointerException here
                    // and is skipped too. A repeated name keeps the value from its last row.
                    result.put(rs.getString(1), Integer.valueOf(value.trim()));
                } catch (RuntimeException notInt) {
                    // a value that is not an integer is left out
                }
            }
        } catch (SQLException ex) {
            // An error after some rows were read returns the entries read so far.
            return result;
        } finally {
            WmSqlUtil.close(st, rs);
        }

        return result;
    }
}
