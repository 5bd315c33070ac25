/*
 * Loads a task's report history into the view bean for a 500 by 300 scrolling popup. Checking
 * clears any earlier history and runs the report status check. viewReport fetches the history for
 * the id from session selection data and stores it after vetting its task list.
 */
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
		mpBean.setWindowOption("menubar=no,toolbar=no,location=no,resizable=no,scrollbars=yes,width=500,height=300");		
	}

	public void viewReportChecking(int id, String idType, String status, String jobId, String taskNo) throws RemoteException, LocalizedException  {		
		// Clearing first keeps a failed check from leaving another task's history in the bean.
		vpBean.setHistoryInfo(null);
		checkIdStatus4Report(id, idType, status, jobId, taskNo);
	}

	public void viewReport(int id, String idType, String status, String jobId, String taskNo) throws RemoteException, LocalizedException, IOException {
		HistoryInfo historyInfo = new SelectedInfo(session).getReportHistory(id);
		// A null history skips the checks and is stored as null. A non-null history with a null or
		// empty task list throws instead; for example, status FAILED and id 42 give the message
		// arguments FAILED and 42.
		if (historyInfo != null) {
			if (historyInfo.getTaskInfoList() == null)
				throw new ForwardRuntimeException("monitor.error.ViewReportTask", new String[] {status, Integer.toString(id)});
			else if (historyInfo.getTaskInfoList().length == 0)
				throw new ForwardRuntimeException("monitor.error.ViewReportTask", new String[] {status, Integer.toString(id)});
		}
		vpBean.setHistoryInfo(historyInfo);
	}
}
