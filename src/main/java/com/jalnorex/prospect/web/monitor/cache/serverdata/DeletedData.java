package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;

/*
 *
 * Prospect
 *
 * Update deleted jobs or tasks
 * 
 */

public final class DeletedData extends ServerDataCommon {    

    /**
     * A LocalizedException from the cache update is only logged here, so the calling thread keeps
     * running.
     */
    public void run() {
        try {
            super.updateCache();
        } catch (LocalizedException e) {
            log.error(e.getMessage());
        }
    }

    /**
     * Body only logs; no deleted jobs or tasks are applied to the cache yet.
     */
    public void updateCacheData() throws LocalizedException {
        // TODO: add logic to handle deleted jobs/tasks
        log.info("Update deleted info in cache ...");
    }

}
