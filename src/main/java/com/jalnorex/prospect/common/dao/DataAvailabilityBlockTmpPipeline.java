package com.jalnorex.prospect.common.dao;

import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;

/**
 * Fills rg_loaded_blocks_tmp with the report's loaded data-availability blocks, one row per
 * block, instance and interval of the report's date range (@startdate, @enddate).
 */
public class DataAvailabilityBlockTmpPipeline extends UpdateSQLPipelineItem
{
	/**
	 * @param sql The INSERT the report's writer made (getDataAvailabilityQuery)
	 */
	public DataAvailabilityBlockTmpPipeline(String sql)
	{
		// The label names this step; the SQL text is passed on unchanged and binds no parameters
		// here.
		super(sql, "prepare rg_loaded_blocks_tmp");
	}
}
