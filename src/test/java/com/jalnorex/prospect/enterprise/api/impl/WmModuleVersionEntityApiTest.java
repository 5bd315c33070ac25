/*
 * Runs the mapping readers directly against in-memory H2 tables, without starting the host. The
 * first test stores one entity with an upper-case module and a mixed-case entity name, then asks
 * for it in other cases. The second test maps entity Cell to module versions 7 and 8 on two data
 * sources and expects only the version that belongs to pas1.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.prospect.enterprise.api.dao.GetFullyMappedEntityModuleVersionsDAO;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;

/**
 * Enterprise mapping: an entity of a module version is read from pe_mv_entity_vw by module,
 * version and entity name, whatever their case; the module versions that map every key field of an
 * entity are found by entity and data source name.
 */
public class WmModuleVersionEntityApiTest
{
	@Test
	public void moduleVersionEntityIsReadByName() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:h2:mem:mapping");
		c.createStatement().execute("CREATE TABLE pe_mv_entity_vw (module_name VARCHAR(32), version_name VARCHAR(32),"
				+ " mv_entity_name VARCHAR(32), mv_image_key VARCHAR(32), parent_mv_entity_name VARCHAR(32), can_report CHAR(1))");
		c.createStatement().execute("INSERT INTO pe_mv_entity_vw VALUES ('GSM', '3.0', 'Cell', 'cell.gif', 'BSC', 'Y')");
		// The module name gsm differs in case from the stored GSM, so the lookup below must ignore
		// case for the module.
		WmModuleVersion mv = new WmModuleVersion();
		mv.setModuleName("gsm");
		mv.setVersionName("3.0");

		// The entity is asked for as CELL, but the returned name keeps the stored spelling Cell.
		WmModuleVersionEntity cell = new WmModuleVersionEntityApi().getModuleVersionEntity(c, mv, new WmApiEntity("CELL"));
		assertEquals("Cell", cell.getEntityName());
		assertEquals("BSC", cell.getParentEntityName());
		// can_report 'Y' reads as reportable.
		assertTrue(cell.isReportable());
		// No row has the entity Site, so this call with the extra true argument yields null.
		assertNull(new WmModuleVersionEntityApi().getModuleVersionEntity(c, mv, new WmApiEntity("Site"), true));
		c.close();
	}

	@Test
	public void fullyMappedModuleVersionsAreFoundByName() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:h2:mem:fullymapped");
		c.createStatement().execute("CREATE TABLE pe_mv_datasource_vw (datasource_name VARCHAR(32), datasource_id INT, module_version_id INT)");
		c.createStatement().execute("CREATE TABLE pe_mv_dimension_field_map_vw (entity_id INT, entity_name VARCHAR(32),"
				+ " key_ordinal INT, module_version_id INT, mv_entity_name VARCHAR(32), local_data CHAR(1))");
		// pas1 is data source 1 with module version 7, and pas2 is data source 2 with module
		// version 8.
		c.createStatement().execute("INSERT INTO pe_mv_datasource_vw VALUES ('pas1', 1, 7), ('pas2', 2, 8)");
		c.createStatement().execute("INSERT INTO pe_mv_dimension_field_map_vw VALUES (3, 'Cell', 1, 7, 'CELL', 'N'), (3, 'Cell', 1, 8, 'CELL', 'N')");

		// Both versions map key ordinal 1 of Cell, but the name pas1 narrows the result to version
		// 7. WmNullCancelable fills the cancel argument.
		assertEquals(java.util.Arrays.asList(7), GetFullyMappedEntityModuleVersionsDAO.execute(c, "Cell", "pas1", new WmNullCancelable()));
		c.close();
	}
}
