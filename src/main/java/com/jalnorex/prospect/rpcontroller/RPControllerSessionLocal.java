package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.rpcontroller.ejb.RunnableReportValueImpl;

import javax.ejb.EJBLocalObject;

/** 
 * The interface exposes local methods of the report processing controller
 * session bean.
 * <p>
 * Unlike its remote counterpart {@link RPControllerSession}, this interface 
 * allows a client to retrieve runnable report snapshots for inspection.
 */
public interface RPControllerSessionLocal extends EJBLocalObject {
	/**
	 * Creates a new runnable report value for a report name, a known report
	 * type, and a preselected report processor descriptor.
	 * 
	 * @param 	reportName			Name by which the report is to be accessed.
	 * @param 	reportType			a known type of report that processor can process.
	 * @param 	reportProcDescriptor	descriptor of report processor selected to process
	 * 								the report.
	 */
	RunnableReportValue makeRunnableReportValue(String reportName, ReportType reportType,
		ReportProcessorDescriptor reportProcDescriptor);

	/** 
	 * Creates a new runnable report in the object store maintained by RPController
	 * and returns its primary key.
	 * 
	 * @param	report			a full instance container that contains report name, 
	 * 							report type, report processor descriptor, and the 
	 * 							report definition.
	 * @param	prosUrl			URL of the Prospect service the report belongs to.
	 * @throws DuplicatedReportException	when the report already exists
	 */
	RunnableReportPK createRunnableReportByValue(RunnableReportValue report, ProspectURL prosUrl) throws DuplicatedReportException;

	/**
	 * Runs a previously created runnable report.
	 * 
	 * @param	reportKey	a primary key (as was returned from 
	 * 						<code>createRunnableReportByValue()</code>) of
	 * 						report instance to be run.
	 * @throws ReportNotFoundException
	 * @throws ReportProcessingException
	 * @throws ReportOperationException
	 * @throws ReportCancelledException
	 */ 
	void runRunnableReportByKey(RunnableReportPK reportKey) throws ReportCancelledException, ReportOperationException, ReportProcessingException, ReportNotFoundException;

	/**
	 * Gets a copy of the runnable report stored under <code>reportKey</code>.
	 *
	 * @param	reportKey					key of the report to obtain.
	 * @return								a runnable report instance matching input pk.
	 * @throws ReportNotFoundException		when a runnable report instance was not found.
	 */
	RunnableReportValueImpl getRunnableReportByKey(RunnableReportPK reportKey) throws ReportNotFoundException;

	
	/**
	 * Removes the report instance from the RPController store.
	 *
	 * @param	reportKey	key of the report instance to be removed. 
	 * 
	 * @throws ReportOperationException	when performing the operation
	 * @throws ReportNotFoundException	when report instance cannot be found
	 */
	void removeRunnableReportByKey(RunnableReportPK reportKey) throws ReportOperationException, ReportNotFoundException;

	/**
	 * Cancels report running with the primary key <code>reportKey</code>.
	 *	
	 * @param reportKey	the report upon which the action is to be performed
	 * @throws ReportOperationException		when operation was unsuccessful
	 * @throws ReportNotFoundException		when report instance cannot be found
	 */
	void cancelReportByKey(RunnableReportPK reportKey) throws ReportOperationException, ReportNotFoundException;
}
