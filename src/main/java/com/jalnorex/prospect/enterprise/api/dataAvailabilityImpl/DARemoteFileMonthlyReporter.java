/*
 * Builds the monthly data availability query for file types and copies its results into report
 * rows kept by the base class. buildSql assembles one Oracle query from fixed text templates,
 * inherited filters and, where supported, a derived table listing DA_SHOW enabled instances. The
 * query counts loaded data instances per file type per month and divides that by an expected count
 * scaled by the days in the month. processResult then writes each percentage into the monthly
 * segment of the matching row. It relies on _rowBuilder holding the requested window and _rowMap
 * holding one row per file type, and it can only read what buildSql's query returned.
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

//
// Calculates the percent availability each month of each file_type that
// is enabled for remote data availability. Data availability is defined
// as whether or not data is loaded.
public class DARemoteFileMonthlyReporter extends DARemoteFileReporter {

	/**
	 * Column positions in the result set, matching the FILETYPE, TSTAMP, PCT order of the outer
	 * SELECT in every template; reordering those columns means changing these.
	 */
	private final static int FILETYPE_TAG      = 1;
	private final static int TSTAMP_TAG        = 2;
	private final static int PCT_TAG           = 3;

    private final static String SQL_TEMPLATE_NO_DA_SHOW_PART1 = 
        "SELECT da_info.filetype as FILETYPE,\n" +
        "       da_info.tstamp as TSTAMP,\n" +
        "       (da_info.real_count/(expected_info.expected_count * (add_months(trunc(da_info.tstamp,'MM'), 1)-trunc(da_info.tstamp, 'MM')))) as PCT\n" +
        "  FROM (SELECT  file_type as FILETYPE,\n" +
        "                fq_id as FREQ,\n" +
        "                fq_seconds as FREQ_SECONDS,\n" +
        "                ts as TSTAMP,\n" +
        "                sum(tot_cnt) as real_count\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       fq.frequency_id fq_id,\n" +
        "                       fq.seconds      fq_seconds,\n" +
        "                       wic.fullkey,\n" +
        "                       count(wic.instance_id) tot_cnt,\n" +
        "                       trunc(wad.timestamp, 'MM') ts\n" +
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
     * Closes the actual-count subquery and opens the expected-count one. Per key, expected rows
     * per day are 1 when the smallest frequency id is 8, otherwise 24*(3600/seconds), e.g. 96 for
     * 900 seconds. PCT divides the monthly actual count by this sum times the days in the month:
     * 2160 loaded against 96 per day over 30 days gives 2160/2880 = 0.75.
     */
    private final static String SQL_TEMPLATE_NO_DA_SHOW_PART2 = 
        "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, trunc(wad.timestamp,'MM'))\n" +
        "        GROUP BY file_type, fq_id, fq_seconds, ts) da_info,\n" +
        "       (SELECT file_type as FILETYPE,\n" +
        "               sum(tot_cnt) as EXPECTED_COUNT\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       wic.fullkey,\n" +
        "                       decode(min(fq.frequency_id),8,1,24*(3600/min(fq.seconds))) tot_cnt\n" +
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

    /**
     * Joins actual and expected counts on file type and sorts by file type, then month; the order
     * placeholder sits right after FILETYPE.
     */
    private final static String SQL_TEMPLATE_NO_DA_SHOW_PART3 = 
        "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
        "        GROUP BY file_type) expected_info\n" +
        " WHERE da_info.filetype = expected_info.filetype\n" +
        "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";
        
    private final static String SQL_TEMPLATE_WITH_DA_SHOW_PART1 = 
        "SELECT da_info.filetype as FILETYPE,\n" +
        "       da_info.tstamp as TSTAMP,\n" +
        "       (da_info.real_count/(expected_info.expected_count * (add_months(trunc(da_info.tstamp,'MM'), 1)-trunc(da_info.tstamp, 'MM')))) as PCT\n" +
        "  FROM (SELECT  file_type as FILETYPE,\n" +
        "                fq_id as FREQ,\n" +
        "                fq_seconds as FREQ_SECONDS,\n" +
        "                ts as TSTAMP,\n" +
        "                sum(tot_cnt) as real_count\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       fq.frequency_id fq_id,\n" +
        "                       fq.seconds fq_seconds,\n" +
        "                       wic.fullkey,\n" +
        "                       count(wic.instance_id) tot_cnt,\n" +
        "                       trunc(wad.timestamp, 'MM') ts\n" +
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
     * Expected-count part with the same DA_SHOW join, so the denominator covers the same instances
     * as the numerator.
     */
    private final static String SQL_TEMPLATE_WITH_DA_SHOW_PART2 = 
        "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, trunc(wad.timestamp,'MM'))\n" +
        "        GROUP BY file_type, fq_id, fq_seconds, ts) da_info,\n" +
        "       (SELECT file_type as FILETYPE,\n" +
        "               sum(tot_cnt) as EXPECTED_COUNT\n" +
        "          FROM (SELECT wfc.FILE_TYPE,\n" +
        "                       wic.fullkey,\n" +
        "                      decode(min(fq.frequency_id),8,1,24*(3600/min(fq.seconds))) tot_cnt\n" +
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
     * Same closing text as the plain third part.
     */
    private final static String SQL_TEMPLATE_WITH_DA_SHOW_PART3 =  
        "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
        "        GROUP BY file_type) expected_info\n" +
        " WHERE da_info.filetype = expected_info.filetype\n" +
        "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

    public DARemoteFileMonthlyReporter(DataAvailabilityRequest req) {
        super(req);
    }


    
    /**
     * Joins the three plain parts, putting the same optional vendor fragment and exclusion
     * condition into both the actual and expected subqueries; adding them to only one would make
     * PCT compare different sets of instances.
     */
    private String constructNoDASQL( boolean excludeEntities) {
        StringBuffer buff = new StringBuffer();
        buff.append(SQL_TEMPLATE_NO_DA_SHOW_PART1);
        // The inherited fragment lands inside a WHERE clause, just before more conditions or GROUP
        // BY, so it has to continue that clause.
        if (queryExists)
            buff.append(getVendorSpecificQuery());

        // Drops instances listed in wm_device_excluded_avail_mv from the count.
        if (excludeEntities) {
            buff.append("                   AND NOT EXISTS (SELECT 1 \n" + 
                        "                                     FROM wm_device_excluded_avail_mv ei\n" + 
                        "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }

        buff.append(SQL_TEMPLATE_NO_DA_SHOW_PART2);
        
        if (queryExists)
            buff.append(getVendorSpecificQuery());


        if (excludeEntities) {
            buff.append("                   AND NOT EXISTS (SELECT 1 \n" + 
                        "                                     FROM wm_device_excluded_avail_mv ei\n" + 
                        "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }
        
        
        buff.append(SQL_TEMPLATE_NO_DA_SHOW_PART3);
        
        return buff.toString();
    }
    
    
    private String constructWithDASQL(boolean excludeEntities) {
        StringBuffer buff = new StringBuffer();
        buff.append(SQL_TEMPLATE_WITH_DA_SHOW_PART1);
        if (queryExists)
            buff.append(getVendorSpecificQuery());

        if (excludeEntities) {
            buff.append("                   AND NOT EXISTS (SELECT 1 \n" + 
                        "                                     FROM wm_device_excluded_avail_mv ei\n" + 
                        "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }

        buff.append(SQL_TEMPLATE_WITH_DA_SHOW_PART2);

        if (queryExists)
            buff.append(getVendorSpecificQuery());


        if (excludeEntities) {
            buff.append("                   AND NOT EXISTS (SELECT 1 \n" + 
                        "                                     FROM wm_device_excluded_avail_mv ei\n" + 
                        "                                    WHERE ei.instance_id = wic.instance_id)\n");
        }
        
        buff.append(SQL_TEMPLATE_WITH_DA_SHOW_PART3);
        
        return buff.toString();
    }
    
    
	// Use the ResultSet that contains the query results
	//
	public  Object processResult(ResultSet rs) throws SQLException {
    	String file_type;
    	Timestamp tstamp;
    	float pct;

        Object returnObj = null;
    	// The requested window bounds which results are kept and is the base for segment indexes.
    	Timestamp sTime = _rowBuilder.getStartTime();
    	Timestamp eTime = _rowBuilder.getEndTime();
    	

        // Get the results one by one
        //
    	while(rs.next()) {
        	file_type = rs.getString(FILETYPE_TAG);
            tstamp    = rs.getTimestamp(TSTAMP_TAG);
            pct       = rs.getFloat(PCT_TAG);
            
            // Results for a file type with no prepared row, or stamped outside the window, are
            // skipped rather than raising an error.
            DataAvailabilityRow row = _rowMap.get(file_type);
            if (row != null && WmTimeUtil.between(tstamp, sTime, eTime)) {
                // get the index into the segment array
                int i = WmTimeUtil.diffMonths(tstamp, sTime);
                DataAvailabilityRowSegment seg = row.getSegments()[i];
                // Results are stored into the segments in place; callers read them from the rows,
                // not from the return value.
                seg.setAvailability(mapAvailable(pct));
                seg.setPercentDataAvailable(pct);
            }
    	}
        
		return null;
	}

    
    // Return the SQL string for this specific reporter
    @Override
    protected String buildSql(Connection conn) {
   		String sql = null;

        // Whether excluded instances are dropped is decided once and applied to both the actual
        // and expected counts.
        boolean excludeAvailability = isExcludingInstances(conn);

        if (isDaShowSupported(conn)) {
            // The derived table starts with a fixed row of instance_id 0 from dual, so it stays a
            // valid select even when no entity is DA_SHOW enabled.
            String instance_list = "SELECT    0   instance_id,\n" +
            		    			"       'DUAL' table_name\n" + 
            		    			"  FROM dual";
            
            // Figure out which tables are DA_SHOW enabled
            //
            for (Iterator i=getDaShowEnabledEntities(conn).iterator(); i.hasNext(); ){
            	if (instance_list.length() != 0) instance_list += "\nUNION\n";
            	String viewname = (String)i.next();
            	// Each enabled view adds its instance ids flagged da_show = 'Y', tagged with its
            	// uppercased name so they match UPPER(wme.entity_table) in the join; with two
            	// views the table is the dual row UNION view one UNION view two.
            	instance_list = instance_list.concat("SELECT instance_id, '"+viewname.toUpperCase()+"' AS table_name\n" + 
            							"  FROM " + viewname + "\n" +
            					        " WHERE da_show = 'Y'");
             }
            sql = constructWithDASQL(excludeAvailability);
            // replaceAll fills both occurrences, in the actual-count and expected-count
            // subqueries.
            sql = sql.replaceAll("@DA_SHOW_QUERY@", instance_list);
        } else
            sql = constructNoDASQL(excludeAvailability);

        // Applies to both query shapes; the inherited order string is placed right after FILETYPE
        // in the ORDER BY, so it has to be text that is valid there.
        sql = sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
        return sql;
	}
}
