/*
 * Logs a caller in through SecurityAssociation, looks up the LDAP session bean by its home's JNDI
 * name and narrows the reference before create(), then checks password checks and the directory
 * listing. The second test adds an appender to its own logger that keeps ERROR-or-higher messages
 * while WmLdapApi counts the cached users before and after a flush. After each test the principal
 * is cleared and the host is stopped.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapApi;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;

/**
 * The LDAP API bean, looked up as the web tier does (WmLdapApiHome), answers from the host's
 * directory for a caller the wmLdap policy logged in; flushing the caller's login drops it from the
 * host's authentication cache.
 */
public class WmLdapApiSessionTest
{
	@After
	public void stopHost()
	{
		// Clearing the principal and credential keeps one test's login from carrying into the
		// next, which sets its own before any lookup.
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void loggedInCallerListsTheDirectoryUsers() throws Exception
	{
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmLdapApiSessionHome.JNDI_NAME);
		// narrow is needed because the JNDI lookup may return a remote stub that a plain cast
		// would reject. create() then gives a session that runs as the principal set above.
		WmLdapApiSession session = ((WmLdapApiSessionHome) PortableRemoteObject.narrow(ref, WmLdapApiSessionHome.class)).create();

		assertTrue(session.authenticateUser("admin", "admin"));
		try
		{
			// A refused password surfaces as a LocalizedException, so reaching fail means the
			// wrong password was accepted.
			session.authenticateUser("admin", "wrong");
			fail("a wrong password is refused");
		}
		catch (LocalizedException expected)
		{
		}
		boolean found = false;
		// The |= keeps found true once any listed user has the id admin, so the order of the users
		// does not matter.
		for (WmInetUser u : session.getInetUsers())
			found |= "admin".equals(u.getUserId());
		assertTrue("admin is a directory user", found);
	}

	@Test
	public void flushedLoginLeavesTheAuthenticationCache() throws Exception
	{
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmLdapApiSessionHome.JNDI_NAME);
		((WmLdapApiSessionHome) PortableRemoteObject.narrow(ref, WmLdapApiSessionHome.class)).create().authenticateUser("admin", "admin");
		final List<Object> errors = new ArrayList<Object>();
		Logger logger = Logger.getLogger(getClass());
		logger.addAppender(new AppenderSkeleton()
		{
			protected void append(LoggingEvent event)
			{
				// Only events at ERROR or above are kept, so warnings or info from the flush do
				// not fail the final check.
				if (event.getLevel().isGreaterOrEqual(Level.ERROR))
					errors.add(event.getMessage());
			}

			public void close()
			{
			}

			public boolean requiresLayout()
			{
				return false;
			}
		});

		// The one successful authenticateUser above is the only login expected in the cache: the
		// count is 1 before the flush and 0 after it.
		assertEquals(1, WmLdapApi.currentUserCount(logger));
		WmLdapApi.flushAuthenticationCache("admin", logger);
		assertEquals(0, WmLdapApi.currentUserCount(logger));
		// An empty list prints as [], so a failure here shows every error message that was logged.
		assertEquals("[]", errors.toString());
	}
}
