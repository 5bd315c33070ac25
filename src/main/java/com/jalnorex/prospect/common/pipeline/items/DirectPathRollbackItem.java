/*
 * Rolls back the pipeline context's JDBC connection as one pipeline step and logs the attempt at
 * info level. An SQLException from the rollback is logged and swallowed, so it never leaves
 * evaluate.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class DirectPathRollbackItem implements PipelineItem
{
	static private final Logger _logger = LogHelper.getLogger(DirectPathCommitItem.class);

	/*
	 * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
	 */
	public void evaluate(PipelineContext context)
	{
		try
		{
			_logger.info ("-- rollback");
			// This undoes whatever uncommitted work the shared connection holds; nothing here
			// checks the auto-commit mode first.
			context.getConnection().rollback();
		}
		catch (SQLException e)
		{
			// allowed to fail, just log
			_logger.info ("Rollback failed.", e);
		}
	}

}
