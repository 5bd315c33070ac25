/*
 * Turns a report's date-time scope into pipeline steps that fill a calendar definition table and
 * then prepare the scope. setup chooses by scope kind. A calendar scope appends one
 * calendar-definition row per configured time slice, followed by the calendar preparation step. A
 * relative scope appends the same slice rows, followed by a relative preparation step that
 * receives the whole scope. setupRelativeAsCalendar instead computes a concrete range from the
 * relative settings and expands it into day or sub-day rows, filtered by includeDay. The scope and
 * its start of week are set at construction and only read afterwards.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.PrepareRgCalendarDefTmpDAO;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.util.period.Period;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterpriseRP.dao.PrepareDtScopeCalendarDAO;
import com.jalnorex.prospect.enterpriseRP.dao.PrepareDtScopeRelativeDAO;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

public class SetupDateTimeScope implements PipelineSetup {
    private static Logger _logger = LogHelper.getLogger(SetupDateTimeScope.class);
    WmDateTimeScope _dts = null;
    /**
     * Copied from the scope once. It is passed to each truncate call so that period boundaries
     * follow the scope's week start.
     */
    int _startOfWeek = 0;

    public SetupDateTimeScope(WmDateTimeScope dts) {
        _dts = dts;
        _startOfWeek = dts.getStartOfWeek();
    }

    /**
     * Appends one row per slice in array order. Each row carries the slice's date, converted to
     * java.sql.Date, and its first and last seconds. Unlike addDaySlices, there is no null guard
     * on the slice array.
     */
    protected void setupSlices(PipelineSequence ans)
        throws LocalizedException {
        WmDateTimeScopeTimeSlice[] slices = _dts.getTimeSlices();
        _logger.info("Configuring rg_calendar_def.");
        for (int i = 0; i < slices.length; i++) {
            ans.append(new DAOPipelineItem(
                    new PrepareRgCalendarDefTmpDAO(
                        new java.sql.Date(slices[i].getDate().getTime()),
                        slices[i].getFirstSeconds(), slices[i].getLastSeconds())));
        }
    }

    protected void setupCalendar(PipelineSequence ans)
        throws LocalizedException {
        // The slice rows are appended first so they sit ahead of the calendar step in the
        // sequence.
        setupSlices(ans);
        _logger.debug("Configuring calender dtscope.");
        PrepareDtScopeCalendarDAO dao = new PrepareDtScopeCalendarDAO();
        ans.append(new DAOPipelineItem(dao));
    }

    protected void setupRelative(PipelineSequence ans)
        throws LocalizedException {
        // This repeats the loop in setupSlices inline, so any change to how slice rows are built
        // must be made in both places.
        WmDateTimeScopeTimeSlice[] slices = _dts.getTimeSlices();
        _logger.info("Configuring rg_calendar_def.");
        for (int i = 0; i < slices.length; i++) {
            ans.append(new DAOPipelineItem(
                    new PrepareRgCalendarDefTmpDAO(
                        new java.sql.Date(slices[i].getDate().getTime()),
                        slices[i].getFirstSeconds(), slices[i].getLastSeconds())));
        }
        _logger.debug("Configuring relative dtscope.");
        // The relative step is given the whole scope rather than a computed range.
        PrepareDtScopeRelativeDAO dao = new PrepareDtScopeRelativeDAO(_dts);
        ans.append(new DAOPipelineItem(dao));
    }

    /**
     * Decides whether a day counts. A weekday needs its own flag set and weekendsOnly clear, and
     * Saturday or Sunday needs its own flag and includeWeekends set. For example, with
     * weekendsOnly on, Monday is excluded even when getMondays is true.
     */
    protected boolean includeDay(Calendar cal) {
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        switch (dow) {
        case Calendar.MONDAY:
            if (!_dts.getMondays())
                return false;
            if (_dts.getWeekendsOnly())
                return false;
            break;

        case Calendar.TUESDAY:
            if (!_dts.getTuesdays())
                return false;
            if (_dts.getWeekendsOnly())
                return false;
            break;

        case Calendar.WEDNESDAY:
            if (!_dts.getWednesdays())
                return false;
            if (_dts.getWeekendsOnly())
                return false;
            break;

        case Calendar.THURSDAY:
            if (!_dts.getThursdays())
                return false;
            if (_dts.getWeekendsOnly())
                return false;
            break;

        case Calendar.FRIDAY:
            if (!_dts.getFridays())
                return false;
            if (_dts.getWeekendsOnly())
                return false;
            break;

        case Calendar.SATURDAY:
            if (!_dts.getSaturdays())
                return false;
            if (!_dts.getIncludeWeekends())
                return false;
            break;

        case Calendar.SUNDAY:
            if (!_dts.getSundays())
                return false;
            if (!_dts.getIncludeWeekends())
                return false;
            break;
        }

        if (_dts.getIncludeHolidays()) {
            //We dont yet know any information about the holidays.
        }

        return true;
    }

    protected void setupRelativeAsCalendar(PipelineSequence ans)
        throws LocalizedException {
        // The range end starts at the current time truncated to the start of the current unit.
        // With includeCurrent, the end moves one unit later so the unfinished current unit is
        // covered.
        Period period = Period.getPeriodByTag(_dts.getTimeUnit());
        Calendar period_start = new GregorianCalendar();
        Calendar period_end = new GregorianCalendar();
        period.truncate(period_end, _startOfWeek);
        if (_dts.getIncludeCurrent()) {
            period.add(period_end);
        }
        // The start begins at the end and is then stepped back once for each counted unit.
        period_start.setTimeInMillis(period_end.getTimeInMillis());
        int n = _dts.getHowManyUnits();
        while (n-- > 0) {
            period.subtract(period_start);
            // With extendRange and a day unit, excluded days are not counted. For example, take an
            // end of Monday 00:00, three units and weekends excluded. Sunday and Saturday are
            // stepped over without counting, then Friday, Thursday and Wednesday count. The result
            // is a Wednesday-to-Monday range that holds three included days.
            if (_dts.getExtendRange()) {
                if (period.equals(Period.DAY)) {
                    if (!includeDay(period_start))
                        n++;
                }
            }
        }

        //We now have a range.  However, the day-of-week/holiday scheme might
        //require additional days., if we're short on data.
        if (period.getSeconds() >= Period.DAY.getSeconds()) {
            //we are just dealing in days
            addDaySlices(ans, period_start, period_end);
        } else {
            //we are dealing in hours.

            addHourSlices(ans, period_start, period_end);
        }

        // The calendar step follows the generated rows, as it does in setupCalendar.
        PrepareDtScopeCalendarDAO dao = new PrepareDtScopeCalendarDAO();
        ans.append(new DAOPipelineItem(dao));
    }

    protected void addDaySlices(PipelineSequence ans, Calendar range_start,
        Calendar range_end) throws LocalizedException {
        WmDateTimeScopeTimeSlice[] slices = _dts.getTimeSlices();

        // A null slice array is treated as empty, so every included day becomes a whole-day row.
        if (slices == null) {
            slices = new WmDateTimeScopeTimeSlice[0];
        }


        Calendar current = new GregorianCalendar();
        current.setTimeInMillis(range_start.getTimeInMillis());


        _logger.info("Configuring rg_calendar_def.");


        // Walks the half-open range one day at a time, so the day at range_end itself is never
        // added.
        while (current.getTimeInMillis() < range_end.getTimeInMillis()) {
            if (includeDay(current)) {
                long cur_day = current.getTimeInMillis();

                //Add all the detail for days of interest
                for (int i = 0; i < slices.length; i++) {
                    // Each slice's time window is reused on every included day, and the slice's
                    // own date is ignored.
                    ans.append(new DAOPipelineItem(
                            new PrepareRgCalendarDefTmpDAO(
                                new java.sql.Date(cur_day),
                                slices[i].getFirstSeconds(),
                                slices[i].getLastSeconds())));
                }

                // Without slices, a full-day row from second 0 to 86400 takes their place.
                if (slices.length == 0) {
                    addSliceDay(ans, cur_day);
                }
            }

            Period.DAY.add(current);
        }
    }

    protected void addHourSlices(PipelineSequence ans, Calendar range_start,
        Calendar range_end) throws LocalizedException {
        // Splits the range at day boundaries. For example, 22:00 on day 1 to 03:00 on day 3 gives
        // three chunks: 22:00 to midnight, all of day 2, and midnight to 03:00 on day 3.
        // chunk_start starts out pointing at range_start but is only ever reassigned, never
        // modified.
        Calendar chunk_start = range_start;
        Calendar chunk_end = new GregorianCalendar();
        chunk_end.setTimeInMillis(range_start.getTimeInMillis());
        Period.DAY.truncate(chunk_end, _startOfWeek);
        Period.DAY.add(chunk_end);

        // The loop stops once the next midnight reaches or passes range_end, leaving the last
        // partial chunk to the call after it. A range inside a single day therefore produces one
        // row.
        while (chunk_end.getTimeInMillis() < range_end.getTimeInMillis()) {
            addSliceRange(ans, chunk_start, chunk_end);
            chunk_start = new GregorianCalendar();
            chunk_start.setTimeInMillis(chunk_end.getTimeInMillis());
            Period.DAY.add(chunk_end);
        }

        addSliceRange(ans, chunk_start, range_end);
    }

    protected void addSliceDay(PipelineSequence ans, long ts)
        throws LocalizedException {
        ans.append(new DAOPipelineItem(
                new PrepareRgCalendarDefTmpDAO(new java.sql.Date(ts), 0, 86400)));
    }

    protected void addSliceRange(PipelineSequence ans, Calendar start,
        Calendar finish) throws LocalizedException {
        Calendar chunk = new GregorianCalendar();
        chunk.setTimeInMillis(start.getTimeInMillis());
        Period.DAY.truncate(chunk, _startOfWeek);

        // Seconds are offsets from midnight of the start's day, so 22:00 to the following midnight
        // gives 79200 and 86400. The int cast applies to the millisecond difference before the
        // division, and spans of up to a day stay below the int limit.
        long start_s = chunk.getTimeInMillis();
        long start_i = start.getTimeInMillis();
        long end_i = finish.getTimeInMillis();

        ans.append(new DAOPipelineItem(
                new PrepareRgCalendarDefTmpDAO(new java.sql.Date(start_s),
                    (int) (start_i - start_s) / 1000,
                    (int) (end_i - start_s) / 1000)));
    }

    /**
     * Only the scope kind is checked here, and setupRelativeAsCalendar is not reached from this
     * method.
     */
    public void setup(PipelineSequence ans) throws LocalizedException {
        if (_dts.isCalendar()) {
            setupCalendar(ans);
        } else {
            setupRelative(ans);
        }
    }
}
