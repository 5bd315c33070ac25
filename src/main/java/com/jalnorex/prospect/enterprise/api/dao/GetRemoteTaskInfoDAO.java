/*
 * Loads the full detail of one task into a RemoteReportTaskInfo, or returns null when no row
 * matches. The detail covers report, group, owner, timing, status, spool file, job schedule time,
 * focal entity and purge settings. execute binds the task id into a nine-table Oracle query. A
 * ResultHandler holding the task id and datasource name maps the first row.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

 public class GetRemoteTaskInfoDAO {
  /**
   * The hint asks Oracle to hash-join the listed aliases. The two (+) outer joins keep a task that
   * has no spool file entry or whose report has no entity, leaving the file or entity name null.
   * Every other join is inner, so a missing status, user, job list or active job row drops the
   * task. substr caps status_word at 16 characters and status_message at 255.
   */
  private static final String SQL = "SELECT /*+ USE_HASH(at, tk, r, jl, u, ts, f, aj, e) */\n       at.job_id,\n       tk.reportname,\n       r.id report_id,\n       tk.reporttype report_type,\n       jl.reportgroupname group_name,\n       u.name owner,\n       ts.started task_started,\n       ts.ended task_ended,\n       substr(sched_general.status_code_to_name(ts.status_code), 1, 16) status_word,\n       substr(ts.message, 1, 255) status_message,\n       f.filename spool_filename,\n       aj.job_time job_scheduled_start,\n       e.entity_name,\n       tk.autopurge,\n       tk.purgeinterval\n  FROM active_task at,\n       rg_tasklist tk,\n       pm_report r,\n       rg_joblist jl,\n       pm_user u,\n       task_status ts,\n       task_filename f,\n       active_job aj,\n       wmn_entity e\n WHERE at.task_id = @task_id\n   AND at.task_id = tk.id\n   AND at.sched_task_fk = r.id\n   AND at.job_id = jl.id\n   AND jl.scheduleuserid = u.id\n   AND at.task_id = ts.task_id\n   AND tk.spoolfileid = f.id (+) \n   AND at.job_id = aj.job_id\n   AND r.entity_id = e.entity_id (+)";
  /**
   * Positions are 1-based and follow the SELECT list.
   */
  static final int JOB_ID = 1;
  static final int REPORT_NAME = 2;
  static final int REPORT_ID = 3;
  static final int REPORT_TYPE = 4;
  static final int GROUP_NAME = 5;
  static final int OWNER = 6;
  static final int TASK_STARTED = 7;
  static final int TASK_ENDED = 8;
  static final int STATUS_WORD = 9;
  static final int STATUS_MESSAGE = 10;
  static final int SPOOL_FILENAME = 11;
  static final int JOB_TIME = 12;
  static final int FOCAL_ENTITY_NAME = 13;
  static final int IS_AUTO_PURGE = 14;
  static final int PURGE_INTERVAL = 15;

  public static final RemoteReportTaskInfo execute(Connection c, int taskId, String datasourceName) {
   WmSqlQuery q = new WmSqlQuery(SQL);
   q.bind("task_id", taskId);
   // The handler is given the task id because the SELECT list does not return it.
   return (RemoteReportTaskInfo)q.execute(c, new ResultHandler(taskId, datasourceName));
  }

  private static final class ResultHandler implements WmSqlResultProcessor
  {
   private int _taskId;
   private String _dataSourceName;

   public ResultHandler(int taskId, String dataSourceName) {
    _taskId = taskId;
    _dataSourceName = dataSourceName;
   }

   public Object processResult(ResultSet resultset) throws SQLException {
    RemoteReportTaskInfo taskInfo = null;

    // Only the first row is mapped.
    if (resultset.next()) {
     taskInfo = new RemoteReportTaskInfo(_taskId, _dataSourceName);

     taskInfo.setJobId(resultset.getInt(JOB_ID));
     taskInfo.setReportName(resultset.getString(REPORT_NAME));
     taskInfo.setReportId(resultset.getInt(REPORT_ID));
     taskInfo.setReportType(resultset.getString(REPORT_TYPE));
     taskInfo.setGroupName(resultset.getString(GROUP_NAME));

     taskInfo.setRemoteOwner(resultset.getString(OWNER));
     taskInfo.setStarted(resultset.getTimestamp(TASK_STARTED));
     taskInfo.setEnded(resultset.getTimestamp(TASK_ENDED));
     taskInfo.setStatusWord(resultset.getString(STATUS_WORD));
     taskInfo.setStatusMessage(resultset.getString(STATUS_MESSAGE));
     taskInfo.setRemoteSpoolFileName(resultset.getString(SPOOL_FILENAME));
     taskInfo.setJobTime(resultset.getTimestamp(JOB_TIME));
     taskInfo.setEntityName(resultset.getString(FOCAL_ENTITY_NAME));

     // Auto purge is true only for exactly "Y"; null, "N" and "y" all give false.
     taskInfo.setAutoPurge("Y".equals( resultset.getString(IS_AUTO_PURGE) ) );
     // A null purge interval is read as 0 days.
     taskInfo.setPurgeIntervalDays(resultset.getInt(PURGE_INTERVAL));
    }
    return taskInfo;
   }
  }


}
