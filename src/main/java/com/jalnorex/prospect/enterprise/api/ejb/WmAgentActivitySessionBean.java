/*
 * Exposes agent activity operations: listing current and past activities, reading the activity
 * log, and cancelling, rerunning, enabling or disabling activities given arrays of ids. All seven
 * methods follow one pattern. Each opens a connection from WmDataSourceUtil, passes it with the
 * arguments to the single WmAgentActivityApi held by the bean, and closes it in finally. A
 * LocalizedException marks the container transaction rollback-only and is rethrown unchanged; no
 * other exception type is caught.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmAgentActivityLog;
import com.jalnorex.prospect.enterprise.api.WmCurrentAgentActivity;
import com.jalnorex.prospect.enterprise.api.WmPastAgentActivity;
import com.jalnorex.prospect.enterprise.api.client.WmAgentActivityApiBase;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentActivityApi;

import java.sql.Connection;

public class WmAgentActivitySessionBean extends AbstractStatelessSessionBean 
implements WmAgentActivityApiBase
{
	private final String _url = "jdbc:oracle:thin:@db.example:1521:red";
	/**
	 * Shared by all methods of one bean instance; each call hands it a freshly opened connection.
	 */
	private final WmAgentActivityApi _agentActivityApi = new WmAgentActivityApi();

	public void ejbCreate() 
	{
		_logger.info("WmAgentActivitySessionBean::ejbCreate");
	}
	
	public void ejbRemove() 
	{
		_logger.info("WmAgentActivitySessionBean::ejbRemove");
		// Delegates to the base class after logging so its own removal steps still run.
		super.ejbRemove();
	}
	

	/**
	 * @see com.jalnorex.prospect.enterprise.api.client.WmAgentActivityApiBase#getCurrentAgentActivities()
	 */
	public WmCurrentAgentActivity[] getCurrentAgentActivities()
		throws LocalizedException
	{
		WmCurrentAgentActivity[] activities = null;
		Connection conn = null;
		try {

			conn = WmDataSourceUtil.getConnection();

			activities = _agentActivityApi.getCurrentAgentActivities(conn);

		} catch(LocalizedException e) {
			// Marking rollback-only before rethrowing makes the container roll back the
			// transaction, even though the caller receives the same exception object unchanged.
			getSessionContext().setRollbackOnly();
			throw (e);
		} finally {
			// Closing in finally releases the connection on both the return path and the rethrow
			// path.
			WmSqlUtil.closeConnection(conn);
		}

		// The initial null is returned only if the API call itself returned null, since an
		// exception skips this line.
		return activities;
	}
	
	/**
	 * @see com.jalnorex.prospect.enterprise.api.client.WmAgentActivityApiBase#getPastAgentActivities()
	 */
	public WmPastAgentActivity[] getPastAgentActivities()
		throws LocalizedException
	{
		WmPastAgentActivity[] activities = null;
		Connection conn = null;
		try {

			conn = WmDataSourceUtil.getConnection();

			activities = _agentActivityApi.getPastAgentActivities(conn);

		} catch(LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw (e);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
			
		return activities;
	}
	
	/**
	 * @see com.jalnorex.prospect.enterprise.api.client.WmAgentActivityApiBase#cancelAgentActivities(int[])
	 */
	public void cancelAgentActivities(int[] agentRunIds)
		throws LocalizedException
	{
		Connection conn = null;
		try {

			conn = WmDataSourceUtil.getConnection();

			// The id array is passed through as given; this bean does no check for a null or empty
			// array.
			_agentActivityApi.cancelAgentActivities(conn, agentRunIds);

		} catch(LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw (e);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * @see com.jalnorex.prospect.enterprise.api.client.WmAgentActivityApiBase#runAgentActivities(int[])
	 */
	public void runAgentActivities(int[] reschedAgentRunIds)
		throws LocalizedException
	{
		Connection conn = null;
		try {

			conn = WmDataSourceUtil.getConnection();

			// Same pattern as cancelAgentActivities, with the ids of runs to reschedule.
			_agentActivityApi.runAgentActivities(conn, reschedAgentRunIds);

		} catch(LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw (e);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * @see com.jalnorex.prospect.enterprise.api.client.WmAgentActivityApiBase#getAgentActivityLog(int,int)
	 */
	public WmAgentActivityLog[] getAgentActivityLog(int days, int recordCount)
		throws LocalizedException
	{
		WmAgentActivityLog[] logs = null;
		Connection conn = null;
		try {

			conn = WmDataSourceUtil.getConnection();

			// days and recordCount are passed straight through; any limits on their ranges are
			// left to WmAgentActivityApi.
			logs = _agentActivityApi.getAgentActivityLog(conn, days, recordCount);

		} catch(LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw (e);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
			
		return logs;
	}

	/**
	 * @see com.jalnorex.prospect.enterprise.api.client.WmAgentActivityApiBase#enableAgentActivities(int[])
	 */
	public void enableAgentActivities(int[] activityPks)
		throws LocalizedException
	{
		Connection conn = null;
		try {

			conn = WmDataSourceUtil.getConnection();

			// Enable and disable differ only in the API method called; both take activity keys
			// rather than the run ids that cancel and run take.
			_agentActivityApi.enableAgentActivities(conn, activityPks);

		} catch(LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw (e);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * @see com.jalnorex.prospect.enterprise.api.client.WmAgentActivityApiBase#disableAgentActivities(int[])
	 */
	public void disableAgentActivities(int[] activityPks)
		throws LocalizedException
	{
		Connection conn = null;
		try {

			conn = WmDataSourceUtil.getConnection();

			_agentActivityApi.disableAgentActivities(conn, activityPks);

		} catch(LocalizedException e) {
			getSessionContext().setRollbackOnly();
			throw (e);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}
}
