/*
 * Removes the spool file recorded on a task, as set by the download step; a task with no spool
 * file name is skipped and nothing happens.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;

import org.apache.log4j.Logger;

public class ADReportFileDeleterImpl implements ADReportFileDeleter
{
	private final static Logger _logger = LogHelper.getLogger (ADReportFileDeleter.class);
	
	public void delete (AgentEnv env, RemoteReportTaskInfo reportTaskInfo)
	{
		String fileId = reportTaskInfo.getSpoolFileName ();

		// A null name means nothing was downloaded for this task, so skipping it is not treated as
		// an error.
		if (fileId != null)
		{
			FilePathUtil.deleteReportFile (fileId);
		}
	}
}
