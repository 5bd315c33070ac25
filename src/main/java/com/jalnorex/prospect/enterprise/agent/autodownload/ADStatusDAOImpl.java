/*
 * Reads and deletes the local records of auto-downloaded report tasks. getDownloadedReports runs
 * one query for the current data source, joining the task table with the data source table. It
 * turns each row into a RemoteReportTaskInfo that carries its job id and the was_downloaded and
 * was_marked flags. removeDownloadedReports deletes rows by remote task id. Both use the
 * connection given to the constructor and wrap their SQL in the environment's query measurement
 * calls.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.common.util.sql.WmSqlUpdate;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This Class gets status information about the reports that have already been
 * downloaded.
 *
 */
public class ADStatusDAOImpl
    implements ADStatusDAO {

  /**
   * Connection used in communication with local database.
   */
  private Connection _localConnection;
  private static final String GET_SQL = 
    "SELECT p.remote_task_id,\n" +
    "       p.remote_job_id,\n" +
    "       p.was_downloaded,\n" +
    "       p.was_marked,\n" +
    "       d.datasource_name\n" +
    "  FROM pe_auto_downloaded_tasks p,\n" +
    "       pe_datasource d\n" +
    " WHERE p.datasource_id = d.datasource_id\n" +
    "   AND p.datasource_id = @datasource_id";

  /**
   * These positions follow the order of the SELECT list in GET_SQL, so the two must change
   * together.
   */
  private static final int TASK_ID = 1;
  private static final int JOB_ID = 2;
  private static final int WAS_DOWNLOADED = 3;
  private static final int WAS_MARKED = 4;
  private static final int DATASOURCE_NAME = 5;

  /**
   * It keeps no state, so one shared instance serves every query.
   */
  private static final WmSqlResultProcessor _getRp =
    new GetHandler();
  /**
   * Gives the IN-clause builder each report's task id as a string, so every element passed to
   * removeDownloadedReports must be a RemoteReportTaskInfo.
   */
  private static final WmSqlUtil.FieldValueFinder _taskIdFinder =
    new WmSqlUtil.FieldValueFinder() {
      public Object getFieldValue(Object item) {
        return String.valueOf(((RemoteReportTaskInfo) item).getTaskId());
      }
    };
  
  /**
   * Constructor.
   * @param localConn local database connection
   */
  public ADStatusDAOImpl(Connection localConn) {
    _localConnection = localConn;
  }
  
  /* (non-Javadoc)
   * @see com.jalnorex.prospect.enterprise.agent.autodownload.ADStatusDAO#getDownloadedReports(com.jalnorex.prospect.enterprise.agent.api.AgentEnv)
   */
  public Map getDownloadedReports(AgentEnv env)
      throws LocalizedException {
    // Measurement ends in the finally block, so it is closed even when the query throws.
    env.startLocalQueryMeasurement();
    try {
      WmSqlQuery query = new WmSqlQuery(GET_SQL, env.getWmCancelable());
      query.bind("datasource_id",
                 env.getActivityDetails().getDataSourceId().intValue());
      // The result is the Map that GetHandler builds, which is empty when the data source has no
      // rows.
      return (Map) query.execute(_localConnection, _getRp);
    }
    finally {
      env.endLocalQueryMeasurement();
    }
  }

  /* (non-Javadoc)
   * @see com.jalnorex.prospect.enterprise.agent.autodownload.ADStatusDAO#removeDownloadedReports(com.jalnorex.prospect.enterprise.agent.api.AgentEnv, java.util.Collection)
   */
  public void removeDownloadedReports(AgentEnv env, Collection reports)
    throws LocalizedException {
    // A null or empty collection returns at once, so no DELETE is built from an empty IN clause.
    if (reports != null && !reports.isEmpty()) {
      env.startRemoteQueryMeasurement();
      try {
        String sql = new StringBuffer()
          .append("DELETE FROM pe_auto_downloaded_tasks WHERE")
          .append(WmSqlUtil.generateINClause(reports,
                  "remote_task_id",
                  _taskIdFinder))
          .toString();
        WmSqlUpdate update = new WmSqlUpdate(sql, env.getWmCancelable());
        update.execute(_localConnection);
      }
      finally {
        env.endRemoteQueryMeasurement();
      }
    }
  }
  
  private static final class GetHandler
    implements WmSqlResultProcessor {
    public Object processResult(ResultSet rs)
      throws SQLException {
      // Each report is stored as both key and value, so callers can fetch the stored entry with
      // any equal RemoteReportTaskInfo, and rows that compare equal leave only one entry.
      Map rc = new HashMap();
      while (rs.next()) {
        int taskId = rs.getInt(TASK_ID);
        int jobId = rs.getInt(JOB_ID);
        // Only the exact string Y counts as true; NULL or any other value gives false.
        boolean wasDownloaded = "Y".equals(rs.getString(WAS_DOWNLOADED));
        boolean wasMarked = "Y".equals(rs.getString(WAS_MARKED));
        String datasourceName = rs.getString(DATASOURCE_NAME);
        RemoteReportTaskInfo report =
          new RemoteReportTaskInfo(taskId, datasourceName);
        report.setJobId(jobId);
        report.setProperty("was_downloaded", new Boolean(wasDownloaded));
        report.setProperty("was_marked", new Boolean(wasMarked));
        rc.put(report, report);
      }
      return rc;
    }
  }
}
