/*
 * A cache task for job status subsets that enters through the inherited updateCache, while
 * updateCacheData writes an info message and changes no cached data.
 */
package com.jalnorex.prospect.web.monitor.cache.serverdata;

import com.jalnorex.common.exception.LocalizedException;

/*
 *
 * Prospect
 *      
 */

public final class JobStatusSubsetData extends ServerDataCommon {

    public JobStatusSubsetData() {
        super();
    }

    public void run() {
        try {
            super.updateCache();
        } catch (LocalizedException e) {
            // Only the message is logged, and run returns normally.
            log.error(e.getMessage());
        }
    }

    public void updateCacheData() throws LocalizedException {
        log.info("Update status subset info in cache ...");
    }
}
