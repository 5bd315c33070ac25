/*
 * Holds the state of the auto-download schedule page: selects for remote servers, unassigned
 * schedule documents and saved auto-download settings, plus the edit fields, five image buttons
 * and the new and edit mode flags. getSchedules rebuilds the two schedule selects for the selected
 * server in a fixed order. Saved settings are fetched first, then schedule documents are listed
 * while skipping ids already saved, and only then are saved settings turned into options named
 * after those documents. _definedSchedules and _schedDocs carry data between these steps. Each
 * rebuild puts back the previously selected value when the new options accept it.
 */
package com.jalnorex.prospect.web.struts.tools;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.RemoteAutoDownload;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadSession;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentGroup;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class AutoDownloadSettingsForm
    extends PrivatePublicForm
{
    /**
     * These selects and the two lists below are transient, so they are not part of the serialized
     * form.
     */
    private transient Select _remoteSelect = null;
    private transient Select _availableSchedSelect = null;
    private transient Select _definedSchedSelect = null;
    private String _autoOrganize = "";
    private boolean _backload = false;
    private boolean _isEditSchedule = false;
    private boolean _isNewSchedule = false;
    private ImageButtonBean _addButton = new ImageButtonBean();
    private ImageButtonBean _editButton = new ImageButtonBean();
    private ImageButtonBean _cancelButton = new ImageButtonBean();
    private ImageButtonBean _saveButton = new ImageButtonBean();
    private ImageButtonBean _removeButton = new ImageButtonBean();
    private transient List _definedSchedules = null;
    private transient List _schedDocs = null;
    // Empty when the form is submitted without an operation (blank submit)
    private String _operation;
    /**
     * Exact, case-sensitive names: the subfolder whose documents are offered as schedules, and the
     * document group used to filter them.
     */
    public static final String SCHEDULE_FOLDER = "Schedule";
    public static final String SCHEDULE_GROUP = "Schedule";

    private static Log LOG = LogFactory.getLog( PrivatePublicForm.class );
    
    public AutoDownloadSettingsForm()
    {
	    super("Report Result");
	    resetFields();
    }
    
    /**
     * Clears the edit values and both mode flags but leaves buttons and selects alone.
     * resetButtons clears the buttons separately, and dispatch calls both when starting add or
     * edit.
     */
    public void resetFields()
    {
		_autoOrganize = "";
		_backload = false;
		_isEditSchedule = false;
		_isNewSchedule = false;
    }
    
    public void resetButtons()
    {
	    _addButton.reset();
	    _editButton.reset();
	    _cancelButton.reset();
	    _saveButton.reset();
	    _removeButton.reset();
    }
	
    /**
     * Clears only the button states before delegating; the edit fields and mode flags are not
     * cleared by this method itself.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
	    LOG.info("*** AutoDownloadSettingsForm.Reset called");
	    resetButtons();
	    super.reset(mapping, request);
    } 
    
	public Select getRemoteServerSelect()
	{
		return _remoteSelect;
	}

	public void setRemoteServerSelect(Select select)
	{
		_remoteSelect = select;
	}
    
    public Select getAvailableSchedSelect()
    {
        return _availableSchedSelect;
    }

    public void setAvailableSchedSelect(Select select)
    {
        _availableSchedSelect = select;
    }
    
    public Select getDefinedSchedSelect()
    {
        return _definedSchedSelect;
    }

    public void setDefinedSchedSelect(Select select)
    {
        _definedSchedSelect = select;
    }
    
    /**
     * Rebuilds the server list and then reselects the previous server, so a refresh does not jump
     * back to the first one. For example, with servers A and B and B chosen, the rebuild selects A
     * and the saved value restores B. The remote select must already exist, since its value is
     * read first.
     */
    public void populateRemoteServersSelect(HttpSession session)
    {
    	String value = getRemoteServerSelect().getSelectedOptionValue();
    	
    	reloadRemoteServersSelect(session);
    	
    	if (value != null)
        {
    		getRemoteServerSelect().setSelectedOptionValue(value);
        }
    }
    
    /**
     * Reads the readable servers from the "corePrivileges" session attribute, which must be
     * present. Whenever the list is not empty, the first option is selected.
     */
    public void reloadRemoteServersSelect(HttpSession session)
    {
        // Get list of servers from session
        PrivilegesBean pvBean = (PrivilegesBean)session.getAttribute("corePrivileges");
        List serversList = pvBean.getReadableRemoteServers();
        // Initialize Remote Server select
        Select remoteSelect = new Select(serversList.size());
        // Populate Server Select
        for (int i = 0; i < serversList.size(); i++)
        {
            Server aServer = (Server)serversList.get(i);
			// Label and value are both the data source name, and each option carries its Server.
			// getSchedules, createRADObject and removeSchedule read the label as the server name.
			remoteSelect.addOption(aServer.getDataSource().getName(), "" + aServer.getDataSource().getName(), aServer);
        }
        // Set select
        setRemoteServerSelect(remoteSelect);
        if (remoteSelect.getOptions().size() > 0) remoteSelect.setSelectedOptionIndex(0);
    }

    /**
     * Only logs entry and exit; it loads nothing.
     */
    public void initForSessionRequest(HttpSession session, HttpServletRequest request) throws LocalizedException 
	{
		LOG.debug("Entering initForSession() (invoked by: " + Utilities.parentStackTraceElement() + ")");
		LOG.debug("Exiting initForSession()");
	}
    
    /**
     * With no server selected, both schedule selects become empty. Any LocalizedException from the
     * steps also empties both before it is rethrown. A RemoteException can only come from fetching
     * saved settings, which happens before any select changes, so it propagates with the selects
     * unchanged.
     */
    public void getSchedules() throws LocalizedException, RemoteException
    {
    	try
        {
    		if (getRemoteServerSelect().getSelectedOptionObject() != null)
            {
		    	// Get remote server key
		    	WmDataSourcePk serverKey = new WmDataSourcePk(getRemoteServerSelect().getSelectedOptionLabel());
		    	// Populate Defined Schedules
		    	getDefinedSchedules(serverKey);
				// Populate Available Schedules
		    	getAvailableSchedules(serverKey);
		    
		    	// Populate Defined Schedules Select
		    	populateDefinedSchedulesSelect();
			}
            else // Initialize available and defined selects
            {
	            _availableSchedSelect = new Select(0);
    	        _definedSchedSelect = new Select(0);
            }
        }
        catch(LocalizedException e)
        {
            _availableSchedSelect = new Select(0);
            _definedSchedSelect = new Select(0);
            throw e;
        }
    }
    
    /**
     * Determine which Schedule Documents to populate the Available Schedules selection
     */ 
    private void getAvailableSchedules(WmDataSourcePk serverKey)
        throws LocalizedException
    {
        WmFolder folder = null;
        Iterator it;
        WmFolder child = null;
        String value = null;
        
        // Get selected item value, if it exists
        if (_availableSchedSelect != null)
        {
	        // The old selection is captured before the select is replaced so it can be reselected
	        // at the end. Any exception from that reselection is ignored.
	        value = _availableSchedSelect.getSelectedOptionValue();
        }
        
        // Get Remote Server folder root
        folder = WmFolderManagerImpl.getInstance().getPublicRoot(serverKey);
       
    	// Only the first subfolder of the server's public root named exactly SCHEDULE_FOLDER is
    	// used. Without one, _schedDocs stays null, the available select is empty and defined
    	// options get empty labels.
    	_schedDocs = null;
        it = getSubfolders(folder).iterator();
    	while(it.hasNext())
    	{	
       		child = (WmFolder)it.next();
    	    LOG.debug("Folder: " + child.getName());
    		
            if (child.getName().equals(SCHEDULE_FOLDER))
            {
				_schedDocs = getScheduleDocuments(child, serverKey);
    			break;
    		}
    	}
        
        // Initialize _availableSchedSelect
        int size = 0;
        if (_schedDocs != null)
			size = _schedDocs.size();                         
        _availableSchedSelect = new Select(size);
        // Populate _availableSchedSelect with docs that have not already been defined
        WmDocument doc;
        // Documents whose id is already a saved setting are left out. With saved ids 3 and 7 and
        // documents 3, 5 and 7, only 5 is offered. The option value is the key id as a string,
        // which createRADObject parses back to an int.
        for (int i = 0; i < (size); i++)
        {	
            doc = (WmDocument)_schedDocs.get(i);
            if (!isSchedAlreadyDefined(doc))
            {
    			_availableSchedSelect.addOption(doc.getName(), doc.getKey().fetchIdAsString(), doc);
            }
            LOG.debug("Doc: " + doc.getName());
        }    	
        
        // Reset _availableSchedSelect selected index
        if (value != null)
            try { _availableSchedSelect.setSelectedOptionValue(value); }
            catch (Exception e) { /* Ignore */ }
    }

    /**
     * Determine which Auto Download Settings to populate the Defined Schedules
     */ 
	private void getDefinedSchedules(WmDataSourcePk serverKey)
        throws LocalizedException, RemoteException
    {
        // Opens a new remote session on each call and replaces _definedSchedules with that
        // server's saved settings. isSchedAlreadyDefined and populateDefinedSchedulesSelect read
        // this list, so this must run first.
        WmRemoteAutoDownloadSession radSession = 
        				SessionHelper.createRemoteAutoDownloadSession();
    	_definedSchedules = radSession.getAutoDownloadSettings(serverKey);
    }
    
    private void populateDefinedSchedulesSelect()
    {
        String value = null;
        
        // Get selected item value, if it exists
        if (_definedSchedSelect != null)
        {
	        value = _definedSchedSelect.getSelectedOptionValue();
        }
		int size = 0;

        if (_definedSchedules != null)
			size = _definedSchedules.size();
 		
		// Options are labelled with the matching document name, valued by schedule id, and carry
		// the RemoteAutoDownload that populateEditFields reads back. The previous selection is
		// restored by value, and any failure is ignored.
		_definedSchedSelect = new Select(size);
    
    	// Initialize Defined Schedules Select
    	RemoteAutoDownload rad;
		for (int i = 0; i < size; i++)
		{
        	rad = (RemoteAutoDownload)_definedSchedules.get(i);
			_definedSchedSelect.addOption(getRemoteScheduleName(rad.getScheduleId()), "" + rad.getScheduleId(), rad);
		}
        
        // Reset _definedSchedSelect selected index
        if (value != null)
            try { _definedSchedSelect.setSelectedOptionValue(value); }
            catch (Exception e) { /* Ignore */ }
    }
        
    /**
     * Linearly compares the document key id with each saved schedule id. It reads
     * _definedSchedules, so getDefinedSchedules must have set it first.
     */
    private boolean isSchedAlreadyDefined(WmDocument doc)
    {
 		RemoteAutoDownload rad;
        int size = _definedSchedules.size();
 		for (int i = 0; i < size; i++)
 		{
			rad = (RemoteAutoDownload)_definedSchedules.get(i);
			if (rad.getScheduleId() == doc.getKey().getId())
            {
				return true;
			}
		}
		return false;
    }
	
	/**
	 * Linearly scans _schedDocs for a document with this id. An id with no matching document gets
	 * an empty label.
	 */
	private String getRemoteScheduleName(int schedId)
	{
		WmDocument doc;
        // _schedDocs is null when there is no Schedule folder; the name is then empty.
        int size = (_schedDocs == null) ? 0 : _schedDocs.size();
 		for (int i = 0; i < size; i++)
 		{
	    doc = (WmDocument)_schedDocs.get(i);
			if (doc.getKey().getId() == schedId)
            {
				return doc.getName();
			}
		}
        
        return"";
	}
	
	/**
	 * Returns the folder's subfolders, or null after logging when the lookup throws
	 * LocalizedException.
	 */
	private List getSubfolders(WmFolder parent)
	{
		try
        {
	    	return parent.getSubfolders();
		}
        catch(LocalizedException e)
        {
        	LOG.error(e.getMessage(), e);
        }
		return null;
	}
    
	/**
	 * Picks the first filter group named exactly SCHEDULE_GROUP from the server's document filter
	 * data; if none matches, the group name given to the filter is null. Type and category are set
	 * to null, and the folder's documents under that filter are returned as they come.
	 */
	private List getScheduleDocuments(WmFolder schedFolder, WmDataSourcePk serverKey)
		throws LocalizedException
	{
		List groups = null;
        
       	groups = 
    		WmFolderManagerImpl.getInstance().getDocumentFilterData(serverKey);
    	
        String schedGroup = null;
        WmRemoteDocumentGroup docGroup;
    	int size = groups.size();
        for (int i = 0; i < size; i++)
        {
        	docGroup = (WmRemoteDocumentGroup) groups.get(i);
            if (docGroup.getName().equals(SCHEDULE_GROUP))
            {
            	schedGroup = docGroup.getName();
            	break;
            }
        }
        
        // Get remote document filter
        WmRemoteDocumentFilter remoteDocFilter = new WmRemoteDocumentFilter();
        remoteDocFilter.setDocumentTypeName(null);
        remoteDocFilter.setDocumentCategoryName(null);
        remoteDocFilter.setDocumentGroupName(schedGroup);
        
        List schedDocs = null;
    	schedDocs = schedFolder.getDocuments(remoteDocFilter);
        
        return schedDocs;
	}
	
	public String getAutoOrganize()
	{
		return _autoOrganize;
	}

	public void setAutoOrganize(String autoOrganize)
	{
		_autoOrganize = autoOrganize;
	}
	
	public boolean isBackload()
	{
		return _backload;
	}

	public void setBackload(boolean backload)
	{
		_backload = backload;
	}
   
	public void setAddScheduleButton(ImageButtonBean addButton)
	{
		_addButton = addButton;
	}
	
	public ImageButtonBean getAddScheduleButton()
	{
		return _addButton;
	}
	
	/**
	 * A button counts as clicked when its ImageButtonBean reports selected; resetButtons clears
	 * all five.
	 */
	public boolean wasAddScheduleButtonClicked()
	{
		return _addButton.isSelected();
	}
	
	public void setEditScheduleButton(ImageButtonBean editButton)
	{
		_editButton = editButton;
	}
	
	public ImageButtonBean getEditScheduleButton()
	{
		return _editButton;
	}
	
	public boolean wasEditScheduleButtonClicked()
	{
		return _editButton.isSelected();
	}
	
	public void setCancelButton(ImageButtonBean cancelButton)
	{
		_cancelButton = cancelButton;
	}
	
	public ImageButtonBean getCancelButton()
	{
		return _cancelButton;
	}
	
	public boolean wasCancelButtonClicked()
	{
		return _cancelButton.isSelected();
	}

	public void setSaveScheduleButton(ImageButtonBean saveButton)
	{
		_saveButton = saveButton;
	}
	
	public ImageButtonBean getSaveScheduleButton()
	{
		return _saveButton;
	}
	
	public boolean wasSaveScheduleButtonClicked()
	{
		return _saveButton.isSelected();
	}

	public void setRemoveScheduleButton(ImageButtonBean removeButton)
	{
		_removeButton = removeButton;
	}
	
	public ImageButtonBean getRemoveScheduleButton()
	{
		return _removeButton;
	}
	
	public boolean wasRemoveScheduleButtonClicked()
	{
		return _removeButton.isSelected();
	}

	/**
	 * These flags set how a later save runs: saveSettings creates when new is set and updates when
	 * only edit is set.
	 */
	public boolean isNewSchedule()
	{
		return _isNewSchedule;
	}
    
	public void setNewSchedule(boolean isNewSchedule)
	{
	    _isNewSchedule = isNewSchedule;
	}
    
	public boolean isEditSchedule()
	{
		return _isEditSchedule;
	}
    
	public void setEditSchedule(boolean isEditSchedule)
	{
	    _isEditSchedule = isEditSchedule;
	}
   
    public String getOperation()
    {
	    return _operation;
    }
    
    public void setOperation(String operation)
    {
        _operation = operation;
    }

    /**
     * Needs the "preferencesBean" session attribute.
     */
    public String getDefaultFolderValue(HttpServletRequest request)
    {
	    PreferencesBean ppBean = (PreferencesBean)request.getSession().getAttribute("preferencesBean");
		return ppBean.getDefToolsADFolderLocation();
    }
    
    /**
     * Add needs a selection in the available list, and edit and remove need one in the defined
     * list. Only the first clicked button in that order is checked, and save or cancel add no
     * error here.
     */
    protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors)
    {
		if (wasAddScheduleButtonClicked())
        {
            if (getAvailableSchedSelect().getSelectedOptionObject() == null)
            {
                errors.add(ActionErrors.GLOBAL_MESSAGE, 
                                    new ActionMessage("autodownload.error.no_sched_select"));
            }
	    }
        else if (wasEditScheduleButtonClicked())
        {
            if (getDefinedSchedSelect().getSelectedOptionObject() == null)
            {
                errors.add(ActionErrors.GLOBAL_MESSAGE, 
                                    new ActionMessage("autodownload.error.no_sched_select"));
            }
	    }
        else if (wasRemoveScheduleButtonClicked() &&
                 getDefinedSchedSelect().getSelectedOptionObject() == null)
        {
            errors.add(ActionErrors.GLOBAL_MESSAGE, 
                                new ActionMessage("autodownload.error.no_sched_select"));
        }
    }

}
