package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;

/*
 *
 * Prospect
 *
 * Update incremental data ( new jobs or tasks)
 * 
 */

public final class IncrementalData extends ServerDataCommon {

    /**
     * A LocalizedException from the cache update is only logged, never rethrown to the thread's
     * caller.
     */
    public void run() {
        try {
            super.updateCache();
        } catch (LocalizedException e) {
            log.error(e.getMessage());
        }
    }

    /**
     * Body only logs; no new jobs or tasks are added to the cache yet.
     */
    public void updateCacheData() throws LocalizedException {
        // TODO: add logic to handle incremented jobs/tasks
        log.info("Update incremented info in cache ...");
    }
}
