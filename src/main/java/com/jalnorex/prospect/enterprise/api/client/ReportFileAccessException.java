/*
 * Builds report-access errors, each made of a message key plus one or two string arguments handed
 * to LocalizedException. Both constructors are private, so every instance comes from a static
 * factory that picks the key and converts numeric ids to decimal strings. Overloads taking a data
 * source name use a separate remote key and add the name as an argument. Argument order differs by
 * key: most put the id first, while noRemoteReportFile, noRemoteLogFile and the two-argument
 * terminate errors put the data source name first, so each key's message text must follow its
 * factory's order.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;

/**
 * Report file access error. Consists of message key and arguments to it.
 */
public class ReportFileAccessException extends LocalizedException
{
    private ReportFileAccessException( String key, String arg )
    {
        super( key, arg );
    }

    private ReportFileAccessException( String key, String arg1, String arg2 )
    {
        super( key, arg1, arg2 );
    }

    public static final ReportFileAccessException taskError( int taskId )
    {
        // Example: taskError(42) yields key report.access.task_error with the single argument
        // "42".
        return new ReportFileAccessException( "report.access.task_error", Integer.toString( taskId ) );
    }

    public static final ReportFileAccessException taskError( int taskId, String dataSourceName )
    {
        // Example: taskError(42, "east") yields the remote key with arguments "42" then "east";
        // the one-argument overload uses a different key.
        return new ReportFileAccessException(
            "report.access.remote_task_error",
            Integer.toString( taskId ),
            dataSourceName );
    }

    public static final ReportFileAccessException jobError( int jobId )
    {
        return new ReportFileAccessException( "report.access.job_error", Integer.toString( jobId ) );
    }

    public static final ReportFileAccessException jobError( int jobId, String dataSourceName )
    {
        return new ReportFileAccessException(
            "report.access.remote_job_error",
            Integer.toString( jobId ),
            dataSourceName );
    }

    /**
     * The sql variants follow the same pattern as taskError and jobError but under
     * report.access.sql keys.
     */
    public static final ReportFileAccessException sqlTaskError( int taskId )
    {
        return new ReportFileAccessException( "report.access.sql.task_error", Integer.toString( taskId ) );
    }

    public static final ReportFileAccessException sqlTaskError( int taskId, String dataSourceName )
    {
        return new ReportFileAccessException(
            "report.access.sql.remote_task_error",
            Integer.toString( taskId ),
            dataSourceName );
    }

    public static final ReportFileAccessException sqlJobError( int jobId )
    {
        return new ReportFileAccessException( "report.access.sql.job_error", Integer.toString( jobId ) );
    }

    public static final ReportFileAccessException sqlJobError( int jobId, String dataSourceName )
    {
        return new ReportFileAccessException(
            "report.access.sql.remote_job_error",
            Integer.toString( jobId ),
            dataSourceName );
    }
    
    /**
     * The caller's message becomes the sole argument, with no id attached.
     */
    public static final ReportFileAccessException conversionError( String msg )
    {
        return new ReportFileAccessException( "report.access.conversion_error", msg );
    }
    
    public static final ReportFileAccessException terminateTasksError( String msg )
    {
        return new ReportFileAccessException( "report.access.terminate_tasks_error", msg );
    }
    
    public static final ReportFileAccessException terminateJobsError( String msg )
    {
        return new ReportFileAccessException( "report.access.terminate_jobs_error", msg );
    }

    /**
     * Overloads by argument count: one string selects the local terminate key, two select the
     * remote key with the data source first.
     */
    public static final ReportFileAccessException terminateTasksError( String ds, String msg )
    {
        return new ReportFileAccessException( "report.access.terminate_remote_tasks_error", ds, msg );
    }
    
    public static final ReportFileAccessException terminateJobsError( String ds, String msg )
    {
        return new ReportFileAccessException( "report.access.terminate_remote_jobs_error", ds, msg );
    }

    public static final ReportFileAccessException noRemoteConnection( String dataSourceName )
    {
        return new ReportFileAccessException( "report.access.no_remote_connection", dataSourceName );
    }

    public static final ReportFileAccessException noRemoteReportFile( int taskId, String dataSourceName )
    {
        // Unlike taskError, the data source name comes first and the task id second.
        return new ReportFileAccessException(
            "report.access.no_remote_report_file",
            dataSourceName,
            Integer.toString( taskId ) );
    }

    public static final ReportFileAccessException noRemoteLogFile( int taskId, String dataSourceName )
    {
        return new ReportFileAccessException(
            "report.access.no_remote_log_file",
            dataSourceName,
            Integer.toString( taskId ) );
    }

    public static final ReportFileAccessException remoteDownloadError( int taskId, String dataSourceName )
    {
        // Here the id comes first again, matching taskError rather than noRemoteReportFile.
        return new ReportFileAccessException(
            "report.access.remote_download_error",
            Integer.toString( taskId ),
            dataSourceName );
    }

    /**
     * The user name and data source name are passed as given, with no id conversion.
     */
    public static final ReportFileAccessException sqlGetUserInfoError( String userName, String dataSourceName )
    {
        return new ReportFileAccessException(
            "report.access.sql.get_user_info_error",
            userName,
            dataSourceName );
    }

    /**
     * Keeps only the wrapped exception's getMessage text under the generic report.access.error
     * key; the exception object itself is not passed to the new one.
     */
    public static final ReportFileAccessException localizedException( LocalizedException locE )
    {
    	return new ReportFileAccessException(  
                                            "report.access.error",
                                            locE.getMessage() );
    }
    
    /**
     * Same as the checked variant, for a LocalizedRuntimeException.
     */
    public static final ReportFileAccessException localizedException( LocalizedRuntimeException locRE )
    {
    	return new ReportFileAccessException(  
                                            "report.access.error",
                                            locRE.getMessage() );
    }
    

    public static ReportFileAccessException finalizeDownloadError( String msg )
    {
        return new ReportFileAccessException( "report.access.finalize_download_error", msg );
    }

    public static ReportFileAccessException organizeDownloadError( String msg )
    {
        return new ReportFileAccessException( "report.access.organize_error", msg );
    }

	public static ReportFileAccessException documentError( int jobRunFolderId ) 
	{
		// String.valueOf on an int gives the same decimal text that Integer.toString does in the
		// other factories.
		return new ReportFileAccessException( "report.access.document_error", String.valueOf( jobRunFolderId ) );
	}

	public static ReportFileAccessException reportResultError( int resultId ) 
	{
		return new ReportFileAccessException( "report.access.report_result_error", String.valueOf( resultId ) );
	}

}
