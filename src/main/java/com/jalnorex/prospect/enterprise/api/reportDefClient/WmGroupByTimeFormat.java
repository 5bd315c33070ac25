/*
 * Turns the time grouping flags of a WmGroupByTime into date/time display patterns, with one map
 * entry per enabled flag keyed by the T_ constants. Each pattern holds only the parts that no
 * coarser enabled flag already shows, so a row's time columns read together as one timestamp.
 * isDateParsable then checks whether a column's pattern starts with a full year.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.util.HashMap;
import java.util.Map;

/** WmGroupByTimeFormat.java
 * <p>
 * Builds the date/time display formats for the time grouping fields of a report.
 */
public class WmGroupByTimeFormat
{
    /**
     * These are the map keys used by getTimeFormats; there is none for the weekday flag, which
     * getTimeFormats never reads.
     */
    public static final String T_YEAR		= "T_YEAR";
    public static final String T_QUARTER	= "T_QUARTER";
    public static final String T_MONTH		= "T_MONTH";
    public static final String T_WEEK		= "T_WEEK";
    public static final String T_DAY		= "T_DAY";
    public static final String T_HOUR		= "T_HOUR";
    public static final String T_30			= "T_30";
    public static final String T_15			= "T_15";
    public static final String T_10			= "T_10";
    public static final String T_5			= "T_5";

    /**
     * Returns a raw Map from String keys to String patterns; flags that are off get no entry, so
     * an all-false input yields an empty map.
     */
    public static Map getTimeFormats(WmGroupByTime timeFields)
    {
        // Nine is only the initial capacity; with all ten flags on there are ten entries and the
        // map grows.
        Map<String, String> formats = new HashMap<String, String>(9);

        // True only for year plus week without month or quarter. Example: for year+week+day, the
        // week pattern is "ww" and the day pattern carries its own year as "yyyy-MM-dd".
        boolean isYearAggregation = timeFields.getYear() && timeFields.getWeek() && !timeFields.getMonth() && !timeFields.getQuarter();

        if (timeFields.getYear())
        {
            formats.put(T_YEAR, "yyyy"); //$NON-NLS-1$
        }
        if (timeFields.getQuarter())
        {
            StringBuffer format = new StringBuffer();
            // The quarter shows its own year only when there is no year column: quarter alone
            // gives "yyyy-Q", year+quarter gives "Q".
            if (!timeFields.getYear())
                format.append("yyyy-"); //$NON-NLS-1$
            format.append("Q"); //$NON-NLS-1$
            formats.put(T_QUARTER, format.toString());
        }
        if (timeFields.getMonth())
        {
            StringBuffer format = new StringBuffer();
            // Inside this branch month is on, so isYearAggregation is false and the prefix follows
            // the year flag alone: month alone gives "yyyy-MM", year+month gives "MM".
            if (!timeFields.getYear() || isYearAggregation)
                format.append("yyyy-"); //$NON-NLS-1$
            format.append("MM"); //$NON-NLS-1$
            formats.put(T_MONTH, format.toString());
        }
        if (timeFields.getWeek())
        {
            StringBuffer format = new StringBuffer();
            // The year prefix is dropped only when isYearAggregation holds: year+week gives "ww",
            // while year+month+week gives "yyyy-ww".
            if (!timeFields.getYear() || !isYearAggregation)
                format.append("yyyy-"); //$NON-NLS-1$
            format.append("ww"); //$NON-NLS-1$
            formats.put(T_WEEK, format.toString());
        }
        if (timeFields.getDay())
        {
            StringBuffer format = new StringBuffer();
            // An enabled month column covers both year and month, so both are dropped: month+day
            // gives "dd", year+day gives "MM-dd" and day alone gives "yyyy-MM-dd".
            if ((!timeFields.getYear() || isYearAggregation) && !timeFields.getMonth())
                format.append("yyyy-"); //$NON-NLS-1$
            if (!timeFields.getMonth())
                format.append("MM-"); //$NON-NLS-1$
            format.append("dd"); //$NON-NLS-1$
            formats.put(T_DAY, format.toString());
        }
        if (timeFields.getHour())
        {
            StringBuffer format = new StringBuffer();
            // This is the same cascade one level finer, where an enabled day column covers the
            // whole date: day+hour gives "HH", while hour alone gives "yyyy-MM-dd HH".
            if ((!timeFields.getYear() || isYearAggregation) && !timeFields.getMonth() && !timeFields.getDay())
                format.append("yyyy-"); //$NON-NLS-1$
            if (!timeFields.getMonth() && !timeFields.getDay())
                format.append("MM-"); //$NON-NLS-1$
            if (!timeFields.getDay())
                format.append("dd "); //$NON-NLS-1$
            format.append("HH"); //$NON-NLS-1$
            formats.put(T_HOUR, format.toString());
        }
        if (timeFields.getThirty())
        {
            StringBuffer format = new StringBuffer();
            // An enabled hour column covers everything above the minutes, so hour+thirty gives
            // "mm" and day+thirty gives "HH:mm".
            if ((!timeFields.getYear() || isYearAggregation) && !timeFields.getMonth() && !timeFields.getDay() && !timeFields.getHour())
                format.append("yyyy-"); //$NON-NLS-1$
            if (!timeFields.getMonth() && !timeFields.getDay() && !timeFields.getHour())
                format.append("MM-"); //$NON-NLS-1$
            if (!timeFields.getDay() && !timeFields.getHour())
                format.append("dd "); //$NON-NLS-1$
            if (!timeFields.getHour())
                format.append("HH:"); //$NON-NLS-1$
            format.append("mm"); //$NON-NLS-1$
            formats.put(T_30, format.toString());
        }
        if (timeFields.getFifteen())
        {
            StringBuffer format = new StringBuffer();
            // The thirty-minute flag counts as a coarser column here, so thirty+fifteen gives "mm"
            // even without an hour column.
            if ((!timeFields.getYear() || isYearAggregation) && !timeFields.getMonth() && !timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty())
                format.append("yyyy-"); //$NON-NLS-1$
            if (!timeFields.getMonth() && !timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty())
                format.append("MM-"); //$NON-NLS-1$
            if (!timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty())
                format.append("dd "); //$NON-NLS-1$
            if (!timeFields.getHour() && !timeFields.getThirty())
                format.append("HH:"); //$NON-NLS-1$
            format.append("mm"); //$NON-NLS-1$
            formats.put(T_15, format.toString());
        }
        if (timeFields.getTen())
        {
            StringBuffer format = new StringBuffer();
            if ((!timeFields.getYear() || isYearAggregation) && !timeFields.getMonth() && !timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty() && !timeFields.getFifteen())
                format.append("yyyy-"); //$NON-NLS-1$
            if (!timeFields.getMonth() && !timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty() && !timeFields.getFifteen())
                format.append("MM-"); //$NON-NLS-1$
            if (!timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty() && !timeFields.getFifteen())
                format.append("dd "); //$NON-NLS-1$
            if (!timeFields.getHour() && !timeFields.getThirty() && !timeFields.getFifteen())
                format.append("HH:"); //$NON-NLS-1$
            format.append("mm"); //$NON-NLS-1$
            formats.put(T_10, format.toString());
        }
        if (timeFields.getFive())
        {
            StringBuffer format = new StringBuffer();
            // With none of month, day, hour, thirty, fifteen or ten on, the pattern is "yyyy-MM-dd
            // HH:mm". When a year column is on and isYearAggregation is false, the year is
            // dropped, so year+five gives "MM-dd HH:mm".
            if ((!timeFields.getYear() || isYearAggregation) && !timeFields.getMonth() && !timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty() && !timeFields.getFifteen() && !timeFields.getTen())
                format.append("yyyy-"); //$NON-NLS-1$
            if (!timeFields.getMonth() && !timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty() && !timeFields.getFifteen() && !timeFields.getTen())
                format.append("MM-"); //$NON-NLS-1$
            if (!timeFields.getDay() && !timeFields.getHour() && !timeFields.getThirty() && !timeFields.getFifteen() && !timeFields.getTen())
                format.append("dd "); //$NON-NLS-1$
            if (!timeFields.getHour() && !timeFields.getThirty() && !timeFields.getFifteen() && !timeFields.getTen())
                format.append("HH:"); //$NON-NLS-1$
            format.append("mm"); //$NON-NLS-1$
            formats.put(T_5, format.toString());
        }
        return formats;
    }

    /**
     * True when the column's pattern begins with a full year, as in "yyyy-MM-dd". A key with no
     * entry yields null and startsWith then throws NullPointerException; a non-String value throws
     * ClassCastException.
     */
    public static boolean isDateParsable(String columnName, Map timeFormats) {
        String value = (String) timeFormats.get(columnName);
        return value.startsWith("yyyy");
    }
}
