/*
 * Builds one message handler per definition read from the configuration file. The constructor
 * copies the definition's fields first and then registers under the event name, so config must run
 * before the put. For each message it schedules every process listed for its event with a data
 * range made from the message. It then returns the access list for the configured data source, or
 * an empty list when none is set.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Processes custom DataChangeMessages based on a configuration file.  
 */
public class ConfigurableMessageHandler extends DataChangeMessageHandlerImpl {
	private String handlerName;
	private String event;
	private boolean processChained;
	private String dataSource;

	public ConfigurableMessageHandler(HandlerDefinitionType handlerDefinition, Map handlers) {
		config(handlerDefinition);	
		// The map key is the event; a later handler with the same event, or one registering after
		// a built-in of that origin, replaces the earlier entry, and a null event becomes the null
		// key.
		handlers.put(event, this);
	}

	public void config(HandlerDefinitionType handlerDefinition) {
		setHandlerName(handlerDefinition.getHandlerName());
		setEvent(handlerDefinition.getEvent());
		setProcessChained(handlerDefinition.isProcessChained());
		setDataSource(handlerDefinition.getDataSource());
		
	}

	public List<String> processMessage(SERIALIZED_DATA_CHANGE_MESSAGE message, Connection connection)
			throws LocalizedException {
		List<String> dsAccessList = new ArrayList<String>();
		if (_logger.isDebugEnabled()) {
			_logger.debug(messageAsString(message));
		}
		
		processDataChangeMessage(message, connection);
		// A null, empty or whitespace-only data source counts as absent and leaves the returned
		// list empty.
		if ((null != getDataSource()) && (getDataSource().trim().length() > 0)) {
			dsAccessList = getDatasourceAccessListByOrigin(getDataSource(), connection);
		}
		return dsAccessList;
	}

	/** Handles processing analysis modules and snapshot scheduling */
	protected void processDataChangeMessage(SERIALIZED_DATA_CHANGE_MESSAGE message, Connection conn) throws LocalizedException {
		// Processes are looked up by the configured event, which equals the message origin
		// whenever this handler was reached through the origin map.
		Iterator it = getProcessList(conn, getEvent()).iterator();
		AnalysisModuleDataRange range = makeDataRange(message);
		while (it.hasNext()) {
			String processName = (String) it.next();
			scheduleAnalysisAgent(processName, null, range, conn);
		}	
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public boolean isProcessChained() {
		return processChained;
	}

	public void setProcessChained(boolean processChained) {
		this.processChained = processChained;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
}
