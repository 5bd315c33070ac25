/*
 * Turns a period id from PeriodId into an Oracle SQL expression that maps a date onto the start of
 * its period, so all rows of one period share one value. writeTrunc dispatches on the id to one
 * trunc* method. Plain calendar periods use Oracle trunc or the bucket arithmetic in PeriodHelper.
 * Cyclic periods (week-hour, month-day, year-week and the like) add a position within the cycle,
 * such as an hour fraction or a 7-day step per week of the month, to a fixed base: the epoch, the
 * ISO year start, the quarter start or the month start. Every method that reaches the ISO week
 * helpers first replaces a null offset with the DEFAULT_WEEKOFFSET token, so those helpers, which
 * throw on null, never receive one from here.
 */
package com.jalnorex.prospect.common.util.period;

public abstract class PeriodTruncWriter
extends
PeriodHelper {
    /**
     * Same text as DB_EPOCH. The epoch-based methods use it as their fixed base, so repeating
     * periods such as the hour of the day collapse onto dates just after it.
     */
    public static final String EPOCH = "to_date('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS')";




    /**
     * Keeps only the week of the month, dropping month and year: the epoch plus 7 days per 0-based
     * week. The third week of any month gives the epoch plus 14 days.
     */
    public static String truncEmW(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;

        final String n = weekNumber(date, weekOffset);
        return new StringBuffer().append("(").append(EPOCH).append("+(7*").append(n).append("))").toString();
    }



    /**
     * Uses the same week-of-month step, but based on the ISO year start of the shifted week, so
     * each year keeps its own buckets. The third week of any month in one year gives that year's
     * start plus 14 days.
     */
    public static String truncYmW(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;

        final String n = implISOTruncYear(date,weekOffset);
        final String w = weekNumber(date, weekOffset);
        return new StringBuffer().append("(").append(n).append("+(7*").append(w).append("))").toString();
    }



    /**
     * Combines the week of the month with the hour of the day: epoch + 7*week + hour/24. For
     * example, week index 1 at 15:xx gives the epoch plus 7.625 days.
     */
    public static String truncEmWH(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;

        final String n = weekNumber(date, weekOffset);
        final String h = hourFraction(date);
        return new StringBuffer().append("(").append(EPOCH).append("+(7*").append(n).append(")+").append(h).append(")").toString();
    }



    /**
     * Works like truncEmWH, but based on the ISO year start of the shifted week, so equal
     * week-and-hour slots of different years stay apart.
     */
    public static String truncYmWH(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;

        final String n = implISOTruncYear(date,weekOffset);
        final String w = weekNumber(date, weekOffset);
        final String h = hourFraction(date);
        return new StringBuffer().append("(").append(n).append("+(7*").append(w).append(")+").append(h).append(")").toString();
    }



    /**
     * The week offset is not used here; only dayNumber and fixed days are added to the epoch.
     */
    public static String truncED(String date, String weekOffset) {
        final String d = dayNumber(date);

        return new StringBuffer().append("(").append(EPOCH).append("+2+").append(d).append(")").toString();
    }



    /**
     * The base is the ISO year start of the shifted week; the dayNumber value is added as whole
     * days.
     */
    public static String truncYD(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;

        final String n = implISOTruncYear(date,weekOffset);
        final String d = dayNumber(date);

        return new StringBuffer().append("(").append(n).append("+").append(d).append(")").toString();
    }



    /**
     * trunc(date,'Q') is the first day of the quarter. The week offset is unused, as in the other
     * quarter and month methods.
     */
    public static String truncQD(String date, String weekOffset) {
        final String d = dayNumber(date);

        return new StringBuffer().append("(trunc(").append(date).append(",'Q')+").append(d).append(")").toString();
    }



    public static String truncMD(String date, String weekOffset) {
        final String d = dayNumber(date);

        return new StringBuffer().append("(trunc(").append(date).append(",'MM')+").append(d).append(")").toString();
    }



    /**
     * Keeps only the hour of the day: any date at hour h maps to the epoch plus h/24, so 15:xx on
     * every day gives the epoch at 15:00.
     */
    public static String truncEH(String date, String weekOffset) {
        final String h = hourFraction(date);

        return new StringBuffer().append("(").append(EPOCH).append("+").append(h).append(")").toString();
    }



    /**
     * Keeps the hour of the day within the ISO year of the shifted week. All 15:xx rows of one
     * year share the year start plus 0.625 day.
     */
    public static String truncYH(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;

        final String n = implISOTruncYear(date,weekOffset);
        final String h = hourFraction(date);

        return new StringBuffer().append("(").append(n).append("+").append(h).append(")").toString();
    }



    /**
     * Quarter start plus the hour fraction. The days within the quarter collapse, so only the hour
     * is kept.
     */
    public static String truncQH(String date, String weekOffset) {
        final String h = hourFraction(date);

        return new StringBuffer().append("(trunc(").append(date).append(",'Q')+").append(h).append(")").toString();
    }



    /**
     * Month start plus the hour fraction, so all days of one month share the same 24 hourly
     * buckets.
     */
    public static String truncMH(String date, String weekOffset) {
        final String h = hourFraction(date);

        return new StringBuffer().append("(trunc(").append(date).append(",'MM')+").append(h).append(")").toString();
    }



    /**
     * Start of the shifted week plus the hour fraction, so all days of one week share the same 24
     * hourly buckets.
     */
    public static String truncWH(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;

        final String n = implISOTruncWeek(date,weekOffset);
        final String h = hourFraction(date);

        return new StringBuffer().append("(").append(n).append("+").append(h).append(")").toString();
    }



    /**
     * The date is ignored, so every row falls into one single period.
     */
    public static String truncEpoch(String date) {
        return
         EPOCH;
    }



    /**
     * Returns the start of the ISO year of the shifted week, which can differ from 1 January of
     * the calendar year.
     */
    public static String truncYear(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;
        return
        implISOTruncYear(date,weekOffset);
    }


    public static String truncQuarter(String date) {
        return
         implTrunc("Q", date);
    }


    public static String truncMonth(String date) {
        return
         implTrunc("MM", date);
    }


    /**
     * The DEFAULT_WEEKOFFSET token is written into the SQL text as is; a blank offset gives
     * Monday-based ISO weeks.
     */
    public static String truncWeek(String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;
        return
        implISOTruncWeek(date,weekOffset);
    }


    public static String truncDay(String date) {
        return
         implTrunc("DD", date);
    }


    public static String truncHour(String date) {
        return
        implTrunc("HH24", date);
    }


    public static String trunc30Minute(String date) {
        return
        implTruncSeconds(date, 30 * 60);
    }


    public static String trunc15Minute(String date) {
        return
        implTruncSeconds(date, 15 * 60);
    }


    public static String trunc20Minute(String date) {
        return
        implTruncSeconds(date, 20 * 60);
    }


    public static String trunc10Minute(String date) {
        return
        implTruncSeconds(date, 10 * 60);
    }


    public static String trunc6Minute(String date) {
        return
        implTruncSeconds(date, 6 * 60);
    }


    public static String trunc5Minute(String date) {
        return
        implTruncSeconds(date, 5 * 60);
    }


    public static String trunc3Minute(String date) {
        return
        implTruncSeconds(date, 3 * 60);
    }


    public static String trunc2Minute(String date) {
        return
        implTruncSeconds(date, 2 * 60);
    }


    public static String truncMinute(String date) {
        return
        implTrunc("MI", date);
    }


    /**
     * With no period, the date expression is returned unchanged, so each distinct timestamp forms
     * its own group.
     */
    public static String truncNone(String date) {
        return date;
    }

    /**
     * The null replacement is repeated inside the week methods because they can also be called
     * directly. An id without a case falls through to return the date unchanged, the same result
     * as NONE, so a new id needs a case here to be truncated.
     */
    public static String writeTrunc(int periodId, String date, String weekOffset) {
        if (weekOffset == null) weekOffset = DEFAULT_WEEKOFFSET;

        switch (periodId) {
        case PeriodId.NONE :
            return truncNone(date);

        case PeriodId.MINUTE :
            return truncMinute(date);

        case PeriodId.TWO_MINUTE :
            return trunc2Minute(date);

        case PeriodId.FIVE_MINUTE :
            return trunc5Minute(date);

        case PeriodId.TEN_MINUTE :
            return trunc10Minute(date);

        case PeriodId.FIFTEEN_MINUTE :
            return trunc15Minute(date);

        case PeriodId.THIRTY_MINUTE :
            return trunc30Minute(date);

        case PeriodId.HOUR :
            return truncHour(date);

        case PeriodId.DAY :
            return truncDay(date);

        case PeriodId.WEEK :
            return truncWeek(date,weekOffset);

        case PeriodId.MONTH :
            return truncMonth(date);

        case PeriodId.YEAR :
            return truncYear(date,weekOffset);

        case PeriodId.ALL_TIMES :
            return truncEpoch(date);

        case PeriodId.WEEK_HOUR :
            return truncWH(date,weekOffset);

        case PeriodId.MONTH_HOUR :
            return truncMH(date,weekOffset);
            
        case PeriodId.QUARTER_HOUR :
            return truncQH(date,weekOffset);

        case PeriodId.YEAR_HOUR :
            return truncYH(date,weekOffset);

        case PeriodId.EPOCH_HOUR :
            return truncEH(date,weekOffset);

        case PeriodId.QUARTER :
            return truncQuarter(date);

        case PeriodId.MONTH_DAY :
            return truncMD(date,weekOffset);

        case PeriodId.QUARTER_DAY :
            return truncQD(date,weekOffset);

        case PeriodId.YEAR_DAY :
            return truncYD(date,weekOffset);

        case PeriodId.EPOCH_DAY :
            return truncED(date,weekOffset);

        case PeriodId.YEAR_MONTHWEEK :
            return truncYmW(date,weekOffset);

        case PeriodId.YEAR_WEEKHOUR :
            return truncYmWH(date,weekOffset);

        case PeriodId.EPOCH_MONTHWEEK :
            return truncEmW(date,weekOffset);

        case PeriodId.EPOCH_WEEKHOUR :
            return truncEmWH(date,weekOffset);


        case PeriodId.TWENTY_MINUTE:
            return trunc20Minute(date);
        case PeriodId.SIX_MINUTE:
            return trunc6Minute(date);
        case PeriodId.THREE_MINUTE:
            return trunc3Minute(date);
        }

        return date;
    }


    /**
     * Only writes the call text rg_util.WmTrunc(date,tSec); the truncation itself is done by that
     * database function.
     */
    public static String wmTrunc( String dateStr, int tSec ) {
        final StringBuffer ret = new StringBuffer();
        ret.append( "rg_util.WmTrunc( " ).append( dateStr )
        .append( "," ).append( tSec ).append( ")" );
        
        return ret.toString();
    }

}
