/*
 * Offers transactional helpers that the report processor agent calls to record its output: log and
 * spool file names, report statistics, per-database statistics, and scheduling of the next agent
 * for a job. Each method opens a connection from ConnectionHelper and makes one or two calls on
 * the shared ReportProcessorDAO. On a LocalizedException it marks the container transaction for
 * rollback, and it closes the connection in finally.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.reportProcessor.ReportActivityDetails;
import com.jalnorex.prospect.enterprise.agent.reportProcessor.ReportProcessorDAO;
import com.jalnorex.prospect.enterprise.common.ConnectionHelper;

import java.sql.Connection;
import java.util.List;

import javax.ejb.SessionBean;

public class ReportProcessorAgentUtilitySessionBean
	extends AbstractStatelessSessionBean
	implements SessionBean
{
	private static final long serialVersionUID = -2423171788831606690L;

	private static final ReportProcessorDAO _rpDAO = new ReportProcessorDAO();

	public void ejbCreate()
	{
		_logger.info("ejbCreate: ReportAgentStatusSessionBean");
	}

	public void registerReportFiles(
		ReportActivityDetails activityDetails,
		String logFileName,
		String spoolFileName)
			throws LocalizedException
	{
		Connection connection = null;

		try
		{
			connection = ConnectionHelper.getConnection();

			// The log file is keyed by job id and the spool file by task id; both writes share one
			// connection and transaction, so marking rollback on failure undoes both.
			_rpDAO.registerLogFile(connection, activityDetails.getJobId(), logFileName);
			_rpDAO.registerSpoolFile(connection, activityDetails.getTaskId(), spoolFileName);
		}
		catch (LocalizedException le)
		{
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			WmSqlUtil.closeConnection(connection);
		}
	}

	public void registerReportStats(int taskId, int reportAttributes,
		int tableCount, int columnCount)
	{
		Connection connection = null;

		try
		{
			connection = ConnectionHelper.getConnection();
			_rpDAO.registerReportStats(connection, taskId, reportAttributes, tableCount,
					columnCount);
		}
		catch (LocalizedException le)
		{
			// Here the exception is not rethrown: the transaction is marked for rollback and the
			// method returns normally to its caller.
			getSessionContext().setRollbackOnly();
		}
		finally
		{
			WmSqlUtil.closeConnection(connection);
		}
	}

	public void registerReportDBStats(int taskId, List dbStats)
	{
		Connection connection = null;

		try
		{
			connection = ConnectionHelper.getConnection();
			_rpDAO.registerReportDBStats(connection, taskId, dbStats);
		}
		catch (LocalizedException le)
		{
			// Same handling as registerReportStats: rollback is marked and the caller gets a
			// normal return.
			getSessionContext().setRollbackOnly();
		}
		finally
		{
			WmSqlUtil.closeConnection(connection);
		}
	}

	public boolean scheduleNextAgent(int jobId, int nextAgentId) throws LocalizedException
	{
		Connection cxn = null;

		try
		{
			cxn = ConnectionHelper.getConnection();
			// The DAO's boolean result is passed straight back; on a LocalizedException the
			// transaction is marked for rollback before rethrowing.
			return _rpDAO.scheduleNextAgent(cxn, jobId, nextAgentId);
		}
		catch (LocalizedException le)
		{
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			WmSqlUtil.closeConnection(cxn);
		}

	}
}
