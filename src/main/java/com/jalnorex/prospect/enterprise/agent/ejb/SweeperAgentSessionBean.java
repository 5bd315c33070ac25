/*
 * Runs a sweep in three steps on the local connection: auto-purge documents, remove remote files,
 * then delete each file the DAO lists and drop its record. Query time is measured from the start
 * and recorded in finally, even if a step fails.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.sweeper.SweeperAgentDAO;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SweeperAgentSessionBean extends LocalAgentSessionBean
{
	private static final long serialVersionUID = -1083647586394355378L;

	public void ejbCreate()
	{
		super.ejbCreate();
	}

	public void process(AgentEnv env)
	{
		env.startLocalQueryMeasurement();

		try
		{
			SweeperAgentDAO sweeperDAO = new SweeperAgentDAO(env, getLocalConnection());

			processAutoPurgedDocuments(sweeperDAO, env);


			sweeperDAO.removeRemoteFiles();

			List files = sweeperDAO.getFileList();
			processFileList(files, sweeperDAO, env);
		}
		finally
		{
			env.setQueryTimes();
		}
	}

	/**
	 *
	 * @param sweeperDAO
	 * @param env
	 */
	private void processAutoPurgedDocuments(SweeperAgentDAO sweeperDAO, AgentEnv env)
	{

		int purgedCount = sweeperDAO.performAutoPurge();

		env.info("Auto-purged " + purgedCount + " document(s).");
	}

	/**
	 *
	 * @param files
	 * @param sweeperDAO
	 * @param env
	 */
	private void processFileList(List files, SweeperAgentDAO sweeperDAO, AgentEnv env)
	{
		for (Iterator iter = files.iterator(); iter.hasNext();)
		{
			String fileName = (String) iter.next();
			File file = new File(fileName);

			if (! file.exists())
			{
				env.warn("File to delete does not exist: " + fileName);
			}
			else if (file.isFile())
			{
				if (WmIoUtil.delete(file))
				{
					// The report file entry is cleaned up only after the disk delete succeeds.
					FilePathUtil.deleteReportFile(fileName);
					env.info("Deleted: " + fileName);
				}
				else
				{
					env.warn("Unable to delete file: " + fileName);
				}
			}
			else if (file.isDirectory())
			{
				env.warn("Delete directory unsupported: " + fileName);
			}

			// Runs for every listed entry whether the file was deleted, missing, undeletable or a
			// directory, so the record is dropped even when nothing was removed on disk.
			sweeperDAO.deleteFile(fileName);
		}

		// The count is the size of the whole list, including entries that were only warned about.
		env.info("Processed " + files.size() + " files");
	}
}
