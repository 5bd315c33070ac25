package com.jalnorex.prospect.enterprise.scheduler.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.scheduler.client.StatusCode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * A Data Access Object class to perform the actual status updates.
 */
public class StatusDAO
{
   private static final Logger _logger = LogHelper.getLogger(StatusDAO.class);

/**
 * Marks the job and the task as accepted and attaches the given message to the task.
 * If the given job id is negative, the job id is looked up from the task id.
 *
 * @param connection Connection to use for this operation
 * @param jobId Id of the job to start a task on.
 * @param taskId The task that is being started.
 * @param message Only use this for any special message that may be recorded in the status table
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void startTask(Connection connection, int jobId, int taskId, String message)
   throws LocalizedException
   {
   // Any negative jobId, not just -1, triggers the lookup by task id.
   if (jobId < 0)
      {
      // connect to database and get job id for that task
      jobId = getJobId(connection, taskId);
      }
   // Order of steps: the job is marked accepted, then the task is marked accepted with the
   // caller's message, then a progress message is recorded on the job. Each update runs as its own
   // call on the same connection, with no rollback here if a later step fails.
   updateJobStatus(connection, jobId, StatusCode.TM_Accepted,
      "Starting task: " + taskId);
   updateTaskStatus(connection, jobId, taskId, StatusCode.TM_Accepted, message);
   updateJobStatus(connection, jobId, StatusCode.TM_Message,
      "Processing task: " + taskId);
   }

/**
 * Handles the SQL necessary for updating a job status.
 *
 * @param connection Connection to use to run the procedure
 * @param jobId Id of the job being updated
 * @param code Status of the job
 * @param message Notification message
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void updateJobStatus(Connection connection, int jobId, StatusCode code,
   String message) throws LocalizedException
   {
   if ((connection == null) || (code == null))
      {
      throw new IllegalArgumentException("Connection or status code is null.");
      }
   // Codes outside the allowed ranges fail before any statement is prepared.
   code.valid();
   PreparedStatementWrapper wrapper = null;

/**
 * This stored procedure updates the status of a job.
 */
   final String sqlStatement = "{ call status.update_job_status(?, ?, ?) }";
   try
      {
      wrapper = new PreparedStatementWrapper(connection.prepareStatement(sqlStatement));
      int tmpIdx = 1;
      // Parameter order must match the stored procedure signature: job id, status code, message.
      wrapper.setInt(tmpIdx++, jobId);
      wrapper.setInt(tmpIdx++, code.getCode());
      wrapper.setString(tmpIdx++, message);
      wrapper.execute();
      }
   catch (SQLException e)
      {
      WmSqlUtil.handleUnexpectedSQLException("updateJobStatus: ", e, sqlStatement, wrapper, _logger);
      }
   finally {
      WmSqlUtil.close(wrapper);
   }
   }

/**
 * Updates the status of an existing task.
 *
 * @param connection Connection to use
 * @param jobId Id of the parent job
 * @param taskId Id of the task to update
 * @param code Status of the task
 * @param message Note that can be persisted with the task
 * @throws com.jalnorex.common.exception.LocalizedException for various exceptions
 */
public void updateTaskStatus(Connection connection, int jobId, int taskId, StatusCode code,
   String message) throws LocalizedException
   {
   if ((connection == null) || (code == null))
      {
      throw new IllegalArgumentException("Connection or status code is null.");
      }
   code.valid();
   // Job id resolution happens after validation, so an invalid code never costs a database round
   // trip.
   if (jobId < 0)
      {
      // connect to database and get job id for that task
      jobId = getJobId(connection, taskId);
      }

   PreparedStatementWrapper wrapper = null;
   final String sqlStatement = "{ call status.update_status(?, ?, ?, ?) }";

   try
      {
      wrapper = new PreparedStatementWrapper(connection.prepareStatement(sqlStatement));
      int tmpIdx = 1;
      // Parameter order must match the procedure: job id, task id, status code, message.
      wrapper.setInt(tmpIdx++, jobId);
      wrapper.setInt(tmpIdx++, taskId);
      wrapper.setInt(tmpIdx++, code.getCode());
      wrapper.setString(tmpIdx++, message);
      wrapper.execute();
      }
   catch (SQLException e)
      {
      WmSqlUtil.handleUnexpectedSQLException("updateTaskStatus: ", e, sqlStatement, wrapper, _logger);
      }
   finally {
      WmSqlUtil.close(wrapper);
   }
   }

/**
 * Returns the job id of a parent job, given its child task id.  Note that the task
 * must still exist, and as such, in active_task.
 *
 * @param connection Connection to use throughout this method
 * @param taskId Id of the task to get the parent job of.
 * @return the id of the parent job
 * @throws com.jalnorex.common.exception.LocalizedException for various error conditions.
 */
private int getJobId(Connection connection, int taskId) throws LocalizedException
   {
/**
 * Get the jobId from the data base, given the taskId
 */
   PreparedStatementWrapper wrapper = null;
   ResultSet rs = null;
   int result = -1;
   // Only active_task is searched, so once a task has left that table it can no longer be resolved
   // and the lookup fails with task_not_found.
   String sqlStatement = "SELECT job_id FROM active_task WHERE task_id = ?";

   try
      {
      wrapper = new PreparedStatementWrapper(connection.prepareStatement(sqlStatement));
      wrapper.setInt(1, taskId);
      rs = wrapper.executeQuery();
      // Only the first row is read. If there are no rows, the result stays -1.
      if (rs.next())
         {
         result = rs.getInt(1);
/**
 * A null job id counts as not found.
 */
         if (rs.wasNull())
            {
            result = -1;
            }
         }
      }
   catch (SQLException e)
      {
      WmSqlUtil.handleUnexpectedSQLException("getJobId: ", e, sqlStatement, wrapper, _logger);
      }
   finally {
      WmSqlUtil.close(rs, wrapper);
   }
/**
 * If no job id was found for the task, fail.
 */
   if (result == -1)
      {
      LocalizedException exception = new LocalizedException("ndk.status.task_not_found",
         new Integer(taskId));

      throw exception;
      }
   return (result);
   }
}
