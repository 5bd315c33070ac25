package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;

/**
 * The LDAP API bean, looked up as the web tier does (WmLdapApiHome), answers from the host's
 * directory for a caller the wmLdap policy logged in.
 */
public class WmLdapApiSessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void loggedInCallerListsTheDirectoryUsers() throws Exception
	{
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmLdapApiSessionHome.JNDI_NAME);
		WmLdapApiSession session = ((WmLdapApiSessionHome) PortableRemoteObject.narrow(ref, WmLdapApiSessionHome.class)).create();

		assertTrue(session.authenticateUser("admin", "admin"));
		try
		{
			session.authenticateUser("admin", "wrong");
			fail("a wrong password is refused");
		}
		catch (LocalizedException expected)
		{
		}
		boolean found = false;
		for (WmInetUser u : session.getInetUsers())
			found |= "admin".equals(u.getUserId());
		assertTrue("admin is a directory user", found);
	}
}
