/*
 * Fills the monthly segments of rows already held in the inherited _rowMap with availability
 * figures read from SQL, and builds that SQL. buildSql chooses one of two query templates
 * depending on whether da_show is supported on the connection, splices in a UNION of
 * da_show-enabled entity tables, and substitutes the ordering text. processResult then reads each
 * result row, finds the matching row by fullkey and writes mapped availability and the raw
 * percentage into the segment at the month offset from the request start. It depends on
 * _rowBuilder and _rowMap being set up before it runs, and it changes those rows in place rather
 * than returning anything.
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
 * Unlike the hourly reporter, there is no frequency column and no spreading across segments: each
 * result row touches at most one segment, chosen by month difference.
 */
public class DARemoteInstanceMonthlyReporter extends DARemoteInstanceReporter
{
    //  Column positions of the values selected by the SQL templates.
    private static final int FILETYPE_TAG = 1;
    /**
     * These positions follow the SELECT order of both monthly templates (FILETYPE, FULLKEY,
     * TSTAMP, PCT). Because these queries have no FREQ column, they are shifted one place from the
     * hourly reporter's; reordering the SELECT list requires updating them.
     */
    private static final int FULLKEY_TAG = 2;
    private static final int TSTAMP_TAG = 3;
    private static final int PCT_TAG = 4;
    
    /**
     * The request goes to the parent, which supplies _rowBuilder, _rowMap and the helpers used
     * below.
     */
    public DARemoteInstanceMonthlyReporter(DataAvailabilityRequest _request)
    {
        super(_request);
    }

    /**
     * Monthly result processing.
     */
    public Object processResult(ResultSet _rs) throws SQLException
    {
        Object result = null;
        
        // The same start and end bound both the range check and the origin of the month offset, so
        // segment 0 is the month containing startTime.
        Timestamp startTime = _rowBuilder.getStartTime();
        Timestamp endTime = _rowBuilder.getEndTime();
        
        // Rows come ordered by fullkey and then timestamp, but this loop does not rely on that
        // order. A later row for the same fullkey and month would overwrite an earlier one.
        while (_rs.next())
        {
            //  Get the fullkey.
            String fullkey = _rs.getString(FULLKEY_TAG);
            
            //  Get the timestamp.
            Timestamp tstamp = _rs.getTimestamp(TSTAMP_TAG);
            
            //  Get the percentage.
            float pct = _rs.getFloat(PCT_TAG);
            
            //  Extract the available_data that matches this fullkey from the map.
            DataAvailabilityRow row = _rowMap.get(fullkey);
            
            //  If we didn't find anything, bail out of this iteration of the loop.
            if (row == null)
                continue;
            
            //  Is the timestamp within the range?
            if (WmTimeUtil.between(tstamp, startTime, endTime))
            {
                //  Compute position for the segment table.
                int segmentPos = WmTimeUtil.diffMonths(tstamp, startTime);

                //  Get the row Segment for this month.
                DataAvailabilityRowSegment segment = row.getSegments()[segmentPos];
                
                //  Set availability and percentData for this monthly timestamp
                segment.setAvailability(mapAvailable(pct));
                // The raw ratio is stored beside the mapped availability bucket, so callers can
                // see both the exact fraction and its category.
                segment.setPercentDataAvailable(pct);
            }
        }
        
        // Always null; the results are the side effects on the row segments.
        return null;
    }

    /**
     * PCT divides the loaded count by the expected count per day times the days in the month. For
     * example, a frequency of 3600 seconds expects 24*3600/3600 = 24 per day. In a 30-day month,
     * add_months(trunc,1) minus trunc is 30, so 540 loaded instances give 540/720 = 0.75.
     * Frequency id 8 expects one per day.
     */
    private String SQL_TEMPLATE_NO_DA_SHOW = 
		    "SELECT da_info.file_type as FILETYPE,\n" + 
		    "       da_info.fullkey as FULLKEY,\n" +
		    "       da_info.tstamp as TSTAMP,\n" +
		    "       (da_info.real_count/(expected_info.expected_count * (add_months(trunc(da_info.tstamp,'MM'), 1)-trunc(da_info.tstamp, 'MM')))) as PCT\n" +
		    "  FROM (SELECT wfc.file_type file_type,\n" +
		    "               wic.fullkey fullkey,\n" +
		    "               trunc(wad.timestamp, 'MM') tstamp,\n" +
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
            "        GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp, 'MM')) da_info,\n" +
            "       (SELECT wfc.file_type file_type,\n" +
            "               fq.frequency_id fq_id,\n" +
            "               fq.seconds fq_seconds,\n" +
		    "               wic.fullkey fullkey,\n" +
            "               decode(fq.frequency_id, 8, 1, 24*3600/fq.seconds) expected_count" +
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
    		"       da_info.fullkey as FULLKEY,\n" +
    		"       da_info.tstamp as TSTAMP,\n" +
    		"       (da_info.real_count/(expected_info.expected_count * (add_months(trunc(da_info.tstamp,'MM'), 1)-trunc(da_info.tstamp, 'MM')))) as PCT\n" +
    		"  FROM (SELECT wfc.file_type file_type,\n" +
    		"               wic.fullkey fullkey,\n" +
    		"               trunc(wad.timestamp, 'MM') tstamp,\n" +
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
    	    "        GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp, 'MM')) da_info,\n" +
    	    "       (SELECT wfc.file_type file_type,\n" +
    	    "               fq.frequency_id fq_id,\n" +
    	    "               fq.seconds fq_seconds,\n" +
    		"               wic.fullkey fullkey,\n" +
    	    "               decode(fq.frequency_id, 8, 1, 24*3600/fq.seconds) expected_count" +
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
        
        // Each branch below assigns sql before the order key is substituted.
        String sql = null;
        
        //  If the entities support da_show, proceed with the "WHERE da_show = Y" criteria.
        if (isDaShowSupported(_connection))
        {
            //  Build the dual select for the first entry in the union.
            String entitySql = "SELECT 0 instance_id,\n"+
							   "       'DUAL' table_name\n"+
							   "  FROM dual";

            //  Iterate through da_show enabled entities.
            for (Iterator itr = getDaShowEnabledEntities(_connection).iterator(); itr.hasNext();)
            {
            	// entitySql starts with the dual select, so it is never empty here and every table
            	// is preceded by UNION. The dual row (instance 0, table 'DUAL') keeps the derived
            	// table valid even when no entity is enabled.
            	if (entitySql.length() != 0)
            		entitySql += "\nUNION\n";

            	// The iterator is raw, so each element must be a String or this cast throws
            	// ClassCastException.
            	String tableName = (String)itr.next();
            	
            	// For tables a and b, the result is the dual select UNION SELECT instance_id, 'A'
            	// AS table_name FROM a WHERE da_show = 'Y' UNION the same for b.
            	entitySql += "SELECT instance_id, '";
            	// The label is upper-cased because the template compares it with
            	// UPPER(wme.entity_table).
            	entitySql += tableName.toUpperCase();
            	entitySql += "' AS table_name\n";
            	entitySql += "  FROM ";
            	// The table name goes into FROM exactly as returned, so its case and any schema
            	// prefix are kept.
            	entitySql += tableName + "\n";
            	entitySql += " WHERE da_show = 'Y'";
            }
            
            //  Replace the entity sql with the template.
            sql = SQL_TEMPLATE_WITH_DA_SHOW.replaceAll("@DA_SHOW_QUERY@", entitySql);
        }
        else
        {
            // This template has no @DA_SHOW_QUERY@ placeholder, so only the order key is filled
            // in.
            sql = SQL_TEMPLATE_NO_DA_SHOW;
        }
        
        //  Finally, set the appropriate order by.
        sql = sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());

        // Both substitutions use replaceAll, whose replacement text treats $ and backslash
        // specially, so the entity SQL and the order string are read under those rules.
        return sql;
    }
}
