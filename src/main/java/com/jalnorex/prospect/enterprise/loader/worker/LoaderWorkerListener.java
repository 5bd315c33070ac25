package com.jalnorex.prospect.enterprise.loader.worker;

/**
 * This interface gets called upon the completion of a LoaderWorker.
 */
public interface LoaderWorkerListener
{
/**
 * Called from the worker's finally block, so it fires after success, task failure and exceptions
 * alike, on the worker's thread.
 */
public void workerDone(LoaderWorker worker);
}
