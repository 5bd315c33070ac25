/*
 * Copies each stored value, with rank 1, onto every xr_dtscope_tmp timestamp whose truncation at
 * _frequencyId equals the stored tstamp. One source row therefore yields one row per matching
 * scope timestamp.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.prospect.common.util.WmTruncWriter;

public class SetupFilterDirect extends SetupFilterBase {
  int _frequencyId;


  public SetupFilterDirect(PipelineSetupDriver pipelineDriver, int frequencyId) {
    super(pipelineDriver);
    _frequencyId = frequencyId;
  }
  
  public String generateSQL() { 
    return 
      " SELECT /* FilterDirect */ bh." + getId() + ", dt.tstamp, bh.value, 1 \n" +
      " FROM " + getSourceTable() + " bh, xr_dtscope_tmp dt \n" +
      " WHERE " + WmTruncWriter.write( "dt.tstamp", _frequencyId ) + " = bh.tstamp"; 
  }
  
}
