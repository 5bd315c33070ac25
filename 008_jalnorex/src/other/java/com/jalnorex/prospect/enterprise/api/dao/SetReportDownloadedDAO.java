package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.common.util.sql.WmSqlUpdate;
import com.jalnorex.prospect.enterprise.api.client.ReportTaskInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

/** DAO to update a task by inserting a download record 
 * inserted with positive status code
 * 
 */
public class SetReportDownloadedDAO {
	
	private static final String SQL =
		"INSERT INTO rg_download (task_id, status_code) VALUES (@task_id, @status_code)";

	// object we bind to 'status_code'
	private static final int STATUS_CODE = 1;
	
	private static final Logger _logger = LogHelper.getLogger(WmSqlBatchUpdate.class);
	
	
	/** Add record to rg_download for a ReportTaskInfo object (to mark it as downloaded)
	 * @param connection single use db connection object
	 * @param task ReportTaskInfo object represetning task row in rg_task to set
	 * @return none without error
	 */
	public static void execute (Connection connection, ReportTaskInfo task) {
		execute(connection, task, WmNullCancelable.singleton());
	}
	

	/** Add record to rg_download for a ReportTaskInfo object (to mark it as downloaded)
	 * @param connection single use db connection object
	 * @param task ReportTaskInfo object represetning task row in rg_task to set
	 * @return none
     * @throw
	 *     1) WmSqlException on db error
	 *     2) IllegalArgumentException if task is null 
	 */
	// Database driver will throw SQLException of ORA-00001: unique constraint violated
	//     if attempt to insert duplicate row is made.
	//    Since this is not an error to module user (we always want the row to be there) - we simply consume the exception
	public static void execute (Connection connection, ReportTaskInfo task, WmCancelable cancelable) {
		// Fails before any SQL is issued.
		if (task == null) {
			throw new IllegalArgumentException ("null task");
		}
		
		try {
			WmSqlUpdate update = new WmSqlUpdate (SQL, cancelable);
			update.bind("task_id", task.getTaskId());
			update.bind("status_code", STATUS_CODE);			
			update.execute(connection);	
			
		} catch (WmSqlException ex) {
			
			SQLException sqlEx = ex.getSQLException();
			// Any error other than code 1 is rethrown. Code 1 is treated as "row already present",
			// so repeated calls for the same task succeed.
			if (sqlEx.getErrorCode() != 1) {
				throw ex;
			} 
			// do nothing here - it means that we're trying to insert the duplicate row - and this is fine
		}
	}


	/** Add records to rg_download for a collection of ReportTaskInfo objects
	 * @param connection single use db connection object
	 * @param tasks - collection of objects which will be checked to be instanceOf ReportTaskInfo
	 * @return none if all are processed
     * @throw  
     * 	 - IllegalArgumentException if tasks is null 
	 */ 
	public static void execute (Connection connection, Collection tasks)  {
		execute (connection, tasks, WmNullCancelable.singleton());
	}
	
	/** Add records to rg_download for a collection of ReportTaskInfo objects
	 * @param connection single use db connection object
	 * @param tasks - collection of objects which will be checked to be instanceOf ReportTaskInfo
	 * @param cancelable 
	 * @return none
     * @throw  
     * 	 - IllegalArgumentException if tasks is null 
	 */ 
	public static void execute (Connection connection, Collection tasks, WmCancelable cancelable)  {
		if (tasks == null) {
			throw new IllegalArgumentException ("null task collection");
		}

		if (tasks.size() == 0) {
			return;
		}
		
		Iterator it = tasks.iterator();
		Object o = null;
		ReportTaskInfo task = null;	
		while (it.hasNext()) {

			o = it.next();
			// Elements that are not ReportTaskInfo, including nulls, are skipped without notice.
			if (o instanceof ReportTaskInfo) {
				task = (ReportTaskInfo)o;
				// Each task is inserted on its own. A duplicate does not stop the loop, but any
				// other error aborts it, and earlier inserts stay executed.
				execute(connection, task, cancelable); 
			} 
			
		}
	}
}
