/*
 * Static handlers for adding and deleting dates and time slices on a DateTimeScopeOverrideForm,
 * each returning ActionErrors that are empty on success. The two add handlers first run the form's
 * own validation and return its errors unchanged if there are any. The delete handlers read a
 * required request parameter and raise an IllegalArgumentException through Validate when it is
 * blank. The form's list of selected time slices is the shared state, and when the applicability
 * selector reads "Apply times to all dates" every change is pushed to all dates of the scope bean.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.prospect.web.reporting.DateTimeScopeBean;
import com.jalnorex.prospect.web.reporting.DateTimeScopeOverrideBean;
import com.jalnorex.prospect.web.struts.reporting.scheduling.DateTimeScopeOverrideForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;

public class DateTimeScopeOverrideActionHelper {
	private static Log log = LogFactory.getLog(DateTimeScopeOverrideActionHelper.class);

	public static ActionErrors executeAddDtsDate(DateTimeScopeOverrideForm form, HttpServletRequest request) {
		ActionErrors actionErrors = form.validateAddDate(request);

		if (!actionErrors.isEmpty()) {
			return actionErrors;
		}

		String startDate = form.getCurrentStartDate();
		// Without a date range the end equals the start, so a single day becomes a range from that
		// day to itself.
		String endDate = (form.isDateRangeSelected()) ? form.getCurrentEndDate() : startDate;
		String dateRange = DateTimeScopeOverrideBean.makeDateRange(startDate, endDate);
		// Always true here because non-empty errors were already returned.
		if (actionErrors.isEmpty()) {
			if (log.isDebugEnabled()) {
				log.debug("dateRange set = "+dateRange);
			}
			// The new date range takes the time slices currently selected on the form.
			form.getDateTimeScopeBean().setRange(dateRange, form.getSelectedTimeSlices());
		}
		return actionErrors;
	}
	public static ActionErrors executeAddDtsOverrideTimeSlice(DateTimeScopeOverrideForm form, HttpServletRequest request) {
		
		// validate the date and time entries
		ActionErrors errors = form.validateAddTimeSlice(request);
		if (!errors.isEmpty()) {
			return errors;
		}
		// Combines the selected hour and sub-hour options into a time string for each end of the
		// slice.
		String start = DateTimeScopeBean.makeTimeString(form.getCurrentStartHour().getSelectedOption(), form.getCurrentStartSubHour()
				.getSelectedOption());
		String end = DateTimeScopeBean.makeTimeString(form.getCurrentEndHour().getSelectedOption(), form.getCurrentEndSubHour().getSelectedOption());
		String newslice = DateTimeScopeBean.makeSliceString(start, end);
		if (log.isDebugEnabled()) {
			log.debug("Slices before adding " + form.getSelectedTimeSlices().size());
		}
		// Appended to the form's list as is; duplicates are not checked here.
		form.getSelectedTimeSlices().add(newslice);
		if (log.isDebugEnabled()) {
			log.debug("Added "+newslice);
			log.debug("Slices after adding " + form.getSelectedTimeSlices().size());
		}

		// apply all time slices to all dates if "Apply times to all dates" is selected
		if ("Apply times to all dates".equals(form.getTimeSliceApplicabilitySelector().getSelectedOption())) {
			form.getDateTimeScopeBean().applySlicesToAllDates(form.getSelectedTimeSlices());
		}

		
		// set the start time selection fields equal to the end time selections so they
		// can continue from there if they want
		form.getCurrentStartHour().setSelectedOption(form.getCurrentEndHour().getSelectedOption());
		form.getCurrentStartSubHour().setSelectedOption(form.getCurrentEndSubHour().getSelectedOption());
		form.getCurrentEndHour().setSelectedOption("24");
		form.getCurrentEndSubHour().setSelectedOption("00");
		
		return errors;
	}
	
	public static ActionErrors executeDeleteDtsDate(DateTimeScopeOverrideForm form, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();
		// defaultString turns a missing parameter into "", so absent and whitespace-only values
		// both fail the check below.
		String dayToDel = StringUtils.defaultString(request.getParameter("deleteDate")).trim();
		Validate.isTrue(dayToDel.length()>0, "The parameter deleteDate is required.");
		// A failed delete is only logged; the returned errors stay empty.
		boolean success = form.getDateTimeScopeBean().delRange(dayToDel);
		if (success){
			if (log.isDebugEnabled()) {
				log.debug("deleted day "+dayToDel);
			}
		}else{
			log.error("Internal errror could not delete "+dayToDel);
		}
		return errors;
	}
	
	public static ActionErrors executeDeleteDtsOverrideTimeSlice(DateTimeScopeOverrideForm form, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();
		String deleteSlice = StringUtils.defaultString(request.getParameter("deleteSlice")).trim();
		Validate.isTrue(deleteSlice.length()>0, "The parameter deleteSlice is required.");

		List selectedTimeSlices = form.getSelectedTimeSlices();
		// Match is by string equality against the trimmed parameter.
		if (selectedTimeSlices.contains(deleteSlice)) {
			if (log.isDebugEnabled()) {
				log.debug("Deleting slice: " + deleteSlice);
			}
			// List.remove(Object) removes only the first equal entry.
			form.getSelectedTimeSlices().remove(deleteSlice);
			if ("Apply times to all dates".equals(form.getTimeSliceApplicabilitySelector().getSelectedOption())) {
				form.getDateTimeScopeBean().applySlicesToAllDates(form.getSelectedTimeSlices());
			}
		} else {
			log.warn("Internal error, slice " + deleteSlice + " is not found among current slices");
		}
		// Always empty; an unknown slice is logged but not reported to the page.
		return errors;
		
	}

}
