package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.ipc.Messenger;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.rpcontroller.RPControllerSession;
import com.jalnorex.prospect.rpcontroller.ReportNotFoundException;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

import org.apache.log4j.Logger;

/**
 * The RGP cancel listener polls the messenger of a particular report
 * and cancels the report once the connection to RGP is no longer
 * connected.
 * 
 * The thread is shutdown using the setTerminate method.
 *
 */
public class RGPCancelListener 
    implements Runnable 
{
    private static final Logger _logger =
        LogHelper.getLogger(RGPCancelListener.class);
    
    private RunnableReportPK _key       = null; 
    private String           _reportLogKey = null;
    private Messenger        _messenger = null;
    private RPControllerSession _session= null;

    /**
     * Read and written only through the synchronized accessors, so the polling thread sees a
     * setTerminate call made from another thread.
     */
    private boolean         _shouldTerminate = false; // set to true when the thread should exit
  

    /** Constructor. */
    public RGPCancelListener( RunnableReportPK key, String reportLogKey, Messenger messenger,
            RPControllerSession session)
    {
        _key = key;
        _reportLogKey = reportLogKey;
        _messenger = messenger;
        _session = session;
    }

      
    /**
     *
     * Accessor and mutator methods for the top level threadexit
     * conditions. Only indicates whether the listener thread should
     * exit or not. 
     *
     */
    private synchronized boolean shouldTerminate()
    {
        return _shouldTerminate;
    }
    
    public synchronized void setTerminate()
    {
        _shouldTerminate = true;
    }
    
    /**
     * Cancels the report if the messenger is no longer connected.
     */
    private void doCancelCheck() 
    {
        boolean terminateTask = false;
        try 
        {
            // Once a disconnect is seen, cancellation is tried once. terminateTask is set before
            // the cancel call, so the thread stops even if the cancel throws.
            boolean pingResult = _messenger.isConnected();
            
            if (pingResult == false)
            {
                terminateTask = true;
                String bufString = "Socket to RGP no longer connected. Cancelling report '" + _key.getReportId() + "'";
                _logger.info(bufString);   
                _session.cancelReportByKey(_key);
            }
        }
        catch (ReportNotFoundException rnfe)
        {
            // Logged at debug only; the thread still terminates because terminateTask was already
            // set.
            _logger.debug("Report not found. " );
        }
        catch (Exception e)
        {
            _logger.debug("Error cancelling report. ", e);
        }
        finally
        {
            // The thread exits whether or not the cancel succeeded.
            if (terminateTask)                
            {
                setTerminate();                
            }
        }
    }
    
    /** 
     * Polls the connection every half second until told to terminate.
     */
    public void run() 
    {
        // Tags this thread's log lines with the report; the finally block clears the tag on every
        // exit path.
        LogHelper.setReportContext(_reportLogKey);
        
        try 
        {
            while (!shouldTerminate()) 
            {
                try 
                {
                    // Polls every 500 ms. An interrupt only cuts a sleep short; only setTerminate
                    // ends the loop.
                    Thread.sleep(500);
                }
                catch (Exception e)
                {
                }
                
                // Rechecked after the sleep, so no cancel check runs once termination was
                // requested during the wait.
                if (!shouldTerminate())
                    doCancelCheck();
            }  
        }
        finally 
        {
            LogHelper.clearReportContext();
        }       
    }
 }
