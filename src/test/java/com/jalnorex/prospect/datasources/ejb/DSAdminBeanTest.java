/*
 * Runs the data-source administration bean against a host whose server home is a temporary folder.
 * One test creates a data source, checks its deployment file, lookup and connection, then removes
 * it; the other removes one that was never deployed and expects a keyed error. The bean is created
 * once in deploy() and shared by both tests. Each test must therefore leave the set of data
 * sources as it found it, because the first asserts an exact count of two.
 */
package com.jalnorex.prospect.datasources.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.ProspectDSValue;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.io.File;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.sql.Connection;

import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The data-source administration bean, deployed by the host: a new ProspectDS becomes a JBoss
 * *-ds.xml deployment made from the template, is looked up by name, and once the host has bound it
 * under java:/ProspectDS/NAME gives the program its connection; removing it takes the deployment away.
 */
public class DSAdminBeanTest
{
	/**
	 * Class-level, so the same folder serves as the server home for the whole run; the -ds.xml
	 * files are expected in its deploy subfolder.
	 */
	@ClassRule
	public static TemporaryFolder server = new TemporaryFolder();

	private static DSAdmin admin;

	@BeforeClass
	public static void deploy() throws Exception
	{
		// Both properties are set before the home is looked up below, so the bean created there
		// works on this temporary home.
		System.setProperty("jboss.server.home.dir", server.getRoot().getPath());
		System.setProperty("prospectds.deployment.latency", "10");
		admin = ((DSAdminHome) new InitialContext().lookup("DSAdminHome")).create();
	}

	@AfterClass
	public static void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void createsAndLooksUpADataSource() throws Exception
	{
		// A null name still yields a value carrying the default pool size checked here; the name
		// is set afterwards.
		ProspectDSValue value = admin.makeProspectDSValue(null);
		assertEquals(20, value.getMAXSize());
		value.setJNDIName("Reports");
		value.setJDBCUrl("jdbc:h2:mem:reports");
		value.setJDBCUsername("sa");
		value.setJDBCPassword("secret");
		ProspectURL url = admin.createProspectDSByValue(value).getProspectURL();
		assertEquals("Reports", url.getJNDIName());

		// The file name joins the ProspectDS prefix, the JNDI name and the -ds.xml suffix, so
		// Reports gives ProspectDS-Reports-ds.xml under deploy.
		File file = new File(server.getRoot(), "deploy/ProspectDS-Reports-ds.xml");
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8")
				.contains("<jndi-name>ProspectDS/Reports</jndi-name>"));
		assertEquals("jdbc:h2:mem:reports", admin.getProspectDSValue("Reports").getJDBCUrl());
		// beside the program's own DefaultProspectDS (prospect-ds.xml)
		assertEquals(2, admin.getProspectDSValues().length);

		// Getting the connection by bare name needs the host to have bound the deployment; the
		// product name shows it reached the in-memory H2 URL given above.
		Connection con = WmDataSourceUtil.getConnection("Reports");
		assertEquals("H2", con.getMetaData().getDatabaseProductName());
		con.close();

		// Removal is by key, read back from a fresh lookup; afterwards both the file and the
		// lookup must be gone, leaving the count at one.
		admin.removeProspectDSByKey(admin.getProspectDSValue("Reports").getProspectDSKey());
		assertFalse(file.exists());
		assertNull(admin.getProspectDSValue("Reports"));
	}

	@Test
	public void removingAnUndeployedDataSourceSaysItsFileIsGone() throws Exception
	{
		// The value is made but never created, so no deployment file exists for its key and
		// removing it must fail.
		ProspectDSValue value = admin.makeProspectDSValue("Gone");
		value.setJDBCUrl("jdbc:h2:mem:gone");
		try
		{
			admin.removeProspectDSByKey(value.getProspectDSKey());
			fail("an undeployed data source was removed");
		}
		catch (RemoteException expected)
		{
			// The remote call carries the bean's LocalizedRuntimeException as its cause, and its
			// key names the missing-file case.
			assertEquals("prospectds.undeploy.no_file", ((LocalizedRuntimeException) expected.getCause()).getKey());
		}
	}
}
