/*
 * Runs one prepared statement once per row set collected by bindBatch, sending the rows to the
 * database in chunks of at most _batchSize and summing the reported update counts. The cancelable
 * is checked before preparing and before each chunk, and it holds the live JDBC statement until
 * execution ends. execute times the work through WmSqlPerfGauge, while executeBatchUpdate
 * prepares, processes and always clears and closes the statement.
 */
package com.jalnorex.common.util.sql;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * JDBC batch statement wrapper with bind var handling.
 */
public class WmSqlBatchUpdate extends WmSqlBatchBinder
{
	//
	// attributes 
	//
	protected int 			_batchSize = 30;
	/**
	 * Defaults to a do-nothing singleton so calls on it need no null checks.
	 */
	protected WmCancelable 	_cancelable = null;

    protected static final Logger _logger = LogHelper.getLogger
            (WmSqlBatchUpdate.class);

	
	//
	// ctors/initialization 
	//
	public WmSqlBatchUpdate(String stmt)
	{
		super(stmt);
		_cancelable = WmNullCancelable.singleton();
	}
	public WmSqlBatchUpdate(String stmt, WmCancelable cancelable)
	{
		this(stmt);
		// A null cancelable keeps the default, whereas the four-argument constructor rejects null
		// through setCancelable.
		if (cancelable != null)
		{
			_cancelable = cancelable;
		}
	}
	public WmSqlBatchUpdate(String stmt, int batchSize)
	{
		super(stmt);
		_cancelable = WmNullCancelable.singleton();
		// Zero would make the modulo test in processBatch divide by zero.
		if (batchSize <= 0)
		{
			throw new IllegalArgumentException("WmSqlBatchSize: illegal batch size " + batchSize);
		}
		_batchSize = batchSize;
	}
	public WmSqlBatchUpdate(String stmt, int batchSize, WmCancelable cancelable)
	{
		this(stmt, batchSize);
		setCancelable(cancelable);
	}

	//
	// operations
	//

	/** Execute batch update statement against connection, returning number of updated rows */
	public int execute(Connection conn) 
		throws WmSqlException, WmCancellationException
	{
		// The bound SQL text is passed along for logging, and the Integer result is unboxed.
		return ((Integer) WmSqlPerfGauge.measure(conn, new WmSqlExecutableBatchUpdate(this), getBoundSql(), _logger)).intValue();
	}
	/** Execute batch statement against connection, returning number of updated rows */
	public int executeBatchUpdate(Connection conn)
		throws WmSqlException, WmCancellationException
	{
	    PreparedStatement stmt = null;
	    int rc = 0;

	    try
	    {
	        stmt = prepareStatement(conn);
	        rc = processBatch(stmt);
	    }
	    catch (SQLException e)
	    {
            _logger.warn("while executing: " + getBoundSql() + " - error: " + e.getMessage());
	        throw new WmSqlException(e);
	    }
	    finally
	    {
	    	// Runs on success, SQL failure or cancellation, unregistering the statement before it
	    	// is closed.
	    	_cancelable.clearStatement(this);
	        WmSqlUtil.closeStatement(stmt);
	        stmt = null;
	    }
	    return rc;
	}

	/** Maximum number of statements submitted in a batch */
	public int getBatchSize()
	{
		return _batchSize;
	}

	//
	// private/protected operations
	//

	private void setCancelable(WmCancelable cancelable) throws NullPointerException
	{
		if (cancelable == null)
		{
			throw new IllegalArgumentException("cancelable == null");
		}
		_cancelable = cancelable;
	}

	/** Prepare a statement for batch execution */
	private PreparedStatement prepareStatement(Connection conn) 
		throws WmCancellationException, SQLException
	{
		_cancelable.checkCancellation();
		WmSqlWarnChecker.check(conn, getSql(), _logger);
		PreparedStatement jdbcStmt = conn.prepareStatement(getJdbcSql());
		// Registers the live statement with the cancelable while it executes.
		_cancelable.setStatement(this, jdbcStmt);
		return jdbcStmt;
	}

	private int processBatch(PreparedStatement stmt) 
		throws WmSqlException, SQLException, WmCancellationException
	{
		int stmtCount = 0;
		int batchCount = 0;
		int rc = 0;
		boolean allOkay = true;

		// Each element is a bind map saved by bindBatch; rows bound after the last bindBatch call
		// are not in this list.
		Iterator iter = _batchBinds.iterator();

		while (iter.hasNext())
		{
			// bindValues reads _bindMap, so the current row set is swapped in before binding.
			_bindMap = (Map) iter.next();
			bindValues(stmt);

			// add row to batch
			stmt.addBatch();
			stmtCount++;

			// if batch size limit is reached, execute batch
			if ((stmtCount % _batchSize) == 0)
			{
				int rn = submitBatch(stmt, stmtCount);
				if (rn == Statement.SUCCESS_NO_INFO)
				{
					allOkay = false;
				}
				// Once any chunk reports SUCCESS_NO_INFO, later counts are ignored and the result
				// stays SUCCESS_NO_INFO.
				if (allOkay)
				{
					batchCount += rn;
				}
				// Resets the count so the modulo test and the flush see only rows in the unsent
				// chunk.
				stmtCount = 0;
			}
		}

		// flush any remaining statements in batch
		if (stmtCount != 0)
		{
			int rn = submitBatch(stmt, stmtCount);
			if (rn == Statement.SUCCESS_NO_INFO)
			{
				allOkay = false;
			}
			if (allOkay)
			{
				batchCount += rn;
			}
		}
		// Callers get either the total row count or SUCCESS_NO_INFO (-2 in JDBC) when any driver
		// count was unknown.
		rc = (allOkay) ? batchCount : Statement.SUCCESS_NO_INFO;
		return rc;
	}

	private int submitBatch(PreparedStatement stmt, int stmtCount) 
		throws WmCancellationException, SQLException
	{
		_cancelable.checkCancellation();
        _logger.debug("submitting batch for " + stmtCount + " statements of type: " + getSql());
		int[] updCounts = stmt.executeBatch();
		WmSqlWarnChecker.check(stmt, getSql(), _logger);
		int batchCount = 0;
		// Adds the per-row counts; the first SUCCESS_NO_INFO makes the whole chunk report
		// SUCCESS_NO_INFO.
		for (int i = 0; i < updCounts.length; i++)
		{
			if (updCounts[i] == Statement.SUCCESS_NO_INFO)
			{
				batchCount = Statement.SUCCESS_NO_INFO;
				break;
			}
			batchCount += updCounts[i];
		}
		return batchCount;
	}
}
