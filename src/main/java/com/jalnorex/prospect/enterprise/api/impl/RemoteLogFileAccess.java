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

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * Provides access to job logs residing on remote systems.
 */
public class RemoteLogFileAccess {

  protected Logger _logger = LogHelper.getLogger(getClass());
  
  /**
   * Incorporates a multi-level caching strategy to avoid downloading log files 
   * from a remote system more than once.
   * 
   * @param jobId job for which to fetch log information
   * @param dataSource the jobs data source
   * @return File object for the job log
   * @throws RemoteDownloadException serious error downloading the log
   * @throws IOException general I/O error accessing cached log files
   * @throws NoRemoteFileException a remote system indicated that logs are 
   * not available for the job specified by <code>jobId</code> 
   * @throws ConcurrencyException two client sessions attempted to access the 
   * same remote log file
   * @throws NoSuchJobIdException the specified job id does not exist
   * @throws LocalizedException for problems with db connections
   * @see {@link ReportFileAccessController}
   */
  public File downloadRemoteJobLog(int jobId, WmDataSourceValue dataSource)
  throws RemoteDownloadException, IOException, NoRemoteFileException, 
         ConcurrencyException, NoSuchJobIdException, LocalizedException
  {
    String context = "RemoteLogFileAccess::downloadRemoteJobLog(" + 
        jobId + ", " + dataSource.getName() + ")";
    
    // get information from the remote system database
    RemoteJobInfo info = getJobInfo(jobId, dataSource);

    // The lock key comes from the job info fetched above, so the lookup has to happen before
    // locking. The finally block releases that same key.
    try {
      // serialize client requests for this particular report file
      ReportFileAccessController.getInstance().lockFile(info.makeFileId());
  
      // return a pointer to the log file on local filesystem
      return downloadRemoteLog(context, info, 
          dataSource, makeLocalJobLogPath(info, dataSource.getName()));
    }
    finally {
      // allow other client sessions to access it
      ReportFileAccessController.getInstance().
      releaseFile(info.makeFileId());
    }
  }
  
  /**
   * Incorporates a multi-level caching strategy to avoid downloading log files 
   * from a remote system more than once.
   * 
   * @param taskId task for which to fetch log information
   * @param dataSource the task/jobs data source
   * @return File object for the task log
   * @throws RemoteDownloadException serious error downloading the log
   * @throws IOException general I/O error accessing cached log files
   * @throws NoRemoteFileException a remote system indicated that logs are 
   * not available for the task specified by <code>taskId</code> 
   * @throws ConcurrencyException two client sessions attempted to access the 
   * same remote log file
   * @throws NoSuchTaskIdException the specified task id does not exist
   * @throws LocalizedException for problems with db connections
   * @see {@link ReportFileAccessController}
   */
  public File downloadRemoteTaskLog(int taskId, WmDataSourceValue dataSource)
  throws RemoteDownloadException, IOException, NoRemoteFileException, 
         ConcurrencyException, NoSuchTaskIdException, LocalizedException 
  {
    String context = "RemoteLogFileAccess::downloadRemoteTaskLog(" + 
        taskId + ", " + dataSource.getName() + ")";

    // get information from the remote system database
    RemoteJobInfo info = getTaskJobInfo(taskId, dataSource);
    
    // A completed task's log is the job's log, so it is locked under info.makeFileId() like
    // downloadRemoteJobLog does; an unfinished task's log under its own key, e.g. "ds1_tt42".
    final String fileId = info.isCompleted() ? info.makeFileId() : makeTaskFileId(taskId, dataSource.getName());

    try {
      // serialize client requests for this particular log file
      ReportFileAccessController.getInstance().lockFile(fileId);
  
      // return pointer to the log file on local filesystem
      return downloadRemoteLog(context, info, dataSource, 
          info.isCompleted() ?
              makeLocalJobLogPath(info, dataSource.getName()) :
                makeLocalTaskLogPath(taskId, dataSource.getName()));
    }
    finally {
      // allow other client sessions to access it
      ReportFileAccessController.getInstance().
      releaseFile(fileId);
     }
  }
  
  private File downloadRemoteLog(
      String context, RemoteJobInfo info,
      WmDataSourceValue dataSource, String filePath) 
  throws RemoteDownloadException, IOException, 
         NoRemoteFileException, ConcurrencyException, LocalizedException 
  {
    String remoteLogFilePath = info.getLogFileName();

    // validate retrieved remote log file path
    if (remoteLogFilePath == null || remoteLogFilePath.length() == 0) 
    {
      throw new RemoteDownloadException(
          context + " - error: " + 
          "empty file path returned by remote system");
    }
    
    File filePointer = null;
    
    // check local database for existence of log file
    if (info.isCompleted()) 
    {
      // assumption: file has same path and name as when it was read . . .
      if ((filePointer = getCachedLogFile(info, dataSource)) != null && 
          filePointer.exists()) 
      {
        _logger.info(
            context + " found cached file: " + filePointer.getAbsolutePath());
        
        return filePointer;
      }
    }

    // we were unable to locate a cached copy of the remote log file.
    // fetch the log file from the remote system.
    filePointer = fetchRemoteLogFile(info, dataSource, filePath);
    
    // register the file in the database so that we never have to fetch it 
    // from the remote system again
    registerLogFile(info, dataSource, filePointer);
    
    return filePointer;
  }
  
  /**
   * Each call opens and closes its own local connection. The connection is closed even when the
   * update throws.
   */
  private void registerLogFile(RemoteJobInfo info, WmDataSourceValue dataSource, File logFile) 
  throws LocalizedException 
  {
    Connection conn = null;
    try {
      conn = getLocalConnection();
      UpdateRemoteLogInfoDAO.execute(
          conn, info.makeFileId(), logFile.getAbsolutePath(), info.isCompleted());
    }
    finally {
      WmSqlUtil.closeConnection(conn);
    }
  }
  
  private File fetchRemoteLogFile(RemoteJobInfo info, WmDataSourceValue dataSource, String filePath) 
  throws IOException, ConnectionFailure, FxDataServerAuthenticationFailure, RemoteDownloadException, 
         NoRemoteFileException, ConcurrencyException
  {
    String context = 
      "RemoteLogFileAccess::fetchRemoteLogFile(" + 
      info.getLogFileName() + ", " + dataSource.getName() + ")";
    
    File filePointer = null;
    
    boolean success = false;
    
    try {
      filePointer = new File(filePath);

      // a file already present at the local path is returned as is when the job has completed;
      // a copy of a still running log is removed so that the current log is downloaded again
      if (filePointer.exists()) {
        if (info.isCompleted()) {
          // An existing local file is reused without downloading. Marking success keeps the finally
          // block from deleting it.
          success = true;
          return filePointer;
        }
        WmIoUtil.delete(filePointer);
      }
      
      if (!filePointer.createNewFile()) {
        // the file appeared between the existence check and its creation
        success = true;
        String message = context + " - concurrency issue: " +
            "another thread or process may be downloading a remote"  + 
            " log file in the same location on the local filesystem";
        throw new ConcurrencyException(filePath);
      }
      
      // The timing covers only the remote transfer, not the existence checks or file creation.
      long startTime = System.currentTimeMillis();

      LogFileContentsDAO dao = new LogFileContentsDAO(dataSource);
      
      filePointer = dao.getFileContents(info.getLogFileName(), filePath);
      success = true;
      
      long finishTime = System.currentTimeMillis();
      _logger.info("downloaded log file to: " + filePath + ", " +  "time (ms): " + (finishTime - startTime));
    }
    finally {
      // A file created by createNewFile() but not filled by a finished download is deleted here.
      // Without this, the next call would find the empty file at the same path and return it as if
      // it were the log.
      if (!success) {
        WmIoUtil.delete(filePointer);
      }
    }
    
    return filePointer;
  }

  private String makeLocalJobLogPath(RemoteJobInfo info, String dataSourceName) 
  throws IOException 
  {
    // j=completed job, tj=task/attempt job
    String prefix = info.isCompleted() ? "j" : "tj";
    String fileName = prefix + info.getJobId();
    return FilePathUtil.makeLocalSpoolFileName(
        dataSourceName, fileName, "log");
  }

  private String makeLocalTaskLogPath(int taskId, String dataSourceName)
  throws IOException 
  {
    // The "tt" prefix has to match the one in makeTaskFileId, so the lock key and the file name
    // name the same task.
    final String prefix = "tt";
    String fileName = prefix + taskId;
    
    return FilePathUtil.makeLocalSpoolFileName(dataSourceName, fileName, "log");
  }

  private String makeTaskFileId(int taskId, String dataSourceName) {
    return new StringBuffer().append(dataSourceName).append("_").
    append("tt").append(taskId).toString();
  }
  
  /**
   * The result is null when the file id is not registered, or when the registered file no longer
   * exists on disk.
   */
  private File getCachedLogFile(RemoteJobInfo info, WmDataSourceValue dataSource)
  throws LocalizedException 
  {
    File filePointer = null;
    Connection conn = null;
    
    try {
      conn = getLocalConnection();
      
      // get file path from Local database
      String registeredLogFilePath = GetCachedLogFileDAO.execute(conn, info.makeFileId());
  
      // file is registered in the local database
      if (registeredLogFilePath != null) 
      {
        filePointer = new File(registeredLogFilePath);
        
        if (!filePointer.exists()) 
        {
          // Returning null makes the caller download the log again. The stale registry entry is
          // then overwritten by registerLogFile.
          filePointer = null;
          _logger.warn(
              " file: " + registeredLogFilePath + " is registered in " +
              "the database, however it seems to have been deleted from " +
              "the file system");
        }
      }
    }
    finally {
      WmSqlUtil.closeConnection(conn);
    }
    
    // null when no usable cached copy exists
    return filePointer;
  }
  
  private RemoteJobInfo getJobInfo(int jobId, WmDataSourceValue dataSource) 
  throws NoSuchJobIdException, LocalizedException
  {
    Connection conn = null;
    
    RemoteJobInfo info = null;
    
    try {
      // The job info is read from the remote data source's database. Cache registration uses the
      // local database instead.
      conn = getRemoteConnection(dataSource);
  
      info = GetRemoteJobInfoDAO.execute(conn, jobId, dataSource.getName());
  
      // The DAO returns null when the remote database has no row for the id. That is reported as
      // an unknown job rather than an empty result.
      if (info == null) {
        throw new NoSuchJobIdException(String.valueOf(jobId));
      }
    }
    finally {
      WmSqlUtil.closeConnection(conn);
    }
    
    return info;
  }
  
  private RemoteJobInfo getTaskJobInfo(int taskId, WmDataSourceValue dataSource) 
  throws NoSuchTaskIdException, LocalizedException
  {
    Connection conn = null;
    
    RemoteJobInfo info = null;
    
    try {
      conn = getRemoteConnection(dataSource);
  
      info = GetRemoteTaskJobInfoDAO.execute(conn, taskId, dataSource.getName());
  
      // Same rule as for jobs: a missing row becomes NoSuchTaskIdException.
      if (info == null) {
        throw new NoSuchTaskIdException(String.valueOf(taskId));
      }
    }
    finally {
      WmSqlUtil.closeConnection(conn);
    }
    
    return info;
  }
  
  /**
   * The no-argument connection is the local database that holds the registered log paths.
   */
  private Connection getLocalConnection() throws LocalizedException {
    return WmDataSourceUtil.getConnection();
  }
  
  private Connection getRemoteConnection(WmDataSourceValue dataSource) 
  throws LocalizedException 
  {
    return getRemoteConnection(dataSource.getName());
  }

  private Connection getRemoteConnection(String dataSourceName) 
  throws LocalizedException 
  {
    return WmDataSourceUtil.getConnection(dataSourceName);
  }  
}
