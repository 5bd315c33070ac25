/*
 * Pairs a data-set name with a flag telling whether that set is cached; the flag starts false.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

public final class CacheState
{
    private String _name;
    private boolean _cached;
    public CacheState(String name)
    {
        _name = name;
    }

    public boolean isCached()
    {
        return _cached;
    }

    public String getName()
    {
        return _name;
    }

    public void setCached(boolean cached)
    {
        this._cached = cached;
    }

    public void setName(String name)
    {
        this._name = name;
    }
}
