/*
 * Moves remote report tasks between a remote data source and the local system: it reads task
 * lists, history and task details, downloads a task's spool file, converts it to an XML or zipped
 * XML file, hands it to RemoteReportFileOrganizer and records download and purge state on the
 * remote side. Connections come from the constructor or, where those are null, from
 * WmDataSourceUtil on each call, and closeConnection closes only the latter, so injected
 * connections stay open and belong to the caller. A download runs downloadRemoteReport,
 * getRemoteTaskInfo, fetchRemoteReportFile, convertSpoolFileToXML and releaseSpoolFile in that
 * order, while organizeRemoteReport and finalizeReportDownload are separate public steps.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.ipc.ConnectionFailure;
import com.jalnorex.common.ipc.FxDataServerAuthenticationFailure;
import com.jalnorex.common.ipc.FxDataServerPasswordEncryptor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.client.RemoteUserInfoImpl;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.dao.GetDownloadedRemoteDocumentDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetProspectUserInfoDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteJobTaskListDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteTaskHistoryDAO;
import com.jalnorex.prospect.enterprise.api.dao.GetRemoteTaskInfoDAO;
import com.jalnorex.prospect.enterprise.api.dao.PurgeJobListDAO;
import com.jalnorex.prospect.enterprise.api.dao.PurgeTaskListDAO;
import com.jalnorex.prospect.enterprise.api.dao.SelectPurgeableJobsDAO;
import com.jalnorex.prospect.enterprise.api.dao.SetReportDownloadedDAO;
import com.jalnorex.prospect.enterprise.api.dao.TerminateJobListDAO;
import com.jalnorex.prospect.enterprise.api.dao.TerminateTaskListDAO;
import com.jalnorex.prospect.enterprise.api.dao.UpdateAutoDownloadedTaskDAO;
import com.jalnorex.prospect.enterprise.spoolfile.ConcurrencyException;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;
import com.jalnorex.prospect.enterprise.spoolfile.NoRemoteFileException;
import com.jalnorex.prospect.enterprise.spoolfile.NoSuchTaskIdException;
import com.jalnorex.prospect.enterprise.spoolfile.RemoteDownloadException;
import com.jalnorex.prospect.enterprise.spoolfile.RemoteFileContentsDAO;
import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileParser;
import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileRemoteReportDef;
import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileResultSetMetaData;
import com.jalnorex.prospect.enterprise.xml.RenderingOptions;
import com.jalnorex.prospect.enterprise.xml.ResultSetRenderer;
import com.jalnorex.prospect.enterprise.xml.XMLRemoteReportRenderer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class RemoteReportFileAccess
{
    private static final Logger _logger =
        LogHelper.getLogger(RemoteReportFileAccess.class);

    /**
     * Shared by all instances; in this class it is read only to decide whether converted reports
     * are written as zip files.
     */
    private final static WmMetaDataApi _metaDataApi = new WmMetaDataApi();

    /**
     * Passed as the remoteDatasource flag by the five-argument getCachedReport, so that lookup
     * returns the last task scanned even when no task matched.
     */
    private static final boolean REMOTE_DATASOURCE = true;

    /**
     * Optional connections; when one is non-null, every local or remote lookup reuses it and
     * closeConnection leaves it open, otherwise each operation opens and closes its own.
     */
    private Connection _localConnection = null;
    private Connection _remoteConnection = null;


    /**
     * Leaves both connections null, so each call opens a fresh connection through WmDataSourceUtil
     * and closes it before returning.
     */
    public RemoteReportFileAccess()
    {
    }


    public RemoteReportFileAccess(Connection localConnection,
                                  Connection remoteConnection)
    {
        _localConnection = localConnection;
        _remoteConnection = remoteConnection;
    }


    /**
     * Lists the tasks of one job from the remote data source named by dataSource, which must be
     * non-null because its name selects both the connection and the query.
     */
    public List getTaskList(int jobId, WmDataSourceValue dataSource)
        throws SQLException, LocalizedException
    {
        Connection connection = null;

        try
        {
            connection = getRemoteConnection(dataSource);

            return GetRemoteJobTaskListDAO.execute(
                connection,
                jobId,
                dataSource.getName());
        }
        finally
        {
            closeConnection(connection);
        }
    }


    /**
     * Same as the two-argument form with getRemoteInfo true, so the remote task record always
     * replaces the caller's fields before downloading.
     */
    public File downloadRemoteReport(RemoteReportTaskInfo taskInfo)
        throws LocalizedException
    {
        return downloadRemoteReport(taskInfo, true);
    }


    /**
     * With getRemoteInfo true the task is reloaded from the remote database and its fields copied
     * onto callerTaskInfo; with false the caller's own fields, including the remote spool file
     * name, drive the download. On success callerTaskInfo also gets the local XML or zip path and
     * the row count.
     */
    public File downloadRemoteReport(
        RemoteReportTaskInfo callerTaskInfo,
        boolean getRemoteInfo)
        throws LocalizedException
    {
        final String logHeader =
            "RemoteReportFileAccess::downloadRemoteReport(" +
            callerTaskInfo.getTaskId() + ", " +
            callerTaskInfo.getRemoteDataSourceName() +
            "): ";


        // Starts as the caller's object, so when getRemoteInfo is false the copies below are
        // skipped and later updates write into that same object.
        RemoteReportTaskInfo workingTaskInfo = callerTaskInfo;

        try
        {
            if (getRemoteInfo)
            {
                // Throws NoSuchTaskIdException when the remote database has no row for this task
                // id; the catch below turns it into a localized error carrying the task id.
                workingTaskInfo = getRemoteTaskInfo(
                    callerTaskInfo.getTaskId(),
                    callerTaskInfo.getRemoteDataSourceName());

                // Copy remote task info, overwrite caller's info
                callerTaskInfo.setJobId(
                    workingTaskInfo.getJobId());

                callerTaskInfo.setReportName(
                    workingTaskInfo.getReportName());

                callerTaskInfo.setReportId(
                    workingTaskInfo.getReportId());

                callerTaskInfo.setReportType(
                    workingTaskInfo.getReportType());

                callerTaskInfo.setEntityName(
                    workingTaskInfo.getEntityName());

                callerTaskInfo.setGroupName(
                    workingTaskInfo.getGroupName());

                callerTaskInfo.setRemoteOwner(
                    workingTaskInfo.getRemoteOwner());

                callerTaskInfo.setStarted(
                    workingTaskInfo.getStarted());

                callerTaskInfo.setEnded(
                    workingTaskInfo.getEnded());

                callerTaskInfo.setJobTime(
                    workingTaskInfo.getJobTime());

                callerTaskInfo.setStatusWord(
                    workingTaskInfo.getStatusWord());

                callerTaskInfo.setStatusMessage(
                    workingTaskInfo.getStatusMessage());

                callerTaskInfo.setRemoteSpoolFileName( // Download from
                    workingTaskInfo.getRemoteSpoolFileName());

                callerTaskInfo.setAutoPurge(
                    workingTaskInfo.isAutoPurge());

                callerTaskInfo.setPurgeIntervalDays(
                    workingTaskInfo.getPurgeIntervalDays());
            }

            // Order matters: conversion needs the downloaded file, and it sets the row count on
            // workingTaskInfo, which is only then copied to the caller.
            final File downloadedReport = fetchRemoteReportFile(workingTaskInfo);
            final File localSpoolFile = convertSpoolFileToXML(
                downloadedReport,
                workingTaskInfo);

            // Update 'caller' task with spool file info
            callerTaskInfo.setSpoolFileName(
                localSpoolFile.getAbsolutePath());

            // Needed when getRemoteInfo is true, because workingTaskInfo is then a separate object
            // and the caller would otherwise keep its old row count.
            callerTaskInfo.setRowCount(
                workingTaskInfo.getRowCount());

            return localSpoolFile;
        }
        catch (LocalizedException e)
        {
            _logger.error(logHeader + e);
            // Rewrapped with the same key and arguments, so the user sees the same localized
            // message while the log line gains the task id and data source.
            throw new LocalizedException(e, e.getKey(), e.getArguments());
        }
        catch (SQLException e)
        {
            _logger.error(logHeader + e);
            // Both SQL exception kinds end up as LocalizedSQLException; WmSqlException is first
            // unwrapped to the SQLException it carries.
            throw new LocalizedSQLException(e);
        }
        catch (WmSqlException e)
        {
            _logger.error(logHeader + e);
            throw new LocalizedSQLException(e.getSQLException());
        }
        catch (NoSuchTaskIdException e)
        {
            _logger.error(logHeader + e);
            throw new LocalizedException(
                "report.access.no_such_task",
                new Integer(callerTaskInfo.getTaskId()));
        }
        catch (Exception e) // Unexpected error
        {
            // Any other failure, including concurrency, IO and authentication errors from the
            // download, is logged with its stack trace and reported as a generic download error
            // for this task and data source.
            _logger.error(logHeader + e, e);
            throw new LocalizedException(
                "report.access.remote_download_error",
                new Integer(callerTaskInfo.getTaskId()),
                callerTaskInfo.getRemoteDataSourceName());
        }
    }


    /**
     * Opens a remote connection by data source name for a single lookup; unlike getTaskInfo it
     * throws NoSuchTaskIdException without a message.
     */
    private RemoteReportTaskInfo getRemoteTaskInfo(
        int taskId,
        String dataSourceName)
        throws NoSuchTaskIdException,
               LocalizedException
    {
        final RemoteReportTaskInfo taskInfo = null;
        Connection connection = null;

        try
        {
            connection = getRemoteConnection(dataSourceName);

            final RemoteReportTaskInfo remoteInfo = GetRemoteTaskInfoDAO.execute(
                connection,
                taskId,
                dataSourceName);

            if (remoteInfo == null)
                throw new NoSuchTaskIdException();

            return remoteInfo;
        }
        finally
        {
            closeConnection(connection);
        }
    }


    /**
     * Reads the compression setting through the local connection; without an injected local
     * connection each call opens and closes a new one.
     */
    private boolean isZipReportOption() throws LocalizedException
    {
        Connection connection = null;

        try
        {
            connection = getLocalConnection();

            return _metaDataApi.isReportResultCompressionEnabled(connection);
        }
        finally
        {
            closeConnection(connection);
        }
    }


    private File fetchRemoteReportFile(RemoteReportTaskInfo taskInfo)
        throws ConnectionFailure,
               LocalizedException,
               FxDataServerAuthenticationFailure,
               RemoteDownloadException,
               NoRemoteFileException,
               ConcurrencyException,
               IOException
    {
        // A null task yields null rather than an exception.
        if (taskInfo == null)
            return null;

        final String remoteFile = taskInfo.getRemoteSpoolFileName();
        final int taskId = taskInfo.getTaskId();
        final int jobId = taskInfo.getJobId();
        final String dataSourceName = taskInfo.getRemoteDataSourceName();

        // The log prefix carries path, data source, task and job so concurrency and empty-path
        // messages can be traced to one download.
        final String logPrefix =
            "RemoteReportFileAccess::downloadRemoteSpoolFile(path=" +
            remoteFile +
            ", ds=" +
            dataSourceName +
            ", taskId=" +
            taskId +
            ", jobId=" +
            jobId +
            ")";

        // A remote task with no recorded spool path cannot be downloaded, so this fails before any
        // local file is created.
        if ((remoteFile == null)
        ||  (remoteFile.length() == 0))
        {
            final String errorMessage = logPrefix
            + " - error: null or empty file path "
                + "in remote system database";

            throw new NoRemoteFileException(errorMessage);
        }

        final long startTime = System.currentTimeMillis();
        File downloadFile = null;
        boolean created = false;

        // created tracks whether the file at fileName must be kept; the finally block deletes it
        // only when it is still false.
        try
        {
            // Atomically create file, to avoid concurrent threads/processes
            // downloading to the same file
            final String fileName = FilePathUtil.makeLocalSpoolFileName(
                dataSourceName,
                FilePathUtil.getFileName(remoteFile),
                null);

            downloadFile = new File(fileName);

            // File.createNewFile returns false when the file already exists, so only one thread or
            // process can claim this local name.
            if (!downloadFile.createNewFile())
            {
                // Set to true even though this call failed, so the finally block does not delete a
                // file that another download owns.
                created = true;
                final String errorMessage = logPrefix
                    + " - concurrency issue: "
                    + "another thread or process may be downloading "
                    + "the same remote report into "
                    + fileName;

                _logger.warn(errorMessage);
                throw new ConcurrencyException(fileName);
            }

            final RemoteFileContentsDAO contentsDao =
                new RemoteFileContentsDAO(getDataSource(dataSourceName));

            // The DAO writes the remote contents into fileName and returns the resulting file; if
            // it throws, created stays false and the empty placeholder is deleted so a later
            // attempt can claim the name again.
            downloadFile = contentsDao.getFileContents(
                remoteFile,
                fileName);

            created = true;
            final long elapsed = System.currentTimeMillis() - startTime;

            _logger.info("downloaded spool file to: " + fileName
                + ", time (ms): " + elapsed);
        }
        finally
        {
            if (!created)
                WmIoUtil.delete(downloadFile);
        }

        return downloadFile;
    }


    /**
     * Converts the downloaded file to XML next to it and then disposes of the raw download; the
     * output path is the download path plus ".zip" or ".xml" depending on the compression setting.
     */
    public File convertSpoolFileToXML(
        File downloadedSpoolFile,
        RemoteReportTaskInfo taskInfo)
        throws IOException,
               SQLException,
               LocalizedException
    {
        final long startTime = System.currentTimeMillis();
        final String LOG_PREFIX =
            "ReportFileAccessSessionImpl::convertSpoolFile("
                + downloadedSpoolFile
                + ")";

        File xmlSpoolFile = null;

        try
        {
            // For example, a download at /spool/ds/task.dat becomes /spool/ds/task.dat.zip when
            // compression is on and /spool/ds/task.dat.xml when it is off.
            final String extension = isZipReportOption() ? ".zip" : ".xml";
            final String newPath = downloadedSpoolFile.getAbsolutePath()
                + extension;

            xmlSpoolFile = convertSpoolFileToXML(
                downloadedSpoolFile,
                newPath,
                taskInfo);

            final long elapsed = System.currentTimeMillis() - startTime;
            _logger.info("converted spool file to: " + newPath
                + ", time (ms): " + elapsed);
        }
        finally
        {
            // Runs whether or not conversion succeeded; when releasing the raw file fails, both
            // files are deleted and the IOException thrown here replaces any exception already
            // leaving the try block.
            if (!releaseSpoolFile(downloadedSpoolFile))
            {
                WmIoUtil.delete(downloadedSpoolFile);
                WmIoUtil.delete(xmlSpoolFile);

                throw new IOException(LOG_PREFIX
                    + " - could not change temp spool file:"
                    + downloadedSpoolFile.getAbsolutePath()
                    + " extension to .xls");
            }
        }

        return xmlSpoolFile;
    }


    /**
     * Writes the parsed spool file to newPath as XML, or as a zip holding one XML entry when
     * compression is enabled, and stores the rendered row count on taskInfo. When compression is
     * on, newPath must end in a four-character extension such as ".zip", because that many
     * characters are cut off to name the entry.
     */
    public File convertSpoolFileToXML(
        File downloadedSpoolFile,
        String newPath,
        RemoteReportTaskInfo taskInfo)
        throws IOException,
               SQLException,
               LocalizedException
    {
        final WmSpoolFileParser parser = new WmSpoolFileParser(
            downloadedSpoolFile,
            taskInfo);

        ResultSet resultSet = null;
        Map timeFormats = null;
        Writer writer = null;
        File destinationFile = null;

        try
        {
            // Get WmSpoolFileResultSet:
            resultSet = parser.parse();

            // The cast requires the parser's result set to report WmSpoolFileResultSetMetaData,
            // which supplies the report definition and the rendering options.
            final WmSpoolFileResultSetMetaData resultSetMetaData =
                (WmSpoolFileResultSetMetaData)resultSet.getMetaData();


            // Get remote report definition
            final WmSpoolFileRemoteReportDef remoteReportDef =
                resultSetMetaData.getReportDef();

            final ResultSetRenderer renderer =
                new XMLRemoteReportRenderer(remoteReportDef);

            // Get rendering options from result set metadata:
            final RenderingOptions renderingOptions =
                getRenderingOptions(resultSet);

            destinationFile = new File(newPath);

            ZipOutputStream zipOutputStream = null;

            // The compression setting is read again here, so the zip format is decided by this
            // read and not by the extension chosen in the caller.
            if (isZipReportOption())
            {
                zipOutputStream = new ZipOutputStream(new FileOutputStream(destinationFile));
                final String name = destinationFile.getName();

                // Change extension from ".zip" to ".xml"
                final String entryName = name.substring(0, name.length() - 4) ;
                // For example, a destination named task.dat.zip loses its last four characters to
                // give task.dat, and the entry is called task.dat.xml.
                zipOutputStream.putNextEntry(new ZipEntry(entryName + ".xml"));

                // Write the XML into the zip entry:
                writer = new OutputStreamWriter(zipOutputStream);
            }
            else
            {
                // Wrap FileWriter with a BufferedWriter:
                writer = new BufferedWriter(new FileWriter(destinationFile), 64 * 1024);
            }

            // The renderer consumes the result set and returns how many rows it wrote; "ASCII" is
            // passed through as the renderer's encoding argument.
            final int rowCount = renderer.render(
                 writer,
                 resultSet,
                 renderingOptions,
                 "ASCII");

            // Set row count of remote report task
            taskInfo.setRowCount(rowCount);
            // Flushing first pushes the writer's buffered characters into the zip entry; closing
            // the entry before that would leave the entry without its last data.
            if (isZipReportOption())
            {
                writer.flush();
                zipOutputStream.closeEntry();
            }
        }
        finally
        {
            // Close WmSpoolFileResultSet:
            WmSqlUtil.closeResultSet(resultSet);

            // Close writer:
            WmIoUtil.close(writer);
        }

        return destinationFile;
    }


    /**
     * Builds rendering options from the spool metadata: caption, key count and time formats are
     * read once when the options object is created, indentation is a tab and field names are kept
     * as they are.
     */
    private RenderingOptions getRenderingOptions(ResultSet resultSet)
        throws SQLException
    {
        final WmSpoolFileResultSetMetaData mdata =
            (WmSpoolFileResultSetMetaData)resultSet.getMetaData();

        return new RenderingOptions()
        {
            private String _caption = mdata.getReportName();
            private int _keyCount = mdata.getKeyCount();
            private Map _timeFormats = mdata.getTimeFormats();


            public String getCaption()
                { return _caption; }


            public String getIndent()
                { return "\t"; }


            public int getKeyCount()
                { return _keyCount; }


            public Map getTimeFormats()
                { return _timeFormats; }


            public String getFieldName(String originalName)
                // Null means don't change field name
                { return null; }
        };
    }

    
     
    /**
     * Returns the local record set for this task and data source straight from the DAO; the
     * caller's connection is used and is not closed here.
     */
    public Set getCachedReportSet(Connection cn, int taskId, String dataSourceName)
        throws LocalizedException
        {
        	return GetDownloadedRemoteDocumentDAO.execute(cn, taskId, dataSourceName);
        }
 
    
    
	/**
	 * Looks up the locally downloaded copies of a task and returns the one owned by owner, or null
	 * when none matches; a null owner accepts any owner.
	 */
	public RemoteReportTaskInfo getCachedReport(Connection cn, int taskId, String dataSourceName,
			String owner) throws LocalizedException {
		return findTaskByOwner(GetDownloadedRemoteDocumentDAO.execute(cn, taskId, dataSourceName), taskId, dataSourceName, owner);
	}

	
    /**
     * Same lookup, but with the remote-data-source flag set, so when nothing matches the last
     * record scanned is returned instead of null; justOne does not affect the result.
     */
    public RemoteReportTaskInfo getCachedReport(Connection cn, int taskId, String dataSourceName,
    		String owner, boolean justOne)
        throws LocalizedException
        {
    		return findTaskByOwner(
    				GetDownloadedRemoteDocumentDAO.execute(cn, taskId, dataSourceName), taskId, dataSourceName, owner,
    				RemoteReportFileAccess.REMOTE_DATASOURCE);
        }
    

	/**
	 * Matches on the given task's id, remote data source name and owner, returning null when no
	 * element matches.
	 */
	public RemoteReportTaskInfo findTaskByOwner(Collection taskCollection, RemoteReportTaskInfo task) {
		return findTaskByOwner(taskCollection, task.getTaskId(), task.getRemoteDataSourceName(), task.getOwner());
	}

	
	public RemoteReportTaskInfo findTaskByOwner(Collection taskCollection, int taskId, String dataSourceName,
			String owner) {
		return findTaskByOwner(taskCollection, taskId, dataSourceName, owner, false);
	}

	
	/**
	 * Scans in the collection's iteration order and stops at the first task with the same id and
	 * data source name and, unless owner is null, the same owner. Each element must be a
	 * RemoteReportTaskInfo with a non-null data source name, since equals is called on it.
	 */
	public RemoteReportTaskInfo findTaskByOwner(Collection taskCollection, int taskId, String dataSourceName,
			String owner, boolean remoteDatasource) {
		if ((taskCollection == null) || taskCollection.isEmpty())
			return null;

		boolean ownerExists = false;
		RemoteReportTaskInfo taskInfo = null;

		for (Iterator itr = taskCollection.iterator(); itr.hasNext();) {
			taskInfo = (RemoteReportTaskInfo) itr.next();

			if (taskInfo.getTaskId() == taskId
					&& taskInfo.getRemoteDataSourceName().equals(dataSourceName)
					&& ((owner == null) || owner.equals(taskInfo.getOwner()))) {
				ownerExists = true;
				break;
			}
		}

		// With remoteDatasource true the loop variable is returned as is, which is the match or,
		// without one, the last element; with false a missed search gives null.
		return remoteDatasource ? taskInfo : ownerExists ? taskInfo : null;
	}

    
    /**
     * Disposes of the raw downloaded spool file and reports whether that worked. Outside debug
     * logging the file is deleted; with debug logging it is renamed to the name
     * FilePathUtil.getExcelSpoolFileName gives so it stays on disk, and a missing file, a failed
     * rename or any exception yields false.
     */
    private boolean releaseSpoolFile(File file)
    {
        if (!_logger.isDebugEnabled())
            return WmIoUtil.delete(file);

        // Change extension and do not delete in debugging mode
        boolean success = false;

        try
        {
            if ((file == null) || (!file.exists()))
            {
                _logger.warn("downloaded (temp) spool file is null or does not exist");
                return false;
            }

            final String path = FilePathUtil.getExcelSpoolFileName(
                file.getAbsolutePath());

            File xlsFile = new File(path);

            // Change file extension
            _logger.debug("renaming temp file: " + file.getAbsolutePath()
                + " to: " + path);

            // File.renameTo returns false instead of throwing when the rename fails, so success
            // stays false in that case too.
            success = file.renameTo(xlsFile);
        }
        catch (Exception e)
        {
            // Ignore
        }

        return success;
    }


    /**
     * Publishes an already downloaded task through RemoteReportFileOrganizer on the caller's local
     * connection and returns its document id, which stays -1 when the organizer does not publish
     * the task.
     */
    public int organizeRemoteReport(
        Connection localConnection,
        RemoteReportTaskInfo taskInfo)
        throws LocalizedException
    {
        final int taskId = taskInfo.getTaskId();
        final String dataSourceName = taskInfo.getRemoteDataSourceName();
        final String spoolFile = taskInfo.getSpoolFileName();

        final String logHeader =
            "RemoteReportFileAccess::organizeRemoteReport("
            + taskId
            + ", "
            + dataSourceName
            + ", "
            + spoolFile
            + ") ";

        int documentId = -1;

        try
        {
            documentId = new RemoteReportFileOrganizer().organize(
                taskInfo,
                localConnection);

            _logger.info(logHeader + "published remote task in document: "
                + documentId);
        }
        catch (WmSqlException e)
        {
            // Only WmSqlException is mapped here; it is logged with the full task and reported as
            // a localized error naming the task and data source.
            _logger.error(logHeader + e + ", while organizing task: " + taskInfo);

            throw new LocalizedException("report.access.remote_task_error",
                new Integer(taskId), dataSourceName);
        }

        return documentId;
    }


    /**
     * Reads a task's history from the remote data source named by dataSource.
     */
    public List getReportHistory(int taskId, WmDataSourceValue dataSource)
        throws LocalizedException
    {
        Connection connection = null;

        try
        {
            connection = getRemoteConnection(dataSource);

            return GetRemoteTaskHistoryDAO.execute(
                connection,
                taskId,
                dataSource.getName());
        }
        finally
        {
            closeConnection(connection);
        }
    }


    /**
     * Public form of getRemoteTaskInfo taking a data source value; a missing task raises
     * NoSuchTaskIdException carrying the task id as its message.
     */
    public RemoteReportTaskInfo getTaskInfo(int taskId, WmDataSourceValue dataSource)
        throws NoSuchTaskIdException,
            LocalizedException
    {
        Connection connection = null;

        try
        {
            connection = getRemoteConnection(dataSource);

            final RemoteReportTaskInfo taskInfo = GetRemoteTaskInfoDAO.execute(
                connection,
                taskId,
                dataSource.getName());

            if (taskInfo == null)
                throw new NoSuchTaskIdException(String.valueOf(taskId));

            return taskInfo;
        }
        finally
        {
            closeConnection(connection);
        }

    }


    /**
     * Terminates the listed tasks on the remote data source, forwarding the caller's purge flag to
     * the DAO.
     */
    public void terminateTasks(
        List taskInfoList,
        boolean purge,
        WmDataSourceValue dataSource)
        throws LocalizedException
    {
        Connection connection = null;

        try
        {
            connection = getRemoteConnection(dataSource);

            TerminateTaskListDAO.execute(
                connection,
                taskInfoList,
                true,
                purge);
        }
        finally
        {
            closeConnection(connection);
        }
    }


    /**
     * Terminates whole jobs by id on the remote data source, forwarding the caller's purge flag to
     * the DAO.
     */
    public void terminateJobs(
        List jobIdList,
        boolean purge,
        WmDataSourceValue dataSource)
        throws LocalizedException
    {
        Connection connection = null;

        try
        {
            connection = getRemoteConnection(dataSource);

            TerminateJobListDAO.execute(
                connection,
                jobIdList,
                true,
                purge);
        }
        finally
        {
            closeConnection(connection);
        }

    }


    // Mark a single report as downloaded
    public void finalizeReportDownload(
        Connection remoteConnection,
        RemoteReportTaskInfo taskInfo)
        throws LocalizedException
    {
        // Rejected up front because this method, unlike most here, never opens a connection of its
        // own.
        if (remoteConnection == null)
            throw new IllegalArgumentException(
                "RemoteReportFileAccess.finalizeReportDownload: "
                + "remoteConnection == null!");

        // Wraps the single task in a collection so both forms share the same marking and purge
        // logic.
        finalizeReportDownload(remoteConnection, WmCollections.makeCollection(taskInfo));
    }


    // Mark multiple reports as downloaded
    public void finalizeReportDownload(
        Connection remoteConnection,
        Collection taskInfoCollection)
        throws LocalizedException
    {
        // Marks every task as downloaded, then handles auto-purge: tasks with a purge interval of
        // 0 are terminated and purged at once, other auto-purge tasks are handed to
        // PurgeTaskListDAO and their jobs checked for purging. The collection must be non-null and
        // hold ReportTaskInfo objects; tasks without auto-purge are only marked.
        final String logHeader = "finalizeReportDownload: ";

        try
        {
            SetReportDownloadedDAO.execute(
                remoteConnection,
                taskInfoCollection);

            _logger.debug(logHeader
                + "marked "
                + taskInfoCollection.size()
                + " reports as downloaded.");

            // Purge reports that have auto-purge set
            final List immediatePurgeList = new LinkedList();
            final List purgeList = new LinkedList();
            // Keyed by job id, so several tasks of one job give one key and the last such task is
            // kept as the value; only the keys are used below.
            final Map jobIdMap = new HashMap(); // Key = jobId
            for (Iterator iter = taskInfoCollection.iterator(); iter.hasNext();)
            {
                final ReportTaskInfo task = (ReportTaskInfo)iter.next();

                // For example, task A with interval 0, task B with interval 7 in job 5 and task C
                // with interval 3 in job 5 give immediate [A], later [B, C] and job keys {5}.
                if (task.isAutoPurge())
                {
                    if (task.getPurgeIntervalDays() == 0)
                    {
                        immediatePurgeList.add(task);
                    }
                    else
                    {
                        purgeList.add(task);
                        jobIdMap.put(new Integer(task.getJobId()), task);
                    }
                }
            }

            logPurgeInfo(logHeader + "tasks to purge immediately: ",
                immediatePurgeList);

            // Called even when the list is empty; the DAO receives the same true and purge
            // arguments that terminateTasks passes with purge set.
            TerminateTaskListDAO.execute(
                remoteConnection,
                immediatePurgeList,
                true,
                true);

            logPurgeInfo(logHeader + "tasks to purge later: ",
                purgeList);

            PurgeTaskListDAO.execute(
                remoteConnection,
                purgeList);

            // Asks the remote database which of the collected jobs may be purged, and only those
            // are passed on to PurgeJobListDAO.
            final List purgeableJobList = SelectPurgeableJobsDAO.execute(
                remoteConnection,
                jobIdMap.keySet());

            logPurgeInfo(logHeader + "jobs to purge later: ",
                purgeableJobList);

            PurgeJobListDAO.execute(
                remoteConnection,
                purgeableJobList);
        }
        catch (WmSqlException e)
        {
            throw new LocalizedSQLException(e.getSQLException());
        }
    }


    /**
     * Logs the size of a purge list at info level and its contents at debug level only when it is
     * not empty; a null collection logs nothing.
     */
    private void logPurgeInfo(String logHeader, Collection purgeCollection)
    {
        if (purgeCollection == null)
            return;

        final int size = purgeCollection.size();

        _logger.info(logHeader + String.valueOf(size));

        if (_logger.isDebugEnabled() && (size > 0))
        {
            _logger.debug(logHeader
                + WmCollections.collectionToString(purgeCollection, "\n"));
        }
    }


    /**
     * Loads the remote user record and sets it valid when the encrypted form of the given password
     * equals the stored encrypted password, or when both are null. Returns null for an unknown
     * user, in which case nothing is encrypted.
     */
    public RemoteUserInfoImpl getUserInfo(
        String dataSourceName,
        String userName,
        String password)
        throws LocalizedException
    {
        Connection connection = null;

        try
        {
            connection = getRemoteConnection(dataSourceName);

            final RemoteUserInfoImpl userInfo =
                GetProspectUserInfoDAO.execute(connection, userName);

            // Encrypt password
            if (userInfo != null)
            {
                // Stamped onto the result because the DAO is given only the connection and user
                // name, not the data source name.
                userInfo.setDataSourceName(dataSourceName);

                final String encryptedPass =
                    FxDataServerPasswordEncryptor.encrypt(password);

                final String dbEncryptedPass =
                    userInfo.getEncryptedPassword();

                userInfo.setValid(
                    encryptedPass == null ?
                        dbEncryptedPass == null :
                        encryptedPass.equals(dbEncryptedPass));
            }

            return userInfo;
        }
        finally
        {
            closeConnection(connection);
        }
    }


    /**
     * Looks up the named data source definition through the local connection, which
     * RemoteFileContentsDAO then uses to reach the remote spool file.
     */
    private WmDataSourceValue getDataSource(String dataSourceName)
        throws LocalizedException
    {
        Connection connection = null;

        try
        {
            connection = getLocalConnection();

            final WmDataSourceApi dsApi = new WmDataSourceApi();
            final WmDataSourcePk pk = new WmDataSourcePk();
            pk.setName(dataSourceName);

            return dsApi.getDataSourceLocal(
                connection,
                pk);
        }
        finally
        {
            closeConnection(connection);
        }
    }


    /**
     * Returns the injected local connection when present, otherwise a new one from
     * WmDataSourceUtil that closeConnection will close.
     */
    private Connection getLocalConnection()
        throws LocalizedException
    {
        if (_localConnection != null)
            return _localConnection;
        else
            return WmDataSourceUtil.getConnection();
    }


    private Connection getRemoteConnection(WmDataSourceValue remoteDataSource)
        throws LocalizedException
    {
        return getRemoteConnection(remoteDataSource.getName());
    }


    /**
     * Returns the injected remote connection whatever name is given; only without one does the
     * name select the data source to connect to.
     */
    private Connection getRemoteConnection(String remoteDataSourceName)
        throws LocalizedException
    {
        if (_remoteConnection != null)
            return _remoteConnection;
        else
            return WmDataSourceUtil.getConnection(remoteDataSourceName);
    }


    /**
     * Compared by identity, so the injected connections are never closed here and stay open for
     * the caller.
     */
    private void closeConnection(Connection connection)
    {
        if ((connection != _localConnection) && (connection != _remoteConnection))
            WmSqlUtil.closeConnection(connection);
    }


    /**
     * Forwards both organize flags to the DAO on the caller's connection, which is not closed
     * here.
     */
    public void updateAutoOrganizeStatus(Connection cn, RemoteReportTaskInfo rti, boolean defaultOrganize,
            boolean explicitOrganize)
        {
        	UpdateAutoDownloadedTaskDAO.execute(cn, rti, defaultOrganize, explicitOrganize);
        }

}
