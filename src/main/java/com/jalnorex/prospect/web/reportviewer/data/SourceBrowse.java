/*
 * Supplies the report file and its metadata for reports opened from the browse view, keyed by the
 * reportResultId request parameter. The constructor tags the bean's source as "Browse".
 * getFileName resolves the path through the AbsSource helpers, records the id on the bean and
 * initializes the bean from that path. The other methods read request parameters to build a query
 * fragment, pick the output type and count rows.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.reportviewer.helper.ReportOutputType;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

public class SourceBrowse extends AbsSource {

    public SourceBrowse(ReportViewerBean rvBean, HttpServletRequest request) {
        super(rvBean, request);
        rvBean.setSource("Browse");
    }

    /**
     * The path is resolved before the id is stored, so a failing lookup leaves the bean's id
     * unchanged; initializeBean runs last, once the path is known.
     */
    public String getFileName() throws RemoteException, ForwardRuntimeException, LocalizedException {
        String reportResultId = request.getParameter("reportResultId");
        String path = getReportPathByReportResultId(reportResultId);
        rvBean.setReportResultId(reportResultId);
        initializeBean(path);
        return path;
    }

    /**
     * For reportResultId=42 this yields "reportResultId=42"; with the parameter absent,
     * StringBuffer appends "null".
     */
    public String getTypeAndId() {
        StringBuffer idStr = new StringBuffer();
        idStr.append("reportResultId=");
        idStr.append(request.getParameter("reportResultId"));
        return idStr.toString();
    }

    public ReportOutputType getReportOutputType() {
        String reportType = request.getParameter("ReportType");
        return ReportOutputType.getType(reportType);
    }

    public long getRowCount() throws RemoteException, LocalizedException {
        return getRowCountByReportResultId(request.getParameter("reportResultId"));
    }
}
