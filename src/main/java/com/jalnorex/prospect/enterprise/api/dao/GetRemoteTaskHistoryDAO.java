/*
 * Returns the run history of a task as RemoteReportTaskInfo objects. That history is every task
 * whose id is at or below the given one and that shares its sched_task_fk. The inner query pairs
 * the given task with these runs, and the outer join pulls each run's status row from
 * report_status_v for the same job. ResultHandler builds one object per row, tagged with the
 * datasource name passed to execute. An empty list comes back when nothing matches.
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

public class GetRemoteTaskHistoryDAO
{
	public static List execute(Connection c, int taskId, String datasourceName)
	{
		// th.task_id stays the requested id on every row while prev_task_id ranges over it and
		// earlier runs. For example, if task 50 shares its schedule with tasks 12 and 31, the rows
		// carry prev ids 12, 31 and 50.
		WmSqlQuery q = new WmSqlQuery(
			"SELECT th.task_id,\n" +
			"       th.prev_task_id,\n" +
			"       rv.job_id,\n" +
			"       rv.report_name,\n" +
			"       rv.report_type,\n" +
			"       rv.group_name,\n" +
			"       rv.owner,\n" +
			"       rv.task_started,\n" +
			"       rv.task_ended,\n" +
			"       rv.status_word,\n" +
			"       rv.status_message,\n" +
			"       rv.spool_filename\n" +
			"  FROM (SELECT t1.task_id task_id,\n" +
			"               t2.task_id prev_task_id,\n" +
			"               t2.job_id\n" +
			"          FROM active_task t1,\n" +
			"               active_task t2\n" +
			"         WHERE t1.task_id = @task_id\n" +
			"           AND t2.task_id <= @task_id\n" +
			"           AND t1.sched_task_fk = t2.sched_task_fk\n" +
			"         ORDER BY t2.task_id ASC\n" +
			"       ) th,\n" +
			"       report_status_v rv\n" +
			" WHERE th.prev_task_id = rv.task_id\n" +
			"   AND th.job_id = rv.job_id"
		);
		q.bind("task_id", taskId);
		return (List) q.execute(c, new ResultHandler(datasourceName));
	}

	/**
	 * Positions are 1-based and follow the outer SELECT list.
	 */
	static final int TASK_ID = 1;
	static final int PREV_TASK_ID = 2;
	static final int JOB_ID = 3;
	static final int REPORT_NAME = 4;
	static final int REPORT_TYPE = 5;
	static final int GROUP_NAME = 6;
	static final int OWNER = 7;
	static final int TASK_STARTED = 8;
	static final int TASK_ENDED = 9;
	static final int STATUS_WORD = 10;
	static final int STATUS_MESSAGE = 11;
	static final int SPOOL_FILENAME = 12;

	private static final class ResultHandler implements WmSqlResultProcessor
	{
		private String _dataSourceName;

		public ResultHandler(String dataSourceName)
		{
			_dataSourceName = dataSourceName;
		}

		public Object processResult(ResultSet rs) throws SQLException
		{
			List taskList = new ArrayList();
			while (rs.next())
			{
				// Each object is keyed by prev_task_id, so the list holds the earlier runs plus
				// the requested task itself, because the filter uses <=.
				int prevTaskId = rs.getInt(PREV_TASK_ID);
				if (!rs.wasNull())
				{
					RemoteReportTaskInfo task = new RemoteReportTaskInfo(prevTaskId, _dataSourceName);
					// The job id is read per row because earlier runs can belong to other jobs.
					task.setJobId(rs.getInt(JOB_ID));
					task.setReportName(rs.getString(REPORT_NAME));
					task.setReportType(rs.getString(REPORT_TYPE));
					task.setGroupName(rs.getString(GROUP_NAME));
					task.setRemoteOwner(rs.getString(OWNER));
					task.setStarted(rs.getTimestamp(TASK_STARTED));
					task.setEnded(rs.getTimestamp(TASK_ENDED));
					task.setStatusWord(rs.getString(STATUS_WORD));
					task.setStatusMessage(rs.getString(STATUS_MESSAGE));
					task.setRemoteSpoolFileName(rs.getString(SPOOL_FILENAME));
					taskList.add(task);
				}
			}
			return taskList;
		}
	}
}
