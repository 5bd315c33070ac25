/*
 * Runs a query through SelectSQLPipelineItem and writes its result set as CSV into the log instead
 * of handing it on. The constructor relabels the SQL tag and wires a CSVDataOutput over a
 * BufferedLoggerWriter bound to this class's logger. processResultSet then renders the rows into
 * that output and flushes the writer.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.BufferedLoggerWriter;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.output.CSVDataOutput;
import com.jalnorex.common.output.DataOutputRenderer;
import com.jalnorex.common.output.DataOutputRendererInterface;
import com.jalnorex.common.output.ResultSetOutputAdapter;
import com.jalnorex.prospect.common.pipeline.PipelineContext;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class LogSelectSQLPipelineItem extends SelectSQLPipelineItem
{
	private static final Logger _logger = LogHelper.getLogger (LogSelectSQLPipelineItem.class);
	private DataOutputRendererInterface _output;
	private BufferedLoggerWriter _writer;

	/**
	 * @param sql
	 */
	public LogSelectSQLPipelineItem (String sql)
	{
		super (sql);
		// _tag is inherited, so setting it after super changes the label that executeQuery prints
		// before the SQL.
		_tag = "LOG";
		_writer = new BufferedLoggerWriter (_logger, 100);
		_output = new CSVDataOutput (_writer, null);
	}

	/**
	 * @see com.jalnorex.prospect.common.pipeline.items.SelectSQLPipelineItem#processResultSet(com.jalnorex.prospect.common.pipeline.PipelineContext, java.sql.ResultSet)
	 */
	public void processResultSet (PipelineContext context, ResultSet resultset) throws LocalizedException
	{
		try
		{
			int columnCount = resultset.getMetaData ().getColumnCount ();
			// The renderer is given 0 and the column count read from the result set metadata, so
			// its bounds follow the actual query rather than a fixed width.
			DataOutputRenderer renderer = new DataOutputRenderer (0, columnCount, _output);
			renderer.render (new ResultSetOutputAdapter (resultset));
			_writer.flush();
		}
		catch (IOException e)
		{
			// ignore
		}
		catch (SQLException e)
		{
			// SQL errors while reading metadata or rows become a LocalizedException with key
			// "pipeline.result.error". IOExceptions from rendering or flushing are dropped without
			// a log entry.
			throw new LocalizedException ("pipeline.result.error", e);
		}
	}
}
