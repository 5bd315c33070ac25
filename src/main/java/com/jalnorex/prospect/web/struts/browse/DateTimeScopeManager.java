package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class keeps track of the current state of a WmDateTimeScope.
 * 
	Each date range can consist of multible time slices,
	e.g. 05:00 - 09:00 and 17:00 - 21:00
	These slices can be merged when they become adjacent via their
	date ranges, e.g.
	05:00 - 09:00 on 01/01/06, and
	05:00 - 09:00 on 01/02/06
	will get merged to
	
	05:00 - 09:00 from 01/01/06 to 01/02/06
	
	
	A list with the dateranges can be retrieved with getAllDateRanges().
	Each date range is a coupling between a date and a date ranges key, and
	a list with time slice strings.
*/


class DateTimeScopeManager
{
	/**
	 * Date range keys are "MM/dd/yy" for one day or "MM/dd/yy-MM/dd/yy" for a span (8 or 17
	 * characters), and slice strings are "HH:MM-HH:MM". The substring helpers below depend on
	 * these exact widths.
	 */
	private Log _log = LogFactory.getLog(this.getClass());	
	
	/** the number of TS returned by getTimeSlices() from ReportDefUtilManager, 
	 * ( initialized to -1 when resetting )*/
	private int _timeSlices = -1;
	
	/** All date ranges and their respective time slices 
	 *  Key is a string with the date range, e.g. 01/31/04 or 01/31/04-02/04/04
	 *  Each value is a list with time slices, e.g. 00:00-05:00
	 *  ( this map is sorted based on the date range keys )
	 */
	private Map _allDateRanges;
	/** underlying object */
	private WmDateTimeScope _dateTimeScope;		
	/** this variable is meant to be used when you haven't got a WmDateTimeScope
	 * to work with, but just a collection containing time slices strings
	 */
	private Collection _timeSliceSet;
	/** version of remote system whose RMI call the standard DTScope 
	 * is to be retrieved for */
	private WmDataSourcePk _remoteSystem = null;
	/** Formatting string used for all date formatting */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "MM/dd/yy" );
	/** Formatting string used for all time formatting */
	private final static DecimalFormat TIME_FORMAT = new DecimalFormat("00");

	
	DateTimeScopeManager() 
	{
		// The map must exist before loading, because loading clears it and fills it through
		// setRangeWithMerge. It is ordered by start date through DateStringSorter.
		_allDateRanges = 
			Collections.synchronizedMap( new TreeMap( new DateStringSorter() ));
				
		_timeSliceSet = null;

		// initialize date time range with default calendar mode values
		this.loadCalendarTypeDateTimeScope(null);
	}
	
	
	/**
	  * @param remoteSystem - version of remote system used when retrieving the time slices
	 */
	DateTimeScopeManager(WmDataSourcePk remoteSystem) 
	{
		_allDateRanges = 
			Collections.synchronizedMap( new TreeMap( new DateStringSorter() ));
				
		_timeSliceSet = null;
		_remoteSystem = remoteSystem;
		// initialize date time range with default calendar mode values
		this.loadCalendarTypeDateTimeScope(null);
	}
	
	/**
	  @param WmDateTimeScope - if null then load default calendar mode, else the calendar
	    or relative mode depending on its scope type
	 */
	DateTimeScopeManager(WmDateTimeScope dateTimeScope) 
	{		
		// No remote system is set here, so getTimeSlices asks for the report definition manager
		// with a null data source.
		_allDateRanges = 
			Collections.synchronizedMap( new TreeMap( new DateStringSorter() ));
		if (dateTimeScope == null) 
		{
			this.loadCalendarTypeDateTimeScope(null);
		}
		else if("C".equals(dateTimeScope.getScopeType())) 
		{
			this.loadCalendarTypeDateTimeScope(dateTimeScope);
		}
		else 
		{
			// Relative scopes leave _allDateRanges empty and keep their slices only as a sorted,
			// duplicate-free set.
			_timeSliceSet = loadRelativeTypeDateTimeScope(dateTimeScope);
		}
	}
	
	
	/**
	  @param WmDateTimeScope - if null then load default calendar mode, else the calendar
	    or relative mode depending on its scope type
	  @param WmDataSourcePk remoteSystem - version of remote system whose RMI call we wish to 
	    retrieve the standard DTScope for.
	 */
	DateTimeScopeManager(WmDateTimeScope dateTimeScope, WmDataSourcePk remoteSystem) 
	{		
		_allDateRanges = 
			Collections.synchronizedMap( new TreeMap( new DateStringSorter() ));

		_remoteSystem = remoteSystem; 
		
		if (dateTimeScope == null) 
		{
			this.loadCalendarTypeDateTimeScope(null);
		}
		else if("C".equals(dateTimeScope.getScopeType())) 
		{
			this.loadCalendarTypeDateTimeScope(dateTimeScope);
		}
		else 
		{
			_timeSliceSet = loadRelativeTypeDateTimeScope(dateTimeScope);
		}
	}
	

	/**
	 * Replaces the underlying WmDateTimeScope object with the given one
	 * @param dateTimeScope - can have any scopeType
	 */
	void setDateTimeScope(WmDateTimeScope dateTimeScope) 
	{
		// A null scope counts as calendar mode and gets a fresh "C" scope.
		if (dateTimeScope == null || "C".equals(dateTimeScope.getScopeType())) 
		{
			this.loadCalendarTypeDateTimeScope(dateTimeScope);
		}
		else 
		{
			_timeSliceSet = loadRelativeTypeDateTimeScope(dateTimeScope);
		}		
	}


	/**
	 * Returns the content of the underlying object.
	 */
	WmDateTimeScope getDateTimeScope() 
	{
		return _dateTimeScope;
	}

	/**
	 * Sets _timeSliceSet to given Collection of preselected time slices.
	 * @param timeSliceSet
	 */
	void setTimeSliceSet( Collection timeSliceSet ) 
	{
		_timeSliceSet = timeSliceSet;
	}

	Collection getTimeSliceSet() 
	{
		return _timeSliceSet;
	}

	
	/**
	 * @return all date ranges currently handled as internal map
	 */
	Map getAllDateRangeMap() 
	{
		return _allDateRanges;
	}	
	

	/**
	 * @return a list with all date ranges to the user, e.g.
	 *  01/31/04 - 02/04/04 with in fact e.g. time slices 01:00-02:00 on all days
	 * in date range
	 */
	SortedSet getAllDateRanges() 
	{
		SortedSet set = new TreeSet();

		if ( !_allDateRanges.isEmpty() ) 
		{
			//Iterate over all keys corresponding to the date ranges,	e.g. 01/31/04 - 02/04/04
			Iterator i = _allDateRanges.keySet().iterator();

			while ( i.hasNext() ) 
			{
				String key = (String)i.next();
				// Each DateRange holds the map's own slice list, not a copy, so changes made
				// through it change this manager's state.
				set.add(new DateRange(key,(List)_allDateRanges.get(key)));			
			}
		}
		return set;
	}	

	
	List getSliceForDateRange(String dateRange) 
	{
		return (List)_allDateRanges.get(dateRange);
	}	
		
	/**
	 * Returns false, with the map left untouched, when the scope is relative. _dateTimeScope is
	 * still replaced by the given scope in that case.
	 */
	boolean loadCalendarTypeDateTimeScope(WmDateTimeScope dateTimeScope) 
	{
		if (dateTimeScope == null)
		{
			_log.debug("WmDateTimeScope instance is null; will create a new one.");
			_dateTimeScope = new WmDateTimeScope();
			try
			{
				_dateTimeScope.setScopeType("C");
			}
			catch (LocalizedException lE)
			{
				_log.error("Failed to set the ScopeType.");
			}
		}
		else
		{	
			_dateTimeScope = dateTimeScope;
		}
		
		if( "R".equals( _dateTimeScope.getScopeType() ) ) 
		{
			return false;
		}			

		// Stored ranges are discarded, so the scope's slices become the only content.
		_allDateRanges.clear();

		// Slices are grouped by day here and joined into spans afterwards.
		WmDateTimeScopeTimeSlice[] timeSlices = _dateTimeScope.getTimeSlices();
		for(int i = 0; i < timeSlices.length; i++) 
		{
			WmDateTimeScopeTimeSlice timeSlice = timeSlices[i];
			Date date = timeSlice.getDate();
			int firstSeconds = timeSlice.getFirstSeconds();
			int lastSeconds = timeSlice.getLastSeconds();
			// Each stored slice first becomes a single-day range such as "01/02/06". Two slices on
			// the same day collect under one key, and a duplicate slice on that day throws
			// IllegalArgumentException.
			String dateString;
			synchronized (DATE_FORMAT)
			{
				dateString = DATE_FORMAT.format( date );
			}
			String dateRange = makeDateRange(dateString, dateString);
			String startTimeString = getTimeString(firstSeconds);
			// the stored end is inclusive (one second before the slice end)
			String endTimeString = getTimeString(lastSeconds + 1);
			String sliceString = makeSliceString(startTimeString, endTimeString);
			// set each entry from calendar mode with the one time slice

			LinkedList sliceList = new LinkedList();
			sliceList.add(sliceString);
			setRangeWithMerge(dateRange, sliceList);
			_log.debug(
			   "Loaded calendar entry " + dateRange + " with " + startTimeString + " - " + endTimeString);
		}
		
		// all found date ranges in calendar mode might be adjacent to eachother
		totalDateRangeMerge();

		return true;
	}

	Collection loadRelativeTypeDateTimeScope(WmDateTimeScope dateTimeScope) 
	{
		if (dateTimeScope == null )
			return null;
		
		_dateTimeScope = dateTimeScope;
			
		WmDateTimeScopeTimeSlice[] timeSlices = _dateTimeScope.getTimeSlices();
		// An empty relative scope gives an empty list rather than null. Null is only returned for
		// a null scope.
		if (timeSlices.length == 0) 
		{
			_log.debug("Ok, fishy... the relative date time has zero timeslices");
			return new LinkedList();
		}		

		LinkedList sliceList = new LinkedList();
		
		for (int i = 0; i < timeSlices.length; ++i) 
		{
			// read out the time slices from incoming relative date time scope
			// and make a list of them
			WmDateTimeScopeTimeSlice timeSlice = timeSlices[i];
			int firstSeconds = timeSlice.getFirstSeconds();
			int lastSeconds = timeSlice.getLastSeconds();
			String startTimeString = getTimeString(firstSeconds);
			// the stored end is inclusive (one second before the slice end)
			String endTimeString = getTimeString(lastSeconds + 1);
			String sliceString = makeSliceString(startTimeString, endTimeString);
			sliceList.add(sliceString);
			_log.debug( "Loaded entry relative time slice with " + 
			   startTimeString + " - " + endTimeString);
		}
		
		// always merge slices into a sorted set, which also drops duplicates
		SortedSet newSliceSet = mergeSliceSets(new LinkedList(),sliceList);
		return newSliceSet;
	}

	/**
	 * Rebuilds the scope's slices from the map: each range key is expanded to one slice per day
	 * and per time slice. Example: "01/01/06-01/03/06" with two slices gives 6 time slices.
	 */
	void save(String reportType) throws LocalizedException 
	{
		// calendar mode
		_log.debug("Setting up the DT scope for calendar mode");

		// Existing slices are cleared first so that saving twice does not double them.
		_dateTimeScope.resetTimeSlices();

  		Iterator i = _allDateRanges.keySet().iterator();
		while( i.hasNext() ) 
		{
			String key = (String)i.next();
			String start = getStartDate(key);
			String end = getEndDate(key);
			// time slices for this date range
			List slices = (List)_allDateRanges.get(key);
			setDatesAndSlices(getCalendarFromString(start), 
							  getCalendarFromString(end),
							  slices);
		}				

		_log.debug("size of slices = " + _dateTimeScope.getTimeSlices().length );
		_dateTimeScope.setScopeType("C");
		
		// This remote call runs after the slices are written. If it throws, the scope already
		// holds the new slices and type "C".
		_dateTimeScope.setDtPeriod(getTimeSlices(reportType));
	}
	

	void saveRelativeSlices(List slices) 
	{
		// clean the date time scope before we give it new info
		_dateTimeScope.resetTimeSlices();	 	

		
		// Relative slices carry no real day, so each one is stamped with the current date and
		// time.
		Calendar dummy = new GregorianCalendar();

		for (Iterator i = slices.iterator() ; i.hasNext() ; ) 
		{
			String s = (String)i.next();
			_dateTimeScope.addTimeSlices(createTimeSlice(dummy,s));			
		}
	}	

	private void setDatesAndSlices( 
		Calendar start, 
		Calendar end,
		List slices )
	{	
		for( Iterator i = slices.iterator(); i.hasNext(); ) 
		{        
			String s   = (String)i.next();
			setDatesAndSlices(start, end, s );
		}
	}		


	private void setDatesAndSlices( 
		Calendar start, 
		Calendar end,
		String slice ) 
	{
		// The caller's start calendar is cloned so stepping through the days does not move it. The
		// end date is inclusive.
		Calendar day = (Calendar)start.clone();
		
		while ( day.equals(end) ||
				day.before(end) )	
		{        
			_log.debug("adding timeslice for:" + getStringFromCalendar( day ) 
						+ "-" + slice);
			_dateTimeScope.addTimeSlices(createTimeSlice(day,slice));

			day.add(Calendar.DAY_OF_MONTH, 1 );
		}     
	}	
	
	private WmDateTimeScopeTimeSlice createTimeSlice( 
		Calendar date, String slice) 
	{
		WmDateTimeScopeTimeSlice timeSlice   = _dateTimeScope.createTimeSlices();       
		int firstSeconds = getStartSeconds(slice);
		int lastSeconds = getEndSeconds(slice);

		timeSlice.setDate( date.getTime() );
		timeSlice.setFirstSeconds(firstSeconds);
		timeSlice.setLastSeconds(lastSeconds);
		return timeSlice;
	}
	
	/**
	 * Example: "05:00-09:00" reads the end hour from characters 6-7 and the minute from 9-10. This
	 * gives 9*3600 - 1 = 32399, the last second inside the slice.
	 */
	private int getEndSeconds(String slice) 
	{
		String sliceEndHour   = slice.substring( 6, 8 );
		String sliceEndMin = slice.substring( 9, 11 );
		int endhour = Integer.parseInt(sliceEndHour);
		int endminute = Integer.parseInt(sliceEndMin);
		// The minus one makes the end inclusive, so "09:00" is stored as 08:59:59.
		int lastSeconds = (endhour*60*60)+(endminute*60)-1;
		return lastSeconds;
	}
	
	/**
	 * Example: "05:00-09:00" gives 5*3600 = 18000.
	 */
	private int getStartSeconds(String slice) 
	{
		String sliceStartHour = slice.substring( 0, 2 );
		String sliceStartMin = slice.substring( 3, 5 );

		int starthour = Integer.parseInt(sliceStartHour);
		int startminute = Integer.parseInt(sliceStartMin);
		int firstSeconds = (starthour*60*60)+(startminute*60);
		return firstSeconds;
	}			
	
	




	// All sliceList members are strings
	void setRangeWithMerge(
			String dateRange, List selectedTimeSlices) 
	{
		// Try to match incoming date range key with the keys found in the internal map
		List preExistingDateRange = (List)_allDateRanges.get(dateRange);				
		
		// A new day key stores a copy of the given slices in the order given.
		if ( preExistingDateRange == null )
		{
			// Since date range is new we can just set it to the given values
			setRange(dateRange, selectedTimeSlices);
		}
		else
		{
			_log.debug("Merging date ranges with their slices...");

			// Since date range already exist we will merge them.
			SortedSet newSliceSet = mergeSliceSets(preExistingDateRange, selectedTimeSlices);
			
			// The sorted set drops repeats. A smaller size means at least one incoming slice
			// already existed, or the input repeated one, and the whole call is rejected.
			if (newSliceSet.size() != (preExistingDateRange.size() + selectedTimeSlices.size()) ) 
			{
				throw new IllegalArgumentException(
					"Don't accept already existing timeslices, please review data.");
			}
			
	
			// set the newly merged time scope slices for current date range
			setRange(dateRange, newSliceSet);
		}		
	}

	/**
	 * Result is sorted by string value, which matches time order because hours and minutes are
	 * zero-padded.
	 */
	private SortedSet mergeSliceSets(
			Collection preExistingDateRange, Collection selectedTimeSlices) 
	{
		SortedSet newSliceSet = new TreeSet();
		Iterator i;
		i = preExistingDateRange.iterator();
		while (i.hasNext()) 
		{
			String s = (String)i.next();
			newSliceSet.add(s);
		}
		i = selectedTimeSlices.iterator();
		while (i.hasNext()) 
		{
			String s = (String)i.next();
			newSliceSet.add(s);
		}

		return newSliceSet;
	}		
	
	
	/**
	 * The key iterator cannot survive changes to the map, so after each merge the scan starts over
	 * from the first key. It repeats until a full pass finds no adjacent pair with equal slices.
	 * Example: three consecutive days with the same slices need two passes that merge, plus a
	 * final pass.
	 */
	private void totalDateRangeMerge() 
	{
		boolean enoughMerging = false;
		
		while (!enoughMerging)
		{
			enoughMerging = true;
			String mergeA = null;
			String mergeB = null;
			String previousDateRange = null;
			Iterator i = _allDateRanges.keySet().iterator();
			
			while (i.hasNext()) 
			{
				String dateRange = (String)i.next();
				// on first iteration there won't be any previousKey
				if (previousDateRange != null) 
				{
					if (isDateRangeAdjacent(previousDateRange,dateRange)) 
					{
						List prevSlice = (List)_allDateRanges.get(previousDateRange);
						List currSlice = (List)_allDateRanges.get(dateRange);
						if (isDateRangesTimeSliesTheSame(prevSlice,currSlice)) 
						{
							_log.debug("Found mergable dateranges " + previousDateRange + " and " + dateRange );
							mergeA = previousDateRange;
							mergeB = dateRange; 
							enoughMerging = false;
							break;
						}
					}						
				}
				previousDateRange = dateRange;
			}
			if (!enoughMerging)
				mergeDateRanges(mergeA,mergeB);
		}
	}
	
	private void mergeDateRanges(String mergeA, String mergeB) 
	{
		List slices = (List)_allDateRanges.get(mergeA);
		_allDateRanges.remove(mergeA);
		_allDateRanges.remove(mergeB); 
		// The merged key runs from A's start to B's end and keeps A's slice list. The equality
		// check guarantees B's list has the same content.
		String newRange = makeDateRange(getStartDate(mergeA),getEndDate(mergeB));
		_allDateRanges.put(newRange,slices);
		_log.debug("Just merged " + mergeA + " and " + mergeB + " to " + newRange );
	}
	
	/**
	 * The comparison is order-sensitive. Lists stored after a merge are sorted, but lists given
	 * directly to setRange keep the caller's order.
	 */
	private boolean isDateRangesTimeSliesTheSame(List sliceListA,List sliceListB) 
	{
		String sliceA;
		String sliceB;
		
		// incase there aren't the same amount of entries there is no way that dranges
		// are mergable
		if (sliceListA.size() != sliceListB.size())
			return false;
		
		Iterator iB = sliceListB.iterator();		
		// we won't have to worry about iterator B since both are of the same size
		Iterator iA = sliceListA.iterator();
		
		// compare the content of all ranges and return false the first time they 
		// aren't the same
		while (iA.hasNext()) 
		{
			sliceA = (String)iA.next();
			sliceB = (String)iB.next();
			if (!sliceA.equals(sliceB)) 
			{
				return false;
			}
		}
		
		// all slices are equal
		return true;
	}
	
	/**
	 * The range only counts as adjacent when the second range starts exactly the day after the
	 * first ends. Overlapping or gapped ranges are not merged.
	 */
	private boolean isDateRangeAdjacent(String firstRange, String secondRange) 
	{		
		Calendar endFirstRange = getCalendarFromString(getEndDate(firstRange));
		Calendar startSecondRange = getCalendarFromString(getStartDate(secondRange));
		// copy the first range's end day
		Calendar dayAfterFirstRange = (Calendar)endFirstRange.clone();
		
		// add 1 day on that calendar
		dayAfterFirstRange.add( Calendar.DAY_OF_MONTH, 1 );
		
		// compare this with the start day of the second range
		if (dayAfterFirstRange.equals(startSecondRange)) 
		{							
			return true;
		}
		return false;
	}	

	/**	
	 * Sets the given time slices at the key dateRange in the 
	 * internal allDateRanges map
	 * @param dateRange - key of the date range
	 * @param selectedTimeSlices - containing timeslices for this dateRange
	 */
	void setRange( String dateRange, 
				   Collection selectedTimeSlices )	
	{
		// This introduces a new key and value to the internal map.
		List list = new LinkedList(selectedTimeSlices);
		// DateStringSorter compares keys by start date only. A key with the same start as an
		// existing one replaces that entry, even if the end dates differ.
		_allDateRanges.put(dateRange,list);

		if (_log.isDebugEnabled()) 
		{	
			_log.debug("Added Slice List size: " + list);
			_log.debug("alldateranges after adding the one above = " + _allDateRanges.size());
			Iterator i = _allDateRanges.keySet().iterator();
			while( i.hasNext() ) 
			{
				String key = (String)i.next();
				_log.debug("key = " + key);
				_log.debug("value = " + _allDateRanges.get(key));		
			}
		}
	}

	/**
	 * Example: 18000 gives "05:00" and 32399 gives "08:59". Seconds are truncated, not rounded.
	 */
	static String getTimeString( int seconds ) 
	{
		int tot_min = seconds / 60;
		int hour = tot_min / 60;
		int minutes = tot_min - (hour * 60 );
		return "" + TIME_FORMAT.format(hour) + ":" + TIME_FORMAT.format(minutes);
	}
	
	static boolean confirmDateFormat( String date ) 
	{
		// The regex enforces two digits in each field before parsing. Strict parsing then rejects
		// impossible dates such as 02/30/06.
		if (!date.matches("\\d\\d/\\d\\d/\\d\\d")) 
		{
			return false;
		}
		
		try 
		{
			// This switches the shared static formatter to strict mode for every later parse in
			// this class, not just this one.
			synchronized (DATE_FORMAT)
			{
				DATE_FORMAT.setLenient(false);
				DATE_FORMAT.parse(date);
			}
		}
		catch( ParseException pe ) 
		{
			return false;
		}

		return true;
	}

	static String makeDateRange( String startDate, String endDate ) 
	{
		// Single-day ranges are keyed by the bare date, without "-date".
		if (endDate == null ) return startDate;
		if (startDate.equals(endDate) ) return startDate;
		return startDate + "-" + endDate;
	}

	
	/**
	 * These two slice helpers work on "HH:MM-HH:MM" strings. Example: "05:00-09:00" gives "05:00-"
	 * and "09:00".
	 */
	static String getStartTime( String dateRange ) 
	{
		return dateRange.substring( 0, 6 );
	}
	
	static String getEndTime( String dateRange ) 
	{
		return dateRange.substring( 6, 11 );
	}

	static String getStartDate( String dateRange ) 
	{
		return dateRange.substring( 0, 8 ) ;
	}
	
	/**
	 * A length of 8 means a single day. Anything else is assumed to be the 17-character
	 * "start-end" form.
	 */
	static String getEndDate( String dateRange ) 
	{
		// a single day range only holds the start date
		if (dateRange.length() == 8) 
		{
			return dateRange.substring( 0, 8 );
		}
		return dateRange.substring(9,17);
	}
		
	/**
	 * Parsing reads only the leading "MM/dd/yy", so a full range key yields its start date. A bad
	 * string becomes an unchecked IllegalStateException.
	 */
	static Calendar getCalendarFromString( String dateString ) 
	{
		Date date = null;
		try 
		{
			synchronized (DATE_FORMAT)
			{
				date = DATE_FORMAT.parse( dateString );
			}
		} catch( ParseException pe ) 
		{
			throw new IllegalStateException("Illegal date format for date:" + dateString );
		}
		
		// set date in new calendar
		Calendar cal = new GregorianCalendar();
		cal.setTime( date );
		return cal;		
	}
	
	
	static String getStringFromCalendar(Calendar day)
	{
		// A new formatter is used on each call here instead of the shared static one.
		SimpleDateFormat sdf = new SimpleDateFormat( "MM/dd/yy" );
		return sdf.format(day.getTime());
	}		
	
	/** 
	 * @param dateRange 
	 * @return true if there was something removed under this day, otherwhise false
	 */
	boolean delRange( String dateRange ) 
	{
		if ( _allDateRanges.containsKey( dateRange ) ) 
		{
			_allDateRanges.remove( dateRange );
			return true;
		}
		return false;
	}
	
	
	/**
	 * Slice lists are cleared and refilled in place, so DateRange objects already handed out see
	 * the new slices. Keys that now have equal slices are not merged here.
	 */
	void applySlicesToAllDates( List selectedTimeSlices )
	{
		if ( !_allDateRanges.isEmpty() ) 
		{
			Iterator i = _allDateRanges.keySet().iterator();
			while (i.hasNext()) 
			{
				String key = (String)i.next();
				List slices = (List)_allDateRanges.get(key);
				_log.debug("slices for key " + key + " before addAll " + slices.size() + " and selected slices " + selectedTimeSlices.size());
				slices.clear();
				slices.addAll( selectedTimeSlices );			
				_log.debug("slices for key " + key + " after addAll " + slices.size());				
			}
		}
	}

	// Returns true if date already lies within one of the current date ranges
	boolean doesDateAlreadyExist(String dateString) 
	{
		// Both ends are inclusive: a date equal to a range's start or end counts as existing.
		Calendar date = getCalendarFromString( dateString );

		if ( !_allDateRanges.isEmpty() ) 
		{
			//Iterate over all keys corresponding to the date ranges,	e.g. 01/31/04 - 02/04/04
			Iterator i = _allDateRanges.keySet().iterator();

			while ( i.hasNext() ) 
			{
				String dateRange = (String)i.next();
				// Get start and end date from date range inspected
				Calendar startDate = getCalendarFromString( getStartDate( dateRange ) );
				Calendar endDate = getCalendarFromString( getEndDate( dateRange ) );
				
				// the date already exists if it is neither before the start nor after the end
				if (!date.before(startDate) && !date.after(endDate))
				{
					_log.warn("Date already exist! Date " + dateString + " start " + getStartDate( dateRange ) + " end " + getEndDate( dateRange ));
					return true;
				}
				else
					_log.debug("Date doesn exist " + dateString + " between start " + getStartDate( dateRange ) + " end " + getEndDate( dateRange ));
			}
		}
		return false;
	}
	
	// returns null if there is no date range that overlaps the given dates, otherwhise the date range key
	// that the dates overlap with
	String doesDateOverlap( String startDateString, String endDateString ) 
	{
		// Three tests cover the overlap cases: the new start is inside a range, the new end is
		// inside a range, or the new range encloses one. The first matching key is returned in
		// start-date order.
		Calendar newStartDate = getCalendarFromString( startDateString );
		Calendar newEndDate = getCalendarFromString( endDateString );

		if ( !_allDateRanges.isEmpty() ) 
		{
			//Iterate over all keys corresponding to the date ranges,	e.g. 01/31/04 - 02/04/04
			Iterator i = _allDateRanges.keySet().iterator();

			while ( i.hasNext() ) 
			{
				String dateRange = (String)i.next();
				// Get start and end date from date range inspected
				Calendar startDate = getCalendarFromString( getStartDate( dateRange ) );
				Calendar endDate = getCalendarFromString( getEndDate( dateRange ) );
				
				// overlap if the new start date lies within the inspected range
				if (!newStartDate.before(startDate) && !newStartDate.after(endDate))
				{
					_log.warn("Date already exist! Date " + startDateString + " start " + getStartDate( dateRange ) + " end " + getEndDate( dateRange ));
					return dateRange;
				}
				else
					_log.debug("Date doesn exist " + startDateString + " between start " + getStartDate( dateRange ) + " end " + getEndDate( dateRange ));
				// perform the same test for the end day, if it is within one of the added ranges this is also an overlap
				if (!newEndDate.before(startDate) && !newEndDate.after(endDate))
				{
					_log.warn("Date already exist! Date " + endDateString + " start " + getStartDate( dateRange ) + " end " + getEndDate( dateRange ));
					return dateRange;
				}
				else
					_log.debug("Date doesn exist " + endDateString + " between start " + getStartDate( dateRange ) + " end " + getEndDate( dateRange ));

				// the new range may also fully enclose the inspected range
				if (newStartDate.before(startDate) && newEndDate.after(endDate)) 
				{
					_log.warn("Date range is overlapping existing date! Date " + startDateString + "-" + endDateString + " overlaps " + getStartDate( dateRange ) + "-" + getEndDate( dateRange ));
					return dateRange;
				}
				else
					_log.debug("Date range is NOT overlapping! Date " + startDateString + "-" + endDateString + " compared to " + getStartDate( dateRange ) + "-" + getEndDate( dateRange ));
			}
		}
		return null;
	}		

	public void reset() 
	{
		_log.debug("Reseting date time scope" );
		// After reset, _dateTimeScope is null until a load or set call supplies one.
		_timeSlices = -1;
		_allDateRanges.clear();
		_dateTimeScope = null;
		_timeSliceSet = null;
	}

	static String makeSliceString( String start, String end ) 
	{
		return start + "-" + end;
	}	
	
	static String makeTimeString( String hour, String subHour ) 
	{
		return hour + ":" + subHour;
	}			
	
	public String toString() 
	{
		StringBuffer buff = new StringBuffer();
		buff.append("getScopeType:" + _dateTimeScope.getScopeType() + "\n");
		buff.append("getTimeUnit:" + _dateTimeScope.getTimeUnit() + "\n");
		buff.append("getDtPeriod:" + _dateTimeScope.getDtPeriod() + "\n");
		buff.append("isCalendar:" + _dateTimeScope.isCalendar() + "\n");
		buff.append("getIncludeCurrent:" + _dateTimeScope.getIncludeCurrent() + "\n");
		buff.append("getIncludeCurrent:" + _dateTimeScope.getIncludeCurrent() + "\n");
		buff.append("getSameHoursEachDay:" + _dateTimeScope.getSameHoursEachDay() + "\n");
		buff.append("getIncludeHolidays:" + _dateTimeScope.getIncludeHolidays() + "\n");
		buff.append("getWeekendsOnly:" + _dateTimeScope.getWeekendsOnly() + "\n");
		buff.append("getHolidaysOnly:" + _dateTimeScope.getHolidaysOnly() + "\n");
		buff.append("getSundays:" + _dateTimeScope.getSundays() + "\n");		
		buff.append("getMondays:" + _dateTimeScope.getMondays() + "\n");		
		buff.append("getTuesdays:" + _dateTimeScope.getTuesdays() + "\n");		
		buff.append("getWednesdays:" + _dateTimeScope.getWednesdays() + "\n");		
		buff.append("getThursdays:" + _dateTimeScope.getThursdays() + "\n");		
		buff.append("getFridays:" + _dateTimeScope.getFridays() + "\n");
		buff.append("getSaturdays:" + _dateTimeScope.getSaturdays() + "\n");		
		buff.append("getHowManyUnits:" + _dateTimeScope.getHowManyUnits() + "\n");		
		buff.append("getExtendRange:" + _dateTimeScope.getExtendRange() + "\n");		
		buff.append("getQuickRange:" + _dateTimeScope.getQuickRange() + "\n");
		buff.append("--TIMESLICES--\n");
		WmDateTimeScopeTimeSlice[] timeSlices = _dateTimeScope.getTimeSlices();
		for(int i = 0; i < timeSlices.length; i++) 
		{
			buff.append("\t" + timeSlices[i].getDate() + " :: ");
			buff.append(timeSlices[i].getFirstSeconds() + "-" + timeSlices[i].getLastSeconds() + "\n");
		}
		
		return buff.toString();
	}
	
	void handleSelectionChanged(Object src) 
	{
		// do a full reset of the internal data
		this.reset();
	}

	/**
	 * Returns the last known count, or -1 after reset or before any successful call, when the
	 * utility manager comes back null.
	 */
	public int getTimeSlices(String reportType) throws LocalizedException
	{
		WmReportDefUtilityManager utilityManager = null;
		try
		{
			utilityManager = SessionHelper.createReportDefinitionSession().getReportDefUtilityManager(_remoteSystem, reportType);
		}
		catch (RemoteException e)
		{
			_log.error("getTimeSlices: " + e.getMessage());
			// The remote failure is logged, and only a generic localized error reaches the caller.
			throw new LocalizedException( "general.unexpected.error");
		}
		if (utilityManager != null)
		{
			_timeSlices = utilityManager.getTimeSlices();
		}
		return _timeSlices;
	}	

	public boolean isAnyDateRangeOutOfSlices() 
	{
		Iterator i = _allDateRanges.keySet().iterator();
		while( i.hasNext() ) 
		{
			String dateRange = (String)i.next();
			List slices = (List)_allDateRanges.get(dateRange);
			if ( slices.isEmpty() ) 
			{
				_log.debug("Found that slice " + dateRange + " has no time slices..." );
				return true;
			}
		}						
		return false;
	}
	
	/**
	 * Ordering uses the start date parsed from each key. Keys with the same start day compare as
	 * equal regardless of their end date.
	 */
	public class DateStringSorter implements Comparator
	{
		public int compare(Object o1, Object o2) 
		{
			Calendar cal1 = DateTimeScopeManager.getCalendarFromString((String)o1);
			Calendar cal2 = DateTimeScopeManager.getCalendarFromString((String)o2);
			// is same date?
			if ( cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) &&
				 cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
				 cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) 
			{
				return 0;
			}

			if ( cal1.after(cal2) )
				return 1;
			return -1;
		}
	}
	
	/**
	 * Sorted by start day. Two ranges with the same start compare equal, so a TreeSet keeps only
	 * one of them.
	 */
	public class DateRange implements Comparable 
	{
		private String key;
		private List slices;
		private Calendar startDay;
		
		private DateRange(String key,List slices)
		{		
			startDay = DateTimeScopeManager.getCalendarFromString(DateTimeScopeManager.getStartDate(key));		
			this.key = key;
			this.slices = slices;		
		}		
		
		List getSlices() 
		{
			return slices;
		}
	
		String getDay() 
		{
			return key;
		}
	
		Calendar getStartDay() 
		{
			return startDay;
		}
	
		public int compareTo(Object o) 
		{
			return startDay.getTime().compareTo(((DateRange)o).getStartDay().getTime());
		}
	}
	
}
