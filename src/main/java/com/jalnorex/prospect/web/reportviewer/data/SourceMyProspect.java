/*
 * Supplies the report file and its metadata for reports opened from the MyProspect view, keyed by
 * reportResultId. getFileName also copies section id, section name and a view-settings override
 * flag from the request onto the bean before initializing it from the resolved path. The
 * constructor tags the source as "MyProspect", and the remaining methods mirror the browse source.
 */
package com.jalnorex.prospect.web.reportviewer.data;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.reportviewer.helper.ReportOutputType;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerBean;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

public class SourceMyProspect extends AbsSource {

    public SourceMyProspect(ReportViewerBean rvBean, HttpServletRequest request) {
        super(rvBean, request);
        rvBean.setSource("MyProspect");
    }

    public String getFileName() throws RemoteException, ForwardRuntimeException, LocalizedException {
        String reportResultId = request.getParameter("reportResultId");
        String path = getReportPathByReportResultId(reportResultId);
        rvBean.setReportResultId(reportResultId);
        // getParameter gives null for an absent parameter, so a missing section id or name is
        // stored as null.
        rvBean.setSectionId(request.getParameter("sectionId"));
        rvBean.setSectionName(request.getParameter("sectionName"));
        // Only the exact string "true" enables the override; an absent parameter, "TRUE" or any
        // other value gives false.
        boolean override = "true".equals(request.getParameter("overrideViewSettings"));
        rvBean.setOverrideViewSettings(override);
        // Runs after every bean field above is set, so initialization sees the section and
        // override values.
        initializeBean(path);
        return path;
    }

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
