/*
 * Builds the SQL for a daily data availability report over file types, then writes each day's
 * availability ratio into prebuilt row segments. buildSql picks one of two query shapes, depending
 * on whether da_show filtering is supported. It splices the vendor-specific query and an optional
 * exclusion clause into both subqueries and fills the order key. processResult then places each
 * result row into a segment in _rowMap by file type and by calendar-day offset from the start
 * time. The row builder, row map, queryExists flag and helpers are inherited from
 * DARemoteFileReporter.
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
 * Implements the daily data availability report for remote files.
 */
public class DARemoteFileDailyReporter extends DARemoteFileReporter { 
  
  /**
   * 1-based column positions of FILETYPE, TSTAMP and PCT, which every template selects in that
   * order.
   */
  private static final int FILETYPE_TAG = 1;
  private static final int TSTAMP_TAG   = 2;
  private static final int PCT_TAG      = 3;
  
  /**
   * Opens the query without da_show. The innermost select counts instances per file type, fullkey
   * and truncated day, with timestamps from start through one second (1/86400 of a day) before
   * end, so the end bound is exclusive. The WHERE clause is left open so the builders can append
   * more conditions.
   */
  private static final String SQL_TEMPLATE_NO_DA_SHOW_PART1 =
    "SELECT da_info.FILETYPE as FILETYPE,\n" +
    "       da_info.TSTAMP as TSTAMP,\n" +
    "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
    "  FROM (SELECT  file_type as FILETYPE,\n" +
    "                ts as TSTAMP,\n" +
    "                sum(tot_cnt) as REAL_COUNT\n" +
    "          FROM (SELECT wfc.FILE_TYPE,\n" +
    "                       wic.fullkey,\n" +
    "                       trunc(wad.timestamp) ts,\n" +
    "                       count(wic.instance_id) tot_cnt\n" +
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
    "                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')" + 
      " and (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n";
   
  /**
   * Closes the actual-count side and opens the expected-count side. Per file type and fullkey, the
   * expected count is 1 for frequency id 8 and otherwise 86400 divided by the smallest period in
   * seconds, e.g. 900 seconds gives 96 per day. PCT is the day's real count over the sum of these
   * per file type.
   */
  private static final String SQL_TEMPLATE_NO_DA_SHOW_PART2 = 
    "              GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp))\n" +
    "      GROUP BY file_type, ts) da_info,\n" +    
    "      (SELECT file_type as FILETYPE,\n" +
    "              sum(tot_cnt) as EXPECTED_COUNT\n" +
    "         FROM (SELECT wfc.FILE_TYPE,\n" +
    "                      wic.fullkey,\n" +
    "                      decode(min(fq.frequency_id), 8, 1, 24*3600/min(fq.seconds)) tot_cnt\n" +
    "                 FROM wm_frequency fq,\n" +
    "                      wm_file_control wfc,\n" +
    "                      wmn_instance_context wic,\n" +
    "                      wmn_entity wme\n" +
    "                WHERE fq.frequency_id=wfc.frequency_id\n" +
    "                  AND fq.frequency_id<=8\n" +
    "                  AND wic.context_id = (SELECT context_id\n" +
    "                                          FROM wmn_context\n" +
    "                                         WHERE context_use = 'S')\n" +
    "                  AND wfc.entity_id=wic.entity_id\n";
   
  private static final String SQL_TEMPLATE_NO_DA_SHOW_PART3 = 
    "               GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
    "       GROUP BY file_type) expected_info\n" +
    " WHERE da_info.filetype = expected_info.filetype\n" +
    "ORDER BY da_info.FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";
  
  private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART1 =
    "SELECT da_info.FILETYPE as FILETYPE,\n" +
    "       da_info.TSTAMP as TSTAMP,\n" +
    "       (da_info.real_count/expected_info.expected_count) as PCT\n" +
    "  FROM (SELECT  file_type as FILETYPE,\n" +
    "                ts as TSTAMP,\n" +
    "                sum(tot_cnt) as REAL_COUNT\n" +
    "          FROM (SELECT wfc.FILE_TYPE,\n" +
    "                       wic.fullkey,\n" +
    "                       trunc(wad.timestamp) ts,\n" +
    "                       count(wic.instance_id) tot_cnt\n" +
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
    "                   AND wme.entity_id = wfc.entity_id\n" +
    "                   AND dash.table_name = UPPER(wme.entity_table)\n" + 
    "                   AND dash.instance_id = wic.instance_id\n" +
    "                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')" + 
      " and (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n";
  
  /**
   * Expected side with the da_show join. Here the count is the smallest 86400/seconds value, i.e.
   * 86400 over the largest period: periods of 900 and 3600 give 24, where the no-da_show form
   * gives 96.
   */
  private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART2 =
    "              GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp))\n" +
    "      GROUP BY file_type, ts) da_info,\n" +
    "      (SELECT file_type as FILETYPE,\n" +
    "              sum(tot_cnt) as EXPECTED_COUNT\n" +
    "         FROM (SELECT wfc.FILE_TYPE,\n" +
    "                      wic.fullkey,\n" +
    "                      decode(min(fq.frequency_id), 8, 1, min(24*3600/fq.seconds)) tot_cnt\n" +
    "                 FROM wm_frequency fq,\n" +
    "                      wm_file_control wfc,\n" +
    "                      wmn_instance_context wic,\n" +
    "                      wmn_entity wme,\n" +
    "                      (@DA_SHOW_QUERY@) dash\n" +
    "                WHERE fq.frequency_id=wfc.frequency_id\n" +
    "                  AND fq.frequency_id<=8\n" +
    "                  AND wic.context_id = (SELECT context_id\n" +
    "                                          FROM wmn_context\n" +
    "                                         WHERE context_use = 'S')\n" +
    "                  AND wfc.entity_id=wic.entity_id\n" +
    "                  AND wme.entity_id = wfc.entity_id\n" +
    "                  AND dash.table_name = UPPER(wme.entity_table)\n" + 
    "                  AND dash.instance_id = wic.instance_id\n";
   
  /**
   * Same closing part as the no-da_show query.
   */
  private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART3 = 
    "               GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
    "       GROUP BY file_type) expected_info\n" +
    " WHERE da_info.filetype = expected_info.filetype\n" +
    "ORDER BY da_info.FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";
 
  /**
   * The request goes straight to the superclass; this class adds no state of its own.
   */
  public DARemoteFileDailyReporter(DataAvailabilityRequest req) {
    super(req);
  }
  
  
  /**
   * Assembles the no-da_show query from its three parts. Before each subquery's GROUP BY, the same
   * conditions are appended: the vendor-specific query when queryExists is set, then, if exclusion
   * is supported, a NOT EXISTS on wm_device_excluded_avail_mv. Real and expected counts thus cover
   * the same instance set, which keeps the ratio comparable.
   */
  private String constructNoDASQL(boolean isExcludedSupported) {
    StringBuffer sb = new StringBuffer();
    sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART1);
    if (this.queryExists) {sb.append(this.getVendorSpecificQuery());};
    if(isExcludedSupported){
      sb.append("                   AND NOT EXISTS (SELECT 1 \n" +
                "                                     FROM wm_device_excluded_avail_mv ei\n" +
                "                                    WHERE ei.instance_id = wic.instance_id)\n");
    }
    sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART2);
    if (this.queryExists) {sb.append(this.getVendorSpecificQuery());};
    if(isExcludedSupported){
      sb.append("                   AND NOT EXISTS (SELECT 1 \n" +
                "                                     FROM wm_device_excluded_avail_mv ei\n" +
                "                                    WHERE ei.instance_id = wic.instance_id)\n");
    }
    sb.append(SQL_TEMPLATE_NO_DA_SHOW_PART3);
    return sb.toString();
  }
  
  private String constructWithDASQL(boolean isExcludedSupported) {
  StringBuffer sb = new StringBuffer();
  sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART1);
  if (this.queryExists) {sb.append(this.getVendorSpecificQuery());};
  if(isExcludedSupported){
    sb.append("                   AND NOT EXISTS (SELECT 1 \n" +
              "                                     FROM wm_device_excluded_avail_mv ei\n" +
              "                                    WHERE ei.instance_id = wic.instance_id)\n");
  }
  sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART2);
  if (this.queryExists) {sb.append(this.getVendorSpecificQuery());};
  if(isExcludedSupported){
    sb.append("                   AND NOT EXISTS (SELECT 1 \n" +
              "                                     FROM wm_device_excluded_avail_mv ei\n" +
              "                                    WHERE ei.instance_id = wic.instance_id)\n");
  }
  sb.append(SQL_TEMPLATE_WITH_DA_SHOW_PART3);
  return sb.toString();
  }
  
  /**
   * Fills segments in place and returns null. Result rows can arrive in any order because each one
   * is placed by file type and day, not by position.
   */
  public Object processResult(ResultSet rs) throws SQLException {

    // convert each row in arbitrary order to the desired final output
    final Timestamp start = this._rowBuilder.getStartTime();
    final Timestamp end   = this._rowBuilder.getEndTime();
    
    while (rs.next()) {
      final String   fileType = rs.getString(FILETYPE_TAG);
      final Timestamp tstamp = rs.getTimestamp(TSTAMP_TAG);
      final float       pct  = rs.getFloat(PCT_TAG);
      final DataAvailabilityRow row = this._rowMap.get(fileType);
      // Rows whose file type has no entry in _rowMap, or whose timestamp falls outside start and
      // end, are skipped.
      if (row != null && WmTimeUtil.between(tstamp, start, end)) {
        // match up timestamp to its day bucket
      final int diffCalendarDays = WmTimeUtil.diffCalendarDays(tstamp,start);
      // The calendar-day offset of the timestamp from start picks the segment, e.g. a start on the
      // 1st and a TSTAMP on the 3rd give index 2.
      final DataAvailabilityRowSegment seg = row.getSegments()[diffCalendarDays];
        // mapAvailable turns the ratio into an availability value; the raw ratio is stored
        // alongside it.
        seg.setAvailability(mapAvailable(pct));
        seg.setPercentDataAvailable(pct);
      }
    }
    return null;
  }
  
  @Override
  protected String buildSql(Connection con) {
    final String sql;
    // Decides whether the NOT EXISTS exclusion goes into both subqueries.
    final boolean isExcludedSupported = isExcludingInstances(con);
    if(isDaShowSupported(con)) {
       // The DUAL row gives the derived table valid SQL even when getDaShowEnabledEntities returns
       // nothing.
       String daShowQuery = "SELECT 0   instance_id,\n" +
                            "       'DUAL' table_name\n" +
                            "  FROM dual";
       // for each of the tables w/ da_show, add them to the query
       for(Iterator i = getDaShowEnabledEntities(con).iterator(); i.hasNext();) {
         // Because daShowQuery starts with the DUAL select, a UNION is added before every entity
         // select.
         if(!(daShowQuery.length() == 0)) {
           daShowQuery = daShowQuery + "\nUNION\n";
         }
         final String entityName = (String) i.next();
         // Each entity adds its instances with da_show = 'Y', tagged with its upper-cased name to
         // match UPPER(wme.entity_table) in the join.
         daShowQuery = daShowQuery.concat(
                          "SELECT instance_id," +
                          " '" + entityName.toUpperCase() + "' AS table_name\n" +
                          "  FROM " + entityName + "\n" +
                          " WHERE da_show = 'Y'");
       }
       // insert the da-show join query
       sql = constructWithDASQL(isExcludedSupported).replaceAll(
             "@DA_SHOW_QUERY@",
             daShowQuery);
    }else {
      // The plain query is used when da_show is not supported.
      sql = constructNoDASQL(isExcludedSupported);
    }
    // The order key occurs once, in the final ORDER BY. The earlier replaceAll filled both
    // @DA_SHOW_QUERY@ occurrences, one per subquery.
    return sql.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
  }
}
