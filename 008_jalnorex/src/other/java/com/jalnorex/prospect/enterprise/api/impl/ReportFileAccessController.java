/*
 * Serialises access to spool files by means of lock files: a lock is held when this process
 * manages to create a new .lck file, and it is released by deleting that file. Lock names come
 * either from a free-form token or from a task id, data source and file type, and FilePathUtil
 * builds them. Acquiring polls once a second for up to ten minutes, and the file stays until the
 * matching release call deletes it.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmThrUtil;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Manages access to spool files; removes the possibility of multiple access.
 */

public class ReportFileAccessController
{
    private static final ReportFileAccessController _instance = new ReportFileAccessController();
    private static final Logger _logger = LogHelper.getLogger( ReportFileAccessController.class );
    
    /**
     * With the one-second sleep this allows 600 creation attempts before a lock call gives up.
     */
    public static final int MAX_TIMEOUT_MS = 10 * 60 * 1000;
    public static final int SLEEP_MS = 1000;
    
    private ReportFileAccessController() {}
    public static final ReportFileAccessController getInstance() { return _instance; }
    
    /**
     * Returns false rather than throwing when the name cannot be built or the wait runs out, so
     * callers must check the result.
     */
    public boolean lockFile( String token )
    {
        // use file lock - it should be on the same machine
        boolean isLocked = false;
        
        try
        {
            String fname = makeLockFileName( token );
            isLocked = lockLockFile( fname, MAX_TIMEOUT_MS );
        }
        catch( Exception ex )
        {
            _logger.warn( "could not create lock file: " + ex.getMessage() );
        }
        
        return ( isLocked );
    }
    
    /**
     * Deletes the lock file whichever caller created it, so this must only follow a successful
     * lockFile with the same token.
     */
    public void releaseFile( String token )
    {
        try
        {
            String fname = makeLockFileName( token );
            deleteLockFile( fname );
        }
        catch( Exception ex )
        {
            _logger.warn( "could not remove lock file: " + ex.getMessage() );
        }
    }

    /**
     * The type is joined to the task id to form the name, e.g. "report" and 42 give "report42", so
     * the report, log and CSV locks of one task differ.
     */
    public boolean lockReportFile( int taskId, String dataSource )
    {
        return ( lockFile( taskId, dataSource, "report" ) );
    }

    public void releaseReportFile( int taskId, String dataSource )
    {
        unlockFile( taskId, dataSource, "report" );
    }

    public boolean lockLogFile( int taskId, String dataSource )
    {
        return ( lockFile( taskId, dataSource, "log" ) );
    }
    
    public void releaseLogFile( int taskId, String dataSource )
    {
        unlockFile( taskId, dataSource, "log" );
    }
    
    public boolean lockCSVFile( int taskId, String dataSource )
    {
        return ( lockFile( taskId, dataSource, "CSV" ) );
    }
    
    public void releaseCSVFile( int taskId, String dataSource )
    {
        unlockFile( taskId, dataSource, "CSV" );
    }

    private boolean lockFile( int taskId, String dataSource, String fileType )
    {
        // use file lock - it should be on the same machine
        boolean wasLocked = false;
        
        try
        {
            String fname = makeLockFileName( taskId, dataSource, fileType );
            wasLocked = lockLockFile( fname, MAX_TIMEOUT_MS );
        }
        catch( Exception ex )
        {
            _logger.warn( "could not create lock file: " + ex.getMessage() );
        }
        
        return ( wasLocked );
    }
    
    private void unlockFile( int taskId, String dataSource, String fileType )
    {
        try
        {
            String fname = makeLockFileName( taskId, dataSource, fileType );
            deleteLockFile( fname );
        }
        catch( Exception ex )
        {
            _logger.warn( "could not remove lock file: " + ex.getMessage() );
        }
    }

    private boolean lockLockFile( String fname, int timeout ) throws IOException
    {
        boolean wasLocked = false;
        File lockFile = null;
        // clamp timeout to [0, MAX_TIMEOUT_MS]
        
        if ( timeout > MAX_TIMEOUT_MS )
            timeout = MAX_TIMEOUT_MS;
        if ( timeout < 0 )
            timeout = 0;
        
        // For the default 600000 ms this is 600; a timeout under 1000 ms gives 0, so the loop body
        // never runs and no creation is attempted.
        int nTimes = timeout / SLEEP_MS;
        
        int i = 0;
        // The counter is checked before each attempt, so creation is tried at most nTimes times,
        // and a sleep follows every failed attempt, including the last.
        while ( i++ < nTimes && ( lockFile = createLockFile( fname ) ) == null )
        {
            if ( _logger.isDebugEnabled() )
                _logger.debug( "waiting to acquire lock file: " + fname );
            WmThrUtil.sleep( SLEEP_MS );
        }
        wasLocked = ( lockFile != null );
        if ( wasLocked && _logger.isDebugEnabled() )
            _logger.debug( "acquired lock file: " + lockFile.getName() );

        return ( wasLocked );
    }
    
    
    /**
     * Any failure while deleting is ignored, so a release never reports whether the lock file was
     * actually removed.
     */
    private void deleteLockFile( String fname )
    {
        File lockFile = new File( fname );
        try
        {
            WmIoUtil.delete( lockFile );
            if ( _logger.isDebugEnabled() )
                _logger.debug( "released file lock: " + fname );
        }
        catch( Exception e )
        {}
    }
    
    private File createLockFile( String fname ) throws IOException
    {
        File lockFile = new File( fname );
        
        try
        {
            // createNewFile checks for the file and creates it in one atomic step, so for a given
            // name only one caller sees true; false or an exception counts as not locked.
            if ( !lockFile.createNewFile() )
                return ( null );
        }
        catch( Exception x )
        {
            return ( null );
        }
        
        return ( lockFile );
    }
    
    private String makeLockFileName( int taskId, String dataSource, String fileType ) throws IOException
    {
        return ( FilePathUtil.makeLocalSpoolFileName( dataSource, fileType + taskId, "lck" ) );
    }
    
    private String makeLockFileName( String token ) throws IOException
    {
        return ( FilePathUtil.makeLocalSpoolFileName( null, token, "lck" ) );
    }
    
}
