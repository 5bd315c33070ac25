/*
 * Supplies the report file and its metadata for reports opened from the reporting view, keyed only
 * by the TaskId request parameter. The constructor tags the source as "Reporting". getFileName
 * resolves the path, stores the task id and initializes the bean.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.reportviewer.helper.ReportOutputType;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

public class SourceReporting extends AbsSource{

    public SourceReporting(ReportViewerBean rvBean, HttpServletRequest request) {
        super(rvBean, request);
        rvBean.setSource("Reporting");
    }

    public String getFileName() throws RemoteException, ForwardRuntimeException, LocalizedException {
        String taskId = request.getParameter("TaskId");
        String path = getReportPathByTaskId(taskId);
        rvBean.setTaskId(taskId);
        initializeBean(path);
        return path;
    }

    public String getTypeAndId() {
        StringBuffer idStr = new StringBuffer();
        // For TaskId=7 this yields "TaskId=7"; no data source part is ever added here.
        idStr.append("TaskId=");
        idStr.append(request.getParameter("TaskId"));
        return idStr.toString();
    }
    
    public ReportOutputType getReportOutputType() {
        String reportType = request.getParameter("ReportType");
        return ReportOutputType.getType(reportType);
    }
    
    public long getRowCount() throws RemoteException, LocalizedException {
        // A null data source is passed, so the row count is looked up by task id alone.
        return getRowCountByTaskId(request.getParameter("TaskId"), null);
    }

}
