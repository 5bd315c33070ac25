/*
 * Prepares and runs one summary report session. setContext validates the report context and
 * derives a dictionary and pipeline context from its connection. It then starts a pipeline queue
 * headed by a direct-path rollback item and has a setup driver append the report stages. run
 * completes that queue. setContext must succeed before run; failures in either are logged and
 * rethrown as ReportException.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.RehomingEntityLevelDAO;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineSequenceQueue;
import com.jalnorex.prospect.common.pipeline.items.DirectPathRollbackItem;
import com.jalnorex.prospect.common.util.ProspectSettings;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;
import com.jalnorex.prospect.enterpriseRP.impl.AbstractReportSessionImpl;
import com.jalnorex.prospect.enterpriseRP.impl.ReportContextImpl;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * This class implements the main report generation pipeline
 */

public class SummaryPipeline extends AbstractReportSessionImpl {

	/**
	 * logger instance
	 */
	private static Logger logger = LogHelper.getLogger(SummaryPipeline.class);

	/**
	 * context for execution of pipeline stages
	 */
	private ReportContextImpl reportDefinition = null;

	/**
	 * pipeline that generates report
	 */
	private PipelineSequenceQueue pipelineSequence = null;

	/**
	 * JDBC connection to the current database
	 */
	private Connection connection = null;

	/**
	 * All state is filled in by setContext.
	 */
	public SummaryPipeline() {
	}

	protected void setContext(ReportContext report) throws ReportException {
		// Null and non-ReportContextImpl contexts are rejected before any field is assigned.
		if (report == null) {
			throw new ReportException("SummaryPipeline.setContext: " +
				"the specified report context value is null");
		}
		else if (!(report instanceof ReportContextImpl)) {
			throw new ReportException("SummaryPipeline.setContext: " +
				"unsupported implementation: argument " + report +
				" should be a " + ReportContextImpl.class + " object ");
		}

		ReportContextImpl reportImpl = (ReportContextImpl) report;

		try {
			// Fields are assigned as each step succeeds, so a later failure leaves the ones
			// already set in place.
			this.reportDefinition = reportImpl;

			// get JDBC connection
			this.connection = this.reportDefinition.getConnection();

			// set report dictionary
			this.dictionary = new WmProspectDictionary(this.connection);

			// load report detail options
			setupReportContext(this.reportDefinition.getDetails());

			// start pipeline and append default configuration options
			PipelineContext context = new PipelineContext(this.connection);
			// The week offset, derived from the context's first day of the week, is stored on the
			// pipeline context before the queue is created.
			int weekOffset = WmTruncWriter.weekOffset(reportDefinition.getFirstDayOfWeek());
			if (logger.isDebugEnabled()) {
				logger.debug("Using weekOffset=" + weekOffset + " from first day of week" +
					"=" + reportDefinition.getFirstDayOfWeek());
			}
			context.setWeekOffset(weekOffset);
			this.pipelineSequence = new PipelineSequenceQueue(context);
			// The rollback item is appended right after start, so it precedes every stage the
			// setup driver adds.
			this.pipelineSequence.start();
			this.pipelineSequence.append(new DirectPathRollbackItem());

			// create services manager for this report definition
			ProspectSettings prospectSettings = new ProspectSettings(this.connection);
			// The rehoming entity level is read from the database and passed to the services
			// together with a new, empty EnterpriseReportDef.
			String rehomingEntityLevel = RehomingEntityLevelDAO.execute(this.connection);
			EnterpriseReportDef reportDef = new EnterpriseReportDef();
			RemoteFilterServices services = new RemoteFilterServices(this.dictionary,
				prospectSettings, reportDef, this.reportDefinition.getDetails(), rehomingEntityLevel);


			// setup the report using the PipelineSetupDriver
			// this object is responsible for appending the other objects
			// that implement the pipeline stages
			SetupEnterpriseRemoteInitial initial = new SetupEnterpriseRemoteInitial(services,
				services.getBusyHourEntity());
			PipelineSetupDriver pipelineSetup = new PipelineSetupDriver(services, initial);

			// The driver appends the remaining stages to the queue and is given the original
			// report context.
			pipelineSetup.setupSummaryReport(this.pipelineSequence, report);
		}
		catch (Exception e) {
			// Any setup failure is wrapped with the cause's message embedded in the
			// ReportException text.
			final String errorMessage = "Unable to build a SummaryPipeline instance: Reason: " +
				e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}
	}
	public void run() throws ReportException {
		try {
			// If setContext never succeeded, pipelineSequence is null; the resulting exception is
			// caught below and also wrapped as a ReportException.
			this.pipelineSequence.complete();
		}
		catch (Exception e) {
			final String errorMessage = "Unable to run report. Reason: " + e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}
	}

}
