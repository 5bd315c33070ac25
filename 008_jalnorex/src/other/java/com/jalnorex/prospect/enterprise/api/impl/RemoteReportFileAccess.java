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
import com.jalnorex.prospect.enterprise.api.WmRemoteReportOrganizer;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Utility class for managing access to reports generated and
 * stored in remote systems.   As the name implies, remote reports
 * are frequently kept in file systems and databases which are
 * managed by Jalnorex only indirectly.<p>
 *
 * Connections are allocated from and released to the connection
 * pool as needed.  Connection release logic is turned off for
 * a connection provided via a constructor.<p>
 */
public class RemoteReportFileAccess
{
    protected Logger _logger = LogHelper.getLogger ( getClass());

    //
    // Static fields
    //
    private static final WmMetaDataApi _metaDataApi = new WmMetaDataApi();

    //
    // Instance fields
    //
    private java.sql.Connection _localConnection = null;
    private java.sql.Connection _remoteConnection = null;

    /**
     * Default constructor assumes connections will
     * be created and released from a pool as needed.
     */
    public RemoteReportFileAccess()
    {
    } // end of constructor


    /**
     * This constructor is used when the caller is managing one or
     * two connections.  These will be returned by all future
     * connection requests in methods of this class.<p>
     *
     * Either of the supplied connections may be null.  A null
     * value indicates that connections to that database are
     * allocated from the connection pool as needed.  Supplied
     * connections are never released by this class.<p>
     */
    public RemoteReportFileAccess ( Connection localConnection,
                                    Connection remoteConnection )
    {
        _localConnection = localConnection;
        _remoteConnection = remoteConnection;
    } // end of constructor


    /**
     * Retrieves a list of remote report tasks reprented by this job.
     * Note the dataSource object is used to fetch the remote job info.
     *
     * @param  dataSource WmDataSourceValue object identifying the remote system and database
     *         to be accessed.
     *
     * @return a java.util.List of RemoteReportTaskInfo objects representing report tasks
     *         submitted to identified database.
     *
     * @exception SQLException if any communication error occurs while contacting the database.
     * @exception LocalizedException if any error occurs in the Jalnorex realm, including
     *            connection pool management failures.
     */
    public List getTaskList ( int jobId,
                              WmDataSourceValue dataSource )
        throws
            java.sql.SQLException,
            LocalizedException
    {
        java.sql.Connection remoteConnection = null;

        try
        {
            remoteConnection = getRemoteConnection ( dataSource );

            return GetRemoteJobTaskListDAO.execute ( remoteConnection,
                                                          jobId,
                                                          dataSource.getName());
        }
        finally
        {
            // The connection is released on both success and failure, subject to the rule in
            // closeConnection.
            closeConnection ( remoteConnection);
        } // end of finally
    } // end of getTaskList


    /**
     * Downloads a remote report result specified by the given
     * task (in the associated remote system), re-reading the
     * task definition from the remote system first.<p>
     *
     * The report is presented in a local report result file
     * on the local machine.  The file format of the returned
     * local report result file is XML.
     *
     * @param  taskInfo RemoteReportTaskInfo object that describes the
     *         report task.
     *
     * @return A File object pointing to the
     *         temp report result file on the local machine.  This
     *         method makes a best effort to downlaod and preseve
     *         a local copy of the file, but this should not be relied
     *         on to happen.
     *
     * @exception LocalizedException if any error occurs in the Jalnorex realm, including
     *            connection pool management failures.
     */
    public File downloadRemoteReport ( RemoteReportTaskInfo taskInfo )
        throws
            LocalizedException
    {
        return downloadRemoteReport ( taskInfo, true);
    } // end of downloadRemoteReport


    /**
     * Downloads a remote report result specified by the given
     * task (in the associated remote system).<p>
     *
     * The report is presented in a local report result file
     * on the local machine.  The file format of the returned
     * local report result file is XML.
     *
     * @param  taskInfo RemoteReportTaskInfo object that describes the
     *         report task.
     *
     * @param  forceRead default behavior (if not specified) is to
     *         re-read the task definition from the remote system;
     *         specifying forceRead = false will disable this
     *         default behavior.
     *
     * @return A File object pointing to the
     *         temp report result file on the local machine.  This
     *         method makes a best effort to downlaod and preseve
     *         a local copy of the file, but this should not be relied
     *         on to happen.
     *
     * @exception LocalizedException if any error occurs in the Jalnorex realm, including
     *            connection pool management failures.
     */
    public File downloadRemoteReport (
        RemoteReportTaskInfo    taskInfo,
        boolean                 forceRead
        )
        throws
            LocalizedException
    {
        // The label is built from the caller's fields before any re-read, so log messages show the
        // ids that were requested.
        String PROC = "RemoteReportFileAccess::downloadRemoteReport("
            + taskInfo.getTaskId() + ", "
            + taskInfo.getRemoteDataSourceName() + "): ";

        File xmlFile = null;
        RemoteReportTaskInfo remoteTask = taskInfo;

        try
        {
            //
            // If deferred reading is not turned off,
            // then load the entire task record from
            // the remote system.
            //
            if ( forceRead)
            {
                //
                // Fetch the entire task description from the remote system.
                //
                remoteTask = getRemoteTaskInfo ( taskInfo.getTaskId(),
                                                 taskInfo.getRemoteDataSourceName());
                
                //
                // Copy the task info into the caller's 
                // task object instance.
                //
                taskInfo.setJobId ( remoteTask.getJobId());
                // These fields are copied back so that the caller's object reflects the remote
                // record even though remoteTask is a separate instance.
                taskInfo.setReportName ( remoteTask.getReportName());
                taskInfo.setReportId ( remoteTask.getReportId());
                taskInfo.setReportType ( remoteTask.getReportType());
                taskInfo.setEntityName ( remoteTask.getEntityName());
                taskInfo.setGroupName ( remoteTask.getGroupName());
                taskInfo.setRemoteOwner ( remoteTask.getRemoteOwner());
                taskInfo.setStarted ( remoteTask.getStarted());
                taskInfo.setEnded ( remoteTask.getEnded());
                taskInfo.setJobTime ( remoteTask.getJobTime());
                taskInfo.setStatusWord ( remoteTask.getStatusWord());
                taskInfo.setStatusMessage ( remoteTask.getStatusMessage());
                taskInfo.setRemoteSpoolFileName ( remoteTask.getRemoteSpoolFileName());
                taskInfo.setAutoPurge ( remoteTask.isAutoPurge());
                taskInfo.setPurgeIntervalDays ( remoteTask.getPurgeIntervalDays());
            } // end of if

            //
            // Find and retrieve the remote file from the remote
            // system and write it to a local temp file.
            //
            File spoolFile = fetchRemoteReportFile ( remoteTask);

            //
            // Read the local spool file using the Jalnorex utilities,
            // extract all of the data and write it to a local XML file
            // using our standard XML format.
            //
            xmlFile = convertSpoolFileToXML ( spoolFile, remoteTask);

            //
            // Return task information back to the caller.
            // Note name of the local spool file is set as well.
            //
            taskInfo.setSpoolFileName ( xmlFile.getAbsolutePath());
            // The row count is set on remoteTask during conversion. With forceRead, that is not
            // the caller's object, so it is copied back here.
            taskInfo.setRowCount ( remoteTask.getRowCount());

            return xmlFile;
        } // end of try
        catch ( LocalizedException ex)
        {
            _logger.error ( PROC + ex);
            // This rewraps the exception with the same key and arguments, keeping the original as
            // the cause.
            throw new LocalizedException ( ex,
                                           ex.getKey(),
                                           ex.getArguments());
        }
        catch ( java.sql.SQLException ex)
        {
            _logger.error ( PROC + ex);
            throw new LocalizedSQLException ( ex);
        }
        catch ( WmSqlException ex)
        {
            _logger.error ( PROC + ex);
            throw new LocalizedSQLException ( ex.getSQLException());
        }
        catch ( NoSuchTaskIdException ex)
        {
            _logger.error ( PROC + ex);
            throw new LocalizedException ( "report.access.no_such_task",
                                           new Integer ( taskInfo.getTaskId()));
        }
        catch ( Exception ex)
        {
            // Unexpected failures are logged with the stack trace, but the caller receives only a
            // generic download error.
            _logger.error ( PROC + ex, ex);
            throw new LocalizedException ( "report.access.remote_download_error",
                                           new Integer ( taskInfo.getTaskId()),
                                           taskInfo.getRemoteDataSourceName());
        } // end of catch
    } // end of downloadRemoteReport


    /**
     * Queries remote system for key information about a given task.
     *
     * @param  taskId task id of the task to be fetched
     * @param  dataSourceName data source referring to database
     *                        containing the proxy job and report information
     *
     * @return RemoteReportTaskInfo object for the identified remote report.
     *
     * @exception NoSuchTaskIdException if specified task cannot be found
     * @exception LocalizedException if any other error occurs in the Jalnorex realm,
     *            including connection pool management failures.
     */
    private RemoteReportTaskInfo getRemoteTaskInfo ( int taskId,
                                                     String dataSourceName)
        throws
            NoSuchTaskIdException,
            LocalizedException
    {
        RemoteReportTaskInfo info = null;
        Connection remoteConnection = null;

        try
        {
            remoteConnection = getRemoteConnection ( dataSourceName);

            info = GetRemoteTaskInfoDAO.execute ( remoteConnection,
                                                       taskId,
                                                       dataSourceName);
            // A missing task is turned into an exception here, so callers never receive null.
            if ( info == null)
            {
                throw new NoSuchTaskIdException();
            } // end of if

            return info;
        } // end of try
        finally
        {
            closeConnection ( remoteConnection);
        } // end of finally
    } // end of getRemoteTaskInfo


    /**
     * Reads the jalnorex system options value to determine if the
     * ZIP file format is in effect for downloading report results.
     */
    private boolean isZipReportOption()
        throws
            LocalizedException
    {
        Connection localConnection = null;

        try
        {
            localConnection = getLocalConnection();
            return _metaDataApi.isReportResultCompressionEnabled ( localConnection);
        }
        finally
        {
            closeConnection ( localConnection);
        } // end of finally
    } // end of isZipReportOption


    /**
     * Reads the remote spool file through a RemoteFileContentsDAO
     * for the task's data source and writes it to a local temp
     * file.<p>
     *
     * If the file cannot be read, an exception is thrown back
     * to the caller.
     *
     * @return a File object of the local copy of the spool file,
     *         or null if taskInfo is null.
     */
    private File fetchRemoteReportFile ( RemoteReportTaskInfo taskInfo)
        throws
            ConnectionFailure,
            LocalizedException,
            FxDataServerAuthenticationFailure,
            RemoteDownloadException,
            NoRemoteFileException,
            ConcurrencyException,
            java.io.IOException
    {
        // A null task yields null rather than an exception, and the caller then passes that null
        // on to the converter.
        if (taskInfo == null)
            return null;

        //
        // Unpack the task
        //
        String remoteFilePath   = taskInfo.getRemoteSpoolFileName();
        int taskId              = taskInfo.getTaskId();
        int jobId               = taskInfo.getJobId();
        String dataSourceName   = taskInfo.getRemoteDataSourceName();

        String PROC = "RemoteReportFileAccess::downloadRemoteSpoolFile("
            + "path=" + remoteFilePath + ", "
            + "ds=" + dataSourceName + ", "
            + "taskId=" + taskId + ", "
            + "jobId=" + jobId + ")";

        // An empty path is refused before any local file is created, so nothing needs cleaning up.
        if ( remoteFilePath == null ||
             remoteFilePath.length() == 0)
        {
            throw new NoRemoteFileException ( PROC + " - error: null or empty file path in remote system database");
        } // end of if

        long time = System.currentTimeMillis();
        File tmpFile = null;
        boolean haveFile = false;
        String tmpFileName;

        //
        // download the remote spool file
        //
        try
        {
            tmpFileName = FilePathUtil.makeLocalSpoolFileName ( dataSourceName,
                                                                FilePathUtil.getFileName ( remoteFilePath),
                                                                null);

            //
            // Attempt to create the temp file.  This is designed to fail
            // if another thread or process is attempting to download the
            // same remote report at the same time.  Only one remote report
            // downloader is allowed to exist at a given time.
            //
            tmpFile = new File ( tmpFileName);

            // createNewFile is atomic, so only one downloader can create this name. A false result
            // means the file already exists and belongs to someone else. haveFile is set before
            // throwing so that the finally block does not delete the other downloader's file.
            if ( ! tmpFile.createNewFile())
            {
                haveFile = true;

                String msg = PROC + " - concurrency issue: "
                    + "another thread or process may be downloading "
                    + "the same remote report into " + tmpFileName;
                _logger.warn ( msg);

                throw new ConcurrencyException ( tmpFileName);
            } // end of if

            RemoteFileContentsDAO dao =
                new RemoteFileContentsDAO ( getDataSource ( dataSourceName));
            // The DAO's returned File replaces the one created above. That returned handle is what
            // the caller gets and what the finally block would delete.
            tmpFile = dao.getFileContents ( remoteFilePath, tmpFileName);

            haveFile = true;

            if ( _logger.isDebugEnabled())
            {
                time = System.currentTimeMillis() - time;
                _logger.debug ( "downloaded spool file to: "
                    + tmpFileName + ", "
                    + "time (ms): " + time);
            } // end of if
        } // end of try
        finally
        {
            //
            // In case of error after the file has been created
            // on local system disk, be sure to clean it up.
            //
            if ( ! haveFile)
            {
                WmIoUtil.delete ( tmpFile);
            } // end of if
        } // end of finally

        return tmpFile;
    } // end of fetchRemoteReportFile


    /**
     * Converts a spool file format into XML file format for use by clients.  For performmance
     * reasons, we use memory and disk buffers to write the
     * file, so exceptions may correspond to multiple possible causes.<p>
     *
     * This method assumes the remote report task has already been
     * downloaded and is the local system (cached).
     *
     * @param  spoolFile local file handle of the spool file to be opened and read.
     * @param  remoteTask RemoteReportTaskInfo object representing the task
     *         whose result is read from the spool file.
     *
     * @return a File object pointing to the XML spool file.
     *
     * @exception SQLException if any error occurs while parsing the spool file
     * @exception IOException if any error occurs while parsing the spool file
     * @exception LocalizedException if any error occurs while in the Jalnorex realm
     */
    public File convertSpoolFileToXML (
        File spoolFile,
        RemoteReportTaskInfo remoteTask )
        throws
            java.io.IOException,
            java.sql.SQLException,
            LocalizedException
    {
        long time = System.currentTimeMillis();
        String PROC = "ReportFileAccessSessionImpl::convertSpoolFile(" + spoolFile + ")";

        File xmlFile = null;

        try
        {
            // The output sits next to the spool file, with ".zip" or ".xml" appended to the full
            // spool name, for example "a.prt" becomes "a.prt.xml".
            String xmlFileName = spoolFile.getAbsolutePath()
                + (isZipReportOption() ? ".zip" : ".xml");

            //
            // Call the disposable, re-usable method to write 
            // the XML file.
            //
            xmlFile = convertSpoolFileToXML ( spoolFile,
                                              xmlFileName,
                                              remoteTask);
                                              
            if ( _logger.isDebugEnabled())
            {
                time = System.currentTimeMillis() - time;
                _logger.debug ( "converted spool file to: "
                    + xmlFileName + ", "
                    + "time (ms): " + time);
            } // end of if
        } // end of try
        finally
        {
            //
            // Always try to clean up the temp spool file, which should
            // never have been made visible with its final (.xls or .xml)
            // extension during its creation.
            //
            if ( ! releaseSpoolFile ( spoolFile))
            {
                WmIoUtil.delete ( spoolFile);
                WmIoUtil.delete ( xmlFile);

                throw new java.io.IOException ( PROC
                    + " - could not change temp spool file:"
                    + spoolFile.getAbsolutePath() + " extension to .xls");
            } // end of if
        } // end of finally

        return xmlFile;
    } // end of convertSpoolFileToXML


    /**
     * Converts a local spoolFile (of PRT format) into a local
     * XML file whose file name (and path) can be controlled
     * by the caller of this method.<p>
     *
     * This method is disposable and reusable,
     * meaning that it does not attempt to delete any files after execution,
     * or perform any final-state synchronization with local relational
     * databases.  The caller is completely responsible for deleting
     * the local spool file and the local XML file (if desired).<p>
     *
     * This method assumes the spool (.PRT) file has been previously
     * downloaded from the remote server and to the local hard drive
     * of the system where this method is running.
     *
     *
     * @param  spoolFile File object pointing to the spool file
     *         downloaded to the local client machinerun.
     *
     * @param  xmlFileName non-null name (possibly including a path)
     *         for the local XML file to be written by this method.
     *         If the file already exists, it will be overwritten.<p>
     *
     *         WARNING: There is no check to assure that this does not
     *         potentially overwrite any previously downloaded spool files.
     *
     * @param  remoteTask RemoteReportTaskInfo object representing the task
     *         whose result is read from the spool file.
     *
     * @return a File object pointing to the resulting XML file.
     *
     * @exception SQLException if any error occurs while parsing the report result
     * @exception IOException if any error occurs while parsing the spool file
     * @exception LocalizedException if any error occurs while in the Jalnorex realm
     */
    public File convertSpoolFileToXML (
        File                    spoolFile,
        String                  xmlFileName,
        RemoteReportTaskInfo    remoteTask )
        throws
            IOException,
            SQLException,
            LocalizedException
    {
        // The caller owns both files. This method never deletes the spool file or the XML file,
        // and an existing XML file is overwritten.
        WmSpoolFileParser parser = new WmSpoolFileParser ( spoolFile, remoteTask);

        ResultSet reportData = null;
        File xmlFile = null;
        java.io.Writer resultStream = null;

        try
        {
            reportData = parser.parse();

            //
            // Permit access the the ResultSetMetaData for the
            // benefit of the ResultSetRenderer.
            //
            WmSpoolFileResultSetMetaData mdata =
                (WmSpoolFileResultSetMetaData)
                reportData.getMetaData();

            //
            // Get the report specification from the proprietary
            // behavior of the WmSpoolFileResultSetMetaData.
            // Initialize a ReportRenderer with these definitions.
            //
            WmSpoolFileRemoteReportDef rdef = mdata.getReportDef();
            ResultSetRenderer renderer = new XMLRemoteReportRenderer ( rdef);

            //
            // Initialize the rendering options (caption, key count, time formats).
            //
            RenderingOptions opts = getRenderingOptions ( reportData);

            //
            // Write the report to the renderer to the XML output stream.
            // Collect the row count since it is needed for proper
            // reporting in Client Desktops, client web browsers, etc.
            //
            xmlFile = new File ( xmlFileName);

            ZipOutputStream ztream = null;

            // The compression option is re-read from the local database on each call. The ".zip"
            // or ".xml" suffix chosen by the caller comes from a separate read.
            if ( isZipReportOption())
            {
                ztream = new ZipOutputStream ( new FileOutputStream ( xmlFile));

                String fname = xmlFile.getName();
                // This drops the last four characters, expected to be ".zip", and names the single
                // entry "<base>.xml". Example: "r.prt.zip" becomes entry "r.prt.xml". A file name
                // shorter than four characters makes substring throw.
                String originalName = fname.substring ( 0, fname.length() - 4);

                ztream.putNextEntry ( new ZipEntry ( originalName + ".xml"));
                resultStream = new java.io.OutputStreamWriter ( ztream);
            }
            else
            {
                // The 64 KB buffer is used only for plain XML output; the zip path writes through
                // an unbuffered OutputStreamWriter.
                resultStream = new java.io.BufferedWriter ( new FileWriter ( xmlFile), 64 * 1024);
            } // end of else

            int rows = renderer.render ( resultStream,
                                         reportData,
                                         opts);

            //
            // Cache the row count info in the task object so the caller
            // can retrieve this info later.
            //
            remoteTask.setRowCount( rows);

            // This reads the option again, so ztream is non-null here only if this read agrees
            // with the earlier one.
            if ( isZipReportOption())
            {
                resultStream.flush();
                ztream.closeEntry();
            } // end of if
        } // end of try
        finally
        {
            WmSqlUtil.closeResultSet ( reportData);
            // Closing the writer also closes the underlying FileOutputStream or ZipOutputStream.
            // The result set is closed first, and both are closed even when rendering throws.
            WmIoUtil.close ( resultStream);
        } // end of finally

        return xmlFile;
    } // end of convertSpoolFileToXML



    /**
     * Collects the information required for rendering the
     * result set as an XML document, and returns it in the
     * form of a RenderingOptions object.
     *
     * @param  reportData ResultSet object containing the result set
     *         to be formatted as an XML document.  Its metadata
     *         must be a WmSpoolFileResultSetMetaData.
     *
     * @return RenderingOptions object
     */
    private RenderingOptions getRenderingOptions ( ResultSet reportData)
        throws
            SQLException
    {
        //
        // Permit access the the ResultSetMetaData for the
        // benefit of the ResultSetRenderer.
        //
        final WmSpoolFileResultSetMetaData mdata =
            (WmSpoolFileResultSetMetaData) reportData.getMetaData();

        RenderingOptions opts = new RenderingOptions()
        {
            private String _caption = mdata.getReportName ();
            private int     _keyCount = mdata.getKeyCount();
            private java.util.Map _timeFormats = mdata.getTimeFormats();


            public String getCaption()
            {
                return _caption;
            } // end of getCaption


            public String getIndent()
            {
                return "\t";
            } // end of getIndent


            public int getKeyCount()
            {
                return _keyCount;
            } // end of getKeyCount


            public Map getTimeFormats()
            {
                return _timeFormats;
            } // end of getTimeFormats


            public java.util.Map getFieldNameMap()
            {
                return java.util.Collections.EMPTY_MAP;
            }


            public String getFieldName ( String sqlFieldName)
            {
                return null;
            }
        };

        return opts;
    } // end of getRenderingOptions


    /**
     * Retrieves the set of locally downloaded RemoteReportTaskInfo
     * objects for the given task and data source.
     */
    public Set getCachedReportSet ( Connection connection,
                                         int taskId,
                                         String dataSourceName)
        throws LocalizedException
    {
        // The caller's connection is used as given, and this class does not close it.
        return GetDownloadedRemoteDocumentDAO.execute ( connection,
                                                             taskId,
                                                             dataSourceName);
    } // end of getCachedReportSet


    /**
     * Retrieves a RemoteReportTaskInfo that can be used to view the
     * organized report associated with a given task.
     *
     * @param  taskId local system task id of the remote report
     *         whose access information is to be retrieved
     * @param  datsourceName name of the data source refering
     *         to the remote system from which the task is 
     *         to be determined.
     * @param  owner owner of the retrieved task must
     *         be equal to the name of the owner passed
     *         in to this method.
     *
     * @return RemoteReportTaskInfo object describing
     *         the desired task, or null if it cannot be
     *         found for the given owner.
     *
     * @exception LocalizedException if any undefined database
     *         communication problem occurs.
     */
    public RemoteReportTaskInfo getCachedReport (
        Connection connection,
        int taskId,
        String dataSourceName,
        String owner )
        throws
            LocalizedException
    {
        Set downloadedTasks = GetDownloadedRemoteDocumentDAO.execute ( connection,
                                                                             taskId,
                                                                             dataSourceName);

        return findTaskByOwner ( downloadedTasks,
                                 taskId,
                                 dataSourceName,
                                 owner);
    } // end of getCachedReport


    /**
     * Retrieves a RemoteReportTaskInfo that can be used to view the
     * organized report associated with a given task.
     *
     * @param  taskId local system task id of the remote report
     *         whose access information is to be retrieved
     * @param  datsourceName name of the data source refering
     *         to the remote system from which the task is 
     *         to be determined.
     * @param  owner owner of the retrieved task must
     *         be equal to the name of the owner passed
     *         in to this method.  If null, the owner is
     *         not taken into account during retrieval.
     * @param  acceptAny if true, then any report with
     *         the matching taskId and dataSourceName is
     *         returned, even if it belongs to a different
     *         owner (even the <ANYONE> designation).
     *
     * @return RemoteReportTaskInfo object describing
     *         the desired task, or null if none is found.
     *
     * @exception LocalizedException if any undefined database
     *         communication problem occurs.
     */
    public RemoteReportTaskInfo getCachedReport (
        Connection      connection,
        int             taskId,
        String          dataSourceName,
        String          owner,
        boolean         acceptAny)
        throws
            LocalizedException
    {
        Set downloadedTasks = GetDownloadedRemoteDocumentDAO.execute ( connection,
                                                                            taskId,
                                                                            dataSourceName);

        return findTaskByOwner ( downloadedTasks,
                                 taskId,
                                 dataSourceName,
                                 owner,
                                 acceptAny);
    } // end of getCachedReport


    /**
     * Helper method searches the supplied collection of
     * downloaded RemoteReportTaskInfo tasks
     * for for a task with the correct task id,
     * remote datasource name and owner.<p>
     *
     * @param  tasks collection of RemoteReportTaskInfo objects
     * @param  task RemoteReportTaskInfo supplying the task id,
     *         remote datasource name and owner to look for
     *
     * @return RemoteReportTaskInfo object
     */
    public RemoteReportTaskInfo findTaskByOwner (
        Collection tasks,
        RemoteReportTaskInfo task )
    {
        return findTaskByOwner ( tasks,
                                 task.getTaskId(),
                                 task.getRemoteDataSourceName(),
                                 task.getOwner());
    } // end of findTaskByOwner


    /**
     * Helper method searches the supplied collection of
     * downloaded RemoteReportTaskInfo tasks
     * for for a task with the correct task id,
     * remote datasource name and owner.<p>
     *
     * @param  taskId task id of the desired report
     * @param  dataSourceName unique name of the data source referring to desired
     *         report's remote host system.
     *
     * @return RemoteReportTaskInfo object
     */
    public RemoteReportTaskInfo findTaskByOwner (
        Collection tasks,
        int taskId,
        String dataSourceName,
        String owner )
    {
        return findTaskByOwner ( tasks,
                                 taskId,
                                 dataSourceName,
                                 owner,
                                 false);
    } // end of findTaskByOwner


    /**
     * Helper method searches the supplied collection of
     * downloaded RemoteReportTaskInfo tasks
     * for for a task with the correct task id,
     * remote datasource name and owner.<p>
     *
     * @param  taskId task id of the desired report
     * @param  dataSourceName unique name of the data source referring to desired
     *         report's remote host system.
     * @param  owner name of report's original owner
     * @param  acceptAny if true, then the last examined task is
     *         returned even if no task matched.
     *
     * @return RemoteReportTaskInfo object
     */
    public RemoteReportTaskInfo findTaskByOwner (
        Collection tasks,
        int taskId,
        String dataSourceName,
        String owner,
        boolean acceptAny )
    {
        if ( tasks == null ||
             tasks.isEmpty())
        {
            return null;
        } // end of if

        RemoteReportTaskInfo cachedTask = null;
        boolean haveTask = false;
        Iterator it = tasks.iterator();

        while ( it.hasNext())
        {
            cachedTask = (RemoteReportTaskInfo) it.next();
            // The loop stops at the first match, so when several tasks share the task id and data
            // source name, iteration order decides which one is returned. A null owner matches any
            // owner. A task whose data source name is null throws NullPointerException here.
            if ( cachedTask.getTaskId() == taskId &&
                 cachedTask.getRemoteDataSourceName().equals ( dataSourceName) 
                 &&
                    ( owner == null ||
                      owner.equals ( cachedTask.getOwner())))
            {
                haveTask = true;
                break;
            } // end of if
        } // end of while

        // With acceptAny, cachedTask is the last element the loop looked at. That is the match if
        // there was one; otherwise it is the last element in the collection's iteration order.
        // Example: tasks {7/A, 9/B} searched for 5/A returns 9/B. Without acceptAny, a search with
        // no match returns null.
        return acceptAny
            ? cachedTask
            : haveTask
                ? cachedTask
                : null;
    } // end of findTaskByOwner


    /**
     * Deletes the downloaded spool file.  When debug logging
     * is enabled, the file is instead renamed to its final
     * (Excel) spool file name so it is kept.
     *
     * @return true if the file was deleted or renamed.
     */
    private boolean releaseSpoolFile ( File tmpFile)
    {
        // Outside debug logging the spool file is simply deleted. Under debug logging it is
        // renamed instead and left on disk.
        if ( ! _logger.isDebugEnabled())
        {
            return WmIoUtil.delete ( tmpFile);
        } // end of if

        //
        // Convert File handle for downloaded spool
        // file to reflect correct PRT or XLS 
        // identification.
        //
        try
        {
            if ( tmpFile != null && tmpFile.exists())
            {
                String finalSpoolName =
                    FilePathUtil.getExcelSpoolFileName ( tmpFile.getAbsolutePath());

                if ( _logger.isDebugEnabled())
                {
                    _logger.debug ( "renaming temp file: "
                        + tmpFile.getAbsolutePath() + " to: "
                        + finalSpoolName);
                } // end of if

                File finalSpoolDestination = new File ( finalSpoolName);

                return tmpFile.renameTo ( finalSpoolDestination);
            } // end of if
            else
            {
                _logger.warn ( "downloaded (temp) spool file is null or does not exist");
                return false;
            } // end of else
        } // end of try
        catch ( Exception ignore)
        {
            // Any failure during the rename is reported as false, and the caller then deletes the
            // files.
            return false;
        } // end of catch
    } // end of releaseSpoolFile


    /**
     * Organizes a particular remote report into a Jalnorex document.
     *
     * @param  connection connection used by the organizer.
     * @param  reportInfo RemoteReportTaskInfo describing the
     *         downloaded remote report to be organized.
     *
     * @return the WM_DOCUMENT.ID for the newly created document
     *         record.
     *
     * @exception LocalizedException if any undefined error occurs during execution
     */
    public int organizeRemoteReport (
        java.sql.Connection connection,
        RemoteReportTaskInfo reportInfo )
        throws
            LocalizedException
    {
        int taskId = reportInfo.getTaskId();
        String dataSourceName = reportInfo.getRemoteDataSourceName();

        String PROC = "RemoteReportFileAccess::organizeRemoteReport("
            + taskId + ", "
            + dataSourceName + ", "
            + reportInfo.getSpoolFileName() + ") ";

        try
        {
            WmRemoteReportOrganizer organizer =
                new RemoteReportFileOrganizer();

            // The caller owns the connection. It is neither opened nor closed here.
            int documentId = organizer.organize ( reportInfo, connection);

            if ( _logger.isDebugEnabled())
            {
                _logger.debug ( PROC + "published remote task in document: "
                    + documentId);
            } // end of if

            return documentId;
        } // end of try
        catch ( WmSqlException ex)
        {
            _logger.error ( PROC + ex + ", while organizing task: " + reportInfo);
            throw new LocalizedException ( "report.access.remote_task_error",
                                           new Integer ( taskId),
                                           dataSourceName);
        } // end of catch
    } // end of organizeRemoteReport


    /**
     * Returns a list of RemoteReportTaskInfo objects indicating
     * the history of a single remote report task.
     *
     * @param  taskId integer value identifying the remote
     *         report task.
     * @param  dataSource WmDataSourceValue identifying the remote
     *         system and database of the remote report job.
     *
     * @return java.util.List containing RemoteReportTaskInfo objects
     *
     * @exception LocalizedException if any communications
     *            error occurs.
     */
    public List getReportHistory (
        int taskId,
        WmDataSourceValue dataSource )
        throws
            LocalizedException
    {
        java.sql.Connection remoteConnection = null;

        try
        {
            remoteConnection = getRemoteConnection ( dataSource);

            return GetRemoteTaskHistoryDAO.execute ( remoteConnection,
                                                          taskId,
                                                          dataSource.getName());
        }
        finally
        {
            closeConnection ( remoteConnection);
        } // end of finally
    } // end of getReportHistory


    /**
     * Retrieves a RemoteReportTaskInfo representing
     * a single task, outside the context of a
     * report job.<p>
     *
     *
     * @param  taskId primary key of the remote task
     * @param  dataSource WmDataSourceValue object identifying
     *         the remote system that contains the remote task.
     *
     * @return RemoteReportTaskInfo for the remote task.
     *
     * @exception NoSuchTaskIdException if the desired task
     *         cannot be located in the remote system.
     * @exception LocalizedException in case of any SQL communication
     *            or other undefined error.
     */
    public RemoteReportTaskInfo getTaskInfo (
        int taskId,
        WmDataSourceValue dataSource )
        throws
            NoSuchTaskIdException,
            LocalizedException
    {
        java.sql.Connection remoteConnection = null;

        try
        {
            remoteConnection = getRemoteConnection ( dataSource);

            RemoteReportTaskInfo info = GetRemoteTaskInfoDAO.execute ( remoteConnection,
                                                                            taskId,
                                                                            dataSource.getName());
            // Unlike the private lookup, this exception carries the task id in its message.
            if ( info == null)
            {
                throw new NoSuchTaskIdException ( String.valueOf ( taskId));
            } // end of if

            return info;
        }
        finally
        {
            closeConnection ( remoteConnection);
        } // end of finally
    } // end of getTaskInfo


    /**
     * Attempts to terminate a list of tasks in the given
     * remote system, with the option of deleting all traces
     * of these tasks / reports after they have been terminated
     * or stopped.<p>
     *
     * @param  taskList list of integers representing task IDs
     *         of tasks to be terminated.
     * @param  deleteAfterTerminate if true, the tasks (along
     *         with information about them) will be deleted
     *         from the remote system database after they are
     *         successfully terminated.
     * @param  dataSource WmDataSourceValue object identifying
     *         the remote system and database that hosts
     *         all these tasks.
     *
     * @exception LocalizedException if any communications or other
     *            undefined error occurs.
     */
    public void terminateTasks (
        List taskList,
        boolean deleteAfterTerminate,
        WmDataSourceValue dataSource )
        throws
            LocalizedException
    {
        java.sql.Connection remoteConnection = null;

        try
        {
            remoteConnection = getRemoteConnection ( dataSource);

            TerminateTaskListDAO.execute ( remoteConnection,
                                              taskList,
                                              deleteAfterTerminate);
        }
        finally
        {
            closeConnection ( remoteConnection);
        } // end of finally
    } // end of terminateTasks


    /**
     * Attempts to terminate a list of report jobs in the given
     * remote system, with the option of deleting all traces
     * of these jobs / reports after they have been terminated
     * or stopped.<p>
     *
     * @param  jobList list of integers representing report job IDs
     *         of jobs to be terminated.
     * @param  deleteAfterTerminate if true, the jobs (along
     *         with information about them) will be deleted
     *         from the remote system database after they are
     *         successfully terminated.
     * @param  dataSource WmDataSourceValue object identifying
     *         the remote system and database that hosts
     *         all these jobs.
     *
     * @exception LocalizedException if any communications or other
     *            undefined error occurs.
     */
    public void terminateJobs (
        List jobList,
        boolean deleteAfterTerminate,
        WmDataSourceValue dataSource)
        throws
            LocalizedException
    {
        java.sql.Connection remoteConnection = null;

        try
        {
            remoteConnection = getRemoteConnection ( dataSource);

            TerminateJobListDAO.execute ( remoteConnection,
                                            jobList,
                                            deleteAfterTerminate);
        }
        finally
        {
            closeConnection ( remoteConnection);
        } // end of finally
    } // end of terminateJobs


    /**
     * Marks a single remote task as downloaded and applies its
     * purge settings; see the Collection variant of this method.
     *
     * @param  remoteConnection non-null open connection to the remote
     *         database system that we are "finalizing"
     * @param  task RemoteReportTaskInfo object for which all
     *         remote information is to be adjusted.
     *
     * @exception IllegalArgumentException if remoteConnection is null.
     */
    public void finalizeReportDownload (
        Connection remoteConnection,
        RemoteReportTaskInfo task )
        throws
            LocalizedException
    {
        // The single-task variant rejects a null connection up front. The collection variant does
        // no such check.
        if ( remoteConnection == null)
        {
            throw new IllegalArgumentException ( "RemoteReportFileAccess.finalizeReportDownload: remoteConnection == null!");
        } // end of if

        finalizeReportDownload ( remoteConnection,
                                 WmCollections.makeCollection ( task));
    } // end of finalizeReportDownload


    /**
     * Marks the given remote tasks as having been downloaded in the
     * remote database system, then applies their purge settings.<p>
     *
     * Tasks for which isAutoPurge() is true and getPurgeIntervalDays()
     * is zero are terminated and deleted immediately.  Auto-purge tasks
     * with a non-zero purge interval are flagged for later purging,
     * together with those of their parent jobs that are purgeable.
     *
     * @param  remoteConnection open connection to the remote
     *         database system that we are "finalizing"
     * @param  tasks Collection of RemoteReportTaskInfo objects
     *         for which all remote information is to be adjusted.
     */
    public void finalizeReportDownload (
        Connection remoteConnection,
        Collection tasks )
        throws
            LocalizedException
    {
        String PROC = "finalizeReportDownload: ";

        try
        {
            //
            // Bulk update the reports involved in the task collection.
            //
            SetReportDownloadedDAO.execute ( remoteConnection, tasks);

            if ( _logger.isDebugEnabled())
            {
                _logger.debug ( PROC
                    + "marked "
                        + tasks.size() + " reports as downloaded.");
            } // end of if

            //
            // Separate tasks that should be purged immediately from
            // those that should be purged later.
            //
            List tasksToPurgeNow = new LinkedList();
            List tasksToPurgeLater = new LinkedList();
            
            //
            // Collect the parent jobs of the tasks that may be
            // set for purging.
            //
            Integer jobKey;
            Map purgeCandidateJobs = new java.util.HashMap();
            
            Iterator it = tasks.iterator();

            while ( it.hasNext())
            {
                ReportTaskInfo task = (ReportTaskInfo) it.next();

                if ( task.isAutoPurge())
                {
                    // An interval of zero means purge now. These tasks are terminated and then
                    // deleted right away, rather than flagged.
                    if ( task.getPurgeIntervalDays() == 0)
                    {
                        tasksToPurgeNow.add ( task);
                    } // end of if
                    else
                    {
                        tasksToPurgeLater.add ( task);

                        //
                        // Collect the parent job objects for the jobs
                        // that will be asked to deleted later on.
                        //
                        jobKey = new Integer ( task.getJobId());
                        
                        //
                        // Overwriting is desired in case of multiple
                        // reports/tasks per job.  The put() method
                        // will only remember one instance of each
                        // parent job object.
                        //
                        purgeCandidateJobs.put ( jobKey, task);
                    } // end of else
                } // end of if
            } // end of while


            //
            // Perform purging on tasks that are ready, given their
            // individaully assigned auto purge period.
            //
            logPurgeInfo ( PROC + "tasks to purge immediately: ", tasksToPurgeNow);

            boolean deleteAfterTerminate = true;
            // deleteAfterTerminate is true, so these tasks' records are removed from the remote
            // database after termination.
            TerminateTaskListDAO.execute ( remoteConnection, tasksToPurgeNow, deleteAfterTerminate);

            logPurgeInfo ( PROC + "tasks to purge later: ", tasksToPurgeLater);
            // Tasks to purge later are only flagged here; the actual purge is not performed by
            // this class.
            PurgeTaskListDAO.execute ( remoteConnection, tasksToPurgeLater);

            //
            // Only the candidate jobs selected as purgeable by the
            // remote database are flagged for later purging.
            //
            List jobsToPurgeLater = SelectPurgeableJobsDAO.execute ( remoteConnection,
                                                                          purgeCandidateJobs.keySet());

            logPurgeInfo ( PROC + "jobs to purge later: ", jobsToPurgeLater);
            PurgeJobListDAO.execute ( remoteConnection, jobsToPurgeLater);
        } // end of try
        catch ( WmSqlException ex)
        {
            // Only WmSqlException is converted here. LocalizedException from the DAOs passes
            // through unchanged.
            throw new LocalizedSQLException ( ex.getSQLException());
        } // end of catch
    } // end of finalizeReportDownload


    /**
     * Helper method to log purge information collected above.
     */
    private void logPurgeInfo ( String msg, Collection purgeObjects)
    {
        if ( purgeObjects == null)
        {
            return;
        } // end of if

        int nObjects = purgeObjects.size();

        if ( _logger.isDebugEnabled())
        {
            _logger.debug ( msg + String.valueOf ( nObjects));
        } // end of if

        // The full listing is written only when there is something to list; the count alone is
        // logged even when it is zero.
        if ( _logger.isDebugEnabled() &&
             nObjects > 0)
        {
            _logger.debug ( msg + WmCollections.collectionToString ( purgeObjects, "\n"));
        } // end of if
    } // end of logPurgeInfo


    /**
     * Retrieves user information, including the encrypted password,
     * from the remote data source, and determines whether the
     * supplied password matches.
     *
     * @param  dataSourceName name of dadta source to be contacted
     *         to verify the password
     * @param  userName String holding the user name
     *         of the user whose password is to be evaluated.
     * @param  password clear text form of the user's challenge
     *         password.
     *
     * @return RemoteUserInfoImpl object containing information
     *         about the desired user, and whether the supplied
     *         password was a match or not; null if the user
     *         cannot be found.
     *
     * @exception LocalizedException in case of any error.
     */
    public RemoteUserInfoImpl getUserInfo (
        String dataSourceName,
        String userName,
        String password )
        throws
            LocalizedException
    {
        java.sql.Connection remoteConnection = null;

        try
        {
            remoteConnection = getRemoteConnection ( dataSourceName);

            //
            // Contact the remote system
            //
            RemoteUserInfoImpl info =
                GetProspectUserInfoDAO.execute
                    ( remoteConnection,
                      userName);

            // A user who is not found returns null, and no password check is made.
            if ( info != null)
            {
                info.setDataSourceName ( dataSourceName);

                //
                // Encrypt the user's challenge password.
                //
                String challengePassword =
                    FxDataServerPasswordEncryptor.encrypt ( password);

                //
                // Compare the encrypted challenge password
                // with the encrypted value found in the remote
                // system's database.
                //
                String encryptedPassword = info.getEncryptedPassword();

                // A null-safe comparison: if both the encrypted challenge and the stored value are
                // null, the user counts as valid. If only one is null, the user does not.
                info.setValid ( 
                    ( challengePassword == null)
                    ? (encryptedPassword == null)
                    : challengePassword.equals ( encryptedPassword));
            } // end of if

            return info;
        }
        finally
        {
            closeConnection ( remoteConnection);
        } // end of finally
    } // end of getUserInfo


    /**
     * Simple wrapper around the local data source API method to retrieve a
     * data source object.
     *
     * @param dataSourceName local name of data source to be resolved.
     *
     * @return WmDataSourceValue object for the given local data source.
     *
     * @exception LocalizedException if any error occurs.
     */
    private WmDataSourceValue getDataSource ( String dataSourceName)
        throws
            LocalizedException
    {
        Connection localConnection = null;

        try
        {
            localConnection = getLocalConnection();

            WmDataSourceApi api = new WmDataSourceApi();
            WmDataSourcePk key = new WmDataSourcePk();

            key.setName ( dataSourceName);

            // The local connection is released right after this lookup, before the caller uses the
            // returned value.
            return api.getDataSourceLocal ( localConnection, key);
        }
        finally
        {
            closeConnection ( localConnection);
        } // end of finally
    } // end of getDataSource


    /**
     * Helper method allocates the local database connection
     * or returns the local database connection that was
     * passed in to the object.
     */
    private java.sql.Connection getLocalConnection()
        throws
            LocalizedException
    {
        // A supplied connection is returned on every call, so all local work shares it.
        if ( _localConnection != null)
        {
            return _localConnection;
        } // end of if

        return WmDataSourceUtil.getConnection();
    } // end of getLocalConnection


    /**
     * Helper method allocates the remote database connection
     * or returns the remote database connection that was
     * passed in to the object.
     */
    private java.sql.Connection getRemoteConnection ( WmDataSourceValue dataSource)
        throws
            LocalizedException
    {
        // A null dataSource throws NullPointerException here, before any connection is taken.
        return getRemoteConnection ( dataSource.getName());
    } // end of getRemoteConnection


    /**
     * Helper method allocates the remote database connection
     * or returns the remote database connection that was
     * passed in to the object.
     */
    private java.sql.Connection getRemoteConnection ( String dataSourceName)
        throws
            LocalizedException
    {
        // When a remote connection was supplied, it is returned whatever data source name is asked
        // for.
        if ( _remoteConnection != null)
        {
            return _remoteConnection;
        } // end of if

        return WmDataSourceUtil.getConnection ( dataSourceName);
    } // end of getRemoteConnection


    /**
     * Returns the selected connection to the connection pool
     * if it is a pooled connection.  This method is a no-op
     * for a connection supplied to the constructor.
     */
    private void closeConnection ( Connection conn)
    {
        // Connections supplied to the constructor are never closed here; pooled connections are.
        if ( conn != _localConnection &&
             conn != _remoteConnection)
        {
            WmSqlUtil.closeConnection ( conn);
        } // end of if
    } // end of closeConnection

    /**
     * Simple wrapper around UpdateAutoDownloadedTaskDAO.
     */
    public void updateAutoOrganizeStatus(
        Connection connection,
        RemoteReportTaskInfo info,
        boolean wasDownloaded,
        boolean wasMarked)
    {
        UpdateAutoDownloadedTaskDAO.execute(
            connection, info, wasDownloaded, wasMarked);
    }


} // end of RemoteReportFileAccess
