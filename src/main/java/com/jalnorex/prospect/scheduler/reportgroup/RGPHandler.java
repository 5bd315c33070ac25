/*
 * Runs one scheduled report task and listens for its status messages while it runs. runReport
 * builds an EnterpriseReportDef from the task and records the report id and type in fields. It
 * then subscribes to the status topic, filtered on that id, and drives the controller session
 * through three calls: create, run and remove. Controller failures are turned into
 * LocalizedException keys. The finally blocks always clear the logging context and close the JMS
 * objects. onMessage runs on the JMS delivery thread and reads _reportId, which runReport sets
 * before the subscription starts.
 */
package com.jalnorex.prospect.scheduler.reportgroup;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.jms.WmMessageFactory;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.EnterpriseReportDef;
import com.jalnorex.prospect.rpcontroller.RPControllerSession;
import com.jalnorex.prospect.rpcontroller.ReportCancelledException;
import com.jalnorex.prospect.rpcontroller.ReportDefinition;
import com.jalnorex.prospect.rpcontroller.ReportOperationException;
import com.jalnorex.prospect.rpcontroller.ReportProcessingException;
import com.jalnorex.prospect.rpcontroller.ReportType;
import com.jalnorex.prospect.rpcontroller.ReportTypeException;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;
import com.jalnorex.prospect.rpcontroller.RunnableReportValue;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportRunningMsg;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * The class executes a reportspec.
 *
 */
public class RGPHandler implements MessageListener {

    protected static final Logger _logger = LogHelper.getLogger(RGPHandler.class);

    /* JMS stuff */
    private TopicConnection _connect   = null;
    private TopicSession    _topicSession  = null;
    private Topic           _statusTopic   = null;
    private TopicSubscriber _subscriber    = null;

    /**
     * Holds the task id of the current run as a string. It is set in runReport before
     * createSubscriber, which needs it for the message selector and refuses to run while it is
     * null. onMessage uses it to match incoming messages.
     */
    private String          _reportId;
    private ReportType      _reportType;
    private RPControllerSession   _session;
    private ProspectURL     _targetUrl;

    /**
     * The default target URL is fetched once here, and every report this handler creates is placed
     * at that same URL.
     */
    public RGPHandler(RPControllerSession session)
    {
        _reportId = null;
        _reportType = null;
        _session = session;
        _targetUrl = WmDataSourceUtil.getDefaultURL();
    }

    /**
     * Only messages whose JMS type is the running-message class name are decoded, and a match is
     * only logged. Any failure is caught and logged as a warning and never reaches the JMS
     * provider. That covers a null JMS type, a message that is not a TextMessage, or a decode
     * error.
     */
    public void onMessage(Message msg)
    {
        try
        {
            if(_logger.isDebugEnabled()) {
                _logger.debug("onMessage: received message: " + msg.getJMSType() );
            }
            if ( msg.getJMSType().equals(RunnableReportRunningMsg.class.getName() ) ) {
                RunnableReportPK runnableReportPK = null;
                // The following represents the "decode" object via the MessageFactory.
                RunnableReportRunningMsg runningMsg = (RunnableReportRunningMsg) WmMessageFactory.decodeFromMessage((TextMessage)msg);
                if ( runningMsg != null )
                    runnableReportPK = runningMsg.getRunnableReportPK();

                // only messages for the report run by this handler are accepted
                if ( runnableReportPK != null && _reportId != null
                            && _reportId.equals(runnableReportPK.getReportId()) ) {
                   _logger.info("Accepted Report: (" + runnableReportPK.toString() + ").");
                }
            }
        }
        catch (Exception e)
        {
            _logger.warn("onMessage: " + e.getMessage(), e);
        }
    }


    /**
    * The core function that runs a report
    */
    public void runReport(ReportTask task) throws LocalizedException
    {
        // The start time is taken before parsing and subscribing, so the elapsed time logged on
        // success includes both.
        long startTick = System.currentTimeMillis();
        EnterpriseReportDef reportDefinition = null;

        _logger.debug("Running report. (parsing)");

        try {
            reportDefinition = readReportDefinition(task);
            _reportType = reportDefinition.getReportType();
            _reportId = String.valueOf(reportDefinition.getTaskId());

            // The subscriber is created before the report starts, so status messages sent during
            // the run can be delivered.
            createSubscriber();
            internalRunReport( reportDefinition, startTick );
        }
        catch (ReportTypeException e) {
            _logger.error("Report not supported. " );
            _logger.error(e.getMessage());
            throw new LocalizedException(e, "scheduler.report.unsupported_type", e.getMessage());
        }
        catch(LocalizedException e) {
            throw e;
        }
        catch (Exception e)
        {
            _logger.error("Report not supported. Unknown exception", e );
            throw new LocalizedException(e, "scheduler.report.unknown", e.getMessage());
        }
        finally
        {
            // Runs on success and on every failure path, so the subscription never outlives a run;
            // the fields are left set.
            cleanUpConnection();
        }
    }

    /**
     * Subscribes the current object to listen for messages from the runnable report
     */
    private void createSubscriber()
        throws JMSException, NamingException
    {
        // setup to listen for report status messages for this report
        if ( _reportId == null )
            throw new IllegalStateException("Report id is null.");

        // Looks up the JMS objects by the JNDI names "java:/ConnectionFactory" and
        // "topic/RunnableReportStatus". A failed lookup throws NamingException, which runReport
        // reports as an unknown error.
        InitialContext ic = new InitialContext();
        if(_logger.isDebugEnabled()) {
            _logger.debug("Got context");
        }
        _connect           =  ((TopicConnectionFactory) ic.lookup ("java:/ConnectionFactory")).createTopicConnection();
        _topicSession      = _connect.createTopicSession (false, Session.AUTO_ACKNOWLEDGE);
        _statusTopic       = (Topic) ic.lookup("topic/RunnableReportStatus");

        //creates a selector string using the report id
        String reportIdSelector = "ReportId = '" + _reportId + "'";
            // The selector matches the ReportId message property; for id 17 it reads ReportId =
            // '17'. The true flag (noLocal) drops messages published on this same connection.
            _subscriber        = _topicSession.createSubscriber (_statusTopic, reportIdSelector, true);
        // The listener is attached before start, so delivery only begins once onMessage is in
        // place.
        _subscriber.setMessageListener(this);
        _connect.start();
    }


    private void internalRunReport(ReportDefinition reportDefinition, long startTick) throws LocalizedException
    {
        RunnableReportPK runnableReportPK = null;

        try {

            if ( _logger.isDebugEnabled() )
                _logger.debug("Running report. (setting context).");

            // The type is read again from the definition so this method uses the same value
            // runReport stored.
            _reportType = reportDefinition.getReportType();

            // set up the logger, too.
            try {
                // Sends this thread's log output to the report's own log file; if that fails the
                // run continues with normal logging.
                LogHelper.setReportContext(reportDefinition.getLogFile());
            }
            catch ( Exception e ) {
                _logger.info("Could not set context to:" + reportDefinition.getLogFile(), e);
            }

            if ( _logger.isDebugEnabled() )
                _logger.debug("Running report. (creating session) " + _reportId);

            RunnableReportValue rrValue = _session.makeRunnableReportValue(
                                                        _reportId,
                                                        _reportType,
                                                        null);
            // A null value becomes a plain Exception, which the last catch maps to
            // "scheduler.report.unknown".
            if ( rrValue == null )
                throw new Exception("Null rrValue returned by makeRunnableReportValue");
            rrValue.setReportDefinition(reportDefinition);
            rrValue.setReportSpoolFile(reportDefinition.getSpoolFile());
            rrValue.setReportLogFile(reportDefinition.getLogFile());
            // Set target url on report

            if ( _logger.isDebugEnabled() )
                _logger.debug("Running report. (creating key) " + _targetUrl);

            // After this call succeeds the key is non-null, and that is what makes the finally
            // block remove the report. A failure before this point leaves nothing to remove.
            runnableReportPK = _session.createRunnableReportByValue(rrValue, _targetUrl);

            if ( _logger.isDebugEnabled() )
                _logger.debug("Running report. (starting)");

            // Blocks until the report finishes or throws; success is only logged after it returns.
            _session.runRunnableReportByKey(runnableReportPK);

            if ( _logger.isDebugEnabled() )
                _logger.debug("Running report. (complete)");

            _logger.info("Report Success. Elapsed time=" + (System.currentTimeMillis() - startTick) + "ms");
        }
        catch (ReportCancelledException e) {
            _logger.warn(buildMessage("Report cancelled", runnableReportPK));
            throw new LocalizedException(e, "scheduler.report.canceled");
        }
        catch (ReportTypeException e) {
            _logger.error("Report not supported. " );
            _logger.error(e.getMessage());
            throw new LocalizedException(e, "scheduler.report.unsupported");
        }
        catch (ReportProcessingException e) {
            _logger.error(buildMessage("Report failed", runnableReportPK));
            _logger.error(e.getBaseMessage());
            throw new LocalizedException(e, "scheduler.report.failed");
        }
        catch (ReportOperationException e) {
            _logger.warn(buildMessage("Report failed", runnableReportPK));
            _logger.warn(e.getBaseMessage());
            throw new LocalizedException(e, "scheduler.report.failed");
        }
        catch (Exception e) {
            _logger.warn(buildMessage("Report failed", runnableReportPK), e);
            throw new LocalizedException(e, "scheduler.report.unknown", e.getMessage());
        }
        finally
        {
            // Removal and clearing the context are wrapped separately, so a failure in one only
            // logs and does not stop the other or hide the first exception.
            try  {
                if ( runnableReportPK != null ) {
                    _session.removeRunnableReportByKey(runnableReportPK);
                }
            }
            catch (Exception e) {
                _logger.warn(buildMessage("Unable to remove report", runnableReportPK), e);
            }
            _logger.info("Finishing report.");
            try {
                LogHelper.clearReportContext();
            }
            catch (Exception e) {
                _logger.info("Could not reset context: ", e);
            }
        }
    }

    /**
     * Adds the report id when a key exists: "Report failed" with id 17 gives "Report failed
     * (17).", and with no key it gives "Report failed.".
     */
    private String buildMessage(String baseMessage, RunnableReportPK runnableReportPK) {
        if (runnableReportPK == null) {
            return baseMessage + ".";
        }
        else {
            return baseMessage  + " (" + runnableReportPK.getReportId() +")." ;
        }
    }


    private void cleanUpConnection()
    {
        // The subscriber, session and connection are closed in that order. Each close is guarded
        // on null and has its own catch, so a failure in one still lets the next close run.
        if ( _subscriber != null ) {
        try {
                _subscriber.close();
        } catch (JMSException e) {
            _logger.warn("cleanUpConnection: " + e.getMessage(), e);
        }
        }
        if ( _topicSession != null ) {
        try  {
                _topicSession.close();
            }
        catch (JMSException e) {
            _logger.warn("cleanUpConnection: " + e.getMessage(), e);
        }
        }
        if( _connect != null )
        {
            try
            {
                _connect.close();
            }
            catch(Exception e)
            {
                _logger.warn("cleanUpConnection: " + e.getMessage(), e);
            }
        }
    }

    /**
     * <br><b>Description:</b>
     * builds the report definition from the task.
     */
    private EnterpriseReportDef readReportDefinition(ReportTask task) throws Exception, ReportTypeException {
        // Copies the task id, the job's log name, the spool path and the datasource name into a
        // new definition; nothing is validated here.
        EnterpriseReportDef reportDefinition = new EnterpriseReportDef();
        reportDefinition.setTaskId(task.getTaskId());
        reportDefinition.setLogFile(task.getJob().getLogName());
        reportDefinition.setSpoolFile(task.getSpoolFile());
        reportDefinition.setRemoteDataSourceName(task.getDatasourceName());
        return reportDefinition;
    }

}
