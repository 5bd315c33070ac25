/*
 * Database access for the task manager, built on LocalDAO's connection. Connecting prepares the
 * active-queue procedure call and a StatusQueueDAO, and getJob hands out at most one job per call.
 * getJob rotates through the job types loaded from sched_job_types_vw, asks the queue procedure
 * for the next job of one type per call, and wraps a positive result in a Job. It also runs the
 * startup table cleanup and per-job snapshot procedures, and forwards status updates to
 * StatusQueueDAO.
 */
package com.jalnorex.prospect.scheduler.wmtm;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.scheduler.api.Job;
import com.jalnorex.prospect.scheduler.api.JobType;
import com.jalnorex.prospect.scheduler.api.LocalDAO;
import com.jalnorex.prospect.scheduler.api.StatusQueueDAO;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TaskManagerDAO extends LocalDAO {
	/**
	 * Prepared once per connection and set to null on disconnect.
	 */
	private CallableStatement _activeQueueStatement = null;  
	private CallableStatement _updateStatus = null;
	
	/**
	 * Position in _jobTypes kept across getJob calls, so successive calls query successive types.
	 */
	private Iterator _jobTypeIterator = null;
	private List _jobTypes = new ArrayList();
	private Map _programs = new HashMap();
	
	private StatusQueueDAO _statusQueueDAO = null;

	/**
	 * Logging
	 */
	private final Logger _logger = LogHelper.getLogger(getClass());

	private SimpleDateFormat _javaTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String _oracleDate = "YYYY-MM-DD HH24:MI:SS";	

	public TaskManagerDAO() {
	}

	/**
	 * Connect to database
	 */
	public void connect() {
		String METHODNAME = "connect: ";

		super.connect();
		if (!connected())
			return;

		String sql = "";
		try {
			sql = "{ call active.read_active_queue(?, ?, ?, ?, ?, ?, ?) }";
			_activeQueueStatement = getConnection().prepareCall(sql);
			
			// Status Queue DAO
			sql = "creating Status Queue DAO";
			_statusQueueDAO = new StatusQueueDAO(getConnection());
			
		} catch (SQLException e) {
			_logger.error("Error preparing SQL: " + sql + ": " + e.getMessage(),
					e);
			// Either failure drops the whole connection, so getJob reconnects later.
			disconnect();
		}
		
	}
	
	public Job getJob() {
		if (!connected())
			connect();
		
		Job job = null;
		if (!connected())
			return job;
		
		// Cycle through the job types, one per call
		if (_jobTypeIterator == null || _jobTypes.size() == 0) {
			if (_jobTypes.size() == 0) {
				readSchedLicense();
				readRGSoftware();
			}
			_jobTypeIterator = _jobTypes.iterator();
		}
		else if (!_jobTypeIterator.hasNext()) {
			_jobTypeIterator = _jobTypes.iterator();
		}
		
		ResultSet rs = null;
		try {
			// With no job types loaded this is false, and getJob returns null.
			if (_jobTypeIterator.hasNext()) {
				JobType jt = (JobType)_jobTypeIterator.next();
				// Parameter 1 is the job type id passed in; parameters 2 to 7 return the output
				// flag, job id, message code, schedule id, task id and schedule key.
				_activeQueueStatement.setInt(1, jt.getJobTypeId());
				_activeQueueStatement.registerOutParameter(2, Types.INTEGER);
				_activeQueueStatement.registerOutParameter(3, Types.INTEGER);
				_activeQueueStatement.registerOutParameter(4, Types.INTEGER);
				_activeQueueStatement.registerOutParameter(5, Types.INTEGER);
				_activeQueueStatement.registerOutParameter(6, Types.INTEGER);
				_activeQueueStatement.registerOutParameter(7, Types.INTEGER);
				_activeQueueStatement.execute();			
			
					int output = _activeQueueStatement.getInt(2);
					int jobId = _activeQueueStatement.getInt(3);
					int msgCode = _activeQueueStatement.getInt(4);
					int schedId = _activeQueueStatement.getInt(5);
					int taskId = _activeQueueStatement.getInt(6);
					int schedFK = _activeQueueStatement.getInt(7);
	
					// A non-positive output flag means no job for this type; TaskManager's drain
					// loop then stops for this perform, even if other types have jobs waiting.
					if (output > 0) 
						job = new Job(jt, schedId, jobId, taskId, msgCode, schedFK, false);
			}
		} catch (Exception e) {
			_logger.error("Exception reading active queue: " + e.getMessage());
			// Disconnecting forces a fresh connect and a new prepared call on the next getJob.
			disconnect();
		} finally {
			WmSqlUtil.closeResultSet(rs);
		}
		
		return job;
	}
	
	protected void disconnect() {
		WmSqlUtil.closeStatement(_activeQueueStatement);
		_activeQueueStatement = null;
		
		// May be null when connect failed before the status DAO was created.
		if (_statusQueueDAO != null) {
			_statusQueueDAO.close();
			_statusQueueDAO = null;
		}
		// The statements are closed before the parent class releases the connection.
		super.disconnect();
	}
	
	public void readSchedLicense() {
		_logger.info("Reading job_types from sched_job_types_vw");
		final String SQL = "SELECT job_type, name, jndi, snapshot, postproc FROM sched_job_types_vw";
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = getConnection().createStatement();
			rs = stmt.executeQuery(SQL);
			while (rs.next()) {
				int jobType = rs.getInt(1);
				String name = rs.getString(2);
				String jndi = rs.getString(3);
				String snapShot = rs.getString(4);
				String postProc = rs.getString(5);
				_jobTypes.add(new JobType(jobType, name, jndi, snapShot, postProc));
			}
		} catch (SQLException e) {
			// SQL errors are logged and _jobTypes is emptied so the next call reads it again.
			_logger.error("Error reading job types: " + e.getMessage(), e);
			_jobTypes.clear();
			return;
		} finally {
			WmSqlUtil.close(stmt);
			WmSqlUtil.close(rs);
		}
	}
	
	public void readRGSoftware() {
		final String SQL = "SELECT id, program FROM rg_software";
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = getConnection().createStatement();
			rs = stmt.executeQuery(SQL);
			while (rs.next()) {
				int id = rs.getInt(1);
				String program = rs.getString(2);
				// Program names are cached by id; a repeated id overwrites the earlier entry.
				_programs.put(new Integer(id), program);
			}
		} catch (SQLException e) {
			// Errors are ignored, and whatever rows were read before the failure stay in
			// _programs.
			return;
		} finally {
			WmSqlUtil.close(stmt);
			WmSqlUtil.close(rs);
		}
	}
	
	public void cleanTaskTables() {
		CallableStatement stmt = null;
		try {
			// Called once at startup from TaskManager; a failure is ignored and startup continues.
			stmt = getConnection().prepareCall("{ call clean_tm_tables }");
			stmt.execute();
		} catch (SQLException e) {
			return;
		} finally {
			WmSqlUtil.close(stmt);
		}
	}

	/**
	 * Needs a successful connect first, since _statusQueueDAO is null while disconnected.
	 */
	public void setFailed(int jobId, String reason) throws LocalizedException {
		_statusQueueDAO.setFailed(jobId, reason);
	}
	
	public void setDone(int jobId) throws LocalizedException {
		_statusQueueDAO.setDone(jobId);
	}
	
	public void updateJobStatus(int jobId, String status) throws LocalizedException {
		_statusQueueDAO.updateJobStatus(jobId, status);
	}
	
	public void doSnapshot(Job job) {
		String snapShot = job.getJobType().getSnapshot();
		if (snapShot != null && snapShot.length() > 0) {
			CallableStatement stmt = null;
			try {
				// The job type's snapshot value names a procedure that takes the job id as its
				// only argument.
				final String SQL = "{ call " + snapShot + "(?) }";
				stmt = getConnection().prepareCall(SQL);
				stmt.setInt(1, job.getJobId());
				stmt.execute();
			} catch (SQLException e) {
				// A snapshot failure is logged and swallowed, so TaskManager still commits and
				// starts the job.
				_logger.error("Error during snapshot for job: " + job.getJobId());
				return;
			} finally {
				WmSqlUtil.close(stmt);
			}	
		}
	}
}
