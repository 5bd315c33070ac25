/*
 * Streams a task's log file to the browser as plain text. Start reuses the shared view-type setup,
 * and checking runs the log-specific status check. viewReport then resolves the log path for the
 * id from session selection data before handing the file to ViewReport.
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

public final class ViewReportLog extends AbsViewReport {
	ViewReportLog(HttpSession session, HttpServletRequest request, HttpServletResponse response, ViewActionType vat) {
		super(session, request, response);
		this.vat = vat;
	}
	
	public void ViewReportStart() {
		viewReportType();		
	}

	public void viewReportChecking(int id, String idType, String status, String jobId, String taskNo) 
		throws RemoteException, LocalizedException  {		
        checkIdStatus4Log(id, idType, status, jobId, taskNo);
	}

	public void viewReport(int id, String idType, String status, String jobId, String taskNo) 
		throws RemoteException, LocalizedException, IOException
	{
		String filePath = new SelectedInfo(session).getLogPath(id);
		// Both a null path and a path with no file on disk stop the request with a
		// ForwardRuntimeException before anything is streamed. The missing-file message receives
		// the action name and the path.
		if (filePath == null)
			throw new ForwardRuntimeException("monitor.error.FilePathNull");
		if (!new File(filePath).exists())
			throw new ForwardRuntimeException("monitor.error.FileNotExist", new String[] {getActionName(), filePath});
		
		new ViewReport().viewReport(response, "text/plain", filePath, false, true);
	}
}
