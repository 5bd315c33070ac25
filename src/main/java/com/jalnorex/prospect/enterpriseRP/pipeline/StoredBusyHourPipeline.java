/*
 * Report session that builds and runs a stored busy hour pipeline. setContext validates the report
 * context and creates a dictionary and a pipeline context from its connection. It then starts a
 * queued pipeline, appends a direct path rollback item, and lets a PipelineSetupDriver append the
 * stored busy hour steps. run completes that queue, so setContext must have run first.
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

public class StoredBusyHourPipeline extends AbstractReportSessionImpl
{
	private static Logger logger = LogHelper.getLogger(StoredBusyHourPipeline.class);
	/**
	 * The report context, queue and connection are all assigned in setContext and are null until
	 * then.
	 */
	private ReportContextImpl reportDefinition = null;
	private PipelineSequenceQueue pipelineSequence = null;
	private Connection connection = null;

	// builds the pipeline 
	// used to retrieve the data 		
	protected void setContext(ReportContext report) throws ReportException
	{
		// A null context or one that is not a ReportContextImpl is rejected before any state is
		// touched.
		if (report == null) 
		{
			throw new ReportException("StoredBusyHourPipeline.setContext: the specified report context value is null");
		}
		if (!(report instanceof ReportContextImpl)) 
		{
			throw new ReportException("StoredBusyHourPipeline.setContext: unsupported implementation: argument " + report + " should be a " + ReportContextImpl.class.getName() + " object ");
		}
		ReportContextImpl reportImpl = (ReportContextImpl)report;
		try	{			
			this.reportDefinition = reportImpl;
			this.connection = this.reportDefinition.getConnection();
			// The dictionary reads from the report's own connection, and setupReportContext
			// receives the report details.
			this.dictionary = new WmProspectDictionary(this.connection);
			setupReportContext(this.reportDefinition.getDetails());
			PipelineContext context = new PipelineContext(this.connection);
			// The week offset is derived from the report's first day of week and stored on the
			// pipeline context before the queue is created.
			context.setWeekOffset(WmTruncWriter.weekOffset(this.reportDefinition.getFirstDayOfWeek()));
			// set the context to be used in creating the pipeline 
			this.pipelineSequence = new PipelineSequenceQueue(context);
			// start the pipeline
			this.pipelineSequence.start();				
			// append a direct path rollback item to the pipeline
			this.pipelineSequence.append(new DirectPathRollbackItem());			
			ProspectSettings prospectSettings = new ProspectSettings(this.connection);
			// The rehoming entity level is read from the database and handed to the filter
			// services along with the settings and a new report definition.
			String rehomingEntityLevel = RehomingEntityLevelDAO.execute(this.connection);
			EnterpriseReportDef reportDef = new EnterpriseReportDef();
			RemoteFilterServices services = new RemoteFilterServices(this.dictionary, prospectSettings, reportDef, this.reportDefinition.getDetails(), rehomingEntityLevel);
			// The initial setup step is built around the busy hour entity that the filter services
			// report.
			SetupEnterpriseRemoteInitial initial = new SetupEnterpriseRemoteInitial(services, services.getBusyHourEntity());
			PipelineSetupDriver pipelineSetup = new PipelineSetupDriver(services, initial);	
			// setup the pipeline
			pipelineSetup.setupStoredBusyHour(this.pipelineSequence);
		}
		catch(Exception e) 
		{
			// Any failure while building is wrapped in a ReportException carrying the cause; this
			// method does not log it.
			String errorMessage = "Unable to build a StoredBusyHourPipeline instance: Reason: " + e.getMessage();
			throw new ReportException(errorMessage, e);
		}
	}
	
	/**
	 * Completing the queue runs the steps appended in setContext. Failures are logged with their
	 * stack trace and rethrown as ReportException.
	 */
	public void run() throws ReportException
	{	
		try {
			 // run the pipeline to extract data.
			this.pipelineSequence.complete();			
		}
		catch(Exception e) {
			String errorMessage = "Unable to run report. Reason: " + e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}		
	}

}
