/*
 * Chooses the MonitoredFile subclass from the file type held in the FileDetails. DYNAMIC gives a
 * DynanicallyMonitoredFile and STATIC a StaticallyMonitoredFile; any other value, including null,
 * raises IllegalArgumentException.
 */
package com.jalnorex.prospect.enterprise.sentry.impl;

import com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.MonitoredFileType;

/**
 * Creates a MonitoredFile based on the MonitoredFileType.
 *
 */
public class MonitoredFileFactory 
{

    public static MonitoredFile createMonitoredFile(
            FileDetails fileDetails,
            MonitoredFileConfiguration config,
            SentryBusinessDelegate delegate,
            boolean hasChanged)
    {
        // The type is read from the file's details, not from config.getFileType().
        MonitoredFileType fileType = fileDetails.getFileType();
        if (MonitoredFileType.DYNAMIC.equals(fileType))
        {
            return new DynanicallyMonitoredFile(fileDetails, config, delegate);
        }
        else if (MonitoredFileType.STATIC.equals(fileType))
        {
            StaticallyMonitoredFile file = new StaticallyMonitoredFile(fileDetails, config, delegate);
            // hasChanged matters only in this branch, and the flag passed on is its negation; the
            // dynamic branch ignores it.
            file.setHasChanged(!hasChanged);
            return file;
        }
        else
        {
            throw new IllegalArgumentException(
                new StringBuffer()
                    .append("Unknown MonitoredFileType: ")
                    .append(fileType)
                    .toString());
        }
    }
}
