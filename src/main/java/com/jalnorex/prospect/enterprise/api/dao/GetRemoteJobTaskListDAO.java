/*
 * Lists the report tasks of one job as RemoteReportTaskInfo objects, ordered by task id. execute
 * binds the job id into a query that joins the report status view to active tasks and reports. A
 * new ResultHandler then turns each row into a task record, stamped with the caller's job id and
 * datasource name. The column constants must follow the SELECT order.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GetRemoteJobTaskListDAO {
	/**
	 * The inner joins to active_task (by task id) and to pm_report (through sched_task_fk) drop
	 * any task that has no matching row in either table.
	 */
	private static final String SQL =
			"SELECT v.task_id,\n" +
			"       v.report_name, \n" +
			"       r.id report_id, \n" +
			"       v.report_type, \n" +
			"       v.group_name, \n" +
			"       v.owner, \n" +
			"       v.task_started, \n" +
			"       v.task_ended, \n" +
			"       v.status_word, \n" +
			"       v.status_message, \n" +
			"       v.spool_filename \n" +
			"  FROM report_status_v v,\n" +
			"       active_task at,\n" +
			"       pm_report r\n" +
			" WHERE v.job_id = @job_id\n" +
			"   AND v.task_id = at.task_id\n" +
			"   AND at.sched_task_fk = r.id\n" +
			" ORDER BY task_id ASC";

	/**
	 * Positions are 1-based and follow the SELECT list, so adding or reordering a column means
	 * changing both.
	 */
	private static final int TASK_ID = 1;
	private static final int REPORT_NAME = 2;
	private static final int REPORT_ID = 3;
	private static final int REPORT_TYPE = 4;
	private static final int GROUP_NAME = 5;
	private static final int OWNER = 6;
	private static final int TASK_STARTED = 7;
	private static final int TASK_ENDED = 8;
	private static final int STATUS_WORD = 9;
	private static final int STATUS_MESSAGE = 10;
	private static final int SPOOL_FILENAME = 11;

	public static final List execute(Connection c, int jobId, String datasourceName) {
		WmSqlQuery q = new WmSqlQuery(SQL);
		q.bind("job_id", jobId);
		// A fresh handler is built on each call because it carries this call's job id and
		// datasource name.
		return (List)q.execute(c, new ResultHandler(jobId, datasourceName));
	}

	private static final class ResultHandler implements WmSqlResultProcessor {
		private int _jobId;
		private String _dataSourceName;

		public ResultHandler(int jobId, String datasourceName) {
			_jobId = jobId;
			_dataSourceName = datasourceName;
		}

		public Object processResult(ResultSet resultset)
				throws SQLException {
			// When the job has no rows the result is an empty list, not null.
			List taskList = new ArrayList();
			RemoteReportTaskInfo taskInfo = null;

			while (resultset.next()) {
				int taskId = resultset.getInt(TASK_ID);
				// getInt returns 0 for SQL NULL, so wasNull is what tells a null task id apart,
				// and such rows are skipped.
				if (!resultset.wasNull()) {
					taskInfo = new RemoteReportTaskInfo(taskId, _dataSourceName);
					// The job id comes from the argument rather than a column, since the query
					// already filters every row to that job.
					taskInfo.setJobId(_jobId);
					taskInfo.setReportName(resultset.getString(REPORT_NAME));
					// A null report id column is read as 0.
					taskInfo.setReportId(resultset.getInt(REPORT_ID));
					taskInfo.setReportType(resultset.getString(REPORT_TYPE));
					taskInfo.setGroupName(resultset.getString(GROUP_NAME));
					taskInfo.setRemoteOwner(resultset.getString(OWNER));
					taskInfo.setStarted(resultset.getTimestamp(TASK_STARTED));
					taskInfo.setEnded(resultset.getTimestamp(TASK_ENDED));
					taskInfo.setStatusWord(resultset.getString(STATUS_WORD));
					taskInfo.setStatusMessage(resultset.getString(STATUS_MESSAGE));
					taskInfo.setRemoteSpoolFileName(resultset.getString(SPOOL_FILENAME));
					taskList.add(taskInfo);
				}
			}
			return taskList;
		}
	}
}
