package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.HttpSessionHelper;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.persistence.ConnectionException;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/*!
 * SaveReportAction
 *
 * FUNCTION: Saves the current report.
 */
public final class SaveReportAction extends BaseAction {

	/**
	 * Any failure below reverts the report state to its previous state and sends the user back to
	 * the input page, so a failed save never leaves the report half-advanced.
	 */
	public ActionForward dispatch(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		try {
                    return dispatch(mapping, (SaveReportForm) form, request, response);
		}
		catch (ForwardLocalizedException fle) {
			log.error(fle.getMessage(), fle);
			// The localized message is kept for display; only the state is rolled back.
			ReportingForm rf = HttpSessionHelper.getReportingForm(request);
			rf.getState().revertToPreviousState();
			createAndSaveActionError(fle.getLocalizedException(), request);
			return mapping.getInputForward();
		}
		catch (Exception e) {
			log.error(e.getMessage(), e);
			// The message is passed as the argument of a generic localized key, so it is shown
			// without a resource bundle entry of its own.
			String message = "An unknown error occurred on the save page; reverting report definition to its previous state";
			createAndSaveActionError("general.localizedexception", new String[] { message }, request);
			ReportingForm rf = HttpSessionHelper.getReportingForm(request);
			rf.getState().revertToPreviousState();
			return mapping.getInputForward();
		}
	}

	private final ActionForward dispatch(ActionMapping mapping, SaveReportForm form, HttpServletRequest request, HttpServletResponse response) {
            log.debug ("Entering dispatch() (invoked by: " + Utilities.parentStackTraceElement() + ")");
            // Both Save and Confirm Overwrite go through performSave; processConfirmOverwrite
            // tells them apart by checking which button was clicked.
            if (form.wasSaveButtonClicked()) {
                log.debug("Exiting dispatch() due to Save button click");
                return performSave( mapping, form, request );
            }

            if (form.wasConfirmOverwriteButtonClicked()) {
                log.debug("Exiting dispatch() due to Confirm Overwrite button click");
                return performSave( mapping, form, request );
            }
		
            if (form.wasCancelButtonClicked()) {
                // Cancel is checked after Save and Confirm Overwrite, so a request that carries
                // more than one button flag is treated as a save.
                log.debug("Exiting dispatch() due to Cancel button click");
                return performCancel( mapping, request );
            }

            // Don't Overwrite only clears the pending confirmation and falls through, so the save
            // page is shown again with the same name and folder for the user to change.
            if (form.wasDontOverwriteButtonClicked()) {
                log.debug("Don't Overwrite button click");
                form.setNeedOverwriteConfirmation(false);
            }

            form.setReportNameAndDescriptionIfDocWasSelected();
            try {
                // Any message returned here is stored as an action error even on success, so the
                // save page shows it next to the document list.
                ActionMessage am = form.populateDocumentSelectIfWritable();
                createAndSaveActionError(am, request);
            }
            catch (LocalizedException e) {
                log.error(e.getMessage(), e);
                createAndSaveActionError(e, request);
            }
            log.debug("Exiting dispatch()");
            return mapping.findForward("saveReport");
	}

        /**
          * Checks writability, privileges and overwrite confirmation, then saves the report
          * and refreshes the folder cache.
          *
          * @return the forward to show next; "saveReport" whenever a check or the save fails
          */
	private ActionForward performSave( ActionMapping mapping, SaveReportForm form, HttpServletRequest request ) {
            String reportName = form.getReportName();
            WmDocument document = form.getSelectedDocument();

            String folderPath = form.getAbsoluteFolderPath();
            WmFolder folder = form.getSelectedFolder();

            // Throws if the request has no authenticated principal; this action expects to run
            // behind login.
            String userName = request.getUserPrincipal().getName();
            WmUserKey userKey = new WmUserKey(userName);

            String reportDocumentName;
            // An empty name means the user picked an existing document, so its name is reused and
            // the document itself must be writable; document is assumed non-null in that case.
            if (reportName.length() > 0) {
                // NOTE: only the folder's writability is checked (below) for a typed name
                reportDocumentName = reportName;
            } else {
                reportDocumentName = document.getName();
                boolean isWritable;
                try {
                    isWritable = document.isWritable(userKey);
                }
                catch (LocalizedException e) {
                    log.error(e.getMessage(), e);
                    createAndSaveActionError(e, request);
                    return mapping.findForward("saveReport");
                }
                if (! isWritable) {
                    createAndSaveActionError("reporting.error.nonwritableexception", new String[] { reportDocumentName }, request);
                    return mapping.findForward("saveReport");
                }
            }

            // Make sure that folder is writable (applies for both new reports AND updating existing reports)
            try {
                if (! folder.isWritable(userKey)) {
                    createAndSaveActionError("general.nonwritable_folder", new String[] { folder.getName() }, request);
                    return mapping.findForward("saveReport");
                }
            }
            catch (LocalizedException e) {
                log.error(e.getMessage(), e);
                createAndSaveActionError(e, request);
                return mapping.findForward("saveReport");
            }

            // check for other permissions
            PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");
            // Public saves need the vault-edit privilege and private saves need the
            // personal-documents privilege; only the one matching the form's choice is checked.
            if ( (!pvBean.isCanEditVaultDocuments()) && form.isPublic() ) {
                createAndSaveActionError("reporting.error.noVaultEditPrivilege", request);
                return mapping.findForward("saveReport");
            } else if ( (!pvBean.isCanOwnPersonalDocuments() ) && form.isPrivate() ){
                createAndSaveActionError("reporting.error.noPersonalDocsPrivilege", request);
                return mapping.findForward("saveReport");
            }

            // Runs after every permission check so the user is never asked to confirm an overwrite
            // they could not perform.
            boolean allOKtoCarryOn = processConfirmOverwrite(reportDocumentName, folder, form, request);

            if (! allOKtoCarryOn ) {
                return mapping.findForward("saveReport");
            }

            log.debug("saving report with name: '" + reportDocumentName + "', folder: '" + folderPath + "'");

            ReportingForm reportingForm = HttpSessionHelper.getReportingForm(request);

            WmReportDefPk existingRepDefKey = null;
            try {
                // first lookup a report by that name in that folder, so we know if we're overwriting, or creating a new one:
                WmReportDefinitionSession reportDefinitionSession = SessionHelper.createReportDefinitionSession();
                // The lookup decides below whether to update an existing definition and whether to
                // call createDocument or updateDocument on the folder cache.
                existingRepDefKey = reportDefinitionSession.getRepDefPK(reportDocumentName, folder.getFolderForeignKey());
            }
            catch (LocalizedException e) {
                createAndSaveActionError(e, request);
                return mapping.findForward("saveReport");
            }
            catch (RemoteException e) {
                createAndSaveActionError("reporting.message.unsuccessful_save", request);
                return mapping.findForward("saveReport");
            }

            WmReportDefPk reportDefPk;
            try {
                // saveReport already stores a success or failure message in the request, so the
                // errors added below are extra to it.
                reportDefPk = saveReport( form, request, reportDocumentName, folder, reportingForm, existingRepDefKey );
            }
            catch (LocalizedException e) {
                createAndSaveActionError(e, request);
                return mapping.findForward("saveReport");
            }
            catch (RemoteException e) {
                createAndSaveActionError("reporting.message.unsuccessful_save", request);
                return mapping.findForward("saveReport");
            }

            if (reportDefPk == null) {
                // the report definition session returned no key for the saved report
                createAndSaveActionError("reporting.message.unsuccessful_save", request);
                return mapping.findForward("saveReport");
            }

            // if saving the report does NOT throw an exception, trigger the folder cache to be refreshed:
            WmKey key = new WmDocumentKey(reportDefPk.getId()); // new key
            log.debug("triggering cache refresh for folder-id: " + folder.getKey().getId());
            try {
                // A null key from the earlier lookup means this save created the definition, so
                // the cache must be told of a new document rather than a changed one.
                if (existingRepDefKey == null) {
                    WmFolderManagerImpl.getInstance().createDocument(key, "Report");
                }
                else {
                    WmFolderManagerImpl.getInstance().updateDocument(key, "Report");
                }
            }
            catch (LocalizedException e) {
                log.error(e.getMessage(), e);
                createAndSaveActionError(e, request);
                return mapping.findForward("saveReport");
            }
            log.debug("cache refreshed for folder-id: " + folder.getKey().getId());

            // The list holds exactly the document name then the folder path; the next page reads
            // it in that order.
            List saveInfoArray = new ArrayList(2);
            saveInfoArray.add(reportDocumentName);
            saveInfoArray.add(folderPath);
            request.setAttribute("IS_FINISHED_SAVING_REPORT", saveInfoArray);

            // The run flag is cleared before forwarding so a later save does not start another
            // run.
            if (reportingForm.isRunRequestedAfterSave()) {
                reportingForm.setRunRequestedAfterSave(false);
                reportingForm.getState().setState("run");
                return mapping.findForward("runReport");
            }

            return mapping.findForward("editReport");
        }

        /**
         * Checks if a report with the same name will be overwritten by the attempted save.  The following steps take place:
         *
         * <br> (1) lookup a report definition with the given name in the given folder
         *
         * <br> (2) if report name does NOT already exist, return true - no confirmation needed.
         *
         * <br> (3) if confirmation is pending, return true when the confirm overwrite button was clicked,
         * otherwise report that confirmation is required and return false
         * <br> (4) if name and folder are unchanged, return true
         * <br> (5) otherwise setNeedOverwriteConfirmation(true) and return false
         *
         * @return True, if everything is checked out and the save or overwrite can start, false if confirmation is needed.
         */
        private boolean processConfirmOverwrite( String currentName, WmFolder folder, SaveReportForm form, HttpServletRequest request ) {
            try {
                ///////////////////////
                // (1) See if a report def already exists with this name, in the target folder
                WmReportDefPk existingReportDef = findExistingReportDef(currentName, folder);

                ///////////////////////
                // (2) See if overwrite is necessary - if no confirmation needed, return true
                if (existingReportDef == null) {
                    // this is an UNAMBIGUOUS save, just save!
                    return true;
                }

                // (3) confirmation pending?
                if ( form.isNeedOverwriteConfirmation() ) {
                    // Confirmation counts only on the request where it was pending and the confirm
                    // button was clicked; the flag is then cleared so a later save asks again.
                    if ( form.wasConfirmOverwriteButtonClicked() ){
                        form.setNeedOverwriteConfirmation(false); // mark as confirmed!
                        return true; // all good to go ahead and save with an overwrite!
                    }

                    // need confirmation and we don't have it yet
                    createAndSaveActionError("reporting.error.save_must_confirm_overwrite", new String[] { currentName }, request);
                    return false;
                }

                // (4) name or folder unchanged - go ahead
                if ( form.isNameOrFolderSame() ) {
                    return true;
                }

                // (5) name and folder changed - need confirmation
                form.setNeedOverwriteConfirmation(true);
                return false; // not ok just yet.

            }
            catch (LocalizedException e) {
                createAndSaveActionError(e, request);
                return false;
            }
            catch (RemoteException e) {
                // Unlike other failures here, a remote error is rethrown unchecked and reaches the
                // generic handler in the public dispatch, which reverts the report state.
                throw new ConnectionException("Failed looking up existing report definition", e);
            }
        }

        /**
         * Marks the reporting form as done and returns to the edit page.
         */
        private ActionForward performCancel(ActionMapping mapping, HttpServletRequest request) {
            ReportingForm rf = HttpSessionHelper.getReportingForm(request);
            // Setting the requested state to done and then applying it leaves the report in the
            // same state a successful save does.
            rf.setReqState("done");
            rf.getState().setStateAsRequested();
            return mapping.findForward("editReport");
	}

        
        /**
         * Saves a report definition to the database: updates the existing definition if a key
         * is given, otherwise creates a new one.
         *
         * @return the key of the persisted report definition, or null if it was not saved
         */
	private WmReportDefPk saveReport(SaveReportForm srf, HttpServletRequest request, String reportName, WmFolder folder, ReportingForm rf, WmReportDefPk existingRepDefKey)
		throws LocalizedException, RemoteException {

		WmReportDefPk persistedReportDefinitionKey = null;
		log.info("Saving report definition: " + folder.getName() + "/" + reportName);
		ReportDefinitionBean repDefBean = rf.getReportDefinition();

		WmReportDefValue repDefVal = repDefBean.getReportDefValue();
		WmReportDefUtilityManager mgr = repDefBean.fetchReportDefUtilityManager();
		// The spec, date scope and time grouping are written into the report definition bean held
		// by the reporting form, so they change the session copy even if the save then fails.
		populateReportDefinitionSpec(srf, reportName, folder, repDefVal, request.getSession());
		populateReportDefinitionDateScope(repDefVal, mgr);

		populateGroupByTime(repDefBean, mgr);

                WmReportDefinitionSession reportDefinitionSession = SessionHelper.createReportDefinitionSession();
		if (existingRepDefKey != null) {
			// The existing key is set before updating so the session overwrites that row instead
			// of inserting a new one.
			repDefVal.setReportDefPk(existingRepDefKey);
			persistedReportDefinitionKey = reportDefinitionSession.updateRepDef(repDefVal);
		}
		else {
			persistedReportDefinitionKey = reportDefinitionSession.createRepDef(repDefVal);
			// The new key is stored back so a second save in the same session is sent as an
			// update.
			repDefVal.setReportDefPk(persistedReportDefinitionKey);
		}

		ActionErrors msgs = new ActionErrors();
		ActionMessage msg = null;
		// Only a non-null key marks the report as done and stores the key on the form; a null key
		// leaves the form state unchanged.
		if (persistedReportDefinitionKey != null) {
			log.debug("OH BOY! Got a reportDefPk which means we saved!\nPK=" + persistedReportDefinitionKey.getId());
			msg = new ActionMessage("reporting.message.successful_save", String.valueOf(persistedReportDefinitionKey.getId()));
			rf.setReqState("done");
			rf.getState().setStateAsRequested();
			rf.setWmReportDefPk(persistedReportDefinitionKey);
		}
		else {
			log.debug("REPORT DEFINITION SAVE IS HORKED!  >:0");
			msg = new ActionMessage("reporting.message.unsuccessful_save");
		}

		msgs.add(ActionErrors.GLOBAL_MESSAGE, msg);
		// Messages are saved, not errors, so the success text shows even when the caller returns
		// normally.
		saveMessages(request, msgs);
		return persistedReportDefinitionKey;
	}

        /**
         * Sets the GroupByTime frequencies based on the selected field(s)
         * before the report gets persisted.
         */
	private void populateGroupByTime(ReportDefinitionBean repDefBean, WmReportDefUtilityManager mgr)	throws LocalizedException {
		String reportType = mgr.getReportType();
		// Only Histogram reports group by time; other types keep their group-by settings
		// untouched.
		if (!"Histogram".equals(reportType)) {
			// !!!! RETURN EARLY
			return;
		}
		WmReportDefValue repDefVal = repDefBean.getReportDefValue();
		WmGroupBy groupBy = repDefVal.getGroupBy();
		WmReportField[] selectedReportFields = repDefBean.getFieldSelectionBean().getSelectedFields();
		int mostFrequentTimeSlice = mgr.getMostFrequentTimeSlices(selectedReportFields);
		WmGroupByTime groupByTime = groupBy.getGroupByTime();
		// Old frequencies are cleared first so that only the one derived from the most frequent
		// time slice of the selected fields remains.
		groupByTime.clearFrequencies();
		groupByTime.setFrequencyChoiceByTimeSliceSize(mostFrequentTimeSlice);
	}

        /**
         * @param reportName The name of the report to search by
         * @param folder The folder to look in
         *
         * @return NULL if there is no Report Definition with such a name in that specific folder; the WmReportDefPk if it does
         *
         * @throws LocalizedException if the lookup fails
         * @throws RemoteException if the report definition session cannot be reached
         */
        private WmReportDefPk findExistingReportDef(String reportName, WmFolder folder)
                throws LocalizedException, RemoteException {
            WmReportDefinitionSession reportDefinitionSession2 = SessionHelper.createReportDefinitionSession();
            WmReportDefPk existingRepDefKey = reportDefinitionSession2.getRepDefPK(reportName, folder.getFolderForeignKey());
            return existingRepDefKey;
        }

        /**
         * Sets the DateScope's dtPeriod to the number of time slices of the report.
         */
	private void populateReportDefinitionDateScope(WmReportDefValue repDefVal, WmReportDefUtilityManager mgr) {
		WmDateTimeScope dtScope = repDefVal.getDateTimeScope();
		try {
			// A failure here is rethrown unchecked so the outer dispatch reverts the report state
			// and shows its message.
			dtScope.setDtPeriod(mgr.getTimeSlices());
		}
		catch (LocalizedException e) {
			String logMessage = "Error Saving a report definition while setting the dtPeriod to the correct number of time slices.";
			log.error("Error Saving a report definition while setting the dtPeriod to the correct number of time slices." , e);
			throw new ForwardLocalizedException("Error Saving a report definition while setting the dtPeriod to the correct number of time slices.", e);
		}
	}

        /**
         * Fills the name, user and ReportSpec of the report definition from the save form
         */
	private void populateReportDefinitionSpec(SaveReportForm srf, String reportName, WmFolder folder, WmReportDefValue repDefVal, HttpSession session) {

		WmReportSpec reportSpec = repDefVal.getReportSpec();

		repDefVal.setName(reportName);

		String desc = srf.getDescription();
		// A null description keeps whatever the spec already had; an empty string replaces it.
		if (desc != null) {
			reportSpec.setReportDescription(desc);
		}

		PreferencesBean ppBean = (PreferencesBean) session.getAttribute("preferencesBean");
		// The stored user comes from the preferences bean, not the request principal used for the
		// permission checks.
		repDefVal.setUserName(ppBean.getUser().getName());

		reportSpec.setDelimiter("|");
		// This writes the spec's current type back into itself, so the report type is left as it
		// was.
		reportSpec.setReportType(reportSpec.getReportType());
		reportSpec.setFolderPk(folder.getFolderForeignKey());

		// Every definition saved here gets the frequency tag "H", whatever the report type.
		String freqTag = "H";
		reportSpec.setFrequencyTag(freqTag);
	}

	protected String getTabName() {
		return "Reporting";
	}
}
