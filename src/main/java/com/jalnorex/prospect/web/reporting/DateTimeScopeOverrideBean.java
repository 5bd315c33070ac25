package com.jalnorex.prospect.web.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.web.struts.reporting.CalendarFilter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the in-memory state of a single date-time scope setup, in either
 * calendar or relative mode, and writes it back to the date time scope.
 */
public class DateTimeScopeOverrideBean implements Serializable {

    ////////////////////////////////////////////////////////////////////
    // static fields
    ////////////////////////////////////////////////////////////////////

    private static final long serialVersionUID = 3055889647665949929L;

    protected Log _log = LogFactory.getLog(getClass());



    // this is to format the dates in the calendar form
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat ("MM/dd/yy");
    public static final DecimalFormat TIME_FORMAT = new DecimalFormat("00");

    // number of time slices per day used when no utility manager is available
    private static final int DEFAULT_NUMBER_OF_TIME_SLICES_FOR_A_GIVEN_DAY = 24;

    ////////////////////////////////////////////////////////////////////
    // instance fields
    ////////////////////////////////////////////////////////////////////

    protected boolean _enable = false;

    private int _timeSlices = 24;

    protected String _relativeNumber = null;

    // The calendar entry format is: MM/dd/yy or MM/dd/yy-MM/dd/yy
    // There is no restriction on the number of dates
    protected Map _allDateRanges = Collections.synchronizedMap(new TreeMap(new DateStringSorter()));

    protected List _selectedTimeSlices = new LinkedList();

    protected WmDateTimeScope _dateTimeScope = new WmDateTimeScope();

    protected WmReportDefUtilityManager _utilityManager = null;


    ////////////////////////////////////////////////////////////////////
    // constructors
    ////////////////////////////////////////////////////////////////////

    /**
     * Default constructor.
     */
    public DateTimeScopeOverrideBean() {
    } // end DateTimeScopeOverrideBean()


    public DateTimeScopeOverrideBean(final WmReportDefUtilityManager utilityManager) {
        _utilityManager = utilityManager;
    }
    
    ////////////////////////////////////////////////////////////////////
    // getters/setters
    ////////////////////////////////////////////////////////////////////

    public WmDateTimeScope getDateTimeScope(){
        return _dateTimeScope;
    }


    public void setDateTimeScope(WmDateTimeScope dateTimeScope){
        _dateTimeScope = dateTimeScope;
        // A null scope disables the bean; load creates a fresh scope if it is called afterwards.
        _enable = (_dateTimeScope != null);
    }

    /**
     *  This loads the data from the date time scope object
     *
     *
     * @return true if it did a MULTI-selection load successfully (multi-load mode)
     *         false if it did SINGLE selection load successfully (single-load mode)
     */
    public boolean load() {

        // if the date time scope values are null - create them!
        if ( _dateTimeScope == null ) {
            _log.debug("Did not find any current date time scope, creating one");
            _dateTimeScope = new WmDateTimeScope();
        }



        // we are in calendar mode
        if ( "C".equals(_dateTimeScope.getScopeType())) {

            // clear out our internal state
            _allDateRanges.clear();


            // multiple time ranges are possible
            // first retrieve all the time slices
            final WmDateTimeScopeTimeSlice[] timeSlices = _dateTimeScope.getTimeSlices();

            // loop through them all and add appropriate entries
            for (int i=0;i<timeSlices.length;i++) {

                // grab this single time slice, lots of date calculations
                final WmDateTimeScopeTimeSlice timeSlice = timeSlices[i];

                // Each stored slice becomes a single-day range holding one slice. Slices on the
                // same day are merged into that day's list, and consecutive days with equal lists
                // are joined afterwards.
                final Date date = timeSlice.getDate();
                final int firstSeconds = timeSlice.getFirstSeconds();
                final int lastSeconds = timeSlice.getLastSeconds();

                final String dateString;
                synchronized (DATE_FORMAT) {
                    dateString = DATE_FORMAT.format(date);
                }
                final String dateRange = makeDateRange(dateString, dateString);
                final String startTimeString = getTimeString(firstSeconds);
                final String endTimeString = getTimeString(lastSeconds + 1);
                final String sliceString = makeSliceString(startTimeString,endTimeString);

                // we use this for the visual rep
                final List sliceList = new LinkedList();
                sliceList.add(sliceString);

                // we add slices if the dates match each other for range addition
                setRangeWithMerge(dateRange, sliceList);

                if (_log.isDebugEnabled()) {
                    _log.debug("Loaded calendar entry "
                            + dateRange
                            + " with "
                            + startTimeString
                            + " - "
                            + endTimeString);
                } 
            }

            // merge all date ranges
            totalDateRangeMerge();

            // in multi-load mode -- cause we loaded all their calendar configuration
            return true;

        } else {

            // this is relative mode
            this.setRelativeNumber(new Integer(_dateTimeScope.getHowManyUnits()).toString());

            // recreate the selected time slices
            _selectedTimeSlices = new ArrayList(loadRelativeTimeSlices());
            // in single-load mode - will have to be livened up with button changes
            return false;
        }
    }

    /**
     * Procedure to load the time slices for relative time.
     *
     * @return the sorted slice strings
     */
    public Collection loadRelativeTimeSlices() {

        final WmDateTimeScopeTimeSlice timeSlices[] = _dateTimeScope.getTimeSlices();

        // An empty scope gives an empty list rather than an empty sorted set.
        if ( timeSlices.length == 0 ) {
            _log.debug("Ok, fishy... the relative date time has zero timeslices");
            return new LinkedList();
        }

        LinkedList sliceList = new LinkedList();

        for (int i=0;i<timeSlices.length;i++) {
            final WmDateTimeScopeTimeSlice timeSlice = timeSlices[i];

            final int firstSeconds = timeSlice.getFirstSeconds();
            final int lastSeconds = timeSlice.getLastSeconds();

            String startTimeString = getTimeString(firstSeconds);
            String endTimeString = getTimeString(lastSeconds + 1);
            String sliceString = makeSliceString(startTimeString,endTimeString);
            sliceList.add(sliceString);

            if (_log.isDebugEnabled()) {
                _log.debug(
                        "Loaded entry relative time slice with "
                        + startTimeString
                        + " - "
                        + endTimeString);
            } 
        }

        // now we merge!
        final SortedSet newSliceSet = mergeSliceSets(new LinkedList(),sliceList);

        return newSliceSet;
    }

    public void saveCalendar(
            final int startOfWeek,
            final String relativePeriod) throws LocalizedException {

        // verify we have the parameters necessary to do this
        Validate.isTrue(startOfWeek >= -1,
                "StartOfWeek is required.");
        Validate.notNull(relativePeriod,
                "RelativePeriod is required.");

        _log.debug("Setting up the DT scope for calendar mode");

        // delete all time slices
        _dateTimeScope.resetTimeSlices();

        Iterator i = this._allDateRanges.keySet().iterator();
        while (i.hasNext()) {
            final String key = (String) i.next();

            // get the slice list, start and end date
            final String start = getStartDate(key);
            final String end = getEndDate(key);
            final List slices = (List)_allDateRanges.get(key);

            // This writes one time slice per day per slice string. Example: "01/05/09-01/07/09"
            // with two slices adds 6 time slices.
            setDatesAndSlices(
                    getCalendarFromString(start),
                    getCalendarFromString(end), slices);
        }

        _dateTimeScope.setScopeType("C");

        // getTimeSlices may take the count from the utility manager and store it in _timeSlices.
        this._dateTimeScope.setDtPeriod(getTimeSlices());

        if (_log.isDebugEnabled()) {
            _log.debug("size of slices = " + _dateTimeScope.getTimeSlices().length);
        }
    }

    public void saveRelative(
            final int startOfWeek,
            final String relativePeriod,
            final int relativeNumber,
            final CalendarFilter calendarFilter)  throws  LocalizedException {

        // verify we have the parameters necessary to do this
        Validate.isTrue(startOfWeek >= -1,
                "StartOfWeek is required.");
        Validate.notNull(relativePeriod,
                "RelativePeriod is required.");
        Validate.isTrue(relativeNumber > 0,
                "RelativeNumber is required.");
        Validate.notNull(calendarFilter,
                "CalendarFilter is required.");

                
        // The slices are written before the scope type and units. The calendar filter is applied
        // last and gets the scope in its final state.
        saveRelativeSlices();
        
        // save out the time slices period
        this._dateTimeScope.setDtPeriod(getTimeSlices());

        // write out the settings to the date time scope
        this._dateTimeScope.setScopeType("R");
        this._dateTimeScope.setHowManyUnits(relativeNumber);
        this._dateTimeScope.setTimeUnit(relativePeriod);
        this._dateTimeScope.setStartOfWeek(startOfWeek);

        calendarFilter.writeSettingsToDTScope(_dateTimeScope);
    }

    public void saveRelativeSlices()  {

        _dateTimeScope.resetTimeSlices();
        // Relative slices carry the current date from this calendar; only their first and last
        // seconds are taken from the slice strings.
        Calendar dummy = new GregorianCalendar();

        Iterator i = this._selectedTimeSlices.iterator();
        while (i.hasNext()) {
            String s = (String) i.next();

            // this creates and configures a time slot
            // creates one time slice per selected slice
            _dateTimeScope.addTimeSlices(
                    createTimeSlice(dummy,s));
        } // end while
    }

    /**
     * Procedure to set the dates and the time slices for any date time scope configuration.
     *
      *
     * @param start
     * @param end
     * @param slices
     */
    private void setDatesAndSlices(
            final Calendar start,
            final Calendar end,
            final List slices) {

        // for every timeslice created... we need this
        Iterator i = slices.iterator();
        while ( i.hasNext() ) {
            String s = (String)i.next();
            setDatesAndSlices(start,end,s);
        }

    }

    /**
     * Procedure to set the dates and the time slices for any date time scope configuration.
     *
     * For the calendar entry specified... we will create one time slice per day
     * and match the slices, date and the time slices for every day to the DateTimeScope
     * configuration.
     *
     * @param start
     * @param end
     * @param slice
     */
    private void setDatesAndSlices(
            final Calendar start,
            final Calendar end,
            final String slice) {

        Calendar day = (Calendar)start.clone();
        // Both bounds are inclusive. If end is before start, no slice is added.
        while ((day.equals(end)) || (day.before(end))) {

            if (_log.isDebugEnabled()) {
                _log.debug("adding timeslice for:" + getStringFromCalendar(day) + "-" + slice);
            }
            // create and configure a new time slice
            _dateTimeScope.addTimeSlices(
                    createTimeSlice(day,slice));

            // The calendar is cloned from start, so advancing it leaves the caller's start
            // untouched.
            day.add(Calendar.DATE, 1);
        } // end while
    }

    /**
     * Procedure to create a timeslice to write back to date time scope.
     *
      *
     * @param date
     * @param slice
     * @return
     */
    private WmDateTimeScopeTimeSlice createTimeSlice(
            final Calendar date,
            final String slice) {

        // this creates and configures a time slot
        WmDateTimeScopeTimeSlice timeSlice = _dateTimeScope.createTimeSlices();

        // compute the seconds for the start
        final int firstSeconds = getStartSeconds(slice);
        final int lastSeconds = getEndSeconds(slice);

        // assign values
        timeSlice.setDate(date.getTime());
        timeSlice.setFirstSeconds(firstSeconds);
        timeSlice.setLastSeconds(lastSeconds);

        return timeSlice;
    }

    private int getEndSeconds(String slice) {

        String sliceEndHour = slice.substring(6,8);
        String sliceEndMin = slice.substring(9,11);
        int endhour = Integer.parseInt(sliceEndHour);
        int endminute = Integer.parseInt(sliceEndMin);

        // The slice must be "HH:MM-HH:MM", with the end hour at 6-8 and the end minute at 9-11.
        // One second is taken off so the end is inclusive. Example: "08:00-17:00" gives 17*3600 -
        // 1 = 61199.
        int lastSeconds = endhour * 60 * 60 + // get seconds for hour
                endminute * 60 - 1; // +  seconds for minutes -1 for real end
        return lastSeconds;
    }

    private int getStartSeconds(String slice) {

        // The start is read from fixed positions 0-2 and 3-5. Example: "08:30-..." gives 8*3600 +
        // 30*60 = 30600.
        String sliceStartHour = slice.substring(0,2);
        String sliceStartMin = slice.substring(3,5);
        int starthour = Integer.parseInt(sliceStartHour);
        int startminute = Integer.parseInt(sliceStartMin);

        int firstSeconds = starthour * 60 * 60 + // get seconds for hour
                startminute * 60; // +  seconds for minutes
        return firstSeconds;
    }

    /**
     * Convert seconds passed in to HH:MM string.
     *
      *
     * @param seconds
     * @return
     */
    public static String getTimeString(final int seconds) {
        // Any remainder of seconds is dropped. Example: 61199 gives 1019 minutes, which is 16 h 59
        // m, shown as "16:59"; 30600 gives "08:30".
        final int tot_min = seconds/60; // total minutes of selection
        final int hour = tot_min/60;
        final int minutes = tot_min - (hour*60);
        return TIME_FORMAT.format(hour)
                + ":"
                + TIME_FORMAT.format(minutes);
    }

    /**
     * Handle the case when a date range is added.
     *
     * If the date range already exists... we append the slices to it.
      *
     * @param dateRange
     * @param selectedTimeSlices
     */
    public void setRangeWithMerge(
            final String dateRange,
            final List selectedTimeSlices) {

        // The lookup goes through DateStringSorter, so any key with the same start day matches
        // here, even when its end date differs.
        final List preExistingDateRange = (List) _allDateRanges.get(dateRange);

        if (preExistingDateRange == null) {

            // since the range doesn't exist - just set it
            setRange(dateRange, selectedTimeSlices);
        } else {
            _log.debug("Merging date ranges with their slices...");
            final SortedSet newSliceSet = mergeSliceSets(preExistingDateRange, selectedTimeSlices);

            // you can not accept the newly added stuff
            if ( newSliceSet.size() != (preExistingDateRange.size() + (selectedTimeSlices.size()))) {
                throw new IllegalArgumentException(
                "Don't accept already existing timeslices, please review data.");
            }

            // no duplicates - set the merged slices
            setRange(dateRange, newSliceSet);
        }
    }

    private SortedSet mergeSliceSets(final Collection preExistingDateRange,
            final Collection selectedTimeSlices) {
        SortedSet newSliceSet = new TreeSet();

        Iterator i = preExistingDateRange.iterator();
        while (i.hasNext()) {
            String s = (String) i.next();
            newSliceSet.add(s);
        } // end while

        // add all selections to the sorted set
        i = selectedTimeSlices.iterator();
        while (i.hasNext()) {
            String s = (String) i.next();
            newSliceSet.add(s);
        } // end while
        return newSliceSet;
    }

    /**
     * Merges consecutive date ranges that have the same time slices.
     * The ranges are iterated over again and again, merging one pair at a
     * time, until no more adjacent ranges with equal time slices are found.
     */
    private void totalDateRangeMerge() {

        boolean enoughMerging = false;
        String mergeA = null;
        String mergeB = null;

        // This repeats until a full pass finds no adjacent pair with equal slices. Each merge
        // removes one key, so the loop ends after at most size-1 merges.
        while (!enoughMerging) {

            enoughMerging = true;

            String previousDateRange = null;

            // loop through date ranges trying to find two in a row with the same data time slices
            Iterator i = _allDateRanges.keySet().iterator();

            while (i.hasNext()) {
                String dateRange1 = (String) i.next();

                // first time around
                if (previousDateRange == null) {
                    previousDateRange = dateRange1;
                    continue;
                }

                // these two date ranges are adjacent
                if (isDateRangeAdjacent(previousDateRange, dateRange1)) {

                    final List prevSlice = (List) _allDateRanges.get(previousDateRange);
                    final List currSlice = (List) _allDateRanges.get(dateRange1);

                    if (isDateRangesTimeSliesTheSame(prevSlice, currSlice)) {

                        if ( _log.isDebugEnabled() ) {
                            _log.debug("Found mergable dateranges " + previousDateRange
                                    + " and " + dateRange1 );
                        }

                    	mergeA = previousDateRange;
                        mergeB = dateRange1;

                        enoughMerging = false;
                        // The map is about to change, so this key iteration must not go on. The
                        // scan is restarted from the start after each single merge, which keeps
                        // the iterator valid.
                        break;
                    }
                }

                previousDateRange = dateRange1;
            } // end while

            if (!enoughMerging) {
                mergeDateRanges(mergeA, mergeB);
            }
        }

    }

    /**
     * Merges two adjacent date ranges into one, keeping the slices of the first.
     *
     * @param mergeA
     * @param mergeB
     */
    private void mergeDateRanges(
            final String mergeA,
            final String mergeB) {
        // The slices of mergeA are kept. Callers only merge when both slice lists are equal, so
        // nothing is dropped.
        final List slices = (List) _allDateRanges.get(mergeA);

        // this is a MUST, the calendar view assumes this is done in order
        _allDateRanges.remove(mergeA);
        _allDateRanges.remove(mergeB);

        // Example: "01/05/09" merged with "01/06/09-01/08/09" gives "01/05/09-01/08/09".
        final String newRange = makeDateRange(getStartDate(mergeA), getEndDate(mergeB));
        _allDateRanges.put(newRange, slices);

        if (_log.isDebugEnabled()) {
            _log.debug("Just merged " + mergeA  + " and " + mergeB + " to " + newRange );
        }
    }

    /**
     * Simple function to compare list members.
     *
     * @param sliceListA
     * @param sliceListB
     * @return
     */
    private boolean isDateRangesTimeSliesTheSame(
            final List sliceListA,
            final List sliceListB) {

        // lists of different size can not be the same
        if (sliceListA.size() != sliceListB.size()) return false;

        // get iterators for both lists
        Iterator iB = sliceListB.iterator();
        Iterator iA = sliceListA.iterator();

        // compare all time slices
        while ( iA.hasNext() ) {

            final String sliceA = (String)iA.next();
            final String sliceB = (String)iB.next();

            // if they are not equal... we are hosed
            if ( !sliceA.equals(sliceB)) return false;
        }

        // we found all to be equal
        return true;
    }

    // this does not matter if the order is reversed due to our sorting!
    private boolean isDateRangeAdjacent(
            final String firstRange,
            final String secondRange) {

        Calendar endFirstRange = getCalendarFromString(getEndDate(firstRange));
        Calendar startSecondRange = getCalendarFromString(getStartDate(secondRange));

        Calendar dayAfterFirstRange = (Calendar)endFirstRange.clone();
        dayAfterFirstRange.add(Calendar.DATE,1);

        // The ranges are adjacent only when the second starts exactly one day after the first
        // ends. Both sides are parsed at midnight from MM/dd/yy, so equals compares whole days.
        if ( dayAfterFirstRange.equals(startSecondRange)) {
            return true;
        } else {
            return false;
        }
    }

    public void setRange(
            final String dateRange,
            final Collection selectedTimeSlices) {

        // The slices are copied, so later changes to the caller's collection do not reach the
        // stored range.
        final List list = new LinkedList(selectedTimeSlices);
        _allDateRanges.put(dateRange, list);

        if (_log.isDebugEnabled()) {
            _log.debug("Added Slice List size: " + list);
            _log.debug("alldateranges after adding the one above = " + _allDateRanges.size());

            Iterator i = _allDateRanges.keySet().iterator();
            while (i.hasNext()) {

                final String key = (String)i.next();
                _log.debug("key = " + key);
                _log.debug("value = " + _allDateRanges.get(key));
            }
        } // end if ..
    }

    public Map getAllDateRanges() {
        return _allDateRanges;
    }


    // Returns each date range with its slices, sorted by start day.
    public SortedSet getAllDateRangesAsSortedSet() {
        SortedSet set = new TreeSet();
        if (!this._allDateRanges.isEmpty()) {
        Iterator i = _allDateRanges.keySet().iterator();
        while (i.hasNext()) {
                final String key = (String)i.next();
                set.add(new DateRange(key, (List)_allDateRanges.get(key)));
        }
        }
        return set;
    }

    public int getAllDateRangesCount(){
        if (this.getAllDateRanges() == null) return 0;
        return this.getAllDateRanges().values().size();
    }

    public boolean getHasDateRanges(){
        return this.getAllDateRangesCount() > 0;
    }

    /** Returns the set time slices for the given date range/day.
     *
     * @param dateRange
     * @return
     */
    public List getSliceForDateRange(final String dateRange) {
        return (List) _allDateRanges.get(dateRange);
    }

    public static boolean confirmDateFormat(
            final String date) {

        // This checks only the shape of the string; values such as 13/40/09 still match.
        return date.matches("\\d\\d/\\d\\d/\\d\\d");
    }

    /**
     * This takes start/end date formatted period with the date
     * format specified.  It returns the canonical date range name.
     *
     * @param startDate Format must be MM/DD/YY
     * @param endDate Format must be MM/DD/YY
     * @return
     */
    public static String makeDateRange(
            final String startDate,
            final String endDate) {

        // A null end or an end equal to the start gives a single-day key of 8 characters;
        // otherwise the result is "start-end", 17 characters.
        if ( endDate == null ) return startDate;

        if ( startDate.equals(endDate)) return startDate;
        else return startDate + "-" + endDate;
    }

    public static String getStartTime(String dateRange) {
        // These two methods read slice strings of the form "HH:MM-HH:MM", not date ranges.
        return (dateRange.substring(0,5));
    }

    public static String getEndTime(String dateRange) {
        return (dateRange.substring(6,11));
    }

    public static String getStartDate(String dateRange) {
        return (dateRange.substring(0,8));
    }

    public static String getEndDate(String dateRange) {
        // An 8-character key is a single day, and its start and end are the same. Otherwise the
        // end date sits after the "-" at position 8.
        if (dateRange.length() == 8) return dateRange.substring(0,8);
        else return (dateRange.substring(9,17));
    }

    /**
     * Convenience function to get the calendar object from a date string
     * formatted in this object's date format.
     *
     * @param dateString
     * @return
     */
    public static Calendar getCalendarFromString(
            final String dateString) {

        Date date = null;
        try {
            // A ParseException is turned into an unchecked IllegalStateException, so callers are
            // not forced to catch it.
            synchronized (DATE_FORMAT) {
                date = DATE_FORMAT.parse(dateString);
            }
        } catch (ParseException pe) {

            throw new IllegalStateException("Illegal date format for date:"
                    + dateString);
        }

        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        return cal;
    }

    public static String getStringFromCalendar(final Calendar day) {
        // A new format is built here rather than using the shared DATE_FORMAT, but it has the same
        // pattern.
        final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
        return sdf.format(day.getTime());
    }

    /**
     * Procedure which removes the given date range from the memory state.
     *
     *
     * @return true if the key was actually in the state, false otherwise.
     */
    public boolean delRange(
            final String dateRange) {
        if (_allDateRanges.containsKey(dateRange)) {
            _allDateRanges.remove(dateRange);
            return true;
        } else return false;
    }

    /**
     * Loops through all the date ranges and applies the passed in time slices.
     *
      *
     * @param selectedTimeSlices
     */
    public void applySlicesToAllDates(final List selectedTimeSlices) {

        if ( !_allDateRanges.isEmpty() ) {

            // go through all ranges
            Iterator i = _allDateRanges.keySet().iterator();
            while (i.hasNext()) {
                String key = (String) i.next();

                // we are going to do a "set" basicly for every slice list
                final List slices = (List)_allDateRanges.get(key);

                if (_log.isDebugEnabled())
                    _log.debug("slices for key " + key + " before addAll " +
                            slices.size() + " and selected slices " + selectedTimeSlices.size());

                // Each range keeps its own list object; its contents are replaced with the same
                // selection.
                slices.clear();
                slices.addAll(selectedTimeSlices);

                if (_log.isDebugEnabled())
                    _log.debug("slices for key " + key + " after addAll " +
                            slices.size());
            }
        }
    }

    /**
     * Convenience function that determines if the passed in date is already contained
     * in one of the registered date ranges.
     *
      *
     * @param dateString
     */
    public boolean doesDateAlreadyExist(
            final String dateString) {

        final Calendar date = getCalendarFromString(dateString);

        // simply loop through all registered dates for the DT scope configuration
        // and compare to the date that was passed in
        if ( !_allDateRanges.isEmpty() ) {
            Iterator i = _allDateRanges.keySet().iterator();
            while ( i.hasNext() ) {
                final String dateRange = (String)i.next();
                final Calendar startDate = getCalendarFromString(getStartDate(dateRange));
                final Calendar endDate = getCalendarFromString(getEndDate(dateRange));

                // The bounds are inclusive, so a date equal to the start or end of a range counts
                // as existing.
                if ((date.before(startDate)) || (date.after(endDate))) {
                    if ( _log.isDebugEnabled() ) {
                        _log.debug("Date doesn exist " + dateString
                                + " between start " + getStartDate(dateRange)
                                + " end " + getEndDate(dateRange));
                    }

                } else {
                    _log.warn("Date already exist! Date " + dateString
                            + " start " + getStartDate(dateRange)
                            + " end " + getEndDate(dateRange));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Procedure returns the registered date range that the two dates overlap, or null if they don't overlap any.
     *
     * @param startDateString
     * @param endDateString
     * @return
     */
    public String doesDateOverlap(
            final String startDateString,
            final String endDateString) {

        final Calendar newStartDate = getCalendarFromString(startDateString);
        final Calendar newEndDate = getCalendarFromString(endDateString);

        // simply loop through all registered dates for the DT scope configuration
        // and compare to the date that was passed in
        if ( !_allDateRanges.isEmpty() ) {
            Iterator i = _allDateRanges.keySet().iterator();
            while ( i.hasNext() ) {
                final String dateRange = (String)i.next();

                final Calendar startDate = getCalendarFromString(getStartDate(dateRange));
                final Calendar endDate = getCalendarFromString(getEndDate(dateRange));

                // A new start that falls inside an existing range, with inclusive bounds, counts
                // as an overlap.
                if (!((newStartDate.before(startDate)) || (newStartDate.after(endDate)))) {
                    _log.warn("Date already exist! Date "
                            + startDateString
                            + " start "
                            + getStartDate(dateRange)
                            + " end "
                            + getEndDate(dateRange));
                    return dateRange;
                } 
                if ( _log.isDebugEnabled() ) {
                    _log.debug("Date doesn exist "
                            + startDateString
                            + " between start "
                            + getStartDate(dateRange)
                            + " end "
                            + getEndDate(dateRange));
                }

                if (!((newEndDate.before(startDate)) || (newEndDate.after(endDate)))) {
                    _log.warn("Date already exist! Date "
                            + endDateString
                            + " start "
                            + getStartDate(dateRange)
                            + " end "
                            + getEndDate(dateRange));
                    return dateRange;
                } 
                if ( _log.isDebugEnabled() ) {
                    _log.debug("Date doesn exist "
                            + endDateString
                            + " between start "
                            + getStartDate(dateRange)
                            + " end "
                            + getEndDate(dateRange));
                }

                // interior range
                if ( newStartDate.before(startDate)
                        && newEndDate.after(endDate) ) {
                    _log.warn("Date range is overlapping existing date! Date "
                            + startDateString + "-" + endDateString
                            + " overlaps "
                            + getStartDate(dateRange) + "-" + getEndDate(dateRange));
                    return dateRange;
                } else {
                    if ( _log.isDebugEnabled() )
                    _log.debug("Date range is NOT overlapping! Date "
                            + startDateString + "-" + endDateString
                            + " compared to "
                            + getStartDate(dateRange) + "-" + getEndDate(dateRange));
                }


            }
        }

        return null;
    }

    /**
     * Procedure which clears the memory state of this calendar configuration.
     *
     */
    public void reset() {
        _log.debug("Resetting date time scope");

        // _selectedTimeSlices and _relativeNumber are kept; only the calendar state, the enable
        // flag and the scope are reset.
        this._timeSlices = 24;

        this._allDateRanges.clear();
        this._enable = false;

        this._dateTimeScope = new WmDateTimeScope();
    }

    public static String makeSliceString(
            final String start,
            final String end) {
        return start + "-" + end;
    }

    public static String makeTimeString(
            final String hour,
            final String subHour) {
        return hour + ":" + subHour;
    }

    public String toString() {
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
        final WmDateTimeScopeTimeSlice[] timeSlices = _dateTimeScope.getTimeSlices();
        for (int i=0;i<timeSlices.length;i++) {
            buff.append("\t" + timeSlices[i].getDate() + " :: ");
            buff.append(timeSlices[i].getFirstSeconds() + "-" + timeSlices[i].getLastSeconds() + "\n");
        }

        return buff.toString();
    }

    /**
     * Procedure called whenever a selection occurs on the currently selected cell.
     *
     * @param obj
     */
    public void handleSelectionChanged(final Object obj) {
        _log.debug("Processing date time scope change");
    }

    // CLASS FOR SORTING STRING DATES

    public class DateStringSorter implements Comparator{

        /**
         * Only the leading MM/dd/yy of each key is parsed, since DateFormat.parse ignores trailing
         * text, so "01/05/09" and "01/05/09-01/07/09" compare as equal. The map therefore holds at
         * most one range per start day, and its keys iterate in start-day order.
         */
        public int compare(Object o1, Object o2){

            final Calendar cal1 = DateTimeScopeOverrideBean.getCalendarFromString ((String)o1);
            final Calendar cal2 = DateTimeScopeOverrideBean.getCalendarFromString ((String)o2);

            // special handling for the same month, year and day
            if (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
                    && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) return 0;

            if (cal1.after(cal2)) return 1;
            else return -1;
        } // end compare()
    } // end DateStringSorter

    // CLASS FOR SORTING DATE RANGES BY START DAY

    public class DateRange implements Comparable{

        private String key;
        private List slices;
        private Calendar startDay;

        private DateRange(String key, List slices){
            startDay = DateTimeScopeOverrideBean.getCalendarFromString (DateTimeScopeOverrideBean.getStartDate(key));
            this.key = key;
            this.slices = slices;
        } // end DateRange()

        public List getSlices(){
            return slices;
        } // end getSlices()

        public String getDay(){
            return key;
        } // end getDay()

        public Calendar getStartDay(){
            return startDay;
        } // end getStartDay()

        public int compareTo(Object o){
            // Start days that are equal compare as 0, so a TreeSet keeps only one of them. Map
            // keys already differ by start day, so this does not drop entries.
            return startDay.getTime().compareTo(((DateRange)o).getStartDay().getTime());
        } // end compareTo()

    } // end DateRange

    public WmReportDefUtilityManager getUtilityManager() {
        return _utilityManager;
    }

    public void setUtilityManager(final WmReportDefUtilityManager utilityManager) {
        this._utilityManager = utilityManager;
    }

    public void setAllDateRanges(final Map allDateRanges) {
        // The map is wrapped as given. Its ordering, and so adjacency merging, depends on the
        // comparator that map was built with.
        this._allDateRanges = Collections.synchronizedMap(allDateRanges);
    }

    public boolean getHasSelectedTimeSlices() {
        return _selectedTimeSlices == null ? false :
            _selectedTimeSlices.size() > 0;
    }

    public List getSelectedTimeSlices() {
        return _selectedTimeSlices;
    }

    public void setSelectedTimeSlices(List selectedTimeSlices) {
        this._selectedTimeSlices = selectedTimeSlices;
    }

    public boolean isEnable() {
        return _enable;
    }

    public void setEnable(boolean enable) {
        this._enable = enable;
    }

    /**
     * @param timeSlices the time slices to set
     */
    public void setTimeSlices(int timeSlices) {
        this._timeSlices = timeSlices;
    }

    public int getTimeSlices() throws LocalizedException {

        if ( _utilityManager != null ) {
            // The value from the manager overwrites _timeSlices. Without a manager the last stored
            // value is returned, which may differ from the default named in the message.
            _timeSlices = _utilityManager.getTimeSlices();
        } else {
            final String logMessage = "UtilityManager was null.  Could not be used to set time slices.  Defaulting to "
                + DEFAULT_NUMBER_OF_TIME_SLICES_FOR_A_GIVEN_DAY
                + " time slices for a given day.";
            _log.warn(logMessage);
        }

        return _timeSlices;

    }

    public boolean isAnyDateRangeOutOfSlices() {

        Iterator i = _allDateRanges.keySet().iterator();
        while (i.hasNext()) {

            final String dateRange = (String) i.next();

            final List slices = (List)_allDateRanges.get(dateRange);
            // A range with an empty slice list makes this true at once; the remaining ranges are
            // not checked.
            if ( slices.isEmpty()) {

                if (_log.isDebugEnabled()) {
                    _log.debug("Found that slice " + dateRange + " has no time slices...");
                }

                return true;
            }
        }

        return false;
    }

    /**
     * @param relativeNumber The relative number to set.
     */
    public void setRelativeNumber(String relativeNumber) {
        this._relativeNumber = relativeNumber;
    }

    /**
     * @return Returns the relative number.
     */
    public String getRelativeNumber() {
        return _relativeNumber;
    }
}
