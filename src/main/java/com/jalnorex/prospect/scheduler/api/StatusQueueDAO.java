package com.jalnorex.prospect.scheduler.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Writes job status rows through one stored procedure prepared once per connection.
 */
public class StatusQueueDAO {

	/**
	 * Status codes passed as the procedure's fifth argument.
	 */
	public final static int SC_Scheduled = 0;
	public final static int SC_Pending = 1;
	public final static int SC_Active = 2;
	public final static int SC_Waiting = 3;
	public final static int SC_Done = 4;
	public final static int SC_Failed = 5;
	public final static int SC_Deleted = 6;

	/**
	 * Message type codes passed as the fourth argument.
	 */
	public final static int TM_Accepted = 1000;
	public final static int TM_Internal = 1001;
	public final static int TM_Message = 1002;
	public final static int TM_LoopBack = 1003;
	public final static int RG_ReadingConfig = 2000;
	public final static int RG_AnalyzingBusyHour = 2001;
	public final static int RG_LoadingData = 2002;
	public final static int RG_CollatingReport = 2003;
	
	public final static String _WARNING = "W";
	public final static String _INFO = "I";
	public final static String _ERROR = "E";
	public final static String _FATAL = "F";

	private CallableStatement _updateStatus = null;
	/**
	 * SimpleDateFormat is not thread-safe, so one instance of this DAO should not be shared
	 * between threads.
	 */
	private final SimpleDateFormat _javaTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Connection _connection = null;

	private final Logger _logger = LogHelper.getLogger(getClass());

	public StatusQueueDAO(Connection conn) {
		_connection = conn;
		setup();
	}

	public void setup() {
		try {
			// On failure the statement stays null and every later update throws a
			// NullPointerException.
			_updateStatus = _connection.prepareCall("{ call status.update_status_queue(?, ?, ?, ?, ?, ?) }"); 
		} catch (SQLException e) {
			_logger.error("Error binding to status.update_status_queue: " + e.getMessage());
		}
	}

	public void close() {
		WmSqlUtil.close(_updateStatus);
	}

	/**
	 * Adds a status message for a job without changing its status code.
	 * 
	 * @param jobId job id that generated the message
	 * @param taskId task id that generated the message, or a negative value for none
	 * @param messageType one of the message types (RG or TM)
	 * @param message a detail message 
	 * @throws LocalizedException
	 */
	public void updateStatusMessage(int jobId, int taskId, int messageType, String message) throws LocalizedException {

		try {
			// Update the report status.
			Date now = new Date();
			String time = _javaTime.format(now);

			_updateStatus.setInt(1, jobId);
			// A negative task id is sent as SQL NULL.
			if (taskId >= 0) {
				_updateStatus.setInt(2, taskId);
			} else {
				_updateStatus.setNull(2, Types.INTEGER);
			}
			_updateStatus.setString(3, time);
			_updateStatus.setInt(4, messageType);
			// A null status code adds a message while leaving the job's status as it is.
			_updateStatus.setNull(5, Types.INTEGER);
			_updateStatus.setString(6, message);
			// Parameters are rebound on every call, so each call overwrites all six values left by
			// the previous one.
			_updateStatus.execute();
		} catch (SQLException e) {
			// SQL errors are wrapped as localized exceptions; nothing is committed here.
			throw new LocalizedSQLException(e);
		}
	}
	
	/**
	 * Updates the status code of a job and adds a status message.
	 * 
	 * @param jobId
	 * @param taskId
	 * @param messageType
	 * @param statusCode
	 * @param message
	 * @throws LocalizedException
	 */
	public void updateStatus(int jobId, int taskId, int messageType, int statusCode, String message) throws LocalizedException {

		try {
			// Update the report status.
			Date now = new Date();
			String time = _javaTime.format(now);

			_updateStatus.setInt(1, jobId);
			if (taskId >= 0) {
				_updateStatus.setInt(2, taskId);
			} else {
				_updateStatus.setNull(2, Types.INTEGER);
			}
			_updateStatus.setString(3, time);
			_updateStatus.setInt(4, messageType);
			_updateStatus.setInt(5, statusCode);
			_updateStatus.setString(6, message);
			_updateStatus.execute();
		} catch (SQLException e) {
			throw new LocalizedSQLException(e);
		}
	}
	
	/**
	 * Sets a job's status to "Failed".
	 * 
	 * @param jobId
	 * @param errorDetail
	 * @throws LocalizedException
	 */
	public void setFailed(int jobId, String errorDetail) throws LocalizedException {
		// -1 for task and message type stores a null task and a message type of -1.
		updateStatus(jobId, -1, -1, SC_Failed, errorDetail);
	}

	/**
	 * Sets a job's status to "Done".
	 * 
	 * @param jobId
	 * @throws LocalizedException
	 */
	public void setDone(int jobId) throws LocalizedException {
		// Task -1 is stored as null; the message is always the literal "Done".
		updateStatus(jobId, -1, -1, SC_Done, "Done");
	}

	/**
	 * Updates the status of a job.
	 * 
	 * @param jobid
	 * @param status a descriptive status.
	 * @throws LocalizedException
	 */
	public void updateJobStatus(int jobid, String status) throws LocalizedException {
		updateStatusMessage(jobid, -1, -1, status);
	}
	
	/**
	 * Run a task-end-action by calling an SP.
	 * 
	 * @param job
	 * @param status
	 */
	public void runTaskEndAction(Job job, int status) {
		// The procedure name comes from the job type and is put straight into the call text.
		String action = job.getJobType().getPostProc();
		
		// If not post-proc, then nothing more to do.
		if ((action == null) || (action.length() == 0)) return;
		
		CallableStatement callable = null;
		// Kept outside the try so the error log can show the call text.
		String in = "";
		try {
			// Build the in statement:
			in = "{ call " + action + "(?, ?) }";
			callable = _connection.prepareCall(in);
			// Set the In params:
			callable.setInt(1, job.getJobId());
			callable.setInt(2, status);
			// Execute the action SP:
			callable.execute();
		} catch (SQLException e) {
			// Failures are only logged; the caller is never told the action failed.
			_logger.error("Error calling task-end-action: " + in + ",  (" + job.getJobId() + ", " + status + ")");
		} finally {
			// Closed on every path, because a new statement is prepared on each call.
			WmSqlUtil.close(callable);
		}
		
	}

}
