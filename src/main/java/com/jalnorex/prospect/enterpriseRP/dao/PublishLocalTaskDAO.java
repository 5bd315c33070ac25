/*
 * Calls the database function pe_result_manager.publish_local_task with a task id, a size in
 * bytes, a data date range and a row count, and keeps the integer it returns. Callers fill the
 * parameters through the setters or setDateRange, then call query, which passes them to the static
 * execute and stores the outcome. result() and resultCached() only carry meaning after query has
 * run. execute can also be called directly with explicit arguments, without any instance state.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterfaceInt;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.apache.log4j.Logger;

public class PublishLocalTaskDAO implements DAOInterfaceInt {
	private static final Logger _logger = LogHelper.getLogger(PublishLocalTaskDAO.class);

	private static final String SQL = "{ ? = call pe_result_manager.publish_local_task(?, ?, ?, ?, ?) }";

	/**
	 * If no setter is called, these defaults are sent as they are: task id -1 here, and size -1
	 * and row count 0 below.
	 */
	private int _taskId = -1;

	public long getSizeInBytes() {
		return this._sizeInBytes;
	}

	public void setSizeInBytes(long sizeInBytes) {
		this._sizeInBytes = sizeInBytes;
	}

	private long _sizeInBytes = -1L;

	public int getTaskId() {
		return this._taskId;
	}

	public void setTaskId(int taskId) {
		this._taskId = taskId;
	}

	public Timestamp getDataEnd() {
		return this._dataEnd;
	}

	public void setDataEnd(Timestamp dataEnd) {
		this._dataEnd = dataEnd;
	}

	private boolean _cached = false;

	private int _result = -1;

	private Timestamp _dataStart = null;

	private Timestamp _dataEnd = null;

	public Timestamp getDataStart() {
		return this._dataStart;
	}

	public void setDataStart(Timestamp dataStart) {
		this._dataStart = dataStart;
	}

	public int result() {
		return this._result;
	}

	public boolean resultCached() {
		return this._cached;
	}

	public void query(Connection connection)
			throws DAOException {
		query(connection, WmNullCancelable.singleton());
	}

	public void query(Connection connection, WmCancelable cancelable)
			throws DAOException {
		// Both are reset before the call, so if execute throws, resultCached() reads false and
		// result() reads -1 instead of a value from an earlier run.
		this._cached = false;
		this._result = -1;

		this._result = execute(connection, cancelable,
				getTaskId(),
				getSizeInBytes(),
				getDataStart(),
				getDataEnd(),
				getRowCount());

		this._cached = true;
	}

	public static int execute(Connection connection, WmCancelable cancelable,
			int taskId, long sizeInBytes, Timestamp dataStart,
			Timestamp dataEnd, int rowCount)
			throws DAOSQLException {
		String logPrefix = "execute: ";

		int result = -1;

		PreparedStatementWrapper pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = new PreparedStatementWrapper(connection.prepareCall(SQL));
			// The cancelable is paired with the statement before it runs and released in the
			// finally block, so the pairing covers exactly the span of this call.
			cancelable.setStatement(pstmt, pstmt);
			// The INTEGER out parameter matches the getInt read after execute.
			pstmt.asCallableStatement().registerOutParameter(1, Types.INTEGER);

			// Index 1 is the function's return value, so the five inputs take indexes 2 to 6, in
			// the order of the call's placeholders.
			pstmt.setInt(2, taskId);
			pstmt.setLong(3, sizeInBytes);

			// A null bound is sent as a typed SQL NULL, which leaves the function to decide how to
			// treat an open end of the range.
			if (dataStart != null) {
				pstmt.setTimestamp(4, dataStart);
			} else {
				pstmt.setNull(4, Types.TIMESTAMP);
			}

			if (dataEnd != null) {
				pstmt.setTimestamp(5, dataEnd);
			} else {
				pstmt.setNull(5, Types.TIMESTAMP);
			}

			pstmt.setInt(6, rowCount);

			pstmt.execute();
			result = pstmt.asCallableStatement().getInt(1);
		} catch (SQLException sqle) {
			_logger.error(logPrefix + SQL + " " + pstmt);
			_logger.error(logPrefix + sqle.getMessage());
			// Any SQLException is logged with the call text and rethrown, wrapped with the key
			// dao.publish_local_task, so no result is returned on failure.
			throw new DAOSQLException(sqle, "dao.publish_local_task");
		} finally {
			cancelable.clearStatement(pstmt);
			WmSqlUtil.closeObjects(pstmt, rs);
		}

		return result;
	}

	public Pair getDateRange() {
		return new Pair(this._dataStart, this._dataEnd);
	}

	/**
	 * Both elements must be non-null java.util.Date values, and a Timestamp qualifies. Each is
	 * copied by its millisecond value into a new Timestamp, so the sub-millisecond nanos of a
	 * Timestamp input are dropped. A null pair is rejected up front.
	 */
	public void setDateRange(Pair dateRange) {
		if (dateRange == null) {
			throw new IllegalArgumentException("dateRange == null");
		}
		setDataStart(new Timestamp(((Date) dateRange.first()).getTime()));
		setDataEnd(new Timestamp(((Date) dateRange.second()).getTime()));
	}

	private int _rowCount = 0;

	public int getRowCount() {
		return this._rowCount;
	}

	public void setRowCount(int rowCount) {
		this._rowCount = rowCount;
	}
}
