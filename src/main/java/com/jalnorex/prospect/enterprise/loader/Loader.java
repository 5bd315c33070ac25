package com.jalnorex.prospect.enterprise.loader;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegateImpl;
import com.jalnorex.prospect.enterprise.loader.worker.LoaderWorker;
import com.jalnorex.prospect.enterprise.loader.worker.LoaderWorkerListener;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileTasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;

/**
 * This class implements the central processing logic for a Loader.
 * 
 */
public abstract class Loader implements Schedulable, LoaderWorkerListener 
{


	//Class fields
	private final Logger _logger = LogHelper.getLogger(this.getClass());

	//Instance fields
	private LoaderBusinessDelegate _delegate;
	/**
	 * Upper bound, in milliseconds, on how long one perform() call keeps looking for work and
	 * waiting on workers; each wait is the remainder of this budget.
	 */
	private static final long MAX_PERFORM_TIME = 7000;
	private List<LoaderWorker> _completedWorkerList = new ArrayList<LoaderWorker>();
	private String _nodeName = "loader.loader1";
	private boolean _initialized = false;
	private boolean _started = false;
	
    /**
     * Protected constructor to force subclassing.
     * @param nodeName The name of this Loader node.
     */
    protected Loader(final String nodeName)
    {
    	// The name is passed to the delegate here, and the delegate passes it on every staging
    	// area call, so it must be set before init() signals startup.
    	_nodeName = nodeName;
    	_delegate = new LoaderBusinessDelegateImpl();
    	_delegate.setNodeName(_nodeName);
    }

    /**
     * Perform any initialisation tasks that are necessary.
     * <p>
     * The superclass provides the following functionality:
     * <ol>
     *  <li>Signals to the Staging Area that a loader has started.</li>
     * </ol>
     * 
     * Sub-classed loaders can override this method and then invoke <code>super.init()</code> to gain
     * default initialization functionality. 
     */
    public void init()
    {
    	// Set before the startup signal so a failed signal is not retried on later perform()
    	// calls; _started stays false and every later perform() returns at once.
    	_initialized = true;
    	try
    	{
    		_delegate.signalLoaderStartup();
    	}
    	catch (LocalizedException le)
    	{
    		_logger.error("init: Unable to initialize loader: " + le.getMessage());
    		_logger.error("init: Loader shutting down.");
    		return;
    	}
    	_started = true;
    	_logger.info("init: Loader " + _nodeName + " has been started.");
    }

    /* (non-Javadoc)
     * @see org.jboss.varia.scheduler.Schedulable#perform(java.util.Date, long)
     */
    public void perform(Date timer, long diff) 
    {
    	// Every return path below must clear this context, including the early return when the
    	// loader never started.
    	LogHelper.setContext("LOADER");

    	//Perform any initialization we need to
		if (!_initialized) init();

		//If the loader didn't start then get out...
		if (!_started)
		{
	    	LogHelper.clearContext();
			return;
		}
		
		// All waits and the outer loop share this one start time, so the whole call stays within
		// MAX_PERFORM_TIME, not each wait.
		long startTimer = System.currentTimeMillis();
		int numberWorkers = 0;
    	do
    	{
        	// Each pass starts a worker for every pending task; the loop repeats only while some
        	// worker started and time remains.
        	numberWorkers = lookForWork();
        	if (numberWorkers > 0)
        	{
        		if (_logger.isDebugEnabled())
        			_logger.debug("Loader '" + _nodeName + "' is waiting for a worker to finish.");

        		//We started a worker - wait for it to notify us (or we become tired of waiting).
        		boolean waiting = true;
        		// Remaining budget, for example 7000 - 2500 elapsed = 4500 ms; zero or less skips
        		// the wait loop entirely.
        		long waitingTime = MAX_PERFORM_TIME - (System.currentTimeMillis() - startTimer);
        		while (waiting && (waitingTime > 0))
        		{
        			synchronized(_completedWorkerList)
        			{
        				try 
        				{
        					// Recomputed inside the lock because time passes while waiting for the
        					// monitor; wait(0) would block with no timeout, so only a positive
        					// value is passed.
        					waitingTime = MAX_PERFORM_TIME - (System.currentTimeMillis() - startTimer);
         					if (waitingTime > 0)
        					{
        						_completedWorkerList.wait(waitingTime);
        					}
        					
        					// Any completion ends the wait, and clearing drops all queued notices,
        					// so several workers finishing together count as one wake-up.
        					if (_completedWorkerList.size() > 0)
        					{
        						waiting = false;
        						_completedWorkerList.clear();
        						if (_logger.isDebugEnabled())
        							_logger.debug("Loader '" + _nodeName + "' has been notified of worker completion.");
        					}
        					else if (_logger.isDebugEnabled())
        					{
        						_logger.debug("Loader '" + _nodeName + "' got tired of waiting.");
        					}
						} 
        				catch (InterruptedException ie) 
        				{
        					// Setting numberWorkers to 0 also stops the outer loop, so an
        					// interrupt ends this perform() call.
        					waiting = false;
        					numberWorkers = 0;
						}
        			}
        			waitingTime = MAX_PERFORM_TIME - (System.currentTimeMillis() - startTimer);
        		}
        	}
    	}
    	while (numberWorkers > 0 && System.currentTimeMillis() - startTimer < MAX_PERFORM_TIME);
    	LogHelper.clearContext();
    }
    
	/**
	 * This method looks for work to do and starts a Thread per task.
	 * @return Number of work tasks started.
	 */
    public int lookForWork()
    {
    	int numberTasks = 0;
    	
    	if (_logger.isDebugEnabled())
    		_logger.debug("lookForWork: Loader '" + _nodeName + "' executing lookForWork() method.");
    	
    	try
    	{
    		List tasks = _delegate.getTasks();
    		// Empty task list returns 0, which ends perform() without waiting.
    		if (tasks.size() > 0) _logger.info("lookForWork: " + tasks.size() + " files(s) to process for loader '" + _nodeName + "'.");
    		Iterator iter = tasks.iterator();
    		while (iter.hasNext())
    		{
    			FileTasks fileTasks = (FileTasks)iter.next();
    			if (startWorkerThread(fileTasks)) 
    				numberTasks++;
    		}
		}
    	catch (LocalizedException le)
    	{
    		// A failed task query is logged and treated as no work, so perform() returns rather
    		// than throwing to the scheduler.
    		_logger.error("lookForWork: Unexpected exception: " + le.getMessage());
    	}
    	
    	return numberTasks;
    }
    
    /**
     * Callback for the LoaderWorker
     * @param worker
     */
    public void workerDone(LoaderWorker worker)
    {
		// Runs on the worker's thread; the lock and notifyAll pair with the wait in perform(), and
		// the list entry lets perform() tell a real completion from a timeout.
		synchronized(_completedWorkerList)
		{
			_completedWorkerList.add(worker);
			
			//Notify loader so it can schedule new files
			_completedWorkerList.notifyAll();
		}    	
    }
    
    /**
     * Creates and starts a Thread for the <code>FileTasks</code>
     * @param tasks
     * @return true if the thread was created and running, false if 
     * there was a problem starting the worker.
     */
    private boolean startWorkerThread(FileTasks tasks) throws LocalizedException
    {
    	LoaderWorker worker = null;
    	
       	try
		{
    		//Create worker object
       		worker = new LoaderWorker(_delegate, tasks, this);

       		//Start Thread with worker as runnable - worker runs in Thread.run()
    		Thread t = new Thread(worker);
			t.start();
			
			if (_logger.isDebugEnabled())
				_logger.debug("Loader '" + _nodeName + "' started worker thead '" + t 
						+ "' for file '" + tasks.getFileName() + "'.");
		}
    	catch (Exception e)
		{
    		//gracefully handle thread creation errors
    		String errorMsg = "Loader '" + _nodeName + "' failed to start worker thread ("
    			+ e.getMessage() + ").";
    		_logger.error(errorMsg, e);
    		// On a start failure the file is marked failed and its sweep task runs here, since no
    		// worker will do it; a LocalizedException from this call propagates out of
    		// lookForWork's loop.
    		tasks.executeSweepTask(_delegate.signalFileFailure(tasks.getFileId(), errorMsg), _delegate);
    		return false;
		}

    	return true;
    }
}
