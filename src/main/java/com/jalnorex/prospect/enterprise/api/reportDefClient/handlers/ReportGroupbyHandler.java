/*
 * Turns a report's group-by time flags into sizes in seconds and checks them against the storage
 * intervals of the tables behind the report's KPIs. The public validateGroupBySettings passes
 * template keys and reports without data availability. For other reports it collects the tables
 * behind each field and looks up each table's interval over the report's date range. It rejects
 * the report when the smallest selected group-by is below the largest of those intervals.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.handlers;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportTemplatePk;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportGroupbyHandler {
	
    protected static final Logger _logger    = LogHelper.getLogger(ReportGroupbyHandler.class);    

	//constants
	private static int SECONDS_PER_FIVE 	= 300;
	/**
	 * Group-by sizes in seconds; day, week, month, quarter and year all share the day value.
	 */
	private static int SECONDS_PER_TEN 		= 600;
	private static int SECONDS_PER_FIFTEEN 	= 900;
	private static int SECONDS_PER_HALF_HOUR =1800;
	private static int SECONDS_PER_HOUR 	 =3600;
	private static int SECONDS_PER_DAY		 =86400;
	
	/**
	 * Checks flags from five minutes upward and returns the first one set, so ten minutes and hour
	 * together give 600. Returns 0 when there is no group-by time or no flag is set.
	 */
	public static int getReportMinGroupby(WmReportDefValue reportDefinition) {
		int groupBy  = 0;
		WmGroupByTime groupByTime = reportDefinition.getGroupBy().getGroupByTime(); 
		if (groupByTime == null) {
			groupBy = 0;
		}
		else if (groupByTime.getFive()) {
			groupBy = SECONDS_PER_FIVE;
		}
		else if (groupByTime.getTen()) {
			groupBy = SECONDS_PER_TEN;
		}
		else if (groupByTime.getFifteen()) {
			groupBy = SECONDS_PER_FIFTEEN;
		}
		else if (groupByTime.getThirty()) {
			groupBy = SECONDS_PER_HALF_HOUR;
		}
		else if (groupByTime.getHour()) {
			groupBy = SECONDS_PER_HOUR;
		}
		else if (groupByTime.getDay() || groupByTime.getWeek() ||  groupByTime.getMonth() || groupByTime.getQuarter() || groupByTime.getYear()) {
			groupBy = SECONDS_PER_DAY;
		}	
		
		return groupBy;
	}	
 
	/**
	 * Unlike getReportMinGroupby, this method collects every selected size, in ascending order. It
	 * returns null when there is no group-by time and an empty list when no flag is set. Any of
	 * the day-or-longer flags adds a single 86400.
	 */
	public static List getReportGroupbyList(WmReportDefValue reportDefinition) {
		List groupByList = new ArrayList();
		WmGroupByTime groupByTime = reportDefinition.getGroupBy().getGroupByTime();
		if (groupByTime == null) {
			return null;
		}
		
		if (groupByTime.getFive()) {
			groupByList.add(new Integer (SECONDS_PER_FIVE));
		}
		if (groupByTime.getTen()) {
			groupByList.add(new Integer (SECONDS_PER_TEN));
		}
		if (groupByTime.getFifteen()) {
			groupByList.add(new Integer (SECONDS_PER_FIFTEEN));
		}
		if (groupByTime.getThirty()) {
			groupByList.add(new Integer (SECONDS_PER_HALF_HOUR));
		}
		if (groupByTime.getHour()) {
			groupByList.add(new Integer (SECONDS_PER_HOUR));
		}
		if (groupByTime.getDay() || groupByTime.getWeek() ||  groupByTime.getMonth() || groupByTime.getQuarter() || groupByTime.getYear()) {
			groupByList.add(new Integer (SECONDS_PER_DAY));
		}	
		
		return groupByList;	
	}
	
	public static boolean validateGroupBySettings(String dataSourceName,
			WmReportDefValue reportDefinition) {
		boolean validationResult = true;
		
		// Template keys are not validated and always pass.
		if (reportDefinition.getKey() instanceof WmReportTemplatePk) {
			
			return validationResult;
		}
		
		
		Connection conn = null;
		try {
			conn = WmDataSourceUtil.getConnection(dataSourceName);
			WmExpDictionary dictionary = new WmProspectDictionary(conn);
			
			if (!ReportDataAvailabilityHandler.hasDataAvailability(dictionary, reportDefinition) ) {
				_logger.info("no groupby validation is required");
				validationResult = true;
			}
			else {
				_logger.info("Report included Data Availability KPIs, now running groupby validation");
				validationResult = validateGroupBySettings(dictionary, reportDefinition );
			}
			
		} catch (WmDictionaryException e) {
			// On either caught exception the stack trace is printed and validationResult keeps its
			// initial true.
			e.printStackTrace();
		} catch (LocalizedException e) {
			e.printStackTrace();
		}

		// Reached on both the normal path and the caught-exception paths.
		WmSqlUtil.closeConnection( conn );
 				
		return validationResult;
	}

	
	private static boolean validateGroupBySettings(WmExpDictionary dictionary,
			WmReportDefValue reportDefinition) throws WmDictionaryException {
		
		boolean validationResult  = true;

		List reportIntervals = new ArrayList();
		
		WmReportFieldList fieldlist = reportDefinition.getReportFields();
		
		List reportTableList = new ArrayList();
		
		for( int i = 0; i < fieldlist.length(); i++ ){
			WmReportField  reportField = fieldlist.retrieveField(i);
				
			String entity = reportField.getEntityName();
			String fieldName = reportField.getFieldName();
			
			// findCalendarKPIField appends to reportTableList. Each entry is read below as a list
			// whose first element is a table name.
			dictionary.findCalendarKPIField(dictionary.findEntity(entity), fieldName, reportTableList, reportField.getFieldType() == 'N');
			
		}
		
		Date startDate = ReportDateHandler.getReportStartDate(reportDefinition);
		Date endDate = ReportDateHandler.getReportEndDate(reportDefinition);
		for (int tableIndex = 0; tableIndex < reportTableList.size(); tableIndex++) {
			String tableName = (String)((List)reportTableList.get(tableIndex)).get(0);	
			
			// Tables whose name starts with NC_, in any case, get no interval lookup and do not
			// constrain the group-by.
			if (tableName.toUpperCase().startsWith("NC_")) {
				continue;
			}
			
			int tableInterval = dictionary.getTableInterval(tableName,
					startDate, endDate);
			reportIntervals.add(new Integer(tableInterval));	
		}
		
		
		// An ascending sort puts the largest interval last. Example: intervals [900, 300] become
		// [300, 900]; a five-minute group-by (300) is below 900, so validation fails.
		Collections.sort(reportIntervals);

		int reportBy = getReportMinGroupby(reportDefinition);
		
		// When no table contributes an interval, validation passes. When no group-by flag is set,
		// reportBy is 0, so any positive interval fails the check.
		if (reportIntervals.size() > 0 ) {
			int reportInterval = ((Integer) reportIntervals.get(reportIntervals.size() - 1)).intValue();
			if (reportBy < reportInterval) {
				
				_logger.debug("can not continue with the report as groupby is less that max table interval");
				validationResult = false;

			}
		}
		
		return validationResult;
	}	
}
