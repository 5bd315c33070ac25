/*
 * Supplies the report file and its metadata for reports opened from the monitor view, keyed by the
 * TaskId request parameter and optionally a data source. The constructor tags the bean's source as
 * "Monitor". getFileName stores the task id on the bean, resolves the path and initializes the
 * bean. getTypeAndId and getRowCount both also carry the data source when one is given.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.reportviewer.helper.ReportOutputType;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

public class SourceMonitor extends AbsSource {

    public SourceMonitor(ReportViewerBean rvBean, HttpServletRequest request) {
        super(rvBean, request);
        rvBean.setSource("Monitor");
    }

    public String getFileName() throws RemoteException, ForwardRuntimeException, LocalizedException {
        String taskId = request.getParameter("TaskId");
        // Unlike the browse source, the id is stored on the bean before the path lookup, so it is
        // set even if the lookup throws.
        rvBean.setTaskId(taskId);
        String path = getReportPathByTaskId(taskId);
        initializeBean(path);
        return path;
    }

    public String getTypeAndId() {
        StringBuffer idStr = new StringBuffer();
        idStr.append("TaskId=");
        idStr.append(request.getParameter("TaskId"));
        String datasourceName = request.getParameter("DatasourceName");
        // The host and port are added only when DatasourceName is present. For example, TaskId=7,
        // DatasourceName=ds1, HostName=h, FxDsPort=9000 gives
        // "TaskId=7&DatasourceName=ds1&HostName=h&FxDsPort=9000", and an absent host or port
        // appears as "null".
        if (datasourceName != null) {
            idStr.append("&");
            idStr.append("DatasourceName");
            idStr.append("=");
            idStr.append(datasourceName);
            idStr.append("&");
            idStr.append("HostName");
            idStr.append("=");
            idStr.append(request.getParameter("HostName"));
            idStr.append("&");
            idStr.append("FxDsPort");
            idStr.append("=");
            idStr.append(request.getParameter("FxDsPort"));
        }
        return idStr.toString();
    }

    public ReportOutputType getReportOutputType() {
        String reportType = request.getParameter("ReportType");
        return ReportOutputType.getType(reportType);
    }

    public long getRowCount() throws RemoteException, LocalizedException {
        // DatasourceName is passed as read and is null when the request lacks it.
        return getRowCountByTaskId(request.getParameter("TaskId"), request.getParameter("DatasourceName"));
    }
}
