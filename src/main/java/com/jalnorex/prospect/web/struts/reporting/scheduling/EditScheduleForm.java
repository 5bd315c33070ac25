/*
 * Holds the schedule edit page's values between requests and converts its display values to and
 * from the numbers a schedule stores. The request fills the string fields. populateCheckboxes then
 * corrects the exclude flags, and initializeSubHours and initializeAutoOrganize prepare the
 * sub-hour select and the results destination. The convert methods turn weekday names,
 * month-weekday names and ordinal day text into Calendar numbers and plain ints, and back again.
 * Field values persist between requests because reset clears only the two image buttons, while
 * resetFields clears the schedule's identity and dates. The print-out getters turn the exclude
 * flags into comma-separated text for display.
 */
package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;
import com.jalnorex.prospect.web.struts.reporting.AutomatedReportExportForm;
import com.jalnorex.prospect.web.struts.reporting.TimezoneSelect;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * The schedule being edited: when and how often it runs, the days it skips, its time zone, the
 * folder its results go to, and the date/time scope override of its report. It is kept in the
 * session as "EditScheduleForm"; OpenDeleteScheduleAction fills it from a stored schedule and
 * SaveScheduleAction builds the schedule from it.
 * <p>
 * Run frequency types are "Once", "Sub Hourly", "Hourly", "Daily", "Weekly" and "Monthly";
 * the frequency type of the date range is "Starting on" or "Date range". Weekdays are named
 * "Sunday" to "Saturday" and stored as java.util.Calendar numbers (Sunday 1 to Saturday 7);
 * a monthly schedule runs on a day of the month (weekday "Day") or on the n-th weekday, whose
 * number is the ordinal "1st", "2nd", ... of selectedRunFreqMonthDay.
 */
public class EditScheduleForm extends PrivatePublicForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The index order fixes the Calendar mapping: index i is Calendar.SUNDAY + i, so reordering
	 * the array would change every weekday number read or written through the convert methods.
	 */
	public static final String[] WEEKDAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	/**
	 * Stands for the day-of-month choice of a monthly schedule and converts to 0, a value no
	 * Calendar weekday constant uses.
	 */
	public static final String MONTH_DAY = "Day";
	/**
	 * The same array serves as the values, the labels and the third Select argument, and index 2
	 * gives the default of 15 minutes.
	 */
	public static final String[] SUB_HOURS = { "5", "10", "15", "20", "30" };

	private String _operation;
	private ImageButtonBean _saveButton = new ImageButtonBean();
	private ImageButtonBean _cancelButton = new ImageButtonBean();
	private boolean _formReset = false;

	/**
	 * The defaults describe a one-time run starting on the chosen date at 12:00:00 AM, with a
	 * monthly choice of the 1st day of the month.
	 */
	private String _selectedRunFreqType = "Once";
	private String _selectedRunFreqSubHour = SUB_HOURS[2];
	private String _selectedRunFreqHour = "1";
	private String _selectedRunFreqDay = "1";
	private String _selectedRunFreqWeek = "1";
	private String _selectedRunFreqWeekDay = WEEKDAYS[1];
	private String _selectedRunFreqMonthMonth = "1";
	/**
	 * Ordinal text that convertMonthDaytoInt parses back to a number; the int setter writes it
	 * through convertInttoMonthDay.
	 */
	private String _selectedRunFreqMonthDay = "1st";
	private String _selectedRunFreqMonthWeekDay = MONTH_DAY;
	/**
	 * Null until initializeSubHours first runs, so getSubHourSelect returns null before that.
	 */
	private Select _subHourSelect;

	private String _freqType = "Starting on";
	private String _currentStartDate = "";
	private String _currentEndDate = "";
	private String _selectedHour = "12";
	private String _selectedMinute = "00";
	private String _selectedSecond = "00";
	private String _amPm = "AM";

	/**
	 * The flags are the strings "true" and "false", the values the checkboxes submit, and anything
	 * other than exactly "true" reads as unchecked in the print-outs.
	 */
	private String _excludeMon = "false";
	private String _excludeTue = "false";
	private String _excludeWed = "false";
	private String _excludeThu = "false";
	private String _excludeFri = "false";
	private String _excludeSat = "false";
	private String _excludeSun = "false";
	private String _excludeHolidays = "false";
	private String _excludeDayAfterHolidays = "false";

	private String _reportResultsFolder;
	/**
	 * Stays empty until initializeAutoOrganize copies the preference value.
	 */
	private String _autoOrganize = "";
	/**
	 * Guards initializeAutoOrganize so the preferences are read once and a value the user changed
	 * is not overwritten on later requests; resetFields and setAutoOrganizeInit(false) allow a
	 * fresh read.
	 */
	private boolean _autoOrganizeInit = false;
	private int _loadedSchedulesPK = 0;

	private TimezoneSelect _timezoneSelect = new TimezoneSelect();
	private DateTimeScopeOverrideForm _dateTimeScopeOverride = new DateTimeScopeOverrideForm();
	private AutomatedReportExportForm _automatedReportExport = new AutomatedReportExportForm();

	/**
	 * Only the buttons are cleared, so field values carry over between requests. The exclude flags
	 * are corrected by populateCheckboxes instead, because unchecked boxes are never resent.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		resetButtons();
	}

	/**
	 * Forgets the schedule the form held; the open page then shows no schedule.
	 */
	public void resetFields() {
		// Only the operation, both frequency types, the dates, the results folder, the
		// auto-organize state and the loaded key return to their defaults; the run-frequency
		// details, time of day, exclude flags and nested forms keep their values.
		_operation = null;
		_selectedRunFreqType = "Once";
		_freqType = "Starting on";
		_currentStartDate = "";
		_currentEndDate = "";
		_reportResultsFolder = null;
		_autoOrganize = "";
		// Clearing the flag makes the next initializeAutoOrganize read the preferences again.
		_autoOrganizeInit = false;
		_loadedSchedulesPK = 0;
		resetButtons();
	}

	public void resetButtons() {
		_saveButton.reset();
		_cancelButton.reset();
	}

	protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors) {
	}

	/**
	 * The first time, takes the auto-organize destination of the user's preferences.
	 */
	public void initializeAutoOrganize(HttpServletRequest request) {
		if (_autoOrganizeInit) {
			return;
		}
		PreferencesBean preferences = (PreferencesBean) request.getSession().getAttribute("preferencesBean");
		// Without preferences, or without a destination in them, _autoOrganize keeps its current
		// value, but the flag is still set, so the lookup is not retried.
		if (preferences != null && preferences.getAutoOrgnizeRptDestination() != null) {
			_autoOrganize = preferences.getAutoOrgnizeRptDestination();
		}
		_autoOrganizeInit = true;
	}

	/**
	 * A submitted page sends only the checked exclude boxes, so each box the request does not
	 * name is unchecked.
	 */
	public void populateCheckboxes(HttpServletRequest request) {
		// A request with no operation parameter is not treated as a form submit, so the flags stay
		// as loaded instead of all turning false.
		if (request.getParameter("operation") == null) {
			return;
		}
		_excludeMon = checkbox(request, "excludeMon");
		_excludeTue = checkbox(request, "excludeTue");
		_excludeWed = checkbox(request, "excludeWed");
		_excludeThu = checkbox(request, "excludeThu");
		_excludeFri = checkbox(request, "excludeFri");
		_excludeSat = checkbox(request, "excludeSat");
		_excludeSun = checkbox(request, "excludeSun");
		_excludeHolidays = checkbox(request, "excludeHolidays");
		_excludeDayAfterHolidays = checkbox(request, "excludeDayAfterHolidays");
	}

	private static String checkbox(HttpServletRequest request, String name) {
		// Only the exact text "true" counts; "on", "TRUE" or a missing parameter all give "false".
		return "true".equals(request.getParameter(name)) ? "true" : "false";
	}

	/**
	 * The minutes a sub-hourly schedule can run every.
	 */
	public void initializeSubHours(HttpServletRequest request) throws LocalizedException {
		// Built once and then kept for later calls.
		if (_subHourSelect == null) {
			_subHourSelect = new Select(SUB_HOURS, SUB_HOURS, SUB_HOURS, false);
		}
		// The selection is refreshed on every call so the select shows the current
		// _selectedRunFreqSubHour.
		_subHourSelect.setSelectedOptionValue(_selectedRunFreqSubHour);
	}

	public Select getSubHourSelect() {
		return _subHourSelect;
	}

	/**
	 * "Sunday" gives Calendar.SUNDAY (1) ... "Saturday" gives Calendar.SATURDAY (7).
	 */
	public int convertWeekdaytoInt(String weekday) {
		// Matching ignores case, so "monday" gives 2.
		for (int i = 0; i < WEEKDAYS.length; i++) {
			if (WEEKDAYS[i].equalsIgnoreCase(weekday)) {
				return Calendar.SUNDAY + i;
			}
		}
		// Null, "Day" and misspelled names all end here.
		throw new IllegalArgumentException("Unknown weekday: " + weekday);
	}

	public String convertInttoWeekday(int weekday) {
		// Expects 1 to 7. 0, the "Day" value of a monthly schedule, indexes outside the array and
		// throws, which is why convertInttoMonthWeekday handles 0 first.
		return WEEKDAYS[weekday - Calendar.SUNDAY];
	}

	/**
	 * The weekday of a monthly schedule; "Day" (a day of the month) gives 0.
	 */
	public int convertMonthWeekdaytoInt(String weekday) {
		if (MONTH_DAY.equals(weekday)) {
			return 0;
		}
		return convertWeekdaytoInt(weekday);
	}

	public String convertInttoMonthWeekday(int weekday) {
		if (weekday == 0) {
			return MONTH_DAY;
		}
		return convertInttoWeekday(weekday);
	}

	/**
	 * "1st", "2nd", "3rd", "21st" ... give 1, 2, 3, 21.
	 */
	public int convertMonthDaytoInt(String monthDay) {
		// Reads only the leading digits after trimming, so " 3rd " gives 3 and "21st" gives 21.
		// Text with no leading digit leaves an empty string, which Integer.parseInt rejects with
		// NumberFormatException.
		String digits = monthDay.trim();
		int end = 0;
		while (end < digits.length() && Character.isDigit(digits.charAt(end))) {
			end++;
		}
		return Integer.parseInt(digits.substring(0, end));
	}

	public String convertInttoMonthDay(int monthDay) {
		// 11, 12 and 13 take "th" whatever their last digit, and so do 111 to 113 through the
		// remainder by 100: 12 gives "12th", 22 gives "22nd" and 112 gives "112th".
		int lastTwo = monthDay % 100;
		String suffix = "th";
		if (lastTwo < 11 || lastTwo > 13) {
			switch (monthDay % 10) {
			case 1: suffix = "st"; break;
			case 2: suffix = "nd"; break;
			case 3: suffix = "rd"; break;
			default: break;
			}
		}
		return monthDay + suffix;
	}

	/**
	 * The days the schedule skips, e.g. "Sat, Sun".
	 */
	public String getWeekDaysPrintOut() {
		// Days come out in Monday-to-Sunday order whatever order they were set in, and with
		// nothing excluded the result is empty.
		StringBuffer sb = new StringBuffer();
		appendIf(sb, _excludeMon, "Mon");
		appendIf(sb, _excludeTue, "Tue");
		appendIf(sb, _excludeWed, "Wed");
		appendIf(sb, _excludeThu, "Thu");
		appendIf(sb, _excludeFri, "Fri");
		appendIf(sb, _excludeSat, "Sat");
		appendIf(sb, _excludeSun, "Sun");
		return sb.toString();
	}

	public String getHolidaysPrintOut() {
		StringBuffer sb = new StringBuffer();
		// With both flags set the result is "holidays, days after holidays".
		appendIf(sb, _excludeHolidays, "holidays");
		appendIf(sb, _excludeDayAfterHolidays, "days after holidays");
		return sb.toString();
	}

	private static void appendIf(StringBuffer sb, String flag, String label) {
		if ("true".equals(flag)) {
			// The separator goes before every label but the first, so no trailing comma appears.
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(label);
		}
	}

	/**
	 * The folder the user's preferences name for schedule results.
	 */
	public String getDefaultFolderValue(HttpServletRequest request) {
		// Reads the same session attribute that initializeAutoOrganize uses.
		PreferencesBean preferences = (PreferencesBean) request.getSession().getAttribute("preferencesBean");
		return preferences.getDefScheduleSaveLocation();
	}

	public String getReportResultsFolderPath() {
		return getAbsoluteFolderPath();
	}

	public String getOperation() { return _operation; }
	public void setOperation(String operation) { _operation = operation; }

	public ImageButtonBean getSaveButton() { return _saveButton; }
	public boolean wasSaveButtonClicked() { return _saveButton.isSelected(); }

	public ImageButtonBean getCancelButton() { return _cancelButton; }
	public boolean wasCancelButtonClicked() { return _cancelButton.isSelected(); }

	public boolean isFormReset() { return _formReset; }
	public void setFormReset(boolean formReset) { _formReset = formReset; }

	public String getSelectedRunFreqType() { return _selectedRunFreqType; }
	public void setSelectedRunFreqType(String type) { _selectedRunFreqType = type; }

	public String getSelectedRunFreqSubHour() { return _selectedRunFreqSubHour; }
	public void setSelectedRunFreqSubHour(String subHour) { _selectedRunFreqSubHour = subHour; }

	public String getSelectedRunFreqHour() { return _selectedRunFreqHour; }
	public void setSelectedRunFreqHour(String hour) { _selectedRunFreqHour = hour; }

	public String getSelectedRunFreqDay() { return _selectedRunFreqDay; }
	public void setSelectedRunFreqDay(String day) { _selectedRunFreqDay = day; }

	public String getSelectedRunFreqWeek() { return _selectedRunFreqWeek; }
	public void setSelectedRunFreqWeek(String week) { _selectedRunFreqWeek = week; }

	public String getSelectedRunFreqWeekDay() { return _selectedRunFreqWeekDay; }
	public void setSelectedRunFreqWeekDay(String weekDay) { _selectedRunFreqWeekDay = weekDay; }

	public String getSelectedRunFreqMonthMonth() { return _selectedRunFreqMonthMonth; }
	public void setSelectedRunFreqMonthMonth(String months) { _selectedRunFreqMonthMonth = months; }

	public String getSelectedRunFreqMonthDay() { return _selectedRunFreqMonthDay; }
	public void setSelectedRunFreqMonthDay(String monthDay) { _selectedRunFreqMonthDay = monthDay; }
	/**
	 * Lets code holding a stored number set the ordinal text directly: 2 becomes "2nd".
	 */
	public void setSelectedRunFreqMonthDay(int monthDay) { _selectedRunFreqMonthDay = convertInttoMonthDay(monthDay); }

	public String getSelectedRunFreqMonthWeekDay() { return _selectedRunFreqMonthWeekDay; }
	public void setSelectedRunFreqMonthWeekDay(String weekDay) { _selectedRunFreqMonthWeekDay = weekDay; }

	public String getFreqType() { return _freqType; }
	public void setFreqType(String freqType) { _freqType = freqType; }

	public String getCurrentStartDate() { return _currentStartDate; }
	public void setCurrentStartDate(String date) { _currentStartDate = date; }

	public String getCurrentEndDate() { return _currentEndDate; }
	public void setCurrentEndDate(String date) { _currentEndDate = date; }

	public String getSelectedHour() { return _selectedHour; }
	public void setSelectedHour(String hour) { _selectedHour = hour; }

	public String getSelectedMinute() { return _selectedMinute; }
	public void setSelectedMinute(String minute) { _selectedMinute = minute; }

	public String getSelectedSecond() { return _selectedSecond; }
	public void setSelectedSecond(String second) { _selectedSecond = second; }

	public String getAmPm() { return _amPm; }
	public void setAmPm(String amPm) { _amPm = amPm; }

	public String getExcludeMon() { return _excludeMon; }
	public void setExcludeMon(String v) { _excludeMon = v; }
	public String getExcludeTue() { return _excludeTue; }
	public void setExcludeTue(String v) { _excludeTue = v; }
	public String getExcludeWed() { return _excludeWed; }
	public void setExcludeWed(String v) { _excludeWed = v; }
	public String getExcludeThu() { return _excludeThu; }
	public void setExcludeThu(String v) { _excludeThu = v; }
	public String getExcludeFri() { return _excludeFri; }
	public void setExcludeFri(String v) { _excludeFri = v; }
	public String getExcludeSat() { return _excludeSat; }
	public void setExcludeSat(String v) { _excludeSat = v; }
	public String getExcludeSun() { return _excludeSun; }
	public void setExcludeSun(String v) { _excludeSun = v; }
	public String getExcludeHolidays() { return _excludeHolidays; }
	public void setExcludeHolidays(String v) { _excludeHolidays = v; }
	public String getExcludeDayAfterHolidays() { return _excludeDayAfterHolidays; }
	public void setExcludeDayAfterHolidays(String v) { _excludeDayAfterHolidays = v; }

	/**
	 * The id of the folder the results go to, a value of the folder select.
	 */
	public String getReportResultsFolder() { return _reportResultsFolder; }
	public void setReportResultsFolder(String folderId) { _reportResultsFolder = folderId; }

	public String getAutoOrganize() { return _autoOrganize; }
	public void setAutoOrganize(String autoOrganize) { _autoOrganize = autoOrganize; }

	/**
	 * Passing false makes the next initializeAutoOrganize take the preference value again.
	 */
	public void setAutoOrganizeInit(boolean init) { _autoOrganizeInit = init; }

	/**
	 * The foreign key of the schedule loaded into the form, 0 for a new schedule.
	 */
	public int getLoadedSchedulesPK() { return _loadedSchedulesPK; }
	public void setLoadedSchedulesPK(int pk) { _loadedSchedulesPK = pk; }

	public TimezoneSelect getTimezoneSelect() { return _timezoneSelect; }

	/**
	 * Returns the same object as getDts, so changes made through either name are shared.
	 */
	public DateTimeScopeOverrideForm getDateTimeScopeOverride() { return _dateTimeScopeOverride; }

	/**
	 * The date/time scope override as the pages name it.
	 */
	public DateTimeScopeOverrideForm getDts() { return _dateTimeScopeOverride; }

	public AutomatedReportExportForm getAutomatedReportExport() { return _automatedReportExport; }
}
