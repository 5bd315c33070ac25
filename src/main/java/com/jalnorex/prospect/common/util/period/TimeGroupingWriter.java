/*
 * Produces Oracle to_char pieces that turn a date expression into a text key for GROUP BY, with
 * one method per grain from ISO year down to 5 minutes. Most grains have two forms. The
 * two-argument form returns only a format mask, or for the ISO year and the minute buckets the
 * text "trunc-expression, 'mask'". The three-argument overload returns a complete to_char(...)
 * call and takes a week offset where weeks are involved. withYear picks a mask that carries the
 * enclosing date parts, so keys are unique across years, or only the field itself, so keys repeat
 * from one year, day or hour to the next.
 */
package com.jalnorex.prospect.common.util.period;

/**
 * TimeGrouping is a util class which allows creating sql script element needed for period grouping
 *
 * It uses the same api as TruncWriter
 *
 * The main difference with TruncWriter is TimeGrouping doesn't define periods that requires datetype semantics. That
 * is ALL_TIMES or EPOCH_* methods defined in TruncWriter
 *
 */
public abstract class TimeGroupingWriter
	extends
	PeriodHelper
{

    /**
     * Ignores withYear and passes a blank offset, so the ISO year comes from plain Monday weeks.
     * The result lacks the surrounding to_char( and ), which the caller must add.
     */
    public static String isoyearGrouping( String datesql, boolean withYear ) {
        final StringBuffer yearGrouping = new StringBuffer();
        final String trunc = implISOTruncYear(datesql,"");

              yearGrouping
                  .append(trunc);
              yearGrouping.append(", 'IYYY'");
              
        return
            yearGrouping.toString();
    }
    
    
    
    /**
     * The year alone already keeps keys apart, so withYear has no effect.
     */
    public static String yearGrouping( String datesql, boolean withYear ) {
    	return
        "YYYY";
    }


    
    /**
     * 'YYYY-Q' keeps quarters of different years apart; 'Q' alone gives 1 to 4 and merges them.
     */
    public static String quarterGrouping( String datesql, boolean withYear ) {
    	if( withYear )
    		return "YYYY-Q";
    	else
    		return "Q";
    }
    
    
    
    public static String monthGrouping( String datesql, boolean withYear ) {
    	if( withYear )
    		return "YYYY-MM";
    	else
    		return "MM";
    }


    
    /**
     * Day of the month, 01 to 31, in every case; withYear is not used.
     */
    public static String monthdayGrouping( String datesql, boolean withYear ) {
    	return "DD";
    }


    
    /**
     * Oracle 'W' is the week of the month, 1 to 5, counted from the 1st regardless of the weekday.
     */
    public static String monthweekGrouping( String datesql, boolean withYear ) {
    	return "W";
    }
    



    /**
     * to_char of the shifted week start; 'WW' is the week of the year of the shifted week start.
     */
    public static String weekGrouping( String datesql, String weekOffset, boolean withYear ) {
        // 'WW' counts 7-day blocks from 1 January, so it differs from the ISO number for the same
        // week. The year also comes from the week start, so a week that starts in December is
        // keyed to that year.
        if( weekOffset == null ) weekOffset = DEFAULT_WEEKOFFSET;

        return
            to_char( implISOTruncWeek(datesql,weekOffset), withYear ? "YYYY-WW" : "WW" );
    }
    


    
    /**
     * 'IYYY' paired with 'IW' keeps the ISO year consistent with its ISO week number, which 'YYYY'
     * with 'IW' would not do around the turn of the year.
     */
    public static String isoweekGrouping( String datesql, String weekOffset, boolean withYear ) {
        if( weekOffset == null ) weekOffset = DEFAULT_WEEKOFFSET;

        return
            to_char( implISOTruncWeek(datesql,weekOffset), withYear ? "IYYY-IW" : "IW" );
    }
    
    
    
    /**
     * 'DAY' gives the weekday name, blank-padded to the longest name in the session language.
     * Sorting on it is alphabetical, not by weekday.
     */
    public static String weekdayGrouping( String datesql, boolean withYear ) {
    	return
        "DAY";
    }    
    
    
    
    public static String dayGrouping( String datesql, boolean withYear ) {
    	if( withYear )
    		return
        "YYYY-MM-DD";
    	else return "DD";
    }

    
    
    public static String hourGrouping( String datesql, boolean withYear ) {
    	if( withYear )
        return
        "YYYY-MM-DD HH24";
    	else return "HH24";
    }
    

    
    /**
     * Truncates into 30-minute buckets first, so the minutes read only 00 or 30. Without the year
     * only 'MI' remains, which merges all hours and days.
     */
    public static String minute30Grouping( String datesql, boolean withYear ) {
        if( withYear )
            return new StringBuffer()
                .append( PeriodTruncWriter.trunc30Minute(datesql) )
                .append(", 'YYYY-MM-DD HH24:MI'")
                .toString();
        else return new StringBuffer()
            .append( PeriodTruncWriter.trunc30Minute(datesql) )
            .append(", 'MI'")
            .toString();
    }

    
    
    /**
     * Bucketed first, so the minutes read 00, 15, 30 or 45.
     */
    public static String minute15Grouping( String datesql, boolean withYear ) {
        if( withYear )
            return new StringBuffer()
                .append( PeriodTruncWriter.trunc15Minute(datesql) )
                .append(", 'YYYY-MM-DD HH24:MI'")
                .toString();
        else return new StringBuffer()
            .append( PeriodTruncWriter.trunc15Minute(datesql) )
            .append(", 'MI'")
            .toString();
    }

    
    
    /**
     * Bucketed first, so the minutes read 00, 10, 20, 30, 40 or 50.
     */
    public static String minute10Grouping( String datesql, boolean withYear ) {
        if( withYear )
            return new StringBuffer()
                .append( PeriodTruncWriter.trunc10Minute(datesql) )
                .append(", 'YYYY-MM-DD HH24:MI'")
                .toString();
        else return new StringBuffer()
            .append( PeriodTruncWriter.trunc10Minute(datesql) )
            .append(", 'MI'")
            .toString();
    }

    
    
    /**
     * Bucketed first, so the minutes are multiples of 5.
     */
    public static String minute5Grouping( String datesql, boolean withYear ) {
        if( withYear )
            return new StringBuffer()
                .append( PeriodTruncWriter.trunc5Minute(datesql) )
                .append(", 'YYYY-MM-DD HH24:MI'")
                .toString();
        else return new StringBuffer()
            .append( PeriodTruncWriter.trunc5Minute(datesql) )
            .append(", 'MI'")
            .toString();
    }

    // The groupings of a report's time keys: each a complete to_char(...) expression, the first
    // (coarsest) key with the year; the week offset shifts the ISO year as it shifts the weeks.

    public static String isoyearGrouping( String datesql, String weekOffset, boolean withYear ) {
        // Unlike the two-argument form, this one honours the week offset. withYear is unused, and
        // the result is a complete to_char call.
        if( weekOffset == null ) weekOffset = DEFAULT_WEEKOFFSET;
        return to_char( implISOTruncYear(datesql,weekOffset), "IYYY" );
    }

    public static String yearGrouping( String datesql, String weekOffset, boolean withYear ) {
        // Reuses the two-argument mask and applies it to the raw date. None of these mask-based
        // overloads uses the week offset.
        return to_char( datesql, yearGrouping(datesql, withYear) );
    }

    public static String quarterGrouping( String datesql, String weekOffset, boolean withYear ) {
        return to_char( datesql, quarterGrouping(datesql, withYear) );
    }

    public static String monthGrouping( String datesql, String weekOffset, boolean withYear ) {
        return to_char( datesql, monthGrouping(datesql, withYear) );
    }

    public static String monthdayGrouping( String datesql, String weekOffset, boolean withYear ) {
        return to_char( datesql, monthdayGrouping(datesql, withYear) );
    }

    public static String monthweekGrouping( String datesql, String weekOffset, boolean withYear ) {
        return to_char( datesql, monthweekGrouping(datesql, withYear) );
    }

    public static String weekdayGrouping( String datesql, String weekOffset, boolean withYear ) {
        return to_char( datesql, weekdayGrouping(datesql, withYear) );
    }

    public static String dayGrouping( String datesql, String weekOffset, boolean withYear ) {
        return to_char( datesql, dayGrouping(datesql, withYear) );
    }

    public static String hourGrouping( String datesql, String weekOffset, boolean withYear ) {
        return to_char( datesql, hourGrouping(datesql, withYear) );
    }

    /** The two-argument forms of these give "trunc-expr, 'mask'". */
    public static String minute30Grouping( String datesql, String weekOffset, boolean withYear ) {
        // Wrapping the pair in to_char( and ) is enough for a complete call; with withYear false
        // the key is only the bucket minute.
        return "to_char(" + minute30Grouping(datesql, withYear) + ")";
    }

    public static String minute15Grouping( String datesql, String weekOffset, boolean withYear ) {
        return "to_char(" + minute15Grouping(datesql, withYear) + ")";
    }

    public static String minute10Grouping( String datesql, String weekOffset, boolean withYear ) {
        return "to_char(" + minute10Grouping(datesql, withYear) + ")";
    }

    public static String minute5Grouping( String datesql, String weekOffset, boolean withYear ) {
        return "to_char(" + minute5Grouping(datesql, withYear) + ")";
    }

}
