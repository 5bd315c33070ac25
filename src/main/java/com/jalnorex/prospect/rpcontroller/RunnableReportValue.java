package com.jalnorex.prospect.rpcontroller;

import java.io.Serializable;
import java.util.List;

/**
 * <code>RunnableReportValue</code> describes the properties and state of a
 * runnable report: report identifier, report type, report definition,
 * report processor descriptor and the report's lifecycle state.
 */
public interface RunnableReportValue extends Serializable {

	/**
	 * These are the values getState can return; the state checks compare against these strings.
	 */
	public static final String CREATED = "created";
	public static final String RUNNING = "running";
	public static final String TRANSLATED = "translated";
	public static final String EXECUTING = "executing";
	public static final String COMPLETED = "completed";
	public static final String CANCELED = "canceled";
	public static final String FAILED = "failed";

	String getReportId();
	
	/**
	 * @return				a known type of enterprise report
	 */
	ReportType getReportType();
	
	/**
	 * The key holds the report id and Prospect URL.
	 */
	RunnableReportPK getPrimaryKey();
	
	void setReportDefinition(ReportDefinition def);
	
	ReportDefinition getReportDefinition();
	
	void setReportWriter(ReportWriter writer);
	
	ReportWriter getReportWriter();
	
	ReportProcessorDescriptor getReportProcessorDescriptor();
	
	void setReportLogFile(String fileName);
	
	String getReportLogFile();
	
	void setReportSpoolFile(String fileName);
	
	String getReportSpoolFile();
	
	/**
	 * The table, column and attribute counts are plain integers stored with the report; the
	 * interface puts no range on them.
	 */
	void setTableCount(int tables);
	
	int getTableCount();

	void setColumnCount(int columns);
	
	int getColumnCount();

	void setReportAttributes(int attrs);
	
	int getReportAttributes();

	/**
	 * The list is raw, so the interface does not fix the type of its elements.
	 */
	void setReportDBStats(List stats);
	
	List getReportDBStats();
	
	/**
	 * Returns the current report state, one of the state constants.
	 */
	String getState();
	
	/**
	 * Returns whether the report is in the CREATED state.
	 */
	boolean isCreated();

	/**
	 * Reports whether the state is RUNNING.
	 */
	boolean isRunning();

	/**
	 * Returns whether the report is in the TRANSLATED state.
	 */
	boolean isTranslated();

	/**
	 * Returns whether the report is in the EXECUTING state.
	 */
	boolean isExecuting();

	/**
	 * Returns whether the report is in the COMPLETED state.
	 */
	boolean isCompleted();

	/**
	 * Returns whether the report is in the CANCELED state.
	 */
	boolean isCanceled();

	/**
	 * Returns whether the report is in the FAILED state.
	 */
	boolean isFailed();

	/**
	 * The setters for translated, executing, canceled and running change the state with no
	 * argument and no result, so the interface does not say which transitions are allowed.
	 */
	void setTranslated();
	
	void setExecuting();
	
	void setCanceled();
	
	void setRunning();
	
	/**
	 * Sets report state to CREATED.
	 */
	void setCreated();

	/**
	 * Sets report state to COMPLETED.
	 */
	void setCompleted();

	/**
	 * Sets report state to FAILED.
	 */
	void setFailed();

	/**
	 * Assigns <code>cancellable</code> to the run.
	 * @param	cancellable		a cancellable object associated with the running report.
	 * @return					<code>true</code> if the operation is successful,
	 * 							<code>false</code> otherwise.
	 */
	boolean setCancellable(RPCancellable cancellable);

	/**
	 * Clears associated <code>cancellable</code> from the run. 
	 */
	void clearCancellable();
}
