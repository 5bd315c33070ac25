/*
 * Handles messages whose origin is ANALYSIS_MODULE, registering itself in the shared map when
 * constructed. When the message carries a process output id, it looks up the process names
 * affected by that output through DataChangeEventDelegate. It schedules each of them with one data
 * range built from the message, then returns the datasource access list for that output. Without a
 * process output id it schedules nothing and returns an empty list.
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
 * Processes ANALYSIS_MODULE messages.  Schedules the analysis processes affected by the message's process output.  
 */
public class AnalysisModuleMessageHandler extends DataChangeMessageHandlerImpl {

	public static final String _ORIGIN = "ANALYSIS_MODULE";
	
	public AnalysisModuleMessageHandler(Map handlers) {
		handlers.put(_ORIGIN, this);
	}
	
	public List<String> processMessage(SERIALIZED_DATA_CHANGE_MESSAGE message, Connection conn) throws LocalizedException {
		List<String> dsAccessList = new ArrayList<String>();
		if (_logger.isDebugEnabled()) {
			_logger.debug(messageAsString(message));
		}
		Integer fileTypeId = message.getFileTypeId();
		
		if (message.getProcessOutputId() != null) {
			List processNameList = getAffectedProcessNamesFromProcessOutput(message.getProcessOutputId(), conn);
			Iterator it = processNameList.iterator();
			
			AnalysisModuleDataRange dataRange = makeDataRange(message);
			// It stays null, so every process is scheduled without a direct instance.
			Integer directInstanceId = null;
			
			while (it.hasNext()) {
				String analysisProcessName = (String) it.next();
				scheduleAnalysisAgent(analysisProcessName, directInstanceId, dataRange, conn);
			}
			dsAccessList = getDAListByOpId(message.getProcessOutputId(), conn);

		}
		return dsAccessList;
	}	

	/** @return List of process names for this process output */
	private List getAffectedProcessNamesFromProcessOutput(Integer processOutputId, Connection conn) {
		DataChangeEventDelegate dao = new DataChangeEventDelegate(conn);
		return dao.getAffectedProcessNameListByProcessOutput( processOutputId);
	}
}
