/*
 * Holds the Struts form state for overriding a report definition: scenario choice, purge options,
 * a date/time scope that is either relative or calendar based, and image buttons whose isSelected
 * state tells the action which one was pressed. The constructor calls initDateTimesArea to build
 * the date/time selectors. Once the report frequency is known, initSubHourSelectors narrows the
 * minute choices and builds the relative period select, which stays null until then. reset touches
 * only the relative calendar filter. isDateTimeSelected and the other is... methods read the
 * selectors and collections to report what the user has chosen.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.prospect.web.struts.common.FolderSelect;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;
import com.jalnorex.prospect.web.struts.reporting.CalendarFilter;
import com.jalnorex.prospect.web.struts.reporting.SimpleSelector;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class OverrideReportDefForm extends ActionForm {
    /**
     * Instance logger named after the runtime class, so a subclass would log under its own name;
     * only initDateTimesArea and isDateTimeSelected use it, for debug traces.
     */
    Log _log = LogFactory.getLog(getClass());

    /**
     * Both references stay null until a caller sets them; the form only stores and returns them
     * and never reads them itself.
     */
    private OverrideReportDefBean _ordBean = null;
    private DateTimeScopeManager _dtsMgr = null;

    private FolderSelect _folderSelect;
    private String _selectedScenario;
    /**
     * Starts as an empty Select so getScenarios returns an object before any setter runs, while
     * _folderSelect and _selectedScenario start null.
     */
    private Select _scenarios = new Select();
    /**
     * Meant to hold one of the PURGE_OPTION_* values, but setPurgeOption stores any string as
     * given; _deleteAfterDays is kept as raw text and is not parsed here.
     */
    private String _purgeOption;
    private String _deleteAfterDays;

    public static final String PURGE_OPTION_NEVER = "NEVER";
    public static final String PURGE_OPTION_DOWNLOAD = "DOWNLOAD";
    public static final String PURGE_OPTION_DAYS_AFTER = "DAYS_AFTER";

    /**
     * Codes meant for _timeOp; setTimeOp accepts any string, and nothing in this class compares
     * _timeOp against these.
     */
    public static final String TIME_OP_ADD_SLICE = "add_sli";
    public static final String TIME_OP_DELETE_SLICE = "del_sli";
    public static final String TIME_OP_ADD_DAY = "add_day";
    public static final String TIME_OP_DELETE_DAY = "del_day";

    private String _timeOp = null;

    // DateTime Selector area ---------------------------------------------
    private SimpleSelector _dateTimeTypeSelector;

    /**
     * isCalendarView and isDateTimeSelected match the selected option against these strings with
     * case-sensitive equals, so the options given to _dateTimeTypeSelector must be these exact
     * strings.
     */
    public static final String DATETIMEOPTIONRELATIVE = "Relative";
    public static final String DATETIMEOPTIONRECALENDAR = "Calendar";

    private static final String[] _dateTimeSimpleSelectorOptions =
        new String[] {DATETIMEOPTIONRELATIVE, DATETIMEOPTIONRECALENDAR};

    // Selected Time Slices
    private List _selectedTimeslice = null;

    // Time Slices Section
    private SimpleSelector _currentStartHour;
    private SimpleSelector _currentEndHour;
    private SimpleSelector _currentStartSubHour;
    private SimpleSelector _currentEndSubHour;

    /**
     * Start hours run 00 to 23; the end hours below add 24 so a slice can run to the end of the
     * day, and initDateTimesArea preselects that value.
     */
    private static final String[] _startHourOptions =
        new String[] {
            "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"
        };
    private static final String[] _endHourOptions =
        new String[] {
            "00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10",
            "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"
        };
    /**
     * Quarter-hour minutes used until initSubHourSelectors replaces the sub-hour selectors with
     * the steps of the report frequency.
     */
    private static final String[] _subHourOptions =
        new String[] { "00", "15", "30", "45" };

    /**
     * Created empty by initDateTimesArea and read by isDateTimeSelected; it is a separate list
     * from _selectedTimeslice, which only has a setter and getter.
     */
    private List _selectedTimeSlices = null;

    private SimpleSelector _timeSliceApplicabilitySelector;
    public static final String TIME_SLICE_APPLICABILTY_ALL = "Apply times to all dates";
    public static final String TIME_SLICE_APPLICABILTY_NEXT = "Apply times to next selected date";
    private static final String[] _timeSliceApplicabilityOptions =
        new String[] {TIME_SLICE_APPLICABILTY_ALL, TIME_SLICE_APPLICABILTY_NEXT};

    // Date Section ------------------------------------------------------

    // SimpleSelector for choosing between a single date or a date range
    private SimpleSelector _dateEntryTypeSelector;

    /**
     * isDateRangeSelected compares the selected option against DATE_ENTRY_TYPE_DATE_RANGE, so the
     * selector options and this constant must stay the same strings.
     */
    public static String DATE_ENTRY_TYPE_ONE_DATE = "Select a single date";
    public static String DATE_ENTRY_TYPE_DATE_RANGE = "Select dates by range";

    private static String [] _dateEntryTypeSelectorOptions =
        new String [] { DATE_ENTRY_TYPE_ONE_DATE , DATE_ENTRY_TYPE_DATE_RANGE};

    /**
     * Empty rather than null both here and after initDateTimesArea; the text is not parsed or
     * range-checked in this class.
     */
    private String _relativeNumber = "";

    // Relative period selector implemented using a plain html select
    private Select _relativePeriodSelect;

    // Label returned when no relative period select has been built
    private String _relativePeriodSelectedLabel;

    /**
     * Indexes into RELATIVE_PERIOD_CODES and RELATIVE_PERIOD_LABELS, ordered from shortest period
     * to longest. isPeriodSelectedGreaterThan relies on that order, so a new period must be
     * inserted at its size rank in both arrays, with the later index constants shifted.
     */
    public static final int MINUTES = 0;
    public static final int TWO_MINS = 1;
    public static final int FIVE_MINS = 2;
    public static final int TEN_MINS = 3;
    public static final int QUARTER_HOUR = 4;
    public static final int HALF_HOUR =5;
    public static final int HOUR = 6;
    public static final int DAY = 7;
    public static final int WEEK = 8;
    public static final int MONTH = 9;

    /**
     * Parallel to RELATIVE_PERIOD_LABELS by index. Codes are matched case-insensitively by
     * getPeriodSelectorDisplayName and isPeriodSelectedGreaterThan, so two codes differing only by
     * case would collide.
     */
    public static final String [] RELATIVE_PERIOD_CODES =
        new String [] {
            ("O"),
            ("B") ,
            ("F") ,
            ("T") ,
            ("Q") ,
            ("P") ,
            ("H") ,
            ("D") ,
            ("W") ,
            ("M")
        };

    public static final String [] RELATIVE_PERIOD_LABELS =
        new String [] {
            ("Minute(s)"),
            ("2 Mins"),
            ("5 Mins"),
            ("10 Mins"),
            ("15 Mins"),
            ("Half Hour(s)"),
            ("Hour(s)"),
            ("Day(s)"),
            ("Week(s)"),
            ("Month(s)")
        };

    /**
     * Built in initDateTimesArea; reset calls its strutsReset only when the request carries an
     * rstCalFilter parameter.
     */
    private CalendarFilter _relativeCalFilter;
    /**
     * Set by setRstCalFilter and cleared by initDateTimesArea; reset reads the request parameter,
     * not this flag.
     */
    boolean _rstCalFilter = false;

    // Values for calendar selection -----------------------------------------
    private String _currentStartDate;
    private String _currentEndDate;
    /**
     * Starts as an empty HashMap; in calendar mode isDateTimeSelected is true once it holds any
     * entry.
     */
    private Map _allDateRanges;

    /**
     * Builds the date/time selectors up front. The button fields declared below are still set
     * before this body runs, since Java runs all field initializers before the constructor body.
     */
    public OverrideReportDefForm() {
        initDateTimesArea();
    }

    // Button Section Begins..................................................
    private ImageButtonBean _editScenarioButton = new ImageButtonBean();
    private ImageButtonBean _setScenarioButton = new ImageButtonBean();
    private ImageButtonBean _editPurgeOptionsButton = new ImageButtonBean();
    private ImageButtonBean _setPurgeOptionsButton = new ImageButtonBean();

    public void setEditScenarioButton(ImageButtonBean editButton) {
        _editScenarioButton = editButton;
    }

    public ImageButtonBean getEditScenarioButton() {
        return _editScenarioButton;
    }

    /**
     * Each was...Clicked method returns its button bean's isSelected. The getters hand Struts the
     * bean to fill from nested request parameters. If a setter is given null, the matching
     * was...Clicked method throws NullPointerException.
     */
    public boolean wasEditScenarioButtonClicked() {
        return _editScenarioButton.isSelected();
    }

    public void setSetScenarioButton(ImageButtonBean setScenarioButton) {
        _setScenarioButton = setScenarioButton;
    }

    public ImageButtonBean getSetScenarioButton() {
        return _setScenarioButton;
    }

    public boolean wasSetScenarioButtonClicked() {
        return _setScenarioButton.isSelected();
    }

    public void setEditPurgeOptionsButton(ImageButtonBean editPurgeOptionsButton) {
        _editPurgeOptionsButton = editPurgeOptionsButton;
    }

    public ImageButtonBean getEditPurgeOptionsButton() {
        return _editPurgeOptionsButton;
    }

    public boolean wasEditPurgeOptionsButtonClicked() {
        return _editPurgeOptionsButton.isSelected();
    }

    public void setSetPurgeOptionsButton(ImageButtonBean setPurgeOptionsButton) {
        _setPurgeOptionsButton = setPurgeOptionsButton;
    }

    public ImageButtonBean getSetPurgeOptionsButton() {
        return _setPurgeOptionsButton;
    }

    public boolean wasSetPurgeOptionsButtonClicked() {
        return _setPurgeOptionsButton.isSelected();
    }

    private ImageButtonBean _editDateTimeButton = new ImageButtonBean();
    private ImageButtonBean _setDateTimeButton  = new ImageButtonBean();

    public void setEditDateTimeButton(ImageButtonBean editButton) {
        _editDateTimeButton = editButton;
    }

    public ImageButtonBean getEditDateTimeButton() {
        return _editDateTimeButton;
    }

    public boolean wasEditDateTimeButtonClicked() {
        return _editDateTimeButton.isSelected();
    }

    public void setSetDateTimeButton(ImageButtonBean setButton) {
        _setDateTimeButton = setButton;
    }

    public ImageButtonBean getSetDateTimeButton() {
        return _setDateTimeButton;
    }

    public boolean wasSetDateTimeButtonClicked() {
        return _setDateTimeButton.isSelected();
    }

    private ImageButtonBean _runReportButton = new ImageButtonBean();
    private ImageButtonBean _cancelReportButton = new ImageButtonBean();

    public void setRunReportButton(ImageButtonBean runButton) {
        _runReportButton = runButton;
    }

    public ImageButtonBean getRunReportButton() {
        return _runReportButton;
    }

    public boolean wasRunReportButtonClicked() {
        return _runReportButton.isSelected();
    }

    public void setCancelReportButton(ImageButtonBean cancelButton) {
        _cancelReportButton = cancelButton;
    }

    public ImageButtonBean getCancelReportButton() {
        return _cancelReportButton;
    }

    public boolean wasCancelReportButtonClicked() {
        return _cancelReportButton.isSelected();
    }

    /**
     * Treats time as seconds: integer division gives whole minutes, then hours and the remaining
     * minutes, dropping leftover seconds. 5400 gives hn=90, h=1, n=30, so "1:30". 3900 gives
     * "1:5", because minutes are not zero-padded. A negative input truncates toward zero, so -90
     * gives "0:-1".
     */
    public static String getTimeString(int time) {
        int hn = time/60;
        int h = hn/60;
        int n = hn - h*60;

        return ""+h+":"+n;
    }

    // String type for misc action passing
    private String _actionString;

    public void setActionString(String str) {
        this._actionString = str;
    }

    /**
     * Returns an empty string instead of null so callers can test the result with equals directly.
     */
    public String getActionString() {
        String retStr = "";

        if (_actionString == null) return retStr;

        return _actionString;
    }

    /***************************************************************************
        setOverrideReportDefBean
    ***************************************************************************/
    public void setOverrideReportDefBean(OverrideReportDefBean ordBean) {
        // Stores the reference as given, so later changes to the bean are seen through
        // getOverrideReportDefBean.
        _ordBean = ordBean;
    }

   /***************************************************************************
        getOverrideReportDefBean
    ***************************************************************************/
    public OverrideReportDefBean getOverrideReportDefBean() {
        return _ordBean;
    }

    /***************************************************************************
        setDateTimeScopeManager
    ***************************************************************************/
    public void setDateTimeScopeManager(DateTimeScopeManager dtsMgr) {
         _dtsMgr = dtsMgr;
    }


    /***************************************************************************
        getDateTimeScopeManager
    ***************************************************************************/
    public DateTimeScopeManager getDateTimeScopeManager() {
         return _dtsMgr;
    }

    /***************************************************************************
        initDateTimesArea
    ***************************************************************************/
    public void initDateTimesArea() {
        // Public so a caller can discard every date/time choice. Each selector, the slice list,
        // the calendar filter and the range map are replaced by new objects, so references taken
        // earlier from the getters stop reflecting the form. _selectedTimeslice, the start and end
        // dates and the stored period label keep their values.
        _log.debug("Started initialization of date time section in reporting form...");

        _rstCalFilter = false;

        // DateTimeScope Type
        _dateTimeTypeSelector = new SimpleSelector(_dateTimeSimpleSelectorOptions);

        _currentStartHour = new SimpleSelector(_startHourOptions);
        _currentStartSubHour = new SimpleSelector(_subHourOptions);
        _currentEndHour = new SimpleSelector(_endHourOptions);
        _currentEndSubHour = new SimpleSelector(_subHourOptions);
        // Must follow the constructor call above it; the end hour defaults to 24 so a new slice
        // ends at the end of the day.
        _currentEndHour.setSelectedOption("24");
        _selectedTimeSlices = new LinkedList();

        // Applicability for time slices (All dates, next selected date)
        _timeSliceApplicabilitySelector = new SimpleSelector(_timeSliceApplicabilityOptions);

        // Relative Date stuff
        _relativePeriodSelect = null;
        // With _relativePeriodSelect now null, getRelativePeriodLabel falls back to the stored
        // label and isPeriodSelectedGreaterThan returns false until initSubHourSelectors runs
        // again.
        _relativeCalFilter = new CalendarFilter();
        _relativeNumber = "";

        // Switch option between 'one-date' and 'date-range'
        _dateEntryTypeSelector = new SimpleSelector(_dateEntryTypeSelectorOptions);

        // Calendar date section
        _allDateRanges = new HashMap();

        _log.debug("Finished initialization of date time section in reporting form.");
    }

    /***************************************************************************
        initSubHourSelectors

        This method should be called AFTER scope selection has been made.
    ***************************************************************************/
    public void initSubHourSelectors(int frequency) {
        // Frequency counts slices per day, so the minute step is 1440 divided by it: 48 gives 30,
        // 96 gives 15, 288 gives 5. Any value up to 24 allows only :00. Values with no branch,
        // such as 144 or 1440, leave both sub-hour selectors as they were. The relative period
        // select is rebuilt for every value.
        if(frequency <= 24) {
            // Slice Frequency IS Whole Hours
            _currentStartSubHour = new SimpleSelector(new String[]{"00"});
            _currentEndSubHour = new SimpleSelector(new String[]{"00"});
        }
        else if(frequency == 48) {
            // Every half hour
            _currentStartSubHour = new SimpleSelector(new String[]{"00", "30"});
            _currentEndSubHour = new SimpleSelector(new String[]{"00", "30"});
        }
        else if(frequency == 96) {
            // Every 15 minutes
            _currentStartSubHour = new SimpleSelector(new String[]{"00", "15", "30", "45"});
            _currentEndSubHour = new SimpleSelector(new String[]{"00", "15", "30", "45"});
        }
        else if(frequency == 288) {
            // Per Five Minutes
            _currentStartSubHour = new SimpleSelector(new String[]{"00", "05", "10", "15", "20", "25",
                                                                   "30", "35", "40", "45", "50", "55"});
            _currentEndSubHour = new SimpleSelector(new String[]{"00", "05", "10", "15", "20", "25",
                                                                 "30", "35", "40", "45", "50", "55"});
        }

        // Init Relative Period Select
        initRelativePeriodSelect(frequency);
    }

    /***************************************************************************
        initRelativePeriodSelect

        Called from initSubHourSelectors when setting all the time slices
        selectors.

        Initializes the periods offered for the relative date scope. Periods
        of an hour or longer are always offered.
    ***************************************************************************/
    private void initRelativePeriodSelect(int frequency) {

        // A new Select on each call keeps options from piling up over repeated calls, and it also
        // drops any earlier selection.
        _relativePeriodSelect = new Select();

        // Switch statement without breaks: each frequency falls through to the coarser periods
        switch(frequency) {

            // Each case falls through into the next, so the entry case adds its own period and
            // every longer sub-hour one. For 96 that is 15 Mins and Half Hour(s); for 1440 it is
            // all six; a frequency with no case, such as 24, adds none. Each case value equals
            // 1440 divided by that period in minutes.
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
        }

        // Hour, day, week and month are added for every frequency after the sub-hour ones, so the
        // list stays in shortest-to-longest order. For 96 the select ends with six options, and
        // Day is then preselected.
        _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[HOUR],
                                        RELATIVE_PERIOD_CODES[HOUR],
                                        RELATIVE_PERIOD_LABELS[HOUR]);

        _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[DAY],
                                        RELATIVE_PERIOD_CODES[DAY],
                                        RELATIVE_PERIOD_LABELS[DAY]);

        _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[WEEK],
                                        RELATIVE_PERIOD_CODES[WEEK],
                                        RELATIVE_PERIOD_LABELS[WEEK]);

        _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[MONTH],
                                        RELATIVE_PERIOD_CODES[MONTH],
                                        RELATIVE_PERIOD_LABELS[MONTH]);

        // Set Default Value
        _relativePeriodSelect.setSelectedOptionValue(RELATIVE_PERIOD_CODES[DAY]);

    }

    /***************************************************************************
        reset
    ***************************************************************************/
    public void reset(ActionMapping mapping, HttpServletRequest request) {

        // Reset the relative calendar filter when requested
        String rstCalFilter = request.getParameter("rstCalFilter");

        // Struts calls reset before copying request parameters into the form. Only the relative
        // calendar filter is reset, and only when rstCalFilter is present with any value, even an
        // empty one; every other field keeps its value.
        if (rstCalFilter != null) {
            _relativeCalFilter.strutsReset();
        }

        return;
    }

    /***************************************************************************
        getFolderSelect
    ***************************************************************************/
    public FolderSelect getFolderSelect() {
        return _folderSelect;
    }

    /***************************************************************************
        setFolderSelect
    ***************************************************************************/
    public void setFolderSelect(FolderSelect folderSelect) {
        _folderSelect = folderSelect;
    }

    /***************************************************************************
        getSelectedScenario
    ***************************************************************************/
    public String getSelectedScenario() {
        return _selectedScenario;
    }

    /***************************************************************************
        setSelectedScenario
    ***************************************************************************/
    public void setSelectedScenario(String scenario) {
        _selectedScenario = scenario;
    }

    /***************************************************************************
        getScenarios
    ***************************************************************************/
    public Select getScenarios() {
        return _scenarios;
    }

    /***************************************************************************
        setScenarios
    ***************************************************************************/
    public void setScenarios(Select scenarios) {
        _scenarios = scenarios;
    }

    /***************************************************************************
        getPurgeOption
    ***************************************************************************/
    public String getPurgeOption() {
        return _purgeOption;
    }

    /***************************************************************************
        setPurgeOption
    ***************************************************************************/
    public void setPurgeOption(String purgeOption) {
        _purgeOption = purgeOption;
    }

    /***************************************************************************
        getDeleteAfterDays
    ***************************************************************************/
    public String getDeleteAfterDays() {
        return _deleteAfterDays;
    }

    /***************************************************************************
        setDeleteAfterDays
    ***************************************************************************/
    public void setDeleteAfterDays(String deleteAfterDays) {
        _deleteAfterDays = deleteAfterDays;
    }

    /***************************************************************************
        getAllDateRanges
    ***************************************************************************/
    public Map getAllDateRanges() {
        // Returns the live map, so entries added through it count in isDateTimeSelected.
        return _allDateRanges;
    }

    /***************************************************************************
        setAllDateRanges
    ***************************************************************************/
    public void setAllDateRanges(Map allDateRanges) {
        _allDateRanges = allDateRanges;
    }

    /***************************************************************************
        getCurrentStartDate
    ***************************************************************************/
    public String getCurrentStartDate() {
        return _currentStartDate;
    }

    /***************************************************************************
        setCurrentStartDate
    ***************************************************************************/
    public void setCurrentStartDate(String startDate) {
        _currentStartDate = startDate;
    }

    /***************************************************************************
        getCurrentEndDate
    ***************************************************************************/
    public String getCurrentEndDate() {
        return _currentEndDate;
    }

    /***************************************************************************
        setCurrentEndDate
    ***************************************************************************/
    public void setCurrentEndDate(String endDate) {
        _currentEndDate = endDate;
    }


    /***************************************************************************
        getTimeOp
    ***************************************************************************/
    public String getTimeOp() {
        return _timeOp;
    }

    /***************************************************************************
        setTimeOp
    ***************************************************************************/
    public void setTimeOp(String timeOp) {
        _timeOp = timeOp;
    }

    /***************************************************************************
        setRstCalFilter
    ***************************************************************************/
    public void setRstCalFilter(boolean rstCalFilter) {
        _rstCalFilter = rstCalFilter;
    }

    /***************************************************************************
        getRelativeCalFilter
    ***************************************************************************/
    public CalendarFilter getRelativeCalFilter() {
        // Returns the filter object itself, which reset may reset in place.
        return _relativeCalFilter;
    }

    /***************************************************************************
        getRelativePeriodSelect
    ***************************************************************************/
    public Select getRelativePeriodSelect() {
        // Null until initSubHourSelectors has run, and null again after each initDateTimesArea.
        return _relativePeriodSelect;
    }

    /***************************************************************************
        getPeriodSelectorDisplayName
    ***************************************************************************/
    public String getPeriodSelectorDisplayName(String periodOptionValue) {

        // Code has reference to static values
        for(int i=0; i<RELATIVE_PERIOD_CODES.length; i++) {

            // Matches case-insensitively and returns the label at the same index, so "d" gives
            // "Day(s)". A null or unknown code matches nothing and reaches the exception, whose
            // message shows the value between angle brackets.
            if(RELATIVE_PERIOD_CODES[i].equalsIgnoreCase(periodOptionValue)) {
                return RELATIVE_PERIOD_LABELS[i];
            }
        }

        throw new IllegalStateException("Invalid period code : <" + periodOptionValue + ">");
    }

    /***************************************************************************
        isPeriodSelectedGreaterThan
    ***************************************************************************/
    public boolean isPeriodSelectedGreaterThan(int index) {

        // Compares the position of the selected code in RELATIVE_PERIOD_CODES with index. With "W"
        // (position 8) selected, an index of DAY (7) gives true; with "D" selected it gives false,
        // since equal is not greater. No select built, or a selected value matching no code, gives
        // false.
        if(_relativePeriodSelect != null) {

            String selectedOptionValue = _relativePeriodSelect.getSelectedOptionValue();

            for(int i=0; i<RELATIVE_PERIOD_CODES.length; i++) {
                if(RELATIVE_PERIOD_CODES[i].equalsIgnoreCase(selectedOptionValue)) {
                    return(i > index);
                }
            }
        }

        return false;
    }

    /***************************************************************************
        getRelativeNumber
    ***************************************************************************/
    public String getRelativeNumber() {
        return _relativeNumber;
    }

    /***************************************************************************
        setRelativeNumber
    ***************************************************************************/
    public void setRelativeNumber(String number) {
        _relativeNumber = number;
    }

    /***************************************************************************
        setRelativePeriodLabel
    ***************************************************************************/
    public void setRelativePeriodLabel(String label) {
        _relativePeriodSelectedLabel = label;
    }

    /***************************************************************************
        getRelativePeriodLabel
    ***************************************************************************/
    public String getRelativePeriodLabel() {

        // The live select takes precedence whenever it exists, even if setRelativePeriodLabel was
        // called; the stored label is returned only while the select is null.
        if(_relativePeriodSelect != null) {
            // _relativePeriodSelect is being used as building block of form which is fine
            return _relativePeriodSelect.getSelectedOptionLabel();
        }
        else {
            // Label set through setRelativePeriodLabel
            return _relativePeriodSelectedLabel;
        }
    }

    /***************************************************************************
        getTimeSliceApplicabilitySelector
    ***************************************************************************/
    public SimpleSelector getTimeSliceApplicabilitySelector() {
        return _timeSliceApplicabilitySelector;
    }

    /***************************************************************************
        getSelectedTimeSlices
    ***************************************************************************/
    public List getSelectedTimeSlices() {
        // Returns the live list; this class has no setter for it, so slices are added and removed
        // through this reference.
        return _selectedTimeSlices;
    }

    /***************************************************************************
        isCalendarView
    ***************************************************************************/
    public boolean isCalendarView() {
        // False when nothing is selected, since equals with a null argument returns false.
        return DATETIMEOPTIONRECALENDAR.equals(getSelectedDateTimeType());
    }


    /***************************************************************************
        getCurrentEndSubHour
    ***************************************************************************/

    public SimpleSelector getCurrentEndSubHour() {
        return _currentEndSubHour;
    }

    /***************************************************************************
        getCurrentStartHour
    ***************************************************************************/
    public SimpleSelector getCurrentStartHour() {
        return _currentStartHour;
    }

    /***************************************************************************
        getCurrentEndHour
    ***************************************************************************/
    public SimpleSelector getCurrentEndHour() {
        return _currentEndHour;
    }

    /***************************************************************************
        getCurrentStartSubHour
    ***************************************************************************/
    public SimpleSelector getCurrentStartSubHour() {
        return _currentStartSubHour;
    }

    /***************************************************************************
        getDateTimeTypeSelector
    ***************************************************************************/
    public SimpleSelector getDateTimeTypeSelector() {
        return _dateTimeTypeSelector;
    }

    /***************************************************************************
        setSelectedDateTimeType
    ***************************************************************************/
    public void setSelectedDateTimeType(String scopeType) {
        _dateTimeTypeSelector.setSelectedOption(scopeType);
    }

    /***************************************************************************
        getSelectedDateTimeType
    ***************************************************************************/
    public String getSelectedDateTimeType() {
        return _dateTimeTypeSelector.getSelectedOption();
    }

    /***************************************************************************
        getDateEntryTypeSelector
    ***************************************************************************/
    public SimpleSelector getDateEntryTypeSelector() {
        return _dateEntryTypeSelector;
    }

    /***************************************************************************
        setSelectedTimeSlice
    ***************************************************************************/
    public void setSelectedTimeSlice(List selectedTimeSlice) {
        // Stores the list reference as given; isDateTimeSelected does not look at this list.
        _selectedTimeslice = selectedTimeSlice;
    }

    /***************************************************************************
        getSelectedTimeSlice
    ***************************************************************************/
    public List getSelectedTimeSlice() {
        return _selectedTimeslice;
    }

    /***************************************************************************
        isDateRangeSelected
    ***************************************************************************/
    public boolean isDateRangeSelected() {

        // True only when the range option is selected; a missing selector, no selection or the
        // single-date option all give false.
        if(getDateEntryTypeSelector() == null) {
            return false;
        }

        if(getDateEntryTypeSelector().getSelectedOption() == null) {
            return false;
        }

        return getDateEntryTypeSelector().getSelectedOption().
               equals(DATE_ENTRY_TYPE_DATE_RANGE);


    }

    /***************************************************************************
        isDateTimeSelected
    ***************************************************************************/
    public boolean isDateTimeSelected() {

        // Relative mode needs at least one time slice and calendar mode at least one date range;
        // _relativeNumber and the period choice are not checked. Any other type, or none, gives
        // false.
        _log.debug("isDateTimeScope=" + getSelectedDateTimeType());

        if(DATETIMEOPTIONRELATIVE.equals(getSelectedDateTimeType())) {

            if(_selectedTimeSlices == null) {
                return false;
            }

            return(_selectedTimeSlices.size() != 0);

        }
        else if(DATETIMEOPTIONRECALENDAR.equals(getSelectedDateTimeType())) {

            if(_allDateRanges == null) {
                return false;
            }

            return(_allDateRanges.size() > 0);
        }

        return false;
    }

} // End of Class
