/*
 * Reads a job's log file name from `report_group_status_v`. `execute` binds the job ID and runs
 * the query without a cancelable. The handler returns the first row's `logfile_name`, or null when
 * the job has no row.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetJobLogFileNameDAO
{
    private static final String SQL = 
        "SELECT logfile_name FROM report_group_status_v WHERE job_id = @job_id";

    private static final WmSqlResultProcessor resultHandler = new ResultHandler();
    
    public static final String execute(Connection connection, int jobId)
    {
        WmSqlQuery query;
        
        query = new WmSqlQuery(SQL);
        query.bind("job_id", jobId);
        
        return (String)query.execute(connection, resultHandler);
    }
    
    private static final class ResultHandler implements WmSqlResultProcessor 
    {
        public Object processResult(ResultSet rs) throws SQLException
        {
            // Only the first row is used; the query has no ORDER BY, so with several rows the
            // choice is unspecified.
            if(rs.next())
                return rs.getString(1);
            
            return null;
        }
    }

}
