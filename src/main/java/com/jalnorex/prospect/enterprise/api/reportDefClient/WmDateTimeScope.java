package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>The DateTime scope defines a timeframe for running the report. The timeframe 
 * may be defined relative to the current time or to a fixed calendar range.</p>
 * <h3>Relative Scopes</h3>
 * <p>A relative scope is a timeframe identified as a period relative to the current time
 * when the report is run. For example, an hourly report might be defined to run for 
 * the last 48 hours (48 hours ago through the end of the current hour), a daily report 
 * might be defined to run over the last two weeks (two weeks ago at the start of the 
 * current day through the end of the current day), and a monthly report might be 
 * defined to run from the last 6 months through the current month.</p>
 * <p>Time is specified in whole hours, days, weeks, months or years starting and ending 
 * on hour boundaries. For example, a daily report that runs over the last two weeks 
 * spans from 336 hours ago at midnight, to the end of the current 24-hour day. The 
 * result for a daily report filled with data in September might look like this 
 * (with an hour being 12 AM):</p>
 * <font size="-1">Partial 24-hour periods are always discarded, leaving only full 
 * 24-hour periods. If we run a report at noon, and specify a 2-week DateTimeScope, 
 * there are only 13 full days in that period, so the result will report only starting 
 * from September 7, and shown graphically:</font>
 * <table border="1" cellspacing="0" cellpadding="5">
 *   <tr>
 *     <td align="middle" width="276">September 6</td>
 *     <td align="middle" width="356">September 7 - September 19</td>
 *     <td align="middle" width="266">September 20</td>
 *   </tr>
 *   <tr>
 *     <td align="middle" width="276">Discarded</td>
 *     <td align="middle" width="356">Report Range</td>
 *     <td align="middle" width="266">Discarded</td>
 *   </tr>
 *   <tr>
 *     <td align="middle" width="276">&nbsp;</td>
 *     <td align="middle" width="356">&nbsp;</td>
 *     <td align="middle" width="266">&nbsp;</td>
 *   </tr>
 * </table>
 * <p>As another example, a quarterly report might be run with a DateTimeScope that runs 
 * over the last twelve months. The result for a quarterly report filled with data 
 * during the first 6 months of the year might look like this:</p>
 * <table border="1" cellspacing="0" cellpadding="5">
 *   <tr>
 *     <td align="middle" width="220">Jan-Mar</td>
 *     <td align="middle" width="127">Apr-June</td>
 *     <td align="middle" width="121">July-Sep</td>
 *     <td align="middle" width="135">Oct-Dec</td>
 *   </tr>
 *   <tr>
 *     <td align="middle" width="220">Discarded</td>
 *     <td align="middle" width="127">Report Range</td>
 *     <td align="middle" width="121">Report Range</td>
 *     <td align="middle" width="135">Discarded</td>
 *   </tr>
 *   <tr>
 *     <td align="middle" width="220">&nbsp;</td>
 *     <td align="middle" width="127">&nbsp;</td>
 *     <td align="middle" width="121">&nbsp;</td>
 *     <td align="middle" width="135">&nbsp;</td>
 *   </tr>
 * </table>
 * <p>Note that since the quarter that includes the current month is discarded (because 
 * it does not represent a full quarter) and since the 12-month timeframe runs into 
 * April of this year, the results start the Quarter that represents the calendar 
 * quarter 12 months ago, that is, July 1 of last year ends up getting discarded.</p>
 * <h3>Calendar Scopes</h3>
 * <p>Calendar scopes place the report over set time slices that do not need to run 
 * in one continuous range. For example, a daily report might be set to run for 
 * Saturdays and Sundays (i.e. weekends) only, during July and August, between hours 
 * 1200 and 1700, for all holidays and weekends.</p>
 * <p>Report data for the weekends in July and August would be aggregated into 24-hour 
 * buckets, and the holiday data would be gathered as noon to 5 pm, and aggregated. 
 * There would therefore be three weekends in July and four in August. If report 
 * data was only available from August 8, the report data would only cover August 
 * 8 and the following two weekends.</p>
 * <p>Calendar scopes can be defined to run in discrete periods or appended to form 
 * continuous ranges. The above example would probably be defined as a discrete 
 * period containing the last year (thus allowing the report to run year round, 
 * repeating each year). The result for a daily report with the July and August 
 * time period running all year might look like this:</p>
 * <table border="1" cellspacing="0" cellpadding="5">
 *   <tr>
 *     <td align="middle" width="359">Jan</td>
 *     <td align="middle" width="357">July-Aug</td>
 *     <td align="middle" width="375">Dec</td>
 *   </tr>
 *   <tr>
 *     <td align="middle" width="359">Discarded</td>
 *     <td align="middle" width="357">Report Range</td>
 *     <td align="middle" width="375">Discarded</td>
 *   </tr>
 *   <tr>
 *     <td align="middle" width="359">&nbsp;</td>
 *     <td align="middle" width="357">&nbsp;</td>
 *     <td align="middle" width="375">&nbsp;</td>
 *   </tr>
 * </table>
 * <p>If there is more than one calendar expression defined, it will be appended 
 * onto the single DateTimeScope. For example, a quarterly report might contain one 
 * calendar expression representing the three months of January through March and 
 * a second expression for April through June. The result of a quarterly report 
 * with three notional quarters defined might look like this:</p>
 * <table border="1" cellspacing="0" cellpadding="5">
 *   <tr>
 *     <td align="middle" width="281">Jan - Mar</td>
 *     <td align="middle" width="297">Apr - June</td>
 *     <td align="middle" width="269">July - Sep</td>
 *     <td align="middle" width="284">Oct - Dec</td>
 *   </tr>
 *   <tr>
 *     <td align="middle" width="281">Report Range</td>
 *     <td align="middle" width="297">Report Range</td>
 *     <td align="middle" width="269">Report Range</td>
 *     <td align="middle" width="284">Discarded</td>
 *   </tr>
 *   <tr>
 *     <td align="middle" width="281">&nbsp;</td>
 *     <td align="middle" width="297">&nbsp;</td>
 *     <td align="middle" width="269">&nbsp;</td>
 *     <td align="middle" width="284">&nbsp;</td>
 *   </tr>
 * </table>
 */

public class WmDateTimeScope implements Serializable, Cloneable {

	/**
	 * Generated serial version id
	 */
	private static final long serialVersionUID = 7277816604093668630L;

	/**
	 * These constants log the types of scope that can be defined on this
	 * object.
	 */
	public static final String SCOPE_TYPE_CALENDAR = "C";
	/**
	 * setScopeType upper-cases its input before comparing, so "r" and "c" are accepted and stored
	 * as these constants.
	 */
	public static final String SCOPE_TYPE_RELATIVE = "R";
	
	//As now we need to check the input from end user( not only from system), so
	//I define this value here
	public static final int DEFAULT_START_OF_WEEK = -1;

    /**
     * ID of this WmDateTimeScope.
     */
    private Integer _id;
	/**
	 * What type of scope is being defined (either relative or calendar).
	 * This will be set to either SCOPE_TYPE_CALENDAR or
	 * SCOPE_TYPE_RELATIVE.  When the scope is "relative," the
	 * "timeSliceExpression" will be built by specifying the date range to
	 * cover.  For "calendar" scope, the timeSliceExpression will be built
	 * by specifying time slices.
	 */
	private String _scopeType;

	/**
	 * Which unit of time to use when working in one of the relative date
	 * modes, for example H (=hour), D (=day), W (=week) or M(=month).
	 */
	private String _timeUnit;

	/**
	 * Used to specify a period when working in one of the relative date modes.
	 * This specifies a duration.  In days or weeks, this will be a count of
	 * days or weeks.  In hours, this will usually be such that it produces
	 * results starting on a midnight boundary, but this is not assumed here.
	 */
	private int _dtPeriod;

	/**
	 * This is the day of the week that starts when the week starts, expressed
	 * as a number from 0 (Sunday) through 6 (Saturday).<br>
	 * <b>Default is -1(not specified)</b>
	 */
	private int _startOfWeek = DEFAULT_START_OF_WEEK;

	// Determines whether the during Relative Calendar Mode it will
	// seperate the current day from summary data.
	private boolean _includeCurrent;

	/**
	 * If false when report definitions are run, all Saturdays and Sundays
	 * are omitted from the report.  Also, whenever this indicator is set to
	 * false, all days except Saturday and Sunday are switched on.
	 */
	private boolean _includeWeekends;

	/**
	 * If true when report definitions are run, each time slice ranges
	 * cover the same hours on all days spanned by those time slices.
	 */
	private boolean _sameHoursEachDay;

	/**
	 * Whether or not to treat Holiday as a weekend.
	 */
	private boolean _includeHolidays;

	/**
	 * This indicates if the time range should be extended when new data
	 * arrives that falls outside of the current range.
	 */
	private boolean _extendRange;

	/**
	 * If true, only run for periods designated as holidays.
	 */
	private boolean _holidaysOnly;

	/**
	 * If true, only run for weekends.
	 */
	private boolean _weekendsOnly;

	private boolean _sundays;
	private boolean _mondays;
	private boolean _tuesdays;
	private boolean _wednesdays;
	private boolean _thursdays;
	private boolean _fridays;
	private boolean _saturdays;

	/**
	 * This determines whether or not to use a quick or exact date range. For
	 * exact range the report should start with
	 * 'first hour of first day' all the way to
	 * 'last hour of last day'. For quick, it should start with
	 * 'last day midnight' to 'last day midnight'. This indicator is needed for
	 * relative calendar date range. (vs. snapshot date range use default)
	 */
	private boolean _quickRange;

	/**
	 * This indicates how many time units are included in the time range.
	 * A value of 0 indicates to use the current time unit.  The time range
	 * is measured back that many time units (e.g., a 4-week time range ending
	 * this week has a howManyUnits of 3).
	 */
	private int _howManyUnits = 0;

	/* Specifies the days and hours expressed as time slices  */
	private List _timeSlices = new ArrayList();
	
	//=============================================================
	// if add new attribute, please add getter/setter
	//	 	 public void setXXX(t t) { _xx = t},
	//		 public t getXXX() { return _xx;}
	// and then update the clone method!
    //=============================================================

	// -----------------------------------------------------------
	// ////////////////////// CONSTRUCTORS/DESTRUCTORS /////////////////////////
	// -----------------------------------------------------------
	/**
	 * Create a null DateTime Scope object.
	 */
	public WmDateTimeScope() {
		// Kept in step with the field initialisers; the id constructors below do not call this one
		// and rely on those initialisers alone.
		_howManyUnits = 0;
		_startOfWeek = DEFAULT_START_OF_WEEK;
		_timeSlices = new ArrayList();
	}
	
	/**
     * Create a  DateTime Scope object.
     * @param id int. ID of this WmDateTimeScope
     */
    public WmDateTimeScope( int id )
    {
    	// Boxes the id and delegates, so both id constructors leave every other field at its
    	// initialiser value.
    	this( new Integer(id) ) ;
    }

    /**
     * Constructor for WmDateTimeScope.
     * @param id
     */
    public WmDateTimeScope( Integer id )
    {
    	_id = id;
    }
    
    /**
     * Get copy of dateTimescope with list of time slices
     * @return Object - clone of dateTimescope with list of time slices
     */
    public Object clone()
    {
    	// Field-by-field copy; only the slice list is rebuilt so that adding or removing slices on
    	// the copy leaves this object's list alone.
    	WmDateTimeScope copy;
    	try {
			copy = (WmDateTimeScope) super.clone();
			copy._timeSlices = new ArrayList();
			// The slice objects themselves are shared between original and copy, so changing a
			// slice through one is seen by the other.
			copy._timeSlices.addAll(this._timeSlices);
  		} catch (CloneNotSupportedException e) {
			// Not expected, since the class implements Cloneable; wrapped so callers need not
			// handle a checked exception.
			throw new RuntimeException(e);
		}
    	
    	return copy;
    }
    
    // -----------------------------------------------------------
    // ////////////////////////// FIELD ACCESSORS //////////////////////////////
    // -----------------------------------------------------------

    
    /**
     * get this WmDateTimeScope's id
     * @return the id
     */
    public Integer getDtScopeId()
    {
        return _id;
    }

    /**
     * Set  this WmDateTimeScope's id.
     * @param id
     */
    public void setDtScopeId( Integer id )
    {
        _id = id;
    }

	/**
	 * <p>Returns what type of scope was defined (either calendar or
	 * relative).  This will be either SCOPE_TYPE_CALENDAR or
	 * SCOPE_TYPE_RELATIVE.</p>
	 * <p>Calendar scopes specify a set of time periods to collect the data
	 * over. This isn't a single contiguous time period, but rather a method
	 * of saying, for instance, on weekends only, or on holidays only, or for
	 * the first half of every hour.</p>
	 * @return String identifying what type of scope (SCOPE_TYPE_CALENDAR or
	 * SCOPE_TYPE_RELATIVE) this object has defined for it.
	 */
	public String getScopeType()
	{
		return _scopeType;
	}

	/**
	 * Set whether the scope is relative or calendar.
	 * @param scopeType the type of scope to set for this object.  To
	 * determine which values are valid here, see SCOPE_TYPE_CALENDAR, and
	 * SCOPE_TYPE_RELATIVE.
	 * @exception LocalizedException thrown if the scope type is invalid.
	 */
	public void setScopeType(String scopeType) throws LocalizedException
	{
		if (scopeType != null)
		{
			// Upper-cased first so that lower-case input matches the constants and is stored in
			// canonical form.
			String upperType = scopeType.toUpperCase();
			//make samehoursEachDay true by default when type is relative
			_sameHoursEachDay = WmDateTimeScope.SCOPE_TYPE_RELATIVE.equals(upperType);
			
			// _sameHoursEachDay is true exactly when the type is relative, so it doubles as the
			// "is relative" test; any type change also resets that flag, overwriting an earlier
			// setSameHoursEachDay call.
			if (_sameHoursEachDay || WmDateTimeScope.SCOPE_TYPE_CALENDAR.equals(upperType))
			{
			    _scopeType = upperType;
			}
			else
			{
			    // An unknown type throws before _scopeType is assigned, so the old type stays, but
			    // _sameHoursEachDay has already been set to false.
			    throw new LocalizedException("report.definition.dtscope.invalid_scope_type", scopeType);
			}
		}
		else
		{
			// Null clears the type without error; validate() then reports null_scope_type.
			_scopeType = null;
		}
	}

	/**
	 * Return which unit of time to use when working in one of the relative
	 * date modes, for example "H" (= hour), "D" (= day),
	 * "W" (= week), or "M"(=month).
	 * @return the time unit for this scope.
	 */
	public String getTimeUnit()
	{
		return _timeUnit;
	}

	/**
	 * Set which unit of time to use when working in one of the relative
	 * date modes.
	 * @param timeUnit the time unit to set for this scope.  MUST be one of
	 * M, W, D, H, P, Q, T, F, B, O, R, I or E.
	 * @exception LocalizedException thrown if the time unit is invalid.
	 */
	public void setTimeUnit(String timeUnit)
			throws LocalizedException
	{
		// Case-sensitive exact match against the allowed letters; null fails every test and is
		// rejected too, so validate() only sees a null unit when this setter was never called.
		if ( ( ! "M".equals(timeUnit) )
		   && ( ! "W".equals(timeUnit) )
		   && ( ! "D".equals(timeUnit) )
		   && ( ! "H".equals(timeUnit) )
		   // Add new time units
		   && ( ! "P".equals(timeUnit) )
		   && ( ! "Q".equals(timeUnit) )
		   && ( ! "T".equals(timeUnit) )
		   && ( ! "F".equals(timeUnit) )
		   && ( ! "B".equals(timeUnit) )
		   && ( ! "O".equals(timeUnit) )
		   && ( ! "R".equals(timeUnit) )
		   && ( ! "I".equals(timeUnit) )
		   && ( ! "E".equals(timeUnit) )
		)
		{
			String unitName=null;
			// "Y" is not an allowed unit; it is only given a readable name for the error message.
			if ( "Y".equals(timeUnit) )
			{
				unitName = "Year";
			}
			else
			{
				unitName = timeUnit;
			}
			throw new LocalizedException("report.definition.dtscope.invalid_time_unit", unitName);
		}
		
		// Reached only for one of the accepted letters, so a rejected value never replaces the
		// current unit.
		_timeUnit = timeUnit;
	}

	/**
	 * Return the time period that this scope will use when working in one of
	 * the relative date modes.  If the time unit is hours, this will be a
	 * number of days from the current time, typically 2, 7, 14, or 28
	 * (two days, one week, two weeks, or four weeks).  If the time unit is
	 * days, this will be a number of weeks from the current time, typically
	 * 1, 2, 4 or 8 (one week, two weeks, month, or six weeks).  If the
	 * time unit is weeks, this will be a number of months from the current
	 * time, typically 1, 2, 3, 6, or 12 (one month, two months, quarter,
	 * six months, or twelve months).  For a calendar scope, the return value
	 * will be meaningless.
	 * @return the Time Period for this scope.
	 */
	public int getDtPeriod()
	{
		return _dtPeriod;
	}

	/**
	 * Set the time period that this scope should use when working in one of
	 * the relative date modes.  If the time unit is hours, this should be a
	 * number of days from the current time, typically 2, 7, 14, or 28 (two
	 * days, one week, two weeks, or four weeks).  If the time unit is days,
	 * this should be a number of weeks from the current time, typically 1,
	 * 2, 4 or 8 (one week, two weeks, month, or six weeks).  If the time
	 * unit is weeks, this should be a number of months from the current time,
	 * typically 1, 2, 3, 6, or 12 (one month, two months, quarter, six
	 * months, or twelve months).  This value has no particular meaning for a
	 * calendar scope.
	 * @param dtPeriod the Time Period to set for this scope.
	 */
	public void setDtPeriod(int dtPeriod)
	{
		_dtPeriod = dtPeriod;
	}

	/**
	 * Return the day of the week that starts when the week starts, expressed
	 * as a number.<br>0 means Sunday, 6 means Saturday
	 * @return the start-of-week for this scope (0 to 6).
	 */
	public int getStartOfWeek()
	{
		return _startOfWeek;
	}

	/**
	 * Set the day of the week that starts when the week starts, expressed as
	 * a number.<br>0 means Sunday, 6 means Saturday<br>
	 * However we only care about 0 to 6, so anything out of this range will
	 * only use its residual number when divided by 7.
	 * @param startOfWeek an integer from 0 (for Sunday) to 6 (for Saturday)
	 */
	public void setStartOfWeek(int startOfWeek)
	{
		// Keeps -1 exactly so that "not specified" survives; other values are reduced below.
		_startOfWeek = startOfWeek;
		
		//we only care about mode out of specified, so calculate it here
		//but still leave negative value as it is ,just let wmbhf logic 
		//[1] make decision use default value
		//[2] or still use original value?
		if(_startOfWeek != DEFAULT_START_OF_WEEK)
		{
			// Java's % keeps the sign, so 9 becomes 2 but -3 stays -3 and -8 becomes -1, which
			// then looks like the unspecified default.
			_startOfWeek = startOfWeek%7;
		}
	}

	/**
	 * Return whether the scope being defined is calendar style or not.  If
	 * not calendar, it must be relative mode.
	 * @return true if this scope is calendar, false if it is relative.
	 */
	 public boolean isCalendar()
	 {
		 boolean isCal = false;
		 if ( WmDateTimeScope.SCOPE_TYPE_CALENDAR.equals(_scopeType) )
		 {
			 isCal = true;
		 }
		 return isCal;
	 }


	/**
	 * During Relative Calendar Mode it will seperate the current day from
	 * summary data.
	 * @return true if and only if the report should include this scope.
	 */
	public boolean getIncludeCurrent()
	{
		return _includeCurrent;
	}

	/**
	 * Determines whether the during Relative Calendar Mode it will
	 * seperate the current day from summary data.
	 * @param isIncluded flag indicating whether the scope should include the
	 * current scope.
	 */
	public void setIncludeCurrent(boolean isIncluded)
	{
		_includeCurrent = isIncluded;
	}

	/**
	 * When report definitions are run, this controls whether data for
	 * Saturdays and Sundays are omitted from the report.
	 * @return true if and only if all Saturdays and Sundays should be
	 * included in this report (at the particular template level).
	 */
	public boolean getIncludeWeekends()
	{
		return _includeWeekends;
	}

	/**
	 * Determines whether Saturdays and Sundays are included in the report.
	 * The Saturday and Sunday flags are set to the given value; when false,
	 * all days from Monday through Friday are switched on.
	 * @param includeWeekends flag indicating whether to include the weekends
	 * in the report.
	 */
	public void setIncludeWeekends(boolean includeWeekends)
	{
		// Weekend day flags follow this value; weekday flags are only forced on when weekends are
		// excluded and are left as they are when they are included.
		_includeWeekends = includeWeekends;
		_saturdays = includeWeekends;
		_sundays = includeWeekends;

		if(!includeWeekends)
		{
			_mondays = true;
			_tuesdays = true;
			_wednesdays = true;
			_thursdays = true;
			_fridays = true;
		}
	}


	/**
	 * Indicates if report definitions are to be run with the hours of summary
	 * time slices repeated on each day.
	 * @return true if the same hours should be reported for each included day.
	 */
	public boolean getSameHoursEachDay()
	{
		return _sameHoursEachDay;
	}

	/**
	 * Sets whether report definitions are to be run with the hours of summary
	 * time slices repeated on each day.
	 * @param sameHoursEachDay if true, report definitions will be run with the
	 * hours of summary time slices repeated on each day.
	 */
	public void setSameHoursEachDay(boolean sameHoursEachDay)
	{
		_sameHoursEachDay = sameHoursEachDay;
	}

	/**
	 * Return whether or not to treat Holiday as a weekend.
	 * @return true if Holidays are treated as well.
	 */
	public boolean getIncludeHolidays()
	{
		return _includeHolidays;
	}

	/**
	 * <p>Sets whether to treat holidays as weekends.</p>
	 * <b>Calendar Mode</b>: Indicate the day of the week
	 * or public holiday.  The time slice(s) between the hours of 'firstSeconds'
	 * to 'lastSeconds' on this date will be collected.</p>
	 * <b>Relative Mode</b>: If true, regard the public holiday as
	 * weekends.  For instance, in relative mode, if the client decides
	 * to collect data constantly just for weekdays from 8am to 5pm
	 * everyday, the system will selectively ignore those data in 8am to
	 * 5pm for Saturdays and Sundays during summarization.  Similarly,
	 * if holidays are to be treated as weekends as well, those data in
	 * 8am to 5pm on Public Holidays must also be ignored.  Note that
	 * this field has no effect in Calendar Mode.
	 * @param includeHolidays if true, holidays will be treated as weekend
	 * days.
	 */
	public void setIncludeHolidays(boolean includeHolidays)
	{
		_includeHolidays = includeHolidays;
	}

	/**
	 * Return whether the report should be run only for weekends.
	 * @return true if the report should be run only for weekends.
	 */
	public boolean getWeekendsOnly()
	{
		return _weekendsOnly;
	}

	/**
	 * Sets whether to run report for weekends only,
	 * @param weekendsOnly if true, run the report for weekends only.
	 */
	public void setWeekendsOnly(boolean weekendsOnly)
	{
		// Turning this off leaves the day flags as they were; only turning it on changes them, to
		// Saturday and Sunday only.
		this._weekendsOnly = weekendsOnly;
		
		if (weekendsOnly)
		{
			// Does not touch _includeWeekends.
			_sundays = true;
			_mondays = false;
			_tuesdays = false;
			_wednesdays = false;
			_thursdays = false;
			_fridays = false;
			_saturdays = true;
		}
	}

	/**
	 * Return whether the report should be run only for holidays.
	 * @return true if the report should be run only for holidays.
	 */
	public boolean getHolidaysOnly()
	{
		return _holidaysOnly;
	}

	/**
	 * <p>Sets whether to run report for holidays only,
	 * when report definitions are run with scope mode
	 * CALENDAR.</p>
	 * @param holidaysOnly if true, run the report on holidays only.
	 */
	public void setHolidaysOnly(boolean holidaysOnly)
	{
		_holidaysOnly = holidaysOnly;
	}

	/**
	 * Return whether the Sunday should be included in this report.
	 * @return true if and only if all Sundays should be included in this
	 * report (at the particular template level).
	 */
	public boolean getSundays()
	{
		return _sundays;
	}

	/**
	 * Determines whether the Sunday should be included in this report.
	 * @param sundays if true, Sundays should be included in this report (at
	 * the particular template level).
	 */
	public void setSundays(boolean sundays)
	{
		_sundays = sundays;
		// Switching Sunday on also marks weekends as included; switching it off leaves
		// _includeWeekends unchanged even if Saturday is also off.
		if(sundays)
		{
			_includeWeekends = true;
		}
	}

	/**
	 * Return whether the Monday should be included in this report.
	 * @return true if and only if Mondays should be included in this
	 * report (at the particular template level).
	 */
	public boolean getMondays()
	{
		return _mondays;
	}

	/**
	 * Determines whether the Monday should be included in this report.
	 * @param mondays set to true if Mondays should be included in this
	 * report (at the particular template level).
	 */
	public void setMondays(boolean mondays)
	{
		_mondays = mondays;
	}

	/**
	 * Return whether the Tuesday should be included in this report.
	 * @return true if and only if Tuesdays should be included in this
	 * report (at the particular template level).
	 */
	public boolean getTuesdays()
	{
		return _tuesdays;
	}

	/**
	 * Determines whether the Tuesday should be included in this report.
	 * @param tuesdays set to true if Tuesdays should be included in this
	 * report (at the particular template level).
	 */
	public void setTuesdays(boolean tuesdays)
	{
		_tuesdays = tuesdays;
	}

	/**
	 * Return whether the Wednesday should be included in this report.
	 * @return true if and only if Wednesdays should be included in this
	 * report (at the particular template level).
	 */
	public boolean getWednesdays()
	{
		return _wednesdays;
	}

	/**
	 * Determines whether the Wednesday should be included in this report.
	 * @param wednesdays set to true if Wednesdays should be included in this
	 * report (at the particular template level).
	 */
	public void setWednesdays(boolean wednesdays)
	{
		_wednesdays = wednesdays;
	}

	/**
	 * Return whether the Thursday should be included in this report.
	 * @return true if and only if Thursdays should be included in this
	 * report (at the particular template level).
	 */
	public boolean getThursdays()
	{
		return _thursdays;
	}

	/**
	 * Determines whether the Thursday should be included in this report.
	 * @param thursdays set to true if Thrusdays should be included in this
	 * report (at the particular template level).
	 */
	public void setThursdays(boolean thursdays)
	{
		_thursdays = thursdays;
	}

	/**
	 * Return whether the Friday should be included in this report.
	 * @return true if and only if Fridays should be included in this
	 * report (at the particular template level).
	 */
	public boolean getFridays()
	{
		return _fridays;
	}

	/**
	 * Determines whether the Friday should be included in this report.
	 * @param fridays set to true if Fridays should be included in this
	 * report (at the particular template level).
	 */
	public void setFridays(boolean fridays)
	{
		_fridays = fridays;
	}

	/**
	 * Return whether the Saturday should be included in this report.
	 * @return true if and only if Saturdays should be included in this
	 * report (at the particular template level).
	 */
	public boolean getSaturdays()
	{
		return _saturdays;
	}

	/**
	 * Determines whether the Saturday should be included in this report.
	 * @param saturdays set to true if Saturdays should be included in this
	 * report (at the particular template level).
	 */
	public void setSaturdays(boolean saturdays)
	{
		_saturdays = saturdays;
		// Same rule as setSundays: only switching Saturday on changes _includeWeekends.
		if(saturdays)
		{
			_includeWeekends = true;
		}
	}

	/**
	 * Return whether the time range should be extended when new data
	 * arrives that falls outside of the current range.
	 * @return true if the time range should be extended when new data
	 * arrives that falls outside of the current range.
	 */
	public boolean getExtendRange()
	{
		return _extendRange;
	}

	/**
	 * Sets whether the time range should be extended when new data
	 * arrives that falls outside of the current range.
	 * @param extendRange if true, the time range should be extended when new
	 * data arrives that falls outside of the current range.
	 */
	public void setExtendRange(boolean extendRange)
	{
		_extendRange = extendRange;
	}

	/**
	 * Return whether to use a quick date range.  For an exact date range,
	 * the beginning is the first hour of the first day and the end is
	 * the last hour of the last day.  For quick date range, the
	 * starting day is midnight of the last day and end day is also
	 * midnight of the last last day.  This value applies only when this
	 * is a relative date range other than snapshot.
	 * @return true if and only if the report should use a quick date range
	 */
	public boolean getQuickRange()
	{
		return _quickRange;
	}

	/**
	 * Determines whether or not to use a quick date range.  If false,
	 * an exact date range is set.
	 * @param quickRange if true, set a quick date range, else set an exact
	 * date range for this scope.
	 */
	public void setQuickRange(boolean quickRange)
	{
		_quickRange = quickRange;
	}

	/**
	 * Return how many time units are included in a relative time range.
	 * Return value of 0 indicates to use the current time unit.  Time
	 * range is measured back that many time units (e.g., a 4-week time
	 * range ending this week is measured back 3 weeks so howManyUnits
	 * would be 3).
	 * @return How many time units are included in a relative time range.
	 */
	public int getHowManyUnits()
	{
		return _howManyUnits;
	}

	/**
	 * Sets how many time units are included in a relative time range.
	 * Set value of 0 indicates to use the current time unit.  Time
	 * range is measured back that many time units (e.g., a 4-week time
	 * range ending this week is measured back 3 weeks so howManyUnits
	 * would be 3).
	 * @param howManyUnits integer specifying how many time units are included
	 * in a relative time range.
	 */
	public void setHowManyUnits(int howManyUnits)
	{
		_howManyUnits = howManyUnits;
	}

	/**
	 * Return the number of time slices defined in this object.
	 * @return int specifying the number of time slices defined on this object.
	 */
	public int timeSliceSize()
	{
		return _timeSlices.size();
	}
	/**
	 * Returns the entire array of time slices desired in the report.
	 * @return an array containing the time slices that the report should
	 * return.
	 */
	public WmDateTimeScopeTimeSlice[] getTimeSlices()
	{
		// Returns a new array each call, so resizing it does not change the stored list; the slice
		// objects are shared.
		WmDateTimeScopeTimeSlice[] aArray = new WmDateTimeScopeTimeSlice[_timeSlices.size()];
		aArray = (WmDateTimeScopeTimeSlice[])_timeSlices.toArray(aArray);

		return aArray;
	}

	/**
	 * Sets the entire array of time slices desired in the report.
	 * @param timeSlices the array of time slices that the report should
	 * return.
	 */
	public void setTimeSlices(WmDateTimeScopeTimeSlice[] timeSlices)
	{
		// A null array throws NullPointerException from the loop; null entries are stored and
		// later fail in validate().
		_timeSlices = new ArrayList();
		for (int i=0; i<timeSlices.length; i++)
			_timeSlices.add(timeSlices[i]);
	}

	/**
	 * Appends a single time slice to the Array of time slices.
	 * @param aSlice time slice to be added to the existing array.
	 */
	 public void addTimeSlices(WmDateTimeScopeTimeSlice aSlice)
	 {
		// No null check and no duplicate check; the same slice can be added more than once.
		_timeSlices.add(aSlice);
	 }

	/**
	 * Removes all existing time slices from the report.
	 */
	 public void resetTimeSlices()
	 {
		// A new list rather than clear(), so a clone made earlier keeps its own slices.
		_timeSlices=new ArrayList();
	 }

	 /**
	  * This factory method returns a new instance of
	  * WmDateTimeScopeTimeSlice.
	  * @return factory-generated instance of WmDateTimeScopeTimeSlice
	  * @see WmDateTimeScopeTimeSlice
	  */
	 public WmDateTimeScopeTimeSlice createTimeSlices()
	 {
		// The new slice is not added to this scope; addTimeSlices must be called with it.
		return new WmDateTimeScopeTimeSlice();
	 }

	 
	// -----------------------------------------------------------
	// ////////////////////////// MISC. METHODS ////////////////////////////////
	// -----------------------------------------------------------

	/**
	 * Checks to see that data has been supplied consistently for this
	 * date time scope.
	 * 
	 * @throws LocalizedException
	 *             if empty or invalid data encountered
	 */
	public void valid() throws LocalizedException
	{
		LocalizedMessage exceptionInfo = validate();

		if ( exceptionInfo != null )
			throw new LocalizedException(exceptionInfo);
	}

	/**
	 * Checks to see that data has been supplied consistently for this
	 * date time scope.
	 * 
	 * @return LocalizedMessage if invalid input encountered, null if valid.
	 */
	public LocalizedMessage validate()
	{
		// Scalar fields are checked in order and only the first failure is kept.
		LocalizedMessage exceptionInfo = null;

		// Validate scope type
		if ( _scopeType == null )
		{
			exceptionInfo = new LocalizedMessage("report.definition.dtscope.null_scope_type");
		}
		else if ( (!WmDateTimeScope.SCOPE_TYPE_RELATIVE.equals(_scopeType)) &&
		          (!WmDateTimeScope.SCOPE_TYPE_CALENDAR.equals(_scopeType)) )
		{
			exceptionInfo = new LocalizedMessage("report.definition.dtscope.invalid_scope_type", _scopeType);
		}

		// Validate time unit
		else if ( _timeUnit == null )
		{
			exceptionInfo = new LocalizedMessage("report.definition.dtscope.null_time_unit");
		}

		// Validate dtPeriod
		else if ( _dtPeriod <= 0 )
		{
			exceptionInfo = new LocalizedMessage("report.definition.dtscope.invalid_dtPeriod", new Integer(_dtPeriod));
		}

		// Validate howManyUnits
		else if ( _howManyUnits < 0 )
		{
			exceptionInfo = new LocalizedMessage("report.definition.dtscope.invalid_howManyUnits", new Integer(_howManyUnits));
		}

		// Validate TimeSlices
		for (int i=0; (exceptionInfo==null) && (i<_timeSlices.size()); i++)
		{
			exceptionInfo = ((WmDateTimeScopeTimeSlice)_timeSlices.get(i)).validate();
		}

		return exceptionInfo;
	}


}
