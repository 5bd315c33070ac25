/*
 * Works out a report's start and end instants from the time slices of its date-time scope. Each
 * instant is a slice's date plus that slice's seconds offset, added through Calendar in the
 * default time zone. Both methods return null when there is no scope, no slices, or the slice they
 * use has no date.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient.handlers;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.util.Calendar;
import java.util.Date;

public class ReportDateHandler {

	public static Date getReportStartDate(WmReportDefValue reportDefinition) {
		Date startDate = null;
		
		WmDateTimeScope dateTimeScope = reportDefinition.getDateTimeScope();
		if (null != dateTimeScope) {
			WmDateTimeScopeTimeSlice[] timeSlices = dateTimeScope.getTimeSlices();
			if (0 < timeSlices.length) {
				if (null != timeSlices[0].getDate()) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(timeSlices[0].getDate());
					// Example: a slice dated at midnight with first seconds 3600 starts at 01:00
					// that day.
					cal.add(Calendar.SECOND, timeSlices[0].getFirstSeconds());
					
					startDate = cal.getTime();
				}
			}
		}
		
		return startDate;
	}
	
	public static Date getReportEndDate(WmReportDefValue reportDefinition) {
		Date endDate = null;
		
		WmDateTimeScope dateTimeScope = reportDefinition.getDateTimeScope();
		if (null != dateTimeScope) {
			WmDateTimeScopeTimeSlice[] timeSlices = dateTimeScope.getTimeSlices();
			
			// With two or more slices, the end comes from the last slice's date plus its last
			// seconds. With exactly one slice, that slice supplies both start and end.
			if (1 < timeSlices.length) {
				
				if (null != timeSlices[timeSlices.length - 1].getDate()) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(timeSlices[timeSlices.length - 1].getDate());
					cal.add(Calendar.SECOND, timeSlices[timeSlices.length - 1].getLastSeconds());
					
					endDate = cal.getTime();
				}				
			}else if (0 < timeSlices.length && null != timeSlices[0].getDate()) {
					
					Calendar cal = Calendar.getInstance();
					cal.setTime(timeSlices[0].getDate());
					cal.add(Calendar.SECOND, timeSlices[0].getLastSeconds());
					
					endDate = cal.getTime();
			}
		}
		
		return endDate;
	}
}
