/*
 * Starts the host, then logs admin in through a JAAS LoginContext on the wmLdap policy. Its
 * callback handler answers name and password callbacks from the given strings. After a successful
 * login, the subject's CallerPrincipal group must hold admin as its member, and a login with a
 * wrong password must throw LoginException.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Principal;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.jboss.security.Group;
import org.junit.After;
import org.junit.Test;

/**
 * The wmLdap application policy (login-config.conf) logs a directory user in with
 * WmLdapLoginModule and names the caller; a wrong password is refused.
 */
public class WmLdapLoginModuleTest
{
	@After
	public void stopHost()
	{
		org.jboss.Main.stop();
	}

	private static LoginContext login(final String user, final String password) throws LoginException
	{
		return new LoginContext("wmLdap", new CallbackHandler() {
			// Callbacks of any other type are left unanswered. The password is copied into a fresh
			// char array on each call.
			public void handle(Callback[] callbacks)
			{
				for (Callback cb : callbacks)
					if (cb instanceof NameCallback)
						((NameCallback) cb).setName(user);
					else if (cb instanceof PasswordCallback)
						((PasswordCallback) cb).setPassword(password.toCharArray());
			}
		});
	}

	@Test
	public void directoryUserLogsIn() throws Exception
	{
		org.jboss.Main.start();
		LoginContext lc = login("admin", "admin");
		lc.login();
		boolean caller = false;
		// Each matching group overwrites caller, so the result reflects the last CallerPrincipal
		// group found and only its first member.
		for (Principal p : lc.getSubject().getPrincipals())
			if (p instanceof Group && p.getName().equals("CallerPrincipal"))
				caller = ((Group) p).members().nextElement().getName().equals("admin");
		assertTrue("the caller principal is the user", caller);

		try
		{
			// The failure is expected from login() itself; building the LoginContext does not
			// check the password.
			login("admin", "wrong").login();
			fail("a wrong password is refused");
		}
		catch (LoginException expected)
		{
		}
	}
}
