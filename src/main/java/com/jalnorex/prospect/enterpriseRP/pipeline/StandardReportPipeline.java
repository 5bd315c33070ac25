/*
 * Builds and runs a report pipeline from a ReportContextImpl. setContext does all of the set-up:
 * it builds the dictionary and a pipeline context with the week offset for the first day of the
 * week. It also starts a pipeline queue and has a PipelineSetupDriver append the report's steps to
 * it. run then completes the queue. run needs a successful setContext first, because
 * pipelineSequence stays null until then.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.expressions.dictionary.WmProspectDictionary;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.dao.RehomingEntityLevelDAO;
import com.jalnorex.prospect.common.pipeline.PipelineContext;
import com.jalnorex.prospect.common.pipeline.PipelineSequenceQueue;
import com.jalnorex.prospect.common.util.ProspectSettings;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.enterpriseRP.api.ReportException;
import com.jalnorex.prospect.enterpriseRP.impl.AbstractReportSessionImpl;
import com.jalnorex.prospect.enterpriseRP.impl.ReportContextImpl;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;

import org.apache.log4j.Logger;

/**
 * Report session that sets up the report of the context's definition as an enterprise report is
 * set up (PipelineSetupDriver.setup: the busy hour of the definition picks the step) and runs it;
 * the report's rows go to the session's result.
 */
public class StandardReportPipeline extends AbstractReportSessionImpl
{
	private static Logger logger = LogHelper.getLogger(StandardReportPipeline.class);
	private PipelineSequenceQueue pipelineSequence = null;

	protected void setContext(ReportContext report) throws ReportException
	{
		String name = getClass().getSimpleName();
		// Only ReportContextImpl carries the details and the first day of the week used below; any
		// other implementation is rejected, and so is null, since instanceof is false for null.
		if (!(report instanceof ReportContextImpl)) 
		{
			throw new ReportException(name + ".setContext: unsupported implementation: argument " + report + " should be a " + ReportContextImpl.class.getName() + " object ");
		}
		ReportContextImpl reportDefinition = (ReportContextImpl)report;
		try {
			// One connection from the context serves the dictionary, the pipeline context, the
			// settings and the rehoming lookup.
			this.dictionary = new WmProspectDictionary(reportDefinition.getConnection());
			setupReportContext(reportDefinition.getDetails());
			PipelineContext context = new PipelineContext(reportDefinition.getConnection());
			context.setWeekOffset(WmTruncWriter.weekOffset(reportDefinition.getFirstDayOfWeek()));
			this.pipelineSequence = new PipelineSequenceQueue(context);
			// The queue is started before the driver appends any steps; run later calls complete
			// on it.
			this.pipelineSequence.start();
			ProspectSettings prospectSettings = new ProspectSettings(reportDefinition.getConnection());
			String rehomingEntityLevel = RehomingEntityLevelDAO.execute(reportDefinition.getConnection());
			RemoteFilterServices services = new RemoteFilterServices(this.dictionary, prospectSettings, new EnterpriseReportDef(), reportDefinition.getDetails(), rehomingEntityLevel);
			SetupEnterpriseRemoteInitial initial = new SetupEnterpriseRemoteInitial(services, services.getBusyHourEntity());
			PipelineSetupDriver pipelineSetup = new PipelineSetupDriver(services, initial);
			// The driver is handed the session's own result, which is where the report's rows end
			// up.
			pipelineSetup.setReportResult(getResult());
			pipelineSetup.setup(this.pipelineSequence);
		}
		catch(Exception e) 
		{
			// The message uses the runtime class name, so a subclass reads, for example, "Unable
			// to build a StorageSummaryPipeline instance: Reason: …"; checked and unchecked
			// failures alike become a ReportException.
			String errorMessage = "Unable to build a " + name + " instance: Reason: " + e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}
	}

	public void run() throws ReportException
	{	
		try {
			// Completing the queue runs the appended steps. Any failure is logged and wrapped in a
			// ReportException, as in setContext.
			this.pipelineSequence.complete();
		}
		catch(Exception e) {
			String errorMessage = "Unable to run report. Reason: " + e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}		
	}
}
