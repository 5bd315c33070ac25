/*
 * Builds and consumes a weekly data-availability query for remote instances. buildSql picks one of
 * two Oracle SQL templates, depending on whether DA_SHOW support is reported. It splices in a
 * UNION subquery of DA_SHOW-enabled entity tables and the ordering text, and returns SQL that
 * still carries the @start_date, @end_date and @filetype placeholders. Each result row gives the
 * share of expected records present for one file type, full key and week. processResult writes
 * that share into the matching week segment of rows already held in _rowMap, filtering by the
 * start and end times from _rowBuilder.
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

public class DARemoteInstanceWeeklyReporter extends DARemoteInstanceReporter {
	/**
	 * These are 1-based JDBC column positions matching the order of the SELECT list in both
	 * templates; processResult reads positions 2 to 4.
	 */
	private static final int FILETYPE_TAG = 1;
	private static final int FULLKEY_TAG = 2;
	private static final int TSTAMP_TAG = 3;
	private static final int PCT_TAG = 4;

	// This SQL is used when DA_SHOW support is NOT enabled.
	private String SQL_TEMPLATE_NO_DA_SHOW =
		"SELECT FILETYPE,\n" +
		"       FULLKEY,\n" +
		"       TSTAMP,\n" +
		"       sum(RCOUNT)/(7*ECOUNT) as PCT\n" +
		"  FROM (SELECT da_info.file_type as FILETYPE,\n" +
		"               da_info.fullkey as FULLKEY,\n" +
		"               next_day(da_info.tstamp-7, to_char(to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS'),'Dy')) as TSTAMP,\n" +
		"               da_info.real_count as RCOUNT,\n" +
		"               expected_info.expected_count as ECOUNT\n" +
		"          FROM (SELECT wfc.file_type file_type,\n" +
		"                       wic.fullkey fullkey,\n" +
		"                       trunc(wad.timestamp) tstamp,\n" +
		"                       count(wic.instance_id) real_count\n" +
		"                  FROM wm_frequency fq,\n" +
		"                       wm_file_control wfc,\n" +
		"                       wmn_instance_context wic,\n" +
		"                       wm_available_data wad\n" +
		"                 WHERE fq.frequency_id=wfc.frequency_id\n" +
		"                   AND fq.frequency_id<=" + DAILY_FREQ_ID + "\n" +
		"                   AND wfc.file_type_id=wad.file_type_id\n" +
		"                   AND UPPER(wfc.file_type)=@filetype\n" +
		"                   AND wic.context_id = (SELECT context_id\n" +
		"                                           FROM wmn_context\n" +
		"                                          WHERE context_use='S')\n" +
		"                   AND wfc.entity_id=wic.entity_id\n" +
		"                   AND wic.instance_id=wad.instance_id(+)\n" +
		"                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
		"                   AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
		"                GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp)) da_info,\n" +
		"               (SELECT wfc.file_type file_type,\n" +
		"                       wic.fullkey fullkey,\n" +
		"               decode(fq.frequency_id, " + DAILY_FREQ_ID + ", 1, 24*3600/fq.seconds) expected_count" +
		"                  FROM wm_file_control wfc,\n" +
		"                       wmn_instance_context wic,\n" +
		"                       wm_frequency fq\n" +
		"                 WHERE fq.frequency_id= wfc.frequency_id\n" +
		"                   AND UPPER(wfc.file_type) = @filetype\n" +
		"                   AND wic.context_id = (SELECT context_id\n" +
		"                                           FROM wmn_context\n" +
		"                                          WHERE context_use = 'S')\n" +
		"                   AND wfc.entity_id = wic.entity_id\n" +
		"               GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey) expected_info\n" +
		"        WHERE da_info.file_type = expected_info.file_type\n" +
		"          AND da_info.fullkey = expected_info.fullkey)\n" +
		"GROUP BY FILETYPE, FULLKEY, TSTAMP, ECOUNT\n" +
		"ORDER BY FILETYPE, FULLKEY " + WM_REPLACE_ORDER_KEY + ", TSTAMP\n";

	private String SQL_TEMPLATE_WITH_DA_SHOW =
		"SELECT FILETYPE,\n" +
		"       FULLKEY,\n" +
		"       TSTAMP,\n" +
		"       sum(RCOUNT)/(7*ECOUNT) as PCT\n" +
		"  FROM (SELECT da_info.file_type as FILETYPE,\n" +
		"               da_info.fullkey as FULLKEY,\n" +
		"               next_day(da_info.tstamp-7, to_char(to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS'),'Dy')) as TSTAMP,\n" +
		"               da_info.real_count as RCOUNT,\n" +
		"               expected_info.expected_count as ECOUNT\n" +
		"          FROM (SELECT wfc.file_type file_type,\n" +
		"                       wic.fullkey fullkey,\n" +
		"                       trunc(wad.timestamp) tstamp,\n" +
		"                       count(wic.instance_id) real_count\n" +
		"                  FROM wm_frequency fq,\n" +
		"                       wm_file_control wfc,\n" +
		"                       wmn_instance_context wic,\n" +
		"                       wm_available_data wad,\n" +
		"                       wmn_entity wme,\n" +
		"                       (@DA_SHOW_QUERY@) dash\n" +
		"                 WHERE fq.frequency_id=wfc.frequency_id\n" +
		"                   AND fq.frequency_id<=" + DAILY_FREQ_ID + "\n" +
		"                   AND wfc.file_type_id=wad.file_type_id\n" +
		"                   AND UPPER(wfc.file_type)=@filetype\n" +
		"                   AND wic.context_id = (SELECT context_id\n" +
		"                                           FROM wmn_context\n" +
		"                                          WHERE context_use='S')\n" +
		"                   AND wfc.entity_id=wic.entity_id\n" +
		"                   AND wme.entity_id=wfc.entity_id\n" +
		"                   AND dash.table_name=UPPER(wme.entity_table)\n" +
		"                   AND dash.instance_id=wic.instance_id\n" +
		"                   AND wic.instance_id=wad.instance_id(+)\n" +
		"                   AND wad.timestamp between to_date(@start_date, 'YYYY-MM-DD HH24:MI:SS')\n" +
		"                   AND (to_date(@end_date, 'YYYY-MM-DD HH24:MI:SS') - 1/86400)\n" +
		"                GROUP BY wfc.file_type, wic.fullkey, trunc(wad.timestamp)) da_info,\n" +
		"               (SELECT wfc.file_type file_type,\n" +
		"                       wic.fullkey fullkey,\n" +
		"               decode(fq.frequency_id, " + DAILY_FREQ_ID + ", 1, 24*3600/fq.seconds) expected_count" +
		"                  FROM wm_file_control wfc,\n" +
		"                       wmn_instance_context wic,\n" +
		"                       wm_frequency fq,\n" +
		"                       wmn_entity wme,\n" +
		"                       (@DA_SHOW_QUERY@) dash\n" +
		"                 WHERE fq.frequency_id= wfc.frequency_id\n" +
		"                   AND UPPER(wfc.file_type) = @filetype\n" +
		"                   AND wic.context_id = (SELECT context_id\n" +
		"                                           FROM wmn_context\n" +
		"                                          WHERE context_use = 'S')\n" +
		"                   AND wfc.entity_id = wic.entity_id\n" +
		"                   AND wme.entity_id = wfc.entity_id\n" +
		"                   AND dash.table_name = UPPER(wme.entity_table)\n" +
		"                   AND dash.instance_id = wic.instance_id\n" +
		"                GROUP BY wfc.file_type, fq.frequency_id, fq.seconds, wic.fullkey) expected_info\n" +
		"        WHERE da_info.file_type = expected_info.file_type\n" +
		"          AND da_info.fullkey = expected_info.fullkey)\n" +
		"GROUP BY FILETYPE, FULLKEY, TSTAMP, ECOUNT\n" +
		"ORDER BY FILETYPE, FULLKEY " + WM_REPLACE_ORDER_KEY + ", TSTAMP\n";

	public DARemoteInstanceWeeklyReporter(DataAvailabilityRequest request) {
		super(request);
	}

	// utility function to transfer the data in the result set
	// into the weekly segments of the rows in the row map.
	public Object processResult(ResultSet results) throws SQLException {
		String fullKey = null;
		int segIndex;
		float pctAvail = (float)0;
		Timestamp tstamp = null;
		DataAvailabilityRowSegment weeklySegment = null;
		DataAvailabilityRow weeklyRow = null;
		DataAvailabilityRowSegment[] weeklySegments = null;

		// The start and end bound which week timestamps are accepted, and the start is also the
		// origin for the segment index.
		Timestamp startDate = _rowBuilder.getStartTime();
		Timestamp endDate = _rowBuilder.getEndTime();

		// Each row is applied independently, so row order does not change the outcome; a later row
		// for the same key and week overwrites the earlier one's values.
		while (results.next()) {
			fullKey = results.getString(FULLKEY_TAG);
			tstamp = results.getTimestamp(TSTAMP_TAG);
			pctAvail = results.getFloat(PCT_TAG);

			// Rows are only updated, never created: full keys not already in _rowMap are skipped.
			weeklyRow = _rowMap.get(fullKey);

			if (weeklyRow != null &&
				WmTimeUtil.between(tstamp, startDate, endDate)) {
				// Determine offset into array of segments.
				segIndex = WmTimeUtil.diffWeeks(tstamp, startDate);

				// The value WmTimeUtil.diffWeeks returns for tstamp and the start date is used
				// directly as the array index, so it must fall within the row's segment array.
				weeklySegments = weeklyRow.getSegments();
				weeklySegment = weeklySegments[segIndex];

				// Both the category from mapAvailable and the raw fraction are stored on the
				// segment.
				weeklySegment.setAvailability(mapAvailable(pctAvail));
				weeklySegment.setPercentDataAvailable(pctAvail);
			}
		}

		// The result is delivered by changing the rows in _rowMap, so nothing is returned.
		return null;
	}

	@Override
	protected String buildSql(Connection conn) {
		String sqlRet = null;
		String daShowSql = null;

		// This uses the flag cached by the base class, so the support check and the entity-table
		// lookup reach the database at most once per reporter.
		if (isDaShowSupported(conn)) {
			// if DASHOW support exists, create subselect with select clauses listing DA_SHOW table names
			// and joining in dash to da_info and expected_info.
			daShowSql = "SELECT    0   instance_id,\n" +
						"       'DUAL' table_name\n" +
						"  FROM dual";

			// The seed SELECT from dual keeps the union non-empty even with no enabled tables.
			// Because daShowSql is never empty, every table's SELECT is preceded by UNION.
			// Example: a table named foo adds SELECT instance_id, 'FOO' AS table_name FROM foo
			// WHERE da_show = 'Y'. The upper-cased literal matches UPPER(wme.entity_table) in the
			// template.
			for (Iterator iter = getDaShowEnabledEntities(conn).iterator(); iter.hasNext();) {
				String entityTable = (String)iter.next();
				if (daShowSql.length() != 0) {
					daShowSql += "\nUNION\n";
				}

				daShowSql +=
					"SELECT instance_id, '" + entityTable.toUpperCase() + "' AS table_name\n" +
					"  FROM " + entityTable + "\n" +
					" WHERE da_show = 'Y'";
			}

			// replaceAll fills both @DA_SHOW_QUERY@ occurrences, one in each subquery.
			sqlRet = SQL_TEMPLATE_WITH_DA_SHOW;
			sqlRet = sqlRet.replaceAll("@DA_SHOW_QUERY@", daShowSql);
		}
		else {
			sqlRet = SQL_TEMPLATE_NO_DA_SHOW;
		}

		// replace any order by scope tags
		sqlRet = sqlRet.replaceAll(DARemoteReporter.WM_REPLACE_ORDER_KEY, getOrderString());

		return sqlRet;
	}

}
