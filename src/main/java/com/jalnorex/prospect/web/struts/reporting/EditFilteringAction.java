package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/** Action for editing the filtering for the report definition.
  * One of the actions in the interactive report definition editing part of the
  * application "ProspectOnTheWeb".
  *
  */
public class EditFilteringAction extends EditReportSubAction {
    /**
     * The logger is named after the runtime class.
     */
    private final Log _log=LogFactory.getLog(getClass());

    /** Initializes the stuff that needs a setup before the controller action
      * invokation (such as loading the available values).
      * @param rf the form to work with
      * @param request the servlet request
      * @return ActionErrors to return to the browser (error messages)
      */
    public ActionErrors initialize(ReportingForm rf, HttpServletRequest request) {
        _log.debug("initialize() starting");
        if (rf.getCurEntityName()==null) {
          // The requested entity is seeded from the focal selector only before any entity's fields
          // have been loaded.
          rf.setReqEntityName(rf.getFocalEntitySelector().getSelectedOption());
        }

        WmReportDefValue reportDefValue = rf.getReportDefinition().getReportDefValue();

        //initialize filter handlers as needed
        try {
            // The attribute filter handler is initialized before the traffic handler. A
            // LocalizedException from either stops initialization, and filtering is then not
            // marked as selected.
            rf.initAttributeFilterHandlerIfNeeded(reportDefValue);
            rf.initTrafficFilterHandlerIfNeeded(reportDefValue);
        } catch (LocalizedException e) {
            ActionErrors errors = new ActionErrors();
            ActionMessage am = new ActionMessage("general.localizedexception",e.getMessage());
            errors.add(ActionErrors.GLOBAL_MESSAGE,am);
            return errors;
        }

        //we have received the fields before, so now we're done with them...
        rf.getState().setStateDone(ReportingStateBean.FILTERING);

        //and also mark filtering as selected
        rf.setIsFilteringSelected(true);
        // Filtering is marked as selected only after both handlers were initialized.
        _log.debug("initialize() returning");
        return null;
    }


    /**
     * Validates the specifics of this controller action.
     * @param mapping the struts mapping
     * @param rf the form
     * @param request the request
     * @param response the response
     * @return action errors
     */
    public ActionErrors validate(ActionMapping mapping,
                                 ReportingForm rf,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
        _log.debug("In EditFilteringAction.validate(ActionMapping, ReportingForm, HttpServletRequest, HttpServletResponse)");
        // Validate always advances both handlers and never reports errors.
        rf.getAttributeFilterHandler().performNext();
        rf.getTrafficFilterHandler().performNext();
        return null;
    }
    

    /** Executes the controller action.
      * @param mapping the struts mapping
      * @param rf the form we're working with
      * @param request the servlet request
      * @param response the servlet response
      * @return action errors and messages, if any
      */
    public ActionErrors execute(ActionMapping mapping,
                                ReportingForm rf,
                                HttpServletRequest request,
                                HttpServletResponse response) {
        _log.debug("execute() starting");
        FieldFilterHandler attributeFilterHandler = rf.getAttributeFilterHandler();
        // Values are refreshed before the button action, so the action sees dimension data for the
        // current entity and fields.
        ActionErrors errors = populateValues(attributeFilterHandler);
        if (errors != null) {
            return errors;
        }

        //perform the action
        errors = performFilterHandlerAction(rf, attributeFilterHandler);
        // The traffic handler is processed only when the attribute handler's action produced no
        // errors.
        if (errors != null && !errors.isEmpty()) {
            return errors;
        }

        //The above may have resulted in the wizard going onto the 'next' page or other page marking an action as done.
        //If there is stuff to do for a following action set (such as the traffic filtering) then we need to execute
        //the subsequent set of actions as well.
        FieldFilterHandler trafficFilterHandler = rf.getTrafficFilterHandler();
        errors = populateValues(trafficFilterHandler);
        if (errors != null) {
            return errors;
        }

        //perform the action
        errors = performFilterHandlerAction(rf, trafficFilterHandler);
        // The traffic handler's errors, or null, become the result of the whole request.
        return errors;
    }
    
    
     /**
     * Populate default dimension values if the entity type or field selection changed.
     * 
     * @param fieldFilterHandler
     */
    private ActionErrors populateValues(FieldFilterHandler fieldFilterHandler) {
        boolean didEntityChange = fieldFilterHandler.didEntitySelectionChange();
        boolean didFieldChange = fieldFilterHandler.didFieldSelectionChange();

        // Nothing is repopulated unless the entity or the field selection changed.
        if (didEntityChange || didFieldChange) {
            try {
                if (didEntityChange) {
                    // The field choices are rebuilt only when the entity changed. Dimension values
                    // and the filter text are reset for either kind of change.
                    fieldFilterHandler.populateFieldSelect();
                }
                fieldFilterHandler.populateDimensionValues();
                fieldFilterHandler.populateAddedDimensionValuesIfPossible();
                fieldFilterHandler.setFilterText(FieldFilterHandler.DEFAULT_FILTER_TEXT);
            } catch (LocalizedException e) {
                ActionErrors errors = new ActionErrors();
                ActionMessage am = new ActionMessage("general.localizedexception", e.getMessage());
                errors.add(ActionErrors.GLOBAL_MESSAGE, am);
                return errors;
            }
        }
        return null;
    }
    


    /**
     * Perform the indicated action from the FieldFiterHandler
     * 
     * @param fieldFilterHandler
     */
    private ActionErrors performFilterHandlerAction(ReportingForm rf, FieldFilterHandler fieldFilterHandler) {
        _log.debug("performFilterHandlerAction() starting");

        // Buttons are checked in a fixed order and only the first clicked one is handled;
        // More/Less takes precedence over all others.
        if (fieldFilterHandler.wasMoreOrLessButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to More or Less button click");
            try {
                return fieldFilterHandler.performMoreOrLess();
            } catch (LocalizedException e) {
                ActionErrors errors = new ActionErrors();
                ActionMessage am = new ActionMessage("general.localizedexception", e.getMessage());
                errors.add(ActionErrors.GLOBAL_MESSAGE, am);
                return errors;
            }
        } else if (fieldFilterHandler.wasApplyButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to filter Apply button click");
            return fieldFilterHandler.performApply();
        } else if (fieldFilterHandler.wasDimensionValuesAddButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to dimension value Add button click");
            return fieldFilterHandler.performDimensionValueAdd();
        } else if (fieldFilterHandler.wasDimensionValuesDeleteButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to dimension value Delete button click");
            return fieldFilterHandler.performDimensionValueDelete();
        } else if (fieldFilterHandler.wasAddButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to Add button click");
            return fieldFilterHandler.performAdd();
        } else if (fieldFilterHandler.wasDeleteButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to Delete button click");
            return fieldFilterHandler.performDelete();
        } else if (fieldFilterHandler.wasNegateButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to Negate button click");
            return fieldFilterHandler.performNegate();
        } else if (fieldFilterHandler.wasMoveUpButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to Move Up button click");
            return fieldFilterHandler.performMoveUp();
        } else if (fieldFilterHandler.wasMoveDownButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to Move Down button click");
            return fieldFilterHandler.performMoveDown();
        } else if (fieldFilterHandler.wasNextButtonClicked()) {
            _log.debug("performFilterHandlerAction() exiting due to Next button click");
            // The requested state is set to optional before performNext runs, and it is set even
            // if performNext returns errors.
            rf.getState().setReqState("optional");
            return fieldFilterHandler.performNext();
        }

        _log.debug("performFilterHandlerAction() returning");
        // If no button was clicked, there is no action and no error.
        return null;
    }


    /** Invoked to load any jsp-bound form data into the form
      * @param rf the form we're working with
      * @param request the servlet request
      * @return action errors, if any
      */
    public ActionErrors load(ReportingForm rf,
                             HttpServletRequest request) {
        // Loading is just initialization; filter values are already loaded by the handlers.
        ActionErrors errors = initialize(rf,request);

        //if there were any errors, then just return them to the browser...
        if (errors != null) return errors;

        //nothing else to load; initialization already loads
        //all the values which need to be seen / edited by the user...

        return errors;
    }
}
