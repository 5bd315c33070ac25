package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.util.Collection;
import java.util.Map;

/**
 * Maintains the bookkeeping of downloaded, but not yet organized reports.
 */
public interface ADStatusDAO
{
	/**
	 * @return Map with RemoteReportTaskInfo as key and itself as value
	 */
	public Map /* RemoteReportTaskInfo, RemoteReportTaskInfo */ getDownloadedReports (AgentEnv env) 
		throws LocalizedException;
	
	/**
	 * Deletes the specified reports from the downloaded-report bookkeeping.
	 * 
	 * @param reports - Collection of RemoteReportTaskInfo objects
	 */
	public void removeDownloadedReports (AgentEnv env, Collection reports) throws LocalizedException;
}
