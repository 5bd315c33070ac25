/*
 * Ends the processing of one file without calling a next handler: it closes the total-loading
 * profiler task, logs the file's exceptions and statistics, releases the file through
 * FileDispatcher when the file is its own parent, optionally records the failure in
 * da_failed_loading_files, and writes a statistics line. The static settings filled by configure
 * are shared by every instance and are read on each execute call. The profiler entries for the
 * task are read first and deleted at the very end, so that order has to stay.
 */
package com.ibm.tivoli.tnpmw.loader.handler;

import com.ibm.tivoli.tnpmw.loader.FileDispatcher;
import com.ibm.tivoli.tnpmw.loader.config.ErrorHandlingPolicy;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.dao.ConnectionPool;
import com.ibm.tivoli.tnpmw.loader.dao.TableDAO;
import com.ibm.tivoli.tnpmw.loader.itm.LoaderItmStatCollector;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.processor.lif.ExpressionMapPool;
import com.ibm.tivoli.tnpmw.loader.processor.lif.support.CompilerFuncSupport;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class FinalHandler extends AbstractHandler {

	protected static final LoaderLogger logger = LoaderLogger.getLogger(FinalHandler.class);

	/**
	 * Written as file_type_id of the failure row; stays 0 until configure runs.
	 */
	private static int dsId = 0;
	protected static final String INSERT_DA_FAILED = "insert into da_failed_loading_files (file_type_id, file_name, failed_load_time, partially_loaded, reason) values (?, ?, ?, ?, ?)";

	/**
	 * Gates the da_failed_loading_files insert; true unless configure turns it off.
	 */
	private static boolean writeFailedTable = true;
	/**
	 * Null until configure; only BATCH_MODE can mark a failed file as partially loaded.
	 */
	private static ErrorHandlingPolicy errorHandlingPolicy = null;

	public static void configure(LoaderConfig config) throws LoaderException {
		dsId = config.getDatasourceId();
		writeFailedTable = config.isDAWriteFailedTable();
		errorHandlingPolicy = config.getErrorHandlingPolicy();
	}

	/**
	 * 1.   Complete the loading round for the file and log its exceptions
	 * 2.   Release the file
	 * 2.1. only if the file is its own parent
	 * 2.2. return file back to source if the DB is not reachable, otherwise release it according to the load result
	 * 3.   Update da_failed_loading_files
	 * 3.1  if one needs to write a record into da_failed_loading_files table
	 * 4.   Print statistics
	 */
	@Override
	public void execute() {
		// The start time is read before stopTask; a result of 0 means no profiling task exists, so
		// the current time is used and the file's start stamp is still set.
		long starTime = Profiler.getTaskStartTime("1 Total File Loading", taskId);
		if (starTime == 0) {
			starTime = System.currentTimeMillis(); //no profiling case
		}
		fileData.setStartTimeStamp(starTime);
		Profiler.stopTask("1 Total File Loading", taskId);
		long endTime = System.currentTimeMillis();
		// Duration in milliseconds after the stop; the FILE_FINISHED message shows it in whole
		// seconds, e.g. 4700 ms gives 4.
		long dt = Profiler.getTaskDuration("1 Total File Loading", taskId);
		logger.debug("FinalHandler started");

		String fileName = fileData.getName();
		String parentName = fileData.getParentName();
		// The same flag decides how the file is released, the log message and the statistics line.
		boolean loadCompleted = !fileData.hasExceptions();
		long fileLength = 0;
		boolean DBconnected = true;
		if (fileData.hasExceptions()) {
			//check the DB connection: a failure means the file has to be sent back to source
			try {
				// The connection is tested only for files with exceptions; a LoaderException from
				// getting or testing it marks the DB as unreachable, so the file goes back to
				// source instead of being released as failed.
				Connection conn = ConnectionPool.getConnection(TableDAO.class.getName(), Thread.currentThread().getId());
				ConnectionPool.testConnection(conn);			
			} catch (LoaderException e) {
				DBconnected = false;
			}
			
			ArrayList<LoaderException> fileExceptions = fileData.getExceptions();
			for (int i=0; i < fileExceptions.size(); i++) {
				logger.error(fileExceptions.get(i));
			}
		}
			
		logger.info(InfoCode.FILE_FINISHED, fileName, new Boolean(loadCompleted), new Long(dt/1000));
		logger.info(InfoCode.FILE_STAT, new Integer(fileData.getDimension()), new Integer(fileData.getNoOfBadBlocks()), new Integer(fileData.getUnProcessedCount()));

		// Only when the name equals the parent name is the file released; otherwise fileLength
		// stays 0 in the statistics.
		if (parentName.equals(fileName)) {
			//this is the first round, so we are working with the file in data source
			FileDispatcher fileDispatcher = new FileDispatcher();
			
			if (!DBconnected) {
				//return the file back to source
				fileLength = fileDispatcher.releaseFileToSource(fileName);
				logger.info(InfoCode.FILE_BACK_TO_SOURCE, fileName);
				ExpressionMapPool.clearBadBlocks();
			}
			else {
				//release the file according to whether the load completed
				fileLength = fileDispatcher.releaseFile(fileName, loadCompleted);
			}
		}

		//record the first exception into persistent storage (DA_FAILED_LOADING_FILES table)
		if (writeFailedTable && fileData.hasExceptions()) {
			ArrayList<LoaderException> fileExceptions = fileData.getExceptions(); 
			// A file can fail on blocks that could not be compiled, without an exception object; the
			// block statistics are the reason then.
			String failReason = fileExceptions.isEmpty()
					? logger.localise("" + InfoCode.FILE_STAT, fileData.getDimension(), fileData.getNoOfBadBlocks(), fileData.getUnProcessedCount())
					: fileExceptions.get(0).getMessage();
			
			// The prepared insert is cached per class name and thread id under the key "insert";
			// on the first use it is prepared and added, so later files on the same thread reuse
			// it.
			PreparedStatement statement = ConnectionPool.getStatement(FinalHandler.class.getName(), Thread.currentThread().getId(), "insert");
			try {
				Connection conn = ConnectionPool.getConnection(FinalHandler.class.getName(), Thread.currentThread().getId());
				if (statement == null) {
					statement = conn.prepareStatement(INSERT_DA_FAILED);
			    	ConnectionPool.addStatement(FinalHandler.class.getName(), Thread.currentThread().getId(), "insert", statement);
				}
				
				statement.clearParameters();
				statement.setInt(1, dsId);
				
				File file = new File(fileName);
				String shortName = file.getName();
				// Every "INUSE." is removed from the base name, e.g. "/in/INUSE.a.csv" becomes
				// "a.csv".
				shortName = shortName.replace("INUSE.", "");
				statement.setString(2, shortName);
				
				statement.setTimestamp(3, new Timestamp(new Date().getTime()));
				
				String partial = "f";
				// Example: 10 blocks with 3 bad in batch mode gives "t"; 10 bad of 10, or any
				// other policy, gives "f".
				if (errorHandlingPolicy == ErrorHandlingPolicy.BATCH_MODE && fileData.getDimension() > fileData.getNoOfBadBlocks()) partial = "t";
				statement.setString(4, partial);
				
				// Reasons over 500 characters are cut to their first 500.
				if (failReason.length() > 500) failReason = failReason.substring(0, 500);
				statement.setString(5, failReason);
				
				statement.execute();
				logger.info(InfoCode.FILE_FAILURE_INSERTED, shortName);
			} catch (Exception e) {
				logger.error(new LoaderException(ExceptionCode.DA_WRITE_FAIL_ERROR, e, new Object[] {}));
			} 
		}
		
		printStats(starTime, endTime, fileName, fileLength, dt, loadCompleted);
		
		// The collector is optional; statistics are added only when an instance exists.
		if (LoaderItmStatCollector.getInstance() != null) {
			LoaderItmStatCollector.getInstance().addStatistic(this.fileData, fileLength);			
		}
	}

	/**
	 * Reads each stage's duration and end time from the Profiler under this task id; the
	 * LifProcessor value is reported without its LoadM part (dt1 - dt2), and stage gaps are
	 * differences of end times measured from the file start.
	 */
	private void printStats(long starTime, long endTime, String fileName, long fileLength, long dt, boolean loadCompleted) {
		long dt1 = Profiler.getTaskDuration("2 LifProcessor total", taskId);
		long dt2 = Profiler.getTaskDuration("3 LifProcessor LoadM", taskId);
		long dt3 = Profiler.getTaskDuration(NcHandler.PRF_PROCESS, taskId);
		long dt5 = Profiler.getTaskDuration(TrafficHandler.PRF_PROCESS, taskId);
		long dt6 = Profiler.getTaskDuration("8 DaHandler execute", taskId);
		long dt7 = Profiler.getTaskDuration("9 AlHandler execute", taskId);
		long dt8 = Profiler.getTaskDuration("OptInsertTime", taskId);
		long dt9 = Profiler.getTaskDuration("InsertTime", taskId);
		long dt10 = Profiler.getTaskDuration("Merge Time", taskId);
		long dt11 = Profiler.getTaskDuration("Commit time", taskId);
		long dt12 = Profiler.getTaskDuration("ThreadWaiting", taskId);
		
		// Heap in use in megabytes, e.g. 512 MB total with 128 MB free gives 384.
		long usedMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1024/1024;
		
		long end1 = Profiler.getTaskEndTime("2 LifProcessor total", taskId);
		long end2 = Profiler.getTaskEndTime("3 LifProcessor LoadM", taskId);
		long end3 = Profiler.getTaskEndTime(NcHandler.PRF_PROCESS, taskId);
		long end4 = Profiler.getTaskEndTime(TrafficHandler.PRF_PROCESS, taskId);
		long end5 = Profiler.getTaskEndTime("8 DaHandler execute", taskId);
		long end6 = Profiler.getTaskEndTime("9 AlHandler execute", taskId);
		
		logger.logStat("STAT_LINE_1", new Object[] {CompilerFuncSupport.offSet + "_" + fileName, new Long(fileLength), 
				new Long(starTime), new Long(endTime), new Long(dt), new Integer(fileData.getDimension()), new Integer(fileData.getNoOfBadBlocks()), new Boolean(loadCompleted),
				new Long(dt1-dt2), new Long(dt2), new Long(dt3), new Long(dt5), new Long(dt6), new Long(dt7),
				new Long(dt8), new Long(dt9), new Long(dt10), new Long(dt11), new Long(dt12),
				new Long(usedMemory),
				new Long(end1-starTime), new Long(end2-end1), new Long(end3-end2), new Long(end4-end3), new Long(end5-end4), new Long(end6-end5)});
		
		// Drops all profiler entries of this task; every lookup above depends on them, so this
		// stays last.
		Profiler.deleteTasks(taskId);
	}

}
