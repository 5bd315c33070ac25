package com.jalnorex.prospect.common.util.period;

import java.util.Calendar;
import java.util.Date;

/**
 * Represents a Period.
 * 
 * Caches some values and delegates the work to PeriodId,
 * PeriodTruncWriter and PeriodDateMath.
 */
public class Period {

    //---------------------------------------------------------------
    // instances
    //---------------------------------------------------------------

    public static final Period EPOCH_WEEKHOUR   = new Period(1027,null,null,"Epoch-Week of Month-Hour");
    /**
     * Ids above 1000 and 2000 have no tag or db code; only the minute-based periods carry a db
     * code.
     */
    public static final Period EPOCH_MONTHWEEK  = new Period(1026,null,null,"Epoch-Week of Month");
    public static final Period YEAR_WEEKHOUR    = new Period(1025,null,null,"Year-Week of Month-Hour");
    public static final Period YEAR_MONTHWEEK   = new Period(1024,null,null,"Year-Week of Month");
    public static final Period EPOCH_DAY        = new Period(1023,null,null,"Epoch-Day");
    public static final Period YEAR_DAY         = new Period(1022,null,null,"Year-Day");
    public static final Period QUARTER_DAY      = new Period(1021,null,null,"Quarter-Day");
    public static final Period MONTH_DAY        = new Period(1020,null,null,"Month-Day");
    public static final Period EPOCH_HOUR       = new Period(1017,null,null,"Epoch-Hour");
    public static final Period YEAR_HOUR        = new Period(1016,null,null,"Year-Hour");
    public static final Period QUARTER_HOUR     = new Period(1015,null,null,"Quarter-Hour");
    public static final Period MONTH_HOUR       = new Period(14,"MH",null,"Month-Hour");
    public static final Period WEEK_HOUR        = new Period(13,"WH",null,"Week-Hour");
    public static final Period ALL_TIMES        = new Period(12,"A",null,"All Hours");
    public static final Period YEAR              = new Period(11,"Y",null,"Year");
    public static final Period QUARTER           = new Period(1018,null,null,"Quarter");
    public static final Period MONTH             = new Period(10,"M",null,"Month");
    public static final Period WEEK              = new Period(9,"W",null,"Week");
    public static final Period DAY               = new Period(8,"D",null,"Day");
    public static final Period HOUR              = new Period(7,"H",null,"Hour");
    //
    static final Period THREE_MINUTE = new Period(2001,"R",null,"Three Minute");
    static final Period SIX_MINUTE = new Period(2002,"I",null,"Six Minute");
    static final Period TWENTY_MINUTE = new Period(2003,"E",null,"Twenty Minute");
    //
    public static final Period THIRTY_MINUTE    = new Period(6, "P","30MI","Thirty Minute");
    public static final Period FIFTEEN_MINUTE   = new Period(5, "Q","15MI","Fifteen Minute");
    public static final Period TEN_MINUTE       = new Period(4, "T","10MI","Ten Minute");
    public static final Period FIVE_MINUTE      = new Period(3, "F","5MI","Five Minute");
    public static final Period TWO_MINUTE       = new Period(2, "B","2MI","Two Minute");
    public static final Period MINUTE           = new Period(1, "O","MI","Minute");
    //
    public static final Period NONE             = new Period(0,null,null,"None");
    
    //---------------------------------------------------------------
    // variables
    //---------------------------------------------------------------

    int _id;
    String _dbcode;
    String _tag;
    String _name;
    /**
     * _seconds is never assigned; getSeconds computes its value through PeriodId each time.
     */
    String _seconds;

    // constructor

    Period(int id, String tag,String dbCode,String name) {
        this._id = id;
        this._tag = tag;
        this._dbcode = dbCode;
        this._name = name;
    }

    //---------------------------------------------------------------
    // public operations
    //---------------------------------------------------------------

    /**
     * Accessor, returns the period id.
     * @return period id.
     */
    public int getId() {
        return this._id;
    }

    /**
     * Accessor, returns the period tag.
     * @return period tag.
     */
    public String getTag() {
        return this._tag;
    }

    /**
     * Accessor, returns the period name.
     * @return period name.
     */
    public String getName() {
        return this._name;
    }

    /**
     * Returns the cached db aggregation code string for this
     * period.
     * @return aggregation code string.
     */
    public String getDbCode() {
        return this._dbcode;
    }

    /**
     * Returns the maximum duration in secconds for this period.
     * @return seconds duration.
     */
    public int getSeconds() {
        return PeriodId.getMaxPeriodSeconds(this._id);
    }

    //---------------------------------------------------------------
    // object overrides
    //---------------------------------------------------------------

    public int hashCode() {
        // Hash is the id itself, consistent with equals comparing ids only.
        return this._id;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Equality is by id alone, so two instances with the same id but different names would
        // compare equal.
        if (other instanceof Period) {
            Period period = (Period) other;
            return (this._id == period._id);
        }
        return false;
    }

    //---------------------------------------------------------------
    // truncation and math methods
    //
    // For all the methods here is the essential story:
    // - to do date truncation use write trunc
    // - to do arbitrary date math use the truncate, add, subtract which take
    // 		a date and return a new date. These are convienience methods over the
    //		calendar methods that are the real worker methods.
    //---------------------------------------------------------------

    /**
     * Writes truncation for the date value represented in the 
     * supplied expression using the supplied week offset.
     * A negative week offset is written as 1.
     * 
     * Use this method to get the generated query fragment.
     * 
     * @param date expression
     * @param weekOffset for week calculations
     * @return String expression of the truncation.
     */
    public String writeTrunc(String date, int weekOffset) {
    		String offset = "1";
    		// Matches WmTruncWriter: a negative offset becomes "1".
    		if (weekOffset >= 0) offset = Integer.toString(weekOffset);
    		return writeTrunc(date, offset);
    }
    
    /**
     * Writes truncation for the date value represented in the 
     * supplied expression using the supplied week offset.
     * 
     * Use this method to get the generated query fragment.
     * 
     * @param date expression
     * @param weekOffset for week calculations
     * @return String expression of the truncation.
     */
    public String writeTrunc(String date, String weekOffset) {
        return PeriodTruncWriter.writeTrunc(this._id, date, weekOffset);
    }

    /**
     * Truncate the source date using this period definition. The week offset
     * is used for week calculation.
     * 
     * Use this in java code.
     * 
     * @param source the date to truncate.
     * @param weekOffset offset for week calculation
     * @return the truncated date.
     */
    public Date truncate(Date source, int weekOffset) {
        return PeriodDateMath.truncate(this._id, source,weekOffset);
    }

    /**
     * Adds one period to the source date. For example,
     * period is MONTH, source is Jan 1, 2001, the result is Feb 1 2001.
     * 
     * Use this in java code.
     * 
     * @param source date.
     * @return the new date.
     */
    public Date add(Date source) {
        return PeriodDateMath.add(this._id, source);
    }

    /**
     * Subtracts one period from the date. For example,
     * period is MONTH, source is Jan 1, 2001, the result is Dec 1, 2000.
     * 
     * Use this method in java code.
     * 
     * @param source to subtract from
     * @return new date.
     */
    public Date subtract(Date source) {
        return PeriodDateMath.subtract(this._id, source);
    }

    //---------------------------------------------------------------
    // truncation and math calendar convience methods
    // just delegate to PeriodDateMath
    //---------------------------------------------------------------

    public void truncate(Calendar target, int weekOffset) {    	
        PeriodDateMath.truncate(this._id, target, weekOffset);
    }

    public void add(Calendar target) {
        PeriodDateMath.add(this._id, target);
    }

    public void subtract(Calendar target) {
        PeriodDateMath.subtract(this._id, target);
    }

    //---------------------------------------------------------------
    // static lookups
    // does a runtime search, there is no preregistry
    //---------------------------------------------------------------

    private static final Period[] _DEFAULT = { ALL_TIMES, MONTH_HOUR, WEEK_HOUR,
            YEAR, QUARTER, MONTH, WEEK, DAY, HOUR, 
            THIRTY_MINUTE, FIFTEEN_MINUTE, TEN_MINUTE, FIVE_MINUTE, TWO_MINUTE, MINUTE };
    
    /**
     * QUARTER is in the default list although its id is 1018; NONE is in neither list, so
     * getPeriod(0) still returns NONE by fallthrough.
     */
    private static final Period[] _EXTENDED = { EPOCH_WEEKHOUR, EPOCH_MONTHWEEK, YEAR_WEEKHOUR, YEAR_MONTHWEEK, 
    		EPOCH_DAY,  YEAR_DAY, QUARTER_DAY, MONTH_DAY, EPOCH_HOUR, YEAR_HOUR, QUARTER_HOUR, 
    		TWENTY_MINUTE, SIX_MINUTE, THREE_MINUTE };
    
    /**
     * Returns the period instance for the specified period id.
     * 
     * @return period instance.
     */
    public static Period getPeriod(int periodId) {
        // Linear search; default periods are checked before extended ones, so on a duplicate id
        // the default one wins.
        for (int i=0; i< _DEFAULT.length; i++ ) {
            if (_DEFAULT[i].getId() == periodId)  return _DEFAULT[i];
        }
        for (int i=0; i< _EXTENDED.length; i++ ) {
            if (_EXTENDED[i].getId() == periodId)  return _EXTENDED[i];
        }
        return NONE;
    }

    /**
     * Returns the period for the specified period tag. 
     * 
     * @param periodTag
     * @return period instance.
     */
    public static Period getPeriodByTag(String periodTag) {
        // A null tag returns NONE; periods with a null tag never match because the search calls
        // equals on the given tag.
        if (periodTag == null) return NONE;
        
        for (int i=0; i< _DEFAULT.length; i++ ) {
            if (periodTag.equals(_DEFAULT[i].getTag()))  return _DEFAULT[i];
        }
        for (int i=0; i< _EXTENDED.length; i++ ) {
            if (periodTag.equals(_EXTENDED[i].getTag()))  return _EXTENDED[i];
        }
        
        return NONE;
    }
    
    /**
     * Returns the period for the specified db aggregation code string. 
     * 
     * @param dbCode aggregation code string.
     * @return period instance.
     */
    public static Period getPeriodByDbCode(String dbCode) {
        // A null code returns NONE without searching.
        if (dbCode == null) return NONE;
        
        for (int i=0; i< _DEFAULT.length; i++ ) {
            if (dbCode.equals(_DEFAULT[i].getDbCode()))  return _DEFAULT[i];
        }
        for (int i=0; i< _EXTENDED.length; i++ ) {
            if (dbCode.equals(_EXTENDED[i].getDbCode()))  return _EXTENDED[i];
        }
        return NONE;
    }
}
