/*
 * Builds and reads a weekly data-availability report for remote files. An Oracle query buckets
 * collected instance counts per file type into seven-day periods that start on the start date's
 * weekday, and divides each bucket by a week of expected counts. buildSql first asks, through the
 * connection, whether excluded instances should be dropped and whether da_show filtering applies.
 * It then picks one of two templates, splices in optional filters and fills the ordering
 * placeholder. processResult then walks the returned rows and writes availability into the
 * matching week segment of each prepared report row.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;

/**
 * Only the SQL shape and the mapping of weekly results to segments are specific here; the row map,
 * row builder, vendor query flag and order string come from the base class.
 */
public class DARemoteFileWeeklyReporter extends DARemoteFileReporter {
    
    /**
     * 1-based JDBC column positions matching the select list order FILETYPE, TSTAMP, PCT in both
     * templates; reordering that list means changing these.
     */
    private static final int FILETYPE_TAG = 1;
    private static final int TSTAMP_TAG = 2;
    private static final int PCT_TAG = 3;
    
    /**
     * Ends inside the WHERE clause of the actual-count subquery so vendor and exclusion conditions
     * can be appended there. TSTAMP is next_day(ts-7, weekday of start_date), the latest date on
     * or before ts with the start date's weekday, so with a Monday start a Thursday sample falls
     * into the preceding Monday's bucket. The upper bound subtracts 1/86400 of a day, one second,
     * so samples stamped exactly at the end date are left out.
     */
    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART1 =
    "SELECT FILETYPE,\n" +
    "       TSTAMP,\n" +
    "       sum(RCOUNT)/(ECOUNT*7) as PCT\n" +
    "  FROM (SELECT da_info.FILETYPE as FILETYPE,\n" +
    "               da_info.TSTAMP as TSTAMP,\n" +
    "               da_info.real_count as RCOUNT,\n" +
    "               expected_info.expected_count as ECOUNT\n" +
    "          FROM (SELECT  file_type as FILETYPE,\n" +
    "                        next_day(ts-7, to_char(to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS'),'Dy')) as TSTAMP,\n" +
    "                        sum(tot_cnt) as REAL_COUNT\n" +
    "                  FROM (SELECT wfc.FILE_TYPE,\n" +
    "                               wic.fullkey,\n" +
    "                               trunc(wad.timestamp) ts,\n" +
    "                               count(wic.instance_id) tot_cnt\n" +
    "                          FROM wm_frequency fq,\n" +
    "                               wm_file_control wfc,\n" +
    "                               wmn_instance_context wic,\n" +
    "                               wm_available_data wad\n" +
    "                         WHERE fq.frequency_id=wfc.frequency_id\n" +
    "                           AND fq.frequency_id<=8\n" +
    "                           AND wfc.file_type_id=wad.file_type_id\n" +
    "                           AND wic.context_id = (SELECT context_id\n" +
    "                                                   FROM wmn_context\n" +
    "                                                  WHERE context_use = 'S')\n" +
    "                           AND wfc.entity_id=wic.entity_id\n" +
    "                           AND wic.instance_id=wad.instance_id\n" +
    "                           AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS') and (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n";
    /**
     * Closes the per-day actual counts and opens the expected-count subquery, again ending inside
     * its WHERE clause for the same appended conditions. Expected counts are per day: frequency id
     * 8 counts as one instance a day, any other as 24*(3600/seconds), so a 900-second frequency
     * expects 96 a day for each fullkey.
     */
    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART2 =
    "                        GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp))\n" +
    "                GROUP BY file_type, ts) da_info,\n" +
    "               (SELECT file_type as FILETYPE,\n" +
    "                       sum(tot_cnt) as EXPECTED_COUNT\n" +
    "                  FROM (SELECT wfc.FILE_TYPE,\n" +
    "                               wic.fullkey,\n" +
    "                               decode(min(fq.frequency_id),8,1,24*(3600/min(fq.seconds))) tot_cnt\n" +
    "                          FROM wm_frequency fq,\n" +
    "                               wm_file_control wfc,\n" +
    "                               wmn_instance_context wic,\n" +
    "                               wmn_entity wme\n" +
    "                         WHERE fq.frequency_id=wfc.frequency_id\n" +
    "                           AND fq.frequency_id<=8\n" +
    "                           AND wic.context_id = (SELECT context_id\n" +
    "                                                   FROM wmn_context\n" +
    "                                                  WHERE context_use = 'S')\n" +
    "                           AND wfc.entity_id=wic.entity_id\n";
    /**
     * Joins actual and expected counts on file type. PCT divides a week's summed actual count by
     * seven days of expected count, e.g. 600 collected against 96 per day gives 600/672, about
     * 0.89. ECOUNT sits in the GROUP BY because it is used outside the aggregate.
     */
    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART3 =
    "                        GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
    "                GROUP BY file_type) expected_info\n" +
    "       WHERE da_info.filetype = expected_info.filetype)\n" +
    " GROUP BY FILETYPE, TSTAMP, ECOUNT\n" +
    "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";
    
    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART1 = 
    "SELECT FILETYPE,\n" +
    "       TSTAMP,\n" +
    "       sum(RCOUNT)/(7*ECOUNT) as PCT\n" +
    "  FROM (SELECT da_info.FILETYPE as FILETYPE,\n" +
    "               da_info.TSTAMP as TSTAMP,\n" +
    "               da_info.real_count as RCOUNT,\n" +
    "               expected_info.expected_count as ECOUNT\n" +
    "          FROM (SELECT  file_type as FILETYPE,\n" +
    "                        next_day(ts-7, to_char(to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS'),'Dy')) as TSTAMP,\n" +
    "                        sum(tot_cnt) as REAL_COUNT\n" +
    "                  FROM (SELECT wfc.FILE_TYPE,\n" +
    "                               wic.fullkey,\n" +
    "                               trunc(wad.timestamp) ts,\n" +
    "                               count(wic.instance_id) tot_cnt\n" +
    "                          FROM wm_frequency fq,\n" +
    "                               wm_file_control wfc,\n" +
    "                               wmn_instance_context wic,\n" +
    "                               wm_available_data wad,\n" +
    "                               wmn_entity wme,\n" +
    "                               (@DA_SHOW_QUERY@) dash\n" +
    "                         WHERE fq.frequency_id=wfc.frequency_id\n" +
    "                           AND fq.frequency_id<=8\n" +
    "                           AND wfc.file_type_id=wad.file_type_id\n" +
    "                           AND wic.context_id = (SELECT context_id\n" +
    "                                                   FROM wmn_context\n" +
    "                                                  WHERE context_use = 'S')\n" +
    "                           AND wfc.entity_id=wic.entity_id\n" +
    "                           AND wic.instance_id=wad.instance_id\n" +
    "                           AND wme.entity_id = wfc.entity_id\n" +
    "                           AND dash.table_name = UPPER(wme.entity_table)\n" +
    "                           AND dash.instance_id = wic.instance_id\n" +
    "                           AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS') and (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n";
    /**
     * The dash join is repeated in the expected-count subquery so numerator and denominator are
     * restricted to the same instances.
     */
    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART2 =
    "                        GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp))\n" +
    "                GROUP BY file_type, ts) da_info,\n" +
    "               (SELECT file_type as FILETYPE,\n" +
    "                       sum(tot_cnt) as EXPECTED_COUNT\n" +
    "                  FROM (SELECT wfc.FILE_TYPE,\n" +
    "                               wic.fullkey,\n" +
    "                               decode(min(fq.frequency_id),8,1,24*(3600/min(fq.seconds))) tot_cnt\n" +
    "                          FROM wm_frequency fq,\n" +
    "                               wm_file_control wfc,\n" +
    "                               wmn_instance_context wic,\n" +
    "                               wmn_entity wme,\n" +
    "                               (@DA_SHOW_QUERY@) dash\n" +
    "                         WHERE fq.frequency_id=wfc.frequency_id\n" +
    "                               AND fq.frequency_id<=8\n" +
    "                               AND wic.context_id = (SELECT context_id\n" +
    "                                                       FROM wmn_context\n" +
    "                                                      WHERE context_use = 'S')\n" +
    "                               AND wfc.entity_id=wic.entity_id\n" +
    "                               AND wme.entity_id = wfc.entity_id\n" +
    "                               AND dash.table_name = UPPER(wme.entity_table)\n" +
    "                               AND dash.instance_id = wic.instance_id\n";
    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART3 =
    "                        GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
    "                GROUP BY file_type) expected_info\n" +
    "        WHERE da_info.filetype = expected_info.filetype)\n" +
    "GROUP BY FILETYPE, TSTAMP, ECOUNT\n" +
    "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

    /**
     * Hands the request to the base constructor; this class keeps no instance state of its own.
     */
    public DARemoteFileWeeklyReporter(DataAvailabilityRequest request) {
        super(request);
    }
    /**
     * Appends the same optional conditions after both the first and second template parts, so
     * actual and expected counts are filtered alike; adding one to only one side would skew PCT.
     */
    private String constructNoDASQL(boolean excludeDARows) {
        StringBuffer sb = new StringBuffer();
        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART1);
        // The vendor-specific text is appended raw after a WHERE condition, so it has to carry its
        // own leading AND to form valid SQL.
        if (queryExists) {
            sb.append(getVendorSpecificQuery());
        }
        // Drops instances listed in wm_device_excluded_avail_mv; the correlated subquery depends
        // on the wic alias present in both subqueries.
        if (excludeDARows) {
            sb.append("                   AND NOT EXISTS (SELECT 1 \n");
            sb.append("                                     FROM wm_device_excluded_avail_mv ei\n");
            sb.append("                                    WHERE ei.instance_id = wic.instance_id)\n");
        }
        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART2);
        if (queryExists) {
            sb.append(getVendorSpecificQuery());
        }
        if (excludeDARows) {
            sb.append("                   AND NOT EXISTS (SELECT 1 \n");
            sb.append("                                     FROM wm_device_excluded_avail_mv ei\n");
            sb.append("                                    WHERE ei.instance_id = wic.instance_id)\n");
        }
        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART3);
        return sb.toString();
    }
    private String constructWithDASQL(boolean excludeDARows) {
        StringBuffer sb = new StringBuffer();
        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART1);
        if (queryExists) {
            sb.append(getVendorSpecificQuery());
        }
        if (excludeDARows) {
            sb.append("                   AND NOT EXISTS (SELECT 1 \n");
            sb.append("                                     FROM wm_device_excluded_avail_mv ei\n");
            sb.append("                                    WHERE ei.instance_id = wic.instance_id)\n");            
        }
        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART2);
        if (queryExists) {
            sb.append(getVendorSpecificQuery());
        }
        if (excludeDARows) {
            sb.append("                   AND NOT EXISTS (SELECT 1 \n");
            sb.append("                                     FROM wm_device_excluded_avail_mv ei\n");
            sb.append("                                    WHERE ei.instance_id = wic.instance_id)\n");            
        }

        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART3);
        return sb.toString();
    }

    /**
     * Copies each result row into the report: the file type picks a row from _rowMap, the week
     * difference from the start time picks the segment, and both the mapped availability and the
     * raw fraction are stored. Results are delivered only by mutating those segments; the method
     * returns null.
     */
    public Object processResult(ResultSet rs) throws SQLException {
        // Get rows per file type
        // add to the correct index in segment
        Object ret = null;
        // The report window bounds both filter rows and serve as the origin for the week index.
        Timestamp start = _rowBuilder.getStartTime();
        Timestamp end = _rowBuilder.getEndTime();
        
        while (rs.next()) {
            String filetype = rs.getString(FILETYPE_TAG);
            Timestamp inDate = rs.getTimestamp(TSTAMP_TAG);
            float percent = rs.getFloat(PCT_TAG);

            // Rows for file types with no prepared report row are skipped rather than creating
            // one.
            DataAvailabilityRow row = _rowMap.get(filetype);
            if (row == null) {
                continue;
            }
            // Only timestamps that WmTimeUtil.between accepts for the window reach the segment
            // lookup, where WmTimeUtil.diffWeeks against the start time gives the index.
            if (!WmTimeUtil.between(inDate, start, end)) {   
                continue;
            }
            // Find index
            int i = WmTimeUtil.diffWeeks(inDate, start);
            // Put in row
            DataAvailabilityRowSegment seg = row.getSegments()[i];
            // mapAvailable turns the fraction into the segment's availability value, while the
            // fraction itself is kept alongside it.
            seg.setAvailability(mapAvailable(percent));
            seg.setPercentDataAvailable(percent);
        }
        return ret;
    }

    /**
     * Chooses the da_show template when the connection supports it, building the instance list
     * from every da_show enabled entity table, and otherwise the plain one.
     */
    @Override
    protected String buildSql(Connection conn) {
        String sql =  null;
        // Decided once and applied to both subqueries of whichever template is chosen.
        boolean excludeDARows = isExcludingInstances(conn);
        
        if (isDaShowSupported(conn)) {
            StringBuffer sb = new StringBuffer(128);
            // Seeds the union with a constant row from dual so the subquery is valid SQL and
            // returns a row even when no entity table is da_show enabled.
            sb.append("SELECT    0   instance_id,\n" +
                    "       'DUAL' table_name\n" +
                    "  FROM dual");

            Iterator it = getDaShowEnabledEntities(conn).iterator();
            String tableName = null;
            while (it.hasNext()) {
                // The buffer already holds the dual row, so this test always passes and each
                // entity table is joined on with UNION.
                if (sb.length() != 0) {
                    sb.append("\nUNION\n");
                }
                // Each table contributes its instance ids with da_show = 'Y', tagged with the
                // upper-cased table name to match UPPER(wme.entity_table) in the template.
                tableName = (String)it.next();
                sb.append("SELECT instance_id, '");
                sb.append(tableName.toUpperCase());
                sb.append("' AS table_name\n");
                sb.append("  FROM ");
                sb.append(tableName);
                sb.append("\n WHERE da_show = 'Y'");

            }
            String subquery = sb.toString();
             
            // replaceAll fills both @DA_SHOW_QUERY@ markers, one per subquery, with the same union
            // text.
            sql = constructWithDASQL(excludeDARows).replaceAll("@DA_SHOW_QUERY@", subquery);
        } else {
            sql = constructNoDASQL(excludeDARows);
        }        
        // getOrderString's text lands right after FILETYPE in the ORDER BY; the @start_date and
        // @end_date markers are not replaced here and remain in the returned SQL.
        return sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
    }
}
