package com.jalnorex.prospect.enterprise.sentry.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;

import java.io.File;

/**
 * One watched file and the action to run for it.
 */
public interface MonitoredFile 
{
    /**
     * Executes the associated action for this file.
     */
    public abstract void executeAction()
    throws LocalizedException;

    /**
     * Returns the associated destination file name.
     * @return
     */
    public abstract String getDestinationFileName();

    /**
     * Returns the associated file.
     * @return
     */
    public abstract File getFile();

    /**
     * Returns the last time the file was modified.
     * @return
     */
    public abstract long getLastModifiedTime();

    /**
     * Returns the state of the file.
     * @return
     */
    public abstract FileStatus getState();

    /**
     * Returns the file name suffix for this file.
     * @return
     */
    public abstract String getSuffix();

    /**
     * Sets the state of this file.
     * @param status
     */
    public abstract void setState(FileStatus status);

    /**
     * Sets the file name suffix this file is to adopt.
     * @param suffix
     */
    public abstract void setSuffix(String suffix);
    
    /**
     * Sets the last modified time of this file.
     * @param time
     */
    public abstract void setLastModifiedTime(long time);

    /**
     * Returns the unique id of this file.
     * @return
     */
    public abstract Long getId();
}
