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

public class DARemoteFileHalfHourReporter extends DARemoteFileReporter {
    private static final int FILETYPE_TAG  = 1;
    private static final int FREQ_TAG      = 2;
    private static final int TSTAMP_TAG    = 3;
    private static final int PCT_TAG       = 4;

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
        "                       decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/30),\n" +
        "                                0, trunc(wad.timestamp,'HH'), \n" +
        "                               trunc(wad.timestamp,'HH')+(30/(24*60))) ts\n" +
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

    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART2 =
        "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, \n" +
        "                         decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/30), \n" +
        "                                 0, trunc(wad.timestamp,'HH'), \n" +
        "                                 trunc(wad.timestamp,'HH')+(30/(24*60))))\n" +
        "        GROUP BY file_type, fq_id, ts) da_info,\n" +
        "       (SELECT file_type as FILETYPE,\n" +
        "               sum(tot_cnt) as EXPECTED_COUNT\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       wic.fullkey,\n" +
        "                       greatest(1, 1800/nvl(min(fq.seconds), 1800)) tot_cnt\n" +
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
        "                       decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/30),\n" +
        "                               0, trunc(wad.timestamp,'HH'), \n" +
        "                               trunc(wad.timestamp,'HH')+(30/(24*60))) ts" +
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

    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART2 =
        "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, \n" +
        "                      decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/30),\n" +
        "                      0, trunc(wad.timestamp,'HH'), \n" +
        "                      trunc(wad.timestamp,'HH')+(30/(24*60))))\n" +
        "        GROUP BY file_type, fq_id, ts) da_info,\n" +
        "       (SELECT file_type as FILETYPE,\n" +
        "               sum(tot_cnt) as EXPECTED_COUNT\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       wic.fullkey,\n" +
        "                       greatest(1, 1800/nvl(min(fq.seconds), 1800)) tot_cnt\n" +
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

    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART3 =
        "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
        "        GROUP BY file_type) expected_info\n" +
        " WHERE da_info.filetype = expected_info.filetype\n" +
        "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

    public DARemoteFileHalfHourReporter(DataAvailabilityRequest request) {
        super(request);
    }

    /**
     * Builds the query used when da_show filtering is not supported. The optional vendor clause
     * and the exclusion test are placed inside the WHERE clauses of the inner selects, so their
     * text must continue an AND chain.
     */
    private String constructNoDASQL(boolean isExcludingInstances) {
        StringBuffer sb =  new StringBuffer();
        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART1);
        if(queryExists) {
            sb.append(getVendorSpecificQuery());
        }
        if(isExcludingInstances) {
            // Drops instances listed in the excluded-availability view. The predicate refers to
            // the wic alias, so it must sit inside a select that has wic in scope.
            sb.append("                   AND NOT EXISTS (SELECT 1 \n" +
                      "                                     FROM wm_device_excluded_avail_mv ei\n" +
                      "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }
        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART2);
        if(queryExists){
            sb.append(getVendorSpecificQuery());
        }

        if(isExcludingInstances) {
            sb.append("                   AND NOT EXISTS (SELECT 1 \n" +
                      "                                     FROM wm_device_excluded_avail_mv ei\n" +
                      "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }
        sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART3);
        return sb.toString();
    }

    private String constructWithDASQL(boolean isExcludingInstances) {
        StringBuffer sb =  new StringBuffer();
        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART1);
        if(queryExists) {
            sb.append(getVendorSpecificQuery());
        }
        if(isExcludingInstances) {
            sb.append("                   AND NOT EXISTS (SELECT 1 \n" +
                      "                                     FROM wm_device_excluded_avail_mv ei\n" +
                      "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }

        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART2);

        if(queryExists) {
            sb.append(getVendorSpecificQuery());
        }
        if(isExcludingInstances) {
            sb.append("                   AND NOT EXISTS (SELECT 1 \n" +
                      "                                     FROM wm_device_excluded_avail_mv ei\n" +
                      "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }

        sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART3);
        return sb.toString();
    }

    /**
     * Fills the half-hour segments of the matching rows from the query result.
     *
     * @param rs The ResultSet to be processed.
     * @return It returns null(Object).
     *
     * @exception SQLException   Thrown if there is a problem
     *                            reading the result set.
     */

    public Object processResult(ResultSet rs) throws SQLException {
        // The result is always null; the work is done by filling segments of the rows already held
        // in _rowMap.
        Object            retObj     = null;
        Timestamp         startTime  = _rowBuilder.getStartTime();
        Timestamp         endTime    = _rowBuilder.getEndTime();
        while(rs.next()) {
            // Column positions 1 to 4 follow the select-list order FILETYPE, FREQ, TSTAMP, PCT, so
            // changing that order in the SQL means changing these tags.
            String    key       = rs.getString(FILETYPE_TAG);
            int       freq      = rs.getInt(FREQ_TAG);
            Timestamp tstamp    = rs.getTimestamp(TSTAMP_TAG);
            float     pct       = rs.getFloat(PCT_TAG);
            // A bucket starting exactly at the end time lies outside the reported window and is
            // skipped.
            if(!tstamp.equals(endTime)) {
                DataAvailabilityRow row     = _rowMap.get(key);
                // File types with no prebuilt row are ignored, so the query may return more types
                // than the report shows.
                if(row != null) {
                    long idx;
                    int avail = mapAvailable(pct);
                    DataAvailabilityRowSegment segments[] = row.getSegments();
                    // Frequency ids 8 and 7 are spread across half-hour segments by the adapt
                    // methods. Every other id up to 8 maps one bucket to one segment.
                    switch (freq) {
                        case DAILY_FREQ_ID:
                            adaptDailyFreqToHalfHourSegments(segments, tstamp, startTime, endTime, pct, avail);
                            break;
                        case HOURLY_FREQ_ID:
                            adaptHourlyFreqToHalfHourSegments(segments, tstamp, startTime, endTime, pct, avail);
                            break;
                        default :
                            if(WmTimeUtil.between(tstamp, startTime, endTime)) {
                                // The segment index is the number of whole half hours since the
                                // start. For example, 01:30 after the start gives 5400/1800 = 3.
                                idx = WmTimeUtil.diffSeconds(tstamp, startTime)/SECONDS_IN_HALF_HOUR;
                                segments[(int)idx].setAvailability(mapAvailable(pct));
                                segments[(int)idx].setPercentDataAvailable(pct);
                            }
                    }
                }
            }
        }
        return retObj;
    }

    @Override
    protected String buildSql(Connection con) {
        String retSql = null;
        String retGenSql = null;
        boolean isExcludingInstances = isExcludingInstances(con);

        if (isDaShowSupported(con)) {
            // Seeding the union with one row from dual keeps the subquery valid even when no
            // entity has da_show enabled. Instance id 0 stands for no real instance.
            String subQuery = "SELECT     0  instance_id,\n" +
                              "       'DUAL' table_name\n" +
                              "  FROM dual";
            Iterator<String> iter = getDaShowEnabledEntities(con).iterator();
            while (iter.hasNext()) {
                // This test always passes because the seed row is already present, so each table
                // is joined to the text by UNION.
                if(subQuery.length() != 0) {
                    subQuery += "\nUNION\n";
                }
                String tableName = iter.next();
                // The table name is upper-cased here to match UPPER(wme.entity_table) in the join.
                subQuery = subQuery.concat("SELECT instance_id, '" + tableName.toUpperCase() + "' AS table_name\n" +
                                           "  FROM " + tableName + "\n" +
                                           " WHERE da_show = 'Y'");
            }

            // replaceAll treats its replacement as a regex replacement, so any '$' or '\' in the
            // substituted text carries special meaning.
            retGenSql = constructWithDASQL(isExcludingInstances).replaceAll("@DA_SHOW_QUERY@", subQuery);
        } else {
            retGenSql = constructNoDASQL(isExcludingInstances);
        }
        retSql = retGenSql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
        return retSql;
    }
}
