/*
 * Declares the operations clients call to locate report, document, log, CSV and spool files, list
 * tasks and report history, read task and user information, terminate tasks or jobs, handle report
 * downloads and query report sizes. Most lookups come in pairs: one taking only an id and an
 * overload that also takes a WmDataSourceValue. Every method declares RemoteException, so callers
 * must handle transport failures. All but getMaxReportSize also declare BadParamException and
 * ReportFileAccessException, whose static factories build the error messages.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;

import java.io.File;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public interface ReportFileAccessApiBase
{

    File getReportPath( int reportId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Looks the report file up by result id rather than by report id.
     */
    File getReportPathForResultId( int resultId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    File getReportPath( int reportId, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    File getReportDocumentPath( int reportId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    File getReportLogPath( int reportId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Keyed by result id, like getReportPathForResultId, but returns a name instead of a file.
     */
    String getReportResultName( int resultId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    File getReportLogPath( int reportId, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    File getJobLogPath( int jobId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    File getJobLogPath( int jobId, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;
    
    File getCSVReportPath( int reportId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;
    
    /**
     * The boolean chooses whether the CSV includes rollup data; the one-argument form takes no
     * flag.
     */
    File getCSVReportPath(int reportId, boolean withRollup)
    throws RemoteException, BadParamException, ReportFileAccessException;
    
    /**
     * Takes the document id and rollup flag bundled in one serializable ReportFileAccessCommand
     * instead of two separate parameters.
     */
    File getCSVReportDocumentPath( ReportFileAccessCommand cmd )
    throws RemoteException, BadParamException, ReportFileAccessException;
    
    File getCSVReportPath( int reportId, WmDataSourceValue dataSource,boolean withRollup )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;
    
    File getCSVReportPath( int reportId, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Only a data source form is declared, keyed by task id instead of report id.
     */
    File getSpoolReportPath( int taskId, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Returns a raw List, so the element type is not fixed by this declaration and callers must
     * cast.
     */
    List getTaskList( int jobID )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    List getTaskList( int jobID, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Declared to return Object, so callers must know and cast the concrete type.
     */
    Object getLatestReport( int reportId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    List getReportHistory( int reportId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    List getReportHistory( int reportId, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * The id-only form returns ReportTaskInfo, while the data source overload returns
     * RemoteReportTaskInfo.
     */
    ReportTaskInfo getTaskInfo( int taskID )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    RemoteReportTaskInfo getTaskInfo( int taskId, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Takes a raw List of task ids; silentMode is passed through unchanged to the implementation.
     */
    void terminateTasks( List taskIds, boolean silentMode )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    public void terminateTasks( List taskIds, boolean silentMode, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Mirrors terminateTasks for job ids, with the same silentMode flag and data source overload.
     */
    void terminateJobs( List jobIds, boolean silentMode )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    void terminateJobs( List jobIds, boolean silentMode, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Takes user name, password and data source name as plain strings and returns a
     * RemoteUserInfo, which RemoteUserInfoImpl implements.
     */
    RemoteUserInfo getRemoteUserInfo( String uName, String uPass, String dsName )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Takes a raw Collection of task infos, while organizeReportDownload handles one
     * RemoteReportTaskInfo and returns an int.
     */
    public void finalizeReportDownload( Collection taskInfos )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    public int organizeReportDownload( RemoteReportTaskInfo taskInfo )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * Sizes come back as long, by task id with or without a data source, or by report id.
     */
    public long getReportSizeByTask( int taskId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    public long getReportSizeByTask( int taskId, WmDataSourceValue dataSource )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    public long getReportSizeByReportId( int reportId )
        throws
        RemoteException,
        BadParamException,
        ReportFileAccessException;

    /**
     * The only method without a parameter, and the only one declaring LocalizedException instead
     * of BadParamException and ReportFileAccessException.
     */
    public long getMaxReportSize()
        throws
        RemoteException,
        LocalizedException;

}
