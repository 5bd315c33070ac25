/*
 * Handles AF_MODULE_CONFIG messages by scheduling nothing and returning the access list of every
 * datasource, so the remote event built from it reaches all of them.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Processes AF_MODULE_CONFIG messages.  Such a change affects every datasource access list. 
 */
public class ConfigChangeMessageHandler  extends DataChangeMessageHandlerImpl{
	
	public static final String _ORIGIN = "AF_MODULE_CONFIG";
	
	public ConfigChangeMessageHandler(Map handlers) {
		handlers.put(_ORIGIN, this);
	}
	
	public List<String> processMessage(SERIALIZED_DATA_CHANGE_MESSAGE dMessage, Connection conn) throws LocalizedException {
		if (_logger.isDebugEnabled()) {
			_logger.debug(messageAsString(dMessage));
		}
		List<String> dsAccessList = new ArrayList<String>();
		// The full list from getAllDatasourceAccessList is returned; the empty list made above is
		// not used.
		return getAllDatasourceAccessList(conn);
	}

}
