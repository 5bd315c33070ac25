/*
 * Base for stateless report processor session beans. Subclasses declare the report types they
 * handle, and they process or cancel a report given its key. getRPControllerSession looks up the
 * RPController local home once through the initial context and keeps it in an instance field. It
 * then creates a new local controller session on each call. Naming and creation failures are
 * logged and rethrown as ReportOperationException with the original cause.
 */
package com.jalnorex.prospect.rpcontroller;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public abstract class AbstractReportProcessorSession extends AbstractStatelessSessionBean {
	/**
	 * This stays null until a lookup succeeds, so after a failed lookup the next call tries again.
	 */
	private RPControllerSessionLocalHome _rpControllerLocalHome = null;
	
	public AbstractReportProcessorSession() {
		super();
	}

	public abstract ReportType[] getSupportedReportTypes();

	public abstract void processReport(RunnableReportPK key) throws ReportProcessingException, ReportNotFoundException, ReportOperationException, ReportCancelledException;

	public abstract void cancelReport(RunnableReportPK key) throws ReportOperationException, ReportNotFoundException;
	
	/**
	 * Looks up the RPController local home on first use and creates a new
	 * local session from it.
	 */
	protected RPControllerSessionLocal getRPControllerSession() throws ReportOperationException {
		if (_rpControllerLocalHome == null) {
			try {
				_rpControllerLocalHome = (RPControllerSessionLocalHome) getInitialContext().lookup("RPControllerLocalHome");
			} catch (NamingException e) {
				String message = "Failed to look up RPControllerLocalHome";
				_logger.error("getRPConrollerSession: " + message);
				throw new ReportOperationException(message, e);
			}
		}
		try {
			// Only the home is cached; each call returns a newly created session.
			return _rpControllerLocalHome.create();
		} catch (CreateException e) {
			String message = "Failed to create session for RPControllerLocalHome";
			_logger.error("getRPConrollerSession: " + message);
			throw new ReportOperationException(message, e);
		}
	}
	
}
