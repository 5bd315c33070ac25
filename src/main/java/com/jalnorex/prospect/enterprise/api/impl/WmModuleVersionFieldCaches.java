package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.TuningProperties;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;

import java.util.Properties;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.log4j.Logger;

/**
 * Utility class that caches module version fields for various categories.
 * Fields for particular module version are subdivided as follows:
 * <ul>
 * <li>fields that can be reported on
 * <li>Busy Hours fields
 * <li>dimension fields that can be reported on
 * <li>dimension fields other than reportable: used to query fields by dimensions
 * </ul>  
 * <p>
 * Each category is kept in its own cache. When cached information for a module version
 * entity is invalidated then all its fields are discarded.
 * <p>
 * Actual implementation is done via JCS cache.
 * <p> 
 * <em>Caching functionality is dependent on two elements:</em><br>
 *      - the tuning.properties has the element useFieldCache set to true <br>
 *      - the system property virtuo.home is set <br><br>
 * Both these are required to enable this class's caching functionality.
 */
public final class WmModuleVersionFieldCaches
{
	/**
	 * For particular module version stores all fields that can be reported on from given entity.
	 * Caches objects with {@link WmModuleVersionFieldCacheFilter } class.
	 */
	private static final String entityReportFieldsRegionName = "entityReportFields";
	/**
	 * handle to cache referenced by name {@link #entityReportFieldsRegionName}
	 */
	private JCS entityReportFieldsCache = null;
	/**
	 * For particular module version stores all Busy Hours fields that can be reported on from given entity.
	 * Caches arrays of {@link WmModuleVersionField}.	 
	 */
	private static final String entityBHFieldsRegionName = "entityBHFields";
	/**
	 * handle to cache referenced by name {@link #entityBHFieldsRegionName}
	 */
	private JCS entityBHFieldsCache = null;
	/**
	 * For particular module version stores all dimension fields that can be reported on from given entity.
	 * Caches arrays of {@link WmModuleVersionField}.	 
	 */
	private static final String entityReportDimFieldsRegionName = "entityReportDimFields";
	/**
	 * handle to cache referenced by name {@link #entityReportDimFieldsRegionName}
	 */
	private JCS entityReportDimFieldsCache = null;
	/**
	 * For particular module version stores all dimension fields (but not only those that can be reported on) 
	 * from given entity. Used to query for fields that are mapped to particular dimensions.
	 * Caches arrays of {@link WmModuleVersionField}.	 
	 */
	private static final String entityDimFieldsRegionName = "entityDimFields";
	/**
	 * handle to cache referenced by name {@link #entityDimFieldsRegionName}
	 */
	private JCS entityDimFieldsCache = null;
	/**
	 * Turns caching on or off
	 */
	private boolean useFieldCaching = false;

	/**
	 * Logger; initialized before the singleton because the constructor uses it.
	 */
	static Logger log = LogHelper.getLogger(WmModuleVersionFieldCaches.class);
	/**
	 * Singleton instance of this class.
	 */
	private static WmModuleVersionFieldCaches fieldCaches = new WmModuleVersionFieldCaches();
	
	/**
	 * Default constructor. Initialize management of given caches.
	 */
	private WmModuleVersionFieldCaches()
	{
		// Any exception while reading the tuning properties is swallowed, so caching stays at its
		// default of false and construction never fails on configuration.
		try
		{
		    Properties props = TuningProperties.getProperties();
		    // With no tuning properties at all, useFieldCaching stays false and no cache region is
		    // created.
		    if (props !=null){
		        // Only a value that Boolean.valueOf reads as true (case-insensitive "true") turns
		        // caching on; a missing key, an empty or any other value leaves it off.
		        String useFieldCacheValue = props.getProperty("useFieldCache", 
		        	"false");
		        useFieldCaching = Boolean.valueOf(useFieldCacheValue).booleanValue();
		        // The flag read from the tuning properties is overridden when virtuo.home is
		        // unset, so both conditions must hold for caching to be on.
		        if ( System.getProperty("virtuo.home") == null){
		        	if(log.isDebugEnabled()){
		        		log.debug("virtuo.home not set so will not use caching ");
		        	}
		            useFieldCaching = false;
		        }
		    }		    
	    } catch ( Exception e ) {
	    }
		if(log.isInfoEnabled())
		{
		    log.info("Entities fields caching is set to " + useFieldCaching);
		}
	    // Regions are created only when caching is on; otherwise every handle stays null and all
	    // getters return null while all setters do nothing.
	    if(useFieldCaching) {
	        try 
	        {
			    // The four regions are created in order, so a failure part way through can leave
			    // earlier handles set; the catch block resets them all to keep the handles and the
			    // flag consistent.
			    WmJCSCacheManager mgr = WmJCSCacheManager.getInstance();
			    entityReportFieldsCache = mgr.createCache(entityReportFieldsRegionName);
	            entityBHFieldsCache = mgr.createCache(entityBHFieldsRegionName);
	            entityReportDimFieldsCache = mgr.createCache(entityReportDimFieldsRegionName);
	            entityDimFieldsCache = mgr.createCache(entityDimFieldsRegionName);

	            if(log.isInfoEnabled())
				{
				    log.info("Entities fields caches are successfully initialised");
				}
			}
	        catch(Exception e) {
	            log.error("Problem initializing field caches", e);
				// Every handle is nulled and caching is switched off so that later calls see a
				// uniformly disabled cache rather than a partly working one.
				entityReportFieldsCache = null;
	            entityBHFieldsCache = null;
	            entityReportDimFieldsCache = null;
				entityDimFieldsCache = null;
	            useFieldCaching = false;
	        }
	    }
	}
	
	/**
	 * Return singleton instance of this class
	 * @return singleton instance of this class
	 */
	public static WmModuleVersionFieldCaches getInstance()
	{
		return(fieldCaches);
	}

    /**
     * Allow clients to quick check if caching is available to be used.
	 * @return true: caching is available for usage
     */
	boolean isCachingEnabled() {
	    return this.useFieldCaching;
	}
	
	/**
	 * Retrieve BH fields for particular module version.
	 * @param modVersion non null module version for which fields will be returned
	 * @param entityKey non null entity for which fields will be return
	 * @return previously cached array of fields or null if there is no cache fields for given combination
	 */
	WmModuleVersionField[] getCacheAllMVBHFields(
	    WmModuleVersion modVersion, WmApiEntity entityKey) 
	{
	    WmModuleVersionField[] result = null;
	    // The handle is checked as well as the flag so that a null region is never dereferenced.
	    if (isCachingEnabled() && this.entityBHFieldsCache != null) {
		    final String PROCNAME = "getCacheAllMVBHFields: ";
            String cacheKey = null;
            // start is only set when debug is on and is only read under the same check, so the
            // elapsed time logged is meaningful.
            long start = 0;
		    if(log.isDebugEnabled())
		    {
		        log.debug(PROCNAME + "starting");
		        start = System.currentTimeMillis();
		    }		    
            // A null key (null module version, module or version name, or entity name) turns the
            // call into a miss rather than a failure, but a null entityKey throws
            // NullPointerException in the key builder.
            cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);			
			if(cacheKey != null) {
				result = (WmModuleVersionField[])this.entityBHFieldsCache.get(cacheKey);
			}
			if(log.isDebugEnabled())
			{
			    log.debug(PROCNAME + " done " + " time:" + 
			        (System.currentTimeMillis()-start) + "ms " + "for [" + cacheKey + "], " +
			        "result lg=" + ((result != null) ? (result.length+"") : "null"));
			}
		}
		return result;
	}
	
	/**
	 * Set BH fields for particular module version
	 * @param modVersion module version for which fields will be stored
	 * @param entityKey entity for which fields will be stored
	 * @param fields to be stores. Fields must be stored in order in which
	 * they should be reported on.
	 */
    void setCacheAllMVBHFields(
        WmModuleVersion modVersion, WmApiEntity entityKey, WmModuleVersionField[] fields)
	{
	    // A null array is never stored, so a later null from the getter always means a miss, never
	    // a cached null.
	    if (isCachingEnabled() && this.entityBHFieldsCache != null && fields != null) {
    		String cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);			
    		if(cacheKey != null) {
    			try {
    				// The array reference is handed to JCS as is; callers that change the array
    				// after the put may change what later gets return.
    				this.entityBHFieldsCache.put(cacheKey, fields);
    				if(log.isInfoEnabled())
    				{
    				    log.info("Cached Busy Hours fields for [" + cacheKey + 
    				        "], length=" + fields.length);
    				}
    			}
    			catch(CacheException e) {
    			    log.error("Entity field caching: " +
    			        "failed to cache BH fields for [" + cacheKey + "]", e);
    			}
    		}
	    }
	}
	
	/**
	 * Retrieve report fields for particular module version storing these in object that may be used
	 * for filtering - see {@link WmModuleVersionFieldCacheFilter}.
	 * @param modVersion non null module version for which fields will be returned
     * @param entityKey non null entity for which fields will be return
	 * @return object with fields cache information or null if there is no cache fields for given combination
	 */
	WmModuleVersionFieldCacheFilter getCacheAllMVReportFields(
	    WmModuleVersion modVersion, WmApiEntity entityKey) 
	{
	    WmModuleVersionFieldCacheFilter result = null;
        // The result is a filter object rather than a plain array so that clients can change
        // filtering criteria without reloading the fields.
        if (isCachingEnabled() && this.entityReportFieldsCache != null) {
		    final String PROCNAME = "getCacheAllMVReportFields: ";
            String cacheKey = null;
            long start = 0;
		    if(log.isDebugEnabled())
		    {
		        log.debug(PROCNAME + "starting");
		        start = System.currentTimeMillis();
		    }		    
            cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);			
			if(cacheKey != null) {
				// The cast assumes this region only ever holds WmModuleVersionFieldCacheFilter
				// values, which setCacheAllMVReportFields guarantees.
				result = (WmModuleVersionFieldCacheFilter)this.entityReportFieldsCache.get(cacheKey);
			}
			if(log.isDebugEnabled())
			{
			    log.debug(PROCNAME + " done " + " time: " + 
			        (System.currentTimeMillis()-start) + "ms " + "for [" + cacheKey + "], " +
			        "result lg=" + ((result != null && result.getCachedWmModuleVersionField() != null)
			            ? (result.getCachedWmModuleVersionField().length+"") : "null"));
			}
		}
		return result;
	}
	
	/**
	 * Set report fields for particular module version
	 * @param modVersion module version for which fields are cached
     * @param entityKey non null entity for which fields will be stored
	 * @param fields fields to be cached - object encapsulation fields that can be reported on allowing
	 * client of this function to change filtering criteria without pulling fields again from db.
	 * Fields must be stored in order in which they should be reported on.
	 */
    void setCacheAllMVReportFields(
        WmModuleVersion modVersion, WmApiEntity entityKey, 
        WmModuleVersionFieldCacheFilter fields)
	{
	    if (isCachingEnabled() && this.entityReportFieldsCache != null && fields != null) {
    		String cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);			
    		if(cacheKey != null) {
    			try {
    			    this.entityReportFieldsCache.put(cacheKey, fields);
    				if(log.isDebugEnabled())
    				{
    				    log.debug("Cached fields that can be reported on for [" + cacheKey + 
    				        "], length=" + fields.getCachedWmModuleVersionField().length);
    				}
    			}
    			catch(CacheException e) {    			   
    			    log.error("Entity field caching: " +
    			    	"failed to cache report fields for [" + cacheKey + "]", e);
    			}
    		}
	    }
	}
	
	/**
	 * Retrieve dimension fields that can be reported on 
	 * @param modVersion version for which fields are requested
	 * @param entity entity for which fields are requested
	 * @return previously cached array of fields or null if there is no cache fields for given entity and version
	 */
	WmModuleVersionField[] getCacheMVReportDimensionFields(
		WmModuleVersion modVersion, WmApiEntity entity) 
	{
	    WmModuleVersionField[] result = null;
	    if (isCachingEnabled() && this.entityReportDimFieldsCache != null) {
		    final String PROCNAME = "getCacheMVReportDimensionFields: ";
            String cacheKey = null;
            long start = 0;
		    if(log.isDebugEnabled())
		    {
		        log.debug(PROCNAME + "starting");
		        start = System.currentTimeMillis();
		    }		    
            // entity.getEntityName() is called here before the key builder, so a null entity
            // throws NullPointerException instead of giving a miss.
            cacheKey = buildEntityFieldCacheKey(modVersion, entity.getEntityName());			
			if(cacheKey != null) {
				result = (WmModuleVersionField[])this.entityReportDimFieldsCache.get(cacheKey);
			}
			if(log.isDebugEnabled())
			{
			    log.debug(PROCNAME + " done " + " time: " + 
			        (System.currentTimeMillis()-start) + "ms " + "for [" + cacheKey + "], " +
			        "result lg=" + ((result != null) ? (result.length+"") : "null"));
			}
		}
		return result;
	}
	
	/**
	 * Set dimension fields that can be reported on for particular module version
	 * @param modVersion module version for which fields will be stored
	 * @param entityKey entity for which fields will be stored
	 * @param fields to be stores. Fields must be stored in order in which
	 * they should be reported on.
	 */
    void setCacheMVReportDimensionFields(
        WmModuleVersion modVersion, WmApiEntity entityKey, WmModuleVersionField[] fields)
	{
	    // The setters guard on their own region, so a null region makes the put a no-op without
	    // affecting the other regions.
	    if (isCachingEnabled() && this.entityReportDimFieldsCache != null && fields != null) {
		    String cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);			
    		if(cacheKey != null) {
    			try {
    			    this.entityReportDimFieldsCache.put(cacheKey, fields);
    				if(log.isInfoEnabled())
    				{   
    				    log.info("Cached dimensions fields for [" + cacheKey + "], length=" + fields.length);
    				}
    			}
    			catch(CacheException e) {   
    			    log.error("Entity field caching: " +
    			    	"failed to cache dimension fields for [" + cacheKey + "]", e);
    			}
    		}
	    }
	}
	
	/**
	 * Retrieve dimension fields for particular module version
	 * @param modVersion non null module version for which fields will be returned
	 * @param entity non null entity for which fields will be returned
	 * @return previously cached array of fields or null if there is no cache fields for given entity
	 */
	public WmModuleVersionField[] getCacheMVDimensionFields(
	    WmModuleVersion modVersion, WmApiEntity entity) 
	{
	    WmModuleVersionField[] result = null;
        // This checks the report-dimension region handle but then reads the dimension-fields
        // region; the constructor sets both or neither, so the two are null together.
        if (isCachingEnabled() && this.entityReportDimFieldsCache != null) {
		    final String PROCNAME = "getCacheMVDimensionFields: ";
            String cacheKey = null;
            long start = 0;
		    if(log.isDebugEnabled())
		    {
		        log.debug(PROCNAME + "starting");
		        start = System.currentTimeMillis();
		    }		    
            cacheKey = buildEntityFieldCacheKey(modVersion, entity.getEntityName());			
			if(cacheKey != null) {
				result = (WmModuleVersionField[])this.entityDimFieldsCache.get(cacheKey);
			}
			if(log.isDebugEnabled())
			{
			    log.debug(PROCNAME + " done " + " time: " + 
			        (System.currentTimeMillis()-start) + "ms " + "for [" + cacheKey + "], " +
			        "result lg=" + ((result != null) ? (result.length+"") : "null"));
			}
	    }
		return result;
	}
	
	/**
	 * Set dimension fields for particular module version
	 * @param modVersion module version for which fields will be stored
	 * @param entityKey entity for which fields will be stored
	 * @param fields to be store - fields must be stored in order in which they were added.
	 */
    public void setCacheMVDimensionFields(
        WmModuleVersion modVersion, WmApiEntity entityKey, WmModuleVersionField[] fields) 
	{
        // Stored arrays must keep the order in which the fields were added; the cache returns them
        // in that same order.
        if (isCachingEnabled() && this.entityDimFieldsCache != null && fields != null) {
		    String cacheKey = buildEntityFieldCacheKey(modVersion, entityKey);			
    		if(cacheKey != null) {
    			try {
    				this.entityDimFieldsCache.put(cacheKey, fields);
    				if(log.isInfoEnabled())
    				{    				    
    				    log.info("Cached dimensions fields for [" + cacheKey + "], length=" + fields.length);
    				}
    			}
    			catch(CacheException e) {
    			    log.error("Entity field caching: " +
    			    	"failed to cache dimension fields for [" + cacheKey + "]", e);
    			}
    		}
	    }
	}
	
	/**
	 * Allow client to signal that fields for particular module version entity have been changed.
	 * The cached elements for the entity are removed from every cache whose handle is not null.
	 * @param modVersion module version which fields have been changed (added or removed)
     * @param entityName entity whose cached fields will be removed
	 * @param moduleFields fields that were involved with this change - _optional_
	 */	
	void moduleVersionEntityFieldsChanged(
		WmModuleVersion modVersion, String entityName, WmModuleVersionField[] moduleFields)
	{
		// When caching is off nothing is removed and the method only returns.
		if(isCachingEnabled()) {
			final String PROCNAME = "moduleVersionEntityFieldsChanged: ";
	        long start = 0;
		    if(log.isDebugEnabled())
		    {
		        log.debug(PROCNAME + "starting");
		        start = System.currentTimeMillis();
		    }		    
			// The key ignores case, so renaming an entity by case alone still matches the entries
			// cached before.
			String cacheKey = buildEntityFieldCacheKey(modVersion, entityName);
			if(cacheKey != null) {
				// Each region is removed separately with its own catch, so a failure in one still
				// lets the other three be invalidated.
				if(this.entityReportDimFieldsCache != null) {					
    				try {
    					this.entityReportDimFieldsCache.remove(cacheKey);
    					if(log.isInfoEnabled())
    					{    
    						log.info("Removed dimensions fields for [" + cacheKey + "]");
    					}
    				}
    				catch(CacheException e) {
    			    	log.error("Entity field caching: " +
    			    		"failed to remove dimension fields for [" + cacheKey + "]", e);
    				}
    			}

				if(this.entityReportFieldsCache != null) {
					try {
						this.entityReportFieldsCache.remove(cacheKey);
					    if(log.isInfoEnabled())
    					{    
    						log.info("Removed fields that can be reported on for [" + cacheKey + "]");
    					}
					}
    				catch(CacheException e) {
    			    	log.error("Entity field caching: " +
    			    		"failed to remove report fields for [" + cacheKey + "]", e);
    				}
				}

				if(this.entityBHFieldsCache != null) {					
					try {
						this.entityBHFieldsCache.remove(cacheKey);
					    if(log.isInfoEnabled())
    					{    
    						log.info("Removed Busy Hours fields for [" + cacheKey + "]");
    					}
					}
    				catch(CacheException e) {
    			    	log.error("Entity field caching: " +
    			    		"failed to remove BH fields for [" + cacheKey + "]", e);
    				}
				}

				if(this.entityDimFieldsCache != null) {					
					try {
						this.entityDimFieldsCache.remove(cacheKey);
					    if(log.isInfoEnabled())
    					{    
    						log.info("Removed dimensions fields for [" + cacheKey + "]");
    					}
					}
    				catch(CacheException e) {
    			    	log.error("Entity field caching: " +
    			    		"failed to remove dimension fields for [" + cacheKey + "]", e);
    				}
				}
			}
		    if(log.isDebugEnabled())
		    {
		        long time = System.currentTimeMillis()-start;
		        log.debug(PROCNAME + "done " + " time: " + time + "ms");
		    }
		}
	}

	/**
	 * Clear all caches entirely, then write out their usage statistics.
	 * Each cache is checked through its handle rather than only through {@link #isCachingEnabled()}.
	 * @param modVersion	module version that triggered the clearing; all entries are removed regardless
	 */
	void clearCaches(WmModuleVersion modVersion)
	{
		// All entries of every region are dropped, not only those of modVersion, which is unused
		// here.
		if(this.isCachingEnabled())
		{
			final String PROCNAME = "clearCaches: ";
	        long start = 0;
		    if(log.isDebugEnabled())
		    {
		        log.debug(PROCNAME + "starting");
		        start = System.currentTimeMillis();
		    }	
			if(this.entityReportFieldsCache != null) 
			{
				try 
				{
					this.entityReportFieldsCache.clear();
					if(log.isInfoEnabled())
					{
						log.info("Entity report fields cache has been cleared");
					}
				}
				catch(CacheException ex) 
				{
					log.error("Entity field caching: failed to clear report cache fields",
								ex);
				}
			}
			
			if(this.entityBHFieldsCache != null) 
			{
				try 
				{
					this.entityBHFieldsCache.clear();
					if(log.isInfoEnabled())
					{
						log.info("Entity Busy Hours fields cache has been cleared");
					}
				}
				catch(CacheException ex)
				{
					log.error("Entity field caching: failed to clear BH cache fields",
								ex);
				}
			}
			
			if(this.entityReportDimFieldsCache != null) 
			{
				try 
				{
					this.entityReportDimFieldsCache.clear();
					if(log.isInfoEnabled())
					{
						log.info("Entity report dimension fields cache has been cleared");
					}
				}
				catch(CacheException ex) 
				{
					log.error("Entity field caching: failed to clear report dimension cache fields",
								ex);
				}
			}
			
			if(this.entityDimFieldsCache != null) 
			{
				try 
				{
					this.entityDimFieldsCache.clear();
					if(log.isInfoEnabled())
					{
						log.info("Entity dimension fields cache has been cleared");
					}
				}
				catch(CacheException ex) 
				{
					log.error("Entity field caching: failed to clear dimension cache fields",
								ex);
				}
			}
			// Statistics are logged after clearing, so they show the regions' counters at that
			// point rather than their contents.
			dumpCachesStats();
		    if(log.isDebugEnabled())
		    {
		        long time = System.currentTimeMillis()-start;
		        log.debug(PROCNAME + "done " + " time: " + time + "ms");
		    }
		}
	}

    /**
     * Build approximate string key allowing to index fields for particular module version.
     * Note that moduleVersion and entityName stings are used in key ignoring their cases.
     * @param modVersion index into cache will be built from module and version names
     * @param entityName entity name to be in cache key
     * @return key under which objects in caches will be stored. Will be <code>null</code>
     * if modVersion, its module or version name, or entityName are null 
     */
    private static String buildEntityFieldCacheKey(
        WmModuleVersion modVersion, String entityName)
	{
	    // Example: module "pm", version "v1" and entity "Cell" give the key "{PM,V1}|{CELL}".
	    String result = null;
        StringBuffer sb = null;
		// If any part is null the key is null, and every caller treats a null key as "skip the
		// cache".
		if(modVersion != null && entityName != null &&
		    modVersion.getModuleName() != null && modVersion.getVersionName() != null)
		{
			sb = new StringBuffer(80);
			sb.append('{');
			// Upper-casing uses the default locale, so keys built under different locales may
			// differ for some letters.
			sb.append(modVersion.getModuleName().toUpperCase());
			sb.append(',');
			sb.append(modVersion.getVersionName().toUpperCase());
			sb.append("}|{");
			sb.append(entityName.toUpperCase());
			sb.append('}');
            result = sb.toString();
		}

		if(log.isDebugEnabled())
	    {
	        log.debug("Entity field caching: build key [" + result + "]");
	    }
		return(result);
	}
    
	/**
     * Build approximate string key allowing to cache fields for given module version and its entity.
     * Calls {@link #buildEntityFieldCacheKey(WmModuleVersion, String)} so key is built
     * from modVersion and entityKey.getEntityName() value.
     * @param modVersion index into cache will be built from module and version names
     * @param entityKey non null entity whose name is part of the key
     * @return key under which objects in caches will be stored. Will be <code>null</code>
     * if modVersion or entity name are null 
     */
    private static String buildEntityFieldCacheKey(
        WmModuleVersion modVersion, WmApiEntity entityKey)
	{
	    // entityKey must be non-null; it is dereferenced before the null checks in the string
	    // overload.
	    return(buildEntityFieldCacheKey(modVersion, entityKey.getEntityName() ));
	}		
	/**
	 * Write out usage of cache.
	 */
	private void dumpCachesStats()
	{
	    // Statistics are gathered only when info logging is on, so nothing is computed otherwise.
	    if(log.isInfoEnabled())
	    {
	        if(this.entityReportFieldsCache != null) 
	        {
	            log.info("Cache for report fields:" + 
	                this.entityReportFieldsCache.getStats());
	        }
	        if(this.entityBHFieldsCache != null) 
	        {
	            log.info("Cache for busy hour fields:" + 
	                this.entityBHFieldsCache.getStats());
	        }	        
	        if(this.entityReportDimFieldsCache != null) 
	        {
	            log.info("Cache for report dimension fields:" + 
	                this.entityReportDimFieldsCache.getStats());
	        }
	        if(this.entityDimFieldsCache != null) 
	        {
	            log.info("Cache for dimension fields:" + 
	                this.entityDimFieldsCache.getStats());
	        }
	    }
	}
}
