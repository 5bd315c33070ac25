package com.ibm.tivoli.tnpmw.common.util.timer;

/**
 * Times a named piece of work and counts the items it handled. The clock starts when the timer is
 * made; start() restarts it. toString() reports the time up to stop(), or up to now while running.
 */
public class ElapsedTimer {

    private final String name;
    private long startTime;
    /**
     * -1 marks a running timer, and getMilliSeconds reads the clock while it is negative.
     */
    private long stopTime = -1;
    private int count = 0;

    public ElapsedTimer(String name) {
        this.name = name;
        start();
    }

    public void start() {
        startTime = System.currentTimeMillis();
        // Restarting clears an earlier stop, but the item count is kept.
        stopTime = -1;
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    public void increment() {
        count++;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getMilliSeconds() {
        // For example, a start at 1000 and a stop at 1250 give 250.
        return (stopTime < 0 ? System.currentTimeMillis() : stopTime) - startTime;
    }

    public String toString() {
        return name + ": " + getMilliSeconds() + " ms, " + count + " items";
    }
}
