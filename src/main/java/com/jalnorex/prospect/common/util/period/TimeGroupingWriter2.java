/*
 * Builds Oracle SQL expressions that turn a date into the text of the start of its period, always
 * in the 'YYYY-MM-DD HH24:MI:SS' layout. Each method formats the date, or a truncated form of it,
 * down to its grain with to_char, then concatenates ('||') fixed zeros for the finer fields. Keys
 * of every grain therefore share one fixed-width layout, and within a grain they sort as text in
 * time order.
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
public class TimeGroupingWriter2
extends
PeriodHelper {

    public static String isoyearGrouping( String datesql ) {

        // A blank offset gives plain Monday ISO weeks. The key then holds the ISO year number of
        // the week start, written as 1 January of that year.
        datesql = implISOTruncWeek(datesql,"");
        datesql = to_char( datesql, "IYYY" );
                      
        final StringBuffer yearGrouping = new StringBuffer();

        yearGrouping.append(datesql).append("||'-01-01 00:00:00'");

        return
        yearGrouping.toString();
    }



    public static String yearGrouping( String datesql ) {
        // Only the year is kept; month, day and time come from the fixed text.
        datesql = to_char( datesql, "YYYY" );
        
        final StringBuffer yearGrouping = new StringBuffer();
        yearGrouping
            .append(datesql)
            .append("||'-01-01 00:00:00'")
            .toString();

        return
            yearGrouping.toString();
    }



    public static String monthGrouping( String datesql ) {
        // Year and month are kept; the day is fixed at 01 and the time at midnight.
        datesql = to_char( datesql, "YYYY-MM" );
        
        final StringBuffer monthGrouping = new StringBuffer();
        monthGrouping
            .append(datesql)
            .append("||'-01 00:00:00'")
            .toString();

        return
        monthGrouping.toString();
    }

    
    
    /**
     * The week start follows the offset as in PeriodHelper. Formatting it to the day gives the
     * date of the week's first day at midnight.
     */
    public static String weekGrouping( String datesql, String weekOffset ) {
    	if( weekOffset == null ) weekOffset = DEFAULT_WEEKOFFSET;

        final String trunc = implISOTruncWeek(datesql,weekOffset);
        datesql = to_char( trunc, "YYYY-MM-DD" );
        
        StringBuffer weekGrouping = new StringBuffer();
        weekGrouping
            .append(datesql)
            .append("||' 00:00:00'");
            
        return
            weekGrouping.toString();
    }
    
    
    
    
    public static String dayGrouping( String datesql ) {
        datesql = to_char( datesql, "YYYY-MM-DD" );
        
        final StringBuffer dayGrouping = new StringBuffer();
        dayGrouping
            .append(datesql)
            .append("||' 00:00:00'")
            .toString();


        return
            dayGrouping.toString();
    }
    

    
    public static String hourGrouping( String datesql ) {
        // Formatted to the hour, then ':00:00' fills in the minutes and seconds.
        datesql = to_char( datesql, "YYYY-MM-DD HH24" );
        
        final StringBuffer hourGrouping = new StringBuffer();
        hourGrouping
            .append(datesql)
            .append("||':00:00'")
            .toString();
        return
        hourGrouping.toString();
    }
    

    
    public static String minute30Grouping( String datesql ) {
        // The 30-minute bucket is computed before formatting, so minutes are 00 or 30 and only the
        // ':00' seconds need adding.
        datesql = PeriodTruncWriter.trunc30Minute(datesql);
        datesql = to_char( datesql, "YYYY-MM-DD HH24:MI" );
        
        StringBuffer minute30Grouping = new StringBuffer();
        minute30Grouping
            .append(datesql)
            .append("||':00'")
            .toString();
        return
        minute30Grouping.toString();
    }

    
    
    public static String minute15Grouping( String datesql ) {
        // Bucketed first, so the minutes read 00, 15, 30 or 45.
        datesql = PeriodTruncWriter.trunc15Minute(datesql);
        datesql = to_char( datesql, "YYYY-MM-DD HH24:MI" );
        
        final StringBuffer minute15Grouping = new StringBuffer();
        minute15Grouping
            .append(datesql)
            .append("||':00'")
            .toString();
        return
        minute15Grouping.toString();
    }

    
    
    public static String minute5Grouping( String datesql ) {
        // Bucketed first, so the minutes are multiples of 5.
        datesql = PeriodTruncWriter.trunc5Minute(datesql);
        datesql = to_char( datesql, "YYYY-MM-DD HH24:MI" );
        
        final StringBuffer minute5Grouping = new StringBuffer();
        minute5Grouping
            .append(datesql)
            .append("||':00'")
            .toString();
        return
        minute5Grouping.toString();
    }

}
