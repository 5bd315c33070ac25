package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/** WmGroupByTime.java
 * <p>
 * Defines how the report is grouped by time.
 * <p>
 */
public class WmGroupByTime implements Serializable, Cloneable
{
    /**
    * Constant for serialization version; advance when recompilation incompatibility occurs.
    */
    private static final long serialVersionUID = -4542104621828389282L;

    /**
     * Flag to indicate that the time fields for the report should come before the rest of the grouping fields for
     * queries which produce them. When this field is true, the reports will display <em>like time</em> together.
     * <p>
     * Default is fields come after all the non-time grouping fields.
     */
    private boolean _timeFirst;

    /**
     * Flag to indicate that grouping should occur on the year.
     */
    private boolean _year;

    /**
     * Flag to indicate that grouping should occur on the quarter of year.
     */
    private boolean _quarter;

    /**
     * Flag to indicate that grouping should occur on the month of year.
     */
    private boolean _month;

    /**
     * Flag to indicate that grouping should occur on the weekday.
     */
    private boolean _weekday;

    /**
     * Flag to indicate that grouping should occur on the week of year.
     */
    private boolean _week;

    /**
     * Flag to indicate that grouping should occur on the day.
     */
    private boolean _day = true;

    /**
     * Flag to indicate that grouping should occur on the time of day by rounding up to the hour.
     */
    private boolean _hour;

    /**
     * Flag to indicate that grouping should occur on the time of day by rounding up to half-hour increments.
     */
    private boolean _thirty;

    /**
     * Flag to indicate that grouping should occur on the time of day by rounding up to quarter-hour increments.
     */
    private boolean _fifteen;

    /**
     * Flag to indicate that grouping should occur on the time of day by rounding up to ten-minute increments.
     */
    private boolean _ten;

    /**
     * Flag to indicate that grouping should occur on the time of day by rounding up to five-minute increments.
     */
    private boolean _five;

    /**
     * Accessor to indicate if time should be displayed first in reports.
     *
     * @param val <code>true</code> if time should be first; <code>false</code> if time should follow other grouping attributes.
     */
    public void setTimeFirst(boolean val)
    {
        _timeFirst = val;
    }

    /**
     * Accessor to retrieve if time should be first in the report.
     *
     * @return <code>true</code> if time is displayed first in a report.
     */
    public boolean getTimeFirst()
    {
        return _timeFirst;
    }

    /**
     * Accessor to indicate if the group by time for the year.
     *
     * @param val <code>true</code> if report should be grouped on the year.
     */
    public void setYear(boolean val)
    {
        _year = val;
    }

    /**
     * Accessor to determine if the report is grouped by time for the year.
     *
     * @return <code>true</code> if report is grouped on the year.
     */
    public boolean getYear()
    {
        return _year;
    }

    /**
     * Accessor to indicate report is grouped by the month.
     *
     * @param val <code>true</code> if report should be grouped on the month of the year.
     */
    public void setMonth(boolean val)
    {
        _month = val;
    }

    /**
     * Accessor to determine if the report is grouped by time for the month of the year.
     *
     * @return <code>true</code> if report is grouped on the month of the year.
     */
    public boolean getMonth()
    {
        return _month;
    }

    /**
     * Accessor to indicate report is grouped by the quarter of the year.
     *
     * @param val <code>true</code> if the report is grouped on the quarter of the year.
     */
    public void setQuarter(boolean val)
    {
        _quarter = val;
    }

    /**
     * Accessor to determine if the report is grouped by time for the quarter of the year.
     *
     * @return <code>true</code> if report is grouped on the quarter of the year.
     */
    public boolean getQuarter()
    {
        return _quarter;
    }

    /**
     * Accessor to indicate that the report is grouped by the week of the year.
     *
     * @param val <code>true</code> if the report is grouped on the week of the year.
     */
    public void setWeek(boolean val)
    {
        _week = val;
    }

    /**
     * Accessor to determine if the report is grouped by time for the week of the year.
     *
     * @return <code>true</code> if report is grouped on the week of the year.
     */
    public boolean getWeek()
    {
        return _week;
    }

    /**
     * Accessor to indicate that the report is grouped by the day of the week.
     *
     * @param val <code>true</code> if the report is grouped on the day of the week.
     */
    public void setWeekday(boolean val)
    {
        _weekday = val;
    }

    /**
     * Accessor to determine if the report is grouped by time for the day of the week.
     *
     * @return <code>true</code> if report is grouped on the day of the week.
     */
    public boolean getWeekday()
    {
        return _weekday;
    }

    /**
     * Accessor to indicate that the report is grouped by the day.
     *
     * @param val <code>true</code> if the report is grouped on the day.
     */
    public void setDay(boolean val)
    {
        _day = val;
    }

    /**
     * Accessor to determine if the report is grouped by time for the day.
     *
     * @return <code>true</code> if report is grouped on the day.
     */
    public boolean getDay()
    {
        return _day;
    }

    /**
     * Accessor to indicate that the report is grouped on the time of day (rounded up to the hour).
     *
     * @param val <code>true</code> if the report is grouped on the time of day (rounded by the hour).
     */
    public void setHour(boolean val)
    {
        _hour = val;
    }

    /**
     * Accessor to determine if the report is grouped on time of day when measured by the hour.
     *
     * @return <code>true</code> if the report is grouped on hour-rounded time of day.
     */
    public boolean getHour()
    {
        return _hour;
    }

    /**
     * Accessor to indicate that the report is grouped on the time of day (rounded up to half-hours).
     *
     * @param val <code>true</code> if the report is grouped on the time of day (rounded up to half-hours).
     */
    public void setThirty(boolean val)
    {
        _thirty = val;
    }

    /**
     * Accessor to determine if the report is grouped on time of day when measured by half-hours.
     *
     * @return <code>true</code> if the report is grouped on half-hour-rounded time of day.
     */
    public boolean getThirty()
    {
        return _thirty;
    }

    /**
     * Accessor to indicate that the report is grouped on the time of day (rounded up to quarter-hours).
     *
     * @param val <code>true</code> if the report is grouped on time of day (rounded up to quarter-hours).
     */
    public void setFifteen(boolean val)
    {
        _fifteen = val;
    }

    /**
     * Accessor to determine if the report is grouped on time of day when measured by quarter-hours.
     *
     * @return <code>true</code> if the report is grouped on quarter-hour-rounded time of day.
     */
    public boolean getFifteen()
    {
        return _fifteen;
    }

    /**
     * Accessor to indicate that the report is grouped on the time of day (rounded to the next 10-minute interval).
     *
     * @param val <code>true</code> if the report is grouped on time of day (rounded to next 10-minute interval).
     */
    public void setTen(boolean val)
    {
        _ten = val;
    }

    /**
     * Accessor to determine if the report is grouped on time of day when measured by 10-minute intervals.
     *
     * @return <code>true</code> if the report is grouped on ten-minute-rounded time of day.
     */
    public boolean getTen()
    {
        return _ten;
    }

    /**
     * Accessor to indicate that the report is grouped on the time of day (rounded to the next 5-minute interval).
     *
     * @param val <code>true</code> if the report is grouped on time of day (rounded to next 5-minute interval).
     */
    public void setFive(boolean val)
    {
        _five = val;
    }

    /**
     * Accessor to determine if the report is grouped on time of day when measured by 5-minute intervals.
     *
     * @return <code>true</code> if the report is grouped on five-minute-rounded time of day.
     */
    public boolean getFive()
    {
        return _five;
    }

    /**
     * Method to ensure that object is in valid state.
     *
     * @throws LocalizedException Thrown by validation methods when object instance does not have valid state.
     */
    public void valid() throws LocalizedException
    {
        // The first failing rule found by validate() becomes the exception message; nothing is
        // thrown for a valid state.
        LocalizedMessage msg = validate();
        if (msg != null) throw new LocalizedException (msg);
    }

    /**
     * Internal method to validate the frequency setting.
     *
     * @return An error message (or <code>null</code>) if the frequency is not valid.
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage ret = null;

        // At least one coarse (date) or fine (time of day) grouping must be chosen.
        boolean coarse = (_year || _quarter || _month || _week || _day);
        // The weekday flag takes no part in this check, so a definition grouped only on weekday
        // fails validation.
        boolean fine = (_hour || _thirty || _fifteen || _ten || _five);
        if (!coarse && !fine) ret = new LocalizedMessage ("report.definition.groupByTime.no_time_set");

        return ret;
    }

    /**
     * Method to return how many fields will be grouped by.  This is helpful for database query generation and fault detection.
     *
     * @return The number of time fields flagged for a grouping (the weekday flag is not counted).
     */
    public int groupingCount()
    {
        // Counts coarse and fine flags alike, so with the default state (day only) the result is
        // 1, and day plus hour gives 2.
        int ret = 0;

        if (_year) ret ++;
        if (_quarter) ret ++;
        if (_month) ret ++;
        if (_week) ret ++;
        if (_day) ret ++;

        if (_hour) ret ++;
        if (_thirty) ret ++;
        if (_fifteen) ret ++;
        if (_ten) ret ++;
        if (_five) ret ++;

        return ret;
    }

    /**
     * Method to allow a time slice size to dictate the type of time based grouping for a custom or import
     * report.
     *
     * @param timesliceSize The number of slices during a single day (288, 144, 96 or 48); any other value selects hourly grouping.
     */
    public void setFrequencyChoiceByTimeSliceSize(int timesliceSize)
    {
        // Each case maps slices per day to the minute interval: 288 slices is 1440/288 = 5
        // minutes, 144 is 10, 96 is 15, 48 is 30. Any other size, including 24, falls to hourly.
        switch(timesliceSize)
        {
            // Flags already set are left as they are, so calling this twice with different sizes
            // leaves two fine groupings set; call clearFrequencies() first if only one is wanted.
            case 288:
                _five = true;
                break;
            case 144:
                _ten = true;
                break;
            case 96:
                _fifteen = true;
                break;
            case 48:
                _thirty = true;
                break;
            default:
                _hour = true;
                break;
        }
    }

    /**
     * Method to clear all the report grouping by time flags.  Afterwards the object fails validation until a grouping is set again.
     */
    public void clearFrequencies()
    {
        // Day defaults to true, so clearing it here is what makes a fresh object fail validation
        // until a grouping is chosen again.
        _year = false;
        _quarter = false;
        _month = false;
        _weekday = false;
        _week = false;
        _day = false;
        _hour = false;
        _thirty = false;
        _fifteen = false;
        _ten = false;
        _five = false;
    }

    @Override
    public Object clone()
    {
        // All fields are primitives, so the shallow copy from Object.clone is a full independent
        // copy; the null return cannot be reached while the class implements Cloneable.
        try
        {
            return (super.clone());
        }
        catch (CloneNotSupportedException cnse)
        {
            return null;
        }
    }
}
