/*
 * Turns a data-availability request into one row of consecutive time segments for a single entity
 * or file type. The constructor copies the request's start, end and reporting interval, then
 * adjustTimeRange widens the range outward to interval boundaries and sets a separate query range.
 * For sub-daily intervals that query range covers whole days. A buildRow call first runs valid(),
 * which checks the adjusted range once and caches the result. It then calls buildSegments, which
 * counts the columns for the interval and tiles [start, end) with segments that touch end to end.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class DataAvailabilityRowBuilder {
    /**
     * Derived second counts: quarter hour 900, half hour 1800, hour 3600, day 86400, week 604800,
     * ten minutes 600; each later constant depends on the ones above it, so their declaration
     * order matters.
     */
    protected static int SECONDS_IN_MINUTE = 60;
    protected static int SECONDS_IN_QUARTER_HOUR = 15 * SECONDS_IN_MINUTE;
    protected static int SECONDS_IN_HALF_HOUR = 2 * SECONDS_IN_QUARTER_HOUR;
    protected static int SECONDS_IN_HOUR = 2 * SECONDS_IN_HALF_HOUR;
    protected static int SECONDS_IN_DAY = 24 * SECONDS_IN_HOUR;
    protected static int SECONDS_IN_WEEK = 7 * SECONDS_IN_DAY;
    protected static int SECONDS_IN_TEN_MIN = 10 * SECONDS_IN_MINUTE;

    /**
     * Segment range; after construction both ends sit on boundaries of the reporting interval.
     */
    private Timestamp _startTime;
    private Timestamp _endTime;
    /**
     * Range to fetch data for; equals the segment range for monthly, weekly and daily, but spans
     * whole days for the hourly and finer intervals.
     */
    private Timestamp _queryStartTime;
    private Timestamp _queryEndTime;
    /**
     * Interval code 0 to 6 as labelled in the switches; any other value fails validation.
     */
    private int _reportingInterval;
    /**
     * Set only after validate() has passed, so later buildRow calls skip re-checking.
     */
    private boolean _validated;

    /**
     * Logs under the DataAvailabilityImpl class name, so its messages share that class's logger
     * settings.
     */
    protected static final Logger _logger = LogHelper.getLogger(DataAvailabilityImpl.class);

    /**
     * Fields must be filled before adjustTimeRange runs, since it reads and rewrites them.
     */
    public DataAvailabilityRowBuilder(DataAvailabilityRequest dataAvailabilityRequest) {
        _startTime = new Timestamp(dataAvailabilityRequest.getStartDate().getTime());
        _endTime = new Timestamp(dataAvailabilityRequest.getEndDate().getTime());
        // Query times are separate Timestamp objects, so the setTime calls in adjustTimeRange
        // change them without touching _startTime or _endTime.
        _queryStartTime = new Timestamp(_startTime.getTime());
        _queryEndTime = new Timestamp(_endTime.getTime());
        _reportingInterval = dataAvailabilityRequest.getReportingInterval();
        adjustTimeRange();
        _validated = false;
    }

    public Timestamp getStartTime() {
        return _startTime;
    }

    public Timestamp getEndTime() {
        return _endTime;
    }

    public Timestamp getQueryStartTime() {
        return _queryStartTime;
    }

    public Timestamp getQueryEndTime() {
        return _queryEndTime;
    }

    /**
     * Uses host as the entity id; the entity type is taken from the file type's entity name.
     */
    public DataAvailabilityRow buildRow(String identifier, WmFileType fileType,
                                        String host) throws LocalizedException {
        return valid() ? new DataAvailabilityRow(identifier, buildSegments(fileType, host)) : null;
    }

    /**
     * Builds segments with no file type, only the given entity.
     */
    public DataAvailabilityRow buildRow(String identifier, WmCommonEntity entityType,
                                        String entityId) throws LocalizedException {
        return valid() ? new DataAvailabilityRow(identifier,
                buildSegments(null, entityType, entityId)) : null;
    }
    
    /**
     * Either returns true or throws a LocalizedException carrying the first failed check; a
     * failure leaves _validated false, so the next call checks again.
     */
    public boolean valid() throws LocalizedException {
        if (!_validated) {
        	LocalizedMessage locMsg;
            if ((locMsg = validate()) != null) {
                throw new LocalizedException(locMsg);
            }
            _validated = true;
        }
        return true;
    }

    /**
     * Returns null when the range is usable, else a message key. It checks the adjusted times, so
     * a daily request with start and end both at 10:15 passes: start becomes midnight and end the
     * next midnight. Both at midnight stay equal and are rejected.
     */
    protected LocalizedMessage validate() {
    	
        switch(_reportingInterval) 
        {
            case 0: // monthly
            case 1: // weekly
            case 2: // daily
            case 3: // hourly
            case 4: // half-hourly
            case 5: // quarter-hourly
            case 6: // ten minutes
            	
            	if (_startTime == null) {
            		
                	return new LocalizedMessage("availability.unset_start_time");

                } else if (_endTime == null) {
                	
                	return new LocalizedMessage("availability.unset_end_time");

                } else if (_startTime.compareTo(_endTime) == 0) {
                	
                	return new LocalizedMessage("availability.start_time_equals_end_time");

                } else if (_startTime.after(_endTime)) {
                	
                	return new LocalizedMessage("availability.start_time_after_end_time");

                } else {
                	
                	return null;

                }
                
            default:
            	
            	return new LocalizedMessage("availability.unset_reporting_interval");

        }
    }
    
    /* Aligns times to interval boundaries. 
     * Must be called after the constructor initializes the relevant members.
     */
    protected void adjustTimeRange() {
        // Lets construction finish when a time is missing, leaving the failure to validate().
        if (_startTime == null || _endTime == null) {
        	return;
        }

        Timestamp ts1, ts2;
        long secondsInDay, secondsInInterval;

        switch(_reportingInterval) {
        // Start moves back to the month truncation; end, if not already on one, moves to the
        // following month boundary so the last partial month is covered whole.
        case 0: // monthly
            ts1 = WmTimeUtil.trunc(_startTime, Calendar.MONTH);
            if (_startTime.compareTo(ts1) != 0) {
                _startTime = ts1;
                _queryStartTime.setTime(_startTime.getTime());
            }
            ts1 = WmTimeUtil.trunc(_endTime, Calendar.MONTH);
            if (ts1.compareTo(_endTime) != 0) {
                Calendar cal = new GregorianCalendar();
                cal.setTime(ts1);
                cal.add(Calendar.MONTH, 1);
                ts2 = new Timestamp(cal.getTimeInMillis());
                if (_endTime.compareTo(ts2) != 0) {
                    _endTime = ts2;
                    _queryEndTime.setTime(_endTime.getTime());
                }
            }
            break;

        // Start goes to midnight, and end is pushed forward by whole days until the day count is a
        // multiple of 7: a 10-day span gives 10 % 7 = 3, so 4 days are added, making 14.
        case 1: // weekly
            ts1 = WmTimeUtil.startOfDay(_startTime);
            if (_startTime.compareTo(ts1) != 0) {
                _startTime = ts1;
                _queryStartTime.setTime(_startTime.getTime());
            }
            int numDays = WmTimeUtil.diffCalendarDays(_endTime, _startTime) % 7;
            if (numDays != 0) {
                _endTime = WmTimeUtil.addSeconds(_endTime, SECONDS_IN_DAY * (7-numDays));
                _queryEndTime.setTime(_endTime.getTime());
            }
            break;
        
        // Start goes to midnight; an end after midnight moves to the next midnight, so a partial
        // last day is included.
        case 2: // daily
            ts1 = WmTimeUtil.startOfDay(_startTime);
            if (_startTime.compareTo(ts1) != 0) {
                _startTime = ts1;
                _queryStartTime.setTime(_startTime.getTime());
            }

            ts2 = WmTimeUtil.startOfDay(_endTime);
            if (!ts2.equals(_endTime)) {
                ts1 = WmTimeUtil.addSeconds(ts2, SECONDS_IN_DAY);
                if (!_endTime.equals(ts1)) {
                    _endTime = ts1;
                    _queryEndTime.setTime(_endTime.getTime());
                }
            }
            break;

        // Start rounds down and end rounds up to the hour. For example, start 09:40 is 34800 s,
        // 34800 % 3600 = 2400, so start becomes 09:00. End 17:10 has remainder 600, so 3000 s are
        // added, giving 18:00.
        case 3: // hourly
            secondsInDay = WmTimeUtil.secondsSinceStartOfDay(_startTime);
            secondsInInterval = secondsInDay % SECONDS_IN_HOUR;
            if (secondsInInterval != 0) {
                _startTime = WmTimeUtil.addSeconds(WmTimeUtil.startOfDay(_startTime), 
                    secondsInDay - secondsInInterval);
            }
            // The query spans whole days: from midnight of the start day to the midnight after the
            // end day, even when end is already at midnight.
            _queryStartTime = WmTimeUtil.startOfDay(_startTime);
            secondsInInterval = WmTimeUtil.secondsSinceStartOfDay(_endTime) % SECONDS_IN_HOUR;
            if (secondsInInterval != 0)
                _endTime = WmTimeUtil.addSeconds(_endTime, SECONDS_IN_HOUR - secondsInInterval);
            _queryEndTime = WmTimeUtil.addSeconds(WmTimeUtil.startOfDay(_endTime), SECONDS_IN_DAY);
            break;

        // Same rounding as hourly with 1800-second steps: 10:45 rounds down to 10:30 for start, or
        // up to 11:00 for end.
        case 4: // half-hourly
            secondsInDay = WmTimeUtil.secondsSinceStartOfDay(_startTime);
            secondsInInterval = secondsInDay % SECONDS_IN_HALF_HOUR;
            if (secondsInInterval != 0) {
                _startTime = WmTimeUtil.addSeconds(WmTimeUtil.startOfDay(_startTime), 
                    secondsInDay - secondsInInterval);
            }
            _queryStartTime = WmTimeUtil.startOfDay(_startTime);
            secondsInInterval = WmTimeUtil.secondsSinceStartOfDay(_endTime) % SECONDS_IN_HALF_HOUR;
            if (secondsInInterval != 0)
                _endTime = WmTimeUtil.addSeconds(_endTime, SECONDS_IN_HALF_HOUR - secondsInInterval);
            _queryEndTime = WmTimeUtil.addSeconds(WmTimeUtil.startOfDay(_endTime), SECONDS_IN_DAY);
            break;

        // Same rounding with 900-second steps; the query range again covers whole days.
        case 5: // quarter-hourly
            secondsInDay = WmTimeUtil.secondsSinceStartOfDay(_startTime);
            secondsInInterval = secondsInDay % SECONDS_IN_QUARTER_HOUR;
            if (secondsInInterval != 0) {
                _startTime = WmTimeUtil.addSeconds(WmTimeUtil.startOfDay(_startTime), 
                    secondsInDay - secondsInInterval);
            }
            _queryStartTime = WmTimeUtil.startOfDay(_startTime);
            secondsInInterval = WmTimeUtil.secondsSinceStartOfDay(_endTime) % SECONDS_IN_QUARTER_HOUR;
            if (secondsInInterval != 0)
                _endTime = WmTimeUtil.addSeconds(_endTime, SECONDS_IN_QUARTER_HOUR - secondsInInterval);
            _queryEndTime = WmTimeUtil.addSeconds(WmTimeUtil.startOfDay(_endTime), SECONDS_IN_DAY);
            break;

        // Same rounding with 600-second steps: start 10:07 is 36420 s, 36420 % 600 = 420, so start
        // becomes 10:00.
        case 6: // ten minutes
            secondsInDay = WmTimeUtil.secondsSinceStartOfDay(_startTime);
            secondsInInterval = secondsInDay % SECONDS_IN_TEN_MIN;
            if (secondsInInterval != 0) {
                _startTime = WmTimeUtil.addSeconds(WmTimeUtil.startOfDay(_startTime), 
                    secondsInDay - secondsInInterval);
            }
            _queryStartTime = WmTimeUtil.startOfDay(_startTime);
            secondsInInterval = WmTimeUtil.secondsSinceStartOfDay(_endTime) % SECONDS_IN_TEN_MIN;
            if (secondsInInterval != 0)
                _endTime = WmTimeUtil.addSeconds(_endTime, SECONDS_IN_TEN_MIN - secondsInInterval);
            _queryEndTime = WmTimeUtil.addSeconds(WmTimeUtil.startOfDay(_endTime), SECONDS_IN_DAY);
            break;

        // Times stay unaligned; validate() later rejects this interval code.
        default:
            if (_logger.isDebugEnabled())
                _logger.info("Warning: Unrecognized reporting interval " + _reportingInterval);
            break;
        }
    }

    /**
     * Picks the column count and step for the interval. Monthly fills the array itself, because
     * months differ in length. Every other interval leaves segs null and is filled by the shared
     * loop below. Each segment gets the same entity, file type and id, with the last argument
     * fixed at 0.
     */
    protected DataAvailabilityRowSegment[] buildSegments(WmFileType fileType, WmCommonEntity entityType, 
    	String entityId)
    {
        DataAvailabilityRowSegment[] segs = null;

        Timestamp ts1;
        Timestamp ts2;
        GregorianCalendar cal;
        int numCols = 0;
        long secondsInInterval = 0L;

        switch(_reportingInterval) 
        {
            case 0: // monthly
                // Each month segment runs from ts1 to the same day one calendar month later; if
                // diffMonths reports 3 for 1 Mar to 1 Jun, the columns are March, April and May.
                numCols = WmTimeUtil.diffMonths(_endTime, _startTime);
                segs = new DataAvailabilityRowSegment[numCols];
                ts1 = new Timestamp(_startTime.getTime());
                cal = new GregorianCalendar();
                cal.setTime(ts1);
                cal.add(Calendar.MONTH, 1);
                for (int k = 0; k < numCols; k++) {
                	ts2 = new Timestamp(cal.getTimeInMillis());
                    segs[k] = new DataAvailabilityRowSegment(ts1, ts2, entityType, fileType, entityId, 0);
                    ts1 = ts2;
                    cal.setTime(ts1);
                    cal.add(Calendar.MONTH, 1);
                    ts2 = new Timestamp(cal.getTimeInMillis());
                }
                break;

            case 1: // weekly
                // The end was stretched to a whole number of weeks, so this count covers the full
                // range.
                numCols = WmTimeUtil.diffWeeks(_endTime, _startTime);
                secondsInInterval = SECONDS_IN_WEEK;
                break;

            case 2: // daily
                numCols = WmTimeUtil.diffCalendarDays(_endTime, _startTime);
                secondsInInterval = SECONDS_IN_DAY;
                break;

            case 3: // hourly
                // Integer division; an aligned 09:00 to 18:00 range is 32400 s, giving 32400 /
                // 3600 = 9 columns.
                numCols = (int)(WmTimeUtil.diffSeconds(_endTime, _startTime)/SECONDS_IN_HOUR);
                secondsInInterval = SECONDS_IN_HOUR;
                break;

            case 4: // half-hourly
                numCols = (int)(WmTimeUtil.diffSeconds(_endTime, _startTime)/SECONDS_IN_HALF_HOUR);
                secondsInInterval = SECONDS_IN_HALF_HOUR;
                break;

            case 5: // quarter-hourly
                numCols = (int)(WmTimeUtil.diffSeconds(_endTime, _startTime)/SECONDS_IN_QUARTER_HOUR);
                secondsInInterval = SECONDS_IN_QUARTER_HOUR;
                break;

            case 6: // ten minutes
                numCols = (int)(WmTimeUtil.diffSeconds(_endTime, _startTime)/SECONDS_IN_TEN_MIN);
                secondsInInterval = SECONDS_IN_TEN_MIN;
                break;

            // numCols stays 0, so the shared loop returns an empty array.
            default:
                if (_logger.isDebugEnabled())
                    _logger.info("Warning: Unrecognized reporting interval " + _reportingInterval);
                break;
        }

        // Reached by every interval except monthly.
        if (segs == null) {
            segs = new DataAvailabilityRowSegment[numCols];
            ts1 = new Timestamp(_startTime.getTime());
            cal = new GregorianCalendar();
            for (int k = 0; k < numCols; k++) {
                // Each segment starts where the previous one ended, so the segments tile
                // [_startTime, _endTime) with no gaps. Weekly and daily columns step by calendar
                // days, so their boundaries stay on midnight across clock changes.
                if (_reportingInterval == 1 || _reportingInterval == 2) {
                    cal.setTime(ts1);
                    // Adds 7 days for weekly or 1 day for daily, derived as secondsInInterval /
                    // 86400.
                    cal.add(Calendar.DATE, (int)(secondsInInterval / SECONDS_IN_DAY));
                    ts2 = new Timestamp(cal.getTimeInMillis());
                } else {
                    // Sub-daily steps add a fixed number of seconds, so with 900 s steps from
                    // 09:00 the boundaries are 09:15, 09:30 and so on.
                    ts2 = WmTimeUtil.addSeconds(ts1, secondsInInterval);
                }
                segs[k] = new DataAvailabilityRowSegment(ts1, ts2, entityType, fileType, entityId, 0);
                ts1 = ts2;
            }
        }
        return segs;
    }

    /**
     * A null file type gives a null entity type, so segments then carry neither.
     */
    protected DataAvailabilityRowSegment[] buildSegments(WmFileType fileType, String entityId) {
        WmCommonEntity entityType = null;
        
        if (fileType != null) {
            entityType = new WmCommonEntity(fileType.getEntityName());
        }
        return buildSegments(fileType, entityType, entityId);
    }
}
