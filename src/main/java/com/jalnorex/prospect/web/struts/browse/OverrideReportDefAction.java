/*
 * Runs the override screen for a report stored on a remote server, letting the user change its
 * scenario, purge settings and date/time scope before running it there. dispatch looks at the
 * form's action string and which button was clicked, and routes to begin/save helpers that switch
 * three edit flags on the OverrideReportDefBean held by the form. Loading a document fetches the
 * report through a report definition session and, unless the category hides date/time editing,
 * puts a new DateTimeScopeManager on the form. Later requests use that manager to add or remove
 * time slices and date ranges. Running copies the scenario id, purge settings and, when shown, the
 * date/time scope onto the loaded report and sends it with runOnRemoteServer.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteServerReport;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScenario;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.browse.RemoteTree;
import com.jalnorex.prospect.web.browse.RemoteTreeNode;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.FolderSelect;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reporting.CalendarFilter;
import com.jalnorex.prospect.web.struts.reporting.OpenDeleteAction;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Central Class to perform Override Report operations
 *
 */

public class OverrideReportDefAction extends OpenDeleteAction {

	/**
	 * Keyed to the runtime class, so a subclass logs under its own name.
	 */
	Log _log = LogFactory.getLog(this.getClass());

	/**
	 * Property read from the selected document to find the remote user the report runs as; the
	 * default below is used when it is missing or blank.
	 */
	final String DOCUMENT_OWNER_KEY = "owner";
	final String DEFAULT_DOCUMENT_OWNER = "prospect";
	
	/**
	 * Property read from the selected document; a value of exactly "UDR" hides date/time editing
	 * for that report.
	 */
	final String DOCUMENT_CATEGORY_KEY = "category";
	final String REPORT_CATEGORY_UDR = "UDR"; 

	public OverrideReportDefAction() {}

	/**
	 * Branches are tested in order and the first match wins, so loadDocument takes precedence over
	 * any clicked button. Cancel and Run drop the bean and go to "browse"; every other path
	 * redisplays "overrideReportDef". A request with no recognised button falls to the date/time
	 * branch if that editor is open, which is how slice and day add/delete requests arrive.
	 * Otherwise the bean is replaced, discarding the loaded report. The later branches rely on the
	 * report and DateTimeScopeManager that loadDocument put on the bean and form.
	 */
	public ActionForward dispatch(	ActionMapping mapping,
									ActionForm form,
									HttpServletRequest request,
									HttpServletResponse response) {
		
        String methodName = "dispatch: ";

		
		OverrideReportDefForm ordForm = (OverrideReportDefForm) form;
		OverrideReportDefBean ordBean = ordForm.getOverrideReportDefBean();
		// Guarantees the branches below can read the edit flags without a null check.
		if(null == ordBean) {
			_log.debug(methodName + "Apparently no OverrideReportDefBean - creating a new one.");
			ordBean = new OverrideReportDefBean();
			ordForm.setOverrideReportDefBean(ordBean);
		}
		
		ProspectHttpUtils.getPostDataHash(log, request);
		
		try {
						

			if (ordForm.getActionString().equals("loadDocument")) {
				// documentId is only logged; the document is actually resolved from the
				// documentIndex parameter in getDocFromSelect.
				String docId = request.getParameter("documentId"); //docId
				_log.debug(methodName + "loading override page for docId : " + docId);
				
				loadRemoteServerReportDefinition(ordForm, request);
			}
			else if( ordForm.wasCancelReportButtonClicked() ) {
				// Dropping the bean discards the loaded report and all overrides, so the next
				// visit starts from a fresh load.
				ordForm.setOverrideReportDefBean(null);
				
				// Clears the button's clicked state so it is not seen as clicked again while the
				// form lives on.
				ordForm.getCancelReportButton().reset();
				return mapping.findForward("browse");
			}
			else if( ordForm.wasRunReportButtonClicked() ) {

				String docId = request.getParameter("documentId");
				_log.debug("Running immediate report with ID : " + docId);
				
				

				// Edits still open when Run is clicked are saved first so they reach the report.
				// Each begin helper sets one flag and clears the other two, so at most one of
				// these branches applies.
				if(ordBean.getEditScenario()) {
					saveSelectScenarioOperation(ordForm);
				}
				else if( ordBean.getEditPurge() ) {
					saveEditPurgeOptionsOperation(ordForm, request);
				}
				else if( ordBean.isEditDateTime() ) {
					saveEditDateTimeOperation(ordForm, request);
				}

				// Failures inside the run are saved as action errors, not thrown, so the flow goes
				// on to the browse forward either way.
				runRemoteServerReport(ordForm, request);
				
				ordForm.setOverrideReportDefBean(null);
					
				ordForm.getRunReportButton().reset();
				return mapping.findForward("browse");
			}
			else if( ordForm.wasEditScenarioButtonClicked() ) {

_log.debug("Implement edit scenario...");
				beginSelectScenarioOperation(ordForm, request); 
				ordForm.getEditScenarioButton().reset();
			}
			else if( ordForm.wasSetScenarioButtonClicked() ) {
				_log.debug("Implement set scenario...");
				saveSelectScenarioOperation(ordForm); 
				ordForm.getSetScenarioButton().reset();
			}
			else if( ordForm.getActionString().equals("select_folder")) {
				changeScenarioFolderSelection(ordForm, request); 
			}
			else if( ordForm.wasEditPurgeOptionsButtonClicked() ) {
				beginEditPurgeOptionsOperation(ordForm); 
				ordForm.getEditPurgeOptionsButton().reset();
			}
			else if( ordForm.wasSetPurgeOptionsButtonClicked() ) {
				saveEditPurgeOptionsOperation(ordForm, request); 
				ordForm.getSetPurgeOptionsButton().reset();
			}
			else if( ordForm.wasEditDateTimeButtonClicked() ) {
				beginEditDateTimeOperation(ordForm); 
				ordForm.getEditDateTimeButton().reset();
			}
			else if( ordForm.wasSetDateTimeButtonClicked() ) {
				saveEditDateTimeOperation(ordForm, request); 
				ordForm.getSetDateTimeButton().reset();
			}
			else if( ordBean.isEditDateTime() ) {
				// when in edit date/time, handle the slice and day operations
				ActionMessages errors = dealWithTimeOperations(ordForm);
				// Saving the messages on the request lets the redisplayed override page show them.
				if(! errors.isEmpty() ) {
_log.debug("NEED TO HANDLE RETURNED ERRORS!");
					// Handle returned errors
					saveErrors(request, errors); 
				}
			}
			else {				
				// Same effect as resetOverrideReportBean: a fresh bean with every edit flag off.
				ordBean = new OverrideReportDefBean();
				ordForm.setOverrideReportDefBean(ordBean);
				// basically we are now in EDIT NOTHING mode
				ordBean.setEditScenario(false);
				ordBean.setEditPurge(false);
				ordBean.setEditDateTime(false);
			}
		} catch (LocalizedException lE) {
			return mapping.findForward("overrideReportDef");
		} catch (NumberFormatException numExp) {
			return mapping.findForward("overrideReportDef");
		}

		return mapping.findForward("overrideReportDef");
	}

	/**
	 * Builds a key from the document id through the session and fills a local report with that
	 * key, the data source and the remote user. It then asks the session for the stored report,
	 * whose result replaces the local one. The override scenario's name is copied when one is set,
	 * and purge settings are reset. NumberFormatException and LocalizedException are logged, saved
	 * as errors and rethrown. RemoteException becomes a LocalizedException with a generic key.
	 */
	private WmRemoteServerReport createReportDefinition(	int repDefPk,
															String userName,
															String reportName,
															WmDataSourcePk remoteSystem,
															OverrideReportDefBean ordBean,
															HttpServletRequest request)
	throws LocalizedException {

		WmReportDefinitionSession repDefSession = SessionHelper.createReportDefinitionSession();
		WmReportDefPk reportDefPk = null;
		WmRemoteServerReport remoteServerReport = null;

		try {

			reportDefPk = repDefSession.createRepDefPk( repDefPk );
			remoteServerReport = new WmRemoteServerReport();
			remoteServerReport.setReportDefPk(reportDefPk);
			remoteServerReport.setDataSourcePk( remoteSystem );
			remoteServerReport.setRemoteUserName(userName);

			// Stored before the remote lookup, so if the lookup fails the bean still holds the
			// key, data source and user.
			ordBean.setRemoteServerReport( remoteServerReport );
			remoteServerReport = repDefSession.getRemoteServerReport( remoteServerReport );
			WmScenario remoteScenario = remoteServerReport.getOvrScenario();
			if(null != remoteScenario ) {
				ordBean.setScenarioName( remoteScenario.getName() );
			}
			// Replaces the local object with the one the session returned, so later runs send the
			// fetched definition.
			ordBean.setRemoteServerReport( remoteServerReport );
							
			ordBean.setReportName( reportName );
			
			// Purge always starts as never purge with 0 days on each load, whatever the fetched
			// report held.
			ordBean.setPurgeOption( "NEVER" );
			ordBean.setDeleteAfterDays( 0 );
			
			return remoteServerReport;

		} catch (NumberFormatException nfE) {

			_log.error(	"runRemoteServerReport caught NumberFormatException :\n" + nfE.getMessage() );
			createAndSaveActionError( "browse.remote.invaliddocumentindex", request );
			throw nfE;

		} catch (LocalizedException lE) {	
			_log.error(	"runRemoteServerReport caught LocalizedException :\n" + lE.getMessage() );
			createAndSaveActionError( lE.getMessage(), request );
			throw lE;

		} catch (RemoteException rE) {			
			_log.error(	"runRemoteServerReport caught RemoteException :\n" + rE.getMessage() );
			createAndSaveActionError( "general.localizedexception",
										new String[] {"Unexpected exception raised trying to access report primary key."},
										request );
			throw new LocalizedException( "general.unexpected.error" );
		}
	}
	
	/**
	 * Replaces the form's bean with a new one in edit-nothing mode and returns it so the caller
	 * can fill it.
	 */
	private OverrideReportDefBean resetOverrideReportBean( OverrideReportDefForm ordForm ) {

		OverrideReportDefBean ordBean = new OverrideReportDefBean();
		ordForm.setOverrideReportDefBean(ordBean);
		// basically we are now in EDIT NOTHING mode
		ordBean.setEditScenario(false);
		ordBean.setEditPurge(false);
		ordBean.setEditDateTime(false);
		
		return ordBean;		
		
	}


	/**
	 * Clears the browse bean's action string, then parses documentIndex and asks the browse bean
	 * for that entry. For example "3" gives getDocumentForIndex(3). A missing or non-numeric
	 * parameter makes Integer.parseInt throw NumberFormatException, which is saved as an error and
	 * rethrown. A null result is returned as is and checked by the caller.
	 */
	private WmDocument getDocFromSelect(BrowseBean brBean, HttpServletRequest request) {
		

		WmDocument aDoc = null;
		// Reset the ActionString of BrowseBean to ensure that it ISN'T processed
		// at a later point in the progress of this Request
		brBean.setActionString(null);
		
		// Try to retrieve the Document associated with the 
		// selected documentIndex
		try {

			int documentIndex = Integer.parseInt( request.getParameter("documentIndex") );
			// ...and retrieve the WmDocument it refers to:
			aDoc = brBean.getDocumentForIndex( documentIndex );
			return aDoc;
			
		} catch (NumberFormatException nfe) {
			
			_log.error(".runRemoteServerReport(...) - 'documentIndex' query parameter is not an integer value"
																						+ nfe.getMessage() );
			createAndSaveActionError( "browse.remote.invaliddocumentindex", request );
			throw nfe;
			
		} //catch( NumberFormatException )
		
	} // getDocFromSelect(...)

	/**
	 * Sets showEditDateTime on the bean and returns true when editing is hidden. The match is
	 * exact and case-sensitive: "UDR" hides editing, while null or "udr" leaves it shown and
	 * returns false.
	 */
	private boolean disableEditDateTime(OverrideReportDefBean ordBean, String reportCategory) {
		
		boolean disabled = false;
		if( REPORT_CATEGORY_UDR.equals( reportCategory ) ) {
			ordBean.setShowEditDateTime(false);
			disabled = true;
		}
		else {
			ordBean.setShowEditDateTime(true);
		}
		return disabled;
	}
	

	/**
	 * A null, empty or whitespace-only owner such as "  " becomes the default; any other value is
	 * returned untrimmed.
	 */
	private String checkIfDefaultDocumentOwner( String docOwner ) {
		if( null == docOwner || docOwner.trim().equals("") ) {
			docOwner = DEFAULT_DOCUMENT_OWNER;
		}
		_log.debug("Running report as (owner) : " + docOwner);
		
		return docOwner;
	}

	
	/**
	 * Ensures the report has a date/time scope, creating and attaching an empty one if needed. It
	 * then puts a new manager built from the remote server on the form and sets the form fields
	 * from the stored scope. Scope type "C" loads calendar mode; any other value, including null,
	 * loads relative mode. A LocalizedException from reading the "Standard" time slices is saved
	 * as an error and rethrown before either mode is loaded.
	 */
	private void createDtScope(WmRemoteServerReport remoteServerReport,
								OverrideReportDefForm ordForm,
								WmDataSourcePk remoteServer,
								HttpServletRequest request )
	throws LocalizedException {

		WmDateTimeScope dtScope = remoteServerReport.getDtScope();
		
			
		if(dtScope == null) {
			_log.debug("Did not find any current date time scope, creating one");
			dtScope = new WmDateTimeScope();
			remoteServerReport.setDtScope(dtScope);
		}

		
		DateTimeScopeManager dtsMgr = new DateTimeScopeManager(remoteServer);

		
		// A new manager is created for each loaded report and kept on the form across requests.
		ordForm.setDateTimeScopeManager(dtsMgr);
		
		
		// definitely need all date range for calendar view of things
		ordForm.setAllDateRanges(dtsMgr.getAllDateRangeMap());
					

		// handle simple fields
		
		ordForm.setRelativeNumber("1"); //default

		try {
			ordForm.initSubHourSelectors(dtsMgr.getTimeSlices("Standard"));
		} catch (LocalizedException ex) {
			_log.error( "Error:" + ex.getMessage() );
			createAndSaveActionError("general.localizedexception",
										new String[] {ex.getMessage()},
										request );
			throw ex;
		}

		String scopeType = dtScope.getScopeType();
		// Comparing against the constant means a null scope type falls into the relative branch.
		if("C".equals(scopeType)) {
			// populate screen with calendar data
_log.debug("loading calendar DTScope");
			ordForm.setSelectedDateTimeType("Calendar");
			dtsMgr.loadCalendarTypeDateTimeScope(dtScope);

		}
		else {
_log.debug("loading relative DTScope");
			// populate screen with relative data

			//	set the period combo to correct index
			ordForm.setSelectedDateTimeType("Relative");
			// Preselects the period combo with the scope's stored time unit.
			ordForm.getRelativePeriodSelect().setSelectedOptionValue(dtScope.getTimeUnit( ));
			//	the timeslices multiselect
			List selectedTimeSlices = ordForm.getSelectedTimeSlices();
			// The list lives on the form, so it is cleared first; otherwise slices from an earlier
			// report would remain.
			selectedTimeSlices.clear();



			selectedTimeSlices.addAll(dtsMgr.loadRelativeTypeDateTimeScope(dtScope));
			CalendarFilter filter = ordForm.getRelativeCalFilter();
			filter.getSettingsFromDTScope(dtScope);



			// A stored count of 7 units shows as "7" in the relative number field.
			ordForm.setRelativeNumber( String.valueOf( dtScope.getHowManyUnits() ) );
			ordForm.setRelativePeriodLabel( ordForm.getPeriodSelectorDisplayName( dtScope.getTimeUnit()) );

			// these are the checkboxes of the day of week
			ordForm.getRelativeCalFilter().getSettingsFromDTScope(dtScope);

		}//else
	}
	
	/**
	 * Needs a BrowseBean in the session under "browsePageBean", whose remote server becomes the
	 * data source. The bean is reset before anything is read, so a failure leaves the form in
	 * edit-nothing mode. A null document saves an error and throws LocalizedException. Date/time
	 * setup is done only when the category allows it.
	 */
	private void loadRemoteServerReportDefinition(OverrideReportDefForm ordForm,
													HttpServletRequest request) 
	throws LocalizedException {
		
        String methodName = "loadRemoteServerReportDefinition: ";

		
		BrowseBean brBean = (BrowseBean) request.getSession().getAttribute("browsePageBean");
		WmDataSourcePk remoteServer = new WmDataSourcePk(brBean.getRemoteServer());
		OverrideReportDefBean ordBean = resetOverrideReportBean( ordForm );
		
		// Try to retrieve the Document associated with the 
		// selected documentIndex
		// ...and retrieve the WmDocument it refers to:
		WmDocument aDoc = getDocFromSelect( brBean, request );
		if( aDoc == null ) {
			_log.error(methodName + "Remote Report faild to load. WmDocument returned null from BrowseBean Select.");
			createAndSaveActionError( "browse.remote.failedtoloaddocinfo", request );
			throw new LocalizedException( "browse.remote.failedtoloaddocinfo" );
		} 

		// Owner comes from the document's properties and falls back to the default user when
		// blank.
		String docOwner = checkIfDefaultDocumentOwner( aDoc.getProperties().getProperty(DOCUMENT_OWNER_KEY) );
		
		// Create the WmRemoteServerReport model object
		WmRemoteServerReport remoteReport =
			createReportDefinition(aDoc.getKey().getId(),
									docOwner,
									aDoc.getName(),
									remoteServer,
									ordBean,
									request );
		
		// shall we disable DateTimeScope stuff because of Report Category (UDR) ?
		if( disableEditDateTime(ordBean, aDoc.getProperties().getProperty(DOCUMENT_CATEGORY_KEY)) ) {
			// Returning here skips createDtScope, so no manager is set up for this report.
			// runRemoteServerReport reads the manager only when showEditDateTime is true, which
			// disableEditDateTime has just set to false.
			return;
		}
		else {
			// safe to create DateTimeScope
			createDtScope(remoteReport, ordForm, remoteServer, request);
		}

	} // loadRemoteServerReportDefinition(...)

	
	/**
	 * Sets the override scenario, purge settings and, when date/time editing is shown, the
	 * manager's scope on the report held by the bean, then runs it remotely. Returns true only
	 * after runOnRemoteServer returns. Each caught exception is logged and saved as an action
	 * error, and the method returns false instead of throwing.
	 */
	private boolean runRemoteServerReport(OverrideReportDefForm ordForm, HttpServletRequest request) {

		boolean didSucceed = false;
		OverrideReportDefBean ordBean = ordForm.getOverrideReportDefBean();
		
		BrowseBean brBean = (BrowseBean) request.getSession().getAttribute("browsePageBean");
		WmReportDefinitionSession repDefSession = SessionHelper.createReportDefinitionSession();
		// Reset the ActionString of BrowseBean to ensure that it ISN'T processed
		// at a later point in the progress of this Request
		brBean.setActionString(null);

		try {

			// Only the scenario id is set on the new scenario object, and it replaces whatever
			// override scenario the fetched report had.
			WmScenario remoteScenario = new WmScenario();
			WmRemoteServerReport remoteServRpt = ordBean.getRemoteServerReport();

			int scenarioId = ordBean.getScenarioId();
			remoteScenario.setScenarioId(scenarioId);
			remoteServRpt.setOvrScenario(remoteScenario);

			
			String purgeOption = ordBean.getPurgeOption();
			// Any value other than exactly "NEVER", including null, turns auto purge on. For
			// example "DAYS_AFTER" with 30 days gives autoPurge true and interval 30.
			if("NEVER".equals(purgeOption)) {
				remoteServRpt.setAutoPurge(false);
				remoteServRpt.setPurgeInterval(0);
			}
			else {
				remoteServRpt.setAutoPurge(true);
				remoteServRpt.setPurgeInterval( ordBean.getDeleteAfterDays() );
			}
			
			// UDR reports skip this, so the fetched report keeps its own date/time scope.
			if(ordBean.getShowEditDateTime()) {
_log.debug("Gonna run our report (now in actual run method)");
_log.debug("our loaded DTScope : " + ordForm.getDateTimeScopeManager().getDateTimeScope() );
				remoteServRpt.setDtScope(ordForm.getDateTimeScopeManager().getDateTimeScope());
			}
			
			repDefSession.runOnRemoteServer(remoteServRpt);
			didSucceed =  true;
			
		} catch (NumberFormatException nfE) {

			_log.error(	"runRemoteServerReport caught NumberFormatException :\n" + nfE );
			createAndSaveActionError( "browse.remote.invaliddocumentindex", request );

		} catch (LocalizedException lE) {	

			_log.error(	"runRemoteServerReport caught LocalizedException :\n" + lE );
			createAndSaveActionError( lE, request );

		} catch (RemoteException rE) {			

			_log.error(	"runRemoteServerReport caught RemoteException :\n" + rE );
			createAndSaveActionError( "general.localizedexception",
										new String[] {"Unexpected exception raised trying to access report primary key."},
										request );
		}

		return didSucceed;

	}

	/**
	 * Builds a folder select rooted at the remote tree's root folder, using the session's
	 * "remoteTree" and "corePrivileges" attributes. It preselects the first option and starts an
	 * empty scenario list, then opens only the scenario editor.
	 */
	private void beginSelectScenarioOperation(OverrideReportDefForm ordForm, HttpServletRequest request) {

		OverrideReportDefBean ordBean = ordForm.getOverrideReportDefBean();

		// prime the select with NO scenarios as a default
		// which we must do because upon load of page we need a select value
		RemoteTree activeTree = (RemoteTree)request.getSession().getAttribute("remoteTree");
		WmFolder remoteRoot = ((RemoteTreeNode)activeTree.getTree()).getFolder();
		PrivilegesBean pvBean = (PrivilegesBean)request.getSession().getAttribute("corePrivileges");
		FolderSelect select = new FolderSelect( remoteRoot, null, pvBean );
		ordForm.setFolderSelect( select );
		// Needs at least one option; an empty option list makes get(0) throw
		// IndexOutOfBoundsException.
		select.setSelectedOptionValue((String)select.getOptionValues().get(0));
		// Stays empty until a select_folder request fills it from the chosen folder.
		ordForm.setScenarios(new Select());
	
		ordBean.setEditScenario(true);
		ordBean.setEditPurge(false);
		ordBean.setEditDateTime(false);

	}//beginSelectScenatioOperation()
	

	/**
	 * Stores the scenario document chosen in the list on the bean and closes every editor. With no
	 * selection the previous choice is kept. Called both from Set Scenario and from Run while the
	 * scenario editor is open.
	 */
	private void saveSelectScenarioOperation(OverrideReportDefForm ordForm) {

		OverrideReportDefBean ordBean = ordForm.getOverrideReportDefBean();
		Select scenarios = ordForm.getScenarios();
		WmDocument selectedScenario = (WmDocument) scenarios.getSelectedOptionObject();
		if( null != selectedScenario ) {
_log.debug("the selectedScenario's ID : " + selectedScenario.getKey().getId());
_log.debug("the selectedScenario : " + selectedScenario);
_log.debug("the selectedScenario's name : " + selectedScenario.getName());
_log.debug("selected scenario props : " + selectedScenario.getProperties());
			ordBean.setSelectedScenario(selectedScenario);
		}
		
		ordBean.setEditScenario(false);
		ordBean.setEditPurge(false);
		ordBean.setEditDateTime(false);
		
	}//saveSelectScenatioOperation()

	/**
	 * Opens only the purge editor; the values are read when it is saved.
	 */
	private void beginEditPurgeOptionsOperation(OverrideReportDefForm ordForm) {
		
		OverrideReportDefBean ordBean = ordForm.getOverrideReportDefBean();

		ordBean.setEditScenario(false);
		ordBean.setEditPurge(true);
		ordBean.setEditDateTime(false);

	}//beginEditPurgeOptionsOperation()

	/**
	 * A null option becomes "NEVER". Days are parsed only for "DAYS_AFTER", so other options keep
	 * the bean's earlier value (0 after a load). The 0-999 range check applies to every option.
	 * For example "30" passes, "1000" saves an error and throws LocalizedException, and "abc"
	 * saves an error and rethrows NumberFormatException. The option is set before these checks, so
	 * it stays on the bean even when the days are rejected. Editor flags are cleared only on
	 * success, so a failure leaves the purge editor open.
	 */
	private void saveEditPurgeOptionsOperation(OverrideReportDefForm ordForm, HttpServletRequest request)
	throws LocalizedException {
				
        String methodName = "saveEditPurgeOptionsOperation: ";


		OverrideReportDefBean ordBean = ordForm.getOverrideReportDefBean();
		
		String purgeOption = ordForm.getPurgeOption();
		if( null == purgeOption ) {
			purgeOption = "NEVER";
		}
// Logs the raw form value, which may be null, not the defaulted local.
_log.debug(methodName + "selected purge option : " + ordForm.getPurgeOption() );
_log.debug(methodName + "days after value : " + ordForm.getDeleteAfterDays());
		
		try {
			
			ordBean.setPurgeOption(purgeOption);
			if( purgeOption.equals("DAYS_AFTER") ) {
				ordBean.setDeleteAfterDays( Integer.parseInt(ordForm.getDeleteAfterDays() ) );
			}
			
			// check that deleteAfterDay is within certain range
			if(ordBean.getDeleteAfterDays() < 0  || ordBean.getDeleteAfterDays() > 999) {
				_log.error(methodName + ordBean.getDeleteAfterDays() + " is outside of range 0-999 for" +
				" days to delete after download.");
				createAndSaveActionError( "browse.remote.invaliddaysafterdaydownload", request);
				throw new LocalizedException("report.definition.remote.invaliddaysafterdaydownload");
			}
			
			
		} catch( NumberFormatException e ) {
_log.error(methodName + "Failed to parse Integer value for ordForm.deleteAfterDays\n" + e.getMessage() + "\n" + e.getStackTrace() );
			createAndSaveActionError( "general.numberformatexception",
										new String[] {"delete after days"},
										request );
			throw e;
		}
		
				
		ordBean.setEditScenario(false);
		ordBean.setEditPurge(false);
		ordBean.setEditDateTime(false);

	}//saveEditPurgeOptionsOperation()

	
	/**
	 * Lists the chosen folder's documents filtered to group "Config" and category "Scenarios".
	 * Each becomes an option labelled with its name, valued by its id string and carrying the
	 * document itself. The sorted list replaces the form's scenarios. With no folder selected
	 * nothing changes. A LocalizedException saves an error and is rethrown.
	 */
	private void changeScenarioFolderSelection(OverrideReportDefForm ordForm, HttpServletRequest request)
	throws LocalizedException {

        String methodName = "changeScenarioFolderSelection: ";

        FolderSelect select = ordForm.getFolderSelect();
        WmFolder selectedFolder = (WmFolder)select.getSelectedOptionObject();
        
        if( null != selectedFolder ) {
_log.debug(methodName + "SELECTED FOLDER NAME: " + selectedFolder.getName() );
            
            WmRemoteDocumentFilter scenarioFilter = new WmRemoteDocumentFilter();
            try {
                scenarioFilter.setDocumentGroupName("Config");
                scenarioFilter.setDocumentCategoryName("Scenarios");
                
                List scenarios = selectedFolder.getDocuments( scenarioFilter );
                int size = 0;
                
                // getDocuments may return null for a folder without documents
                if(null != scenarios) {
                	size = scenarios.size();
                }
                Select scenarioSelect = new Select();
                
_log.debug(methodName + "num docs=" + size);                
                WmDocument doc = null;
                // size stays 0 when the list is null, so get is never called on a null list.
                for( int i = 0; i < size; i++ ) {
                    doc = (WmDocument)scenarios.get(i);
_log.debug(methodName + "adding doc" + doc.getName() );                
                    // the option value is the document id as a string
                    scenarioSelect.addOption( doc.getName(), doc.getKey().fetchIdAsString(), doc );
                }

				// sort and set the select so it can be rendered
				scenarioSelect.sort();
				ordForm.setScenarios(scenarioSelect);
                
                        
            } catch (LocalizedException e) {
                _log.error(methodName + e.getMessage() );
                createAndSaveActionError("browse.remote.overriderepdef.failedtoloadscenarios", request);
    			throw e;
            }//catch()
        }// outer if(selectedFolder != null)

	}//changeScenarioFolderSelection()
	
	
	/**
	 * Opens only the date/time editor. Until Set is clicked, requests without a button go to
	 * dealWithTimeOperations through dispatch.
	 */
	private void beginEditDateTimeOperation(OverrideReportDefForm ordForm) {
		
		OverrideReportDefBean ordBean = ordForm.getOverrideReportDefBean();
		ordBean.setEditScenario(false);
		ordBean.setEditPurge(false);
		ordBean.setEditDateTime(true);
		
	}//beginEditDateTimeOperation()

	/**
	 * Saves through the relative or calendar path, then logs the resulting scope and closes every
	 * editor. Validation failures in those paths save an error and return, so the editors still
	 * close. Only a rethrown LocalizedException skips the flag reset and leaves the editor open.
	 * Needs the manager that createDtScope put on the form.
	 */
	private void saveEditDateTimeOperation(OverrideReportDefForm ordForm, HttpServletRequest request)
	throws LocalizedException {
					
        String methodName = "saveEditDateTimeOperation: ";

		OverrideReportDefBean ordBean = ordForm.getOverrideReportDefBean();
		
		if (!ordForm.isCalendarView()) {
			saveRelative(ordForm, request);
		}
		else {
			saveCalendar(ordForm, request);
		}

		DateTimeScopeManager dtsMgr = ordForm.getDateTimeScopeManager();
		WmDateTimeScope dts = dtsMgr.getDateTimeScope();
		WmDateTimeScopeTimeSlice[] slices = dts.getTimeSlices();

_log.debug(methodName + "our DTS : ");
_log.debug(methodName + "Scope Type : " + dts.getScopeType() + "\tTime Unit : " + dts.getTimeUnit());
_log.debug(methodName + "Monday : " + dts.getMondays() + "\tTuesday" + dts.getTuesdays() + "\tWednesday" +
			dts.getWednesdays() + "\tThursday" + dts.getThursdays() + "\tFriday" + dts.getFridays() + 
			 "\tSaturday" + dts.getSaturdays() + "\tSunday" + dts.getSundays());

// Debug trace of every slice in the saved scope.
for (int idx = 0; idx < slices.length; idx++) {
	WmDateTimeScopeTimeSlice aSlice = slices[idx];
	_log.debug(methodName + "a time slice : " + aSlice.toString() );
}
		
		// last thing we do is set the state in ordForm back to edit nothing
		ordBean.setEditScenario(false);
		ordBean.setEditPurge(false);
		ordBean.setEditDateTime(false);
		
	}//saveEditDateTimeOperation()

	
	/**
	 * Checks, in order, for an empty relative number, no weekday and no time slices. Each failure
	 * saves an error and returns with the scope unchanged. It then parses the count and writes the
	 * slices, type "R", the unit count, the "Standard" period, the weekday filter and the chosen
	 * time unit into the manager's scope. For example "3" sets howManyUnits to 3. A null relative
	 * number passes the empty check but then fails parsing and is reported the same way.
	 */
	private void saveRelative(OverrideReportDefForm ordForm, HttpServletRequest request)
	throws LocalizedException {
		
        String methodName = "saveRelative: ";


		DateTimeScopeManager dtsMgr = ordForm.getDateTimeScopeManager();

		CalendarFilter filter = ordForm.getRelativeCalFilter();
		// Only an empty string is rejected here; other non-numeric text fails parsing below and
		// is reported as an error before anything is changed.
		if("".equals(ordForm.getRelativeNumber())) {
			_log.error(methodName + "no relatvie number specified");
			createAndSaveActionError("reporting.error.no_relative_number_specified",
									new String[]{ordForm.getRelativePeriodSelect().getSelectedOptionValue()},
									request);
									return;
		}
		if(!filter.isDayOfWeekSelected()) {
			_log.error(methodName + "no relative weekday selected");
			createAndSaveActionError("reporting.error.no_relative_weekday_selected", request);
			return;
		}


		WmDateTimeScope dtScope = dtsMgr.getDateTimeScope();
		List selectedTimeSlices = ordForm.getSelectedTimeSlices();
		if (selectedTimeSlices == null || selectedTimeSlices.isEmpty()) {
			_log.error(methodName + "no timeslices selected");
			createAndSaveActionError("reporting.error.no_slices_selected", request);
			return;
		}
		try {
			// Parsed before any write to the scope or manager, so a bad number leaves them
			// untouched.
			int howManyUnits = Integer.parseInt(ordForm.getRelativeNumber());
			dtsMgr.saveRelativeSlices(selectedTimeSlices);
			dtScope.setScopeType("R");
			dtScope.setHowManyUnits(howManyUnits);
			dtScope.setDtPeriod(dtsMgr.getTimeSlices("Standard"));
			filter.writeSettingsToDTScope(dtScope);
			String unitType = ordForm.getRelativePeriodSelect().getSelectedOptionValue();
			dtScope.setTimeUnit(unitType);
			
		} catch( LocalizedException ex ) {
			_log.error(methodName + "saveRelative: Exception from JAM layer.  \n" + ex.getMessage() + "\n");
			createAndSaveActionError("general.localizedexception",
									new String[] {ex.getMessage()},
									request );
			// Rethrown after saving the error so dispatch redisplays the page with editors left
			// open.
			throw ex;
		} catch(NumberFormatException e) {
			
			_log.error("Trying to set non integer (" + ordForm.getRelativeNumber() + ") for relative units ( dtScope.setHowManyUnits() )" +
					e.getMessage() );
			createAndSaveActionError( "general.numberformatexception",
										new String[] {"relative number"},
										request );
			return;
		}
	}//saveRelative()
	
	
	
	/**
	 * Needs at least one date range, and every range must have time slices; otherwise it saves an
	 * error and returns without saving. It then saves the manager's calendar data against the
	 * "Standard" slices and stores a time unit on the scope. A LocalizedException saves an error
	 * and is rethrown.
	 */
	private void saveCalendar(OverrideReportDefForm ordForm, HttpServletRequest request)
	throws LocalizedException {
		
		if(ordForm.getDateTimeScopeManager().getAllDateRangeMap().size() == 0) {
			createAndSaveActionError("reporting.error.no_date_range_selected", request);
			return;
		}
		
		if(ordForm.getDateTimeScopeManager().isAnyDateRangeOutOfSlices()) {
			createAndSaveActionError("reporting.error.some_date_ranges_has_no_slices", request);
			return;
		}

		try {

_log.debug("Saving Calendar data to back end object");


			ordForm.getDateTimeScopeManager().save("Standard");

			// fall back to a default time unit when none is selected
			String unitType = ordForm.getRelativePeriodSelect().getSelectedOptionValue();
			// A null or blank period choice falls back to the fixed code at index 6 of
			// RELATIVE_PERIOD_CODES.
			if(unitType == null || unitType.trim().length() < 1) {
				unitType = OverrideReportDefForm.RELATIVE_PERIOD_CODES[6];
			}
			WmDateTimeScope dtScope = ordForm.getDateTimeScopeManager().getDateTimeScope();
			dtScope.setTimeUnit(unitType);
			
		} catch( LocalizedException ex ) {
			_log.error("saveCalendar: Exception from JAM layer.  " + ex.getMessage());
			
			createAndSaveActionError("general.localizedexception", new String[] {ex.getMessage()}, request );
			throw ex;
		}
	}//saveCalendar()


	/**
	 * timeOp "add_sli" and "add_day" must match exactly. A delete is "del_sli" or "del_day"
	 * followed by at least one more character, which is passed on as the item to remove; a bare
	 * "del_sli" of length 7 does nothing. A null or unknown timeOp leaves the message list empty.
	 * Only the add operations report messages; deletes just log.
	 */
	private ActionMessages dealWithTimeOperations(OverrideReportDefForm ordForm) {
		
		// take care of operations on slice/day lists
		ActionMessages actionErrors = new ActionMessages();
				
			if(ordForm.getTimeOp() != null) {
				if( "add_sli".equals( ordForm.getTimeOp() )) {
					// add time slice
					addTimeSlice(ordForm,actionErrors);
				} else if(ordForm.getTimeOp().length() > 7
					&& "del_sli".equals(ordForm.getTimeOp().substring(0, 7))) {
					// delete time slice
					deleteTimeSlice(ordForm);
				} else if("add_day".equals(ordForm.getTimeOp())) {
					// add day
					addDay(ordForm,actionErrors);
				} else if(ordForm.getTimeOp().length() > 7
					&& "del_day".equals(ordForm.getTimeOp().substring(0, 7))) {
					// delete day
					deleteDay(ordForm);
				}
			}

		return actionErrors;
	}//dealWithTimeOperations

	private void deleteDay(OverrideReportDefForm ordForm) {
		// Everything after the 7-character prefix names the range, e.g. "del_day" + R gives R.
		String dayToDel = ordForm.getTimeOp().substring(7, ordForm.getTimeOp().length());
		boolean success = ordForm.getDateTimeScopeManager().delRange(dayToDel);
		if(success) {
			_log.debug("deleted day " + dayToDel);
		} else  {
			_log.error("Internal errror could not delete " + dayToDel);
		}
	}

	/**
	 * Start and end dates are validated and every problem is collected before returning, so the
	 * user sees all of them at once. Without a date range selected, the end is set to the start,
	 * making a single day. At least one selected slice is needed. The range is then checked for
	 * overlap with the manager's existing ranges; a conflict reports both ranges. Otherwise the
	 * range is stored with the currently selected slices.
	 */
	private void addDay(OverrideReportDefForm ordForm,ActionMessages actionErrors) {
		
		String startDate = ordForm.getCurrentStartDate();
		String endDate = ordForm.getCurrentEndDate();
_log.debug("<<< <<< startDate = '" + startDate + "'\tendDate = '" + endDate + "'" );
		if(startDate == null || startDate.trim().equals("")) {
			actionErrors.add(	"currentStartDate",
								new ActionMessage("reporting.error.no_date_specified", "start"));
		} else if(!DateTimeScopeManager.confirmDateFormat(startDate)) {
			actionErrors.add(	"currentStartDate",
								new ActionMessage("reporting.error.invalid_date_format", startDate));
		}

		if(ordForm.isDateRangeSelected()) {
			if(endDate == null || endDate.trim().equals("")) {
				actionErrors.add(	"currentEndDate",
									new ActionMessage("reporting.error.no_date_specified", "end"));
			} else if(!DateTimeScopeManager.confirmDateFormat(endDate)) {
				actionErrors.add(	"currentStartDate",
									new ActionMessage("reporting.error.invalid_date_format", endDate));
			}
		} else {
			endDate = startDate;
		}
		// Built before validation is known, but used only in the overlap message and setRange,
		// which are reached only when no errors were found.
		String dateRange = DateTimeScopeManager.makeDateRange(startDate, endDate);
		
		if(ordForm.getSelectedTimeSlices().size() == 0) {
			actionErrors.add(	"currentStartDate",
								new ActionMessage("reporting.error.must_specify_slice_before_adding_date"));
		}

		if(!actionErrors.isEmpty()) {
			return;
		}
		// Returns the clashing range or null; only this check needs the manager, so it runs after
		// the cheaper field checks.
		String conflictDateRange = ordForm.getDateTimeScopeManager().doesDateOverlap(startDate, endDate);
		if(conflictDateRange != null) {
			actionErrors.add(	"currentEndDate",
								new ActionMessage(	"reporting.error.incorrect_timeslice_overlap",
													dateRange,
													conflictDateRange));
			return;
		}
		_log.debug("dateRange set = " + dateRange);
		ordForm.getDateTimeScopeManager().setRange(dateRange, ordForm.getSelectedTimeSlices());
	}//addDay()
	
	/**
	 * The text after "del_sli" is matched by equality against the selected slices. A missing slice
	 * is only logged. When slices apply to all dates, the manager is given the remaining list so
	 * every date loses the slice too.
	 */
	private void deleteTimeSlice(OverrideReportDefForm ordForm) {
		String sliceToDel = ordForm.getTimeOp().substring(7, ordForm.getTimeOp().length());
		String foundSlice = null;
		for (Iterator i = ordForm.getSelectedTimeSlices().iterator(); i.hasNext();) {
			String s = (String) i.next();
			if(sliceToDel.equals(s)) {
				foundSlice = s;
			}
		}
		
		if(foundSlice == null) {
			_log.warn("Internal error, slice " + sliceToDel + " out of " +
					ordForm.getTimeOp() + " is not found amongs current slices");
		} else {
			_log.debug("Deleting slice " + foundSlice);
			// List.remove(Object) removes only the first equal entry.
			ordForm.getSelectedTimeSlices().remove(foundSlice);
			//also handle situation when slices are applied to all days
			//have to regenerate scope
			if("Apply times to all dates"
				.equals(ordForm.getTimeSliceApplicabilitySelector().getSelectedOption())) {
				ordForm.getDateTimeScopeManager()
						.applySlicesToAllDates(ordForm.getSelectedTimeSlices());
			}
		}
	}
	
	/**
	 * Builds start and end strings from the hour and sub-hour selectors and checks them with
	 * string comparison, which follows clock order for same-width zero-padded values such as
	 * "08:00" and "24:00". Hour 24 is accepted only as "24:00", and a start not before its end is
	 * rejected, e.g. "12:00"-"12:00". Each existing slice is checked for overlap, and the new
	 * slice is added only when no errors were found.
	 */
	private void addTimeSlice(	OverrideReportDefForm ordForm,
								ActionMessages actionErrors) {
		
		String start = DateTimeScopeManager.
							makeTimeString(	ordForm.getCurrentStartHour()
													.getSelectedOption(),
											ordForm.getCurrentStartSubHour()
													.getSelectedOption());
		String end = DateTimeScopeManager.
						makeTimeString(	ordForm.getCurrentEndHour()
												.getSelectedOption(),
										ordForm.getCurrentEndSubHour()
												.getSelectedOption());
		if("24".equals(start.substring(0, 2)) && !"24:00".equals(start)) {
			actionErrors.add(	"currentStartHour",
								new ActionMessage(	"reporting.error.incorrect_time_after_midnight",
								start));
		}
		if("24".equals(end.substring(0, 2)) && !"24:00".equals(end)) {
			actionErrors.add(	"currentStartHour",
								new ActionMessage(	"reporting.error.incorrect_time_after_midnight",
								end));
		}
		if(start.compareTo(end) >= 0) {
			actionErrors.add(	"currentStartHour",
								new ActionMessage(	"reporting.error.incorrect_timeslice_start_after_end",
								start, end));
		}
		String newslice = DateTimeScopeManager.makeSliceString(start, end);
		for (Iterator i = ordForm.getSelectedTimeSlices().iterator(); i.hasNext();) {
			String existingSlice = (String) i.next();
			String existingStart = DateTimeScopeManager.getStartTime(existingSlice);
			String existingEnd = DateTimeScopeManager.getEndTime(existingSlice);
			
			// Touching slices are allowed: with existing 08:00-12:00, a new 12:00-14:00 fails all
			// three tests since 12:00 < 12:00, 14:00 <= 12:00 and 12:00 <= 08:00 are false. A new
			// 08:00-12:00 against existing 09:00-11:00 is caught by the third test, which covers
			// full enclosure.
			if(start.compareTo(existingStart) >= 0 && start.compareTo(existingEnd) < 0) {
				actionErrors.add(	"currentStartHour",
									new ActionMessage( 	"reporting.error.incorrect_timeslice_start_overlap",
														newslice, existingSlice));
			} else if(end.compareTo(existingStart) > 0 && end.compareTo(existingEnd) <= 0) {
				actionErrors.add(	"currentEndHour",
									new ActionMessage(	"reporting.error.incorrect_timeslice_end_overlap",
														newslice, existingSlice));
			} else if(start.compareTo(existingStart) <= 0 && end.compareTo(existingEnd) >= 0) {
				actionErrors.add(	"currentStartHour",
									new ActionMessage( 	"reporting.error.incorrect_timeslice_overlap",
														newslice, existingSlice));
			}
		}
		
		if(actionErrors.isEmpty()) {
			_log.debug("Slices before adding " + ordForm.getSelectedTimeSlices().size());
			ordForm.getSelectedTimeSlices().add(newslice);
			_log.debug("Added " + newslice);
			_log.debug("Slices after adding " + ordForm.getSelectedTimeSlices().size());
			// Keeps the manager's per-date slices in step with the list when slices apply to all
			// dates.
			if("Apply times to all dates".
				equals(ordForm.getTimeSliceApplicabilitySelector().getSelectedOption())) {
				ordForm.getDateTimeScopeManager()
						.applySlicesToAllDates(ordForm.getSelectedTimeSlices());
			}
		}
		//preparing data in select boxes for next slice
		ordForm.getCurrentStartHour().setSelectedOption(ordForm.getCurrentEndHour().getSelectedOption());
		ordForm.getCurrentStartSubHour().setSelectedOption(ordForm.getCurrentEndSubHour().getSelectedOption());
		ordForm.getCurrentEndHour().setSelectedOption("24");
		ordForm.getCurrentEndSubHour().setSelectedOption("00");
	}
	
    /**
     * No tab name is given for this action.
     */
    protected String getTabName() {
        return null;
    }
	
}
