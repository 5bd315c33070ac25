/*
 * Reads the schedule, owner, start and end times, status and log file name for one job id from
 * report_group_status_v. It fills a RemoteJobInfo created up front with that job id and server
 * name, and returns null when the job has no row.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.enterprise.api.client.RemoteJobInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetRemoteJobInfoDAO {

  private static final String SQL = 
    "SELECT schedule_date_time,\n" +
    "       owner,\n" +
    "       job_started,\n" +
    "       job_ended,\n" +
    "       status_word,\n" +
    "       status_message,\n" +
    "       logfile_name\n" +
    "  FROM report_group_status_v\n" +
    " WHERE job_id = @job_id" ;
  
  /**
   * The column positions follow the SELECT order.
   */
  private static final int SCHEDULE_DATE = 1;
  
  private static final int OWNER = 2;
  
  private static final int STARTED = 3;
  
  private static final int ENDED = 4;
  
  private static final int STATUS_WORD = 5;
  
  private static final int STATUS_MESSAGE = 6;
  
  private static final int LOGFILE_NAME = 7;
  
  
  
  


  public static final RemoteJobInfo execute(Connection conn, int jobId, String serverName) 
  {
    WmSqlQuery query = new WmSqlQuery(SQL);
    
    query.bind("job_id", jobId);
    
    // A new handler is made on each call because it carries the RemoteJobInfo for this job id and
    // server.
    return (RemoteJobInfo)query.execute(conn, new ResultHandler(jobId, serverName));
  }
  
  
  private static final class ResultHandler implements WmSqlResultProcessor  {
  
    /**
     * Created in the constructor and returned as is, so one handler instance must serve a single
     * query only.
     */
    RemoteJobInfo info = null;
    
    public ResultHandler(int jobId, String serverName) {
      info = new RemoteJobInfo(jobId, serverName);
    }
    
    
    public Object processResult(ResultSet rs)
      throws SQLException
    {
      // Only the first row is used. If a job id has several rows, which one is returned depends on
      // row order.
      if (rs.next()) {
        
        info.setScheduleDate(rs.getTimestamp(SCHEDULE_DATE));
        info.setOwner(rs.getString(OWNER));
        info.setStarted(rs.getTimestamp(STARTED));
        info.setEnded(rs.getTimestamp(ENDED));
        info.setStatusWord(rs.getString(STATUS_WORD));
        info.setStatusMessage(rs.getString(STATUS_MESSAGE));
        info.setLogFileName(rs.getString(LOGFILE_NAME));
        
        return info;
      }
      else {
        return null;
      }
    }
    
  }
  
  
}
