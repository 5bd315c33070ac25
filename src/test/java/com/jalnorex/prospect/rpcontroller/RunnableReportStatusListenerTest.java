/*
 * Confirms delivery by watching the log: an appender on AbstractSessionBean's logger counts down a
 * latch when a message starts with the listener bean's onMessage name and contains ReportId=42.
 * The test posts a created message for report 42 and waits up to ten seconds for the latch.
 */
package com.jalnorex.prospect.rpcontroller;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.ejb.AbstractSessionBean;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportCreatedMsg;
import com.jalnorex.prospect.rpcontroller.jms.RunnableReportStateMsg;

/**
 * A report state message posted the way the report controller posts it (JNDI's ConnectionFactory
 * and topic/RunnableReportStatus) reaches the message-driven bean that ejb-jar.xml subscribes to
 * that topic.
 */
public class RunnableReportStatusListenerTest
{
	@After
	public void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void statusMessageReachesTheListenerBean() throws Exception
	{
		final CountDownLatch received = new CountDownLatch(1);
		Logger beans = Logger.getLogger(AbstractSessionBean.class);
		// DEBUG is needed so the bean's debug lines reach the appender.
		beans.setLevel(Level.DEBUG);
		beans.addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e)
			{
				String m = String.valueOf(e.getMessage());
				if (m.startsWith("RunnableReportStatusListenerBean.onMessage") && m.contains("ReportId=42"))
					received.countDown();
			}
			public void close() { }
			public boolean requiresLayout() { return false; }
		});

		RunnableReportStateMsg.post(new RunnableReportCreatedMsg(new RunnableReportPK("42", new ProspectURL("DefaultProspectDS"))));

		// await returns false on timeout, which fails the assertion.
		assertTrue("the listener bean got the message", received.await(10, TimeUnit.SECONDS));
	}
}
