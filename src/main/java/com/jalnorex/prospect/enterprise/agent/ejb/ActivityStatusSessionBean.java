package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.common.ConnectionHelper;

import java.sql.Connection;
import java.sql.Timestamp;

import javax.ejb.SessionBean;

/**
 * Every bean method gets a fresh connection, rolls back the container transaction on a
 * LocalizedException and closes the connection in finally.
 */
public class ActivityStatusSessionBean extends AbstractStatelessSessionBean implements SessionBean {
	private static final long serialVersionUID = 2280678468636531871L;

	/**
	 * Shared static DAO and API; ActivityStatusDAO keeps no per-call state.
	 */
	private final static ActivityStatusDAO _statusDAO = new ActivityStatusDAO();
	private final static WmDataSourceApi _dsApi = new WmDataSourceApi();
	
	// Constructor
	public ActivityStatusSessionBean() {}
	
	// ejb Methods

	public void ejbCreate(){ _logger.info("ejbCreate: ActivityStatusSessionBean"); }

	
	// Bean Methods
	
	/** Invoked by the agents to mark the supplied activity as being completed. */ 
	public void activityCompleted(int activityId) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			_statusDAO.activityCompleted(conn, activityId);
		} 
		catch (LocalizedException le) {
			// Failures are swallowed after marking rollback so an agent reporting status never
			// sees an exception; only the server log records it.
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating state for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }
	}

	/** Invoked by the agents to mark the supplied activity as failed, and if it should be repeated. */ 
	public void activityFailed(int activityId, String errmsg, boolean repeat) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			// The error is logged before the state change on the same connection; a failure in
			// either rolls back both.
			_statusDAO.activityLog(conn, activityId, ActivityStatusDAO._ERROR, errmsg);
			_statusDAO.activityFailed(conn, activityId, errmsg, repeat);
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating state for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }
	} 

	/** Invoked by the agents to mark the supplied activity as cancelled, with the appropriate explanation message. */
	public void activityCanceled(int activityId, String errmsg) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			_statusDAO.activityLog(conn, activityId, ActivityStatusDAO._ERROR, errmsg);
			_statusDAO.activityCanceled(conn, activityId, errmsg);
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating state for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }

	}

	/** Invoked by the agents to disable the specified datasource. */
	public void disableDataSource(WmDataSourcePk pk) throws LocalizedException {
		Connection conn = null;
		try {
			conn=ConnectionHelper.getConnection();
			_dsApi.disableDataSource(conn, pk);
		}
		catch (LocalizedException le) {
			// Unlike the status methods, this rethrows so the calling agent learns the datasource
			// was not disabled.
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally { WmSqlUtil.closeConnection(conn); }
	}




	// -- Bean Logging Methods --
	


	/** Invoked by the agents to log an error message to audit trail for the activity. */ 
	public void error(int activityId, Object msg) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			// A null msg throws NullPointerException here, which the catch does not handle.
			_statusDAO.activityLog(conn, activityId, ActivityStatusDAO._ERROR, msg.toString());
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating log for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }
	}

	
	/** Invoked by the agents to log a fatal message to audit trail for the activity. */ 
	public void fatal(int activityId, Object msg) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			_statusDAO.activityLog(conn, activityId, ActivityStatusDAO._FATAL, msg.toString());
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating log for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }		
	}

	
	/** Invoked by the agents to log an informational message to audit trail for the activity. */ 
	public void info(int activityId, Object msg) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			_statusDAO.activityLog(conn, activityId, ActivityStatusDAO._INFO, msg.toString());
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating log for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }		
	}

	
	/** Invoked by the agents to log a warning message to audit trail for the activity. */ 
	public void warn(int activityId, Object msg) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			_statusDAO.activityLog(conn, activityId, ActivityStatusDAO._WARNING, msg.toString());
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating log for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }
	}

	
	/** Update the activity's status so it will get repeated. */
	public void repeatActivity(int activityId) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			_statusDAO.repeatActivity(conn, activityId);
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating log for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }
	}


	/** Save the time it took to perform queries */
	public void setQueryTimes(int activityId, long localQueryTime, long remoteQueryTime) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			_statusDAO.setQueryTimes(conn, activityId, localQueryTime, remoteQueryTime);
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating query times for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }
	}


	/** Save the start and end date for the activity */
	public void setActivityDates(int activityId, Timestamp startDate, Timestamp endDate) {
		Connection conn = null;
		try {		
			conn = ConnectionHelper.getConnection();
			_statusDAO.setActivityDates(conn, activityId, startDate, endDate);
		}
		catch (LocalizedException le) {
			getSessionContext().setRollbackOnly();
			_logger.error("Failed updating activity dates for: "+activityId+": "+le.getMessage());			
		}
		finally { WmSqlUtil.closeConnection(conn); }
	}


}
