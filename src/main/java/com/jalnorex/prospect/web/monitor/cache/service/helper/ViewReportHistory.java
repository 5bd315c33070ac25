package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class ViewReportHistory extends AbsViewReport {
	ViewReportHistory(HttpSession session, HttpServletRequest request, HttpServletResponse response, ViewActionType vat) {
		super(session, request, response);
		this.vat = vat;
	}

	public void ViewReportStart() {
		viewReportType();
		// The history list opens in a scrollable, fixed-size window of 500x300.
		mpBean.setWindowOption("menubar=no,toolbar=no,location=no,resizable=no,scrollbars=yes,width=500,height=300");		
	}

	public void viewReportChecking(int taskId, String action, String reportName, String recipient, String task) throws RemoteException, LocalizedException  {		
		// Resets the history before checking, so an error does not show the previous task's
		// history.
		vpBean.setHistoryInfo(null);
		checkIdStatus4Report(taskId, action, reportName, recipient, task);
	}

	public void viewReport(int taskId, String action, String reportName, String recipient, String task) throws RemoteException, LocalizedException, IOException {
		HistoryInfo historyInfo = new SelectedInfo(session).getReportHistory(taskId);
		// A null history is stored as is. A history whose task list is null or empty is reported
		// as an error for this report and task instead.
		if (historyInfo != null) {
			if (historyInfo.getTaskInfoList() == null)
				throw new ForwardRuntimeException("monitor.error.ViewReportTask", new String[] {reportName, Integer.toString(taskId)});
			else if (historyInfo.getTaskInfoList().length == 0)
				throw new ForwardRuntimeException("monitor.error.ViewReportTask", new String[] {reportName, Integer.toString(taskId)});
		}
		vpBean.setHistoryInfo(historyInfo);
	}
}
