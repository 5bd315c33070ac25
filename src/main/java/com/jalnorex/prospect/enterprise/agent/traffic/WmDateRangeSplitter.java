package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.util.WmTimeUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits a date range into the calendar days it covers.
 */
public class WmDateRangeSplitter
{
    private static final int SECONDS_IN_A_DAY = 86400;

    private WmDateRangeSplitter()
    {
    }

    /**
     * @return the WmDayChunk of each day from start to end: the first day from the start's time of
     *         day, the last day up to the end's time of day, the days between whole; a last day the
     *         end touches only at midnight is left out
     */
    public static List splitDateRange(Timestamp start, Timestamp end)
    {
        List days = new ArrayList();
        // Walking from midnight of the start's day keeps every chunk on a calendar day boundary.
        Timestamp day = WmTimeUtil.startOfDay(start);
        while (day.before(end))
        {
            Timestamp next = WmTimeUtil.startOfNextDay(day);
            int first = day.before(start) ? (int) WmTimeUtil.secondsSinceStartOfDay(start) : 0;
            int last = next.after(end) ? (int) WmTimeUtil.secondsSinceStartOfDay(end) : SECONDS_IN_A_DAY;
            // A start of 10:00 and an end of midnight the next day give one chunk, [36000, 86400].
            // An end that is not after the start gives no days, because last never exceeds first.
            if (last > first)
            {
                days.add(new WmDayChunk(day, first, last));
            }
            day = next;
        }
        return days;
    }
}
