/*
 * Lists the report tasks of one job from a status view, as one ReportTaskInfo per row with name,
 * type, group, owner, start and end times, status and spool file name. execute builds a new
 * handler per call so that it can stamp the bound job id on every info it creates. The query has
 * no ORDER BY, so the list keeps whatever row order the database returns.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetEnterpriseJobTaskListDAO {

	private static final String SQL;

	static {
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT task_id, \n");
		sql.append("       report_name, \n");
		sql.append("       report_type, \n");
		sql.append("       group_name, \n");
		sql.append("       owner, \n");
		sql.append("       task_started, \n");
		sql.append("       task_ended, \n");
		sql.append("       status_word, \n");
		sql.append("       status_message, \n");
		sql.append("       spool_filename \n");
		sql.append("  FROM report_status_v\n");
		sql.append(" WHERE job_id = @job_id");

		SQL = sql.toString();
	}

	/**
	 * Positions in the SELECT list above; reordering the selected columns means renumbering these.
	 */
	static final int TASK_ID = 1;
	static final int REPORT_NAME = 2;
	static final int REPORT_TYPE = 3;
	static final int GROUP_NAME = 4;
	static final int OWNER = 5;
	static final int TASK_STARTED = 6;
	static final int TASK_ENDED = 7;
	static final int STATUS_WORD = 8;
	static final int STATUS_MESSAGE = 9;
	static final int SPOOL_FILENAME = 10;


	/**
	 * @param db
	 *            connection being used
	 * @param jobId
	 *            job id for the tasks of interest
	 * @return <code>List</code> of <code>{@link ReportTaskInfo}</code>'s
	 */
	public static final List execute(Connection db, int jobId) {

		WmSqlQuery query = new WmSqlQuery(SQL);

		query.bind("job_id", jobId);

		return (List) query.execute(db, new ResultHandler(jobId));
	}

	private static final class ResultHandler implements WmSqlResultProcessor {

		private int _jobId;

		public ResultHandler(int jobId) {

			_jobId = jobId;
		}

		public Object processResult(ResultSet rs) throws SQLException {

			List result = new ArrayList();

			while (rs.next()) {
				// Rows whose task_id is NULL are skipped entirely, because getInt would report
				// them as 0; the list can therefore be shorter than the number of rows returned.
				int taskId = rs.getInt(TASK_ID);

				if (!rs.wasNull()) {
					ReportTaskInfo rti = new ReportTaskInfo(taskId);
					rti.setJobId(_jobId);
					rti.setReportName(rs.getString(REPORT_NAME));
					rti.setReportType(rs.getString(REPORT_TYPE));
					rti.setGroupName(rs.getString(GROUP_NAME));
					rti.setOwner(rs.getString(OWNER));
					// getTimestamp keeps the time of day of task_started and task_ended.
					rti.setStarted(rs.getTimestamp(TASK_STARTED));
					rti.setEnded(rs.getTimestamp(TASK_ENDED));
					rti.setStatusWord(rs.getString(STATUS_WORD));
					rti.setStatusMessage(rs.getString(STATUS_MESSAGE));
					rti.setSpoolFileName(rs.getString(SPOOL_FILENAME));

					result.add(rti);
				}
			}

			// No matching tasks gives an empty list, never null.
			return result;
		}
	}
}
