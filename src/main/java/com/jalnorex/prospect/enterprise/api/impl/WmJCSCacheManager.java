/*
 * Provides one lazily built cache manager that configures the JCS composite cache from a
 * per-server properties file and then hands out named cache regions. getInstance builds the object
 * on its first call; the constructor runs loadConfig and records success or failure in the static
 * initialised flag. createCache should be used only after getInstance has returned. When debug
 * logging is on, createCache attaches CacheEventHandler, which logs element events through the
 * shared static logger.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.jcs.JCS;
import org.apache.jcs.engine.behavior.ICacheElement;
import org.apache.jcs.engine.behavior.IElementAttributes;
import org.apache.jcs.engine.control.CompositeCacheManager;
import org.apache.jcs.engine.control.event.ElementEvent;
import org.apache.jcs.engine.control.event.behavior.IElementEvent;
import org.apache.jcs.engine.control.event.behavior.IElementEventHandler;
import org.apache.log4j.Logger;

/**
 * <b>Purpose: </b>
 * <p>
 * This is the singleton class for accessing the JCS cache.
 * </p>
 */
public class WmJCSCacheManager {

    CompositeCacheManager ccm = null;
    private static Logger log = null;
    private static WmJCSCacheManager instance = null;
    /**
     * Three states: null means construction has not been tried, TRUE or FALSE records whether
     * loadConfig succeeded. It stays null only until the first construction, so a failed load is
     * never retried and every later getInstance call throws.
     */
    private static Boolean initialised = null;

    /**
     * Singleton private constructor
     */
    private WmJCSCacheManager() {
        try {
            // Any exception from loading or configuring is caught here rather than propagated, so
            // the failure surfaces through getInstance as a localized error.
            loadConfig();
            initialised = Boolean.TRUE;
        }
        catch (Exception e) {
            log.error("Problem initializing JCS", e);
            initialised = Boolean.FALSE;
        }
    }

    /**
     * Returns this singleton instance.
     */
    public static synchronized WmJCSCacheManager getInstance() throws Exception {
        // The logger is set before the constructor runs because the constructor logs on failure.
        // This check is synchronized on the class.
        if (initialised == null) {
            log = LogHelper.getLogger(WmJCSCacheManager.class);
            instance = new WmJCSCacheManager();
        }

        // The flag cannot be null here because the constructor sets it on both paths, so unboxing
        // it is safe.
        if (initialised == false) {
            throw new LocalizedException("application.error_cache_initialisation");
        }

        return instance;
    }

    /**
     * Read the configuration file and configure the cache manager.
     */
    public void loadConfig() throws LocalizedException {
        // The manager is fetched unconfigured, and configure is reached only after the properties
        // load, so a missing or unreadable file leaves it unconfigured and the exception travels
        // up to the constructor.
        ccm = CompositeCacheManager.getUnconfiguredInstance();
        Properties props = new Properties();

        // Absolute path to the per-server cache properties file
        String cachePropertiesPath = System.getProperty("virtuo.home") + "/conf/as/cache-" + System.getProperty("jboss.server.name", "default") + ".properties";
        // With virtuo.home set to /srv/app and jboss.server.name unset, the path above is
        // /srv/app/conf/as/cache-default.properties.
        InputStream is = null;
        try {
            is = new FileInputStream(cachePropertiesPath);
            props.load(is);
        }
        catch (IOException e) {
            // An IOException from opening or reading the file is wrapped with the path for the
            // message; the finally block still closes the stream and ignores any error from
            // closing it.
            throw new LocalizedException(e, "application.error_cache_properties", cachePropertiesPath);
        }
        finally {
            try {
                if (is != null) is.close();
            }
            catch (IOException e) {
            }
        }

        ccm.configure(props);
    }

    /**
     * Create a cache instance with the given region name
     */
    public JCS createCache(String regionName) throws Exception {
        JCS cache = null;

        try {
            // The handler is attached only if debug logging is on when the region is created, so
            // enabling debug later does not add it to regions that already exist.
            cache = JCS.getInstance(regionName);

            /* If debug is enabled then register for event handling */
            if (log.isDebugEnabled()) {
                CacheEventHandler ceh = new CacheEventHandler();
                // The handler is added to the region's default element attributes, which are then
                // written back so elements that use the defaults report their events.
                IElementAttributes attributes = cache.getDefaultElementAttributes();
                attributes.addElementEventHandler(ceh);
                cache.setDefaultElementAttributes(attributes);
            }
        }
        catch (Exception ex) {
            // The region name is logged and the same exception is rethrown.
            log.error("Problem initializing cache for region name [" + regionName + "]", ex);
            throw ex;
        }

        return cache;
    }

    /**
     * Logs cache element events at debug level.
     */
    private static class CacheEventHandler implements IElementEventHandler {

        protected CacheEventHandler() {
        }

        public void handleElementEvent(IElementEvent cacheEvent) {
            // Null events and events that are not ElementEvent instances are ignored; the source
            // is cast to ICacheElement to read its cache name and key.
            if (log.isDebugEnabled() && cacheEvent != null && cacheEvent instanceof ElementEvent) {
                ICacheElement source = (ICacheElement) ((ElementEvent)cacheEvent).getSource();

                // Codes 0 to 6 each get their own message; any other code is logged by its number.
                switch (cacheEvent.getElementEvent()) {
                    case 0:
                        log.debug("Processed EXCEEDED_MAXLIFE_BACKGROUND cache event for [" + source.getCacheName() + "," + source.getKey() + "]");
                        break;

                    case 1:
                        log.debug("Processed EXCEEDED_MAXLIFE_ONREQUEST cache event for [" + source.getCacheName() + "," + source.getKey() + "]");
                        break;

                    case 2:
                        log.debug("Processed EXCEEDED_IDLETIME_BACKGROUND cache event for [" + source.getCacheName() + "," + source.getKey() + "]");
                        break;

                    case 3:
                        log.debug("Processed EXCEEDED_IDLETIME_ONREQUEST cache event for [" + source.getCacheName() + "," + source.getKey() + "]");
                        break;

                    case 4:
                        log.debug("Processed SPOOLED_DISK_AVAILABLE cache event for [" + source.getCacheName() + "," + source.getKey() + "]");
                        break;

                    case 5:
                        log.debug("Processed SPOOLED_DISK_NOT_AVAILABLE cache event for [" + source.getCacheName() + "," + source.getKey() + "]");
                        break;

                    case 6:
                        log.debug("Processed SPOOLED_NOT_ALLOWED cache event for [" + source.getCacheName() + "," + source.getKey() + "]");
                        break;

                    default:
                        log.debug("Processed unknown [" + cacheEvent.getElementEvent() + "] cache event for [" + source.getCacheName() + "," + source.getKey() + "]");
                }
            }
        }
    }
}
