/*
 * Fetches lines through CallDBMSOutputGetLinesDAO on the context connection and writes them as one
 * warn-level log entry, with a "DBMS Output:" header followed by one line per fetched line. The
 * DAO is a replaceable field: setDAO can swap it before evaluate, which calls query and then
 * result on it.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.CallDBMSOutputGetLinesDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import org.apache.log4j.Logger;

public class LogDBMSOutputPipelineItem implements PipelineItem
{
	private static final Logger _logger = LogHelper.getLogger (LogDBMSOutputPipelineItem.class);
	protected CallDBMSOutputGetLinesDAO _dao = new CallDBMSOutputGetLinesDAO();

	/**
	 * @return the dao
	 */
	public CallDBMSOutputGetLinesDAO getDAO()
	{
		return _dao;
	}

	/**
	 * @param dao the dao to set
	 */
	protected void setDAO(CallDBMSOutputGetLinesDAO dao)
	{
		_dao = dao;
	}

	/*
	 * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
	 */
	public void evaluate(PipelineContext context) throws LocalizedException
	{
		_dao.query (context.getConnection(), context.getCancelable());
		String[] lines = _dao.result();
		StringBuffer buf = new StringBuffer();
		buf.append ("DBMS Output:");
		// An empty array logs only the header; a null result would throw NullPointerException
		// here.
		for (int i = 0; i < lines.length; i++)
		{
			buf.append ("\n");
			buf.append (lines[i]);
		}
		_logger.warn (buf.toString());
	}

}
