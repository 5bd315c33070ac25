package com.ibm.tivoli.tnpmw.loader.cache.nc;

import com.ibm.tivoli.tnpmw.loader.cache.nc.master.NcMasterCache;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.rmi.registry.LocateRegistry;

/**
 * Hands the loader its master cache. When mastercache.impl names NcMasterCache the cache runs in
 * this process; otherwise it is looked up in the RMI registry at mastercache.host and
 * mastercache.port under mastercache.name.
 */
public class NcCacheFactory {

    private static final LoaderLogger logger = LoaderLogger.getLogger(NcCacheFactory.class);

    private static LoaderConfig config;
    private static MasterCache masterCache;

    public static synchronized void configure(LoaderConfig loaderConfig) {
        config = loaderConfig;
        // Dropping the cache makes the next call locate it with the new settings.
        masterCache = null;
    }

    /**
     * @param reconnect drop the cache in hand and locate it again
     */
    public static synchronized MasterCache getMasterCache(String loaderName, boolean reconnect) throws LoaderException {
        if (reconnect) {
            // This also drops an in-process cache, and a new NcMasterCache is made below.
            masterCache = null;
        }
        if (masterCache == null) {
            String impl = config.getMasterCacheImpl();
            // Matched by exact class name. Any other class, including a subclass, is looked up
            // over RMI.
            if (impl.equals(NcMasterCache.class.getName())) {
                // The in-process master is configured each time a new one is made.
                NcMasterCache.configure(config);
                masterCache = new NcMasterCache();
            } else {
                String host = config.getMasterCacheHost();
                int port = config.getMasterCachePort();
                String name = config.getMasterCacheName();
                try {
                    // On failure masterCache stays null, so the next call tries the lookup again.
                    masterCache = (MasterCache) LocateRegistry.getRegistry(host, port).lookup(name);
                } catch (Exception e) {
                    throw new LoaderException(ExceptionCode.MASTER_LOOKUP_FAILED, e, host, port, name);
                }
                logger.info(InfoCode.MASTER_CACHE_LOCATED, loaderName, host, port, name);
            }
        }
        return masterCache;
    }

    public static synchronized void shutdown() {
        // The next getMasterCache call locates or creates the cache again.
        masterCache = null;
    }
}
