package com.jalnorex.prospect.enterprise.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;

/**
 * System initialisation and upgrade: the data source counts as configured once pe_system holds the
 * server version, and the upgrade check stops while no licence server is available. A setup that
 * fails part way stores no version, so it can be run again.
 */
public class WmConfigurationApiTest
{
	@Test
	public void upgradeCheckNeedsTheLicenceServer() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:h2:mem:config");
		c.createStatement().execute("CREATE TABLE pe_system (ldap_url VARCHAR(64))");
		WmConfigurationApi api = new WmConfigurationApi();
		assertFalse(api.isDSConfigured(c));

		c.createStatement().execute("INSERT INTO pe_system VALUES ('4.2')");
		assertTrue(api.isDSConfigured(c));
		try
		{
			api.isUpgradeNeeded(c);
			fail("the licence server stand-in refuses");
		}
		catch (LocalizedException e)
		{
			assertEquals("upgrade.no.license.server", e.getKey());
		}
		c.close();
	}

	@Test
	public void failedSetupStoresNoVersion() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:h2:mem:setup");
		c.createStatement().execute("CREATE TABLE pe_system (ldap_url VARCHAR(64))");
		c.createStatement().execute("INSERT INTO pe_system VALUES (NULL)");
		WmConfigurationApi api = new WmConfigurationApi();
		try
		{
			api.initializeSystem(c, new WmSystemDataSource());
			fail("no agent schedule view to check");
		}
		catch (LocalizedException e)
		{
			assertFalse(api.isDSConfigured(c));
		}
		c.close();
	}
}
