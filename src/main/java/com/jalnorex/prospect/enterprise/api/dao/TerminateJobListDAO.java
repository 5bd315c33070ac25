/*
 * Terminates a list of jobs with one batch of stored-procedure calls on the caller's connection.
 * execute picks the local procedure, or for a remote data source the remote one after checking
 * that it exists. callTerminateProcedure then adds one batch entry per non-null job id and runs
 * the batch once.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.dao.DoesProcedureExistDAO;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlException;

import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DAO for calling the terminate job procedure.
 */
public class TerminateJobListDAO {

    private static final String LOCAL_PROC_NAME = "pe_rg_admin.terminateJob";
    private static final String REMOTE_PROC_NAME = "rg_terminate_job";

    private static final Logger _logger = LogHelper.getLogger(TerminateJobListDAO.class);

    /**
     * Terminate each job in the list.
     * For a remote data source the remote procedure is used; if it does
     * not exist there, a LocalizedException is thrown.
     * Null job ids in the list are skipped with a warning.
     */
    public static final void execute(Connection aConn, List aJobList, boolean aIsRemote, boolean aDeleteFlag)
            throws WmSqlException, WmCancellationException, LocalizedException {

        String lProcName = LOCAL_PROC_NAME;

        // Only the remote procedure is checked, and a missing one throws the localized message key
        // before any job is touched.
        if (aIsRemote) {
            lProcName = REMOTE_PROC_NAME;
            if (!DoesProcedureExistDAO.execute(aConn, lProcName)) {
                throw new LocalizedException( "dao.terminate_job.procedure_missing" );
            }
        }

        // The @ names are placeholders that WmSqlBatchUpdate binds, not literal SQL.
        String lSql = "{ call " + lProcName + "(@job_id, @delete_after_terminate) }";
        callTerminateProcedure(aConn, lSql, aJobList, aDeleteFlag);
    }

    private static void callTerminateProcedure(Connection aConn, String aProcSql, List aJobList, boolean aDeleteFlag)
            throws WmSqlException, WmCancellationException {

        WmSqlBatchUpdate lBatchUpdate = new WmSqlBatchUpdate( aProcSql );

        // Elements are cast to Integer as the loop iterates, so a non-Integer element throws
        // ClassCastException before the batch runs.
        for (Integer lJobId : (List<Integer>) aJobList) {
            if (lJobId != null) {
                lBatchUpdate.bind("job_id", lJobId);
                // The flag is sent as 1 for true and 0 for false.
                lBatchUpdate.bind("delete_after_terminate", aDeleteFlag ? 1 : 0);
                lBatchUpdate.bindBatch();
            } else {
                _logger.warn("encountered null jobId in list: " + WmCollections.collectionToString( aJobList ));
            }
        }
        lBatchUpdate.execute(aConn);
    }
}
