package com.jalnorex.prospect.enterprise.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

/**
 * The scheduled performance monitor of the master node stores the user count and the JVM's memory
 * through pe_perf_stats.addStatistics (here an H2 alias standing for the PL/SQL procedure); the user
 * count is that of the host's JAAS authentication cache.
 */
public class PerformanceMonitorTest
{
	/**
	 * Static, because the H2 alias calls the static method; it keeps the arguments of the last
	 * call.
	 */
	static long[] stored;

	public static void addStatistics(int users, long maxMemory, long availableMemory)
	{
		stored = new long[] {users, maxMemory, availableMemory};
	}

	@After
	public void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void masterNodeStoresStatistics() throws Exception
	{
		String url = "jdbc:h2:mem:perf;DB_CLOSE_DELAY=-1";
		// The monitor reaches the database through this property. DB_CLOSE_DELAY=-1 keeps the
		// in-memory database alive between connections.
		System.setProperty("ibm.junit.web_db_url", url);
		Connection c = DriverManager.getConnection(url);
		c.createStatement().execute("CREATE SCHEMA pe_perf_stats");
		c.createStatement().execute("CREATE ALIAS pe_perf_stats.addStatistics FOR \""
				+ PerformanceMonitorTest.class.getName() + ".addStatistics\"");

		// The host starts only once the alias exists.
		org.jboss.Main.start();
		new PerformanceMonitor().perform(new Date(), 0);

		// Nobody has logged in, so the authentication cache counts 0 users.
		assertEquals(0, stored[0]);
		assertEquals(Runtime.getRuntime().maxMemory(), stored[1]);
		assertTrue(stored[2] > 0 && stored[2] <= stored[1]);
		c.close();
	}
}
