package com.jalnorex.prospect.web.monitor.cache.controller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Starts the refresh schedulers of the cache at once when the cache is populated at start;
 * otherwise the first request for a server's data starts them.
 */
public final class OnScheduleController implements IController {

    /**
     * The logger is named after the runtime class.
     */
    private Log log = LogFactory.getLog(getClass());

    public String getControllerName() {
        return "OnScheduleController";
    }

    public void execute() throws Exception {
        // With the flag off, execute returns without starting anything, and the schedulers wait
        // for the first request.
        if (CacheConfig.getInstance().getConfgiParam("PW_POPULATE_CACHE_AT_START").getBooleanValue()) {
            log.info("Populating the cache at start...");
            ScheduledTask.getInstance().startTaskScheduler();
        }
    }
}
