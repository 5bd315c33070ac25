package com.jalnorex.prospect.enterpriseRP.api;

/**
 * Works on the result of a report session before the report service returns it.
 */
public interface ReportPostProcessor
{
	/**
	 * The result given here is the one that postProcess later reads and changes.
	 */
	public void setup(ReportContext context, ReportResult result) throws ReportException;

	public void postProcess() throws ReportException;

	public ReportResult getResult() throws ReportException;
}
