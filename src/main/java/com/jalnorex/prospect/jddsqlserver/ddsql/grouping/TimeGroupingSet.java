/*
 * Holds a fixed set of flags that say which calendar and intra-day buckets a query groups by, and
 * renders them as SQL fragments. getTimes turns the set flags into an ordered list of
 * NamedExpressions. Each entry pairs a key name such as t_year with an expression that
 * TimeGroupingWriter builds from the given timestamp expression. The other methods join that list
 * into select items, a ROLLUP grouping, alias lists and IS NULL or IS NOT NULL tests. The two
 * frequency methods map the set flags to a numeric id, one scanning from the five-minute flag
 * upward and the other from the year flag downward.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.common.util.period.TimeGroupingWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TimeGroupingSet
{
  /**
   * When true, getNulls joins its IS NULL tests with OR; otherwise it joins them with AND.
   */
  private boolean _timeFirst;
  private boolean _groupbyYear;
  private boolean _groupbyQuarter;
  private boolean _groupbyMonth;
  private boolean _groupbyMonthweek;
  private boolean _groupbyMonthday;
  private boolean _groupbyWeek;
  private boolean _groupbyWeekday;
  private boolean _groupbyDay;
  private boolean _groupbyHour;
  private boolean _groupby30;
  private boolean _groupby15;
  private boolean _groupby10;
  private boolean _groupby5;
  public static final String T_YEAR = "t_year";
  public static final String T_QUARTER = "t_quarter";
  public static final String T_MONTH = "t_month";
  public static final String T_MONTHWEEK = "t_monthweek";
  public static final String T_WEEK = "t_week";
  public static final String T_WEEKDAY = "t_weekday";
  public static final String T_DAY = "t_day";
  public static final String T_HOUR = "t_hour";
  public static final String T_30 = "t_30";
  public static final String T_15 = "t_15";
  public static final String T_10 = "t_10";
  public static final String T_5 = "t_5";

  /**
   * True only for the sub-hourly keys: t_30, t_15, t_10 and t_5.
   */
  public static boolean isTimeGroupingSubhouly(String value) {
    return 
      T_30.equals(value) ||
      T_15.equals(value) ||
      T_10.equals(value) ||
      T_5.equals(value)
      ;
  }

  /**
   * True for every key name that getTimes can produce, including the sub-hourly ones; null and
   * unknown strings give false.
   */
  public static boolean isTimeGrouping(String value) {
    return 
      T_YEAR.equals(value) ||
      T_QUARTER.equals(value) ||
      T_MONTH.equals(value) ||
      T_MONTHWEEK.equals(value) ||
      T_WEEK.equals(value) ||
      T_WEEKDAY.equals(value) ||
      T_DAY.equals(value) ||
      T_HOUR.equals(value) ||
      isTimeGroupingSubhouly(value)
      ;
  }

  /**
   * Passes false for groupby10, so a set built with this constructor never produces a t_10 key.
   */
  public TimeGroupingSet(boolean timeFirst,
                         boolean groupbyYear,
                         boolean groupbyQuarter,
                         boolean groupbyMonth,
                         boolean groupbyWeek,
                         boolean groupbyWeekday,
                         boolean groupbyDay,
                         boolean groupbyHour,
                         boolean groupby30,
                         boolean groupby15,
                         boolean groupby5)
  {
    this(timeFirst, groupbyYear, groupbyQuarter, groupbyMonth, groupbyWeek, groupbyWeekday, groupbyDay,
         groupbyHour, groupby30, groupby15, false, groupby5);
  }

  /**
   * With ten-minute keys (t_10), as the enterprise reports group their times.
   */
  public TimeGroupingSet(boolean timeFirst,
                         boolean groupbyYear,
                         boolean groupbyQuarter,
                         boolean groupbyMonth,
                         boolean groupbyWeek,
                         boolean groupbyWeekday,
                         boolean groupbyDay,
                         boolean groupbyHour,
                         boolean groupby30,
                         boolean groupby15,
                         boolean groupby10,
                         boolean groupby5)
  {
    _groupby10 = groupby10;

    _timeFirst = timeFirst;
    
    _groupbyYear = groupbyYear;

    _groupbyQuarter = groupbyQuarter;

    _groupbyMonth = groupbyMonth;

    _groupbyWeek = groupbyWeek;
    
    _groupbyWeekday = groupbyWeekday;

    _groupbyDay = groupbyDay;
    
    _groupbyHour = groupbyHour;
    
    _groupby30 = groupby30;
    
    _groupby15 = groupby15;
    
    _groupby5 = groupby5;
  }
  
  public String getKeys()
  {
    return "";
  }
  
  /**
   * The size of the getTimes list depends only on the flags, not on the timestamp expression, so
   * any string works here. For example, with year, month and day set the count is 3.
   */
  public int getKeyCount()
  {
    return getTimes("foo").size();
  }
  
  /**
   * Each key becomes "expression name" and the keys are joined with ", ", for example "<year expr>
   * t_year, <month expr> t_month". The result is empty when no flag is set.
   */
  public String getKeyNames(String ts)
  {
    String result = "";

    Iterator it = getTimes(ts).iterator();
    while (it.hasNext())
    {
      NamedExpression k = (NamedExpression)it.next();
      if (result.length() > 0)
        result += ", ";
      result = result + k.getExpression() + " " + k.getName();
    }
    return result;
  }

  /**
   * Only key names are used, so the empty timestamp expression does not matter. With year and
   * month set and timeFirst true, the result is "t_year IS NULL OR t_month IS NULL"; with
   * timeFirst false the OR becomes AND. The result is empty when no flag is set.
   */
  public String getNulls()
  {
    String result = "";

    Iterator it = getTimes("").iterator();
    while (it.hasNext())
    {
      NamedExpression k = (NamedExpression)it.next();
      if (result.length() > 0)
      {
        if (_timeFirst)
        {
          result += " OR ";
        }
        else
        {
          result += " AND ";
        }
      }
      result = result + k.getName() + " IS NULL";
    }
    return result;
  }

  /**
   * Always joins the tests with AND, whatever timeFirst holds.
   */
  public String getNotNulls()
  {
    String result = "";

    Iterator it = getTimes("").iterator();
    while (it.hasNext())
    {
      NamedExpression k = (NamedExpression)it.next();
      if (result.length() > 0)
        result += " AND ";
      result = result + k.getName() + " IS NOT NULL";
    }
    return result;
  }

  /**
   * Each key name gets an optional "tableName." prefix and an optional " ordering" suffix; a null
   * or empty argument drops that part. For example, "t" and "DESC" with year and day set give
   * "t.t_year DESC, t.t_day DESC".
   */
  public String getAliasNames(String tableName, String ordering)
  {
    String result = "";

    Iterator it = getTimes("foo").iterator();

    while (it.hasNext())
    {
      NamedExpression k = (NamedExpression)it.next();
      if (result.length() > 0)
        result += ", ";
      
      if (tableName != null && tableName.length() > 0)
        result = result + tableName + ".";

      result = result + k.getName();
      
      if (ordering != null && ordering.length() > 0)
        result = result + " " + ordering;
    }
    return result;
  }

  /**
   * The expressions are joined in getTimes order and wrapped as ROLLUP(...), so that order sets
   * the rollup hierarchy. With no keys the result is an empty string, not "ROLLUP()".
   */
  public String getGrouping(String ts) {
    String result = "";

    Collection c = getTimes(ts);
    Iterator it = c.iterator();
    while (it.hasNext()) {
      NamedExpression k = (NamedExpression)it.next();
      if (result.length() > 0)
        result = result + ", ";
      result = result + k.getExpression();
    }
    if (c.size() > 0)
      result = "ROLLUP(" + result + ")";
    return result;
  }

  /**
   * Keys are appended in a fixed order from year down to five minutes. The flag first starts true,
   * is cleared by most added keys, and is passed as the last argument to TimeGroupingWriter.
   */
  public Collection getTimes(String ts) {
    ArrayList times = new ArrayList();
    boolean first = true;
    String weekOffset = "@weekoffset";
    // ISO mode means year and week are set but neither month nor quarter. For example, year plus
    // week uses isoyearGrouping for t_year, while year, month and week use yearGrouping.
    boolean ISO = _groupbyYear && _groupbyWeek && !_groupbyMonth
      && !_groupbyQuarter;
    
    if (_groupbyYear) {
      // The year key always passes true as its last argument, whatever first holds.
      if (ISO)
        times.add(new NamedExpression(T_YEAR, TimeGroupingWriter.
                                      isoyearGrouping(ts, weekOffset, true), ""));
      else
        times.add(new NamedExpression(T_YEAR, TimeGroupingWriter.
                                      yearGrouping(ts, weekOffset, true), ""));
      first = false;
    }
    
    if (_groupbyQuarter) {
      times.add
        (
         new NamedExpression(T_QUARTER, TimeGroupingWriter.
                             quarterGrouping
                             (
                              ts, weekOffset, first
                              )
                             , "")
         );
      first = false;
    }
    
    if (_groupbyMonthweek) {
      // Monthweek and monthday clear first before building their expression, so they always pass
      // false.
      first = false;
      times.add
        (
         new NamedExpression
         (
          T_MONTHWEEK, 
          TimeGroupingWriter.monthweekGrouping
          (
           ts, 
           weekOffset, 
           first
           ),
          ""
          )
         );
    }
    
    if (_groupbyMonthday) {
      first = false;
      times.add
        (
         new NamedExpression
         (
          T_MONTHWEEK, 
          TimeGroupingWriter.monthdayGrouping
          (
           ts, 
           weekOffset, 
           first
           ),
          ""
          )
         );
    }
    
    if (_groupbyMonth) {
      times.add
        (
         new NamedExpression
         (
          T_MONTH, 
          TimeGroupingWriter.monthGrouping
          (
           ts, 
           weekOffset, 
           first
           ),
          ""
          )
         );
      first = false;
    }
    
    // Weekday always passes false and leaves first unchanged. A following week, day or finer key
    // can therefore still receive true; with only weekday and day set, dayGrouping gets true.
    if (_groupbyWeekday) {
      times.add
        (
         new NamedExpression
         (
          T_WEEKDAY, 
          TimeGroupingWriter.weekdayGrouping
          (
           ts, 
           weekOffset, 
           false
           ),
          ""
          )
         );
    }

    if (_groupbyWeek) {
      times.add(new NamedExpression(T_WEEK, TimeGroupingWriter.
                                    weekGrouping(ts, weekOffset, first), ""));
      first = false;
    }

    if (_groupbyDay) {
        times.add(new NamedExpression(T_DAY, TimeGroupingWriter.
                                      dayGrouping(ts, weekOffset, first), ""));
        first = false;
    }
    
    if (_groupbyHour) {
        times.add(new NamedExpression(T_HOUR, TimeGroupingWriter.
                                      hourGrouping(ts, weekOffset, first), ""));
        first = false;
    }
    
    if (_groupby30) {
        times.add(new NamedExpression(T_30, TimeGroupingWriter.
                                      minute30Grouping(ts, weekOffset, first), ""));
        first = false;
    }
    
    if (_groupby15) {
        times.add(new NamedExpression(T_15, TimeGroupingWriter.
                                      minute15Grouping(ts, weekOffset, first), ""));
        first = false;
    }
    
    if (_groupby10) {
        times.add(new NamedExpression(T_10, TimeGroupingWriter.
                                      minute10Grouping(ts, weekOffset, first), ""));
        first = false;
    }

    // This is the last key, so first is not cleared.
    if (_groupby5) {
        times.add(new NamedExpression(T_5, TimeGroupingWriter.
                                      minute5Grouping(ts, weekOffset, first), ""));
    }

    return times;
  }

  private String wmTrunc(String ts, int freq)
  {
    return WmTruncWriter.write(ts, freq);
  }

  private String toChar(String ts, String fmt)
  {
    return "to_char(" + ts + ", '" + fmt + "')";
  }
  
  public boolean getTimeFirst()
  {
    return _timeFirst;
  }

  /**
   * Checks the flags from the five-minute one upward and returns the id of the first one that is
   * set. Several flags share an id; for example day, weekday and monthday all give 8. With hour
   * and day set the result is 7. Returns -1 when no flag is set.
   */
  public int getCommonFrequencyId() {
    int result = -1;

    if (_groupby5)
      result = 3;
    else if (_groupby10)
      result = 4;
    else if (_groupby15)
      result = 5;
    else if (_groupby30)
      result = 6;
    else if (_groupbyHour)
      result = 7;
    else if (_groupbyDay)
      result = 8;
    else if (_groupbyWeekday)
      result = 8;
    else if (_groupbyMonthday)
      result = 8;
    else if (_groupbyWeek)
      result = 9;
    else if (_groupbyMonthweek)
      result = 9;
    else if (_groupbyMonth)
      result = 10;
    else if (_groupbyQuarter)
      result = 15;
    else if (_groupbyYear)
      result = 11;

    return result;
  }

  /**
   * Uses the same ids but scans the other way, from year down to five minutes. With hour and day
   * set the result is 8, and with year set it is 11 whatever else is set. Returns -1 when no flag
   * is set.
   */
  public int getLeastCommonFrequencyId() {
    int result = -1;
    if (_groupbyYear)
      result = 11;
    else if (_groupbyQuarter)
      result = 15;
    else if (_groupbyMonth)
      result = 10;
    else if (_groupbyMonthweek)
      result = 9;
    else if (_groupbyWeek)
      result = 9;
    else if (_groupbyMonthday)
      result = 8;
    else if (_groupbyWeekday)
      result = 8;
    else if (_groupbyDay)
      result = 8;
    else if (_groupbyHour)
      result = 7;
    else if (_groupby30)
      result = 6;
    else if (_groupby15)
      result = 5;
    else if (_groupby10)
      result = 4;
    else if (_groupby5)
      result = 3;
    return result;
  }
  
}
