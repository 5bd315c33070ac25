/*
 * A cache task for task status subsets: run logs any LocalizedException from the inherited
 * updateCache, and updateCacheData writes an info message only.
 */
package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;

/*
 *
 * Prospect
 *
 */
public final class TaskStatusSubsetData extends ServerDataCommon {

    public void run() {
        try {
            super.updateCache();
        } catch (LocalizedException e) {
            log.error(e.getMessage());
        }
    }

    // No implementation for now, TODO is needed?
    public void updateCacheData() {        
        log.info("Update task status subset info in cache ...");
    }
}
