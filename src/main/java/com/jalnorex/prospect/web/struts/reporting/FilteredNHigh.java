/*
 * Holds the form state for an N-high filter: an entity select, a field select limited to the
 * selected entity's fields, and string settings for maximum, filter count and factor, plus a
 * frequency select. initNHigh has to run before reset, because reset reads the frequency that
 * initNHigh creates. The entity select has to be supplied through setEntitySelect before any
 * populate or getFields call. populateEntitySelectAndFieldSelect uses didEntitySelectionChange to
 * decide whether to rebuild, and that check also records the current entity label. getSummaryText
 * turns the settings into one line once setSet(true) has been called.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.EntitySelect;
import com.jalnorex.prospect.web.struts.common.Option;
import com.jalnorex.prospect.web.struts.common.Select;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilteredNHigh {
    private final Log log = LogFactory.getLog(this.getClass());
    private EntitySelect _entitySelect;
    private Select _fieldSelect;
    private String _selectedEntityLabel;
    private String _selectedFieldLabel;

    //for get nhigh preference use only
    private String _maximum;
    private String _filterCount;
    private String _factor;
    private Frequency _frequency;
    /**
     * Only getSummaryText reads this flag. reset clears it and setSet raises it.
     */
    boolean _isSet;

    /**
     * Builds the frequency without the Hour option, then applies the defaults. Calling reset first
     * would hit a null frequency.
     */
    public void initNHigh()
    {
        _frequency = new Frequency(false);
        reset();
    }
    /**
     * Restores the defaults, where "9" is the Week value in Frequency's table. The entity and
     * field selects and their stored labels are left as they are.
     */
    public void reset() {
        _isSet=false;
        _maximum = "5";
        _filterCount = "2";
        _factor = "2.0";
        getFrequency().getSelect().setSelectedOptionValue("9");
    }

    public String getFactor() {
        return _factor;
    }
    public void setFactor(String factor) {
        _factor = factor;
    }

    public String getFilterCount() {
        return _filterCount;
    }
    public void setFilterCount(String filterCount) {
        _filterCount = filterCount;
    }

    public String getMaximum() {
        return _maximum;
    }
    public void setMaximum(String maximum) {
        _maximum = maximum;
    }

    public Frequency getFrequency() {
        return _frequency;
    }


    protected void setEntitySelect(EntitySelect entitySelect) {
        _entitySelect = entitySelect;
    }
    public EntitySelect getEntitySelect() {
        return _entitySelect;
    }
    protected void setFieldSelect(Select fieldSelect) {
        _fieldSelect = fieldSelect;
    }
    /**
     * The field select is created lazily, so callers always get a usable, possibly empty, select.
     */
    public Select getFieldSelect() {
        if (_fieldSelect == null) {
            setFieldSelect(new Select());
        }
        return _fieldSelect;
    }

    /**
     * Returns an empty array rather than null when there is no manager, no selected entity, or a
     * LocalizedException, so callers can loop without checks.
     */
    protected WmCommonField[] getFields(WmReportDefUtilityManager reportDefUtilityManager) {
        if (reportDefUtilityManager == null) {
            return new WmCommonField[0];
        }

        try {
            WmApiEntity selectedEntity = (WmApiEntity) getEntitySelect().getSelectedOptionObject();
            if (selectedEntity == null) {
                return new WmCommonField[0];
            }
            else {
                return reportDefUtilityManager.getFields(selectedEntity);
            }
        }
        catch (LocalizedException e) {
            if (log != null) {
                log.error("Caught an exception in getFields()", e);
            }
            return new WmCommonField[0];
        }
    }

    /**
     * Does nothing without a manager, and rebuilds only when the entity label has changed since
     * the last check.
     */
    public void populateEntitySelectAndFieldSelect(WmApiEntity entity,WmReportDefUtilityManager reportDefUtilityManager) {
        if(reportDefUtilityManager==null) {
            return;
        }

        if(didEntitySelectionChange()) {
            EntitySelect entitySelect = getEntitySelect();

            try {
                if(!(entity instanceof WmCommonEntity)) {
                    // An entity that is not already a WmCommonEntity is looked up by name through
                    // the entity select's own manager before the refresh.
                    entity = SessionHelper.entityWithName(entity.getEntityName(),entitySelect.getReportDefUtilityManager());
                }
                entitySelect.refresh((WmCommonEntity) entity,null);
            }
            catch (LocalizedException e) {
                log.error("An error occured while refreshing the entity in TrafficFieldFilterHandler.populateEntitySelectAndFieldSelect()",e);
                // On a failed refresh the field select is left untouched.
                return;
            }
            // Selects the first entity after the refresh, or clears the selection with -1 when the
            // list is empty.
            if(entitySelect.getOptionValues().size()>0) {
                entitySelect.setSelectedOptionIndex(0);
            }
            else {
                entitySelect.setSelectedOptionIndex(-1);
            }
            setSelectedFieldLabel(entitySelect.getSelectedOptionLabel());
            populateFieldSelect(reportDefUtilityManager);
        }
    }

    /**
     * Keeps only the fields whose entity name equals the selected entity's name, sorts them, and
     * selects the first one. With no selected entity the name is null and no field matches.
     */
    public void populateFieldSelect(WmReportDefUtilityManager reportDefUtilityManager)
    {
        WmCommonField[] fields = getFields(reportDefUtilityManager);
        WmApiEntity selectedEntity = (WmApiEntity) getEntitySelect().getSelectedOptionObject();
        String selectedEntityName = selectedEntity == null ? null : selectedEntity.getEntityName();
        Select fieldSelect = getFieldSelect();
        fieldSelect.clear();
        boolean addedField = false;
        for (int i = 0; i < fields.length; i++) {
            WmCommonField field = fields[i];
            if (field.getEntityName().equals(selectedEntityName)){
                fieldSelect.addOption(field.getFieldName(), null, field);
                addedField = true;
            }
        }
        fieldSelect.sort(Option.VALUE_CASE_INSENSITIVE_COMPARATOR);
        // Index -1 clears the selection when no field matched, so the stored field label is
        // whatever the select reports for no selection.
        if (addedField) {
            fieldSelect.setSelectedOptionIndex(0); // first element of value case-insensitive sort
        }
        else {
            fieldSelect.setSelectedOptionIndex(-1);
        }
        setSelectedFieldLabel(fieldSelect.getSelectedOptionLabel());

    }

    /**
     * A null current label always counts as a change and does not touch the stored label.
     * Otherwise, with "Order" stored and "Customer" current, it stores "Customer" and returns
     * true, and an immediate second call returns false.
     */
    public boolean didEntitySelectionChange()
    {
        String previousEntityLabel = getSelectedEntityLabel();
        String currentEntityLabel = getEntitySelect().getSelectedOptionLabel();
        if(currentEntityLabel == null) {
            return true;
        }
        log.debug("Checking previousEntityLabel (" + previousEntityLabel + ") against currentEntityLabel (" + currentEntityLabel + ")");
        if(!(currentEntityLabel.equals(previousEntityLabel))) {
            log.debug("The entity name changed--we should reload the entity AND field values");
            setSelectedEntityLabel(currentEntityLabel);
            return true;
        }
        log.debug("The entity name did not change--no need to reload the entity values");
        return false;
    }
    /* Socalled 'previous' status in fact reflects current status */
    public void setSelectedEntityLabel(String selectedEntityLabel) {
        _selectedEntityLabel = selectedEntityLabel;
    }
    public String getSelectedEntityLabel() {
        return _selectedEntityLabel;
    }


    public void setSelectedFieldLabel(String selectedFieldLabel) {
        _selectedFieldLabel = selectedFieldLabel;
    }
    public String getSelectedFieldLabel() {
        return _selectedFieldLabel;
    }
    public void setSet(boolean v) {
        _isSet = v;
    }
    /**
     * With entity value "Order", field value "Total" and the defaults, this gives "Order.Total:
     * Filter 2 from 5 by Week factor 2.0". A factor of "2" also prints as 2.0, and a non-numeric
     * factor throws NumberFormatException.
     */
    public String getSummaryText()
    {
        if (!_isSet) {
            return "None selected";
        }
        else {
            return _entitySelect.getSelectedOptionValue()
                    + "."
                    + _fieldSelect.getSelectedOptionValue()
                    + ":"
                    + " Filter "
                    + _filterCount
                    + " from "
                    + _maximum
                    + " by "
                    + _frequency.getSelect().getSelectedOptionLabel()
                    + " factor "
                    + Float.parseFloat(_factor);
        }
    }
}
