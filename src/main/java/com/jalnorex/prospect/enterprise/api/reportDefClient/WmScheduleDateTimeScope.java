/*
 * Holds the time window and calendar settings that bound when a schedule runs: first and final
 * date/time, day of month, week, weekday and a time-zone region string. The instance is a
 * serializable mutable value with no checks in its setters. Callers fill it through the setters,
 * or copy another scope with the copy constructor, then call valid() or validate(). validate()
 * tests the fields in a fixed order, and valid() turns its first failure into a thrown
 * LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.util.Date;

/**
 * Persistence value class that encapsulates a date/time scope to vary start/finish scope
 * for schedules.
 */
public class WmScheduleDateTimeScope implements java.io.Serializable {
    private static final long serialVersionUID = 1628691864843584427L;

    private Date _firstDateTime;
    private Date _finalDateTime;
    /**
     * Day of month, week and weekday default to 0, and validate() only rejects negative values, so
     * an unset scope passes these checks.
     */
    private int _monthDay;
    private int _week;
    private int _weekDay;
    private String _tzregion;

    
    public WmScheduleDateTimeScope()
    {
    }
    
    
    /**
     * Both Date fields are assigned by reference, so the new scope shares those Date objects with
     * the incoming one, and a setTime on either is seen by both. A null argument throws
     * NullPointerException.
     */
    public WmScheduleDateTimeScope(WmScheduleDateTimeScope incoming)
    {
        _firstDateTime = incoming._firstDateTime;
        _finalDateTime = incoming._finalDateTime;        
        _monthDay = incoming._monthDay;
        _week = incoming._week;
        _weekDay = incoming._weekDay;
        _tzregion = incoming._tzregion;
    }
    
    public Date getFirstDateTime() {
        return _firstDateTime;
    }

    public void setFirstDateTime(Date first) {
        this._firstDateTime = first;
    }

    public Date getFinalDateTime() {
        return _finalDateTime;
    }

    public void setFinalDateTime(Date final_date) {
        this._finalDateTime = final_date;
    }

    public int getMonthDay() {
        return _monthDay;
    }

    public void setMonthDay(int month_day) {
        this._monthDay = month_day;
    }

    public int getWeek() {
        return _week;
    }

    public void setWeek(int week) {
        this._week = week;
    }

    public void setWeekDay(int week_day) {
        this._weekDay = week_day;
    }

    public int getWeekDay() {
        return _weekDay;
    }
    
    public String getTzRegion() {
        return _tzregion;
    }

    public void setTzRegion(String region) {
        this._tzregion = region;
    }

    /**
     * Throws a LocalizedException if this scope is not valid.
     */
    public void valid()
            throws LocalizedException {
        LocalizedMessage msg = validate();
        if (msg != null)
            throw new LocalizedException(msg);
    }

    /**
     * Returns null when this value object is valid.  Otherwise a LocalizedMessage will be returned
     * that includes a translatable error message.
     */
    public LocalizedMessage validate() {
        // Each check runs only if the earlier ones passed, so only the first problem is reported,
        // e.g. a null first date hides a negative week.
        LocalizedMessage message = null;

        if (_firstDateTime == null) {
            message = new LocalizedMessage("report.schedule.dtscope.first_date_time_null");
        } else if ((_finalDateTime != null) && (!_finalDateTime.after(_firstDateTime))) {
            message = new LocalizedMessage("report.schedule.dtscope.first_datetime_gt_last_datetime");
        } else if (_monthDay < 0) {
            message = new LocalizedMessage("report.schedule.dtscope.invalid_day_of_month", new Integer(_monthDay));
        } else if (_week < 0) {
            message = new LocalizedMessage("report.schedule.dtscope.invalid_week", new Integer(_week));
        } else if (_weekDay < 0) {
            message = new LocalizedMessage("report.schedule.dtscope.invalid_day_of_week", new Integer(_weekDay));
        }

        return message;
    }

}
