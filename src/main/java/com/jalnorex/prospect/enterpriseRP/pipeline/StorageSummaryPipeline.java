package com.jalnorex.prospect.enterpriseRP.pipeline;

/**
 * Report session on stored summary data: the context's definition names its stored summary
 * (WmStoredSummary), so the set-up reports from the summary tables (SetupReportStoredSummary).
 */
public class StorageSummaryPipeline extends StandardReportPipeline
{
}
