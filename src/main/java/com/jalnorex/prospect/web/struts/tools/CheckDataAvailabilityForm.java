/*
 * Backs a Struts page that checks data availability: it holds the requested date and time range,
 * reporting interval, view level, sort choices and the entity, data source and file type pickers,
 * validates them, and keeps the result rows for paging and rendering. After the constructor seeds
 * defaults, initForSessionRequest loads the pickers in a fixed order, because the data source list
 * reads the selected entity and the file type list reads the selected data source. Rendering walks
 * the rows through the shared cursors _rowIndex and _segmentIndex. Reset them with
 * getInitializeRowAndSegmentTraversal, then request one row begin tag per row, followed by one
 * segment call per segment.
 */
package com.jalnorex.prospect.web.struts.tools;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySession;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.monitor.cache.repository.DataSource;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.struts.common.EntitySelect;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;
import com.jalnorex.prospect.web.tools.DataAvailabilityDAO;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public final class CheckDataAvailabilityForm extends ActionForm {

	private static final long serialVersionUID = 701536648132417992L;
	
	/**
	 * Appended to "rowDrillDown" in getNextRowHyperlinkBeginTag, so the link calls
	 * rowDrillDownEnterprise or rowDrillDownRemote depending on the form type.
	 */
	private static final String ENTERPRISE_TYPE_VALUE = "Enterprise";
    private static final String REMOTE_TYPE_VALUE = "Remote";

    /**
     * SimpleDateFormat is not thread-safe, and these formats are shared statics, so they are used
     * only through formatDate and parseDate, which lock the format. All formats are made
     * non-lenient in the static block, so an out-of-range date such as 13/40/10 fails to parse
     * instead of rolling over.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat();
    private static final String DATE_PATTERN = "MM/dd/yy";
    
    private static final SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat();   
    private static final String DATETIME_PATTERN = "MM/dd/yy HH:mm";
    
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat();
    private static final String HOUR_PATTERN = "HH";  
    
    private static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat();
    private static final String MINUTE_PATTERN = "mm";
    
    private static final String HOUR_MIDNIGHT  = "00";
    private static final String HOUR_ONE       = "01";
    private static final String HOUR_TWO       = "02";
    private static final String HOUR_THREE     = "03";
    private static final String HOUR_FOUR      = "04";
    private static final String HOUR_FIVE      = "05";
    private static final String HOUR_SIX       = "06";
    private static final String HOUR_SEVEN     = "07";
    private static final String HOUR_EIGHT     = "08";
    private static final String HOUR_NINE      = "09";
    private static final String HOUR_TEN       = "10";
    private static final String HOUR_ELEVEN    = "11";
    private static final String HOUR_TWELVE    = "12";
    private static final String HOUR_THIRTEEN  = "13";
    private static final String HOUR_FOURTEEN  = "14";
    private static final String HOUR_FIFTEEN   = "15";
    private static final String HOUR_SIXTEEN   = "16";
    private static final String HOUR_SEVENTEEN = "17";
    private static final String HOUR_EIGHTEEN  = "18";   
    private static final String HOUR_NINETEEN  = "19";
    private static final String HOUR_TWENTY       = "20";
    private static final String HOUR_TWENTYONE    = "21";
    private static final String HOUR_TWENTYTWO    = "22";
    private static final String HOUR_TWENTYTHREE  = "23";
    private static final String HOUR_TWENTYFOUR   = "24";
    
    /**
     * 24 options, 00 to 23. The strings serve as both labels and values, and HOUR_FORMAT output
     * ("HH") matches them, which lets synchronizeUIWithHiddenArgs select an hour by formatting a
     * Date.
     */
    private static final String[] START_HOURS = {
        CheckDataAvailabilityForm.HOUR_MIDNIGHT,
        CheckDataAvailabilityForm.HOUR_ONE,
        CheckDataAvailabilityForm.HOUR_TWO,
        CheckDataAvailabilityForm.HOUR_THREE,
        CheckDataAvailabilityForm.HOUR_FOUR,
        CheckDataAvailabilityForm.HOUR_FIVE,
        CheckDataAvailabilityForm.HOUR_SIX,
        CheckDataAvailabilityForm.HOUR_SEVEN,
        CheckDataAvailabilityForm.HOUR_EIGHT,
        CheckDataAvailabilityForm.HOUR_NINE,
        CheckDataAvailabilityForm.HOUR_TEN,
        CheckDataAvailabilityForm.HOUR_ELEVEN,
        CheckDataAvailabilityForm.HOUR_TWELVE,
        CheckDataAvailabilityForm.HOUR_THIRTEEN,
        CheckDataAvailabilityForm.HOUR_FOURTEEN,
        CheckDataAvailabilityForm.HOUR_FIFTEEN,
        CheckDataAvailabilityForm.HOUR_SIXTEEN,
        CheckDataAvailabilityForm.HOUR_SEVENTEEN,
        CheckDataAvailabilityForm.HOUR_EIGHTEEN,
        CheckDataAvailabilityForm.HOUR_NINETEEN,
        CheckDataAvailabilityForm.HOUR_TWENTY,
        CheckDataAvailabilityForm.HOUR_TWENTYONE,
        CheckDataAvailabilityForm.HOUR_TWENTYTWO,
        CheckDataAvailabilityForm.HOUR_TWENTYTHREE       
    };
    
    /**
     * Same as START_HOURS plus "24", so the end picker can mean midnight at the close of the end
     * date; isEndTimeShowing24thHour pins the minutes to 00 in that case, and transformDate rolls
     * the date forward a day.
     */
    private static final String[] END_HOURS = {
        CheckDataAvailabilityForm.HOUR_MIDNIGHT,
        CheckDataAvailabilityForm.HOUR_ONE,
        CheckDataAvailabilityForm.HOUR_TWO,
        CheckDataAvailabilityForm.HOUR_THREE,
        CheckDataAvailabilityForm.HOUR_FOUR,
        CheckDataAvailabilityForm.HOUR_FIVE,
        CheckDataAvailabilityForm.HOUR_SIX,
        CheckDataAvailabilityForm.HOUR_SEVEN,
        CheckDataAvailabilityForm.HOUR_EIGHT,
        CheckDataAvailabilityForm.HOUR_NINE,
        CheckDataAvailabilityForm.HOUR_TEN,
        CheckDataAvailabilityForm.HOUR_ELEVEN,
        CheckDataAvailabilityForm.HOUR_TWELVE,
        CheckDataAvailabilityForm.HOUR_THIRTEEN,
        CheckDataAvailabilityForm.HOUR_FOURTEEN,
        CheckDataAvailabilityForm.HOUR_FIFTEEN,
        CheckDataAvailabilityForm.HOUR_SIXTEEN,
        CheckDataAvailabilityForm.HOUR_SEVENTEEN,
        CheckDataAvailabilityForm.HOUR_EIGHTEEN,
        CheckDataAvailabilityForm.HOUR_NINETEEN,
        CheckDataAvailabilityForm.HOUR_TWENTY,
        CheckDataAvailabilityForm.HOUR_TWENTYONE,
        CheckDataAvailabilityForm.HOUR_TWENTYTWO,
        CheckDataAvailabilityForm.HOUR_TWENTYTHREE,
        CheckDataAvailabilityForm.HOUR_TWENTYFOUR
    };   
    
    private static final String MINUTE_ZERO      = "00";
    private static final String MINUTE_FIFTEEN   = "15";         
    private static final String MINUTE_THIRTY    = "30";
    private static final String MINUTE_FOURTY_FIVE = "45";
    
    /**
     * Quarter-hour steps: setStartDateWithHourAndMinute and setEndDateWithHourAndMinute format a
     * Date's minute with MINUTE_FORMAT and select it here, so minutes other than 00, 15, 30 and 45
     * have no matching option.
     */
    private static final String[] MINUTES = {
        CheckDataAvailabilityForm.MINUTE_ZERO,
        CheckDataAvailabilityForm.MINUTE_FIFTEEN,
        CheckDataAvailabilityForm.MINUTE_THIRTY,
        CheckDataAvailabilityForm.MINUTE_FOURTY_FIVE
    };   
    
    /**
     * Labels of the reporting intervals. Validation and the interval checks compare the selected
     * label against these strings, so changing the text changes which branch is taken.
     */
    public static final String MONTH_INTERVAL = "Months";
    public static final String WEEK_INTERVAL = "Weeks";
    public static final String DAY_INTERVAL = "Days";
    public static final String HOUR_INTERVAL = "Hours";
    public static final String HALF_HOUR_INTERVAL = "30 Minutes";
    public static final String QUARTER_HOUR_INTERVAL = "15 Minutes";
    
    /**
     * REPORTING_INTERVAL_NAMES, REPORTING_INTERVAL_VALUES and REPORTING_INTERVAL_LENGTHS are
     * parallel: position i of each describes the same interval, and the value "i" is the code that
     * reportingIntervalAsString turns back into the label, e.g. "2" for Days.
     */
    private static final String[] REPORTING_INTERVAL_NAMES = {
        CheckDataAvailabilityForm.MONTH_INTERVAL,
        CheckDataAvailabilityForm.WEEK_INTERVAL,
        CheckDataAvailabilityForm.DAY_INTERVAL,
        CheckDataAvailabilityForm.HOUR_INTERVAL,
        CheckDataAvailabilityForm.HALF_HOUR_INTERVAL,
        CheckDataAvailabilityForm.QUARTER_HOUR_INTERVAL
    };
    
    private static final String[] REPORTING_INTERVAL_VALUES = {
        String.valueOf(0),
        String.valueOf(1),
        String.valueOf(2),
        String.valueOf(3),
        String.valueOf(4),
        String.valueOf(5)
    };   
    
    /**
     * Lengths in milliseconds are 900,000, 1,800,000, 3,600,000, 86,400,000 and 604,800,000. The
     * products are computed as int, and the largest, the week, still fits below Integer.MAX_VALUE
     * (2,147,483,647).
     */
    private static final long FIFTEEN_MIN_IN_MILLIS     = 1000 * 60 * 15;
    private static final long THIRTY_MIN_IN_MILLIS      = 1000 * 60 * 30;
    private static final long HOUR_IN_MILLIS            = 1000 * 60 * 60;
    private static final long DAY_IN_MILLIS             = 1000 * 60 * 60 * 24;
    private static final long WEEK_IN_MILLIS            = 1000 * 60 * 60 * 24 * 7;
    /**
     * Long.MAX_VALUE exceeds any date range, so createErrorIfReportingIntervalTooLarge does not
     * compare it; for the month label it tests the range with isDateRangeAMonthOrMore instead.
     */
    private static final long MONTH_IN_MILLIS           = Long.MAX_VALUE;
    
    /**
     * Read as a Long by createErrorIfReportingIntervalTooLarge through the selected option object
     * of the interval picker; the order must match REPORTING_INTERVAL_NAMES.
     */
    private static final Long[] REPORTING_INTERVAL_LENGTHS = {
        new Long(CheckDataAvailabilityForm.MONTH_IN_MILLIS),
        new Long(CheckDataAvailabilityForm.WEEK_IN_MILLIS),
        new Long(CheckDataAvailabilityForm.DAY_IN_MILLIS),
        new Long(CheckDataAvailabilityForm.HOUR_IN_MILLIS),
        new Long(CheckDataAvailabilityForm.THIRTY_MIN_IN_MILLIS),
        new Long(CheckDataAvailabilityForm.FIFTEEN_MIN_IN_MILLIS)
    };
    
    /**
     * Buckets returned by dateRange, in ascending order of range length.
     * isReportingIntervalTooSmall only distinguishes the day, week and month buckets and accepts
     * any interval for the shorter ones.
     */
    private static final int FIFTEEN_MINUTES_OR_MORE_RANGE = 0;
    private static final int THIRTY_MINUTES_OR_MORE_RANGE = 1;
    private static final int HOUR_OR_MORE_RANGE = 2;
    private static final int DAY_OR_MORE_RANGE = 3;
    private static final int WEEK_OR_MORE_RANGE = 4;
    private static final int MONTH_OR_MORE_RANGE = 5;
    
    /**
     * View level labels. isSummaryViewLevelSelected and its siblings compare the selected label to
     * these, and the remote labels below hold the same text, so the same checks work for the
     * remote list, which has no entity level.
     */
    public static final String SUMMARY_LEVEL = "Summary";
    public static final String ENTITY_LEVEL = "Entity";
    public static final String INSTANCE_LEVEL = "Instance";
    
    private static final String[] VIEW_LEVEL_NAMES = {
        CheckDataAvailabilityForm.SUMMARY_LEVEL,
        CheckDataAvailabilityForm.ENTITY_LEVEL,
        CheckDataAvailabilityForm.INSTANCE_LEVEL
    };  
    
    // @todo-REMOTE: this is a laughably insufficient method
    public static final String REMOTE_SUMMARY_LEVEL = "Summary";
    public static final String REMOTE_INSTANCE_LEVEL = "Instance";
    
    private static final String[] REMOTE_VIEW_LEVEL_NAMES = {
        CheckDataAvailabilityForm.REMOTE_SUMMARY_LEVEL,
        CheckDataAvailabilityForm.REMOTE_INSTANCE_LEVEL
    };
    
    /**
     * Option objects for the view levels. synchronizeUIWithHiddenArgs selects by
     * String.valueOf(viewLevel), so these codes, and the remote codes 10 and 12, must match the
     * numbers handled in reportingLevelAsString.
     */
    public static final String SUMMARY_LEVEL_OBJECT = String.valueOf(0);
    public static final String ENTITY_LEVEL_OBJECT = String.valueOf(1);
    public static final String INSTANCE_LEVEL_OBJECT = String.valueOf(2);
    
    private static final String[] VIEW_LEVEL_OBJECTS = {
        CheckDataAvailabilityForm.SUMMARY_LEVEL_OBJECT,
        CheckDataAvailabilityForm.ENTITY_LEVEL_OBJECT,
        CheckDataAvailabilityForm.INSTANCE_LEVEL_OBJECT
    };    
    
    // @todo-REMOTE: this is a laughably insufficient method
    public static final String REMOTE_SUMMARY_LEVEL_OBJECT = String.valueOf(10);
    public static final String REMOTE_INSTANCE_LEVEL_OBJECT = String.valueOf(12);    
    
    private static final String[] REMOTE_VIEW_LEVEL_OBJECTS = {
        CheckDataAvailabilityForm.REMOTE_SUMMARY_LEVEL_OBJECT,
        CheckDataAvailabilityForm.REMOTE_INSTANCE_LEVEL_OBJECT
    };     
    
    /**
     * Sort choice labels, paired by position with the codes "0" to "2" in ORDER_ASPECT_OBJECTS;
     * resetToDefaults selects the first, Unsorted.
     */
    public static final String UNSORTED_ASPECT = "Unsorted";
    public static final String ROW_DESCRIPTION_ASPECT = "Row Label";
    public static final String MISSING_DATA_ASPECT = "Missing Data";
    
    private static final String[] ORDER_ASPECTS = {
         CheckDataAvailabilityForm.UNSORTED_ASPECT,
         CheckDataAvailabilityForm.ROW_DESCRIPTION_ASPECT,
         CheckDataAvailabilityForm.MISSING_DATA_ASPECT
    };
    
    public static final String UNSORTED_ASPECT_OBJECT = String.valueOf(0);
    public static final String ROW_DESCRIPTION_ASPECT_OBJECT = String.valueOf(1);
    public static final String MISSING_DATA_ASPECT_OBJECT = String.valueOf(2);
    
    private static final String[] ORDER_ASPECT_OBJECTS = {
        CheckDataAvailabilityForm.UNSORTED_ASPECT_OBJECT,
        CheckDataAvailabilityForm.ROW_DESCRIPTION_ASPECT_OBJECT,
        CheckDataAvailabilityForm.MISSING_DATA_ASPECT_OBJECT
    };    
    
    public static final String ASCENDING_ORDER = "Ascending";
    public static final String DESCENDING_ORDER = "Descending";
    
    /**
     * The same strings serve as labels and objects of the direction picker; resetToDefaults
     * selects Ascending.
     */
    private static final String[] ORDER_DIRECTIONS = {
        CheckDataAvailabilityForm.ASCENDING_ORDER,
        CheckDataAvailabilityForm.DESCENDING_ORDER
    };   
    
    /**
     * Total width shared by the segments of a row; getSegmentWidth divides it by the segment
     * count.
     */
    private static final float ROW_WIDTH_IN_PIXELS = 800;

    static {        
        // DATE_FORMAT feeds the date text fields, HOUR_FORMAT and MINUTE_FORMAT pick the hour and
        // minute options, and DATETIME_FORMAT renders the segment date strings and the error
        // message arguments.
        DATE_FORMAT.applyPattern(DATE_PATTERN);   
        DATE_FORMAT.setLenient(false);
        
        HOUR_FORMAT.applyPattern(HOUR_PATTERN);   
        HOUR_FORMAT.setLenient(false);
        
        MINUTE_FORMAT.applyPattern(MINUTE_PATTERN);
        MINUTE_FORMAT.setLenient(false);
        
        DATETIME_FORMAT.applyPattern(DATETIME_PATTERN);
        DATETIME_FORMAT.setLenient(false);
    }
    
    /**
     * Locks on the format instance itself, so two requests using the same shared format wait for
     * each other, while different formats proceed in parallel.
     */
    private static String formatDate(SimpleDateFormat format, Date date) {
        synchronized (format) {
            return format.format(date);
        }
    }
    
    /**
     * Same locking as formatDate. The ParseException goes to the caller: validate turns it into an
     * error message, and the get...WithHourAndMinute methods wrap it in a RuntimeException.
     */
    static Date parseDate(SimpleDateFormat format, String text) throws ParseException {
        synchronized (format) {
            return format.parse(text);
        }
    }
    
    private final Log _log = LogFactory.getLog(getClass());
    
    /**
     * Chooses between the enterprise and remote variants: view levels, data source lists,
     * drill-down arguments and the JavaScript function name all branch on it. setEnterpriseType
     * must be called before the view levels and data sources are loaded.
     */
    private boolean _isEnterpriseType = true;
    
    /**
     * Result rows of the last query, set by the caller and null until then. The paging, segment
     * and header methods assume the array is non-empty.
     */
    private DataAvailabilityRow[] _dataAvailabilityRows;
    
    /**
     * Traversal cursors. _rowIndex is an absolute index into _dataAvailabilityRows, advanced by
     * nextRow; _segmentIndex is a position inside the current row's segments, advanced by
     * nextSegment.
     */
    private int _rowIndex;
    private int _segmentIndex;
    private boolean _isSegmentDrillDownAllowed;
    /**
     * Zero-based page number used by the paging methods and by
     * getInitializeRowAndSegmentTraversal.
     */
    private int _currentPage;
    private boolean _isMissingDataOnly;
    
    private String _startDate = "";
    private Select _startHoursSelect;
    private Select _startMinutesSelect;
    private String _endDate = "";
    private Select _endHoursSelect;
    private Select _endMinutesSelect;
    private Select _reportingIntervalsSelect;
    private Select _viewLevelsSelect;
    /**
     * _entitiesSelect, _dataSourcesSelect and _fileTypesSelect are created only by their reload
     * methods, unlike the lazily built pickers, so they are null until initForSessionRequest runs.
     */
    private EntitySelect _entitiesSelect;
    private Select _dataSourcesSelect;
    private Select _fileTypesSelect;
    private Select _orderAspectsSelect;
    private Select _orderDirectionsSelect;
    
    /**
     * Struts sets these from the submitted image buttons; reset clears them before each request is
     * copied in, so the was...Clicked methods reflect the current submit.
     */
    private ImageButtonBean _viewDataButton = new ImageButtonBean();
    private ImageButtonBean _resetButton = new ImageButtonBean();
    private ImageButtonBean _previousDateRangeButton = new ImageButtonBean();
    private ImageButtonBean _nextDateRangeButton = new ImageButtonBean();
    
    private ImageButtonBean _previousPageButton = new ImageButtonBean();
    private ImageButtonBean _nextPageButton = new ImageButtonBean();
    
    /**
     * Hidden fields carrying drill-down arguments. They start empty, so wasDrillDownClicked is
     * false on a fresh form.
     */
    private String _hiddenDrillDownFlag = "";
    private String _hiddenRowIndex = "";
    private String _hiddenStartDate = "";
    private String _hiddenStartHour = "";
    private String _hiddenStartMinute = "";
    private String _hiddenEndDate = "";
    private String _hiddenEndHour = "";
    private String _hiddenEndMinute = "";
    private String _hiddenReportingInterval = "";
    private String _hiddenViewLevel = "";
    private String _hiddenEntityName = "";
    private String _hiddenDataSourcePk = "";
    private String _hiddenFileTypeName = "";
    
    /**
     * Cached by updateViewSelection from the view level picker. The row drill-down link and its
     * arguments read these, so they reflect the level last passed to synchronizeUIWithHiddenArgs.
     */
    private boolean _isSummaryView = false;
    private boolean _isEntityView = false;
    /**
     * Page size. It must stay positive, since getTotalNumberOfPages divides by it and a zero
     * divisor throws ArithmeticException.
     */
    private int _rowsPerPage = 20;

    public CheckDataAvailabilityForm() {
    	_log.debug("Instantiating instance (invoked by: " 
				+ Utilities.parentStackTraceElement() 
				+ ")");
    	    	
    	// Runs before initForSessionRequest, so the entity and data source pickers are still null
    	// here. resetToDefaults guards those, and the other pickers are built on first access.
    	resetToDefaults();
    }    
    
    public void initForSessionRequest(HttpSession session, HttpServletRequest request) throws LocalizedException {
    	_log.debug("Entering initForSessionRequest() (invoked by: " 
				+ Utilities.parentStackTraceElement() 
				+ ")");
        
        // View levels come first because they depend only on the enterprise flag. Data sources
        // need the selected entity, and file types need the selected data source, so these calls
        // cannot be reordered.
        reloadViewLevelsSelect();
        reloadEntitiesSelect();
        reloadDataSourcesSelect(request);
        reloadFileTypesSelect(request);
        
        _log.debug("Exiting initForSessionRequest()");
    }    
  
    public void resetToDefaults() {
        // Tomorrow with the hour and minute cleared; only its date part is formatted, so the
        // leftover seconds do not matter.
        Calendar tomorrow = new GregorianCalendar();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 0);
        tomorrow.set(Calendar.MINUTE, 0);
        
        Calendar oneWeekAgo = new GregorianCalendar();
        oneWeekAgo.setTimeInMillis(tomorrow.getTimeInMillis());
        // Counts back from tomorrow rather than today, so the range spans seven whole days ending
        // at the start of tomorrow.
        oneWeekAgo.add(Calendar.DAY_OF_YEAR, -7);

    	// default range: the week ending at midnight tomorrow
        setStartDate(formatDate(DATE_FORMAT, oneWeekAgo.getTime()));
        setEndDate(formatDate(DATE_FORMAT, tomorrow.getTime()));
    	// Index 0 is "00" in the hour and minute pickers, so both ends start at midnight.
    	getStartHoursSelect().setSelectedOptionIndex(0);
    	getStartMinutesSelect().setSelectedOptionIndex(0);
    	getEndHoursSelect().setSelectedOptionIndex(0);
    	getEndMinutesSelect().setSelectedOptionIndex(0);
    	
        // "2" is the value of Days in REPORTING_INTERVAL_VALUES.
        getReportingIntervalsSelect().setSelectedOptionValue(String.valueOf(2));
        getViewLevelsSelect().setSelectedOptionIndex(0);

        // Null while the constructor runs, before reloadEntitiesSelect has created the picker.
        if (getEntitiesSelect() != null) {
            getEntitiesSelect().setSelectedOptionIndex(0);
        }
        
        // Also null during construction; the size check skips selection when no data source was
        // loaded.
        if (getDataSourcesSelect() != null
        		&& getDataSourcesSelect().getOptions().size() > 0) {
            getDataSourcesSelect().setSelectedOptionIndex(0);
        }
        
        getOrderAspectsSelect().setSelectedOptionIndex(0);
        getOrderDirectionsSelect().setSelectedOptionIndex(0);
    }
    
    /**
     * Clears the hidden drill-down arguments, so a later submit is not taken as a drill-down by
     * wasDrillDownClicked.
     */
    public void resetHiddenFields() {
        setHiddenDrillDownFlag("");
        setHiddenRowIndex("");
        setHiddenStartDate("");
        setHiddenStartHour("");
        setHiddenStartMinute("");
        setHiddenEndDate("");
        setHiddenEndHour("");
        setHiddenEndMinute("");
        setHiddenReportingInterval("");
        setHiddenViewLevel("");
        setHiddenEntityName("");
        setHiddenDataSourcePk("");
    }
    
    public void synchronizeUIWithHiddenArgs(Date startDate, Date endDate, int reportingInterval, int viewLevel, WmCommonEntity entity, WmDataSourcePk dataSourcePk, WmFileType fileType) {
    	_log.debug("Synchronizing UI: startDate=" + startDate 
    			+ ", endDate=" + endDate 
    			+ ", reportingInterval=" + reportingInterval 
    			+ ", viewLevel=" + viewLevel
    			+ ", entity=" + (entity != null ? entity.getEntityName() : null)
    			+ ", dataSourcePk=" + (dataSourcePk != null ? dataSourcePk.getName() : null)
    			+ ", fileType=" + (fileType != null ? fileType.getName() : null));

        // Splits each Date into the date text and the hour and minute options. HOUR_FORMAT yields
        // 00 to 23, so an end at midnight appears as 00 on the following date rather than 24 on
        // the earlier one.
        setStartDate(formatDate(DATE_FORMAT, startDate));
        String startHour = formatDate(HOUR_FORMAT, startDate);
        getStartHoursSelect().setSelectedOptionValue(startHour);
        String startMinute = formatDate(MINUTE_FORMAT, startDate);
        getStartMinutesSelect().setSelectedOptionValue(startMinute);

        setEndDate(formatDate(DATE_FORMAT, endDate));
        String endHour = formatDate(HOUR_FORMAT, endDate);
        getEndHoursSelect().setSelectedOptionValue(endHour);
        String endMinute = formatDate(MINUTE_FORMAT, endDate);
        getEndMinutesSelect().setSelectedOptionValue(endMinute);
        
        getReportingIntervalsSelect().setSelectedOptionValue(String.valueOf(reportingInterval));
        // Selects by option object, the view level code as a string, e.g. "10" for remote summary.
        // updateViewSelection then caches the summary and entity flags used by row drill-down.
        getViewLevelsSelect().setSelectedOptionObject(String.valueOf(viewLevel));
        updateViewSelection();
        
        // A null entity falls back to the first entity option; _entitiesSelect must already exist,
        // as it does after initForSessionRequest.
        if (entity != null) {
            getEntitiesSelect().setSelectedOptionValue(entity.getEntityName());
        } else {
            getEntitiesSelect().setSelectedOptionIndex(0);
        }
        
        // A null data source key or file type falls back to the first option when any exist, and
        // leaves an empty picker untouched.
        if (dataSourcePk != null) {
            getDataSourcesSelect().setSelectedOptionObject(dataSourcePk);
        } else  if (getDataSourcesSelect().getOptions().size() > 0) {
            getDataSourcesSelect().setSelectedOptionIndex(0);
        }
        
        if (fileType != null) {
            getFileTypesSelect().setSelectedOptionObject(fileType);
        } else if (getFileTypesSelect().getOptions().size() > 0) {
            getFileTypesSelect().setSelectedOptionIndex(0);
        }
    }
    
    /**
     * Maps the interval codes 0 to 5 back to labels in the order of REPORTING_INTERVAL_NAMES; any
     * other code, e.g. 6, throws.
     */
    public String reportingIntervalAsString(int reportingInterval) {
        switch (reportingInterval) {
            case 0:
                return CheckDataAvailabilityForm.MONTH_INTERVAL;
            case 1:
                return CheckDataAvailabilityForm.WEEK_INTERVAL;
            case 2:
                return CheckDataAvailabilityForm.DAY_INTERVAL;
            case 3:
                return CheckDataAvailabilityForm.HOUR_INTERVAL;
            case 4:
                return CheckDataAvailabilityForm.HALF_HOUR_INTERVAL;
            case 5:
                return CheckDataAvailabilityForm.QUARTER_HOUR_INTERVAL;
            default:
                throw new RuntimeException("Unknown reporting interval: " + reportingInterval);
        }
    }
    /**
     *  provide a string label for a given reporting level
     */
    public String reportingLevelAsString(int reportingLevel) {
        // The remote codes 10 and 12 sit apart from the enterprise codes 0 to 2 and match
        // REMOTE_VIEW_LEVEL_OBJECTS. There is no remote entity level, so 11 throws.
        switch (reportingLevel) {
            case 0:
                return "Summary (0)";
            case 10:
                return "Summary *remote* (10)";
            case 1:
                return "Entity (1)";
            case 2:
                return "Instance (2)";
            case 12:
                return "Instance *remote* (12)";
            default:
                throw new RuntimeException("Unknown reporting level: " + reportingLevel);
        }
    }    
    
    /**
     * Compares the selected label. validate uses this to take the end time from the start time.
     */
    public boolean isDaysOrLongerIntervalSelected() {
        String interval = getReportingIntervalsSelect().getSelectedOptionLabel();
        return (CheckDataAvailabilityForm.DAY_INTERVAL.equals(interval)
        || CheckDataAvailabilityForm.WEEK_INTERVAL.equals(interval)
        || CheckDataAvailabilityForm.MONTH_INTERVAL.equals(interval));
    }
    
    /**
     * Has a side effect: with hour 24 selected, it forces the end minutes to 00, so after
     * transformDate the end is exactly 00:00 of the next day. Call it before reading the end
     * minutes.
     */
    public boolean isEndTimeShowing24thHour() {
        String hour = getEndHoursSelect().getSelectedOptionLabel();
        if ("24".equals(hour)) {
        	getEndMinutesSelect().setSelectedOptionValue("00");
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Works for both the enterprise and remote lists, because REMOTE_SUMMARY_LEVEL has the same
     * label text.
     */
    public boolean isSummaryViewLevelSelected() {
        String selectedLabel = getViewLevelsSelect().getSelectedOptionLabel();
        
        return (CheckDataAvailabilityForm.SUMMARY_LEVEL.equals(selectedLabel)
                || CheckDataAvailabilityForm.SUMMARY_LEVEL.equals(selectedLabel));
    }

    /**
     * Always false for the remote list, which has no Entity option.
     */
    public boolean isEntityViewLevelSelected() {
        String selectedLabel = getViewLevelsSelect().getSelectedOptionLabel();
        
        return (CheckDataAvailabilityForm.ENTITY_LEVEL.equals(selectedLabel));
    }    
    
    public boolean isInstanceViewLevelSelected() {
        String selectedLabel = getViewLevelsSelect().getSelectedOptionLabel();
        
        return (CheckDataAvailabilityForm.INSTANCE_LEVEL.equals(selectedLabel)
                || CheckDataAvailabilityForm.INSTANCE_LEVEL.equals(selectedLabel));    
    }
    
    /**
     * Caches the level checks in _isSummaryView and _isEntityView; in this class only
     * synchronizeUIWithHiddenArgs calls it.
     */
    private void updateViewSelection() {
        _isSummaryView = isSummaryViewLevelSelected();
        _isEntityView = isEntityViewLevelSelected();
    }
    
    
    /**
     * False for null or empty rows. Check this before the segment and header methods, which index
     * the first row.
     */
    public boolean isDataAvailabilitySet() {
        return (_dataAvailabilityRows != null && _dataAvailabilityRows.length > 0);
    }
    
    public void setDataAvailabilityRows(DataAvailabilityRow[] dataAvailabilityRows) {
        _dataAvailabilityRows = dataAvailabilityRows;
    }
    
    public DataAvailabilityRow[] getDataAvailabilityRows() {
        return _dataAvailabilityRows;
    }
    
    /**
     * Ceiling division: 45 rows at 20 per page give 2 full pages plus a remainder of 5, so 3
     * pages, while 40 rows give exactly 2. Requires the rows to be set.
     */
    public int getTotalNumberOfPages() {
    	int rowCount = getDataAvailabilityRows().length;
    	int numberOfPages = rowCount / _rowsPerPage;
    	
    	int remainder = rowCount % _rowsPerPage;
    	if (remainder > 0) {
    		numberOfPages ++;
    	}
    	
    	return numberOfPages;
    }
    
    /**
     * With fewer rows than a page, the whole array is returned, whatever the current page.
     */
    public DataAvailabilityRow[] getDataAvailabilityRowsForCurrentPage() {
    	DataAvailabilityRow[] rows = getDataAvailabilityRows();
    	if (rows.length < _rowsPerPage) {
    		return rows;
    	}
    	
    	int currentPage = getCurrentPage();
    	// endIndex is a count, not an index. For 45 rows on page 2, startIndex is 40 and 45 < 60,
    	// so the count is 45 - 40 = 5, copying rows 40 to 44. The current page must lie within 0
    	// to getTotalNumberOfPages() - 1.
    	int startIndex = currentPage * _rowsPerPage;
    	int endIndex = 0;
    	if (rows.length >= (startIndex + _rowsPerPage)) {
    		endIndex = _rowsPerPage;
    	} else {
    		endIndex = rows.length - startIndex;
    	}
    	
    	DataAvailabilityRow[] rowsForCurrentPage = new DataAvailabilityRow[endIndex];
    	for (int i = 0;i < endIndex; i++) {
    		rowsForCurrentPage[i] = rows[startIndex + i];
    	}
    	
    	return rowsForCurrentPage;
    }

    /**
     * The first row's segments set the column layout for the header values: segment count, width,
     * start and end times and the JavaScript date arrays. Throws if no rows are set.
     */
    public DataAvailabilityRowSegment[] getFirstRowSegments() {
        DataAvailabilityRow firstRow = _dataAvailabilityRows[0];
        return firstRow.getSegments();
    }

    public int getSegmentCount() {
    	DataAvailabilityRow[] rows = getDataAvailabilityRows();
    	
    	// Returns 0 instead of touching the first row when there are no rows.
    	return (rows == null || rows.length == 0) ? 0 : getFirstRowSegments().length;
    }
    
    public int getSegmentWidth() {
        // Float division truncated to int: 7 segments give 800 / 7 = 114.28, so 114 pixels. With 0
        // segments, the float division yields Infinity, which the cast turns into
        // Integer.MAX_VALUE rather than throwing.
        return (int) (ROW_WIDTH_IN_PIXELS / getSegmentCount());
    }
    
    /**
     * Begin of the first segment of the first row, formatted as MM/dd/yy HH:mm.
     */
    public String getStartDateAndTime() {
        DataAvailabilityRowSegment[] segments = getFirstRowSegments();
        DataAvailabilityRowSegment firstSegment = segments[0];
        Date startDateAndTime = firstSegment.getBegin();
        
        return formatDate(DATETIME_FORMAT, startDateAndTime);
    }

    /**
     * End of the last segment of the first row, so together with getStartDateAndTime the header
     * covers the full span of the segments.
     */
    public String getEndDateAndTime() {
        DataAvailabilityRowSegment[] segments = getFirstRowSegments();
        int lastSegmentIndex = segments.length - 1;
        DataAvailabilityRowSegment lastSegment = segments[lastSegmentIndex];
        Date endDateAndTime = lastSegment.getEnd();
        
        return formatDate(DATETIME_FORMAT, endDateAndTime);
    }
    
    public String getInitializeRowAndSegmentTraversal() {
        _log.debug("In getInitializeRowAndSegmentTraversal()");
        
        // Points one before the first row of the current page, so the first nextRow lands on it:
        // page 2 at 20 rows per page gives 39, then 40. Returns an empty string, so reading it as
        // a property only resets the cursors and yields no text.
        _rowIndex = (_currentPage * _rowsPerPage) - 1;
        _segmentIndex = -1;  // initialize to index BEFORE first segment

        return "";
    }
    
    /**
     * Advances before reading, which is why the cursor starts one below. Called more often than
     * there are rows, it runs past the array and throws ArrayIndexOutOfBoundsException.
     */
    private DataAvailabilityRow nextRow() {
        DataAvailabilityRow[] rows = getDataAvailabilityRows();
        
        ++_rowIndex;
        return rows[_rowIndex];
    }
    
    // escapes a value for a single-quoted JavaScript string inside an HTML attribute
    private static String escapeJsArg(String value) {
        // Backslashes are escaped first, so the backslashes added before quotes are not doubled. &
        // is escaped before the other entities, so &quot;, &lt; and &gt; are not re-escaped. The
        // browser decodes the entities from the attribute, then the JavaScript parser reads the
        // backslash escapes: a'b&c becomes a\'b&amp;c.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }
    
    /**
     * Advances the row cursor as a side effect. Remote rows yield one argument, the quoted row
     * description. Enterprise rows yield the entity name and, in entity view, the quoted data
     * source description, else null, e.g. 'X','Y' or 'X',null.
     */
    private String getNextRowDrillDownArgs() {
        DataAvailabilityRow row = nextRow();
        StringBuffer args = new StringBuffer();

        if (isRemoteType()) {
        	args.append("'").append(escapeJsArg(row.getDescription())).append("'");
        } else {
	    	// get entityName from segment's entity, not row's entity
	        String entityName = row.getSegments()[0].getEntity().getEntityName();
	        args.append("'").append(escapeJsArg(entityName)).append("',");
	
	        String datasource = row.getDescription();
	        if (_isEntityView) {
	            args.append("'").append(escapeJsArg(datasource)).append("'");
	        } else {
	        	args.append("null");
	        }
        }
        
        return args.toString();
    }
    
    private boolean isRowDrillDownAllowed() {
        return (_isSummaryView || _isEntityView);        
    }
    
    public String getNextRowHyperlinkBeginTag() {
    	// Fetches the arguments before checking whether a link is allowed, because the call also
    	// advances the row cursor. The segment calls for this row depend on that cursor even when
    	// no link is drawn.
    	String args = getNextRowDrillDownArgs();

        if (isRowDrillDownAllowed() == false) {
            return "";
        }
        
        // Builds e.g. <a href="javascript:rowDrillDownEnterprise('X',null);
        // document.checkDataAvailabilityForm.submit();">, which calls the page's drill-down
        // function and then submits the form.
        return new StringBuffer().append("<a href=\"javascript:rowDrillDown")
        		.append(isEnterpriseType() ? ENTERPRISE_TYPE_VALUE : REMOTE_TYPE_VALUE)
        		.append("(").append(args)
                .append("); document.checkDataAvailabilityForm.submit();\">")
                .toString();
    }
    
    /**
     * Pairs with getNextRowHyperlinkBeginTag; both test isRowDrillDownAllowed, so an anchor is
     * either opened and closed together or not at all.
     */
    public String getNextRowHyperlinkEndTag() {
        if (isRowDrillDownAllowed() == false) {
            return "";
        }
        
        return "</a>";
    }
    
    public String getNextSegmentHyperlinkBeginTag() {
        // When segment drill-down is off, the segment cursor is not advanced, since no arguments
        // are built.
        if (isSegmentDrillDownAllowed() == false) {
            return "";
        }
        
        String args = getNextSegmentDrillDownArgs();
        
        // Produces e.g. <a href="javascript:segmentDrillDown('X',40,3);
        // document.checkDataAvailabilityForm.submit();">.
        return new StringBuffer().append("<a href=\"javascript:segmentDrillDown(")
                .append(args)
                .append("); document.checkDataAvailabilityForm.submit();\">")
                .toString();
    }
    
    public String getNextSegmentHyperlinkEndTag() {
        if (isSegmentDrillDownAllowed() == false) {
            return "";
        }
        
        return "</a>";
    }
    
    /**
     * Reads the segments of the row under _rowIndex, so the row cursor must already point at the
     * current row. Wraps to 0 after the last segment: with 3 segments the index runs -1, 0, 1, 2,
     * then 0 for the next row, provided each row's segments are consumed in full.
     */
    private DataAvailabilityRowSegment nextSegment() {
        DataAvailabilityRow[] rows = getDataAvailabilityRows();
        
        DataAvailabilityRowSegment[] segments = rows[_rowIndex].getSegments();
        int lastSegmentIndex = segments.length - 1;
        
        if (_segmentIndex >= lastSegmentIndex) {
            _segmentIndex = 0;
        } else {
            ++_segmentIndex;
        }
        
        return segments[_segmentIndex];
    }
    
    public String getNextSegmentDrillDownArgs() {
    	DataAvailabilityRowSegment segment = nextSegment();
        StringBuffer args = new StringBuffer();
        
        args.append("'");

        // Enterprise links name the segment's entity; remote links use the current row's
        // description instead.
        String entityOrInstance = isEnterpriseType()
        		? segment.getEntity().getEntityName()
        		: getDataAvailabilityRows()[_rowIndex].getDescription();
        args.append(escapeJsArg(entityOrInstance));
        
        args.append("',");
        // The row index is absolute within _dataAvailabilityRows, not relative to the page, and
        // the segment index is the one just reached, giving e.g. 'X',40,3.
        args.append(_rowIndex);
        args.append(",");
        args.append(_segmentIndex);
        
        return args.toString();
    }    
   
    /**
     * Builds the body of a JavaScript array literal from the first row's segment begins. Two
     * segments give two quoted MM/dd/yy HH:mm strings joined by one comma, with no trailing comma;
     * no rows give an empty string.
     */
    public String getStartDateArrayValuesString() {
        StringBuffer dateArrayValues = new StringBuffer();
        DataAvailabilityRow[] rows = getDataAvailabilityRows();
        if(rows == null || rows.length == 0) {
        	return "";
        }
        DataAvailabilityRowSegment[] firstRowSegments = rows[0].getSegments();
        int lastIndex = firstRowSegments.length - 1;
        for(int i = 0; i < firstRowSegments.length; i++) {
            Date start = firstRowSegments[i].getBegin();
            dateArrayValues.append("\"");
            dateArrayValues.append(formatDate(DATETIME_FORMAT, start));
            if (i < lastIndex) {
            	dateArrayValues.append("\",");
            } else {
            	dateArrayValues.append("\"");
            }
        }
        
        return dateArrayValues.toString();
    }

    /**
     * Same layout as getStartDateArrayValuesString, built from the segment ends, so position i of
     * both lists describes the same segment.
     */
    public String getEndDateArrayValuesString() {
        StringBuffer dateArrayValues = new StringBuffer();
        DataAvailabilityRow[] rows = getDataAvailabilityRows();
        if(rows == null || rows.length == 0) {
        	return "";
        }        
        DataAvailabilityRowSegment[] firstRowSegments = rows[0].getSegments();
        int lastIndex = firstRowSegments.length - 1;
        for (int i = 0; i < firstRowSegments.length; i++) {
            Date end = firstRowSegments[i].getEnd();
            dateArrayValues.append("\"");
            dateArrayValues.append(formatDate(DATETIME_FORMAT, end));
            if (i < lastIndex) {
            	dateArrayValues.append("\",");
            } else {
            	dateArrayValues.append("\"");
            }
        }
        
        return dateArrayValues.toString();
    }
    
    // relies on isEnterpriseType() being set first, so setEnterpriseType()
    // has to be called before this method
    public void reloadViewLevelsSelect() {
    	_log.debug("In reloadViewLevelsSelect()");
    	
    	// Picks the remote or enterprise label and code arrays. Options are replaced in place when
    	// the picker exists, and the selection is reset to the first level on every call.
    	boolean isRemoteType = isRemoteType();
        Select viewLevelsSelect = getViewLevelsSelect();
        
        String[] viewLevelNames = isRemoteType
                ? REMOTE_VIEW_LEVEL_NAMES
                : VIEW_LEVEL_NAMES;
        
        String[] viewLevelValues = isRemoteType
                ? REMOTE_VIEW_LEVEL_OBJECTS
                : VIEW_LEVEL_OBJECTS;
        
        if (viewLevelsSelect == null) {
            viewLevelsSelect = new Select(viewLevelNames, null, viewLevelValues, false);
            _viewLevelsSelect = viewLevelsSelect;
        } else {
            viewLevelsSelect.setOptions(viewLevelNames, null, viewLevelValues);
            
        }
       
        viewLevelsSelect.setSelectedOptionIndex(0);
    }
    
    /**
     * Keeps the user's choice across a reload: the value is read first, the reload resets the
     * picker to index 0, and then the saved value is selected again.
     */
    public void populateViewLevelsSelect() {
        String selectedOptionBeforeReload = getViewLevelsSelect().getSelectedOptionValue();
        
        reloadViewLevelsSelect();
        
        if (selectedOptionBeforeReload != null) {
            getViewLevelsSelect().setSelectedOptionValue(selectedOptionBeforeReload); 
        }
    }
    
    /**
     * Creates the entity picker on the first call and refreshes it on later calls; the first
     * entity is selected either way.
     */
    public void reloadEntitiesSelect() throws LocalizedException {
    	_log.debug("In reloadEntitiesSelect()");
    	
        EntitySelect entitiesSelect = getEntitiesSelect();
        
        if (entitiesSelect == null) {
            entitiesSelect = new EntitySelect(null, null);
            _entitiesSelect = entitiesSelect;
        } else {
        	entitiesSelect.refresh(null);
        }
       
        entitiesSelect.setSelectedOptionIndex(0);
    }
    
    public void populateEntitiesSelect() throws LocalizedException {
        // Tolerates a picker that does not exist yet, as on the first load.
        String selectedOptionBeforeReload = getEntitiesSelect() == null ? null : getEntitiesSelect().getSelectedOptionValue();
        
        reloadEntitiesSelect();
        
        if (selectedOptionBeforeReload != null) {
            getEntitiesSelect().setSelectedOptionValue(selectedOptionBeforeReload); 
        }
    }
    
    
    public void reloadDataSourcesSelect(HttpServletRequest httpRequest)
	    throws LocalizedException {
	    	_log.debug("In reloadDataSourcesSelect()");
        
	    	String[] dataSourceNames = null;
	        WmDataSourcePk[] dataSourcePks = null;
	        
	        if(isEnterpriseType()) {
		        // keep only those of the user's readable servers whose data sources
		        // are mapped to the selected entity
		        List readableServers = SessionHelper.getReadableServerList(httpRequest);
		        // Enterprise branch: the entity picker must exist and have a selection, since its
		        // selected object is passed to the mapping session.
		        int readableServerCount = readableServers.size();
		        
		        WmCommonEntity selectedEntity = (WmCommonEntity)getEntitiesSelect().getSelectedOptionObject();
		        WmDataSourcePk[] dsKeys = null;
		
		        try {
		            dsKeys = SessionHelper.createEnterpriseMappingSession().getDataSourcesByEntity(selectedEntity);
		        } catch (RemoteException e) {
		            e.printStackTrace();
		        }
		        
		        List readableDataSourcesForEntity = new ArrayList();
		        
		        // Keeps a key if any readable server's data source has the same name. The scan of
		        // servers stops at the first match, so a key is not added twice by matching
		        // several servers. For example, keys A, B and C against servers with B, C and D
		        // give B and C.
		        for(int dsKeyIndex = 0; dsKeyIndex < dsKeys.length; ++ dsKeyIndex) {
		            WmDataSourcePk dataSourcePk = dsKeys[dsKeyIndex];
		            for(int readableDataSourceIndex = 0; readableDataSourceIndex < readableServerCount; ++ readableDataSourceIndex) {
		                Server readableServer = (Server)readableServers.get(readableDataSourceIndex);
		                String readableDataSourceName = readableServer.getDataSource().getName();
		                if(dataSourcePk.getName().equals(readableDataSourceName)) {
		                    readableDataSourcesForEntity.add(dataSourcePk);
		                    break;
		                }
		            }
		        }        
		        
		        int readableDataSourcesForEntityCount = readableDataSourcesForEntity.size();
		        dataSourceNames = new String[readableDataSourcesForEntityCount];
		        dataSourcePks = new WmDataSourcePk[readableDataSourcesForEntityCount];
		        
		        // Copies the kept keys into parallel arrays of names and keys for the picker.
		        for(int index = 0; index < readableDataSourcesForEntityCount; ++ index) {
		            WmDataSourcePk dsKey = (WmDataSourcePk)readableDataSourcesForEntity.get(index);
		            dataSourceNames[index] = dsKey.getName();
		            dataSourcePks[index] = dsKey;
		            
		            _log.debug("loading datasource for ENTERPRISE datasource["
		                    + index + "]=" + dsKey.getName());
		        }        
	        } else {
	        	// use all readable servers
		        List readableServers = SessionHelper.getReadableServerList(httpRequest);
		        // Remote branch: one option per readable server, keyed by a new WmDataSourcePk
		        // built from the data source name.
		        int readableServerCount = readableServers.size();
		        
	            dataSourceNames = new String[readableServerCount];
	            dataSourcePks = new WmDataSourcePk[readableServerCount];
		        
	            for(int index = 0; index < readableServerCount; ++ index) {
	                Server readableServer = (Server)readableServers.get(index);
	                int id = readableServer.getId();
	                DataSource dataSource = readableServer.getDataSource();
	                
		            dataSourceNames[index] = dataSource.getName();
		            dataSourcePks[index] = new WmDataSourcePk(dataSource.getName());
	                
	                _log.debug(
	                        "loading datasource for REMOTE SYSTEM -- readableServer.id["
	                                + index + "] = '" + id 
	                                + "', datasource["
	                                + index + "]=" + dataSource.getName());
	            }		        
	        }
	        
	        // Names and keys are passed side by side in the same order. sort is applied after the
	        // options are set, and the first option is selected only when the list is not empty.
	        if (getDataSourcesSelect() == null) {
	        	_dataSourcesSelect = new Select(dataSourceNames, null, dataSourcePks, false);
	        } else {
	        	getDataSourcesSelect().setOptions(dataSourceNames, null, dataSourcePks);
	        }
	        
	        getDataSourcesSelect().sort();
	        
	        if (getDataSourcesSelect().getOptions().size() > 0) {
	        	getDataSourcesSelect().setSelectedOptionIndex(0);
	        }
    }

    public void populateDataSourcesSelect(HttpServletRequest httpRequest)
    		throws LocalizedException {
    	// Captures the picker reference and its value before reloading. When the picker was null,
    	// the saved value stays null, so the && below never reaches the null reference.
    	Select dataSourcesSelect = getDataSourcesSelect();
		String selectedOptionBeforeReload = null;
		if (dataSourcesSelect != null) {
		    selectedOptionBeforeReload = dataSourcesSelect.getSelectedOptionValue();
		}
        
        reloadDataSourcesSelect(httpRequest);
        
        // Restores the old choice only when it is still among the new option values. A data source
        // no longer mapped to a newly chosen entity gives way to the first option.
        if(selectedOptionBeforeReload != null
        		&& dataSourcesSelect.getOptionValues().contains(selectedOptionBeforeReload)) {
            dataSourcesSelect.setSelectedOptionValue(selectedOptionBeforeReload); 
        }
    }
    
    public void reloadFileTypesSelect(HttpServletRequest httpRequest)
    		throws LocalizedException {
    	_log.debug("In reloadFileTypesSelect()");
    	
    	// Needs the data source picker to exist. With no selected data source, the file type
    	// picker is replaced by an empty one and no remote call is made.
    	WmDataSourcePk selectedDataSourcePk = (WmDataSourcePk) getDataSourcesSelect().getSelectedOptionObject();
        if (selectedDataSourcePk == null) {
            _fileTypesSelect = new Select(0);
            return;
        }
        
        // Sets the request on DataAvailabilityDAO, then creates the session that lists the file
        // types of the selected data source.
        DataAvailabilityDAO.setHttpRequest(httpRequest);
        DataAvailabilitySession dataAvailabilitySession = DataAvailabilityDAO.createDataAvailabilitySession();
        WmFileType[] fileTypes = null;
        
        try {
            fileTypes = dataAvailabilitySession.getRemoteFileTypes(selectedDataSourcePk);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Names are taken in the same order as fileTypes, so the picker pairs each label with its
        // WmFileType.
        String[] fileTypeNames = new String[fileTypes.length];
        
        for(int i = 0; i < fileTypes.length; i++) {
            fileTypeNames[i] = fileTypes[i].getName();
        }
        
        Select fileTypesSelect = getFileTypesSelect();
        if (getFileTypesSelect() == null) {
        	fileTypesSelect = new Select(fileTypeNames, null, fileTypes, false);
        	_fileTypesSelect = fileTypesSelect;
        } else {
        	fileTypesSelect.setOptions(fileTypeNames, null, fileTypes);
        }
        
        // Sorted and reset to the first file type on every reload; populateFileTypesSelect
        // restores an earlier choice.
        fileTypesSelect.sort();
        fileTypesSelect.setSelectedOptionIndex(0);
    }
    
    public void populateFileTypesSelect(HttpServletRequest httpRequest)
    		throws LocalizedException {
        // Requires _fileTypesSelect to exist, as it does after initForSessionRequest. The old
        // value is restored only if the new list still offers it.
        String selectedOptionBeforeReload = getFileTypesSelect().getSelectedOptionValue();
        
        reloadFileTypesSelect(httpRequest);
        
        if(selectedOptionBeforeReload != null
        		&& getFileTypesSelect().getOptionValues().contains(selectedOptionBeforeReload)) {
            getFileTypesSelect().setSelectedOptionValue(selectedOptionBeforeReload); 
        }
    }  

    /**
     * Struts calls reset before copying request parameters into the form, so clearing the buttons
     * makes only this submit's button count as clicked. The missing-data flag is cleared because a
     * browser sends no parameter for an unchecked checkbox, so the flag would otherwise stay true.
     */
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        _previousDateRangeButton.reset();
        _nextDateRangeButton.reset();
        _previousPageButton.reset();
        _nextPageButton.reset();
        _viewDataButton.reset();
        _resetButton.reset();
        
        setMissingDataOnly(false);
    }
    
    public boolean isEnterpriseType() {
    	return _isEnterpriseType;
    }
    
    public void setEnterpriseType(boolean value) {
    	_isEnterpriseType = value;
    }
    
    public boolean isRemoteType() {
    	return isEnterpriseType() == false;
    }
    
    /**
     * Adds a month to the start and a second to the end, so the test is start + 1 month <= end at
     * second precision. A start at 00:00 on the 15th and an end at 00:00 on the 15th of the next
     * month count as a month. Calendar.add clamps the day, so a start on the 31st reaches the last
     * day of a shorter month.
     */
    private boolean isDateRangeAMonthOrMore(Date start, Date end) {
        GregorianCalendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(start);
        startCalendar.add(Calendar.MONTH, 1);
        
        GregorianCalendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(end);
        endCalendar.add(Calendar.SECOND, 1);
        
        return startCalendar.before(endCalendar);
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        String startDate = getStartDate();
        String endDate = getEndDate();
        
        // A missing start and a missing end are both reported before returning, so both messages
        // appear at once.
        if (startDate == null || startDate.length() == 0) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("reporting.error.no_date_specified", "start"));
        }
        
        if (endDate == null || endDate.length() == 0) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("reporting.error.no_date_specified", "end"));
        }
        
        if (errors.isEmpty() == false) {
        	return errors;
        }
        
        // must be format "MM/dd/yy"
        if (!startDate.matches("\\d\\d/\\d\\d/\\d\\d")) {
            // The regex requires exactly two digits per part, so 1/5/10 is rejected before any
            // parsing.
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("reporting.error.invalid_date_format", "start date"));
        }
        
        if (!endDate.matches("\\d\\d/\\d\\d/\\d\\d")) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("reporting.error.invalid_date_format", "end date"));
        }

        if (errors.isEmpty() == false) {
        	return errors;
        }
        
        Date start = null;
        Date end = null;
        
        try {
            // Both dates are parsed before returning, so each bad one gets its own message.
            start = parseDate(DATE_FORMAT, startDate);
        } catch (ParseException e) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("reporting.error.invalid_date_format", "start date"));
        }
        try {
            end = parseDate(DATE_FORMAT, endDate);
        } catch (ParseException e) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("reporting.error.invalid_date_format", "end date"));
        }

        if (errors.isEmpty() == false) {
        	return errors;
        }
        
        // compare dates including the selected times; for intervals of a day
        // or longer the end time is taken from the start time
        
        String startHour = getStartHoursSelect().getSelectedOptionLabel();
        // transformDate parses these labels as numbers, and an end hour of 24 becomes 00:00 of the
        // following day.
        String startMinute = getStartMinutesSelect().getSelectedOptionLabel();
        String endHour = isDaysOrLongerIntervalSelected()
        			? startHour
        			: getEndHoursSelect().getSelectedOptionLabel();
        String endMinute = isDaysOrLongerIntervalSelected()
				? startMinute
				: getEndMinutesSelect().getSelectedOptionLabel();
        start = transformDate(start, startHour, startMinute);
        end = transformDate(end, endHour, endMinute);
        
        // Equal times fail too, because start must be strictly before end. For example, the same
        // date for both ends with a Days interval fails, since the end time is taken from the
        // start time.
        if (start.before(end) == false) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                new ActionMessage("tools.error.end_date_before_start_date",
                	formatDate(DATETIME_FORMAT, start), formatDate(DATETIME_FORMAT, end)));
            return errors;
        }

        String interval = getReportingIntervalsSelect().getSelectedOptionLabel();
        // Bucket of the range length, used below to decide the smallest interval allowed.
        int dateRange = dateRange(start, end);

        // Checked first: an interval longer than the range is reported, and validation stops
        // before the too-small check.
        createErrorIfReportingIntervalTooLarge(errors, start, end, interval);
        
        if (errors.isEmpty() == false) {
        	return errors;
        }
        
        // Returns the label of the smallest interval allowed, shown in the message, e.g. "Days"
        // for a ten-day range with Hours selected.
        String smallestAllowedInterval = isReportingIntervalTooSmall(interval, dateRange);
        if (smallestAllowedInterval != null) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                new ActionMessage("tools.error.interval_too_small_for_date_range",
                	smallestAllowedInterval));
            return errors;
        }
        
        return errors;
    }

    /**
     * Picks the largest bucket the range reaches. Three days is 259,200,000 ms, at least a day but
     * under a week, giving DAY_OR_MORE_RANGE. The month test is calendar based; the rest compare
     * milliseconds.
     */
    private int dateRange(Date start, Date end) {
        long dateRangeInMillis = end.getTime() - start.getTime();

        if (isDateRangeAMonthOrMore(start, end)) {
        	return MONTH_OR_MORE_RANGE;
        } else if (dateRangeInMillis >= WEEK_IN_MILLIS ) {
        	return WEEK_OR_MORE_RANGE;
        } else if (dateRangeInMillis >= DAY_IN_MILLIS ) {
        	return DAY_OR_MORE_RANGE;
        } else if (dateRangeInMillis >= HOUR_IN_MILLIS ) {
        	return HOUR_OR_MORE_RANGE;
        } else if (dateRangeInMillis >= THIRTY_MIN_IN_MILLIS ) {
        	return THIRTY_MINUTES_OR_MORE_RANGE;
        } else {
	        return FIFTEEN_MINUTES_OR_MORE_RANGE;
        }            
    }

    private void createErrorIfReportingIntervalTooLarge(ActionErrors errors, Date start, Date end, String interval) {
		// The selected option object is the interval length from REPORTING_INTERVAL_LENGTHS,
		// unboxed from Long.
		long reportingIntervalInMillis = (Long)getReportingIntervalsSelect().getSelectedOptionObject();
        long dateRangeInMillis = end.getTime() - start.getTime();

        // Millisecond comparison for fixed intervals: Weeks over a five-day range compares
        // 604,800,000 to 432,000,000 and reports an error. Months uses the calendar month test
        // instead.
        if (MONTH_INTERVAL.equals(interval) == false) {
	        if (reportingIntervalInMillis > dateRangeInMillis ) {
	            errors.add(ActionErrors.GLOBAL_MESSAGE,
	                    new ActionMessage("tools.error.reporting_interval_greater_than_range"));        	
	        }
        } else if (isDateRangeAMonthOrMore(start, end) == false) {
            errors.add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("tools.error.reporting_interval_greater_than_range"));        	            	
        }
    }

    /**
     * Returns null when the interval is fine, else the smallest label allowed. Month ranges allow
     * Months, Weeks or Days; week ranges allow Weeks or Days; day ranges allow Days, Hours or 30
     * Minutes. Shorter ranges pass, because intervals longer than the range were already rejected.
     * A two-day range with 15 Minutes returns "30 Minutes".
     */
    private String isReportingIntervalTooSmall(String interval, int dateRange) {
    	if (dateRange == MONTH_OR_MORE_RANGE) {
    		if (MONTH_INTERVAL.equals(interval)) {
    			return null;
    		} else if (WEEK_INTERVAL.equals(interval)) {
    			return null;
    		} else if (DAY_INTERVAL.equals(interval)) {
    			return null;
    		} else {
    			return DAY_INTERVAL;
    		}
    	} else if (dateRange == WEEK_OR_MORE_RANGE) {
    		if (WEEK_INTERVAL.equals(interval)) {
    			return null;
    		} else if (DAY_INTERVAL.equals(interval)) {
    			return null;
    		} else {
    			return DAY_INTERVAL;
    		}
    	} else if (dateRange == DAY_OR_MORE_RANGE) {
    		if (DAY_INTERVAL.equals(interval)) {
    			return null;
    		} else if (HOUR_INTERVAL.equals(interval)) {
    			return null;
    		} else if (HALF_HOUR_INTERVAL.equals(interval)) {
    			return null;
    		} else {
    			return HALF_HOUR_INTERVAL;
    		}
    	}
    	
    	return null;
    }

    /**
     * Enabled on any page after the first.
     */
    public boolean getPreviousPageButtonEnabled() {
    	return getCurrentPage() > 0;
    }

    public boolean getNextPageButtonEnabled() {
    	// With 3 pages, the next button is enabled on pages 0 and 1. With an empty result,
    	// lastIndex is -1 and the button stays disabled.
    	int lastIndex = getTotalNumberOfPages() - 1;
    	return getCurrentPage() < lastIndex;
    }

    /**
     * Uses the default time zone and keeps the date's seconds and milliseconds, which are zero for
     * dates parsed with DATE_FORMAT. Non-numeric hour or minute text throws NumberFormatException.
     */
    public Date transformDate(Date date, String hour, String minute) { 
         GregorianCalendar calendar = new GregorianCalendar();
         calendar.setTime(date);
         
         int hourAsInt = Integer.parseInt(hour);
         int minuteAsInt = Integer.parseInt(minute);
         
         // hour "24" means midnight of the following day
         if (hourAsInt > 23) {
        	 // Hour "24" with minute "00" yields 00:00 on the next day; add rolls over month and
        	 // year ends.
        	 hourAsInt = 0;
        	 calendar.add(Calendar.DAY_OF_MONTH, 1);
         }
         
         calendar.set(Calendar.HOUR_OF_DAY, hourAsInt);
         calendar.set(Calendar.MINUTE, minuteAsInt);
         
         return new Date(calendar.getTimeInMillis());
    }
    
    /**
     * Inverse of getStartDateWithHourAndMinute: the date goes to the text field, and the hour and
     * minute go to their pickers.
     */
    public void setStartDateWithHourAndMinute(Date startDate) {
        String start = formatDate(DATE_FORMAT, startDate);
        setStartDate(start);
        String startHour = formatDate(HOUR_FORMAT, startDate);
        getStartHoursSelect().setSelectedOptionValue(startHour);
        String startMinute = formatDate(MINUTE_FORMAT, startDate);
        getStartMinutesSelect().setSelectedOptionValue(startMinute);
    }
    
    public Date getStartDateWithHourAndMinute() {
    	Date start = null;     
    	try {
            // Assumes the start date text already passed validate; an unparseable value is
            // rethrown unchecked.
            start = parseDate(DATE_FORMAT, getStartDate());
        } catch (ParseException e) {
            throw new RuntimeException("Couldn't parse start date",e);
        }
    	String startHour = getStartHoursSelect().getSelectedOptionValue();
        String startMinute = getStartMinutesSelect().getSelectedOptionValue();
        
        return transformDate(start, startHour, startMinute);
    }
    
    /**
     * HOUR_FORMAT yields 00 to 23, so an end at midnight is shown as 00 on the next date, not as
     * 24.
     */
    public void setEndDateWithHourAndMinute(Date endDate) {
        String end = formatDate(DATE_FORMAT, endDate);
        setEndDate(end);
        String endHour = formatDate(HOUR_FORMAT, endDate);
        getEndHoursSelect().setSelectedOptionValue(endHour);
        String endMinute = formatDate(MINUTE_FORMAT, endDate);
        getEndMinutesSelect().setSelectedOptionValue(endMinute);
    }
    
    public Date getEndDateWithHourAndMinute() {
    	Date end = null;     
    	try {
            // Same rule as the start date: unparseable text is rethrown as a RuntimeException.
            end = parseDate(DATE_FORMAT, getEndDate());
        } catch (ParseException e) {
            throw new RuntimeException("Couldn't parse end date",e);
        }
    	String endHour = getEndHoursSelect().getSelectedOptionValue();
        String endMinute = getEndMinutesSelect().getSelectedOptionValue();
        
        return transformDate(end, endHour, endMinute);
    }
    
    public void setStartDate(String startDate) { _startDate = startDate; }
    public String getStartDate() { return _startDate; }
    /**
     * Null until reloadDataSourcesSelect runs.
     */
    public Select getDataSourcesSelect(){
		return _dataSourcesSelect;
	}

    public Select getStartHoursSelect() {
        if (_startHoursSelect == null) {
            // Built on first access, so the time pickers exist even before initForSessionRequest.
            _startHoursSelect = new Select(START_HOURS, null, START_HOURS, false);
        }
        
        return _startHoursSelect;
    }

    public Select getStartMinutesSelect() {
        if (_startMinutesSelect == null) {
            _startMinutesSelect = new Select(MINUTES, null, MINUTES, false);
        }
        
        return _startMinutesSelect;
    }

    public void setEndDate(String endDate) { _endDate = endDate; }
    public String getEndDate() { return _endDate; }

    public Select getEndHoursSelect() {
        if (_endHoursSelect == null) {
            _endHoursSelect = new Select(END_HOURS, null, END_HOURS, false);
        }
        
        return _endHoursSelect;
    }

    public Select getEndMinutesSelect() {
        if (_endMinutesSelect == null) {
            _endMinutesSelect = new Select(MINUTES, null, MINUTES, false);
        }
        
        return _endMinutesSelect;
    }

    public Select getReportingIntervalsSelect() {
        if (_reportingIntervalsSelect == null) {
            // Names, value codes and interval lengths are passed side by side, which is why the
            // three arrays must stay parallel.
            _reportingIntervalsSelect = new Select(REPORTING_INTERVAL_NAMES, REPORTING_INTERVAL_VALUES, REPORTING_INTERVAL_LENGTHS, false);
        }
        
        return _reportingIntervalsSelect;
    }

    public Select getViewLevelsSelect() {
        if (_viewLevelsSelect == null) {
            // Starts with the enterprise levels; reloadViewLevelsSelect swaps in the remote list
            // when the form is of remote type.
            _viewLevelsSelect = new Select(VIEW_LEVEL_NAMES, null, VIEW_LEVEL_OBJECTS, false);
            _viewLevelsSelect.setLenient(true);
        }
        
        return _viewLevelsSelect;
    }

   /**
    * Not lazy: null until reloadEntitiesSelect runs.
    */
   public EntitySelect getEntitiesSelect() {
        return _entitiesSelect;
    }
    
    /**
     * Null until reloadFileTypesSelect runs, and an empty picker when no data source is selected.
     */
    public Select getFileTypesSelect(){
    	return _fileTypesSelect;
    }

    public Select getOrderAspectsSelect() {
        if (_orderAspectsSelect == null) {
            _orderAspectsSelect = new Select(ORDER_ASPECTS, null, ORDER_ASPECT_OBJECTS, false);
        }
        
        return _orderAspectsSelect;
    }

    public Select getOrderDirectionsSelect() {
        if (_orderDirectionsSelect == null) {
            _orderDirectionsSelect = new Select(ORDER_DIRECTIONS, null, ORDER_DIRECTIONS, false);
        }
        
        return _orderDirectionsSelect;
    }

    public ImageButtonBean getViewDataButton() { return _viewDataButton; }
    /**
     * Reads the button state Struts filled in for this submit; reset clears it beforehand.
     */
    public boolean wasViewDataButtonClicked() { return _viewDataButton.isSelected(); }

    public ImageButtonBean getResetButton() { return _resetButton; }
    public boolean wasResetButtonClicked() { return _resetButton.isSelected(); }

    public ImageButtonBean getPreviousDateRangeButton() { return _previousDateRangeButton; }
    public boolean wasPreviousDateRangeButtonClicked() { return _previousDateRangeButton.isSelected(); }

    public ImageButtonBean getNextDateRangeButton() { return _nextDateRangeButton; }
    public boolean wasNextDateRangeButtonClicked() { return _nextDateRangeButton.isSelected(); }
    
    public ImageButtonBean getPreviousPageButton() { return _previousPageButton; }
    public boolean wasPreviousPageButtonClicked() { return _previousPageButton.isSelected(); }

    public ImageButtonBean getNextPageButton() { return _nextPageButton; }
    public boolean wasNextPageButtonClicked() { return _nextPageButton.isSelected(); }
    
    public void setHiddenDrillDownFlag(String hiddenDrillDownFlag) { _hiddenDrillDownFlag = hiddenDrillDownFlag; }
    public String getHiddenDrillDownFlag() { return _hiddenDrillDownFlag; }
    /**
     * Any non-empty flag counts as a drill-down; resetHiddenFields empties it again.
     */
    public boolean wasDrillDownClicked() { return (getHiddenDrillDownFlag().length() > 0); }
    
    public void setHiddenDataSourcePk (String hiddenDataSourcePk) { _hiddenDataSourcePk = hiddenDataSourcePk; }
    public String getHiddenDataSourcePk() { return _hiddenDataSourcePk; }

    public void setHiddenStartDate(String hiddenStartDate) { _hiddenStartDate = hiddenStartDate; }
    public String getHiddenStartDate() { return _hiddenStartDate; }

    public void setHiddenStartHour(String hiddenStartHour) { _hiddenStartHour = hiddenStartHour; }
    public String getHiddenStartHour() { return _hiddenStartHour; }

    public void setHiddenStartMinute(String hiddenStartMinute) { _hiddenStartMinute = hiddenStartMinute; }
    public String getHiddenStartMinute() { return _hiddenStartMinute; }

    public void setHiddenEndDate(String hiddenEndDate) { _hiddenEndDate = hiddenEndDate; }
    public String getHiddenEndDate() { return _hiddenEndDate; }
    
    public void setHiddenEndHour(String hiddenEndHour) { _hiddenEndHour = hiddenEndHour; }
    public String getHiddenEndHour() { return _hiddenEndHour; }

    public void setHiddenEndMinute(String hiddenEndMinute) { _hiddenEndMinute = hiddenEndMinute; }
    public String getHiddenEndMinute() { return _hiddenEndMinute; }

    public void setHiddenReportingInterval(String hiddenReportingInterval) { _hiddenReportingInterval = hiddenReportingInterval; }
    public String getHiddenReportingInterval() { return _hiddenReportingInterval; }
    
    public void setHiddenViewLevel(String hiddenViewLevel) { _hiddenViewLevel = hiddenViewLevel; }
    public String getHiddenViewLevel() { return _hiddenViewLevel; }

    public void setHiddenEntityName(String hiddenEntityName) { _hiddenEntityName = hiddenEntityName; }
    public String getHiddenEntityName() { return _hiddenEntityName; }
   
    public void setHiddenFileTypeName(String hiddenFileTypeName){ _hiddenFileTypeName = hiddenFileTypeName; }
    public String getHiddenFileTypeName(){ return _hiddenFileTypeName; }
    
    public void setHiddenRowIndex(String hiddenRowIndex) { _hiddenRowIndex = hiddenRowIndex; }
    public String getHiddenRowIndex() { return _hiddenRowIndex; }
    
    /**
     * Set by the caller. When false, the segment tags are empty and the segment cursor stays put.
     */
    public void setSegmentDrillDownAllowed(boolean isSegmentDrillDownAllowed) { _isSegmentDrillDownAllowed = isSegmentDrillDownAllowed; }
    public boolean isSegmentDrillDownAllowed() { return _isSegmentDrillDownAllowed; }
    
    /**
     * Must stay within the page range for getDataAvailabilityRowsForCurrentPage and for the
     * traversal start.
     */
    public void setCurrentPage(int currentPage) { _currentPage = currentPage; }
    public int getCurrentPage() { return _currentPage; }
    
    /**
     * Cleared by reset on every request, so it is true only when the submit carried it.
     */
    public void setMissingDataOnly(boolean isMissingDataOnly) { _isMissingDataOnly = isMissingDataOnly; }
    public boolean isMissingDataOnly() { return _isMissingDataOnly; }
    public int getRowsPerPage() { return _rowsPerPage;}
    /**
     * Must be positive, because the paging methods divide by it.
     */
    public void setRowsPerPage (int perPage){ _rowsPerPage = perPage; }
    
}
