/*
 * Keeps a report definition's date-time scope as a sorted map from date-range strings ("MM/dd/yy"
 * or "MM/dd/yy-MM/dd/yy") to lists of "HH:mm-HH:mm" slice strings, so a UI can edit ranges instead
 * of single days. load() expands the scope's per-day time slices into one-day entries, then joins
 * neighbouring days whose slice lists match; save() does the reverse, writing one time slice per
 * day per slice string. Both read and write the scope held by the ReportTypeSelectionBean, so that
 * bean must already hold a report definition value. Static helpers build, split and parse the
 * range and slice strings.
 */
package com.jalnorex.prospect.web.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;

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

public class DateTimeScopeBean extends BaseReportingBean implements SelectionChangeListener {
	Log log = LogFactory.getLog(getClass());


	private ReportTypeSelectionBean _repTypeBean;
	/**
	 * Count of time slices fetched from the utility manager; -1 until the first successful fetch
	 * and again after reset().
	 */
	private int _timeSlices = -1;
	private Map _allDateRanges;
	/**
	 * Pads to at least two digits, so 7 becomes "07", keeping slice strings at fixed character
	 * positions.
	 */
	private static final DecimalFormat TIME_FORMAT = new DecimalFormat("00");
	

	public DateTimeScopeBean(GlobalReportingCache glo, ReportTypeSelectionBean repTypeBean) {
		super(glo);
		_repTypeBean = repTypeBean;

		// The comparator orders keys by their leading date only, so a range key and a single-day
		// key that start on the same day are treated as the same key.
		_allDateRanges = Collections.synchronizedMap(new TreeMap(new DateStringSorter()));
	}


	public WmDateTimeScope getDateTimeScope() {
		return _repTypeBean.getRepDefValue().getDateTimeScope();
	}

	public void setDateTimeScope(WmDateTimeScope dateTimeScope) {
		_repTypeBean.getRepDefValue().setDateTimeScope(dateTimeScope);
	}




	/**
	 * Loads the date time scope.
	 * Only the calendar mode is loaded here, using the time slices;
	 * the relative mode is not handled by this method.
	 */
	public boolean load() {
		WmDateTimeScope dateTimeScope = _repTypeBean.getRepDefValue().getDateTimeScope();
		if (dateTimeScope == null) {
			log.debug("Did not find any current date time scope, creating one");
			dateTimeScope = new WmDateTimeScope();
			_repTypeBean.getRepDefValue().setDateTimeScope(dateTimeScope);
		}

		// "C" marks calendar mode; save() writes the same value, so a scope saved here loads back
		// through this branch.
		if ("C".equals(dateTimeScope.getScopeType())) {

			// Clearing first makes load() rebuild the map from the scope alone instead of adding
			// to earlier entries.
			_allDateRanges.clear();
			WmDateTimeScopeTimeSlice[] timeSlices = dateTimeScope.getTimeSlices();
			for (int i = 0 ; i < timeSlices.length ; i++) {
				WmDateTimeScopeTimeSlice timeSlice = timeSlices[i];
				Date date = timeSlice.getDate();
				int firstSeconds = timeSlice.getFirstSeconds();
				int lastSeconds = timeSlice.getLastSeconds();
				String dateString = new SimpleDateFormat("MM/dd/yy").format(date);
				// Start and end are equal, so this yields the dash-free single-day form.
				String dateRange = makeDateRange(dateString,dateString);
				String startTimeString = getTimeString(firstSeconds);
				String endTimeString = getTimeString(lastSeconds);
				String sliceString = makeSliceString(startTimeString, endTimeString);
				LinkedList sliceList = new LinkedList();
				sliceList.add(sliceString);
				// Adds the slice to any earlier slices for the same day; a slice already present
				// for that day makes this throw IllegalArgumentException and aborts the load.
				setRangeWithMerge(dateRange, sliceList);
				log.debug("Loaded calendar entry " + dateRange + " with " + startTimeString + " - " + endTimeString);
			}

			// Only after every day is loaded can runs of days with equal slices be joined, e.g.
			// three consecutive days each holding "08:00-12:00" become one three-day range.
			totalDateRangeMerge();
			return true;

		} else {
			log.warn("Loading relative date is not done in this method");
			return false;
		}

	}


	//only reads the time slices of the relative date time scope, sorted and without duplicates
	public Collection loadRelativeTimeSlices() {
		WmDateTimeScope dateTimeScope = _repTypeBean.getRepDefValue().getDateTimeScope();
		WmDateTimeScopeTimeSlice[] timeSlices = dateTimeScope.getTimeSlices();
		if (timeSlices.length == 0) {
			log.debug("Ok, fishy... the relative date time has zero timeslices");
			return new LinkedList();
		}
		LinkedList sliceList = new LinkedList();

		for (int i = 0 ; i < timeSlices.length ; i++) {
			WmDateTimeScopeTimeSlice timeSlice = timeSlices[i];
			int firstSeconds = timeSlice.getFirstSeconds();
			int lastSeconds = timeSlice.getLastSeconds();
			String startTimeString = getTimeString(firstSeconds);
			String endTimeString = getTimeString(lastSeconds);
			String sliceString = makeSliceString(startTimeString, endTimeString);
			sliceList.add(sliceString);
			log.debug("Loaded entry relative time slice with " + startTimeString + " - " + endTimeString);
		}

		// Merging into an empty list only sorts and removes duplicates; the duplicate check that
		// throws lives in setRangeWithMerge, not here.
		SortedSet newSliceSet = mergeSliceSets(new LinkedList(), sliceList);
		return newSliceSet;
	}


	/**
	 * Saves the date ranges and their time slices into the date time scope in calendar mode.
	 */
	public void save() throws LocalizedException {
		_log.debug("Setting up the DT scope for calendar mode");

		WmDateTimeScope dTScope =  _repTypeBean.getRepDefValue().getDateTimeScope();
		dTScope.resetTimeSlices();
		
		// Keys come out in start-date order because of the map's comparator.
		Iterator i = _allDateRanges.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String start = getStartDate(key);
			String end = getEndDate(key);
			List slices = (List) _allDateRanges.get(key);
			// Each range is expanded back into one time slice per covered day per slice string.
			setDatesAndSlices(getCalendarFromString(start), getCalendarFromString(end), slices);
		}

		log.debug("size of slices = " + dTScope.getTimeSlices().length);
		
		dTScope.setScopeType("C");
		// May throw LocalizedException from the utility manager; if none is available, the last
		// fetched count (or -1) is stored.
		dTScope.setDtPeriod(getTimeSlices());
	}

	public void saveRelativeSlices(List slices) {
		WmDateTimeScope dTScope =  _repTypeBean.getRepDefValue().getDateTimeScope();
		dTScope.resetTimeSlices();
		// Relative slices carry no real day, so each one is stamped with the moment this method
		// runs.
		Calendar dummy = new GregorianCalendar();
		for (Iterator i = slices.iterator() ; i.hasNext() ; ) {
			String s = (String) i.next();
			_repTypeBean.getRepDefValue().getDateTimeScope().addTimeSlices(createTimeSlice(dummy, s));
		}
	}

	/**
	 * Add time slices to the date time scope.
	 * @param start - the start date
	 * @param end - the end date
	 * @param slices - the slices 
	 */
	private void setDatesAndSlices(Calendar start, Calendar end, List slices) {
		for (Iterator i = slices.iterator() ; i.hasNext() ; ) {
			String s = (String) i.next();
			setDatesAndSlices(start, end, s);
		}
	}


	private void setDatesAndSlices(Calendar start, Calendar end, String slice) {

		// Cloned because the same start calendar is passed in for every slice of the list;
		// advancing it directly would make later slices start after the range's end and add
		// nothing.
		Calendar day = (Calendar) start.clone();
		// The end day is included, e.g. a three-day range with two slices adds six time slices.
		while (day.equals(end) || day.before(end)) {
			_log.debug("adding timeslice for:" + getStringFromCalendar(day) + "-" + slice);

			_repTypeBean.getRepDefValue().getDateTimeScope().addTimeSlices(createTimeSlice(day, slice));

			day.add(Calendar.DATE, 1);
		}

	}

	/**
	 * Create the timeslice data from the timeslice string
	 * @param date
	 * @param slice
	 * @return the new time slice
	 */
	private WmDateTimeScopeTimeSlice createTimeSlice(Calendar date, String slice) {
		WmDateTimeScopeTimeSlice timeSlice = _repTypeBean.getRepDefValue().getDateTimeScope().createTimeSlices();
		int firstSeconds = getStartSeconds(slice);
		int lastSeconds = getEndSeconds(slice);
		// For calendar mode the calendar comes from parsing "MM/dd/yy", so its time is midnight of
		// that day.
		timeSlice.setDate(date.getTime());
		timeSlice.setFirstSeconds(firstSeconds);
		timeSlice.setLastSeconds(lastSeconds);
		return timeSlice;
	}

	private int getEndSeconds(String slice) {
		// Fixed positions of "HH:mm-HH:mm": for "08:30-17:00", characters 6-7 are "17" and 9-10
		// are "00", giving 17*3600 = 61200.
		String sliceEndHour = slice.substring(6,8);
		String sliceEndMin = slice.substring(9,11);
		int endhour = Integer.parseInt(sliceEndHour);
		int endminute = Integer.parseInt(sliceEndMin);
		int lastSeconds = endhour*60*60+endminute*60;
		return lastSeconds;
	}

	private int getStartSeconds(String slice) {
		// For "08:30-17:00" this reads "08" and "30", giving 8*3600+30*60 = 30600; slice strings
		// have no seconds field, so results are always whole minutes.
		String sliceStartHour = slice.substring(0,2);
		String sliceStartMin = slice.substring(3,5);
		int starthour = Integer.parseInt(sliceStartHour);
		int startminute = Integer.parseInt(sliceStartMin);
		int firstSeconds = starthour*60*60+startminute*60;
		return firstSeconds;
	}



	/**
	 * Inverse of the seconds parsing: 30600 gives 510 minutes, hour 8, minutes 30, so "08:30";
	 * leftover seconds below a minute are dropped.
	 */
	public static String getTimeString(int seconds) {
		int tot_min = seconds/60;
		int hour = tot_min/60;
		int minutes = tot_min - (hour*60);
		return TIME_FORMAT.format(hour) + ":" + TIME_FORMAT.format(minutes);
	}






	public void setRangeWithMerge(String dateRange, List selectedTimeSlices) {
		List preExistingDateRange = (List) _allDateRanges.get(dateRange);
		if (preExistingDateRange == null) {
			setRange(dateRange, selectedTimeSlices);
		} else {
			log.debug("Merging date ranges with their slices...");
			SortedSet newSliceSet = mergeSliceSets(preExistingDateRange, selectedTimeSlices);
			//reject slices that already exist for this date range
			if (newSliceSet.size() != (preExistingDateRange.size() + selectedTimeSlices.size())) {
				throw new IllegalArgumentException("Don't accept already existing timeslices, please review data.");
			}

			setRange(dateRange, newSliceSet);
		}
		
	}


	private SortedSet mergeSliceSets(Collection preExistingDateRange, Collection selectedTimeSlices) {
		// Natural String order; because hours and minutes are zero-padded, this sorts slices by
		// start time and then end time.
		SortedSet newSliceSet = new TreeSet();
		for (Iterator i = preExistingDateRange.iterator() ; i.hasNext() ; ) {
			String s = (String) i.next();
			newSliceSet.add(s);
		}
		for (Iterator i = selectedTimeSlices.iterator() ; i.hasNext() ; ) {
			String s = (String) i.next();
			newSliceSet.add(s);
		}
		return newSliceSet;
	}

	/**
	 * Repeatedly joins adjacent date ranges that have the same time slices.
	 */
	private void totalDateRangeMerge() {
		// Each pass merges at most one pair and then rescans from the first key, because the map
		// cannot be changed while its key iterator is in use; the loop ends after a pass that
		// finds nothing to merge.
		boolean enoughMerging = false;
		while (!enoughMerging) {
			enoughMerging = true; //assume were done until a merger has occured
			String mergeA = null;
			String mergeB = null;

			String previousDateRange = null;
			for (Iterator i = _allDateRanges.keySet().iterator() ; i.hasNext() ; ) {
				String dateRange1 = (String) i.next();
				if (previousDateRange == null) {
					//not much to do here b4 we got 2 ranges otherwise move on
				} else if (isDateRangeAdjacent(previousDateRange, dateRange1)) {
					List prevSlice = (List) _allDateRanges.get(previousDateRange);
					List currSlice = (List) _allDateRanges.get(dateRange1);
					if (isDateRangesTimeSliesTheSame(prevSlice, currSlice)) {
						log.debug("Found mergable dateranges " + previousDateRange + " and " + dateRange1);
						//can't modify the collection as we iterate through it,
						//so do the actual merge outside the for loop
						mergeA = previousDateRange;
						mergeB = dateRange1;
						enoughMerging = false; //need a re-run
						break;
					}
				}
				previousDateRange = dateRange1;
			}

			if (!enoughMerging) {
				mergeDateRanges(mergeA, mergeB);
			}
			
		}


	}


	private void mergeDateRanges(String mergeA, String mergeB) {
		// The merged range keeps the first range's slice list object; the second range's list is
		// dropped.
		List slices = ((List) _allDateRanges.get(mergeA));
		// Removing mergeA before the put matters: the new key has the same start date, and
		// TreeMap.put on an equal key only replaces the value, so the old single-range key string
		// would remain.
		_allDateRanges.remove(mergeA);
		_allDateRanges.remove(mergeB);
		// For first range "day1-day2" and second "day3", the new key runs from day1 to day3.
		String newRange = makeDateRange(getStartDate(mergeA), getEndDate(mergeB));
		_allDateRanges.put(newRange, slices);
		log.debug("Just merged " + mergeA + " and " + mergeB + " to " + newRange);
	}


	private boolean isDateRangesTimeSliesTheSame(List sliceListA, List sliceListB) {
		// Comparison is order-sensitive, so equal slices in a different order do not match; lists
		// stored from the sorted merge are already in start-time order.
		if (sliceListA.size() != sliceListB.size()) {
			return false;
		} else {
			Iterator iB = sliceListB.iterator();
			for (Iterator iA = sliceListA.iterator() ; iA.hasNext() ; ) {
				String sliceA = (String) iA.next();
				String sliceB = (String) iB.next();
				if (!sliceA.equals(sliceB)) {
					return false;
				}
			}
			return true;
		}
	}

    private boolean isDateRangeAdjacent(String firstRange, String secondRange) {
		getCalendarFromString(getStartDate(firstRange));
		Calendar endFirstRange = getCalendarFromString(getEndDate(firstRange));
		Calendar startSecondRange = getCalendarFromString(getStartDate(secondRange));
		getCalendarFromString(getEndDate(secondRange));
		Calendar dayAfterFirstRange = (Calendar) endFirstRange.clone();
		// Adjacent means the second range starts exactly one day after the first ends; both
		// calendars are midnight values from the same parser, so equals compares like with like.
		dayAfterFirstRange.add(Calendar.DATE, 1);
		if (dayAfterFirstRange.equals(startSecondRange)) {
			return true;
		} else {
			return false;
		}
    }


	
	public void setRange(String dateRange, Collection selectedTimeSlices) {
		//make a copy of the slices
		List list = new LinkedList(selectedTimeSlices);
		_allDateRanges.put(dateRange, list);
		if (log.isDebugEnabled()) {
			log.debug("Added Slice List size: " + list);

			log.debug("alldateranges after adding the one above = " + _allDateRanges.size());
			for (Iterator i = _allDateRanges.keySet().iterator() ; i.hasNext() ; ) {
				String key = (String) i.next();
				log.debug("key = " + key);
				log.debug("value = " + _allDateRanges.get(key));
			}
		}
	}

	

	public Map getAllDateRangeMap() {
		// Returns the live map, so changes by the caller affect load, save and merging.
		return _allDateRanges;
	}
	/**
	 * Wraps each entry in a DateRange ordered by start day; the slice lists inside are the stored
	 * lists themselves.
	 */
	public SortedSet getAllDateRanges() {

		SortedSet set = new TreeSet();
		if (!_allDateRanges.isEmpty()) {
			Iterator i = _allDateRanges.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				set.add(new DateRange(key, (List) _allDateRanges.get(key)));
			}
		}
		
		return set;
	}

	public List getSliceForDateRange(String dateRange) {
		// Lookup goes through the comparator, so any string starting with the same date finds the
		// entry; the returned list is the stored one, so editing it edits the map.
		return (List) _allDateRanges.get(dateRange);
	}

	public static boolean confirmDateFormat(String date) {
		// Checks only the two-two-two digit shape, not that month or day are in range.
		return date.matches("\\d\\d/\\d\\d/\\d\\d");
	}

	public static String makeDateRange(String startDate, String endDate) {
		//NOTE: If ONLY one date is makes then it should not have the dash in it
		//So please use this method to build dateRanges unless of course
		//you want to made invalid strings
		if (endDate == null) {
			// The single-day form has no dash, which getEndDate relies on to tell eight-character
			// single days from ranges.
			return startDate;
		} else if (startDate.equals(endDate)) {
			return startDate;
		} else {
			return startDate + "-" + endDate;
		}
	}

	
	public static String getStartTime(String dateRange) {
		return dateRange.substring(0,6);
	}

	public static String getEndTime(String dateRange) {
		return dateRange.substring(6,11);
	}

	public static String getStartDate(String dateRange) {
		// The first eight characters are the start date in both the single-day and range forms.
		return dateRange.substring(0,8);
	}

	public static String getEndDate(String dateRange) {
		if (dateRange.length() == 8) { //no range only single day so its the same thing
			return dateRange.substring(0,8);
		} else { //both dates are there
			// Skips the dash at position 8; for "MM/dd/yy-MM/dd/yy" characters 9 to 16 are the end
			// date.
			return dateRange.substring(9,17);
		}
	}

	public static Calendar getCalendarFromString(String dateString) {
		Date date = null;
		try {
			// A new formatter per call avoids sharing a SimpleDateFormat; parse(String) reads only
			// a leading date, so passing a whole range string yields its start date.
			date = new SimpleDateFormat("MM/dd/yy").parse(dateString);
		} catch (ParseException pe) {
			throw new IllegalStateException("Illegal date format for date:" + dateString);
		}
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal;
	}

	public static String getStringFromCalendar(Calendar day) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		return sdf.format(day.getTime());
	}


	public boolean delRange(String dateRange) {
		// Matching uses the comparator, so a single date also removes a range that starts on that
		// day.
		if (_allDateRanges.containsKey(dateRange)) {
			_allDateRanges.remove(dateRange);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replaces the time slices of every date range with the given slices.
	 */
	public void applySlicesToAllDates(List selectedTimeSlices) {
		if (!_allDateRanges.isEmpty()) {
			for (Iterator i = _allDateRanges.keySet().iterator() ; i.hasNext() ; ) {
				String key = (String) i.next();
				List slices = (List) _allDateRanges.get(key);
				log.debug("slices for key " + key + " before addAll " + slices.size() +" and selected slices " + selectedTimeSlices.size());
				//the existing slice lists are updated in place
				slices.clear();
				slices.addAll(selectedTimeSlices);
				log.debug("slices for key " + key + " after addAll " + slices.size());
			}
		}
		
	}



	//check whether the date falls within any of the existing date ranges
	public boolean doesDateAlreadyExist(String dateString) {
		//get the date to add
		Calendar date = getCalendarFromString(dateString);
		//loop on prespecified dates
		if (!_allDateRanges.isEmpty()) {
			for (Iterator i = _allDateRanges.keySet().iterator() ; i.hasNext() ; ) {
				String dateRange = (String) i.next();
				//get preexisting date
				Calendar startDate = getCalendarFromString(getStartDate(dateRange));
				Calendar endDate  = getCalendarFromString(getEndDate(dateRange));
				// Inclusive on both ends: a date equal to a range's first or last day counts as
				// already present.
				if (!date.before(startDate) && !date.after(endDate)) {
					log.warn("Date already exist! Date " + dateString + " start " + getStartDate(dateRange) + " end " + getEndDate(dateRange));
					return true;
				} else {
					log.debug("Date doesn exist " + dateString + " between start " + getStartDate(dateRange) + " end " + getEndDate(dateRange));
				}
			}
		}
		return false;
	}
	
	public String doesDateOverlap(String startDateString, String endDateString) {
		//get the date to add
		Calendar newStartDate = getCalendarFromString(startDateString);
		//get the date to add
		Calendar newEndDate = getCalendarFromString(endDateString);
		//loop on prespecified dates
		if (!_allDateRanges.isEmpty()) {
			for (Iterator i = _allDateRanges.keySet().iterator() ; i.hasNext() ; ) {
				String dateRange = (String) i.next();
				//get preexisting date
				Calendar startDate = getCalendarFromString(getStartDate(dateRange));
				Calendar endDate  = getCalendarFromString(getEndDate(dateRange));
				// Returns the first stored key that clashes: the new start inside an existing
				// range, the new end inside it, or the new range wrapping it. E.g. an existing
				// range from day 10 to day 12 and a new range from day 9 to day 13 fail the first
				// two tests and are caught by the third.
				if (!newStartDate.before(startDate) && !newStartDate.after(endDate)) {
					log.warn("Date already exist! Date " + startDateString + " start " + getStartDate(dateRange) + " end " + getEndDate(dateRange));
					return dateRange;
				} else {
					log.debug("Date doesn exist " + startDateString + " between start " + getStartDate(dateRange) + " end " + getEndDate(dateRange));
				}
				if (!newEndDate.before(startDate) && !newEndDate.after(endDate)) {
					log.warn("Date already exist! Date " + endDateString  + " start " + getStartDate(dateRange) + " end " + getEndDate(dateRange));
					return dateRange;
				} else {
					log.debug("Date doesn exist " + endDateString + " between start " + getStartDate(dateRange) + " end " + getEndDate(dateRange));
				}
				if (newStartDate.before(startDate) && newEndDate.after(endDate)) {
					log.warn("Date range is overlapping existing date! Date " + startDateString + "-" + endDateString + " overlaps " + getStartDate(dateRange) + "-" + getEndDate(dateRange));
					return dateRange;
				} else {
					log.debug("Date range is NOT overlapping! Date " + startDateString + "-" + endDateString + " compared to " + getStartDate(dateRange) + "-" + getEndDate(dateRange));
				}
			}
		}
		return null;
	}


	public void reset() {
		log.debug("Reseting date time scope");
		// Clears both the cached count and the map, leaving the report definition's scope itself
		// as it was.
		_timeSlices = -1;
		_allDateRanges.clear();
	}

	public static String makeSliceString(String start, String end) {
		return start +"-"+ end;
	}
	public static String makeTimeString(String hour, String subHour) {
		return hour + ":" + subHour;
	}



	public String toString() {
		WmDateTimeScope dtScope = _repTypeBean.getRepDefValue().getDateTimeScope();
		StringBuffer buff = new StringBuffer();
		buff.append("getScopeType:" + dtScope.getScopeType() + "\n");
		buff.append("getTimeUnit:" + dtScope.getTimeUnit() + "\n");
		buff.append("getDtPeriod:" + dtScope.getDtPeriod() + "\n");
		buff.append("isCalendar:" + dtScope.isCalendar() + "\n");
		buff.append("getIncludeCurrent:" + dtScope.getIncludeCurrent() + "\n");
		buff.append("getIncludeCurrent:" + dtScope.getIncludeCurrent() + "\n");
		buff.append("getSameHoursEachDay:" + dtScope.getSameHoursEachDay() + "\n");
		buff.append("getIncludeHolidays:" + dtScope.getIncludeHolidays() + "\n");
		buff.append("getWeekendsOnly:" + dtScope.getWeekendsOnly() + "\n");
		buff.append("getHolidaysOnly:" + dtScope.getHolidaysOnly() + "\n");
		buff.append("getSundays:" + dtScope.getSundays() + "\n");
		buff.append("getMondays:" + dtScope.getMondays() + "\n");
		buff.append("getTuesdays:" + dtScope.getTuesdays() + "\n");
		buff.append("getWednesdays:" + dtScope.getWednesdays() + "\n");
		buff.append("getThursdays:" + dtScope.getThursdays() + "\n");
		buff.append("getFridays:" + dtScope.getFridays() + "\n");
		buff.append("getSaturdays:" + dtScope.getSaturdays() + "\n");
		buff.append("getHowManyUnits:" + dtScope.getHowManyUnits() + "\n");
		buff.append("getExtendRange:" + dtScope.getExtendRange() + "\n");
		buff.append("getQuickRange:" + dtScope.getQuickRange() + "\n");

		buff.append("--TIMESLICES--" + "\n");
		WmDateTimeScopeTimeSlice[] timeSlices = dtScope.getTimeSlices();
		for (int i = 0 ; i < timeSlices.length ; i++) {
			buff.append("\t" + timeSlices[i].getDate() + " :: ");
			buff.append(timeSlices[i].getFirstSeconds() + "-" + timeSlices[i].getLastSeconds() + "\n");
		}
		return buff.toString();

	}


	public class DateStringSorter implements Comparator {
		public int compare(Object o1, Object o2) {
			Calendar cal1 = getCalendarFromString((String) o1);
			Calendar cal2 = getCalendarFromString((String) o2);
			// Same calendar day, month and year compare as equal whatever the time part; otherwise
			// ordering follows the parsed instants.
			if (
				cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH) &&
				cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
				cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
			) {
				return 0;
			} else {
				if (cal1.after(cal2)) {
					return 1;
				} else {
					return -1;
				}
			}
		}
		
	}



	public class DateRange implements Comparable {
		private String key;
		private Calendar startDay;
		private List slices;

		private DateRange(String key, List slices) {
			// Only the start day is parsed; getDay returns the full key, which may be a range.
			startDay = getCalendarFromString(getStartDate(key));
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

		public int compareTo(Object o) {
			// Orders by start day, so two DateRange objects with the same start day compare as
			// equal; keys taken from the map never share a start day.
			return startDay.getTime().compareTo(((DateRange) o).getStartDay().getTime());
		}
	}



	/**
	 * A selection change only logs; no state here changes.
	 */
	public void handleSelectionChanged(Object obj) {
		log.debug("Processing date time scope change");
	}

	public int getTimeSlices() throws LocalizedException {
		WmReportDefUtilityManager utilityManager = _repTypeBean.getUtilityManager();
		// Without a utility manager, the last fetched value is returned, which is -1 if none was
		// ever fetched.
		if (utilityManager != null) {
			_timeSlices =  utilityManager.getTimeSlices();
		}
		return _timeSlices;
	}

	public boolean isAnyDateRangeOutOfSlices() {
		for (Iterator i = _allDateRanges.keySet().iterator() ; i.hasNext() ; ) {
			String dateRange = (String) i.next();
			List slices = (List) _allDateRanges.get(dateRange);
			// Reports the first range found with no slices, which save() would turn into no time
			// slices for those days.
			if (slices.isEmpty()) {
				log.debug("Found that slice " + dateRange + " has no time slices...");
				return true;
			}
		}
		return false;
	}

}
