/*
 * Sends the browser to a separate report view by redirecting the response instead of streaming a
 * file. For an enterprise data source it builds a ReportViewer.do URL carrying the task id and a
 * cleaned-up result name. It adds a rollup flag when the bean's view action type matches
 * EXCEL_PLUGIN_WITH_ROLLUP. Otherwise it stores connection details in the session and redirects to
 * reporting-smdownload.do. windowOption holds a browser window feature string that getWindowOption
 * returns.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * View Excel report 
 */
public final class ViewReportExcel extends AbsViewReport
{
	protected  String windowOption = "menubar=no,toolbar=no,location=no,resizable=no,scrollbars=no,width=920,height=600";
	
	public ViewReportExcel(HttpSession session, HttpServletRequest request, HttpServletResponse response, ViewActionType actionType){	
		super(session, request, response);
		vat = actionType;	
	}

	protected String getWindowOption()
	{
		return windowOption;
	}

	public void ViewReportStart()
	{
		viewReportType();
	}		

    public void viewReportChecking(int id, String idType, String status, String jobId, String taskNo) throws RemoteException, LocalizedException
    {	
    	checkIdStatus4Report(id, idType, status, jobId, taskNo);       		
    }		

    public void viewReport(int id, String idType, String status, String jobId, String taskNo) throws RemoteException, LocalizedException, IOException
    {	
    	String urlHTML = null;   		
		// The branch depends on the data source of the server held by the inherited vpBean.
		Server srv  = vpBean.getServer();
		if (srv.getDataSource().isEnterprise())
		{					
	   		//report name
   			SelectedInfo selectedInfo = new SelectedInfo(session);
	   		String rptResultName = selectedInfo.getReportResultName(id);
			rptResultName = rptResultName.replace(':', '_');
			rptResultName = rptResultName.replace('[', '(');			
			rptResultName = rptResultName.replace(']', ')');	
			//url
			urlHTML = "ReportViewer.do?Source=Monitor&ReportType=XLS&TaskId=" + Integer.toString(id) + "&" + "reportResultName" + "=" + rptResultName;			
			// The bean keeps the action type as an int code, so it is compared with the enum
			// constant's code rather than the constant itself.
			if  (vpBean.getViewActionType() == ViewActionType.EXCEL_PLUGIN_WITH_ROLLUP.getCode())  //roll up 
				urlHTML += "&" + "withRollup" + "=true"; 
		}
		else 
		{
			// On this path the data source name, a fixed user name, host and port reach the next
			// request only through these session attributes, so they must be set before the
			// redirect.
			session.setAttribute("profileName", srv.getDataSource().getName());
			session.setAttribute("grUsername", "system");
			session.setAttribute("grPassword", "");  
			session.setAttribute("remoteHost", srv.getDataSource().getHostName());  
			session.setAttribute("remotePort", srv.getDataSource().getFxDsPort()); 
			//url
			urlHTML = "reporting-smdownload.do?interActive=true" + "&mode=window" + "&viewType=SMD" + "&viewSettings=true" + "&isGroup=false" + "&dt=1" + "&taskId=" + Integer.toString(id);  
		}	      		
		
 		// The URL is relative, so the container resolves it against the current request when it
 		// sends the redirect.
 		response.sendRedirect(urlHTML);				
    }		
}
