package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * Container for all agent stat data by data source name
 * 
 */
public class WmAgentStatsValue implements Serializable
{

    /**
     * Stats type
     */
    private String _statsType;

    /**
     * Column keys
     */
    private String[] _colKeys;

    /**
     * array of WmAgentStats entities
     */
    private WmAgentStats[] _stats;

    /**
     * Sets the stats type
     * 
     * @param statsType
     */
    public void setStatsType(String statsType)
    {
        _statsType = statsType;
    }

    /**
     * @return stats type
     */
    public String getStatsType()
    {
        return _statsType;
    }

    /**
     * Sets column keys
     * 
     * @param colKeys
     */
    public void setColKeys(String[] colKeys)
    {
        // Copied on set, returned uncopied by the getter; a null array throws
        // NullPointerException.
        _colKeys = colKeys.clone();
    }

    /**
     * 
     * @return column keys
     */
    public String[] getColKeys()
    {
        return _colKeys;
    }

    /**
     * Sets agent stats
     * 
     * @param agentStats
     */
    public void setAgentStats(WmAgentStats[] agentStats)
    {
        // A shallow clone: the array is new but the WmAgentStats elements are shared with the
        // caller.
        _stats = agentStats.clone();
    }

    /**
     * 
     * @return agent stats
     */
    public WmAgentStats[] getAgentStats()
    {
        // The stored array itself is returned, so callers can change its elements in place.
        return _stats;
    }

}
