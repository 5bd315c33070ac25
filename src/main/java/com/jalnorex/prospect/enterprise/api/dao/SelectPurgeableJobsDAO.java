package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Finds jobs whose every task in active_task has a cleanup_time while the job's own cleanup_time
 * is still unset.
 */
public class SelectPurgeableJobsDAO {

    private static final String ACTIVE_JOB_ID = "aj.job_id";
    private static final String ACTIVE_TASK_JOB_ID = "job_id";

    /**
     * The WHERE is left open. The outer IN clause on aj.job_id follows it directly, so the
     * generated clause must supply its own condition text.
     */
    private static final String SQL_STUB_BEGIN =
        "SELECT at.job_id,\n" +
        "       max(at.cleanup_time)\n" +
        "  FROM active_task at,\n" +
        "       active_job aj\n" +
        " WHERE";
    /**
     * The inner subquery's WHERE is also left open for the second IN clause. It collects the given
     * jobs that still have at least one task without a cleanup_time.
     */
    private static final String SQL_STUB_MIDDLE =
        "\n" +
        "   AND aj.cleanup_time IS NULL\n" +
        "   AND aj.job_id = at.job_id\n" +
        "   AND at.job_id NOT IN\n" +
        "       (SELECT DISTINCT job_id\n" +
        "         FROM active_task\n" +
        "        WHERE";
    /**
     * Closes the subquery and groups by job, so max(at.cleanup_time) yields one row per job.
     */
    private static final String SQL_STUB_END =
        "\n" +
        "          AND cleanup_time IS NULL)\n" +
        " GROUP BY at.job_id";
    /**
     * Column positions follow the SELECT list: job_id first, max(cleanup_time) second.
     */
    private static final int JOB_ID = 1;
    private static final int CLEANUP_TIME = 2;

    /**
     * This processor has no fields, so one shared instance serves every call.
     */
    private static final WmSqlResultProcessor _rp = new ResultProcessor();


    /**
     @see #execute(Connection, Collection, WmCancelable)
     */

    public static final List execute( Connection conn,
                                      Collection jobIds ) {

        // A non-cancelable token is used, so this overload cannot be interrupted.
        return execute( conn, jobIds, WmNullCancelable.singleton() );
    }

    /**
     * Select those jobs from the given list of jobIds that are still
     * in active_job without a cleanup_time and have no task in active_task
     * without a cleanup_time.
     * Each result is a Pair of the jobId and the max active_task.cleanup_time
     * of the tasks of that job.
     * @param conn JDBC connection
     * @param jobIds  of type Collection
     * @param cancelable enables cancellation of database operations.
     * @return List of purgeable jobs, or an empty List.
     */

    public static final List execute( Connection conn,
                                      Collection jobIds,
                                      WmCancelable cancelable ) {

        // A null or empty collection skips the query. An empty IN list could not form valid SQL.
        if( (jobIds == null) || jobIds.isEmpty() )
        {
            // The shared immutable empty list is returned, so callers must not add to it.
            return Collections.EMPTY_LIST;
        }

        // The same ids are rendered twice because each IN clause names a different column. The
        // outer one is qualified with the aj alias; the inner one uses the bare active_task
        // column.
        String jobFilter = WmSqlUtil.generateINClause( jobIds, ACTIVE_JOB_ID );
        String innerJobFilter = WmSqlUtil.generateINClause( jobIds, ACTIVE_TASK_JOB_ID );

        // the outer query filters on active_job, the inner one on active_task

        StringBuffer sqlBuffer = new StringBuffer( SQL_STUB_BEGIN.length() + jobFilter.length() + SQL_STUB_MIDDLE.length() + innerJobFilter.length() + SQL_STUB_END.length() );

        sqlBuffer.append( SQL_STUB_BEGIN );
        sqlBuffer.append( jobFilter );
        sqlBuffer.append( SQL_STUB_MIDDLE );
        sqlBuffer.append( innerJobFilter );
        sqlBuffer.append( SQL_STUB_END );

        WmSqlQuery lQuery = new WmSqlQuery( sqlBuffer.toString(), cancelable );
        
        // The result is the LinkedList built by ResultProcessor. It is empty when no job
        // qualifies.
        List purgeableJobList = (List)lQuery.execute( conn, _rp );

        return purgeableJobList;
    }

    /**
     * Turns each row into a Pair of Integer job id and Timestamp.
     */
    static private final class ResultProcessor implements WmSqlResultProcessor {

        public Object processResult( ResultSet rs ) throws SQLException {
            List purgeableJobList = new LinkedList();

            while( rs.next() ) {

                int jobId = rs.getInt( JOB_ID );

                // The maximum is taken over tasks that all have a cleanup_time, so a null here
                // would only come from the database.
                Timestamp cleanupTime = rs.getTimestamp( CLEANUP_TIME );

                Pair jobIdTimePair = new Pair( new Integer( jobId ),
                    cleanupTime );

                purgeableJobList.add( jobIdTimePair );
            }

            return purgeableJobList;
        }
    }

}
