/*
 * Declares the steps taken for one remote report task: fetching it, organizing it into a local
 * document whose id is returned, finalizing the download, and recording its downloaded and marked
 * flags.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

public interface ADReportDownloader
{
	public void downloadRemoteReport (AgentEnv env, RemoteReportTaskInfo task) throws LocalizedException;
	public int organizeRemoteReport (AgentEnv env, RemoteReportTaskInfo task) throws LocalizedException;
	public void finalizeDownloadedReport (AgentEnv env, RemoteReportTaskInfo task) throws LocalizedException;

	public void updateTaskInfo (AgentEnv env, RemoteReportTaskInfo task, boolean downloaded, boolean marked) throws LocalizedException;
}
