package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetReportSizeDAO
{
	/**
	 * Remote results are keyed by the remote task id together with the datasource, as task ids
	 * alone may clash across datasources.
	 */
	private static final String SQL_REMOTE =
		"SELECT r.row_count\n" +
		"  FROM pe_report_result r,\n" +
		"       pe_datasource d\n" +
		" WHERE d.datasource_name = @datasource_name\n" +
		"   AND d.datasource_id = r.datasource_id\n" +
		"   AND r.remote_task_id = @task_id";

	private static final String SQL_LOCAL =
		"SELECT row_count\n" +
		"  FROM pe_report_result\n" +
		" WHERE task_id = @task_id";

	private static final String SQL_RESULT_ID =
		"SELECT row_count\n" +
		"  FROM pe_report_result\n" +
		" WHERE report_result_id = @report_result_id";

	/**
	 * Shared by every query in this class; no row gives 0, and a NULL row_count also reads as 0
	 * through getLong.
	 */
	private static final WmSqlResultProcessor _rp = new WmSqlResultProcessor()
		{
			public Object processResult(ResultSet rs) throws SQLException
			{
				return rs.next()? new Long(rs.getLong(1)) : new Long(0);
			}
		};

	/**
	 * Determine the PrOSPECT Enterprise record count of a report. This will be
	 * based on the jalnorex report task id only.
	 *
	 * @param conn the database connection.
	 * @param reportTaskId the report task id. This is the jalnorex report task
	 * id.
	 * @param datasourceName the name of the datasource of the report. This only
	 * needs to be specified if the report was run remotely. Pass null if the
	 * report was run locally.
	 * @return the record count of the given report. May return 0 if no record
	 * is found.
	 */
	public static final long execute(Connection conn, int reportTaskId, String datasourceName)
	{
		Object retVal = null;
		WmSqlQuery q = null;
		// A null datasource name selects the local lookup; any non-null name, even empty, takes
		// the remote path.
		if (datasourceName == null)
		{
			q = new WmSqlQuery(SQL_LOCAL);
		}
		else
		{
			q = new WmSqlQuery(SQL_REMOTE);
			q.bind("datasource_name", datasourceName);
		}
		q.bind("task_id", reportTaskId);
		retVal = q.execute(conn, _rp);
		return ((Long)retVal).longValue();
	}

	/**
	 * Determine the PrOSPECT Enterprise record count of a report. This will be
	 * based on the PrOSPECT Enterprise report result identifier only.
	 *
	 * @param conn the database connection.
	 * @param reportResultId the report result id. This is the PrOSPECT Enterprise
	 * report result id.
	 * @return the record count of the given report. May return 0 if no record
	 * is found.
	 */
	public static final long execute(Connection conn, int reportResultId)
	{
		WmSqlQuery q = new WmSqlQuery(SQL_RESULT_ID);
		q.bind("report_result_id", reportResultId);
		return ( (Long) q.execute(conn, _rp)).longValue();
	}
}
