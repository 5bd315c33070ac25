/*
 * Finds the stored file name for a remote task's report output or for its log, using two queries
 * that differ only in the view they read. Both public methods pass their SQL to getFilePath, which
 * binds the task id and the upper-cased datasource name and returns the first row's filename, or
 * null when nothing matches.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetDownloadedSpoolFilePath {

	private static final String REPORT_SQL;
	private static final String LOG_SQL;

	static {

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT r.filename FROM").append("\n");
		sb.append("       pe_report_result_doc_vw r,").append("\n");
		sb.append("       pe_datasource d").append("\n");
		sb.append(" WHERE r.remote_task_id = @task_id").append("\n");
		sb.append("   AND r.datasource_id = d.datasource_id").append("\n");
		// The datasource match ignores case only because this column is upper-cased and
		// getFilePath upper-cases the bound value; both sides must stay converted for names such
		// as "client1" and "CLIENT1" to match.
		sb.append("   AND UPPER(d.datasource_name) = @datasource_name");
		REPORT_SQL = sb.toString();

		sb = new StringBuffer();
		sb.append("SELECT r.filename FROM").append("\n");
		sb.append("       pe_report_log_doc_vw r,").append("\n");
		sb.append("       pe_datasource d").append("\n");
		sb.append(" WHERE r.remote_task_id = @task_id").append("\n");
		sb.append("   AND r.datasource_id = d.datasource_id").append("\n");
		sb.append("   AND UPPER(d.datasource_name) = @datasource_name");
		LOG_SQL = sb.toString();
	}

	private static final ResultHandler _rh = new ResultHandler();

	public static final String getReportFilePath(Connection db, int taskId, String datasourceName) {
		return getFilePath(db, taskId, datasourceName, REPORT_SQL);
	}

	public static final String getLogFilePath(Connection db, int taskId, String datasourceName) {
		return getFilePath(db, taskId, datasourceName, LOG_SQL);
	}

	private static final String getFilePath(Connection db, int taskId, String datasourceName, String sql) {

		WmSqlQuery query = new WmSqlQuery(sql);

		query.bind("task_id", taskId);
		// datasourceName must not be null, since toUpperCase is called on it before binding;
		// "client1" is bound as "CLIENT1".
		query.bind("datasource_name", datasourceName.toUpperCase());

		return (String)query.execute(db, _rh);
	}

	private static final class ResultHandler implements WmSqlResultProcessor {

		public Object processResult(ResultSet rs) throws SQLException {
			// Only the first row is read; if several rows match, which filename comes back depends
			// on the order the database returns them.
			if(rs.next()) {
                return rs.getString(1);
			} else {
                return null;
            }
		}
	}
}
