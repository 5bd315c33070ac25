/*
 * Handles data change messages registered under the traffic table load origin. For the table id in
 * the message, it looks up the affected process names and schedules one analysis agent per
 * process, all sharing one data range built from the message. It then returns the datasource
 * access list tied to that table. Both lookups build a new DataChangeEventDelegate on the caller's
 * connection.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrafficTableLoadMessageHandler extends DataChangeMessageHandlerImpl
{
    public static final String _ORIGIN = "TRAFFIC_TABLE_LOAD";
    
    public TrafficTableLoadMessageHandler() {}

    
    @SuppressWarnings("unchecked")
    public TrafficTableLoadMessageHandler(Map handlers)
    {
        // The handler registers itself under its origin key; Map.put replaces any handler already
        // stored under that key.
        handlers.put(_ORIGIN, this);
    }
    

    public List<String> processMessage(SERIALIZED_DATA_CHANGE_MESSAGE message, Connection connection) throws LocalizedException
    {
        @SuppressWarnings("unchecked")
        List<String> updateDASList = new ArrayList();
        if(_logger.isDebugEnabled()) _logger.debug(messageAsString(message));
        
        Integer trafficTabId = message.getTableId();
        // A message with no table id schedules nothing and returns the empty list.
        if(trafficTabId != null)
        {
            List processNameList = getProcessNameList(trafficTabId, connection);
            // The range is built once and handed to every scheduled process.
            AnalysisModuleDataRange analysisModuleDataRange = makeDataRange(message);
            for(Iterator iter = processNameList.iterator(); iter.hasNext();)
            {
                // The cast expects the delegate to return Strings; any other element type throws
                // ClassCastException.
                String processName = (String) iter.next();
                scheduleAnalysisAgent(processName, null, analysisModuleDataRange, connection);
            }
            // This lookup runs only after every process has been scheduled.
            updateDASList = getDAByTrafficTabId(trafficTabId, connection);
        }
        return updateDASList;
    }
    

    public List getProcessNameList(int trafficTabId, Connection connection) throws LocalizedException
    {
        return (new DataChangeEventDelegate(connection)).getAffectedProcessNameListByTrafficTable(trafficTabId);
    }
    

    public List getDAByTrafficTabId(int trafficTabId, Connection connection) throws LocalizedException
    {
        return (new DataChangeEventDelegate(connection)).getDatasourceAccessListFromTrafficTable(trafficTabId);
    }

}
