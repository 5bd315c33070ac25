/*
 * Puts a task's details into the view bean for a small popup, instead of writing to the response.
 * Start sets the shared view type and a 320 by 150 non-scrolling window. Checking runs the details
 * status check, and viewReport stores the task info fetched for the id.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class ViewReportDetails extends AbsViewReport {
	ViewReportDetails(HttpSession session, HttpServletRequest request, HttpServletResponse response, ViewActionType vat) {
		super(session, request, response);
		this.vat = vat;
	}

	public void ViewReportStart() {
		viewReportType();
		mpBean.setWindowOption("menubar=no,toolbar=no,location=no,resizable=yes,scrollbars=no,width=320,height=150");
	}

	public void viewReportChecking(int id, String idType, String status, String jobId, String taskNo) 
		throws RemoteException, LocalizedException {
		// Clearing the task info before the check means a check that throws leaves no earlier
		// task's details in the bean.
		vpBean.setTaskInfo(null);
		checkIdStatus4Details(id, idType, status, jobId, taskNo);
	}

	public void viewReport(int id, String idType, String status, String jobId, String taskNo) 
		throws RemoteException, LocalizedException, IOException
	{
		TaskInfo info = new SelectedInfo(session).getTaskInfo(id);
		vpBean.setTaskInfo(info);
	}
}
