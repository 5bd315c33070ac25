/*
 * Creates a pe_datasource table with two rows before the host starts, so the bean finds them when
 * it reads. It then logs in as admin on the calling thread and looks up the remote home in JNDI.
 * It creates the bean and checks how each column maps to a DataSource getter. After each test the
 * login is cleared and the host stopped, so the next test starts its own host.
 */
package com.jalnorex.prospect.api.impl.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.api.datasource.DataSource;
import com.jalnorex.prospect.api.datasource.DataSourceManager;
import com.jalnorex.prospect.api.datasource.DataSourceManagerRemoteHome;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;

/**
 * The NDK data-source API (DataSourceManagerHome) lists the data sources associated with this
 * server from the program's database, the local one as the enterprise server and the others as
 * remote servers, with their settings.
 */
public class DataSourceManagerEJBTest
{
	@After
	public void stopHost()
	{
		// Clears the login on this thread before the host stops, so no principal leaks into the
		// next test.
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void associatedDataSourcesFromTheDatabase() throws Exception
	{
		// Column order in the rows: name, max agents, active, local, deleted, hostname, port,
		// time-zone offset, max fetch hours, group security; 'ent' is local and 'rem' is not.
		EnterpriseDatabase.open("create table pe_datasource (datasource_name varchar(30), max_allowed_agents int, active char(1),"
				+ " local char(1), deleted char(1), hostname varchar(30), fx_dataserver_port varchar(10), current_tz_offset int,"
				+ " max_fetch_hours int, group_security char(1))",
				"insert into pe_datasource values ('ent', 5, 'Y', 'Y', 'N', 'localhost', '2099', 0, null, 'N'),"
						+ " ('rem', 3, 'N', 'N', 'N', 'remote', '2100', -60, 12, 'Y')");
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(DataSourceManagerRemoteHome.JNDI_NAME);
		// The JNDI lookup yields a remote reference that must be narrowed to the home interface
		// before create() can be called.
		DataSourceManager dm = ((DataSourceManagerRemoteHome) PortableRemoteObject.narrow(ref, DataSourceManagerRemoteHome.class)).create();

		DataSource[] ds = dm.getAssociatedDataSources();
		// Both rows have deleted 'N', and the expected order (ent, then rem) is their insert
		// order.
		assertEquals(2, ds.length);
		assertEquals("ent", ds[0].getId().getName());
		assertTrue(ds[0].isLocalServer());
		assertFalse(ds[0].isRemoteServer());
		DataSource rem = ds[1];
		assertEquals("rem", rem.getId().getName());
		assertTrue(rem.isRemoteServer());
		// 'rem' was inserted with active 'N' but is still listed.
		assertFalse(rem.isActive());
		assertEquals(3, rem.getMaxAgents());
		assertEquals("remote", rem.getHostName());
		assertEquals("2100", rem.getFxDsPort());
		// The offset of -60 comes back unchanged, and the null-free max fetch hours of 12 on the
		// next line does too.
		assertEquals(-60, rem.getTimeZoneOffsetFromLocal());
		assertEquals(12, rem.getMaxTrafficAgentFetchHours());
		assertTrue(rem.isGroupSecurity());
	}
}
