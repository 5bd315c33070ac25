/*
 * Stores one sample of performance statistics by calling the stored procedure
 * pe_perf_stats.addStatistics on a connection supplied by the caller. The caller opens and closes
 * that connection; this class closes only the prepared call, in the finally block, whether
 * execution succeeds or fails.
 */
package com.jalnorex.prospect.enterprise.performance;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Dao for the performance statistics persistence.
 */
public class PerformanceMonitorDao {

    private static final Logger _logger = LogHelper.getLogger(PerformanceMonitorDao.class);

    /**
    * Stores one set of performance statistics.
    */
    public void addStatistics(Connection con, int userCount, long maxMemory, long availableMemory) throws LocalizedException {

        // A null connection is rejected with an unchecked exception instead of a
        // LocalizedException.
        if (con == null) {
            throw new IllegalArgumentException("addStatistics: Null input parameters");
        }

        final String proc = "{call pe_perf_stats.addStatistics(?, ?, ?) }";
        PreparedStatementWrapper psw = null;
        try {

            psw = new PreparedStatementWrapper(con.prepareCall(proc));

            // JDBC parameter indexes start at 1, and the order must match the procedure's
            // placeholders: user count, max memory, available memory.
            int i = 1;
            psw.setInt(i++, userCount);
            psw.setLong(i++, maxMemory);
            psw.setLong(i++, availableMemory);

            psw.execute();

        } catch (SQLException sqle) {
            // psw is still null here if prepareCall itself failed.
            WmSqlUtil.handleUnexpectedSQLException("addStatistics: ", sqle, proc, psw, _logger);
        } finally {
            WmSqlUtil.close(psw);
        }
    }
}
