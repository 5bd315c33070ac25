package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/** 
 * ActivityStatusDAO implements the guts of all functionality required for maintaining the status of activities, logging,
 * etc., through the pe_agent stored procedures. 
 * Generally all methods in this class throw a LocalizedSQLException to indicate a problem updating the db. 
 */
public class ActivityStatusDAO {

	/**
	 * Log type codes passed to activityLog and stored by pe_agent.log; activityLog reads only the
	 * first character to pick the log4j level.
	 */
	public static final String _WARNING="W";
	public static final String _INFO="I";
	public static final String _ERROR="E";
	public static final String _FATAL="F";
	
	private final Logger _logger = LogHelper.getLogger(getClass());
	
	/** Constructor */
	public ActivityStatusDAO() { super(); }
	
	
	/** Mark the activity as complete. */
	public void activityCompleted(Connection conn, int activityId) throws LocalizedSQLException {
		// Each method prepares, runs and closes its own statement, but neither commits nor closes
		// the connection; the caller owns it.
		CallableStatement pstmt = null;
		try {
			StringBuffer sp = new StringBuffer("{ call pe_agent.setCompleted(?) }");
			pstmt = conn.prepareCall(sp.toString());
			pstmt.setInt(1, activityId);
			pstmt.execute();
		}
		catch (SQLException se) {
			_logger.error(se);		
			throw new LocalizedSQLException(se);
		}
		finally { WmSqlUtil.closeStatement(pstmt); }
	}
	
	
	/** Mark the activity as failed.  Indicate if the activity should be repeated. 
	 * @throws LocalizedSQLException */
	public void activityFailed(Connection conn, int activityId, String errmsg, boolean repeat) throws LocalizedSQLException {
		CallableStatement pstmt = null;
		try {
			StringBuffer sp = new StringBuffer("{ call pe_agent.setFailed(?, ?, ?) }");
			pstmt = conn.prepareCall(sp.toString());
			pstmt.setInt(1, activityId);
			pstmt.setString(2, errmsg);
			// The repeat flag is sent as "Y" or "N" rather than a boolean.
			pstmt.setString(3, (repeat ? "Y" : "N"));
			pstmt.execute();
		}
		catch (SQLException se) {
			_logger.error(se);		
			throw new LocalizedSQLException(se);
		}
		finally { WmSqlUtil.closeStatement(pstmt); }
	}


	/** Mark the activity as cancelled. */
	public void activityCanceled(Connection conn, int activityId, String msg) throws LocalizedSQLException {
		CallableStatement pstmt = null;
		try {
			StringBuffer sp = new StringBuffer("{ call pe_agent.setCanceled(?, ?) }");
			pstmt = conn.prepareCall(sp.toString());
			pstmt.setInt(1, activityId);
			pstmt.setString(2, msg);
			pstmt.execute();
		} 
		catch (SQLException se) {
			_logger.error("activityCanceled: "+se.getMessage());		
			throw new LocalizedSQLException(se);
		}
		finally { WmSqlUtil.closeStatement(pstmt); }
	}	
	

	/** Update the activity's log. Valid types are "W" (warning), "I" (info), "E" (error), "F" (fatal).*/ 
	public void activityLog(Connection conn, int activityId, String type, String msg) throws LocalizedSQLException {
		CallableStatement pstmt = null;

		// log to log4j
		switch (type.charAt(0)) {
			case 'W': 
				_logger.warn(msg); 
				break;
			case 'I':	
				_logger.info(msg); 
				break;
			case 'E':	
				_logger.error(msg); 
				break;
			case 'F':	
				_logger.fatal(msg); 
				break;
		}

		// log to DB
		try {
			StringBuffer sp = new StringBuffer("{ call pe_agent.log(?, ?, ?) }");
			pstmt = conn.prepareCall(sp.toString());
			pstmt.setInt(1, activityId);	
			pstmt.setString(2, type);
			pstmt.setString(3, msg );
			pstmt.execute();
		} 
		catch (SQLException se) {
			_logger.error("activityLog: "+se.getLocalizedMessage());		
			throw new LocalizedSQLException(se);
		}
		finally { WmSqlUtil.closeStatement(pstmt); }		
	}
	
	
	/** Update the activity's status so it will get repeated. */
	public void repeatActivity(Connection conn, int activityId) throws LocalizedSQLException {
		CallableStatement pstmt = null;
		try {
			StringBuffer sp = new StringBuffer("{ call pe_agent.setRepeat(?) }");
			pstmt = conn.prepareCall(sp.toString());
			pstmt.setInt(1, activityId);
			pstmt.execute();
		}
		catch (SQLException e) {		
			_logger.error(e);	
			throw new LocalizedSQLException(e);
		}
		finally { WmSqlUtil.closeStatement(pstmt); }		
	}

	/** Save query times for the activity */
	public void setQueryTimes(Connection conn, int activityId, long localQueryTime, long remoteQueryTime) throws LocalizedSQLException {
		CallableStatement pstmt = null;
		try {
			StringBuffer sp = new StringBuffer("{ call pe_agent.setQueryTimes(?, ?, ?) }");
			pstmt = conn.prepareCall(sp.toString());
			pstmt.setInt(1, activityId);
			pstmt.setLong(2, localQueryTime);
			pstmt.setLong(3, remoteQueryTime);
			pstmt.execute();
		}
		catch (SQLException e) {		
			_logger.error(e);	
			throw new LocalizedSQLException(e);
		}
		finally { WmSqlUtil.closeStatement(pstmt); }	
	}

	/** Update the activity's start/end dates */
	public void setActivityDates(Connection conn, int activityId, Timestamp startDate, Timestamp endDate) throws LocalizedSQLException {
		CallableStatement pstmt = null;
		try {
			StringBuffer sp = new StringBuffer("{ call pe_agent.setActivityDates(?, ?, ?) }");
			pstmt = conn.prepareCall(sp.toString());
			pstmt.setInt(1, activityId);
			pstmt.setTimestamp(2, startDate);
			pstmt.setTimestamp(3, endDate);
			pstmt.execute();
		}
		catch (SQLException e) {		
			_logger.error(e);	
			throw new LocalizedSQLException(e);
		}
		finally { WmSqlUtil.closeStatement(pstmt); }	
	}

}
