/*
 * Serves a finished CSV report as a download. viewReportChecking delegates to the inherited status
 * check for the task. viewReport looks up the file path and result name in the session's
 * SelectedInfo and hands the file to ViewReport. The constructor stores the action type in the
 * inherited vat field.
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

/**
 * View CSV report 
 */
public final class ViewReportCSV extends AbsViewReport
{
	ViewReportCSV(HttpSession session, HttpServletRequest request, HttpServletResponse response, ViewActionType actionType){	
		super(session, request, response);
		vat = actionType;	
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
   		SelectedInfo selectedInfo = new SelectedInfo(session);
   		String path = selectedInfo.getCSVReportPath(id);    			    		
   		String rptResultName = selectedInfo.getReportResultName(id);
   		// Colons become underscores and square brackets become parentheses in the download name.
   		// Example: 'Run[1]:A' becomes 'Run(1)_A'.
   		rptResultName = rptResultName.replace(':', '_');
		rptResultName = rptResultName.replace('[', '(');			
		rptResultName = rptResultName.replace(']', ')');		
		
   		// A null path and a missing file each raise a ForwardRuntimeException with a message key.
   		// The second also carries the action name and the path.
   		if(path == null){
			throw new ForwardRuntimeException("monitor.error.FilePathNull");
		} 
		else 
		{
			File file =  new File(path);
			if(!file.exists()){
				throw new ForwardRuntimeException("monitor.error.FileNotExist", new String[]{getActionName(), path});
			}else{			
				ViewReport vr =  new ViewReport();	
				// Because needDownload is true, ViewReport takes its attachment branch and the
				// inline flag has no effect.
				vr.viewReport(response, "x-application/vnd.ms-excel", path, rptResultName, true, true);										
			}	
		}					
    }

}
