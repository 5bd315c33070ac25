/*
 * Exposes a stateless session bean that prepares remote reports. It downloads a report's spool
 * file or reuses a cached copy, organizes the file into a document, finalizes the download on the
 * remote data source, and records auto-organize flags. Each public method validates the task with
 * checkTask, opens its own connection, and delegates to the shared RemoteReportFileAccess
 * instance. In its finally block each method calls setRollbackTx before closing the connection. A
 * rollbackTx flag starts true and is cleared only after the work succeeds, so any exception marks
 * the container transaction for rollback, and runtime localized errors are rethrown as the checked
 * LocalizedException.
 */
package com.jalnorex.prospect.enterprise.agent.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.impl.RemoteReportFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController;

import java.io.File;
import java.sql.Connection;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class RemoteReportDownloadSessionBean
	extends AbstractStatelessSessionBean
	implements SessionBean
{
	private static final long serialVersionUID = 2659339960716762778L;

	/**
	 * Shared helper that does the actual cache lookup, download, organize, finalize and
	 * status-update work for every public method.
	 */
	private RemoteReportFileAccess _impl = new RemoteReportFileAccess();

	public void ejbCreate()
	{
		_logger.info("ejbCreate: RemoteReportDownloadSessionBean");
	}

	/**
	 *
	 * @param taskInfo
	 * @return
	 * @throws LocalizedException
	 */
	public RemoteReportTaskInfo downloadRemoteReport(RemoteReportTaskInfo taskInfo)
		throws LocalizedException
	{
		// Validation runs before the try block, so a malformed task fails without taking the file
		// lock or opening a connection.
		checkTask(taskInfo);

		int taskId = taskInfo.getTaskId();
		String remoteDataSourceName = taskInfo.getRemoteDataSourceName();

		String context = "downloadRemoteReport(" + taskId + ", " + remoteDataSourceName + ")";
		Connection conn = null;
		boolean rollbackTx = true;

		try
		{
			// The lock is keyed by task id and data source name, so callers working on the same
			// report file are serialized while the cache check and download run.
			ReportFileAccessController.getInstance().lockReportFile(taskId, remoteDataSourceName);

			conn = WmDataSourceUtil.getConnection();
			doDownloadRemoteReport(conn, taskInfo);

			// Reached only if locking, connecting and the download all succeed; otherwise the flag
			// stays true and the finally block marks the transaction for rollback.
			rollbackTx = false;
		}
		catch (LocalizedRuntimeException rte)
		{
			throw new LocalizedException(rte);
		}
		finally
		{
			// The lock is released before rollback marking and connection closing, on both the
			// success and the failure path.
			ReportFileAccessController.getInstance().releaseReportFile(taskId, remoteDataSourceName);

			setRollbackTx(rollbackTx, context);
			WmSqlUtil.closeConnection(conn);
		}

		// The same object that was passed in is returned, now carrying the spool file name and, on
		// a cache hit, the document id.
		return taskInfo;
	}

	/**
	 *
	 * @param connection
	 * @param taskInfo
	 * @return
	 * @throws LocalizedException
	 */
	private RemoteReportTaskInfo doDownloadRemoteReport(
		Connection connection,
		RemoteReportTaskInfo taskInfo)
			throws LocalizedException
	{
		int taskId = taskInfo.getTaskId();
		String remoteDataSourceName = taskInfo.getRemoteDataSourceName();
		String context = "doDownloadRemoteReport(" + taskId + ", " + remoteDataSourceName + ")";

		boolean foundCachedFile = false;
		RemoteReportTaskInfo cachedInfo = _impl.getCachedReport(connection, taskId, remoteDataSourceName, null);
		// A cache hit needs a cached record, a spool file name on it, and that file still present
		// on disk; a record whose file is gone falls through to a fresh download.
		if (cachedInfo != null && cachedInfo.getSpoolFileName() != null)
		{
			if (new File(cachedInfo.getSpoolFileName()).exists())
			{
				taskInfo.setSpoolFileName(cachedInfo.getSpoolFileName());
				taskInfo.setDocumentId(cachedInfo.getDocumentId());

				foundCachedFile = true;

				_logger.info(context + "found cached file: " + cachedInfo.getSpoolFileName());
			}
		}

		if (!foundCachedFile)
		{
			// On this path only the spool file name is copied onto the task, as the absolute path
			// of the downloaded file.
			File downloadedReport = _impl.downloadRemoteReport(taskInfo, true);
			taskInfo.setSpoolFileName(downloadedReport.getAbsolutePath());
		}

		return taskInfo;
	}

	/**
	 * @param taskInfo
	 * @return
	 * @throws LocalizedException
	 */
	public int organizeRemoteReport(RemoteReportTaskInfo taskInfo)
			throws LocalizedException
	{
			checkTask(taskInfo);

			int taskId = taskInfo.getTaskId();
			String remoteDataSourceName = taskInfo.getRemoteDataSourceName();
			String context = "organizeRemoteReport(" + taskId + ", " + remoteDataSourceName + ")";
			Connection conn = null;
			boolean rollbackTx = true;

			try
			{
					conn = WmDataSourceUtil.getConnection();
					int newDoc = doOrganizeRemoteReport(conn, taskInfo);

					rollbackTx = false;

					return newDoc;
			}
			catch (LocalizedRuntimeException rte)
			{
					throw new LocalizedException(rte);
			}
			finally
			{
					setRollbackTx(rollbackTx, context);
					WmSqlUtil.closeConnection(conn);
			}
	}

	/**
	 * @param taskInfo
	 * @return
	 * @throws LocalizedException
	 */
	public int organizeAutoDownloadedRemoteReport(RemoteReportTaskInfo taskInfo)
			throws LocalizedException
	{
			checkTask(taskInfo);

			int taskId = taskInfo.getTaskId();
			String remoteDataSourceName = taskInfo.getRemoteDataSourceName();
			String context = "organizeAutoDownloadedRemoteReport(" + taskId + ", " + remoteDataSourceName + ")";
			Connection conn = null;
			boolean rollbackTx = true;

			try
			{
					conn = WmDataSourceUtil.getConnection();
					int newDoc = doOrganizeRemoteReport(conn, taskInfo);

					// With a document id of zero or less the status is not updated and rollbackTx
					// stays true, so the transaction is marked for rollback even though newDoc is
					// still returned normally.
					if (newDoc > 0)
					{
							// record the auto-organize status of the task
							_impl.updateAutoOrganizeStatus(conn, taskInfo, true, false);
							rollbackTx = false;
					}

					return newDoc;
			}
			catch (LocalizedRuntimeException rte)
			{
					throw new LocalizedException(rte);
			}
			finally
			{
					setRollbackTx(rollbackTx, context);
					WmSqlUtil.closeConnection(conn);
			}
	}


	/**
	 *
	 * @param connection
	 * @param taskInfo
	 * @return
	 * @throws LocalizedException
	 */
	private int doOrganizeRemoteReport(
		Connection connection,
		RemoteReportTaskInfo taskInfo)
			throws LocalizedException
	{
		int documentId = _impl.organizeRemoteReport(connection, taskInfo);
		// The id is written back onto the task so a caller holding the same object sees the new
		// document.
		taskInfo.setDocumentId(new Integer(documentId));

		return documentId;
	}

	/**
	 *
	 * @param taskInfo
	 * @throws LocalizedException
	 */
	public void finalizeRemoteReportDownload(RemoteReportTaskInfo taskInfo)
		throws LocalizedException
	{
		checkTask(taskInfo);

		int taskId = taskInfo.getTaskId();
		String remoteDataSourceName = taskInfo.getRemoteDataSourceName();
		String context = "finalizeRemoteReport(" + taskId + ", " + remoteDataSourceName + ")";
		Connection conn = null;
		boolean rollbackTx = true;

		try
		{
			// Unlike the other methods, this one connects to the task's remote data source by name
			// rather than the default connection.
			conn = WmDataSourceUtil.getConnection(remoteDataSourceName);

			_impl.finalizeReportDownload(conn, taskInfo);

			rollbackTx = false;
		}
		catch (LocalizedRuntimeException rte)
		{
			throw new LocalizedException(rte);
		}
		finally
		{
			setRollbackTx(rollbackTx, context);
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 * @param taskInfo
	 * @param autoOrganize
	 * @param autoCleanUp
	 * @throws LocalizedException
	 */
	public void updateAutoDownloadedTask(
			RemoteReportTaskInfo taskInfo,
			boolean autoOrganize,
			boolean autoCleanUp)
		throws LocalizedException
	{
		checkTask(taskInfo);

		int taskId = taskInfo.getTaskId();
		String remoteDataSourceName = taskInfo.getRemoteDataSourceName();
		String context = "updateAutoDownloadedTask(" + taskId + ", " + remoteDataSourceName + ")";
		Connection conn = null;
		boolean rollbackTx = true;

		try
		{
			conn = WmDataSourceUtil.getConnection();

			_impl.updateAutoOrganizeStatus(conn, taskInfo, autoOrganize, autoCleanUp);

			rollbackTx = false;
		}
		catch (LocalizedRuntimeException rte)
		{
			throw new LocalizedException(rte);
		}
		finally
		{
			setRollbackTx(rollbackTx, context);
			WmSqlUtil.closeConnection(conn);
		}
	}

	/**
	 *
	 * @param taskInfo
	 * @throws LocalizedException
	 */
	private static final void checkTask(RemoteReportTaskInfo taskInfo)
		throws LocalizedException
	{
		// A task is valid only with a positive task id, a positive job id and a non-empty remote
		// data source name. For example, a task with id 7 and job id 0 is rejected and the error
		// carries 7 as its argument, or null if the task itself is null.
		if (taskInfo == null || taskInfo.getTaskId() <= 0 
			|| taskInfo.getJobId() <= 0 || taskInfo.getRemoteDataSourceName() == null || taskInfo.getRemoteDataSourceName().length() == 0)
		{
			throw new LocalizedException(
				"report.access.bad_task_id", 
				taskInfo == null ? null : new Integer(taskInfo.getTaskId()));
		}
	}

	/**
	 *
	 * @param rollback
	 * @param context
	 */
	private void setRollbackTx(boolean rollback, String context)
	{
		// NOTE: context will contain the caller name and args so the reader
		//       can see who actually wanted to roll back the tx,
		//       not this method

		if (rollback)
		{
			// The IllegalStateException is caught because this runs inside finally blocks, where a
			// thrown exception would replace the one already propagating from the caller.
			try
			{
				SessionContext sessionCtx = getSessionContext();
				if (sessionCtx != null)
				{
					sessionCtx.setRollbackOnly();
					_logger.warn(context + ": marking transaction for rollback");
				}
				else
				{
					_logger.error(context + " - error: no session context was found " +
						"while marking transaction for rollback " +
						"- possible EJB configuration error.");
				}
			}
			catch (IllegalStateException ise)
			{
				_logger.error("setRollbackTx() - error: " + ise.getMessage());
			}
		}
	}
}
