/*
 * Ranks every source row within its instance and within the period given by truncating tstamp at
 * _frequencyId, highest value first, without dropping any row.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;

public class SetupFilterSimpleNH extends SetupFilterBase {
  
  int _n;
  int _frequencyId;
  boolean _firstWhenEqual = true;

  public SetupFilterSimpleNH(PipelineSetupDriver pipelineDriver, int n, int frequencyId) {
    super(pipelineDriver);
   _n = n;
   _frequencyId = frequencyId;
  }


  public String generateSQL() { 
    return 
      "SELECT /* FilterNH */ instance_id, tstamp, value, \n" +
      "       ROW_NUMBER() OVER ( \n" +
      "           PARTITION BY instance_id, tt \n" +
      "           ORDER BY value DESC, tstamp @order ) as rank \n" + 
      " FROM ( \n" +
      "      SELECT *, \n" +
      "            " + WmTruncWriter.write( "tstamp", _frequencyId ) + " tt \n" +
      "      FROM " + getSourceTable() + " )";
  }
  
  @Override
  protected void addSubstitution( AbstractSQLPipelineItem item ) {
      item.addSubstitution( "@order", _firstWhenEqual ? "ASC" : "DESC" );
      }
       
  
}
