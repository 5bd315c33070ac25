/*
 * Runs the database side of a stored-procedure job on a connection that the caller supplies and
 * that is never closed here. getTaskList turns the job's scheduled software rows into DoProcTask
 * objects. runTask calls each task's procedure as an integer-returning function, passing the job
 * id. fetchStatusForLog copies the job's task_status rows into the log. Each method closes its own
 * statement and result set in finally and wraps SQLException in LocalizedSQLException.
 */
package com.jalnorex.prospect.scheduler.doproc;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.scheduler.api.Job;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DoProcDAO {

  /**
   * Borrowed from the calling session bean, which owns its lifetime and transaction.
   */
  private Connection 		_connection  = null;
  
  private final Logger _logger   = LogHelper.getLogger(this.getClass());
  
  public DoProcDAO(Connection connection) {
    super();
    _connection   = connection;
  }

  public List getTaskList(Job job) throws LocalizedException {
    List taskList   = new ArrayList();

    ResultSet         resultSet = null;
    PreparedStatement stmtTasks = null;
    
    // Each matching rg_software row becomes one task, and program names the procedure to call.
    // task_id is the constant -1, so every task gets that id. A job with no matching row yields an
    // empty list.
    final String SQL_LOOK_FOR_REPORTS =
        "  SELECT -1 task_id, program " +
        "    FROM active_job j, rg_software s " +
        "   WHERE s.id = j.sched_fk " +
        "     AND job_id = ? ";
    
    try {
      stmtTasks = _connection.prepareStatement(SQL_LOOK_FOR_REPORTS);
      stmtTasks.setInt(1, job.getJobId());
      resultSet = stmtTasks.executeQuery();

      while (resultSet.next()) {
        int     taskId    = resultSet.getInt(1);
        String  program   = resultSet.getString(2);
        String  parameter = "";
        
        taskList.add(new DoProcTask(job, taskId, program));
        
      }
    } catch (SQLException e) {
      throw new LocalizedSQLException(e);
    } finally {
      WmSqlUtil.close(stmtTasks, resultSet);
    }

    return taskList;
  }
  
  public int runTask(DoProcTask task) throws LocalizedException {
    int returnStatus = -1;
    
    int jobId = task.getJob().getJobId();
    CallableStatement cs = null;

    try {
      // JDBC call escape syntax: parameter 1 receives the function's result and parameter 2
      // carries the job id. For a procedure named p, this reads "{ ? = call p(?) }".
      String  sql = "{ ? = call " + task.getProcedure() + "(?) }";
      
      cs = _connection.prepareCall(sql);
      cs.registerOutParameter(1, Types.INTEGER);
      cs.setInt(2, jobId);
      cs.execute();

      // The result is read only after execute succeeds; if the call throws, the method throws
      // instead of returning the -1 default.
      returnStatus = cs.getInt(1);
      _logger.info(task.getProcedure() + "(jobId => " + jobId + ") returned " + returnStatus);
    } catch (SQLException e) {
      throw new LocalizedSQLException(e);
    } finally {
      WmSqlUtil.close(cs);
    }
    
    return returnStatus;
  }
  
  public void fetchStatusForLog(Job job) throws LocalizedException {
    ResultSet         resultSet = null;
    PreparedStatement stmtTasks = null;

    // nvl turns a missing task id into -1 so getInt never reads a null, and the start and end
    // times keep only hours, minutes and seconds.
    final String SQL_LOOK_FOR_REPORTS =
        "  SELECT nvl(ts.task_id, -1), to_char(ts.started, 'HH24:MI:SS'), " +
        "         to_char(ts.ended, 'HH24:MI:SS'), ts.message " +
        "    FROM task_status ts " +
        "   WHERE ts.job_id = ?";

    try {
      stmtTasks = _connection.prepareStatement(SQL_LOOK_FOR_REPORTS);
      stmtTasks.setInt(1, job.getJobId());
      resultSet = stmtTasks.executeQuery();

      while (resultSet.next()) {
        int     taskId  = resultSet.getInt(1);
        String  started = resultSet.getString(2);
        String  ended   = resultSet.getString(3);
        String  message = resultSet.getString(4);
        _logger.info("" + taskId + "\t" + started + "\t" + ended + "\t" + message);
      }
    } catch (SQLException e) {
      throw new LocalizedSQLException(e);
    } finally {
      WmSqlUtil.close(stmtTasks, resultSet);
    }
  }
  
}
