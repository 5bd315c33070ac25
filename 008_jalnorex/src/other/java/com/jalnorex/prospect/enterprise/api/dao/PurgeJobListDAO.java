package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.common.util.sql.WmSqlUpdate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/** DAO to update a list of jobs by setting their cleanup timestamp to determine which ones should get purged
 * 
 */
public class PurgeJobListDAO {
		
	private static final Logger _logger = LogHelper.getLogger(WmSqlBatchUpdate.class);
	private static final String SQL =
	"UPDATE active_job\n" +
	"   SET cleanup_time = @cleanup_time\n" +
	" WHERE job_id = @job_id";
	
	
	/** Update list of jobs to mark for future purge operations
	 @param connection single use db connection object
	 @param list of Pair objects, where first is Integer job_id and second is Timestamp cleanup time
	 @return none 
	 */
	public static void execute (Connection connection, List jobs) {
		execute(connection, jobs, WmNullCancelable.singleton());
	}
	
	/** Update list of jobs to mark for future purge operations
	 @param connection single use db connection object
	 @param list of Pair objects, where first is Integer job_id and second is Timestamp cleanup time
	 @return none 
	 */
	public static void execute (Connection connection, List jobs, WmCancelable cancelable) {

		// Null or empty input issues no statement at all.
		if (jobs == null || jobs.isEmpty()) {
			return;
		}
		
		if (jobs.size() == 1) {
			purgeOneJob (connection, (Pair)jobs.get(0), cancelable);
		}

		// JDBC form of SQL with positional parameters
		String sql =
		"UPDATE active_job\n" +
		"   SET cleanup_time = ?\n" +
		" WHERE job_id = ?";
		PreparedStatement stmt = null;
		// The statement is registered with the cancelable under this identity key, so
		// clearStatement in the finally block removes exactly this registration.
		Object key = new Object(); // unique cancelable statement key
		try {
			cancelable.checkCancellation();
			stmt = connection.prepareStatement(sql);
			cancelable.setStatement(key, stmt);

			if (_logger.isDebugEnabled()) {
				_logger.debug("submitting batch of " + jobs.size() + " statements of type:\n" + sql);
			}		

			int nBinds = 0; // only check cancelation presently every 30 statements
			Pair pair;
			int jobId;
			Timestamp cleanupTime;
			for (Iterator it = jobs.iterator(); it.hasNext(); ) {

				pair = (Pair)it.next();
				// Each element must be a Pair of (Integer, Timestamp). Any other type fails with
				// ClassCastException before the update runs.
				jobId = ((Integer)pair.first()).intValue();
				cleanupTime = (Timestamp)pair.second();

				// we don't catch a case in which Integer jobId or Timestamp cleanup time has unset (null)

				stmt.setTimestamp(1, cleanupTime);
				stmt.setInt(2, jobId);

				stmt.addBatch();
				nBinds ++;

				// Flushes every 30 rows so cancellation is checked between chunks. For example, 65
				// jobs run as batches of 30, 30 and a final 5; rows already flushed stay executed
				// if a later chunk is cancelled.
				if (nBinds % 30 == 0) {
					cancelable.checkCancellation();
					stmt.executeBatch();
				}
			}

			cancelable.checkCancellation();
			// Sends whatever is left after the last 30-row flush. When the count is an exact
			// multiple of 30, the batch is empty.
			stmt.executeBatch(); // final 

		} catch (SQLException ex) {
			_logger.error("failed batch update: " + ex + ", statement was:\n" + sql);
			throw new WmSqlException (ex);
		} finally {
			// Runs on success and failure alike, so the cancelable never keeps a reference to a
			// closed statement.
			cancelable.clearStatement(key);
			WmSqlUtil.closeStatement(stmt);
		}

	}


	/**
	 * Single-row path uses the named-parameter SQL, with the same Pair layout as the batch path.
	 */
	private static void purgeOneJob (Connection connection, Pair pair, WmCancelable cancelable) {
		// we don't catch a case in which Integer jobId or Timestamp cleanup time has unset (null)
		int jobId = ((Integer)pair.first()).intValue();
		Timestamp cleanupTime = (Timestamp)pair.second();

		WmSqlUpdate update = new WmSqlUpdate(SQL, cancelable);
		update.bind("job_id", jobId);
		update.bind("cleanup_time", cleanupTime);
		update.execute(connection);		
	}
	
}
