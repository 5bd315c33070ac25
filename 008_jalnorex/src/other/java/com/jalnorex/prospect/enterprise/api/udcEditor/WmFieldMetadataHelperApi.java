/*
 * Translates field metadata text into the short codes and bit masks stored for fields, querying
 * the database through the caller's Connection where a lookup is needed. Data and aggregation
 * types become one-letter codes or looked-up ids, with "S" as the fallback. Aggregation names are
 * resolved against wmd_aggregator_base, and the datasource id comes from wmd_data_source.
 * Technology sets are packed into an int where a getBit() value n maps to bit n-1, and
 * makeTechArray reverses that packing.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

class WmFieldMetadataHelperApi
{
    private final Logger _logger = LogHelper
            .getLogger(WmFieldMetadataHelperApi.class);

    /**
     * "Integer" and "Float" match in any case, but the short forms "I" and "F" only exactly, so
     * "FLOAT" gives "F" while "f" or null gives "S".
     */
    public String makeDataType(Connection conn, String type)
    {
        String result = "S";
        if ("Integer".equalsIgnoreCase(type) || "I".equals(type)) {
            result = "I";
        } else if ("Float".equalsIgnoreCase(type) || "F".equals(type)) {
            result = "F";
        }
        return result;
    }

    /**
     * Text of one character or fewer is kept as a code, e.g. "X" stays "X"; longer text is looked
     * up by name, and a missing or empty result becomes "S", so "" also gives "S". type must not
     * be null, since its length is read first.
     */
    public String makeAggrType(Connection conn, String type)
    throws LocalizedException
    {
        String result = type;
        if (type.length() > 1) {
            result = findAggrType(conn, type);
        }
        if ((result == null) || (result.length() < 1)) {
            result = "S";
        }
        return result;
    }

    public String findAggrType(Connection conn, String type)
    throws LocalizedException
    {
        final String PROC = "findAggrType:";
        final String SQL = "SELECT aggr_id FROM wmd_aggregator_base WHERE UPPER( aggr_name ) = ?";
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            long startTime = System.currentTimeMillis();
            statement = conn.prepareStatement(SQL);
            // Upper-casing both the column and the argument makes the name match case-insensitive.
            statement.setString(1, type.toUpperCase());
            rs = statement.executeQuery();
            // When no row matches, the result is null, which makeAggrType turns into "S"; if
            // several rows match, only the first row's aggr_id is read.
            if (!rs.next()) {
                return null;
            }
            return rs.getString(1);
        } catch (SQLException e) {
            // The SQL error is logged with the statement text, and the caller gets a
            // LocalizedException carrying the requested type instead.
            String message = PROC + e.getMessage() + "\n" + SQL;
            _logger.error(message);
            throw new LocalizedException("udc.remote.illegal_aggr", type);
        } finally {
            WmSqlUtil.close(statement, rs);
        }
    }

    /**
     * Unlike findAggrType, an SQLException here reaches the caller unwrapped; only an empty result
     * becomes a LocalizedException.
     */
    public int getDatasourceId(Connection conn)
    throws SQLException, LocalizedException
    {
        final String sql = "SELECT datasource_id FROM wmd_data_source WHERE datasource_use_udc = 1";
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            long startTime = System.currentTimeMillis();
            statement = conn.prepareStatement(sql);
            rs = statement.executeQuery();
            // Only the first matching row is read, and with no ORDER BY the database decides which
            // row that is.
            if (rs.next()) {
                return rs.getInt(1);
            } else {
                throw new LocalizedException("udc.remote.datasourceid.notfound");
            }
        } finally {
            WmSqlUtil.close(statement, rs);
        }
    }

    /**
     * For each given id, the first equal entry in available sets its bit. Ids with no match add
     * nothing, and repeated ids set the same bit again.
     */
    public static int makeTechMask(FieldTechnologyId[] given,
            WmUDCTechnology[] available)
    {
        int result = 0;
        for (int i = 0; i < given.length; ++i)
            for (int j = 0; j < available.length; ++j) {
                if (given[i].equals(available[j])) {
                    // Subtraction binds tighter than <<, so this is 1 << (getBit() - 1): getBit()
                    // 3 gives 4, and entries with bits 1 and 3 give mask 5.
                    result |= (1 << available[j].getBit() - 1);
                    break;
                }
            }
        return result;
    }

    public static int makeTechMask(WmUDCTechnology[] techTypes)
    {
        int result = 0;
        for (int i = 0; i < techTypes.length; ++i) {
            result |= 1 << techTypes[i].getBit() - 1;
        }
        return result;
    }

    public static WmUDCTechnology[]
            makeTechArray(WmUDCTechnology[] techTypes, int mask)
    {
        int count = 0;
        // The unsigned >>> lets a mask with the top bit set still reach zero, where >> would keep
        // copying the sign bit and never end. The loop counts the set bits to size the result.
        for (int tmp = mask; tmp != 0; tmp >>>= 1) {
            count += (tmp & 1);
        }
        int pos = 0;
        WmUDCTechnology[] result =
                new WmUDCTechnology[count];
        // Entries are collected in techTypes order, so mask 5 over entries with bits 1, 2 and 3
        // returns the bit-1 entry, then the bit-3 entry.
        for (int i = 0; i < techTypes.length; ++i) {
            // same bit position as used by makeTechMask
            if ((mask & 1 << techTypes[i].getBit() - 1) != 0) {
                result[pos++] = techTypes[i];
            }
        }
        return result;
    }
}
