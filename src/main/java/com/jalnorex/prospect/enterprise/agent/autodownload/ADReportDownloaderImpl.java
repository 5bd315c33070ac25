/*
 * Runs each auto-download step for a task by delegating to the remote report download session.
 * Every step rejects a null task, logs it, and brackets the session call with a remote or local
 * query measurement on the environment. The task object carries results between steps: the spool
 * file name from the download, then the owner and document id from organizing.
 */
package com.jalnorex.prospect.enterprise.agent.autodownload;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.RemoteReportDownloadSession;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class ADReportDownloaderImpl implements ADReportDownloader
{
	private RemoteReportDownloadSession _downloadBean;

	private static final Logger _logger = LogHelper.getLogger (ADReportDownloader.class);

	public ADReportDownloaderImpl (RemoteReportDownloadSession bean, WmDataSourceValue ds,
			Connection enterpriseConn, Connection remoteConn)
	{
		// Rejects a missing collaborator at construction, so failures show up here rather than in
		// a later step; only the session is kept.
		if (bean == null || ds == null || enterpriseConn == null || remoteConn == null)
		{
			throw new IllegalArgumentException ("null constructor arg(s)");
		}

		_downloadBean = bean;

	}

	public void downloadRemoteReport (AgentEnv env, RemoteReportTaskInfo task)
		throws LocalizedException
	{
		if (task == null)
		{
			throw new IllegalArgumentException ("null task");
		}

		final String msgPrefix = env.getTagLine () + " - " + "downloadRemoteReport: ";

		// Ended in the finally block, so the remote measurement is closed even when the session
		// call throws.
		env.startRemoteQueryMeasurement ();

		try
		{
			_logger.debug (msgPrefix + task);
			// Only the spool file name is taken from the session's result and stored on the task;
			// the file deleter later reads this name to remove the file.
			task.setSpoolFileName (_downloadBean.downloadRemoteReport (task).getSpoolFileName ());
		}
		finally
		{
			env.endRemoteQueryMeasurement ();
		}

	}

	public int organizeRemoteReport (AgentEnv env, RemoteReportTaskInfo task)
		throws LocalizedException
	{
		if (task == null)
		{
			throw new IllegalArgumentException ("null task");
		}

		final String msgPrefix = env.getTagLine () + " - " + "organizeRemoteReport: ";

		env.startLocalQueryMeasurement ();

		try
		{
			_logger.debug (msgPrefix + task);
			// Sets the owner on the task before organizing, so the session sees it when creating
			// the document.
			task.setOwner ("system");
			int docId = _downloadBean.organizeAutoDownloadedRemoteReport (task);
			// The new document id is stored on the task as well as returned, so later steps
			// holding the task can read it.
			task.setDocumentId (new Integer (docId));
			return docId;
		}
		finally
		{
			env.endLocalQueryMeasurement ();
		}

	}

	public void finalizeDownloadedReport (AgentEnv env, RemoteReportTaskInfo task)
		throws LocalizedException
	{
		if (task == null)
		{
			throw new IllegalArgumentException ("null task");
		}

		final String msgPrefix = env.getTagLine () + " - " + "finalizeDownloadedReport: ";

		env.startRemoteQueryMeasurement ();

		try
		{
			_logger.debug (msgPrefix + task);
			// Finalizing talks to the remote side, so it is timed as a remote query, unlike
			// organizing and updating, which are local.
			_downloadBean.finalizeRemoteReportDownload (task);
		}
		finally
		{
			env.endRemoteQueryMeasurement ();
		}
   }

	public void updateTaskInfo (AgentEnv env, RemoteReportTaskInfo task, boolean downloaded, boolean marked)
		throws LocalizedException
	{
		if (task == null)
		{
			throw new IllegalArgumentException ("null task");
		}

		final String msgPrefix = env.getTagLine () + " - " + "updateTaskInfo: ";

		env.startLocalQueryMeasurement ();

		try
		{
			_logger.debug (msgPrefix + task);
			// Both flags are handed through unchanged; this step does nothing to the task itself.
			_downloadBean.updateAutoDownloadedTask (task, downloaded, marked);
		}
		finally
		{
			env.endLocalQueryMeasurement ();
		}
   }
}
