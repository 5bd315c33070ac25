/*
 * Sets cleanup_time on active_job rows, one for each Pair of Integer job id and Timestamp cleanup
 * time. A null or empty list does nothing. A single pair goes through WmSqlUpdate with named
 * binds. Longer lists use a plain PreparedStatement batch that is registered with the cancelable,
 * flushed every 30 rows and once more at the end, with a cancellation check before each flush.
 */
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

public class PurgeJobListDAO {

	/**
	 * The logger is taken for WmSqlBatchUpdate, so these messages appear under that class's
	 * category.
	 */
	private static final Logger _logger = LogHelper.getLogger(WmSqlBatchUpdate.class);

	private static final String SQL = "UPDATE active_job\n"
	+ "   SET cleanup_time = @cleanup_time\n"
	+ " WHERE job_id = @job_id";

	public static void execute(final Connection con, final List list) {
		execute(con, list, WmNullCancelable.singleton());
	}

	public static void execute(final Connection con,
							   final List list,
							   final WmCancelable cancelable) {
		if ((list == null) || list.isEmpty())
			return;
		if (list.size() == 1) {
			final Pair pair = (Pair)list.get(0);
			purgeOneJob(con, pair, cancelable);
			return;
		}

		final String sql = "UPDATE active_job\n"
		+ "   SET cleanup_time = ?\n"
		+ " WHERE job_id = ?";
		PreparedStatement statement = null;
		// A fresh key for each call identifies this statement to the cancelable, so concurrent
		// calls sharing one cancelable do not overwrite each other's entry.
		final Object statementKey = new Object();
		try {
			cancelable.checkCancellation();
			statement = con.prepareStatement(sql);
			cancelable.setStatement(statementKey, statement);

			_logger.debug("submitting batch of " + list.size() + " statements of type:\n" + sql);

			int count = 0;
			for (Iterator it = list.iterator(); it.hasNext(); ) {
				final Pair pair = (Pair)it.next();
				final int jobId = ((Integer)pair.first()).intValue();
				final Timestamp cleanupTime = (Timestamp)pair.second();
				statement.setTimestamp(1, cleanupTime);
				statement.setInt(2, jobId);
				statement.addBatch();

				count++;
				// Example: with 65 pairs, batches are sent after rows 30 and 60, and the final
				// executeBatch sends the last 5.
				if ((count % 30) == 0) {
					cancelable.checkCancellation();
					statement.executeBatch();
				}
			}
			// This final flush also runs when the count is a multiple of 30, and then it sends an
			// empty batch.
			cancelable.checkCancellation();
			statement.executeBatch();

		} catch (SQLException e) {
			// The SQLException is wrapped in the WmSqlException this method throws. Batches
			// already sent are not rolled back here.
			_logger.error("failed batch update: " + e + ", statement was:\n" + sql);
			throw new WmSqlException(e);
		} finally {
			// The statement is removed from the cancelable before it is closed, so the cancelable
			// does not keep a closed statement.
			cancelable.clearStatement(statementKey);
			WmSqlUtil.closeStatement(statement);
		}
	}

	private static void purgeOneJob(final Connection con,
									final Pair pair,
									final WmCancelable cancelable) {
		final int jobId = ((Integer)pair.first()).intValue();
		final Timestamp cleanupTime = (Timestamp)pair.second();
		final WmSqlUpdate sql = new WmSqlUpdate(SQL, cancelable);
		sql.bind("job_id", jobId);
		sql.bind("cleanup_time", cleanupTime);
		sql.execute(con);
	}
}
