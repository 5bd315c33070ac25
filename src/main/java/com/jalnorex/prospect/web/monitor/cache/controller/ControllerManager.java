/*
 * Starts the cache controllers and receives their outcomes. Building it registers it with the
 * Mediator and runs the scheduled task's login setup. startController then creates a
 * ThreadQueueHandler with this object as its listener and queues an OnScheduleController and an
 * OutdatedInfoController on it. destroy clears the shared Servers repository and drops both
 * controller references.
 */
package com.jalnorex.prospect.web.monitor.cache.controller;

import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.util.IThreadQueueListener;
import com.jalnorex.prospect.web.monitor.cache.util.IThreadTask;
import com.jalnorex.prospect.web.monitor.cache.util.Mediator;
import com.jalnorex.prospect.web.monitor.cache.util.ThreadQueueHandler;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class ControllerManager implements IThreadQueueListener
{
    private IController _onSchCtler;
    private IController _odtInfoCtler;
    private Log log = LogFactory.getLog(getClass());
    protected ThreadQueueHandler _tqHandler;

    public ControllerManager() {
        init();
    }
    
    private void init() {
        Mediator.getInstance().setControllerManager(this);
        ScheduledTask.getInstance().initializeAtLogin();
    }

    public void startController() {
        log.info("Controller is started...");
        // A new handler is made on every call, so calling startController again queues a fresh
        // pair of controllers on another handler.
        _tqHandler = new ThreadQueueHandler();
        _tqHandler.setThreadQueueListener(this);
        _onSchCtler = new OnScheduleController();
        _tqHandler.queue(_onSchCtler);
        _odtInfoCtler = new OutdatedInfoController();
        _tqHandler.queue(_odtInfoCtler);
        //add any new controller...
    }

    public void destroy()
    {
        Servers.getInstance().clear();
        if (_onSchCtler != null) _onSchCtler = null;
        if (_odtInfoCtler != null) _odtInfoCtler = null;
    }

    /**
     * Nothing happens when a queued task ends.
     */
    public void finished(IThreadTask iThreadTask) {
    }

    public void exception(IThreadTask iThreadTask, Exception exception) {
        // The log line names the on-schedule controller and includes only the exception's message.
        log.error(new StringBuffer("Exception was throwed in ").append(_onSchCtler.getControllerName()).append(", Error: ").append(exception.getMessage()).toString()); 
    }
 
}
