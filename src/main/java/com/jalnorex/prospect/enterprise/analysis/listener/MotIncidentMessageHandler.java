package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implements processMessage for MOT INCIDENT operations.
 * The PL/SQL packages deal with all the data updates. After the PL/SQL is run;
 * the queue is notified to notify GUI clients' that there is new Mot Incident data in the staging tables.
 * 
 * This also includes automatic datasource access message generation for the data change message.
 *
 */
public class MotIncidentMessageHandler extends DataChangeMessageHandlerImpl {

	/**
	 * This is an instance field created from getClass(), so subclasses log under their own class
	 * name through getLogger.
	 */
	private final Logger _logger = LogHelper.getLogger(getClass());
	
	public static final String _ORIGIN = "MOT_INCIDENT";
	/**
	 * Sets the time that a park expires after which it is eligible for being forced unparked
	 */
	public static final int _PARKED_EXPIRATION_DELAY_IN_SECS = 300; // 5 minutes
	
	/** Constructs an instance without registering it. */
	protected MotIncidentMessageHandler() {
		super();
	}
	
	/**
	 * Constructs an instance and registers it with the given map of message handlers.
	 * 
	 * @param handlers the map of message handlers into which this instance will be added.
	 */
	public MotIncidentMessageHandler(Map handlers) {
		super();
		// This is a virtual call in a constructor, so a subclass using this constructor would
		// register under its overridden key. Overrides must not depend on subclass fields, because
		// those are not yet initialised at this point.
		handlers.put(getOrigin(), this);
	}
	/** 
	 * Calls processDataChangeMessage for the real work with the given data change message, 
	 * and finally sends the datasource access message
	 */
	public void processMessage(DATA_CHANGE_MESSAGE dcm, Connection connection) throws LocalizedException {
		if (_logger.isDebugEnabled()) {
			 _logger.debug(messageAsString(dcm));
		}
		// Subclasses replace only this step. Datasource access events are always sent afterwards,
		// even when the subclass logs and swallows its own database errors.
		processDataChangeMessage(dcm, connection);
		
		// Send the datasource access events
		List datasourceAccessList = getDatasourceAccessList(connection);
		// A LocalizedException from the list query propagates, and in that case no events are
		// sent.
		sendDatasourceAccessEvents(datasourceAccessList);
	}	
	
	protected Logger getLogger() { return _logger; }
	/**
	 * For each process of this type:
	 * - creates a dataRange
	 * - schedules a corresponding process agent execution with this data range and table id
	 * 
	 * @param dcm originating data change message
	 * @param connection JDBC connection
	 */
	protected void processDataChangeMessage(DATA_CHANGE_MESSAGE dcm, Connection connection) throws LocalizedException {
		// Processes are looked up by origin, so subclasses get the list for their own key through
		// getOrigin.
		List processNames = getProcessList(connection,getOrigin());
		Iterator it = processNames.iterator(); 
		// One data range is built per message and shared by every scheduled process.
		AnalysisModuleDataRange dataRange = makeDataRange(dcm);
		while(it.hasNext()) {
			// Always null, because MOT incident messages are not tied to a table.
			Integer tableId = null;
			String processName = (String) it.next();
			scheduleAnalysisAgent(processName, tableId, dataRange, connection);
		}	
	}	
	/**
	 * Returns the list of datasource access change notification objects for
	 * the module-version names associated with dataChange message created in the
	 * given connection.
	 * 
	 * @param connection JDBC connection to use in query to generate the notification objects
	 * @return List of WmDatasourceNotification objects 
	 * @throws LocalizedException
	 */
	public List getDatasourceAccessList(Connection connection) throws LocalizedException {
		DataChangeEventDelegate dao = new DataChangeEventDelegate(connection);
		return dao.getAFTableDatasourceAccessList(getOrigin());
	}
	/**
	 * Returns the value of _ORIGIN
	 * 
	 * @see com.jalnorex.prospect.enterprise.analysis.listener.MessageHandler.getOrigin()
	 */	
	protected String getOrigin() {
		return _ORIGIN;
	}
	/**
	 * Sends the given list of data source access change notification event objects 
	 * to the collection of GUI clients registered to receive notifications for
	 * the given client context id.
	 * 
	 * @param datasourceAccessList List of WmDatasourceNotification objects
	 * 
	 * @see com.jalnorex.prospect.enterprise.analysis.listener.MessageHandler.sendDatasourceAccessEvents(List)
	 */
	public void sendDatasourceAccessEvents(List datasourceAccessList) {
		DatasourceAccessEventDelegate d = new DatasourceAccessEventDelegate();
		d.sendEvents(datasourceAccessList);
	}
}
