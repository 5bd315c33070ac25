/*
 * Serves a task's spooled report to the browser as plain text. The constructor stores the view
 * action type on the inherited field, ViewReportStart runs the shared view-type setup, and
 * viewReportChecking applies the inherited report status check. viewReport resolves the spool path
 * for the id from session selection data and streams that file.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class ViewReportASCII extends AbsViewReport {
	ViewReportASCII(HttpSession session, HttpServletRequest request, HttpServletResponse response, ViewActionType vat) {
		super(session, request, response);
		this.vat = vat;
	}

	public void ViewReportStart() {
		viewReportType();
	}

	public void viewReportChecking(int id, String idType, String status, String jobId, String taskNo) 
		throws RemoteException, LocalizedException  {		
         checkIdStatus4Report(id, idType, status, jobId, taskNo);
	}

	public void viewReport(int id, String idType, String status, String jobId, String taskNo) 
		throws RemoteException, LocalizedException, IOException
	{
		// A null path and a path to a missing file are rejected separately, each with its own
		// message key. Both throw before ViewReport is called, so nothing is written to the
		// response in either case.
		String filePath = new SelectedInfo(session).getSpoolReportPath(id);
		if (filePath == null)
			throw new ForwardRuntimeException("monitor.error.FilePathNull");
		if (!new File(filePath).exists())
			throw new ForwardRuntimeException("monitor.error.FileNotExist", new String[] {getActionName(), filePath});
		
		new ViewReport().viewReport(response, "text/plain", filePath, false, false);
	}
}
