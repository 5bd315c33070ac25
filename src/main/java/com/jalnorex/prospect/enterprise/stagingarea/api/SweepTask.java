package com.jalnorex.prospect.enterprise.stagingarea.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Encapsulates all of the properties of a task and the execution of a task.
 *
 */
public class SweepTask implements Serializable{
    
    private static Logger _logger = LogHelper.getLogger(SweepTask.class);  

    /**
     * The task identifier.
     */
    private long id;
    
    /**
     * The fully qualified path of the file.
     */
    private String fullFilePath;
    
    /**
     * The destination directory for a MOVE.
     */
    private String destDirSuccess;
    
    /**
     * The destination directory for a MOVE when the file status is FAILED.
     */
    private String destDirFailure;
    
    /**
     * The action to take on the file: MOVE or DELETE.
     */
    private SweepAction sweepAction;
    
    /**
     * The status of the file.
     */
    private SweepStatus sweepStatus;
    
    private static final long serialVersionUID = -2940356613298256482L;

    /**
     * @return the id
     */
    public long getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the fullFilePath
     */
    public String getFullFilePath() {
        return this.fullFilePath;
    }

    /**
     * @param fullFilePath the fullFilePath to set
     */
    public void setFullFilePath(String fullFilePath) {
        this.fullFilePath = fullFilePath;
    }

    /**
     * @return the sweepAction
     */
    public SweepAction getSweepAction() {
        return this.sweepAction;
    }

    /**
     * @param sweepAction the sweepAction to set
     */
    public void setSweepAction(SweepAction sweepAction) {
        this.sweepAction = sweepAction;
    }

    /**
     * @return the destDir
     */
    public String getDestDirSuccess() {
        return this.destDirSuccess;
    }

    /**
     * @param destDir the destDir to set
     */
    public void setDestDirSuccess(String destDir) {
        this.destDirSuccess = destDir;
    }

    /**
     * @return the destDirFailure
     */
    public String getDestDirFailure() {
        return this.destDirFailure;
    }

    /**
     * @param destDirFailure the destDirFailure to set
     */
    public void setDestDirFailure(String destDirFailure) {
        this.destDirFailure = destDirFailure;
    }

    /**
     * @return the sweepStatus
     */
    public SweepStatus getSweepStatus() {
        return this.sweepStatus;
    }

    /**
     * @param sweepStatus the sweepStatus to set
     */
    public void setSweepStatus(SweepStatus sweepStatus) {
        this.sweepStatus = sweepStatus;
    }
    
    /**
     * Execute the specified task.
     * 
     * @param fileStatus Final status of the file; only SUCCEEDED and FAILED are swept.
     * @param fileManagementBD Delegate used to record the sweep status.
     * @throws LocalizedException
     */
    public void execute(FileStatus fileStatus, LoaderBusinessDelegate fileManagementBD) throws LocalizedException {

        try {

            FileStatus destKey = null;
            String destDirectory = null;
            
            // Only SUCCEEDED and FAILED files are swept; for any other status the method returns
            // before the status is recorded.
            if (fileStatus == FileStatus.SUCCEEDED)
                destDirectory = this.destDirSuccess;
            else if (fileStatus == FileStatus.FAILED)
                destDirectory = this.destDirFailure;
            else
                return;
            
            // If the sweep action is null or unrecognised, nothing happens, but the status update
            // below still runs.
            if (this.getSweepAction() == SweepAction.MOVE) {
                executeMove(destDirectory);
            }
            else if (this.getSweepAction() == SweepAction.DELETE) {
                executeDelete();
            }
        }
        catch(Exception x) {
            _logger.error("Error: " + x.getMessage());
            this.setSweepStatus(SweepStatus.ERROR);
        }        

        // The current sweepStatus is persisted here; if no action ran, it keeps whatever value it
        // had before this call.
        updatePostProcessingStatus(fileManagementBD);

    }

    /**
     * Update the status of the post-processing activity on the source file.
     * @param fileManagementBD
     * @throws LocalizedException
     */
    private void updatePostProcessingStatus(LoaderBusinessDelegate fileManagementBD) throws LocalizedException {
        List detailList = new ArrayList();
        detailList.add(this);    
        fileManagementBD.updateFileSweepStatus(detailList);
    }

    /**
     * Delete the source file.
     * 
     * @throws Exception
     */
    private void executeDelete() throws Exception {

        File file = new File(this.getFullFilePath());

        // Directories and missing paths are reported separately so the logged message names the
        // real cause.
        if (!file.isFile()) {
            if (file.exists()) {
                throw new Exception("Cannot delete file [" + file.getAbsolutePath() + "]. Not a regular file.");
            }
            else {
                throw new Exception("Cannot delete file [" + file.getAbsolutePath() + "]. File does not exist.");
            }
        }

        if (file.delete()) {
            _logger.info("Deleted file [" + file.getAbsolutePath() + "]");
            this.setSweepStatus(SweepStatus.DELETED);
        }
        else {
            throw new Exception("Cannot delete file [" + file.getAbsolutePath() + "]. Check write permissions on file.");
        }
    }
    
    /**
     * Move the source file to the specified destination directory
     * 
     * @param destDir
     * @throws Exception
     */
    private void executeMove(String destDir) throws Exception {

        File srcFile = new File(this.getFullFilePath());
        File destDirectory = new File(destDir);

        // The source must be a regular file; a directory or a missing path fails before any
        // destination work is done.
        if (!srcFile.isFile()) {
            if (srcFile.exists()) {
                throw new Exception("Cannot move file [" + srcFile.getAbsolutePath() + "]. Not a regular.");
            }
            else {
                throw new Exception("Cannot move file [" + srcFile.getAbsolutePath() + "]. File does not exist.");
            }
        }

        // A missing destination directory is created, including any missing parents, but an
        // existing non-directory path is an error.
        if (!destDirectory.isDirectory()) {
            if (destDirectory.exists()) {
                throw new Exception("Cannot write to destination directory [" + destDirectory.getAbsolutePath() + "]. Not a directory.");
            }
            if (!destDirectory.mkdirs()) {
                throw new Exception("Unable to create destination directory [" + destDirectory.getAbsolutePath() + "]");
            }
        }
        
        // The file keeps its own name inside the destination directory.
        File destFile = new File(destDirectory, srcFile.getName());

        // renameTo is not guaranteed across filesystems and can fail if the target exists; either
        // case is reported as a move failure.
        if (srcFile.renameTo(destFile)) {
            _logger.info("Moved file [" + srcFile.getAbsolutePath() + "] to [" + destDirectory + "]");
            this.setSweepStatus(SweepStatus.MOVED);
        }
        else {
            // The writability check only picks the error message; both branches throw.
            if (srcFile.canWrite())
                throw new Exception("Move of file [" + srcFile.getAbsolutePath() + "] to [" + destDirectory.getAbsolutePath() + " failed.");
            else
                throw new Exception("Cannot move file [" + srcFile.getAbsolutePath() + "]. Check write permissions on file.");
        }

    }

}
