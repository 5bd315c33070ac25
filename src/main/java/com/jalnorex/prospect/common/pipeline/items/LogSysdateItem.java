/*
 * Logs the database's current date from SysdateDAO next to the local JVM clock in one info line,
 * so the two clocks can be compared in the log. A DAOException is passed on through its
 * throwLocalized method.
 */
package com.jalnorex.prospect.common.pipeline.items;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.SysdateDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineItem;

import java.util.Date;

import org.apache.log4j.Logger;

public class LogSysdateItem implements PipelineItem
{
	private static final Logger _logger = LogHelper.getLogger (LogSysdateItem.class);

	/*
	 * @see com.jalnorex.prospect.common.pipeline.PipelineItem#evaluate(com.jalnorex.prospect.common.pipeline.PipelineContext)
	 */
	public void evaluate(PipelineContext context) throws LocalizedException
	{
		try
		{
			// A null Date from the DAO would make db.toString() throw NullPointerException.
			Date db = SysdateDAO.execute (context.getConnection(), context.getCancelable());
			Date now = new Date();
			_logger.info ("LogSysdate: " + db.toString() + " (DB)  " + now.toString() + " (Local)");
		}
		catch (DAOException e)
		{
			e.throwLocalized();
		}
	}

}
