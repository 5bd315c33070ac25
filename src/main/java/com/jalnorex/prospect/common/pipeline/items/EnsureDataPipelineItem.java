package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.IsTableEmptyDAO;
import com.jalnorex.prospect.common.pipeline.PipelineCancelException;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

/**
 * Pipeline item evaluates the first row in a specified table.  If the table contains no data, it cancels the pipeline.
 */
public class EnsureDataPipelineItem implements PipelineItem
{
	private String _tableName;
	/**
	 * @param tableName
	 */
	public EnsureDataPipelineItem (String tableName)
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

	/*
	 * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
	 */
	public void evaluate(PipelineContext context) throws PipelineCancelException
	{
		boolean empty;
		try
		{
			// The DAO receives the context's cancelable, so a cancel of the pipeline can also stop
			// this check.
			empty = IsTableEmptyDAO.execute (context.getConnection(), _tableName, context.getCancelable());
		}
		catch (Exception e)
		{
			// Any failure of the check cancels the pipeline instead of letting it fail, wrapping
			// the cause.
			throw new PipelineCancelException (e);
		}
		// An empty table cancels with the "report.nodata" key rather than an error, so a report
		// with no data stops quietly.
		if (empty)
			throw new PipelineCancelException ("report.nodata");

	}

}
