package com.jalnorex.prospect.enterprise.folder.listener;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/**
 * Folder-cache refresh (scheduled every minute in jboss-service.xml): the master node takes the
 * folder events of changed documents, hands each document once to the folder cache, and clears the
 * events it took, and on its first run the events older than five minutes; a node started with a
 * master's JNDI address leaves the events to the master. Database on H2 in Oracle mode.
 */
public class ListenerTest
{
	/**
	 * Counts the rows left in pm_folder_event.
	 */
	private static int events(Statement s) throws Exception
	{
		ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM pm_folder_event");
		rs.next();
		return rs.getInt(1);
	}

	@Test
	public void masterClearsTheEventsItRefreshed() throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the
		// listener's own connection sees these tables. Oracle mode supplies SYSDATE.
		String url = "jdbc:h2:mem:folders;MODE=Oracle;DB_CLOSE_DELAY=-1";
		System.setProperty("ibm.junit.web_db_url", url);
		Connection c = DriverManager.getConnection(url);
		Statement s = c.createStatement();
		s.execute("CREATE TABLE pm_document_type (document_type_id INT, document_type_name VARCHAR(40))");
		s.execute("CREATE TABLE pm_document (document_id INT, document_fk INT, document_type_id INT)");
		s.execute("CREATE TABLE pm_folder_event (folder_event_id INT, document_id INT, tstamp TIMESTAMP)");
		s.execute("INSERT INTO pm_document_type VALUES (1, 'Report')");
		s.execute("INSERT INTO pm_document VALUES (10, 7, 1), (11, 8, 1)");
		// Three events for two documents, with document 10 changed twice; each document is handed
		// to the cache once.
		s.execute("INSERT INTO pm_folder_event VALUES (1, 10, SYSDATE), (2, 10, SYSDATE), (3, 11, SYSDATE)");

		System.setProperty("jalnorex.prospect.enterprise.masterJNDI", "jnp://master:1099");
		// With a master's JNDI address set, this node leaves all 3 events alone.
		new Listener().perform(new java.util.Date(), 1);
		assertEquals(3, events(s));

		System.clearProperty("jalnorex.prospect.enterprise.masterJNDI");
		// A day-old event for a document with no pm_document row. The master's first run clears it
		// anyway, because it is older than five minutes.
		s.execute("INSERT INTO pm_folder_event VALUES (4, 42, SYSDATE - 1)");
		new Listener().perform(new java.util.Date(), 1);
		// The master took events 1-3 and cleared the old event 4, so none are left.
		assertEquals(0, events(s));
		c.close();
	}
}
