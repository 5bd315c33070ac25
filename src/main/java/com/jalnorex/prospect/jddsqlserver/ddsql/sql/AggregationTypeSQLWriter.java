/*
 * Turns an aggregation function name and a SQL expression into the SQL text of an aggregate
 * column. The two-argument dispatch maps a name either to a plain SQL aggregate or to a CASE that
 * yields NULL when a group holds too many rows. element and time feed it the element or time
 * function of an AggregationType. The four-argument dispatch builds the same kind of CASE, with a
 * threshold taken from the ratio of reports to units.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.sql;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.exception.WmInvalidAggregationException;

public class AggregationTypeSQLWriter
{
  public AggregationTypeSQLWriter()
  {
  }

  /**
   * Aggregates over a ratio of intervals; more rows than the ratio yields NULL.
   */
  public String dispatch(
      String func,
      String expr,
      int unitsToAggregate,
      int reportsAvailable
  )
  {
    if (func == null)
      throw new WmInvalidAggregationException();

    // Integer division truncates: 24 reports over 6 units gives 4, and 10 over 3 gives 3. A
    // unitsToAggregate of zero throws ArithmeticException.
    int freqRatio = reportsAvailable / unitsToAggregate;
    if (func.equalsIgnoreCase("nilforecasting"))
        return nilForecastCount(expr, freqRatio);
    else {
      // Any name other than nilforecasting gets this form, known or not; e.g. ratio 4 and expr x
      // give CASE WHEN SUM(1)>4 THEN NULL ELSE MAX(x) END.
      return "CASE WHEN SUM(1)>" + freqRatio + " THEN NULL ELSE MAX("+expr+") END";
    }
  }

  public String dispatch(
      String func,
      String expr
  )
  {
    if (func == null)
      throw new WmInvalidAggregationException();

    // Lowercasing makes the match case-insensitive, and simple writes the lowercased name, so SUM
    // with x becomes sum(x).
    func = func.toLowerCase();

    if (func.equals("sum"))
        return simple(func, expr);
    else if (func.equals("avg"))
        return simple(func, expr);
    else if (func.equals("min"))
        return simple(func, expr);
    else if (func.equals("max"))
        return simple(func, expr);
    else if (func.equals("stddev"))
        return simple(func, expr);
    else if (func.equals("count"))
        return simple(func, expr);
    else if (func.equals("nil"))
        return nil(expr);
    else if (func.equals("nilforecasting"))
        return nilForecast(expr);
    else if (func.equals("nullout"))
        return nullout(expr);
    else if (func.equals("count"))
        return simple(func, expr);

    throw new WmInvalidAggregationException();
  }


  protected String simple(
      String func,
      String expr
  )
  {
    return func + "(" + expr + ")";
  }

  protected String nullout(
      String expr
  )
  {
    return "NULL";
  }

  protected String nil(
      String expr
  )
  {
    // COUNT skips NULLs, so the value survives only when a group holds at most one non-null row.
    return "CASE WHEN COUNT(" + expr + ")>1 THEN NULL ELSE MAX(" + expr + ") END";
  }

  protected String nilForecast(
      String expr
  )
  {
      return "CASE WHEN SUM(DECODE(rg_regression_tmp.regression_hash,-1,1,0))>1 THEN NULL ELSE MAX(" + expr + ") END";
  }

  protected String nilForecastCount(
      String expr,
      int freqRatio
  )
  {
      return "CASE WHEN SUM(DECODE(rg_regression_tmp.regression_hash,-1,1,0))>" + freqRatio + " THEN NULL ELSE MAX(" + expr + ") END";
  }




  public String element(
      AggregationType aggr,
      String expr
  )
  {
    // Without an aggregation the expression is returned unaggregated.
    if (aggr == null)
      return expr;

    String fn = aggr.element();
    return dispatch(fn, expr);
  }


  public String time(
      AggregationType aggr,
      String expr
  )
  {
    if (aggr == null)
      return expr;

    String fn = aggr.time();
    return dispatch(fn, expr);
  }
}
