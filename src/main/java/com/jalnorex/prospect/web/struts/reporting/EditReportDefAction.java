/*
 * Drives a multi-step Struts editor for report definitions. Each request works out whether the
 * user may edit, makes sure a ReportDefinitionBean exists, refreshes the data-source select and
 * syncs the page's step with the form's ReportingStateBean. It then cancels, runs, saves or moves
 * to another step. A state code picks the sub-action for a step (type, entity, fields, date-time,
 * filtering, optional), which can execute, validate, initialize or load it. State is kept across
 * requests in the ReportingForm and in a GlobalReportingCache stored in the servlet context.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.common.util.ServerListHelper;
import com.jalnorex.prospect.web.monitor.DataSourceHelper;
import com.jalnorex.prospect.web.reporting.FieldSelectionBean;
import com.jalnorex.prospect.web.reporting.GlobalReportingCache;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.SubtabAction;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public final class EditReportDefAction extends BaseAction
    implements SubtabAction {

	/**
	 * Wraps doDispatch so a ForwardLocalizedException raised during the request is saved as an
	 * action error and the user is returned to the mapping's input page instead of the exception
	 * propagating.
	 */
	public ActionForward dispatch(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response) {
		try {
			return doDispatch(mapping, form, request, response);
		}
		catch (ForwardLocalizedException e) {
			this.createAndSaveActionError(e.getLocalizedException(), request);
			return mapping.getInputForward();
		}
	}

	/* Checks for the permission to edit the report definition.
	* A report definition may be in Public folder that is not
	* editable by different users unless they have specific permission.
	*/
	
	private boolean hasWritePermission(ReportingForm form, HttpServletRequest request) {
		// if we are creating a new report, return true
		WmReportDefPk reportPk = form.getWmReportDefPk();
		// A null key means the report has not been stored yet, so the user is creating it and may
		// always edit it.
		if(reportPk==null) {
			return true;
		}
		
		WmDocument document=null;
		try {
			// Edit permission is denied when the folder lookup fails, not just when the document
			// is read-only.
			document = WmFolderManagerImpl.getInstance().getDocumentByForeignKey(reportPk);
		} catch (LocalizedException lx) {
			return false;
		}
	
		// A stored report with no folder document has no folder rights to check, so it stays
		// editable.
		if(document==null){
			// no stored document for this report
			return true;
		} else {
			return NodeHelper.isWritable(document, request);
		}
	}
        
	private ActionForward doDispatch(ActionMapping mapping, ActionForm form,
	    HttpServletRequest request, HttpServletResponse response) {
	    
		// define report
	    ReportingForm rf = (ReportingForm)form;
		// Recomputed on every request, so a report loaded or cleared by an earlier request gets
		// the right edit flag.
		rf.setShowEdit( hasWritePermission(rf, request));

	    // Get state
	    ReportingStateBean stateBean = rf.getState();
	
	    // Get the ReportDefinitionBean
	    ReportDefinitionBean repDefBean = rf.getReportDefinition();
	    // The first request creates the definition bean, backed by the application-wide cache.
	    if(repDefBean == null) {
            GlobalReportingCache reportingCache = getGlobalReportingCache(request);
            repDefBean = new ReportDefinitionBean(reportingCache);
            rf.setReportDefinition(repDefBean);
	    }

	    // Find out if the Busy Hour or Group By editing was requested and get the subAction
	    boolean isEditBH = false, isEditGroupBy = false;
	    // The sub-action comes from the stored state before the page's currentState parameter is
	    // applied below, so it handles the step the user is leaving; it is null for states with no
	    // step handler.
	    EditReportSubAction currSubAction = getSubAction(stateBean.getStateCode(stateBean.getState()));
	    if(currSubAction instanceof EditOptionalExtendedAction) {
	    	// Only the optional step can report busy-hour or Group By editing; for any other step
	    	// both flags stay false, which clears any pending data below.
	    	isEditBH = ((EditOptionalExtendedAction)currSubAction).isEditBHRequested(rf);
			isEditGroupBy = ((EditOptionalExtendedAction)currSubAction).isEditGBRequested(rf);
		}
	    ActionMessages actionErrors = new ActionMessages();
		// if Busy Hour editing was not requested, clear the busy hour data
		if(!isEditBH && rf.isBusyHourToBeSaved()) {
			// clearBusyHour returns messages that are merged into the collected errors.
			actionErrors.add(rf.clearBusyHour());
		}
		
		// if page populated bean for Group By, but the page was exited without saving the data,
		// we should disable the use of the data
		if(!isEditGroupBy && rf.isGroupByToBeSaved()) {
		 	actionErrors.add(rf.clearGroupBy());
		}
	
	    // Get the current state of the ui
	    String currentState =
		request.getParameter("currentState");
	
	    // Always update the DataSources
	    if(!updateRemoteDataSources(request, repDefBean, rf)) {
	      // Without a data-source select the page cannot be built, so state handling is skipped
	      // and the edit page is shown again.
	      return mapping.findForward("editReport");
	    }
	    // The page's currentState wins over the stored one; the comparison ignores case, so a
	    // difference in case alone does not overwrite the state.
	    if(currentState!=null && stateBean.getState()!=null && !stateBean.getState().equalsIgnoreCase(currentState)){
		stateBean.setState(currentState);
	    }
	    // Cancel discards everything: a fresh definition, the type step re-initialized, and the
	    // key cleared so the next permission check treats it as a new report.
	    if("cancel".equals(stateBean.getReqState())) {
		newReport(rf, request);
		actionErrors = initializeState(request, rf);
		if(actionErrors != null) {
		    saveErrors(request, actionErrors);
		}
		rf.clearWmReportDefPk();
		return mapping.findForward("editReport");
	    }
	    log.debug("REQUEST STATE="+stateBean.getReqState());
	    
	    // A null state means the wizard has not started, for example after a new report; the type
	    // step is initialized and any errors stop the request here.
	    if(stateBean.getState() == null) {
			actionErrors = initializeState(request, rf);
			if(actionErrors != null) {
			    saveErrors(request, actionErrors);
			    return mapping.findForward("editReport");
			}
	    }
	
	    if(ReportingStateBean.DS_SELECT == stateBean.getStateCode(stateBean.getState())) {
			// Choosing a data source may change the valid week settings, so start-of-week is
			// flagged for reset.
			rf.getStartOfWeek().setReset(true);
			log.debug("DataSource was changed.");
	    }
	
	    // Staying on the same step runs the step's own action; non-empty errors keep the user on
	    // the edit page.
	    if(! stateBean.changeStateRequested()) {
		  
			if(currSubAction != null) {
			    actionErrors = currSubAction.execute(mapping,
								 rf, request, response);
			    if(actionErrors != null) {
					if(!actionErrors.isEmpty()) {
					    saveErrors(request, actionErrors);
					    return mapping.findForward("editReport");
					}
			    }
			}
	    }
	
	    // Leaving a step requires it to pass validation first; non-empty errors keep the user on
	    // the current step.
	    if(rf.getState().changeStateRequested()) {
			if(currSubAction != null) {
			    actionErrors = currSubAction.validate(mapping,
								  rf, request, response);
			    if(actionErrors != null) {
					if(!actionErrors.isEmpty()) {
					    saveErrors(request, actionErrors);
					    return mapping.findForward("editReport");
					}
			    }
			}
	    }
	    
	    if("run".equals(stateBean.getReqState())) {
			// The selected fields are copied into the report value before running, so it reflects
			// the current UI selection.
			clearOptionalSectionsForHistogram(repDefBean);
			populateSelectedReportFields(repDefBean);
			return runReport(mapping, rf, request); 
	    }
	
	    if("save".equals(stateBean.getReqState())) {
			// canSaveReport saves its own error messages, so only the forward is decided here.
			if(!canSaveReport(rf, request)) {
			    return mapping.getInputForward();
			}
			
			stateBean.setStateAsRequested();
			clearOptionalSectionsForHistogram(repDefBean);
			populateSelectedReportFields(repDefBean);
			
			// The save form must already be in the session; if it is absent, the call below throws
			// inside the try and the user goes back to the edit page.
			SaveReportForm srf=(SaveReportForm)request.getSession().getAttribute("SaveReportForm");
			WmReportDefValue  repDefVal= repDefBean.getReportDefValue();
			try{
				srf.setReportInfo(repDefVal, request);
			}catch(Exception e){
				return mapping.findForward("editReport");
			}
			return mapping.findForward("saveReport");
	    }
    
	    if(rf.getState().changeStateRequested()){
			// The target step's sub-action prepares its data; its errors are saved whether or not
			// any exist.
			EditReportSubAction reqSubAction = getSubAction(stateBean.getStateCode(stateBean.getReqState()));
			if(reqSubAction!=null) {
			    actionErrors = reqSubAction.initialize(rf,request);
			    saveErrors(request, actionErrors);
			}
	    }
		
	    // Commits the requested step as the current one for the next request.
	    stateBean.setStateAsRequested();
	    if(currSubAction instanceof EditOptionalExtendedAction ) {
	    	((EditOptionalExtendedAction)currSubAction).configureUIForStoredSummaryOrBH(rf);
	    }
		
	    return mapping.findForward("editReport");
	}

	// Histogram reports do not use the optional sections,
	// so they are cleared before running or saving the report
	private void clearOptionalSectionsForHistogram(ReportDefinitionBean repDefBean) {
		// Only reports whose type is exactly "Histogram" lose their optional sections.
		WmReportDefValue reportDefValue = repDefBean.getReportDefValue();
		String reportType = reportDefValue.getReportSpec().getReportType();
		if ("Histogram".equals(reportType)) {
			reportDefValue.clearOptionalSectionsForHistogramReport();
		}
	}
	
	/**
	 * Resets the wizard state and starts again at the data-source/type step; returns that step's
	 * errors, which may be null.
	 */
	private ActionErrors initializeState(HttpServletRequest request, ReportingForm rf) {
	    ActionErrors actionErrors = null;
	    rf.resetState();
	    actionErrors = new EditTypeAction().initialize(rf,request);
	    return actionErrors;
	}
	  
	/**
	 * Builds a new field list from the FieldSelectionBean's selected fields and stores it on the
	 * report value, replacing any earlier list.
	 */
	private void populateSelectedReportFields(ReportDefinitionBean repDefBean){
		WmReportDefValue repDefVal= repDefBean.getReportDefValue();
		FieldSelectionBean fieldSelectionBean=repDefBean.getFieldSelectionBean();
		WmReportField[] selectedFields=fieldSelectionBean.getSelectedFields();
		WmReportFieldList reportFieldList=new WmReportFieldList();
		reportFieldList.setFields(selectedFields);
		repDefVal.setReportFields(reportFieldList);
	  
	}

	/**
	 * Marks the wizard as completed through filtering with state "done", then loads every step in
	 * order. If the type step reports errors, they are returned at once, because the later steps
	 * depend on the chosen data source. Entity, fields and date-time are then loaded, filtering
	 * and optional are initialized, and all their messages are returned together.
	 */
	ActionMessages loadAndInitialize(ReportingForm rf, HttpServletRequest request) {
	    ActionMessages actionErrors = new ActionMessages();
	    log.debug("loading and initializing the EditRepDef");
	    rf.getState().setStateDone(ReportingStateBean.FILTERING);
	    rf.getState().setState("done");
	    actionErrors.add(new EditTypeAction().load(rf,request));
	    if(!actionErrors.isEmpty()) {
			return actionErrors;
	    }
	    actionErrors.add(new EditEntitySelectAction().load(rf,request));
	    actionErrors.add(new EditFieldsAction().load(rf,request));
	    actionErrors.add(new EditDateTimeAction().load(rf,request));
	    actionErrors.add(new EditFilteringAction().initialize(rf,request));
	    actionErrors.add(new EditOptionalExtendedAction().initialize(rf, request));

	    return actionErrors;
	}
	
	/**
	 * Maps a state code to a new sub-action instance; any other code, such as the one for "done"
	 * or "run", gives null, so callers skip execute, validate and initialize.
	 */
	private EditReportSubAction getSubAction(int stateCode) {
	    EditReportSubAction subAction = null;
	
	    switch(stateCode) {
	    case ReportingStateBean.DS_SELECT:
		subAction = new EditTypeAction();
		break;
	    case ReportingStateBean.FOCALENTTYPE:
		subAction = new EditEntitySelectAction();
		break;
	    case ReportingStateBean.FIELDSELECT:
		subAction = new EditFieldsAction();
		break;
	    case ReportingStateBean.DATETIME:
		subAction = new EditDateTimeAction();
		break;
	    case ReportingStateBean.FILTERING:
		subAction = new EditFilteringAction();
		break;
		case ReportingStateBean.OPTIONAL:
		subAction = new EditOptionalExtendedAction();
		break;
	    default:
		subAction = null;
	    }
	
	    return subAction;
	}
  
	/**
	 * Clears the form and gives it a fresh definition bean; the filter rows of any attribute,
	 * traffic or busy-hour filter handler still attached to the form are deleted as well.
	 */
	private void newReport(ReportingForm rf, HttpServletRequest request) {
	    log.debug("Creating new report definition");
	    
	    FieldFilterHandler ffHandler;
	    TrafficFieldFilterHandler tfHandler;
	    BusyHourFieldFilterHandler bhfHandler;

	    //Need to reset/clear all values and fields here for the form
		rf.resetForm();
	
	    GlobalReportingCache reportingCache = getGlobalReportingCache(request);
	    rf.setReportDefinition(new ReportDefinitionBean(reportingCache));

		ffHandler = rf.getAttributeFilterHandler();
		tfHandler = rf.getTrafficFilterHandler();
		bhfHandler = rf.getBusyHourFilterHandler();

		if(ffHandler != null) {
			ffHandler.deleteAllFilterExpRowsFromExp();
		}

		if(tfHandler != null) {
			tfHandler.deleteAllFilterExpRowsFromExp();
		}

        
		if(bhfHandler != null) {
			bhfHandler.deleteAllFilterExpRowsFromExp();
		}      
		
	    // A null state makes the next state check treat the wizard as not started.
	    rf.getState().setState(null);
	
	}
	
	/**
	 * Saving needs the same completeness as running; error messages are saved by isRunnableReport.
	 */
	private boolean canSaveReport(ReportingForm rf,
				  HttpServletRequest request) {
	    if(!isRunnableReport(rf, request)) {
		return false;
	    }
	    return true;
	}
	
	/**
	 * Checks the steps in wizard order and names only the first incomplete one. For example, with
	 * a data source and entity chosen but no field, the message argument is "Field", and the
	 * date-time step is not checked.
	 */
	private boolean isRunnableReport(ReportingForm rf,
				  HttpServletRequest request) {
	    ActionMessages actionErrors = new ActionMessages();
	    StringBuffer incompleteSections = new StringBuffer(60);
	
	    if (!rf.isDataSourceStepSelected()) {
		incompleteSections.append("Data Source");
	    }
	    else {
		if (!rf.isEntitySelected()) {
		    incompleteSections.append("Entity");
		}
		else {
		    if (!rf.isFieldSelected()) {
			incompleteSections.append("Field");
		    }
		    else {
			if (!rf.isDateTimeSelected()) {
			    incompleteSections.append("Date-Time");
			}
		    }
		}
	    }
	    
	    if(incompleteSections.length() > 0) {
		actionErrors.add("Report Definition",
				 new ActionMessage(
						   "reporting.error.incomplete_report_def",
						   incompleteSections.toString()));
		saveErrors(request, actionErrors);
		return false;
	    }
	    else {
		return true;
	    }
	    
	}
	
	/**
	 * Every path ends on the edit page; on success the state becomes "run" and the session's run
	 * form is filled so that page can run the report.
	 */
	private ActionForward runReport(ActionMapping mapping, ReportingForm rf,
		HttpServletRequest request) {
	    log.debug("Called runReport");
	    WmDataSourceValue dataSourceValue = null;
	    String dataSourceName = rf.getDataSourceValue();
	    DataSourceHelper dataSourceHelper = new DataSourceHelper(); 
	    try {
	    	dataSourceValue = dataSourceHelper.getDataSourceLocalByName( dataSourceName );
	    } catch(LocalizedException e) {
	    	createAndSaveActionError(e, request);
	    	return mapping.findForward("editReport");
		} catch(RemoteException e){
	    	// ignored
	    }
	    
	    if (dataSourceValue != null){
	    	if ( !dataSourceValue.isActive()){
	    		createAndSaveActionError( "reporting.error.inactivedatasource", request);
	    		return mapping.findForward("editReport");
	    	}
	    }
	    
	    // Completeness is checked after the data-source checks, so an inactive source is reported
	    // before a missing step.
	    if(!isRunnableReport(rf, request)) {
	      return mapping.findForward("editReport");
	    }
	
	    ReportDefinitionBean reportDefinitionBean = rf.getReportDefinition();
	    WmReportDefValue reportDefValue =
	      reportDefinitionBean.getReportDefValue();

	    rf.getState().setState("run");

	    
	    try {
	    	RunReportForm runReportForm = (RunReportForm)request.getSession().getAttribute("runReportForm");
	    	runReportForm.setReportInfo(reportDefValue,request);
	    	runReportForm.getDateTimeScopeOverride().initDateTimeScopeOverrideForm(reportDefinitionBean, request);
	    	runReportForm.getDateTimeScopeOverride().load();
	    	// The date-time override is loaded from the definition but left off until the user
	    	// turns it on.
	    	runReportForm.getDateTimeScopeOverride().setEnable(false); // by default, it's disabled

	    } catch (LocalizedException e) {
	    	// Errors while preparing the run form are shown, but the state has already been set to
	    	// "run".
	    	String errorMessage = e.getMessage();
	      	createAndSaveActionError(errorMessage, request);
	    } catch(PrivatePublicException ppx) {
	    	ActionMessage error = new ActionMessage(ppx.getMessageKey());
	    	createAndSaveActionError(error, request);
	    }
	    return mapping.findForward("editReport");
	}
       
	/**
	 * Synchronized on this action instance; it lazily creates one cache and stores it in the
	 * servlet context, so all sessions share it.
	 */
	protected synchronized GlobalReportingCache getGlobalReportingCache(HttpServletRequest request) {
	  GlobalReportingCache application = (GlobalReportingCache) request.getSession().getServletContext().getAttribute("web.struts.reporting.globalCache");
	  
	  if(application==null){
	    application= new GlobalReportingCache();
	    request.getSession().getServletContext().setAttribute("web.struts.reporting.globalCache", application);
	  }
	
	  return application;
	}
  
	protected synchronized String getType(HttpServletRequest request) {
	  return "enterprise";
	}
  
	protected String getTabName() {
	    return "Reporting";
	}
	  
	public String getDefaultSubtab(PreferencesBean ppBean) {
		return "define report";
	}
	
	/**
	 * Returns false only when a missing or unselected data-source select cannot be rebuilt; an
	 * existing selection is kept as it is.
	 */
	private boolean updateRemoteDataSources(HttpServletRequest request,
		    ReportDefinitionBean repDefBean, ReportingForm rf) {
	    String optionValue = null;
	    Select dsSelect = rf.getDataSourceSelect();
	    if(dsSelect != null){
	      optionValue = dsSelect.getSelectedOptionValue();
	    }
	
	    // A null select also leaves optionValue null, so the last test adds nothing the first does
	    // not already cover.
	    if((optionValue == null) ||
	       ("Unselected".equals(optionValue)) || (dsSelect == null)) {
	    	ServerListHelper listHelper = new ServerListHelper();
		dsSelect = listHelper.updateReportDefRemoteServers(request,
				 repDefBean);
		if(dsSelect == null) {
		    return false;
		}
		rf.setDataSourceSelect(dsSelect);
	    }
	
	    return true;
	  }
}
