/*
 * Logs in as admin on the calling thread, then looks up and narrows the remote security home. It
 * creates the bean and checks that admin is found both by id and in the full user list. No tables
 * are created here. After the test the login is cleared and the host stopped.
 */
package com.jalnorex.prospect.api.impl.ejb;

import static org.junit.Assert.assertTrue;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.api.security.SecurityManager;
import com.jalnorex.prospect.api.security.SecurityManagerRemoteHome;
import com.jalnorex.prospect.api.security.User;
import com.jalnorex.prospect.api.security.UserId;

/**
 * The NDK security API (SecurityManagerHome, as the import tools look it up) reads its users from
 * the directory through the LDAP API bean.
 */
public class SecurityManagerEJBTest
{
	@After
	public void stopHost()
	{
		// Clears the thread's login before stopping the host, so no principal leaks into the next
		// test.
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void usersComeFromTheDirectory() throws Exception
	{
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(SecurityManagerRemoteHome.JNDI_NAME);
		SecurityManager sm = ((SecurityManagerRemoteHome) PortableRemoteObject.narrow(ref, SecurityManagerRemoteHome.class)).create();

		User admin = sm.getUser(new UserId("admin"));
		assertTrue("admin".equals(admin.getUserId()));
		// Set to true if any listed user has the id admin; the `|=` keeps the scan running over
		// the whole list.
		boolean listed = false;
		for (User u : sm.getUsers())
			listed |= "admin".equals(u.getUserId());
		assertTrue(listed);
	}
}
