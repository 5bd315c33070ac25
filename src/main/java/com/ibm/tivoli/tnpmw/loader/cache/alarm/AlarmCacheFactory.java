package com.ibm.tivoli.tnpmw.loader.cache.alarm;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

/**
 * Creates the alarm cache named by alarmcache.impl and starts it.
 */
public class AlarmCacheFactory {

    private static final LoaderLogger logger = LoaderLogger.getLogger(AlarmCacheFactory.class);

    /**
     * Read and written only under the class lock.
     */
    private static LoaderAlarmCache instance;

    /** The alarm cache of this process, created on first use. */
    public static synchronized LoaderAlarmCache getInstance(LoaderConfig config) throws LoaderException {
        // Created only on the first call. Later calls return it and ignore their config.
        if (instance == null) {
            instance = getNewInstance(config);
        }
        return instance;
    }

    /** A newly started alarm cache, which also becomes the one of this process. */
    public static synchronized LoaderAlarmCache getNewInstance(LoaderConfig config) throws LoaderException {
        String className = config.getAlarmCacheImpl();
        LoaderAlarmCache cache;
        try {
            cache = (LoaderAlarmCache) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new LoaderException(ExceptionCode.ALARM_CACHE_START_FAILED, e, className);
        }
        // Started before it is published, so a failed start leaves the previous instance in place.
        cache.start(config);
        logger.info(InfoCode.ALARM_CACHE_STARTED, className);
        // Replaces the earlier cache for every later getInstance call.
        instance = cache;
        return cache;
    }
}
