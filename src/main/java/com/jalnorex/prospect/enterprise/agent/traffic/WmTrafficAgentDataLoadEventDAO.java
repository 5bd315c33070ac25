package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.exception.LocalizedException;

import java.util.List;

/**
 * Traffic agent DAO interface dealing with the data load events
 */
public interface WmTrafficAgentDataLoadEventDAO
{
    /**
     * Gets the information about the last data load event seen by the agent
     * @return - information
     * @throws LocalizedException - in case of error accessing the repository
     */
    public WmDataLoadEvent getLastCheckedDataLoadEvent() throws LocalizedException;
    
    /**
     * Sets the last checked data load event 
     * @param event - event instance
     * @throws LocalizedException - in case of error accessing the repository
     */
    public void setLastCheckedDataLoadEvent(WmDataLoadEvent event) throws LocalizedException;
    
    /**
     * Gets the latest data load event from the DW
     * @param fileTypes - file types the event refers to
     * @return - latest data load event (of the file types to check), or null if none
     * @throws LocalizedException - in case of error accessing the DW
     * @throws IllegalArgumentException - if the fileType list is null or empty
     */
    public WmDataLoadEvent getLatestDataLoadEvent(List fileTypes) throws LocalizedException;
    
    /**
     * Gets the data load events from the DW according to a condition on
     * the event_id (event_id > eventId)
     * @param eventId - the event id to check
     * @param fileTypes - file types the events refer to
     * @return - list of data load events matching the given condition
     * @throws LocalizedException - in case of error accessing the DW
     * @throws IllegalArgumentException - if the fileType list is null or empty
     */
    public List getDataLoadEvents(int eventId, List fileTypes) throws LocalizedException;
}
