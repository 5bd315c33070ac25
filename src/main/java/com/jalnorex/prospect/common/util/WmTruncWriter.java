package com.jalnorex.prospect.common.util;

import com.jalnorex.prospect.common.util.period.PeriodTruncWriter;

/*
 * Utilities for managing aggregation period
 * truncation of dates in the database.
 * 
 */
                                    
public abstract class WmTruncWriter {
  
  //-------------------------------------------------------------
  // Week offset calculation
  //-------------------------------------------------------------
  
    /**
     * Returns the offset to be used by 'next day' calculations to reach the specified
     * week day.
     * @param dayOfWeek
     * @return offset value
     */
    public static int weekOffset(int dayOfWeek) {
      // Given dayOfWeek 1..7, this gives the days from it to day 8; dayOfWeek 1 gives 0, 2 gives
      // 6, 7 gives 1.
      return (8 - dayOfWeek) % 7;
  }

  //-------------------------------------------------------------
  // These methods return patterns used by db routines
  //-------------------------------------------------------------

  public static String epoch() {
    // SQL date literal for 1970-01-01 midnight, matching the EPOCH calendar used for "all times".
    return "to_date('1970-01-01 00:00:00','YYYY-MM-DD HH24:MI:SS')";
  }

  /*
   * These methods wrap a string in encoding to turn
   * it in a date.
   */

  public static String to_date(String string, String pattern) {
    // The string is inserted raw, so it must already be a quoted literal or a column expression;
    // the pattern is quoted here.
    return new StringBuffer().append("to_date(").append(string).append(",'").append(pattern).append("')").toString();
  }

  public static String to_date(String string) {
    return to_date(string,"YYYY-MM-DD HH24:MI:SS");
  }

  //-------------------------------------------------------------
  // These methods return implementation for date truncation.
  // Week trucation uses calculated offset.
  //-------------------------------------------------------------

  public static String write(String datecolumn, int frequencyId) {
    //must map frequencyId to Trunc code before using this call.
    return write(datecolumn, frequencyId, "@weekoffset");
  }

  public static String write(String datecolumn, int frequencyId, int weekOffset) {
    // A negative week offset is written as "1".
    String offset = "1";
    if (weekOffset >= 0)
      offset = Integer.toString(weekOffset);
    return write(datecolumn, frequencyId, offset);
  }
  
  //-------------------------------------------------------------
  // These methods do the real work.
  // Most frequencies are written on the java side, the others
  // still make db calls.
  //-------------------------------------------------------------
  
  	private static String internalWmTrunc(String datecolumn, int frequencyId) {
  		return new StringBuffer().
  			append("rg_common.WmTrunc(").
  			append(datecolumn).
  			append(", ").
  			append(frequencyId).
  			append(")")
  			.toString();
  	}
  
    private static String write(String datecolumn, int frequencyId, String weekOffset) {
        // These ids are always written by PeriodTruncWriter; any id not listed falls back to the
        // database WmTrunc function.
        switch (frequencyId) {
          case 1016:
          case 1017:
          case 1018:
          case 1020:
          case 1022:
          case 1023:
          case 1024:
          case 1025:
          case 14:
          case 12:
          case 10:
          case 8:
          case 7:
          case 6:
          case 5:
          case 4:
          case 3:
          case 2:
          case 1:
          case 0:
            return PeriodTruncWriter.writeTrunc(frequencyId, datecolumn, weekOffset);
          case 13:
          case 11:
          case 9:
            // Week, year and week-hour need an offset; with no offset they are left to the
            // database function, which takes no offset argument.
            if (weekOffset == null)
              return internalWmTrunc(datecolumn, frequencyId);
            else
              return PeriodTruncWriter.writeTrunc(frequencyId, datecolumn, weekOffset);
        }
        return internalWmTrunc(datecolumn, frequencyId);
    }
}
