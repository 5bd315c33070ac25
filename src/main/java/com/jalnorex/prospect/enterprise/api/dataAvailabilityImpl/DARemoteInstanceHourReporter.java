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
 * Reports data availability per hour. Each row's segments are hourly slots counted from the
 * request start time, so slot n covers start + n hours.
 */
public class DARemoteInstanceHourReporter extends DARemoteInstanceReporter
{
    
    //  Column positions of the values selected by the SQL templates.
    private static final int FILETYPE_TAG = 1;
    /**
     * These positions must match the select-list order of both SQL templates: FILETYPE, FREQ,
     * FULLKEY, TSTAMP, PCT. FILETYPE is read by neither template's processing here.
     */
    private static final int FREQ_TAG = 2;
    private static final int FULLKEY_TAG = 3;
    private static final int TSTAMP_TAG = 4;
    private static final int PCT_TAG = 5;
    
    public DARemoteInstanceHourReporter(DataAvailabilityRequest _request)
    {
        super(_request);
    }

    /**
     * Hourly result processing. (Being that hours of the day are in sequence 0-23, this assumes
     * that timestamps will be grouped in hierarchical order.)
     */
    public Object processResult(ResultSet _rs) throws SQLException
    {
        // processResult writes into the segments of rows already held in _rowMap and returns null.
        // Rows whose fullkey is not in the map are dropped.
        Object result = null;
                
        Timestamp startTime = _rowBuilder.getStartTime();
        Timestamp endTime = _rowBuilder.getEndTime();
        
        while (_rs.next())
        {
            //  Get the fullkey.
            String fullkey = _rs.getString(FULLKEY_TAG);
            
            //  Get the frequency id.
            int freqId = _rs.getInt(FREQ_TAG);
            
            //  Get the timestamp.
            Timestamp tstamp = _rs.getTimestamp(TSTAMP_TAG);
            
            //  Get the percentage.
            float pct = _rs.getFloat(PCT_TAG);
            
            // A row stamped exactly at the end time is skipped before any slot index is computed.
            // The end time is treated as exclusive, matching the one-second cut in the SQL.
            if ((tstamp.equals(endTime)))
                continue;

            //  Extract the available_data that matches this fullkey from the map.
            DataAvailabilityRow row = _rowMap.get(fullkey);
            
            //  If we didn't find anything, then ignore this entry.
            if (row == null)
                continue;

            //  Map the raw percentage into an availability value.
            int availability = mapAvailable(pct);

            //  Get all the hourly instances.
            DataAvailabilityRowSegment [] segments = row.getSegments();
            
            //  Get the number of segments in this row.
            int segmentLength = segments.length;
                
            //  For non-daily frequencies, the handling is straight forward.
            //  For daily frequencies, we need to take into consideration the fact that the time range may be a multiple
            //  of a single day.
            switch(freqId)
            {
                //  Daily frequency.
                case DAILY_FREQ_ID:
                    //  If the timestamp is between the start and end dates...
                    if (WmTimeUtil.between(tstamp, startTime, endTime))
                    {
                        //  Build the position in segment table.
                        int segmentPos = (int)(WmTimeUtil.diffSeconds(tstamp, startTime) / SECONDS_IN_HOUR);
                        
                        //  Build the position to start ...
                        int relativePos = (int)(WmTimeUtil.secondsSinceStartOfDay(tstamp) / SECONDS_IN_HOUR); 

                        //  Force into range 0-23.
                        if (relativePos == HOURS_IN_DAY)
                            --relativePos;
                        
                        //  Set position for the segment loop.
                        int loopPos = relativePos;
                        
                        //  Move from the start position to the end of segments array or 24 hours, whichever is smaller.
                        for (int i = segmentPos; (i < segmentLength && loopPos < HOURS_IN_DAY); ++i, ++loopPos)
                        {
                            //  Alias the appropriate segment.
                            DataAvailabilityRowSegment segment = segments[i];
                            
                            //  If we're starting at the first position, set the meta information.
                            if (i == segmentPos)
                                setMetaInformation(segment, "data load date", tstamp);
                            
                            //  Set availability and percentData for this daily timestamp
                            segment.setAvailability(availability);
                            // A daily value is spread over every hourly slot of its calendar day.
                            // With start Jan 1 00:00 and tstamp Jan 2 05:00, segmentPos is 29 and
                            // relativePos is 5. The forward loop then fills slots 29-47 (hours
                            // 5-23).
                            segment.setPercentDataAvailable(pct); 
                        }
                        
                        //  Move backward from the start position to 0 or 0 hours, whichever is smaller.
                        loopPos = relativePos - 1;
                        // The backward pass covers the earlier hours of the same day. In the
                        // example above it fills slots 28 down to 24 (hours 4-0). It stops at slot
                        // 0 when the day began before the start time.
                        for (int i = segmentPos - 1; (i >= 0 && loopPos >= 0); --i, --loopPos)
                        {
                            //  Alias the appropriate segment.
                            DataAvailabilityRowSegment segment = segments[i];
                            
                            //  Set availability and percentData for this daily timestamp
                            segment.setAvailability(availability);
                            segment.setPercentDataAvailable(pct); 
                        }
                    }
                    
                    //  The timestamp is completely out of range, but it may overlap a portion of the date.
                    else
                    {
                        //  Strip off the time component for timestamp and start date time.
                        Timestamp freqTimestamp = WmTimeUtil.startOfDay(tstamp);
                        // This branch handles a daily row whose timestamp falls outside the range
                        // but whose calendar day overlaps the first or last day of the range. Only
                        // the hours of that day inside the range are filled.
                        Timestamp startTimestamp = WmTimeUtil.startOfDay(startTime);
                        Timestamp endTimestamp = WmTimeUtil.startOfDay(endTime);

                        //  If the tstamp is on the same day as the start date, we need to update rows upward from their 
                        //  corresponding position.
                        if (freqTimestamp.equals(startTimestamp))
                        {
                            //  Build the position to start ...
                            int relativePos = (int)(WmTimeUtil.secondsSinceStartOfDay(startTime) / SECONDS_IN_HOUR); 

                            //  Force into range 0-23.
                            if (relativePos == HOURS_IN_DAY)
                                --relativePos;
                            
                            //  Set position for the segment loop.
                            int loopPos = relativePos;
                            
                            //  Move from the start position to the end of segments array or 24 hours, whichever is smaller.
                            for (int i = 0; (i < segmentLength && loopPos < HOURS_IN_DAY); ++i, ++loopPos)
                            {
                                //  Alias the appropriate segment.
                                DataAvailabilityRowSegment segment = segments[i];
                                
                                //  Set availability and percentData for this hourly timestamp
                                segment.setAvailability(availability);
                                // With a start time of 10:00, relativePos is 10. Slots 0-13 are
                                // filled, so the value covers hours 10-23 of the start day.
                                segment.setPercentDataAvailable(pct); 
                            }
                        }
                        
                        //  If the tstamp is on the same day as the end date, we need to update rows downward from their 
                        //  corresponding position.
                        else if (freqTimestamp.equals(endTimestamp))
                        {
                            //  Build the position to start ...
                            int relativePos = (int)(WmTimeUtil.secondsSinceStartOfDay(endTime) / SECONDS_IN_HOUR); 

                            //  Force into range 0-23.
                            if (relativePos == HOURS_IN_DAY)
                                --relativePos;
                            
                            //  Set position for the segment loop.
                            int loopPos = relativePos;

                            //  Move backward from the end position to 0 or 0 hours, whichever is smaller.
                            for (int i = segmentLength - 1; (i >= 0 && loopPos >= 0); --i, --loopPos)
                            {
                                //  Alias the appropriate segment.
                                DataAvailabilityRowSegment segment = segments[i];
                                
                                //  Set availability and percentData for this timestamp.
                                segment.setAvailability(availability);
                                // Filling runs backward from the last slot. With an end time of
                                // 06:00, loopPos runs 6 down to 0, so the last seven slots are
                                // filled, or fewer if the row has fewer segments.
                                segment.setPercentDataAvailable(pct); 
                            }
                        }
                        
                    }
                    // If a daily row's day matches neither the start day nor the end day, it is
                    // ignored.
                    break;
                default:
                    // Non-daily frequencies map one row to exactly one hourly slot. The SQL
                    // truncates tstamp to the hour, so the division by 3600 is exact. For example,
                    // start 08:00 and tstamp 11:00 gives slot 3.
                    if (WmTimeUtil.between(tstamp, startTime, endTime))
                    {
                        int segmentPos = (int)(WmTimeUtil.diffSeconds(tstamp, startTime) / SECONDS_IN_HOUR);
                        DataAvailabilityRowSegment segment = segments[segmentPos];
                        segment.setAvailability(mapAvailable(pct));
                        segment.setPercentDataAvailable(pct);
                    }
            }
        }
        
        // null is always returned. The result lives in the mutated segments of _rowMap.
        return null;
    }

    /**
     * PCT is the rows found in an hour divided by the rows expected per hour. Expected is
     * greatest(1, 3600/seconds), and a null seconds counts as 3600. A 300-second frequency expects
     * 12, so 9 rows give 0.75. Frequencies slower than an hour expect 1.
     */
    private String SQL_TEMPLATE_NO_DA_SHOW = "SELECT da_info.file_type as FILETYPE,\n" +
                             "       expected_info.fq_id as FREQ,\n" + 
                             "       da_info.fullkey as FULLKEY,\n" +
                             "       da_info.tstamp as TSTAMP,\n" +
                             "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
                             "  FROM (SELECT wfc.file_type file_type,\n" +
                             "               wic.fullkey fullkey,\n" +
                             "               trunc(wad.timestamp, 'hh') tstamp,\n" +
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
                             "        GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp, 'hh')) da_info,\n" +
                             "       (SELECT wfc.file_type file_type,\n" +
							 "               fq.frequency_id fq_id,\n" +
                             "               wic.fullkey fullkey,\n" +
                             "               greatest(1, 3600/nvl(fq.seconds, 3600)) expected_count\n" +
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
    
    private String SQL_TEMPLATE_WITH_DA_SHOW = "SELECT da_info.file_type as FILETYPE,\n" +
    		                           "       expected_info.fq_id as FREQ,\n" + 
                                       "       da_info.fullkey as FULLKEY,\n" +
                                       "       da_info.tstamp as TSTAMP,\n" +
                                       "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
                                       "  FROM (SELECT wfc.file_type file_type,\n" +
                                       "               wic.fullkey fullkey,\n" +
                                       "               trunc(wad.timestamp, 'hh') tstamp,\n" +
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
									   "        GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp, 'hh')) da_info,\n" +
									   "       (SELECT wfc.file_type file_type,\n" +
									   "               fq.frequency_id fq_id,\n" +
									   "               wic.fullkey fullkey,\n" +
									   "               greatest(1, 3600/nvl(fq.seconds, 3600)) expected_count" +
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

    /**
     * @see com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl.DARemoteInstanceReporter#buildSql(java.sql.Connection)
     */
	@Override
	protected String buildSql(Connection _connection)
    {
        Object result = null;
        
        String sql = null;
        
        //  If the entities support da_show, proceed with the "WHERE da_show = Y" criteria.
        if (isDaShowSupported(_connection))
        {
            //  Build the dual select for the first entry in the union.
            String entitySql = "SELECT    0   instance_id,\n"+
							   "       'DUAL' table_name\n"+
							   "  FROM dual";
            
            //  Iterate through da_show enabled entities.
            for (Iterator itr = getDaShowEnabledEntities(_connection).iterator(); itr.hasNext();)
            {
            	// entitySql starts with the DUAL row, so it is never empty. Every entity select is
            	// therefore preceded by UNION. The DUAL row also keeps the union valid when no
            	// entities are enabled.
            	if (entitySql.length() != 0)
            		entitySql += "\nUNION\n";

            	String tableName = (String)itr.next();
            	
            	// Each table contributes its instance ids tagged with its upper-cased name. This
            	// is what the template joins against UPPER(wme.entity_table). Table names go into
            	// the text unquoted, and replaceAll treats '$' and '\' in the substituted text as
            	// special.
            	entitySql += "SELECT instance_id, '";
            	entitySql += tableName.toUpperCase();
            	entitySql += "' AS table_name\n";
            	entitySql += "  FROM ";
            	entitySql += tableName + "\n";
            	entitySql += " WHERE da_show = 'Y'";
            }
            
            //  Replace the entity sql with the template.
            sql = SQL_TEMPLATE_WITH_DA_SHOW.replaceAll("@DA_SHOW_QUERY@", entitySql);
        }
        else
        {
            // Without da_show support, all instances of the file type are counted.
            sql = SQL_TEMPLATE_NO_DA_SHOW;
        }
        
        //  Finally, set the appropriate order by.
        sql = sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());

        // Placeholders such as @filetype, @start_date and @end_date are left in the returned text
        // for the caller to fill.
        return sql;
    }
}
