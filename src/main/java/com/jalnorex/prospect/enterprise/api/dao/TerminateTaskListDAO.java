/*
 * Terminates tasks in two steps on one caller-supplied connection. A batch insert first copies
 * each task's task_id and job_id from active_task into rg_tasklist_tmp. A single call to the local
 * or remote procedure then passes only the delete flag as 1 or 0. Because that call carries no
 * task ids, the insert must come first.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;

import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

public class TerminateTaskListDAO {

    /**
     * A task id with no active_task row inserts nothing, so that task is dropped without an error.
     */
    private static final String PREPARE_SQL =
        "INSERT INTO rg_tasklist_tmp (task_id, job_id)\n" +
        "            SELECT task_id, job_id\n" +
        "             FROM active_task\n" +
        "            WHERE task_id = @task_id";

    private static final String LOCAL_PROC_NAME = "pe_rg_admin.terminateTaskList";
    private static final String REMOTE_PROC_NAME = "rg_terminate_tasklist";

    private static final Logger _logger = LogHelper.getLogger(TerminateTaskListDAO.class);

    /**
     * Fills the driving table with the given tasks, then calls the terminate procedure.
     */
    public static final void execute(Connection aConn, List aTaskList, boolean aIsRemote, boolean deleteFlag)
            throws WmSqlException {

        String lProcName = LOCAL_PROC_NAME;

        // Unlike TerminateJobListDAO, this code does not check that the remote procedure exists.
        if (aIsRemote) {
            lProcName = REMOTE_PROC_NAME;
        }
        
        String lSql = "{ call " + lProcName + "(@delete_after_terminate) }";

        prepareDrivingTable(aConn, aTaskList);
        
        callTerminateProcedure(aConn, lSql, deleteFlag);
    }

    private static void prepareDrivingTable(Connection aConn, List aTaskList) throws WmSqlException, WmCancellationException {

        WmSqlBatchUpdate lUpdate = new WmSqlBatchUpdate( PREPARE_SQL );

        // Null entries are skipped with a warning that prints the whole list, and a
        // non-ReportTaskInfo element throws ClassCastException.
        for (ReportTaskInfo lTaskInfo : (List<ReportTaskInfo>) aTaskList) {
            if (lTaskInfo != null) {

                lUpdate.bind("task_id", lTaskInfo.getTaskId());

                lUpdate.bindBatch();
                
            } else {
                _logger.warn("encountered null task info in list: " + WmCollections.collectionToString(aTaskList));
            }
        }

        lUpdate.execute(aConn);
    }

    private static void callTerminateProcedure(Connection aConn, String aProcSql, boolean deleteFlag) throws WmSqlException, WmCancellationException
    {
        WmSqlCall lCall = new WmSqlCall( aProcSql );
        lCall.bind("delete_after_terminate", deleteFlag ? 1 : 0);
        lCall.execute( aConn );
    }
}
