package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.api.impl.WmLdapApi;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapConnection;

/**
 * The OEM facade makes an LDAP connection from the program's LDAP settings, keeps it per user for
 * the API to use, and tells the LDAP administrators apart.
 */
public class LDAPHelperTest
{
	@After
	public void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void connectionFromTheSettingsServesTheApi() throws Exception
	{
		org.jboss.Main.start();
		WmLdapConnection c = LDAPHelper.createConnection("admin", "admin");
		LDAPHelper.saveConnection("admin", c);
		// The saved connection comes back as the same object.
		assertSame(c, LDAPHelper.getConnection("admin"));
		WmLdapApi api = new WmLdapApi(c);
		api.open();
		assertTrue(api.getInetUsers().length > 0);
		api.close();
		// Only admin counts as an LDAP administrator; guest does not.
		assertTrue(LDAPHelper.isLdapAdminUser("admin"));
		assertFalse(LDAPHelper.isLdapAdminUser("guest"));
	}
}
