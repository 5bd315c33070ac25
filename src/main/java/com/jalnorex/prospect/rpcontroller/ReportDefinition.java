package com.jalnorex.prospect.rpcontroller;

import java.io.Serializable;

/**
 * <code>ReportDefinition</code> is an interface for capturing parameters 
 * that determine a report and the way the report should be processed. The 
 * <code>ReportDefinition</code> has a getter <code>getReportType</code> 
 * to identify the report type associated with the report definition data.
 */
public interface ReportDefinition extends Serializable {

	/**
	 * Throws when the definition cannot tell which type of report it describes.
	 */
	ReportType getReportType() throws ReportTypeException;

	int getTaskId();

	String getLogFile();

	String getSpoolFile();

	/**
	 * The hash, sort and retained sort area sizes and the parallel degree can be set after the
	 * definition is built, so they are mutable.
	 */
	long getHashAreaSize();
	void setHashAreaSize(long hashAreaSize);
	
	long getSortAreaSize();
	void setSortAreaSize(long sortAreaSize);
	
	long getSortAreaRetainedSize();
	void setSortAreaRetainedSize(long sortAreaRetainedSize);

	
	int getParallelDegree();
	void setParallelDegree(int parallelDegree);
}
