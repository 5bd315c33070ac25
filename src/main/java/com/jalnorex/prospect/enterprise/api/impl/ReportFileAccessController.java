package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.common.util.WmThrUtil;
import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
  * Controls access to shared files. Shared files are protected using
  * the following strategy:
  *   1. A lock file is created while the file is being accessed or 
  *      constructed. The lock file must be deleted when the process that
  *      created the lock file is done accessing the file it is protecting.
  *   2. A client must first acquire the file lock before accessing
  *      the shared file.
  *   
  * It is not guaranteed that lock files will be deleted when a lock file
  * is no longer needed. For example, the server that created the lock file
  * may crash before it has a chance to delete the lock file. Therefore,
  * clients must not block indefinitely while trying to acquire a lock file.
  */
public class ReportFileAccessController 
{
    /**
     * Built eagerly at class load with a private constructor, so every caller shares one instance;
     * the class keeps no per-instance state, and all coordination is through files on disk.
     */
    private static final ReportFileAccessController _instance = 
	new ReportFileAccessController();

    private static final Logger _logger = 
	LogHelper.getLogger(ReportFileAccessController.class);

    /**
     * Ten minutes; lockLockFile also clamps any requested timeout down to this value.
     */
    public static final int MAX_TIMEOUT_MS = 10 * 60 * 1000;
    /**
     * Poll interval between attempts to create the lock file. With the maximum timeout this gives
     * 600000 / 1000 = 600 attempts.
     */
    public static final int SLEEP_MS = 1000;

    private ReportFileAccessController()
    {
    }

   /**
     * Returns a singleton instance of the ReportFileAccessController.
     */
    public static final ReportFileAccessController getInstance()
    {
	return _instance;
    }

    /**
      * Locks a file by acquiring a file lock.
      */
    public boolean lockFile(String fileName)
    {
      // Any exception while building the name or acquiring the lock is logged and reported as
      // false, so callers only ever see a boolean.
      boolean locked = false;
      try{
        // The lock file name is derived from fileName with no report directory and the suffix
        // "lck".
        String lockFileName = makeLockFileName(fileName);
        locked = lockLockFile(lockFileName, MAX_TIMEOUT_MS);
      }
      catch(Exception ex){
        _logger.warn("could not create lock file: " + ex.getMessage());
      }
      return locked;
    }

    /**
      * Release the specified file lock file.
      */
    public void releaseFile(String fileName)
    {
        try{
            // Deletion is unconditional: it does not check that this caller created the lock, so
            // releasing a lock held by someone else removes it.
            deleteLockFile(makeLockFileName(fileName));
        }
            catch(Exception ex){
                _logger.warn("could not remove lock file: " + ex.getMessage());
            }
    }


    /**
      * Locks a report file corresponding to the given id. Waits
      * for the lock file to be made available if it already not available.
      * If the file does not become available within a set
      * period of time returns false. It is up to the client
      * to decide on what to do next.
      * 
      */
    public boolean lockReportFile(int reportId, String reportDir)
    {
	return lockFile(reportId, reportDir, "report");
    }

    
    /**
      * Release the specified report lock file.
      *
      * @param reportId the id of the report whose lock we want to release
      */
    public void releaseReportFile(int reportId, String reportDir)
    {
	unlockFile(reportId, reportDir, "report");
    }


    /**
      * Locks a log file corresponding to the given id. Waits
      * for the lock file to be made available if it already not available.
      * If the file does not become available within a set
      * period of time returns false. It is up to the client
      * to decide on what to do next.
      * 
      */
    public boolean lockLogFile(int reportId, String reportDir)
    {
	return lockFile(reportId, reportDir, "log");
    }

    
    /**
      * Release the specified log lock file.
      */
    public void releaseLogFile(int reportId, String reportDir)
    {
	unlockFile(reportId, reportDir, "log");
    }

    /**
      * Locks a CSV file corresponding to the given id. Waits
      * for the lock file to be made available if it already not available.
      * If the file does not become available within a set
      * period of time returns false. It is up to the client
      * to decide on what to do next.
      * 
      */
    public boolean lockCSVFile(int reportId, String reportDir)
    {
	return lockFile(reportId, reportDir, "CSV");
    }

    
    /**
      * Release the specified CSV lock file.
      *
      * @param reportId the id of the report whose lock we want to release
      */
    public void releaseCSVFile(int reportId, String reportDir)
    {
	unlockFile(reportId, reportDir, "CSV");
    }

    /**
      * Locks a XLS file corresponding to the given id. Waits
      * for the lock file to be made available if it already not available.
      * If the file does not become available within a set
      * period of time returns false. It is up to the client
      * to decide on what to do next.
      * 
      */
    public boolean lockXLSFile(int reportId, String reportDir)
    {
	return lockFile(reportId, reportDir, "XLS");
    }
    
    /**
      * Release the specified XLS lock file.
      *
      * @param reportId the id of the report whose lock we want to release
      */
    public void releaseXLSFile(int reportId, String reportDir)
    {
	unlockFile(reportId, reportDir, "XLS");
    }

    /**
     * Shared by the report, log, CSV and XLS variants; fileType is prepended to the id, so
     * "report" and "log" locks for the same report are separate files.
     */
    private boolean lockFile(int reportId, String reportDir, String fileType)
    {
        boolean locked = false;
        try{
            String lockFileName = makeLockFileName(reportId, reportDir, fileType);
            locked = lockLockFile(lockFileName, MAX_TIMEOUT_MS);
        }
        catch(Exception ex){
            _logger.warn("could not create lock file: " + ex.getMessage());
        }
        return locked;
    }

    private void unlockFile(int reportId, String reportDir, String fileType)
    {
        try{
            // Deletion failures are only logged; a lock file that stays behind blocks other
            // callers until their timeout runs out.
            deleteLockFile(makeLockFileName(reportId, reportDir, fileType));
        }
            catch(Exception ex){
                _logger.warn("could not remove lock file: " + ex.getMessage());
            }
    }


    /**
      * Acquires the lock file. Waits
      * for the lock file to be made available if it already not available.
      * If the file does not become available within a set
      * period of time returns false. It is up to the client
      * to decide on what to do next.
      * 
      * @param timeoutMs number of ms to wait for lock to become available
      */
    private boolean lockLockFile(String lockFileName, int timeoutMs)
    {
	
	File lockFile = null;
	
	/* bound timeout */
	if(timeoutMs > MAX_TIMEOUT_MS)
	    timeoutMs = MAX_TIMEOUT_MS;

	// A negative timeout becomes zero, which leaves maxLoops at zero.
	if(timeoutMs < 0)
	    timeoutMs = 0;

	// Integer division rounds down: a timeout below SLEEP_MS gives zero attempts, and 2500 ms
	// gives 2 attempts.
	int maxLoops = timeoutMs / SLEEP_MS;
	int loops = 0;
	int sleepMs = 0;
	
	/* wait until the lock file can be created */
	_logger.info("waiting to acquire lock file: " + lockFileName);
	
	// The loop counter is checked before createLockFile, so when maxLoops is 0 no attempt is made
	// and the method reports a timeout. Each failed attempt is followed by a sleep, including the
	// last one.
	while(loops++ < maxLoops && 
	      (lockFile = createLockFile(lockFileName)) == null){
	    WmThrUtil.sleep(SLEEP_MS);
	}


	/* did we get the lock? That is, did the lock file get created? */
	boolean locked = (lockFile != null);
	if(locked){
	    _logger.info("acquired lock file: " + lockFile.getName());
	}
	else{
	    _logger.warn("timed out waiting for lockfile: " + lockFileName);
	}

	return locked;
    }


    /**
      * Deletes the lock file.
      *
      * @param lockFileName the lock file to remove
      */
    private void deleteLockFile(String lockFileName)
    {
	// Removing the file is the whole release; anything waiting in lockLockFile can get the lock on
	// its next poll.
	WmIoUtil.delete(new File(lockFileName));
	_logger.info("released file lock: " + lockFileName);
    }

    /**
      * Returns the created lock file or null
      * if lock file already exists or could not be created.
      * 
      * @param lockFileName name of the lock file
      */
    private File createLockFile(String lockFileName)
    {
      File file = new File(lockFileName);

      // Does lockfile already exist?
      boolean lockFileCreated = false;
      try{
          // createNewFile creates the file only if it does not exist and does so atomically, which
          // is what makes it exclusive among processes that share the file system.
          lockFileCreated = file.createNewFile();
          if(!lockFileCreated)
              file = null;
      }
      catch(Exception ex){
          _logger.warn("createLockFile: " + ex.getMessage());
          // An I/O failure is treated like an existing lock, so the caller keeps polling instead
          // of failing at once.
          file = null;
      }

      return file;
    }

    /**
      * Constructs the name of the lock file.
      *
      * @param reportId used to uniquely identify lock file
      */
    private String makeLockFileName(int reportId, String reportDir, String typeId)
        throws IOException
    {
      // The name combines the type and the id, e.g. "CSV" and 42 give the base name "CSV42" with
      // the suffix "lck" in reportDir.
      return FilePathUtil.makeLocalSpoolFileName(reportDir, typeId + reportId, "lck");
    }

    /**
      * Constructs the name of the lock file.
      *
      * @param fileName used to uniquely identify lock file
      */
    private String makeLockFileName(String fileName)
	throws IOException
    {
      return FilePathUtil.makeLocalSpoolFileName(null, fileName, "lck");
    }

}
