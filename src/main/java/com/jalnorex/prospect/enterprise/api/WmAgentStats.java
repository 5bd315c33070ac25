package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * Container for agent stat data by data source name
 *  
 */
public class WmAgentStats implements Serializable
{
    /**
     * Agent name
     */
    private String _agentName;

    /**
     * Data source name
     */
    private String _dataSourceName;

    /**
     * Data columns
     */
    private String[] _data;

    /**
     * Sets the agent name
     * 
     * @param agentName
     */
    public void setAgentName(String agentName)
    {
        _agentName = agentName;
    }

    /**
     * @return agent name
     */
    public String getAgentName()
    {
        return _agentName;
    }

    /**
     * Sets the data source name
     * 
     * @param dataSourceName
     */
    public void setDataSourceName(String dataSourceName)
    {
        _dataSourceName = dataSourceName;
    }

    /**
     * @return data source name
     */
    public String getDataSourceName()
    {
        return _dataSourceName;
    }

    /**
     * Sets the data columns
     * 
     * @param data
     */
    public void setData(String[] data)
    {
        // The array is copied on set so later changes by the caller do not show here, but getData
        // returns the stored array itself; a null argument throws NullPointerException.
        _data = data.clone();
    }

    /**
     * @return data columns
     */
    public String[] getData()
    {
        return _data;
    }

}
