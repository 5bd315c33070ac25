/*
 * Runs tasks one at a time on a worker thread owned by a ThreadPool. The pool hands a task over
 * through setTask, which wakes run. run polls for a task, executes it under this thread's own lock
 * and logs any failure. It then clears the task, resets the start time and tells the pool through
 * threadFinished. The start timestamp lets the pool spot threads stuck in a task, and the retire
 * mark lets it drop them; setFinished followed by interrupt ends the loop.
 */
package com.ibm.tivoli.tnpmw.loader.multithreading;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

/**
 * Class to manage a thread in a pool. A Thread is managed by a ThreadPool.
 * 
 */
public class PooledThread extends Thread
{
    protected static final LoaderLogger logger = LoaderLogger.getLogger(PooledThread.class);
    protected ThreadPool parent;
    protected boolean finished = false;
    protected Task task = null;
    /**
     * Long.MAX_VALUE while idle, so now minus this value is negative and an idle thread never
     * looks hung to the pool.
     */
    protected long startTimestamp = Long.MAX_VALUE;
    protected boolean markedForRetire = false;

    public PooledThread(ThreadPool parent)
    {
        super();
        this.parent = parent;
    }

    public boolean isBusy()
    {
        // A thread counts as busy from setTask until run clears the task after it ends.
        return task != null;
    }

    public synchronized void setTask(Task task)
        throws LoaderException
    {
        // A thread already holding a task rejects a second one with MP_BUSY instead of replacing
        // it.
        if (this.task != null) throw new LoaderException(ExceptionCode.MP_BUSY, toString(), task);
        this.task = task;
        //Wake up run() waiting for a task.
        notifyAll();
        Profiler.stopTask("ThreadWaiting", task.getTaskId()); //$NON-NLS-1$
    }

    public void run()
    {
        try
        {
            while (true)
            {
                synchronized (this)
                {
                    // The timed 20 ms wait rechecks the task even if a notify is missed, and wait
                    // releases this lock so setTask can get in.
                    while (task == null)
                    {
                        wait(20);
                    }
                    if (logger.isDebugEnabled())
                    {
                        String debugMsg = toString();
                        debugMsg += " staring task [" + task + "]"; //$NON-NLS-1$ //$NON-NLS-2$
                        logger.debug(debugMsg);
                    }
                    try
                    {
                        startTimestamp = System.currentTimeMillis();
                        // The lock is held while the task runs, so a setTask call from the pool
                        // blocks until this task ends.
                        task.execute();
                    }
                    catch (Throwable e)
                    {
                        // Throwable is caught, so a failing task is only logged and the thread
                        // stays in the pool.
                        LoaderException le = new LoaderException(ExceptionCode.MP_FAILED, e, new Object[] { toString(), task });
                        logger.error(le);
                    }
                    if (logger.isDebugEnabled())
                    {
                        String debugMsg = toString();
                        debugMsg += " has finished task [" + task + "]"; //$NON-NLS-1$ //$NON-NLS-2$
                        logger.debug(debugMsg);
                    }
                    // The task and timestamp are cleared before threadFinished, so the thread
                    // already looks idle when the pool's count drops.
                    task = null;
                    startTimestamp = Long.MAX_VALUE;
                    parent.threadFinished();
                    notifyAll();
                    // finished is checked only here, after a task; an idle thread stops through
                    // the interrupt instead.
                    if (finished)
                    {
                        return;
                    }
                }
            } 
        }
        catch (InterruptedException e)
        {
            // An interrupt after setFinished is the normal stop path and is not logged.
            if (!finished)
            {
                LoaderException le = new LoaderException(ExceptionCode.MP_INTERRUPTED, e, new Object[] { toString() });
                logger.error(le);
            }
            return;
        }
    }

 
    public String toString()
    {
        String taskId = task == null ? "" : (task.getTaskId() + "");
        String result = "PooledThread[id=" + getId(); //$NON-NLS-1$
        result += ",group=" + parent.name + "]"; //$NON-NLS-1$ //$NON-NLS-2$
        result += ", running task " + taskId; //$NON-NLS-1$
        return result;
    }

    public void setFinished()
    {
        this.finished = true;
    }

    public long getStartTimestamp()
    {
        return  startTimestamp;
    }

    public void setMarkedForRetire(boolean value)
    {
        markedForRetire = value;
    }

    public boolean isMarkedForRetire()
    {
        return markedForRetire;
    }
}
