/*
 * Keeps, per instance and partition period, the top n values, and tests the largest of them
 * against the average of the rest. It then spreads each kept value onto the matching scope
 * timestamps. The constructor derives @m from n and filter, and addSubstitution binds @n, @m and
 * @factor.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;

public class SetupFilterFNH extends SetupFilterBase {
  int _n;
  int _m;
  int _filter;
  float _factor;
  int _partitionFrequencyId;
  int _frequencyId;
  
  public SetupFilterFNH( PipelineSetupDriver pipelineDriver,
                         int n,
                         int filter,
                         float factor,
                         int partitionFrequencyId,
                         int frequencyId ) {
    super(pipelineDriver);
    _n = n;
    _filter = filter;
    _factor = factor;
    _partitionFrequencyId = partitionFrequencyId;
    _frequencyId = frequencyId;
    
    // With n = 10 and filter = 2, m = 8: the 8 smallest of the top 10 are always kept and form the
    // average. The 2 largest stay only if they are at most factor times that average. If filter is
    // n or more, m is zero or less, the average is NULL and no row passes.
    _m = _n - _filter;
  }
  

  public String generateSQL() { 
    // The output rank is the ascending one, so rank 1 is the smallest kept value. The final join
    // repeats each row for every scope timestamp whose truncation at _frequencyId equals its
    // tstamp.
    return 
      "SELECT /* FilterFNH */ fnh.instance_id, dt.tstamp, fnh.value, fnh.rank \n" +
      "FROM ( \n" +
      "   SELECT instance_id, tstamp, value, rank \n" +
      "   FROM ( \n" +
      "     SELECT instance_id, tstamp, value, rank, count, comp_value, tt, \n" +
      "        AVG( comp_value ) OVER( PARTITION BY instance_id, tt ) as avg_value\n" +
      "     FROM (\n" +
      "        SELECT instance_id, tstamp, value, tt, \n" +
      "          (CASE WHEN ( ROW_NUMBER() OVER \n" +
      "                     (PARTITION BY instance_id, tt ORDER BY value ASC ) <= @m ) \n" +
      "                 THEN value ELSE NULL END ) as comp_value, \n" +
      "           ROW_NUMBER() OVER ( PARTITION BY instance_id, tt ORDER BY value ASC ) as rank, \n" +
      "           COUNT( value ) OVER ( PARTITION BY instance_id, tt ) as count\n" +
      "        FROM ( \n" +
      "          SELECT instance_id, tstamp, value, tt, \n" +
      "            ROW_NUMBER() OVER ( PARTITION BY instance_id, tt ORDER BY value DESC NULLS LAST ) as rank \n" +
      "          FROM ( \n" +
      "\t\t\t SELECT t." + getId() + " instance_id, t.tstamp, t.value, \n" +
      "                  " + WmTruncWriter.write( "t.tstamp", _partitionFrequencyId ) + " tt\n" +
      "            FROM " + getSourceTable() + " t ) ) \n" +
      "     WHERE rank <= @n ) ) \n" +
      "   WHERE comp_value IS NOT NULL \n" +
      "     OR value <= ( @factor * avg_value ) )fnh, \n" +
      "    xr_dtscope_tmp dt \n " +
      "WHERE fnh.tstamp = " + WmTruncWriter.write( "dt.tstamp", _frequencyId ); 
  }
  
  
  @Override
  protected void addSubstitution(AbstractSQLPipelineItem item) {
    item.addSubstitution( "@n", Integer.toString( _n ) );
    item.addSubstitution( "@m", Integer.toString( _m ) );
    item.addSubstitution( "@factor", Float.toString( _factor ) );
  }
  
  
  
  
}
