package com.jalnorex.prospect.bridge.rgplistener;

/**
 *   The load monitor monitors the current load of a
 *   reporting bridge.
 *
 *   The load monitor exposes interfaces to increment and decrement
 *   current load levels.
 */
public interface LoadMonitor
{
    /**
     * Raise and lower the current load level that getLoad reports.
     */
    void incLoad();
    void decLoad();    
    
    int getLoad();
    
    void stop();

   // returns true if we are able to take new requests.
   boolean ok();
}
