/*
 * Static accessors for per-user objects kept in the HTTP session under fixed attribute keys; each
 * call goes through request.getSession(), which creates a session if none exists.
 */
package com.jalnorex.prospect.web;

import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerFormsCache;
import com.jalnorex.prospect.web.struts.reporting.ReportingForm;
import com.jalnorex.prospect.web.struts.reporting.RunReportForm;

import javax.servlet.http.HttpServletRequest;

public class HttpSessionHelper {

    public static final String VIEW_REPORT_FORMS = "web.struts.reporting.viewReportForms";
    public static final String REPORT_VIEWER_FORMS = "web.struts.reportviewer.ReportVIewerForms";
    public static final String OPEN_MY_PROSPECT_FORM = "OpenMyProspectForm";
    public static final String REPORTING_FORM = "ReportingForm";

    /**
     * Lazily creates and stores an empty cache on first use, so the result is never null and later
     * calls in the same session return that same instance.
     */
    public static ReportViewerFormsCache getReportViewerFormsCache(HttpServletRequest request) {
        ReportViewerFormsCache vf = (ReportViewerFormsCache) request.getSession().getAttribute(REPORT_VIEWER_FORMS);
        if (vf == null) {
            vf = new ReportViewerFormsCache();
            request.getSession().setAttribute(REPORT_VIEWER_FORMS, vf);
        }
        return vf;
    }

    /**
     * Returns null when nothing is stored under REPORTING_FORM; nothing is created here.
     */
    public static ReportingForm getReportingForm(HttpServletRequest request) {
        ReportingForm reportingForm = (ReportingForm) (request.getSession().getAttribute(REPORTING_FORM));
        return reportingForm;
    }

    public static RunReportForm getRunReportForm(HttpServletRequest request) {
        return (RunReportForm) request.getSession().getAttribute("runReportForm");
    }
}
