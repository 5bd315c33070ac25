package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.HttpSessionHelper;
import com.jalnorex.prospect.web.common.util.Utilities;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Handles the save page used to save report view settings.
 * On save or cancel the cached report viewer form is handed back to ReportViewer.do.
 */
public final class ViewSettingsSaveAsAction extends BaseAction
{

    public ActionForward dispatch(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
    {

        // Any exception from the save flow lands here; the user sees a generic error and the
        // reporting form is reverted so half-applied edits do not persist.
        try {
            // Do they really want to save and run, or simply cancel this
            // operation?
            return dispatch(mapping, (SaveReportForm) form, request, response);
        } catch (Exception e) {
            // Caught an unknown exception. This shouldn't happen, but
            // display feedback to the user anyway
            String localizedExceptionMessage = "An unknown error occurred on the save page; "
                    + "reverting report definition to its previous state";
            createAndSaveActionError("general.localizedexception",
                    new String[] { localizedExceptionMessage }, request);
            // Since the user may have modified the report definition, lets
            // reset it
            // to its previous settings!!
            ReportingForm reportingForm = HttpSessionHelper
                    .getReportingForm(request);
            // The reporting form may be absent from the session, so the revert is skipped rather
            // than risking a null dereference.
            if (reportingForm != null) { // Restore previous state
                reportingForm.getState().revertToPreviousState();
            }
            return mapping.getInputForward();
        }
    }

    private ActionForward dispatch(ActionMapping mapping, SaveReportForm form,
            HttpServletRequest request, HttpServletResponse response)
    {
        log
                .debug("Entering dispatch() (invoked by: "
                        + Utilities.parentStackTraceElement() + ")");
        // Did the user click on the Save button?
        if (form.wasSaveButtonClicked()) {
            return performSaveAsViewSetting(mapping, form, request);
        } else if (form.wasCancelButtonClicked()) {
            log.debug("Exiting dispatch() due to Cancel button click");
            return performCancel(mapping, request, form);
        // Neither Save nor Cancel was clicked: keep the name and description
        // on the form and refresh the document select.
        } else {
            // Copy the name & desc into the form
            form.setReportNameAndDescriptionIfDocWasSelected();
            try {
                ActionMessage reportNameErrorMessage = form
                        .populateDocumentSelectIfWritable();
                // A non-null message means the document select could not be filled; it is shown as
                // an error but the page still renders.
                if (reportNameErrorMessage != null) { // a failure occurred; so
                    // save action msg
                    createAndSaveActionError(reportNameErrorMessage, request);
                }
            } catch (LocalizedException e) {
                createAndSaveActionError(e, request);
            }
            log.debug("Exiting dispatch()");
            return mapping.findForward("saveReport");
        }

    }

    private ActionForward performSaveAsViewSetting(ActionMapping mapping,
            SaveReportForm form, HttpServletRequest request)
    {
        ActionForward actionForward;
        // Hand the cached report viewer form back to the report viewer
        log.debug("Exiting dispatch() due to Save button click");

        String reportViewerFormKey = form.getViewReportFormKey();

        // On save the cached form is only read, not removed, so it stays in the cache; when it is
        // missing a blank form is sent with no request state set.
        ReportViewerForm rvForm = HttpSessionHelper.getReportViewerFormsCache(request).getForm(reportViewerFormKey);
        if (rvForm == null) {
            rvForm = new ReportViewerForm();
        } else {
            rvForm.setReqState("saveAsViewSettings");
        }
        request.setAttribute("reportViewerForm", rvForm);
        actionForward = new ActionForward("/ReportViewer.do");
        return actionForward;
    }

    private ActionForward performCancel(ActionMapping mapping,
            HttpServletRequest request, SaveReportForm form)
    {
        ActionForward actionForward;
        String reportViewerFormKey = form.getViewReportFormKey();
        log.info("performCancel1 viewReportFormKey="+reportViewerFormKey);

        // Cancel removes the cached form, so a second cancel with the same key finds nothing; the
        // code then sends a blank form with no request state set, as the save path does.
        ReportViewerForm rvForm = HttpSessionHelper.getReportViewerFormsCache(request)
                .removeForm(reportViewerFormKey);
        if (rvForm == null) {
            rvForm = new ReportViewerForm();
        } else {
            log.info("performCancel1 reportName="+rvForm.getRvBean().getReportData().getReportInfo().getReportName());
            rvForm.setReqState("cancelSaveAsViewSettings");
        }
        request.setAttribute("reportViewerForm", rvForm);
        actionForward = new ActionForward("/ReportViewer.do");
        return actionForward;

    }

    /**
     * Null means this page selects no tab.
     */
    protected String getTabName()
    {
        return null;
    }
}
