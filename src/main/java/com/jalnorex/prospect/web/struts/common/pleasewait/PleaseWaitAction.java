/*
 * Handles the buttons on the please-wait page shown while a report runs. dispatch reads the button
 * state from PleaseWaitForm and sends Cancel to performCancel and Background to performBackground;
 * otherwise it returns null. Cancel first recovers the schedule key from the in-progress redirect
 * URL held by the session's run-report form. It then asks a report-definition session for the
 * matching task id and, if one is found, asks a report-file-access session to terminate that task.
 * Background leaves the run alone and marks the session's reporting form as done.
 */
package com.jalnorex.prospect.web.struts.common.pleasewait;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.web.HttpSessionHelper;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.reporting.ReportingForm;
import com.jalnorex.prospect.web.struts.reporting.RunReportForm;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PleaseWaitAction extends BaseAction {

    //---------------------------------------------------------------------
    // Interface implementation
    //---------------------------------------------------------------------
    /** 
     * Handles the Cancel and Background buttons of the please-wait page.
     *
     * @return the cancel forward if the Cancel button was pressed, the
     * background forward if the Background button was pressed, else null
     * to continue processing
     */  
    public ActionForward dispatch(ActionMapping mapping, ActionForm actionForm, 
                                  HttpServletRequest request, HttpServletResponse response) {
        if (log.isDebugEnabled()) log.debug("Entering dispatch()");
        // Cancel is tested before Background, so if both buttons report selected, the run is
        // cancelled.
        PleaseWaitForm form = (PleaseWaitForm)actionForm;
        if (form.wasCancelButtonClicked()) {
            if (log.isDebugEnabled()) log.debug("Exiting dispatch() due to Cancel button click");
            return performCancel(request, mapping);
        }
        if (form.wasBackgroundButtonClicked()) {
            if (log.isDebugEnabled()) log.debug("Exiting dispatch() due to Background button click");
            return performBackground(request, mapping);
        }
        if (log.isDebugEnabled()) log.debug("Exiting dispatch()");
        return null;  // this tells struts to continue processing
    }
    
    /**
     * Makes two remote calls, a task lookup and then a termination, and logs and swallows their
     * checked exceptions; either way the user is sent to the "runReport" forward.
     */
    private ActionForward performCancel(HttpServletRequest request, ActionMapping mapping) {
        WmSchedulePk schedulePk = getReportRunSchedulePk(request);
        if (log.isDebugEnabled()) log.debug(
            new StringBuffer("Attempting to cancel report run with a WmSchedulePk of '")
                .append(schedulePk.getId()).append("'").toString());
        // -1 means no task was found. It stays -1 when getTaskId throws, and a negative id
        // returned by the lookup takes the same early exit below.
        int taskId = -1;
        try {
            WmReportDefinitionSession reportDefinitionSession = SessionHelper.createReportDefinitionSession();
            taskId = reportDefinitionSession.getTaskId(schedulePk);
            if (log.isDebugEnabled()) log.debug(
                new StringBuffer("Cancellation code found taskId '")
                    .append(taskId).append("' for schedulePk '").append(schedulePk.getId()).append("'").toString());
        }
        catch (LocalizedException e) {
            log.error(
                new StringBuffer("Failed to cancel task with schedulePk '").append(schedulePk.getId()).append("'").toString(), e);
        }
        catch (RemoteException e) {
            log.error(
                new StringBuffer("Failed to cancel task with schedulePk '").append(schedulePk.getId()).append("'").toString(), e);
        }
        if (taskId<0) {
            log.info(
                new StringBuffer("Apparently no taskId in system yet for schedulePk '").append(schedulePk.getId()).append("', just returning").toString());
            return mapping.findForward("runReport");
        }
        // terminateTasks takes a list of ReportTaskInfo, so the single task is wrapped in a
        // one-element list.
        List taskList = new ArrayList(1);
        taskList.add(new ReportTaskInfo(taskId));
        ReportFileAccessSession reportFileAccessSession =
            SessionHelper.createReportFileAccessSession();
        log.info(
            new StringBuffer("Terminating taskId '").append(taskId).append("' for schedulePk '").append(schedulePk.getId()).append("'").toString());
        try {
            final boolean DELETE_AFTER_TERMINATE = true;
            reportFileAccessSession.terminateTasks(taskList, DELETE_AFTER_TERMINATE);
        }
        catch (LocalizedException e) {
            log.error(
                new StringBuffer("Failed to cancel task with schedulePk '").append(schedulePk.getId()).append("'").toString(), e);
        }
        catch (RemoteException e) {
            log.error(
                new StringBuffer("Failed to cancel task with schedulePk '").append(schedulePk.getId()).append("'").toString(), e);
        }
        // This is reached whether or not terminateTasks threw one of the two caught exceptions.
        if (log.isDebugEnabled()) log.debug("Returning cancellation forward");
        return mapping.findForward("runReport");
    }
    
    /**
     * Only the session's reporting form changes here, to state "done", marked as requested; the
     * running task itself is left alone.
     */
    private ActionForward performBackground(HttpServletRequest request, ActionMapping mapping) {
        if (log.isDebugEnabled()) log.debug(
            "Returning background forward (setting report form to done state)");
        // We're all done, set the state to "done"
        ReportingForm reportingForm = HttpSessionHelper.getReportingForm(request);
        reportingForm.setReqState("done");
        reportingForm.getState().setStateAsRequested();
        return mapping.findForward("editReport");
    }
    
    /**
     * Takes the text after the last '=' in the redirect URL. For a URL ending in "=42", it parses
     * "42" and builds a WmSchedulePk with id 42.
     */
    private WmSchedulePk getReportRunSchedulePk(HttpServletRequest request) {
        RunReportForm form = HttpSessionHelper.getRunReportForm(request);
        String urlStr = form.getReportRunInProgressRedirectUrl();
        // With no '=' in the URL, lastIndexOf gives -1 and the +1 makes the substring start at 0,
        // so the whole URL is parsed. Non-numeric text makes parseInt throw NumberFormatException.
        String schedulePkStr = urlStr.substring(urlStr.lastIndexOf("=")+1);
        if (schedulePkStr==null) return null;
        return new WmSchedulePk(Integer.parseInt(schedulePkStr));
    }
    
    //---------------------------------------------------------------------
    // Base class method implementations
    //---------------------------------------------------------------------   
    protected String getTabName() {
        return null;
    }
    
}
