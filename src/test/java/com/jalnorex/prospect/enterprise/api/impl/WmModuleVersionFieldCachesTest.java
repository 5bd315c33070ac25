package com.jalnorex.prospect.enterprise.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;

import java.io.File;

import org.junit.Test;

/**
 * Module version field caching with the shipped settings (tuning.properties, and the JCS regions of
 * conf/as/cache-default.properties under -Dvirtuo.home): fields stored for a module version and
 * entity come back for the same pair in any letter case, and not for another entity.
 */
public class WmModuleVersionFieldCachesTest
{
	@Test
	public void busyHourFieldsAreCachedPerModuleVersionAndEntity()
	{
		// virtuo.home is set before the instance is fetched, so the shipped cache settings are
		// found under target/classes.
		System.setProperty("virtuo.home", new File("target/classes").getAbsolutePath());
		WmModuleVersionFieldCaches caches = WmModuleVersionFieldCaches.getInstance();
		assertTrue(caches.isCachingEnabled());

		WmModuleVersion version = new WmModuleVersion();
		version.setModuleName("pm");
		version.setVersionName("v1");
		WmModuleVersionField[] fields = { new WmModuleVersionField() };
		// Stored under pm / v1 / Cell.
		caches.setCacheAllMVBHFields(version, new WmApiEntity("Cell"), fields);

		// The same version object is looked up again as PM / cell and must return the very same
		// array.
		version.setModuleName("PM");
		assertSame(fields, caches.getCacheAllMVBHFields(version, new WmApiEntity("cell")));
		// A different entity of the same version finds nothing.
		assertNull(caches.getCacheAllMVBHFields(version, new WmApiEntity("Site")));
	}

	@Test
	public void cachedFieldsAreFoundByTextWithWildcardsAndBrackets()
	{
		WmModuleVersionField field = new WmModuleVersionField();
		field.setFieldName("drop_rate");
		field.setHeading1("Drop rate (%)");
		WmModuleVersionFieldCacheFilter filter = new WmModuleVersionFieldCacheFilter(new WmModuleVersionField[] { field });
		// The % wildcards and the literal '(' in the search text still match the single field, so
		// one field comes back.
		assertEquals(1, filter.getFilter(null, null, "%", "%", "%drop%(%", true).length);
	}
}
