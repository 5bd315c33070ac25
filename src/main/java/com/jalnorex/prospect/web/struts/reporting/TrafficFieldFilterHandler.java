/*
 * Supplies the traffic-specific parts of a field filter handler. It reads the report definition's
 * traffic filter expression, or creates one the first time it is needed. When editing, it builds
 * an entity select and lists fields for whichever entity that select currently holds. The
 * constructor attaches the select and fills it, and filling it resets the selection and rebuilds
 * the field select. Dimension value population and value text validation are turned off for this
 * handler.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.EntitySelect;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Field filter handler for the traffic filter expression of a report definition.
 */
public class TrafficFieldFilterHandler extends FieldFilterHandler 
{
    private static final Log _log = LogFactory.getLog(TrafficFieldFilterHandler.class);
    
    public TrafficFieldFilterHandler(WmApiEntity selectedEntity, WmReportDefValue reportDefValue, WmReportDefUtilityManager reportDefUtilityManager) 
        throws LocalizedException
    {
        // Defaults to editing mode, so the entity select is built and filled during construction.
        this(selectedEntity, reportDefValue, reportDefUtilityManager, true);
    }

    public TrafficFieldFilterHandler(WmApiEntity selectedEntity, WmReportDefValue reportDefValue, WmReportDefUtilityManager reportDefUtilityManager, boolean isEditing) 
        throws LocalizedException
    {
        super(selectedEntity, reportDefValue, reportDefUtilityManager, isEditing);
        // The select must be set before populating, because populateEntitySelectAndFieldSelect
        // reads it back through getEntitySelect; in non-editing mode neither step runs.
        if (isEditing()) {
            setEntitySelect(new EntitySelect(reportDefUtilityManager));
            populateEntitySelectAndFieldSelect();
        }        
    }

    @Override
    protected WmFilterExpression getFilterExpCreateIfNeeded() 
    {
        // Reuses the existing traffic expression. A new empty one is created and stored back on
        // the report definition only when none exists, so later calls return that same instance.
        WmFilterExpression filterExpression = getReportDefValue().getTrafficFilterExp();
        
        /*
         * Only add a filter expression if there is no filterExpression. If a filter
         * expression already exists, use it.
         */
        if(null == filterExpression) {
            filterExpression = new WmFilterExpression();
            getReportDefValue().setTrafficFilterExp(filterExpression);
        }
        return filterExpression;
    }

    @Override
    protected WmCommonField[] getFields()
    {
        WmCommonField[] fields;
        
        WmReportDefUtilityManager reportDefUtilityManager = getReportDefUtilityManager();

        // Every failure path (no manager, no selected entity, a LocalizedException) yields an
        // empty array rather than null, so callers can iterate the result without a null check.
        if (null != reportDefUtilityManager) {
            try {
                WmApiEntity selectedEntity = (WmApiEntity) getEntitySelect().getSelectedOptionObject();
                if (selectedEntity == null) {
                    fields = new WmCommonField[0];
                } else {
                    fields = reportDefUtilityManager.getFields(selectedEntity);
                }
            }
            catch (LocalizedException e) {
                // The error is logged and swallowed, so the field list simply comes back empty.
                _log.error("getFields: " + e.getMessage());
                fields = new WmCommonField[0];
            }
        }
        else { // No Report Engine to query for fields.
            fields = new WmCommonField[0];
        }
        return fields;
    }

    @Override
    protected void populateEntitySelectAndFieldSelect()
    {
        WmReportDefUtilityManager reportDefUtilityManager = getReportDefUtilityManager();
        if (reportDefUtilityManager == null) {
            return;
        }
        // Work is done only when the entity selection changed; otherwise the current select and
        // field list are left as they are.
        if (didEntitySelectionChange()) {
            EntitySelect entitySelect = getEntitySelect();
            try {
                WmApiEntity inputEntity = getEntity();
                WmCommonEntity commonEntity;
                // refresh takes a WmCommonEntity, so any other kind of entity is replaced by the
                // entity of the same name looked up through the manager and cast.
                if (inputEntity instanceof WmCommonEntity)
                    commonEntity = (WmCommonEntity)inputEntity;
                else { // Look up the common entity by name
                    WmApiEntity alternateEntity = SessionHelper.entityWithName(inputEntity.getEntityName(), reportDefUtilityManager);
                    commonEntity = (WmCommonEntity) alternateEntity;
                }
                entitySelect.refresh(commonEntity, null);
            }
            catch (LocalizedException e) {
                // On failure the method returns before touching the selection index, the field
                // label or the field select.
                _log.error("populateEntitySelectAndFieldSelect: " + e.getMessage());
                return;
            }
            // Selects the first option whenever any exist; for example, three options give index
            // 0. An empty list gets index -1.
            if (entitySelect.getOptionValues().size() > 0) {
                entitySelect.setSelectedOptionIndex(0);
            }
            else {
                entitySelect.setSelectedOptionIndex(-1);
            }
            // The chosen option's label becomes the selected field label before the field select
            // is rebuilt from the new selection.
            setSelectedFieldLabel(entitySelect.getSelectedOptionLabel());
            populateFieldSelect();
        }
    }

    @Override
    protected boolean isValueTextValidationRequired() 
    {
        // Value text entered for a traffic filter is not validated.
        return false;
    }

    @Override
    public void populateDimensionValues() 
    {
        // No-op
    }
    @Override
    public void populateAddedDimensionValuesIfPossible() 
    {
        // No-op
    }
}
