package com.ibm.tivoli.tnpmw.loader.multithreading;

/**
 * A unit of work of a loading task, run by a pooled thread.
 */
public interface Task {

    /**
     * Runs on a pooled thread; during the run, ThreadController.getTaskId returns this task's id.
     */
    void execute();

    /** The loading task (file) this work belongs to. */
    int getTaskId();
}
