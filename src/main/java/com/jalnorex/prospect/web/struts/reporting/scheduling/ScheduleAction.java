package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.FolderSelect;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reporting.OpenReportForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Struts action driving a page-state machine held in ScheduleForm: first run the handler for the
 * current state, then, if a handler asked for a different state, switch to it and run that state's
 * init step.
 */
public class ScheduleAction extends BaseAction {
    Log log = LogFactory.getLog(this.getClass());    
    
    /** (non-Javadoc)
     * @see com.jalnorex.prospect.web.struts.common.BaseAction#dispatch(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    public ActionForward dispatch(
                                  ActionMapping mapping,
                                  ActionForm   form,
                                  HttpServletRequest   request,
                                  HttpServletResponse   response) {
        
		// The form must be a ScheduleForm; any other form type fails here with a
		// ClassCastException.
		ScheduleForm nsForm = (ScheduleForm)form;
		ActionMessages messagesOrErrors = null;

		/**
		 * execute the action (show validation errors, if any) 
		 */
		/**
		 * Check to see what state we're in currently,
		 * and go do the actions.
		 */
		if (nsForm.getCurrentState() == nsForm.STATE_OPEN_REPORT) {
			messagesOrErrors = this.executeOpenReport(mapping, nsForm);
		} else if (nsForm.getCurrentState() == nsForm.STATE_EDIT_SCHEDULE) {
			messagesOrErrors = this.executeEditSchedule(mapping, nsForm);
		} else if (nsForm.getCurrentState() == nsForm.STATE_SAVE_SCHEDULE) {
			messagesOrErrors = this.executeSaveSchedule(mapping, nsForm);
		} else if (nsForm.getCurrentState() == nsForm.STATE_SCHEDULE_SAVED) {
			messagesOrErrors = this.executeScheduleSaved(mapping, nsForm);
		} else if (nsForm.getCurrentState() == nsForm.STATE_UNDEFINED) {
			/**
			 * At this point we have not initialized this bean.  We
			 * need to go back to the first page, Open Report.
			 */
			nsForm.setRequestedState(nsForm.STATE_OPEN_REPORT);
		} else {
			/** 
			 * We shouldn't get here...
			 */
			throw new IllegalStateException("Unknown current state "  + nsForm.getCurrentState());
		}

		// Only ActionErrors stop the flow; plain ActionMessages, or null, fall through to the
		// state change below.
		if( ( messagesOrErrors != null ) && messagesOrErrors instanceof ActionErrors )
		{
			saveErrors( request, (ActionErrors) messagesOrErrors );
			// On errors the requested state is ignored and the user stays on the edit page with
			// the errors shown.
			return mapping.findForward("editSchedule");
		}

		/**
		 * Now we've executed all the actions for each page, return the form to its
		 * consistent state before we go back to the JSP page to edit this object.
		 */

		/**
		 * Check to see if we are changing from one page to another.  If we are
		 * jump to that new page otherwise remain on the current page
		 */
		if (nsForm.getCurrentState() != nsForm.getRequestedState()) {
			// The current state is updated before the init dispatch, so each init step sees the
			// state it is initializing.
			nsForm.setCurrentState(nsForm.getRequestedState());
			if (nsForm.getCurrentState() == nsForm.STATE_OPEN_REPORT) {
				// Errors returned by any init step are saved to the request below, so they are
				// shown to the user.
				messagesOrErrors = this.initOpenReport(mapping, nsForm,request);
			} else if (nsForm.getCurrentState() == nsForm.STATE_EDIT_SCHEDULE) {
				messagesOrErrors = this.initEditSchedule(mapping, nsForm);
			} else if (nsForm.getCurrentState() == nsForm.STATE_SAVE_SCHEDULE) {
				messagesOrErrors = this.initSaveSchedule(mapping, nsForm);
			} else if (nsForm.getCurrentState() == nsForm.STATE_SCHEDULE_SAVED) {
				messagesOrErrors = this.initScheduleSaved(mapping, nsForm);
			} else {
				/** 
				 * We shouldn't get here...
				 */
				throw new IllegalStateException("Unknown current state "  + nsForm.getCurrentState());
			}
			if (messagesOrErrors instanceof ActionErrors) {
				saveErrors(request, (ActionErrors) messagesOrErrors);
			}
		}

		// Save Schedule has its own forward; every other state, including Open Report, renders the
		// editSchedule page.
		if (nsForm.getCurrentState() == nsForm.STATE_SAVE_SCHEDULE) {
			return mapping.findForward("saveSchedule");
		} else {
			return mapping.findForward("editSchedule");
		}
    }
    
	private ActionMessages initScheduleSaved(ActionMapping mapping, ScheduleForm nsForm) {
        return null;
    }

    private ActionMessages initSaveSchedule(ActionMapping mapping, ScheduleForm nsForm) {
        return null;
    }

    private ActionMessages initEditSchedule(ActionMapping mapping, ScheduleForm nsForm) {
        return null;
    }

    /**
     * Builds a fresh open-report form and fills its folder selector from the user's private root
     * folder; returns errors only if folder lookup fails.
     */
    private ActionErrors initOpenReport(ActionMapping mapping, ScheduleForm nsForm, HttpServletRequest request) {
		/** 
		 * initialize the open report form here. 
		 */
		nsForm.initOpenReport();

		/**
		 * if the folder select list in the open report form is null,
		 * initialize it with the folder structure for this user
		 */
		FolderSelect folderSelect = nsForm.getOpenReportFolderSelect();
		// initOpenReport just replaced the open-report form, so this is normally null and the
		// folder tree is rebuilt on each entry to this state.
		if (folderSelect == null) {
			/**
			 * get a handle to the root folder and pass it to the folder select constructor.
			 * this will add all the children, grandchildren, etc to this folder select.
			 */
			try {
				WmFolder rootFolder = null;
				// Requires an authenticated request; getUserPrincipal() returning null would throw
				// here.
				WmUserKey wmUserKey = new WmUserKey(request.getUserPrincipal().getName());
				rootFolder = WmFolderManagerImpl.getInstance().getPrivateRoot(wmUserKey);
				PrivilegesBean pvBean = (PrivilegesBean)
				request.getSession().getAttribute( "corePrivileges" );
				// The privileges bean comes from the session under "corePrivileges" and may be
				// null if that attribute was never set.
				folderSelect = new FolderSelect(rootFolder,null, pvBean);
				// select root
				folderSelect.setSelectedOptionValue(rootFolder.getKey().fetchIdAsString());
				nsForm.setOpenReportFolderSelect(folderSelect);
				log.debug("Initialized open form and its folder selector");
			} catch ( LocalizedException eLocal ) {
				log.error("Could not get list of folders for user " + request.getUserPrincipal().getName(),eLocal);
				ActionErrors openReportErrors = new ActionErrors();
				openReportErrors.add( ActionMessages.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception",eLocal.getMessage()) );
				// A folder lookup failure is reported as a global message and leaves the folder
				// selector unset.
				return openReportErrors;
			}
		}
		return null;
    }

    private ActionMessages executeScheduleSaved(ActionMapping mapping, ScheduleForm nsForm) {
        return null;
    }

    private ActionMessages executeSaveSchedule(ActionMapping mapping, ScheduleForm nsForm) {
        return null;
    }

    private ActionMessages executeEditSchedule(ActionMapping mapping, ScheduleForm nsForm) {
        if (nsForm.getRequestedState() == nsForm.STATE_SAVE_SCHEDULE) {
        }
        
        return null;
    }

    /**
     * Handles the Open Report page according to which button was pressed (the form's operation
     * value); an unrecognized or null operation does nothing and returns null.
     */
    private ActionMessages executeOpenReport(ActionMapping mapping, ScheduleForm nsForm) {
        
        ActionErrors openReportErrors = null;
        
        OpenReportForm openReportForm = nsForm.getOpenReportForm();
        FolderSelect folderSelect = openReportForm.getFolderSelect();
		/**
		 * check to see what button was pushed
		 */
		String buttonStatus = nsForm.getOperation();
		System.out.println("BUTTON STATUS: " + buttonStatus);
		// "noshow" is the folder-change submit: it rebuilds the document list from the newly
		// selected folder without leaving the page.
		if ("noshow".equals(buttonStatus)) {
			/**
			 * user must have changed the folder selection, so fetch all the
			 * documents in this select and add them to the doc select.
			 * when you return, the jsp will show them in the docs select.
			 */
			WmFolder userSelectedFolder  = (WmFolder) folderSelect.getSelectedOptionObject();
			/**
			 * user may get here without having created or imported any folders.
			 * only do all this if they did create or import a folder.
			 */
			if (userSelectedFolder != null ) {
				log.debug("SELECTED FOLDER NAME: " + userSelectedFolder.getName());
				List docList = null;
				try {
					docList = userSelectedFolder
										 .getDocuments("Report");
				}
				catch (LocalizedException lxcpt) {
					log.error("LocalizedException: ", lxcpt);
					openReportErrors = new ActionErrors();
					openReportErrors.add( ActionMessages.GLOBAL_MESSAGE
										   , new ActionMessage("general.localizedexception",lxcpt.getMessage()));
					return openReportErrors;
				}
				// Every document from getDocuments("Report") is listed, keyed by its id string,
				// with the first one selected by default; an empty folder yields an empty Select
				// with nothing selected.
				int numDocs = docList.size();
				Select docs = new Select();
				WmDocument currentDoc = null;
				log.debug("num docs=" + numDocs);
				for (int docX = 0; docX < numDocs; docX++) {
					currentDoc = (WmDocument) docList.get(docX);
					log.debug("adding doc" + currentDoc.getName());
					docs.addOption(currentDoc.getName()
								   , currentDoc.getKey().fetchIdAsString()
								   , currentDoc);
					/**
					 * always select the first one
					 */
					if (docX == 0) {
						docs.setSelectedOptionValue(currentDoc.getKey().fetchIdAsString());
					}
				}
				/**
				 * update the open report form with the docs list
				 */
				openReportForm.setDocs(docs);
			}
		}
		else if ("show".equals(buttonStatus)) {
			/**
			 * showing the selected document is not supported here yet.
			 */
			WmDocument selectedDoc = 
				(WmDocument) openReportForm.getDocs().getSelectedOptionObject();
			// Throws if no document is selected, because getSelectedOptionObject would return
			// null.
			log.debug("showing:" + selectedDoc.getName());
			log.debug("  pk:" + selectedDoc.getKey().fetchIdAsString());
			log.debug("  fk:" + selectedDoc.getForeignKey().fetchIdAsString());
			
			throw new IllegalStateException("Showing reports in open report for scheduling is not yet implemented");
		}
		else if ("open".equals(buttonStatus)) {
			/**
			 * user pressed the open button.  Move on to editing the schedule.
			 */
			log.debug("user clicked open button");
			// Only requests the transition; dispatch performs the state switch and init after this
			// returns.
			nsForm.setRequestedState(ScheduleForm.STATE_EDIT_SCHEDULE);
		}
		else if ("delete".equals(buttonStatus)) {
			/**
			 * user pressed the delete button
			 */
		}
		
		return openReportErrors;
    }
    
	protected String getTabName() {
		return "Reporting";
	}

}
