package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.common.util.sql.WmSqlUpdate;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class SetReportDownloadedDAO {

    /**
     * At most one row per task_id is expected. Execute relies on a unique-constraint error to
     * detect repeats.
     */
    private static final String SQL =
        "INSERT INTO rg_download (task_id, status_code) VALUES (@task_id, @status_code)";

    /**
     * Every inserted row gets status code 1.
     */
    private static final int STATUS_CODE = 1;

    private static final Logger _logger = LogHelper.getLogger(WmSqlBatchUpdate.class);


    /**
     * @see #execute(Connection, ReportTaskInfo, WmCancelable)
     */

    public static void execute( Connection conn,
                                ReportTaskInfo task ) {

        // A non-cancelable token is used, so this overload cannot be interrupted.
        execute( conn, task, WmNullCancelable.singleton() );
    }


    /**
     * Attempts to add a row to the rg_download table identifed by the given 
     * task_id and a status_code of 1.  
     * The insertion fails if a row for the specified task_id already exists;
     * that error is ignored, so only the first download for a task adds a row.
     * Any other database error is rethrown.
     * @throws IllegalArgumentException thrown if the task is null
     * @param cancelable
     */

    public static void execute( Connection conn,
                                ReportTaskInfo task,
                                WmCancelable cancelable ) {

        // The check comes before any database work, so a null task never reaches the insert.
        if( task == null ) {
            throw new IllegalArgumentException( "null task" );
        }
        try{

            WmSqlUpdate ws = new WmSqlUpdate( SQL, cancelable );
            ws.bind( "task_id", task.getTaskId() );
            ws.bind( "status_code", STATUS_CODE );
            ws.execute( conn );

        } catch( WmSqlException sqlEx ) {

            // if this error is anything but a unique
            // constraint error, an exception will be thrown

            if( sqlEx.getSQLException().getErrorCode() != 1 ) // if it is anything other than 00001
            {
                // Only error code 1, the duplicate-key error, is swallowed. Any other failure,
                // including a cancellation reported as a WmSqlException, propagates.
                throw sqlEx;
            }
        }
    }

    /**
     * @see #execute(Connection, Collection, WmCancelable)
     */

    public static void execute( Connection conn,
                                Collection tasks ) {

        execute( conn, tasks, WmNullCancelable.singleton() );
    }


    /**
     *
     * Attempts to add a row to the rg_download table for every taskinfo object.  
     * @see SetReportDownloadedDAO
     * @param conn is the standard JDBC connection, tasks is a collection of taskinfo
     * objects, taskinfo objects are inserted if the task doesn't already exist in the
     * rg download table, if an object is not a ReportTaskInfo, it is skipped
     * @param cancelable
     * @throws IllegalArgumentException thrown if the list is null
     */

    public static void execute( Connection conn,
                                Collection tasks,
                                WmCancelable cancelable ) {

        // Null is rejected, but an empty collection is a no-op.
        if( tasks == null )
            throw new IllegalArgumentException( "null task collection" );

        if( tasks.size() == 0 ) {
            return;
        }

        Iterator it = tasks.iterator(); // walk through the given tasks to be added to the download table

        while( it.hasNext() ) {
            // Each task is inserted as its own statement, so a duplicate for one task does not
            // stop the rest. Any other error aborts the loop, and tasks already inserted stay
            // inserted.
            Object task = it.next();    // get the next element in the task list

            // Elements of other types, including null, are skipped silently.
            if( task instanceof ReportTaskInfo ) {   // make sure this is a ReportTaskInfo object
                execute( conn, (ReportTaskInfo)task, cancelable );   // insert the row for this single task
            }
        }
    }

}
