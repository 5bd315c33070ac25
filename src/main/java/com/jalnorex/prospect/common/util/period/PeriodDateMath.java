package com.jalnorex.prospect.common.util.period;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Performs arbitrary math on days using an internal calendar. 
 */
public abstract class PeriodDateMath {

    //-------------------------------------------------------------------------
    // instances
    //-------------------------------------------------------------------------
    
    private static final Calendar EPOCH = new GregorianCalendar(1970,Calendar.JANUARY,1,0,0,0);
    
    //-------------------------------------------------------------------------
    // static methods
    //-------------------------------------------------------------------------
    
    /**
     * Truncate the source date using this defineition. Uses a call
     * to truncate with a new calendar.
     * 
     * @param source the date to truncate.
     * @param weekOffset offset for week calculation
     * @return the truncated date.
     */
    public static Date truncate(int periodId, Date source, int weekOffset) {
        // A fresh calendar in the default time zone is used so the caller's Date is never
        // modified.
        Calendar target = new GregorianCalendar();
        target.setTime(source);
        truncate(periodId,target,weekOffset);
        return target.getTime();
    }

    /**
     * Add from this period instance to the source date. Uses
     * a call to add with a new calendar.
     * 
     * @param source date.
     * @return the new date.
     */
    public static Date add(int periodId, Date source) {
        Calendar target = new GregorianCalendar();
        target.setTime(source);
        add(periodId,target);
        return target.getTime();        
    }
    
    /**
     * Subtract this period instance from the source date. Uses
     * a call to subtract with a new calendar.
     * 
     * @param source date.
     * @return the new date.
     */
    public static Date subtract(int periodId, Date source) {
        Calendar target = new GregorianCalendar();
        target.setTime(source);
        subtract(periodId,target);
        return target.getTime();        
    }
    
    //-------------------------------------------------------------------------
    // logic
    //-------------------------------------------------------------------------

    /**
     * Truncates this calendar using this period instance.
     * 
     * Use this method in java code.
     * 
     * @param target the calendar to truncate, directly modified.
     * @param weekOffset offset to use for week calculation
     */
    public static void truncate(int periodId, Calendar target, int weekOffset) {
        
        // save minute to help minute truncations
        int mi = target.get(Calendar.MINUTE);
        
        // truncates seconds and milliseconds to zero
        target.set(Calendar.MILLISECOND,0);
        target.set(Calendar.SECOND,0);
        
        switch (periodId) {
            case PeriodId.MINUTE:
                break;
            case PeriodId.TWO_MINUTE:
                // Integer division floors the minute; 47 gives 46, 45, 40, 45 and 30 for the 2, 5,
                // 10, 15 and 30 minute cases.
                target.set(Calendar.MINUTE, mi / 2 * 2);
                break;
            case PeriodId.FIVE_MINUTE:
                target.set(Calendar.MINUTE, mi / 5 * 5);
                break;
            case PeriodId.TEN_MINUTE:
                target.set(Calendar.MINUTE, mi / 10 * 10);
                break;
            case PeriodId.FIFTEEN_MINUTE:
                target.set(Calendar.MINUTE, mi / 15 * 15);
                break;
            case PeriodId.THIRTY_MINUTE:
                target.set(Calendar.MINUTE, mi / 30 * 30);
                break;
            // Month, day and hour cascade by fall through: month clears the day of month, then the
            // hour, then the minute.
            case PeriodId.MONTH:
                target.set(Calendar.DAY_OF_MONTH,1);
                // fall through
            case PeriodId.DAY:
                target.set(Calendar.HOUR_OF_DAY,0);
                // fall through
            case PeriodId.HOUR:
                target.set(Calendar.MINUTE,0);
                break;
            // Year moves to the first Thursday of January and then falls into week truncation, so
            // the result is the start of the week holding that Thursday, which can be in late
            // December.
            case PeriodId.YEAR:
                // moves to the first Thursday of the year, then truncates to its week
                target.set(Calendar.DAY_OF_YEAR,1);
                while (target.get(Calendar.DAY_OF_WEEK) != Calendar.THURSDAY) {
                    target.add(Calendar.HOUR, 24);
                }
                // fall through
            case PeriodId.WEEK:
                // Stepping back a day and forward by the offset before snapping to Sunday, then
                // reversing both after, shifts the week start away from Sunday by the offset;
                // offset 0 gives a Monday start.
                target.add(Calendar.DATE, -1);
                target.add(Calendar.DATE, weekOffset);
                int firstDay = target.getFirstDayOfWeek();
                target.setFirstDayOfWeek(Calendar.SUNDAY);
                target.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
                target.set(Calendar.HOUR_OF_DAY,0);
                target.set(Calendar.MINUTE,0);
                target.add(Calendar.DATE, 1);
                target.setFirstDayOfWeek(firstDay);
                target.add(Calendar.DATE, -weekOffset);
                break;
            case PeriodId.ALL_TIMES:
                // All times truncates every date to the epoch.
                target.setTimeInMillis(EPOCH.getTimeInMillis());
                break;
            default:
                // Ids other than 1 through 12 are rejected here, even though Period defines more
                // ids.
                throw new IllegalArgumentException("Invalid frequency id");
        }
    }

    /**
     * Add this period instance to the calendar.
     * 
     * Use this method in java code.
     * 
     * @param target of addition, directly modified.
     */
    public static void add(int periodId, Calendar target) {

        switch (periodId) {
            case PeriodId.MINUTE:
                target.add(Calendar.MINUTE,1);
                break;
            case PeriodId.TWO_MINUTE:
                target.add(Calendar.MINUTE,2);
                break;
            case PeriodId.FIVE_MINUTE:
                target.add(Calendar.MINUTE,5);
                break;
            case PeriodId.TEN_MINUTE:
                target.add(Calendar.MINUTE,10);
                break;
            case PeriodId.FIFTEEN_MINUTE:
                target.add(Calendar.MINUTE,15);
                break;
            case PeriodId.THIRTY_MINUTE:
                target.add(Calendar.MINUTE,30);
                break;
            case PeriodId.HOUR:
                target.add(Calendar.HOUR,1);
                break;
            case PeriodId.DAY:
                // Day and week are added as calendar days, so the time of day is kept across a
                // daylight saving change.
                target.add(Calendar.DATE,1);
                break;
            case PeriodId.WEEK:
                target.add(Calendar.DATE,7);
                break;
            case PeriodId.MONTH:
                // Calendar clamps the day, so Jan 31 plus one month gives the last day of
                // February.
                target.add(Calendar.MONTH,1);
                break;
            case PeriodId.YEAR:
                target.add(Calendar.YEAR,1);
                break;
            case PeriodId.ALL_TIMES:
                // Adding to "all times" always returns the epoch rather than moving forward.
                target.setTimeInMillis(EPOCH.getTimeInMillis());
                break;
            default:
                throw new IllegalArgumentException("Invalid frequency id");
        }
    }

    /**
     * Subtract this period instance to the calendar.
     * 
     * Use this method in java code.
     * 
     * @param target of subtraction, directly modified.
     */
    public static void subtract(int periodId, Calendar target) {
        
        switch (periodId) {
            case PeriodId.MINUTE:
                target.add(Calendar.MINUTE,-1);
                break;
            case PeriodId.TWO_MINUTE:
                target.add(Calendar.MINUTE,-2);
                break;
            case PeriodId.FIVE_MINUTE:
                target.add(Calendar.MINUTE,-5);
                break;
            case PeriodId.TEN_MINUTE:
                target.add(Calendar.MINUTE,-10);
                break;
            case PeriodId.FIFTEEN_MINUTE:
                target.add(Calendar.MINUTE,-15);
                break;
            case PeriodId.THIRTY_MINUTE:
                target.add(Calendar.MINUTE,-30);
                break;
            case PeriodId.HOUR:
                target.add(Calendar.HOUR,-1);
                break;
            case PeriodId.DAY:
                target.add(Calendar.DATE,-1);
                break;
            case PeriodId.WEEK:
                target.add(Calendar.DATE,-7);
                break;
            case PeriodId.MONTH:
                target.add(Calendar.MONTH,-1);
                break;
            case PeriodId.YEAR:
                target.add(Calendar.YEAR,-1);
                break;
            case PeriodId.ALL_TIMES:
                // Subtracting from "all times" also returns the epoch.
                target.setTimeInMillis(EPOCH.getTimeInMillis());
                break;
            default:
                throw new IllegalArgumentException("Invalid frequency id");
        }
    }
}
