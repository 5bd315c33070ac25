/*
 * Builds and runs a quarter-hour data availability report for remote file types. buildSql
 * assembles an Oracle query from three fixed template parts, inserting the vendor-specific
 * fragment and optional excluded-instance clauses after parts one and two. processResult then
 * writes each returned percentage into the segments of the matching row. The query counts received
 * instances per file type, frequency and quarter-hour bucket, and divides that count by an
 * expected count per file type. When DA_SHOW is supported, a union of flagged instances fills a
 * placeholder so that both counts cover only those instances. The rows must already be in _rowMap
 * before results are processed.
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
 * This class is part of the data availability reporter for files that are
 * single file per entity. It reports quarter hour statistics.
 * (@see DARemoteFileReporter)
 * 
 * This reporter does not have the capability of restricting the elements
 * that are affected by a particular vendor. Therefore, the vendor
 * specific query is added to every part of the query.
 */
public class DARemoteFileQtrHourReporter
     extends DARemoteFileReporter
{
    /**
     * Result set column positions, matching the order of FILETYPE, FREQ, TSTAMP and PCT in the
     * outer SELECT of both templates.
     */
    private static final int FILETYPE_TAG = 1;
    private static final int FREQ_TAG = 2;
    private static final int TSTAMP_TAG = 3;
    private static final int PCT_TAG = 4;
    
// CHECKSTYLE:OFF
    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART1 = "SELECT da_info.filetype as FILETYPE,\n" + 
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
        "                       decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/15),\n" + 
        "                                0, trunc(wad.timestamp,'HH'), \n" +
        "                               1, trunc(wad.timestamp,'HH')+(15/(24*60)), \n" +
        "                               2, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
        "                               3, trunc(wad.timestamp, 'HH')+(45/(24*60))) ts\n" +
        "                  FROM wm_frequency fq,\n" + 
        "                       wm_file_control wfc,\n" + 
        "                       wmn_instance_context wic,\n" + 
        "                       wm_available_data wad\n" + 
        "                 WHERE fq.frequency_id = wfc.frequency_id\n" + 
        "                   AND fq.frequency_id <= 8\n" +
        "                   AND wfc.file_type_id = wad.file_type_id\n" + 
        "                   AND wic.context_id = (SELECT context_id\n" + 
        "                                           FROM wmn_context\n" + 
        "                                          WHERE context_use = 'S')\n" +
        "                   AND wfc.entity_id=wic.entity_id\n" + 
        "                   AND wic.instance_id=wad.instance_id\n" + 
        "                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
        "                   AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" ;
    
    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART2 = 
        "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, \n" + 
        "                      decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/15),\n" + 
        "                       0, trunc(wad.timestamp,'HH'), \n" +
        "                       1, trunc(wad.timestamp,'HH')+(15/(24*60)), \n" +
        "                       2, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
        "                       3, trunc(wad.timestamp, 'HH')+(45/(24*60))))\n" +
        "        GROUP BY file_type, fq_id, ts) da_info,\n" + 
        "       (SELECT file_type as FILETYPE,\n" + 
        "               sum(tot_cnt) as EXPECTED_COUNT\n" + 
        "          FROM (SELECT wfc.FILE_TYPE,\n" + 
        "                       wic.fullkey,\n" + 
        "                       greatest(1, 900/nvl(min(fq.seconds), 900)) tot_cnt\n" +
        "                  FROM wm_frequency fq,\n" + 
        "                       wm_file_control wfc,\n" + 
        "                       wmn_instance_context wic,\n" + 
        "                       wmn_entity wme\n" + 
        "                 WHERE fq.frequency_id = wfc.frequency_id\n" + 
        "                   AND fq.frequency_id <=8 \n" +
        "                   AND wic.context_id = (SELECT context_id\n" + 
        "                                           FROM wmn_context\n" + 
        "                                          WHERE context_use = 'S')\n" + 
        "                   AND wfc.entity_id=wic.entity_id\n" ;
    
    private static final String SQL_TEMPLATE_NO_DA_SHOW_PART3 = 
        "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" + 
        "        GROUP BY file_type) expected_info\n" + 
        " WHERE da_info.filetype = expected_info.filetype\n" +
        "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";


    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART1 = "SELECT da_info.filetype as FILETYPE,\n" + 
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
        "                       decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/15),\n" + 
        "                               0, trunc(wad.timestamp,'HH'), \n" +
        "                               1, trunc(wad.timestamp,'HH')+(15/(24*60)),\n" +
        "                               2, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
        "                               3, trunc(wad.timestamp, 'HH')+(45/(24*60))) ts\n" +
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
        "                   AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" ;

    /**
     * Expected instances per quarter hour for each fullkey are 900 divided by the smallest period
     * in seconds, with a floor of 1, and 900 is used when the period is null. A 300-second period
     * expects 3; a 3600-second period gives 0.25, which is raised to 1. expected_info carries the
     * same DA_SHOW join as da_info, so the placeholder appears in both parts.
     */
    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART2 = 
        "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, \n" + 
        "                      decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/15),\n" + 
        "                      0, trunc(wad.timestamp,'HH'),\n" + 
        "                      1, trunc(wad.timestamp,'HH')+(15/(24*60)), \n" +
        "                      2, trunc(wad.timestamp, 'HH')+(30/(24*60)), 3, trunc(wad.timestamp, 'HH')+(45/(24*60))))\n" +
        "        GROUP BY file_type, fq_id, ts) da_info,\n" + 
        "       (SELECT file_type as FILETYPE,\n" + 
        "               sum(tot_cnt) as EXPECTED_COUNT\n" + 
        "          FROM (SELECT wfc.FILE_TYPE,\n" + 
        "                       wic.fullkey,\n" + 
        "                       greatest(1, 900/nvl(min(fq.seconds), 900)) tot_cnt\n" +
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
        "                   AND dash.instance_id = wic.instance_id\n" ;
    
    /**
     * Closes expected_info, joins it to da_info on file type, and orders by file type, the
     * substituted order key and bucket time.
     */
    private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART3 = 
        "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" + 
        "        GROUP BY file_type) expected_info\n" + 
        " WHERE da_info.filetype = expected_info.filetype\n" +
        "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";
// CHECKSTYLE:ON
    
    public DARemoteFileQtrHourReporter(DataAvailabilityRequest request) 
    {
        // The superclass constructor looks up the vendor-specific SQL fragment and sets
        // queryExists, which both construct methods read.
        super(request);
    }
    
    /**
     * Construct the SQL when DA_SHOW is not an option on any of the tables
     * 
     * @param excludeInstances
     *            determines whether we should be applying the instance
     *            exemptions
     * @return SQL string
     */
    private String constructNoDASQL(boolean excludeInstances)
    {
        // The appends follow a fixed order: part one, then vendor text and the exclusion clause as
        // extra da_info conditions, then part two, then the same two additions for expected_info,
        // then part three. Moving an append across a part boundary would put the condition in the
        // wrong subquery or outside any WHERE clause.
        StringBuffer sql = new StringBuffer();
        
        sql.append(SQL_TEMPLATE_NO_DA_SHOW_PART1);
        // Vendor specific portion that must be added to part 1
        if (queryExists)
        {
            sql.append(getVendorSpecificQuery());
        }

        // Instances listed in wm_device_excluded_avail_mv are dropped from the received counts
        // here and, below, from the expected counts, so both sides of the ratio cover the same
        // instances.
        if (excludeInstances)
        {
            sql.append(
              "                   AND NOT EXISTS (SELECT 1 \n" + 
              "                                     FROM wm_device_excluded_avail_mv ei\n" + 
              "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }
        sql.append(SQL_TEMPLATE_NO_DA_SHOW_PART2);
        
        // Vendor specific portion that must be added to part 2
        if (queryExists)
        {
            sql.append(getVendorSpecificQuery());
        }
 
        if (excludeInstances)
        {
            sql.append(
              "                   AND NOT EXISTS (SELECT 1 \n" + 
              "                                     FROM wm_device_excluded_avail_mv ei\n" + 
              "                                    WHERE ei.instance_id = wic.instance_id)\n");            
        }
        
        sql.append(SQL_TEMPLATE_NO_DA_SHOW_PART3);
                
        return sql.toString();
    }
  
    /**
     * Construct the SQL when DA_SHOW is an option on some of the tables
     * 
     * @param excludeInstances
     *            determines whether we should be applying the instance
     *            exemptions
     * @return SQL string
     */    
    private String constructWithDASQL(boolean excludeInstances)
    {
        // Same assembly order as constructNoDASQL; the @DA_SHOW_QUERY@ placeholders in parts one
        // and two are left for buildSql to fill.
        StringBuffer sql = new StringBuffer();

        sql.append(SQL_TEMPLATE_WITH_DA_SHOW_PART1);
        // Vendor specific portion that must be added to part 1
        if (queryExists)
        {
            sql.append(getVendorSpecificQuery());
        }
        if (excludeInstances)
        {
         sql.append(
           "                   AND NOT EXISTS (SELECT 1 \n" + 
           "                                     FROM wm_device_excluded_avail_mv ei\n" + 
           "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }
        sql.append(SQL_TEMPLATE_WITH_DA_SHOW_PART2);
        
        // Vendor specific portion that must be added to part 2
        if (queryExists)
        {
            sql.append(getVendorSpecificQuery());
        }
       
        if (excludeInstances)
        {
            sql.append(
              "                   AND NOT EXISTS (SELECT 1 \n" + 
              "                                     FROM wm_device_excluded_avail_mv ei\n" + 
              "                                    WHERE ei.instance_id = wic.instance_id)\n");            
        }
 
        sql.append(SQL_TEMPLATE_WITH_DA_SHOW_PART3);
                
        return sql.toString();
    }
    
    /**
     * Consumes the query rows and writes into segments of rows already in _rowMap; result is never
     * assigned, so the method returns null.
     */
    public Object processResult(ResultSet rs)
        throws 
           SQLException
    {
        Object result = null;
        
        Timestamp beginTS = _rowBuilder.getStartTime();
        Timestamp endTS = _rowBuilder.getEndTime();
        
        while (rs.next())
        {
            String filetype = rs.getString(FILETYPE_TAG);
            int freq = rs.getInt(FREQ_TAG);
            Timestamp timeSegment = rs.getTimestamp(TSTAMP_TAG);
            float pctAvailability = rs.getFloat(PCT_TAG);

            // A bucket starting exactly at the report end time is ignored, as is any row whose
            // file type has no prepared row in _rowMap.
            if (!timeSegment.equals(_rowBuilder.getEndTime()))
            {
                DataAvailabilityRow outputRow = _rowMap.get(filetype);            
                if (outputRow != null)
                {
                    // availabilityCode is computed once and passed to the adapter for the row's
                    // frequency. Each adapter maps one half-hourly, hourly or daily bucket onto
                    // the quarter-hour segments it covers.
                    int availabilityCode = mapAvailable(pctAvailability);
                    DataAvailabilityRowSegment [] reportSegs = outputRow.getSegments();

                    switch (freq)
                    {
                    case HALF_HOURLY_FREQ_ID: // half-hour
                        adaptHalfHourFreqToQtrHourSegments(reportSegs, 
                                                           timeSegment,
                                                           beginTS, endTS, 
                                                           pctAvailability, 
                                                           availabilityCode);
                        break;
            
                    case HOURLY_FREQ_ID: // hour
                        adaptHourlyFreqToQtrHourSegments(reportSegs, 
                                                         timeSegment,
                                                         beginTS, endTS, 
                                                         pctAvailability, 
                                                         availabilityCode);
                        break;

                    case DAILY_FREQ_ID: // daily
                        adaptDailyFreqToQtrHourSegments(reportSegs, 
                                                        timeSegment,
                                                        beginTS, endTS, 
                                                        pctAvailability, 
                                                        availabilityCode);
                        break;
                
                    default:
                        // Any other frequency writes to exactly one segment, and only when the
                        // bucket lies between the begin and end times.
                        if (WmTimeUtil.between(timeSegment, beginTS, endTS))
                        {
                            // one segment per quarter hour (900 seconds)
                            int segIndex = (int) (WmTimeUtil.diffSeconds(timeSegment, beginTS) / SECONDS_IN_QTR_HOUR);
                            // Example: with begin at 00:00 and a bucket at 02:45, the difference
                            // is 9900 seconds, so segIndex is 9900 / 900 = 11, the twelfth
                            // segment.
                            DataAvailabilityRowSegment reportSeg = reportSegs[segIndex];
                            reportSeg.setAvailability(mapAvailable(pctAvailability));
                            reportSeg.setPercentDataAvailable(pctAvailability);
                        }
                        break;
            
                    }
                }
            }
        }
            
        return result;
    }

    /**
     * Chooses the template set by DA_SHOW support, then fills the placeholders; the exclusion flag
     * applies in both branches.
     */
    @Override
    protected String buildSql(Connection connection)
    {
        String sql = null;
        boolean bExcludeMissingInstances = isExcludingInstances(connection);
        if (isDaShowSupported(connection))
        {
            // The union starts with one dummy row from dual, so it is still a valid query when no
            // entity has DA_SHOW enabled. Because the buffer is never empty, every entity select
            // is preceded by UNION.
            StringBuffer subSelect = new StringBuffer("SELECT 0 instance_id,\n" + 
                "       'DUAL' table_name\n" + 
                "  FROM dual");
            Iterator entities = getDaShowEnabledEntities(connection).iterator();
            while (entities.hasNext())
            {
                if (subSelect.length() != 0)
                {
                    subSelect.append("\nUNION\n");
                }
                String entityTable = (String)entities.next();
                // Each entity contributes the instance ids it flags with da_show = 'Y', labelled
                // with its upper-cased table name so they match UPPER(wme.entity_table) in the
                // templates.
                subSelect.append("SELECT instance_id, '" + entityTable.toUpperCase() + "' AS table_name\n" + 
                    "  FROM " + entityTable + "\n" + 
                    " WHERE da_show = 'Y'");
            }
            
            sql = constructWithDASQL(bExcludeMissingInstances);
            // replaceAll substitutes every occurrence, filling both the da_info and expected_info
            // subqueries.
            sql = sql.replaceAll("@DA_SHOW_QUERY@", subSelect.toString());            
            
        }
        else
        {
            sql = constructNoDASQL(bExcludeMissingInstances);
        }
        // Both template sets have one order-key placeholder, in their closing part, which is
        // filled with getOrderString().
        sql = sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
        return sql;
    }

}
