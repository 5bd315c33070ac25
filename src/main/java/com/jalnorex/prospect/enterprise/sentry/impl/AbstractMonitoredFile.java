/*
 * Base for a file found by the sentry that is acted on only once it has stopped changing. It wraps
 * a FileDetails record holding the id, status, suffix, last-modified time and modification
 * interval, and it builds the on-disk File from that record's directory and name and the
 * destination from the configuration. executeAction first checks that the file still exists,
 * reporting a failure through the delegate and marking it FAILED if not, and otherwise calls the
 * subclass hook doExecuteAction, which can use isReadyForAction to test stability. The state
 * getters and setters read and write the wrapped FileDetails in place.
 */
package com.jalnorex.prospect.enterprise.sentry.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;

import java.io.File;

import org.apache.log4j.Logger;

public abstract class AbstractMonitoredFile 
implements MonitoredFile 
{
	/**
	 * Shared by subclasses, so their log output appears under this class's logger category.
	 */
	protected static final Logger _logger = 
	    LogHelper.getLogger(AbstractMonitoredFile.class);

    /**
     * Resolved once at construction; later changes to the record's directory or name do not move
     * this File.
     */
    protected final File _file;
    protected final File _destination;
    protected final SentryBusinessDelegate _delegate;
    
    /**
     * Backing record for every state accessor below; setState, setSuffix and setLastModifiedTime
     * change it in place.
     */
    private final FileDetails _fileDetails;

    public AbstractMonitoredFile(FileDetails fileDetails, MonitoredFileConfiguration config, SentryBusinessDelegate delegate)
    {
        _fileDetails = fileDetails;
        _destination = config.getDestDir();
        _delegate = delegate;
        _file = new File(fileDetails.getDirectory(), fileDetails.getName());
    }

    public void executeAction()
    throws LocalizedException
    {
        // Do another check here to make sure the file still remains.  If it doesn't, then
        // signal an error.
        if (!_file.exists())
        {
            String message = 
                new StringBuffer()
                    .append("File '")
                    .append(_file.getAbsolutePath())
                    .append("' was being monitored but no longer exists.  ")
                    .toString();
            _logger.warn(message);
            // The failure is reported before the status is set to FAILED; if the report throws,
            // the status stays as it was.
            _delegate.signalFileFailure(_fileDetails.getId(), message);
            _fileDetails.setCurrentStatus(FileStatus.FAILED);
            
            // Returning here keeps doExecuteAction from running against a file that is gone.
            return;
        }

        // We've passed the first test, allow concrete classes to process the file
        doExecuteAction();
    }

    protected abstract void doExecuteAction()
    throws LocalizedException;

    /**
     * Checks to see if the file state is stable and the interval check
     * has been performed..
     * @return
     */
    protected boolean isReadyForAction()
    {
        // The result is exactly isFileStable's; the two branches differ only in the debug message
        // they log.
        if (isFileStable())
        {
            if (_logger.isDebugEnabled())
            {
                _logger.debug(
                    new StringBuffer()
                        .append("File: '")
                        .append(_file.getAbsolutePath())
                        .append("' is now stable.")
                        .toString());
            }
            return true;
        }

        if (_logger.isDebugEnabled())
        {
            _logger.debug(
                new StringBuffer()
                    .append("File: '")
                    .append(_file.getAbsolutePath())
                    .append("' has changed during the modification interval configured (")
                    .append(_fileDetails.getModificationInterval())
                    .append(") seconds.")
                    .toString());
        }
        return false;
    }
    
    /**
     * Checks a file to see if it has changed since the last period.
     */
    protected boolean isFileStable()
    {
        // The interval is in seconds, so it is scaled to milliseconds. For example, with an
        // interval of 30 and a current time of 1,000,000 ms the threshold is 970,000: a file last
        // modified at 960,000 counts as stable, and one modified at 980,000 does not.
        long threshold = System.currentTimeMillis() - (_fileDetails.getModificationInterval() * 1000); // msec
        // The comparison is strict, so a modification exactly at the threshold still counts as not
        // stable.
        if (_file.lastModified() < threshold)
        {
            // Here the file is ready as the file hasn't been changed
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public File getDestination()
    {
        return _destination;
    }

    public String getDestinationFileName()
    {
        // The destination name is the original name followed by the suffix, so name "data.csv"
        // with suffix "_42" becomes "data.csv_42"; the suffix has to be set on the record before
        // this is called.
        return new StringBuffer()
            .append(_fileDetails.getName())
            .append(_fileDetails.getFileSuffix())
            .toString();
    }

    public File getFile()
    {
        return _file;
    }
    
    public long getLastModifiedTime()
    {
        return _fileDetails.getLastModifiedTime();
    }

    public FileStatus getState()
    {
        return _fileDetails.getCurrentStatus();
    }

    public String getSuffix()
    {
        return _fileDetails.getFileSuffix();
    }

    public Long getId()
    {
        return _fileDetails.getId();
    }

    public void setState(FileStatus state)
    {
        _fileDetails.setCurrentStatus(state);
    }

    public void setSuffix(String suffix)
    {
        _fileDetails.setFileSuffix(suffix);
    }

    public void setLastModifiedTime(long time)
    {
        _fileDetails.setLastModifiedTime(time);
    }
}
