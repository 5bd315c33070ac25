/*
 * Holds a fixed set of message origins, filled once in the constructor, which callers test with
 * contains. Two entries come from the handlers' _ORIGIN constants, so those stay in step with the
 * keys the handlers register under.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.logging.LogHelper;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Compile a set of the origins that have message handlers that operate on the remote message format.
 */
public class RemoteHandlers {

	private static final Logger _logger = LogHelper.getLogger( RemoteHandlers.class );
	
	private Set<String> _handlers = new HashSet<String>();
    
	public RemoteHandlers() {
		put( "MOT_ALARM" );
		put( "ANALYSIS_MODULE" );
		put( "AF_MODULE_CONFIG" );
		put( "DEVICE_CHANGE" );
		
		put( EventDataLoadMessageHandler._ORIGIN );
		put( "INCIDENT_CLEANUP" );
    	put( "INCIDENT_CLOSED" );
    	put( "MOT_INCIDENT_DELAYED" );
    	put( "MOT_INCIDENT_EXPIRED" );
    	put( "MOT_INCIDENT" );
    	put( "INCIDENT_PARKED" );
    	put( "INCIDENT_TRACKED" );
    	put( "INCIDENT_VISITED" );
    	put( "LANGUAGE_CHANGE" );
    	put( ReportResultMessageHandler._ORIGIN ); 
    	put( "TRAFFIC_AGENT" ); 
    	put( "TRAFFIC_TABLE_LOAD" );
	}
	
	/**
	 * Logs each origin at info level as it is added; adding a duplicate leaves the set unchanged.
	 */
	private void put( String origin ) {
		_logger.info( "Adding remote message handler for origin: " + origin );
		_handlers.add( origin );
	}
	
	/**
	 * Exact, case-sensitive match; a null origin returns false because null is never added.
	 */
	public boolean contains( String origin ) {
		return _handlers.contains( origin );
	}
	
}
