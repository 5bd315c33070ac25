package com.jalnorex.prospect.common.pipeline.items;

/**
 * One statement of a summary report: the delete of the target table's old rows, or the insert of
 * the report's rows into it. The statement's head names the step in the log.
 */
public class SummaryPipelineItem extends UpdateSQLPipelineItem
{
	/**
	 * @param tag The statement's head, e.g. "INSERT INTO table"
	 * @param sql The statement
	 */
	public SummaryPipelineItem(String tag, String sql)
	{
		// Note the argument order: this constructor takes the tag first, while the superclass
		// takes the SQL first.
		super(sql, tag);
	}
}
