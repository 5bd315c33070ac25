package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmFrequency;

import java.util.List;
import java.util.Map;

/**
 * Defines the Data Access Object interface for the Traffic agent
 * (the part of the agent communicating with the Prospect master database)
 */

public interface WmTrafficAgentLocalDAO
{
    /**
     * Each entry is a temporary table name used by the agent on the master database.
     */
    public List getTempTables() throws LocalizedException;
    
    /**
     * Retrieves the mapping of the entity in Prospect remote data source Mapping Wizard
     *
     * @return the entity mapping
     *
     * @throws LocalizedException
     */
    public List getTrafficEntityMapping() throws LocalizedException ;

    /**
     * Updates entity mapping with new prospectFieldname and audit fields
     *
     * @param trafficMapping entity mapping
     *
     * @return true if DFP mapping for the entity exists in database
     *
     * @throws LocalizedException
     */
    public boolean updateTrafficFieldMappings(WmTrafficAgentMapping trafficMapping, String prospectKey) throws LocalizedException;

    /**
     * Updates the loaded information in remote data source.
     * This method is invoked by the WmTrafficAgentSlave class. Slave members use data members of the WmTrafficAgentSlave instance
     *
     * @param trafficMapping entity mapping
     * @param dataRange data range
     *
     * @throws LocalizedException
     */
    public void updateTrafficData(WmTrafficAgentMapping trafficMapping, WmTrafficAgentDataRange dataRange) throws LocalizedException;

    /**
     * Fetches the data file types that are associated with the unique piTag ids.
     *
     * @return a map of unique piTag ids and their associated file type.
     */
    public Map getDatasourceFileTypes () throws LocalizedException;

    /**
     * Finds the file types of the entity associated with the scope.
     *
     * @return the entity file types.
     */
    public List getEntityFileTypes() throws LocalizedException;

    /**
     * Finds the frequency for the associated entity
     */
    public WmFrequency getEntityDataFrequency() throws LocalizedException;
}
