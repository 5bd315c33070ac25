/*
 * Builds an automatic vendor filter for a report that has none, with one entity and vendor pair
 * for each selected field, and stores it on the report definition. A field of type 'N', a null
 * vendor or entity name, or a vendor of "Neutral" stops the method, so no filter is set at all.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.handlers;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportVendorFilter;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportVendorFilterList;

import java.util.ArrayList;
import java.util.HashSet;

import org.apache.log4j.Logger;

public class ReportVendorFilterHandler {

	protected static final Logger _logger = LogHelper.getLogger(ReportVendorFilterHandler.class);
	
	public static void setAutoVendorFilter(WmExpDictionary dictionary, WmReportDefValue details) throws LocalizedException {
		WmReportVendorFilterList currentList = details.getVendorFilterList();
		// A null list and an empty list both count as having no filter; any existing entry is left
		// untouched.
		if(currentList != null && !currentList.isEmpty()) {
			_logger.info("setAutoVendorFilter - autofilter not applied because filter list not empty");
			return;
		}
			
        WmReportFieldList reportFields = details.getReportFields();
        WmReportField field = null;
       
        HashSet vendorSet = new HashSet();
        for(int fieldIndex = 0; fieldIndex < reportFields.length(); fieldIndex++){
            field = reportFields.retrieveField(fieldIndex);
            // Each check returns before the field's pair is added, so a single unsuitable field
            // anywhere in the list discards the pairs already collected from earlier fields.
            if(field.getFieldType() == 'N') {
            	_logger.info("setAutoVendorFilter - autofilter not applied because of vendor neutral kpis");
            	return; //don't apply auto filter if KPI contains at least one vendor neutral kpi
            }
            if(field.getVendor() == null) {
            	_logger.warn("setAutoVendorFilter - not filtering report as vendor for field" + field.getFieldName() + " is null");
            	return;
            }
            if(field.getEntityName() == null) {
            	_logger.warn("setAutoVendorFilter - not filtering report as entity name for field" + field.getFieldName() + " is null");
            	return;
            }
            if(field.getVendor().equals("Neutral")) {
            	_logger.warn("setAutoVendorFilter - autofilter not applied because vendor for field" + field.getFieldName() + " is neutral");
            	return;
            }
            WmReportVendorFilter vendorFilter = new WmReportVendorFilter();
            vendorFilter.setEntity(field.getEntityName());
            vendorFilter.setVendor(field.getVendor());
            vendorSet.add(vendorFilter);            
        }
        
        WmReportVendorFilterList vendorList = new WmReportVendorFilterList();
        // The list takes the HashSet's iteration order, not the order of the report fields.
        vendorList.setList(new ArrayList(vendorSet));
       
        _logger.info("setAutoVendorFilter() to:" + vendorList);
        // This is the only write to the report; with no report fields the loop is skipped and an
        // empty filter list is stored here.
        details.setVendorFilterList(vendorList);
	}
	
}
