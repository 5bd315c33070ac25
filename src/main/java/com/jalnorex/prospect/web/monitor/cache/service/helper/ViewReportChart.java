/*
 * Sends the browser to the report viewer to show a task's report as a chart, instead of streaming
 * a file here. The start and checking steps reuse the inherited view-type setup and report status
 * check. viewReport builds a relative ReportViewer.do address and redirects to it.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class ViewReportChart extends AbsViewReport {
	ViewReportChart(HttpSession session, HttpServletRequest request, HttpServletResponse response, ViewActionType vat) {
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
		String href = "ReportViewer.do?Source=Monitor&ReportType=CHART&TaskId=" + Integer.toString(id);
		// The data source name, host name and port are appended only for a non-enterprise server
		// data source. For id 7 on an enterprise server the target stays
		// ReportViewer.do?Source=Monitor&ReportType=CHART&TaskId=7.
		if (!vpBean.getServer().getDataSource().isEnterprise())
			href += "&DatasourceName=" + vpBean.getDataSource().getName() + "&HostName=" + vpBean.getDataSource().getHostName() + "&FxDsPort=" + vpBean.getDataSource().getFxDsPort();
	    response.sendRedirect(href);		
	}
}
