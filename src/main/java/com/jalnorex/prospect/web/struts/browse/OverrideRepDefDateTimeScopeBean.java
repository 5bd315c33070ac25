/*
 * Keeps, for one report definition, a sorted map from date keys ("MM/dd/yy" for one day or
 * "MM/dd/yy-MM/dd/yy" for a span) to lists of "HH:mm-HH:mm" time-slice strings. load() fills the
 * map from the remote report's calendar scope (type "C"). It turns each slice's second offsets
 * into a time string, merges slices that fall on the same day, and then collapses consecutive days
 * with identical slice lists into single ranges. Static helpers build and split keys and slices by
 * fixed character positions. setOverrideRepDefBean must be called before load() or
 * loadRelativeTimeSlices().
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;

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

public class OverrideRepDefDateTimeScopeBean {


	/**
	 * Orders date keys by the date parsed from their leading "MM/dd/yy", since
	 * DateFormat.parse(String) reads from the start of the text. So "01/02/03" and
	 * "01/02/03-01/05/03" compare equal and the map can hold only one of them.
	 */
	public class DateStringSorter implements Comparator {
		public DateStringSorter() {
		}
		public int compare(Object o1, Object o2) {
			Calendar cal1;
			Calendar cal2;
			
			cal1 = getCalendarFromString((String)o1);
			cal2 = getCalendarFromString((String)o2);
			
			// Only day, month and year count as equality. Parsed dates carry no time of day, so
			// after() then gives a strict day order.
			if (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) {
				return 0;
			} 
			if (cal1.after(cal2)) {
				return 1;
			}
			return -1;
		}
	}
	
	Log _log = LogFactory.getLog(getClass());
	
	/**
	 * Values are LinkedLists of slice strings. Lookups, puts and removes all go through
	 * DateStringSorter, so they match on start day rather than on exact key text.
	 */
	private Map _allDateRanges = Collections.synchronizedMap(new TreeMap(new DateStringSorter()));
	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every bean and static
	 * caller, so each use holds its lock.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy");
	/**
	 * Pads to two digits, e.g. 7 becomes "07".
	 */
	private static final DecimalFormat TIME_FORMAT = new DecimalFormat("00");
	
	private OverrideReportDefBean _ordBean;

	public OverrideRepDefDateTimeScopeBean() {
	}
	
	public void setOverrideRepDefBean(OverrideReportDefBean ordBean) {
		_ordBean = ordBean;
	}
	public OverrideReportDefBean getOverrideRepDefBean() {
		return _ordBean;
	}	
	/**
	 * Checks only the shape of the string. "99/99/99" passes, so month and day ranges are not
	 * validated here.
	 */
	public static boolean confirmDateFormat(String date) {
		return date.matches("\\d\\d/\\d\\d/\\d\\d");
	}

	/**
	 * ParseException is rethrown as the unchecked IllegalStateException. The format is lenient by
	 * default, so an out-of-range month such as 13 rolls into the next year instead of failing.
	 */
	public static Calendar getCalendarFromString(String  dateString) {
		Date date = null;
		try {
			synchronized (DATE_FORMAT) {
				date = DATE_FORMAT.parse(dateString);
			}
		} catch (ParseException pe) {
			throw new IllegalStateException("Illegal date format for date:"+dateString);
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal;
	}

	/**
	 * A null or equal end date gives an 8-character single-day key. Otherwise it gives a
	 * 17-character key with '-' at index 8, which is the layout getStartDate and getEndDate rely
	 * on.
	 */
	public static String makeDateRange(String startDate, String endDate) {
		if (endDate == null) {
			return startDate;
		}
		if (startDate.equals(endDate)) {
			// single date
			return startDate;
		}
		return startDate+"-"+endDate;
	}

	public static String getStartDate(String dateRange) {
		return dateRange.substring(0,8);
	}

	/**
	 * For an 8-character key the end is the start itself. Otherwise it is characters 9 to 16, e.g.
	 * "01/02/03-01/05/03" gives "01/05/03".
	 */
	public static String getEndDate(String dateRange) {
		if (dateRange.length() == 8) {
			return dateRange.substring(0,8);
		}
		return dateRange.substring(9,17);
	}

	/**
	 * Slices are 11 characters, "HH:mm-HH:mm". The start is indices 0 to 4 and the end is indices
	 * 6 to 10.
	 */
	public static String getStartTime(String sliceString) {
		return sliceString.substring(0,5);
	}

	public static String getEndTime(String sliceString) {
		return sliceString.substring(6,11);
	}

	public static String makeSliceString(String start, String end) {
		return start+"-"+end;
	}

	public static String makeTimeString(String hour, String subHour) {
		return hour+":"+subHour;
	}
	public Map getAllDateRangeMap() {
		return _allDateRanges;
	}
	/**
	 * Builds new DateRange wrappers ordered by start day. Each wrapper holds the map's own slice
	 * list, so changes made through getSlices() also change the map.
	 */
	public SortedSet getAllDateRanges() {
		SortedSet set = new TreeSet();
		Iterator i = _allDateRanges.keySet().iterator();
		while (i.hasNext()) {
			String key =  (String) i.next();
			set.add(new DateRange(key, (List)_allDateRanges.get(key)));
		}
		return set;
	}

	public List  getSliceForDateRange(String dateRange) {
		return (List) _allDateRanges.get(dateRange);
	}

	/**
	 * Copies the slices into a new LinkedList so the caller's collection is not stored. put
	 * replaces any existing key with the same start day.
	 */
	public void setRange(String dateRange, Collection timeSlices) {
		List selectedTimeSlices = new LinkedList(timeSlices);
		
		_allDateRanges.put(dateRange, selectedTimeSlices);
		if (_log.isDebugEnabled()) {
			_log.debug("Added Slice List size: "+ selectedTimeSlices);
			_log.debug("alldateranges after adding the one above = "+_allDateRanges.size());
			Iterator i = _allDateRanges.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				_log.debug("key = "+key);
				_log.debug("value = "+_allDateRanges.get(key));
			}
		}
	}

	public boolean delRange(String date) {
		if (_allDateRanges.containsKey(date)) {
			_allDateRanges.remove(date);
			return true;
		}
		return false;
	}

	/**
	 * Returns the first stored range that overlaps the new inclusive span, or null if none does. A
	 * stored range overlaps when the new start or end lies inside it, or when the new span
	 * encloses it. Example: stored "01/05/03-01/10/03" and new 01/01/03 to 01/20/03 miss on both
	 * ends but enclose it, so the stored key is returned.
	 */
	public String doesDateOverlap(String startDateString, String endDateString) {
		Calendar newStartDate = getCalendarFromString(startDateString);
		Calendar newEndDate = getCalendarFromString(endDateString);

		Iterator i = _allDateRanges.keySet().iterator();
		while (i.hasNext()) {
			String dateRange = (String) i.next();
			Calendar startDate = getCalendarFromString(getStartDate(dateRange));
			Calendar endDate = getCalendarFromString(getEndDate(dateRange));
			if (newStartDate.before(startDate) || newStartDate.after(endDate)) {
				_log.debug("Date doesn exist "+startDateString+" between start "+getStartDate(dateRange)+" end "+getEndDate(dateRange));
				if (newEndDate.before(startDate) || newEndDate.after(endDate)) {
					_log.debug("Date doesn exist "+endDateString+" between start "+getStartDate(dateRange)+" end "+getEndDate(dateRange));
					// neither end lies inside the existing range, so check whether the new range encloses it
					if (newStartDate.before(startDate) && newEndDate.after(endDate)) {
						_log.warn("Date range is overlapping existing date! Date "+startDateString+"-"+endDateString+" overlaps "+getStartDate(dateRange)+"-"+getEndDate(dateRange));
						return dateRange;
					} else {
						_log.debug("Date range is NOT overlapping! Date "+startDateString+"-"+endDateString+" compared to "+getStartDate(dateRange)+"-"+getEndDate(dateRange));
					}
				} else {
					_log.warn("Date already exist! Date "+endDateString+" start "+getStartDate(dateRange)+" end "+getEndDate(dateRange));
					return dateRange;
				}
			} else {
				_log.warn("Date already exist! Date "+startDateString+" start "+getStartDate(dateRange)+" end "+getEndDate(dateRange));
				return dateRange;
			}

		}
		return null;
	}

	/**
	 * Rewrites each existing list in place rather than replacing map values, so DateRange objects
	 * that share those lists see the new slices too.
	 */
	public void applySlicesToAllDates(List selectedTimeSlices) {
		Iterator i = _allDateRanges.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			List slices = (List) _allDateRanges.get(key);
			_log.debug("slices for key "+key+" before addAll "+slices.size()+" and selected slices "+selectedTimeSlices.size());
			slices.clear();
			slices.addAll(selectedTimeSlices);
			_log.debug("slices for key "+key+" after addAll "+slices.size());
		}
	}

	/**
	 * A missing scope is created and attached to the remote report. Only scope type "C" is loaded:
	 * the map is cleared and returns true. Any other type leaves the map untouched and returns
	 * false.
	 */
	public boolean load() {
		WmDateTimeScope dateTimeScope = _ordBean.getRemoteServerReport().getDtScope();
		if (dateTimeScope == null) {
			_log.debug("Did not find any current date time scope, creating one");
			dateTimeScope = new WmDateTimeScope();
			_ordBean.getRemoteServerReport().setDtScope(dateTimeScope);
		}
		if ("C".equals(dateTimeScope.getScopeType())) {
			_allDateRanges.clear();
			WmDateTimeScopeTimeSlice[] timeSlices = dateTimeScope.getTimeSlices();
			for (int i = 0; i < timeSlices.length; i++) {
				WmDateTimeScopeTimeSlice timeSlice = timeSlices[i];
				Date date = timeSlice.getDate();
				int firstSeconds = timeSlice.getFirstSeconds();
				int lastSeconds = timeSlice.getLastSeconds();
				String dateString;
				synchronized (DATE_FORMAT) {
					dateString = DATE_FORMAT.format(date);
				}
				// Equal start and end dates produce a plain single-day key, so each slice starts
				// out on its own day.
				String dateRange = makeDateRange(dateString, dateString);				
				String startTimeString = getTimeString(firstSeconds);
				// Adds one second to lastSeconds to turn the last covered second into an exclusive
				// end, e.g. 32399 becomes 32400, shown as "09:00".
				String endTimeString = getTimeString(lastSeconds + 1);
				String sliceString = makeSliceString(startTimeString, endTimeString);
				LinkedList sliceList = new LinkedList();
				sliceList.add(sliceString);
				// Throws IllegalArgumentException if this day already holds the same slice string.
				setRangeWithMerge(dateRange, sliceList);
				_log.debug("Loaded calendar entry "+dateRange+" with "+startTimeString+" - "+endTimeString);
			}
			// Days are combined only after every slice is loaded, so each day's slice list is
			// complete before it is compared with its neighbours.
			totalDateRangeMerge();
			return true;
		} else {
			_log.warn("Loading relative date is not done in this method");
		}		
		return false;
	}

	/**
	 * Dates are ignored here and the scope type is not checked. dtScope must already exist.
	 * Repeated slices collapse silently into one sorted set, unlike in setRangeWithMerge, which
	 * throws.
	 */
	public Collection loadRelativeTimeSlices() {
		WmDateTimeScope dateTimeScope = _ordBean.getRemoteServerReport().getDtScope();
		WmDateTimeScopeTimeSlice[] timeSlices = dateTimeScope.getTimeSlices();
		if (timeSlices.length == 0) {
			_log.debug("Ok, fishy... the relative date time has zero timeslices");
			return new LinkedList();
		}
		LinkedList sliceList = new LinkedList();
		for (int i = 0; i < timeSlices.length; i++) {
			WmDateTimeScopeTimeSlice timeSlice = timeSlices[i];
			int firstSeconds = timeSlice.getFirstSeconds();
			int lastSeconds = timeSlice.getLastSeconds();
			String startTimeString = getTimeString(firstSeconds);
			String endTimeString = getTimeString(lastSeconds + 1);
			String sliceString = makeSliceString(startTimeString, endTimeString);
			sliceList.add(sliceString);
			_log.debug("Loaded entry relative time slice with "+startTimeString+" - "+endTimeString);
		}		
		SortedSet newSliceSet = mergeSliceSets(new LinkedList(), sliceList);
		return newSliceSet;
	}

	/**
	 * Leftover seconds are dropped. For example, 34200 gives 570 minutes, so hour 9 and minute 30,
	 * giving "09:30". 86400 gives "24:00".
	 */
	public static String getTimeString(int seconds) {
		int tot_min = seconds/60;
		int hour = tot_min/60;
		int minutes = tot_min - (hour*60);
		
		return TIME_FORMAT.format(hour)+":"+TIME_FORMAT.format(minutes);
	}

	public void setRangeWithMerge(String dateRange, List timeSlices) {
		List preExistingDateRange = (List) _allDateRanges.get(dateRange);
		List selectedTimeSlices = timeSlices;
		
		if (preExistingDateRange == null) {
			setRange(dateRange, selectedTimeSlices);
		} else {
			_log.debug("Merging date ranges with their slices...");
			SortedSet newSliceSet = mergeSliceSets(preExistingDateRange, selectedTimeSlices);
			// If the merged set is smaller than the two inputs together, a slice was repeated,
			// either already stored for the day or listed twice in the new list.
			if (newSliceSet.size() != (preExistingDateRange.size() + selectedTimeSlices.size())) {
				throw new IllegalArgumentException("Don't accept already existing timeslices, please review data.");
			}
			setRange(dateRange, newSliceSet);
		}

	}

	/**
	 * Because the times are zero-padded, the TreeSet's string order matches time order. It also
	 * drops duplicates, which setRangeWithMerge detects through the size change.
	 */
	private SortedSet mergeSliceSets(Collection preExistingDateRange, Collection selectedTimeSlices) {
		SortedSet newSliceSet = new TreeSet();
		
		Iterator i = preExistingDateRange.iterator();
		while (i.hasNext()) {
			String s = (String) i.next();
			newSliceSet.add(s);
		}
		i = selectedTimeSlices.iterator();
		while (i.hasNext()) {
			String s = (String) i.next();
			newSliceSet.add(s);
		}
		return newSliceSet;
	}

	/**
	 * Each pass scans the keys in start-day order, merges the first adjacent pair whose slices
	 * match, and starts over. It stops after a full pass finds no such pair. Example: 01/01/03,
	 * 01/02/03 and 01/03/03 with the same slices become "01/01/03-01/02/03" and then
	 * "01/01/03-01/03/03".
	 */
	private void totalDateRangeMerge() {
		boolean enoughMerging = false;
		
		while (!enoughMerging) {
			enoughMerging = true;
			String mergeA = null;
			String mergeB = null;
			String previousDateRange = null;
			Iterator i = _allDateRanges.keySet().iterator();
			
			while (i.hasNext()) {
				String dateRange = (String) i.next();
				if (previousDateRange != null) {
					if (isDateRangeAdjacent(previousDateRange, dateRange)) {
						List prevSlice = (List) _allDateRanges.get(previousDateRange);
						List currSlice = (List) _allDateRanges.get(dateRange);
						
						if (isDateRangesTimeSliesTheSame(prevSlice, currSlice)) {
								_log.debug("Found mergable dateranges "+previousDateRange+" and "+dateRange);
							mergeA = previousDateRange;
							mergeB = dateRange;
							enoughMerging = false;
							// Leaves the loop before mergeDateRanges changes the map, so the
							// keySet iterator is never used after a modification.
							break;
						}
					}
				}
				previousDateRange = dateRange;
			}
			
			if (!enoughMerging) {
				mergeDateRanges(mergeA, mergeB);
			}
		}
	}

	/**
	 * Keeps mergeA's list, which matches mergeB's. The new key runs from mergeA's start to
	 * mergeB's end.
	 */
	private void mergeDateRanges(String mergeA, String mergeB) {
		List slices = (List) _allDateRanges.get(mergeA);
		
		_allDateRanges.remove(mergeA);
		_allDateRanges.remove(mergeB);
		String newRange = makeDateRange(getStartDate(mergeA), getEndDate(mergeB));
		_allDateRanges.put(newRange, slices);
		_log.debug("Just merged "+mergeA+" and "+mergeB+" to " +newRange);
	}

	/**
	 * The comparison is order-sensitive. Lists built from merged sets are sorted, so equal slice
	 * sets compare equal.
	 */
	private boolean isDateRangesTimeSliesTheSame(List sliceListA, List sliceListB) {
		String sliceA;
		String sliceB;

		if (sliceListA.size() != sliceListB.size()) {
			return false;
		}
		Iterator iB = sliceListB.iterator();
		Iterator iA = sliceListA.iterator();
		
		while (iA.hasNext()) {
			sliceA = (String) iA.next();				
			sliceB = (String) iB.next();
			if (!sliceA.equals(sliceB)) {
				return false;	
			}
		}
		return true;

	}
	/**
	 * Tells if two date ranges (MM/DD/YY-MM/DD/YY) are adjacent to one and another,
	 * so that they can be merged
	 */
	private boolean isDateRangeAdjacent(String firstRange, String secondRange) {
		
		Calendar startFirstRange = getCalendarFromString(getStartDate(firstRange));
		Calendar endFirstRange = getCalendarFromString(getEndDate(firstRange));
		
		Calendar startSecondRange = getCalendarFromString(getStartDate(secondRange));
		Calendar endSecondRange = getCalendarFromString(getEndDate(secondRange));
		
		Calendar dayAfterFirstRange = (Calendar) endFirstRange.clone();
		dayAfterFirstRange.add(Calendar.DAY_OF_MONTH, 1);
		
		// Both calendars come from parsing with no time part, so equals matches exactly when the
		// days line up, e.g. "01/31/03" plus one day equals "02/01/03".
		if (dayAfterFirstRange.equals(startSecondRange)) {
			
			return true;
		} else {
			return false;
		}		
	}
	
	/**
	 * A read-only view of one map entry, ordered by start day. Keys are unique by start day, so no
	 * two wrappers from getAllDateRanges compare as equal.
	 */
	public class DateRange  implements Comparable{
		private List slices;
		private String key;
		private Calendar startDay;
		
		private DateRange(String key, List slices) {
			this.startDay = getCalendarFromString(getStartDate(key));
			this.key = key;
			this.slices = slices;
		}
		public List getSlices() {
			return slices;
		}
		public String getDay() {
			return key;
		}
		public Calendar getStartDay() {
			return startDay;
		}
		/* (non-Javadoc)
		 * @see java.lang.Comparable#compareTo(java.lang.Object)
		 */
		public int compareTo(Object o) {
			return startDay.getTime().compareTo(((DateRange)o).getStartDay().getTime());
		}
		
	
	}
}
