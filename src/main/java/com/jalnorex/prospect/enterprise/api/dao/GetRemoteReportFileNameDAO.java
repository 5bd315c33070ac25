/*
 * Looks up the spool file name of a single task in report_status_v and returns null when the task
 * has no row.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetRemoteReportFileNameDAO
{
	/**
	 * One stateless handler instance is shared by all calls.
	 */
	private static final ResultHandler _rh = new ResultHandler();
	private static final class ResultHandler implements WmSqlResultProcessor
	{
		public Object processResult(ResultSet rs) throws SQLException
		{
			String fname = null;
			// Only the first row is read, and any further rows are ignored.
			if (rs.next())
				fname = rs.getString(1);
			return fname;
		}
	}

	public static final String SQL =
		"SELECT spool_filename " +
		"FROM report_status_v " +
		"WHERE task_id = @task_id";
	public static final String execute(Connection c, int taskId)
	{
		WmSqlQuery q = new WmSqlQuery(SQL);
		q.bind("task_id", taskId);
		return (String) q.execute(c, _rh);
	}
}
