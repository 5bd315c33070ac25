/*
 * Builds and reads an hourly data-availability report for file types. buildSql assembles a SQL
 * query whose rows give, per file type, frequency and hour bucket, the ratio of available data
 * records to the count expected in one hour. processResult writes those ratios into the hour
 * segments of the rows held in _rowMap. buildSql chooses between two template sets depending on
 * whether da_show filtering is supported, splices in the inherited vendor and exclusion filters,
 * then fills the order placeholder from getOrderString. processResult uses _rowBuilder's start and
 * end times and indexes segments by whole hours from start.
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

public class DARemoteFileHourReporter extends DARemoteFileReporter
{
    // Data slots returned
    // ===================
    private static final int FILETYPE_TAG = 1;
    /**
     * The slot numbers are 1-based JDBC column indexes and must follow the order of the outer
     * SELECT list: FILETYPE, FREQ, TSTAMP, PCT.
     */
    private static final int FREQ_TAG = 2;
    private static final int TSTAMP_TAG = 3;
    private static final int PCT_TAG = 4;

    /**
     * Actual-count half: the innermost query counts available-data records per file type,
     * frequency, fullkey and hour (trunc to 'hh'), and the next level sums them per file type,
     * frequency and hour. The window subtracts 1/86400 of a day, one second, from the end date so
     * records stamped exactly at the end fall outside. The text stops inside the WHERE clause so
     * extra AND conditions can be appended before PART2.
     */
    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART1 =
        "SELECT da_info.filetype as FILETYPE,\n" +
        "       da_info.freq as FREQ,\n" +
        "       da_info.tstamp as TSTAMP,\n" +
        "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
        "  FROM (SELECT  file_type as FILETYPE,\n" +
        "                fq_id as FREQ,\n" +
        "                ts as TSTAMP,\n" +
        "                sum(tot_cnt) as real_count\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       fq.frequency_id fq_id,\n" +
        "                       wic.fullkey,\n" +
        "                       count(wic.instance_id) tot_cnt,\n" +
        "                       trunc(wad.timestamp,'hh') ts\n" +
        "                  FROM wm_frequency fq,\n" +
        "                       wm_file_control wfc,\n" +
        "                       wmn_instance_context wic,\n" +
        "                       wm_available_data wad\n" +
        "                 WHERE fq.frequency_id=wfc.frequency_id\n" +
        "                   AND fq.frequency_id<=8\n" +
        "                   AND wfc.file_type_id=wad.file_type_id\n" +
        "                   AND wic.context_id = (SELECT context_id\n" +
        "                                           FROM wmn_context\n" +
        "                                          WHERE context_use = 'S')\n" +
        "                   AND wfc.entity_id=wic.entity_id\n" +
        "                   AND wic.instance_id=wad.instance_id\n" +
        "                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "                   AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n";

    /**
     * Expected-count half: each fullkey contributes greatest(1, 3600/min(seconds)) records per
     * hour, with a null minimum counting as 3600. For example, a 300-second frequency gives 12,
     * while a 7200-second one gives 0.5 and is raised to 1. These are summed per file type, and
     * PART1's PCT divides the hourly actual sum by this total. Like PART1, it ends inside an open
     * WHERE clause.
     */
    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART2 =
        "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, trunc(wad.timestamp,'hh'))\n" +
        "        GROUP BY file_type, fq_id, ts) da_info,\n" +
        "       (SELECT file_type as FILETYPE,\n" +
        "               sum(tot_cnt) as EXPECTED_COUNT\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       wic.fullkey,\n" +
        "                       greatest(1, 3600/nvl(min(fq.seconds), 3600)) tot_cnt\n" +
        "                  FROM wm_frequency fq,\n" +
        "                       wm_file_control wfc,\n" +
        "                       wmn_instance_context wic,\n" +
        "                       wmn_entity wme\n" +
        "                 WHERE fq.frequency_id=wfc.frequency_id\n" +
        "                   AND fq.frequency_id<=8\n" +
        "                   AND wic.context_id = (SELECT context_id\n" +
        "                                           FROM wmn_context\n" +
        "                                          WHERE context_use = 'S')\n" +
        "                   AND wfc.entity_id=wic.entity_id\n";

    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART3 =
        "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
        "        GROUP BY file_type) expected_info\n" +
        " WHERE da_info.filetype = expected_info.filetype\n" +
        "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART1 =
        "SELECT da_info.filetype as FILETYPE,\n" +
        "       da_info.freq as FREQ,\n" +
        "       da_info.tstamp as TSTAMP,\n" +
        "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
        "  FROM (SELECT  file_type as FILETYPE,\n" +
        "                fq_id as FREQ,\n" +
        "                ts as TSTAMP,\n" +
        "                sum(tot_cnt) as real_count\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       fq.frequency_id fq_id,\n" +
        "                       wic.fullkey,\n" +
        "                       count(wic.instance_id) tot_cnt,\n" +
        "                       trunc(wad.timestamp, 'hh') ts\n" +
        "                  FROM wm_frequency fq,\n" +
        "                       wm_file_control wfc,\n" +
        "                       wmn_instance_context wic,\n" +
        "                       wm_available_data wad,\n" +
        "                       wmn_entity wme,\n" +
        "                       (@DA_SHOW_QUERY@) dash\n" +
        "                 WHERE fq.frequency_id=wfc.frequency_id\n" +
        "                   AND fq.frequency_id<=8\n" +
        "                   AND wfc.file_type_id=wad.file_type_id\n" +
        "                   AND wic.context_id = (SELECT context_id\n" +
        "                                           FROM wmn_context\n" +
        "                                          WHERE context_use = 'S')\n" +
        "                   AND wfc.entity_id=wic.entity_id\n" +
        "                   AND wic.instance_id=wad.instance_id\n" +
        "                   AND wfc.entity_id = wme.entity_id\n" +
        "                   AND dash.table_name = UPPER(wme.entity_table)\n" +
        "                   AND dash.instance_id = wic.instance_id\n" +
        "                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "                   AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n";

    /**
     * Expected-count half with the same dash restriction, so the numerator and denominator of PCT
     * cover the same instances.
     */
    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART2 =
        "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, trunc(wad.timestamp,'hh'))\n" +
        "        GROUP BY file_type, fq_id, ts) da_info,\n" +
        "       (SELECT file_type as FILETYPE,\n" +
        "               sum(tot_cnt) as EXPECTED_COUNT\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       wic.fullkey,\n" +
        "                       greatest(1, 3600/nvl(min(fq.seconds), 3600)) tot_cnt\n" +
        "                  FROM wm_frequency fq,\n" +
        "                       wm_file_control wfc,\n" +
        "                       wmn_instance_context wic,\n" +
        "                       wmn_entity wme,\n" +
        "                       (@DA_SHOW_QUERY@) dash\n" +
        "                 WHERE fq.frequency_id=wfc.frequency_id\n" +
        "                   AND fq.frequency_id<=8\n" +
        "                   AND wic.context_id = (SELECT context_id\n" +
        "                                           FROM wmn_context\n" +
        "                                          WHERE context_use = 'S')\n" +
        "                   AND wfc.entity_id = wic.entity_id\n" +
        "                   AND wfc.entity_id = wme.entity_id\n" +
        "                   AND dash.table_name = UPPER(wme.entity_table)\n" +
        "                   AND dash.instance_id = wic.instance_id\n";

    /**
     * Identical in text to the plain PART3.
     */
    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART3 =
        "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
        "        GROUP BY file_type) expected_info\n" +
        " WHERE da_info.filetype = expected_info.filetype\n" +
        "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

    public DARemoteFileHourReporter(DataAvailabilityRequest request)
    {
        super(request);
    }

    /**
     * Concatenates PART1, filters, PART2, filters, PART3. The vendor-specific fragment (when
     * queryExists) and the excluded-instance NOT EXISTS clause are each appended twice: once
     * ending the actual-count WHERE and once ending the expected-count WHERE, so both sides of the
     * ratio are filtered alike. Any appended text must begin with AND because it continues a WHERE
     * clause.
     */
    private String constructNoDASQL(boolean excludeInstances)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART1);

        if (queryExists) sb.append(getVendorSpecificQuery());

        if (excludeInstances)
        {
            sb.append("                   AND NOT EXISTS " +
                        "(SELECT 1 \n" +
                        "                                     FROM wm_device_excluded_avail_mv ei\n" +
                        "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }

        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART2);

        if (queryExists) sb.append(getVendorSpecificQuery());

        if (excludeInstances)
        {
            sb.append("                   AND NOT EXISTS " +
                        "(SELECT 1 \n" +
                        "                                     FROM wm_device_excluded_avail_mv ei\n" +
                        "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }

        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART3);

        return sb.toString();
    }

    private String constructWithDASQL(boolean excludeInstances)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART1);

        if (queryExists) sb.append(getVendorSpecificQuery());

        if (excludeInstances)
        {
            sb.append("                   AND NOT EXISTS " +
                        "(SELECT 1 \n" +
                        "                                     FROM wm_device_excluded_avail_mv ei\n" +
                        "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }

        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART2);

        if (queryExists) sb.append(getVendorSpecificQuery());

        if (excludeInstances)
        {
            sb.append("                   AND NOT EXISTS " +
                        "(SELECT 1 \n" +
                        "                                     FROM wm_device_excluded_avail_mv ei\n" +
                        "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }

        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART3);
        return sb.toString();
    }

    /**
     * Walks the query rows and writes availability and percentage into the segments of matching
     * rows in place. The method returns null, so callers see the effect only through the rows in
     * _rowMap. Daily-frequency rows spread one value over whole days of segments, while every
     * other frequency sets only the segment of its own hour bucket.
     */
    public Object processResult(ResultSet rs) throws SQLException
    {
        Object result = null;
        // Segment indexes are measured in hours from start; end bounds the window and identifies
        // the report's last day.
        Timestamp start = _rowBuilder.getStartTime();
        Timestamp end = _rowBuilder.getEndTime();

        while (rs.next())
        {
            // Get the data
            // ============
            String filetype = rs.getString(FILETYPE_TAG);
            final int freq = rs.getInt(FREQ_TAG);
            Timestamp ts = rs.getTimestamp(TSTAMP_TAG);
            float pct =  rs.getFloat(PCT_TAG);

            // A bucket starting exactly at the report end is not reported, so it is skipped.
            if (ts.equals(end)) continue;

            // Locate row
            // ==========
            DataAvailabilityRow row = _rowMap.get(filetype);
            // File types with no prepared row in _rowMap are ignored.
            if (row == null) continue;

            int availability = mapAvailable(pct);
            DataAvailabilityRowSegment [] segments = row.getSegments();
            int numSegments = segments.length;

            int tsOffset, segOffset, i;

            switch(freq)
            {
            case DAILY_FREQ_ID:
                // This is "ALL" so it must to be treated differently
                // ==================================================

                // All data would be set to processed over this time period
                // ========================================================
                if (WmTimeUtil.between(ts, start, end))
                {
                    // This is a segment - so fill in data for rest of day
                    // ===================================================
                    tsOffset = (int)(WmTimeUtil.diffSeconds(ts, start) / SECONDS_IN_HOUR);
                    // Hour of day of ts. The segment index and hour of day advance together, so
                    // the forward loop stops at the day's last hour or the last segment. Example:
                    // start at 10:00 and ts at 13:00 on the same day give tsOffset 3 and
                    // startValue 13, so segments 3 to 13 (hours 13 to 23) are filled.
                    int startValue = (int)(WmTimeUtil.secondsSinceStartOfDay(ts) / SECONDS_IN_HOUR);
                    if (startValue == HOURS_IN_DAY) startValue--; // Do not included next day values
                    segOffset = startValue;

                    // Fill in the mapped values
                    // =========================
                    for (i = tsOffset; i < numSegments && segOffset < HOURS_IN_DAY; i++, segOffset++)
                    {
                        DataAvailabilityRowSegment segment = segments[i];

                        // Add in the date data
                        // ====================
                        if (i == tsOffset)
                        {
                            // Insert metadata
                            // ===============
                            setMetaInformation(segment, "data load date", ts);
                        }
                        segment.setAvailability(availability);
                        segment.setPercentDataAvailable(pct);
                    }

                    // Fill in to front of day
                    // =======================
                    segOffset = startValue - 1;

                    // Walks backwards from the segment before ts until hour 0 of that day or
                    // segment 0, whichever comes first. In the example above, segOffset runs 12,
                    // 11, 10 and the loop stops when i drops below 0, which fills segments 0 to 2.
                    for (i = tsOffset - 1; i >= 0 && segOffset >= 0; i--, segOffset--)
                    {
                        DataAvailabilityRowSegment segment = segments[i];

                        // Add in the data
                        // ===============
                        segment.setAvailability(availability);
                        segment.setPercentDataAvailable(pct);
                    }
                }
                else
                {
                    // Fill in all the front-of-day of start time or end of day of end time
                    // ===================================================================
                    Timestamp tsDay = WmTimeUtil.startOfDay(ts);
                    // Here ts lies outside the window, but its day may still be the report's first
                    // or last day; a ts on neither day changes nothing.
                    if (tsDay.equals(WmTimeUtil.startOfDay(start)))
                    {
                        // Fill in is for start time
                        // =========================
                        int startValue = (int)(WmTimeUtil.secondsSinceStartOfDay(start) / SECONDS_IN_HOUR);
                        // Segment 0 is paired with the hour of day at which the report starts.
                        // Example: start at 10:00 fills segments 0 to 13, for hours 10 to 23, or
                        // fewer if the row has fewer segments.
                        if (startValue == HOURS_IN_DAY) startValue--; // Do not include next day data
                        segOffset = startValue;

                        for (i = 0; i < numSegments && segOffset < HOURS_IN_DAY; i++, segOffset++)
                        {
                            // Fill in availability for rest of day
                            // ====================================
                            DataAvailabilityRowSegment segment = segments[i];
                            segment.setAvailability(availability);
                            segment.setPercentDataAvailable(pct);
                        }
                    }
                    else
                    if (tsDay.equals(WmTimeUtil.startOfDay(end)))
                    {
                        // The last segment is paired with the end's hour of day, and both count
                        // down together. This fills at most endValue + 1 segments from the end of
                        // the array; for example, an end hour of 6 gives up to seven.
                        int endValue = (int)(WmTimeUtil.secondsSinceStartOfDay(end) / SECONDS_IN_HOUR);
                        if (endValue == HOURS_IN_DAY) endValue--; // Do not do hour 24
                        segOffset = endValue;

                        // We are filling in the last day of this reporting period
                        // =======================================================
                        for (i = numSegments - 1; i >= 0 && segOffset >= 0; i--, segOffset--)
                        {
                            // Fill in availability for rest of day
                            // ====================================
                            DataAvailabilityRowSegment segment = segments[i];
                            segment.setAvailability(availability);
                            segment.setPercentDataAvailable(pct);
                        }
                    }
                }
                break;

            default:
                // For non-daily frequencies, each hour bucket maps to the single segment at its
                // whole-hour offset from start; buckets outside the window are dropped.
                if (WmTimeUtil.between(ts, start, end))
                {
                    tsOffset = (int)(WmTimeUtil.diffSeconds(ts, start) / SECONDS_IN_HOUR);

                    // Fill in the mapped value
                    // ========================
                    DataAvailabilityRowSegment segment = segments[tsOffset];
                    segment.setAvailability(mapAvailable(pct));
                    segment.setPercentDataAvailable(pct);
                }
                break;
            }
        }

        return result;
    }

    /**
     * Picks the template set from isDaShowSupported, builds it with the flag from
     * isExcludingInstances, then replaces the placeholders. String.replaceAll treats $ and
     * backslash in the replacement text specially, so substituted text must not contain them.
     */
    @Override
    protected String buildSql(Connection conn)
    {
        String sql = null;

        boolean excludeInstances = isExcludingInstances(conn);

        if (isDaShowSupported(conn))
        {
            // build dashow query
            // ==================
            String daShow_instanceQuery = "SELECT     0  instance_id,\n       'DUAL' table_name\n  FROM dual";

            // Builds a UNION with one SELECT per da_show-enabled entity table. Each SELECT yields
            // the instance ids flagged da_show = 'Y', tagged with the upper-cased table name for
            // the join against UPPER(wme.entity_table). The seed row from dual keeps the subquery
            // valid SQL when no table is enabled.
            for (Iterator i = getDaShowEnabledEntities(conn).iterator(); i.hasNext();)
            {
                // The seed makes this test true on every pass, so each table's SELECT is preceded
                // by UNION.
                if (daShow_instanceQuery.length() != 0)
                {
                    daShow_instanceQuery += "\nUNION\n";
                }

                // The table name is upper-cased only in the literal; the FROM clause uses it as
                // returned.
                String table = (String)i.next();
                daShow_instanceQuery = daShow_instanceQuery.concat(
                    "SELECT instance_id, '" + table.toUpperCase() + "' AS table_name\n" +
                    "  FROM " + table + "\n" +
                    " WHERE da_show = 'Y'");
            }

            // The assembled text holds @DA_SHOW_QUERY@ in both the actual and expected halves, and
            // replaceAll substitutes every occurrence.
            sql = constructWithDASQL(excludeInstances);

            // Substitute in daShow_instanceQuery
            // ==================================
            sql = sql.replaceAll("@DA_SHOW_QUERY@", daShow_instanceQuery);
        }
        else
        {
            // Without da_show support, the plain templates count every instance in the selected
            // context, limited only by the vendor and exclusion filters.
            sql = constructNoDASQL(excludeInstances);
        }

        // Inserts the text from getOrderString right after FILETYPE in the final ORDER BY; this
        // applies on both paths.
        return sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
    }
}
