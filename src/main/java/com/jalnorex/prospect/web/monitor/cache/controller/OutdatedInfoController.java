package com.jalnorex.prospect.web.monitor.cache.controller;

/**
 * Runs the CacheManager every PW_DELETE_OUTDATED_INFO_INTERVAL seconds: it drops the data of
 * servers nobody asked for lately and stops the refresh schedulers when nothing is loaded.
 */
public final class OutdatedInfoController implements IController {

    private Scheduler _cacheManager;

    public String getControllerName() {
        return "OutdatedInfoController";
    }

    public void execute() throws Exception {
        // The interval is in seconds, per the class comment, and zero or negative values are not
        // checked here.
        int interval = CacheConfig.getInstance().getConfgiParam("PW_DELETE_OUTDATED_INFO_INTERVAL").getValue();
        // Each execute call builds a new Scheduler and overwrites the field, which keeps only the
        // latest one.
        _cacheManager = new Scheduler(new CacheManager(), interval, interval);
    }
}
