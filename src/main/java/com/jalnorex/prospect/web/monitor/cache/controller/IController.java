package com.jalnorex.prospect.web.monitor.cache.controller;

import com.jalnorex.prospect.web.monitor.cache.util.IThreadTask;

/**
 * A cache controller the ControllerManager queues.
 */
public interface IController extends IThreadTask {

    /**
     * Each shown implementation returns its own class name as a fixed string.
     */
    public String getControllerName();
}
