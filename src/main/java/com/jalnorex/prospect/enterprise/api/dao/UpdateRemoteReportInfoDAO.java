/*
 * Calls create_temp_report_result to add a temporary result row for a remote report and returns
 * the document id the procedure produces. execute binds ten named inputs and registers document_id
 * as an integer OUT parameter. It hands the shared, stateless ResultHandler to WmSqlCall, and the
 * handler reads that value back boxed; execute then unboxes it to int.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

/*  Creates a temporary report result row for a remote report
 *      and returns the id of the new row.
 */
public class UpdateRemoteReportInfoDAO {

    private static final String SQL = 
        "{ @document_id = call pe_result_manager.create_temp_report_result(" +
        "@user_name, @report_name, @file_name, @local_task_id, @datasource_name, " + 
        "@remote_task_id, @remote_report_id, @job_time," +
        "@remote_report_size, @row_count) }";
  
    private static class ResultHandler implements WmSqlCallResultProcessor {
        public Object processCallResults(CallableStatement call) throws SQLException {
            // document_id stands first in the SQL text, which is why position 1 is read.
            return new Integer(call.getInt(1));
        }
    }
    
    private static WmSqlCallResultProcessor _rh = new ResultHandler();
    
    public static final int execute(Connection con
        , String userName, String fileName, String dataSourceName
        , int taskId, String reportName, int reportId, long size
        , Timestamp jobTime, int rowCount) {
        WmSqlCall call = new WmSqlCall(SQL); 
        call.bind("user_name", userName);
        call.bind("report_name", reportName);
        call.bind("file_name", fileName);
        // The local task id is always bound as a VARCHAR null; no caller value exists for it.
        call.bindNull("local_task_id", Types.VARCHAR);
        call.bind("datasource_name", dataSourceName);
        call.bind("remote_task_id", taskId);
        call.bind("remote_report_id", reportId);
        call.bind("remote_report_size", size);
        call.bind("row_count", rowCount);
        // A missing job time is bound as a typed TIMESTAMP null instead of a plain value.
        if (jobTime != null) {
          call.bind("job_time", jobTime);
        } else {
          call.bindNull("job_time", Types.TIMESTAMP);
        }
        call.registerOutParameter("document_id", Types.INTEGER);
        // The cast and auto-unboxing turn the handler's Integer into the int return value.
        return (Integer) call.execute(con, _rh);
    }

}
