/*
 * Handles report-result messages. It schedules a report agent for every process registered under
 * the REPORT_RESULT origin, passing the message's data range and event id, and then returns the
 * access names configured for that origin.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportResultMessageHandler extends DataChangeMessageHandlerImpl
{
	public static final String _ORIGIN = "REPORT_RESULT";

	/**
	 * Registers itself in the caller's map under _ORIGIN at construction.
	 */
	public ReportResultMessageHandler( Map handlerMap )
	{
		handlerMap.put( _ORIGIN,this );

	}
	
	public List<String> processMessage( SERIALIZED_DATA_CHANGE_MESSAGE msg, Connection conn ) throws LocalizedException
	{
		List processList;
		_logger.debug( "REPORT RESULT Entered" );
		if( _logger.isDebugEnabled() )
		{
			_logger.debug( messageAsString( msg ) );
		}
		// The origin string itself is the lookup key for getProcessList.
		processList = getProcessList( conn, _ORIGIN );
		AnalysisModuleDataRange dataRange = makeDataRange( msg );
		for( Iterator i = processList.iterator(); i.hasNext(); )
		{
			String daName  = (String)i.next();
			// Any exception for one process is logged and the loop continues, so one failure does
			// not stop scheduling of the rest.
			try {
				Integer entityId = null;
				scheduleReportAgent(daName,entityId,dataRange, msg.getEventId(), conn );

			} catch (Exception e){
				_logger.error("Unable to read msg parameters! " + e.getMessage());
			}

		}			
		// The returned list comes from access configuration for the origin, not from the processes
		// scheduled above.
		return getDatasourceAccessListByOrigin(conn);
	}
	
	public List getDatasourceAccessListByOrigin( Connection conn ) throws LocalizedException
	{		
		return (new DataChangeEventDelegate( conn ) ).getAFTableDatasourceAccessList( ReportResultMessageHandler._ORIGIN );
	}
}
