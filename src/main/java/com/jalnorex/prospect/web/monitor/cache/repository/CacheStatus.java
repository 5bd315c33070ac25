/*
 * Tracks whether each of four fixed data sets is cached: users, job types, report statuses and
 * report group statuses. It keeps one CacheState per name in a map. setCacheLoaded marks all four,
 * reset clears all four flags but keeps the entries, and clear removes the entries.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

import java.util.HashMap;
import java.util.Map;

public final class CacheStatus
{
    private String[] _names = {"UserData", "JobTypeData", "RptStatusData", "RptGrpStatusData"};
    private Map _hmCacheStatus = new HashMap(_names.length);
    private boolean _cacheLoaded;

    public CacheStatus()
    {
        int length = _names.length;
        for (int i = 0; i < length; i++) {
            _hmCacheStatus.put(_names[i], new CacheState(_names[i]));
        }
    }

    public CacheState getCacheState(String dataKey)
    {
        return (CacheState) _hmCacheStatus.get(dataKey);
    }

   /**
    * True as soon as any one of the four is cached, not only when all are.
    */
   public boolean isCacheLoaded()
    {
        int length = _names.length;
        for (int i = 0 ; i < length; i++) {
            CacheState cacheState = (CacheState) _hmCacheStatus.get(_names[i]);
            if (cacheState.isCached()) {
                return true;
            }
        }
        return false;
    }

    public void setCacheLoaded()
    {
        int length = _names.length;
        for (int i = 0 ; i < length; i++) {
            CacheState cacheState = (CacheState) _hmCacheStatus.get(_names[i]);
            cacheState.setCached(true);
        }
    }

    public void reset()
    {
        int length = _names.length;
        for (int i = 0 ; i < length; i++) {
            CacheState cacheState = (CacheState) _hmCacheStatus.get(_names[i]);
            cacheState.setCached(false);
        }
    }

    /**
     * After this, getCacheState returns null for every name.
     */
    public void clear()
    {
        _hmCacheStatus.clear();
    }

}
