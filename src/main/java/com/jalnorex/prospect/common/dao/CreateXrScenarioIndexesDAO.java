/*
 * Ensures that the two lookup indexes on xr_scenario_tmp, on (entity_id, instance_id) and on
 * (entity_id, parentinstance_id), exist, once per datasource name. The static execute first reads
 * a synchronized map from datasource name to a success flag without locking. Only when no true
 * flag is present does it enter the class-synchronized checkAndCreateIndexes, which checks again,
 * creates whichever index is missing and records whether both succeeded. Creation failures are
 * logged, not thrown, and a false flag makes the next call try again.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DoesIndexExistDAO;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CreateXrScenarioIndexesDAO implements DAOInterface {

	private static final Logger _logger = LogHelper.getLogger(CreateXrScenarioIndexesDAO.class);
	//Name of the instance id index
	private static final String _instanceIdIndex = "xr_scenario_instid_idx";
	private static final String _instanceIdIndexSql = "CREATE INDEX "+_instanceIdIndex + " ON xr_scenario_tmp(entity_id, instance_id)";
	//Name of the parent instance id index
	private static final String _parentInstIdIndex = "xr_scenario_pid_idx";
	private static final String _parentInstIdIndexSql = "CREATE INDEX "+_parentInstIdIndex + " ON xr_scenario_tmp(entity_id, parentinstance_id)";
	private String _datasourceName;
	/**
	 * Shared by all instances and threads; TRUE means both indexes were found or created for that
	 * datasource and no further database checks run for it, while FALSE is not treated as done.
	 */
	private static Map _dsIndexMap = Collections.synchronizedMap(new HashMap());


///////////////////////////////////////////////////////////////////////////// Construction

	public CreateXrScenarioIndexesDAO(String datasourceName) {
		_datasourceName = datasourceName;
	}

///////////////////////////////////////////////////////////////////////////// API

	@Override
	public void query(Connection conn) throws DAOException {
		execute(conn, _datasourceName);
	}

	@Override
	public void query(Connection conn, WmCancelable canceler) throws DAOException {
		execute(conn, _datasourceName, canceler);
	}

	public static void execute(Connection conn, String datasourceName) {
		execute(conn, datasourceName, WmNullCancelable.singleton());
	}

	public static void execute(Connection conn, String datasourceName, WmCancelable canceler) {
		// This unlocked read lets the common already-done case return without waiting on the class
		// lock.
		Boolean created = (Boolean)_dsIndexMap.get(datasourceName);
		if( created != null && created.booleanValue() ) {
			return;
		}
		checkAndCreateIndexes(conn, datasourceName, canceler);
	}

///////////////////////////////////////////////////////////////////////////// Implementation

	static private synchronized void checkAndCreateIndexes(Connection conn, String datasourceName, WmCancelable canceler) {

		//Check again, another thread may have created them meanwhile
		Boolean created = (Boolean)_dsIndexMap.get(datasourceName);
		if( created != null && created.booleanValue() ) {
			return;
		}

		//Create both indexes
		boolean permOne = createAndCheckIndex(conn, canceler, _instanceIdIndex, _instanceIdIndexSql);
		boolean permTwo = createAndCheckIndex(conn, canceler, _parentInstIdIndex, _parentInstIdIndexSql);
		// Both results are computed before being combined, so the second index is attempted even
		// when the first fails; for example true and false give false, which is stored and sends
		// the next call back here, where DoesIndexExistDAO then skips the index that already
		// exists.
		created = new Boolean(permOne & permTwo);

		//Register
		_dsIndexMap.put(datasourceName, created);
	}

	/**
	 * Returns true when the index already exists or CREATE INDEX runs without an SQLException,
	 * false otherwise; existence is checked only by index name, not by the columns it covers.
	 */
	static private boolean createAndCheckIndex(Connection conn, WmCancelable canceler, String indexName, String indexSql) {

		//Already exists?
		boolean exists = DoesIndexExistDAO.execute(conn, indexName, canceler);
		if( exists ) {
			return true;
		}

		//Create it
		Statement st = null;
		try {
			_logger.info(indexSql);
			st = conn.createStatement();
			canceler.setStatement(st, st);
			st.execute(indexSql);
			return true;
		} catch (SQLException e) {
			//Not fatal
			_logger.error( new StringBuffer().append("Unable to create index: ").append( e.getMessage() ).toString() );
			return false;
		} finally {
			canceler.clearStatement(st);
			WmSqlUtil.close(st);
		}
	}

}
