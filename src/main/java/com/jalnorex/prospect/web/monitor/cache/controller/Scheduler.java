package com.jalnorex.prospect.web.monitor.cache.controller;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Thin wrapper over one java.util.Timer for a single TimerTask, taking delays and periods in
 * seconds. Each constructor starts a new timer thread.
 */
public final class Scheduler
{
    private Timer _tmSchedule;
    private TimerTask _scheduleObj;
    /**
     * Converts seconds to the milliseconds Timer expects. For example, a delay of 15 becomes 15000
     * ms.
     */
    private final int SECONDS = 1000;


    public Scheduler(TimerTask scheduleObj) {	
        this._tmSchedule = new Timer();
        this._scheduleObj = scheduleObj;
    }

    public Scheduler(TimerTask scheduleObj, long delay) 
    {
        this._tmSchedule = new Timer();
        this._scheduleObj = scheduleObj;
        // Scheduling the same TimerTask a second time on any Timer throws IllegalStateException,
        // so once a constructor has scheduled it, the schedule methods must not be called.
        _tmSchedule.schedule(_scheduleObj, delay * SECONDS);
    }

    public Scheduler(TimerTask scheduleObj, long delay, long period) 
    {
        this._tmSchedule = new Timer();
        this._scheduleObj = scheduleObj;		
        _tmSchedule.schedule(_scheduleObj, delay * SECONDS, period * SECONDS);
    }

    /*
     * delay unit in seconds, counting start from firing the Scheduler,
     * then call scheduleObj.run() when the time is out.
     */
    public void schedule(long delay) 
    {	
        _tmSchedule.schedule(_scheduleObj, delay * SECONDS);
    }

    /*
     * runs scheduleObj.run() once at the given time.
     */
    public void schedule(Date time) 
    {
        _tmSchedule.schedule(_scheduleObj, time);
    }

    /*
     * starting at the given time, calls scheduleObj.run() once every period
     * seconds, till it is cancelled by the cancel() method
     */
    public void schedule(Date time, long period) 
    {	
        _tmSchedule.schedule(_scheduleObj, time, period * SECONDS);
    }
    
    /*
     * firstTime, period unit in seconds, counting start from firing this method,
     * then call scheduleObj.run() when the time is out and execute it every "period" seconds
     */
    public void schedule(TimerTask scheduleObj, long firstTime, long period) 
    {
        // The scheduleObj argument is not used; the task given to the constructor is the one
        // scheduled.
        _tmSchedule.schedule(_scheduleObj, firstTime * SECONDS, period * SECONDS);
    }

    public void cancel() 
    {
        // Cancels the timer for good. A cancelled Timer cannot schedule again, so a new Scheduler
        // is needed.
        _tmSchedule.cancel();
    }
}
