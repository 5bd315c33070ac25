package com.ibm.tivoli.tnpmw.common.util.timer;

/**
 * Measures the time a named piece of work takes, for log messages. Timing
 * starts when the timer is made and again at each start(); stop() fixes the
 * elapsed time. An optional count of items handled is shown with it.
 */
public class ElapsedTimer {

    private final String _name;
    private long _start;
    private long _elapsed = -1;
    private int _count = -1;

    public ElapsedTimer(String name) {
        _name = name;
        _start = System.currentTimeMillis();
    }

    public void start() {
        _start = System.currentTimeMillis();
        _elapsed = -1;
    }

    public void stop() {
        _elapsed = System.currentTimeMillis() - _start;
    }

    public void setCount(int count) {
        _count = count;
    }

    /**
     * The milliseconds between start and stop, or since start while running.
     */
    public long getElapsed() {
        return _elapsed < 0 ? System.currentTimeMillis() - _start : _elapsed;
    }

    public String toString() {
        return _name + ": " + getElapsed() + " ms" + (_count < 0 ? "" : ", count " + _count);
    }
}
