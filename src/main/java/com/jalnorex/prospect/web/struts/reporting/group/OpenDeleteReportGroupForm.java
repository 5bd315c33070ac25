/*
 * Form bean shared by the open and delete report group pages, built on PrivatePublicForm with the
 * "Report Group" document type. It holds the pending operation code, the page type ("Open" or
 * "Delete"), the confirmation flags and the report group fetched for display. The action reads and
 * clears the op, sets the page type and flags, and calls ensureUserHasSelectedAReportGroup before
 * using the selection. reset returns start to true and confirmDeletion to false, which clears the
 * confirmation between requests.
 */
package com.jalnorex.prospect.web.struts.reporting.group;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class OpenDeleteReportGroupForm extends PrivatePublicForm
{
    Log log = LogFactory.getLog(OpenDeleteReportGroupForm.class);
    
    private String _selectedDoc;
        
    private boolean _confirmDeletion;
        
	private String _userOperation;
	    
	private boolean _start = true;
    
	private String _actionType;
	private ReportGroup _selectedReportGroup;


	/**
	 * In the constructor, we set the document type of the report groups to be opened and deleted
     */
    public OpenDeleteReportGroupForm() 
    {
        // Passes the document type string to the superclass.
        super("Report Group");
        log.debug("OpenDeleteReportGroupForm bean is created...");
    }

    /* (non-Javadoc)
     * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        log.debug("delete form bean reset...");
        // The op, selected report group, selected doc name and action type are not cleared here
        // and keep their earlier values.
        _start = true;
        _confirmDeletion = false;
    }

    public boolean isConfirmDeletion()
    {
        return _confirmDeletion;
    }

    public void setConfirmDeletion(boolean b)
    {
        _confirmDeletion = b;
    }
    
    public String getSelectedDoc()
    {
        return _selectedDoc;
    }

    public void setSelectedDoc(String selectedDoc)
    {
        _selectedDoc = selectedDoc;
    }
    public String getFieldOp()
    {
        return _userOperation;
    }
    public void setFieldOp(String userOperation)
    {
        _userOperation = userOperation;
    }
    

    public String getDefaultFolderValue(HttpServletRequest request) 
    {
        PreferencesBean ppBean = (PreferencesBean) request.getSession().getAttribute("preferencesBean");
        // Reads the preferences bean from the session and returns its default schedule definition
        // save location.
        return ppBean.getDefSchDefSaveLocation();
    }

    protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors)
    {
        if ("yes".equals(this.getFieldOp())) {
        }
    }

	public boolean isStart() {
		return _start;
	}

	public void setStart(boolean start) {
		_start = start;
	}
    
	public ReportGroup getSelectedReportGroup() {
		return _selectedReportGroup;
	}

	public void setSelectedReportGroup(ReportGroup selectedReportGroup) {
		this._selectedReportGroup = selectedReportGroup;
	}

	public String getActionType() 
	{
		return _actionType;
	}

	public void setActionType(String actionType) 
	{
		this._actionType = actionType;
	}
	
	public boolean isOnOpenReportGroupPage() 
	{
		// Both page checks compare against the exact, case-sensitive strings the action copies
		// from the ActionType parameter.
		return "Open".equals(_actionType);
	}

	public boolean isOnDeleteReportGroupPage() {
		return "Delete".equals(_actionType);
	}
	public void setSelectedReportGroupAbsolute(ReportGroup reportGroup) throws LocalizedException
	{
		// Sets the group, then finds its document by the group's document foreign key and makes
		// that document the handler's selected path, so the browser selection matches the group.
		setSelectedReportGroup(reportGroup);
		// Also select the document that belongs to the report group
		WmDocument wmDocument = WmFolderManagerImpl.getInstance().getDocumentByForeignKey(reportGroup.fetchDocFk());
		_handler.setSelectedDocumentPath(wmDocument);
	}
	
	public void ensureUserHasSelectedAReportGroup()
	{
	    WmDocument selectedReportGroup = getSelectedDocument();
	    // A missing selection throws "reportgroup.error.no_report_group_selected", so callers can
	    // use getSelectedDocument afterwards without a null check.
	    if (selectedReportGroup == null) {
	        throw new ForwardRuntimeException("reportgroup.error.no_report_group_selected");
	    }
	}
}
