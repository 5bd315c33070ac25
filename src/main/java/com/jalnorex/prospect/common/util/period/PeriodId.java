package com.jalnorex.prospect.common.util.period;

/**
 * Numeric identifiers for time periods, passed to PeriodTruncWriter.writeTrunc and
 * getMaxPeriodSeconds; values must stay unique because they are used as switch cases.
 */
public abstract class PeriodId {

    //
    // ISO
    //
    /** minute time period */
    public static final int MINUTE = 1;
    /** 2 minute time period */
    public static final int TWO_MINUTE = 2;
    /** 5 minute time period */
    public static final int FIVE_MINUTE = 3;
    /** 10 minute time period */
    public static final int TEN_MINUTE = 4;
    /** 15 minute time period */
    public static final int FIFTEEN_MINUTE = 5;
    /** 30 minute time period */
    public static final int THIRTY_MINUTE = 6;
    /** hour time period */
    public static final int HOUR = 7;
    /** day time period */
    public static final int DAY = 8;
    /** week time period */
    public static final int WEEK = 9;
    /** month time period */
    public static final int MONTH = 10;
    /** year time period */
    public static final int YEAR = 11;

    //
    // Legacy
    //
    /** All times */
    public static final int ALL_TIMES = 12;
    /** Week Hour time period */
    public static final int WEEK_HOUR = 13;
    /** Month Hour time period */
    public static final int MONTH_HOUR = 14;
    /** Quarter Hour time period */
    public static final int QUARTER_HOUR = 1015;
    /** Year Hour time period */
    public static final int YEAR_HOUR = 1016;
    /** Epoch Hour time period */
    public static final int EPOCH_HOUR = 1017;
    /** Quarter time period */
    public static final int QUARTER = 1018;

    /** Month day time period */
    public static final int MONTH_DAY = 1020;
    /** Quarter day time period */
    public static final int QUARTER_DAY = 1021;
    /** Day Year time period */
    public static final int YEAR_DAY = 1022;
    /** Day Epoch time period */
    public static final int EPOCH_DAY = 1023;
    /** Year Month Week time period */
    public static final int YEAR_MONTHWEEK = 1024;
    /** Year Week Hour time period */
    public static final int YEAR_WEEKHOUR = 1025;
    /** Epoch Month Week time period */
    public static final int EPOCH_MONTHWEEK = 1026;
    /** Epoch Week Hour time period */
    public static final int EPOCH_WEEKHOUR = 1027;

    /** 20 minute time period */
    public static final int TWENTY_MINUTE = TWO_MINUTE + 2001;
    /** 6 minute time period */
    public static final int SIX_MINUTE = TWO_MINUTE + 2000;
    /** 3 minute time period */
    public static final int THREE_MINUTE = TWO_MINUTE + 1999;

    //
    // No time period
    //
    /** No time period */
    public static final int NONE = 0;
    /**
     * Ordered from the coarsest period to the finest.
     */
    private static final int[] _DEFAULT = {
        ALL_TIMES, MONTH_HOUR, WEEK_HOUR, YEAR, QUARTER, MONTH, WEEK, DAY, HOUR, THIRTY_MINUTE, FIFTEEN_MINUTE, TEN_MINUTE, FIVE_MINUTE, TWO_MINUTE, MINUTE
    };
    /**
     * The trailing comma is legal Java and adds no element.
     */
    private static final int[] _EXTENDED = {
        EPOCH_WEEKHOUR, 
        EPOCH_MONTHWEEK, 
        YEAR_WEEKHOUR, 
        YEAR_MONTHWEEK, 
        EPOCH_DAY, 
        YEAR_DAY, 
        QUARTER_DAY, 
        MONTH_DAY, 
        EPOCH_HOUR, 
        YEAR_HOUR, 
        QUARTER_HOUR, 
        TWENTY_MINUTE,
        SIX_MINUTE,
        THREE_MINUTE,

    };

    /**
     * Get maximum possible number of seconds in a given time period
     */
    public static int getMaxPeriodSeconds(int periodId) {
        // Ids not listed, such as ALL_TIMES, QUARTER and all composite periods, return 0. NONE
        // returns 1, so callers can divide by the result.
        int max = 0;
        switch (periodId) {
        case PeriodId.THIRTY_MINUTE:
            max = 30 * 60;
            break;
        case PeriodId.FIFTEEN_MINUTE:
            max = 15 * 60;
            break;
        case PeriodId.TEN_MINUTE:
            max = 10 * 60;
            break;
        case PeriodId.FIVE_MINUTE:
            max = 5 * 60;
            break;
        case PeriodId.TWO_MINUTE:
            max = 2 * 60;
            break;
        case PeriodId.MINUTE:
            max = 60;
            break;
        case PeriodId.HOUR:
            max = 60 * 60;
            break;
        case PeriodId.DAY:
            max = 60 * 60 * 24;
            break;
        case PeriodId.WEEK:
            max = 60 * 60 * 24 * 7;
            break;
        case PeriodId.MONTH:
            // A 31-day month gives 2678400 seconds, and a 366-day year gives 31622400; both fit in
            // an int.
            max = 60 * 60 * 24 * 31;
            break;
        case PeriodId.YEAR:
            max = 60 * 60 * 24 * 366;
            break;

        case PeriodId.TWENTY_MINUTE:
            max = 20 * 60;
            break;
        case PeriodId.SIX_MINUTE:
            max = 6 * 60;
            break;
        case PeriodId.THREE_MINUTE:
            max = 3 * 60;
            break;

        case PeriodId.NONE:
            max = 1;
            break;
        }
        return max;
    }

}
