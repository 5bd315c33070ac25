package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.ipc.ConnectionFailure;
import com.jalnorex.common.ipc.FxDataServerAuthenticationFailure;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.RemoteJobInfo;
import com.jalnorex.prospect.enterprise.api.dao.GetCachedLogFileDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteJobInfoDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteTaskJobInfoDAO;
import com.jalnorex.prospect.enterprise.api.dao.UpdateRemoteLogInfoDAO;
import com.jalnorex.prospect.enterprise.spoolfile.ConcurrencyException;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;
import com.jalnorex.prospect.enterprise.spoolfile.LogFileContentsDAO;
import com.jalnorex.prospect.enterprise.spoolfile.NoRemoteFileException;
import com.jalnorex.prospect.enterprise.spoolfile.NoSuchJobIdException;
import com.jalnorex.prospect.enterprise.spoolfile.NoSuchTaskIdException;
import com.jalnorex.prospect.enterprise.spoolfile.RemoteDownloadException;
import com.jalnorex.prospect.enterprise.spoolfile.RemoteFileContentsDAO;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class RemoteLogFileAccess {

	protected Logger _logger;

	public RemoteLogFileAccess() {
		_logger = LogHelper.getLogger(this.getClass());
	}

	/**
	 * Downloads the log file of the job; for completed jobs a previously
	 * downloaded copy is reused when one is registered.
	 * @param jobId
	 * @param dataSource
	 * @return
	 * @throws RemoteDownloadException
	 * @throws IOException
	 * @throws NoRemoteFileException
	 * @throws ConcurrencyException
	 * @throws NoSuchJobIdException
	 */
	public File downloadRemoteJobLog(int jobId, WmDataSourceValue dataSource) throws
		RemoteDownloadException, 
		IOException, 
		NoRemoteFileException, 
		ConcurrencyException,
		NoSuchJobIdException,
		LocalizedException {

		String PROC = "RemoteLogFileAccess::downloadRemoteJobLog(" 
			+ jobId + ", " + dataSource.getName() + ")";

		// Job info is fetched before the lock is taken, so an unknown id throws
		// NoSuchJobIdException without ever locking or releasing anything.
		RemoteJobInfo job = getJobInfo(jobId, dataSource);

		try {
			// obtain a lock on the file to be downloaded
			ReportFileAccessController.getInstance().lockFile(job.makeFileId());

			String localLogPath = makeLocalJobLogPath(job, dataSource.getName());

			// The lock is held for the whole cache lookup, download and registration, so two
			// callers for the same job cannot both create and fill the same local file.
			return downloadRemoteLog(PROC, job, dataSource, localLogPath);
				
		}

		finally {
			// release the lock on the file being downloaded so other threads that may be competing 
			// for this same log file and are waiting on the lock can resume
			ReportFileAccessController.getInstance().releaseFile(job.makeFileId());
		}
	}

	/**
	 * Downloads the log file associated with the task, the name will vary according to 
	 * whether the job has completed.
	 * @param taskId
	 * @param dataSource
	 * @return
	 * @throws RemoteDownloadException
	 * @throws IOException
	 * @throws NoRemoteFileException
	 * @throws ConcurrencyException
	 * @throws NoSuchTaskIdException
	 */
	public File downloadRemoteTaskLog(int taskId, WmDataSourceValue dataSource) throws
		RemoteDownloadException, 
		IOException, 
		NoRemoteFileException, 
		ConcurrencyException,
		NoSuchTaskIdException,
		LocalizedException {

		String PROC = "RemoteLogFileAccess::downloadRemoteTaskLog(" 
			+ taskId + ", " + dataSource.getName() + ")";

		RemoteJobInfo job = getTaskJobInfo(taskId, dataSource);

		String fileId = job.isCompleted() ? job.makeFileId() : makeTaskFileId(taskId, dataSource.getName());

		try {
			// obtain a lock on the file to be downloaded
			ReportFileAccessController.getInstance().lockFile(fileId);

			// A completed task's log is stored under the job log path, so it shares the job's
			// cached copy. An unfinished task gets its own "tt" path. The lock is keyed the same
			// way: on the job id when completed, on the task id otherwise.
			String localLogPath = job.isCompleted() ? 
				makeLocalJobLogPath(job, dataSource.getName()) :
				makeLocalTaskLogPath(taskId, dataSource.getName());

			return downloadRemoteLog(PROC, job, dataSource, localLogPath);
				
		}

		finally {
			// release the lock on the file being downloaded so other threads that may be competing 
			// for this same log file and are waiting on the lock can resume
			ReportFileAccessController.getInstance().releaseFile(fileId);
		}
	}

	/**
	 * Returns the cached log of a completed job if there is one, otherwise
	 * downloads the log to the given local path and registers it.
	 * @param PROC
	 * @param job
	 * @param dataSource
	 * @param localLogPath
	 * @return
	 * @throws RemoteDownloadException
	 * @throws IOException
	 * @throws NoRemoteFileException
	 * @throws ConcurrencyException
	 */
	private File downloadRemoteLog(String PROC,
								   RemoteJobInfo job, 
								   WmDataSourceValue dataSource,
								   String localLogPath) throws
		RemoteDownloadException,
		IOException, 
		NoRemoteFileException, ConcurrencyException, LocalizedException {

		// A missing or empty remote path is rejected before any cache lookup or local file is
		// created.
		if(job.getLogFileName() == null || job.getLogFileName().length() == 0) {
			throw new RemoteDownloadException(PROC + " - error: " 
				+ "empty file path returned by remote system");
		}

		File logFile = null;

		// for completed jobs attempt to see if the file has already been downloaded
		if(job.isCompleted()) {
			File cachedFile = getCachedLogFile(job, dataSource);

			// getCachedLogFile already returns null for a registered file that has vanished.
			// Re-checking here covers deletion between the two calls.
			if(cachedFile != null && cachedFile.exists()) {
				if(_logger.isDebugEnabled()) {
					_logger.debug(PROC + " found cached file: " + cachedFile.getAbsolutePath());
				}

				return cachedFile;
			}
		}

		logFile = fetchRemoteLogFile(job, dataSource, localLogPath);

		// The file is registered even when fetchRemoteLogFile found it already on disk, along with
		// whether the job was complete at that moment.
		registerLogFile(job, dataSource, logFile);

		return logFile;
	 }

	private void registerLogFile(RemoteJobInfo job, WmDataSourceValue dataSource, File logFile) throws LocalizedException {
		Connection localConnection = null;

		try {
			localConnection = getLocalConnection();

			UpdateRemoteLogInfoDAO.execute(localConnection, job.makeFileId(), logFile.getAbsolutePath(), job.isCompleted());
		}

		finally {
			WmSqlUtil.closeConnection(localConnection);
		}
	}

	/**
	 * Make a local file for writing using the path that was previously generated.
	 * This doesn't actually perform the file name calculation itself because sometimes 
	 * it is necessary to determine the proposed file name, verify it does not already
	 * exist, and then if necessary lock it before beginning the download.
	 *
	 * We will assume that the local spool directories have already been
	 * configured by another process.  Therefore if there is a failure
	 * to create the local file it is an exception that will be reported
	 * to the caller.
	 * @param job
	 * @param dataSource
	 * @param localLogPath
	 * @return
	 * @throws IOException
	 * @throws ConnectionFailure
	 * @throws FxDataServerAuthenticationFailure
	 * @throws RemoteDownloadException
	 * @throws NoRemoteFileException
	 * @throws ConcurrencyException
	 */
	private File fetchRemoteLogFile(RemoteJobInfo job, WmDataSourceValue dataSource,
									String localLogPath) throws 
		IOException, 
		ConnectionFailure, 
		FxDataServerAuthenticationFailure, 
		RemoteDownloadException, 
		NoRemoteFileException, ConcurrencyException {

		String PROC = "RemoteLogFileAccess::fetchRemoteLogFile("
			+ job.getLogFileName() + ", " + dataSource.getName() + ")";

		File logFile = null;
		// This flag decides cleanup in the finally block. It is set only once a file exists that
		// this call must not delete, so a failed download removes only the empty file this call
		// created itself.
		boolean haveFile = false;

		try {
			logFile = new File(localLogPath);

			// if this file has already been downloaded (by another thread or previously) for a
			// completed job there is no work to be done so return the file object; the copy of a
			// still running job's log is removed so that the current log is downloaded again
			if(logFile.exists()) {
				if(job.isCompleted()) {
					haveFile = true;
					return logFile;
				}
				WmIoUtil.delete(logFile);
			}

			// An atomic operation to create the new empty file... this is attempted for extra safety
			// in the event some other external process or thread is simultaneously also downloading the
			// remote log to the same location!
			if(!logFile.createNewFile()) {
				// a file already exists! it may be in use (perhaps another thread or process is downloading it)
				// so it must not be deleted here
				haveFile = true;

				String msg = PROC + " - concurrency issue: "
					+ "another thread or process may be downloading a remote"
					+ " log file in the same location on the local filesystem";

				// haveFile is already true here, so the finally block leaves the other writer's
				// file in place.
				throw new ConcurrencyException(localLogPath);
			}

			// The start time is taken before the download so the debug message can report its
			// elapsed milliseconds.
			long time = System.currentTimeMillis();

			RemoteFileContentsDAO dao = new LogFileContentsDAO(dataSource);

			// RemoteDownloadException and NoRemoteFileException reported from here!
			logFile = dao.getFileContents(job.getLogFileName(), localLogPath);

			// at this point logFile will definitely exist
			haveFile = true;

			if(_logger.isDebugEnabled()) {
				time = System.currentTimeMillis() - time;

				_logger.debug("downloaded log file to: " + localLogPath + ", time (ms): " + time);
			}
		}

		finally {
			if(!haveFile) {
				WmIoUtil.delete(logFile);
			}
		}

		return logFile;
	}

	private String makeLocalJobLogPath(RemoteJobInfo job, String dataSourceName) throws IOException {
		// Completed and unfinished jobs use different prefixes, so a partial log never occupies
		// the completed name. For example, job 42 gives "j42" once complete and "tj42" while
		// running.
		String prefix = job.isCompleted() ? "j" : "tj";

		return FilePathUtil.makeLocalSpoolFileName(dataSourceName, prefix + job.getJobId(), "log");
	}

	private String makeLocalTaskLogPath(int taskId, String dataSourceName) throws IOException {
		// For example, task 7 gives the name "tt7" inside the data source's spool location.
		return FilePathUtil.makeLocalSpoolFileName(dataSourceName, "tt" + taskId, "log");
	}

	/**
	 * This builds the lock key for a task log. For example, data source "dsA" and task 7 give
	 * "dsA_tt7".
	 */
	private String makeTaskFileId(int taskId, String dataSourceName) {
		StringBuffer fid = new StringBuffer();
		return fid.append(dataSourceName).append("_tt").append(taskId).toString();
	}

	/**
	 * This returns null when nothing is registered for the job, or when the registered file no
	 * longer exists on disk. In the second case a warning is logged and the stale entry is left in
	 * the database.
	 */
	private File getCachedLogFile(RemoteJobInfo job, WmDataSourceValue dataSource) throws LocalizedException { 
		File cachedFile = null;
		Connection localConnection = null;

		try {
			localConnection = getLocalConnection();

			String fname = GetCachedLogFileDAO.execute(localConnection, job.makeFileId());

			if(fname != null) {
				cachedFile = new File(fname);

				if(!cachedFile.exists()) {
					cachedFile = null;

					_logger.warn(" file: " 
						+ fname + " is registered in the database, however it seems "
						+ "to have been deleted from the file system");
				}
			}
		}

		finally {
			// The connection is closed even when the DAO throws.
			WmSqlUtil.closeConnection(localConnection);
		}

		return cachedFile;
	}

	private RemoteJobInfo getJobInfo(int jobId, WmDataSourceValue dataSource) throws NoSuchJobIdException, LocalizedException {
		Connection remoteConnection = null;
		RemoteJobInfo info = null;

		try {
			remoteConnection = getRemoteConnection(dataSource);

			info = GetRemoteJobInfoDAO.execute(remoteConnection, jobId, dataSource.getName());

			// A null from the DAO becomes an exception, so callers never receive a null job.
			if(info == null) {
				throw new NoSuchJobIdException(String.valueOf(jobId));
			}
		}

		finally {
			WmSqlUtil.closeConnection(remoteConnection);
		}

		return info;
	}

	/**
	 * Just a wrapper for the DAO
	 * @param taskId
	 * @param dataSource
	 * @return
	 * @throws NoSuchTaskIdException
	 * @throws LocalizedException
	 */
	private RemoteJobInfo getTaskJobInfo(int taskId, WmDataSourceValue dataSource) throws NoSuchTaskIdException, LocalizedException {
		Connection remoteConnection = null;
		RemoteJobInfo job = null;

		try {
			remoteConnection = getRemoteConnection(dataSource);

			job = GetRemoteTaskJobInfoDAO.execute(remoteConnection, taskId, dataSource.getName());

			// A null from the DAO becomes an exception, so callers never receive a null job.
			if(job == null) {
				throw new NoSuchTaskIdException(String.valueOf(taskId));
			}
		}

		finally {
			WmSqlUtil.closeConnection(remoteConnection);
		}

		return job;
	}

	private Connection getLocalConnection() throws LocalizedException {
		return WmDataSourceUtil.getConnection();
	}

	private Connection getRemoteConnection(WmDataSourceValue dataSource) throws LocalizedException {
		return getRemoteConnection(dataSource.getName());
	}

	private Connection getRemoteConnection(String dataSourceName) throws LocalizedException {
		return WmDataSourceUtil.getConnection(dataSourceName);
	}
}
