package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.BadParamException;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.client.RemoteUserInfo;
import com.jalnorex.prospect.enterprise.api.client.RemoteUserInfoImpl;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessApiBase;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessCommand;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.impl.CSVReportFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.LocalReportFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.RemoteLogFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.RemoteReportFileAccess;
import com.jalnorex.prospect.enterprise.api.impl.ReportFileAccessController;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;
import com.jalnorex.prospect.enterprise.spoolfile.NoRemoteFileException;
import com.jalnorex.prospect.enterprise.spoolfile.NoSuchJobIdException;
import com.jalnorex.prospect.enterprise.spoolfile.NoSuchTaskIdException;
import com.jalnorex.prospect.enterprise.spoolfile.RemoteDownloadException;
import com.jalnorex.prospect.enterprise.xml.ConversionException;

import java.io.File;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionContext;

/**
 * Stateless session facade over local, remote, log and CSV report access. Every method validates
 * ids as positive before any work, maps failures to ReportFileAccessException or
 * BadParamException, and marks the container transaction for rollback unless the work completes.
 */
public class ReportFileAccessSessionBean extends AbstractStatelessSessionBean implements ReportFileAccessApiBase {

	private static final long serialVersionUID = 6346348960273845959L;

	private LocalReportFileAccess   _localImpl;
    private RemoteReportFileAccess  _remoteReportImpl;
    private RemoteLogFileAccess     _remoteLogImpl;
    private CSVReportFileAccess     _csvImpl;
    public ReportFileAccessSessionBean () {
        super();
        // Each bean instance holds its own helper implementations. Concurrency across instances is
        // coordinated only through the ReportFileAccessController singleton locks.
        _localImpl = new LocalReportFileAccess();
        _remoteReportImpl = new RemoteReportFileAccess();  
        _remoteLogImpl = new RemoteLogFileAccess();
        _csvImpl = new CSVReportFileAccess();
     
    }


	public void ejbCreate () throws CreateException {
        _logger.info( "ReportFileAccessSessionBean::ejbCreate" );
    }
    
    
    @Override
    public void ejbRemove () {
        _logger.info( "ReportFileAccessSessionBean::ejbRemove" );
    }
    
    
    // ########  ReportFileAccessApi methods  ################################################
    
    
    
    /*
     * Get the spool file for a specified task id. 
     * @param taskId the identifier of the task requested
     * @return the absolute path to the report file
     */

    public File getReportPath (int taskId) 
           throws BadParamException, ReportFileAccessException {
        String methodName = "ReportFileAccessSessionBean::getReportPath(" + taskId + ")";
        _logger.info( methodName );
        
        checkTaskId( taskId );
    
        // Cleared only after the lookup returns, so any exception leaves it true and the finally
        // block marks the transaction for rollback. The same pattern is used throughout this
        // class.
        boolean rollbackNeeded = true;
        try  {
            File spoolFile = _localImpl.getReportPath( taskId );
            rollbackNeeded = false;
            return spoolFile;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            // Localized errors keep their own message key. Any other exception is reduced to a
            // generic task error and its detail appears only in the log.
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.taskError( taskId );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }


    /*
     * Get the spool file for a specified report result id. 
     * @param resultId the identifier of the report result requested
     * @return the absolute path to the report file
     */

    public File getReportPathForResultId (int resultId)
           throws BadParamException, ReportFileAccessException {
        // The log label says getReportPath even though this path is looked up by result id.
        String methodName = "ReportFileAccessSessionBean::getReportPath(" + resultId + ")";
        _logger.info( methodName );

        checkReportResultId( resultId );

        boolean rollbackNeeded = true;
        try  {
            File spoolFile = _localImpl.getReportPathForResultId( resultId );
            rollbackNeeded = false;
            return spoolFile;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.reportResultError( resultId );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }

    /*
     * Get the spool file for a specified document id. 
     * @param documentId the identifier of the document requested
     * @return the absolute path to the report file
     */
    
    public File getReportDocumentPath (int documentId) 
           throws RemoteException, BadParamException, ReportFileAccessException {
        String methodName = "ReportFileAccessSessionBean::getReportDocumentPath(" + documentId + ")";
        _logger.info( methodName );
        
        checkDocumentId( documentId );
    
        boolean rollbackNeeded = true;
        try  {
            File spoolFile = _localImpl.getReportDocumentPath( documentId );
            rollbackNeeded = false;
            return spoolFile;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.documentError( documentId );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }
    

    /*
     * Returns the report file for a task on a remote datasource.
     * @param taskId the id of the task for which the report is requested.
     * @param dataSource the remote datasource
     * @return the report file.
     */

    public File getReportPath (int taskId, WmDataSourceValue dataSource) 
           throws RemoteException, BadParamException, ReportFileAccessException {
        checkTaskId( taskId );
        checkDataSource( dataSource );
        // Always requests enterprise organization. The caller's info object is built fresh here,
        // so the owner fields copied in on a cache hit never leak back to the caller.
        return doGetReportPath( new RemoteReportTaskInfo( taskId, dataSource.getName()),  true );
    }
    
    
    /*
     * get the spool report result name for this task
     * @param taskId the task id for which the report result name is requested
     * @return the report result name
     * @throws BadParamException if an invalid taskId is passed in
     */
    public String getReportResultName (int taskId) 
           throws BadParamException, ReportFileAccessException {
        String methodName = "ReportFileAccessSessionBean::getReportResultName(" + taskId + ")";
        _logger.info( methodName );
        
        checkTaskId( taskId );

        boolean rollbackNeeded = true;
        try  {
            String name = _localImpl.getReportResultName( taskId );
            rollbackNeeded = false;
            return name;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.taskError( taskId );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }



    /* Handles the transaction for the remote report download.  On failure
     *          the transaction is rolled back and the spool file is deleted.
     * @param info a RemoteReportTaskInfo object describing the remote task.
     * @param enterpriseReport whether the report should be organized for the current user
     * @return the enterprise spool file
     */

	private File doGetReportPath (RemoteReportTaskInfo info, boolean enterpriseReport) 
	       throws BadParamException, ReportFileAccessException, RemoteException {
	    checkRemoteTaskInfo( info );

	    String methodName = "getReportPath(" + info.getTaskId() + ", " + 
	                        info.getRemoteDataSourceName() + ")";
	    _logger.info(methodName);

	    int taskId = info.getTaskId();
	    String dataSourceName = info.getRemoteDataSourceName();

	    /**
	     *  We need to be sure to close any connections opened by this method
	     *  when it's done, regardless of how it exits.  Use a finally
	     *  block to ensure this.
	     */
	    boolean rollbackNeeded = true;
	    boolean downloaded = false;

	    String userName = getUserName();
	    // The cache lookup runs before the file lock is taken and in its own connection. It passes
	    // the current user name, so the returned info carries the recorded owner, which is
	    // compared below to decide whether the report must be organized again for this user.
	    RemoteReportTaskInfo reportInfo = getCachedReportInfo(taskId, dataSourceName, userName);
	    /* For cached files, the reportInfo object is used by the nested
	     *       organizeRemoteReport method to ensure that the following scenarios are
	     *       handled properly:
	     *
	     *       1) a) UserA runs a Col0. => UserA will be the owner of the spool file
	     *          b) UserB runs a Col1. => since no spool file exists for  Col1, a
	     *             new spool file is created for Col1, and again UserB ends up being
	     *             the owner of the file.
	     *          c) UserA runs Col1 again => the cached report from 1b) should be
	     *             returned.  User A however should be listed as the owner.  In
	     *             addition, the cached report taking place should be organized as the 
	     *             one that has been in use most recently.
	     *
	     *       2) UserC creates a lcDesktop view against the cached file created in 1b)
	     *          => Saving this view should result in the creation of a new completed_task
	     *          record owned by UserA (not userC)
	     */

	    Connection conn = null;
	    File spoolFile = null;
	    // Starts true so that a freshly downloaded file, which has no cached owner, is always
	    // treated as needing organization for the current user. Only a cached file whose recorded
	    // owner equals the current user clears it.
	    boolean ownerMismatch = true;
	    // Any non-null auto-organize value forces organization even when the cached file already
	    // belongs to the current user. The value of the flag itself is never looked at.
	    boolean forceOrganize = info.getWebAutoOrganize() != null;

	    // Taken before any file check or download, so two callers asking for the same task on the
	    // same data source cannot write or organize the same spool file at once. The lock is keyed
	    // on task id plus data source name, and the finally block always releases it with the same
	    // key, even when the lock call itself throws.
	    try {
	        // prevent more than one user from downloading the same file at the same time
	        ReportFileAccessController rfController = ReportFileAccessController.getInstance();
	        rfController.lockReportFile( taskId, dataSourceName );

	        /*
	         * If any of the next blocks of code fails, the spool file is deleted
	         * in the finally block.
	         */

	        spoolFile = null;
	        /*
	         * Check for an existing spool file
	         */

	        String fileName = null;
	        File cachedFile = null;

	        if ( reportInfo != null ) {
	            fileName = reportInfo.getSpoolFileName();
	            cachedFile = new File( fileName );
	            if ( cachedFile.exists() ) {
	                _logger.info( methodName + " found cached file: " + fileName );
	                spoolFile = cachedFile;
	                // userName must be non-null here, because equals is called on it. A cached
	                // owner of null therefore counts as a mismatch and triggers organization.
	                ownerMismatch = !userName.equals(reportInfo.getOwner());
	                /*
	                 * In case of ownerMismatch, fill in the report info object parameter
	                 * from the info object returned by cached report.  In other words,
	                 * match the retrieved report with the one just downloaded from the remote
	                 * host.  This ensures that any subsequence call to the organize method
	                 * will deal with the retrieved report as if it had been just downloaded
	                 * by the current user.  This in turn will result in the creation of a completed
	                 * task against the current user.
	                 */
	                if ( ownerMismatch ) {
	                    // Every field the organize step needs is copied from the cached record, so
	                    // a cache hit is organized exactly as if this user had just downloaded it.
	                    // Any field the organize step reads but that is not copied here would stay
	                    // as the caller supplied it.
	                    info.setDocumentId( reportInfo.getDocumentId() );
	                    info.setReportId( reportInfo.getReportId() );
	                    info.setReportName( reportInfo.getReportName() );
	                    info.setEntityName( reportInfo.getEntityName() );
	                    info.setReportType( reportInfo.getReportType() );
	                    info.setJobTime( reportInfo.getJobTime() );
	                    // The spool file name is taken from the File on disk, not from the cached
	                    // record, so organization works on the path that was just confirmed to
	                    // exist.
	                    info.setSpoolFileName( spoolFile.getAbsolutePath() );
	                    info.setStarted( reportInfo.getStarted() );
	                    info.setEnded( reportInfo.getEnded() );
	                    info.setJobId( reportInfo.getJobId() );
	                }
	            }
	            else {
	                // A database row with no file behind it falls through to a fresh download.
	                // This keeps a stale registration from ever being returned as a path.
	                cachedFile = null;
	                _logger.warn( methodName + " file: " + fileName + " is registered " +
	                        "in the database, however it seems to have been deleted " +
	                        "from the file system" );
	            }
	        }   

	        /*
	         *  Download the remote report if no cached report found
	         */

	        if ( cachedFile == null ) {
	            // A file that came from the remote host is the only case that sets downloaded.
	            // Later, only that flag causes the download to be finalized on the remote data
	            // source. Cached hits never finalize again.
	            spoolFile = _remoteReportImpl.downloadRemoteReport( info, true );
	            downloaded = true;
	        }

	        /*
	         * Call the organize method if the file was not cached, belongs to
	         * another user, or auto-organize was requested
	         */

	        if ( enterpriseReport && spoolFile != null && ( ownerMismatch || forceOrganize ) ) {
	            // Whoever triggered organization becomes the owner of the record. This is how a
	            // cached report reused by another user ends up recorded against that user.
	            info.setOwner( userName );
	            // This connection goes to the default data source, not the remote one. It is
	            // opened only when organization runs, and the finally block closes it whether or
	            // not it was opened.
	            conn = WmDataSourceUtil.getConnection();
	            _remoteReportImpl.organizeRemoteReport( conn, info );
	        }

	        // Cleared only after download and organization have both succeeded. Any exception
	        // leaves it true, so the finally block both rolls back and deletes the spool file.
	        rollbackNeeded = false;
	    }
	    catch ( LocalizedException e ) {
	        _logger.error( methodName + " - error: " + e.toString());
	        throw ReportFileAccessException.localizedException( e );
	    }
	    catch ( LocalizedRuntimeException lre ) {
	        _logger.error( methodName + " - error: " + lre.toString());
	        throw ReportFileAccessException.localizedException( lre );
	    }
	    catch ( Exception e ) {
	        _logger.error( methodName + " - error: " + e.toString(), e );
	        throw ReportFileAccessException.taskError( info.getTaskId(), info.getRemoteDataSourceName() );
	    }
	    finally {

	        ReportFileAccessController rfController = ReportFileAccessController.getInstance();
	        // Released before the spool file is deleted on failure, so another waiting caller may
	        // briefly see a file that is about to be removed.
	        rfController.releaseReportFile( taskId, dataSourceName );

	        setRollbackTx( rollbackNeeded, methodName );
	        /*
	         * On failure, roll back and remove the spool file
	         */

	        if ( rollbackNeeded && spoolFile != null ) {
	            FilePathUtil.deleteReportFile( spoolFile.getAbsolutePath() );
	        }

	        WmSqlUtil.closeConnection( conn );
	    }

	    // Finalization happens after the try block, so it runs only when the try completed
	    // normally. It runs in its own connection to the remote data source, outside the lock. If
	    // it fails, the spool file is kept and an exception still reaches the caller.
	    if ( downloaded ) {
	        finalizeReportDownload( WmCollections.makeCollection( info ) );
	    }

	    return spoolFile;
	}
        
    
	
	
 //  ************************ REMOTE REPORT DOWNLOAD API ********************************************   
    
    /*
     * Organizes a downloaded remote report for the current user.
     * @param info the task info to be logged.
     * @return the document id corresponding to this task_id
     * @throws BadParamException in the case an invalid parameter is passed.
     */
    
    public int organizeReportDownload (RemoteReportTaskInfo info) 
           throws RemoteException, BadParamException, ReportFileAccessException {
        String methodName = "organizeReportDownload(" + info.getTaskId()+ ", " + 
                    info.getRemoteDataSourceName() + ")";
        _logger.info( methodName );


        checkRemoteTaskInfo(info);

        String dataSourceName = info.getRemoteDataSourceName();
        boolean rollbackNeeded = true;
        Connection conn = null;

        try{
            conn = WmDataSourceUtil.getConnection();
            // The caller's info object is modified, and its owner is overwritten with the current
            // user.
            info.setOwner( getUserName() );
            _remoteReportImpl.organizeRemoteReport( conn, info );
            rollbackNeeded = false;
            // The document id is read from info after organization, so it reflects whatever the
            // organize step assigned.
            return info.getDocumentId();
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( WmSqlException sqle ) {
            _logger.error( methodName + " - error: " + sqle.toString());
            // Only the SQL failure maps to a task-level error. Any other unknown error is reported
            // against the data source as an organize failure.
            throw ReportFileAccessException.sqlTaskError( info.getTaskId(), info.getRemoteDataSourceName());
        }
        catch ( Exception e  ) {
            _logger.error( methodName + " - error: " + e.toString(), e);
            throw ReportFileAccessException.organizeDownloadError(dataSourceName);
        }
        finally{
            setRollbackTx( rollbackNeeded, methodName );
            WmSqlUtil.closeConnection( conn );
        }
    } // organizeReportDownload
    

    
    /*
     * Perform the logging operation for finalizing the download.  The connection
     * is opened against the remote datasource of the first task.
     * @param reportTasks the task objects corresponding to the download.
     * @throws BadParamException if a bad parameter is specified
     */
    public void finalizeReportDownload (Collection reportTasks)
    	throws RemoteException, BadParamException, ReportFileAccessException {
        String methodName = "finalizeReportDownload()";
        _logger.info( methodName );
        
        // An empty collection returns early without touching the database. A null collection is
        // not caught here; it is rejected by the list check that follows.
        if (reportTasks != null && reportTasks.size() == 0) {
            _logger.warn(methodName + " empty report list, returning.");
            return;
        }
        
        checkRemoteTaskList( reportTasks );
        Connection conn = null;
        // The whole collection is finalized against the data source of its first element. Every
        // task in it is expected to come from that same data source, because only the first one is
        // validated.
        String dataSourceName = ((RemoteReportTaskInfo)reportTasks.iterator().next()).getRemoteDataSourceName();
        boolean rollbackNeeded  = true;
        try {
        	// Unlike the organize step, which uses the default connection, this connection is
        	// opened against the named remote data source.
        	conn = WmDataSourceUtil.getConnection(dataSourceName);

            _remoteReportImpl.finalizeReportDownload(conn, reportTasks);
            rollbackNeeded = false;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString(), e);
            throw ReportFileAccessException.finalizeDownloadError( dataSourceName );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
            WmSqlUtil.closeConnection( conn );
        }
    } // finalizeReportDownload


    /**
     * Obtain the log file for the specified task id
     * @param taskId the task id for which the log is requested
     * @return the log file
     */
    public File getReportLogPath (int taskId) throws BadParamException, ReportFileAccessException {
        checkTaskId( taskId );
        String methodName = "ReportFileAccessSessionBean::getReportLogPath(" + taskId + ")";
        _logger.info( methodName );
        
        File logFile = null;
        boolean rollbackNeeded = true;
        try  {
            logFile = _localImpl.getReportLogPath( taskId );
            rollbackNeeded = false;
            return logFile;
        }
        catch ( NoSuchTaskIdException e ) {
            // A task that does not exist is reported as a bad parameter rather than an access
            // error. It is not logged, and the rollback is still marked in finally.
            throw BadParamException.noSuchTask( taskId );
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + "- error: " + e.toString());
            throw ReportFileAccessException.taskError(taskId);
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }
    
    



	// *****************************   REMOTE LOG DOWNLOAD METHODS  ************************************
	
	public File getReportLogPath (int taskId, WmDataSourceValue dataSource) 
           throws BadParamException, ReportFileAccessException {
        checkTaskId( taskId );
        checkDataSource( dataSource );

        String methodName = "ReportFileAccessSessionBean::getReportLogPath(" +
                                taskId + ", " + dataSource.getName() +")";
        _logger.info( methodName );

        // This repeats checkTaskId above, so it can never fire.
        if ( taskId <= 0 ) {
            throw BadParamException.taskId( taskId );
        }
        
        boolean rollbackNeeded = true;
        try {
            File logFile = _remoteLogImpl.downloadRemoteTaskLog( taskId, dataSource ); 
            rollbackNeeded = false;
            return logFile;
        }
        catch ( NoSuchTaskIdException e ) {
            throw BadParamException.noSuchTask( taskId );
        }
        catch ( NoRemoteFileException nrfe ) {
            _logger.error( methodName + " - error: " + nrfe.toString());
            throw ReportFileAccessException.noRemoteReportFile( taskId, dataSource.getName() );
        }
        catch ( RemoteDownloadException rde ) {
            _logger.error( methodName + " - error: " + rde.toString());
            throw ReportFileAccessException.remoteDownloadError( taskId, dataSource.getName() );
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.taskError( taskId, dataSource.getName() );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }


    /**
     * @param jobId the job id for which the log is requested
     * @param dataSource the datasource where the remote host resides
     * @return the log file
     * @throws BadParamException if an invalid or non-existent job id is specified
     */
	
    public File getJobLogPath (int jobId, WmDataSourceValue dataSource) 
        throws BadParamException, ReportFileAccessException {
        checkJobId( jobId );
        checkDataSource( dataSource );
        File jobLogFile = null;
        
        String methodName = "ReportFileAccessSessionBean::getJobLogPath(" +
                                jobId + ", " + dataSource.getName() +")";
        _logger.info( methodName );
        
        boolean rollbackNeeded = true;
        try {
            jobLogFile = _remoteLogImpl.downloadRemoteJobLog( jobId, dataSource );
            rollbackNeeded = false;
            return jobLogFile;
            
        }
        catch ( NoSuchJobIdException nsje ) {
            _logger.error( methodName + " - error: " + nsje.toString());
            throw BadParamException.jobId( jobId );
        }
        catch ( NoRemoteFileException nrfe ) {
            _logger.error( methodName + " - error: " + nrfe.toString());
            throw ReportFileAccessException.noRemoteLogFile( jobId, dataSource.getName() );
        }
        catch ( RemoteDownloadException rde ) {
            _logger.error( methodName + " - error: " + rde.toString());
            throw ReportFileAccessException.remoteDownloadError( jobId, dataSource.getName() );
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.jobError( jobId, dataSource.getName() );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }
    
    
    public File getCSVReportPath(int taskId, WmDataSourceValue dataSource)
    	throws RemoteException, BadParamException, ReportFileAccessException {
		return getCSVReportPath(taskId, dataSource, false);
	}
        
 
    /**
     * Converts the report to CSV and returns a handle to the new file.
     * This method will work for both local and remote files
     * @param taskId the task id for which the report is requested
     * @param dataSource the data source of the remote host
     * @return a handle to the converted report file.
     * @throws  BadParamException
     */
    public File getCSVReportPath(int taskId, WmDataSourceValue dataSource, boolean isRollup)
                                    throws RemoteException, BadParamException, ReportFileAccessException {
        checkTaskId( taskId );
        checkDataSource( dataSource );

        String methodName = "ReportFileAccessSessionBean::getCSVReportPath(" + taskId + ", " + dataSource.getName() +")";
        _logger.info( methodName );

        // use the cached spool file when present to reduce the amount of hits
        // on remote database servers
        File spoolFile = null;
        // A null user name is passed, so the lookup is not narrowed to the caller, and any cached
        // copy of this remote task can serve the CSV conversion. Ownership is not updated on this
        // path unless the report has to be downloaded.
        ReportTaskInfo info = getCachedReportInfo( taskId, dataSource.getName(), null );
        if ( info != null && info.getSpoolFileName() != null ) {
            spoolFile = new File( info.getSpoolFileName() );
        }

        // If the registered file is gone from disk, the full download path runs. That path also
        // organizes the report for the current user and finalizes it on the remote side.
        if ( spoolFile == null || !spoolFile.exists() ) {
            /*
             * no cached spool file, download the report
             */
            spoolFile = getReportPath( taskId, dataSource );
        }

        boolean rollbackNeeded = true;
        try {
            ReportFileAccessController rfController = ReportFileAccessController.getInstance();
            // This lock is taken inside the try, so the finally block releases it even when taking
            // it fails. It is keyed on task id and data source name. The local overload uses a
            // null key and the document overload uses a fixed owner string, so the three key
            // spaces stay apart.
            rfController.lockCSVFile( taskId, dataSource.getName() );

            File csvFile = _csvImpl.convertXMLFileToCSV( spoolFile, isRollup);
            _csvImpl.registerCsvFile( taskId, csvFile, dataSource );
            rollbackNeeded = false;
            return csvFile;

        }
        catch ( ConversionException ce ) {
            _logger.error( methodName + " - error: " + ce.toString());
            // spoolFile cannot be null here: both branches above either assign it or throw.
            throw ReportFileAccessException.conversionError( spoolFile.getAbsolutePath() );
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.taskError( taskId, dataSource.getName() );
        }
        finally {
            // prevent report from being updated by more than one client
            ReportFileAccessController rfController = ReportFileAccessController.getInstance();
            rfController.releaseCSVFile( taskId, dataSource.getName() );

            setRollbackTx( rollbackNeeded, methodName );
        }
    }
    
    
    private RemoteReportTaskInfo getCachedReportInfo (int taskId, String dataSourceName, String userName)
                                            throws ReportFileAccessException {
        String methodName = "ReportFileAccessSessionBean::getCachedReportInfo(" + taskId + ", " + dataSourceName +")";
        RemoteReportTaskInfo info = null;
        Connection conn = null;
        try {
            conn = WmDataSourceUtil.getConnection();
            info = _remoteReportImpl.getCachedReport( conn, taskId, dataSourceName, userName, true );
            return info;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( WmSqlException sqle ) {
            _logger.error( methodName + " - error: " + sqle.toString());
            throw ReportFileAccessException.sqlTaskError( taskId );
        }
        finally {
            WmSqlUtil.closeConnection( conn );
        }
    }


    
    //  ******************  LOCAL REPORT FILE ACCESS METHODS ******************************************


	
	
	public  File getCSVReportPath(int taskId) 
	       throws BadParamException, ReportFileAccessException{
		return getCSVReportPath(taskId, false);
	}

    /**
     * Converts the report to CSV and returns a handle to the new file.
     * NOTE: doesn't work with remote files!!
     * @param taskId the task id for which the report is requested
     * @return a handle to the converted report file.
     * @throws  BadParamException
     */
    public  File getCSVReportPath(int taskId, boolean isRollup) 
           throws BadParamException, ReportFileAccessException{
        checkTaskId(taskId);
        String methodName = "ReportFileAccessSessionBean::getCSVReportPath(" + taskId + ")";
        _logger.info( methodName );
        
        // This call runs in its own try with its own rollback handling. A failure there has
        // already marked the transaction before this method's handling starts.
        File spoolFile = getReportPath(taskId );
        if(spoolFile == null){
            _logger.error( methodName + " - internal error: null report" +
                        " path returned for taskId=" + taskId);
            throw ReportFileAccessException.taskError( taskId );
        }
        
        boolean rollbackNeeded = true;
        try{
            ReportFileAccessController rfController = ReportFileAccessController.getInstance();
            // A null data source name is the key for local task CSV locks. It must match the
            // release call in finally exactly, or the lock stays held.
            rfController.lockCSVFile( taskId, null );

            File csvFile = _csvImpl.convertXMLFileToCSV(spoolFile, isRollup);
            _csvImpl.registerCsvFile( taskId, csvFile );
            rollbackNeeded = false;
            return csvFile;
        }
        catch ( ConversionException ce ) {
            _logger.error( methodName + " - error: " + ce.toString());
            throw ReportFileAccessException.conversionError( spoolFile.getAbsolutePath() );
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.taskError( taskId );
        }
        finally {
            ReportFileAccessController rfController = ReportFileAccessController.getInstance();
            rfController.releaseCSVFile( taskId, null );

            setRollbackTx( rollbackNeeded, methodName );
        }
    }

    

	public File getCSVReportDocumentPath(ReportFileAccessCommand command) 
    	throws RemoteException, BadParamException, ReportFileAccessException {
        int documentId = command.get_documentId();
		checkDocumentId(documentId);
        String methodName = "ReportFileAccessSessionBean::getCSVReportDocumentPath(" + documentId + ")";
        _logger.info( methodName );
        
        File spoolFile = getReportDocumentPath(documentId);
        if(spoolFile == null){
            _logger.error( methodName + " - internal error: null report" +
                        " path returned for taskId=" + documentId);
            throw ReportFileAccessException.documentError( documentId );
        }
        
        boolean rollbackNeeded = true;
        // A fixed key that separates document-id CSV locks from task-id locks that share the same
        // numeric id. Lock and release must use the same value.
        String owner = "__ent";
        try{
            ReportFileAccessController rfController = ReportFileAccessController.getInstance();
            rfController.lockCSVFile( documentId, owner );

            File csvFile = _csvImpl.convertXMLFileToCSV( spoolFile, command.is_withRollup() );
            /*
             * always register the csv file in the database
             */
            _csvImpl.registerCsvFile( documentId, csvFile );
            rollbackNeeded = false;
            return csvFile;
        }
        catch ( ConversionException ce ) {
            _logger.error( methodName + " - error: " + ce.toString());
            throw ReportFileAccessException.conversionError( spoolFile.getAbsolutePath() );
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            // A task error is reported with the document id, unlike the path lookup above, which
            // reports a document error.
            throw ReportFileAccessException.taskError( documentId );
        }
        finally {
            ReportFileAccessController rfController = ReportFileAccessController.getInstance();
            rfController.releaseCSVFile( documentId, owner );

            setRollbackTx( rollbackNeeded, methodName );
        }
    }

    

    public File getSpoolReportPath (int taskId, WmDataSourceValue dataSource) 
        throws RemoteException, BadParamException, ReportFileAccessException {
        // Spool format for remote data sources is always refused, and no transaction is marked.
        throw ReportFileAccessException.localizedException( 
                    new LocalizedException( "report.access.unsupported_format" ));
    }

    

	
	/** 
     * @param jobId the job id for which the log is requested
     * @return the log file
     * @throws BadParamException if an invalid or non-existent job id is specified
     */
    public File getJobLogPath (int jobId) throws BadParamException, ReportFileAccessException {
        checkJobId( jobId );
        File jobLogFile = null;
        String methodName = "ReportFileAccessSessionBean::getJobLogPath(" + jobId + ")";
        _logger.info( methodName );
        
        boolean rollbackNeeded = true;
        try {
            jobLogFile = _localImpl.getJobLogPath( jobId );
            rollbackNeeded = false;
            return jobLogFile;
        }
        catch ( NoSuchJobIdException nsje ) {
            _logger.error( methodName + " - error: " + nsje.toString());
            throw BadParamException.jobId( jobId );
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.jobError( jobId );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }
    
   
    
    
    
    // **********************  INFORMATION PAGES ***************************************************
    //
    /*
     * if a data source is passed in, get the task list
     * from the remote datasource.
     * Otherwise get it locally.
     */

	/**
     * @param jobId the job id with which the task list is associated with
     * @param dataSource the datasource from where the task info is being
     * retrieved
     * @return a list of ReportTaskInfo objects
     * @throws BadParamException if the job id is invalid
     */
    public List getTaskList (int jobId, WmDataSourceValue dataSource) 
           throws BadParamException, ReportFileAccessException {
        
        checkJobId( jobId );
        checkDataSource( dataSource );

        String methodName = "ReportFileAccessSessionBean::getTaskList(" +
                            jobId + ", " +  dataSource.getName() + ")";
        _logger.info( methodName );
        
        boolean rollbackNeeded = true;
        try {
            // Exceptions from the task list lookup are already wrapped by doGetTaskList, so this
            // method only needs the finally block to mark the rollback.
            List taskList = doGetTaskList( jobId, dataSource );
            rollbackNeeded = false;
            return taskList;
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }
    

    /**
     * @param jobId the job id with which the task list is associated.
     * @return a list of ReportTaskInfo objects
     * @throws BadParamException if the job id is invalid
     */
    public List getTaskList (int jobId) throws BadParamException, ReportFileAccessException {
        checkJobId( jobId );
        String methodName = "ReportFileAccessSessionBean::getTaskList(" + jobId + ")";
        _logger.info( methodName );
        
        boolean rollbackNeeded = true;
        try {
            List taskList = doGetTaskList( jobId, null );
            rollbackNeeded = false;
            return taskList;
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }
    
    
    /**
     *  Get the latest report associated with this report id.
     */
    public Object getLatestReport (int reportId) 
        throws BadParamException, ReportFileAccessException { 
        String methodName = "ReportFileAccessSessionBean::getLatestReport(" + reportId + ")";
        _logger.info( methodName );
        
        Object retVal = null;
        boolean rollbackNeeded = true;
        try {
          // No id check is made here, so zero or negative report ids reach the implementation.
          retVal = _localImpl.getLatestReport( reportId );
          rollbackNeeded = false;
                  
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.taskError(reportId);
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
            
        return retVal;
    }
    

    
    /**
     * @param taskId the task_id of a task obtained by a previous getTaskInfo call
     * @return a list of completed_task objects sharing the same report_id
     * @throws BadParamException if the specified task_id is invalid
     */
    public List getReportHistory (int taskId) 
           throws BadParamException, ReportFileAccessException {
        checkTaskId( taskId );
        String methodName = "ReportFileAccessSessionBean::getReportHistory(" +
                                taskId + ")";
        _logger.info( methodName );

        boolean rollbackNeeded = true;
        try {
            List reportHistoryList = _localImpl.getReportHistory( taskId );
            rollbackNeeded = false;
            return reportHistoryList;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }

        catch ( Exception ex ) {
            _logger.error( methodName + " - error: " + ex.toString());
            throw ReportFileAccessException.taskError( taskId );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }

    /**
     * @param clientTaskId the task id on the remote datasource
     * @param dataSource the remote datasource where the  completed task is located
     * @return all tasks located in that datasource whose report_id matches the
     * report_id of the task id passed in as argument
     * @throws BadParamException if an invalid datasource name or taskId are passed in
     */
    public List getReportHistory (int clientTaskId, WmDataSourceValue dataSource)
           throws BadParamException, ReportFileAccessException {
        checkTaskId( clientTaskId );
        checkDataSource( dataSource );
        String methodName = "ReportFileAccessSessionBean::getReportHistory(" +
                                clientTaskId + ", " +  dataSource.getName() + ")";
        _logger.info( methodName );
        boolean rollbackNeeded = true;
        List reportHistoryList = null;
        try {
            reportHistoryList =  _remoteReportImpl.getReportHistory( clientTaskId,
                                                                     dataSource );
            rollbackNeeded = false;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        
        catch ( Exception ex ) {
            _logger.error( methodName + " - error: " + ex.toString());
            throw ReportFileAccessException.taskError( clientTaskId, 
                    dataSource.getName() );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
        return reportHistoryList;
    }
    
    

    /**
     * @param taskId corresponding to the task for which the task info is needed
     * @return the task info
     * @throws BadParamException if the task id is invalid or doesn't exist
     */
    public ReportTaskInfo getTaskInfo (int taskId) 
           throws BadParamException, ReportFileAccessException{
        checkTaskId( taskId );
        String methodName = "ReportFileAccessSessionBean::getTaskInfo(" + taskId + ")";
        _logger.info( methodName );
        boolean rollbackNeeded = true;
        try         {
            ReportTaskInfo taskInfo =   _localImpl.getTaskInfo( taskId );
            rollbackNeeded = false;
            return taskInfo;
        }
        catch ( NoSuchTaskIdException e ) {
            throw BadParamException.noSuchTask( taskId );
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.taskError( taskId );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
    }
    
    

    /*
     * @param taskId the task id located in the remote datasource specified
     * by the dataSource argument
     * @param dataSource the remote datasource
     */
    public RemoteReportTaskInfo getTaskInfo (int taskId, WmDataSourceValue dataSource) 
        throws BadParamException, ReportFileAccessException {
        checkTaskId( taskId );
        checkDataSource( dataSource );
        RemoteReportTaskInfo task = null;
        String methodName = "ReportFileAccessSessionBean::getTaskInfo(" +
                                taskId + ", " + dataSource.getName() + ")";
        _logger.info( methodName );
        boolean rollbackNeeded = true;
        try {
            task =  _remoteReportImpl.getTaskInfo( taskId, dataSource );
            rollbackNeeded = false;
        }
        catch (NoSuchTaskIdException nsti) {
            throw BadParamException.noSuchTask( taskId );
        }
            
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.taskError( taskId, dataSource.getName() );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }
        return task;
    }
    
    /* terminate jobs in the list that are still running at the time of the call */

    public void terminateJobs ( List jobList, boolean verbose ) 
           throws BadParamException, ReportFileAccessException{
        
        checkJobList( jobList );

        if ( _logger.isDebugEnabled() ) {
            String jobListStr = WmCollections.collectionToString( jobList );
            String jobListMes = "terminateJobs(local): (" + jobListStr + ", " + verbose+ ")";
            _logger.debug ( jobListMes );
        }

        boolean rollbackNeeded = true;
        try {
            _localImpl.terminateJobs( jobList, verbose );
            rollbackNeeded = false;
        }
        catch ( LocalizedException e ) {
            _logger.error( "terminateJobs(local): " + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre) {
            _logger.error( "terminateJobs(local): " + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            String jobListStr = WmCollections.collectionToString( jobList );
            _logger.error( "terminateJobs(local): " + " - error: " + e.toString());
            throw ReportFileAccessException.terminateJobsError(jobListStr);
        }
        finally {
            setRollbackTx( rollbackNeeded, "terminateJobs(local): " );
        }
    }
        
    

    /**
     * terminate tasks in the list.
     * @param taskList the list of running tasks to terminate 
     */
    public void terminateTasks ( List taskList, boolean verbose ) 
            throws BadParamException, ReportFileAccessException {
        
        checkTaskList( taskList );

        if ( _logger.isDebugEnabled() ) {
            String taskListStr = WmCollections.collectionToString( taskList );
            String taskListMes = "terminateTasks(local): (" + taskListStr + ", " + verbose+ ")";
            _logger.debug ( taskListMes );
        }

        boolean rollbackNeeded = true;
        try {
            _localImpl.terminateTasks( taskList, verbose );
            rollbackNeeded = false;
        }
        catch ( LocalizedException e ) {
            _logger.error( "terminateTasks(local): " + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre) {
            _logger.error( "terminateTasks(local): " + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            String taskListStr = WmCollections.collectionToString( taskList );
            _logger.error( "terminateTasks(local): " + " - error: " + e.toString());
            throw ReportFileAccessException.terminateTasksError(taskListStr);
        }
        finally {
            setRollbackTx( rollbackNeeded, "terminateTasks(local): " );
        }
    }
        
    
    /**
     * Terminate the jobs in jobList on the remote datasource.
     * @param jobList a list of job_id's which make up the jobs to be terminated
     * @param dataSource containing connection info to the database server
     * upon which the remote jobs are registered
     * @throws BadParamException if either one of the arguments is not
     * specified or invalid
     */
    
    public void terminateJobs ( List jobList, boolean verbose, WmDataSourceValue dataSource   ) 
       throws BadParamException, ReportFileAccessException {
        
        checkJobList( jobList );
        checkDataSource( dataSource );

        if ( _logger.isDebugEnabled() ) {
            String jobListStr = WmCollections.collectionToString( jobList );
            String jobListMes = "terminateJobs(remote): (" + jobListStr + ", " + 
                                verbose + ", " + dataSource.getName() + ")";
            _logger.debug ( jobListMes );
        }
        
        boolean rollbackNeeded = true;
        try {
            _remoteReportImpl.terminateJobs( jobList, verbose, dataSource );
            rollbackNeeded = false;
        }
        catch ( LocalizedException e ) {
            _logger.error( "terminateJobs(remote): " + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre) {
            _logger.error( "terminateJobs(remote): " + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            String jobListStr = WmCollections.collectionToString( jobList );
            _logger.error( "terminateJobs(remote): " + " - error: " + e.toString());
            throw ReportFileAccessException.terminateJobsError(jobListStr, dataSource.getName());
        }
        finally {
            setRollbackTx( rollbackNeeded, "terminateJobs(remote): " );
        }
    }


    /**
     * Terminate the tasks in taskList on the remote datasource.
     * @param taskList a list of tasks to be terminated
     * @param dataSource containing connection info to the database server upon
     * which the remote tasks are registered
     * @throws BadParamException if either one of the arguments is not
     * specified or invalid
     */
    
    public void terminateTasks ( List taskList, boolean verbose, WmDataSourceValue dataSource   ) 
        throws BadParamException, ReportFileAccessException {

        checkTaskList( taskList );
        checkDataSource( dataSource );

        if ( _logger.isDebugEnabled() ) {
            String taskListStr = WmCollections.collectionToString( taskList );
            String taskListMes = "terminateTasks(remote): (" + taskListStr + ", " + 
                                 verbose + ", " + dataSource.getName() + ")";
            _logger.debug ( taskListMes );
        }

        boolean rollbackNeeded = true;
        try {
            _remoteReportImpl.terminateTasks( taskList, verbose, dataSource );
            rollbackNeeded = false;
        }
        catch ( LocalizedException e ) {
            _logger.error( "terminateTasks(remote): " + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre) {
            _logger.error( "terminateTasks(remote): " + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            String jobListStr = WmCollections.collectionToString( taskList );
            _logger.error( "terminateTasks(remote): " + " - error: " + e.toString());
            throw ReportFileAccessException.terminateTasksError(jobListStr, dataSource.getName());
        }
        finally {
            setRollbackTx( rollbackNeeded, "terminateTasks(remote): " );
        }

    }

    public RemoteUserInfo getRemoteUserInfo (String dataSourceName, String userName, String password)
           throws BadParamException, ReportFileAccessException {

        if ( dataSourceName == null || dataSourceName.length() == 0) {
            throw BadParamException.dataSource( dataSourceName );
        }

        if ( userName == null || userName.length() == 0) {
            throw BadParamException.userName( userName );
        }

        // a non-null password (while it can be of zero length) must be specified
        if ( password == null ) {
            throw BadParamException.nullPassword();
        }

        String methodName = "getRemoteUserInfo(" + dataSourceName + ", " +
                                userName + ", ******)";
        _logger.info( methodName );
        RemoteUserInfoImpl userInfo = null;
        boolean rollbackNeeded = true;
        try {
            userInfo = _remoteReportImpl.getUserInfo( dataSourceName, userName, password );
            rollbackNeeded = false;
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( java.lang.Exception je ) {
            _logger.error( methodName + ": " + je.toString());
            throw ReportFileAccessException.sqlGetUserInfoError( dataSourceName, userName );
        }
        finally {
            setRollbackTx( rollbackNeeded, methodName );
        }

        // no user info found for the given credentials
        if ( userInfo == null ) {
            throw BadParamException.unknownRemoteUser( dataSourceName, userName );
        }
        return userInfo;
    }

    
    public long getReportSizeByTask(int taskId, WmDataSourceValue dataSource) 
    	throws RemoteException, BadParamException, ReportFileAccessException {
        checkTaskId( taskId );
        checkDataSource( dataSource );
        
        String methodName = "getReportSize(" + taskId + ", " +  dataSource.getName() + ")";
        _logger.info( methodName );
        try {
        	// Called only for its side effect of making sure the spool file is downloaded and
        	// registered locally. The size is then read through the local implementation using the
        	// task id and data source. Any other exception type propagates unwrapped.
        	getReportPath(taskId, dataSource);
        	return _localImpl.getReportSize(taskId, dataSource);
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
    }
    


	public long getReportSizeByTask(int taskId) 
	       throws RemoteException, BadParamException, ReportFileAccessException {
        checkTaskId( taskId );
        
        String methodName = "getReportSize(" + taskId + ")";
        _logger.info( methodName );
        try {
        	// A null data source selects the local task size.
        	return _localImpl.getReportSize(taskId, null);
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
    }

	
    public long getMaxReportSize() throws RemoteException, LocalizedException {
        _logger.info( "getMaxReportSize()" );
        // This method has no rollback handling, so a failure here does not mark the transaction.
        return _localImpl.getMaxReportSize();
    }

    public long getReportSizeByReportId(int reportId) 
    	throws RemoteException, BadParamException, ReportFileAccessException {

    	String methodName = "getReportSizeByReportId(" + reportId + ")";
    	_logger.info( methodName );
    	try {
    		return _localImpl.getReportSize(reportId);
    	}
    	catch ( LocalizedException e ) {
    		_logger.error( methodName + " - error: " + e.toString());
    		throw ReportFileAccessException.localizedException( e );
    	}
    	catch ( LocalizedRuntimeException lre ) {
    		_logger.error( methodName + " - error: " + lre.toString());
    		throw ReportFileAccessException.localizedException( lre );
    	}
    }
    
	/* 
	 * @param jobId the job id for which the task list is requested
	 * @param dataSource the remote host from where the task list is requested.  If
	 * not specified the task list will be from the local host.
	 * @return the task list
	 */
	private List doGetTaskList (int jobId, WmDataSourceValue dataSource)
            throws BadParamException, ReportFileAccessException {
        
        String methodName = "ReportFileAccessBean::doGetTaskList(" + jobId +
                            (dataSource == null ? ")" :
                            (", " +  dataSource.getName() + ")"));

        List taskList = null;
        try {
            // A null data source selects the local task list. The public overload that takes a
            // data source rejects null before reaching here, so only the single-argument overload
            // gets local lists.
            taskList = (dataSource == null ?
                                _localImpl.getTaskList( jobId ) :
                                _remoteReportImpl.getTaskList( jobId, dataSource ));
        }
        catch ( LocalizedException e ) {
            _logger.error( methodName + " - error: " + e.toString());
            throw ReportFileAccessException.localizedException( e );
        }
        catch ( LocalizedRuntimeException lre ) {
            _logger.error( methodName + " - error: " + lre.toString());
            throw ReportFileAccessException.localizedException( lre );
        }
        catch ( Exception e ) {
            _logger.error( methodName + ": " + e.toString());
            // The error names the data source only when one was given.
            throw ( dataSource == null ?
                    ReportFileAccessException.jobError( jobId ) :
                    ReportFileAccessException.jobError( jobId, dataSource.getName() ));
        }

        return taskList;
    }

   
    private static void checkTaskId (int taskId) throws BadParamException {
        if ( taskId <= 0 ) {
            throw BadParamException.taskId( taskId );
        }
    }
    
    private static void checkDocumentId (int documentId) throws BadParamException {
        if ( documentId <= 0 ) {
            throw BadParamException.documentId( documentId );
        }
    }
    
    private static void checkReportResultId (int resultId) throws BadParamException {
        if ( resultId <= 0 ) {
            throw BadParamException.reportResultId( resultId );
        }
    }

    private static void checkJobId (int jobId) throws BadParamException {
        if ( jobId <= 0 ) {
            throw BadParamException.jobId( jobId );
        }
    }

    private static void checkDataSource (WmDataSourceValue dataSource) throws BadParamException {
        if ( dataSource == null ) {
            throw BadParamException.dataSource( null );
        }

        String dataSourceName = dataSource.getName();
        if ( dataSourceName == null || dataSourceName.length() == 0) {
            throw BadParamException.dataSource( null );
        }
    }

    private void checkRemoteTaskInfo (RemoteReportTaskInfo info) throws BadParamException {
        if ( info == null ) {
            throw BadParamException.taskId( 0 );
        }
        
        // Unlike the other task id checks, zero passes here. A null info object is reported as
        // task id 0.
        if ( info.getTaskId() < 0 ) {
            throw BadParamException.taskId( info.getTaskId() );
        }        

        String dataSourceName = info.getRemoteDataSourceName();
        if ( dataSourceName == null || dataSourceName.length() == 0 ) {
            throw BadParamException.dataSource( null );
        }
        
    }
    
    private static void checkTaskList (List taskList) throws BadParamException {
        if ( taskList == null ) {
            throw BadParamException.taskList( null );
        }
        Iterator iter = taskList.iterator();
        while ( iter.hasNext() ) {
            Object element = iter.next();
            // Checks every element, so a single bad entry rejects the whole list, and the full
            // list is echoed in the exception. An empty list passes.
            if ( element == null || 
                    !( element instanceof ReportTaskInfo ) ||
                        ((ReportTaskInfo)element).getTaskId() <= 0 ) {
                throw BadParamException.taskList( 
                        WmCollections.collectionToString( taskList ));
            }
        }
    }


    // only the first element of the collection is validated
    private static void checkRemoteTaskList (Collection taskList) throws BadParamException {
        if ( taskList == null ) {
            throw BadParamException.taskList( null );
        }

        Iterator iter = taskList.iterator();
        if ( iter.hasNext() ) {
            Object element = iter.next();
            if ( element == null || !(element instanceof RemoteReportTaskInfo ) ) {
                throw BadParamException.taskList( WmCollections.collectionToString( taskList ));
            }
            else{
                RemoteReportTaskInfo rti = (RemoteReportTaskInfo)element;
                if (rti.getTaskId() <= 0 || 
                    rti.getRemoteDataSourceName() == null ||
                    rti.getRemoteDataSourceName().length() <= 0) {
                    throw BadParamException.taskList( WmCollections.collectionToString( taskList ));
                }
            }
        }
    }


    
    private static void checkJobList ( List jobList ) throws BadParamException {
        if ( jobList == null ) {
            throw BadParamException.jobList( null );
        }
        Iterator iter = jobList.iterator();
        while ( iter.hasNext() ) {
            Object element = iter.next();
            // Job ids must be boxed Integer values greater than zero. Long or String ids are
            // rejected.
            if ( element == null || 
                    !( element instanceof Integer ) ||
                        ((Integer)element).intValue() <= 0 ) {
                throw BadParamException.jobList( 
                        WmCollections.collectionToString( jobList ));
            }
        }
    }
    
    /**
     * Only marks the container transaction. Callers rely on it running in finally with a flag that
     * is cleared only after success. A missing context or an illegal state is logged but never
     * thrown, so it can never hide the exception already in flight.
     */
    private void setRollbackTx (boolean rollbackNeeded, String context ) {
        if ( rollbackNeeded ) {
            try {
                SessionContext sctx = getSessionContext();
                if ( sctx != null ) {
                    // This marks the whole container transaction, not only this bean's work, so
                    // any enclosing caller's transaction will also roll back.
                    sctx.setRollbackOnly();
                    _logger.warn( context + 
                            ": marking transaction for rollback" );
                }
                else {
                    _logger.error( context + " - error: no session context was found " +
                            "while marking transaction for rollback " +
                            "- possible EJB configuration error." );
                }
            }
            catch ( IllegalStateException e ) {
                _logger.error( "setRollbackTx() - error: " + e.toString());
            }
        }
    }
    
}
