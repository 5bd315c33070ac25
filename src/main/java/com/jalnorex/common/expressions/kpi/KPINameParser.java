package com.jalnorex.common.expressions.kpi;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Resolves the vendor names that KPI names and vendor filters carry.
 */
public class KPINameParser {

    /**
     * The names are compared upper-cased, so any letter case finds the vendor. If several rows
     * match, the first row read is used.
     */
    private static final String VENDOR_ID_SQL = "SELECT vendor_id FROM wm_vendor WHERE UPPER(vendor_name) = UPPER(?)";

    private Connection _connection;

    public KPINameParser(Connection connection) {
        _connection = connection;
    }

    /**
     * @return the id of the named vendor
     * @throws WmDictionaryException if no vendor has that name or the lookup fails
     */
    public int findVendorId(String vendor) throws WmDictionaryException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = _connection.prepareStatement(VENDOR_ID_SQL);
            ps.setString(1, vendor);
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new WmDictionaryException("dictionary.vendor.notfound", vendor);
            }
            return rs.getInt(1);
        } catch (SQLException e) {
            // SQL failures become WmInvalidDictionaryException, while an unknown name throws
            // WmDictionaryException with "dictionary.vendor.notfound".
            throw new WmInvalidDictionaryException(e);
        } finally {
            // Runs whether the vendor was found, missing or the query failed.
            WmSqlUtil.close(rs, ps);
        }
    }
}
