package com.jalnorex.prospect.scheduler.api;

/**
 * run can fail with a checked SchedulerLocalizedException, while cancel declares no exceptions.
 */
public interface JobSessionApi
{
    /**
     * Cancels the given job.
     * @param job The job being canceled.
     */
    public void cancel(final Job job);

    /**
     * Runs a job.
     * @param job The job to run.
     * @throws SchedulerLocalizedException For any recognized error.
     */
    public void run(final Job job)
        throws SchedulerLocalizedException;
}
