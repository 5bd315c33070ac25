package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.monitor.DataSourceHelper;
import com.jalnorex.prospect.web.reporting.DateTimeScopeBean;
import com.jalnorex.prospect.web.reporting.DateTimeScopeOverrideBean;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.reporting.CalendarFilter;
import com.jalnorex.prospect.web.struts.reporting.ReportingForm;
import com.jalnorex.prospect.web.struts.reporting.SimpleSelector;
import com.jalnorex.prospect.web.struts.reporting.StartOfWeek;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.NumberUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

/**
 * DateTimeScopeOverrideForm holds the date-time scope override values for a
 * report.
 */

public class DateTimeScopeOverrideForm extends ValidatorForm {
	private static final long serialVersionUID = 1L;

/** Logger * */
	public static final Log _log = LogFactory
			.getLog(com.jalnorex.prospect.web.struts.reporting.scheduling.DateTimeScopeOverrideForm.class);

	public static final String ADD_DTS_TIMESLICE_BUTTON = "addDtsTimeSliceButton";

	public static final String DELETE_DTS_TIMESLICE_BUTTON = "delDtsTimeSliceButton";

	public static final String ADD_DTS_DATE = "addDtsDate";

	public static final String DELETE_DTS_DATE = "deleteDtsDate";

	public static final String DATE_TIME_OPTION_RELATIVE = "Relative";

	public static final String DATE_TIME_OPTION_RECALENDAR = "Calendar";

	public static final String[] DATE_TIME_SIMPLESELECTOR_OPTIONS = {
			DATE_TIME_OPTION_RELATIVE, DATE_TIME_OPTION_RECALENDAR, };

	public static final String[] START_HOUR_OPTIONS = { "00", "01", "02", "03",
			"04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23" };

	public static final String[] END_HOUR_OPTIONS = { "00", "01", "02", "03",
			"04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
			"15", "16", "17", "18", "19", "20", "21", "22", "23", "24" };

	public static final String[] SUB_HOUR_OPTIONS = { "00", "15", "30", "45" };

	/** Default to 24, to facilitate time slices 00:00-24:00 * */
	public static final String DEFAULT_END_HOUR = "24";

	/** Used for drop-down for date ranges * */
	public static final String DATE_ENTRY_TYPE_ONE_DATE = "Select a single date";

	public static final String DATE_ENTRY_TYPE_DATE_RANGE = "Select dates by range";

	public static final String[] DATE_ENTRY_TYPE_SELECTOR_OPTIONS = {
			DATE_ENTRY_TYPE_ONE_DATE, DATE_ENTRY_TYPE_DATE_RANGE };

	/** Used for drop-down for intra-day time slices * */
	public static final String TIME_SLICE_APPLICABILTY_ALL = "Apply times to all dates";

	public static final String TIME_SLICE_APPLICABILTY_NEXT = "Apply times to next selected date";

	public static final String[] TIME_SLICE_APPLICABILITY_OPTIONS = {
			TIME_SLICE_APPLICABILTY_ALL, TIME_SLICE_APPLICABILTY_NEXT, };

	/** Used for drop-down for relative time periods * */
	public static final int MINUTES = 0;

	public static final int TWO_MINS = 1;

	public static final int FIVE_MINS = 2;

	public static final int TEN_MINS = 3;

	public static final int QUARTER_HOUR = 4;

	public static final int HALF_HOUR = 5;

	public static final int HOUR = 6;

	public static final int DAY = 7;

	public static final int WEEK = 8;

	public static final int MONTH = 9;

	public static final String[] RELATIVE_PERIOD_CODES = { "O", "B", "F", "T",
			"Q", "P", "H", "D", "W", "M" };

	public static final String[] RELATIVE_PERIOD_LABELS = { "Minute(s)",
			"2 Mins", "5 Mins", "10 Mins", "15 Mins", "Half Hour(s)",
			"Hour(s)", "Day(s)", "Week(s)", "Month(s)" };

	public static final String DEFAULT_RELATIVE_NUMBER = "1";

	// // Class Members
	protected DateTimeScopeOverrideBean _dateTimeScopeOverrideBean = null;

	protected ReportDefinitionBean _reportDefBean = null;

	private String _currentStartDate = null;

	private String _currentEndDate = null;

	protected SimpleSelector _dateTimeTypeSelector = null;

	protected SimpleSelector _currentStartHour = null;

	protected SimpleSelector _currentEndHour = null;

	protected SimpleSelector _currentStartSubHour = null;

	protected SimpleSelector _currentEndSubHour = null;

	protected SimpleSelector _dateEntryTypeSelector = null;

	protected Select _relativePeriodSelect = null;

	protected String _relativePeriodSelectedLabel = null;

	protected StartOfWeek _startOfWeek = null;

	private SimpleSelector _timeSliceApplicabilitySelector = null;

	protected CalendarFilter _relativeCalFilter = new CalendarFilter();

	protected boolean _rstCalFilter = false;

	// Methods

	public DateTimeScopeOverrideForm(){
		super();
		this.initDateTimeScopeOverrideForm();
	}

	/**
	 * Builds every selector so the form is usable before
	 * initDateTimeScopeOverrideForm(ReportDefinitionBean, HttpServletRequest) supplies a data
	 * source. End hour defaults to 24 so a new slice spans the whole day, 00:00-24:00.
	 */
	private void initDateTimeScopeOverrideForm() {
		_currentStartHour = new SimpleSelector(START_HOUR_OPTIONS);
		_currentStartSubHour = new SimpleSelector(SUB_HOUR_OPTIONS);
		_currentEndHour = new SimpleSelector(END_HOUR_OPTIONS);
		_currentEndSubHour = new SimpleSelector(SUB_HOUR_OPTIONS);
		_currentEndHour.setSelectedOption(DEFAULT_END_HOUR);
		_dateTimeTypeSelector = new SimpleSelector(
				DATE_TIME_SIMPLESELECTOR_OPTIONS);
		_dateEntryTypeSelector = new SimpleSelector(
				DATE_ENTRY_TYPE_SELECTOR_OPTIONS);
		_timeSliceApplicabilitySelector = new SimpleSelector(
				TIME_SLICE_APPLICABILITY_OPTIONS);
		_relativeCalFilter = new CalendarFilter();
		_relativeCalFilter.getHolidaySelector().setSelectedOption(
				CalendarFilter.HOLIDAYS_INCLUDED);
		_startOfWeek = new StartOfWeek();
		_dateTimeScopeOverrideBean = new DateTimeScopeOverrideBean();
		_dateTimeScopeOverrideBean.setRelativeNumber(DEFAULT_RELATIVE_NUMBER);
	}

	/**
	 * Initializes the date-time scope override form from a report definition.
	 * 
	 * @param reportDefBean
	 *            ReportDefinitionBean whose data source is used to initialize
	 *            the StartOfWeek selector; if null, the enterprise data source
	 *            is used
	 * @param request
	 *            HttpServletRequest
	 */
	public synchronized void initDateTimeScopeOverrideForm(ReportDefinitionBean reportDefBean, HttpServletRequest request) {
		_reportDefBean = reportDefBean;
		try {
			if (_reportDefBean != null) {
				// The report's data source sets the start-of-week options; with no report the
				// enterprise data source is used instead.
				_startOfWeek = createStartOfWeek(_reportDefBean.getReportDefValue().getDataSourcePk());
				_dateTimeScopeOverrideBean.setUtilityManager(_reportDefBean.getReportDefTypeBean().getUtilityManager());
			} else {
				_startOfWeek = createStartOfWeek(getEnterpriseDataSource().getDataSourcePk());
			}
			// Sub-hour and relative period selectors depend on the data source resolution, so they
			// are rebuilt on each initialization.
			resetSubHourSelectors(_dateTimeScopeOverrideBean);
		} catch (LocalizedException e) {
			// this shouldn't happen!
			throw new RuntimeException("Failed to Initialized Date-Time Scope Override.");
		}
		// set default relative date-time scope override values.
		if (!getHasSelectedTimeSlices()) {
			getDateTimeScope().setHowManyUnits(1);
			getRelativeCalFilter().getHolidaySelector().setSelectedOption(CalendarFilter.HOLIDAYS_INCLUDED);
			setHolidayOptions();
			initDateTimeScopeDays();
		}
	}

	private WmDataSourceValue getEnterpriseDataSource() {
		DataSourceHelper dataSourceHelper = new DataSourceHelper();
		try {
			return dataSourceHelper.getEnterpriseDataSource();
		} catch (LocalizedException e) {
			// this shouldn't happen!
			throw new RuntimeException("Failed to Initialized Date-Time Scope Override.");
		} catch (RemoteException e) {
			// this shouldn't happen!
			throw new RuntimeException("Failed to Initialized Date-Time Scope Override.");
		}
	}

	/**
	 * Defaults a new relative scope to every weekday plus the current period.
	 */
	protected void initDateTimeScopeDays(){
		this.getDateTimeScope().setMondays(true);
		this.getDateTimeScope().setTuesdays(true);
		this.getDateTimeScope().setWednesdays(true);
		this.getDateTimeScope().setThursdays(true);
		this.getDateTimeScope().setFridays(true);
		this.getDateTimeScope().setSaturdays(true);
		this.getDateTimeScope().setSundays(true);
		this.getDateTimeScope().setIncludeCurrent(true);
	}

	/**
	 * resetFields - Resets the data held by the date-time scope bean.
	 */
	public void resetFields() {
		getDateTimeScopeBean().reset();
	}

	/**
	 * reset - Called by struts when the form is submitted; not called during
	 * internal form initialization.
	 * 
	 * @param mapping
	 *            ActionMapping
	 * @param request
	 *            HttpServletRequest
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		// The calendar filter is cleared only when the request carries rstCalFilter=true;
		// otherwise its checkbox state survives the submit.
		boolean resetCalendarFilter = Boolean.valueOf(
				request.getParameter("rstCalFilter")).booleanValue();
		if (resetCalendarFilter) {
			_relativeCalFilter.strutsReset();
		}
		// reset checkbox of the date-time override.
		if (ProspectHttpUtils.isButtonClicked("enableDtsButton", request))
			_dateTimeScopeOverrideBean.setEnable(false);
	}

	/**
	 * load() initializes the form fields from the date-time scope.
	 * 
	 * @return the result of loading the date-time scope bean
	 */
	public boolean load() {
		if (this.getDateTimeScope() != null) {
			// Scope type "C" selects calendar view; any other value is shown as relative, and only
			// then are weekday and holiday filters copied from the scope.
			if ("C".equals(this.getDateTimeScope().getScopeType())) {
				this.getDateTimeTypeSelector().setSelectedOption(DATE_TIME_OPTION_RECALENDAR);
			} else {
				this.getDateTimeTypeSelector().setSelectedOption(DATE_TIME_OPTION_RELATIVE);
				this.updateCalendarFilter();
			}
			String startOfIndexValue = Integer.toString(getDateTimeScope().getStartOfWeek());
			this.getStartOfWeek().getSelect().setSelectedOptionValue(startOfIndexValue);
			this.getRelativePeriodSelect().setSelectedOptionValue(getDateTimeScope().getTimeUnit());
		}

		return getDateTimeScopeBean().load();
	}

	/**
	 * resets the sub-hour selectors (minute selectors) based on the minimum
	 * time resolution of the data source.
	 * 
	 * @param dts
	 *            Used to determine which minute resolution boxes should be
	 *            displayed based on the number of timeslices for the data
	 *            source. (e.g. 24 = hourly resolution, 96 = 15-min
	 *            resolution)
	 * @throws LocalizedException
	 */
	protected void resetSubHourSelectors(DateTimeScopeOverrideBean dts)
			throws LocalizedException {
		int timeSlices = dts.getTimeSlices();
		// Minute choices must match the data source resolution: 24 slices per day is hourly, 48 is
		// 30 minutes, 96 is 15 minutes, 288 is 5 minutes. Any other count above 24 leaves the
		// previous sub-hour selectors unchanged.
		if (timeSlices <= 24) {
			_currentStartSubHour = new SimpleSelector(new String[] { "00" });
			_currentEndSubHour = new SimpleSelector(new String[] { "00" });
		} else if (timeSlices == 48) {
			_currentStartSubHour = new SimpleSelector(
					new String[] { "00", "30" });
			_currentEndSubHour = new SimpleSelector(new String[] { "00", "30" });
		} else if (timeSlices == 96) {
			_currentStartSubHour = new SimpleSelector(new String[] { "00", "15",
					"30", "45" });
			_currentEndSubHour = new SimpleSelector(new String[] { "00", "15",
					"30", "45" });
		} else if (timeSlices == 288) {
			_currentStartSubHour = new SimpleSelector(new String[] { "00", "05",
					"10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });
			_currentEndSubHour = new SimpleSelector(new String[] { "00", "05",
					"10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });
		}
		// The relative period list is rebuilt from the same slice count, so both menus stay
		// consistent with the data source.
		resetRelativePeriodSelect(timeSlices);
	}

	/**
	 * resetRelativePeriodSelect(int timeSlices) - Resets the options of the
	 * Relative (number) (time period) drop-down based on the minimum time
	 * resolution of the data source.
	 * 
	 * @param timeSlices
	 *            Used to determine which options should be displayed based on
	 *            the number of timeslices for the data source. (e.g. 1440 =
	 *            one-minute resolution, 96 = 15-min resolution)
	 */
	protected void resetRelativePeriodSelect(int timeSlices) {
		_relativePeriodSelect = new Select();
		// finer resolutions fall through to include every coarser option
		switch (timeSlices) {
		case 1440:
			_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[MINUTES],
					RELATIVE_PERIOD_CODES[MINUTES],
					RELATIVE_PERIOD_LABELS[MINUTES]);
		case 720:
			_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[TWO_MINS],
					RELATIVE_PERIOD_CODES[TWO_MINS],
					RELATIVE_PERIOD_LABELS[TWO_MINS]);
		case 288:
			_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[FIVE_MINS],
					RELATIVE_PERIOD_CODES[FIVE_MINS],
					RELATIVE_PERIOD_LABELS[FIVE_MINS]);
		case 144:
			_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[TEN_MINS],
					RELATIVE_PERIOD_CODES[TEN_MINS],
					RELATIVE_PERIOD_LABELS[TEN_MINS]);
		case 96:
			_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[QUARTER_HOUR],
					RELATIVE_PERIOD_CODES[QUARTER_HOUR],
					RELATIVE_PERIOD_LABELS[QUARTER_HOUR]);
		case 48:
			_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[HALF_HOUR],
					RELATIVE_PERIOD_CODES[HALF_HOUR],
					RELATIVE_PERIOD_LABELS[HALF_HOUR]);
			break;
		default:
			break;
		}
		_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[HOUR],
				RELATIVE_PERIOD_CODES[HOUR], RELATIVE_PERIOD_LABELS[HOUR]);
		_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[DAY],
				RELATIVE_PERIOD_CODES[DAY], RELATIVE_PERIOD_LABELS[DAY]);
		_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[WEEK],
				RELATIVE_PERIOD_CODES[WEEK], RELATIVE_PERIOD_LABELS[WEEK]);
		_relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[MONTH],
				RELATIVE_PERIOD_CODES[MONTH], RELATIVE_PERIOD_LABELS[MONTH]);
		// Day is preselected; if load() later sets a time unit, it overrides this.
		_relativePeriodSelect.setSelectedOptionValue(RELATIVE_PERIOD_CODES[DAY]);
	}

	/**
	 * Create the StartOfWeek object.
	 * 
	 * @param dataSourcePk
	 *            The data source primary key.
	 * @return The <code>StartOfWeek</code> object.
	 */
	protected StartOfWeek createStartOfWeek(WmDataSourcePk dataSourcePk) {
		StartOfWeek startOfWeek = new StartOfWeek();
		if (dataSourcePk != null) {
			startOfWeek.setDataSourceName(dataSourcePk.getName());
		}
		startOfWeek.setSelect();
		startOfWeek.getSelect().setSelectedOptionIndex(0);
		startOfWeek.setReset(false);
		return startOfWeek;
	}

	/**
	 * Validate the form.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance.
	 * @param request
	 *            The HTTP request we are processing.
	 * @return Any errors occured during validation, empty otherwise.
	 */
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		// Struts validator rules run only when the form is attached to a servlet; mode-specific
		// checks below always run.
		if (this.getServlet() != null) {
			// Only perform validation inside the struts framework
			errors = super.validate(mapping, request);
		}

		if (isCalendarView()) {
			errors.add(validateCalendar(request));
		} else {
			errors.add(validateRelative(request));
		}
		return errors;
	}

	/**
	 * validateRelative(HttpServletRequest request):
	 * 
	 * Validate values for relativeNumber. Also validate the slices.
	 * 
	 * @param request
	 *            - HttpServletRequest
	 * @return errors, empty if successful
	 */
	protected ActionErrors validateRelative(HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();

		CalendarFilter filter = getRelativeCalFilter();

		String relativeNumber = StringUtils.defaultString(getRelativeNumber())
				.trim();
		if (relativeNumber.length() <= 0) {
			errors.add("relativeNumber", new ActionMessage(
					"scheduling.error.no_relative_number_specified",
					getRelativePeriodLabel()));
		} else if (!NumberUtils.isDigits(relativeNumber)
				|| NumberUtils.stringToInt(relativeNumber) <= 0) {
			String field = relativeNumber + " " + getRelativePeriodLabel();

			try {
				int relativeNumberInt = Integer.parseInt(relativeNumber);
				if (relativeNumberInt <= 0) {
					errors.add("relativeNumber", new ActionMessage(
							"scheduling.error.relative_number.invalid", field));
				}
			} catch (Exception e) {
				errors.add("relativeNumber", new ActionMessage(
						"scheduling.error.relative_number.invalid", field));
			}
		} else if (!filter.isDayOfWeekSelected()) {
			errors.add("relativeWeekdaySelected", new ActionMessage(
					"scheduling.error.no_relative_weekday_selected"));
		} else if (!getHasSelectedTimeSlices()) {
			errors.add("relativeNumber", new ActionMessage(
					"scheduling.error.no_slices_selected"));
		}
		return errors;
	}

	/**
	 * validateCalendar(HttpServletRequest request):
	 * 
	 * Validate values for calendar mode.
	 * 
	 * @param request
	 *            - HttpServletRequest
	 * @return errors, empty if successful
	 */
	protected ActionErrors validateCalendar(HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		if (getAllDateRangesCount() <= 0) {
			errors.add("currentStartDate", new ActionMessage(
					"scheduling.error.no_date_range_selected"));
		} else if (getDateTimeScopeBean().isAnyDateRangeOutOfSlices()) {
			errors.add("currentStartDate",
					new ActionMessage(
							"scheduling.error.some_date_ranges_has_no_slices"));
		}
		return errors;
	}

	/**
	 * validateAddTimeSlice - Performs validation on time ranges being added to
	 * the TimeSlice. Errors can include end time before start time
	 * 
	 * @param request -
	 *            HttpServletRequest
	 * @return errors, empty if successful
	 */
	public ActionErrors validateAddTimeSlice(HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();

		String start = DateTimeScopeBean.makeTimeString(getCurrentStartHour().getSelectedOption(), 
				getCurrentStartSubHour().getSelectedOption());
		String end = DateTimeScopeBean.makeTimeString(getCurrentEndHour().getSelectedOption(), 
				getCurrentEndSubHour().getSelectedOption());
		String newslice = DateTimeScopeBean.makeSliceString(start, end);

		// An hour of "24" is accepted only as exactly "24:00"; "24:15" and the like are rejected
		// because the end-hour list allows 24 while sub-hour lists still offer non-zero minutes.
		if ((DEFAULT_END_HOUR.equals(start.substring(0, 2))) && (!"24:00".equals(start))) {
			errors.add("currentStartHour", new ActionMessage(
					"reporting.error.incorrect_time_after_midnight", start));
		}
		if ((DEFAULT_END_HOUR.equals(end.substring(0, 2))) && (!"24:00".equals(end))) {
			errors.add("currentStartHour", new ActionMessage(
					"reporting.error.incorrect_time_after_midnight", end));
		}

		// check start time is entirely before end time
		if (start.compareTo(end) >= 0){ 
			errors.add("currentStartHour", new ActionMessage(
					"reporting.error.incorrect_timeslice_start_after_end", start, end));
		}

		// check start / end times overlap those in the selected time slice list.
		Iterator i = getSelectedTimeSlices().iterator();
		while (i.hasNext()) { 
			String existingSlice = (String)i.next();
			String existingStart = DateTimeScopeBean.getStartTime(existingSlice);
			String existingEnd = DateTimeScopeBean.getEndTime(existingSlice);
			
			// Only the first matching overlap case is reported per existing slice; the third case
			// catches a new slice that fully encloses an existing one, which the first two miss.
			if ((start.compareTo(existingStart) >= 0) && 
					(start.compareTo(existingEnd) < 0)){
				errors.add("currentStartHour", new ActionMessage(
						"reporting.error.incorrect_timeslice_start_overlap", newslice, existingSlice));
			} else if ((end.compareTo(existingStart) > 0) && 
					(end.compareTo(existingEnd) <= 0)) {
				errors.add("currentEndHour", new ActionMessage(
						"reporting.error.incorrect_timeslice_end_overlap", newslice, existingSlice));
			} else if ((start.compareTo(existingStart) <= 0) &&
					(end.compareTo(existingEnd) >= 0)) {
				errors.add("currentStartHour", new ActionMessage(
						"reporting.error.incorrect_timeslice_overlap", newslice, existingSlice));
			}
		} 
		return errors;
	}

	/**
	 * save() - Save method for the DateTimeScopeBean.
	 * 
	 * @return ActionErrors
	 */
	public ActionErrors save() {
		ActionErrors errors = new ActionErrors();
		if (isCalendarView()) {
			errors = saveCalendar();
		} else {
			errors = saveRelative();
		}
		return errors;
	}

	/**
	 * saveRelative()
	 * 
	 * @return ActionErrors
	 */
	protected ActionErrors saveRelative() {
		ActionErrors errors = new ActionErrors();
		// Assumes validateRelative has already accepted the number; a non-numeric value here
		// throws NumberFormatException.
		int relativeNumber = Integer.parseInt(getRelativeNumber().trim());

		// -1 is passed on when the start-of-week value is missing or not all digits.
		int startOfWeek = -1;
		try {
			if (NumberUtils.isDigits(getStartOfWeek().getSelect()
					.getSelectedOptionValue())) {
				startOfWeek = Integer.parseInt(getStartOfWeek().getSelect()
						.getSelectedOptionValue());
			}
		} catch (Exception e) {
			_log.warn("StartOfWeek was not a number.");
		}

		// Falls back to the Day code when no period is selected.
		String relativePeriod = StringUtils.defaultString(
				getRelativePeriodSelect().getSelectedOptionValue(),
				RELATIVE_PERIOD_CODES[DAY]);
		try {
			getDateTimeScopeBean().saveRelative(startOfWeek, relativePeriod,
					relativeNumber, getRelativeCalFilter());
		} catch (LocalizedException e) {
			_log.error("saveRelative: Exception from JAM layer.  "
					+ e.getMessage());
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"general.localizedexception", e.getMessage()));
		}
		return errors;
	}

	/**
	 * saveCalendar()
	 * 
	 * @return ActionErrors
	 */
	protected ActionErrors saveCalendar() {
		ActionErrors errors = new ActionErrors();
		try {
			String relativePeriod = getRelativePeriodSelect()
					.getSelectedOptionValue();
			// Calendar mode falls back to the Hour code when no period is selected, unlike
			// saveRelative, which falls back to Day.
			if (relativePeriod == null || relativePeriod.trim().length() < 1) {
				relativePeriod = ReportingForm.RELATIVE_PERIOD_CODES[HOUR];
			}
			getDateTimeScope().setTimeUnit(relativePeriod);
			// Unlike saveRelative, a non-numeric start-of-week value is not caught here and
			// propagates as NumberFormatException.
			int startOfWeek = Integer.parseInt(getStartOfWeek().getSelect()
					.getSelectedOptionValue());
			getDateTimeScopeBean().saveCalendar(startOfWeek, relativePeriod);
		} catch (LocalizedException e) {
			_log.error("saveCalendar: Exception from JAM layer.  "
					+ e.getMessage());
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"general.localizedexception", e.getMessage()));
		}
		return errors;
	}

	/**
	 * validateAddDate(HttpServletRequest request) - Performs validation on the
	 * date entered to ensure proper format and validity.
	 * 
	 * @param request
	 *            - HttpServletRequest
	 * @return ActionErrors
	 */
	public ActionErrors validateAddDate(HttpServletRequest request) {
		ActionErrors actionErrors = new ActionErrors();

		String startDate = getCurrentStartDate();
		String endDate = getCurrentEndDate();
		String dateRange = DateTimeScopeBean.makeDateRange(startDate, endDate);

		// Each failed check returns at once so only the first problem with the dates is reported.
		if (startDate == null || startDate.equals("")) {
			actionErrors.add("currentStartDate", new ActionMessage(
					"reporting.error.no_date_specified", "start"));
			return actionErrors;
		}

		// Check the start date format
		if (!DateTimeScopeBean.confirmDateFormat(startDate)) {
			actionErrors.add("currentStartDate", new ActionMessage(
					"reporting.error.invalid_date_format", startDate));
			return actionErrors;
		}

		if (isDateRangeSelected()) {
			if (endDate == null || endDate.equals("")) {
				actionErrors.add("currentEndDate", new ActionMessage(
						"reporting.error.no_date_specified", "end"));
				return actionErrors;
			}

			// Check the end date format
			if (!DateTimeScopeBean.confirmDateFormat(endDate)) {
				actionErrors.add("currentStartDate", new ActionMessage(
						"reporting.error.invalid_date_format", endDate));
				return actionErrors;
			}

			if (startDate != null && endDate != null) {
				Calendar startDateCal = DateTimeScopeBean
						.getCalendarFromString(startDate);
				Calendar endDateCal = DateTimeScopeBean
						.getCalendarFromString(endDate);
				// Equal start and end dates are allowed; only an end strictly before the start is
				// rejected.
				if (endDateCal.before(startDateCal)) {
					actionErrors.add(ActionErrors.GLOBAL_MESSAGE,
							new ActionMessage(
									"reporting.error.date_range_start_is_after_end"));
					return actionErrors;
				}
			}
		} else {
			// to test for overlap with dates already in list, use the start
			// date as the end date if it is not on a range of dates.
			endDate = startDate;
		}

		// Time slices must be specified before a date can be added.
		if (getSelectedTimeSlices().isEmpty()) {
			actionErrors
					.add(
							"currentStartDate",
							new ActionMessage(
									"reporting.error.must_specify_slice_before_adding_date"));
			return actionErrors;
		}

		String conflictDateRange = getDateTimeScopeBean().doesDateOverlap(
				startDate, endDate);
		if (conflictDateRange != null) {
			actionErrors.add("currentEndDate", new ActionMessage(
					"reporting.error.incorrect_timeslice_overlap", dateRange,
					conflictDateRange));
		}

		return actionErrors;
	}

	/**
	 * Check to see if the selected view is a calendar.
	 * 
	 * @return Is a calendar view currently selected.
	 */
	public boolean isCalendarView() {
		return DATE_TIME_OPTION_RECALENDAR.equals(_dateTimeTypeSelector
				.getSelectedOption());
	}

	/**
	 * Checks if date ranges are selected: start and end dates.
	 * 
	 * @return Is a date range selected.
	 */
	public boolean isDateRangeSelected() {
		// A missing selector or selection counts as single-date entry.
		if (getDateEntryTypeSelector() == null) {
			return false;
		} else if (getDateEntryTypeSelector().getSelectedOption() == null) {
			return false;
		} else {
			return getDateEntryTypeSelector().getSelectedOption().equals(
					DATE_ENTRY_TYPE_DATE_RANGE);
		}
	}

	/**
	 * Check if all required date and time is selected.
	 * 
	 * @return True if required date and time is selected, false otherwise.
	 */
	public boolean isDateTimeSelected() {
		if (_log.isDebugEnabled()) {
			_log.debug("isDateTimeScope=" + getSelectedDateTimeType());
		}

		// Relative mode needs selected time slices, calendar mode needs at least one date range;
		// any other selection is never complete.
		if (DATE_TIME_OPTION_RELATIVE.equals(getSelectedDateTimeType())) {
			// If relative is selected, we need to have slices defined.
			return getHasSelectedTimeSlices();
		} else if (DATE_TIME_OPTION_RECALENDAR.equals(getSelectedDateTimeType())) {
			// If calendar is selected, we need to have a date range.
			return getAllDateRangesCount() > 0;
		} else {
			return false;
		}
	}

	public String getSelectedDateTimeType() {
		return _dateTimeTypeSelector.getSelectedOption();
	}

	public String getCurrentEndDate() {
		return _currentEndDate;
	}

	public void setCurrentEndDate(String string) {
		_currentEndDate = string;
	}

	public String getCurrentStartDate() {
		return _currentStartDate;
	}

	public void setCurrentStartDate(String string) {
		_currentStartDate = string;
	}

	public SimpleSelector getDateEntryTypeSelector() {
		return _dateEntryTypeSelector;
	}

	public void setDateEntryTypeSelector(SimpleSelector entryType) {
		_dateEntryTypeSelector = entryType;
	}

	public ReportDefinitionBean getReportDefBean() {
		return _reportDefBean;
	}

	public void setReportDefBean(ReportDefinitionBean defBean) {
		_reportDefBean = defBean;
	}

	public SimpleSelector getDateTimeTypeSelector() {
		return _dateTimeTypeSelector;
	}

	public void setDateTimeTypeSelector(SimpleSelector string) {
		_dateTimeTypeSelector = string;
	}

	public SimpleSelector getCurrentEndHour() {
		return _currentEndHour;
	}

	public void setCurrentEndHour(SimpleSelector string) {
		_currentEndHour = string;
	}

	public SimpleSelector getCurrentEndSubHour() {
		return _currentEndSubHour;
	}

	public void setCurrentEndSubHour(SimpleSelector string) {
		_currentEndSubHour = string;
	}

	public SimpleSelector getCurrentStartHour() {
		return _currentStartHour;
	}

	public void setCurrentStartHour(SimpleSelector string) {
		_currentStartHour = string;
	}

	public SimpleSelector getCurrentStartSubHour() {
		return _currentStartSubHour;
	}

	public void setCurrentStartSubHour(SimpleSelector string) {
		_currentStartSubHour = string;
	}

	public String getRelativeNumber() {
		return _dateTimeScopeOverrideBean.getRelativeNumber();
	}

	public void setRelativeNumber(String relativeNumber) {
		_dateTimeScopeOverrideBean.setRelativeNumber(relativeNumber);
	}

	/**
	 * This method is called to determine whether or not the date-time scope 
	 * override values are used.
	 * 
	 * @return boolean - determines if the date-time scope override is applied and used.
	 */
	public boolean isEnable() {
		return _dateTimeScopeOverrideBean.isEnable();
	}

	public void setEnable(boolean enable) {
		_dateTimeScopeOverrideBean.setEnable(enable);
	}

	/**
	 * Get the StartOfWeek. If the StartOfWeek has been reset, a new one is
	 * created from the data source of the report, or from the enterprise data
	 * source when there is no report.
	 * 
	 * @return The <code>StartOfWeek</code> object.
	 */
	public StartOfWeek getStartOfWeek() {
		// A reset StartOfWeek is rebuilt lazily on first access, using the report data source when
		// a report is set and the enterprise data source otherwise.
		if (_startOfWeek.isReset()) {
			if (_reportDefBean != null) {
				_startOfWeek = createStartOfWeek(_reportDefBean
							.getReportDefValue().getDataSourcePk());
			} else {
				_startOfWeek = createStartOfWeek(getEnterpriseDataSource().getDataSourcePk());
			}
		}
		return _startOfWeek;
	}

	public void setStartOfWeek(StartOfWeek sow) {
		this._startOfWeek = sow;
	}

	public Select getRelativePeriodSelect() {
		return _relativePeriodSelect;
	}

	public void setRelativePeriodSelect(Select menu) {
		_relativePeriodSelect = menu;
	}

	public String getRelativePeriodLabel() {
		// Label comes from the live menu when present, falling back to the stored label only when
		// no menu exists.
		if (_relativePeriodSelect != null) {
			return _relativePeriodSelect.getSelectedOptionLabel();
		} else {
			return _relativePeriodSelectedLabel;
		}
	}

	public String getRelativePeriodSelectedLabel() {
		return _relativePeriodSelectedLabel;
	}

	public void setRelativePeriodSelectedLabel(
			String relativePeriodSelectedLabel) {
		_relativePeriodSelectedLabel = relativePeriodSelectedLabel;
	}

	// Timeslices from the TimeSlice bean	
	public List getSelectedTimeSlices() {
		return _dateTimeScopeOverrideBean.getSelectedTimeSlices();
	}

	public boolean getHasSelectedTimeSlices() {
		return _dateTimeScopeOverrideBean.getHasSelectedTimeSlices();
	}

	public void setSelectedTimeSlices(List selectedTimeSlices) {
		_dateTimeScopeOverrideBean.setSelectedTimeSlices(selectedTimeSlices);
	}

	public CalendarFilter getRelativeCalFilter() {
		return _relativeCalFilter;
	}

	public void setRelativeCalFilter(CalendarFilter filter) {
		_relativeCalFilter = filter;
	}

	/**
	 * @return the rstCalFilter
	 */
	public boolean isRstCalFilter() {
		return _rstCalFilter;
	}

	/**
	 * @param rstCalFilter
	 *            the rstCalFilter to set
	 */
	public void setRstCalFilter(boolean rstCalFilter) {
		_rstCalFilter = rstCalFilter;
	}

	public DateTimeScopeOverrideBean getDateTimeScopeBean() {
		return _dateTimeScopeOverrideBean;
	}

	public void setDateTimeScopeBean(DateTimeScopeOverrideBean dateTimeScopeOverrideBean) {
		_dateTimeScopeOverrideBean = dateTimeScopeOverrideBean;
	}

	public WmDateTimeScope getDateTimeScope() {
		return _dateTimeScopeOverrideBean.getDateTimeScope();
	}

	public void setDateTimeScope(WmDateTimeScope scope) {
		_dateTimeScopeOverrideBean.setDateTimeScope(scope);
	}

	public Map getAllDateRanges() {
		return _dateTimeScopeOverrideBean.getAllDateRanges();
	}

	public void setAllDateRanges(Map allDateRanges) {
		_dateTimeScopeOverrideBean.setAllDateRanges(allDateRanges);
	}

	public int getAllDateRangesCount() {
		return _dateTimeScopeOverrideBean.getAllDateRangesCount();
	}

	public boolean getHasDateRanges() {
		return (getAllDateRangesCount() > 0);
	}

	public SimpleSelector getTimeSliceApplicabilitySelector() {
		return _timeSliceApplicabilitySelector;
	}

	public void setTimeSliceApplicabilitySelector(
			SimpleSelector timeSliceApplicabilitySelector) {
		_timeSliceApplicabilitySelector = timeSliceApplicabilitySelector;
	}

	protected void updateCalendarFilter() {
		WmDateTimeScope dts = getDateTimeScope();
		_relativeCalFilter.setInclMon(dts.getMondays());
		_relativeCalFilter.setInclTue(dts.getTuesdays());
		_relativeCalFilter.setInclWed(dts.getWednesdays());
		_relativeCalFilter.setInclThu(dts.getThursdays());
		_relativeCalFilter.setInclFri(dts.getFridays());
		_relativeCalFilter.setInclSat(dts.getSaturdays());
		_relativeCalFilter.setInclSun(dts.getSundays());
		_relativeCalFilter.setInclCurrent(dts.getIncludeCurrent());
		_relativeCalFilter.setExtendedDateRange(dts.getExtendRange());
		setHolidayOptions();
	}

	protected void setHolidayOptions() {
		WmDateTimeScope dts = getDateTimeScope();
		// Two flags map to three choices: neither set means excluded, both set means holidays
		// only, and any other combination means included.
		if (!dts.getIncludeHolidays() && !dts.getHolidaysOnly()) {
			_relativeCalFilter.getHolidaySelector().setSelectedOption(
					CalendarFilter.HOLIDAYS_EXCLUDED);
		} else if (dts.getIncludeHolidays() && dts.getHolidaysOnly()) {
			_relativeCalFilter.getHolidaySelector().setSelectedOption(
					CalendarFilter.HOLIDAYS_ONLY);
		} else {
			_relativeCalFilter.getHolidaySelector().setSelectedOption(
					CalendarFilter.HOLIDAYS_INCLUDED);
		}
	}
}
