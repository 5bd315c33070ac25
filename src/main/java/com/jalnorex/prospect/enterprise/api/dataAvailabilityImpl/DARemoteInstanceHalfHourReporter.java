/*
 * Fills the half-hour segments of each report row with the ratio of received to expected samples
 * per half-hour. buildSql yields Oracle SQL that floors available-data timestamps to the hour or
 * half past and divides each bucket's count by an expected count, optionally limited to da_show
 * instances. The query also returns each key's frequency id. processResult reads that result in
 * key and time order and finds the row in the inherited _rowMap. It then either indexes a segment
 * directly or hands hourly and daily frequencies to the adapt helpers, passing the segments,
 * window bounds, percentage and mapped availability.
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

public class DARemoteInstanceHalfHourReporter extends DARemoteInstanceReporter {

    /**
     * One-based JDBC column positions matching the SELECT list of both templates. FREQ sits second
     * here, so the full key, timestamp and percentage are each one place later than in the daily
     * reporter.
     */
    private static final int FILETYPE_TAG = 1;
    private static final int FREQ_TAG = 2;
    private static final int FULLKEY_TAG = 3;
    private static final int TSTAMP_TAG = 4;
    private static final int PCT_TAG = 5;

    /**
     * The decode floors each timestamp to its half-hour bucket: for 10:47, minute 47 gives
     * trunc(47/30) = 1, so the bucket is 10:00 plus 30/1440 day, which is 10:30, while 10:12 stays
     * at 10:00. The GROUP BY repeats the same expression so counts line up with the buckets.
     * expected_count is 1800 divided by the frequency's seconds, using 1800 when seconds is null
     * and raised to at least 1 by greatest. So 300-second data expects 6 per bucket, and
     * 3600-second data gives 0.5, which is raised to 1.
     */
    private String SQL_TEMPLATE_NO_DA_SHOW =
        "SELECT da_info.file_type as FILETYPE,\n" +
                "       expected_info.fq_id as FREQ,\n" +
                "       da_info.fullkey as FULLKEY,\n" +
                "       da_info.tstamp as TSTAMP,\n" +
                "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
                "  FROM (SELECT wfc.file_type file_type,\n" +
                "               wic.fullkey fullkey,\n" +
                "               decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/30), \n" +
                "                       0, trunc(wad.timestamp,'HH'), \n" +
                "                       trunc(wad.timestamp,'HH')+(30/(24*60))) tstamp,\n" +
                "               count(wic.instance_id) real_count\n" +
                "          FROM wm_frequency fq,\n" +
                "               wm_file_control wfc,\n" +
                "               wmn_instance_context wic,\n" +
                "               wm_available_data wad\n" +
                "         WHERE fq.frequency_id=wfc.frequency_id\n" +
                "           AND fq.frequency_id<=8\n" +
                "           AND wfc.file_type_id=wad.file_type_id\n" +
                "           AND UPPER(wfc.file_type)=@filetype\n" +
                "           AND wic.context_id = (SELECT context_id\n" +
                "                                   FROM wmn_context\n" +
                "                                  WHERE context_use='S')\n" +
                "           AND wfc.entity_id=wic.entity_id\n" +
                "           AND wic.instance_id=wad.instance_id(+)\n" +
                "           AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
                "           AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
                "        GROUP BY wfc.file_type, wic.fullkey, \n" +
                "              decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/30),\n" +
                "              0, trunc(wad.timestamp,'HH'), \n" +
                "              trunc(wad.timestamp,'HH')+(30/(24*60)))) da_info,\n" +
                "       (SELECT wfc.file_type file_type,\n" +
                "               fq.frequency_id fq_id,\n" +
                "               wic.fullkey fullkey,\n" +
                "               greatest(1, 1800/nvl(fq.seconds, 1800)) expected_count\n" +
                "          FROM wm_file_control wfc,\n" +
                "               wmn_instance_context wic,\n" +
                "               wm_frequency fq\n" +
                "         WHERE fq.frequency_id= wfc.frequency_id\n" +
                "           AND UPPER(wfc.file_type) = @filetype\n" +
                "           AND wic.context_id = (SELECT context_id\n" +
                "                                   FROM wmn_context\n" +
                "                                  WHERE context_use = 'S')\n" +
                "           AND wfc.entity_id = wic.entity_id\n" +
                "         GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey) expected_info\n" +
                " WHERE da_info.file_type = expected_info.file_type\n" +
                "   AND da_info.fullkey = expected_info.fullkey\n" +
                "ORDER BY FULLKEY @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

    private String SQL_TEMPLATE_WITH_DA_SHOW =
        "SELECT da_info.file_type as FILETYPE,\n" +
                "       expected_info.fq_id as FREQ,\n" +
                "       da_info.fullkey as FULLKEY,\n" +
                "       da_info.tstamp as TSTAMP,\n" +
                "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
                "  FROM (SELECT wfc.file_type file_type,\n" +
                "               wic.fullkey fullkey,\n" +
                "               decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/30),\n" +
                "                       0, trunc(wad.timestamp,'HH'),\n" +
                "                       trunc(wad.timestamp,'HH')+(30/(24*60))) tstamp,\n" +
                "               count(wic.instance_id) real_count\n" +
                "          FROM wm_frequency fq,\n" +
                "               wm_file_control wfc,\n" +
                "               wmn_instance_context wic,\n" +
                "               wm_available_data wad,\n" +
                "               wmn_entity wme,\n" +
                "               (@DA_SHOW_QUERY@) dash\n" +
                "         WHERE fq.frequency_id=wfc.frequency_id\n" +
                "           AND fq.frequency_id<=8\n" +
                "           AND wfc.file_type_id=wad.file_type_id\n" +
                "           AND UPPER(wfc.file_type)=@filetype\n" +
                "           AND wic.context_id = (SELECT context_id\n" +
                "                                   FROM wmn_context\n" +
                "                                  WHERE context_use='S')\n" +
                "           AND wfc.entity_id=wic.entity_id\n" +
                "           AND wme.entity_id=wic.entity_id\n" +
                "           AND dash.table_name=UPPER(wme.entity_table)\n" +
                "           AND dash.instance_id=wic.instance_id\n" +
                "           AND wic.instance_id=wad.instance_id(+)\n" +
                "           AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
                "           AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
                "        GROUP BY wfc.file_type, wic.fullkey, \n" +
                "              decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/30),\n" +
                "                      0, trunc(wad.timestamp,'HH'), \n" +
                "                      trunc(wad.timestamp,'HH')+(30/(24*60)))) da_info,\n" +
                "       (SELECT wfc.file_type file_type,\n" +
                "               fq.frequency_id fq_id,\n" +
                "               wic.fullkey fullkey,\n" +
                "               greatest(1, 1800/nvl(fq.seconds, 1800)) expected_count\n" +
                "          FROM wm_file_control wfc,\n" +
                "               wmn_instance_context wic,\n" +
                "               wm_frequency fq,\n" +
                "               wmn_entity wme,\n" +
                "               (@DA_SHOW_QUERY@) dash\n" +
                "         WHERE fq.frequency_id= wfc.frequency_id\n" +
                "           AND UPPER(wfc.file_type) = @filetype\n" +
                "           AND wic.context_id = (SELECT context_id\n" +
                "                                   FROM wmn_context\n" +
                "                                  WHERE context_use = 'S')\n" +
                "           AND wfc.entity_id = wic.entity_id\n" +
                "           AND wme.entity_id = wic.entity_id\n" +
                "           AND dash.table_name = UPPER(wme.entity_table)\n" +
                "           AND dash.instance_id = wic.instance_id\n" +
                "         GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey) expected_info\n" +
                " WHERE da_info.file_type = expected_info.file_type\n" +
                "   AND da_info.fullkey = expected_info.fullkey\n" +
                "ORDER BY FULLKEY @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

    public DARemoteInstanceHalfHourReporter(DataAvailabilityRequest request) {
        super(request);
    }

    /**
     * Returns null; its work is updating segment objects of rows already in _rowMap. A bucket
     * equal to windowEnd is dropped first, as is any key with no report row. The frequency id
     * decides placement: hourly and daily rows go to their adapt helpers with the availability
     * computed once here, and every other frequency is placed by its seconds from windowStart.
     */
    public Object processResult(ResultSet rs) throws SQLException {
        Object result = null;
        Timestamp windowStart = _rowBuilder.getStartTime();
        Timestamp windowEnd = _rowBuilder.getEndTime();
        while (rs.next()) {
            String fullKey = rs.getString(FULLKEY_TAG);
            int frequencyID = rs.getInt(FREQ_TAG);
            Timestamp timestamp = rs.getTimestamp(TSTAMP_TAG);
            // getFloat yields 0 for a SQL NULL ratio, and the ratio can exceed 1 when more samples
            // arrive than expected.
            float pctFloat = rs.getFloat(PCT_TAG);
            // This equality check runs before the frequency switch, so it applies to the hourly
            // and daily helpers as well as to the default branch.
            if (!timestamp.equals(windowEnd)) {
                DataAvailabilityRow reportRow = _rowMap.get(fullKey);
                if (reportRow != null) {
                    int availability = mapAvailable(pctFloat);
                    DataAvailabilityRowSegment[] segments = reportRow.getSegments();
                    switch (frequencyID) {
                        case HOURLY_FREQ_ID:
                            adaptHourlyFreqToHalfHourSegments(segments, timestamp, windowStart, windowEnd, pctFloat, availability);
                            break;
                        case DAILY_FREQ_ID:
                            adaptDailyFreqToHalfHourSegments(segments, timestamp, windowStart, windowEnd, pctFloat, availability);
                            break;
                        default:
                            // Integer division of the offset by SECONDS_IN_HALF_HOUR gives the
                            // segment index: a bucket starting three half-hours after windowStart
                            // lands in segments[3], and the cast truncates any partial half-hour.
                            // The segments array has to cover every half-hour of the window for
                            // this index to stay in range.
                            if (WmTimeUtil.between(timestamp, windowStart, windowEnd)) {
                                int diff = (int)(WmTimeUtil.diffSeconds(timestamp, windowStart)/SECONDS_IN_HALF_HOUR);
                                DataAvailabilityRowSegment segment = segments[diff];
                                segment.setAvailability(mapAvailable(pctFloat));
                                segment.setPercentDataAvailable(pctFloat);
                            }
                            break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Chooses the template by whether the connection supports da_show, splices in the generated
     * subquery and the order string, and returns SQL that still holds the date and file type
     * placeholders.
     */
    @Override
    protected String buildSql(Connection conn) {
        String sql;
        String daShowSubQuery = null;
        if (isDaShowSupported(conn)) {
            // The one-row select from dual gives the inline view a valid body even when no entity
            // table is enabled. Since the string is then never empty, every entity select is
            // prefixed with UNION.
            daShowSubQuery =
                "SELECT 0 instance_id,\n" +
                "       'DUAL' table_name\n" +
                "  FROM dual";
            Iterator iterator = getDaShowEnabledEntities(conn).iterator();
            while (iterator.hasNext()) {
                if (daShowSubQuery.length() != 0) {
                    daShowSubQuery += "\nUNION\n";
                }
                // Each enabled entity table adds its instance ids flagged da_show = 'Y', labelled
                // with the upper-cased table name so the join against UPPER(wme.entity_table)
                // matches regardless of the name's case. The name goes into the SQL text as given,
                // unquoted.
                String entityTable = (String) iterator.next();
                daShowSubQuery += "SELECT instance_id, '";
                daShowSubQuery += entityTable.toUpperCase();
                daShowSubQuery += "' AS table_name\n";
                daShowSubQuery += "  FROM ";
                daShowSubQuery += entityTable;
                daShowSubQuery += "\n WHERE da_show = 'Y'";
            }
            // replaceAll reads the pattern as a regular expression and treats $ and backslash in
            // the replacement as special, so the generated subquery has to be free of them. Both
            // @DA_SHOW_QUERY@ occurrences are replaced.
            sql = SQL_TEMPLATE_WITH_DA_SHOW.replaceAll(
                "@DA_SHOW_QUERY@", daShowSubQuery);
        } else {
            sql = SQL_TEMPLATE_NO_DA_SHOW;
        }
        // The order string lands right after FULLKEY in the ORDER BY, while TSTAMP stays ascending
        // within each key, the order the default branch and the adapt helpers receive rows in.
        return sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
    }
}
