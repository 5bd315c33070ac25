package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.util.Set;

/**
 * Calculates and returns a set of new reports to be downloaded. After consulting with
 * the remote server, it cleans up the local list of successfully downloaded jobs, so that
 * after a new job has been downloaded, it won't be downloaded again.
 * 
 * @return a collection of RemoteReportTaskInfo objects
 */
public interface ADReportFinder
{
	/**
	 * Entries are unique by RemoteReportTaskInfo equality; the set is the key set of the working
	 * map.
	 */
	public Set /* unique RemoteReportTaskInfo */ getReportsToDownload (AgentEnv env) throws LocalizedException;
}
