/*
 * Builds a ReportDefinitionContext for a report definition by calling the other report handlers in
 * turn. It sets the report interval and its frequency id, the start and end dates, and the GCD of
 * the selected group-by sizes. It also adds a KPI context for each field that carries data
 * availability. It applies the automatic vendor filter to the definition itself before the dates
 * and group-by are read.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.handlers;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.kpi.DAKPIContext;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;
import com.jalnorex.common.math.NumericalOperationHelper;
import com.jalnorex.prospect.enterprise.api.DataAvailability;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

import java.util.List;

public class ReportContextHandler {
	
	public static ReportDefinitionContext getReportDefinitionContext(WmExpDictionary dictionary, WmReportDefValue reportDefinition) 
	throws LocalizedException{
		
		int reportInterval = ReportIntervalHandler.getReportInterval(dictionary, reportDefinition);
		
		ReportDefinitionContext reportDefinitionContext = new ReportDefinitionContext();
		
		// Called for its effect on reportDefinition; the interval has already been computed at
		// this point, while the dates, group-by and fields are read afterwards.
		ReportVendorFilterHandler.setAutoVendorFilter(dictionary, reportDefinition);
		
		reportDefinitionContext.setReportInterval(reportInterval);
		
		reportDefinitionContext.setReportFrequencyId(dictionary.getFrequencyId(reportInterval));
		
		reportDefinitionContext.setReportStartDate(ReportDateHandler.getReportStartDate(reportDefinition));
		
		reportDefinitionContext.setReportEndDate(ReportDateHandler.getReportEndDate(reportDefinition));
		
		List groupByList = ReportGroupbyHandler.getReportGroupbyList(reportDefinition);
		
		// getReportGroupbyList gives null when no group-by time is set, and the group-by interval
		// then stays unset. Example: five-minute and hour selected give [300, 3600], whose GCD is
		// 300.
		if (groupByList != null) {
			reportDefinitionContext.setGroupByInterval(NumericalOperationHelper.calculateGCD(groupByList));		
		}
		
	    WmReportFieldList reportFields = reportDefinition.getReportFields();
	    
	    for( int i = 0; i < reportFields.length(); i++ )
	    {
	        WmReportField reportField = reportFields.retrieveField(i);
	        
	        String fieldName = reportField.getFieldName();
	        DataAvailability dataAvailability = reportField.getDataAvailability();
	        
	        // Only fields whose DataAvailability is present and reports availability get a
	        // DAKPIContext, keyed by field name, with that availability's source and statistics
	        // type.
	        if (dataAvailability != null && dataAvailability.hasDataAvailability()) {
	        	
	        	DAKPIContext kpiContext = new DAKPIContext(fieldName, dataAvailability.getSource(), dataAvailability.getStatisticsType());
	        	
	        	reportDefinitionContext.addReportKpiContext(fieldName, kpiContext);
	        		        	
	        }
	        
	        
	        
	    }
	    
		return reportDefinitionContext;
	}
}
