package com.jalnorex.prospect.datasources.listener;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Test;

/**
 * The data-source listener that jboss-service.xml schedules runs once the host is up: on a node
 * that names a master (masterJNDI) its first run opens the master's naming context.
 */
public class ListenerScheduleTest
{
	@After
	public void stopHost()
	{
		org.jboss.Main.stop();
		// Cleared after the stop, so the master setting stays in effect for as long as the host
		// runs.
		System.clearProperty("jalnorex.prospect.enterprise.masterJNDI");
	}

	@Test
	public void scheduledListenerRunsAsSlave() throws Exception
	{
		final CountDownLatch ran = new CountDownLatch(1);
		// Added before the host starts so the first scheduled run is not missed. It matches the
		// exact message text.
		Logger.getLogger(Listener.class).addAppender(new AppenderSkeleton() {
			protected void append(LoggingEvent e)
			{
				if (String.valueOf(e.getMessage()).equals("Getting InitialContext for: jnp://localhost:1099"))
					ran.countDown();
			}
			public void close() { }
			public boolean requiresLayout() { return false; }
		});
		// Must be set before Main.start so the listener's first run already sees a master.
		System.setProperty("jalnorex.prospect.enterprise.masterJNDI", "jnp://localhost:1099");

		org.jboss.Main.start();

		// The listener runs on its own schedule, so the test waits up to 10 seconds for the first
		// run.
		assertTrue("the scheduled listener ran", ran.await(10, TimeUnit.SECONDS));
	}
}
