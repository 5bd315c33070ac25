/*
 * Fills one segment per calendar day of each report row with the share of expected data samples
 * that actually arrived that day. buildSql returns Oracle SQL that counts available-data rows per
 * file type, full key and truncated day, then divides by a per-day expected count, optionally
 * limited to instances flagged da_show. processResult walks the result in key and time order and
 * writes each percentage, plus the level mapAvailable derives from it, into the row held under
 * that full key in the inherited _rowMap, within the _rowBuilder's start and end window.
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

public class DARemoteInstanceDailyReporter extends DARemoteInstanceReporter {

    /**
     * One-based JDBC column positions that must match the order of the SELECT list in both
     * templates; moving a SELECT column without updating these makes processResult read the wrong
     * values.
     */
    private static final int FILETYPE_TAG = 1;
    private static final int FULLKEY_TAG = 2;
    private static final int TSTAMP_TAG = 3;
    private static final int PCT_TAG = 4;

    private String SQL_TEMPLATE_NO_DA_SHOW =
        "SELECT da_info.file_type as FILETYPE,\n" +
                "       da_info.fullkey as FULLKEY,\n" +
                "       da_info.tstamp as TSTAMP,\n" +
                "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
                "  FROM (SELECT wfc.file_type file_type,\n" +
                "               wic.fullkey fullkey,\n" +
                "               trunc(wad.timestamp) tstamp,\n" +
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
                "        GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp)) da_info,\n" +
                "       (SELECT wfc.file_type file_type,\n" +
                "               wic.fullkey fullkey,\n" +
                "               decode(fq.frequency_id, 8, 1, 24*3600/fq.seconds) expected_count          FROM wm_file_control wfc,\n" +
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
                "       da_info.fullkey as FULLKEY,\n" +
                "       da_info.tstamp as TSTAMP,\n" +
                "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
                "  FROM (SELECT wfc.file_type file_type,\n" +
                "               wic.fullkey fullkey,\n" +
                "               trunc(wad.timestamp) tstamp,\n" +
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
                "        GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp)) da_info,\n" +
                "       (SELECT wfc.file_type file_type,\n" +
                "               wic.fullkey fullkey,\n" +
                "               decode(fq.frequency_id, 8, 1, 24*3600/fq.seconds) expected_count          FROM wm_file_control wfc,\n" +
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

    public DARemoteInstanceDailyReporter(DataAvailabilityRequest request) {
        super(request);
    }

    /**
     * Returns null; its effect is the update of segments in rows already present in _rowMap. A row
     * is skipped when its full key has no report row or when its day falls outside the window per
     * WmTimeUtil.between. The segment index is the calendar-day distance from windowStart, so a
     * day three calendar days after the window's first day updates segments[3]; the segments array
     * therefore needs one entry per day of the window.
     */
    public Object processResult(ResultSet rs) throws SQLException {
        Object result = null;
        Timestamp windowStart = _rowBuilder.getStartTime();
        Timestamp windowEnd = _rowBuilder.getEndTime();
        while (rs.next()) {
            String fullKey = rs.getString(FULLKEY_TAG);
            Timestamp tsCurrent = rs.getTimestamp(TSTAMP_TAG);
            // getFloat yields 0 for a SQL NULL ratio, and the ratio can exceed 1 when more samples
            // arrive than the expected count.
            float pctFloat = rs.getFloat(PCT_TAG);
            DataAvailabilityRow reportRow = _rowMap.get(fullKey);
            if ((reportRow != null) && (WmTimeUtil.between(tsCurrent, windowStart, windowEnd))) {
                int diff = WmTimeUtil.diffCalendarDays(tsCurrent, windowStart);
                DataAvailabilityRowSegment[] segments = reportRow.getSegments();
                DataAvailabilityRowSegment segment = segments[diff];
                segment.setAvailability(mapAvailable(pctFloat));
                segment.setPercentDataAvailable(pctFloat);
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
            // Starting with a one-row select from dual gives the inline view a valid body even
            // when no entity table is enabled. Because the string is then never empty, every
            // entity select that follows is prefixed with UNION.
            daShowSubQuery =
                "SELECT    0   instance_id,\n" +
                "       'DUAL' table_name\n" +
                "  FROM dual";
            Iterator iterator = getDaShowEnabledEntities(conn).iterator();
            while (iterator.hasNext()) {
                if (daShowSubQuery.length() != 0) {
                    daShowSubQuery += "\nUNION\n";
                }
                // Each enabled entity table contributes its instance ids where da_show = 'Y',
                // labelled with the upper-cased table name so the template can match it against
                // UPPER(wme.entity_table). The name goes into the SQL text as given, unquoted.
                String entityTable = (String) iterator.next();
                daShowSubQuery += "SELECT instance_id, '";
                daShowSubQuery += entityTable.toUpperCase();
                daShowSubQuery += "' AS table_name\n";
                daShowSubQuery += "  FROM ";
                daShowSubQuery += entityTable;
                daShowSubQuery += "\n WHERE da_show = 'Y'";
            }
            // replaceAll reads the pattern as a regular expression and treats $ and backslash in
            // the replacement as special, so the substituted text has to be free of them. Both
            // @DA_SHOW_QUERY@ occurrences are replaced.
            sql = SQL_TEMPLATE_WITH_DA_SHOW.replaceAll(
                "@DA_SHOW_QUERY@", daShowSubQuery);
        } else {
            sql = SQL_TEMPLATE_NO_DA_SHOW;
        }
        // The order string lands right after FULLKEY in the ORDER BY, while TSTAMP stays ascending
        // within each key.
        return sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
    }
}
