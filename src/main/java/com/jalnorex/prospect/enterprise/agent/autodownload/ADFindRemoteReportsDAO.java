package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.util.Collection;
import java.util.Map;

/**
 * Finds scheduled reports to download from remote jalnorex server.
 */
public interface ADFindRemoteReportsDAO {
    /**
     * Finds remote scheduled reports.
     * @param env agent environment.
     * @param allRemoteSchedules all remote schedules that have at least one active scheduled report.
     * @return map of RemoteReportTaskInfo keyed by RemoteReportTaskInfo.
     */
    public Map getRemoteReports(AgentEnv env, Collection allRemoteSchedules);
}
