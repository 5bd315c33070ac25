/*
 * Holds a process-wide cache of dimension field value lists, keyed by entity and field name, in a
 * JCS region created through WmJCSCacheManager. The single instance is built when the class loads,
 * and its constructor creates the region only when the useDimensionFieldValueCache tuning property
 * is true. Callers first ask getCacheDimensionFieldValues and, on a null result, load the values
 * themselves and store them with setCacheDimensionFieldValues. Lookups and stores both do nothing
 * when caching is off or the region could not be created, so callers need no separate enabled
 * check.
 */
package com.jalnorex.prospect.enterprise.api.dimensionField.impl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.TuningProperties;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.impl.WmJCSCacheManager;

import java.util.Properties;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.log4j.Logger;

/**
 * cache for entity dimension field values
 * is a singleton
 *
 */
public final class DimensionFieldValueCache {
	
	 
    private static final String entityDimFieldValuesRegionName = "entityDimFieldValues";    
    /**
     * Null when caching is disabled or region creation failed; every access checks this before
     * use.
     */
    private JCS entityDimFieldValuesCache = null;
    private boolean useValueCaching = false;
    
    static Logger LOGGER = null;
    private static DimensionFieldValueCache caches = null;
    
    static {
        LOGGER = LogHelper.getLogger(DimensionFieldValueCache.class);
        // The logger is assigned before the instance is built because the constructor logs through
        // it.
        caches = new DimensionFieldValueCache();        // init value caching. done once per load
    }
        

    private DimensionFieldValueCache() {
        
        try{
            Properties properties = TuningProperties.getProperties();
            if(properties != null){
                // Missing properties, or any exception while reading them, leave caching at its
                // default of false; the exception is swallowed.
                String propertyValue = properties.getProperty("useDimensionFieldValueCache", "false");
                useValueCaching = Boolean.valueOf(propertyValue).booleanValue();
            }
        }catch (Exception e) {
        }        
        if(LOGGER.isInfoEnabled()){
            LOGGER.info("Dimension field value caching is set to " + useValueCaching);
        }

        if(useValueCaching){
            try{
                WmJCSCacheManager mgr = WmJCSCacheManager.getInstance();
                entityDimFieldValuesCache =  mgr.createCache(entityDimFieldValuesRegionName);
                if(LOGGER.isInfoEnabled()){
                    LOGGER.info("Dimension field values cache is successfully initialised");
                }
                
            }catch(Exception e){
                LOGGER.error("Problem initializing dimension field value cache", e);
                // useValueCaching stays true here, so this null region is what turns later lookups
                // and stores into no-ops.
                entityDimFieldValuesCache = null;        // disable running with caches in case of problem
            }
            
        } //if(useValueCaching)
        
    }//DimensionFieldValueCache()

 
    public static DimensionFieldValueCache getInstance() {
        return caches;
    }
    
    boolean isCachingEnabled(){
        return this.useValueCaching;
    }
    
    public ValueFilter getCacheDimensionFieldValues(WmApiEntity entity, WmCommonField field){        
        return getCacheDimensionFieldValues(entity.getEntityName(), field.getFieldName());
    }
        
    public ValueFilter getCacheDimensionFieldValues(String entityName, String fieldName){
        ValueFilter result = null;
        
        // Returns null, which callers treat as a miss, when caching is off or there is no region.
        if(!isCachingEnabled() || entityDimFieldValuesCache == null){
            return result;
        }                
        final String PROCNAME = "getCacheDimensionFieldValues: ";
        
        String cacheKey = null;
        long start = 0;
        if(LOGGER.isDebugEnabled()){
        	LOGGER.debug(PROCNAME + "starting");
            start = System.currentTimeMillis();
        }
        
        // check field value cache
        cacheKey = buildEntityFieldValueCacheKey(entityName, fieldName);
        if (cacheKey != null) {
        	// A missing entry comes back as null, which the caller treats as a miss and fills
        	// afterwards.
        	result = (ValueFilter)entityDimFieldValuesCache.get(cacheKey);
        } // a null result means no values cached - that evaluates to a cache miss => cache.put() is done later
        if(LOGGER.isDebugEnabled()){
        	LOGGER.debug(PROCNAME + " done  time: " + (System.currentTimeMillis() - start) + "ms for [" + cacheKey + "]" 
        			                              + ", result lg=" + ((result != null) ?(result.getValues().length + ""):"null"));
        }
        
        return result;                
    }//getCacheDimensionFieldValues
    
    
    
    public void setCacheDimensionFieldValues(WmApiEntity entityKey, WmCommonField field, ValueFilter vals) {        
        setCacheDimensionFieldValues(entityKey.getEntityName(), field.getFieldName(), vals);        
    }
    
    public void setCacheDimensionFieldValues(String entityName, String fieldName, ValueFilter vals) {        
        // A null value list is never stored, so any cached entry is a complete list.
        if(!isCachingEnabled() || entityDimFieldValuesCache == null || vals == null){
            return;
        }                

        String cacheKey = buildEntityFieldValueCacheKey(entityName, fieldName);

        if(cacheKey != null){
            try{
                entityDimFieldValuesCache.put(cacheKey, vals);   // strategy: no caching of partial results! instead caching of the whole thing
                if(LOGGER.isInfoEnabled()){
	                LOGGER.info("Cached dimensions fields for [" + cacheKey + "], length=" + vals.getValues().length);
	            }
            }catch(CacheException e){
                LOGGER.error("Entity field caching: failed to cache dimension fields for [" + cacheKey +"]", e);
            } 
        }
    }//setCacheDimensionFieldValues()
    
    
    ///////////////////// private methods below

    
    /**
     * build a key for caching the entity/field combination
     * @param entityName
     * @param fieldName
     * @return the key, or null if entity or field name is missing
     */
    private static String buildEntityFieldValueCacheKey(String entityName, String fieldName){
        // Both names are upper-cased and joined by '|', which makes lookups case-insensitive:
        // entity "Cell" and field "vendor" give the key "CELL|VENDOR". A null name gives a null
        // key, and both callers then skip the cache.
        String result = null;
        StringBuilder sb = null;
        if(entityName != null && fieldName != null){
            sb = new StringBuilder();
            sb.append(entityName.toUpperCase());

            sb.append('|');
            sb.append(fieldName.toUpperCase());
            
            result = sb.toString();
        }
        if(LOGGER.isDebugEnabled()){
        	LOGGER.debug("Entity field caching: build dimension field value key [" + result + "]");
        }
        return result;        
    }//buildEntityFieldValueCacheKey

    
    /**
     * Logs the region's JCS statistics at info level, only when the region exists.
     */
    private void dumpCachesStats(){
        if(LOGGER.isInfoEnabled() && entityDimFieldValuesCache!=null){
            LOGGER.info("Cache for dimension field values:" + entityDimFieldValuesCache.getStats());
        }        
    }//dumpCachesStats()
        
}//DimensionFieldValueCache()
