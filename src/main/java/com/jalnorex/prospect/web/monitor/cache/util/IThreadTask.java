package com.jalnorex.prospect.web.monitor.cache.util;

/**
 * A task the ThreadQueueHandler runs on its thread.
 */
public interface IThreadTask {

    /**
     * Any exception goes to the listener, and the queue keeps running.
     */
    public void execute() throws Exception;
}
