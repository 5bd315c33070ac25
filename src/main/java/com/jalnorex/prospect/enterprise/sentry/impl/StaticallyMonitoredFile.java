package com.jalnorex.prospect.enterprise.sentry.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;

import java.io.File;
import java.io.IOException;

/**
 * A class describing a monitored file in the <code>Sentry</code> that has to be staged later on.
 */
public class StaticallyMonitoredFile extends AbstractMonitoredFile {

    /**
     * Set when a new modification time is seen, and cleared only after a successful stage or
     * through setHasChanged. A file is staged only in a later round that sees the same
     * modification time again.
     */
    private boolean _hasChanged = false;

    protected StaticallyMonitoredFile(FileDetails fileDetails, MonitoredFileConfiguration fileConfig, SentryBusinessDelegate delegate) {
        super(fileDetails, fileConfig, delegate);
    }

    public void doExecuteAction() throws LocalizedException {

        if (isReadyForAction()) {
            try {
                if (_logger.isInfoEnabled()) {
                    _logger.info(new StringBuffer().append("Copying file: '").append(getFile().getCanonicalPath())
                            .append("' to: '").append(getDestination().getCanonicalPath()).append("'.").toString());
                }

                // A fresh suffix is set before the copy and is passed to stageFile with the
                // destination. It is reset to null only after staging succeeds.
                setSuffix(_delegate.generateFileSuffix());
                SentryUtils.copyFile(getFile(), new File(getDestination(), getDestinationFileName()));

                // update the file details
                _delegate.stageFile(getId(), getLastModifiedTime(), getDestination().getCanonicalPath(), getSuffix());

                // NEW is set only after stageFile returns. If the copy or the path lookup throws
                // an IOException, the file goes to FAILED instead.
                setState(FileStatus.NEW);
                setSuffix(null);

                // Cleared so the file is staged again only after another change has been seen and
                // has settled.
                _hasChanged = false;
            } catch (IOException ex) {
                _logger.error(ex.getMessage());
                // can NOT be staged => fail the file
                setState(FileStatus.FAILED);
                _delegate.signalFileFailure(getId(), new StringBuffer().append("Error while processing file: ").append(ex.getMessage()).toString());
            }
        }
    }

    /**
     * Checks if the file needs to be staged based on the criteria for a statically monitored file and the current
     * state of the file.
     */
    protected boolean isReadyForAction() {

        // This is a two-round check. A round that sees a different timestamp only records it. A
        // later round with the same timestamp stages the file, but only when isFileStable() also
        // holds.
        if (_file.lastModified() == getLastModifiedTime()) {
            // the file has not changed since the last check
            if (_hasChanged) {
                if (isFileStable()) {
                    if (_logger.isDebugEnabled()) {
                        _logger.debug(new StringBuffer().append("File: '").append(_file.getAbsolutePath()).append("' has changed previously but is now stable.").toString());
                    }

                    // ready to go!
                    return true;
                } else {
                    if (_logger.isDebugEnabled()) {
                        _logger.debug(new StringBuffer().append("File: '").append(_file.getAbsolutePath()).append("' has changed previously but is NOT stable.").toString());
                    }

                    // file was changed previously but is not stable yet => try the next round
                    return false;
                }
            }

            if (_logger.isDebugEnabled()) {
                _logger.debug(new StringBuffer().append("File: '").append(_file.getAbsolutePath()).append("' has NOT changed since the last check.").toString());
            }

            // file has not changed and it has not been processed yet
            return false;
        } else {
            if (_logger.isDebugEnabled()) {
                _logger.debug(new StringBuffer().append("File: '").append(_file.getAbsolutePath()).append("' has changed since the last check.").toString());
            }

            // The new time becomes the baseline for the next round's comparison.
            setLastModifiedTime(_file.lastModified());
            _hasChanged = true;

            return false;
        }
    }

    /**
     * @param hasChanged
     *            the hasChanged to set
     */
    public void setHasChanged(boolean hasChanged) {
        _hasChanged = hasChanged;
    }
}
