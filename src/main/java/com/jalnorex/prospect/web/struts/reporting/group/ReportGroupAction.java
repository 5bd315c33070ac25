package com.jalnorex.prospect.web.struts.reporting.group;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reporting.OpenDeleteReportAction;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * This class control all the requests from the report group view. It has the
 * functionality to add or delete reports to group and performing Open, Run and
 * Delete ReportGroup operations. When a ReportGroup is openned for edit/update
 * its persistent info is restored to the form object, so that it is sent to the
 * save report group and run report group use cases.
 */
public class ReportGroupAction extends OpenDeleteReportAction
{
    
    /**
     * Class logger.
     */
    private static final Log _LOG = LogFactory
    .getLog(ReportGroupAction.class);
    

    /**
     * Dispatches the report group view requests by request parameter and
     * user action.
     */
    protected ActionForward doDispatch(ActionMapping actionMapping,
        ActionForm actionForm, HttpServletRequest request,
        HttpServletResponse response)
    {
        // The first matching check returns, so a reportGroupId parameter takes precedence over
        // both ActionType and the form's field operation.
        ActionForward actionForward;
        
        ReportGroupForm reportGroupForm = (ReportGroupForm)actionForm;
        //
        // Check for Report Groups reports opened from External pages
        //
        String reportGroupIdString = request.getParameter("reportGroupId");
        // Any non-null value, even an empty one, takes the external-page path; a non-numeric value
        // fails with NumberFormatException.
        if (reportGroupIdString != null)
        {
            actionForward = displayReportGroupFromExternalReportGroupPage(reportGroupIdString, 
                    actionMapping, reportGroupForm, request);            
            return actionForward;
        }        
        //
        // Check for Save Report Group from Open Report Group Page
        //
        String actionType = request.getParameter("ActionType");
        // A new group starts as modified, so it cannot be run until it has been saved. This branch
        // does not return, so the field operation below is still dispatched.
        if ("openForNewReportGroup".equals(actionType))
        {
            reportGroupForm.clearReportGroupForUpdate();
            reportGroupForm.setReportGroupModified(true);
        }
        else if ("updateReportGroup".equals(actionType))
        {
            // A group freshly loaded for update matches what is stored, which is what lets
            // runReportGroup accept it.
            reportGroupForm.setReportGroupModified(false);
            actionForward = displaySelectedReportGroupForUpdate(actionMapping,
                    request, reportGroupForm);
            return actionForward;
        }
        String userAction = reportGroupForm.getFieldOp();
        if ("addReportToGroup".equals(userAction))
        {
            // The flag is set before the call, so even an add rejected as empty or duplicate
            // blocks running until the group is saved again.
            reportGroupForm.setReportGroupModified(true);
            actionForward = addReportToGroup(actionMapping, request,
                    reportGroupForm);
            return actionForward;
        }
        else if ("deleteReportFromGroup".equals(userAction))
        {
            // As with add, this counts as a change even when nothing was selected and nothing was
            // removed.
            reportGroupForm.setReportGroupModified(true);
            actionForward = deleteReportFromGroup(actionMapping, request,
                    reportGroupForm);
            return actionForward;
        }
        else if ("displaySaveReportGroupView".equals(userAction))
        {
            actionForward = displaySaveReportGroupView(reportGroupForm,
                    actionMapping, request);
            return actionForward;
        }
        else if ("runReportGroup".equals(userAction))
        {
            actionForward = runReportGroup(reportGroupForm, actionMapping,
                    request, response);
            return actionForward;
        }
        else if ("cancelReportGroup".equals(userAction))
        {
            selectTabItemHelper(request, "open report group");
            actionForward = actionMapping.findForward("cancel");
            return actionForward;
        }
        
        // Any other action is handled by the parent
        actionForward = super.doDispatch(actionMapping, actionForm, request,
                response);
        return actionForward;
    }
    
    /**
     * Loads a stored group by the numeric id taken from the request, shows it on the input page,
     * and selects the open report group tab.
     */
    private ActionForward displayReportGroupFromExternalReportGroupPage(
        String reportGroupIdString,
        ActionMapping actionMapping,
        ReportGroupForm reportGroupForm,
        HttpServletRequest request)
    {
        _LOG.debug("displayReportGroupFromExternalReportGroupPage");
        int reportGroupId = new Integer(reportGroupIdString).intValue();
        ReportGroupPk reportGroupKey = new ReportGroupPk(reportGroupId);
        ReportGroup reportGroup = fetchReportGroup(reportGroupKey);
        prepareReportGroupForDisplay(reportGroupForm, reportGroup); 
        // The modified flag is left unchanged here, so it keeps whatever value an earlier request
        // gave it.
        reportGroupForm.setCameFromeExternalPage(true); // just to differentiate page
        // prepare tabs for open report group section
        selectTabItemHelper(request, "open report group");        
        
        ActionForward forwardToOpenReportGroup = actionMapping.getInputForward();
        return forwardToOpenReportGroup;
    }
    
    /**
     * Turns the remote lookup's checked exceptions into forward exceptions. The LocalizedException
     * message includes the key, as in "...key=:<key>:".
     */
    private ReportGroup fetchReportGroup(ReportGroupPk reportGroupKey)
    {
        ReportGroup reportGroup = null;
        try
        {
            reportGroup = SessionHelper.createReportDefinitionSession()
            .getReportGroup(reportGroupKey);
        }
        catch (RemoteException e)
        {
            throw new ForwardRuntimeException(e);
        }
        catch (LocalizedException e)
        {
            String logMessage = new StringBuffer().append(
            "Failed to retrieve Report Group using key=:")
            .append(reportGroupKey).append(":").toString();
            throw new ForwardLocalizedException(logMessage, e);
        }
        return reportGroup;
    }
    
    
    /**
     * Gets called to update an existing report group selected in the
     * open/delete report group form.
     * 
     * @param actionMapping
     * @param request
     * @param reportGroupForm
     */
    private ActionForward displaySelectedReportGroupForUpdate(
        ActionMapping actionMapping, HttpServletRequest request,
        ReportGroupForm reportGroupForm)
    {
        _LOG.debug("Update Report Group");
        OpenDeleteReportGroupForm openDeleteReportGroupForm = 
        (OpenDeleteReportGroupForm) request.getSession().getAttribute(
                "OpenDeleteReportGroupForm");
        
        // This relies on the open/delete form already being in the session with a group selected;
        // this method does not check for either.
        ReportGroup reportGroup = openDeleteReportGroupForm.getSelectedReportGroup();
        
        prepareReportGroupForDisplay(reportGroupForm, reportGroup);
        
        ActionForward forwardToOpenReportGroup = actionMapping.getInputForward();
        return forwardToOpenReportGroup;
    }
    
    /**
     * Replaces the chosen reports with the group's reports and keeps the group itself for a later
     * save or run.
     */
    private void prepareReportGroupForDisplay(ReportGroupForm reportGroupForm, ReportGroup reportGroup)
    {
        Document[] reports = reportGroup.getReports();
        WmFolderManager wmFolderManager = WmFolderManagerImpl.getInstance();
        // Clearing first stops reports from a previously shown group from being mixed into this
        // one.
        reportGroupForm.clearChosenReports();
        reportGroupForm.setReportGroupForUpdate(reportGroup);
        for (int i = 0; i < reports.length; i++)
        {
            WmDocument wmDocument = null;
            try
            {
                wmDocument = wmFolderManager
                .getDocumentByForeignKey(reports[i].fetchDocFk());
                // The duplicate message returned here is ignored, so a report listed twice in the
                // group appears only once.
                reportGroupForm.addChosenReport(wmDocument);
            }
            catch (LocalizedException e)
            {
                // This is NOT suppose to happen.
                String logMessage = "Corresponding WmDocument could not be found for report Document inside a Report Group";
                _LOG.error("Corresponding WmDocument could not be found for report Document inside a Report Group"+reports[i], e);
            }            	
        }    	
    }

    

    /**
     * Adds the document selected in the form to the chosen reports of the
     * report group.
     * 
     * @param actionMapping
     * @param request
     * @param reportGroupForm
     */
    private ActionForward addReportToGroup(ActionMapping actionMapping,
            HttpServletRequest request, ReportGroupForm reportGroupForm)
    {
        _LOG.debug("Add Report to Report Group");
        WmDocument candidateReport = reportGroupForm.getSelectedDocument();
        if (candidateReport == null)
        {
            ActionMessage error = new ActionMessage(
                    "reporting.error.no_report_definition_selected2");
            createAndSaveActionError(error, request);
            return actionMapping.findForward("edit_report_group_view");
        }
        // A non-null message means the report was already chosen and nothing was added.
        ActionMessage reportAlreadyIncludedActionError =
            reportGroupForm.addChosenReport(candidateReport);
        if (reportAlreadyIncludedActionError != null)
        {
            createAndSaveActionError(reportAlreadyIncludedActionError, request);
            return actionMapping.findForward("edit_report_group_view");
        }
        return actionMapping.findForward("edit_report_group_view");
    }

    /**
     * Deletes the selected item in the chosen reports box of the report
     * group view.
     * 
     * @param actionMapping
     * @param request
     * @param reportGroupForm
     */
    private ActionForward deleteReportFromGroup(ActionMapping actionMapping,
            HttpServletRequest request, ReportGroupForm reportGroupForm)
    {
        _LOG.debug("Delete Report from Report Group");
        Select chosenReportsSelect = reportGroupForm.getChosenReportsSelect();
        WmDocument selectedDocument = (WmDocument) reportGroupForm
                .getChosenReportsSelect().getSelectedOptionObject();
        if (selectedDocument == null)
        {
            ActionMessage error = new ActionMessage(
                    "reporting.error.no_report_definition_selected2");
            createAndSaveActionError(error, request);
        }
        else
        {
            // Options are keyed by the document id string, the same value addChosenReport used
            // when it added the option.
            chosenReportsSelect.removeOption(selectedDocument.getKey()
                    .fetchIdAsString());
        }
        return actionMapping.getInputForward();
    }

    /**
     * Redirects to the save report group view, unless the report group has
     * no chosen reports.
     * 
     * @param reportGroupForm
     * @param actionMapping
     * @param request
     */
    private ActionForward displaySaveReportGroupView(
            ReportGroupForm reportGroupForm, ActionMapping actionMapping,
            HttpServletRequest request)
    {
        _LOG.debug("Display Save Report Group View");
        Select chosenReportsSelect = reportGroupForm.getChosenReportsSelect();
        // An empty group is never passed on to the save view.
        if (chosenReportsSelect.isEmpty())
        {
            ActionMessage error = 
                new ActionMessage("reportgroup.error.report_group_cannot_be_empty");
            createAndSaveActionError(error, request);
            return actionMapping.getInputForward();
        }
        // else, there is data to save, forward to save report group view and carry on..
        final boolean REDIRECT_TRUE = true;
        // The configured path is reused, but the request is sent as a redirect. Request attributes
        // do not survive it, so form state reaches the save view only if it is held outside the
        // request.
        ActionForward actionForward = actionMapping.findForward("save_report_group_view");
        String destinationPath = actionForward.getPath();
        return new ActionForward(destinationPath, REDIRECT_TRUE);
    }

    /**
     * Forward Run Report Group
     * 
     * @param reportGroupForm
     * @param actionMapping
     * @param request
     * @param response
     */
    private ActionForward runReportGroup(ReportGroupForm reportGroupForm,
            ActionMapping actionMapping, HttpServletRequest request,
            HttpServletResponse response)
    {
        _LOG.debug("Forward Run Report Group");
        // An unsaved or edited group cannot be run, because the group in the form would no longer
        // match its chosen reports.
        if (reportGroupForm.isReportGroupModified())
        {
            ActionMessage error = new ActionMessage(
            "reportgroup.error.not_saved_no_run");
            createAndSaveActionError(error, request);
            ActionForward inputForward = actionMapping.getInputForward();
            return inputForward;
        }
        // The report Group exists in the form, so lets put it on the
        // session and proceed.
        request.getSession().setAttribute("ReportGroup",
                reportGroupForm.getReportGroupForUpdate());
        // save input forward
        request.getSession().setAttribute("BACK_FORWARD",
                actionMapping.getInputForward());
        // go to the run report group view to edit run report group params
        ActionForward forwardToRunReportGRoup = 
            actionMapping.findForward("runReportGroup");
        return forwardToRunReportGRoup;
    }

}
