/*
 * Serves every submit of the auto-download schedule page, and each return yields the "tools"
 * forward. dispatch first rejects a save that has no auto-organize value. It then rebuilds the
 * form's server list, its schedule lists and its document folder list before acting on the clicked
 * button, because the add, edit, save and remove paths all read those freshly built selects. Save
 * and remove call a remote auto-download session and then rebuild the schedule lists. Add and edit
 * only fill the form's edit fields and set its mode flags.
 */
package com.jalnorex.prospect.web.struts.tools;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.RemoteAutoDownload;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadSession;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class AutoDownloadSettingsAction
	extends BaseAction
{

	public ActionForward dispatch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
		log.info("In AutoDownloadSettingsAction");
		
		AutoDownloadSettingsForm adForm = (AutoDownloadSettingsForm) form;
		ActionErrors errors = null;
		
		String autoOrganizeStr = adForm.getAutoOrganize();
		// A save with a null or empty auto-organize value stops here, before any select is rebuilt
		// or any remote call is made, and shows the auto_organize_required message.
		if (adForm.wasSaveScheduleButtonClicked() && 
					(autoOrganizeStr == null || autoOrganizeStr.length() == 0))
		{
			createAndSaveActionError("autodownload.error.auto_organize_required",
			                           request);
			return mapping.findForward("tools"); 
		}
		
		// Reset checkbox value if backload was unchecked
		String backload = request.getParameter("backload");
		// An unchecked HTML checkbox sends no parameter, so request population never sets backload
		// to false. Without this reset, the form would keep any earlier true value.
		if (backload == null) adForm.setBackload(false);
		
		// The server list must be rebuilt before reloadSchedules, because getSchedules keys its
		// lookups on the selected server's label.
		HttpSession session = request.getSession();
		
        // Reload remote servers select
		adForm.populateRemoteServersSelect(session);
		
        // Reload schedules
        reloadSchedules(adForm, request);
       
		// The save and remove branches overwrite this result with their own, so a folder-list
		// message only shows for add, edit, cancel or a blank submit. A LocalizedException raised
		// here leaves dispatch as a ForwardLocalizedException.
		errors = loadDocsIntoFoldersWithSaveRestriction(adForm);
            
        if (adForm.wasAddScheduleButtonClicked())
        {
			// Add starts from cleared fields and then takes folder, backload and auto-organize
			// from the user's preferences. The new flag set below later makes saveSettings create
			// rather than update.
			adForm.resetButtons();
			adForm.resetFields();
            // Populate Edit fields with preference folder, backload, and auto organize fields
			populateEditFieldsFromPrefs(adForm, session); 
            adForm.setNewSchedule(true);
            adForm.setEditSchedule(false);
        } 
        else if (adForm.wasEditScheduleButtonClicked())
        {
           	adForm.resetButtons();
           	adForm.resetFields();
            // Reads the setting selected in the defined list, which reloadSchedules has just
            // rebuilt.
            populateEditFields(adForm, request);
           	adForm.setNewSchedule(false);
           	adForm.setEditSchedule(true);
        }
        else if (adForm.wasCancelButtonClicked())
        {
           	adForm.resetButtons();
			// Cancel ends either mode without any remote call.
			adForm.clear();
           	adForm.setNewSchedule(false);
            adForm.setEditSchedule(false);
        } 
        else if (adForm.wasSaveScheduleButtonClicked())
        {
           	adForm.resetButtons();
           	// saveSettings must run while the new and edit flags still hold the mode chosen by the
           	// earlier add or edit, so they are cleared only afterwards.
           	errors = saveSettings(adForm, request);
			adForm.setNewSchedule(false);
            adForm.setEditSchedule(false);
        }
        else if (adForm.wasRemoveScheduleButtonClicked())
        {
           	adForm.resetButtons();
        	errors = removeSchedule(adForm, request);
			adForm.setNewSchedule(false);
            adForm.setEditSchedule(false);
        }
        else if (adForm.getOperation().equals("") && errors == null) // Ignore blank submits
        {
			adForm.setNewSchedule(false);
			adForm.setEditSchedule(false);
        }
        
        // Save any errors for display
        if (errors != null && !errors.isEmpty())
        	saveErrors(request, errors);
		
		return mapping.findForward("tools");
	}
	
	/**
	 * Builds the setting from the available list for a new schedule and from the defined list
	 * otherwise, then creates or updates it remotely. If neither flag is set, no remote call is
	 * made. A LocalizedException goes to createAndSaveActionError, after which the lists are
	 * reloaded and null is returned. A RemoteException returns a could_not_save error at once and
	 * skips the reload.
	 */
	private ActionErrors saveSettings(AutoDownloadSettingsForm adForm, HttpServletRequest request)
	{
		ActionErrors errors = null;
		
		RemoteAutoDownload rad = null;
        if (adForm.isNewSchedule())
        {
            rad = createRADObject(adForm, true); // Use available sched selection
		}
        else
        {
            rad = createRADObject(adForm, false); // Use defined sched selection
        }
        // Create or update auto download settings
        WmRemoteAutoDownloadSession radSession = 
        				SessionHelper.createRemoteAutoDownloadSession();
        try
        {
            if (adForm.isNewSchedule())
            {
				radSession.createAutoDownloadSettings(rad);
			}
            else if (adForm.isEditSchedule())
            {
				radSession.updateAutoDownloadSettings(rad);
			}
        }
        catch(LocalizedException e)
        {
            log.error("Error: " + e.getMessage());
            createAndSaveActionError(e, request);
        }
        catch(RemoteException e)
        {
            log.error("Error: " + e.getMessage());
            errors = new ActionErrors();
            ActionMessage error  = new ActionMessage("autodownload.error.could_not_save");
            errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            
            return errors;
        }
        
        // Reload schedules
        reloadSchedules(adForm, request);
        
        return errors;
	}
      
    /**
     * Copies auto-organize, backload, the selected server label as data source and the selected
     * folder value as result folder id. Ids come from Integer.parseInt on a select's selected
     * value, so a value of "42" gives id 42, while a null or non-numeric value throws
     * NumberFormatException, which is not caught here. Available options carry the schedule
     * document's key id; defined options carry the saved schedule id.
     */
    private RemoteAutoDownload createRADObject(AutoDownloadSettingsForm adForm, 
                                                boolean useAvailableSchedules)
    {
        RemoteAutoDownload rad = new RemoteAutoDownload();
		
		rad.setAutoOrganize(adForm.getAutoOrganize());
		rad.setBackload(adForm.isBackload());
		rad.setDatasource(adForm.getRemoteServerSelect().getSelectedOptionLabel());
		rad.setResultFolderId(Integer.parseInt(adForm.getFolderSelect().getSelectedOptionValue()));
        if (useAvailableSchedules)
        {
		   rad.setScheduleId(Integer.parseInt(adForm.getAvailableSchedSelect().getSelectedOptionValue()));
        }
        else
        {
		   rad.setScheduleId(Integer.parseInt(adForm.getDefinedSchedSelect().getSelectedOptionValue()));
        }
        
		return rad;
    }
    
    /**
     * A LocalizedException is passed on for display. A RemoteException is only logged, and since
     * it can come only from fetching saved settings, the form keeps the selects it held before.
     */
    private void reloadSchedules(AutoDownloadSettingsForm adForm, HttpServletRequest request)
    {
        try
        {
   			adForm.getSchedules();
        }
        catch(LocalizedException e)
        {
            log.error("Error: " + e.getMessage());
            createAndSaveActionError(e, request);
        }
        catch(RemoteException e)
        {
            log.error("Error: " + e.getMessage());
        }
    }
    
    /**
     * Deletes the setting selected in the defined list, keyed by the selected server's name. A
     * LocalizedException goes to createAndSaveActionError and the lists are reloaded; a
     * RemoteException returns a could_not_delete error without reloading.
     */
    private ActionErrors removeSchedule(AutoDownloadSettingsForm adForm, HttpServletRequest request)
    {
        ActionErrors errors = null;
        
        // Remove schedule
        RemoteAutoDownload rad = createRADObject(adForm, false);
		WmRemoteAutoDownloadSession radSession = 
        				SessionHelper.createRemoteAutoDownloadSession();
        WmDataSourcePk serverKey = new WmDataSourcePk();
        serverKey.setName(adForm.getRemoteServerSelect().getSelectedOptionLabel());
        
        try
        {
            radSession.deleteAutoDownloadSettings(serverKey, rad);
        }
        catch(LocalizedException e)
        {
            log.error("Error: " + e.getMessage());
            createAndSaveActionError(e, request);
        }
        catch(RemoteException e)
        {
            log.error("Error: " + e.getMessage());
            errors = new ActionErrors();
            ActionMessage error = new ActionMessage("autodownload.error.could_not_delete");
            errors.add(ActionErrors.GLOBAL_MESSAGE, error);
            return errors;
        }
        
        // Reload schedules
        reloadSchedules(adForm, request);
        
        return errors;
    }
    
    private void populateEditFields(AutoDownloadSettingsForm adForm, HttpServletRequest request)
    {
        // Get selected schedule
        RemoteAutoDownload rad = 
        			(RemoteAutoDownload)adForm.getDefinedSchedSelect().getSelectedOptionObject();
        adForm.setBackload(rad.isBackload());
        adForm.setAutoOrganize(rad.getAutoOrganize());
        // Select auto download folder and its corresponding WmFolder domain
        WmFolder folder = null;
        // If the lookup throws, the error is passed on for display and folder stays null when it
        // reaches selectFolderAdaptDomain.
        try 
        {
        	WmKey key = WmFolderManagerImpl.getInstance().getFolderKey(rad.getResultFolderId());
            folder = WmFolderManagerImpl.getInstance().getFolderByKey(key);
        }
        catch(LocalizedException e)
        {
        	log.error("Error: " + e.getMessage());
			createAndSaveActionError(e, request);
        }
        try 
        {
        	adForm.selectFolderAdaptDomain(folder);
        }
        catch (PrivatePublicException ppx)
        {
              // The exception's message is used as a message resource key, with the folder name as
              // its one argument when there is one.
              ActionMessage error = null; 
              if (ppx.getFolderName() != null)
              {
				 error = new ActionMessage(ppx.getMessage(), ppx.getFolderName());
              }
              else
              {
			  	error = new ActionMessage(ppx.getMessage());
              }
			  createAndSaveActionError(error, request);
        }
    }
    
    /**
     * Needs the "preferencesBean" session attribute. A default folder that the folder select
     * rejects with IllegalArgumentException is ignored, leaving the select's current choice.
     */
    private void populateEditFieldsFromPrefs(AutoDownloadSettingsForm adForm, HttpSession session)
    {
        PreferencesBean ppBean = (PreferencesBean)session.getAttribute("preferencesBean");
		String defFolder = ppBean.getDefToolsADFolderLocation();
		if (defFolder != null)
        {
			try { adForm.getFolderSelect().setSelectedOptionValue(defFolder); }
			catch (IllegalArgumentException iae) { /* Ignore */ } 
		}
		adForm.setBackload(ppBean.isBackload());
		adForm.setAutoOrganize(ppBean.getAutoOrganizeAD());
    }
    
    /**
     * Wraps the single message from the form's writable-folder check as a global error, or returns
     * null when there is none. A LocalizedException is logged and rethrown as
     * ForwardLocalizedException, so it leaves dispatch instead of appearing as a form error.
     */
    private ActionErrors loadDocsIntoFoldersWithSaveRestriction(AutoDownloadSettingsForm adForm)
    {
	    try
        {
            ActionErrors errors = null;
            ActionMessage error = null; 
            error = adForm.populateDocumentSelectIfWritable();
            if (error == null)
        	{
               return null;
            }
            else
            {
            	errors = new ActionErrors();
            	errors.add(ActionErrors.GLOBAL_MESSAGE, error);
              	return errors;
            }
        }
        catch(LocalizedException e)
        {
            String errorMessage = "Problem initializing Document Folders.";
			log.error(errorMessage, e);
            throw new ForwardLocalizedException(errorMessage, e);
        }
    }

    protected String getTabName() 
    {
    	return "Tools";
    }

}
