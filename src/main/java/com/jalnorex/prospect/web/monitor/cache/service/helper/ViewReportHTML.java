/*
 * Redirects the browser to the report viewer to show a task's report as HTML. Start and checking
 * reuse the inherited view-type setup and report status check. viewReport only builds the address
 * and redirects, and differs from the chart view only in the ReportType value.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public final class ViewReportHTML extends AbsViewReport {
	ViewReportHTML(HttpSession session, HttpServletRequest request, HttpServletResponse response, ViewActionType vat) {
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
		String href = "ReportViewer.do?Source=Monitor&ReportType=HTML&TaskId=" + Integer.toString(id);
		// The enterprise test reads the server's data source, but the appended name, host and port
		// come from the bean's own data source. For id 12 on an enterprise server the target is
		// ReportViewer.do?Source=Monitor&ReportType=HTML&TaskId=12.
		if (!vpBean.getServer().getDataSource().isEnterprise())
			href += "&DatasourceName=" + vpBean.getDataSource().getName() + "&HostName=" + vpBean.getDataSource().getHostName() + "&FxDsPort=" + vpBean.getDataSource().getFxDsPort();
	    response.sendRedirect(href);		
	}
}
