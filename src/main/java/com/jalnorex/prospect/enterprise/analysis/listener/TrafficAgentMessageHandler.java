package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Defines the analytics engine behavior responding to traffic agent notifications.
 * 
 * When a message is processed, the tableId is read and all process-names related to this
 * tableId are identified.  For each process-name, an Analytics Agent is scheduled.  The
 * datasources accessing the table are returned.
 *
 */
public class TrafficAgentMessageHandler extends DataChangeMessageHandlerImpl
{
	
	/**
	 * The key under which the constructor registers this handler in the map of handlers.
	 */
	public static final String _ORIGIN = "TRAFFIC_AGENT";
	
	/**
	 * Registration replaces any handler already mapped to the same origin.
	 */
	public TrafficAgentMessageHandler(Map handlerMap)
	{		
		/*
		 * Register this handler under its origin.
		 */
		handlerMap.put(_ORIGIN, this);
	}

	public List<String> processMessage( SERIALIZED_DATA_CHANGE_MESSAGE message, Connection qostConnection ) 
		throws LocalizedException
	{
		List<String> affectedDatasets = new ArrayList<String>();

		if ( _logger.isDebugEnabled())
		{
			_logger.debug( messageAsString(message) );
		}
		// Without a table id nothing is scheduled, and an empty list is returned.
		if ( message.getTableId() != null )
		{
			List<String> affectedProcesses = getAffectedProcessNamesFromTable( message.getTableId(), qostConnection );
			// The data range is built once and shared by every process scheduled for this message.
			AnalysisModuleDataRange dataRange = makeDataRange(message);

			for ( String processName : affectedProcesses )
			{
				scheduleAnalysisAgent(processName, message.getTableId(), dataRange, qostConnection);
			}

		// Find all data sets affected by this message and build list.
		affectedDatasets = getDatasourceAccessListByTabId( message.getTableId(), qostConnection );			
			
	 	}
		
		return affectedDatasets;
		
	}		
		
	/******************************
	 * Obtains a list of processes affected by this data message.
	 * @param tableId
	 * @param qostConnection
	 * @returns A list of affected process names
	 */
	private List<String> getAffectedProcessNamesFromTable( Integer tableId, Connection qostConnection )
	{
		DataChangeEventDelegate delegate = new DataChangeEventDelegate( qostConnection );
		return delegate.getAffectedProcessNameListByTable(tableId);
	}
	

	/*************************************
	 * Obtains a list of all appropriate datasources for a table id.
	 * 
	 * @param tableId
	 * @param qostConnection
	 * @return list of datasources
	 */
	public List getDatasourceAccessListByTabId( Integer tableId, Connection qostConnection )
		throws LocalizedException
	{
		DataChangeEventDelegate delegate = new DataChangeEventDelegate( qostConnection );
		return delegate.getDatasourceAccessList(tableId);
	}	

}
