package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.ipc.Messenger;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmXmlUtil;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportDefHandler;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmDBConnectionInfo;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ProspectReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ReportDefReader;
import com.jalnorex.prospect.rpcontroller.RPControllerSession;
import com.jalnorex.prospect.rpcontroller.RunnableReportPK;
import com.jalnorex.prospect.rpcontroller.RunnableReportValue;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Document;

import org.apache.log4j.Logger;

/**
 * Serves one RGP connection of the bridge: answers an optional LOGIN query, reads the report
 * definition (a QUERY of DATA/OBJECT elements), runs it and replies with a RESPONSE holding DONE
 * or an ERROR. With an RPController session the report runs through the controller while an
 * RGPCancelListener cancels it if the RGP goes away; standalone (no session) the definition goes
 * to a ReportDefHandler on the JDBC connection information.
 */
public class RGPHandler implements Runnable
{
    private static final Logger _logger = LogHelper.getLogger(RGPHandler.class);

    private Messenger           _messenger;
    private LoadMonitor         _loadMonitor;
    private RPControllerSession _session;
    private ProspectURL         _targetUrl;
    private WmDBConnectionInfo  _connectionInfo;

    public RGPHandler(Messenger messenger, LoadMonitor loadMonitor, RPControllerSession session,
                      ProspectURL targetUrl, WmDBConnectionInfo connectionInfo)
    {
        _messenger = messenger;
        _loadMonitor = loadMonitor;
        _session = session;
        _targetUrl = targetUrl;
        _connectionInfo = connectionInfo;
    }

    /** The load is raised for the whole request and the connection closed when it is answered. */
    public void run()
    {
        // The load is raised before the first read, so a request still waiting for input already
        // counts. The finally block lowers it on every path, keeping increments and decrements
        // paired.
        _loadMonitor.incLoad();
        try
        {
            String request = _messenger.readAsString();
            // Only a request holding a LOGIN element gets the login answer and a second read;
            // otherwise the first message is the report definition itself.
            if (parse(request).getElementsByTagName("LOGIN").getLength() > 0)
            {
                new LoginResponse().send(_messenger);
                request = _messenger.readAsString();
            }

            if (_session != null)
                runReport(request);
            else
                new ReportDefHandler(_connectionInfo).processReport(request);

            reply(null);
        }
        catch (Exception e)
        {
            _logger.error("Report failed: " + e.getMessage(), e);
            // Some exceptions carry no message, so toString supplies at least the class name and
            // the ERROR never reports null.
            reply(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        finally
        {
            _loadMonitor.decLoad();
            Messenger.close(_messenger);
        }
    }

    /**
     * Creates the runnable report from the definition (its task id is the report id), runs it and
     * removes it whatever the outcome.
     */
    private void runReport(String request) throws Exception
    {
        ProspectReportDef reportDef = new ProspectReportDef();
        new ReportDefReader(reportDef).configure(parse(request));

        RunnableReportValue value = _session.makeRunnableReportValue(
            String.valueOf(reportDef.getTaskId()), reportDef.getReportType(), null);
        value.setReportDefinition(reportDef);
        value.setReportSpoolFile(reportDef.getSpoolFile());
        value.setReportLogFile(reportDef.getLogFile());
        RunnableReportPK key = _session.createRunnableReportByValue(value, _targetUrl);

        RGPCancelListener cancelListener =
            new RGPCancelListener(key, reportDef.getLogFile(), _messenger, _session);
        // The run below blocks, so the listener needs its own thread. setTerminate in the finally
        // stops it after success and failure alike.
        new Thread(cancelListener).start();
        try
        {
            _session.runRunnableReportByKey(key);
        }
        finally
        {
            cancelListener.setTerminate();
            try
            {
                // A failed removal is only logged, so it neither hides an exception from the run
                // nor turns a finished report into an ERROR reply.
                _session.removeRunnableReportByKey(key);
            }
            catch (Exception e)
            {
                _logger.warn("Unable to remove report (" + key.getReportId() + ").", e);
            }
        }
    }

    private static Document parse(String xml) throws Exception
    {
        // The string is encoded with the platform default charset.
        return XMLio.getDocument(new ByteArrayInputStream(xml.getBytes()));
    }

    /** Sends DONE, or the error when one is given; a failure to send is only logged. */
    private void reply(final String error)
    {
        try
        {
            new Response() {
                protected String body()
                {
                    // The message is escaped so quotes, ampersands or angle brackets in it cannot
                    // break the ERROR element.
                    return error == null ? "<DONE/>"
                        : "<ERROR " + attribute("Message", WmXmlUtil.escapeCharacterEntities(error)) + "/>";
                }
            }.send(_messenger);
        }
        catch (Exception e)
        {
            _logger.warn("Could not answer the RGP: " + e.getMessage());
        }
    }
}
