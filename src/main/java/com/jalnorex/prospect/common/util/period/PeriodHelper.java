/*
 * Builds fragments of Oracle SQL as strings; nothing is evaluated here. Each method wraps a
 * caller-supplied date expression in to_char, to_number or trunc calls, and the subclasses nest
 * these fragments into larger truncation and grouping expressions. The date text is spliced in as
 * is, so it must already be a valid SQL expression, and it may appear more than once in the
 * result. Week-based methods also take a week offset, itself a SQL term, that moves the start of
 * the week away from the ISO Monday.
 */
package com.jalnorex.prospect.common.util.period;

import org.apache.commons.lang.StringUtils;

public abstract class PeriodHelper {
    /**
     * Gives to_char(date, 'format'). The format is wrapped in single quotes, so it must not
     * contain a quote itself.
     */
    public static String to_char(String date, String format) {
        return
             new StringBuffer()
                .append("to_char(")
                .append(date)
                .append(", '")
                .append(format)
                .append("')")
                .toString();
    }

    /**
     * default value to use when the week offset parameter (generally by SQL script when no value is
     * available) is unspecified
     */
    public static final String DEFAULT_WEEKOFFSET = "@weekoffset";

    /** Oracle expression to define an epoch date */
    public static final String DB_EPOCH = "to_date('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS')";

    /**
     * 86400. It is the divisor that turns seconds into a fraction of a day, and the bound at or
     * above which implTruncSeconds truncates to the whole day.
     */
    public static final int secondsPerDay = 60 * 60 * 24;

    /**
     * Truncates the shifted week start, not the date itself, to the ISO year. Every day of one
     * shifted week therefore lands in the same year. A null offset throws
     * IllegalArgumentException; a blank one means plain ISO weeks.
     */
    protected static String implISOTruncYear(String datesql, String weekOffset) {
        if (weekOffset == null)
            throw new IllegalArgumentException();

        StringBuffer ret = new StringBuffer(50);
        ret.append("trunc(");
        ret.append(implISOTruncWeek(datesql, weekOffset));
        ret.append(", 'IY')");
        return ret.toString();
    }

    protected static String implISOTruncWeek(String datesql, String weekOffset) {
        if (weekOffset == null)
            throw new IllegalArgumentException();

        StringBuffer ret = new StringBuffer(25);
        // A blank offset (empty or whitespace) gives the plain ISO week starting on Monday.
        if (StringUtils.isBlank(weekOffset)) {
            ret.append("trunc(");
            ret.append(datesql);
            ret.append(",'IW')");
        } else {
            // shift by the offset, truncate to the ISO week, then shift back
            ret.append("(trunc(");
            ret.append(datesql);
            // Worked case: with offset 1, a Sunday becomes Monday, truncates to that Monday, and
            // minus 1 returns the Sunday, so weeks run Sunday to Saturday. Offset k moves the week
            // start k days before Monday.
            ret.append("+");
            ret.append(weekOffset);
            ret.append(",'IW')-");
            ret.append(weekOffset);
            ret.append(")");
        }

        return ret.toString();
    }

    public static String implTruncSeconds(String datesql, int nbOfSeconds) {
        // One second or less means no truncation, so the expression is returned unchanged. A day
        // or more is truncated to the day.
        if (nbOfSeconds <= 1)
            return datesql;
        if (nbOfSeconds >= secondsPerDay)
            return implTrunc("DD", datesql);

        // Buckets per day, computed by integer division. Buckets align exactly only when
        // nbOfSeconds divides 86400, as 1800 (48), 900 (96) and 300 (288) do.
        final int period = secondsPerDay / nbOfSeconds;

        // Seconds since midnight are floored to a bucket index; dividing that index by the buckets
        // per day gives a fraction of a day added to midnight. For 900 seconds at 10:37:20: 38240
        // seconds, floor(38240/900) = 42, 42/96 = 0.4375 day = 10:30:00.
        String exp =
          new StringBuffer()
            .append("(trunc(")
            .append(datesql)
            .append(",'DD')+floor(")
            .append(secondsNumber(datesql))
            .append("/")
            .append(nbOfSeconds)
            .append(")/")
            .append(period)
            .append(")")
            .toString();

        return exp;
    }

    public static String implTrunc(String timeElement, String datesql) {
        return
            new StringBuffer()
                .append("trunc(")
                .append(datesql)
                .append(",'")
                .append(timeElement)
                .append("')")
                .toString();
    }


    protected static String yearNumber(String datesql) {
        return new StringBuffer().append("to_number(to_char(").append(datesql).append(", 'YYYY'))").toString();
    }

    protected static String quarterNumber(String datesql) { 
        return new StringBuffer().append("to_number(to_char(").append(datesql).append(", 'Q'))").toString();
    }
 
    protected static String monthNumber(String datesql) { 
        return new StringBuffer().append("to_number(to_char(").append(datesql).append(", 'MM'))").toString();
    }

    /**
     * Oracle 'W' is the week of the month counting from 1 on the 1st; minus 1 makes it 0-based, so
     * adding 7 times it to a base date steps whole weeks. The date is shifted by the offset first.
     */
    protected static String weekNumber(String datesql, String weekOffset) {
        return
        new StringBuffer()
            .append("(to_number(to_char(")
            .append(datesql)
            .append("+")
            .append(weekOffset)
            .append(", 'W'))-1)")
            .toString();
    }

    protected static String dayNumber(String datesql) {
        return new StringBuffer().append("to_number(to_char(").append(datesql).append(", 'D'))").toString();
    }

    protected static String dayofweekNumber(String datesql) {
        return new StringBuffer().append("to_number(to_char(").append(datesql).append(", 'DD'))").toString();
    }

    protected static String dayofyearNumber(String datesql) {
        return new StringBuffer().append("to_number(to_char(").append(datesql).append(", 'DDD'))").toString();
    }

    /**
     * Hour as a fraction of a day. For example, 15 gives 15/24 = 0.625, which added to a date at
     * midnight lands on 15:00.
     */
    protected static String hourFraction(String datesql) {
        return new StringBuffer().append("(to_number(to_char(").append(datesql).append(", 'HH24'))/24)").toString();
    }

    /**
     * Seconds since midnight ('SSSSS') divided by 86400, which is the time of day as a fraction of
     * a day.
     */
    protected static String secondsFraction(String datesql) {
        return
            new StringBuffer()
                .append("(to_number(to_char(")
                .append(datesql)
                .append(",'SSSSS'))/")
                .append(secondsPerDay)
                .append(")")
                .toString();
    }

    protected static String hourNumberX(String datesql) {
        return new StringBuffer().append("to_number(to_char(").append(datesql).append(", 'HH24'))").toString();
    }

    /**
     * Whole seconds since midnight, from 0 to 86399; implTruncSeconds floors this into buckets.
     */
    protected static String secondsNumber(String datesql) {
        return
            new StringBuffer()
                .append("to_number(")
                .append("to_char(")
                .append(datesql)
                .append(",'SSSSS'))")
                .toString();
    }

}
