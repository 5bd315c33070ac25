/*
 * Defines a pipeline step that fills xr_nc_scenario_tmp with one row per distinct local key in the
 * given entity's table. The SQL is built once in the constructor and handed to the parent update
 * item, and after the parent runs it a debug sample can be printed.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;

public class PrepareXrNCScenarioTmpPipelineItem  extends UpdateSQLPipelineItem 
{
	private static final long serialVersionUID = -1586398554331975287L;

	public PrepareXrNCScenarioTmpPipelineItem(WmEntity entity, int[] focalVendorFilter)  
	{
		super(null, "prepare xr_nc_scenario_tmp");

		StringBuffer s = new StringBuffer();

		s.append("INSERT INTO xr_nc_scenario_tmp (entity_id, localkey) \n");
		s.append("SELECT DISTINCT ");
		// The entity id is written as a constant column, so every inserted row shares it and
		// DISTINCT removes only repeated key values.
		s.append(entity.entityId());
		s.append(", ");
		s.append(entity.getFdnAttr());
		s.append(" FROM ");
		s.append(entity.getEntTable());

		super.setSQL(s.toString());
	}
	
	protected void executeQuery(PipelineContext info, String query) throws LocalizedException {
		super.executeQuery(info, query);
		
		// True only when the system property is set to "true", ignoring case; the sample query
		// then shows at most four rows.
		boolean debug = Boolean.getBoolean("debug.xr_nc_scenario_tmp");
		
		if( debug == true )  {
			WmSqlUtil.debug(info.getConnection(), "SELECT * FROM xr_nc_scenario_tmp WHERE rownum < 5");
		}
	}
}
