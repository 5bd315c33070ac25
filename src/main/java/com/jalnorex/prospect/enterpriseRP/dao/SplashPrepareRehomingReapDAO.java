/*
 * Calls the database stored procedure rh_rehoming_reap.doReap for one instance id and entity id
 * pair. The pair is either held in fields, set by the constructor or setters and passed on by
 * query, or given directly to the static execute. The forms without a cancelable pass
 * WmNullCancelable.singleton() to the four-argument execute.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SplashPrepareRehomingReapDAO implements DAOInterface, Serializable {
	private static final Logger _logger = LogHelper.getLogger(SplashPrepareRehomingReapDAO.class);

	int _instanceId;
	int _entityId;

	/**
	 * @param instanceId
	 * @param entityId
	 */
	public SplashPrepareRehomingReapDAO(int instanceId, int entityId) {
		_instanceId = instanceId;
		_entityId = entityId;
	}

	public int getInstanceId() {
		return _instanceId;
	}

	public void setInstanceId(int instanceId) {
		_instanceId = instanceId;
	}

	/**
	 * @return entityId
	 */
	public int getEntityId() {
		return _entityId;
	}

	/**
	 * @param entityId
	 */
	public void setEntityId(int entityId) {
		_entityId = entityId;
	}

	
	/**
	 * Reads the fields at call time, so setters called beforehand change which pair is reaped.
	 */
	public void query(Connection connection) {
		execute(connection, _instanceId, _entityId);
	}

	
	public void query(Connection connection, WmCancelable cancelable) {
		execute(connection, _instanceId, _entityId, cancelable);
	}

	public static void execute(Connection connection, int instanceId, int entityId) {
		execute(connection, instanceId, entityId, WmNullCancelable.singleton());
	}

	public static void execute(Connection connection, int instanceId, int entityId, WmCancelable cancelable) {
		CallableStatement procCall = null;
		try {
			// Instance id binds to the first placeholder and entity id to the second.
			procCall = connection.prepareCall("{ call rh_rehoming_reap.doReap(?, ?) }");
			procCall.setInt(1, instanceId);
			procCall.setInt(2, entityId);
			
			_logger.info("-- prepare rehoming reap tmp: rh_rehoming_reap.do_reap("+instanceId+","+entityId+")\n");
			procCall.execute();
		} catch (SQLException ex) {
			// Only the message is logged, at info level, and the method returns normally, so
			// callers cannot tell a failed call from a successful one.
			_logger.info(ex.getMessage());
			return;
		}finally {
			// Runs on success and on SQLException alike, so the statement is released either way.
			WmSqlUtil.closeStatement(procCall);			
		}
	} 
}
