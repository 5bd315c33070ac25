/*
 * Caches three kinds of field lists per module version and entity in separate JCS regions: report
 * fields wrapped in a WmModuleVersionFieldCacheFilter, busy-hour fields and report dimension
 * fields. The single instance is built at class load, where a tuning flag decides whether the JCS
 * composite cache manager is configured from a per-server properties file and the regions are
 * opened. Each get method returns null on a miss or when caching is off, and the matching set
 * method stores under the same key. A field change for one entity removes its key from all three
 * regions, and clearCaches empties every region. Any failure during setup turns caching off, so
 * every later call returns null or does nothing.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.TuningProperties;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.behavior.ICacheElement;
import org.apache.jcs.engine.behavior.IElementAttributes;
import org.apache.jcs.engine.control.CompositeCacheManager;
import org.apache.jcs.engine.control.event.behavior.IElementEvent;
import org.apache.jcs.engine.control.event.behavior.IElementEventHandler;
import org.apache.log4j.Logger;

public final class WmModuleVersionFieldCaches
{
	/**
	 * Region names are passed to JCS.getInstance; their settings come from the properties file
	 * loaded in the constructor, keyed by these names.
	 */
	private final static String entityReportFieldsRegionName = "entityReportFields";
	private JCS                 entityReportFieldsCache      = null;

	private final static String entityBHFieldsRegionName = "entityBHFields";
	private JCS                 entityBHFieldsCache      = null;

	private final static String entityReportDimFieldsRegionName = "entityReportDimFields";
	private JCS                 entityReportDimFieldsCache      = null;

	/**
	 * Stays false unless the tuning property reads true and every region opens without error; the
	 * constructor resets it to false on any setup failure.
	 */
	private boolean useFieldCaching = false;
	
	/**
	 * Static so the nested event handler and the static key builder can log without an instance.
	 */
	static Logger               log               = null;
	
	private static WmModuleVersionFieldCaches fieldCaches = null;
	
	/**
	 * The logger must be assigned before the instance is built, because the constructor logs
	 * through it; swapping these two lines would leave log null during construction.
	 */
	static 
	{
		log = LogHelper.getLogger(WmModuleVersionFieldCaches.class);
		fieldCaches = new WmModuleVersionFieldCaches();
	}
	/**
	 * Constructor
	 */
	private WmModuleVersionFieldCaches() {
	    
		/*
		 * Check the property useFieldCache
		 */
		try {
		    
		    // A null properties object, or any exception while reading it, leaves caching off.
		    Properties properties = TuningProperties.getProperties();
		    if (properties != null) {
		        String propertyValue = properties.getProperty("useFieldCache", "false");
				// Boolean.valueOf yields true only for "true" in any letter case, so "yes" or "1"
				// keep caching off, as does the "false" default when the key is absent.
				useFieldCaching = Boolean.valueOf(propertyValue).booleanValue();
		    }
		    
		} catch (Exception ex) {
		    
		    // in case of exceptions, leave the property to false (no caching of fields)
			
		}
		
		// Logged whether or not caching is on, so the setting can be confirmed after each start.
		if (log.isInfoEnabled()) {
		    log.info(new StringBuffer().append("Entities fields caching is set to ").append(useFieldCaching).toString());
		}
		
		if (useFieldCaching) {

		    try {
    			// The shared composite manager must be configured before any JCS.getInstance call
    			// so that the regions opened below pick up these settings.
    			CompositeCacheManager ccm = CompositeCacheManager.getUnconfiguredInstance();
    	
    			Properties props = new Properties();
    			// The file name depends on the server name, so each server reads its own cache
    			// settings; for example home /opt/v and server name node1 give
    			// /opt/v/conf/as/cache-node1.properties. An unset system property is appended as
    			// the text "null".
    			String cachePropertiesPath = new StringBuffer()
    				.append(System.getProperty("virtuo.home"))
    				.append("/conf/as/cache-")
    				.append(System.getProperty("jboss.server.name"))
    				.append(".properties")
    				.toString();
    			/*
    			 * Load the properties for the cache
    			 */
    			InputStream is = null;
    			try {
    				is = new FileInputStream(cachePropertiesPath);
    				props.load(is);
    			} catch (IOException ex) {
    			    // The path is passed as the message argument so the log shows which file could
    			    // not be read.
    			    throw new LocalizedException(ex, "application.error_cache_properties", cachePropertiesPath);
    			} finally {
    				// Closing in finally releases the file whether load succeeded or threw; a
    				// failure to close is ignored because the properties are already loaded.
    				try {
    					if (is != null) is.close();
    				} catch (IOException ioex) {
    				}
    			}
    	
    			// Applies the loaded properties to the shared manager; from here on, regions
    			// opened by name use these settings.
    			ccm.configure(props);
    		
    			// All three regions are opened in turn; if any one throws, the handler below
    			// discards all three, so caching is never left partly set up.
    			entityReportFieldsCache      = createCache(entityReportFieldsRegionName);
    			entityBHFieldsCache          = createCache(entityBHFieldsRegionName);
    			entityReportDimFieldsCache   = createCache(entityReportDimFieldsRegionName);
		
                if (log.isInfoEnabled()) {
                    log.info("Entities fields caches are successfully initialised");
                }
                
		    } catch (Exception ex) {
		        
		        // Reached when reading the file, configuring the manager or opening a region
		        // fails. Clearing all three fields and the flag makes every later get return null
		        // and every set or remove do nothing, even for regions that had already opened.
		        log.error("Problem initializing field caches", ex);
		        
		        // to be safe, invalidate the caches
		        entityReportFieldsCache      = null;
		        entityBHFieldsCache          = null;
		        entityReportDimFieldsCache   = null;
		        useFieldCaching              = false;
		        
		    }
		}
	}
	
	/**
	 * Returns the instance made in the static block; its caching state is fixed once the
	 * constructor has finished.
	 */
	static WmModuleVersionFieldCaches getInstance() {
	    return fieldCaches;
	}
	
    /**
     * Every method checks this first, and the get and set methods also check that their own region
     * field is non-null.
     */
    boolean isCachingEnabled() {
        return useFieldCaching;
    }
	
    /**
     * This method returns an array of WmModuleVersionField that can be used as available fields for Busy Hour
     * 
     * @param modVersion this is the module version this field belongs to
     * @param entityKey this is the entity (table) this field belongs to
     */
    WmModuleVersionField[] getCacheAllMVBHFields(WmModuleVersion modVersion, WmApiEntity entityKey) {
    	
        // Stays null on a cache miss, when caching is off, or when no key can be built.
        WmModuleVersionField []result = null;
        
        if (isCachingEnabled() && entityBHFieldsCache != null) {
        
        	// Used only as a prefix in the debug messages.
        	String PROCNAME = "getCacheAllMVBHFields: ";
        	
        	String cacheKey = null;
        	// The start time is taken only when debug is on, and the elapsed time is computed and
        	// logged only under the same check.
        	long time = 0L;
        	
        	if (log.isDebugEnabled()) {
        		log.debug(new StringBuffer().append(PROCNAME).append("starting").toString());
        		time = System.currentTimeMillis();
        	}
        	
        	/*
        	 * Build the cache key
        	 */
        	cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);
        	
        	/*
        	 * Get the list from the cache
        	 */
        	if (cacheKey != null) {
        		// The key is null when the module version, its module or version name, or the
        		// entity name is null, and then the lookup is skipped. entityKey itself must be
        		// non-null, since the key builder calls getEntityName on it. The cast holds
        		// because this region is filled only by setCacheAllMVBHFields.
        		result = (WmModuleVersionField[]) entityBHFieldsCache.get(cacheKey);
        	}
        	
        	if (log.isDebugEnabled()) {
        		time = System.currentTimeMillis() - time;
        		// Logs the array length on a hit and the text "null" on a miss.
        		log.debug(new StringBuffer()
        				.append(PROCNAME)
        				.append(" done ")
        				.append(" time:")
        				.append(time)
        				.append("ms for [")
        				.append(cacheKey)
        				.append("], result lg=")
        				.append((result != null) ? new StringBuffer().append(result.length).append("").toString() : "null")
        				.toString()
        		);        	
        	}

        } 
        
        return result;
    }
    
    /**
     * This method caches the list of busy hour fields
     * 
     * @param modVersion this is the module version this field belongs to
     * @param entityKey this is the entity (table) this field belongs to
     * @param fields
     */
    void setCacheAllMVBHFields(WmModuleVersion modVersion, WmApiEntity entityKey, WmModuleVersionField[] fields) {
        
        // A null array is never stored, so a null result from the getter always means the value
        // must be found elsewhere.
        if (isCachingEnabled() && entityBHFieldsCache != null && fields != null) {
        
            String cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);
            
            if (cacheKey != null) {
                try {
                    // Replaces any earlier array stored under the same key.
                    entityBHFieldsCache.put(cacheKey, fields);
                    
                    if (log.isInfoEnabled()) {
                        log.info(new StringBuffer().append("Cached Busy Hours fields for [").append(cacheKey).append("], length=").append(fields.length).toString());
                    }
                   
                 } catch (CacheException ex) {
                    // A failed put is only logged; the caller is not told, and the next get simply
                    // misses.
                    log.error(new StringBuffer()
                            .append("Entity field caching: failed to cache BH fields for [")
                            .append(cacheKey)
                            .append("]")
                            .toString()
                            , ex
                    );             
                    
                }
            }
        } 
    }
    	
    /**
     * This method returns the fields that can be reported for a given entity 
     * 
     * @param modVersion this is the module version this field belongs to
     * @param entityKey this is the entity (table) this field belongs to
     * @return the cached fields that can be reported for a given entity and module version
     */
	WmModuleVersionFieldCacheFilter getCacheAllMVReportFields(WmModuleVersion modVersion, WmApiEntity entityKey) {
	    
	    // Null on a miss, when caching is off, or when no key can be built.
	    WmModuleVersionFieldCacheFilter result = null;
	    
	    if (isCachingEnabled() && entityReportFieldsCache != null) {
    	    
	    	String PROCNAME = "getCacheAllMVReportFields: ";
	    	
	    	String cacheKey = null;
	    	long time = 0L;
	    	
	    	if (log.isDebugEnabled()) {
	    		log.debug(new StringBuffer().append(PROCNAME).append("starting").toString());
	    		time = System.currentTimeMillis();
	    	}
	    	
	    	/*
	    	 * Build the cache key
	    	 */
	    	cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);
	    	
	    	/*
	    	 * Get the list from the cache
	    	 */
	        if (cacheKey != null) {
	            // The cast holds because this region is filled only by setCacheAllMVReportFields,
	            // which stores filter objects rather than bare arrays.
	            result = (WmModuleVersionFieldCacheFilter) entityReportFieldsCache.get(cacheKey);
	        }
	        
        	if (log.isDebugEnabled()) {
        		time = System.currentTimeMillis() - time;
        		// Reports the length of the array wrapped in the filter, or "null" when either the
        		// filter or its array is missing.
        		log.debug(new StringBuffer()
        				.append(PROCNAME)
        				.append(" done ")
        				.append(" time: ")
        				.append(time)
        				.append("ms for [")
        				.append(cacheKey)
        				.append("], result lg=")
        				.append((result != null && result.getCachedWmModuleVersionField() != null) ? new StringBuffer().append(result.getCachedWmModuleVersionField().length).append("").toString() : "null")
        				.toString()
        		);        	
        	}
	    }
	    
	    return result;
	}
	
	/**
	 * Stores the filter object for the report fields of one entity under the same key that
	 * getCacheAllMVReportFields reads; a null filter is ignored and a failed put is only logged.
	 */
	void setCacheAllMVReportFields(WmModuleVersion modVersion, WmApiEntity entityKey, WmModuleVersionFieldCacheFilter fields) {
	    
	    if (isCachingEnabled() && entityReportFieldsCache != null && fields != null) {
            String cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);
            if (cacheKey != null) {
                
                try {
                    entityReportFieldsCache.put(cacheKey, fields);
                    
                    if (log.isInfoEnabled()) {
                        log.info(new StringBuffer().append("Cached fields that can be reported on for [").append(cacheKey).append("], length=").append(fields.getCachedWmModuleVersionField().length).toString());
                    }
                    
                } catch (CacheException ex) {
                    log.error(new StringBuffer()
                            .append("Entity field caching: failed to cache report fields for [")
                            .append(cacheKey)
                            .append("]")
                            .toString()
                            , ex
                    );             
                }
            } 
	    }
	}
	
    /**
     * This method returns the cached list of dimension fields of a report
     * 
     * @param modVersion this is the module version this field belongs to
     * @param entity this is the entity (table) this field belongs to
     */
    WmModuleVersionField[] getCacheMVReportDimensionFields(WmModuleVersion modVersion, WmApiEntity entity) {
        
        WmModuleVersionField []result = null;
        
        // The key is built from entity.getEntityName() through the String overload, which gives
        // the same string as the WmApiEntity overload used by setCacheMVReportDimensionFields, so
        // get and set meet on the same entry. entity must be non-null.
        if (isCachingEnabled() && entityReportDimFieldsCache != null) {
        
        	String PROCNAME = "getCacheMVReportDimensionFields: ";
        	
        	String cacheKey = null;
        	long time = 0L;
        	
        	if (log.isDebugEnabled()) {
        		log.debug(new StringBuffer().append(PROCNAME).append("starting").toString());
        		time = System.currentTimeMillis();
        	}
        	
        	/*
        	 * Build the cache key
        	 */
        	cacheKey = buildEntityFieldCacheKey(modVersion, entity.getEntityName());
        	
        	/*
        	 * Get the list from the cache
        	 */
        	if (cacheKey != null) {
        		// The cast holds because this region is filled only by
        		// setCacheMVReportDimensionFields.
        		result = (WmModuleVersionField[]) entityReportDimFieldsCache.get(cacheKey);
        	}
        	
        	if (log.isDebugEnabled()) {
        		time = System.currentTimeMillis() - time;
        		log.debug(new StringBuffer()
        				.append(PROCNAME)
        				.append(" done ")
        				.append(" time: ")
        				.append(time)
        				.append("ms for [")
        				.append(cacheKey)
        				.append("], result lg=")
        				.append((result != null) ? new StringBuffer().append(result.length).append("").toString() : "null")
        				.toString()
        		);        	
        	}

        } 
        
        return result;
    }
    
    /**
     * This method caches the list of dimension fields of a report
     * 
     * @param modVersion this is the module version this field belongs to
     * @param entityKey this is the entity (table) this field belongs to
     * @param fields
     */
    void setCacheMVReportDimensionFields(WmModuleVersion modVersion, WmApiEntity entityKey, WmModuleVersionField[] fields) {
        
        // Null arrays are skipped, so a stored entry is always a real array.
        if (isCachingEnabled() && entityReportDimFieldsCache != null && fields != null) {
        
            String cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);
            
            if (cacheKey != null) {
                try {
                    
                    // Replaces any earlier dimension list for this key.
                    entityReportDimFieldsCache.put(cacheKey, fields);
                    
                    if (log.isInfoEnabled()) {
                        log.info(new StringBuffer()
                                .append("Cached dimensions fields for [")
                                .append(cacheKey)
                                .append("], length=")
                                .append(fields.length)
                                .toString()
                        );
                    }
                   
                 } catch (CacheException ex) {
                    log.error(new StringBuffer()
                            .append("Entity field caching: failed to cache dimension fields for [")
                            .append(cacheKey)
                            .append("]")
                            .toString()
                            , ex
                    );             
                    
                }
            }
        } 
    }

    /**
     * Whenever fields of a given entity are changed, the corresponding cache must be invalidated. 
     * I.e. a field is added/removed and/or the "isImported" properties of some of the fields of this entity
     * 
     * @param modVersion
     * @param entityName
     */
	void moduleVersionEntityFieldsChanged(WmModuleVersion modVersion, String entityName, WmModuleVersionField[] fields) {

	    
	    // When caching is off, nothing was ever stored, so there is nothing to remove.
	    if (isCachingEnabled()) {
	    
	        String PROCNAME = "moduleVersionEntityFieldsChanged: ";
	        
	        long time = 0L;
	         
	        if (log.isDebugEnabled()) {
	            log.debug(new StringBuffer().append(PROCNAME).append("starting").toString());
	            time = System.currentTimeMillis();
	        }
	        
	        /*
	         * Build the key
	         */
	        String cacheKey = buildEntityFieldCacheKey(modVersion, entityName);
	        
	        // The key is built from the entity name string, so it matches the entries stored
	        // through the WmApiEntity overloads for an entity of that name. Entries are removed
	        // rather than updated, so the next get for this entity misses in every region.
	        if (cacheKey != null) {
	        	/*
	        	 * Remove dimension fields
	        	 */
	            if (entityReportDimFieldsCache != null) {
	                // Each region is removed in its own try block, so a failure in one is logged
	                // and the other two are still cleared.
	                try {
	                	entityReportDimFieldsCache.remove(cacheKey);
	                    if (log.isInfoEnabled()) {
	                        log.info(new StringBuffer().append("Removed dimensions fields for [").append(cacheKey).append("]").toString());
	                    }
	                } catch (CacheException ex) {
	                    log.error(new StringBuffer()
	                            .append("Entity field caching: failed to remove dimension fields for [")
	                            .append(cacheKey)
	                            .append("]")
	                            .toString()
	                            , ex
	                            );             
	                }
	            }
	
	            /*
	        	 * Remove report fields
	        	 */
	            if (entityReportFieldsCache != null) {
	                // Same key as the dimension entry above, because all three regions share one
	                // key scheme.
	                try {
	                    entityReportFieldsCache.remove(cacheKey);
	                    if (log.isInfoEnabled()) {
	                        log.info(new StringBuffer().append("Removed fields that can be reported on for [").append(cacheKey).append("]").toString());
	                    }
	                } catch (CacheException ex) {
	                    log.error(new StringBuffer()
	                            .append("Entity field caching: failed to remove report fields for [")
	                            .append(cacheKey)
	                            .append("]")
	                            .toString()
	                            , ex
	                            );             
	                }
	            }
	            
	            /*
	        	 * Remove BH fields
	        	 */
	            if (entityBHFieldsCache != null) {
	                // The busy-hour entry is removed last; order does not matter because the three
	                // regions are independent.
	                try {
	                    entityBHFieldsCache.remove(cacheKey);
	                    if (log.isInfoEnabled()) {
	                        log.info(new StringBuffer().append("Removed Busy Hours fields for [").append(cacheKey).append("]").toString());
	                    }
	                } catch (CacheException ex) {
	                    log.error(new StringBuffer()
	                            .append("Entity field caching: failed to remove BH fields for [")
	                            .append(cacheKey)
	                            .append("]")
	                            .toString()
	                            , ex
	                    );             
	                }
	            }
	            
	        }
	        
	        if (log.isDebugEnabled()) {
	            time = System.currentTimeMillis() - time;
	            log.debug(new StringBuffer()
	                    .append(PROCNAME)
	                    .append("done ")
	                    .append(" time: ")
	                    .append(time)
	                    .append("ms")
	                    .toString()
	            );        	
	        }
	    }

	}
	
	/**
	 * Empties every entry in all three regions, for all module versions and entities, not only
	 * those of the given module version.
	 */
	void clearCaches(WmModuleVersion modVersion) {
	    
	    if (isCachingEnabled()) {
    	    String PROCNAME = "clearCaches: ";
    	    
    	    long time = 0L;
    	     
    	    if (log.isDebugEnabled()) {
    	        log.debug(new StringBuffer().append(PROCNAME).append("starting").toString());
    	        time = System.currentTimeMillis();
    	    }
    	    
    	    // Each region is cleared in its own try block, so one failure does not stop the
    	    // others.
    	    if (entityReportFieldsCache != null) {
    	        try {
    	            entityReportFieldsCache.clear();
    	            if (log.isInfoEnabled()) {
    	                log.info("Entity report fields cache has been cleared");
    	            }
    	        }  catch (CacheException ex) {
    	            log.error("Entity field caching: failed to clear report cache fields", ex);             
    	        }
    	    }
    	    
    	    if (entityBHFieldsCache != null) {
    	        try {
    	        	entityBHFieldsCache.clear();
    	            if (log.isInfoEnabled()) {
    	                log.info("Entity Busy Hours fields cache has been cleared");
    	            }
    	        }  catch (CacheException ex) {
    	            log.error("Entity field caching: failed to clear BH cache fields", ex);             
    	        }
    	    }
    	    
    	    if (entityReportDimFieldsCache != null) {
    	        try {
    	        	entityReportDimFieldsCache.clear();
    	            if (log.isInfoEnabled()) {
    	                log.info("Entity report dimension fields cache has been cleared");
    	            }
    	        }  catch (CacheException ex) {
    	            log.error("Entity field caching: failed to clear report dimension cache fields", ex);             
    	        }
    	    }
    	    
    	    // Logs region statistics right after clearing; the output appears only when info
    	    // logging is on.
    	    dumpCachesStats();
    	    
    	    if (log.isDebugEnabled()) {
    	        time = System.currentTimeMillis() - time;
    	        log.debug(new StringBuffer()
    	                .append(PROCNAME)
    	                .append("done ")
    	                .append(" time: ")
    	                .append(time)
    	                .append("ms")
    	                .toString()
    	        );        	
    	    }
	    }
	}	
	
	/**
	 * Builds {MODULE,VERSION}|{ENTITY} with each part upper-cased, so lookups ignore letter case.
	 * For example, module pm, version v1 and entity Cell give {PM,V1}|{CELL}. If any part is null,
	 * the result is null and callers skip the cache.
	 */
	private static String buildEntityFieldCacheKey(final WmModuleVersion modVersion, final String entityName) {

	    String result = null;
		StringBuffer sb = null;
		
		if (modVersion != null && entityName != null && modVersion.getModuleName() != null && modVersion.getVersionName() != null) {
			// Starts with room for 80 characters; the buffer grows if the names are longer.
			sb = new StringBuffer(80);
			
			sb.append('{');
			sb.append(modVersion.getModuleName().toUpperCase());
			sb.append(',');
			sb.append(modVersion.getVersionName().toUpperCase());
			sb.append("}|{");
			sb.append(entityName.toUpperCase());
			sb.append('}');
			
			result = sb.toString();
		}
		
		// Also logs a null key, which shows why a lookup was skipped.
		if (log.isDebugEnabled()) {
			log.debug(new StringBuffer()
					.append("Entity field caching: build key [")
					.append(result)
					.append("]")
					.toString()
			);
		}
		
		return result;
	}

	/**
	 * Lets callers pass the entity object; it must be non-null, because its name is read without a
	 * check.
	 */
	private static String buildEntityFieldCacheKey(final WmModuleVersion modVersion, final WmApiEntity entityKey) {

	    return buildEntityFieldCacheKey(modVersion, entityKey.getEntityName());

	}
	
	/**
	 * Helper method to dump caches statistics 
	 */
	private void dumpCachesStats() {
	    
	    // Statistics come from each region's getStats text; regions left null after a failed setup
	    // are skipped.
	    if (log.isInfoEnabled()) {
	        
	        if (entityReportFieldsCache != null) {
	            log.info(new StringBuffer().append("Cache for report fields:").append(entityReportFieldsCache.getStats()).toString());
	        }
	        
	        if (entityBHFieldsCache != null) {
	            log.info(new StringBuffer().append("Cache for busy hour fields:").append(entityBHFieldsCache.getStats()).toString());
	        }
	        
	        if (entityReportDimFieldsCache != null) {
	            log.info(new StringBuffer().append("Cache for report dimension fields:").append(entityReportDimFieldsCache.getStats()).toString());
	        }
	        
	    }
	}
	
	/**
     * Creates a cache region using the name from the configuration file
     * @param regionName
     * @return
     * @throws Exception
     */
    private JCS createCache(String regionName) throws Exception {
    	
    	JCS cache = null;

    	try {

    		// Returns the access object for the named region, using the settings that the
    		// constructor applied to the composite manager.
    		cache = JCS.getInstance(regionName);
    		
    		// The event handler is attached only when debug is on at the moment the region opens;
    		// turning debug on later adds no handler.
    		if (log.isDebugEnabled()) {
    			CacheEventHandler ceh = new CacheEventHandler();
    			// The handler is added to the default element attributes and written back, so
    			// elements stored afterwards carry it.
    			IElementAttributes attributes = cache.getDefaultElementAttributes();
    			attributes.addElementEventHandler(ceh);
    			cache.setDefaultElementAttributes(attributes);
    		}
    		
    	} catch (Exception ex) {
    		log.error(new StringBuffer()
    				.append("Problem initializing cache for region name [")
    				.append(regionName)
    				.append("]").toString()
    				, ex
    		);
    		// Rethrown so that the constructor's handler disables caching and discards every
    		// region.
    		throw ex;
    	}

    	return cache;
    	
    }
    /**
     * Event handlers for caches
     */
    private static class CacheEventHandler implements IElementEventHandler {
    	
    	/**
    	 * Logs cache element events such as expiry by age or idle time and disk spooling outcomes,
    	 * each with its region name and key. Being a static nested class, it keeps no link to the
    	 * cache instance and logs through the static logger.
    	 */
    	protected CacheEventHandler() {
			super();
		}
    	
    	/* (non-Javadoc)
    	 * @see org.apache.jcs.engine.control.event.behavior.IElementEventHandler#handleElementEvent(org.apache.jcs.engine.control.event.behavior.IElementEvent)
    	 */
    	public void handleElementEvent(IElementEvent cacheEvent) {
    	
    		// Debug is checked again because the level may have been lowered after the handler was
    		// attached. The instanceof test is needed to reach getSource, whose result is cast to
    		// a cache element to get the region name and key.
    		if (log.isDebugEnabled() && cacheEvent != null && cacheEvent instanceof org.apache.jcs.engine.control.event.ElementEvent) {
    		
    			ICacheElement source = (ICacheElement) ((org.apache.jcs.engine.control.event.ElementEvent) cacheEvent).getSource();
    			
    			// Each known event constant is logged by name, and any other code falls through to
    			// the default branch.
    			switch (cacheEvent.getElementEvent()) {
    				case org.apache.jcs.engine.control.event.behavior.ElementEventConstants.EXCEEDED_MAXLIFE_BACKGROUND :
    					log.debug(new StringBuffer()
    							.append("Processed EXCEEDED_MAXLIFE_BACKGROUND cache event for [")
    							.append(source.getCacheName())
    							.append(",")
    							.append(source.getKey())
    							.append("]")
    							.toString()
    					);
    					break;
    				case org.apache.jcs.engine.control.event.behavior.ElementEventConstants.EXCEEDED_MAXLIFE_ONREQUEST :
    					log.debug(new StringBuffer()
    							.append("Processed EXCEEDED_MAXLIFE_ONREQUEST cache event for [")
    							.append(source.getCacheName())
    							.append(",")
    							.append(source.getKey())
    							.append("]")
    							.toString()
    					);
    					break;
    				case org.apache.jcs.engine.control.event.behavior.ElementEventConstants.EXCEEDED_IDLETIME_BACKGROUND:
    					log.debug(new StringBuffer()
    							.append("Processed EXCEEDED_IDLETIME_BACKGROUND cache event for [")
    							.append(source.getCacheName())
    							.append(",")
    							.append(source.getKey())
    							.append("]")
    							.toString()
    					);
    					break;
    				case org.apache.jcs.engine.control.event.behavior.ElementEventConstants.EXCEEDED_IDLETIME_ONREQUEST:
    					log.debug(new StringBuffer()
    							.append("Processed EXCEEDED_IDLETIME_ONREQUEST cache event for [")
    							.append(source.getCacheName())
    							.append(",")
    							.append(source.getKey())
    							.append("]")
    							.toString()
    					);
    					break;
    				case org.apache.jcs.engine.control.event.behavior.ElementEventConstants.SPOOLED_DISK_AVAILABLE:
    					log.debug(new StringBuffer()
    							.append("Processed SPOOLED_DISK_AVAILABLE cache event for [")
    							.append(source.getCacheName())
    							.append(",")
    							.append(source.getKey())
    							.append("]")
    							.toString()
    					);
    					break;
    				case org.apache.jcs.engine.control.event.behavior.ElementEventConstants.SPOOLED_DISK_NOT_AVAILABLE:
    					log.debug(new StringBuffer()
    							.append("Processed SPOOLED_DISK_NOT_AVAILABLE cache event for [")
    							.append(source.getCacheName())
    							.append(",")
    							.append(source.getKey())
    							.append("]")
    							.toString()
    					);
    					break;
    				case org.apache.jcs.engine.control.event.behavior.ElementEventConstants.SPOOLED_NOT_ALLOWED:
    					log.debug(new StringBuffer()
    							.append("Processed SPOOLED_NOT_ALLOWED cache event for [")
    							.append(source.getCacheName())
    							.append(",")
    							.append(source.getKey())
    							.append("]")
    							.toString()
    					);
    					break;
    				// Logs the raw numeric event code, so event types not listed above still show
    				// up.
    				default:
    					log.debug(new StringBuffer()
    							.append("Processed unknown [")
    							.append(cacheEvent.getElementEvent())
    							.append("] cache event for [")
    							.append(source.getCacheName())
    							.append(",")
    							.append(source.getKey())
    							.append("]")
    							.toString()
    					);
    					break;
    			}
    		}
    		
    	}
    }	

}
