/*
 * Seeds the enterprise database with system, data source, feature, activity and UDC tables, plus a
 * procedure and constants under pe_agent. It then starts the host and waits until the deployment
 * reports the enterprise feature. An admin session reads the UDC fields of entity cell on the
 * local data source ent. The same call on the remote data source rem must fail with the no-read
 * message key. Every test clears the security association and stops the host afterwards.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSession;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSessionHome;

/**
 * The UDC editor bean (WmUDCEditorHome) on the enterprise data source: the agent manager that the
 * host schedules reads the enterprise feature of the database at start, the LDAP administrator
 * holds every privilege of the enterprise server, so the bean lists the enterprise UDCs of an entity
 * (pe_udc_field_vw, H2); on a remote data source the privileges must also be held there
 * ("rem:RemoteUDCRead"), which the administrator is not given, so the list is refused.
 */
public class WmUDCEditorSessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	/**
	 * Sets the principal and credential before the lookup, so the session created at the end runs
	 * as that user. Each call replaces the association left by the one before.
	 */
	private static WmUDCEditorSession login(String user, String password) throws Exception
	{
		SecurityAssociation.setPrincipal(new SimplePrincipal(user));
		SecurityAssociation.setCredential(password.toCharArray());
		Object ref = new InitialContext().lookup(WmUDCEditorSessionHome.JNDI_NAME);
		return ((WmUDCEditorSessionHome) PortableRemoteObject.narrow(ref, WmUDCEditorSessionHome.class)).create();
	}

	@Test
	public void administratorListsTheEnterpriseUdcsNotTheRemoteOnes() throws Exception
	{
		// pe_system holds a version in ldap_url, and pe_feature holds the ENTERPRISE row. ent is
		// the local data source (local 'Y') and rem the remote one (local 'N'). The single
		// pe_udc_field_vw row belongs to entity cell and carries the source expression drops /
		// calls.
		EnterpriseDatabase.open(
				"create table pe_system (ldap_url varchar(30))", "insert into pe_system values ('4.3')",
				"create table pe_datasource (datasource_name varchar(30), max_allowed_agents int, active char(1), local char(1),"
						+ " deleted char(1), hostname varchar(30), fx_dataserver_port varchar(10), current_tz_offset int,"
						+ " max_fetch_hours int, group_security char(1))",
				"insert into pe_datasource values ('ent', 5, 'Y', 'Y', 'N', 'localhost', '2099', 0, null, 'N'),"
						+ " ('rem', 5, 'Y', 'N', 'N', 'remote', '2099', 0, null, 'N')",
				"create table pe_feature (supported_feature varchar(30))", "insert into pe_feature values ('ENTERPRISE')",
				"create table pe_activity_vw (activity_id int, agent_type_name varchar(30), jndi varchar(60), datasource_name varchar(60))",
				"create table pe_activity_cancel_vw (activity_id int, agent_type_name varchar(30), jndi varchar(60))",
				EnterpriseDatabase.procedure("pe_agent.createActivityRun", 1), "create constant pe_agent.registerSystemStart value 0",
				"create constant pe_agent.sampleLoadStatistics value 0",
				"create table pe_udc_field_vw (entity_name varchar(30), field_name varchar(30), aggr_name varchar(10),"
						+ " field_type varchar(10), is_dimension char(1), key_ordinal int, local_data char(1), heading1 varchar(30),"
						+ " heading2 varchar(30), description varchar(60), is_enabled char(1), is_parentkey char(1), is_deleted char(1),"
						+ " field_group_name varchar(10), udc_source varchar(60), calc_source varchar(60), owner varchar(30),"
						+ " modified timestamp, is_valid char(1), is_complex char(1))",
				"insert into pe_udc_field_vw values ('cell', 'drop_rate', 'avg', 'NUMBER', 'N', null, 'N', 'Drop', 'rate', null,"
						+ " 'Y', 'N', 'N', 'UDC', 'drops / calls', 'drops / calls', 'admin', null, 'Y', 'N')");
		// The tables must exist before the host starts, because the enterprise check below reads
		// its flag only once the host is running.
		org.jboss.Main.start();
		// Polls every 100 ms for at most 100 rounds, about 10 seconds. It stops early as soon as
		// DeploymentProps.isEnterprise turns true, and otherwise goes on when the rounds run out.
		for (int i = 0; i < 100 && !DeploymentProps.isEnterprise(); i++)
			Thread.sleep(100);

		WmUDCEditorSession s = login("admin", "admin");
		// Only one row of pe_udc_field_vw has entity_name cell, so exactly one field comes back,
		// named drop_rate and with its source expression.
		UdcField[] udcs = s.getUDCList(new WmDataSourcePk("ent"), new WmApiEntity("cell"));
		assertEquals(1, udcs.length);
		assertEquals("drop_rate", udcs[0].getFieldName());
		assertEquals("drops / calls", udcs[0].getUdcSource());
		try
		{
			// rem is the remote data source (local 'N'), where reading also needs the privilege
			// held on that source.
			s.getUDCList(new WmDataSourcePk("rem"), new WmApiEntity("cell"));
			fail("no privilege on the remote data source");
		}
		catch (LocalizedException e)
		{
			// Checking the key tells the refusal for missing read authority apart from any other
			// LocalizedException.
			assertEquals("udc.editor.authority.no_read", e.getKey());
		}
	}
}
