/*
 * Handles the date-and-time step of report editing, moving data between a Struts ReportingForm and
 * the date-time scope of its report definition. initialize and the public load fill the form from
 * the stored scope, which is either in calendar mode (scope type "C") or in relative mode. In
 * relative mode the private load copies the unit, count, slices and weekday filter into the form.
 * execute marks the form edited and applies the pending time operation named by timeOp, which adds
 * or deletes a time slice or a date range. validate then writes the form back through saveRelative
 * or saveCalendar, and marks the current state done only when no errors were collected. All
 * working state lives in the form and its ReportDefinitionBean; the action itself keeps only a
 * logger.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.web.reporting.DateTimeScopeBean;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Sub-action for the date-time step; each method works on the ReportingForm that carries both the
 * UI selections and the report definition, and reports problems as ActionErrors, where null or an
 * empty set means nothing went wrong.
 */
public class EditDateTimeAction extends EditReportSubAction {

    /**
     * The logger is looked up by the runtime class, so a subclass logs under its own name.
     */
    protected Log _log = LogFactory.getLog(getClass());

    /**
     * Prepares the form before display: copies the bean's date ranges, resets the relative count
     * to 1, and builds the sub-hour selectors from the available time slices. A LocalizedException
     * while reading slices returns one global error and skips loading the stored scope; success
     * returns null.
     */
    public final ActionErrors initialize(ReportingForm rf,
            HttpServletRequest request) {

        ReportDefinitionBean repDefBean = rf.getReportDefinition();
        DateTimeScopeBean dateTimeScopeBean = repDefBean.getDtScopeBean();

        rf.setAllDateRanges(dateTimeScopeBean.getAllDateRangeMap());
        // Default count shown on a fresh form; the private load replaces it with the scope's unit
        // count in relative mode.
        rf.setRelativeNumber("1");

        try {
            rf.initSubHourSelectors(dateTimeScopeBean.getTimeSlices());
        } catch (LocalizedException e) {
            _log.error("Could not get time slies: " + e.getMessage());
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
                    "general.localizedexception", e.getMessage()));
            return actionErrors;
        }

        // Setup calendar by loading states if there is any
        if (rf.isDateTimeSelected()) {
            // Reached only when the form reports date-time as selected, so otherwise the defaults
            // set above stay in place.
            load(rf);
        }

        return null;

    }

    /**
     * The form is marked edited before the time operation runs, so the flag is set even when the
     * operation adds errors.
     */
    public ActionErrors execute(ActionMapping mapping, ReportingForm rf,
            HttpServletRequest request, HttpServletResponse response) {
        rf.setEdited();
        return dealWithTimeOperations(mapping, rf, request, response);
    }

    /**
     * Loads the form from the current date time scope, creating the scope
     * if there is none.
     * 
     * @param rf
     */
    private void load(ReportingForm rf) {
        WmDateTimeScope dateTimeScope = rf.getReportDefinition()
                .getReportDefValue().getDateTimeScope();

        // A missing scope is replaced by a new empty one attached to the report definition value,
        // so later saves have a target; the form keeps the values initialize gave it.
        if (dateTimeScope == null) {
            _log.debug("Did not find any current date time scope, creating one then...");
            dateTimeScope = new WmDateTimeScope();
            rf.getReportDefinition().getReportDefValue().setDateTimeScope(
                    dateTimeScope);
        } else if ("C".equals(dateTimeScope.getScopeType())) {
            // Scope type "C" is calendar mode, whose data is read through DateTimeScopeBean.load.
            _log.debug("load Calendar mode date time object");
            rf.getReportDefinition().getDtScopeBean().load();
        } else {
            // Any other scope type is handled as relative: unit, slices, weekday filter and unit
            // count are copied into the form.
            rf.getRelativePeriodSelect().setSelectedOptionValue(
                    dateTimeScope.getTimeUnit());

            List selectedTimeSlices = rf.getSelectedTimeSlices();
            // The form's list is cleared and refilled in place, so earlier selections do not mix
            // with the loaded slices.
            selectedTimeSlices.clear();
            selectedTimeSlices.addAll(rf.getReportDefinition()
                    .getDtScopeBean().loadRelativeTimeSlices());

            CalendarFilter filter = rf.getRelativeCalFilter();
            filter.getSettingsFromDTScope(dateTimeScope);

            // Concatenation with an empty string turns the int count into text, e.g. 7 becomes
            // "7".
            rf.setRelativeNumber(dateTimeScope.getHowManyUnits() + "");

            _log.debug("load relative mode date time object");
        }
    }

    /**
     * Saves the form into the scope after checks. The navigation states focalenttype, fieldselect
     * and reptype skip every check and return null rather than an empty set.
     */
    public ActionErrors validate(ActionMapping mapping, ReportingForm rf,
            HttpServletRequest request, HttpServletResponse response) {
        ActionErrors errors = new ActionErrors();
        String reqState = rf.getState().getReqState();

        if ("focalenttype".equals(reqState) || "fieldselect".equals(reqState)
                || "reptype".equals(reqState)) {
            return null;
        }

        // The weekday filter is checked first for both modes, so a filter with no weekday fails
        // before any save is attempted.
        if (!rf.getRelativeCalFilter().isDayOfWeekSelected()) {
            errors.add("relativeNumber", new ActionMessage(
                    "reporting.error.all_days_excluded"));
            return errors;
        }

        // isCalendarView picks the save path; the merged errors from either path decide below
        // whether the step is finished.
        if (!rf.isCalendarView()) {
            errors.add(saveRelative(rf));
        } else {
            errors.add(saveCalendar(rf));
        }

        // After operation was completed, in order to confirm things worked
        if (_log.isDebugEnabled()) {
            _log.debug("Setting DTSCOPE:\n"
                    + rf.getReportDefinition().getDtScopeBean());
        }

        if (errors.isEmpty()) {
            // The state is advanced only on an empty error set, so any error keeps the user on
            // this step.
            rf.getState().setCurrentStateDone();
        }

        return errors;
    }

    /**
     * Writes relative-mode settings. It needs a non-empty count, a weekday and at least one
     * selected slice, and reports only the first missing item. On success the scope receives type
     * "R", the count, a period built from the bean's time slices, the weekday filter and the unit.
     */
    private ActionErrors saveRelative(ReportingForm rf) {
        ActionErrors errors = new ActionErrors();

        _log.debug("Saving Relative data to back end object");
        DateTimeScopeBean dtBean = rf.getReportDefinition().getDtScopeBean();

        CalendarFilter filter = rf.getRelativeCalFilter();
        // Only the exact empty string counts as missing; any other text goes on to parseInt below.
        if ("".equals(rf.getRelativeNumber())) {
            errors.add("relativeNumber", new ActionMessage(
                    "reporting.error.no_relative_number_specified", rf
                            .getRelativePeriodSelect().getSelectedOptionValue()));
        } else if (!filter.isDayOfWeekSelected()) {
            errors.add("relativeWeekdaySelected", new ActionMessage(
                    "reporting.error.no_relative_weekday_selected"));
        } else {
            WmDateTimeScope dtScope = dtBean.getDateTimeScope();
            List selectedTimeSlices = rf.getSelectedTimeSlices();
            if (selectedTimeSlices == null || selectedTimeSlices.isEmpty()) {
                errors.add("relativeNumber", new ActionMessage(
                        "reporting.error.no_slices_selected"));
            } else {
                try {
                    // Slices are stored and the type is set to "R" before the count is parsed, so
                    // a bad count leaves these two changes in the scope while the later settings
                    // are skipped.
                    dtBean.saveRelativeSlices(selectedTimeSlices);
                    dtScope.setScopeType("R");

                    dtScope.setHowManyUnits(Integer.parseInt(rf
                            .getRelativeNumber()));
                    // Out-of-range counts are routed to the NumberFormatException handler below;
                    // e.g. "0" and "100" parse but are rejected, while "12" passes.
                    if (dtScope.getHowManyUnits() < 1
                            || dtScope.getHowManyUnits() > 99)
                        throw new NumberFormatException(
                                "Must be in range 1 to 99");

                    dtScope.setDtPeriod(dtBean.getTimeSlices());

                    filter.writeSettingsToDTScope(dtScope);

                    String unitType = rf.getRelativePeriodSelect()
                            .getSelectedOptionValue();
                    dtScope.setTimeUnit(unitType);

                } catch (LocalizedException e) {
                    _log.error("saveRelative: " + e.getMessage());
                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
                            "general.localizedexception", e.getMessage()));

                } catch (NumberFormatException e) {
                    String errorMsg = "The number you entered for the 'Last number of days' could not be interpreted as a valid value or was outside the range [0,99]: "
                            + e.getMessage();
                    _log.error(errorMsg);

                    errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
                            "reporting.error.incorrect_lastdays_numeric_val"));
                }

                // Start of week is set even when the block above failed; a blank or non-numeric
                // choice makes parseInt throw, and the scope keeps its previous value.
                try {
                    dtScope.setStartOfWeek(Integer.parseInt(rf
                            .getStartOfWeek().getSelect()
                            .getSelectedOptionValue()));

                } catch (NumberFormatException e1) {
                    // not entered
                }
            }
        }

        return errors;
    }

    /**
     * Writes calendar-mode settings. It refuses an empty date range map, or any range left without
     * slices, before DateTimeScopeBean.save runs, and returns at the first such problem.
     */
    private ActionErrors saveCalendar(ReportingForm rf) {
        ActionErrors errors = new ActionErrors();
        if (rf.getReportDefinition().getDtScopeBean().getAllDateRangeMap()
                .size() == 0) {
            errors.add("currentStartDate", new ActionMessage(
                    "reporting.error.no_date_range_selected"));
            return errors;

        }

        if (rf.getReportDefinition().getDtScopeBean().isAnyDateRangeOutOfSlices()) {
            errors.add("currentStartDate", new ActionMessage(
                    "reporting.error.some_date_ranges_has_no_slices"));
            return errors;

        }

        try {
            _log.debug("Saving Calendar data to back end object");
            rf.getReportDefinition().getDtScopeBean().save();

            WmDateTimeScope dtScope = rf.getReportDefinition().getDtScopeBean()
                    .getDateTimeScope();

            // Here entering the relative time period defaults
            String unitType = rf.getRelativePeriodSelect()
                    .getSelectedOptionValue();
            // A null or blank unit falls back to the seventh entry of RELATIVE_PERIOD_CODES, so a
            // saved calendar scope still carries a unit.
            if ((unitType == null) || (unitType.trim().length() < 1)) {
                unitType = ReportingForm.RELATIVE_PERIOD_CODES[6];
            }
            dtScope.setTimeUnit(unitType);

            try {
                dtScope.setStartOfWeek(Integer.parseInt(rf
                        .getStartOfWeek().getSelect()
                        .getSelectedOptionValue()));

            } catch (NumberFormatException e1) {
                // not entered
            }

        } catch (LocalizedException e) {
            _log.error("saveCalendar: " + e.getMessage());
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
                    "general.localizedexception", e.getMessage()));

        }
        return errors;
    }

    /**
     * Dispatches on timeOp. "add_sli" and "add_day" must match exactly, while the delete
     * operations are "del_sli" or "del_day" followed by the item to remove. A null or unrecognised
     * timeOp does nothing and yields an empty error set.
     */
    private ActionErrors dealWithTimeOperations(ActionMapping mapping,
            ReportingForm rf, HttpServletRequest request,
            HttpServletResponse response) {
        ActionErrors actionErrors = new ActionErrors();

        if (rf.getTimeOp() != null) {
            if ("add_sli".equals(rf.getTimeOp())) {
                addTimeSlice(rf, actionErrors);
            } else if (rf.getTimeOp().length() > 7
                    && "del_sli".equals(rf.getTimeOp().substring(0, 7))) {
                // The length test requires a non-empty suffix, so a bare "del_sli" or "del_day"
                // matches no branch.
                deleteTimeSlice(rf);
            } else if ("add_day".equals(rf.getTimeOp())) {
                addDay(rf, actionErrors);
            } else if (rf.getTimeOp().length() > 7
                    && "del_day".equals(rf.getTimeOp().substring(0, 7))) {
                deleteDay(rf);
            }
        }
        return actionErrors;
    }

    private void deleteDay(ReportingForm rf) {
        // Everything after the seven-character prefix names the range; e.g. "del_dayABC" gives
        // "ABC".
        String dayToDel = rf.getTimeOp().substring(7, rf.getTimeOp().length());
        boolean success = rf.getReportDefinition().getDtScopeBean().delRange(
                dayToDel);
        // A failed delete is only logged; the user receives no error.
        if (success) {
            if (_log.isDebugEnabled()) {
                _log.debug("deleted day " + dayToDel);
            }
        } else {
            _log.error("Internal errror could not delete " + dayToDel);
        }
    }

    /**
     * Checks the entered dates and stores them as a range together with the form's selected
     * slices. It adds to the caller's error set and returns at the first date problem. An overlap
     * is reported without returning early, and the final isEmpty check then prevents the store.
     */
    private void addDay(ReportingForm rf, ActionErrors actionErrors) {

        String startDate = rf.getCurrentStartDate();
        String endDate = rf.getCurrentEndDate();

        // If it is a date range, let us check start and end data first of all
        if (ReportingForm.DATE_ENTRY_TYPE_DATE_RANGE.equals(rf
                .getDateEntryTypeSelector().getSelectedOption())) {
            // For a date range, both ends are parsed and compared before the emptiness and format
            // checks below; when either end is null this comparison is skipped.
            if (startDate != null && endDate != null) {
                Calendar startDateCal = DateTimeScopeBean
                        .getCalendarFromString(startDate);
                Calendar endDateCal = DateTimeScopeBean
                        .getCalendarFromString(endDate);
                if (endDateCal.before(startDateCal)) {
                    actionErrors.add(ActionErrors.GLOBAL_MESSAGE,
                            new ActionMessage(
                                    "reporting.error.date_range_start_is_after_end"));
                    return;
                }
            }
        }

        if (startDate == null || startDate.equals("")) {
            actionErrors.add("currentStartDate", new ActionMessage(
                    "reporting.error.no_date_specified", "start"));
            return;
        } else if (!DateTimeScopeBean.confirmDateFormat(startDate)) {
            actionErrors.add("currentStartDate", new ActionMessage(
                    "reporting.error.invalid_date_format", startDate));
            return;
        } else {
            if (rf.isDateRangeSelected()) {
                if (endDate == null || endDate.equals("")) {
                    actionErrors.add("currentEndDate", new ActionMessage(
                            "reporting.error.no_date_specified", "end"));
                    return;
                } else if (!DateTimeScopeBean.confirmDateFormat(endDate)) {
                    actionErrors.add("currentStartDate", new ActionMessage(
                            "reporting.error.invalid_date_format", endDate));
                    return;
                }
            } else {
                // A single date becomes a one-day range whose end equals its start.
                endDate = startDate;
            }
        }

        // Built before the overlap check so that the error message can quote the new range.
        String dateRange = DateTimeScopeBean.makeDateRange(startDate, endDate);
        // Now checking range for overlap
        if (rf.getSelectedTimeSlices().size() == 0) {
            // Slices must be chosen before a date is added, since the stored range takes the
            // current slice list.
            actionErrors.add("currentStartDate", new ActionMessage(
                    "reporting.error.must_specify_slice_before_adding_date"));
            return;

        } else {
            String conflictDateRange = rf.getReportDefinition()
                    .getDtScopeBean().doesDateOverlap(startDate, endDate);
            // doesDateOverlap returns the text of a conflicting range, or null when nothing
            // conflicts.
            if (conflictDateRange != null) {
                actionErrors
                        .add(
                                "currentEndDate",
                                new ActionMessage(
                                        "reporting.error.incorrect_timeslice_overlap",
                                        dateRange, conflictDateRange));
            }
        }

        if (actionErrors.isEmpty()) {
            if (_log.isDebugEnabled()) {
                _log.debug("dateRange set = " + dateRange);
            }

            rf.getReportDefinition().getDtScopeBean().setRange(dateRange,
                    rf.getSelectedTimeSlices());
        }

    }

    private void deleteTimeSlice(ReportingForm rf) {
        // Removes the slice named after the "del_sli" prefix. The loop keeps the last equal entry,
        // and List.remove then drops the first element equal to it.
        String sliceToDel = rf.getTimeOp().substring(7,
                rf.getTimeOp().length());
        String foundSlice = null;
        for (Iterator i = rf.getSelectedTimeSlices().iterator(); i.hasNext();) {
            String s = (String) i.next();
            if (sliceToDel.equals(s)) {
                foundSlice = s;
            }
        }

        // An unknown slice is only logged as a warning, and the list is left unchanged.
        if (foundSlice == null) {
            _log
                    .warn("Internal error, slice " + sliceToDel
                            + " out of " + rf.getTimeOp()
                            + " is not found amongs current slices");
        } else {
            if (_log.isDebugEnabled()) {
                _log.debug("Deleting slice " + foundSlice);
            }
            rf.getSelectedTimeSlices().remove(foundSlice);
            // With the all-dates option selected, the changed list is also passed to
            // applySlicesToAllDates.
            if ("Apply times to all dates".equals(rf
                    .getTimeSliceApplicabilitySelector().getSelectedOption())) {
                rf.getReportDefinition().getDtScopeBean()
                        .applySlicesToAllDates(rf.getSelectedTimeSlices());
            }
        }
    }

    /**
     * Builds a slice from the four hour and sub-hour selectors, checks it, and appends it to the
     * selected slices only when no error was found. Times are compared as strings, which orders
     * them correctly only for fixed-width, zero-padded values such as "09:30" before "10:00".
     */
    private void addTimeSlice(ReportingForm rf, ActionErrors actionErrors) {

        String start = DateTimeScopeBean.makeTimeString(rf.getCurrentStartHour()
                .getSelectedOption(), rf.getCurrentStartSubHour()
                .getSelectedOption());
        String end = DateTimeScopeBean.makeTimeString(rf.getCurrentEndHour()
                .getSelectedOption(), rf.getCurrentEndSubHour()
                .getSelectedOption());

        // Hour 24 is allowed only as exactly "24:00", the end of the day; e.g. "24:15" is
        // rejected.
        if ("24".equals(start.substring(0, 2))
                && !"24:00".equals(start)) {
            actionErrors.add("currentStartHour", new ActionMessage(
                    "reporting.error.incorrect_time_after_midnight", start));
        }

        if ("24".equals(end.substring(0, 2))
                && !"24:00".equals(end)) {
            actionErrors.add("currentStartHour", new ActionMessage(
                    "reporting.error.incorrect_time_after_midnight", end));
        }

        // Equal start and end values are rejected as well, so an accepted slice always has
        // positive length.
        if (start.compareTo(end) >= 0) {
            actionErrors.add("currentStartHour", new ActionMessage(
                    "reporting.error.incorrect_timeslice_start_after_end",
                    start, end));
        }

        String newslice = DateTimeScopeBean.makeSliceString(start, end);

        // so far so good. Let us see if this time overlaps witht he current
        // timeslices
        for (Iterator i = rf.getSelectedTimeSlices().iterator(); i.hasNext();) {
            String existingSlice = (String) i.next();
            String existingStart = DateTimeScopeBean.getStartTime(existingSlice);
            String existingEnd = DateTimeScopeBean.getEndTime(existingSlice);
            // Three overlap cases are checked against each existing slice, and shared end points
            // do not count as overlap. Against an existing 08:00-12:00, a new 10:00-14:00 starts
            // inside it, 06:00-10:00 ends inside it, 06:00-13:00 covers it, and 12:00-14:00 is
            // accepted.
            if (start.compareTo(existingStart) >= 0
                    && start.compareTo(existingEnd) < 0) {
                actionErrors.add("currentStartHour", new ActionMessage(
                        "reporting.error.incorrect_timeslice_start_overlap",
                        newslice, existingSlice));
            } else if (end.compareTo(existingStart) > 0
                    && end.compareTo(existingEnd) <= 0) {
                actionErrors.add("currentEndHour", new ActionMessage(
                        "reporting.error.incorrect_timeslice_end_overlap",
                        newslice, existingSlice));
            } else if (start.compareTo(existingStart) <= 0
                    && end.compareTo(existingEnd) >= 0) {
                actionErrors.add("currentStartHour", new ActionMessage(
                        "reporting.error.incorrect_timeslice_overlap",
                        newslice, existingSlice));
            }
        }

        // Errors from every check above are reported together, and the slice is appended only when
        // none were found.
        if (actionErrors.isEmpty()) {
            if (_log.isDebugEnabled()) {
                _log.debug("Slices before adding "
                        + rf.getSelectedTimeSlices().size());
            }

            rf.getSelectedTimeSlices().add(newslice);
            if (_log.isDebugEnabled()) {
                _log.debug("Added " + newslice);
                _log.debug("Slices after adding "
                        + rf.getSelectedTimeSlices().size());

            }

            if ("Apply times to all dates".equals(rf
                    .getTimeSliceApplicabilitySelector().getSelectedOption())) {
                rf.getReportDefinition().getDtScopeBean()
                        .applySlicesToAllDates(rf.getSelectedTimeSlices());
            }
        }

        // Runs whether or not the slice was added. Unless the end hour is 24, the start selectors
        // move to the old end and the end resets to 24:00, ready for the next consecutive slice;
        // e.g. after 08:00-12:00 the selectors show 12:00-24:00.
        if (!"24".equals(rf.getCurrentEndHour().getSelectedOption())) {
            // set start selector to end value
            rf.getCurrentStartHour().setSelectedOption(
                    rf.getCurrentEndHour().getSelectedOption());
            rf.getCurrentStartSubHour().setSelectedOption(
                    rf.getCurrentEndSubHour().getSelectedOption());
            rf.getCurrentEndHour().setSelectedOption("24");
            rf.getCurrentEndSubHour().setSelectedOption("00");
        }

    }

    /**
     * Method load.
     * 
     * @param rf
     * @param request
     * @return ActionErrors
     */
    public ActionErrors load(ReportingForm rf,
            HttpServletRequest request) {

        ReportDefinitionBean reportDefinition = rf.getReportDefinition();

        WmReportDefValue repDefVal = reportDefinition.getReportDefValue();
        WmDateTimeScope dtScope = repDefVal.getDateTimeScope();
        DateTimeScopeBean dtBean = rf.getReportDefinition().getDtScopeBean();

        // Reads the scope type directly, setting the form's date-time type to "Calendar" for "C"
        // and to "Relative" for anything else.
        String scopeType = dtScope.getScopeType();
        if ("C".equals(scopeType)) {
            rf.setSelectedDateTimeType("Calendar");
            dtBean.load();
        } else {
            rf.setSelectedDateTimeType("Relative");
        }

        // also load start of week
        try {
            // Any runtime failure while setting the start of week is swallowed, and the selector
            // keeps its current value.
            rf.getStartOfWeek()
                    .getSelect()
                    .setSelectedOptionValue(
                            Integer.toString(dtScope.getStartOfWeek()));
        } catch (RuntimeException e) {
            // ignored, whatever comes out of this
        }

        // initialize rebuilds the selectors and may itself run the private load; its errors are
        // returned before the load below runs.
        ActionErrors errors = initialize(rf, request);
        if (errors != null) {
            return errors;
        }

        // Setup calendar by loading states if there is any
        load(rf);
        // Reaching this line means initialize returned null, so null is returned after the private
        // load has filled the form.
        return errors;
    }

}
