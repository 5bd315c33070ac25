/*
 * Builds steps on a PipelineSequence for clearing, finishing and checking tables, passing
 * table-specific choices to the table utility reached through the driver's filter services.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.dao.ClearTablesDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.EnsureDataPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.EnsureRowsPipelineItem;

public class PipelineSetupHelper {
  protected PipelineSetupDriver _driver;

  public PipelineSetupHelper(PipelineSetupDriver driver)
  {
    _driver = driver;
  }

  public PipelineSetupDriver getDriver()
  {
    return _driver;
  }

  protected void clearTable(PipelineSequence pipeline, String tableName) throws LocalizedException
  {
    // Truncation is used only when the table utility allows a commit for this table; otherwise
    // ClearTablesDAO gets false.
    boolean useTruncate = false;

    if (_driver.getFilterServices().getTableUtil().isCommitAllowed(tableName))
      useTruncate = true;

    pipeline.append(new DAOPipelineItem(new ClearTablesDAO(tableName, useTruncate)));
  }

  protected void finishInsert(PipelineSequence pipeline, String tableName) throws LocalizedException
  {
    // The table utility appends its own finishing steps first, so the data check added next runs
    // after them.
    _driver.getFilterServices().getTableUtil().finishInsert(pipeline, tableName);
    pipeline.append(new EnsureDataPipelineItem(tableName));
  }

  protected void countData(PipelineSequence pipeline, String tableName) throws LocalizedException
  {
    // Only a row check is appended here, with no finishing steps.
    pipeline.append(new EnsureRowsPipelineItem(tableName));
  }

  protected String getInsertHint(String tableName)
  {
    return _driver.getFilterServices().getTableUtil().getInsertHint(tableName);
  }
}
