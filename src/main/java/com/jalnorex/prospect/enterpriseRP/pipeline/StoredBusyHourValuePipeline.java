/*
 * Report session that builds and runs a stored busy hour value pipeline. setContext validates the
 * report context and creates a dictionary and a week-offset pipeline context from its connection.
 * It then starts a queued pipeline and lets a PipelineSetupDriver append the stored busy hour
 * value steps, passing the addTimestamps flag. run completes the queue. setAddTimestamps only has
 * effect if it is called before setContext, because the flag is read there.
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

import java.sql.Connection;

import org.apache.log4j.Logger;

public class StoredBusyHourValuePipeline extends AbstractReportSessionImpl
{
	private static Logger logger = LogHelper.getLogger(StoredBusyHourValuePipeline.class);
	/**
	 * The report context, queue and connection are assigned in setContext and stay null until it
	 * runs.
	 */
	private ReportContextImpl reportDefinition = null;
	private PipelineSequenceQueue pipelineSequence = null;
	private Connection connection = null;
	/**
	 * Defaults to false; it is read once, when setContext sets up the pipeline.
	 */
	private boolean addTimestamps = false;

	// builds the pipeline
	// used to retrieve the data 		
	protected void setContext(ReportContext report) throws ReportException
	{
		// A null context or one that is not a ReportContextImpl is rejected before any field is
		// assigned.
		if (report == null) 
		{
			throw new ReportException("StoredBusyHourValuePipeline.setContext: the specified report context value is null");
		}
		if (!(report instanceof ReportContextImpl)) 
		{
			throw new ReportException("StoredBusyHourValuePipeline.setContext: unsupported implementation: argument " + report + " should be a " + ReportContextImpl.class + " object ");
		}
		ReportContextImpl reportImpl = (ReportContextImpl)report;
		try {			
			this.reportDefinition = reportImpl;
			this.connection = this.reportDefinition.getConnection();
			this.dictionary = new WmProspectDictionary(this.connection);
			setupReportContext(this.reportDefinition.getDetails());				
			PipelineContext context = new PipelineContext(this.connection);
			// The week offset comes from the report's first day of week and is logged at debug
			// level before being set on the context.
			int weekOffset = WmTruncWriter.weekOffset(this.reportDefinition.getFirstDayOfWeek()); 
			if (logger.isDebugEnabled()){
				logger.debug("Using weekOffset=" + weekOffset + " from first day of week=" + reportDefinition.getFirstDayOfWeek());
			}					
			context.setWeekOffset(weekOffset);
			// set the context to be used in creating the pipeline 
			pipelineSequence = new PipelineSequenceQueue(context);
			// start the pipeline
			pipelineSequence.start();								
			ProspectSettings prospectSettings = new ProspectSettings(this.connection);
			// The rehoming entity level is read from the database and passed to the filter
			// services together with the settings and a new report definition.
			String rehomingEntityLevel = RehomingEntityLevelDAO.execute(this.connection);
			EnterpriseReportDef reportDef = new EnterpriseReportDef();	
			RemoteFilterServices services = new RemoteFilterServices(this.dictionary, prospectSettings, reportDef, this.reportDefinition.getDetails(), rehomingEntityLevel);
			SetupEnterpriseRemoteInitial initial = new SetupEnterpriseRemoteInitial(services, services.getBusyHourEntity());
			PipelineSetupDriver pipelineSetup = new PipelineSetupDriver(services, initial);	
			// setup the pipeline
			pipelineSetup.setupStoredBusyHourValue(this.pipelineSequence, this.addTimestamps);
		}
		catch(Exception e) 
		{
			// Build failures are logged with their stack trace and rethrown as ReportException
			// carrying the cause.
			String errorMessage = "Unable to build a StoredBusyHourValuePipeline instance: Reason: " + e.getMessage();
			logger.error(errorMessage, e);
			throw new ReportException(errorMessage, e);
		}
	}
	
	/**
	 * Completing the queue runs the steps appended in setContext. Failures are logged and wrapped
	 * in ReportException.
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

	/**
	 * Add Timestamp param.
	 * @param addTimestamps - flag to add timestamps.
	 */
	public void setAddTimestamps(boolean addTimestamps) {
		// Takes effect only when called before setContext.
		this.addTimestamps = addTimestamps;
	}
}
