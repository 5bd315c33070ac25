/*
 * Holds the state of a multi-step report definition wizard as a Struts validator form. It covers
 * the report type and data source, focal entity, fields, relative or calendar date/time choices,
 * the attribute, traffic and busy-hour filters, and the extended options: busy hour, group by,
 * order by, ranking and filtered N-high. The constructor and resetForm run init, which rebuilds
 * each area through its own init method. Struts then calls reset before copying request parameters
 * in, and validate afterwards. Filter handlers are created lazily from the attached
 * ReportDefinitionBean and reused until the editing mode, focal entity or definition value
 * changes. Several getters derive display text or adjust their selector as a side effect.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.web.common.ejb.ConfigurationHelper;
import com.jalnorex.prospect.web.reporting.ExtendedFunctionsBean;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.Option;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.common.PrivatePublicTempFacade;
import com.jalnorex.prospect.web.struts.common.Select;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.util.LabelValueBean;
import org.apache.struts.validator.ValidatorForm;

/**
 * ReportingForm is a Struts ActionForm that holds data for Reporting
 * 
 */
public class ReportingForm extends ValidatorForm
{

    private static final long serialVersionUID = -3005517117682972567L;

    private static final Log log = LogFactory.getLog(ReportingForm.class);

    /**
     * Group-by field text that getGroupByFieldOneLiner returns only when the selected group-by
     * field selector has no options; it is set from outside through setGroupByFieldOneLiner.
     */
    private String _groupByFieldOneLiner;
    
    private String _description;
    private String _reportName;
    private WmReportDefPk _wmReportDefPk;
    /**
     * The report definition this form edits, package-private. The filter handler, busy hour and
     * path methods all dereference it, so it must be set through resetForm or setReportDefinition
     * before they run.
     */
    ReportDefinitionBean _reportDefinition;
    /**
     * Wizard step tracking; init replaces it with a fresh ReportingStateBean, so resetForm also
     * discards the current and requested step.
     */
    ReportingStateBean _stateBean;

    /**
     * Starts true and is forced back to true whenever the primary key is cleared through
     * clearWmReportDefPk.
     */
    private boolean _showEdit = true;
    private boolean _runRequestedAfterSave = false; 
    
    /**
     * Set only by setEdited; init does not clear it, so the flag survives resetForm.
     */
    private boolean _wasEdited;

    /**
     * Field list operation codes received through setFieldOp; they share their string values with
     * the GROUP_BY_OP codes further down.
     */
    public static final String FIELD_OP_ADD = "add";
    public static final String FIELD_OP_DELETE = "del";
    public static final String FIELD_OP_UP = "up";
    public static final String FIELD_OP_DOWN = "down";
    private String fieldOp = null;

    /**
     * Codes for adding or deleting time slices and days, carried in timeOp.
     */
    public static final String TIME_OP_ADD_SLICE = "add_sli";
    public static final String TIME_OP_DELETE_SLICE = "del_sli";
    public static final String TIME_OP_ADD_DAY = "add_day";
    public static final String TIME_OP_DELETE_DAY = "del_day";
    private String timeOp = null;

    //static data for Select "Report Type" step
    public static final String REPTYPE_TEXT_NO_TYPE_SELECTED =
            "Select one...";
    public static final String REPTYPE_TEXT_ENTERPRISE_TYPE_SELECTED =
            "Enterprise Report";
    public static final String REPTYPE_TEXT_SYSTEM_SPECIFIC_SELECTED =
            "System Specific";

    /**
     * Numeric report type codes; when nothing is selected the default is the enterprise code 1.
     */
    public static final byte REPTYPE_ENTERPRISE_TYPE_SELECTED = 1;
    public static final byte REPTYPE_SYSTEM_SPECIFIC_SELECTED = 2;

    public static final byte REPTYPE_DEFAULT_IF_NO_SELECTED = REPTYPE_ENTERPRISE_TYPE_SELECTED;

    //data type and data source
   
    //flag to determine if report type is already selected
    private boolean _isDataSourceTypeSelected = false;

    //entry for fields 
    private String oneLineEntryForFields = "";
    
    //focal entity section
    
    private EntitySelector focalEntitySelector;
    /**
     * Fallback focal entity name returned by getSelectedFocalEntityName when no
     * focalEntitySelector exists; resetForm blanks it to the empty string.
     */
    private String _focalEntitySelectedName;
    /**
     * Null after initTypeArea, so getDataSourceSelect returns null until setDataSourceSelect
     * supplies a select.
     */
    private Select _dataSourceSelect;
    /**
     * Copy of the selected data source value, kept apart from the select because
     * getDataSourceSelect adds and removes options; getStartOfWeek hands it to StartOfWeek.
     */
    private String _dataSourceName;
    private Select _reportTypeSelect; 
    
    //static data
    public static final String NO_ENTITY_SELECTED = "NO_ENTITY_SELECTED";
    
        
    //fields section
    
    private EntityTree entityTree;
    private String curEntityName;
    private String reqEntityName;
    private Map entityMap;
    /**
     * Holds the available fields; filteredFieldSelector wraps it and exposes only the options
     * matching fieldFilterExpr.
     */
    private SortedFieldSelector fieldSelector;
    private SelectorFilter filteredFieldSelector;
    private FieldSelector selectedFieldsSelector;
    private List _selectedFieldsName = null;
    /**
     * Filter pattern for the available fields; initFieldsArea starts it at "*" and
     * setFieldFilterExpr pushes every change into filteredFieldSelector.
     */
    private String fieldFilterExpr;
    
    //Date Time selection section
    private SimpleSelector dateTimeTypeSelector;
    /**
     * Option names of dateTimeTypeSelector; isCalendarView and isDateTimeSelected compare the
     * selected option against them.
     */
    public static final String DATETIMEOPTIONRELATIVE = "Relative";
    public static final String DATETIMEOPTIONRECALENDAR = "Calendar";
    private static final String[] dateTimeSimpleSelectorOptions = new String[] {DATETIMEOPTIONRELATIVE, DATETIMEOPTIONRECALENDAR};
    //
    private StartOfWeek _startOfWeek;
    /**
     * A list separate from selectedTimeSlices; isDateTimeSelected reads only selectedTimeSlices,
     * never this one.
     */
    private List _selectedTimeslice = null;
    //
    private SimpleSelector currentStartHour;
    private SimpleSelector currentEndHour;
    private SimpleSelector currentStartSubHour;
    private SimpleSelector currentEndSubHour;
//  Options for selectors
    private static final String[] startHourOptions = {
        "00", "01", "02", "03", "04", "05", "06", "07", "08", "09","10",
        "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
        "22", "23" };
    /**
     * End hours run up to "24" so a slice can close at the end of the day, while start hours stop
     * at "23"; initDateTimesArea preselects "24" as the end hour.
     */
    private static final String[] endHourOptions = {
        "00", "01", "02", "03", "04", "05", "06", "07", "08", "09","10",
        "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
        "22", "23", "24" };
    // Options for selectors
    private static final String[] subHourOptions = {
        "00", "15", "30", "45" };
    
    /**
     * Time slices chosen in relative mode; isDateTimeSelected counts a non-empty list as a
     * date/time choice, and initDateTimesArea replaces it with an empty LinkedList.
     */
    private List selectedTimeSlices = null;
    private SimpleSelector timeSliceApplicabilitySelector;
    public static final String TIME_SLICE_APPLICABILTY_ALL = "Apply times to all dates";
    public static final String TIME_SLICE_APPLICABILTY_NEXT = "Apply times to next selected date";
    private static final String[] timeSliceApplicabilityOptions = new String[] {TIME_SLICE_APPLICABILTY_ALL, TIME_SLICE_APPLICABILTY_NEXT};
        
    //attributes for calendar range selection
    
    private SimpleSelector dateEntryTypeSelector;
    
    /**
     * Labels of dateEntryTypeSelector; isDateRangeSelected and validateDateTimeSelection compare
     * against DATE_ENTRY_TYPE_DATE_RANGE to decide whether an end date applies.
     */
    public static String DATE_ENTRY_TYPE_ONE_DATE = "Select a single date";
    public static String DATE_ENTRY_TYPE_DATE_RANGE = "Select dates by range";
    // Options for selector
    private static String[] dateEntryTypeSelectorOptions = {DATE_ENTRY_TYPE_ONE_DATE,
            DATE_ENTRY_TYPE_DATE_RANGE};
    private String relativeNumber = "";
    /**
     * Built by initRelativePeriodSelect through initSubHourSelectors and null after
     * initDateTimesArea; in that state getRelativePeriodLabel falls back on
     * _relativePeriodSelectedLabel.
     */
    private Select _relativePeriodSelect;
    private String _relativePeriodSelectedLabel;
    
    // Constants for the relative period time slice selector
    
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
    /**
     * Codes, and the labels below, are indexed by the constants above and ordered from the
     * shortest period to the longest. isPeriodSelectedGreaterThan depends on that order, for
     * example index 8 (W) is greater than HOUR at index 6.
     */
    public static final String[] RELATIVE_PERIOD_CODES = {
        "O", // minute(s)
        "B", // two mins
        "F", // five mins
        "T", // ten mins
        "Q", // quarter hr:15
        "P", // half hr:30
        "H", // hour(s)
        "D", // day(s)
        "W", // week(s)
        "M" // month(s)
    };
    
    /**
     * Display labels paired by index with RELATIVE_PERIOD_CODES; getPeriodSelectorDisplayName maps
     * a code to the label at the same index.
     */
    public static final String[] RELATIVE_PERIOD_LABELS = {
        "Minute(s)",
        "2 Mins",
        "5 Mins",
        "10 Mins",
        "15 Mins",
        "Half Hour(s)",
        "Hour(s)",
        "Day(s)", 
        "Week(s)",
        "Month(s)"
    };
    
    /**
     * Calendar filter whose strutsReset runs in reset whenever the request carries an rstCalFilter
     * parameter.
     */
    private CalendarFilter relativeCalFilter;
    /**
     * Stored by setRstCalFilter and cleared by initDateTimesArea; reset decides from the request
     * parameter, not from this field.
     */
    boolean rstCalFilter = false;
    
    private String currentStartDate;
    private String currentEndDate;
    /**
     * Calendar date ranges; in calendar mode a non-empty map counts as a date/time choice.
     */
    private Map allDateRanges;
    // attributes for traffic filter
    private FieldFilterHandler _attributeFilterHandler;
    private TrafficFieldFilterHandler _trafficFilterHandler;
    private InstanceFilterHandler _instanceFilterHandler;
    
    //attributes for extended options
    //Negatives
    
    public static final String EXTENDED_OP_EDIT_BH = "b_edit";
    /**
     * Extended option codes pair an _edit, _set or _unset suffix with one letter per option: b for
     * BH, g for GB, o for OB, r for RA and f for NH. validateExtendedOptions compares the
     * requested op with "r_set" and f_set.
     */
    public static final String EXTENDED_OP_EDIT_BH_INTERNAL = "b_edit_internal";
    public static final String EXTENDED_OP_EDIT_GB = "g_edit";
    public static final String EXTENDED_OP_EDIT_GB_INTERNAL = "g_edit_internal";
    public static final String EXTENDED_OP_EDIT_OB = "o_edit";
    public static final String EXTENDED_OP_EDIT_RA = "r_edit";
     
    public static final String EXTENDED_OP_EDIT_NH_INTERNAL = "f_edit_internal";
    public static final String EXTENDED_OP_EDIT_NH = "f_edit";

    
    
    //Positives
    public static final String EXTENDED_OP_SET_BH = "b_set";
    public static final String EXTENDED_OP_SET_GB = "g_set";
    public static final String EXTENDED_OP_SET_OB = "o_set";
    public static final String EXTENDED_OP_SET_RA = "r_set";
    
    public static final String EXTENDED_OP_SET_NH = "f_set";

    //Unset
    public static final String EXTENDED_OP_UNSET_BH = "b_unset";
    public static final String EXTENDED_OP_UNSET_GB = "g_unset";
    public static final String EXTENDED_OP_UNSET_OB = "o_unset";
    public static final String EXTENDED_OP_UNSET_RA = "r_unset";
    
    public static final String EXTENDED_OP_UNSET_NH = "f_unset";

    
    // No Op
    public static final String EXTENDED_OP_NOOP = "noOp";
    
    /**
     * extendedOp is the requested operation, which the ranking checks in validateExtendedOptions
     * switch back to noOp on bad input. currentExtendedOp returns to noOp in resetForm and
     * unsetBusyHourSection.
     */
    private String extendedOp = EXTENDED_OP_NOOP;
    private String currentExtendedOp = EXTENDED_OP_NOOP;
    
    //busy hour section
    
    private BusyHourForm _busyHourForm;
    /**
     * Unlike the attribute and traffic handlers, initFilterArea leaves this handler in place; only
     * resetForm drops it.
     */
    private BusyHourFieldFilterHandler _busyHourFilterHandler;
    /**
     * Returns the form built by initBusyHour, which setBusyHour fills from a report definition.
     */
    public BusyHourForm getBusyHour()
    {
      return _busyHourForm;
    }
    
    //Ranking form
    
    private RankingForm _rankingForm;
    
     
    
    /**
     * Replaced with a new FilteredNHigh by init; resetForm nulls it first, but the init that
     * follows rebuilds it at once.
     */
    private FilteredNHigh _filteredNHigh;
    
    //New Group By Area
    
    private final String[] groupByCombinationOptions = {
    "Time and Attribute", "Attribute and Time" };
    
    /**
     * Labels for the two group-by orders. getGroupBySummaryText prefixes the first when
     * combination option "1" is selected, while option "2" uses its own literal text.
     */
    private final String GROUP_BY_OPTION_TIME_AND_FIELD_ATTRIB = groupByCombinationOptions[0];
    private final String GROUP_BY_OPTION_FIELD_ATTRIB_AND_TIME = groupByCombinationOptions[1];
    
    
    /**
     * Holds "1" for time first or "2" for attribute first, as setGroupByTime and
     * getGroupBySummaryText read it.
     */
    private SimpleSelector groupByCombination;
    
    
    private Selector groupByFieldSelector;
    private FieldSelector groupBySelectedFieldSelector;
    /**
     * Set only through setGroupByTime and never by init, so it stays null until then;
     * groupByStrutsReset and isAnyGoupByTimeSelected need it non-null.
     */
    private WmGroupByTime groupByTime;
    private int groupByTimeLowerLimit;
    
    /**
     * Group-by list operations, with the same string values as the FIELD_OP codes.
     */
    public static final String GROUP_BY_OP_ADD = "add";
    public static final String GROUP_BY_OP_DELETE = "del";
    public static final String GROUP_BY_OP_UP = "up";
    public static final String GROUP_BY_OP_DOWN = "down";
    
    private String groupByOp = null;
    private List _selectedGroupBy = null;
    
    //order by area
    
    private FieldSelector orderByFieldSelector; //should contain previously selected fields + additionally selected fields
    private List orderBySelectedFieldList;
    
    /**
     * Step completion flags, each cleared by the init method of its area and set from outside
     * through the setIs methods.
     */
    private boolean _fieldsSelected;
    private boolean _filtersSelected;
    private boolean _optionsSelected; 
    private ReportGroup _reportGroup;

    /**
     * Whether busy hour and group by settings should be saved; clearBusyHour and clearGroupBy turn
     * them off, and init leaves them alone.
     */
    private boolean isBusyHourToBeSaved = false;
    private boolean isGroupByToBeSaved = false;

    /**
     * Shared static formatter for dates with two-digit years; validateDateTimeSelection makes it
     * strict and parses under a lock on this instance.
     */
    public static SimpleDateFormat REP_DEF_DATEFORMAT = new SimpleDateFormat("MM/dd/yy");
    
    /**
     * The constructor runs init, so every area exists before Struts first fills the form.
     */
    public ReportingForm()
    {
        log.debug("instantiating ReportingForm");
        init();
    }
    
    /** initialize the form for the current report definition */
    private void init()
    {
        // Rebuilds every area in turn. The report definition, name, description, primary key,
        // report group, group-by time and busy hour filter handler are not touched here, so they
        // survive a reset.
        _stateBean = new ReportingStateBean();
        initTypeArea();
        initFocalEntityArea();
        initFieldsArea();
        initDateTimesArea();
        initFilterArea();
        _optionsSelected = false;
        initBusyHour(true); //default to remote
        initGroupByArea();
        initOrderByArea();
        initRanking();

        initFilteredNHigh();
     
    }
    
    /** initialize the busy hour form. */
    public void initBusyHour(boolean isRemote)
    {
        // Each call replaces the form and drops any busy hour choices; isRemote is passed straight
        // to initBusyHoursArea.
        _busyHourForm = new BusyHourForm();
        _busyHourForm.initBusyHoursArea(isRemote);
    }
    
    /** initialize Ranking form  */
    public void initRanking(){
        _rankingForm = new RankingForm();
        _rankingForm.initRankingArea();
    }
    
    /** initialize Filtered N-High  */
    public void initFilteredNHigh(){
        _filteredNHigh = new FilteredNHigh();
        _filteredNHigh.initNHigh();
    }
    
    public void initTypeArea()
    {
        // Clears the data source choice and reloads the report type choices from
        // ReportDefinitionBean; the data source select stays null until it is set again.
        _isDataSourceTypeSelected = false;
        // the data source select will be determined from the value of initialized report type selector
        _dataSourceSelect = null;

        _reportTypeSelect = ReportDefinitionBean.getReportTypeSelect();
    }
    
    public void initFocalEntityArea()
    {
        // Clears the fields-selected flag together with the focal entity selector, so a new focal
        // entity also sends the field step back to unselected.
        _fieldsSelected = false;
        focalEntitySelector = null;
    }
    
    public void initFieldsArea()
    {
        // The filtered selector wraps the new sorted selector, so the pattern, the sorted selector
        // and the wrapper are rebuilt together. A fresh selected-fields selector writes fully
        // qualified names.
        fieldFilterExpr = "*";
        oneLineEntryForFields = "";
        //Entity Tree needs to be created after entity manager is init
        entityTree = null;
        curEntityName = null;
        entityMap=null;
        fieldSelector = new SortedFieldSelector();
        filteredFieldSelector = new SelectorFilter(fieldSelector, fieldFilterExpr);
        selectedFieldsSelector = new FieldSelector();
        selectedFieldsSelector.setWriteFullyQualifiedNames(true);
    }
    
    public void initDateTimesArea()
    {
        log.debug("Started initialization of date time section in reporting form...");
        
        rstCalFilter = false;
        // init date time selectors
        dateTimeTypeSelector = new SimpleSelector(dateTimeSimpleSelectorOptions);

        // init start of the week selector
        _startOfWeek = new StartOfWeek();
        // The reset flag makes the next getStartOfWeek build its select from the data source name
        // current at that time.
        _startOfWeek.setReset(true);
        currentStartHour = new SimpleSelector(startHourOptions);
        currentStartSubHour = new SimpleSelector(subHourOptions);
        currentEndHour = new SimpleSelector(endHourOptions);
        currentEndSubHour = new SimpleSelector(subHourOptions);
        // New slices end at "24" by default. The quarter-hour sub-hour options stay until
        // initSubHourSelectors narrows them to the slice count, and the period select stays null
        // until then.
        currentEndHour.setSelectedOption("24");
        selectedTimeSlices = new LinkedList();
        timeSliceApplicabilitySelector = new SimpleSelector(timeSliceApplicabilityOptions);
        _relativePeriodSelect = null;
        relativeCalFilter = new CalendarFilter();
        relativeNumber = "";
        dateEntryTypeSelector = new SimpleSelector(dateEntryTypeSelectorOptions);
        allDateRanges = new HashMap();
        log.debug("Finished initialization of date time section in reporting form.");
    }

    /**
     * Rebuilds the sub-hour selectors to match the slice count, then rebuilds the relative period
     * options. Any count of 24 or less allows only whole hours, 48 allows half hours and 96 allows
     * quarters. 288 allows five-minute steps. Any other count keeps the selectors already in
     * place.
     */
    public void initSubHourSelectors(int timeSlices) {
        if (timeSlices <= 24) {
            currentStartSubHour = new SimpleSelector(new String[] { "00" });
            currentEndSubHour = new SimpleSelector(new String[] { "00" });
        } else if (timeSlices == 48) {
            currentStartSubHour = new SimpleSelector(new String[] { "00", "30" });
            currentEndSubHour = new SimpleSelector(new String[] { "00", "30" });
        } else if (timeSlices == 96) {
            currentStartSubHour = new SimpleSelector(new String[] { "00", "15", "30", "45" });
            currentEndSubHour = new SimpleSelector(new String[] { "00", "15", "30", "45" });
        } else if (timeSlices == 288) {
            currentStartSubHour = new SimpleSelector(new String[] { "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });
            currentEndSubHour = new SimpleSelector(new String[] { "00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" });
        }
    
        // Runs for every count, including counts that kept the old sub-hour selectors. For example
        // 48 gives sub-hours 00 and 30 and the periods Half Hour(s), Hour(s), Day(s), Week(s) and
        // Month(s).
        initRelativePeriodSelect(timeSlices);
    }
    
    private void initRelativePeriodSelect(int timeSlices)
    {
        // The fall-through enters at the finest period the slice count supports and adds each
        // coarser one, so 96 adds 15 Mins and then Half Hour(s). Counts with no case, such as 24
        // or 60, add nothing here and keep only the hour, day, week and month options added after
        // the switch. Day(s) is preselected.
        _relativePeriodSelect = new Select();
        //each of the cases fall thru intentionally!
        switch (timeSlices) {
            case 1440: // minute(s)
                _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[MINUTES],
                        RELATIVE_PERIOD_CODES[MINUTES], RELATIVE_PERIOD_LABELS[MINUTES]);
            case 720: // two mins
                _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[TWO_MINS],
                        RELATIVE_PERIOD_CODES[TWO_MINS], RELATIVE_PERIOD_LABELS[TWO_MINS]);
            case 288: // five mins
                _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[FIVE_MINS],
                        RELATIVE_PERIOD_CODES[FIVE_MINS], RELATIVE_PERIOD_LABELS[FIVE_MINS]);
            case 144: // ten mins
                _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[TEN_MINS],
                        RELATIVE_PERIOD_CODES[TEN_MINS], RELATIVE_PERIOD_LABELS[TEN_MINS]);
            case 96: // quarter hr:15
                _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[QUARTER_HOUR],
                        RELATIVE_PERIOD_CODES[QUARTER_HOUR], RELATIVE_PERIOD_LABELS[QUARTER_HOUR]);
            case 48: // half hr:30
                _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[HALF_HOUR],
                        RELATIVE_PERIOD_CODES[HALF_HOUR], RELATIVE_PERIOD_LABELS[HALF_HOUR]);
            case 24: // hour(s)
        }
        _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[HOUR],
                RELATIVE_PERIOD_CODES[HOUR], RELATIVE_PERIOD_LABELS[HOUR]);
        // Now for all the base levels (day, week etc.)
        _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[DAY],
                RELATIVE_PERIOD_CODES[DAY], RELATIVE_PERIOD_LABELS[DAY]);
        _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[WEEK],
                RELATIVE_PERIOD_CODES[WEEK], RELATIVE_PERIOD_LABELS[WEEK]);
        _relativePeriodSelect.addOption(RELATIVE_PERIOD_LABELS[MONTH],
                RELATIVE_PERIOD_CODES[MONTH], RELATIVE_PERIOD_LABELS[MONTH]);
        _relativePeriodSelect.setSelectedOptionValue(RELATIVE_PERIOD_CODES[DAY]);
        
    }
    
    /** initialize attribute filter handler  */
    public void initAttributeFilterHandlerIfNeeded(WmReportDefValue reportDefValue) throws LocalizedException
    {
       // Delegates with isEditing set to true.
       initAttributeFilterHandlerIfNeeded(reportDefValue, true);
    }
    
    /** initialize attribute filter handler  */
    public void initAttributeFilterHandlerIfNeeded(WmReportDefValue reportDefValue, boolean isEditing) throws LocalizedException
    {
        log.debug("initAttributeFilterHandlerIfNeeded() starting");
        // Requires a report definition whose focal entity bean has a selected entity, because that
        // entity is compared with the existing handler's entity.
        WmReportDefUtilityManager reportDefUtilityManager = getReportDefinition().fetchReportDefUtilityManager();

        WmApiEntity focalEntity = getReportDefinition().getFocalEntityBean().getSelectedEntity();

        FieldFilterHandler attributeFilterHandler = getAttributeFilterHandler();
        
        // A new handler is built when none exists, when the editing mode differs, when the focal
        // entity is not equal, or when reportDefValue is a different object, compared by reference
        // and not with equals. Otherwise the existing handler and its filter state carry over to
        // the next request.
        boolean isNewAttributeFilterHandlerNeeded = false;
        
        if (attributeFilterHandler == null) {
            log.debug("instantiating new attribute FieldFilterHandler (existing handler is null)");
            isNewAttributeFilterHandlerNeeded = true;
        }
        else if (isEditing != attributeFilterHandler.isEditing()) {
            isNewAttributeFilterHandlerNeeded = true;
        }
        else if (!focalEntity.equals(attributeFilterHandler.getEntity())) {
            log.debug("re-instantiating new attribute FieldFilterHandler (focal entity changed)");
            isNewAttributeFilterHandlerNeeded = true;
        }
        else if (reportDefValue != attributeFilterHandler.getReportDefValue()) {
            log.debug("re-instantiating new attribute FieldFilterHandler (reportDefValue changed)");
            isNewAttributeFilterHandlerNeeded = true;
        }

        if (isNewAttributeFilterHandlerNeeded) {
            attributeFilterHandler =
                    new FieldFilterHandler(focalEntity, reportDefValue, reportDefUtilityManager, isEditing);
            setAttributeFilterHandler(attributeFilterHandler);
        }
        else {
            log.debug("the attribute FieldFilterHandler exists and contains the current entity (no instantiation needed)");
        }
        log.debug("initAttributeFilterHandlerIfNeeded() returning");
    }
    
    /** initialize traffic filter handler  */
    public void initTrafficFilterHandlerIfNeeded(WmReportDefValue reportDefValue) throws LocalizedException
    {
        initTrafficFilterHandlerIfNeeded(reportDefValue, true);
    }

    /** initialize traffic filter handler  */
    public void initTrafficFilterHandlerIfNeeded(WmReportDefValue reportDefValue, boolean isEditing) throws LocalizedException
    {
        log.debug("initTrafficFilterHandlerIfNeeded() starting");
        // Follows the same rebuild rules as initAttributeFilterHandlerIfNeeded, but builds a
        // TrafficFieldFilterHandler from the same focal entity, definition value and utility
        // manager.
        WmReportDefUtilityManager reportDefUtilityManager = getReportDefinition().fetchReportDefUtilityManager();

        WmApiEntity focalEntity = getReportDefinition().getFocalEntityBean().getSelectedEntity();

        TrafficFieldFilterHandler trafficFilterHandler = getTrafficFilterHandler();
        
        boolean isNewTrafficFilterHandlerNeeded = false;
        
        if (trafficFilterHandler == null) {
            log.debug("instantiating new traffic FieldFilterHandler (existing handler is null)");
            isNewTrafficFilterHandlerNeeded = true;
        }
        else if (isEditing != trafficFilterHandler.isEditing()) {
            isNewTrafficFilterHandlerNeeded = true;
        }
        else if (!focalEntity.equals(trafficFilterHandler.getEntity())) {
            log.debug("re-instantiating new traffic FieldFilterHandler (focal entity changed)");
            isNewTrafficFilterHandlerNeeded = true;
        }
        else if (reportDefValue != trafficFilterHandler.getReportDefValue()) {
            log.debug("re-instantiating new traffic FieldFilterHandler (reportDefValue changed)");
            isNewTrafficFilterHandlerNeeded = true;
        }

        if (isNewTrafficFilterHandlerNeeded) {
            trafficFilterHandler =
                    new TrafficFieldFilterHandler(focalEntity, reportDefValue, reportDefUtilityManager, isEditing);
            setTrafficFilterHandler(trafficFilterHandler);
        }
        else {
            log.debug("the traffic FieldFilterHandler exists and contains the current entity (no instantiation needed)");
        }
        log.debug("initTrafficFilterHandlerIfNeeded() returning");
    }

    /** initialize busy hour filter handler  */
    public void initBusyHourFilterHandlerIfNeeded(WmReportDefValue reportDefValue) throws LocalizedException
    {
        // Delegates with isEditing set to true.
        initBusyHourFilterHandlerIfNeeded(reportDefValue, true);
    }

    /** initialize busy hour filter handler  */
    public void initBusyHourFilterHandlerIfNeeded(WmReportDefValue reportDefValue, boolean isEditing) throws LocalizedException
    {
        log.debug("initBusyHourFilterHandlerIfNeeded() starting");

        // Same rebuild rules as the attribute handler. initFilterArea keeps this handler, so these
        // checks are what replace it after the focal entity or definition value changes.
        WmReportDefUtilityManager reportDefUtilityManager = getReportDefinition().fetchReportDefUtilityManager();

        WmApiEntity focalEntity = getReportDefinition().getFocalEntityBean().getSelectedEntity();

        BusyHourFieldFilterHandler busyHourFilterHandler = getBusyHourFilterHandler();

        boolean isNewFieldFilterHandlerNeeded = false;

        if (busyHourFilterHandler == null) {
            log.debug("instantiating new BusyHourFieldFilterHandler (existing handler is null)");
            isNewFieldFilterHandlerNeeded = true;
        }
        else if (isEditing != busyHourFilterHandler.isEditing()) {
            isNewFieldFilterHandlerNeeded = true;
        }
        else if (!focalEntity.equals(busyHourFilterHandler.getEntity())) {
            log.debug("re-instantiating new FieldFilterHandler (focal entity changed)");
            isNewFieldFilterHandlerNeeded = true;
        }
        else if (reportDefValue != busyHourFilterHandler.getReportDefValue()) {
            log.debug("re-instantiating new busy hour FieldFilterHandler (reportDefValue changed)");
            isNewFieldFilterHandlerNeeded = true;
        }

        if (isNewFieldFilterHandlerNeeded) {
            busyHourFilterHandler =
                    new BusyHourFieldFilterHandler(focalEntity, reportDefValue, reportDefUtilityManager, isEditing);
            setBusyHourFilterHandler(busyHourFilterHandler);
        }
        else {
            log.debug("the BusyHourFieldFilterHandler exists and contains the current entity (no instantiation needed)");
        }
        log.debug("initBusyHourFilterHandlerIfNeeded() returning");
    }
	
    /** initialize filter area: drops the attribute and traffic filter handlers */
    public void initFilterArea()
    {
    		// Drops only the attribute and traffic handlers, and the next init...IfNeeded call
    		// builds fresh ones; the busy hour handler is kept.
    		if(_attributeFilterHandler!=null){
    			_attributeFilterHandler = null;
    		}
    		if(_trafficFilterHandler!=null){
    		  _trafficFilterHandler = null;
    		}
   	
            _filtersSelected = false;
    }

    /** initialize Structure of Group By */
     public void initGroupByArea()
    {
        
        // The combination starts on option "2", attribute before time, the same value
        // setGroupByTime picks when timeFirst is false.
        groupByCombination = new SimpleSelector(groupByCombinationOptions, true);
        groupByCombination.setSelectedOption("2");

        // Group-by field choices start as a single empty option; selected group-by fields are
        // written with fully qualified names.
        groupByFieldSelector = new SimpleSelector(new String[] { "" });
        groupBySelectedFieldSelector = new FieldSelector();
        groupBySelectedFieldSelector.setWriteFullyQualifiedNames(true);

    }
    
    public void initOrderByArea()
    { 
        orderByFieldSelector = new FieldSelector();
        orderBySelectedFieldList = new LinkedList();
    }
    
    /**
     * Called by Struts on each request. Resets the calendar filter and the group by
     * time when requested, and resets the filter handlers.
     */
    public void reset(ActionMapping actionMapping,
                      HttpServletRequest httpServletRequest)
    {
        // Struts calls reset before copying the request parameters into the form.
        super.reset(actionMapping, httpServletRequest);
        // The presence of rstCalFilter, with any value, resets the calendar filter. rstGroupBy
        // clears all group-by time flags, so checkboxes the browser leaves out of an unchecked
        // submission end up false.
        String valRstCalFilter = httpServletRequest.getParameter("rstCalFilter");
        if (valRstCalFilter != null) {
           relativeCalFilter.strutsReset();
        }
        String valRstGroupBy = httpServletRequest.getParameter("rstGroupBy");
        if(valRstGroupBy != null){
            groupByStrutsReset();
        }
        // Each existing filter handler runs its own reset before population; a missing handler is
        // skipped.
        if(_attributeFilterHandler!=null){
        _attributeFilterHandler.reset();
        }
        if(_trafficFilterHandler!=null){
        _trafficFilterHandler.reset();
        }
        if(_busyHourFilterHandler!=null){
        _busyHourFilterHandler.reset();
        }
        if(_filteredNHigh!=null){
          }
    }
        
    
    
    public void resetForm()
    {
        resetForm(null);
    }

    /** resets the report def that the ReportingFormBean controls
     *  if you pass in a new ReportDefBean it resets to that def, else
     *  it just resets on itself, which effectively gets rid of any
     *  changes that were made. If a new ReportDefBean is passed in,
     *  it should be coming off the facade (from one of the facades
     *  new def or edit methods) 
     * @param newRepDefBean
     */
    public void resetForm(ReportDefinitionBean newRepDefBean)
    {
      if(newRepDefBean!=null){
        this.setReportDefinition(newRepDefBean);
      }
      
      //if we have one, let's reset it.
      if (_reportDefinition!=null){
        // With a definition present it is reset to its own current value, and the handlers and
        // N-high state are dropped; this is the only place the busy hour filter handler is
        // cleared.
        _focalEntitySelectedName = "";
        _reportDefinition.reset(_reportDefinition.getReportDefValue());
         _attributeFilterHandler = null;
         _trafficFilterHandler = null;
         _busyHourFilterHandler = null;
         _filteredNHigh = null;
      }
      //reinitialize the reporting form
      currentExtendedOp = EXTENDED_OP_NOOP;
      // Runs even when no definition is attached: init builds a new state bean, new selectors and
      // a new FilteredNHigh.
      init();
    }

    /*---------------------------------------------------------------------------
     * report def name
     ---------------------------------------------------------------------------*/

    public String getReportName()
    {
        return _reportName;
    }

    public void setReportName(String name)
    {
        _reportName = name;
    }

    public String getDescription()
    {
        return _description;
    }

    public void setDescription(String desc)
    {
        _description = desc;
    }

    public WmReportDefPk getWmReportDefPk()
    {
        return _wmReportDefPk;
    }

    public void setWmReportDefPk(WmReportDefPk wmReportDefPk)
    {
        // A null key goes through clearWmReportDefPk, which also turns _showEdit back on; a
        // non-null key leaves _showEdit unchanged.
        if (wmReportDefPk == null) {
            clearWmReportDefPk();
        }
        else {
            _wmReportDefPk = wmReportDefPk;
        }
    }

    public void clearWmReportDefPk()
    {
        _wmReportDefPk = null;

        _showEdit = true;

    }

    public ReportingStateBean getState()
    {
        return _stateBean;
    }

    public void setState(ReportingStateBean reportingStateBean)
    {
        _stateBean = reportingStateBean;
    }

    public void resetState()
    {
        // Both the current and the requested state go back to "reptype".
        _stateBean.setState("reptype");
        _stateBean.setReqState("reptype");
    }

    public void setFieldsExpanded(String state)
    {
        if (log.isDebugEnabled()) {
            log.debug("REPORTING FORM SETTING REQ EXPANDED:" + state);
        }
        // Boolean.valueOf gives true only for "true" in any letter case; null or any other text
        // gives false.
        this.getState().setReqFieldsExpanded(Boolean.valueOf(state));
    }

    public void setReqState(String state)
    {
        this.getState().setReqState(state);
    }


    /*---------------------------------------------------------------------------
     * Report Type
     ---------------------------------------------------------------------------*/

    /** This method returns different values depending on what Report Type
     *  was selected (Histogram or not).
     */
    public Select getDataSourceSelect()
    {
        // Returns null when no select has been set. Otherwise each call adjusts the option list to
        // the selected report type, so reading this property changes the select.
        if (_dataSourceSelect == null)
            return _dataSourceSelect;

        String userSelectedReportType = getReportTypeSelect().getSelectedOptionValue();

        // Histogram reports lose the Enterprise option; if the selection still reads Enterprise
        // afterwards, the first option is selected instead.
        if ("Histogram".equals(userSelectedReportType)) {
            // make sure there are no Entity related choices in data type selector 
            if (_dataSourceSelect.containsOptionValue("Enterprise")) {
                _dataSourceSelect.removeOption("Enterprise");
                // if the user's selected option suddenly disappear - revert to the first option
                if ("Enterprise".equals(_dataSourceSelect.getSelectedOptionValue())) {
              	  _dataSourceSelect.setSelectedOptionIndex(0);
                }
            }
        } else {
            // For other report types the Enterprise option is inserted at index 1 when the
            // configuration is enterprise and the option is absent. A failed configuration check
            // is logged and treated as non-enterprise.
            boolean isEnterprise = false;
    			try {
    				isEnterprise = ConfigurationHelper.isEnterpriseConfig();
    			} catch (Exception e) {
    			  log.error("Unable to determine if app running in enterprise config! (assuming non-enterprise)", e);
    			}
    			
    			if (!_dataSourceSelect.containsOptionValue("Enterprise") && isEnterprise) {
    			  // Enterprise Source is NOT in the list and should be there only when ENTERPRISE config && non Histogram View
    			  _dataSourceSelect.addOption(1,
    			                              new Option("E2E",
    			                                         "Enterprise"));
    			}
        }
        return _dataSourceSelect;
    }

    public void setDataSourceSelect(Select s)
    {
        _dataSourceSelect = s;
    }
    
    public Select getReportTypeSelect()
    {
        return _reportTypeSelect;
    }

    public void setReportTypeSelect(Select s)
    {
        _reportTypeSelect = s;
    }
    
    public void setDataSourceValue(String value) {
      // Requires a data source select; the value read back after selecting is what gets stored as
      // the data source name.
      _dataSourceSelect.setSelectedOptionValue(value);
      // we need to maintain this separately because dataSourceSelect changes based on the value of the selected report type
      setDataSourceName(_dataSourceSelect.getSelectedOptionValue());
  }
    
    public String getDataSourceValue() {
    	return _dataSourceSelect.getSelectedOptionValue();
    }
    
    public void setReportTypeSelectedValue(String value) {
    	_reportTypeSelect.setSelectedOptionValue(value);
    }
  
    public String getReportTypeSelectedValue() {
      return _reportTypeSelect.getSelectedOptionValue();
    }
    
    public void setDataSourceName(String name)
    {
        _dataSourceName = name;
    }

    public String getDataSourceName()
    {
        return _dataSourceName;
    }

    public boolean isDataSourceStepSelected()
    {
        return _isDataSourceTypeSelected;
    }

    public void setEdited()
    {
        _wasEdited = true;
    }

    public boolean isDefinitionEdited()
    {
        return _wasEdited;
    }
    
    public void setIsDataSourceSelected(boolean selected)
    {
        _isDataSourceTypeSelected = selected;
    }

    /*---------------------------------------------------------------------------
     * focal entity
     ---------------------------------------------------------------------------*/
    public EntitySelector getFocalEntitySelector()
    {
        return focalEntitySelector;
    }

    public void setFocalEntitySelector(EntitySelector selector)
    {
        focalEntitySelector = selector;
    }

    public void setSelectedFocalEntityName(String name)
    {
      _focalEntitySelectedName = name;
    }

    public String getSelectedFocalEntityName()
    {
        // The live selector wins, and the stored name is returned only when no selector exists, so
        // setSelectedFocalEntityName has no visible effect while a selector is present.
        if (focalEntitySelector != null)
        {
            return focalEntitySelector.getSelectedOption();
        }
        
        return _focalEntitySelectedName; //perhaps its been set elsewhere instead...
    }
    

    /*---------------------------------------------------------------------------
     * fields
     ---------------------------------------------------------------------------*/

    public FieldSelector getFieldSelector()
    {
        return fieldSelector;
    }

    public boolean isEntitySelected()
    {
        // True only when a selector exists and has a selected option.
        return focalEntitySelector != null && focalEntitySelector.getSelectedOption() != null; 
    }
    
    public void setOneLineEntryForFields(WmReportField[] reportFields) {
        // Builds "entity.field, entity.field" and drops the last ", " by trimming two characters;
        // fields A.x and B.y give "A.x, B.y". A null or empty array gives the empty string.
        String oleff = "";
        
        if (reportFields != null) {
            StringBuffer buff = new StringBuffer();
    
            for(int i = 0 ; i < reportFields.length ; i++){
                buff.append(reportFields[i].getEntityName());
                buff.append(".");
                buff.append(reportFields[i].getFieldName());
                buff.append(", ");	            
            }

      	  if (buff.length() > 0) {
      	    oleff = buff.toString().substring(0, buff.length() - 2);
      	  }
        }
        setOneLineEntryForFields(oleff);
    }
    
    public void setOneLineEntryForFields(String oneLineEntryForFields) {
      this.oneLineEntryForFields = oneLineEntryForFields;
    }
    
    

    public SimpleSelector getDateEntryTypeSelector()
    {
	    return dateEntryTypeSelector;
    }

    public void setSelectedFieldsName(List fields)
    {
        _selectedFieldsName = fields;
    }
    
    public List getSelectedFieldsName()
    {
        return _selectedFieldsName;
    }

    public boolean isFieldSelected()
    {
        return _fieldsSelected;
    }
    
    public void setIsFieldSelected(boolean selected)
    {
        _fieldsSelected = selected;
    }

    public void setEntityTree(EntityTree entityTree)
    {
        this.entityTree = entityTree;
    }

    public List getEntityHierarchyOptions()
    {
    	// A null tree yields an empty list and a warning instead of an exception; the tree is set
    	// from outside through setEntityTree.
    	if (entityTree == null) {   	 
    		log.warn("Something tried to look up entity hierarchy options, but entity tree is null!");
    		return new ArrayList();
    	} else {
    		return entityTree.getEntityHierarchyOptions();
    	}
    }

    public EntityTree getEntityTree()
    {
        return entityTree;
    }
    
    public String getCurEntityName()
    {
        return curEntityName;
    }

    public void setCurEntityName(String currentEntityForFields)
    {
        curEntityName = currentEntityForFields;
    }

    public String getReqEntityName()
    {
        return reqEntityName;
    }

    public void setReqEntityName(String reqEntityForFields)
    {
        reqEntityName = reqEntityForFields;
    }

    public void setEntityMap(Map entityMap)
    {
        this.entityMap = entityMap;
    }

    public Map getEntityMap()
    {
        return entityMap;
    }

    public FieldSelector getSelectedFieldsSelector()
    {
        return selectedFieldsSelector;
    }

    public void setSelectedFieldsSelector(FieldSelector selectedFieldsSelector)
    {
        this.selectedFieldsSelector = selectedFieldsSelector;
    }

    public String getFieldOp()
    {
        return fieldOp;
    }

    public void setFieldOp(String fieldOp)
    {
        this.fieldOp = fieldOp;
    }
    
    /**
     * Determines the best size for the filteredFieldSelector (field selector - get available fields) style class, based on the entity/field names contained in it.
     * 
     * Return the empty String if no known style should be used.
     */
    public String getFilteredFieldSelectorStyleClass()
    {
      // Finds the longest option label and returns "input350" when its estimated width fits 350
      // pixels, otherwise the empty string for the default size. A 24-character label estimates to
      // about 343 pixels and gets input350, and a 25-character one to about 357 and gets the empty
      // string. With no options the length is 0 and the result is input350.
      final float NOMINAL_CSS_PIXEL_WIDTH = 350.0F; // per input350 CSS class, at aprox 14.285714 font px per char this is only aprox 25 chars
      final String NOMINAL_CSS_CLASS = "input350";
      
      Collection options = filteredFieldSelector.getOptions();

      Iterator i = options.iterator();
      int maxStringLength = 0;
      while (i.hasNext())
      {
        LabelValueBean optionLVB = (LabelValueBean)i.next();
        int length = optionLVB.getLabel().length();
        if (length > maxStringLength)
        {
          maxStringLength = length;
        } 
      }
      if (isStringOfStandardFontSizeTooShortForCSSPixelWidth(maxStringLength, NOMINAL_CSS_PIXEL_WIDTH))
      {
        // use default size
        return "";
      }
      return NOMINAL_CSS_CLASS;
    }
    
    /**
     * Determines the best size for the selectedFieldsSelector (field selector - selected fields) style class, based on the entity/field names contained in it.
     * 
     * Return the empty String if no known style should be used.
     */
    public String getSelectedFieldsSelectorStyleClass()
    {
      // Applies the same sizing rule as getFilteredFieldSelectorStyleClass to the labels of the
      // selected fields.
      final float NOMINAL_CSS_PIXEL_WIDTH = 350.0F;
      final String NOMINAL_CSS_CLASS = "input350";
      
      Collection options = selectedFieldsSelector.getOptions();

      Iterator i = options.iterator();
      int maxStringLength = 0;
      while (i.hasNext())
      {
        LabelValueBean optionLVB = (LabelValueBean)i.next();
        int length = optionLVB.getLabel().length();
        if (length > maxStringLength)
        {
          maxStringLength = length;
        } 
      }

      if (isStringOfStandardFontSizeTooShortForCSSPixelWidth(maxStringLength, NOMINAL_CSS_PIXEL_WIDTH))
      {
        // use default size
        return "";
      }
      return NOMINAL_CSS_CLASS;
    }
    
    /**
     * Returns true if the passed string length will be too long to fit in the specified
     * pixel length using the standard font for the box.
     */
    protected static final boolean isStringOfStandardFontSizeTooShortForCSSPixelWidth(int stringLength, float nominalCSSWidth)
    {
      // Returns true when stringLength times 14.285714 exceeds the width, meaning the text is
      // estimated too long; at 350 pixels the cut-off falls between 24 and 25 characters.
      final float PIXELS_PER_CHAR = 14.285714F;
      
      float estimatedStringLengthInPixels = (stringLength * PIXELS_PER_CHAR);
      return estimatedStringLengthInPixels > nominalCSSWidth;
    }
    

    
    
    
    /*---------------------------------------------------------------------------
     *
     * date time
     *
     ---------------------------------------------------------------------------*/

    public String getCurrentStartDate()
    {
        return currentStartDate;
    }

    public void setCurrentStartDate(String currentStartDate)
    {
        this.currentStartDate = currentStartDate;
    }

    public String getCurrentEndDate()
    {
        return currentEndDate;
    }
    
    public void setCurrentEndDate(String currentEndDate)
    {
        this.currentEndDate = currentEndDate;
    }

	public String getTimeOp()
    {
        return timeOp;
    }
    
    public void setTimeOp(String timeOp)
    {
        this.timeOp = timeOp;
    }

    public String getOneLineEntryForFields()
    {
        return oneLineEntryForFields;
    }

    public void setRstCalFilter(boolean rstCalFilter)
    {
        this.rstCalFilter = rstCalFilter;
    }

    public CalendarFilter getRelativeCalFilter()
    {
        return relativeCalFilter;
    }

    public Select getRelativePeriodSelect() {
        return _relativePeriodSelect;
    }
    
    public String getPeriodSelectorDisplayName(String code) {
        // Codes match case-insensitively, so "d" gives "Day(s)"; an unknown or null code throws
        // IllegalStateException.
        for (int i=0; i<RELATIVE_PERIOD_CODES.length;i++) {
            if (RELATIVE_PERIOD_CODES[i].equalsIgnoreCase(code)) {
                return RELATIVE_PERIOD_LABELS[i];
            }
        }
        throw new IllegalStateException("Invalid period code : <" + code + ">");
    }
        
    public boolean isPeriodSelectedGreaterThan(int relativePeriod) {
        // Compares the index of the selected code with relativePeriod, so a selected "W" at index
        // 8 makes isPeriodSelectedGreaterThan(HOUR) true. With no select, or a code outside the
        // table, the answer is false.
        if (_relativePeriodSelect != null) {
            String code = _relativePeriodSelect.getSelectedOptionValue();
            for (int i=0; i<RELATIVE_PERIOD_CODES.length;i++) {            
                if (RELATIVE_PERIOD_CODES[i].equalsIgnoreCase(code)) {
                    return i > relativePeriod;
                }
            }
        }
        return false;
    }

    public String getRelativeNumber() {
        return relativeNumber;
    }

    public void setRelativeNumber(String relativeNumber) {
        this.relativeNumber = relativeNumber;
    }
    
    public void setRelativePeriodLabel(String label) {
        _relativePeriodSelectedLabel = label;
    }
    
    public String getRelativePeriodLabel() {
        // The live select's label wins; the stored label is used only before the period select has
        // been built.
        if (_relativePeriodSelect != null) {
            return _relativePeriodSelect.getSelectedOptionLabel();
        }
        return _relativePeriodSelectedLabel;
    }

    public SimpleSelector getTimeSliceApplicabilitySelector()
    {
        return timeSliceApplicabilitySelector;
    }

    public List getSelectedTimeSlices()
    {
        return selectedTimeSlices;
    }

    public boolean isCalendarView()
    {
        return DATETIMEOPTIONRECALENDAR.equals(getSelectedDateTimeType());
    }


    public SimpleSelector getCurrentEndSubHour()
    {
        return currentEndSubHour;
    }

    public SimpleSelector getCurrentStartHour()
    {
        return currentStartHour;
    }

    public SimpleSelector getCurrentEndHour()
    {
        return currentEndHour;
    }

    public SimpleSelector getCurrentStartSubHour()
    {
        return currentStartSubHour;
    }

    /** the selector that allows you to select whether you are using Relative or Calendar 
     *  time and date selection */
    public SimpleSelector getDateTimeTypeSelector()
    {
        return dateTimeTypeSelector;
    }
    
    public void setSelectedDateTimeType(String name)
    {
      dateTimeTypeSelector.setSelectedOption(name);
    }

    /** all information for the Start of Week */
    public StartOfWeek getStartOfWeek()
    {
       // The select is rebuilt when missing or when the reset flag is set, using the current
       // _dataSourceName and selecting the first option. Clearing the flag afterwards keeps the
       // user's later choice on following calls.
       if (_startOfWeek.getSelect() == null || _startOfWeek.isReset()) {
            //1) update DataSourceType (in case it was changed)
            _startOfWeek.setDataSourceName(_dataSourceName);
            // 2) create Select and set selected index to 0
            _startOfWeek.setSelect();
            _startOfWeek.getSelect().setSelectedOptionIndex(0);
            _startOfWeek.setReset(false);
        }

        return _startOfWeek;
    }

    public void setStartOfWeek(StartOfWeek sow)
    {
        _startOfWeek = sow;
    }
    
    /** Get the option name for which time selection screen to show (Relative or
     *  Calendar)*/
    public String getSelectedDateTimeType()
    {
        return dateTimeTypeSelector.getSelectedOption();
    }

    public void setSelectedTimeSlice(List timeSlice)
    {
        _selectedTimeslice = timeSlice;
    }

    public List getSelectedTimeSlice()
    {
        return _selectedTimeslice;
    }
    
    /** Tells whether or not a date time has been selected yet.*/
    public boolean isDateTimeSelected()
    {
      if (log.isDebugEnabled())
      {
        log.debug("isDateTimeScope=" + getSelectedDateTimeType());
      }
      
      // Relative mode needs a non-empty selectedTimeSlices list and calendar mode a non-empty date
      // range map; any other selected type gives false.
      if (DATETIMEOPTIONRELATIVE.equals(getSelectedDateTimeType()))
      {
        if (selectedTimeSlices == null)
        {
            return false;
        }
        else
        {
            return (selectedTimeSlices.size() != 0);
        }
      }
          
      if (DATETIMEOPTIONRECALENDAR.equals(getSelectedDateTimeType()))
      {
        if (allDateRanges == null)
        {
            return false;
        }
        else
        {
            return(allDateRanges.size() > 0);
        }
      }


      return false;
    }

    /*---------------------------------------------------------------------------
     *
     * fields
     *
     ---------------------------------------------------------------------------*/

    public String getFieldFilterExpr()
    {
        return fieldFilterExpr;
    }

    public void setFieldFilterExpr(String fieldFilterExpr)
    {
        // The new pattern goes into filteredFieldSelector at once, so the list of available fields
        // follows the new filter.
        this.fieldFilterExpr = fieldFilterExpr;
        filteredFieldSelector.setPattern(fieldFilterExpr);

        if (log.isDebugEnabled())
        {
            log.debug("Just updated filter pattern " + fieldFilterExpr);
        }
    }

    public SelectorFilter getFilteredFieldSelector()
    {
        return filteredFieldSelector;
    }


    /*---------------------------------------------------------------------------
     *
     * filtering 
     *
     ---------------------------------------------------------------------------*/

    public boolean isFilteringSelected()
    {
        return _filtersSelected;
    }

    public void setIsFilteringSelected(boolean selected)
    {
        _filtersSelected = selected;
    }

    public boolean isOptionsSelected()
    {
        return _optionsSelected;
    }

    public void setIsOptionsSelected(boolean selected)
    {
        _optionsSelected = selected;
    }

    public FieldFilterHandler getAttributeFilterHandler()
    {
        return _attributeFilterHandler;
    }

    public void setAttributeFilterHandler(FieldFilterHandler attributeFilterHandler)
    {
        this._attributeFilterHandler = attributeFilterHandler;
    }

    public TrafficFieldFilterHandler getTrafficFilterHandler()
    {
        return _trafficFilterHandler;
    }

    public void setTrafficFilterHandler(TrafficFieldFilterHandler trafficFilterHandler)
    {
        this._trafficFilterHandler = trafficFilterHandler;
    }

    /** The instance filter that the filtering step's pages read; none is set up, so they show no instance filter. */
    public InstanceFilterHandler getInstanceFilterHandler()
    {
        return _instanceFilterHandler;
    }

    /**
     * Validates the one line field entries, the date/time selection and
     * the extended options.
     */
    public ActionErrors validate(ActionMapping actionMapping,
                                 HttpServletRequest httpServletRequest)
    {
        ActionErrors errors = new ActionErrors();

        // Merges the errors from the one-line field entries, the calendar dates and the extended
        // options; a non-empty result makes Struts return to the input page.
        errors.add(validateOneLineFieldEntries(oneLineEntryForFields, "oneLineEntryForFields"));
        errors.add(validateDateTimeSelection());
        errors.add(validateExtendedOptions());
        
        return errors;
    }

    /** Validates the start and end dates entered in the calendar view.
    This method does NOT clear out any fields.*/
    private ActionErrors validateDateTimeSelection() 
    {
        ActionErrors actionErrors = new ActionErrors();
        // Only the calendar view is checked. The start date is parsed when non-empty, and the end
        // date only in range mode and when non-null. Parsing is strict, so "02/30/24" fails while
        // "02/28/24" passes.
        if (isCalendarView()) {
            if (currentStartDate != null && currentStartDate.length() > 0) {
              try {
                // SimpleDateFormat keeps parse state in the instance, so the lock keeps requests
                // from using the shared formatter at the same time.
                synchronized (REP_DEF_DATEFORMAT) {
                  REP_DEF_DATEFORMAT.setLenient(false);
                  REP_DEF_DATEFORMAT.parse(currentStartDate);
                }
              } catch (ParseException p) {
                actionErrors.add("startDate", new ActionMessage("reporting.error.invalid_date_format",
                    currentStartDate));
              }              
            }
            if (DATE_ENTRY_TYPE_DATE_RANGE.equals(getDateEntryTypeSelector().getSelectedOption())) {
              if (currentEndDate != null) {
                try {
                  synchronized (REP_DEF_DATEFORMAT) {
                    REP_DEF_DATEFORMAT.setLenient(false);
                    REP_DEF_DATEFORMAT.parse(currentEndDate);
                  }
                } catch (ParseException p) {
                  actionErrors.add("endDate", new ActionMessage("reporting.error.invalid_date_format",
                      currentEndDate));
                } 
              }
            }
        }
        return actionErrors;
    }
    
    /**
     * Method to ensure extended options section has correct configuration.
     */
    private ActionErrors validateExtendedOptions() 
    {
        ActionErrors actionErrors = new ActionErrors();
        
      // Ranking needs at least one field option. Without one, an error is added and extendedOp
      // becomes noOp, which also skips the limit checks below because they test extendedOp again.
      if ("r_set".equals(this.getExtendedOp())) {
          if (getRanking().getField().getOptions().size() == 0) {
          //A limit entry cannot be created before fields are added
          actionErrors.add("limit",
                           new ActionMessage("reporting.error.ranking_cant_be_added_without_fields"));
          //and now we change the state behind the scenes to noOp.
          this.setExtendedOp(EXTENDED_OP_NOOP);
        }
      }
        
        String fromlimitString = "";
        String tolimitString = "";
        int fromLimit=0;
        int toLimit=0;
            
        // Both limits must parse as positive integers, and a limit that fails to parse stays 0 for
        // the range check. So from "5" with to "x" adds a format error and a range error, while
        // from "x" with to "5" adds only a format error.
        if ("r_set".equals(getExtendedOp())) {
          fromlimitString = getRanking().getFromLimit();
          
          try {
            fromLimit = Integer.parseInt(fromlimitString);
            if (fromLimit <= 0) {
              actionErrors.add("fromlimitString", new ActionMessage("reporting.error.ranking_bad_limit_format", "from", fromlimitString));
              this.setExtendedOp(EXTENDED_OP_NOOP);
            }
          } catch (NumberFormatException e) {
            actionErrors.add("fromlimitString", new ActionMessage("reporting.error.ranking_bad_limit_format", "from", fromlimitString));
            this.setExtendedOp(EXTENDED_OP_NOOP);
          }

          tolimitString = getRanking().getToLimit();
          try {
            toLimit = Integer.parseInt(tolimitString);
            if (toLimit <= 0) {
              actionErrors.add("tolimitString", new ActionMessage("reporting.error.ranking_bad_limit_format", "to", tolimitString));
              this.setExtendedOp(EXTENDED_OP_NOOP);
            }
          } catch (NumberFormatException e) {
            actionErrors.add("tolimitString", new ActionMessage("reporting.error.ranking_bad_limit_format", "to", tolimitString));
            this.setExtendedOp(EXTENDED_OP_NOOP);
          }

            // The from limit may equal the to limit; only a from limit greater than the to limit
            // is rejected.
            if (fromLimit > toLimit) {
              actionErrors.add("tolimitString", new ActionMessage("reporting.error.ranking_bad_limit_range", fromlimitString, tolimitString));
              this.setExtendedOp(EXTENDED_OP_NOOP);
            }
        }

        //Filtered N-High validations
       if (EXTENDED_OP_SET_NH.equals(this.getExtendedOp())) {
         // N-high input is checked only when the requested op is f_set, and its errors leave
         // extendedOp unchanged.
         this.validateFilteredNHigh(actionErrors);}


        return actionErrors;
    }
    /* Filtered N-High */
    private void validateFilteredNHigh(ActionErrors actionErrors){
        // With no FilteredNHigh there is nothing to check.
        if (getFilteredNHigh() == null)
                 return;

                // A missing or empty maximum, filter count or factor yields a single fieldsMissing
                // error and stops all further checks.
                boolean maximumN_Novalue =  getFilteredNHigh().getMaximum() == null || 
                                        getFilteredNHigh().getMaximum().length() == 0;
                boolean filterCount_Novalue = getFilteredNHigh().getFilterCount() == null ||
                                          getFilteredNHigh().getFilterCount().length() == 0;
                boolean factor_Novalue = getFilteredNHigh().getFactor() == null ||
                                          getFilteredNHigh().getFactor().length() == 0;

                if (maximumN_Novalue || filterCount_Novalue || factor_Novalue) {
                    // Create an error programmatically
                
                    actionErrors.add("fieldsMissing", 
                    new ActionMessage("reporting.error.n-highDataNeeded"));
                    return;
                }
               // Each numeric check returns at its first error, so at most one error is added per
               // call. The maximum must be an integer of at least 1.
               int intValue;
               
                //validate maximum
                try {
                    Integer i = new Integer(getFilteredNHigh().getMaximum());
                        intValue = i.intValue();
                    if(intValue <1){
                      actionErrors.add("maximum", new ActionMessage("reporting.error.dataIsNotValid", getFilteredNHigh().getMaximum(), "to", Integer.toString(1) ));
                      return;}
                    } catch (NumberFormatException e) {
                        actionErrors.add("maximum", new ActionMessage("reporting.error.relativeNumberIsNotNumber", getFilteredNHigh().getMaximum()) ); 
                        return;
                    }
                
               //validate filterCount
               try {
                    // The filter count must be an integer from 0 to maximum minus 1, so a maximum
                    // of 5 accepts 0 to 4 and reports 5 with the dataIsNotValid1 message.
                    Integer i = new Integer(getFilteredNHigh().getFilterCount());
                      intValue = i.intValue();
                     if(intValue <0){
                     actionErrors.add("filterCount", new ActionMessage("reporting.error.dataIsNotValid",getFilteredNHigh().getFilterCount(),"Filter", Integer.toString(0)));
                     return;}
                     else if(intValue >= Integer.parseInt(getFilteredNHigh().getMaximum())){
                     actionErrors.add("filterCount", new ActionMessage("reporting.error.dataIsNotValid1",getFilteredNHigh().getFilterCount(),"Filter", getFilteredNHigh().getMaximum()));
                     return;
                    }
               } catch (NumberFormatException e) {
                   actionErrors.add("filterCount", new ActionMessage("reporting.error.relativeNumberIsNotNumber", getFilteredNHigh().getFilterCount())  );
                   return;
               }
               
               //validate factor
               try {
                   // The factor is parsed as a float, so "1.5" passes; values below 1 and text
                   // that is not a number are reported.
                   Float f = new Float(getFilteredNHigh().getFactor()); 
                    // Accept any value of 1 or more
                   if (f.floatValue() <1) { 
                       actionErrors.add("factor", new ActionMessage("reporting.error.dataIsNotValid",getFilteredNHigh().getFactor(),"Factor", Double.toString(1.0)));
                  }
               } catch (NumberFormatException e) {       
                  actionErrors.add("factor", new ActionMessage("reporting.error.invalidsemantictextfloat",getFilteredNHigh().getFactor(), "Factor") );
              }
    }
    
    /** Validates field names entered manually on one line, separated by commas.
     * Each non-empty entry must contain a dot separating the entity name from
     * the field name.
     * @param attributeName the property the errors are reported under
     */
    private ActionErrors validateOneLineFieldEntries(String onLineEntry, String attributeName)
    {
       
        ActionErrors actionErrors = new ActionErrors();
      
        // Entries are split on commas and trimmed, and blank ones are skipped, so an empty entry
        // gives no errors. "A.x, y" reports y because it has no dot; only the presence of a dot is
        // checked.
        StringTokenizer st = new StringTokenizer(onLineEntry, ",");
        while(st.hasMoreTokens()){
            String fieldName = st.nextToken().trim();
            if(fieldName.length() > 0){
                int firstDotIndex = fieldName.indexOf(".");
                // Checking for correctness of the field name string
                if (firstDotIndex == -1) {
                    actionErrors.add(attributeName, new ActionMessage("reporting.error.incorrect_field_name", fieldName));
                    log.warn("Must be a dot '.' in field entry '" + fieldName + "' to separate entity name from field name");
                }
            }
        }
      
        return actionErrors;
     }

    /** verifies if the date range radio button is selected */
    public boolean isDateRangeSelected()
    {
       // False when there is no selector or no selection; true only when the range option is
       // selected.
       if(this.getDateEntryTypeSelector() == null){
           return false;    
       }
       if(this.getDateEntryTypeSelector().getSelectedOption() == null){
           return false;
       }
       return this.getDateEntryTypeSelector().getSelectedOption().equals(DATE_ENTRY_TYPE_DATE_RANGE);

    }
    
    /* returns time as hours:minutes from seconds*/
    public static String getTimeString(int seconds)
	{
		// Integer division drops leftover seconds and the minutes are not zero-padded: 3725
		// seconds gives 62 minutes, so hour 1 and minutes 2, returned as "1:2".
		int tot_min=seconds/60;
		int hour=tot_min/60;
		int minutes=tot_min-(hour*60);
		return ""+hour+":"+minutes;
	}
	
	/**
 * Gets the reportDefinition of this ReportingFormBean.
 *
 * @return property
 */
public ReportDefinitionBean getReportDefinition()
{
  return _reportDefinition;
}


  /**
   * Sets the reportDefinition for this ReportingFormBean.
   *
   * @param bean
   */
  public void setReportDefinition(ReportDefinitionBean bean)
  {
      _reportDefinition = bean;
  }
  
  public boolean isSaved() {
      ReportDefinitionBean bean = getReportDefinition();
      // Counts as saved only when the definition and its value exist and the report spec's folder
      // key is not null.
      if (bean == null) return false;
      WmReportDefValue reportDefValue = bean.getReportDefValue();
      if (reportDefValue == null) return false;
      return reportDefValue.getReportSpec().getFolderPk() != null;
  }
  
  public String getReportNameFromDef() {
    // Requires a report definition and its value to be set.
    return getReportDefinition().getReportDefValue().getName();
  }

  public String getReportPathFromDef(HttpServletRequest request)
  {
    // Initializes the document handler from the request, then looks up the definition's folder by
    // its key. A LocalizedException is logged and gives null, while a failure building the path
    // gives null without logging.
    PrivatePublicTempFacade folderFacade = new PrivatePublicTempFacade();
    WmFolder folder = null;
    
    try
    {
      folderFacade.initializeDocumentHandler(request);
      WmFolderKey folderKey = getReportDefinition().
                                    getReportDefValue().getReportSpec().getFolderPk();
      folder = WmFolderManagerImpl.getInstance().getFolderByKey(folderKey);
    }
    catch(LocalizedException e)
    {
      log.error("Got an exception in getReportPathFromDef()", e);
      return null;
    }
    
    try
    {
      return folderFacade.getAbsolutePathForFolder(folder);
    }
    catch(PrivatePublicException ppx)
    {
      return null;
    }
  }
  
    public List getOrderBySelectedFieldList()
    {
        return orderBySelectedFieldList;
    }

    public void setOrderBySelectedFieldList(List orderBySelectedFieldList)
    {
        this.orderBySelectedFieldList = orderBySelectedFieldList;
    }

    public FieldSelector getOrderByFieldSelector()
    {
        return orderByFieldSelector;
    }

    public Selector getGroupByFieldSelector()
    {
        return groupByFieldSelector;
    }

    public void setGroupByFieldSelector(Selector s)
    {
        groupByFieldSelector = s;
    }
    
    public Map getAllDateRanges() {
        return allDateRanges;
    }
    
    public void setAllDateRanges(Map allDateRanges) {
        this.allDateRanges = allDateRanges;
    }

    public int getAllDateRangesCount() {
      // A null map counts as zero ranges.
      if (allDateRanges == null) {
        return 0;
      } else {
        return allDateRanges.values().size();
      }
    }

    public Selector getGroupByCombination() {
        return groupByCombination;
    }
    
    public void setGroupByCombination(SimpleSelector groupByCombination) {
        this.groupByCombination = groupByCombination;
    }
    
    public String[] getGroupByCombinationOptions() {
        return groupByCombinationOptions;
    }
    
    public String getExtendedOp() {
      return extendedOp;
    }
  
    public void setExtendedOp(String negativeExtendedOp) {
      this.extendedOp = negativeExtendedOp;
    }


   
    public String getCurrentExtendedOp() {
      return currentExtendedOp;
    }
  
    public void setCurrentExtendedOp(String currentExtendedOp) {
        this.currentExtendedOp = currentExtendedOp;
    }
  
    public boolean isShowEdit() {
      return this._showEdit;
    }
  
    public void setShowEdit(boolean showEdit) {
        this._showEdit = showEdit;
    }

    public boolean isRunRequestedAfterSave() {
      return _runRequestedAfterSave;
    }

    public void setRunRequestedAfterSave(boolean _runRequestedAfterSave) {
      this._runRequestedAfterSave = _runRequestedAfterSave;
    }
    
    public WmGroupByTime getGroupByTime() {
        return groupByTime;
    }
    
    public boolean isAnyGoupByTimeSelected() {
        // Requires a non-null groupByTime; true when any of the eight frequency flags is set.
        if (groupByTime.getFive())
            return true;
        if (groupByTime.getFifteen())
            return true;
        if (groupByTime.getThirty())
            return true;
        if (groupByTime.getHour())
            return true;
        if (groupByTime.getDay())
            return true;
        if (groupByTime.getWeek())
            return true;
        if (groupByTime.getMonth())
            return true;
        if (groupByTime.getYear())
            return true;
        
        return false;       
    
    }
    
    public String getGroupByTimePrintOut() {
        // Lists the set frequencies from Year down to Five, each followed by ", ", then deletes
        // the last two characters; Day and Hour give "Day, Hour". A null groupByTime or no set
        // flag gives the empty string.
        if (groupByTime == null)
            return "";
        
        StringBuffer sb = new StringBuffer();
        if (groupByTime.getYear())
            sb.append("Year, ");
        if (groupByTime.getMonth())
            sb.append("Month, ");
        if (groupByTime.getWeek())
            sb.append("Week, ");
        if (groupByTime.getDay())
            sb.append("Day, ");
        if (groupByTime.getHour())
            sb.append("Hour, ");
        if (groupByTime.getThirty())
            sb.append("Thirty, ");
        if (groupByTime.getFifteen())
            sb.append("Fifteen, ");
        if (groupByTime.getFive())
            sb.append("Five, ");
        
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            sb.deleteCharAt(sb.length() - 1);
        }
        
        return sb.toString();
    }
    
    public String getGroupByFieldOneLiner() {
      // With selected group-by fields their labels are joined with ", "; with none, the stored
      // _groupByFieldOneLiner is returned, possibly null.
      if (!getGroupBySelectedFieldSelector().getOptions().isEmpty()) {
      
        StringBuffer sb = new StringBuffer();
        
        Iterator gbFieldsIterator = getGroupBySelectedFieldSelector().getOptions().iterator();
        while (gbFieldsIterator.hasNext()) {
            LabelValueBean lvb = (LabelValueBean) gbFieldsIterator.next();
            sb.append(lvb.getLabel());
            if (gbFieldsIterator.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.toString();
      }
      return _groupByFieldOneLiner;
    }
    
    public void setGroupByFieldOneLiner(String oneLiner) {
      _groupByFieldOneLiner = oneLiner;
    }
    
    public String getGroupBySummaryText() {
        // Stays "None Selected" unless groupByTime and the selected-field selector both exist and
        // either a time flag or field text is present. Option "1" writes time, then fields, after
        // "Time and Attribute: ". Option "2" writes fields, then time, after "Attribute And Time:
        // ", so fields "A.x" and time "Day" give "Attribute And Time: A.x, Day". Any other option
        // keeps "None Selected".
        String summaryText = "None Selected";
        
        if(groupByTime!=null && groupBySelectedFieldSelector!=null){
        //  Build the "one liners" here for time and fields.
         String fieldOneLiner = getGroupByFieldOneLiner();
         String timeOneLiner = getGroupByTimePrintOut();
         
         if (this.isAnyGoupByTimeSelected() ||
                 !Utilities.noValue(fieldOneLiner)) {
             if ("1".equals(this.getGroupByCombination().getSelectedOption())) {
               StringBuffer sb = new StringBuffer();
               sb.append(GROUP_BY_OPTION_TIME_AND_FIELD_ATTRIB);
               sb.append(": ");
               summaryText =  combineTwoOrderedStringsWithCommas( sb, summaryText, timeOneLiner, fieldOneLiner );
             } else if ("2".equals(this.getGroupByCombination().getSelectedOption())) {
               StringBuffer sb = new StringBuffer();
               sb.append("Attribute And Time");
               sb.append(": ");
                        summaryText =  combineTwoOrderedStringsWithCommas( sb, summaryText,
                                                                       fieldOneLiner, timeOneLiner);
             }
         }
     } 
        return summaryText;
     }

  
  /**
   * Used by the getGroupBySummaryText() method to join the two strings,
   * with a comma between them when both have a value.
   * Returns defaultText when neither has a value.
   */
  private String combineTwoOrderedStringsWithCommas( StringBuffer buildingString, String defaultText, String firstString, String secondString)
  {
        // Joins with ", " only when both strings have a value by Utilities.noValue, and a lone
        // value follows the prefix by itself. With neither, defaultText is returned and the prefix
        // in the buffer is not used.
        if(!Utilities.noValue(firstString )) {
         buildingString.append(firstString);
         if(!Utilities.noValue(secondString)) {
             buildingString.append(", ");
           buildingString.append(secondString);
         }
           return buildingString.toString();
       }
       else {
         if(!Utilities.noValue(secondString)){
             buildingString.append(secondString);
           return buildingString.toString();
         }
       }
     
     return defaultText; // both arent selected, so show that summary text
  }
  
    public void setGroupByTime(WmGroupByTime groupByTime, String reportType, int shortestIntervalFieldFrequency) {
        
        // For histograms the frequencies on the passed object are cleared and chosen again from
        // the shortest interval before it is stored, so the caller's object is changed as well.
        if ("Histogram".equals(reportType)) {
            groupByTime.clearFrequencies();
            // reselect the group by frequency from the time slice size
            groupByTime.setFrequencyChoiceByTimeSliceSize(shortestIntervalFieldFrequency);
        }
        setGroupByTime(groupByTime);
    }

    
    public void setGroupByTime(WmGroupByTime groupByTime) {
        // Stores the result of clone() instead of the argument, then sets the combination selector
        // from timeFirst: "1" for time first, otherwise "2".
        this.groupByTime = (WmGroupByTime) groupByTime.clone();
        if (groupByTime.getTimeFirst())
            getGroupByCombination().setSelectedOption("1");
        else
            getGroupByCombination().setSelectedOption("2");
    }

    public String getGroupByOp() {
        return groupByOp;
    }
    
    public void setGroupByOp(String groupByOp) {
        this.groupByOp = groupByOp;
    }
    
    public FieldSelector getGroupBySelectedFieldSelector() {
      return groupBySelectedFieldSelector;
    }
  
    public void setGroupBySelectedFieldSelector(FieldSelector groupBySelectedFieldSelector) {
        this.groupBySelectedFieldSelector = groupBySelectedFieldSelector;
    }

	public void setGroupByTimeLowerLimit(int groupByTimeLowerLimit) {
		this.groupByTimeLowerLimit = groupByTimeLowerLimit;
	}

	public int getGroupByTimeLowerLimit() {
	return groupByTimeLowerLimit;
	}
    private void groupByStrutsReset() {
        // Sets all eight frequency flags to false; reset calls this when the request carries
        // rstGroupBy, and it needs groupByTime to be set.
        boolean val = false;
        groupByTime.setDay(val);
        groupByTime.setFifteen(val);
        groupByTime.setFive(val);
        groupByTime.setHour(val);
        groupByTime.setMonth(val);
        groupByTime.setThirty(val);
        groupByTime.setWeek(val);
        groupByTime.setYear(val);
        log.debug("Reset group by time object setting all date dimension fields to " + val);
        
    }
    
    public void setBusyHourFilterHandler(BusyHourFieldFilterHandler busyHourFilterHandler)
    {
        this._busyHourFilterHandler = busyHourFilterHandler;
    }
    
     public BusyHourFieldFilterHandler getBusyHourFilterHandler()
    {
        return _busyHourFilterHandler;
    }

    public RankingForm getRanking()
    {
      return _rankingForm;
    }
    
    //Filtered N-High
    public FilteredNHigh getFilteredNHigh()
    {
      return _filteredNHigh;
    }
    
    public void setSelectedGropuByList(List gropuBy)
    {
        _selectedGroupBy = gropuBy;
    }
    
    public List getSelectedGropuByList()
    {
        return _selectedGroupBy;
    }
    
    /** Fills the busy hour form of rf from the busy hour of the report definition */
    public void setBusyHour(ReportingForm rf,WmReportDefValue repDefVal)
    {
        // Fills the busy hour form of rf, not necessarily of this form, from the definition value.
        // A stored summary sets type "3" with its name, and a remote stored busy hour sets type
        // "2" with its name. A non-stored one with a field sets type "1" with the entity, the
        // "entity.field" name and the cluster entity. A null busy hour, or a non-stored one
        // without a field, changes nothing.
        WmBusyHour busyHour = repDefVal.getBusyHour();
        BusyHourForm bhForm = rf.getBusyHour();
        if(busyHour!=null){
            if (busyHour instanceof WmStoredSummary){
          log.debug("we're dealing with stored summaries");
          WmStoredSummary storedSummary = (WmStoredSummary)busyHour;
          bhForm.setSelectedStoredSummary(storedSummary.getBusyHourName());
          bhForm.setSelectedBhType("3");
          if (log.isDebugEnabled()) {
            log.debug("set Stored Summary=" + bhForm.getSelectedStoredSummary());
          }
        } else if (busyHour instanceof WmRemoteStoredBH){
          log.debug("we're dealing with stored busy hours");
          WmRemoteStoredBH sbh = (WmRemoteStoredBH)busyHour;
          bhForm.setSelectedSbh(sbh.getBusyHourName());
          bhForm.setSelectedBhType("2");
          if (log.isDebugEnabled()) {
            log.debug("set SBH=" + bhForm.getSelectedSbh());
          }
        } else if (busyHour instanceof WmNonStoredBH){
          log.debug("we're dealing with regular busy hours");
          WmCommonField bhField = ((WmNonStoredBH)busyHour).getField();
          if(bhField!=null){
          bhForm.setSelectedBhType("1");
          bhForm.setSelectedBhEntity(bhField.getEntityName());
          bhForm.setSelectedBhField(bhField.getEntityName()+"."+bhField.getFieldName());
          bhForm.setSelectedBhClusterEntity(busyHour.getClusterEntity().getEntityName());
          if (log.isDebugEnabled()) {
            log.debug("set BH[Cluster=" + bhForm.getSelectedBhClusterEntity() + "][" + bhForm.getSelectedBhField() + "]");
          }
        }
       }
      }

    }
    
    /*
     * unsetBusyHourSection()
     * Effectively deletes the busy hour for saving. Doesnt delete it on the backing
     * busy hour, but clears all fields set.
     */
    public void unsetBusyHourSection()
    {
        // Needs a report definition. Unselects the busy hour in the extended functions bean,
        // clears the form's selectors and entry text, and sets entry type "2"; isBusyHourToBeSaved
        // is left as it is.
        ExtendedFunctionsBean extBean = getReportDefinition().getExtFunctionsBean();
        extBean.unSelectBH();
        BusyHourForm bhForm = this.getBusyHour();
        bhForm.getBusyHourStoredBHSelector().setSelectedOptionValue(null);
        bhForm.getBusyHourFieldSelector().setSelectedOption(null);
        bhForm.getBusyHourEntitySelector().setSelectedOption(null);
        bhForm.getBusyHourClusterEntitySelector().setSelectedOption(null);
        bhForm.getBusyHourNSBHEntryType().setSelectedOption("2");
        bhForm.setBusyHourFieldOnlineEntry("");
        this.setCurrentExtendedOp(ReportingForm.EXTENDED_OP_NOOP);
    }

    public void setReportGroup(ReportGroup reportGroup)
    {
      _reportGroup = reportGroup;
    }

    public ReportGroup getReportGroup()
    {
      return _reportGroup;
    }

    public ActionErrors clearBusyHour() {
        // Turns off saving of the busy hour and lets a new EditOptionalExtendedAction reinitialize
        // it on this form, returning that call's errors.
        EditOptionalExtendedAction edOptAct = new EditOptionalExtendedAction();
        isBusyHourToBeSaved = false;
        return edOptAct.initBusyHour(this);
    }

    public boolean isBusyHourToBeSaved() {
        return isBusyHourToBeSaved;
    }

    public void setBusyHourToBeSaved(boolean isBusyHourToBeSaved) {
        this.isBusyHourToBeSaved = isBusyHourToBeSaved;
    }

    public boolean isGroupByToBeSaved() {
        return isGroupByToBeSaved;
    }

    public void setGroupByToBeSaved(boolean isGroupByToBeSaved) {
        this.isGroupByToBeSaved = isGroupByToBeSaved;
    }

    public ActionErrors clearGroupBy() {
        // Turns off saving of the group by and lets a new EditOptionalExtendedAction reinitialize
        // it on this form, returning that call's errors.
        EditOptionalExtendedAction edOptAct = new EditOptionalExtendedAction();
        isGroupByToBeSaved = false;
        return edOptAct.initGroupBy(this);
    }
}
