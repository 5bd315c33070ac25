/*
 * Finds a file name for the job that a task belongs to. `execute` binds the task ID, and the
 * handler returns the first matching `filename`, or null when none exists.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetLogFileNameDAO
{
    /**
     * The task ID is used only to reach the job through `active_task`. File rows are then matched
     * on the job with `taskid IS NULL`, so a file row tied to a specific task is never returned.
     */
    private static final String SQL = 
        "SELECT f.filename\n" +
        "  FROM task_filename f,\n" +
        "       active_task at\n" +
        " WHERE at.task_id = @task_id\n" +
        "   AND f.jobid = at.job_id\n" +
        "   AND f.taskid IS NULL";

    private static final ResultHandler resultHandler = new ResultHandler();
    
    public static final String execute(Connection connection, int taskId)
    {
        WmSqlQuery query;

        query = new WmSqlQuery(SQL);
        query.bind("task_id", taskId);
        
        return (String)query.execute(connection, resultHandler);
    }
    
    private static final class ResultHandler implements WmSqlResultProcessor 
    {
        public Object processResult(ResultSet rs) throws SQLException
        {
            if(rs.next())
                return rs.getString(1);
            
            return null;
        }
    }

}
