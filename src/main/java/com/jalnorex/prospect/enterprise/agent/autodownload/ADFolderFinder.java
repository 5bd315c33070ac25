package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

/**
 * Gets a folder id based on folder name in a local jalnorex server.
 */
public interface ADFolderFinder {
    /**
     * Gets folder id for keeping reports in local jalnorex server.
     * @param env agent environment.
     * @param fullfilename report result file full path in format fldId/fldId/fileName, or null if root folder.
     * @return folder id, if the folder exists in local jalnorex server, or null if root folder.
     */
    public Integer getFolderId(AgentEnv env, String fullfilename);
}
