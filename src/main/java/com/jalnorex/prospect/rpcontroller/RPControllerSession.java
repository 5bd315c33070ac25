package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.prospect.common.ProspectURL;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * <code>RPControllerSession</code> is the remote report processing controller
 * interface. Unlike its local counterpart {@link RPControllerSessionLocal},
 * it does not give access to runnable report snapshots.
 * 
 * @see RPControllerSessionLocal
 * @see RPControllerSessionLocal#getRunnableReportByKey(RunnableReportPK)
 */
public interface RPControllerSession extends EJBObject {
	/**
	 * Creates a new runnable report value for a report name, a known report
	 * type, and a preselected report processor descriptor.
	 * 
	 * @param 	reportName			Name by which the report is to be accessed.
	 * @param 	reportType			A known type of report that processor can process.
	 * @param 	reportProcDescriptor	Descriptor of report processor selected to process
	 * 								the report.
	 */
	RunnableReportValue makeRunnableReportValue(String reportName, ReportType reportType,
		ReportProcessorDescriptor reportProcDescriptor) throws RemoteException;

	/** 
	 * Creates a new runnable report in the object store maintained by RPController
	 * and returns its primary key.
	 * 
	 * @param	report			A full instance container that contains report name, 
	 * 							report type, report processor descriptor, and the 
	 * 							report definition.
	 * @param	prosUrl			URL of the Prospect service the report belongs to.
	 * @throws DuplicatedReportException	when the report already exists
	 */
	RunnableReportPK createRunnableReportByValue(RunnableReportValue report, ProspectURL prosUrl) 
		throws DuplicatedReportException, RemoteException;
	
	/**
	 * Runs a previously created runnable report.
	 *  
	 * @param	reportKey	A primary key (as was returned from 
	 * 						<code>createRunnableReportByValue()</code>) of
	 * 						report instance to be run.
	 * @throws ReportNotFoundException
	 * @throws ReportProcessingException
	 * @throws ReportOperationException
	 * @throws ReportCancelledException
	 * @throws RemoteException
	 */ 
	void runRunnableReportByKey(RunnableReportPK reportKey) throws ReportCancelledException, 
		ReportOperationException, ReportProcessingException, ReportNotFoundException, RemoteException;

	/**
	 * Removes the report instance from the RPController store.
	 *
	 * @param	reportKey	A primary key (as was returned from 
	 * 						<code>createRunnableReportByValue()</code>) of
	 * 						report instance to be removed. 
	 * 
	 * @throws ReportOperationException	when performing the operation
	 * @throws ReportNotFoundException	when report instance cannot be found
	 * @throws RemoteException			when RMI communication has failed.
	 */
	void removeRunnableReportByKey(RunnableReportPK reportKey) throws ReportOperationException, 
		ReportNotFoundException, RemoteException;

	/**
	 * Cancels report running with the primary key <code>reportKey</code>.
	 *	
	 * @param	reportKey	Key of the report to cancel.
	 * @throws ReportOperationException		when operation was unsuccessful
	 * @throws ReportNotFoundException		when report instance cannot be found
	 * @throws RemoteException 				when RMI communication has failed
	 */
	void cancelReportByKey(RunnableReportPK reportKey) throws ReportOperationException, 
		ReportNotFoundException, RemoteException;

	
	/**
	 * Returns the report processors registered with RPController.
	 * 
	 * @throws RemoteException	when RMI communication has failed.
	 * @return					registered report processor descriptors.
	 */
	ReportProcessorDescriptor[] getRegisteredReportProcessorDescriptors() throws RemoteException;

}
