package com.jalnorex.prospect.common.dao;

import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;

/**
 * Empties rg_loaded_blocks_tmp, the staging table of the loaded data-availability blocks.
 */
public class DeleteDataAvailabilityBlockTmpPipeline extends UpdateSQLPipelineItem
{
	public DeleteDataAvailabilityBlockTmpPipeline()
	{
		// There is no WHERE clause, so every row of the table is removed, whichever report
		// inserted it.
		super("DELETE FROM rg_loaded_blocks_tmp", "clear rg_loaded_blocks_tmp");
	}
}
