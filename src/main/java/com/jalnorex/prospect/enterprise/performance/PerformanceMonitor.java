package com.jalnorex.prospect.enterprise.performance;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapApi;

import java.sql.Connection;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;

/**
* This is a Class designed to be called on by a scheduler to gather server statistics.
* Currently the following statistics are being collected:
*     1. Current Number of Users
*     2. Max Memory
*     3. Available Memory
*/
public class PerformanceMonitor  implements Schedulable {

    private static final Logger _logger = LogHelper.getLogger(PerformanceMonitor.class);

    /**
     * Defaults to true and is set only once, in the constructor, so a node's role is fixed for the
     * life of this instance.
     */
    private boolean _masterNode = true;

    /**
     * Lets the non-master notice be logged once per instance rather than on every scheduled run.
     */
    private boolean _slaveJbossNodeAlreadyPrintedOutOnce = false;

    /**
    * Schedulable Class must provide a public no args constructor.
    */
    public PerformanceMonitor() {
        String masterJNDI = System.getProperty("jalnorex.prospect.enterprise.masterJNDI");
        if (masterJNDI != null && masterJNDI.length() > 0) {
            //
            // a master JNDI is configured, so this node is not the master
            //
            _masterNode = false;
        }
    }

    /**
    * Gathers current stats from the server and stores them via pe_perf_stats.addStatistics.
    */
    public void perform(java.util.Date now, long remainingRepetitions) {

        // Non-master nodes return before any LDAP or database work, so only the master writes
        // rows.
        if (!_masterNode) {

            if (!_slaveJbossNodeAlreadyPrintedOutOnce) {
                _logger.info("I am not the master node.");
                _logger.info("Performance statistics will only be gathered by the master Jboss.");
                _logger.info("Not by slave Jboss apps using the Master_JNDI.");
                _logger.info("Returning and doing nothing.");

                _slaveJbossNodeAlreadyPrintedOutOnce = true;
            }

            return;
        }

        _logger.debug("Performance Statistics Gathering START");

        int userCount = WmLdapApi.currentUserCount(_logger);
        if (_logger.isDebugEnabled()) {
            _logger.debug(new StringBuffer("USER COUNT = ").append(userCount).toString());
        }

        Runtime runtime    = Runtime.getRuntime(); // NOTE: This is a SINGLETON !!!

        long summary_maxMemory     = runtime.maxMemory();
        long summary_totalMemory   = runtime.totalMemory();
        long summary_freeMemory    = runtime.freeMemory();

        // This is the heap the JVM can still use: what it may yet grow by plus what is free now.
        // For example, max 512 MB, total 256 MB and free 56 MB give 312 MB.
        long summary_availableMemory = summary_maxMemory - summary_totalMemory + summary_freeMemory;

        if (_logger.isDebugEnabled()) {
            _logger.debug(new StringBuffer("MAX MEMORY = ").append(summary_maxMemory).append("   TOTAL MEMORY = ").append(summary_totalMemory).toString());
            _logger.debug(new StringBuffer("FREE MEMORY = ").append(summary_freeMemory).append("   AVAILABLE MEMORY = ").append(summary_availableMemory).toString());
        }

        Connection con = null;

        PerformanceMonitorDao dao = new PerformanceMonitorDao();

        // Only LocalizedException is caught here. An unchecked exception, such as the
        // IllegalArgumentException the DAO throws for a null connection, reaches the scheduler.
        try {

            con = WmDataSourceUtil.getConnection();

            dao.addStatistics(con, userCount, summary_maxMemory, summary_availableMemory);

        } catch (LocalizedException le) {
            // failure to store statistics is ignored
        } finally {
            // The connection may still be null here if getConnection threw before assigning it.
            WmSqlUtil.closeConnection(con);
        }

        _logger.debug("Performance Statistics Gathering FINISHED");
    }
}
