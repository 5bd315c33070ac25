/*
 * Decides whether a report, or a single report field, involves data availability. The report check
 * returns true at once when a confidence factor is selected. Otherwise it tests fields in order
 * and stops at the first one that qualifies, so a report with no fields gives false.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.handlers;

import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

public class ReportDataAvailabilityHandler {

	
	public static boolean hasDataAvailability(WmExpDictionary dictionary, WmReportDefValue reportDefinition) 
	throws WmDictionaryException {
				
		boolean hasDataAvailability = false;
		
		if (reportDefinition.getConfidenceFactor() != null && reportDefinition.getConfidenceFactor().getCFSelected())  {
			return true;
		}
		
	    WmReportFieldList fieldlist = reportDefinition.getReportFields();
	    for( int i = 0; i < fieldlist.length(); i++ )
	    {
	        WmReportField reportField = fieldlist.retrieveField(i);
	        
	        hasDataAvailability = hasDataAvailability( dictionary, reportField );
	        
	        if( hasDataAvailability )
	        {
	        	break;
	        }
	    }
				
		return hasDataAvailability;
	}
	
	/**
	 * A field qualifies if its own DataAvailability says so or if the dictionary reports
	 * availability for its entity and field name. Field type 'N' is passed to the dictionary as
	 * the group-KPI flag. The entity lookup runs before this test in every case.
	 */
	public static boolean hasDataAvailability(WmExpDictionary dictionary, WmReportField reportField) throws WmDictionaryException{
        String fieldName = reportField.getFieldName();
        String entityName = reportField.getEntityName();
        WmEntity entity = dictionary.findEntity(entityName);
        boolean groupKpi =	reportField.getFieldType() == 'N';

        if ((reportField.getDataAvailability() != null &&  reportField.getDataAvailability().hasDataAvailability() )
          		|| dictionary.hasDataAvailability(entity, fieldName, groupKpi) )
        {
        	return true;
        }
        return false;
	}	
}
