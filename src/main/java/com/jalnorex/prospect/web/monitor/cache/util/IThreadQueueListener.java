package com.jalnorex.prospect.web.monitor.cache.util;

/**
 * Told by the ThreadQueueHandler how each task ended.
 */
public interface IThreadQueueListener {

    /**
     * Called on the queue's worker thread after execute returns normally.
     */
    public void finished(IThreadTask task);

    /**
     * Called on the worker thread when execute or finished throws.
     */
    public void exception(IThreadTask task, Exception exception);
}
