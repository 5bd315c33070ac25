/*
 * Acts on a dynamically monitored file once it has stopped changing. It obtains a new suffix from
 * the delegate, moves the file into the destination directory under its name plus that suffix,
 * asks the delegate to stage it, and marks it STAGED. An IOException at any of these steps marks
 * the file FAILED and reports the error through the delegate.
 */
package com.jalnorex.prospect.enterprise.sentry.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;

import java.io.File;
import java.io.IOException;

/**
 * Concrete implementation of an implementation that is dynamically monitored, that is items that
 * arrive in an area that can be treated as individual items and should be staged.
 *
 */
public class DynanicallyMonitoredFile
    extends AbstractMonitoredFile
{
    
    public DynanicallyMonitoredFile(FileDetails fileDetails, MonitoredFileConfiguration config, SentryBusinessDelegate delegate)
    {
        super(fileDetails, config, delegate);
    }

    /**
     * While the file is not yet stable nothing happens and its status is left as it was, so a
     * later call checks it again.
     */
    public void doExecuteAction()
    throws LocalizedException
    {
        if (isReadyForAction())
        {
            try
            {
                if (_logger.isInfoEnabled())
                {
                    _logger.info(
                        new StringBuffer()
                            .append("Moving file: '")
                            .append(getFile().getCanonicalPath())
                            .append("' to: '")
                            .append(getDestination().getCanonicalPath())
                            .append("'.")
                            .toString());
                }
                String fileSuffix = _delegate.generateFileSuffix();
                // Must be stored before the move, because getDestinationFileName reads the suffix
                // back from the record.
                setSuffix(fileSuffix);
                SentryUtils.moveFile(getFile(), new File(getDestination(), getDestinationFileName()));
                _delegate.stageFile(getId(), getLastModifiedTime(), getDestination().getCanonicalPath(), getSuffix());
                // Reached only when both the move and the staging call have succeeded.
                setState(FileStatus.STAGED);
            }
            catch(IOException e)
            {
                _logger.error(e.getMessage());
                // Here the status is set before the failure is reported; a LocalizedException
                // thrown by the delegate inside the try is not caught and leaves the status
                // untouched.
                setState(FileStatus.FAILED);
                _delegate.signalFileFailure(getId(),
                                            new StringBuffer()
                                                .append("Error while processing file: ")
                                                .append(e.getMessage())
                                                .toString());
            }
        }
    }
}
