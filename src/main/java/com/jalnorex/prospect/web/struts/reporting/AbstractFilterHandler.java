package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

/**
 * A filter of a report definition that works on its focal entity.
 */
public abstract class AbstractFilterHandler {

    /**
     * Only the constructor assigns these three fields and no member replaces them, so the getters
     * always return what the subclass passed in.
     */
    private WmApiEntity _entity;
    private WmReportDefValue _reportDefValue;
    private WmReportDefUtilityManager _reportDefUtilityManager;

    /**
     * Any argument may be null; the constructor stores each one unchecked.
     */
    protected AbstractFilterHandler(WmApiEntity entity, WmReportDefValue reportDefValue,
            WmReportDefUtilityManager reportDefUtilityManager) {
        _entity = entity;
        _reportDefValue = reportDefValue;
        _reportDefUtilityManager = reportDefUtilityManager;
    }

    public WmApiEntity getEntity() {
        return _entity;
    }

    public WmReportDefValue getReportDefValue() {
        return _reportDefValue;
    }

    public WmReportDefUtilityManager getReportDefUtilityManager() {
        return _reportDefUtilityManager;
    }

    /**
     * Clears the state the page left; subclasses clear their own.
     */
    public void reset() {
    }
}
