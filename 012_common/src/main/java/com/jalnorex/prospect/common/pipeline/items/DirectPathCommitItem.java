package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DirectPathCommitItem implements PipelineItem {
	private static final Logger _logger = LogHelper.getLogger(DirectPathCommitItem.class);
	
	/**
	 * Commits the work done so far. A failed commit is only logged, so the pipeline carries on,
	 * and a later rollback on restart will not undo work already committed.
	 */
	public void evaluate(PipelineContext context) {
	    try {
			_logger.info("-- commit");
            context.getConnection().commit();	        
	    } catch (SQLException ex) {
	        _logger.info("Commit failed.",ex);
	    }
	}
}
