/*
 * Picks, for each instance and report period, a busy hour value. It first sums the values over a
 * one-hour sliding window and keeps only the window starts that line up with the sliding
 * frequency. It then ranks the windows of each report period by value. When the percentile is in
 * range it picks a lower rank than the top one, and addSubstitution fills the @order and
 * @percentile placeholders.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;

public class SetupFilterNSBH extends SetupFilterBase {
  
  boolean _useFirstBHWhenEqual;
  int _slidingFrequencyId;
  int _reportFrequencyId; 
  int _percentile;
  
  
  public SetupFilterNSBH(PipelineSetupDriver pipelineDriver,
                         boolean useFirstBHWhenEqual,
                         int slidingFrequencyId,
                         int reportFrequencyId,
                         int percentile) {
    super(pipelineDriver);

    _useFirstBHWhenEqual = useFirstBHWhenEqual;
    _slidingFrequencyId = slidingFrequencyId;
    _reportFrequencyId = reportFrequencyId;
    _percentile = percentile;
    
    // Clamps the sliding frequency id to 1..7, so 9 becomes 7 and 0 becomes 1.
    if( _slidingFrequencyId > 7 ) _slidingFrequencyId = 7; 
    if( _slidingFrequencyId < 1 ) _slidingFrequencyId = 1; 

  }
  
  // case:
  // hour sliding / day report
  // Day:MAX_Hour(sliding)
  // case:
  // hour sliding / hour report
  // MAX_Hour(sliding)
  
  public String generateSQL() { 
   String rankClause = "rank = 1 ";
   // A percentile p from 0 to 99 picks rank num_cnt - trunc(p*(num_cnt-1)/100). For p = 90 and 11
   // windows that is 11 - 9 = 2, the second highest, and p = 0 gives the lowest. Any other value
   // keeps only rank 1.
   if (_percentile < 100 && _percentile >= 0) {
     rankClause = "( rank = num_cnt - trunc((@percentile * (num_cnt-1))/100,0) ) ";
   }
   // Equal values are ordered by tstamp, earliest first when @order is ASC. Rows with a negative
   // instance_id, a null tstamp or a null summed value are dropped before ranking.
   return 
      "SELECT /* FilterNSBH */ instance_id, tstamp, value, rank \n" +
      "FROM ( \n" +
      "  SELECT instance_id, tstamp, value, \n" +
      "         ROW_NUMBER() OVER ( PARTITION BY instance_id, tt \n" +
      "                               ORDER BY value DESC, tstamp @order ) as rank, \n" +
      "         COUNT(value) OVER ( PARTITION BY instance_id, tt ) as num_cnt \n" +
      "  FROM (\n" +
      "      SELECT instance_id, tstamp, value, \n" +
      "      " + WmTruncWriter.write( "tstamp", _reportFrequencyId ) + " tt\n" +
      "      FROM ( \n" +
      "        SELECT instance_id, tstamp, \n" +
      "          sum( value ) OVER ( \n" +
      "              PARTITION BY instance_id \n" +
	  "              ORDER BY tstamp RANGE BETWEEN CURRENT ROW AND INTERVAL '59' MINUTE FOLLOWING \n" +
      "              ) as value \n " +
      "        FROM ( SELECT instance_id, tstamp, value \n" +
      "                FROM " + getSourceTable() + " \n" +
      "                WHERE instance_id >= 0 AND tstamp IS NOT NULL ) \n" +
      "            )\n" +
      "      WHERE tstamp = " + WmTruncWriter.write( "tstamp", _slidingFrequencyId ) +
      "      AND value IS NOT NULL )\n " +
      "  WHERE instance_id >= 0 )\n" +
      "WHERE " + rankClause;
  }
  
  @Override
  protected void addSubstitution(AbstractSQLPipelineItem item) {
    item.addSubstitution( "@order", _useFirstBHWhenEqual ? "ASC" : "DESC" );
    item.addSubstitution( "@percentile",Integer.toString(_percentile));
  }
  
  
}
