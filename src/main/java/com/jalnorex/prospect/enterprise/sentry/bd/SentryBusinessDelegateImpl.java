/*
 * Adapts the sentry delegate calls onto the local staging-area session bean on behalf of one node.
 * The node name is fixed at construction and passed as the first argument to every staging-area
 * call except generateFileSuffix, so each call is tagged with this instance's node. Return values
 * and LocalizedExceptions from the session go straight back to the caller, with no caching or
 * translation.
 */
package com.jalnorex.prospect.enterprise.sentry.bd;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.prospect.enterprise.common.SessionManager;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;
import com.jalnorex.prospect.enterprise.stagingarea.api.StagingAreaSessionLocal;

import java.util.Set;

/**
 * Local implementation of the business delegate pattern for the Sentry package.  This particular
 * implementation simply wraps the StagingArea interface calls.
 *
 */
public class SentryBusinessDelegateImpl
    implements SentryBusinessDelegate
{

    /**
     * Identifies the node this delegate acts for; assigned once in the constructor and never
     * changed.
     */
    private String _nodeName;
    private StagingAreaSessionLocal _stagingAreaSession;

    public SentryBusinessDelegateImpl(String nodeName)
    {
        _nodeName = nodeName;
        try
        {
            // The session is looked up once here and reused by every method, so a lookup failure
            // surfaces when the delegate is built rather than on first use.
            _stagingAreaSession = SessionManager.getStagingAreaSession();
        }
        catch(LocalizedException e)
        {
            // Rethrown as an unchecked exception with the same key and arguments, so the localized
            // message survives while callers constructing the delegate need not catch a checked
            // exception.
            throw new LocalizedRuntimeException(e.getKey(), e.getArguments());
        }
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate#generateFileSuffix()
     */
    public String generateFileSuffix()
    throws LocalizedException
    {
        // The one call with no node name: suffix generation is not scoped to this node.
        return _stagingAreaSession.generateFileSuffix();
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate#getCurrentlyMonitoredFileDetails()
     */
    public Set getCurrentlyMonitoredFileDetails()
    throws LocalizedException
    {
        return _stagingAreaSession.getCurrentlyMonitoredFileDetails(_nodeName);
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate#registerNewFile(com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails)
     */
    public FileDetails registerNewFile(FileDetails newFile)
    throws LocalizedException
    {
        return _stagingAreaSession.registerNewFile(_nodeName, newFile);
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate#getFileConfigurations()
     */
    public Set getFileConfigurations()
    throws LocalizedException
    {
        return _stagingAreaSession.getFileConfigurations(_nodeName);
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate#signalFileFailure(long, java.lang.String)
     */
    public FileStatus signalFileFailure(long fileId, String message)
    throws LocalizedException
    {
        // Returns whatever FileStatus the staging area reports after recording the failure.
        return _stagingAreaSession.signalFileFailure(_nodeName, fileId, message);
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate#signalSentryStartup()
     */
    public void signalSentryStartup()
    throws LocalizedException
    {
        _stagingAreaSession.signalSentryStartup(_nodeName);
    }

    /* (non-Javadoc)
     * @see com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate#stageFile(long, long, java.lang.String, java.lang.String)
     */
    public void stageFile(long fileId, long lastModifiedTime, String directory, String filename)
    throws LocalizedException
    {
        _stagingAreaSession.stageFile(_nodeName, fileId, lastModifiedTime, directory, filename);
    }

}
