/*
 * Keeps one LocalCache per loader name for this process. A cache is created on its first request
 * and configured from the configuration last given to configure. Every method is synchronized on
 * the class.
 */
package com.ibm.tivoli.tnpmw.loader.cache.nc.local;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.util.HashMap;

/**
 * The local NC caches of this process, one per loader name, configured from the loader's
 * configuration.
 */
public class LocalCachePool {

    private static final LoaderLogger logger = LoaderLogger.getLogger(LocalCachePool.class);

    private static final HashMap<String, LocalCache> caches = new HashMap<String, LocalCache>();
    private static LoaderConfig config;

    /**
     * Also drops every existing cache, so the next getInstance for each name builds a fresh one
     * from the new configuration.
     */
    public static synchronized void configure(LoaderConfig loaderConfig) {
        config = loaderConfig;
        caches.clear();
    }

    /**
     * Repeated calls with the same name return the same instance until configure clears the pool.
     */
    public static synchronized LocalCache getInstance(String loaderName) throws LoaderException {
        LocalCache cache = caches.get(loaderName);
        if (cache == null) {
            cache = new LocalCache();
            cache.configure(config);
            caches.put(loaderName, cache);
            logger.info(InfoCode.LOCAL_CACHE_STARTED, loaderName);
        }
        return cache;
    }
}
