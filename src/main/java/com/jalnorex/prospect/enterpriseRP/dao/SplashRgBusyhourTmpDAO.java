/*
 * Fills rg_busyhour_tmp for one instance. It inserts a row for each pairing of an xr_dtscope_tmp
 * timestamp with a matching row of a caller-named table, with rank and value both fixed at 1. The
 * instance form keeps the table name and instance id as fields and forwards them to the static
 * execute, which builds the statement and runs it once.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SplashRgBusyhourTmpDAO implements DAOInterface, Serializable {
	private static final Logger _logger = LogHelper
			.getLogger(SplashRgBusyhourTmpDAO.class);

	String _wmlTable;
	int _instanceId;

	/**
	 * The table name is spliced between SQLA and SQLB, so for table t the FROM clause reads
	 * xr_dtscope_tmp dt, t wml. Only the instance id is a bind value.
	 */
	static final String SQLA = " INSERT INTO rg_busyhour_tmp( instance_id, tstamp, rank, value )\n SELECT wml.instance_id, dt.tstamp, 1, 1 \n FROM xr_dtscope_tmp dt, ";
	static final String SQLB = " wml\n WHERE wml.instance_id = ?";

	public SplashRgBusyhourTmpDAO(String wmlTable, int instanceId) {
		this._wmlTable = wmlTable;
		this._instanceId = instanceId;
	}

	public int getInstanceId() {
		return this._instanceId;
	}

	public void setInstanceId(int instanceId) {
		this._instanceId = instanceId;
	}

	public String getWmlTable() {
		return this._wmlTable;
	}

	public void setWmlTable(String table) {
		this._wmlTable = table;
	}

	public void query(Connection connection) {
		execute(connection, this._wmlTable, this._instanceId);
	}

	public void query(Connection connection, WmCancelable cancelable) {
		execute(connection, this._wmlTable, this._instanceId, cancelable);
	}

	public static void execute(Connection connection, String wmlTable,
			int instanceId) {
		execute(connection, wmlTable, instanceId, WmNullCancelable.singleton());
	}

	public static void execute(Connection connection, String wmlTable,
			int instanceId, WmCancelable cancelable) {
		String sql = SQLA + wmlTable + SQLB;
		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement(sql);
			_logger.info("-- prepare rg_busyhour_tmp: \n" + sql
					+ "; bind=(" + instanceId + ")");
			pstmt.setInt(1, instanceId);
			// There is no join condition on dt, so with 3 xr_dtscope_tmp rows and 2 wml rows for
			// the instance, 6 rows are inserted.
			pstmt.executeUpdate();
		} catch (SQLException e) {
			// Failures are logged with the instance id and not rethrown, so callers cannot tell
			// from this method whether the insert happened.
			_logger.error("failed to fill rg_busyhour_tmp for instance " + instanceId, e);
		} finally {
			WmSqlUtil.close(pstmt);
		}
	}
}
