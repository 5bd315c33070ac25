/*
 * Reads the descriptions of a fixed set of job_type ids and returns them as a String array. A
 * stateless handler drops any null or empty description.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JobTypesDAO
{
    /**
     * Only the ids named in the IN clause are returned, so offering another job type means editing
     * this text.
     */
    private static final String SQL =
        "SELECT jt.description " + "\n" +
        "  FROM job_type jt " + "\n" +
        " WHERE jt.id IN (1, 10, 40, 2, 3)" + "\n";

    static final int JOB_TYPE = 1;

    private static final class ResultHandler
    implements WmSqlResultProcessor
    {
        public Object processResult(ResultSet rs) throws SQLException
        {
            List jobTypes = new ArrayList();

            while(rs.next())
            {
                String jobType = rs.getString(JOB_TYPE);

                if(jobType != null && jobType.length() > 0)
                    jobTypes.add(jobType);
            }

            return jobTypes;
        }
    }

    private static final ResultHandler _rh = new ResultHandler();

    public static String[] getJobTypes(Connection connection)
    {
        WmSqlQuery query = new WmSqlQuery(SQL);
        List jobTypeList = (List)query.execute(connection, _rh);
        // Unlike JobStatusDAO.findStatus, this returns an empty array rather than null when no
        // descriptions are found.
        return (String[])jobTypeList.toArray(new String[jobTypeList.size()]);
    }
}
