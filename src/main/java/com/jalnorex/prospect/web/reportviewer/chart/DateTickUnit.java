/*
 * Integer codes 1 to 9 for date axis tick spacing, ordered from the coarsest, a year, down to the
 * finest, ten minutes.
 */
package com.jalnorex.prospect.web.reportviewer.chart;

/**
 * Date Tick Unit
 *
 * define unit options
 */
public class DateTickUnit {

    public static final int YEAR = 1;

    public static final int QUARTER = 2;

    public static final int MONTH = 3;

    public static final int WEEK = 4;

    public static final int DAY = 5;

    public static final int HOUR = 6;

    public static final int MINUTE30 = 7;

    public static final int MINUTE15 = 8;

    public static final int MINUTE10 = 9;
}
