/*
 * Data-access helpers for the report agent that each take a caller-supplied JDBC connection, run
 * one SQL query or stored routine on it, and turn the outcome into a Java value. Every method
 * rejects a null connection with IllegalArgumentException before touching the database. Each
 * method wraps its statement in PreparedStatementWrapper and closes it, and any result set, in a
 * finally block; the connection itself is left open. SQL failures are handed to WmSqlUtil along
 * with the method label and the SQL text, and if that helper returns instead of throwing, the
 * method carries on with its default result. The class keeps no state besides its logger, so one
 * instance can serve any number of calls.
 */
package com.jalnorex.prospect.enterprise.agent.reportProcessor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.scheduler.client.StatusCode;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportProcessorDAO {
	
	///////////////////////////////////////////////////////////////////////////
	// CLASS ATTRIBUTES
	///////////////////////////////////////////////////////////////////////////
	
	private static final Logger _logger = LogHelper.getLogger(ReportProcessorDAO.class);
	

	///////////////////////////////////////////////////////////////////////////
	// CLASS's PUBLIC API
	///////////////////////////////////////////////////////////////////////////
	
	public ReportActivityDetails getReportActivityDetails(Connection p_dbConn, int p_nActivityId) 
		throws LocalizedException 
	{
		if ( null == p_dbConn )
			throw new IllegalArgumentException( "Null connection" );
		
		// Reads the job id, job type and task id recorded for one activity; only the first
		// matching row is used, and when no row matches, the returned object keeps its default
		// field values.
		String strGetReportActivityDetailsSql = "SELECT job_id, job_type, task_id \n" +
		                                        "  FROM pe_task_activity \n" +
		                                        " WHERE activity_id = ? \n";
		
		PreparedStatementWrapper psw = null;
		ResultSet rs = null;
		ReportActivityDetails clsReportAcvityDetails = new ReportActivityDetails();
		try {
			
			psw = new PreparedStatementWrapper(p_dbConn.prepareStatement(strGetReportActivityDetailsSql));
			psw.setInt(1, p_nActivityId);
			rs = psw.executeQuery();
			if ( rs.next() ) {
				int nColIdx = 1;
				// Columns are read by position, so this order must match the SELECT list: job_id,
				// job_type, task_id.
				clsReportAcvityDetails.setJobId(rs.getInt(nColIdx++));
				clsReportAcvityDetails.setJobType(rs.getInt(nColIdx++));
				clsReportAcvityDetails.setTaskId(rs.getInt(nColIdx++));
			}
			
		} catch (SQLException sqlEx) {
			WmSqlUtil.handleUnexpectedSQLException("getReportActivityDetails: ", sqlEx, strGetReportActivityDetailsSql, psw, _logger);
		} finally {
			WmSqlUtil.close(psw, rs);
		}
		// valid() is called on the object whether or not the query matched a row.
		clsReportAcvityDetails.valid();
		return clsReportAcvityDetails;	
	}
		
	/**
	 * Calls the database function pe_reportAgent.getReportStatusCode for one activity and wraps
	 * its integer result. A result of -1 yields null instead of a StatusCode, so callers must
	 * check for null; a result of 3, for example, returns a StatusCode whose code is 3.
	 */
	public StatusCode getReportStatusCode(Connection p_dbConn, int p_nActivityId) 
		throws LocalizedException 
	{

		if ( null == p_dbConn )
			throw new IllegalArgumentException( "Null connection" );
		
		PreparedStatementWrapper psw = null;
		StatusCode clsStatusCode = new StatusCode();
		
		String strGetReportStatus = "{ ? = call pe_reportAgent.getReportStatusCode(?) }";
		
		try {
			psw = new PreparedStatementWrapper(p_dbConn.prepareCall(strGetReportStatus));
			// Index 1 is the function's return slot, so it must be registered as an out parameter
			// before execute, and the activity id goes to index 2.
			psw.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			psw.setInt(2, p_nActivityId);
			psw.execute();
			clsStatusCode.setCode(psw.asCallableStatement().getInt(1));
		} catch ( SQLException sqlEx ) {

			WmSqlUtil.handleUnexpectedSQLException("getReportStatusCode: ", 
					sqlEx, strGetReportStatus, psw, _logger);

		} finally {
			WmSqlUtil.close(psw);
		}	
		return (clsStatusCode.getCode() == -1 ? null : clsStatusCode);
	}
	

	/**
	 * Counts this job's task_status rows that have a task id and a status other than
	 * sched_general.sc_done, and reports success only when that count is zero. For example, two
	 * unfinished tasks give a count of 2 and return false. If no row comes back, or the handler
	 * returns after a failure, the result stays false.
	 */
	public boolean isJobSuccessful(Connection p_dbConn, int p_nJobId) 
		throws LocalizedException 
	{

		if ( null == p_dbConn )
			throw new IllegalArgumentException( "Null connection" );
		
		boolean bJobSuccessful = false;
		PreparedStatementWrapper psw = null;
		ResultSet rs = null;

		String strGetJobGeneralStatus = 
				"SELECT count(*) \n" +
				"  FROM task_status \n" + 
				" WHERE status_code != sched_general.sc_done \n" +
				"   AND task_id IS NOT NULL \n" +
				"   AND job_id = ? \n";		
	
		try {

			psw = new PreparedStatementWrapper(p_dbConn.prepareStatement(strGetJobGeneralStatus));
			psw.setInt(1, p_nJobId);
			rs = psw.executeQuery();
			
			if ( rs.next() ) {
				
				int nErrorCount = rs.getInt(1);
				// getInt reports a NULL as 0, so wasNull is checked to keep a NULL count from
				// counting as success.
				bJobSuccessful = ((0 == nErrorCount) && !rs.wasNull());
			}		
		} catch (SQLException sqlEx) {

			WmSqlUtil.handleUnexpectedSQLException("isJobSuccessful: ", 
					sqlEx, strGetJobGeneralStatus, psw, _logger);

		} finally {
			WmSqlUtil.close(psw, rs);
		}
		
		return bJobSuccessful;	
	}
	
	/**
	 * Passes the job id and log file name to the job_addfile function and returns its integer
	 * result unchanged; -1 is returned if the result was never read.
	 */
	public int registerLogFile(Connection p_dbConn, int p_nJobId, String p_strLogFileName) 
		throws LocalizedException 
	{

		if ( null == p_dbConn )
			throw new IllegalArgumentException( "Null connection" );
		
		PreparedStatementWrapper psw = null;
		int nReturnCode = -1;
		
		String strRegisterLogFile = "{ ? = call job_addfile(?, ?) }";
		
		try {
			psw = new PreparedStatementWrapper(p_dbConn.prepareCall(strRegisterLogFile));
			psw.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			psw.setInt(2, p_nJobId);
			psw.setString(3, p_strLogFileName);
			psw.execute();
			nReturnCode = psw.asCallableStatement().getInt(1);		
		} catch ( SQLException sqlEx ) {
			
			WmSqlUtil.handleUnexpectedSQLException("registerLogFile: ", 
					sqlEx, strRegisterLogFile, psw, _logger);	

		} finally {
			WmSqlUtil.close(psw);
		}			
		return nReturnCode;
	}	
	
	/**
	 * Same pattern as registerLogFile, but it calls rg_updatespoolfile with the spool file name;
	 * the function's integer result is returned as-is, or -1 if it was never read.
	 */
	public int registerSpoolFile(Connection p_dbConn, int p_nJobId, String p_strSpoolFileName) 
		throws LocalizedException		
	{
		if ( null == p_dbConn )
			throw new IllegalArgumentException( "Null connection" );
		
		PreparedStatementWrapper psw = null;
		int nReturnCode = -1;
		
		String strRegisterSpoolFile = "{ ? = call rg_updatespoolfile(?, ?) }";
		
		try {
			psw = new PreparedStatementWrapper(p_dbConn.prepareCall(strRegisterSpoolFile));
			psw.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			psw.setInt(2, p_nJobId);
			psw.setString(3, p_strSpoolFileName);
			psw.execute();
			nReturnCode = psw.asCallableStatement().getInt(1);
		} catch ( SQLException sqlEx ) {

			WmSqlUtil.handleUnexpectedSQLException("registerSpoolFile: ", 
					sqlEx, strRegisterSpoolFile, psw, _logger);

		} finally {

			WmSqlUtil.close(psw);
		}			
		return nReturnCode;		
	}
	
	/**
	 * Hands four counters for one report to pe_perf_stats.addReportStats; the call has no out
	 * parameter, so nothing comes back to the caller.
	 */
	public void registerReportStats(Connection p_dbConn, int p_nReportId, int p_nReportAttributes, int p_nTableCount, int p_nColumnCount) throws LocalizedException
	{
		if ( null == p_dbConn )
			throw new IllegalArgumentException( "Null connection" );
		
		PreparedStatementWrapper psw = null;
		
		String strReportStats = "{ call pe_perf_stats.addReportStats(?, ?, ?, ?) }";
		
		try {						
			psw = new PreparedStatementWrapper(p_dbConn.prepareCall(strReportStats));			
			psw.setInt(1, p_nReportId);
			psw.setInt(2, p_nReportAttributes);
			psw.setInt(3, p_nTableCount);
			psw.setInt(4, p_nColumnCount);
			psw.executeUpdate();		

		} catch ( SQLException sqlEx ) {
			
			WmSqlUtil.handleUnexpectedSQLException("registerReportStats: ", 
					sqlEx, strReportStats, psw, _logger);			
					
		} finally {
			
			WmSqlUtil.close(psw);
		}		
	}
	
	/**
	 * Works in two steps on the same connection: each attribute's name and value are
	 * batch-inserted into pe_perf_report_db_stats_tmp, then pe_perf_stats.addReportDBStats
	 * processes those rows for the report id. Each list element must be a WmApiAttribute, or the
	 * cast throws ClassCastException. Unlike the other methods, this one declares no
	 * LocalizedException and passes SQL failures to logUnexpectedSQLException.
	 */
	public void registerReportDBStats(Connection p_dbConn, int p_nReportId, List p_lstAttributes)
	{
		if ( null == p_dbConn )
			throw new IllegalArgumentException("registerReportDBStats: "
					+ "Null input parameters");
		
		int nBatchCount = 0;
		PreparedStatementWrapper psw = null;
		
		//Populate the temporary table that holds the DB stats, then let the
		//stored procedure process the records
		String strStats = "INSERT INTO pe_perf_report_db_stats_tmp(stat_name, " +
		                  "stat_value) VALUES(?, ?)";
		try {			
			psw = new PreparedStatementWrapper(p_dbConn.prepareStatement(strStats));
			
			for(Iterator itAttribs = p_lstAttributes.iterator(); itAttribs.hasNext();)
			{
				WmApiAttribute oAttrib = (WmApiAttribute)itAttribs.next();
				psw.setString(1, oAttrib.getName());
				psw.setString(2, oAttrib.getValue());
				
				if ( _logger.isDebugEnabled() )
					_logger.debug("registerReportDBStats: " + 
					             oAttrib.getName() + " " + 
					             oAttrib.getValue());				
				psw.addBatch();					
				nBatchCount++;
				
				// Once ten rows have been added, the pending batch is sent without waiting for the
				// loop to finish.
				if(nBatchCount == 10)
				{
					//Execute the batch when there are enough records
					psw.executeBatch();	
				}
			}			
			
			// Sends what is still batched so the rows are in the temporary table before the
			// procedure reads them; an empty list skips this.
			if ( nBatchCount > 0 )
			{
				//Execute the remaining batched records
				psw.executeBatch();					
			}

			// The insert statement is closed here because psw is about to be reassigned, and the
			// finally block only closes the statement psw refers to last.
			WmSqlUtil.close(psw);
			
			//Pass the data in the temp table on to the stored procedure
			strStats = "{ call pe_perf_stats.addReportDBStats(?) }";
			psw = new PreparedStatementWrapper(p_dbConn.prepareCall(strStats));
			psw.setInt(1, p_nReportId);
			psw.executeUpdate();	
			
		} catch ( SQLException sqlEx ) { 

			WmSqlUtil.logUnexpectedSQLException("registerReportDBStats: ", sqlEx, 
					strStats, psw, _logger);			
					
		} finally {
			
			WmSqlUtil.close(psw);
		}	
	}
	
	/**
	 * Asks pe_reportAgent.scheduleAgent to schedule the next agent run for a job, passing
	 * p_nMaxTries through. It returns true only when the function returns 1; results such as 0, 2
	 * or -1 give false, and so does a failed call whose handler returns.
	 */
	public boolean scheduleNextAgent(Connection p_dbConn, int p_nJobId, int p_nMaxTries)
		throws LocalizedException
	{
		if ( null == p_dbConn )
			throw new IllegalArgumentException( "Null connection" );
		
		PreparedStatementWrapper psw = null;
		boolean bRescheduled = false;
		
		String strScheduleNextAgent = "{ ? = call pe_reportAgent.scheduleAgent(?, ?) }";			
			
		try {
			
			psw = new PreparedStatementWrapper(p_dbConn.prepareCall(strScheduleNextAgent));
			psw.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			psw.setInt(2, p_nJobId);
			psw.setInt(3, p_nMaxTries);
			psw.execute();
			int rc = psw.asCallableStatement().getInt(1);
			bRescheduled = (1 == rc);				

		} catch ( SQLException sqlEx ) {

			WmSqlUtil.handleUnexpectedSQLException("scheduleNextAgent: ", sqlEx, 
					strScheduleNextAgent, psw, _logger);
		} finally {

			WmSqlUtil.close(psw);
		}	
		return bRescheduled;		
	}
}
