package com.jalnorex.prospect.web.monitor.cache.util;

import java.util.Vector;

/**
 * This class will queue the IThreadTask in a vector and execute them (in
 * order) on its own thread, reporting results to the IThreadQueueListener.
 * Call stop to shut the class down.
 */
public final class ThreadQueueHandler implements Runnable {
    private boolean _trucking = true;
    private Vector _queue;
    private IThreadQueueListener _threadQueueListener;

    /**
     * Creates an instance of th class and starts the thread
     */
    public ThreadQueueHandler() {
        _queue = new Vector();
        // The worker thread starts inside the constructor, before a listener can be set; tasks
        // queued before setThreadQueueListener will fail on the null listener.
        new Thread(this).start();
    }

    /**
     * Set the listener for this class
     * 
     * @param threadQueueListener
     */
    public void setThreadQueueListener(IThreadQueueListener threadQueueListener) {
        _threadQueueListener = threadQueueListener;
    }

    /**
     * Adds a Thread Task to the Queue
     * 
     * @param task
     */
    public void queue(IThreadTask task) {
        int size;
        synchronized (_queue) {
            _queue.addElement(task);
            size = _queue.size();
        }
        // Only the transition from empty to one element wakes the worker; later additions are
        // picked up by the loop without a notify.
        if (size == 1) {
            synchronized (this) {
                this.notify();
            }
        }
    }

    /**
     * Run the ThreadQueue
     */
    public synchronized void run() {
        // Holds this object's monitor for the whole loop except while waiting, so the synchronized
        // blocks in queue and stop wait until the current task finishes.
        while (_trucking) {
            while (_trucking && _queue.size() == 0) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                }
            }
            // Rechecked after waking so that stop leaves the loop without touching the queue.
            if (_trucking) {
                IThreadTask task = (IThreadTask) _queue.elementAt(0);
                try {
                    // Tasks run one at a time in arrival order; a failing task is reported through
                    // exception and does not stop the queue.
                    task.execute();
                    _threadQueueListener.finished(task);
                } catch (Exception e) {
                    _threadQueueListener.exception(task, e);
                }
                // The task is removed only after it finishes, so the queue is non-empty while a
                // task runs and queue does not notify then.
                _queue.removeElementAt(0);
            }
        }
    }

    /**
     * Stop the Queue - the running task finishes, then the thread ends
     */
    public void stop() {
        // Tasks still queued behind the current one are never run.
        _trucking = false;
        synchronized (this) {
            this.notify();
        }
    }
}
