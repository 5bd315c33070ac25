package com.jalnorex.prospect.api.impl.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.api.availability.AvailabilityCallerPermission;
import com.jalnorex.prospect.api.availability.AvailabilityManagerRemote;
import com.jalnorex.prospect.api.availability.AvailabilityManagerRemoteHome;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;

/**
 * The NDK availability API (AvailabilityManagerHome) tells its caller, per active data source, whether
 * the data availability may be queried: on the enterprise server with the enterprise privilege, on a
 * remote one only with that server's own privilege, which the administrator is not given; an inactive
 * data source is left out.
 */
public class AvailabilityManagerEJBTest
{
	/**
	 * Clears this thread's principal and credential before stopping the host, so the next test
	 * neither runs as this test's caller nor finds a host still running.
	 */
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void callerPermissionsPerActiveDataSource() throws Exception
	{
		// Three data sources: 'ent' is local and active, 'rem' is remote and active, and 'old' is
		// inactive. The ENTERPRISE feature row marks this server as the enterprise one.
		Connection db = EnterpriseDatabase.open(
				"create table pe_system (ldap_url varchar(30))", "insert into pe_system values ('4.3')",
				"create table pe_datasource (datasource_name varchar(30), max_allowed_agents int, active char(1), local char(1),"
						+ " deleted char(1), hostname varchar(30), fx_dataserver_port varchar(10), current_tz_offset int,"
						+ " max_fetch_hours int, group_security char(1))",
				"insert into pe_datasource values ('ent', 5, 'Y', 'Y', 'N', 'localhost', '2099', 0, null, 'N'),"
						+ " ('rem', 5, 'Y', 'N', 'N', 'remote', '2099', 0, null, 'N'),"
						+ " ('old', 5, 'N', 'N', 'N', 'remote', '2099', 0, null, 'N')",
				"create table pe_feature (supported_feature varchar(30))", "insert into pe_feature values ('ENTERPRISE')");
		// the enterprise feature, as the server's start reads it
		DeploymentProps.setEnterprise(db);
		// Started only after setEnterprise, so the start sees the enterprise feature.
		org.jboss.Main.start();
		// The caller is set before the lookup and create, so every bean call runs as admin.
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(AvailabilityManagerRemoteHome.JNDI_NAME);
		AvailabilityManagerRemote am = ((AvailabilityManagerRemoteHome) PortableRemoteObject.narrow(ref,
				AvailabilityManagerRemoteHome.class)).create();

		AvailabilityCallerPermission[] p = am.getAvailabilityCallerPermissions();
		// Two entries, not three, because the inactive 'old' is left out.
		assertEquals(2, p.length);
		assertEquals("ent", p[0].getDataSourceId().getName());
		assertTrue(p[0].isUserAbleToQueryEnterpriseDataAvailability());
		assertEquals("rem", p[1].getDataSourceId().getName());
		// On the remote server, admin lacks that server's own privilege.
		assertFalse(p[1].isUserAbleToQueryRemoteDataAvailability());
	}
}
