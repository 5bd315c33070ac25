/*
 * Keeps a list of PooledThread workers and hands each task to an idle one. startTask runs under
 * the pool's lock and refuses new work after shutdown. When every thread appears busy it scans the
 * threads, marks any that have run one task longer than HANG_TIMEOUT for retirement and replaces
 * one idle retired thread; otherwise it waits up to TIMEOUT for a thread to finish. runningThreads
 * counts assigned tasks: startTask raises it and each thread lowers it through threadFinished.
 * shutDown only blocks new tasks, while stopThreads also ends every worker.
 */
package com.ibm.tivoli.tnpmw.loader.multithreading;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool
{
    protected  LoaderLogger logger = LoaderLogger.getLogger(ThreadPool.class);
	protected String name;
	protected List<PooledThread> pool;
	/**
	 * Tasks handed out and not yet finished; compared with the pool size to tell whether any
	 * thread should be free.
	 */
	protected AtomicInteger runningThreads = new AtomicInteger();
	/**
	 * Milliseconds startTask waits for a thread to free up before giving up with MP_TIMEOUT.
	 */
	protected static final int TIMEOUT = 5000;
	/**
	 * Milliseconds a thread may spend on one task before it is marked for retirement; 300000 ms is
	 * five minutes.
	 */
	protected static final int HANG_TIMEOUT = 300 * 1000;
	/**
	 * Also sets the cap of twice this many threads, checked before a replacement thread is
	 * created.
	 */
	protected int initialSize = 0;
	private boolean shutdown = false;

	public ThreadPool(String name, int size)
	{
		this.name = name;
		pool = new LinkedList<PooledThread>();
		initialSize = size;
		// Every thread is started at once and waits idle for its first task.
		for(int i = 0;i < size;i++)
		{
			PooledThread ps = new PooledThread(this);
			pool.add(ps);
			ps.start();
		}
	}

	public long startTask(Task task)
        throws LoaderException, InterruptedException
	{

        synchronized (this)
        {

        	long executingThreadId = 0;
        	{
                int waitingPeriod = 0;
	            boolean taskAssigned = false;
	            if(logger.isDebugEnabled())
	            {
	                String debugMsg = "" ;
	                logger.debug(debugMsg);
	                debugMsg = toString()+", "+task ;
	                debugMsg+= " is scheduled to start ";
	                logger.debug(debugMsg);
	            	debugMsg = toString();
	                debugMsg +=" no of running threads in pool ";
	                debugMsg += this.runningThreads;
	            	logger.debug(debugMsg);
	            }

	            while(taskAssigned == false){
	               if(shutdown)
	               {
	                    Throwable t=new Throwable();
	                    StackTraceElement[] stackTrace=t.getStackTrace();
	                    // Index 0 is startTask itself, so index 1 is the method that called it.
	                    // After shutdown, only calls whose caller class name matches this pool's
	                    // runtime class may still start tasks.
	                    String callerClassName = stackTrace[1].getClassName();
	                    boolean calledFromAnotherPool = callerClassName.equals(this.getClass().getName());
		            	if(!calledFromAnotherPool)
		            		throw new LoaderException(ExceptionCode.MP_SHUTTING_DOWN,toString(),task);
	            	}
	            	PooledThread freeThread = null;
	                // The pool scans for hung or retired threads only when the count says every
	                // thread is busy; otherwise it goes straight to the first idle thread below.
	                if(runningThreads.get() >= pool.size())
	                {
	                	boolean createNew = false;
	                	boolean allHang = true;
	                	Iterator<PooledThread> iter = pool.iterator();
	                	while(iter.hasNext())
	                	{
	                		PooledThread thread = iter.next();
	                		// An idle thread already marked for retirement is dropped from the
	                		// list and replaced by a new one, and the scan stops there.
	                		if(thread.isMarkedForRetire() && thread.isBusy() != true)
	                		{
	                			createNew = true;
	                			allHang = false;
	                			iter.remove();
	                			break;
	                		}
	                		// A thread busy for more than HANG_TIMEOUT is marked. allHang stays
	                		// true only while every thread scanned so far is over that limit.
	                		if(System.currentTimeMillis() - thread.getStartTimestamp() > HANG_TIMEOUT)
	                			thread.setMarkedForRetire(true);
	                		else
	                			allHang = false;
	                		if(thread.isBusy() != true && !thread.isMarkedForRetire())
	                		{
	                			allHang = false;
	                			freeThread = thread;
	                			break;
	                		}
	                	}
	                	if(freeThread == null){
		                	if(createNew)
		                	{
		                		// The retired thread was removed before this check, so a
		                		// replacement leaves the pool at the size it had.
		                		if(pool.size() >= initialSize * 2)
			    				{
				                	throw new LoaderException(ExceptionCode.MP_TIMEOUT, task.toString());
			    				}
		                		freeThread = new PooledThread(this);
		                		pool.add(freeThread);
		                		freeThread.start();
		                	}
		                	else if(allHang){
		                		// Every thread seems stuck and none can be replaced, so waiting
		                		// would not help.
		                		throw new LoaderException(ExceptionCode.MP_TIMEOUT, task.toString());
		                	}
	                	}

	                	while(runningThreads.get() >= pool.size())
		                {
		                	if(logger.isDebugEnabled())
		                	{
			                    String debugMsg = "";
            	            	debugMsg = toString();
            	            	debugMsg += " all threads busy, now waiting for ";
            	            	debugMsg +=waitingPeriod+" sec";
            	            	logger.debug(debugMsg);
		                	}
		                	// wait releases the pool's lock while it sleeps, and threadFinished
		                	// lowers the count without that lock. Each pass adds 10, so after 501
		                	// passes the total is 5010, which exceeds 5000, and MP_TIMEOUT is
		                	// thrown.
		                	wait(10);
		                	waitingPeriod+=10;
		                	if(waitingPeriod > TIMEOUT)
		                    	throw new LoaderException(ExceptionCode.MP_TIMEOUT, task.toString());
		                }
	                }
	                if(freeThread == null){
		        		// Takes the first idle thread in list order; this pass does not look at
		        		// the retire mark.
		        		for(PooledThread thread : pool)
		        		{
		        			if(thread.isBusy() != true)
		        			{
		        				freeThread = thread;
		        				break;
		        			}
		        		}
	                }
	                if(freeThread == null)
	                	throw new LoaderException(ExceptionCode.MP_TIMEOUT, task.toString());
	            	// The count is raised only after the handover succeeds, so a rejected setTask
	            	// leaves it unchanged.
	            	freeThread.setTask(task);
	                taskAssigned = true;
	                runningThreads.incrementAndGet();
	                executingThreadId = freeThread.getId();
	            }
	            // Wakes any thread waiting on the pool's lock, including other callers of
	            // startTask.
	            notifyAll();
	            return executingThreadId;
        	}
        }
	}

	/**
	 * Called by a pooled thread when its task ends, without this pool's lock (the thread holds its
	 * own, which startTask may wait for); the count is lowered atomically.
	 */
	public void threadFinished()
	{
		runningThreads.decrementAndGet();
	}

	public void shutDown()
		throws Exception
	{
        // Running and idle threads are left alone. Later startTask calls are refused, apart from
        // the same-class caller case.
        this.shutdown = true;
	}

	public void stopThreads()
		throws Exception
	{
        this.shutdown = true;
	    // Each worker is marked finished before the interrupt, so an idle one exits without
	    // logging an error and a busy one returns once its task ends.
	    for(PooledThread nextThread : pool)
		{
            nextThread.setFinished();
            nextThread.interrupt();
		}
	}

	public boolean hasRunning()
		throws Exception
	{
	    int noOfRunningThreads = 0;
	    for(PooledThread nextThread : pool)
	    {
	        // Busy threads are counted only so they can be logged; the result is whether any
	        // exists.
	        if(!nextThread.isBusy())
	            continue;
	        noOfRunningThreads++;
            if(logger.isDebugEnabled())
            {
                String debugMsg ="";
                logger.debug(debugMsg);
                debugMsg ="Thread "+nextThread;
                debugMsg+= " is still running ";
                debugMsg+= " in the pool " + this.toString();
                logger.debug(debugMsg);
            }
	    }
	    return noOfRunningThreads > 0;
	}


    public String toString()
    {
    	return "ThreadPool[name="+name+"]";
    }
}
