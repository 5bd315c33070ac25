package com.jalnorex.prospect.enterpriseRP.api;

/**
 * One run of a report pipeline: set up from a context and an empty result, run, then read.
 */
public interface ReportSession
{
	/**
	 * The result passed in starts empty; run fills it, and getResult reads it back afterwards.
	 */
	public void setup(ReportContext context, ReportResult result) throws ReportException;

	public void run() throws ReportException;

	public ReportResult getResult() throws ReportException;

	public void setAddTimestamps(boolean addTimestamps);
}
