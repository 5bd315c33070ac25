/*
 * Builds an Oracle query that reports, for each file type and ten-minute slot, how much
 * remote-file data arrived compared with how much was expected, then writes those figures into the
 * segments of prebuilt rows. buildSql chooses between the plain and the da-show templates, joins
 * each template's three parts with optional filters, and fills in the placeholders. processResult
 * reads the returned columns by position, finds the row for each file type in the inherited
 * _rowMap, and places the value in one or more segments using the time window held by _rowBuilder.
 * The inherited queryExists flag and getVendorSpecificQuery decide whether an extra filter is
 * spliced into both subqueries.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Handles the processing for the Ten-Minute Remote File granularity for a
 * specific request.
 * 
 */

public class DARemoteFileTenMinReporter extends DARemoteFileReporter {


  /** log4j logger */
  private static final Logger _logger = LogHelper.getLogger(DARemoteFileTenMinReporter.class);

    //########################################################
    // Private static final member variables
    //########################################################
  private static final int FILETYPE_TAG = 1;
  /**
   * Column positions follow the outer SELECT order FILETYPE, FREQ, TSTAMP, PCT; if that SELECT is
   * reordered, these constants must change with it.
   */
  private static final int FREQ_TAG = 2;
  private static final int TSTAMP_TAG = 3;
  private static final int PCT_TAG = 4;

  /**
   * The innermost query counts instances per file type, frequency, fullkey and ten-minute bucket.
   * The decode takes the minute divided by ten and truncated, then adds that many tens of minutes,
   * as fractions of a day, to the truncated hour; for example 14:37 gives 37/10 = 3.7, truncated
   * to 3, which yields 14:00 + 30/(24*60) = 14:30. The text ends inside the WHERE clause, so
   * anything appended after it must begin with AND.
   */
  private static final String SQL_TEMPLATE_NO_DA_SHOW_PART1 =
     "SELECT da_info.filetype as FILETYPE,\n"+
     "       da_info.freq as FREQ,\n"+
     "       da_info.tstamp as TSTAMP,\n"+
     "       (da_info.real_count/expected_info.expected_count) as PCT\n"+
     "  FROM (SELECT  file_type as FILETYPE,\n"+
     "                fq_id as FREQ,\n"+
     "                ts as TSTAMP,\n"+
     "                sum(tot_cnt) as real_count\n"+
     "          FROM (SELECT wfc.FILE_TYPE,\n"+
     "                       fq.frequency_id fq_id,\n"+
     "                       wic.fullkey,\n"+
     "                       count(wic.instance_id) tot_cnt,\n"+
     "                       decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/10),\n" +
     "                                0, trunc(wad.timestamp,'HH'), \n" +
     "                               1, trunc(wad.timestamp,'HH')+(10/(24*60)), \n" +
     "                               2, trunc(wad.timestamp, 'HH')+(20/(24*60)), \n" +
     "                               3, trunc(wad.timestamp,'HH')+(30/(24*60)), \n" +
     "                               4, trunc(wad.timestamp,'HH')+(40/(24*60)), \n" +
     "                               5, trunc(wad.timestamp, 'HH')+(50/(24*60))) ts\n" +
     "                  FROM wm_frequency fq,\n"+
     "                       wm_file_control wfc,\n"+
     "                       wmn_instance_context wic,\n"+
     "                       wm_available_data wad\n"+
     "                 WHERE fq.frequency_id = wfc.frequency_id\n"+
     "                   AND fq.frequency_id <= 8\n"+
     "                   AND wfc.file_type_id = wad.file_type_id\n"+
     "                   AND wic.context_id = (SELECT context_id\n"+
     "                                           FROM wmn_context\n"+
     "                                          WHERE context_use = 'S')\n"+
     "                   AND wfc.entity_id=wic.entity_id\n"+
     "                   AND wic.instance_id=wad.instance_id\n";

  private static final String SQL_TEMPLATE_NO_DA_SHOW_PART2 =
     "                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n"+
     "                   AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n"+
     "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, \n" +
     "                      decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/10),\n" +
     "                       0, trunc(wad.timestamp,'HH'), \n" +
     "                       1, trunc(wad.timestamp,'HH')+(10/(24*60)), \n" +
     "                       2, trunc(wad.timestamp, 'HH')+(20/(24*60)), \n" +
     "                       3, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
     "                       4, trunc(wad.timestamp, 'HH')+(40/(24*60)), \n" +
     "                       5, trunc(wad.timestamp, 'HH')+(50/(24*60))))\n" +
     "        GROUP BY file_type, fq_id, ts) da_info,\n"+
     "       (SELECT file_type as FILETYPE,\n"+
     "               sum(tot_cnt) as EXPECTED_COUNT\n"+
     "          FROM (SELECT wfc.FILE_TYPE,\n"+
     "                       wic.fullkey,\n"+
     "                       greatest(1, 600/nvl(min(fq.seconds), 600)) tot_cnt\n"+
     "                  FROM wm_frequency fq,\n"+
     "                       wm_file_control wfc,\n"+
     "                       wmn_instance_context wic,\n"+
     "                       wmn_entity wme\n"+
     "                 WHERE fq.frequency_id = wfc.frequency_id\n"+
     "                   AND fq.frequency_id <=8 \n"+
     "                   AND wic.context_id = (SELECT context_id\n"+
     "                                           FROM wmn_context\n"+
     "                                          WHERE context_use = 'S')\n"+
     "                   AND wfc.entity_id=wic.entity_id\n";

  /**
   * Closes the expected-count subquery and joins it to the actual counts by file type, so PCT =
   * real_count / expected_count; for example 5 arrivals against 10 expected gives 0.5. buildSql
   * replaces the order placeholder so that extra keys sort between FILETYPE and TSTAMP.
   */
  private static final String SQL_TEMPLATE_NO_DA_SHOW_PART3 =
     "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n"+
     "        GROUP BY file_type) expected_info\n"+
     " WHERE da_info.filetype = expected_info.filetype\n"+
     "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

  private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART1 =
     "SELECT da_info.filetype as FILETYPE,\n"+
     "       da_info.freq as FREQ,\n"+
     "       da_info.tstamp as TSTAMP,\n"+
     "       (da_info.real_count/expected_info.expected_count) as PCT\n"+
     "  FROM (SELECT  file_type as FILETYPE,\n"+
     "                fq_id as FREQ,\n"+
     "                ts as TSTAMP,\n"+
     "                sum(tot_cnt) as real_count\n"+
     "          FROM (SELECT wfc.FILE_TYPE,\n"+
     "                       fq.frequency_id fq_id,\n"+
     "                       wic.fullkey,\n"+
     "                       count(wic.instance_id) tot_cnt,\n"+
     "                       decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/10),\n" +
     "                               0, trunc(wad.timestamp,'HH'), \n" +
     "                               1, trunc(wad.timestamp,'HH')+(10/(24*60)),\n" +
     "                               2, trunc(wad.timestamp, 'HH')+(20/(24*60)), \n" +
     "                               3, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
     "                               4, trunc(wad.timestamp, 'HH')+(40/(24*60)), \n" +
     "                               5, trunc(wad.timestamp, 'HH')+(50/(24*60))) ts\n" +
     "                  FROM wm_frequency fq,\n"+
     "                       wm_file_control wfc,\n"+
     "                       wmn_instance_context wic,\n"+
     "                       wm_available_data wad,\n"+
     "                       wmn_entity wme,\n"+
     "                       (@DA_SHOW_QUERY@) dash\n"+
     "                 WHERE fq.frequency_id=wfc.frequency_id\n"+
     "                   AND fq.frequency_id<=8\n"+
     "                   AND wfc.file_type_id=wad.file_type_id\n"+
     "                   AND wic.context_id = (SELECT context_id\n"+
     "                                           FROM wmn_context\n"+
     "                                          WHERE context_use = 'S')\n"+
     "                   AND wfc.entity_id=wic.entity_id\n"+
     "                   AND wic.instance_id=wad.instance_id\n"+
     "                   AND wfc.entity_id = wme.entity_id\n";

  /**
   * Keeps only instances listed in dash under their entity's upper-cased table name, and the
   * expected-count side below applies the same join so both sides count the same instances.
   */
  private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART2 =
     "                   AND dash.table_name = UPPER(wme.entity_table)\n"+
     "                   AND dash.instance_id = wic.instance_id\n" +
     "                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n"+
     "                   AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n"+
     "                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey, \n" +
     "                      decode( trunc(to_number(to_char(wad.timestamp, 'MI'))/10),\n" +
     "                      0, trunc(wad.timestamp,'HH'),\n"+
     "                               1, trunc(wad.timestamp,'HH')+(10/(24*60)),\n" +
     "                               2, trunc(wad.timestamp, 'HH')+(20/(24*60)), \n" +
     "                               3, trunc(wad.timestamp, 'HH')+(30/(24*60)), \n" +
     "                               4, trunc(wad.timestamp, 'HH')+(40/(24*60)), \n" +
     "\t\t\t\t\t   5, trunc(wad.timestamp, 'HH')+(50/(24*60))))\n" +
     "        GROUP BY file_type, fq_id, ts) da_info,\n"+
     "       (SELECT file_type as FILETYPE,\n"+
     "               sum(tot_cnt) as EXPECTED_COUNT\n"+
     "          FROM (SELECT wfc.FILE_TYPE,\n" +
     "                       wic.fullkey,\n" +
     "                       greatest(1, 600/nvl(min(fq.seconds), 600)) tot_cnt\n" +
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
     "                   AND wfc.entity_id = wme.entity_id\n";

  /**
   * Applies the dash restriction to the expected-count side as well, then joins the two sides by
   * file type, just as the plain template does.
   */
  private static final String SQL_TEMPLATE_WITH_DA_SHOW_PART3 =
     "                   AND dash.table_name = UPPER(wme.entity_table)\n" +
     "                   AND dash.instance_id = wic.instance_id\n" +
     "                GROUP BY wfc.FILE_TYPE, wic.fullkey)\n" +
     "        GROUP BY file_type) expected_info\n" +
     " WHERE da_info.filetype = expected_info.filetype\n" +
     "ORDER BY FILETYPE @WM_REPLACE_ORDER_KEY@, TSTAMP\n";

  /**
   * Constructs a new reporter.
   * 
   * @param request
   *          the request
   */
  public DARemoteFileTenMinReporter(DataAvailabilityRequest request) {
    // The request goes to the superclass, which provides the row builder, row map and frequency
    // constants used below.
    super(request);
  }

  //########################################################
  // Private helper routines
  //########################################################

  /**
   * Builds SQL for the no-da-show case.
   * 
   * @param excludeInstances
   *          if the SQL needs to exclude instances found in the excluded
   *          avail view
   */
  private String constructNoDASQL(boolean excludeInstances) {
    // Pieces must be appended in this order because each filter is inserted at the end of a WHERE
    // clause: first in the actual-count subquery, after PART1, and then in the expected-count
    // subquery, after PART2.
    StringBuffer sql = new StringBuffer(512);

    sql.append(SQL_TEMPLATE_NO_DA_SHOW_PART1);
    // The vendor-specific text is appended as is, so it must begin with AND and refer only to
    // aliases in scope here, such as wic or wfc.
    if(queryExists)
      sql.append(getVendorSpecificQuery());

    // Leaves out instances listed in wm_device_excluded_avail_mv from the actual counts.
    if(excludeInstances) {
      sql.append("                   AND NOT EXISTS (SELECT 1 \n"+
                 "                                     FROM wm_device_excluded_avail_mv ei\n"+
                 "                                    WHERE ei.instance_id = wic.instance_id)\n");
    }

    sql.append(SQL_TEMPLATE_NO_DA_SHOW_PART2);

    if(queryExists)
      sql.append(getVendorSpecificQuery());

    // The same exclusion is applied to the expected counts, so numerator and denominator cover the
    // same instances; otherwise PCT would come out too low.
    if(excludeInstances) {
      sql.append("                   AND NOT EXISTS (SELECT 1 \n"+
                 "                                     FROM wm_device_excluded_avail_mv ei\n"+
                 "                                    WHERE ei.instance_id = wic.instance_id)\n");
    }

    sql.append(SQL_TEMPLATE_NO_DA_SHOW_PART3);

    return sql.toString();
  }

  /**
   * Builds SQL for the da-show case.
   * 
   * @param excludeInstances
   *          if the SQL needs to exclude instances found in the excluded
   *          avail view
   */
  private String constructWithDASQL(boolean excludeInstances) {
    // Follows the same insertion order as constructNoDASQL, with the filters landing after the
    // dash joins in each subquery.
    StringBuffer sql = new StringBuffer(512);

    sql.append(SQL_TEMPLATE_WITH_DA_SHOW_PART1);

    if(queryExists)
      sql.append(getVendorSpecificQuery());

    if(excludeInstances) {
      sql.append("                   AND NOT EXISTS (SELECT 1 \n"+
                 "                                     FROM wm_device_excluded_avail_mv ei\n"+
                 "                                    WHERE ei.instance_id = wic.instance_id)\n");
    }

    sql.append(SQL_TEMPLATE_WITH_DA_SHOW_PART2);

    if(queryExists)
      sql.append(getVendorSpecificQuery());

    if(excludeInstances) {
      sql.append("                   AND NOT EXISTS (SELECT 1 \n"+
                 "                                     FROM wm_device_excluded_avail_mv ei\n"+
                 "                                    WHERE ei.instance_id = wic.instance_id)\n");
    }

    sql.append(SQL_TEMPLATE_WITH_DA_SHOW_PART3);

    return sql.toString();
  }

  //########################################################
  // Reporter methods
  //########################################################

  /**
   * Processes the result of this granularity and adapts it to the ten-minute
   * level.
   * 
   * @param rs
   *          the result to process
   */
  public Object processResult(ResultSet rs) throws SQLException {
    // res is never assigned; the real output is written into the segments of the rows held in
    // _rowMap.
    Object res = null;

    // The window bounds come from the row builder, the same object whose end time the loop uses to
    // drop rows.
    Timestamp startDate = _rowBuilder.getStartTime();
    Timestamp endDate = _rowBuilder.getEndTime();
    Timestamp tstamp = null;

    String fileType = null;
    int freq = 0;
    float r = 0.0f;
    int availability = 0;

    // Rows come back ordered by file type and then time, but each row is handled on its own, so
    // order does not change the result.
    while(rs.next()) {
      fileType = rs.getString(FILETYPE_TAG);
      freq = rs.getInt(FREQ_TAG);
      tstamp = rs.getTimestamp(TSTAMP_TAG);
      // getFloat returns 0 for a SQL NULL, so a null PCT would be treated as zero availability.
      r = rs.getFloat(PCT_TAG);

      // ignore data from outside range
      if(!tstamp.equals(_rowBuilder.getEndTime())) {

        // find row we have constructed for this type
        DataAvailabilityRow row = _rowMap.get(fileType);

        // File types that have no prebuilt row are skipped without any notice.
        if(row != null) {
          // mapAvailable turns the fraction into an availability code before it is sent to the
          // adapters.
          availability = mapAvailable(r);
          DataAvailabilityRowSegment[] segs = row.getSegments();

          // FREQ is the frequency_id from the query. The half-hourly, hourly and daily ids go to
          // the superclass adapters together with the window, the raw fraction and the mapped
          // code, and every other id fills a single ten-minute segment.
          switch(freq) {
            case HALF_HOURLY_FREQ_ID: //FREQ_RF_30_MINUTES
              adaptHalfHourFreqToTenMinSegments(segs, tstamp, startDate, endDate,  r, availability);
              break;
            case HOURLY_FREQ_ID: //FREQ_RF_1_HOUR
              adaptHourlyFreqToTenMinSegments(segs, tstamp, startDate, endDate,  r, availability);
              break;
            case DAILY_FREQ_ID: //FREQ_RF_1_DAY
              adaptDailyFreqToTenMinSegments(segs, tstamp, startDate, endDate,  r, availability);
              break;
            default:

              // This check keeps a timestamp before startDate from producing a negative index into
              // segs.
              if(WmTimeUtil.between(tstamp, startDate, endDate)) {
                // The index is the whole number of ten-minute steps from the start. For example,
                // with SECONDS_IN_TEN_MIN at 600, a start of 10:00 and a tstamp of 10:40 give 2400
                // / 600 = 4, which is segs[4].
                DataAvailabilityRowSegment seg = segs[(int)((WmTimeUtil.diffSeconds(tstamp, startDate) / SECONDS_IN_TEN_MIN))];
                seg.setAvailability(mapAvailable(r));
                seg.setPercentDataAvailable(r);
              }
              break;

          }
        }
      }
    }
    return res;
  }

  /**
   * Builds the SQL query for retrieving availability from remote file for
   * ten-minute granularity.
   */
  @Override
  protected String buildSql(Connection c) {
    // The guard avoids building the log message when debug logging is off.
    if (_logger.isDebugEnabled()) {
      _logger.debug("buildSql");
    }

    String sqlPass1 = null;

    StringBuffer sql = new StringBuffer(512);

    // The exclusion setting is read once and used for both subqueries in whichever template is
    // chosen.
    boolean excludeInstances = isExcludingInstances(c);

    // check if we're supporting da-show
    if(isDaShowSupported(c)) {
      // build query to retrieve all da-show entities
      StringBuffer daShowQry = new StringBuffer(128);

      // The dual seed row, with instance_id 0 and table_name 'DUAL', keeps the inline view valid
      // SQL even when no entity has da-show enabled.
      daShowQry.append("SELECT 0 instance_id,\n");
      daShowQry.append("       'DUAL' table_name\n");
      daShowQry.append("  FROM dual");

      // Because the seed row is always present, the length check always passes and every entity
      // query is preceded by UNION.
      for(Iterator it = getDaShowEnabledEntities(c).iterator(); it.hasNext();) {
        if(daShowQry.length() != 0)
          daShowQry.append("\nUNION\n");

        // Each entity name is used twice, upper-cased as a literal to match
        // UPPER(wme.entity_table) and as is as the table to read. For example, router becomes
        // SELECT instance_id, 'ROUTER' AS table_name FROM router WHERE da_show = 'Y'.
        String entity = (String)it.next();

        daShowQry.append("SELECT instance_id, '");
        daShowQry.append(entity.toUpperCase());
        daShowQry.append("' AS table_name\n");
        daShowQry.append("  FROM ");
        daShowQry.append(entity);
        daShowQry.append("\n WHERE da_show = 'Y'");
      }

      // replaceAll replaces both occurrences of the placeholder, one in PART1 and one in PART2,
      // and it reads $ and backslash in the replacement text as special characters.
      sqlPass1 = constructWithDASQL(excludeInstances).replaceAll("@DA_SHOW_QUERY@", daShowQry.toString());
    } else {
      sqlPass1 = constructNoDASQL(excludeInstances);
    }

    // Replaces the order placeholder in the ORDER BY clause with the inherited order string; the
    // date placeholders are left in the returned text.
    return sqlPass1.replaceAll("@WM_REPLACE_ORDER_KEY@", getOrderString());
  }

}
