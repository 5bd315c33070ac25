/*
 * Keeps a pending yes/no choice of whether a report definition filters to active instances only,
 * and separately tracks whether the filter panel is shown expanded. The pending value is loaded
 * from the definition when the definition is set, changed by the setter or cleared by reset(), and
 * written back only by saveValues(), which reports whether anything changed. Expanded state never
 * touches the definition.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.OperationConstants;
import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;

/**
 * Handles the active instances filter of a report definition.
 */
public class InstanceFilterHandler implements OperationConstants {

    private static final Log _log = LogFactory.getLog(InstanceFilterHandler.class);

    /**
     * Always overwritten by the constructor argument, so the initial true is never observed.
     */
    private boolean _isEditing = true;
    
    /**
     * Starts collapsed; performNext() forces it back to false.
     */
    private boolean _isInExpandedState = false;
    
    private WmReportDefValue _reportDefValue;
    private WmReportDefUtilityManager _reportDefUtilityManager;
    
    /**
     * Pending filter value, which may differ from the definition until saveValues() copies it
     * over.
     */
    private boolean _activeInstancesFilter = false;


    public InstanceFilterHandler(WmReportDefValue reportDefValue,
                                WmReportDefUtilityManager reportDefUtilityManager,
                                boolean isEditing)
            throws LocalizedException {

        _isEditing = isEditing;
        
        if (_log.isDebugEnabled()) {
            _log.debug("FieldFilterHandler() starting, called from: "+
                       Utilities.parentStackTraceElement());
        }
        
        // Setting the definition reloads the pending filter from it, so the definition must be in
        // place before a pending value is worked on.
        setReportDefValue(reportDefValue);
        setReportDefUtilityManager(reportDefUtilityManager);
        
        initialize();

        _log.debug("*** FieldFilterHandler() returning");
    }


    protected boolean isValueTextValidationRequired() {
        return false;
    }
    
    public boolean isEditing() {
        return _isEditing;
    }
    
    public ActionErrors performNext() {
        //Just collapse the filter without validating its values.
        setInExpandedState(false);
        // Null means no errors, so moving on never fails, whatever the pending value.
        return null;
    }


    protected boolean isValueTextSemanticCheckRequired() {
        return true;
    }
    
    
    public void initialize() {
        // With no definition the pending filter defaults to false instead of failing.
        if (_reportDefValue == null) {
            _activeInstancesFilter = false;
        } else {
            _activeInstancesFilter = _reportDefValue.isFilteringActiveInstances();
        }
    }

    public void reset() {
        // Clears only the pending value; the definition keeps its setting until saveValues() runs.
        _activeInstancesFilter = false;
    }
    
    
    protected void setReportDefValue(WmReportDefValue value) {
        _reportDefValue = value;
        // Replacing the definition discards any unsaved pending value, e.g. a pending true becomes
        // false if the new definition does not filter.
        initialize();
    }

    protected WmReportDefValue getReportDefValue() {
        return _reportDefValue;
    }
    
    protected void setReportDefUtilityManager(WmReportDefUtilityManager reportDefUtilityManager) {
        _reportDefUtilityManager = reportDefUtilityManager;
    }

    protected WmReportDefUtilityManager getReportDefUtilityManager() {
        return _reportDefUtilityManager;
    }

    //************************
    // Collapsed/Expanded state code
    
    public void setInExpandedState(boolean isExpanded) {
        _isInExpandedState = isExpanded;
    }
    
    public boolean isInExpandedState() {
        return _isInExpandedState;
    }
    
    public boolean isInCollapsedState() {
        return !isInExpandedState();
    }


    /******************** Start of Filter State ***********************************/
    public void setActiveInstancesFilter(boolean filter) {
        _activeInstancesFilter = filter;
    }
    
    /**
     * Returns true if the pending filter value selects
     * active instances only.
     */
    public boolean getActiveInstancesFilter() {
        // Reads the pending _activeInstancesFilter, so a value from the setter shows up here
        // before saveValues().
        return _activeInstancesFilter;
    }
    /******************** End of Filter State ***********************************/
    

    /**
     * Copies the active instances filter into the report definition.
     * Returns true if the report definition changed.
     */
    public boolean saveValues() {
        boolean didChange = false;
        
        // Needs a non-null definition, read here without a check. Example: pending true with
        // definition false sets the definition to true and returns true; an immediate second call
        // finds them equal and returns false.
        if (_activeInstancesFilter != _reportDefValue.isFilteringActiveInstances()) {
            _reportDefValue.setFilteringActiveInstances(_activeInstancesFilter);
            didChange = true;
        }
        
        return didChange;
    }
}
