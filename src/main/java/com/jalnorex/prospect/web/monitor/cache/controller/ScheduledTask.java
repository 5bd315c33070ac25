/*
 * Singleton that sets up the monitoring cache and owns its five periodic refresh jobs.
 * initializeAtLogin loads the cache configuration, runs the server and user initializers,
 * optionally marks the cache as loaded and starts the Mediator controller; any LocalizedException
 * is turned into a ForwardLocalizedException. startTaskScheduler builds one Scheduler per data
 * kind from refresh intervals in CacheConfig, and cancelTaskScheduler cancels them. Both methods
 * share the _schedulerStart flag and lock the singleton, so later starts, such as the one Server
 * makes on each first uncached request, do nothing until a cancel.
 */
package com.jalnorex.prospect.web.monitor.cache.controller;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.serverdata.JobTypeData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.RptGrpStatusData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.RptStatusData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.ServerData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.ServerInitializer;
import com.jalnorex.prospect.web.monitor.cache.serverdata.UserData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.UserInitializer;
import com.jalnorex.prospect.web.monitor.cache.util.Mediator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cache the Prospect Web data. <br>
 * The refresh intervals for the scheduled tasks are read from the cache
 * configuration.
 */
public final class ScheduledTask {
    private Log log = LogFactory.getLog(getClass());
    // singleton instance
    private static final ScheduledTask _instance = new ScheduledTask();

    /**
     * Handles to the refresh schedulers. They are null until the first start, and after a cancel
     * they still point at the cancelled schedulers until the next start replaces them.
     */
    private Scheduler _serverData;
    private Scheduler _userData;
    private Scheduler _jobTypeData;
    private Scheduler _rptStatusData;
    private Scheduler _rptGrpStatusData;

    /**
     * True between a start and the next cancel. It is read and written only inside the
     * synchronized start and cancel methods.
     */
    private boolean _schedulerStart;

    /**
     * Returns singleton instance of this class.
     */
    public static ScheduledTask getInstance() {
        return _instance;
    }

    public void initializeAtLogin() {
        log.info("Initializer at Login...");

        try {
            // load the configuration meta data
            CacheConfig.getInstance().loadConfigMetaData();

            // runs ServerInitializer to find all servername and related properties
            new ServerInitializer().run();

            // Run the initialize to find the users
            new UserInitializer().run();

            // The server repository is marked as loaded only when PW_POPULATE_CACHE_AT_START is
            // true, and only after both initializers have run.
            if (CacheConfig.getInstance().getConfgiParam("PW_POPULATE_CACHE_AT_START").getBooleanValue()) {
               Servers.getInstance().setCacheLoaded();
            }

            // Start the controller
            Mediator.getInstance().startController();

        } catch (LocalizedException ex) {
            log.error("Localized Exception: " + ex.getMessage());
            // Only the message is logged; the original exception is handed on to the wrapper.
            throw new ForwardLocalizedException(
                "Failed initializing scheduled tasks!", ex);
        }
    }

    public synchronized void startTaskScheduler() {
        // Second and later calls return at once, so only one set of schedulers is built until
        // cancelTaskScheduler clears the flag.
        if (_schedulerStart) {
            return;
        }

        _schedulerStart = true;

        log.info("Scheduler is started...");
        log.debug("Server data scheduler is started...");
        // Each Scheduler receives the same interval parameter twice. The server-data task is also
        // run once directly here, in the calling thread, before the other schedulers are built.
        _serverData = new Scheduler(
        		new ServerData(),
            CacheConfig.getInstance().getConfgiParam(
                "PW_DATASOURCE_REFRESH_INTERVAL").getValue(),
            CacheConfig.getInstance().getConfgiParam(
                "PW_DATASOURCE_REFRESH_INTERVAL").getValue());
        //Start the first time no delay
        new ServerData().run();

        log.debug("User data scheduler is started...");
        // The user, job type, report status and report group status tasks are built with a null
        // argument. Server, by contrast, passes itself when it loads one of them on demand.
        _userData = new Scheduler(
        		new UserData(null),
            CacheConfig.getInstance().getConfgiParam("PW_USERS_REFRESH_INTERVAL").getValue(),
            CacheConfig.getInstance().getConfgiParam("PW_USERS_REFRESH_INTERVAL").getValue());

        log.debug("Job Type data scheduler is started...");
        _jobTypeData = new Scheduler(
            new JobTypeData(null),
            CacheConfig.getInstance().getConfgiParam(
                "PW_JOB_TYPE_REFRESH_INTERVAL").getValue(),
            CacheConfig.getInstance().getConfgiParam(
                "PW_JOB_TYPE_REFRESH_INTERVAL").getValue());

        log.debug("Report status data scheduler is started...");
        _rptStatusData = new Scheduler(
        		new RptStatusData(null),
            CacheConfig.getInstance().getConfgiParam(
                "PW_REPORT_STATUS_REFRESH_INTERVAL").getValue(),
            CacheConfig.getInstance().getConfgiParam(
                "PW_REPORT_STATUS_REFRESH_INTERVAL").getValue());

        log.debug("Report group status data scheduler is started...");
        _rptGrpStatusData = new Scheduler(
        		new RptGrpStatusData(null),
            CacheConfig.getInstance().getConfgiParam(
                "PW_REPORT_GROUP_STATUS_REFRESH_INTERVAL").getValue(),
            CacheConfig.getInstance().getConfgiParam(
                "PW_REPORT_GROUP_STATUS_REFRESH_INTERVAL").getValue());
    }

    public synchronized void cancelTaskScheduler() {
        if (!_schedulerStart) {
            return;
        }

        // Clearing the flag first lets the next startTaskScheduler build a fresh set of
        // schedulers.
        _schedulerStart = false;

        // Each handle is checked for null, so a cancel does nothing for a handle that was never
        // assigned.
        if (_serverData != null) {
            _serverData.cancel();
        }

        if (_userData != null) {
            _userData.cancel();
        }

        if (_jobTypeData != null) {
            _jobTypeData.cancel();
        }

        if (_rptStatusData != null) {
            _rptStatusData.cancel();
        }

        if (_rptGrpStatusData != null) {
            _rptGrpStatusData.cancel();
        }

        log.info("Cache scheduler is canceled...");
    }


}
