/*
 * Builds one pipeline step that fills the busy hour destination table from the source table with a
 * single INSERT ... SELECT. setup calls clearTable on the destination, wraps the statement from
 * generateInsertSQL in an update item, lets addSubstitution register placeholder values on that
 * item, appends it and then calls finishInsert. Subclasses change only generateSQL and
 * addSubstitution.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;

public class SetupFilterBase extends PipelineSetupHelper implements PipelineSetup {
  public SetupFilterBase(PipelineSetupDriver pipelineDriver) {
    super(pipelineDriver);
  }

  public String getSourceTable() {
    return "xr_nsbh_tmp";
  }
  
  public String getDestTable() {
    return "rg_busyhour_tmp";
  }
  
  /**
   * The column list must match, in order, the four columns that each generateSQL override selects.
   */
  protected String generateInsertSQL() { 
    return 
      "INSERT " + getInsertHint( getDestTable() ) + " INTO " + getDestTable() + "( " + 
      "instance_id, tstamp, value, rank ) \n" +
      generateSQL();
  }

  public String generateSQL() { 
    // Copies each source row unchanged, with a constant rank of 1.
    return 
      " SELECT /* FilterBase */ instance_id, tstamp, value, 1 \n " +
      "FROM " + getSourceTable(); 
  }
  
  
  /** Hook for any other things that need to be set up before executing the update */
  protected void addSubstitution( AbstractSQLPipelineItem item ) { ; }
  
  
  /* (non-Javadoc)
 * @see com.jalnorex.prospect.common.pipeline.PipelineSetup#setup(com.jalnorex.prospect.common.pipeline.PipelineSequence)
 */
public void setup(PipelineSequence pipeline) throws LocalizedException {
    String name = getDestTable();
    clearTable( pipeline, name );
    String sql =  generateInsertSQL();
    UpdateSQLPipelineItem item = new UpdateSQLPipelineItem( sql );
    addSubstitution( item );
    pipeline.append( item );
    finishInsert( pipeline, name );
  }
}
