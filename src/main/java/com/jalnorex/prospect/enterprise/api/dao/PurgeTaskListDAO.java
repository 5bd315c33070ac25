/*
 * Sets a purge time for each report task by calling the stored procedure RG_SetTaskPurgeTime with
 * the task id and the purge interval in days. It makes one call per element, in iteration order.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

public class PurgeTaskListDAO {

	private static final String SQL = "{ call RG_SetTaskPurgeTime(@task_id, @offset_days) }";

	public final static void execute(final Connection con, final Collection rptTaskInfoList) {
		execute(con, rptTaskInfoList, WmNullCancelable.singleton());
	}

	public final static void execute(final Connection con,
									 final Collection rptTaskInfoList,
									 final WmCancelable cancelable) {
		for (Iterator it = rptTaskInfoList.iterator(); it.hasNext(); ) {
			final Object obj = it.next();
			// Elements that are not ReportTaskInfo, nulls included, are skipped without any
			// message. A failure on one call stops the loop, and the earlier calls stay applied.
			if (obj instanceof ReportTaskInfo) {
				final ReportTaskInfo info = (ReportTaskInfo)obj;
				final WmSqlCall sql = new WmSqlCall(SQL, cancelable);
				sql.bind("task_id", info.getTaskId());
				sql.bind("offset_days", info.getPurgeIntervalDays());
				sql.execute(con);
			}
		}
	}
}
