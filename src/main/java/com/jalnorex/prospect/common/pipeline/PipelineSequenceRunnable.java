package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * PipelineSequenceRunnable
 */
public class PipelineSequenceRunnable extends PipelineSequenceBase implements PipelineSequence, Runnable
{
    /**
     * Items are run on a background thread in append order. The list is also the monitor used for
     * wait/notify between append() and run().
     */
    List _list = Collections.synchronizedList(new LinkedList());
    boolean _done;
    Thread _thread;

    public PipelineSequenceRunnable(PipelineContext context)
    {
        super(context);
    }
    
    // -- SECTION:  PipelineSequence
    
    public void append(PipelineItem pi) throws LocalizedException
    {
        _list.add(pi);
        // If there are objects to process, wake up the run loop
        synchronized(_list) {
            _list.notify();
        }
    }
    
    public void run() 
    {
        // Loop while there are any objects
        while (true) {
            PipelineItem pi = null;
            // Grab the first object of the queue if one exists
            // or wait for someone to have append an object and notified us
            synchronized(_list) {
                // Waits only when the list is empty and not done. After a wake-up the loop checks
                // again, so spurious wake-ups and interrupts just repeat the check.
                if (_list.size() > 0) {
                    pi = (PipelineItem)_list.remove(0);
                }
                else if (!_done) {
                    try {
                        _list.wait();
                    } catch (InterruptedException ex) {
                        // Ignore
                    }
                }
            }
            
            // Process the object
            if (pi != null) {
                // A failed item is logged by evaluate() and skipped; later items still run and
                // nothing reaches the caller.
                try {
                    evaluate(pi);
                } catch (LocalizedException ex) {
                    // Ignore
                }
            } else if (_done){
                // If we are done and there isn't any more work, exit
                break;
            }        
        } // LOOP
    }

    protected void evaluate(PipelineItem pi) throws LocalizedException
    {
        try {
            super.evaluate(pi);
        } catch (PipelineRestartException ex) {
            _logger.warn("Restart not supported.", ex);
            throw ex;
        } catch (PipelineCancelException ex) {
            _logger.warn("Report pipeline cancelled.", ex);
            throw ex;
        } catch (LocalizedException ex) {
            _logger.warn("Unknown exception.", ex);
            throw ex;
        }
    }    
    
    /**
     * Starts at most one worker thread; calling it again while running does nothing.
     */
    public void start() throws LocalizedException
    {
        if (_thread == null) {
            _done = false;
            _thread = new Thread(this);
            _thread.start();
        }
    }
    
    /**
     * start() must have run first, because _thread is joined here. Items still queued are
     * processed before the join returns.
     */
    public void complete() throws LocalizedException
    {
        // Setting done will cause the run loop to exit when all objects are processed
        synchronized(_list) {
            _done = true;
            _list.notify();
        }
        
        try {
            // Wait until pipeline thread is finished
            _thread.join();
        } catch (InterruptedException ex) {
            // Ignore
        }
        
        // Cleared so start() can launch a new thread.
        _thread = null;
    }

}
