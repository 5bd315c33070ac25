package com.jalnorex.prospect.bridge.rgplistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.common.ipc.Messenger;
import com.jalnorex.common.xml.WmXMLResponse;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportDefHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.channels.ServerSocketChannel;
import java.sql.Connection;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;

/**
 * The report bridge: it registers with the service monitor as port@identity, then serves the RGP
 * connections it accepts, each on a handler thread that answers a LOGIN and runs the report
 * definition it is sent (standalone: on its JDBC connection), replying DONE or an ERROR.
 */
public class ReportBridgeTest
{
	private ReportBridge _bridge;

	@After
	public void stop()
	{
		if (_bridge != null)
			_bridge.stop();
		org.jboss.Main.stop();
		System.clearProperty("jboss.server.home.dir");
		System.clearProperty("prospect.db.url");
	}

	private static void settings(Properties changes) throws Exception
	{
		Properties settings = new Properties();
		settings.load(ReportBridgeTest.class.getClassLoader().getResourceAsStream("bridge.properties"));
		settings.setProperty("jdbcUrl", "jdbc:h2:mem:bridge");
		settings.setProperty("logFile", "target/bridge-test.log");
		settings.putAll(changes);
		FileOutputStream out = new FileOutputStream(new File("target/test-classes/bridge-test.properties"));
		settings.store(out, null);
		out.close();
	}

	/** The host's home: one a VM, as the data source administration reads its deploy folder once (DSAdminBean). */
	private static File home;

	private static File home() throws Exception
	{
		if (home == null)
			home = Files.createTempDirectory(Paths.get("target"), "host").toFile();
		System.setProperty("jboss.server.home.dir", home.getPath());
		return home;
	}

	@Test
	public void dataSourceAdminUsesTheProspectDSOfItsDatabase() throws Exception
	{
		File home = home();
		// the program's own DefaultProspectDS (prospect-ds.xml, deployed by the host) on the bridge's database
		System.setProperty("prospect.db.url", "jdbc:h2:mem:bridge");
		settings(new Properties());
		org.jboss.Main.start();

		// found by its JDBC URL: no ProspectDS is created (a failure would end the VM)
		new DataSourceAdmin("bridge-test.properties").checkJavaMiddleware();
		assertEquals(1, new File(home, "deploy").list().length);
	}

	@Test
	public void registersAndServesAReportRequest() throws Exception
	{
		// the service monitor
		final ServerSocketChannel monitor = ServerSocketChannel.open();
		monitor.socket().bind(new InetSocketAddress("localhost", 0));
		final BlockingQueue registrations = new ArrayBlockingQueue(1);
		new Thread() {
			public void run()
			{
				try
				{
					Messenger bridge = new Messenger(monitor.accept());
					registrations.add(bridge.readAsString());
					bridge.send("<RESPONSE><DONE/></RESPONSE>");
				}
				catch (Exception e)
				{
					registrations.add(e.toString());
				}
			}
		}.start();

		Properties changes = new Properties();
		changes.setProperty("serviceMonitor", monitor.socket().getLocalPort() + "@localhost");
		changes.setProperty("port", "0");
		changes.setProperty("standalone", "true");
		settings(changes);

		_bridge = new ReportBridge("bridge-test.properties");
		int port = _bridge._serverSocketChannel.socket().getLocalPort();
		assertEquals("<REGISTER Service='DDSQL' Identity='" + port + "@localhost'/>", registrations.poll(10, TimeUnit.SECONDS));
		new Thread() {
			public void run()
			{
				_bridge.listen();
			}
		}.start();

		// an RGP: login, then a report whose scenario data server is not given as port@host
		Messenger rgp = new Messenger("localhost", port);
		rgp.send("<QUERY Type='USER'><LOGIN Name='system' Password=''/></QUERY>");
		WmXMLResponse.getResponse(rgp.readAsString());
		rgp.send(ReportDefHandler.readFile("src/test/resources/ddsql/report-def.xml").replace("7000@localhost", "localhost"));
		try
		{
			WmXMLResponse.getResponse(rgp.readAsString());
			fail("the report ran");
		}
		catch (Exception e)
		{
			assertEquals("Badly formatted scenario DataServer connection info: localhost", e.getMessage());
		}
		for (int i = 0; i < 50 && _bridge.getLoad() > 0; i++)
			Thread.sleep(100);
		assertEquals(0, _bridge.getLoad());
		assertTrue(_bridge.ok());
	}

	@Test
	public void aSettingMissingStopsTheBridgeBeforeItBinds() throws Exception
	{
		Properties settings = new Properties();
		settings.load(ReportBridgeTest.class.getClassLoader().getResourceAsStream("bridge.properties"));
		settings.setProperty("logFile", "target/bridge-test.log");
		settings.remove("serviceMonitor");
		FileOutputStream out = new FileOutputStream(new File("target/test-classes/bridge-test.properties"));
		settings.store(out, null);
		out.close();
		try
		{
			_bridge = new ReportBridge("bridge-test.properties");
			fail("the bridge started on port " + _bridge._serverSocketChannel.socket().getLocalPort());
		}
		catch (IllegalArgumentException e)
		{
			assertEquals("'serviceMonitor' missing in bridge-test.properties", e.getMessage());
		}
		// the data source admin tool reads the same settings and stops too
		try
		{
			new DataSourceAdmin("bridge-test.properties");
			fail("the data source admin tool went on without its settings");
		}
		catch (IllegalArgumentException e)
		{
			assertEquals("'serviceMonitor' missing in bridge-test.properties", e.getMessage());
		}
	}

	@Test
	public void dataSourceAdminLeavesTheProgramsDataSourceOnTheStandInBound() throws Exception
	{
		File home = home();
		// the shipped settings name the stand-in of the host's default home (target/jboss): here its home is another
		Properties settings = new Properties();
		settings.load(ReportBridgeTest.class.getClassLoader().getResourceAsStream("bridge.properties"));
		Properties changes = new Properties();
		changes.setProperty("jdbcUrl", settings.getProperty("jdbcUrl").replace("./target/jboss/", "./" + home.getPath() + "/"));
		settings(changes);
		org.jboss.Main.start();

		new DataSourceAdmin("bridge-test.properties").checkJavaMiddleware();
		Thread.sleep(1500); // the deploy folder's scan
		assertEquals(1, new File(home, "deploy").list().length);
		Connection c = ((DataSource) new InitialContext().lookup("java:/ProspectDS/DefaultProspectDS")).getConnection();
		assertTrue(c.createStatement().executeQuery("SELECT ldap_url FROM pe_system").next());
		c.close();
	}
}
