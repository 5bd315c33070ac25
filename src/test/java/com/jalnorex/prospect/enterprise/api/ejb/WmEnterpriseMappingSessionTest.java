/*
 * Each test prepares the views the enterprise mapping bean reads, then gets the bean through
 * session(). That helper starts the host, sets admin's principal and credential, looks up the home
 * and creates the bean, so the database must be opened first. stopHost clears the security
 * association and stops the host after each test. The tests cover entity lookup and removal, the
 * traffic fields of a module version entity, and grouping relationships into links together with
 * the procedure calls that create and remove them.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Arrays;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.EntityLink;
import com.jalnorex.prospect.enterprise.api.EntityRelationship;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSessionHome;

/**
 * The enterprise mapping bean (WmEnterpriseMappingHome, as the configuration pages look it up) reads
 * an enterprise entity by name whatever its case (pe_entity_vw on H2), answers null for an unknown
 * one, and refuses to remove an entity that is still defined; lists a module version entity's traffic
 * fields; groups the entity relationships into links, one per pair of entities, and creates and
 * removes a link's relationships through the pe_entity_api package.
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
		// One entity, stored in lower case as cell, is defined and enabled.
		EnterpriseDatabase.open("create table pe_entity_vw (entity_name varchar(30), image_key varchar(30),"
				+ " parent_entity_name varchar(30), retention_days int, is_defined char(1), is_enabled char(1), data_frequency_sec int)",
				"insert into pe_entity_vw values ('cell', 'cell.gif', 'bsc', 30, 'Y', 'Y', 900)");
		WmEnterpriseMappingSession s = session();

		// Asked for as CELL, the lower-case row still matches; site has no row and gives null.
		WmEnterpriseEntity cell = s.getEnterpriseEntity(new WmApiEntity("CELL"));
		assertEquals("bsc", cell.getParentEntityName());
		assertEquals(30, cell.getRetentionDays());
		assertTrue(cell.isDefined());
		assertNull(s.getEnterpriseEntity(new WmApiEntity("site")));
		try
		{
			// is_defined is Y, so removal is refused with the entity_defined key.
			s.removeEnterpriseEntity(new WmApiEntity("cell"));
			fail("a defined entity was removed");
		}
		catch (LocalizedException e)
		{
			assertEquals("mapping.entity.remove.entity_defined", e.getKey());
		}
	}

	@Test
	public void trafficFieldsOfAModuleVersionEntity() throws Exception
	{
		// Three rows are for version 1.0 and one for 2.0; of the 1.0 rows, cell_id is a dimension
		// and retired has is_available N.
		EnterpriseDatabase.open("create table pe_mv_field_vw (module_name varchar(30), version_name varchar(30),"
				+ " mv_entity_name varchar(30), mv_field_name varchar(30), heading1 varchar(30), heading2 varchar(30),"
				+ " description varchar(30), is_dimension char(1), field_group_name varchar(30), field_type varchar(30),"
				+ " aggr_name varchar(30), is_virtual char(1), tech_types varchar(30), is_available char(1))",
				"insert into pe_mv_field_vw values ('Mod', '1.0', 'cell', 'calls', 'Calls', null, null, 'N', null, 'NUMBER', 'SUM', 'N', null, 'Y')",
				"insert into pe_mv_field_vw values ('Mod', '1.0', 'cell', 'cell_id', 'Cell', null, null, 'Y', null, 'VARCHAR', null, 'N', null, 'Y')",
				"insert into pe_mv_field_vw values ('Mod', '1.0', 'cell', 'retired', 'Retired', null, null, 'N', null, 'NUMBER', 'SUM', 'N', null, 'N')",
				"insert into pe_mv_field_vw values ('Mod', '2.0', 'cell', 'dropped', 'Dropped', null, null, 'N', null, 'NUMBER', 'SUM', 'N', null, 'Y')",
				"create table pe_mv_field_attrval_vw (module_name varchar(30), version_name varchar(30), mv_entity_name varchar(30),"
				+ " mv_field_name varchar(30), attribute_name varchar(30), attribute_value varchar(30))",
				"insert into pe_mv_field_attrval_vw values ('Mod', '1.0', 'cell', 'calls', 'unit', 'count')");
		// Only the module and version names are set, and the entity name is upper case against the
		// lower-case rows.
		WmModuleVersion version = new WmModuleVersion();
		version.setModuleName("Mod");
		version.setVersionName("1.0");
		WmModuleVersionEntity cell = new WmModuleVersionEntity();
		cell.setEntityName("CELL");

		// One field comes back, calls. The other 1.0 rows are the dimension cell_id and retired,
		// whose is_available is N, and dropped belongs to 2.0.
		WmModuleVersionField[] fields = session().getModuleVersionTrafficFields(version, cell);
		assertEquals(1, fields.length);
		assertEquals("calls", fields[0].getFieldName());
		assertEquals("SUM", fields[0].getAggregationType());
		// The single attribute row for calls, unit with value count, comes back as the field's
		// first attribute.
		assertEquals("count", fields[0].getAttributes()[0].getValue());
	}

	@Test
	public void entityLinksMadeOfTheRelationshipsOfOnePair() throws Exception
	{
		// There are three relationships: two between bsc and cell (on bsc_id and region) and one
		// between site and cell, so two links are expected. The pe_field_vw rows give both bsc and
		// cell a vendor dimension for the link created below.
		Connection db = EnterpriseDatabase.open("create table pe_entity_relation_vw (primary_entity_name varchar(30),"
				+ " primary_field_name varchar(30), secondary_entity_name varchar(30), secondary_field_name varchar(30))",
				"insert into pe_entity_relation_vw values ('bsc', 'bsc_id', 'cell', 'bsc_id')",
				"insert into pe_entity_relation_vw values ('site', 'site_id', 'cell', 'site_id')",
				"insert into pe_entity_relation_vw values ('bsc', 'region', 'cell', 'region')",
				"create table pe_field_vw (entity_name varchar(30), field_name varchar(30), aggr_name varchar(30),"
				+ " field_type varchar(30), is_dimension char(1), key_ordinal int, local_data char(1), heading1 varchar(30),"
				+ " heading2 varchar(30), description varchar(30), is_enabled char(1), is_parentkey char(1), is_deleted char(1),"
				+ " field_group_name varchar(30))",
				"insert into pe_field_vw (entity_name, field_name, is_dimension) values ('bsc', 'vendor', 'Y')",
				"insert into pe_field_vw (entity_name, field_name, is_dimension) values ('cell', 'vendor', 'Y')",
				EnterpriseDatabase.procedure("pe_entity_api.createEntityRelationship", 4),
				EnterpriseDatabase.procedure("pe_entity_api.deleteEntityRelationship", 4));
		WmEnterpriseMappingSession s = session();

		EntityLink[] links = s.getEntityLinks();
		assertEquals(2, links.length);
		// The order of the links is not assumed; the bsc link is picked as the one holding two
		// relationships.
		EntityLink bsc = links[0].getEntityRelationships().size() == 2 ? links[0] : links[1];
		// Relies on equality between the relationships built by relationship() and those read
		// back, in the order of the view's rows.
		assertEquals(Arrays.asList(relationship("bsc", "cell", "bsc_id"), relationship("bsc", "cell", "region")),
				bsc.getEntityRelationships());

		// A one-relationship link makes one create call, recorded as primary entity, primary
		// field, secondary entity, secondary field.
		s.createEntityLink(link(relationship("bsc", "cell", "vendor")));
		assertEquals(Arrays.asList("bsc,vendor,cell,vendor"), EnterpriseDatabase.calls(db, "pe_entity_api.createEntityRelationship"));
		// Removing the bsc link calls the delete procedure once per relationship, in the link's
		// order.
		s.removeEntityLink(bsc);
		assertEquals(Arrays.asList("bsc,bsc_id,cell,bsc_id", "bsc,region,cell,region"),
				EnterpriseDatabase.calls(db, "pe_entity_api.deleteEntityRelationship"));
		try
		{
			// A link with no relationships is refused with the empty_array key.
			s.createEntityLink(new EntityLink());
			fail("an empty link was created");
		}
		catch (LocalizedException e)
		{
			assertEquals("mapping.entity.relationship.empty_array", e.getKey());
		}
	}

	/**
	 * Builds a relationship whose primary and secondary fields share one field name across two
	 * entities, as every row in these tests does.
	 */
	private static EntityRelationship relationship(String primary, String secondary, String field)
	{
		EntityRelationship relationship = new EntityRelationship();
		relationship.setPrimaryField(new WmApiField(primary, field));
		relationship.setSecondaryField(new WmApiField(secondary, field));
		return relationship;
	}

	/**
	 * The relationship is added to the list getEntityRelationships returns; the recorded create
	 * call shows it reached the link.
	 */
	private static EntityLink link(EntityRelationship relationship)
	{
		EntityLink link = new EntityLink();
		link.getEntityRelationships().add(relationship);
		return link;
	}

	/**
	 * Starts the host itself, so each test opens its database before calling this.
	 */
	private static WmEnterpriseMappingSession session() throws Exception
	{
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmEnterpriseMappingSessionHome.JNDI_NAME);
		return ((WmEnterpriseMappingSessionHome) PortableRemoteObject.narrow(ref, WmEnterpriseMappingSessionHome.class)).create();
	}
}
