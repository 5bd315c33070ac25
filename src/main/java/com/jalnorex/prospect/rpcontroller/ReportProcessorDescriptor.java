package com.jalnorex.prospect.rpcontroller;

import java.io.Serializable;

/**
 * <code>ReportProcessorDescriptor</code> describes a report processing service.
 */
public interface ReportProcessorDescriptor extends Serializable {

	/**
	 * <code>getProcessorName</code> is the name of the report processor service.
	 */
	String getProcessorName();

	/**
	 * <code>getVersion</code> is the string representation of the version of the
	 * report processor service implementation.
	 */
	String getVersion();

	/**
	 * <code>getSupportedReportTypes()</code> returns the report types
	 * supported by the processor.
	 */
	ReportType[] getSupportedReportTypes();

	/**
	 * The setter is named setSupportReportTypes, not setSupportedReportTypes, so it does not pair
	 * with the getter as a bean property.
	 */
	void setSupportReportTypes(ReportType[] reportTypes);
	
	/**
	 * <code>getJNDIHomeName()</code> retrieves the JNDI home name of the 
	 * report processor service.
	 */
	String getJNDIHomeName();
	/**
	 * <code>setJNDIHomeName(String jndiHomeName)</code> sets 
	 * JNDI home name for the report processor service.
	 * @param	jndiHomeName	JNDI name under which the service
	 * 							has been registered.
	 */
	void setJNDIHomeName(String jndiHomeName);
	/**
	 * <code>getNickname()</code> retrieves a short nickname of the 
	 * report processor service.
	 */
	String getNickname();

}
