/*
 * Builds and runs a summary report as a queue of pipeline steps over the report context's database
 * connection. setContext checks that it was given a ReportContextImpl, loads the dictionary and
 * report details, and starts a PipelineSequenceQueue whose context carries the connection and a
 * week offset. It then queues a rollback item and hands the queue, together with the session
 * result, to a PipelineSetupDriver that adds the report's steps. run completes that queue, so it
 * depends on the state setContext leaves behind and must be called after it.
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

public class SummaryPipeline extends AbstractReportSessionImpl {

    static final private Logger logger = LogHelper.getLogger(SummaryPipeline.class);

    private ReportContextImpl reportDefinition = null;
    /**
     * Created and started in setContext and null until then; if run is called first, the resulting
     * exception is caught there and rethrown as a ReportException.
     */
    private PipelineSequenceQueue pipelineSequence = null;
    private Connection connection = null;

    /**
     * Rejects a null context or another ReportContext implementation before any state is touched.
     * After those checks, any failure of any type is logged and rethrown as a ReportException
     * carrying the original as its cause, and fields assigned before the failure stay assigned.
     */
    protected void setContext( ReportContext report) throws ReportException {

        if (report == null) {

            throw new ReportException( "SummaryPipeline.setContext: the specified report context value is null");

        } else if (!( report instanceof ReportContextImpl)) {

            throw new ReportException(
                new StringBuffer().
                    append("SummaryPipeline.setContext: unsupported implementation: argument ").
                    append( report).
                    append( " should be a ").
                    append( ReportContextImpl.class).
                    append( " object ").
                    toString());
        }

        ReportContextImpl reportImpl = (ReportContextImpl)report;
        try {

            reportDefinition = reportImpl;
            connection = reportDefinition.getConnection();
            // This is the inherited dictionary, which is also passed to RemoteFilterServices
            // below, so it is built from this connection before the services are created.
            dictionary = new WmProspectDictionary( connection);
            setupReportContext( reportDefinition.getDetails());

            PipelineContext context = new PipelineContext( connection);
            // The offset derived from the report's first day of week is stored on the
            // PipelineContext that the queue is built with.
            int weekOffset = WmTruncWriter.weekOffset( reportDefinition.getFirstDayOfWeek());
            if (logger.isDebugEnabled()) {

                logger.debug(
                    new StringBuffer().
                    append("Using weekOffset=").
                    append( weekOffset).
                    append(" from first day of week=").
                    append( reportDefinition.getFirstDayOfWeek()).
                    toString());
            }

            context.setWeekOffset( weekOffset);
            pipelineSequence = new PipelineSequenceQueue( context);

            // Start the pipeline sequence!
            pipelineSequence.start();

            // does this need to be first?
            pipelineSequence.append( new DirectPathRollbackItem());

            // Settings, the rehoming entity level and a new EnterpriseReportDef are read or
            // created over the same connection. They are combined with the dictionary and the
            // report details into the one services object that the initial setup and the driver
            // share.
            ProspectSettings prospectSettings = new ProspectSettings(connection);
            String rehomingEntityLevel = RehomingEntityLevelDAO.execute(connection);
            EnterpriseReportDef reportDef = new EnterpriseReportDef();

            RemoteFilterServices services = new RemoteFilterServices(dictionary, prospectSettings, reportDef, reportDefinition.getDetails(), rehomingEntityLevel);
            // The initial setup takes its busy hour entity from the services object it is built
            // from.
            SetupEnterpriseRemoteInitial initial = new SetupEnterpriseRemoteInitial(services, services.getBusyHourEntity());

            // This driver class will coordinate the setup of the main report when it is time for it...
            PipelineSetupDriver pipelineSetup = new PipelineSetupDriver( services, initial);
            // The summary report's steps go into the queue that is already started, after the
            // rollback item, and write into this session's result obtained from getResult.
            pipelineSetup.setupSummaryReport( pipelineSequence, getResult());

        } catch(Exception e) {

            String errorMessage =
                new StringBuffer().
                append( "Unable to build a SummaryPipeline instance: Reason: ").
                append( e.getMessage()).
                toString();
            logger.error( errorMessage, e);
            throw new ReportException( errorMessage, e);
        }
    }

    public void run() throws ReportException {

        try {

            pipelineSequence.complete();

        } catch (Exception e) {

            String errorMessage =
                new StringBuffer().
                append( "Unable to run report. Reason: ").
                append( e.getMessage()).
                toString();
            logger.error( errorMessage, e);
            throw new ReportException( errorMessage, e);
        }
    }
}
