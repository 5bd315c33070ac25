package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlException;

import java.sql.Connection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Terminates jobs in two steps: it stages their tasks in rg_tasklist_tmp, then the stored
 * procedure rg_terminate_tasklist processes that staging table.
 */
public class TerminateJobListDAO {
	
	private static final String PREPARE_SQL =
	"INSERT INTO rg_tasklist_tmp (task_id, job_id)\n" +
	"            SELECT task_id, job_id\n" +
	"             FROM active_task\n" +
	"            WHERE job_id = @job_id";

	private static final String CALL_PROC_SQL =
	"{ call rg_terminate_tasklist(@delete_after_terminate) }";
	
	private static final Logger _logger = LogHelper.getLogger(TerminateJobListDAO.class);
	
	/** 
	 * @param connection - db connection object
	 * @param jobList - list of jobs of Integer type to terminate
	 * @param deleteAfterTerminate whether to delete after terminating;
	 * passed to the procedure as 1 (true) or 0 (false)
	 */
	public final static void execute (Connection connection, List jobList, 
		boolean deleteAfterTerminate) throws WmSqlException, WmCancellationException {
			
		// Must run first, because the procedure reads the rows staged here. A null jobList fails
		// with NullPointerException before anything is staged.
		prepareDrivingTable(connection, jobList); // prepare the driving table to contain jobs to terminate
		
		callTerminateProcedure(connection, deleteAfterTerminate);
	}

	

	/** Fills the driving table rg_tasklist_tmp with the task_id(s) of the given jobs,
	 * taken from active_task
	 * @param connection - db connection object
	 * @param jobList - list of Integer job ids
	 */
	private static void prepareDrivingTable (
		Connection connection, List jobList) throws WmSqlException,
		WmCancellationException {
			
		WmSqlBatchUpdate upd = new WmSqlBatchUpdate(PREPARE_SQL); 
		
		Integer jobId = null;
		for (Iterator it = jobList.iterator(); it.hasNext(); ) {
			
			jobId = (Integer)it.next();
			// A null id is skipped and the whole list is logged. The remaining ids are still
			// staged.
			if (jobId != null) {
				upd.bind("job_id", jobId);
				upd.bindBatch();
			} else {
				_logger.warn("encountered null jobId in list: " + WmCollections.collectionToString(jobList));
			}
		}
		
		upd.execute(connection);
	}

	
	private static final void callTerminateProcedure (
			Connection connection, boolean deleteAfterTerminate) 
			throws WmSqlException, WmCancellationException {
				
		WmSqlCall call = new WmSqlCall(CALL_PROC_SQL);
		
		// The procedure takes a numeric flag rather than a boolean: 1 for true, 0 for false.
		call.bind("delete_after_terminate", deleteAfterTerminate ? 1 : 0);
			
		call.execute(connection);
	}
}
