/*
 * Filter handler for the busy-hour part of a report definition: it reuses the FieldFilterHandler
 * logic but points it at the report's busy-hour filter expression.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

public class BusyHourFieldFilterHandler extends FieldFilterHandler {

	public BusyHourFieldFilterHandler(WmApiEntity focalEntity, WmReportDefValue reportDefValue,
			WmReportDefUtilityManager reportDefUtilityManager) throws LocalizedException { 
		// Without an explicit flag the handler is built in editing mode.
		this(focalEntity, reportDefValue, reportDefUtilityManager, true);
	}
	
	public BusyHourFieldFilterHandler(WmApiEntity focalEntity, WmReportDefValue reportDefValue, 
			WmReportDefUtilityManager reportDefUtilityManager, boolean isEditing) throws LocalizedException { 
		super(focalEntity, reportDefValue, reportDefUtilityManager, isEditing);
	}

	/**
	 * Creates an empty busy-hour filter and stores it on the report definition when none exists,
	 * so later calls get that same object.
	 */
	protected WmFilterExpression getFilterExpCreateIfNeeded() {
		WmFilterExpression filterExpression = getReportDefValue().getBusyHourFilterExp();
		if (filterExpression == null) {
			filterExpression = new WmFilterExpression();
			getReportDefValue().setBusyHourFilterExp(filterExpression);
		}
		return filterExpression;
	}

}
