package com.jalnorex.prospect.enterpriseRP.pipeline;

/**
 * Report session on stored busy hours: the context's definition names the stored busy hour
 * (WmRemoteStoredBH), so the set-up reports from the busy hour tables at the stored busiest hours.
 */
public class StoredBusyHourReportingPipeline extends StandardReportPipeline
{
}
