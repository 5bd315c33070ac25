package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.web.reporting.FieldSelectionBean;
import com.jalnorex.prospect.web.reporting.FocalEntityBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/** Action for editing the focal entity selection.  One
  * of the actions in the interactive report definition editing part of the
  * ProspectOnTheWeb application.
  *
  */
public class EditEntitySelectAction extends EditReportSubAction {
    /**
     * The logger is created per instance and named after the runtime class, so subclasses log
     * under their own name.
     */
    protected Log log=LogFactory.getLog(this.getClass());

    /** Initializes the stuff that needs a setup before the controller action
      * invokation (such as loading the available values).
      * @param rf the form to work with
      * @param req the servlet request
      * @return ActionErrors to return to the browser (error messages)
      */
    public final ActionErrors initialize(ReportingForm rf,HttpServletRequest req) {
        log.debug("Initializing EditEntitySelectAction");
        // The selector is built only once per form; if one already exists, initialize changes
        // nothing and just returns null.
        EntitySelector ess=rf.getFocalEntitySelector();
        if (ess==null) {
            // The selector's options come from the entity hierarchy of the focal entity tree, so
            // only entities in that tree can become the selected option.
            ess=new EntitySelector(rf.getReportDefinition().
                    getFocalEntityBean().getEntityTree().getEntityHierarchyOptions());
            rf.setFocalEntitySelector(ess);

            //well, first record the default entity name; it will be root entity, unless pre-set
            WmReportDefValue repDefVal=rf.getReportDefinition().getReportDefValue();
            // The entity to preselect is resolved below: a stored selection wins, and otherwise
            // the root of the entity tree is used.
            String entity=null;
            if (repDefVal==null) {
                //no preset report def - selecting root by default
                entity=rf.getReportDefinition().getFocalEntityBean().getEntityTree().getEntity().getEntityName();
            } else {
                // A report definition value exists here, so any stored focal entity is used for
                // the preselection.
                WmApiEntity entityVal=rf.getReportDefinition().getFocalEntityBean().getSelectedEntity();
                if (entityVal != null) {
                    entity=entityVal.getEntityName();
                } else {
                    //preset (default) report def with non-preset entity - select root by default
                    entity=rf.getReportDefinition().getFocalEntityBean().getEntityTree().getEntity().getEntityName();
                    log.debug("RepDefVal is not null, but it hasn't got any selected entity, so we'll " +
                              "set default entity (" + entity + ") to the GUI");
                }
            }

            log.debug("Setting preselected entity to " + entity);
            // The selector may not accept this name if it is not among its options; the comparison
            // that follows detects that case.
            rf.getFocalEntitySelector().setSelectedOption(entity);

            //but here the selected entity may be overriden if it seems not in the tree options
            if (!entity.equals(rf.getFocalEntitySelector().getSelectedOption())) {
                // The preset entity was not accepted, so this falls back to the root and drops the
                // fields, which belonged to an entity that is no longer selectable.
                entity=rf.getReportDefinition().getFocalEntityBean().getEntityTree().getEntity().getEntityName();
                rf.getFocalEntitySelector().setSelectedOption(entity); //should be always root

                //reset selected fields
                FieldSelectionBean fieldBean=
                        rf.getReportDefinition().
                        getFieldSelectionBean();
                // Both the field bean and the report definition's field list are cleared so the
                // two models stay consistent.
                fieldBean.clearSelectedFields();
                rf.getReportDefinition().getReportDefValue().
                        setReportFields(new WmReportFieldList());

                //reset the dependent form elements
                resetDependentFormElements(rf);
            }
            //finally set the resolved entity as the selected option
            rf.getFocalEntitySelector().setSelectedOption(entity);
        }

        // This action never reports initialization errors.
        return null;
    }

    /** Executes the selection request as in the request parameter.
      * @param mapping the struts mapping
      * @param rf the form to work with
      * @param req the servlet request
      * @param resp the servlet response
      * @return ActionErrors to return to the browser (error messages)
      */
    public final ActionErrors execute(ActionMapping mapping,
                                      ReportingForm rf,
                                      HttpServletRequest req,
                                      HttpServletResponse resp) {
        log.debug("NOW IN FOCAL ENTITY SELECTION");
        // Any entity submit marks the definition as edited, even if the same entity is submitted
        // again.
        rf.setEdited();

        //get entity selected
        EntitySelector ess=rf.getFocalEntitySelector();
        String selectedOption=ess.getSelectedOption();

        // This must run before setSelectedEntityByName below, because it compares the new option
        // with the previously stored entity; once the new name is stored, the two always match and
        // the filters would never be reset.
        resetFilterExpIfEntityChanged(rf, selectedOption);

        //we record the original entity selection to WM for later processing
        rf.getReportDefinition().getFocalEntityBean().setSelectedEntityByName(selectedOption);

        //now, it is allowed to select fields if and only if
        //we have really selected an entity
        if (selectedOption==null || "NO_ENTITY_SELECTED".equals(selectedOption)) {
            //we won't change the state here...
        } else {
            //the following is intended for wizards only:
            rf.getState().setReqState("fieldselect"); //do field select if possible
        }
        //This is very convenient; we reset any selected fields as well:
        FieldSelectionBean fieldBean=
                rf.getReportDefinition().
                getFieldSelectionBean();
        // Fields, ranking, filtered N high and busy hour are cleared on every execute, even when
        // the same entity is submitted again, because they all depend on the focal entity.
        fieldBean.clearSelectedFields();
        rf.getReportDefinition().getReportDefValue().setReportFields(new WmReportFieldList());

        //remove also all ranking fields
        rf.getReportDefinition().getReportDefValue().setRanking(null);

        // The value is set to null rather than to an empty object, so nothing of the old setting
        // remains.
        rf.getReportDefinition().getReportDefValue().setFilteredNHigh(null); //reset the filtered N high

        //remove Busy hour
        rf.getReportDefinition().getReportDefValue().setBusyHour(null);

        // remove contents of dependent elements
        resetDependentFormElements(rf);

        // This action always returns null; errors for a bad selection are produced in validate.
        return null;
    }

    /**
     * Resets the filter expressions
     * iff the selected entity has changed from the prior value.
     *
     * @param rf reporting form
     * @param selectedOption selected entity
     */
    private void resetFilterExpIfEntityChanged(ReportingForm rf, String selectedOption) {

        // default to being false
        boolean isEntityChanged = false;

        // entity unknown
        FocalEntityBean focalEntityBean = rf.getReportDefinition().getFocalEntityBean();
        // The stored entity is read before it is changed, so it holds the previous selection.
        WmApiEntity currentEntity = focalEntityBean.getSelectedEntity();
        // If no entity was stored and a name is given now, that counts as a change. If both are
        // null, it does not.
        if (currentEntity==null && selectedOption!=null) {
            isEntityChanged = true;
        } else if (currentEntity!=null) {

            // prior entity known; is it the same? Consider all combinations of null
            String currentOption = currentEntity.getEntityName();
            // Null names are compared explicitly so that equals is never called on null; two null
            // names count as unchanged.
            if ((currentOption==null && selectedOption!=null) ||
                (currentOption!=null && selectedOption==null) ||
                 (selectedOption!=null && !selectedOption.equals(currentOption))) {
                isEntityChanged = true;
            }
        }

        // if the entity changed, force the filter expressions to be setup from scratch
        if (isEntityChanged) {

            // only do if filtering enabled!
            if (rf.getAttributeFilterHandler()!=null && rf.getTrafficFilterHandler()!=null) {
                // Fresh, empty expressions replace all three filters, because filters written for
                // the old entity's fields would not fit the new one.
                rf.getReportDefinition().getReportDefValue().setFilterExp(new WmFilterExpression());
                rf.getReportDefinition().getReportDefValue().setTrafficFilterExp(new WmFilterExpression());
                rf.getReportDefinition().getReportDefValue().setBusyHourFilterExp(new WmFilterExpression());
            }
        }
    }


    /**
     * Reset any form elements that will no longer be valid, based upon
     * the current Focal Entity selected.
     *
     * @param rf form bean
     */
    private void resetDependentFormElements(ReportingForm rf) {

        // maintain text representation in a single line for the selected fields list
        rf.initFieldsArea();

        //reset the Group By area
        FieldSelectionBean fieldBean = rf.getReportDefinition().getFieldSelectionBean();
        // The one-line field text must be rebuilt from the current selection before the group-by
        // area is initialized from it.
        WmReportField[] wmrfa = fieldBean.getSelectedFields();
        rf.setOneLineEntryForFields(wmrfa);
        rf.initGroupByArea();

        //now init the Busy Hour, if chosen
        boolean isRemoteReport=rf.getReportDefinition().getReportDefTypeBean().
                                getSelectedSystem()!=null;
        // A report counts as remote whenever a system is selected in the report type bean.
        rf.initBusyHour(isRemoteReport);

        //now, init ranking (if chosen)
        rf.initRanking();

        //finally, init Filtered N High (if chosen)
        rf.initFilteredNHigh();
    }
    
    /** Validates if the select entity request is OK.
      * @param mapping the struts mapping of the action
      * @param rf the form to work with
      * @param req the servlet request
      * @param resp the servlet response
      * @return ActionErrors to return to the browser (error messages)
      */
    public ActionErrors validate(ActionMapping mapping,
                                 ReportingForm rf,
                                 HttpServletRequest req,
                                 HttpServletResponse resp) {
        // A null return value means the selection passed validation.
        ActionErrors actionErrors=null;
        log.debug("validating EditEntitySelectAction");
        FocalEntityBean feBean=rf.getReportDefinition().getFocalEntityBean();

        if (rf.getFocalEntitySelector()!=null) {
            //selection has been made...
            //yet it might be non-reportable entity selected, which is not allowed!
            String selectedOption=rf.getFocalEntitySelector().getSelectedOption();
            // Reportability is checked first, so a non-reportable entity gets that message instead
            // of the no-selection message.
            if (!feBean.getEntityByName(selectedOption).isReportable()) {
                //non-reportable - error message
                actionErrors=new ActionErrors();
                actionErrors.add("reportType", new ActionMessage("reporting.error.non_reportable_focal_entity_selected", selectedOption));
            } else {
                if (selectedOption==null || "NO_ENTITY_SELECTED".equals(selectedOption)) {
                    //no entity selected - error message
                    actionErrors=new ActionErrors();
                    actionErrors.add("reportType", new ActionMessage("reporting.error.no_focal_entity_selected"));
                } else {
                    //non-null selected option found; reserve it as selected
                    WmApiEntity alreadySelectedEntity=rf.getReportDefinition().getFocalEntityBean().
                                                            getSelectedEntity();
                    // The selection is stored and dependent elements are rebuilt only when the
                    // entity differs from the stored one, so resubmitting the same entity keeps
                    // the dependent settings.
                    if (alreadySelectedEntity==null ||
                            !(alreadySelectedEntity.getEntityName().equals(selectedOption))) {
                        //the folowing will execute only if some other entity was selected
                        //than the already selected until now (or if any was selected at all)
                        rf.getReportDefinition().getFocalEntityBean().
                            setSelectedEntityByName(selectedOption);
                        // must force a re-initialization of dependent elements since possibly
                        // not reached due to page navigation before reaching this point
                        resetDependentFormElements(rf);
                    }
                }
            }
        }

        return actionErrors;
    }


    /**
     * Loads the form data for this action
     * @param rf the form we're working with
     * @param req the servlet request
     * @return action errors, if any
     */
    public ActionErrors load(ReportingForm rf,
                             HttpServletRequest req) {

        // Loading is just initialization; the two null checks below end in the same return value.
        ActionErrors errors = initialize(rf,req);
        if (errors != null) return errors; //return errors to struts

        //nothing...
        return errors;
    }
    
	
}
