/*
 * Registers a list of tasks for termination and then triggers termination in the database. execute
 * first batch-inserts the given tasks into rg_tasklist_tmp, keeping only those still present in
 * active_task. It then calls the rg_terminate_tasklist procedure with a 0/1 flag. Both steps use
 * the same connection and run in that order, so the procedure is invoked only after the driving
 * table has been filled.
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
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class TerminateTaskListDAO {

    private static final String PREPARE_SQL = 
                               "INSERT INTO rg_tasklist_tmp (task_id, job_id)" +
                               "\n            SELECT task_id, job_id" +
                               "\n             FROM active_task" +
                               "\n            WHERE task_id = @task_id";
    private static final String CALL_PROC_SQL = "{ call rg_terminate_tasklist(@delete_after_terminate) }";
    
    
    private static final Logger _logger = LogHelper.getLogger( TerminateTaskListDAO.class );
    
 
    /**
     * Same as the three-argument form with deleteAfterTerminate set to false.
     */
    public static final void execute(Connection connection, List taskInfoList) throws WmSqlException{
        execute(connection, taskInfoList, false);
    }
 
    public static final void execute(Connection connection, List taskInfoList, boolean deleteAfterTerminate) throws WmSqlException{
        prepareDrivingTable(connection, taskInfoList);
        callTerminateProcedure(connection, deleteAfterTerminate);
    }

    ////////  implementation support methods below
    
    // fills rg_tasklist_tmp with the active tasks of the given list
    private static void prepareDrivingTable(Connection connection, List taskInfoList) throws WmSqlException, WmCancellationException{
        // One task_id binding is queued per non-null list entry. The INSERT ... SELECT copies a
        // row only when that id is found in active_task, so tasks that are no longer active add
        // nothing.
        WmSqlBatchUpdate upd = new WmSqlBatchUpdate(PREPARE_SQL);
        
        ReportTaskInfo info = null;
        for (Iterator it = taskInfoList.iterator();it.hasNext();){
            info = (ReportTaskInfo)it.next();
            if(info != null){
                upd.bind("task_id", info.getTaskId());
                upd.bindBatch();
            }else{
                // A null entry is skipped rather than failing the whole batch, and the full list
                // is logged so the bad entry can be traced.
                _logger.warn("encountered null task info in list: " + WmCollections.collectionToString(taskInfoList));
            }
        }
        upd.execute(connection);
    }    
    
    private static void callTerminateProcedure(Connection connection, boolean deleteAfterTerminate) throws WmSqlException, WmCancellationException{
        WmSqlCall call = new WmSqlCall(CALL_PROC_SQL);
        // The boolean is sent as 1 for true and 0 for false.
        call.bind("delete_after_terminate", (deleteAfterTerminate)?1:0);
        call.execute(connection);
    }    
}
