package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleExportConf;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.web.HttpSessionHelper;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.DateTimeScopeOverrideActionHelper;
import com.jalnorex.prospect.web.struts.reportviewer.ReportViewerForm;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class RunReportAction extends BaseAction {
    private static final String MESSAGE = "Please wait for the report to finish. This could take a while depending on the "
            + "report's schedule and the server's workload.";
    private static final String REPORT_NOTDONE = "NOTDONE";
    private static final String REPORT_DONE = "DONE";
    private static final String REPORT_FAILED = "FAILED";

    public ActionForward dispatch(ActionMapping mapping, ActionForm actionForm, HttpServletRequest request,
            HttpServletResponse response) {
        this.log.debug("Entering dispatch() (invoked by: " + Utilities.parentStackTraceElement() + ")");

        RunReportForm form = (RunReportForm) actionForm;

        // Update result document select control if user isn't just viewing the page.
        ActionMessage actionMessage = null;
        try {
            // This runs before the in-progress check so the document list is refreshed even on
            // polling requests; a failure here ends the request with an unchecked exception.
            actionMessage = form.populateDocumentSelectIfWritable();
        } catch (LocalizedException e) {
            throw new RuntimeException("Internal error occurred repopulating documents", e);
        }

        // If a report is running, then we need to show the progress bar (etc, etc.)
        // When the report is finished running, the progress bar will submit the "run report" form
        // to this action, forwarding to the report viewer page with the Task ID in the request context.
        if (this.isReportRunInProgress(request)) {
            // A posted schedule id takes precedence over every button, so polling requests never
            // trigger another run.
            return this.performRunReportInProgress(mapping, request, form);
        }

        // The branches are exclusive: only the first match is handled, and an error from
        // refreshing the document list suppresses every button action on this request.
        if (actionMessage != null) {
            // Show any error message from updating the result document select control to the
            // user.
            this.createAndSaveActionError(actionMessage, request);
        } else if (form.wasEditDestinationButtonClicked()) {
            form.setDestinationSectionExpanded(true);
        } else if (form.wasSetDestinationButtonClicked()) {
            form.setDestinationSectionExpanded(false);
        } else if (form.wasEditAutoOrganizeButtonClicked()) {
            form.setAutoOrganizeSectionExpanded(true);
        } else if (form.wasSetAutoOrganizeButtonClicked()) {
            form.setAutoOrganizeSectionExpanded(false);
        } else if (form.wasRunAndWaitButtonClicked()) {
            this.log.debug("Exiting dispatch() due to Run And Wait button click");
            return this.performRunAndWait(mapping, form, request);
        } else if (form.wasRunInBackgroundButtonClicked()) {
            this.log.debug("Exiting dispatch() due to Run In Background button click");
            return this.performRunInBackground(mapping, request, form);
        } else if (form.wasCancelButtonClicked()) {
            this.log.debug("Exiting dispatch() due to Cancel (or Back To Edit) button click");
            return this.performCancel(mapping, request);
        } else {
            /** check to see if there is any action associated w/ DTS buttons **/
            this.handleDateTimeScope(request, form);
        }

        /**
         * update DateTimeScopeOverride object since any of the fields on the DTS custom tag may have
         * changed.
         */
        if (form.getDateTimeScopeOverride().isEnable()) {
            // Saved after the button handling so edits made to the date/time scope fields survive
            // the round trip back to the run-report page.
            form.getDateTimeScopeOverride().save();
        }

        this.log.debug("Exiting dispatch()");
        return mapping.findForward("runReport");
    }

    /**
     * @param mapping
     * @param request
     * @param form
     * @return
     */
    private ActionForward performRunReportInProgress(ActionMapping mapping, HttpServletRequest request,
            RunReportForm form) {
        /** get report run status from middleware **/
        String status = this.getReportRunStatusFromMiddleware(request);

        // Only the exact strings DONE and FAILED end the wait; any other status, including
        // NOTDONE, falls through and shows the please-wait page again.
        if (REPORT_DONE.equals(status)) {
            // "0" tells the page the run succeeded; the failure branch below sets "1". The page,
            // not this action, decides what to show for each value.
            request.setAttribute("REPORT_RUN_COMPLETED", "0");

            WmReportDefinitionSession session = SessionHelper.createReportDefinitionSession();

            /**
             * The report viewer form is taken from the session; if it is missing, a new one is put
             * in the request. It shows the report result on the report viewer page.
             */
            ReportViewerForm reportViewerForm = (ReportViewerForm) request.getSession().getAttribute("reportViewerForm");
            // When the session has no viewer form, the new one is only placed in the request, so
            // the task id set below lasts for this request alone.
            if (reportViewerForm == null) {
                reportViewerForm = new ReportViewerForm();
                request.setAttribute("reportViewerForm", reportViewerForm);
            }

            try {
                // A RemoteException is only logged, so the viewer form keeps its previous task id
                // and the user sees no error.
                reportViewerForm.setTaskId("" + session.getTaskId(this.getReportRunSchedulePk(request)));
            } catch (LocalizedException e) {
                this.createAndSaveActionError(e, request);
                this.log.error("Got an exception while trying to getTaskId", e);
            } catch (RemoteException e) {
                this.log.error("Got an exception while trying to getTaskId", e);
            }

            return mapping.findForward("runReport");
        } else if (REPORT_FAILED.equals(status)) {
            request.setAttribute("REPORT_RUN_COMPLETED", "1");

            return mapping.findForward("runReport");
        }

        // Reaching here means a schedule id was posted and the status is still pending, so the
        // same id is passed back to keep the please-wait page polling.
        WmSchedulePk schedulePk = this.getReportRunSchedulePk(request);
        /** generate custom message to show to user **/
        String message = "Your report named &quot;" + StringEscapeUtils.escapeHtml(form.getReportName())
                + "&quot; is now running. " + MESSAGE;

        // These three attributes drive the please-wait page; "isBackgroundable" lets the user move
        // the run to the background while waiting.
        request.setAttribute("LONG_RUNNING_OPERATION", "" + schedulePk.getId());
        request.setAttribute("LONG_RUNNING_OPERATION_CUSTOM_MESSAGE", message);
        request.setAttribute("isBackgroundable", "isBackgroundable");

        return mapping.findForward("pleaseWait");
    }

    /**
     * @param request
     * @return the schedule key of the running report, or null if no report run is in progress
     */
    private WmSchedulePk getReportRunSchedulePk(HttpServletRequest request) {
        // The please-wait page submits the schedule id back under this parameter; its mere
        // presence is what marks a run as in progress. A present but non-numeric value makes
        // Integer.parseInt throw NumberFormatException, which nothing here catches.
        String schedulePkStr = request.getParameter("LONG_RUNNING_OPERATION");
        if (schedulePkStr == null) {
            return null;
        }

        return new WmSchedulePk(Integer.parseInt(schedulePkStr));
    }

    /**
     * @param request
     * @return
     */
    private boolean isReportRunInProgress(HttpServletRequest request) {
        return (this.getReportRunSchedulePk(request) != null);
    }

    /**
     * @param request
     * @return
     */
    private String getReportRunStatusFromMiddleware(HttpServletRequest request) {
        String reportStatus = REPORT_NOTDONE;
        WmSchedulePk schedulePk = null;

        // Any failure, including a null schedule key or an unreachable middleware, is reported as
        // FAILED so the page stops polling instead of waiting forever.
        try {
            schedulePk = this.getReportRunSchedulePk(request);
            WmReportDefinitionSession reportSession = SessionHelper.createReportDefinitionSession();

            /**
             * get the current report status
             */
            reportStatus = reportSession.getReportStatus(schedulePk).getStatus();
            log.debug("Status of report with schedulePk = '" + schedulePk.getId() + "' is '" + reportStatus + "'");
            return reportStatus;
        } catch (Exception ex) {
            /**
             * If we got an exception, then return the FAILED report status
             */

            this.log.error("Got an error while checking report status for WmSchedulePk=" + schedulePk.getId()
                    + ", message is: " + ex.getMessage(), ex);
            return REPORT_FAILED;
        }
    }

    /*-----------------------------------------------------------------------------*/
    /* handle "DateTimeScope" */
    /*-----------------------------------------------------------------------------*/

    /**
     * @param request
     * @param form
     */
    protected void handleDateTimeScope(HttpServletRequest request, RunReportForm form) {
        ActionErrors errors = new ActionErrors();

        /** handle startOfWeek **/
        String startOfWeek = form.getDateTimeScopeOverride().getStartOfWeek().getSelect().getSelectedOptionValue();
        // An empty selection leaves the start of week unchanged; a non-numeric value would throw
        // NumberFormatException.
        if (StringUtils.isNotEmpty(startOfWeek)) {
            int startOfWeekNbr = Integer.parseInt(startOfWeek);
            form.getDateTimeScopeOverride().getDateTimeScope().setStartOfWeek(startOfWeekNbr);
        }

        if (ProspectHttpUtils.isButtonClicked("addDtsTimeSliceButton", request)) {
            errors = DateTimeScopeOverrideActionHelper.executeAddDtsOverrideTimeSlice(form.getDateTimeScopeOverride(),
                    request);
        } else if (ProspectHttpUtils.isButtonClicked("delDtsTimeSliceButton", request)) {
            errors = DateTimeScopeOverrideActionHelper.executeDeleteDtsOverrideTimeSlice(form
                    .getDateTimeScopeOverride(), request);
        } else if (ProspectHttpUtils.isButtonClicked("addDtsDate", request)) {
            errors = DateTimeScopeOverrideActionHelper.executeAddDtsDate(form.getDateTimeScopeOverride(), request);
        } else if (ProspectHttpUtils.isButtonClicked("deleteDtsDate", request)) {
            errors = DateTimeScopeOverrideActionHelper.executeDeleteDtsDate(form.getDateTimeScopeOverride(), request);
        }

        /** save errors if any **/
        if (!errors.isEmpty()) {
            super.saveErrors(request, errors);
        }
    }

    /*-----------------------------------------------------------------------------*/
    /* handle "Run And Wait", "Run In Background", "Cancel" */
    /*-----------------------------------------------------------------------------*/

    /**
     * 
     * @param mapping
     * @param form
     * @param request
     * @return
     */
    private ActionForward performSaveDateTimeScopeOverride(ActionMapping mapping, RunReportForm form,
            HttpServletRequest request) {
        // Null tells the caller validation passed (or the override is disabled) and the run may
        // proceed; a non-null forward returns the user to the form with the errors.
        ActionForward forward = null;

        // validate all the fields on the date/time scope override
        if (form.getDateTimeScopeOverride().isEnable()) {
            ActionErrors errors = form.getDateTimeScopeOverride().validate(mapping, request);

            if (errors.isEmpty()) {
                form.getDateTimeScopeOverride().save();
            } else {
                super.saveErrors(request, errors);
                forward = mapping.findForward("runReport");
            }
        }

        return forward;
    }

    /**
     * 
     * @param mapping
     * @param form
     * @param request
     * @return
     */
    private ActionForward performRunAndWait(ActionMapping mapping, RunReportForm form, HttpServletRequest request) {
        // validate all the fields on the date/time scope override
        ActionForward forward = performSaveDateTimeScopeOverride(mapping, form, request);
        // A run is never started while the date/time scope override has validation errors.
        if (forward != null) {
            return forward;
        }

        /**
         * update doc name, folder, and dates, and run report
         */
        WmSchedulePk schedulePk;
        try {
            schedulePk = this.updateResultDocAndRunReport(request, form);
        } catch (LocalizedException e) {
            this.createAndSaveActionError(e, request);
            this.log.error("Got an exception while trying to update result doc and run report (in performRunAndWait)", e);
            return mapping.findForward("runReport");
        }
        // Null comes from a RemoteException in runImmediate, which already saved an error; this
        // adds a second error for the same failure.
        if (schedulePk == null) {
            this.createAndSaveActionError("reporting.error.failedtorun", request);
            this.log.error("Got an exception while trying to update result doc and run report (in performRunAndWait)");
            return mapping.findForward("runReport");
        }

        /** generate custom message to show to user **/
        String message = "Your report named &quot;" + StringEscapeUtils.escapeHtml(form.getReportName())
                + "&quot; is now running. " + MESSAGE;

        /** show the please-wait page */
        request.setAttribute("LONG_RUNNING_OPERATION", "" + schedulePk.getId());
        request.setAttribute("LONG_RUNNING_OPERATION_CUSTOM_MESSAGE", message);
        request.setAttribute("isBackgroundable", "isBackgroundable");

        // The form keeps a URL carrying the schedule id so the page can come back to this action
        // and resume polling that run.
        String url = request.getRequestURL() + "?" + "LONG_RUNNING_OPERATION" + "=" + schedulePk.getId();
        form.setReportRunInProgressRedirectUrl(url);

        return mapping.findForward("pleaseWait");
    }

    /**
     * 
     * @param mapping
     * @param request
     * @param form
     * @return
     */
    private ActionForward performRunInBackground(ActionMapping mapping, HttpServletRequest request, RunReportForm form) {
        // validate all the fields on the date/time scope override
        ActionForward forward = performSaveDateTimeScopeOverride(mapping, form, request);
        if (forward != null) {
            return forward;
        }

        /**
         * update doc name, folder, and dates, and run report
         */
        WmSchedulePk schedulePk;
        try {
            schedulePk = this.updateResultDocAndRunReport(request, form);
        } catch (LocalizedException e) {
            this.createAndSaveActionError(e, request);
            this.log
                    .error("Got an exception while trying to update result doc and run report (in performRunInBackground)",
                            e);
            return mapping.findForward("runReport");
        }
        if (schedulePk == null) {
            this.createAndSaveActionError("reporting.error.failedtorun", request);
            this.log.error("Got an exception while trying to update result doc and run report (in performRunInBackground)");
            /** Forward to "runReport" with a redirect */
            ActionForward reportRunDisplayForward = mapping.findForward("runReport");
            // A redirect rather than a forward, so a browser refresh does not post the run request
            // again.
            ActionForward reportRunDisplayRedirect = new ActionForward(reportRunDisplayForward.getPath(), true);
            return reportRunDisplayRedirect;
        }

        /** this should cleanup session state and forward to runReport **/
        return this.cleanupSessionStateAndShowPage(mapping, request);
    }

    /**
     * Cleanup session state and forward to the "runReport" page.
     * 
     * @param mapping
     * @param request
     */
    protected ActionForward cleanupSessionStateAndShowPage(ActionMapping mapping, HttpServletRequest request) {
        /**
         * redisplay report-run page and specify an attribute denote that the report is running in
         * the back-ground
         */
        request.setAttribute("IS_REPORT_RUNNING_IN_BACKGROUND", "IS_REPORT_RUNNING_IN_BACKGROUND");

        // Unlike setReportingFormToReqDone, this assumes a reporting form is always in the
        // session; without one it throws NullPointerException.
        ReportingForm reportingForm = HttpSessionHelper.getReportingForm(request);
        ReportingStateBean reportingStateBean = reportingForm.getState();

        // The state bean is first set to "done" and then, through setReportingFormToReqDone, also
        // marked as requested.
        reportingStateBean.setState("done");
        setReportingFormToReqDone(request);

        return mapping.findForward("runReport");
    }

    /**
     * Marks the reporting request as done and goes back to the edit page.
     * 
     * @param mapping
     * @param request
     * @return
     */
    protected ActionForward performCancel(ActionMapping mapping, HttpServletRequest request) {
        /** go back to edit page **/
        setReportingFormToReqDone(request);

        // Cancelling only resets the reporting form's state; a run already started is not stopped
        // here.
        return mapping.findForward("editReport");
    }

    /**
     * Sets the reporting form's request state to "done", if a reporting form exists.
     * 
     * @param request
     */
    private void setReportingFormToReqDone(HttpServletRequest request) {
        ReportingForm reportingForm = HttpSessionHelper.getReportingForm(request);
        if (reportingForm != null) {
            reportingForm.setReqState("done");
            reportingForm.getState().setStateAsRequested();
        }
    }

    /*-----------------------------------------------------------------------------*/
    /* misc. */
    /*-----------------------------------------------------------------------------*/

    /**
     * Update all run parameters and run the report
     * 
     * @param request
     * @param form
     * @return
     */
    protected WmSchedulePk updateResultDocAndRunReport(HttpServletRequest request, RunReportForm form)
            throws LocalizedException {
        WmReportDefinitionSession defSession = SessionHelper.createReportDefinitionSession();

        WmReportDefValue defValue = form.getReportDefValue();
        String docName = form.getReportName();
        WmFolder docSelectedFolder = form.getSelectedFolder();

        // The form must have a selected folder; a null folder throws NullPointerException before
        // the report is run.
        WmFolderKey docSelectedFolderKey = docSelectedFolder.getFolderForeignKey();
        String autoOrganize = form.getAutoOrganize();

        /**
         * use the date/time scope override only if it is enabled
         */
        WmDateTimeScope dtScopeOverride = null;
        // Passing null runs the report with the definition's own date/time scope instead of the
        // override.
        if (form.getDateTimeScopeOverride().isEnable()) {
            dtScopeOverride = form.getDateTimeScopeOverride().getDateTimeScope();
        }

        try {
            // Returns the schedule key used later as the LONG_RUNNING_OPERATION id; on
            // RemoteException an error is saved and null is returned instead of throwing.
            return defSession.runImmediate(defValue, docSelectedFolderKey, docName, autoOrganize, dtScopeOverride,
                    new WmScheduleExportConf());
        } catch (RemoteException e) {
            this.log.error("Got an error invoking runImmediate()", e);
            this.createAndSaveActionError("reporting.error.failedtorun", request);
            return null;
        }
    }

    protected String getTabName() {
        return "Reporting";
    }

}
