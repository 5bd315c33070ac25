/*
 * Finds the filename of the file stored for a task's report result by joining the report result to
 * the file on file_id, and returns null when no row matches.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * @see WmSqlQuery
 */
public class GetEnterpriseReportFileNameDAO {

	private static final String SQL;

	static {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT f.filename").append("\n");
		sql.append("  FROM pe_report_result r,").append("\n");
		sql.append("       pm_file f").append("\n");;
		sql.append(" WHERE r.task_id = @task_id").append("\n");
		sql.append("   AND r.file_id = f.file_id");

		SQL = sql.toString();
	}

	/**
	 * The handler holds no state, so one shared instance serves all calls.
	 */
	private static final ResultHandler _rh = new ResultHandler();

	public static final String execute(Connection db, int taskId) {

		WmSqlQuery query = new WmSqlQuery(SQL);
		query.bind("task_id", taskId);
		return (String) query.execute(db, _rh);
	}

	private static final class ResultHandler implements WmSqlResultProcessor {

		public Object processResult(ResultSet rs) throws SQLException {

            // Only the first row is read; if a task has several results, the filename returned
            // depends on the row order from the database.
            return (rs.next()) ? rs.getString(1) : null;
		}
	}
}
