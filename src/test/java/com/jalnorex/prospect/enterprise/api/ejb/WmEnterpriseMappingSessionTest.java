package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSessionHome;

/**
 * The enterprise mapping bean (WmEnterpriseMappingHome, as the configuration pages look it up) reads
 * an enterprise entity by name whatever its case (pe_entity_vw on H2), answers null for an unknown
 * one, and refuses to remove an entity that is still defined.
 */
public class WmEnterpriseMappingSessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void entityReadByNameAndADefinedOneKept() throws Exception
	{
		EnterpriseDatabase.open("create table pe_entity_vw (entity_name varchar(30), image_key varchar(30),"
				+ " parent_entity_name varchar(30), retention_days int, is_defined char(1), is_enabled char(1), data_frequency_sec int)",
				"insert into pe_entity_vw values ('cell', 'cell.gif', 'bsc', 30, 'Y', 'Y', 900)");
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmEnterpriseMappingSessionHome.JNDI_NAME);
		WmEnterpriseMappingSession s = ((WmEnterpriseMappingSessionHome) PortableRemoteObject.narrow(ref,
				WmEnterpriseMappingSessionHome.class)).create();

		WmEnterpriseEntity cell = s.getEnterpriseEntity(new WmApiEntity("CELL"));
		assertEquals("bsc", cell.getParentEntityName());
		assertEquals(30, cell.getRetentionDays());
		assertTrue(cell.isDefined());
		assertNull(s.getEnterpriseEntity(new WmApiEntity("site")));
		try
		{
			s.removeEnterpriseEntity(new WmApiEntity("cell"));
			fail("a defined entity was removed");
		}
		catch (LocalizedException e)
		{
			assertEquals("mapping.entity.remove.entity_defined", e.getKey());
		}
	}
}
