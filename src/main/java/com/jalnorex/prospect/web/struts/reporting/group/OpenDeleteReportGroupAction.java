/*
 * Handles the open and delete report group pages. It reads the one-shot operation code from the
 * form, clears it, and routes to show, open, run or delete the selected report group. Helpers
 * signal failure by throwing ForwardLocalizedException or ForwardRuntimeException. dispatch turns
 * each of these into a saved action error and the forward that exception chooses. Deletion takes
 * two requests: "deleteReportGroup" only shows a confirmation, then "ok" performs the delete. Both
 * steps check write permission for the current principal. Report groups are fetched and deleted
 * through a report definition session, keyed by the selected document's foreign key id.
 */
package com.jalnorex.prospect.web.struts.reporting.group;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class OpenDeleteReportGroupAction extends BaseAction 
{
    private static final Log _LOG = LogFactory.getLog(OpenDeleteReportGroupAction.class);
    /**
     * Only the two Forward exception types are caught here; any other runtime exception propagates
     * out of the action.
     */
    public final ActionForward dispatch(ActionMapping mapping,
                                        ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response)                                        
    {
    	OpenDeleteReportGroupForm openDeleteReportGroupForm = (OpenDeleteReportGroupForm) form;
        try {
            ActionForward actionForward = doDispatch(mapping, openDeleteReportGroupForm, request);
            return actionForward;
        }
        catch (ForwardLocalizedException fle) {
            createAndSaveActionError(fle.getLocalizedException(), request);
            return fle.getAppropriateActionForward(mapping);
        }
        catch (ForwardRuntimeException fre) {
            // The exception's localized message serves as the message key with its parameter list.
            // For example, a write-permission failure carries
            // "reportgroup.error.no_write_permission" and the document name.
            ActionMessage actionMessage = new ActionMessage(fre.getLocalizedMessage(), fre.getParameterList());
            createAndSaveActionError(actionMessage, request);
            return fre.getAppropriateActionForward(mapping);
        }
    }
    
    public ActionForward doDispatch(ActionMapping mapping,
                                   OpenDeleteReportGroupForm openDeleteReportGroupForm,
                                   HttpServletRequest request)
    {
    	// ActionType from the request is copied only when it is exactly "Open" or "Delete"; any
    	// other value leaves the form's previous type in place.
    	setActionTypeOnForm(request, openDeleteReportGroupForm);
    	String userAction = openDeleteReportGroupForm.getFieldOp();
        // The op is cleared right after it is read, so the form holds no stale op for the next
        // request unless the page sends one again. A null or unknown op falls through to the input
        // page.
        openDeleteReportGroupForm.setFieldOp("");
        
        if ("showReportGroup".equals(userAction)) {
        	return showReportGroup(mapping,openDeleteReportGroupForm);	
        }
        
        else if ("openReportGroup".equals(userAction)) {
	    	// Throws ForwardRuntimeException when no document is selected, which dispatch turns
	    	// into an error message.
	    	openDeleteReportGroupForm.ensureUserHasSelectedAReportGroup();
	    	return mapping.findForward("updateReportGroup");
        }
        
        else if ("runReportGroup".equals(userAction)){
        	openDeleteReportGroupForm.ensureUserHasSelectedAReportGroup();
        	// Run stores the selected group and a forward back to this input page in the session
        	// before forwarding to the run page.
        	request.getSession().setAttribute("ReportGroup", openDeleteReportGroupForm.getSelectedReportGroup());
        	request.getSession().setAttribute("BACK_FORWARD", mapping.getInputForward());
        	return mapping.findForward("runReportGroup");
        }

        else if ("deleteReportGroup".equals(userAction)) {
        	// First step of deletion: this only checks permission and shows the confirmation;
        	// nothing is deleted yet.
        	return displayConfirmationForDeletingReportGroup(openDeleteReportGroupForm, mapping, request);
        }
        
        else if ("ok".equals(userAction)) {
        	// "ok" is the confirmation answer that performs the delete, while "no" below just
        	// returns to the input page.
        	return deleteReportGroup(openDeleteReportGroupForm, mapping, request);
        }
       
        
        else if ("no".equals(userAction)) {
	    	return mapping.getInputForward();
        }

        else {
        	// Default is to refresh the file browser
            return mapping.getInputForward();
        }
    };
    
    
    private void setActionTypeOnForm(HttpServletRequest request,
			OpenDeleteReportGroupForm openDeleteReportGroupForm) 
	{
    	String actionType = request.getParameter("ActionType");
    	
    	if("Open".equals(actionType) || "Delete".equals(actionType))
    		openDeleteReportGroupForm.setActionType(actionType);
	}


	private ActionForward showReportGroup(ActionMapping mapping, OpenDeleteReportGroupForm openDeleteReportGroupForm) 
	{
        _LOG.debug("Show Report Group");
	    WmDocument selectedDocument = openDeleteReportGroupForm.getSelectedDocument();
	    
	    // The document's foreign key id is used as the report group's primary key value.
	    int foreignKeyId = selectedDocument.getForeignKey().getId();

	    ReportGroupPk reportGroupKey = new ReportGroupPk(foreignKeyId);
        
        //Fetch the report group of the selected document
	    ReportGroup reportGroup = fetchReportGroup(reportGroupKey);
	    
        openDeleteReportGroupForm.setSelectedReportGroup(reportGroup);
		return mapping.getInputForward();
	}
    
	/**
	 * RemoteException is wrapped in ForwardRuntimeException, and LocalizedException in
	 * ForwardLocalizedException with the key in the log text, so both reach the handlers in
	 * dispatch.
	 */
	private ReportGroup fetchReportGroup(ReportGroupPk reportGroupKey)
	{
        ReportGroup reportGroup = null;
        try  {
        	reportGroup = SessionHelper.createReportDefinitionSession().getReportGroup(reportGroupKey);
        }
        catch (RemoteException e) {
            throw new ForwardRuntimeException(e);
        }
        catch (LocalizedException e) {
            String logMessage = "Failed to retrieve Report Group using key=:" + reportGroupKey + ":";
            throw new ForwardLocalizedException(logMessage, e);
        }
    	return reportGroup;
	}
    
    private ActionForward displayConfirmationForDeletingReportGroup(OpenDeleteReportGroupForm openDeleteReportGroupForm, ActionMapping mapping, HttpServletRequest request)
    {
    	openDeleteReportGroupForm.ensureUserHasSelectedAReportGroup();

        WmDocument selectedReportGroup = openDeleteReportGroupForm.getSelectedDocument();
        
    	// Throws ForwardRuntimeException naming the document when the current user cannot write
    	// it.
    	verifyWritePermission(selectedReportGroup, request);
    	
    	// Stores the name shown in the confirmation, sets confirmDeletion true and start false;
    	// the form's reset restores both flags.
    	openDeleteReportGroupForm.setSelectedDoc(selectedReportGroup.getName());
        openDeleteReportGroupForm.setConfirmDeletion(true);
        openDeleteReportGroupForm.setStart(false);
                
        return mapping.getInputForward();
    }
    
    private ActionForward deleteReportGroup(OpenDeleteReportGroupForm openDeleteReportGroupForm, ActionMapping mapping, HttpServletRequest request) 
    {
        _LOG.debug("Delete Report Group");
        openDeleteReportGroupForm.ensureUserHasSelectedAReportGroup();
	    WmDocument selectedReportGroup = openDeleteReportGroupForm.getSelectedDocument();
	    
	    // Permission is checked again here because the "ok" request is separate from the
	    // confirmation request.
	    verifyWritePermission(selectedReportGroup, request);

	    try {
		    int foreignKeyId = selectedReportGroup.getForeignKey().getId();
		    ReportGroupPk reportGroupKey = new ReportGroupPk(foreignKeyId);
		    SessionHelper.createReportDefinitionSession().deleteReportGroup(reportGroupKey);
		    // The option is removed from the document select only after the remote delete returns
		    // without an exception, so a failed delete leaves the list unchanged.
		    removeSelectedDocumentFromUserOptionList(openDeleteReportGroupForm);
	    }
	    catch (RemoteException e) {
	        throw new ForwardRuntimeException(e);
	    }
	    catch (LocalizedException e) {
	        throw new ForwardLocalizedException("Failed to delete Report Group", e);
	    }

	    return mapping.getInputForward();
	}


	private void verifyWritePermission(WmDocument selectedReportGroup, HttpServletRequest request) 
	{
		// The write check is done for the request's authenticated principal name.
		String userName = request.getUserPrincipal().getName();
	    WmUserKey userKey = new WmUserKey(userName);
	    if (!NodeHelper.isWritable(selectedReportGroup, userKey)) {
	    	throw new ForwardRuntimeException("reportgroup.error.no_write_permission", new String[]{selectedReportGroup.getName()});
	    }
	}

    /**
     * This method removes the selected document from the document select list.
     *
     * @param openDeleteReportGroupForm
     */
    private void removeSelectedDocumentFromUserOptionList(OpenDeleteReportGroupForm openDeleteReportGroupForm) 
    {
        // Removes whichever option is currently selected in the document select.
        String selectedDocumentKey = openDeleteReportGroupForm.getDocumentSelect().getSelectedOptionValue();
        openDeleteReportGroupForm.getDocumentSelect().removeOption(selectedDocumentKey);
    }
    
	/* (non-Javadoc)
	 * @see com.jalnorex.prospect.web.struts.common.BaseAction#getTabName()
	 */
	protected String getTabName() 
	{
		return "Reporting";
	}
    
}
