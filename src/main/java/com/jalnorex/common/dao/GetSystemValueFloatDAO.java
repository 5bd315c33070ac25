package com.jalnorex.common.dao;

import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Gets a numeric system value from the wm_system_values_v table as a float.
 */
public class GetSystemValueFloatDAO {

    /**
     * Gets a system value from the wm_system_values_v table; -1 if the name has no numeric
     * value, like GetSystemValueIntDAO.
     */
    public static float execute(Connection conn, String aName) {

        if (conn == null) {
            throw new NullPointerException();
        }

        PreparedStatement st = null;
        ResultSet rs = null;

        try {
            // max gives one row, which is NULL when no name matches; a non-numeric value makes
            // to_number fail, and that yields -1.
            st = conn.prepareStatement("SELECT max(to_number(value)) FROM wm_system_values_v WHERE name = ?");
            st.setString(1, aName);
            rs = st.executeQuery();

            if (rs.next()) {
                float result = rs.getFloat(1);
                // getFloat gives 0 for NULL, so wasNull tells a stored 0 apart from no value.
                if (!rs.wasNull()) {
                    return result;
                }
            }
        } catch (SQLException ex) {
            return -1;
        } finally {
            WmSqlUtil.close(st, rs);
        }

        return -1;
    }
}
