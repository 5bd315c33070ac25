/*
 * Cancels the pipeline when a table has no rows. evaluate counts the rows of the table given at
 * construction through GetRowCountDAO and logs the count at debug level. A count of zero throws
 * PipelineCancelException with key "report.nodata".
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.GetRowCountDAO;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineCancelException;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import org.apache.log4j.Logger;

public class EnsureRowsPipelineItem implements PipelineItem
{
	private static final Logger _logger = LogHelper.getLogger (EnsureDataPipelineItem.class);

	private String _tableName;
	/**
	 * @param tableName
	 */
	public EnsureRowsPipelineItem (String tableName)
	{
		super();
		_tableName = tableName;
	}

	/**
	 * @return the _tableName
	 */
	public String getTableName ()
	{
		return _tableName;
	}

	/**
	 * @param tableName the _tableName to set
	 */
	@SuppressWarnings("unused")
	private void setTableName (String tableName)
	{
		_tableName = tableName;
	}

	/*
	 * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
	 */
	public void evaluate(PipelineContext context) throws PipelineCancelException
	{
		int rows;
		try
		{
			rows = GetRowCountDAO.execute (context.getConnection(), _tableName);
			_logger.debug (_tableName + "; rows = " + rows);
		}
		catch (Exception e)
		{
			// Any exception from the count, checked or unchecked, is turned into a cancellation
			// that carries it as the cause, so callers see one exception type either way.
			throw new PipelineCancelException (e);
		}
		// Only exactly zero cancels; a count of 1 or more lets the pipeline continue.
		if (rows == 0)
			throw new PipelineCancelException ("report.nodata");

	}

}
