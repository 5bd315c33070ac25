/*
 * Runs one pass of report export and failure notification through the shared DAO. It first clears
 * old exported files, then loads pending export records and, for each one, mails or downloads it
 * depending on its flags and current status before writing the new status back and logging it.
 * After that it loads report failures newer than the DAO's watermark and mails each one. Any
 * LocalizedException from the DAO is logged and rethrown unchecked, which ends the pass and leaves
 * later records for the next run.
 */
package com.jalnorex.prospect.enterprise.agent.reportExport;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportExportAgent {
	private final Logger _logger = LogHelper.getLogger(getClass());
	/**
	 * One DAO is shared by every agent in the JVM, and the DAO keeps its failure-time watermark in
	 * a static field, so that watermark carries over from one execution to the next.
	 */
	private static final ReportExportDAO _reportExportDAO = new ReportExportDAO();
	private Connection _localConnection = null;
	private AgentEnv _env = null;


	private ActivityDetails _activityDetails;



	//-----------------------------------------------------------------------
	public ReportExportAgent(AgentEnv env, Connection connection) {
		_activityDetails = env.getActivityDetails();
		_env = env;
		_localConnection = connection;
		_env.info("report export agent");
	}



	/**
	 * Called after updateRecordStatus, so the status logged here is the built status the DAO has
	 * just copied back onto the record; records reporting an error are logged at error level.
	 */
	public void printStatus(ReportExportRecord reportExportRecord) {

		StringBuffer s = new StringBuffer(50);
		s.append("report result: ").append(reportExportRecord.getReport_result_name());

		s.append("  status: ").append(reportExportRecord.getStatus());

		if (reportExportRecord.hasError())
			_env.error(s);
		else
			_env.info(s);

		return;
	}


	/**
	 * Sends and downloads the pending report results, then notifies the failed reports by mail.
	 */
	public void execute() {

		Timestamp cutoffTime = _activityDetails.getDataStartTime();
		if (cutoffTime == null)
		{
			//Default to two hours if not configured
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.HOUR,-2);
			cutoffTime = new Timestamp(cal.getTimeInMillis());
		}

		ReportExportRecord[] inputReportResults = null;
		ReportExportRecord[] inputFailedReportResults = null;

		List<ReportExportRecord> toProcessExportedReports = null;

		try
		{
			// Cleanup runs before any records are read, and a failure here leaves this try block,
			// so no export or failure mail happens in this pass.
			_reportExportDAO.cleanupOldExportedResults(_localConnection);

			//Retrieve the reports list
			toProcessExportedReports = _reportExportDAO.getRecordsToProcess(_localConnection);
			// An empty or null list leaves inputReportResults null, which skips the per-record
			// loop; the failure-mail step below still runs.
			if (toProcessExportedReports != null && toProcessExportedReports.size()>0)
			{
				inputReportResults = new ReportExportRecord[toProcessExportedReports.size()];
				toProcessExportedReports.toArray(inputReportResults);
			}

		}
		catch (LocalizedException e)
		{
			_env.error(new StringBuffer("execute: Error retrieving the list of report results to process: ").append(e.getMessage()).toString());
			// The key and arguments of the checked exception are kept so the unchecked one carries
			// the same localized message.
			throw new LocalizedRuntimeException(e, e.getKey(), e.getArguments());
		}

		if(inputReportResults!=null)
		{

			for (int i=0; i< inputReportResults.length; i++)
			{
				// Both flags can be set on the same record, so one record may be mailed and
				// downloaded in the same pass. The mail is skipped only when the status equals,
				// ignoring case, the record's own download-missing marker.
				if(inputReportResults[i].isEmailEnabled())
				{

					_env.info(new StringBuffer("execute: sending report ")
						.append(inputReportResults[i].getReport_result_name()).append("to ")
						.append(inputReportResults[i].getEmail_addr()).toString());

					//If download error exit
					if (!inputReportResults[i].getStatus().equalsIgnoreCase(inputReportResults[i].getDownloadMissingStatusString()))
						inputReportResults[i].sendMail();
				}

				// The download is skipped only when the status equals, ignoring case, the record's
				// email-missing marker.
				if(inputReportResults[i].isAutoDownEnabled())
				{

					_env.info(new StringBuffer("execute: downloading report result ")
									.append(inputReportResults[i].getReport_result_name()).append("to ")
									.append(inputReportResults[i].getDestination()).toString());

					//If email error exit
					if (!inputReportResults[i].getStatus().equalsIgnoreCase(inputReportResults[i].getEmailMissingStatusString()))
					{
						try {
							inputReportResults[i].downloadResult();
						}
						catch (IOException ioex)
						{
							// A download IOException is only logged; the loop goes on and the
							// status update below still runs for this record.
							_env.error(new StringBuffer("execute: IOexception downloading ")
							.append(inputReportResults[i].getReport_result_name()).toString());
						}
					}
				}

				// The status is written for every record, whatever its flags. A failure here ends
				// the loop, so later records keep their old status until the next pass.
				try
				{
					//update the status of the record
					_reportExportDAO.updateRecordStatus(_localConnection,inputReportResults[i]);

					//Inform about export status
					printStatus(inputReportResults[i]);
				}
				catch (LocalizedException e)
				{
					_env.error(new StringBuffer("execute: Error ").append(e.getMessage()).append(" upgrading the status of the result:").append(inputReportResults[i].getReport_result_name()).toString());
					throw new LocalizedRuntimeException(e, e.getKey(), e.getArguments());
				}

			}


		}

		// This step runs whether or not any export records were found above.
		try
		{
			//Retrieve the failed reports list
			List<ReportExportRecord> toProcessFailedReports = _reportExportDAO.getFailuresToProcess(_localConnection);
			if (toProcessFailedReports != null && toProcessFailedReports.size()>0)
			{
				inputFailedReportResults = new ReportExportRecord[toProcessFailedReports.size()];
				toProcessFailedReports.toArray(inputFailedReportResults);

				for (int i=0; i< inputFailedReportResults.length; i++)
				{
					// getFailuresToProcess sets emailEnabled to true on every record it builds, so
					// each failure it returns passes this check.
					if(inputFailedReportResults[i].isEmailEnabled())
					{
						_env.info(new StringBuffer("execute: sending failed report ")
								.append(inputFailedReportResults[i].getReport_result_name()).append(" to ")
								.append(inputFailedReportResults[i].getEmail_addr()).toString());
				              
						inputFailedReportResults[i].sendMail();
					}
				}
			}

		}
		catch (LocalizedException e)
		{
			_env.error(new StringBuffer("execute: Error retrieving the list of report results to process: ").append(e.getMessage()).toString());
			throw new LocalizedRuntimeException(e, e.getKey(), e.getArguments());
		}

	}

}
