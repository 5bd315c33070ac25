/*
 * Base for the places a report can be viewed from: create reads the request's Source parameter and
 * returns the matching subclass, which supplies the file name, output type, type-and-id text and
 * row count. Shared helpers look up a report's path or row count by task id or by report result id
 * through a new ReportFileAccessSession each time, optionally naming a datasource built from
 * request parameters. initializeBean fills the bean from the request and caches it in the session,
 * and checkRowCount compares the row count with the server's maximum.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.monitor.ReportAccessHelper;
import com.jalnorex.prospect.web.reportviewer.helper.ReportOutputType;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.io.File;
import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbsSource 
{
	/**
	 * Named after the runtime subclass, since getClass is evaluated per instance.
	 */
	protected Log log = LogFactory.getLog(this.getClass());
	protected ReportViewerBean rvBean;
	protected HttpServletRequest request;
	
	public abstract String getFileName() throws RemoteException, ForwardRuntimeException, LocalizedException;
	public abstract ReportOutputType getReportOutputType();
	public abstract  String getTypeAndId();
	
	/**
	 * sets up the report viewer bean and save it into session object
	 * @param fileName is the key for report viewer bean which is to be
	 * cached in session
	 */
	protected void initializeBean(String fileName)
	{
		// Source and ReportType must be set before setUrl, because getUrl reads them back from the
		// bean; the file name serves as both the bean key and the session attribute name, so a
		// second bean for the same file replaces the first.
		rvBean.setSource(request.getParameter( "Source" ));
		rvBean.setReportType(request.getParameter( "ReportType" ));
		rvBean.setRvBeanKey(fileName);
		rvBean.setUrl( this.getUrl() );
		HttpSession session = request.getSession();
		session.setAttribute(fileName, rvBean);		
	}
	
	public AbsSource(ReportViewerBean rvBean, HttpServletRequest request)
	{
		this.rvBean = rvBean;
		this.request = request;
	}
	
	private String getUrl()
	{
		// Example: Source Monitor, ReportType Table and type-and-id TaskId=12 give
		// /ReportViewer.do?Source=Monitor&ReportType=Table&TaskId=12.
		return "/ReportViewer.do?Source=" + rvBean.getSource() +
				"&ReportType=" + rvBean.getReportType() + 
				"&" + this.getTypeAndId();
	}

	
	/**
	 * Retrieves report path by task Id 
	 */
	protected String getReportPathByTaskId(String taskId) throws RemoteException, ForwardRuntimeException, LocalizedException 
	{
		// Null and empty ids fail with the same key; a non-numeric id fails later in
		// Integer.parseInt with NumberFormatException.
		if (taskId == null) throw new ForwardRuntimeException(  "reportViewer.error.invalidTaskId");
		if (taskId.length() == 0){
			throw new ForwardRuntimeException( "reportViewer.error.invalidTaskId" );	
		} 
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();
		String datasourceName = request.getParameter( "DatasourceName" );
		// find datasource
		File path = null;
		// Without a DatasourceName parameter the path is looked up by task id alone; with one, a
		// datasource built from the request's HostName and FxDsPort is passed too.
		if(datasourceName == null){
			path = fbean.getReportPath(Integer.parseInt(taskId));
		}else{
			path = fbean.getReportPath(Integer.parseInt(taskId),getDatasource( datasourceName ));
		}
		if (path != null) 
		{
			log.info("<<<<<<<<<<< report file path: " + path.getPath());
			return path.getPath();
		}
		else throw new ForwardRuntimeException( "No report path found." );
	}
	public WmDataSourceValue getDatasource(String dsName){
		// Builds a new value each call: the name comes from the argument, host and port from the
		// request, and an absent parameter is set as null.
		WmDataSourceValue ds = new WmDataSourceValue();
		ds.setName( dsName );
		ds.setHostName( request.getParameter( "HostName" ));
		ds.setFxDsPort(request.getParameter( "FxDsPort" ));
		return ds;
	}
	
	protected String getReportPathByReportResultId(String reportResultId) throws RemoteException, ForwardRuntimeException, LocalizedException 
	{
		if (reportResultId == null || reportResultId.length() == 0){
			throw new ForwardRuntimeException(  "reportViewer.error.invalidReportResultId");	
		}
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();
		File path = fbean.getReportPathForResultId(Integer.parseInt(reportResultId));

		if (path != null) 
		{		
			log.info("<<<<<<<<<<< report file path: " + path.getPath());
			return path.getPath();
		}
		else
			throw new ForwardRuntimeException( "No report path found." );
	}
	
	
	public static AbsSource create(ReportViewerBean rvBean, HttpServletRequest request)
    {
		// Only the four sources below are accepted; anything else ends in a
		// ForwardRuntimeException whose key tells whether the request still carried report
		// parameters.
		ViewSource vs =ViewSource.getType( request.getParameter( "Source"));

	    if (vs == ViewSource.Monitor)
			return  new SourceMonitor( rvBean, request );
		else if (vs == ViewSource.Browse)
			return new SourceBrowse( rvBean, request );
		else if (vs == ViewSource.MyProspect)
			return new SourceMyProspect( rvBean, request );
		else if (vs == ViewSource.Reporting)
			return new SourceReporting( rvBean, request );
		else {
		    // look to see if either taskId or ReportType are there
			boolean hasReportType = isParameterPresent(request, "ReportType");
			// A request carrying TaskId=5 but an unmatched Source gets InvalidViewActionType; one
			// with neither ReportType nor TaskId set gets lostReportRequestParams.
			if (hasReportType || isParameterPresent(request, "TaskId"))
				throw new ForwardRuntimeException( "reportViewer.error.InvalidViewActionType" );
			else
				throw new ForwardRuntimeException( "reportViewer.error.lostReportRequestParams" );
		}
    }

    private static boolean isParameterPresent(HttpServletRequest request, String paramName) {
        final String paramValue = request.getParameter(paramName);
        // An empty value counts as absent, the same as a missing parameter.
        if (paramValue == null)
        	return false;
        else
        	return paramValue.length() > 0;
    }
    
    public void checkRowCount() throws ForwardRuntimeException, RemoteException, LocalizedException 
    {
    	long rowCount = getRowCount();
        long maxRowCount = this.getMaxRowCount();
    	// A count equal to the maximum passes; 5001 rows against a maximum of 5000 throws with
    	// arguments 5001 and 5000.
    	if (rowCount > maxRowCount)
    		throw new ForwardRuntimeException( "reportViewer.error.rowCountTooLarge", new String[] { String.valueOf(rowCount), String.valueOf(maxRowCount) });
    }
    
    public abstract long getRowCount() throws RemoteException, LocalizedException;
    
    public long getMaxRowCount() throws RemoteException, LocalizedException
    {
    	// The maximum is fetched from the report access session on every call, not kept.
    	ReportAccessHelper rah = new ReportAccessHelper();
    	ReportFileAccessSession fbean = rah.getReportAccessSession();
    	return fbean.getMaxReportSize();
    }
    
	/**
	 * Retrieves row count by task Id 
	 */
	protected long getRowCountByTaskId(String taskId, String dataSourceName) throws RemoteException, ForwardRuntimeException, LocalizedException 
	{
		if (taskId == null) throw new ForwardRuntimeException(  "reportViewer.error.invalidTaskId");
		if (taskId.length() == 0){
			throw new ForwardRuntimeException( "reportViewer.error.invalidTaskId" );	
		} 
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();
		// Unlike getReportPathByTaskId, the datasource name comes from the caller, not from the
		// DatasourceName parameter; null means a lookup by task id alone.
		return (dataSourceName == null) ? fbean.getReportSizeByTask(Integer.parseInt(taskId)) : fbean.getReportSizeByTask(Integer.parseInt(taskId),this.getDatasource( dataSourceName ));
	}
	
	protected long getRowCountByReportResultId(String reportResultId) throws RemoteException, ForwardRuntimeException, LocalizedException 
	{		
		if (reportResultId == null || reportResultId.length() == 0)
			throw new ForwardRuntimeException(  "reportViewer.error.invalidReportResultId");			
		ReportAccessHelper rah = new ReportAccessHelper();
		ReportFileAccessSession fbean = rah.getReportAccessSession();
		// Like the other id lookups, a non-numeric id throws NumberFormatException from
		// Integer.parseInt.
		return fbean.getReportSizeByReportId(Integer.parseInt(reportResultId));
	}		
}
