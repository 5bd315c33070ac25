package com.jalnorex.prospect.enterpriseRP.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;

/**
 * Builds WmReportDefValue from some source (either in the db or a flat file/xml). 
 *  
 */
public interface ReportDetailsProvider {
	/**
	 * Returns a WmReportDefValue object or throws a LocalizedException if some error happens.
	 */
    public WmReportDefValue getReportDetails (int jobId, RunnableReportPK compositeKey)
        throws LocalizedException;
}
