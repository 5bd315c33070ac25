package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

public interface ADReportFileDeleter
{
	/**
	 * Deletes the file for the specified task. A null file identifier is not an erroneous condition.
	 */
	public void delete (AgentEnv env, RemoteReportTaskInfo reportTaskInfo);
}
