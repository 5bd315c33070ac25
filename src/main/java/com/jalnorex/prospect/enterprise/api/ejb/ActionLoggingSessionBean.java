/*
 * Writes one system message entry to the database per call: a connection is opened, handed with
 * the entity to a shared ActionLoggingEntityApi, and closed in finally. A LocalizedException marks
 * the container transaction rollback-only and is rethrown wrapped in ActionLoggingException.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.ActionLoggingEntity;
import com.jalnorex.prospect.enterprise.api.impl.ActionLoggingEntityApi;
import com.jalnorex.prospect.enterprise.common.audit.error.ActionLoggingException;

import java.sql.Connection;

import javax.ejb.SessionBean;

public class ActionLoggingSessionBean extends AbstractStatelessSessionBean implements SessionBean 
{
	private static final long serialVersionUID = -5687635837181570250L;
	
	/**
	 * Static, so one instance serves every bean instance of this class; it is given the connection
	 * on each call.
	 */
	private static final ActionLoggingEntityApi _actionLoggingEntityApi = new ActionLoggingEntityApi();

	public ActionLoggingSessionBean() 
	{
	}

	public void ejbCreate() 
	{
		_logger.info("ejbCreate: ActionLoggingSessionBean");
	}
	
	public void logSystemMessage(ActionLoggingEntity logEntity) {

		Connection conn = null;

		try {

			conn = WmDataSourceUtil.getConnection();


			_actionLoggingEntityApi.logSystemMessage(conn, logEntity);

		} catch (LocalizedException e) {

			// Set before throwing so the container rolls back any work done in this transaction.
			getSessionContext().setRollbackOnly();
			throw new ActionLoggingException("ActionLoggingError", e);
		} finally {
			WmSqlUtil.closeConnection(conn);
		}
	}
}
