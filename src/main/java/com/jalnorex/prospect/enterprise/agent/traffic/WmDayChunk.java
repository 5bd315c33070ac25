package com.jalnorex.prospect.enterprise.agent.traffic;

import java.util.Date;

/**
 * The part of one calendar day that a date range covers: the day, and the first and last second
 * (since the start of the day, 0 to 86400) of the range on that day.
 */
public class WmDayChunk
{
    /**
     * The date is kept as given, not copied, and the seconds are not checked. A last second of
     * 86400 means the chunk runs to the end of its day.
     */
    private final Date _calendarDate;
    private final int _firstSecond;
    private final int _lastSecond;

    public WmDayChunk(Date calendarDate, int firstSecond, int lastSecond)
    {
        _calendarDate = calendarDate;
        _firstSecond = firstSecond;
        _lastSecond = lastSecond;
    }

    public Date getCalendarDate()
    {
        return _calendarDate;
    }

    public int getFirstSecond()
    {
        return _firstSecond;
    }

    public int getLastSecond()
    {
        return _lastSecond;
    }

    public String toString()
    {
        return _calendarDate + " [" + _firstSecond + ", " + _lastSecond + "]";
    }
}
