/*
 * Drives the report-processor controller session bean through one report's lifecycle while a JMS
 * subscriber on the status topic records the JMS type of each message for report 7. The controller
 * home is looked up by JNDI and narrowed before create; the first registered processor is given
 * the enterprise report type before the report is made. The steps run in a fixed order because
 * each outcome depends on the state the previous step left: create, duplicate create, failed run,
 * refused cancel, remove, not found. Messages arrive on a JMS thread, so the test polls before
 * checking that Running came before Failed.
 */
package com.jalnorex.prospect.rpcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.rpcontroller.ejb.ReportProcessorDescriptorImpl;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportFailedMsg;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportRunningMsg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.After;
import org.junit.Test;

/**
 * The report-processor controller (RPControllerHome): a runnable report is made for the report
 * processor, created under its key, run, refused a cancel once it has failed, and removed; every
 * state change is published on topic/RunnableReportStatus, where a subscriber for the report
 * (ReportId = '7', as the scheduler's report handler subscribes) hears it.
 */
public class RPControllerTest
{
	/**
	 * Kept in a field so stopHost can close it even when the test fails partway.
	 */
	private TopicConnection _jms;

	@After
	public void stopHost() throws Exception
	{
		if (_jms != null)
			_jms.close();
		org.jboss.Main.stop();
	}

	@Test
	public void createsRunsCancelsAndRemovesAReport() throws Exception
	{
		InitialContext ic = new InitialContext();
		RPControllerSession controller = ((RPControllerSessionHome) PortableRemoteObject.narrow(
				ic.lookup("RPControllerHome"), RPControllerSessionHome.class)).create();

		// A CopyOnWriteArrayList because onMessage adds on a JMS delivery thread while the test
		// thread reads size and elements.
		final List heard = new CopyOnWriteArrayList();
		_jms = ((TopicConnectionFactory) ic.lookup("java:/ConnectionFactory")).createTopicConnection();
		TopicSession session = _jms.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
		// The selector passes only messages whose ReportId property is the string '7'.
		session.createSubscriber((Topic) ic.lookup("topic/RunnableReportStatus"), "ReportId = '7'", false)
				.setMessageListener(new MessageListener() {
					public void onMessage(Message m)
					{
						try
						{
							heard.add(m.getJMSType());
						}
						catch (Exception e)
						{
							// An exception from getJMSType is recorded as text, so it shows up as
							// a mismatch in the order checks instead of being lost.
							heard.add(e.toString());
						}
					}
				});
		// Started before any report operation so the listener is already receiving when status
		// messages go out.
		_jms.start();

		ReportProcessorDescriptor processor = controller.getRegisteredReportProcessorDescriptors()[0];
		assertEquals("EnterpriseReportProcessorHome", ((ReportProcessorDescriptorImpl) processor).getJNDIHomeName());
		((ReportProcessorDescriptorImpl) processor).setSupportReportTypes(new ReportType[] { new EnterpriseReportType() });
		RunnableReportValue report = controller.makeRunnableReportValue("7", new EnterpriseReportType(), processor);
		report.setReportLogFile("target/rpt-7.log");
		report.setReportSpoolFile("target/rpt-7");
		ProspectURL url = new ProspectURL("DefaultProspectDS");
		// The key carries the report id given to makeRunnableReportValue.
		RunnableReportPK key = controller.createRunnableReportByValue(report, url);
		assertEquals("7", key.getReportId());
		try
		{
			controller.createRunnableReportByValue(report, url);
			fail("created twice");
		}
		catch (DuplicatedReportException e)
		{
			// one report per key
		}

		// the report has no definition, so its processor fails it
		try
		{
			controller.runRunnableReportByKey(key);
			fail("a report without definition ran");
		}
		catch (ReportProcessingException e)
		{
			// failed
		}
		// Cancelling is checked after the failed run, so the refusal message names the failed
		// state.
		try
		{
			controller.cancelReportByKey(key);
			fail("a failed report was cancelled");
		}
		catch (ReportOperationException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("is already failed"));
		}
		controller.removeRunnableReportByKey(key);
		try
		{
			// After removal the same key is no longer found, so cancel throws a not-found
			// exception.
			controller.cancelReportByKey(key);
			fail("a removed report was found");
		}
		catch (ReportNotFoundException e)
		{
			// gone
		}

		// Waits at most 100 times 100 ms, ten seconds, and stops as soon as two messages are
		// heard.
		for (int i = 0; i < 100 && heard.size() < 2; i++)
			Thread.sleep(100);
		assertEquals(RunnableReportRunningMsg.class.getName(), heard.get(0));
		assertEquals(RunnableReportFailedMsg.class.getName(), heard.get(1));
	}
}
