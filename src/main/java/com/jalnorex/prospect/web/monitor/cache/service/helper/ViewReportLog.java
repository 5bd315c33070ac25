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

	public void viewReportChecking(int taskId, String action, String reportName, String recipient, String task) 
		throws RemoteException, LocalizedException  {		
        // Uses the log-specific status check rather than the report check the other actions use.
        checkIdStatus4Log(taskId, action, reportName, recipient, task);
	}

	public void viewReport(int taskId, String action, String reportName, String recipient, String task) 
		throws RemoteException, LocalizedException, IOException
	{
		// A null or missing log path becomes a forwarded error. The log is sent inline as
		// text/plain and named with an extra ".txt" suffix.
		String filePath = new SelectedInfo(session).getLogPath(taskId);
		if (filePath == null)
			throw new ForwardRuntimeException("monitor.error.FilePathNull");
		if (!new File(filePath).exists())
			throw new ForwardRuntimeException("monitor.error.FileNotExist", new String[] {getActionName(), filePath});
		
		new ViewReport().viewReport(response, "text/plain", filePath, false, true);
	}
}
