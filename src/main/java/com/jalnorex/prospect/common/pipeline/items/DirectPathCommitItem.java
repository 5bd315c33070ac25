package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DirectPathCommitItem implements PipelineItem {
	private static final Logger _logger = LogHelper.getLogger(DirectPathCommitItem.class);
	
	/**
	 * Commits the work done so far. A failed commit is logged and rethrown, so the pipeline stops,
	 * and a later rollback on restart will not undo work already committed.
	 */
	public void evaluate(PipelineContext context) throws LocalizedException {
	    try {
			_logger.info("-- commit");
            context.getConnection().commit();	        
	    } catch (SQLException ex) {
	        _logger.error("Commit failed.",ex);
	        throw new LocalizedSQLException(ex);
	    }
	}
}
