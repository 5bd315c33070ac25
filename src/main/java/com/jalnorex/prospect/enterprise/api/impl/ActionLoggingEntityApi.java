package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.ActionLoggingEntity;
import com.jalnorex.prospect.enterprise.api.dao.ActionLoggingDAO;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Action logging entity API.
 */
public class ActionLoggingEntityApi {

	private static final Logger _logger = LogHelper.getLogger(ActionLoggingEntityApi.class);
    
    /**
     * One DAO instance is shared by every instance of this class, so it must not hold per-call
     * state.
     */
    private static final ActionLoggingDAO _actionLoggingDao = new ActionLoggingDAO();
    
    /**
	 * Log system message to database.
	 * 
	 * @param connection DB connection.
	 * @param entry Entry to insert.
	 */
	public void logSystemMessage(Connection connection, ActionLoggingEntity entry)  {
	    // The caller supplies and owns the connection; it is neither opened nor closed here, so
	    // the caller decides transaction scope and cleanup.
	    _actionLoggingDao.logSystemMessage(connection, entry);
	}
}
