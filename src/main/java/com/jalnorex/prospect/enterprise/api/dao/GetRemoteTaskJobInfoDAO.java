/*
 * Finds the job that owns a given task and returns it as a RemoteJobInfo tagged with the
 * datasource name, or null when nothing matches. The returned object carries the job's schedule
 * time, owner, start and end, status and log file name. execute binds the task id, and
 * ResultHandler maps the first row.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.RemoteJobInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetRemoteTaskJobInfoDAO
{
	/**
	 * Only tasks not yet cleaned up count, meaning cleanup_time is null or later than the
	 * database's sysdate. Once that time passes, the lookup returns null.
	 */
	private static final String SQL =
			"SELECT v.job_id,\n" +
			"       v.schedule_date_time,\n" +
			"       v.owner,\n" +
			"       v.job_started,\n" +
			"       v.job_ended,\n" +
			"       v.status_word,\n" +
			"       v.status_message,\n" +
			"       v.logfile_name\n" +
			"  FROM report_group_status_v v,\n" +
			"       active_task t\n" +
			" WHERE v.job_id = t.job_id\n" +
			"   AND ((t.cleanup_time IS NULL) OR (t.cleanup_time > sysdate))\n" +
			"   AND t.task_id = @task_id";


	private static final int JOB_ID = 1;
	private static final int SCHEDULE_DATE = 2;
	private static final int OWNER = 3;
	private static final int STARTED = 4;
	private static final int ENDED = 5;
	private static final int STATUS_WORD = 6;
	private static final int STATUS_MESSAGE = 7;
	private static final int LOGFILE_NAME = 8;

	public static final RemoteJobInfo execute(Connection c, int taskId, String datasourceName) {
		WmSqlQuery q = new WmSqlQuery(SQL);
		q.bind("task_id", taskId);
		return (RemoteJobInfo)q.execute(c, new ResultHandler(datasourceName));
	}

	private static final class ResultHandler implements WmSqlResultProcessor
	{
		/**
		 * Set once in the constructor and passed to every RemoteJobInfo built.
		 */
		String		dataSource;

		public ResultHandler(String dataSource) {
			this.dataSource = dataSource;
		}

		public Object processResult(ResultSet resultset) throws SQLException {
			RemoteJobInfo jobInfo = null;
			// Only the first row is used; the job id comes from that row because the caller
			// supplies only a task id.
			if (resultset.next()) {
				int jobId = resultset.getInt(JOB_ID);
				jobInfo = new RemoteJobInfo(jobId, this.dataSource);
				jobInfo.setScheduleDate(resultset.getTimestamp(SCHEDULE_DATE));
				jobInfo.setOwner(resultset.getString(OWNER));
				jobInfo.setStarted(resultset.getTimestamp(STARTED));
				jobInfo.setEnded(resultset.getTimestamp(ENDED));
				jobInfo.setStatusWord(resultset.getString(STATUS_WORD));
				jobInfo.setStatusMessage(resultset.getString(STATUS_MESSAGE));
				jobInfo.setLogFileName(resultset.getString(LOGFILE_NAME));
			}
			return jobInfo;
		}
	}



}
