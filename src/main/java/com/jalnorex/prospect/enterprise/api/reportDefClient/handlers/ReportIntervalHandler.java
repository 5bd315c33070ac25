package com.jalnorex.prospect.enterprise.api.reportDefClient.handlers;

import com.ibm.tivoli.tnpmw.common.util.timer.ElapsedTimer;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.math.NumericalOperationHelper;
import com.jalnorex.prospect.enterprise.api.StoredBusyHourDefinitionName;
import com.jalnorex.prospect.enterprise.api.dao.GetSBHFrequencyDAO;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Works out report run intervals in seconds as the GCD of the intervals of every table and
 * group-by a report touches, so one run period fits every source.
 */
public class ReportIntervalHandler {

    protected static final Logger _logger = LogHelper.getLogger(ReportIntervalHandler.class);

    /**
     * Fallback interval of one hour, returned when no interval can be derived or the
     * attribute-only rehomings case applies.
     */
    private static int DEFAULT_REPORT_INTERVAL = 3600;
    
    /**
     * This method calculates the interval at which the report definition
     * is to be run.
     * 
     * @param dictionary		WmExpDictionary
     * @param details			WmReportDefValue
     * @return		interval in seconds
     * @throws LocalizedException
     */
    public static int getReportInterval(WmExpDictionary dictionary, WmReportDefValue details) throws LocalizedException {
        ElapsedTimer timer = new ElapsedTimer("getReportInterval()");
        timer.start();
        int reportInterval = DEFAULT_REPORT_INTERVAL;
        // A report made only of "Attribute" group fields that includes rehomings_count has no time
        // series to derive from, so it returns the default straight away.
        if (setDefaultMinimumGroupbyWhenOnlyNonTimeSeriesFieldsSelectedAndARehomingsCountFieldIncluded(details)) {
            timer.stop();
            _logger.info(timer);
            return reportInterval;
        }
        WmReportFieldList reportFields = details.getReportFields();
        WmReportField field = null;
        Set<String> reportTableSet = new HashSet<String>();
        if(isStoredBusyHourReport(reportFields)){
        	// Busy hour reports take their interval from the stored busy hour definitions alone,
        	// and table intervals are not consulted.
        	reportInterval = getBusyHourReportInterval(dictionary.getConnection(), reportFields);
        	_logger.info("getReportInterval() for busy hour report is " +reportInterval);
        }else{
        try{
	        for(int fieldIndex = 0; fieldIndex < reportFields.length(); fieldIndex++){
	            field = reportFields.retrieveField(fieldIndex);
	            String fieldName = field.getFieldName();
	            String entityName = field.getEntityName();
	            // Fields of type 'V' add no tables to the interval calculation.
	            if(field.getFieldType() != 'V'){
	                boolean groupKpi = field.getFieldType() == 'N';
	                WmEntity entity = dictionary.findEntity(entityName);
	                List<String> tableNodesList = new ArrayList<String>();
	                // get only the list of table nodes from all underneath fields in the given field
	                dictionary.findKPIFieldTablesOnly(entity, fieldName, tableNodesList, groupKpi);
	                // Tables go into a set, so a table shared by several fields adds its interval
	                // only once.
	                reportTableSet.addAll(tableNodesList);
	            }
	        }
	        // find all the intervals associated with these fields
	        List<Integer> intervalList = new ArrayList<Integer>();
	        Iterator setIterator = reportTableSet.iterator();
	        while(setIterator.hasNext()){
	            String tableName = (String) setIterator.next();
	            // Tables whose names start with "NC" have no interval of their own, so the report
	            // group-by values stand in for them.
	            if(tableName.startsWith("NC")){
	                // treat NC table as minimum granularity
	                List<Integer> groupByList = ReportGroupbyHandler.getReportGroupbyList(details);
	                if(groupByList != null){
	                    _logger.info("NCKPI found. Minimum Groupby is included in GCD calculation");
	                    intervalList.addAll(groupByList);
	                }
	                continue;
	            }
	            
	            Date startDate=ReportDateHandler.getReportStartDate(details);
	            Date endDate=ReportDateHandler.getReportEndDate(details);
	            // Under a relative scope the window is moved forward by the time since its end, so
	            // the table interval is looked up for the window the next run will cover. For
	            // example, an end 600000 ms in the past moves both dates forward by 600000 ms.
	            if(details.getDateTimeScope().getScopeType().equals("R")){
	            	//For relative schedules, interval calculation must take into account
	            	//the difference in time between the last run and this run time.
	            	long diff=System.currentTimeMillis()-endDate.getTime();
	            	// Only a past end date shifts the window; an end date now or in the future
	            	// leaves the dates unchanged.
	            	if(diff>0){
	            		startDate=new Date(startDate.getTime()+diff);
	            		endDate=new Date(endDate.getTime()+diff);
	            	}
	            }
	            int tableInterval = dictionary.getTableInterval(tableName, startDate, endDate);
	            
	            intervalList.add(new Integer(tableInterval));
	        }
	        
	        // Without data availability the group-by values also join the GCD, so the interval
	        // divides the requested grouping.
	        if(!ReportDataAvailabilityHandler.hasDataAvailability(dictionary, details)){
	            List groupByList = ReportGroupbyHandler.getReportGroupbyList(details);
	            if(groupByList != null){
	                _logger.info("groupby is included in GCD calculation");
	                intervalList.addAll(groupByList);
	            }
	        }
	        
	        // An empty list keeps the 3600 default rather than taking the GCD of nothing.
	        if(intervalList.size() > 0){
	            reportInterval = NumericalOperationHelper.calculateGCD(intervalList);    
	        }
	        
	    }catch(WmDictionaryException e){
	            // Dictionary failures are rethrown as a localized report definition error.
	            throw new LocalizedException("report.definition.spec.interval", e);
	    }
        }
        _logger.info("GCD calculated for the report is " +reportInterval + " seconds");
        timer.stop();
        _logger.info("getReportInterval() " + timer);
        return reportInterval;
    }

    /**
     * A busy hour report can be considered to be valid if it contains one or more storedbhkpi field objects. 
     * It makes sense for the interval to be the one used to calculate the storedbhkpi values.
     * Otherwise issues would arise when the report is run, since you will not be able to find 
     * metric data of the required granularity.
     * 
     * @param reportFields
     * @return GCD as in second
     * @throws LocalizedException
     */
	private static int getBusyHourReportInterval(
			Connection connection, 
			WmReportFieldList reportFields) throws LocalizedException {
		
    	// Collects the distinct busy hour definition names across all stored busy hour fields,
    	// skipping null entries.
    	GetSBHFrequencyDAO frequencyDAO = new GetSBHFrequencyDAO();
        HashSet<String> bhNameSet = new HashSet<String>();
        for (int i = 0; i<reportFields.length(); i++) {
        	WmReportField field = reportFields.retrieveField(i);
        	if(field.getIsStoredBusyHourField()){
        		Iterator it = field.getStoredBusyHourNameList().iterator();
        		while (it.hasNext()) {
        			StoredBusyHourDefinitionName defName = (StoredBusyHourDefinitionName)it.next();
	        		if(defName!=null){
	        			bhNameSet.add(defName.getName());
	        		}
        		}
        	}
        }        
        // get interval from SBH DEF table.
        ArrayList bhSecondsList=null;
		try {
			bhSecondsList = frequencyDAO.getSBHFrequencies(connection, bhNameSet);
		} catch (SQLException se) {
			_logger.error("SQLException while retrieving frequencies: " + bhNameSet, se);
			throw new LocalizedException("getBusyHourReportInterval() SQLException while resolving busy hour intervals", se);
		}

        // An empty or null result is only logged, and the list is still passed on to the GCD.
        if (null == bhSecondsList || bhSecondsList.isEmpty()) {
        	StringBuilder message = new StringBuilder("Could not retrieve the ");
        	// The message is singular when the report has at most one field.
        	message.append(reportFields.length() <= 1 ? "data interval for the busy hour" : "data intervals for the busy hours");
        	message.append(bhNameSet);
        	message.append(". Please make sure the Stored Busy Hour Definition has been executed correctly.");
        	_logger.error(message);
        }
        return NumericalOperationHelper.calculateGCD(bhSecondsList);
	}

	/**
	 * @param reportFields
	 */
	public static boolean isStoredBusyHourReport(WmReportFieldList reportFields) {
    	// True as soon as any field is a stored busy hour field; an empty field array gives false.
    	WmReportField[] reportField = reportFields.getFields();
    	for (int i = 0; i < reportField.length; i++) {
			if (reportField[i].getIsStoredBusyHourField()) {
				return true;
			}
		}
    	return false;
    }
    
    /**
     * Returns true when all selected fields belong to the "Attribute" group
     * and the rehomings_count field is among them.
     * 
     * @param value
     * @return
     */
    private static boolean setDefaultMinimumGroupbyWhenOnlyNonTimeSeriesFieldsSelectedAndARehomingsCountFieldIncluded(WmReportDefValue value) {
        boolean onlyNonTimeSeriesFieldsSelected = false;
        int countNonTimeSeriesFields = 0;
        boolean foundRehomings_countField = false;
        if (null!=value) {
            WmReportFieldList reportFieldList = value.getReportFields();
            WmReportField[] reportFields = null;
            
            if (null!=reportFieldList) {
                reportFields = reportFieldList.getFields();
                if (null!=reportFields) {
                    for (int i=0; i<reportFields.length; i++) {
                        WmReportField field = reportFields[i];
                        // The field name is compared with exact case.
                        if (field.getFieldName().equals("rehomings_count"))
                            foundRehomings_countField = true;
                        if (null!=field.getGroupName()) {
                            // This is a regex match of the whole group name against "Attribute",
                            // so only that exact value counts.
                            if (field.getGroupName().matches("Attribute"))
                                countNonTimeSeriesFields++;
                        } else
                        	_logger.warn("Each Report Field should have its Group-Name field populated");
                    }
                }
                // following expression can ONLY have a value of true IF ALL the selected fields are
                // those that are in the 'Attribute' group
                onlyNonTimeSeriesFieldsSelected =
                	(  (reportFields.length == countNonTimeSeriesFields)  &&   foundRehomings_countField  );
            }
        }
        return onlyNonTimeSeriesFieldsSelected;
    }
}
