/*
 * Single source of AutoDownload collaborators, from which the agent and the finder obtain the
 * downloader, deleter, finder, DAOs, folder finder, settings and precondition checker. Only the
 * downloader needs the agent environment.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

/**
 * assume single threaded usage
 */
public interface ADFactory {
    public ADReportDownloader getReportDownloader(AgentEnv env);

    public ADReportFileDeleter getReportFileDeleter();

    public ADReportFinder getReportFinder();

    public ADFindRemoteReportsDAO getFinderDAO();

    public ADStatusDAO getStatusDAO();

    public ADFolderFinder getFolderFinder();

    public ADSettingsDAO getScheduleSettingsDAO();

    public ADPreconditionsChecker getPreconditionsChecker();
}
