package com.jalnorex.prospect.enterprise.sentry.bd;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;

import java.util.Set;

/**
 * The sentry code calls the staging area only through this interface, so the backing
 * implementation can be replaced without changing the callers.
 */
public interface SentryBusinessDelegate
{

    /**
     * Returns a string representation of a file name suffix to be used.
     * @throws LocalizedException
     */
    public abstract String generateFileSuffix() throws LocalizedException;

    /**
     * Retrieves the details of the currently monitored files.
     * @return
     * @throws LocalizedException
     */
    public abstract Set getCurrentlyMonitoredFileDetails() throws LocalizedException;

    /**
     * Returns the set of file monitoring configurations.
     * @return
     * @throws LocalizedException
     */
    public abstract Set getFileConfigurations() throws LocalizedException;

    /**
     * Performs whatever processing that needs to be performed on a new file recently detected by
     * a monitoring instance.
     * @param newFile
     * @return
     * @throws LocalizedException
     */
    public abstract FileDetails registerNewFile(FileDetails newFile) throws LocalizedException;

    /**
     * Called by the sentry process if a file cannot be processed.
     * @param fileId
     * @param message
     * @return
     * @throws LocalizedException
     */
    public abstract FileStatus signalFileFailure(long fileId, String message) throws LocalizedException;

    /**
     * Called by the sentry process upon successful startup of the instance.
     * @throws LocalizedException
     */
    public abstract void signalSentryStartup() throws LocalizedException;

    /**
     * Stages a file, i.e. the implementor places the file in whatever area is necessary for
     * processing.
     * @param fileId
     * @param lastModifiedTime
     * @param directory
     * @param filename
     * @throws LocalizedException
     */
    public abstract void stageFile(long fileId, long lastModifiedTime, String directory, String filename)
    throws LocalizedException;

}
