/*
 * Calls the stored procedure update_auto_downloaded_task to record, for one remote task, whether
 * it was downloaded and marked. The short execute overload passes WmNullCancelable.singleton() as
 * the cancel handle to the full one. The full one checks its input, binds five named parameters
 * and runs the call on the caller's connection.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.enterprise.api.client.RemoteReportTaskInfo;

import java.sql.Connection;

/**
 * Records whether a remote report task was downloaded and marked.
 */

public class UpdateAutoDownloadedTaskDAO {	
    private static final String SQL = 
        "{ call pe_result_manager.update_auto_downloaded_task(" +
        "@datasource_name, @remote_task_id, @remote_job_id, @was_downloaded, @was_marked) }";

    public static void execute(Connection connection, 
            RemoteReportTaskInfo taskInfo, boolean downloaded, boolean marked) {
        execute(connection, taskInfo, downloaded, marked, WmNullCancelable.singleton());
    }
    
    public static void execute(Connection connection, 
            RemoteReportTaskInfo taskInfo, boolean downloaded, boolean marked, WmCancelable cancel) {
        
        // A null task or a null data source name is rejected before any SQL is built; the task and
        // job ids are bound as returned, without checks.
        if (taskInfo == null || taskInfo.getRemoteDataSourceName() == null) {
            throw new IllegalArgumentException("null task or datasource name");
        }
        
        WmSqlCall call = new WmSqlCall(SQL, cancel);
        
        call.bind("datasource_name", taskInfo.getRemoteDataSourceName());
        call.bind("remote_task_id", taskInfo.getTaskId());
        call.bind("remote_job_id", taskInfo.getJobId());
        // Both flags are sent as single characters, so downloaded=true and marked=false bind Y and
        // N.
        call.bind("was_downloaded", downloaded ? "Y" : "N");
        call.bind("was_marked", marked ? "Y" : "N");
        
        call.execute(connection);
    }

}
