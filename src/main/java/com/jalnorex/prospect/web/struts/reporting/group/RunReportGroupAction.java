package com.jalnorex.prospect.web.struts.reporting.group;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleExportConf;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.reporting.RunReportAction;
import com.jalnorex.prospect.web.struts.reporting.RunReportForm;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * This Action class extends the RunReportAction superclass and adds additional
 * functionality to handle Run Report Groups separatly.
 * 
 * The ReportGroup Object is coming from Open Reprot Group use case and is
 * excpected in the session with attribute "ReportGroup".
 * 
 * Most of the calls are forwarded to the superclass.
 */
public class RunReportGroupAction extends RunReportAction
{
    /**
     * Class logger.
     */
    private static final Log _LOG = 
        LogFactory.getLog(RunReportGroupAction.class);
    
    /**
     * This method is called once per request.
     */
    public ActionForward dispatch(
        ActionMapping mapping,
        ActionForm actionForm,
        HttpServletRequest request,
        HttpServletResponse response)
    {
        _LOG.debug("Entering dispatch()");

        // The group is read from the session and set on the form on every request, not only on
        // init, so the superclass hooks below always see it. It is null when the session has no
        // "ReportGroup" attribute.
        ReportGroup reportGroup = (ReportGroup)request.getSession().
                getAttribute("ReportGroup");
        RunReportGroupForm runReportGroupForm = (RunReportGroupForm)actionForm;
        runReportGroupForm.setReportGroup(reportGroup); 

        String actionType = request.getParameter("actionType");
        // Setup runs only for "initRunReportGroup". super.dispatch runs in every case, including
        // after setup errors.
        if ("initRunReportGroup".equals(actionType))
        {
            initializeRunReportGroupForm(request, runReportGroupForm);
        }
        return super.dispatch(mapping, actionForm, request, response);
    }
    
    private void initializeRunReportGroupForm(
        HttpServletRequest request, RunReportGroupForm runReportGroupForm)
    {
        // The start of week is set after initialisation, so -1 is the value left on the scope.
        runReportGroupForm.getDateTimeScopeOverride().initDateTimeScopeOverrideForm(null, request);

        // no start of week for run report groups
        runReportGroupForm.getDateTimeScopeOverride().getDateTimeScope()
                .setStartOfWeek(-1);
        try
        {
            HttpSession httpSession = request.getSession();
            runReportGroupForm.configurePreferences(httpSession);
        }
        catch (LocalizedException e)
        {
            // Preference errors are only recorded; the request still goes on to super.dispatch.
            String errorMessage = e.getMessage();
            createAndSaveActionError(errorMessage, request);
        }
        catch (PrivatePublicException ppx)
        {
            ActionMessage error = new ActionMessage(ppx.getMessageKey());
            createAndSaveActionError(error, request);
        }
    }
    
    
    /**
     * Delegates the handling of the dateTimeScope to the superclass.
     * 
     * @param request 
     * @param form 
     */
    protected void handleDateTimeScope(HttpServletRequest request, 
        RunReportForm form)
    {
        super.handleDateTimeScope(request, form);        
    }

    /**
     * Updates and runs the Run Report Group Action
     * @param request 
     * @param form 
     */
    protected WmSchedulePk updateResultDocAndRunReport(HttpServletRequest request, 
        RunReportForm form) throws LocalizedException
    {
        // The form must be a RunReportGroupForm; the group on it came from the session in
        // dispatch.
        RunReportGroupForm reportGroupForm = (RunReportGroupForm)form;
        ReportGroup reportGroup = reportGroupForm.getReportGroup();
        WmFolder destinationFolder = form.getSelectedFolder();
        // A folder must be selected, or this line fails before any remote call.
        WmFolderKey destinationFolderKey = destinationFolder
                .getFolderForeignKey();
        String autoOrganize = form.getAutoOrganize();
        WmDateTimeScope dtScopeOverride = null;
        // The override is passed only when enabled; otherwise null goes to runImmediate.
        if (form.getDateTimeScopeOverride().isEnable())
        {
            dtScopeOverride = form.getDateTimeScopeOverride().getDateTimeScope();
        }
        try
        {
            WmReportDefinitionSession reportDefinitionSession = SessionHelper
                    .createReportDefinitionSession();
            WmSchedulePk schedulePk = reportDefinitionSession.runImmediate(
                    reportGroup, destinationFolderKey, autoOrganize,
                    dtScopeOverride, new WmScheduleExportConf());
            // save report group flag in request
            request.setAttribute("reportGroupScheduledInBackground", Boolean.TRUE);
            return schedulePk;
        }
        catch (RemoteException e)
        {
            log.error("Got an error invoking runImmediate()", e);
            // OK, this is pretty bad, let the user know
            createAndSaveActionError("reporting.error.failedtorun", request);
            // On a remote failure the caller receives a null key, with the error already saved.
            return null;
        }
    }

    
    /**
     * Returns to the page saved in the session.
     * 
     * @param actionMapping
     * @param request
     * @return
     */
    protected ActionForward cleanupSessionStateAndShowPage(
        ActionMapping actionMapping, HttpServletRequest request)
    {
        // Both finishing and cancelling go to the forward stored under "BACK_FORWARD". It is not
        // removed from the session, and the result is null if it was never stored.
        ActionForward finalTargetActionForward = (ActionForward)request
            .getSession().getAttribute("BACK_FORWARD");
        return finalTargetActionForward;    	
    }

    /**
     * Returns to the page saved in the session.
     * @param actionMapping
     * @param request
     */
    protected ActionForward performCancel(ActionMapping actionMapping,
            HttpServletRequest request)
    {
        ActionForward finalTargetActionForward = (ActionForward)request
        .getSession().getAttribute("BACK_FORWARD");
        return finalTargetActionForward;
    }
    
    /**
    * Returns the name of the tab to select.
    * @return String tab name
    */
    protected String getTabName()    
    {
    	return "Reporting";
    }
}
