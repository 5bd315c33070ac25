/*
 * Provides JDBC access to the export bookkeeping tables and to the report lookups the agent needs.
 * Each method takes the caller's connection and prepares its statement through
 * PreparedStatementWrapper. It closes the statement and result set with WmSqlUtil.closeObjects in
 * a finally block and passes any SQLException to WmSqlUtil.handleUnexpectedSQLException. Loading
 * pending records reads PE_RESULT_EXPORT rows by column position and adds a name, a file name and
 * a folder from separate queries. It deletes the rows that need no further work. Loading failures
 * uses a static timestamp watermark that is set once from the last completed run and then moved to
 * the newest failure returned, so each failure is returned once per JVM.
 */
package com.jalnorex.prospect.enterprise.agent.reportExport;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportExportDAO {
	private static  final Logger _logger = LogHelper.getLogger(ReportExportDAO.class);

	//Store the last timestamp of report failure
	static private Timestamp lastFailedReportTimeStamp = null;


	/**
	 * Placeholders are bound in the order status, then report result id.
	 */
	static final String SQL_UPDT_STATUS =
		  "UPDATE PE_RESULT_EXPORT \n"
		+ "SET STATUS = ?\n"
		+ "  WHERE REPORT_RESULT_ID = ?";

	/**
	 * Placeholders are bound in the order status, destination, report result id;
	 * updateRecordStatus binds them in that order.
	 */
	static final String SQL_UPDT_STATUS_AND_DEST =
		  "UPDATE PE_RESULT_EXPORT \n"
		+ "SET STATUS = ?,\n"
		+ "DESTINATION = ?  WHERE REPORT_RESULT_ID = ?";






	/**
	 * Creates the lastFailedReportTimeStamp object if it hasn't been yet.
	 * In this case the timestamp is initialized to the end time of the last completed report export run or 10 minutes before now
	 * @param connection
	 * @throws LocalizedException
	 */
	private void initializeLastFailedReportTimeStamp(Connection connection) throws LocalizedException
	{
		if (connection == null)
			throw new IllegalArgumentException("Null connection");

		// Only the first call queries the database; later calls reuse the stored watermark.
		if (lastFailedReportTimeStamp == null)
		{
			PreparedStatementWrapper stmt = null;

			ResultSet rs = null;
			StringBuffer sql = new StringBuffer();


			try
			{

				// An aggregate with no GROUP BY always returns one row, and nvl gives the fallback
				// when no completed REPORT_EXPORT run exists. The fallback is 10/60/24 of a day,
				// which is ten minutes.
				sql.append("select nvl(max(actr.end_time), sysdate - 10/60/24) last_run \n")
					.append("from pe_activity_run actr, pe_activity act, pe_agent_types agt \n")
					.append("where act.activity_id = actr.activity_id \n")
					.append("and agt.agent_type_id=act.agent_type_id \n")
					.append("and agt.agent_type_name='REPORT_EXPORT' \n")
					.append("and actr.final_state='COMPLETED' \n");

				stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));


				rs = stmt.executeQuery();

				if (rs.next())
				{
					// If the query throws, the watermark stays null, so the next call tries the
					// query again.
					lastFailedReportTimeStamp = rs.getTimestamp(1);
				}



			}
			catch (SQLException e)
			{

				_logger.error("initializeLastFailedReportTimeStamp: sql exception initializing the timestamp of failed reports");

				WmSqlUtil.handleUnexpectedSQLException("initializeLastFailedReportTimeStamp: ", e, sql.toString(), stmt, _logger);

			}
			finally
			{
				WmSqlUtil.closeObjects(stmt, rs);
			}


		}

	}



	/**
	 * Retrieve all the report failed since lastFailedReportTimeStamp
	 * @param connection
	 * @return List of ReportExportRecord
	 * @throws LocalizedException
	 */
	public List getFailuresToProcess(Connection connection) throws LocalizedException
	{

		//initialize the timestamp that will be used to retrieve the failures
		initializeLastFailedReportTimeStamp(connection);


		if (connection == null)
			throw new IllegalArgumentException("Null connection");



		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();

		List<ReportExportRecord> pageResults = new ArrayList<ReportExportRecord>(200);

		Timestamp lastReportFailureTime = null;


		try
		{
			sql.append("SELECT rv.tstamp, \n")
				.append("     rv.report_name, \n")
				.append("     rv.message, \n")
				.append("     se.user_mail_address \n")
				.append("  FROM pe_perf_stats_report_vw rv, \n")
				.append("       active_task t, \n")
				.append("       active_job j, \n")
				.append("       pe_schedule_extension se, \n")
				.append("       schedule s \n")
				.append(" WHERE rv.task_id = t.task_id\n")
				.append("   AND rv.status = 'Failed'\n")
				.append("   AND t.job_id = j.job_id\n")
				.append("   AND j.sched_fk = s.SCHED_FK\n")
				.append("   AND s.SCHEDULE_ID = se.rg_schedule_id \n")
				.append("   AND se.email_notif_enabled = 'Y' \n")
				.append("   AND tstamp > ? \n")
				.append("ORDER BY tstamp \n")
				;

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));


			// Only failures strictly later than the watermark are returned.
			stmt.setTimestamp(1,lastFailedReportTimeStamp);

			rs = stmt.executeQuery();

			// Rows come in ascending tstamp order, so after the loop lastReportFailureTime holds
			// the newest one. For example, rows at 10:01 and 10:05 move the watermark to 10:05,
			// and the next call returns only later failures.
			while (rs.next()) {

				ReportExportRecord record = new ReportExportRecord();

				int i=1;
				lastReportFailureTime = rs.getTimestamp(i++);
				record.setReport_result_name(rs.getString(i++));
				record.setFailureMessage(rs.getString(i++));
				record.setEmail_addr(rs.getString(i++));
				record.setEmailEnabled(true);
				record.setReportOk(false);
				record.setFailureTimeString(lastReportFailureTime.toString());

				pageResults.add(record);

			}

			//set the last time of failed report

			if (lastReportFailureTime != null)
				lastFailedReportTimeStamp = lastReportFailureTime;

		}
		catch (SQLException e)
		{

			_logger.error("getFailuresToProcess: sql exception retrieving failed reports to process");

			WmSqlUtil.handleUnexpectedSQLException("getFailuresToProcess: ", e, sql.toString(), stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}

		return pageResults;
	}





	/**
	 * Retrieve all the exported records that needs to be processed
	 * @param connection
	 * @return List of ReportExportRecord
	 * @throws LocalizedException
	 */
	public List getRecordsToProcess(Connection connection) throws LocalizedException {
		if (connection == null)
			throw new IllegalArgumentException("Null connection");



		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();

		List<ReportExportRecord> pageResults = new ArrayList<ReportExportRecord>(200);

		try
		{
			// SELECT * is read by position below, so the table's column order must be: id, email
			// address, destination, format, status, email flag, auto-download flag.
			sql.append("SELECT * \n")
				.append("  FROM pe_result_export \n")
				.append("  WHERE STATUS != ?");

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));


			// Rows with a NULL STATUS also drop out, because != compared with NULL is never true
			// in SQL.
			stmt.setString(1, "processed");

			rs = stmt.executeQuery();

			while (rs.next()) {

				ReportExportRecord record = new ReportExportRecord();
				int i=1;
				record.setReport_res_id(rs.getInt(i++));
				record.setEmail_addr(rs.getString(i++));
				record.setDestination(rs.getString(i++));
				record.setFormat_type(rs.getString(i++));
				record.setStatus(rs.getString(i++));
				// Only "Y", in any case, turns on a flag; any other value, including null, turns
				// it off.
				if ("Y".equalsIgnoreCase(rs.getString(i++)))
					record.setEmailEnabled(true);
				else
					record.setEmailEnabled(false);

				if ("Y".equalsIgnoreCase(rs.getString(i++)))
					{
					record.setAutoDownEnabled(true);
					//Append the report folder to the destination
					String folderPath = getReportResultFolderPath(connection, record.getReport_res_id());
					if (folderPath != null)
						record.setDestination(record.getDestination().concat(folderPath));
					}
				else
					record.setAutoDownEnabled(false);

				// Each record runs up to three more queries on the same connection while the outer
				// result set is still open.
				record.setFile_name(getReportResultFileName(connection, record.getReport_res_id()));

				record.setReport_result_name(getReportResultName(connection, record.getReport_res_id()));

				record.setReportOk(true);


				//Records that no longer need processing are removed
				if (record.isToProcess())
					pageResults.add(record);
				else
					try {
						//we delete it to avoid return it every single time
						cancelRecord(connection, record.getReport_res_id());
					}
					catch(LocalizedException e){
						   _logger.error(new StringBuffer("getRecordsToProcess: sql exception deleting unecessary record: ").append(record.getReport_result_name()).toString());
					}
			}
		}
		catch (SQLException e)
		{

			_logger.error("getRecordsToProcess: sql exception retrieving records to process");

			WmSqlUtil.handleUnexpectedSQLException("getRecordsToProcess: ", e, sql.toString(), stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}

		return pageResults;
	}

	/**
	 * Deletes the export row with the given id; an id with no row deletes nothing.
	 */
	public void cancelRecord(Connection connection, int recordId) throws LocalizedException
	{
		if (connection == null)
			throw new IllegalArgumentException("Null connection");


		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();


		try
		{
			sql.append("DELETE FROM PE_RESULT_EXPORT \n")
				.append("  WHERE REPORT_RESULT_ID = ? \n");

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));


			stmt.setInt(1, recordId);

			rs = stmt.executeQuery();

		}
		catch (SQLException e)
		{
			_logger.error(new StringBuffer("cancelProcessedRecord sql exception canceling record ").append(recordId).toString());

			WmSqlUtil.handleUnexpectedSQLException("cancelProcessedRecord ", e, sql.toString(), stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}
	}


	/**
	 * Removes the bookkeeping row whose FILENAME matches the given path string exactly.
	 */
	private void cleanUpDeletedFiles(Connection connection, String filePath) throws LocalizedException
	{
		if (connection == null)
			throw new IllegalArgumentException("Null connection");


		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();

		try
		{
			sql.append("DELETE FROM PE_EXPORTED_RESULT_FILES \n")
			.append(" WHERE FILENAME = ? \n")
			;

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));


			stmt.setString(1, filePath);

			rs = stmt.executeQuery();

		}
		catch (SQLException e)
		{
			_logger.error(new StringBuffer("cleanUpDeletedFiles sql exception deleting entry for record ").append(filePath).toString());

			WmSqlUtil.handleUnexpectedSQLException("cleanUpDeletedFiles ", e, sql.toString(), stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}
	}

	/**
	 * Update the status of the record within the database
	 * @param record
	 * @throws LocalizedException
	 */
	public void updateRecordStatus(Connection connection, ReportExportRecord record) throws LocalizedException
	{
		if (connection == null)
			throw new IllegalArgumentException("Null connection");

		String sql = SQL_UPDT_STATUS;

		//The status is saved along with the location of the file if the user asked for auto download
		if (record.isUpdateDestinationNeeded())
			sql = SQL_UPDT_STATUS_AND_DEST;


		// The status is built once and used for both the database write and the in-memory record,
		// so the two match.
		String buildStatus = record.buildStatus();


		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;




		try
		{
			int index = 1;

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql));


			stmt.setString(index++, buildStatus);


			// This must give the same answer as the check above, or the number of bound values
			// will not match the placeholders in the chosen statement.
			if (record.isUpdateDestinationNeeded())
				stmt.setString(index++, record.getDestination());

			stmt.setInt(index++, record.getReport_res_id());

			 rs = stmt.executeQuery();

		}
		catch (SQLException e)
		{
			_logger.error(new StringBuffer("updateRecordStatus sql exception updating record ").append(record.getReport_res_id()).toString());

			WmSqlUtil.handleUnexpectedSQLException("updateRecordStatus ", e, sql, stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}

		//Modify the status of the record only for on screen representation
		record.setStatus(buildStatus);

	}



	/**
	 * Deletes the files listed in PE_EXPORTED_RESULT_FILES and removes their entries from the table
	 * @param connection
	 * @throws LocalizedException
	 */
	public void cleanupOldExportedResults(Connection connection) throws LocalizedException
	{
		if (connection == null)
			throw new IllegalArgumentException("Null connection");


		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;
		StringBuffer sql = new StringBuffer();

		//First retrieve the old records
		try
		{
			sql.append("SELECT filename FROM PE_EXPORTED_RESULT_FILES");

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));


			rs = stmt.executeQuery();


			//Place the files in a list before deleting them from the table
			List<String> filesToDelete = new ArrayList<String>();

			while (rs.next()) {

				String fileToDelete = rs.getString(1);
				filesToDelete.add(fileToDelete);

			}

			//For each old file we delete it first then remove from the reference table
			for (String temp:filesToDelete)
			{
				//Delete the file
				File f = new File(temp);
				// A missing path or a directory is only warned about; in both cases the table row
				// is still removed below.
				if(!f.exists())
				{
					_logger.warn(new StringBuffer("cleanupOldRecords File to delete does not exist: ").append(temp).toString());
				}
				else if(f.isFile())
				{
					//Explicitly delete the file without expecting any specific behavior
					try {
						f.delete();
					} catch (Exception e) {
						_logger.warn(new StringBuffer("cleanupOldRecords File deletion fails: ").append(temp).toString());
					}
				}
				else if (f.isDirectory())
				{
					_logger.warn(new StringBuffer("cleanupOldRecords Delete directory unsupported: ").append(temp).toString());
				}


				//Eliminate the reference to the file in the table

				cleanUpDeletedFiles(connection, temp);

			}

		}
		catch (SQLException e)
		{

			_logger.error("cleanupOldRecords sql exception cleaning up records ");

			WmSqlUtil.handleUnexpectedSQLException("cleanupOldRecords ", e, sql.toString(), stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}
	}

	/**
	 * Retrieve the file name of a report result
	 * @param reportResultId
	 * @return the file name of the report
	 * @throws LocalizedException
	 */
	private String getReportResultFileName(Connection connection, int reportResultId) throws LocalizedException
	{
		String fileName = null;

		if (connection == null)
			throw new IllegalArgumentException("Null connection");

		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;



		StringBuffer sql = new StringBuffer();

		try
		{

			// Joins the report result to its file record; only the first matching name is used,
			// and the result is null when there is no match.
			sql.append("SELECT F.FILENAME \n");
			sql.append("  FROM PE_REPORT_RESULT R,\n");
			sql.append("       PM_FILE F\n");
			sql.append("WHERE R.REPORT_RESULT_ID = ?\n");
			sql.append("AND R.FILE_ID=F.FILE_ID");

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));

			stmt.setInt(1, reportResultId);

			rs = stmt.executeQuery();

			if (rs.next())
			{
				fileName = rs.getString(1);
			}

		}
		catch (SQLException e)
		{

			_logger.error("getReportResultFileName: sql exception getting report result filename");

			WmSqlUtil.handleUnexpectedSQLException("getReportResultFileName: ", e, sql.toString(), stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}

		return fileName;

	}

	/**
	 * Retrieve the name of the report result
	 * @param reportResultId
	 * @return the name of the report
	 * @throws LocalizedException
	 */
	private String getReportResultName(Connection connection, int reportResultId) throws LocalizedException
	{

		if (connection == null)
			throw new IllegalArgumentException("Null connection");

		String name = null;

		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;



		StringBuffer sql = new StringBuffer();

		try
		{

			sql.append("SELECT DOC.NAME \n");
			sql.append("  FROM PM_DOCUMENT DOC,\n");
			sql.append("       PM_DOCUMENT_TYPE DOCT\n");
			// DOCUMENT_FK is matched against the report result id, and only documents of the
			// 'Report Result' type count.
			sql.append("WHERE DOCT.DOCUMENT_TYPE_NAME = 'Report Result'\n");
			sql.append("AND DOC.DOCUMENT_FK = ?\n");
			sql.append("AND DOC.DOCUMENT_TYPE_ID=DOCT.DOCUMENT_TYPE_ID");

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));

			stmt.setInt(1, reportResultId);

			rs = stmt.executeQuery();

			if (rs.next())
			{
				name = rs.getString(1);
			}

		}
		catch (SQLException e)
		{

			_logger.error("getReportResultName: sql exception gettig report result name ");

			WmSqlUtil.handleUnexpectedSQLException("getReportResultName: ", e, sql.toString(), stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}

		return name;
	}

	/**
	 * Retrieve the folder of a report result
	 * @param reportResultId
	 * @return the result folder of the report
	 * @throws LocalizedException
	 */
	private String getReportResultFolderPath(Connection connection, int reportResultId) throws LocalizedException
	{
		String folderPath = null;

		if (connection == null)
			throw new IllegalArgumentException("Null connection");

		PreparedStatementWrapper stmt = null;
		ResultSet rs = null;



		StringBuffer sql = new StringBuffer();

		try
		{

			// Returns null when the view has no row, and getRecordsToProcess then leaves the
			// destination unchanged.
			sql.append("SELECT RS.RESULT_FOLDER \n");
			sql.append("  FROM PE_REPORT_RESULTS_VW RS \n");
			sql.append("WHERE RS.REPORT_RESULT_ID = ?");

			stmt = new PreparedStatementWrapper(connection.prepareStatement(sql.toString()));

			stmt.setInt(1, reportResultId);

			rs = stmt.executeQuery();

			if (rs.next())
			{
				folderPath = rs.getString(1);
			}

		}
		catch (SQLException e)
		{

			_logger.error("getReportResultFolderPath: sql exception getting report result folder path");

			WmSqlUtil.handleUnexpectedSQLException("getReportResultFolderPath: ", e, sql.toString(), stmt, _logger);

		}
		finally
		{
			WmSqlUtil.closeObjects(stmt, rs);
		}

		return folderPath;

	}

}
