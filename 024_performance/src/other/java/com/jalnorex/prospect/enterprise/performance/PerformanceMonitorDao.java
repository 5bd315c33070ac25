package com.jalnorex.prospect.enterprise.performance;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * PerformanceMonitorDao DB code for the performance statistics.
 */
@SuppressWarnings("nls")
public class PerformanceMonitorDao
{
    private static final Logger _logger = LogHelper.getLogger(PerformanceMonitorDao.class);

    /**
     * Add user statistics to the database.
     * @param conn         - the database connection
     * @param userCount    - the current user count
     * @param totalMemory  - the maximum memory of the runtime
     * @param availableMem - the memory still available to the runtime
     * @throws LocalizedException
     */
    public void addStatistics(Connection conn, int userCount, long totalMemory, long availableMem) throws LocalizedException
    {
        // Only the connection is checked; the numeric values are passed through as given,
        // including zero or negative ones.
        if (conn == null) throw new IllegalArgumentException("addStatistics: Null input parameters");

        PreparedStatementWrapper psw = null;
        String sql = "{call pe_perf_stats.addStatistics(?, ?, ?) }";
        try
        {
            // Insert this statistic through the pe_perf_stats procedure
            psw = new PreparedStatementWrapper(conn.prepareCall(sql));
            
            // Parameters are bound by position in the order the procedure expects: user count,
            // total memory, then available memory.
            int index = 1;
            psw.setInt(index++, userCount);
            psw.setLong(index++, totalMemory); // note: this value can exceed 2 gig, thus the long
            psw.setLong(index++, availableMem); // note: this value can exceed 2 gig, thus the long

            psw.execute();
        }
        catch (SQLException e)
        {
            // SQL failures are handed to the shared helper together with the statement text and
            // wrapper.
            WmSqlUtil.handleUnexpectedSQLException("addStatistics: ", e, sql, psw, _logger);
        }
        finally
        {
            // Closes the statement whether the call succeeded or failed; the connection is left
            // open for the caller to close.
            WmSqlUtil.close(psw);
        }
    }
}
