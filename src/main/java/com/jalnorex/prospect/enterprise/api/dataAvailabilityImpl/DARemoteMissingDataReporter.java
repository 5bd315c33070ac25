/*
 * Lists the individual time slots for which a remote instance has no available data. getReport
 * checks that XWM_AVAIL_DATA_TMP exists and calls GenerateRemoteMissingDataDAO with the request's
 * dates and file type name. It then runs SQL from buildSql that takes slots from that table and
 * removes those found in wm_available_data. WmSqlQuery calls back into processResult, which turns
 * each remaining row into a MissingDataRow. The transaction is committed after every attempt,
 * whether it succeeds or fails.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.dao.DoesTableExistDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.MissingDataRow;
import com.jalnorex.prospect.enterprise.api.dao.GenerateRemoteMissingDataDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetEntityTablesWithDAShowDAO;
import com.jalnorex.prospect.enterprise.api.dao.IsDAShowSupportedDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class DARemoteMissingDataReporter implements WmSqlResultProcessor {
	/**
	 * These are 1-based column positions in the SELECT lists of both templates; position 1, the
	 * instance id, is not read.
	 */
	private static final int FULLKEY_TAG = 2;
	private static final int FILETYPE_TAG = 3;
	private static final int FREQUENCY_TAG = 4;
	private static final int ENTITY_TAG = 5;
	private static final int TSTAMP_TAG = 6;

	// This SQL is used when DA_SHOW support is NOT enabled.
	private static final String SQL_TEMPLATE_NO_DA_SHOW =
		"SELECT wic.instance_id,\n" +
		"       wic.fullkey,\n" +
		"       wfc.file_type,\n" +
		"       wfc.frequency,\n" +
		"       wfc.entity_name,\n" +
		"       tmp.tstamp\n" +
		"  FROM xwm_avail_data_tmp   tmp,\n" +
		"       wm_file_control      wfc,\n" +
		"       wmn_instance_context wic\n" +
		" WHERE tmp.file_type_id = wfc.file_type_id\n" +
		"   AND wic.context_id = (SELECT context_id\n" +
		"                           FROM wmn_context\n" +
		"                          WHERE context_use='S')\n" +
		"   AND wic.entity_id = wfc.entity_id\n" +
		"MINUS\n" +
		"SELECT DISTINCT wad.instance_id,\n" +
		"       wic.fullkey,\n" +
		"       wfc.FILE_TYPE,\n" +
		"       wfc.frequency,\n" +
		"       wfc.entity_name,\n" +
		"       DECODE(wfc.FREQUENCY, 'Daily', TRUNC(wad.timestamp), wad.timestamp) tstamp\n" +
		"  FROM wm_file_control      wfc,\n" +
		"       wm_available_data    wad,\n" +
		"       wmn_instance_context wic\n" +
		" WHERE wfc.file_type_id = wad.file_type_id\n" +
		"   AND wic.context_id = (SELECT context_id\n" +
		"                           FROM wmn_context\n" +
		"                          WHERE context_use='S')\n" +
		"   AND wic.instance_id = wad.instance_id\n";

	private static final String SQL_TEMPLATE_WITH_DA_SHOW =
		"SELECT wic.instance_id,\n" +
		"       wic.fullkey,\n" +
		"       wfc.file_type,\n" +
		"       wfc.frequency,\n" +
		"       wfc.entity_name,\n" +
		"       tmp.tstamp\n" +
		"  FROM xwm_avail_data_tmp   tmp,\n" +
		"       wm_file_control      wfc,\n" +
		"       wmn_instance_context wic,\n" +
		"       wmn_entity           wme,\n" +
		"       (@DA_SHOW_QUERY@)    dash\n" +
		" WHERE tmp.file_type_id = wfc.file_type_id\n" +
		"   AND wic.context_id = (SELECT context_id\n" +
		"                           FROM wmn_context\n" +
		"                          WHERE context_use='S')\n" +
		"   AND wic.entity_id = wfc.entity_id\n" +
		"   AND wme.entity_id = wfc.entity_id\n" +
		"   AND dash.table_name = UPPER(wme.entity_table)\n" +
		"   AND dash.instance_id = wic.instance_id\n" +
		"MINUS\n" +
		"SELECT DISTINCT wad.instance_id,\n" +
		"       wic.fullkey,\n" +
		"       wfc.FILE_TYPE,\n" +
		"       wfc.frequency,\n" +
		"       wfc.entity_name,\n" +
		"       DECODE(wfc.FREQUENCY, 'Daily', TRUNC(wad.timestamp), wad.timestamp) tstamp\n" +
		"  FROM wm_file_control      wfc,\n" +
		"       wm_available_data    wad,\n" +
		"       wmn_instance_context wic,\n" +
		"       wmn_entity           wme,\n" +
		"       (@DA_SHOW_QUERY@)    dash\n" +
		" WHERE wfc.file_type_id = wad.file_type_id\n" +
		"   AND wic.context_id = (SELECT context_id\n" +
		"                           FROM wmn_context\n" +
		"                          WHERE context_use='S')\n" +
		"   AND wic.instance_id  = wad.instance_id\n" +
		"   AND wad.entity_id    = wme.entity_id\n" +
		"   AND dash.table_name  = UPPER(wme.entity_table)\n" +
		"   AND dash.instance_id = wad.instance_id\n";

	private static final String TEMP_TABLE_NAME = "XWM_AVAIL_DATA_TMP";

	private DataAvailabilityRequest _request = null;
	private Timestamp _startDate = null;
	private Timestamp _endDate = null;

	protected static final Logger _logger = LogHelper.getLogger(DataAvailabilityImpl.class);

	/**
	 * The request and both of its dates must be non-null.
	 */
	public DARemoteMissingDataReporter(DataAvailabilityRequest request) {
   		_request = request;
		_startDate = new Timestamp(request.getStartDate().getTime());
		_endDate = new Timestamp(request.getEndDate().getTime());
	}

	public MissingDataRow [] getReport(Connection conn) throws LocalizedException {
		MissingDataRow[] rows = null;
		String fileTypeName = null;
		WmFileType ft = _request.getFileType();

		long startMillis = System.currentTimeMillis();

		// When the request has no file type, a null name is passed to the DAO.
		if (ft != null)
			fileTypeName = ft.getName();

		try {
			// This fails early with a localized error when the table the SQL reads from does not
			// exist.
			if (!DoesTableExistDAO.execute(conn, TEMP_TABLE_NAME)) {
				throw new LocalizedException("availability.missing_server_component");
			}

			// This runs on the same connection before the query that reads XWM_AVAIL_DATA_TMP.
			GenerateRemoteMissingDataDAO.execute(conn, _startDate, _endDate, fileTypeName);

			WmSqlQuery query = new WmSqlQuery(buildSql(conn));
			rows = (MissingDataRow[])query.execute(conn, this);

			// An empty result is raised as an unchecked no_data exception, so a returned array
			// always holds at least one row.
			if (rows == null || rows.length == 0)
				throw new LocalizedRuntimeException("availability.no_data");
		}
		finally {
			// This runs on success and on any exception: it logs the elapsed time and commits. A
			// failed commit is logged and the connection is closed, while any exception already
			// propagating continues unchanged.
			_logger.info("RemoteMissingDataReporter: report generated in " + (System.currentTimeMillis() - startMillis) + " ms.");

			// Commit the transaction; close the connection if the commit fails.
			try {
				conn.commit();
			}
			catch (SQLException sqleOnCommit) {
				_logger.error("RemoteMissingDataReporter: sql error when committing transaction - " + sqleOnCommit.getMessage());
				WmSqlUtil.closeConnection(conn);
			}
		}

		return rows;
	}

	public Object processResult(ResultSet results) throws SQLException {
		String fullKey = null;
		String filetype = null;
		String frequency = null;
		String entity = null;
		Timestamp tstamp = null;

		List missingDataRowList = new ArrayList();
		MissingDataRow[] missingDataRows = null;
		List missingTimestampList = null;

		// Each result row becomes one MissingDataRow, in query order, with no grouping by key or
		// file type.
		while (results.next()) {
			missingTimestampList = new ArrayList();
			filetype = results.getString(FILETYPE_TAG);
			frequency = results.getString(FREQUENCY_TAG);
			fullKey = results.getString(FULLKEY_TAG);
			entity = results.getString(ENTITY_TAG);
			tstamp = results.getTimestamp(TSTAMP_TAG);

			MissingDataRow missingDataRow = new MissingDataRow(filetype, frequency, entity, fullKey, tstamp);
			missingDataRowList.add(missingDataRow);
		}

	    // An empty result set yields a zero-length array rather than null.
	    missingDataRows = new MissingDataRow[missingDataRowList.size()];
		return (MissingDataRow[]) missingDataRowList.toArray(missingDataRows);
	}

	protected String buildSql(Connection conn) {
		String daShowSql = null;
		String sqlRet = null;

		// The support check and the table list come straight from the DAOs on every call, with
		// nothing cached. The dual seed keeps the union non-empty and makes every table's SELECT
		// start with UNION.
		if (IsDAShowSupportedDAO.execute(conn)) {
			// if DASHOW support exists, create subselect with select clauses listing
			// remote instances (by table name) and instance ids.
	    	daShowSql = "SELECT    0   instance_id,\n" +
						"       'DUAL' table_name\n" +
						"  FROM dual";

			for (Iterator iter = GetEntityTablesWithDAShowDAO.execute(conn).iterator(); iter.hasNext();) {
				String entityTable = (String)iter.next();
				if (daShowSql.length() != 0) {
					daShowSql += "\nUNION\n";
				}

				daShowSql +=
					"SELECT instance_id, '" + entityTable.toUpperCase() + "' AS table_name\n" +
					"  FROM " + entityTable + "\n" +
					" WHERE da_show = 'Y'";
			}

			sqlRet = SQL_TEMPLATE_WITH_DA_SHOW;
			// replaceAll fills the placeholder in both branches of the MINUS.
			sqlRet = sqlRet.replaceAll("@DA_SHOW_QUERY@", daShowSql);
		}
		else {
			sqlRet = SQL_TEMPLATE_NO_DA_SHOW;
		}

		return sqlRet;
 	}
}
