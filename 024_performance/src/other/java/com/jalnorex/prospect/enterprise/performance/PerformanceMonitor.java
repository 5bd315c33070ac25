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
 * PerformanceMonitor periodically gathers statistics about current users,
 * memory used, available, etc... and stores them through the
 * pe_perf_stats.addStatistics database procedure.
 * 
 * This class is run by the Jboss scheduler as a Schedulable.
*/
@SuppressWarnings("nls")
public class PerformanceMonitor implements Schedulable
{
    private static final Logger _logger = LogHelper.getLogger(PerformanceMonitor.class);

    private boolean _masterNode = true;
    private boolean _slaveJbossNodeAlreadyPrintedOutOnce = false;
    
    /** 
     * Constructor.
     * A node with a non-empty "jalnorex.prospect.enterprise.masterJNDI" property
     * is a slave node; only the master node gathers statistics.
     */
    public PerformanceMonitor()
    {
        String masterJNDI = System.getProperty("jalnorex.prospect.enterprise.masterJNDI");
        // An empty property counts as unset, so only a non-empty value turns this node into a
        // slave.
        if (masterJNDI != null && masterJNDI.length() > 0)
        {
            _masterNode = false;
        }
    }
    
    
    /**
     * Gather application specific statistics and store them in the database.
     * Being run in a scheduled Jboss thread.
     * 
     * Only the master Jboss node gathers statistics. A slave node logs once
     * that it is not performing and then does nothing on every run.
     * 
     * @param timeNow the time for this statistics gathering cycle
     * @param remainingRepetitions the remaining repetitions of the schedule
     */
    public void perform(Date timeNow, long remainingRepetitions)
    {
      // A slave node enters once to log its message and set the flag; every later run skips the
      // whole body, so the message appears only once per instance.
      if (_masterNode || _slaveJbossNodeAlreadyPrintedOutOnce == false)
      {
        if (_masterNode == false)
        {
            // We are not the master node: a non-empty "jalnorex.prospect.enterprise.masterJNDI" property is set
            _logger.info("I am not the master node.");
            _logger.info("Performance statistics will only be gathered by the master Jboss.");
            _logger.info("Not by slave Jboss apps using the Master_JNDI.");
            _logger.info("Returning and doing nothing.");

            // Set only after the messages are logged, so a slave logs them exactly once.
            _slaveJbossNodeAlreadyPrintedOutOnce = true;
        }
        else
        {
            _logger.debug("Performance Statistics Gathering START");
            
            // Get current user counts
            int userCount = WmLdapApi.currentUserCount(_logger);
            if (_logger.isDebugEnabled()) _logger.debug("USER COUNT = " + userCount);
            
            // Get runtime environment information (memory info)
            Runtime runtime = Runtime.getRuntime();

            // The value from maxMemory() is stored as the total memory, not the heap currently
            // claimed.
            long totalMemory = runtime.maxMemory();
            long totalUsedMemory = runtime.totalMemory();
            long freeMemory  = runtime.freeMemory();
            
            // availableMemory = (MAX MEMORY - TOTAL MEMORY) + FREE MEMORY
            long availableMemory = (totalMemory - totalUsedMemory) + freeMemory; 
            
            if (_logger.isDebugEnabled())
            {
                _logger.debug("MAX MEMORY = " + totalMemory + "   TOTAL MEMORY = " + totalUsedMemory);
                _logger.debug("FREE MEMORY = " + freeMemory + "   AVAILABLE MEMORY = " + availableMemory);
            }

            
            // Store statistics through the pe_perf_stats procedure
            Connection connection = null;
            PerformanceMonitorDao dao = new PerformanceMonitorDao();
            try 
            {
                // Only LocalizedException is caught, so any other failure here leaves this cycle,
                // though the finally block still closes the connection.
                connection = WmDataSourceUtil.getConnection();
                dao.addStatistics(connection, userCount, totalMemory, availableMemory);
            } 
            catch (LocalizedException e)
            {
                // A failed insert is ignored.
            } 
            finally
            {
                // Runs even when getting the connection failed, so the connection may still be
                // null here.
                WmSqlUtil.closeConnection(connection);
            }
     
            _logger.debug("Performance Statistics Gathering FINISHED");
        }
      }
    }
}
