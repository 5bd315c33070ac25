/*
 * Builds and reads a ten-minute data availability report for the remote instances of one file
 * type. buildSql picks one of two Oracle query templates, adds a da_show instance filter built
 * with a StringBuffer when the database supports it, and puts in the inherited ordering string.
 * The inherited getReport binds @filetype, @start_date and @end_date, runs the query, and hands
 * the ResultSet to processResult. processResult turns each fullkey and ten-minute bucket row into
 * segment availability on the rows that prepareRows placed in the shared _rowMap. The SELECT
 * column order in both templates must match the index constants.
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
import java.util.List;

public class DARemoteInstanceTenMinReporter 
    extends DARemoteInstanceReporter
{
    private String SQL_TEMPLATE_NO_DA_SHOW =
        "SELECT da_info.file_type as FILETYPE,\n" +
        "       expected_info.fq_id as FREQ,\n" +
        "       da_info.fullkey as FULLKEY,\n" +
        "       da_info.tstamp as TSTAMP,\n" +
        "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
        "  FROM (SELECT wfc.file_type file_type,\n" +
        "               wic.fullkey fullkey,\n" +
        "               decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/10),\n" +
        "                       0, trunc(wad.timestamp,'HH'), \n" +
        "                       1, trunc(wad.timestamp,'HH')+(10/(24*60)), \n" +
        "                       2, trunc(wad.timestamp, 'HH')+(20/(24*60)), \n" +
        "                       3, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
        "                       4, trunc(wad.timestamp, 'HH')+(40/(24*60)), \n" +
        "                       5, trunc(wad.timestamp, 'HH')+(50/(24*60))) tstamp,\n" +
        "               count(wic.instance_id) real_count\n" +
        "          FROM wm_frequency fq,\n" +
        "               wm_file_control wfc,\n" +
        "               wmn_instance_context wic,\n" +
        "               wm_available_data wad,\n" +
        "               wmn_context wctx\n" +
        "         WHERE fq.frequency_id=wfc.frequency_id\n" +
        "           AND fq.frequency_id<=8\n" +
        "           AND wfc.file_type_id=wad.file_type_id\n" +
        "           AND UPPER(wfc.file_type)=@filetype\n" +
        "           AND wic.context_id = wctx.context_id\n" +
        "           AND wctx.context_use = 'S'\n" +
        "           AND wfc.entity_id=wic.entity_id\n" +
        "           AND wic.instance_id=wad.instance_id(+)\n" +
        "           AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "           AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
        "        GROUP BY wfc.file_type, wic.fullkey,"+
        "               decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/10),\n" +
        "                      0, trunc(wad.timestamp,'HH'),\n" +
        "                      1, trunc(wad.timestamp,'HH')+(10/(24*60)), \n" +
        "                      2, trunc(wad.timestamp, 'HH')+(20/(24*60)), \n" +
        "                      3, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
        "                      4, trunc(wad.timestamp, 'HH')+(40/(24*60)), \n" +
        "                      5, trunc(wad.timestamp, 'HH')+(50/(24*60)))) da_info,\n" +
        "       (SELECT wfc.file_type file_type,\n" +
        "               fq.frequency_id fq_id,\n"+
        "               wic.fullkey fullkey,\n" +
        "               greatest(1, 600/nvl(fq.seconds, 600)) expected_count\n" +
        "          FROM wm_file_control wfc,\n" +
        "               wmn_instance_context wic,\n" +
        "               wmn_context wctx,\n" +
        "               wm_frequency fq\n" +
        "         WHERE fq.frequency_id= wfc.frequency_id\n" +
        "           AND UPPER(wfc.file_type) = @filetype\n" +
        "           AND wic.context_id = wctx.context_id\n" +
        "           AND wctx.context_use = 'S'\n" +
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
        "               decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/10),\n" +
        "                       0, trunc(wad.timestamp,'HH'), \n" +
        "                       1, trunc(wad.timestamp,'HH')+(10/(24*60)), \n" +
        "                       2, trunc(wad.timestamp, 'HH')+(20/(24*60)), \n" +
        "                       3, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
        "                       4, trunc(wad.timestamp, 'HH')+(40/(24*60)), \n" +
        "                       5, trunc(wad.timestamp, 'HH')+(50/(24*60))) tstamp,\n" +
        "               count(wic.instance_id) real_count\n" +
        "          FROM wm_frequency fq,\n" +
        "               wm_file_control wfc,\n" +
        "               wmn_instance_context wic,\n" +
        "               wmn_context wctx,\n" +
        "               wm_available_data wad,\n" +
        "               wmn_entity wme,\n" +
        "               (@DA_SHOW_QUERY@) dash\n" +
        "         WHERE fq.frequency_id=wfc.frequency_id\n" +
        "           AND fq.frequency_id<=8\n" +
        "           AND wfc.file_type_id=wad.file_type_id\n" +
        "           AND UPPER(wfc.file_type)=@filetype\n" +
        "           AND wic.context_id = wctx.context_id\n" +
        "           AND wctx.context_use='S'\n" +
        "           AND wfc.entity_id=wic.entity_id\n" +
        "           AND wme.entity_id=wic.entity_id\n" +
        "           AND dash.table_name=UPPER(wme.entity_table)\n" +
        "           AND dash.instance_id=wic.instance_id\n" +
        "           AND wic.instance_id=wad.instance_id(+)\n" +
        "           AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "           AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
        "        GROUP BY wfc.file_type, wic.fullkey, \n" +
        "              decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/10),\n" +
        "                      0, trunc(wad.timestamp,'HH'), \n" +
        "                      1, trunc(wad.timestamp,'HH')+(10/(24*60)),\n" +
        "                      2, trunc(wad.timestamp, 'HH')+(20/(24*60)), \n" +
        "                      3, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
        "                      4, trunc(wad.timestamp, 'HH')+(40/(24*60)), \n" +
        "                      5, trunc(wad.timestamp, 'HH')+(50/(24*60)))) da_info,\n" +
        "       (SELECT wfc.file_type file_type,\n" +
        "               fq.frequency_id fq_id,\n" +
        "               wic.fullkey fullkey,\n" +
        "               greatest(1, 600/nvl(fq.seconds, 600)) expected_count\n" +
        "          FROM wm_file_control wfc,\n" +
        "               wmn_instance_context wic,\n" +
        "               wmn_context wctx,\n" +
        "               wm_frequency fq,\n" +
        "               wmn_entity wme,\n" +
        "               (@DA_SHOW_QUERY@) dash\n" +
        "         WHERE fq.frequency_id= wfc.frequency_id\n" +
        "           AND UPPER(wfc.file_type) = @filetype\n" +
        "           AND wic.context_id = wctx.context_id\n" +
        "           AND wctx.context_use = 'S'\n" +
        "           AND wfc.entity_id = wic.entity_id\n" +
        "           AND wme.entity_id = wic.entity_id\n" +
        "           AND dash.table_name = UPPER(wme.entity_table)\n" +
        "           AND dash.instance_id = wic.instance_id\n" +
        "         GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey) expected_info\n" +
        " WHERE da_info.file_type = expected_info.file_type\n" +
        "   AND da_info.fullkey = expected_info.fullkey\n" +
        "ORDER BY FULLKEY @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

    // result set column indexes
    private static final int FILETYPE_TAG = 1;
    /**
     * These are 1-based JDBC positions in the order FILETYPE, FREQ, FULLKEY, TSTAMP, PCT that both
     * templates select; if the select list changes, these must change with it.
     */
    private static final int FREQ_TAG = 2;
    private static final int FULLKEY_TAG = 3;
    private static final int TSTAMP_TAG = 4;
    private static final int PCT_TAG = 5;

    public DARemoteInstanceTenMinReporter(DataAvailabilityRequest request)
    {
        super(request);
    }

    /**
     *  Converts the rows of the ResultSet into ten-minute data segments.
     */
    public Object processResult(ResultSet rs)
        throws SQLException
    {
        Object result = null;

        // Segment indexes are whole ten-minute steps measured from qStartTime.
        Timestamp qStartTime = _rowBuilder.getStartTime();
        Timestamp qEndTime = _rowBuilder.getEndTime();
        // Rows are handled independently, and when two rows hit the same segment, the later row's
        // values replace the earlier ones.
        while(rs.next())
        {
            String fullkey = rs.getString(FULLKEY_TAG);
            int freq = rs.getInt(FREQ_TAG);
            Timestamp tstamp = rs.getTimestamp(TSTAMP_TAG);
            // PCT is a ratio rather than a percentage, so a complete bucket is 1 and extra samples
            // can push it above 1.
            float pct = rs.getFloat(PCT_TAG);  // percent of data

            // The guard means the message string is built only when debug logging is enabled.
            if (_logger.isDebugEnabled()){
                _logger.debug("Data available on Frequency " + freq +
                              " for tstamp " + tstamp.toString());
            }

            // Buckets starting exactly at the report end time fall outside the window and are not
            // applied.
            if (!tstamp.equals(qEndTime)){
                // find appropriate row and segment
                DataAvailabilityRow curRow = _rowMap.get(fullkey);
                // Only fullkeys that prepareRows put in _rowMap before the query are updated; any
                // other fullkey is skipped.
                if (curRow != null){
                    // map available to requested enum
                    int availType = mapAvailable(pct);

                    DataAvailabilityRowSegment[] segs = curRow.getSegments();
                    // Daily, hourly and half-hourly frequency ids are passed to inherited helpers
                    // with the window, ratio and mapped type; every other id is treated as fitting
                    // a single ten-minute segment.
                    switch(freq){
                        case DAILY_FREQ_ID: // daily
                            adaptDailyFreqToTenMinSegments(segs, tstamp, qStartTime, qEndTime, pct, availType);
                            break;
                        case HOURLY_FREQ_ID: // hourly
                            adaptHourlyFreqToTenMinSegments(segs, tstamp, qStartTime, qEndTime, pct, availType);
                            break;
                        case HALF_HOURLY_FREQ_ID: // half hour
                            adaptHalfHourFreqToTenMinSegments(segs, tstamp, qStartTime, qEndTime, pct, availType);
                            break;
                        default:
                            // fill the ten-minute segment covering this timestamp
                            if (WmTimeUtil.between(tstamp, qStartTime, qEndTime)){
                                // The index truncates elapsed seconds divided by the ten-minute
                                // length: a bucket 35 minutes (2100 s) after qStartTime gives 3.5,
                                // which becomes segment 3. The between check restricts this to
                                // timestamps inside the window.
                                DataAvailabilityRowSegment curSeg = segs[((int) (WmTimeUtil.diffSeconds(tstamp, qStartTime) / SECONDS_IN_TEN_MIN))];
                                curSeg.setAvailability(mapAvailable(pct));
                                curSeg.setPercentDataAvailable(pct);
                            }
                            break;
                    }
                }
            }
        }
 
        // Output goes into the row segments rather than the return value, which is always null;
        // getReport reads _rowMap once the query has run.
        return null;
    }

    /**
     * Builds the availability query, restricted to da_show instances when supported.
     *
     * @param conn
     * @return the SQL text
     */
    protected String buildSql(Connection conn)
    {
        String queryString = null;

        // prepareRows makes the same check when choosing instances, and the rows and the query
        // only match while both calls agree.
        if (isDaShowSupported(conn)){
            StringBuffer daShowQueryBuf = new StringBuffer(512);
            // The dual seed row keeps the derived table a valid SELECT when the entity list is
            // empty, and 512 is only the buffer's starting capacity.
            daShowQueryBuf.append("SELECT    0   instance_id,\n")
                          .append("       'DUAL' table_name\n")
                          .append("  FROM dual");
            List daEntityNameList = getDaShowEnabledEntities(conn);
            for(Iterator iter = daEntityNameList.iterator(); iter.hasNext();){
                String entityName = (String)iter.next();

                // The buffer already holds the seed row, so its length is never zero and every
                // entity SELECT is joined with UNION.
                if (daShowQueryBuf.length() != 0){
                    daShowQueryBuf.append("\nUNION\n");
                }
                // The upper-cased literal matches UPPER(wme.entity_table) in the templates, while
                // the FROM clause uses the entity name unchanged; UNION also drops duplicate
                // (instance_id, table_name) pairs.
                daShowQueryBuf.append("SELECT instance_id, ")
                              .append("'").append(entityName.toUpperCase()).append("' AS table_name\n")
                              .append("  FROM ").append(entityName).append("\n")
                              .append(" WHERE da_show = 'Y'");
            }
            // Both @DA_SHOW_QUERY@ occurrences, one in each subquery, receive the same generated
            // text.
            queryString = SQL_TEMPLATE_WITH_DA_SHOW.replaceAll("@DA_SHOW_QUERY@", daShowQueryBuf.toString());
        }else{
            queryString = SQL_TEMPLATE_NO_DA_SHOW;
        }

        // The inherited ordering string goes right after FULLKEY in the ORDER BY clause, before
        // TSTAMP.
        return queryString.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
    }
}
