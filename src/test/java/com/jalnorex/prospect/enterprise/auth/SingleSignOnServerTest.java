package com.jalnorex.prospect.enterprise.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.Principal;
import java.util.Arrays;

import org.apache.catalina.authenticator.Constants;
import org.apache.catalina.authenticator.SingleSignOn;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.commons.logging.LogFactory;
import org.junit.Test;

/**
 * The single sign-on valve's lookup, with the entries registered as Tomcat 5.5's FORM and
 * CLIENT-CERT authenticators register them.
 */
public class SingleSignOnServerTest
{
	/**
	 * Tomcat's part: the host's log that the valve writes to, and the authenticators' register call.
	 */
	static class Valve extends SingleSignOnServer
	{
		/**
		 * Sets the log the valve writes to, because no Tomcat host sets it here, and makes the
		 * protected register call reachable.
		 */
		Valve()
		{
			containerLog = LogFactory.getLog(SingleSignOn.class);
		}

		void login(String ssoId, Principal principal, String authType, String username, String password)
		{
			register(ssoId, principal, authType, username, password);
		}
	}

	@Test
	public void formLoginIsFoundUnderItsIdentifier()
	{
		Valve sso = new Valve();
		sso.login("F1", new GenericPrincipal(null, "alice", "secret", Arrays.asList("user", "admin")),
				Constants.FORM_METHOD, "alice", "secret");

		SingleSignOnMsg msg = sso.lookupServer("F1");
		assertEquals("F1", msg.getSsoId());
		assertEquals("FORM", msg.getAuthType());
		assertEquals("alice", msg.getUsername());
		assertEquals("secret", msg.getCredential());
		// GenericPrincipal keeps its roles sorted, so admin comes before user whatever the order
		// they were given in.
		assertArrayEquals(new String[] { "admin", "user" }, msg.getRoles());
		// An identifier that was never registered answers null.
		assertNull(sso.lookupServer("F2"));
	}

	@Test
	public void clientCertWithoutVendorActionKeepsTheStoredPassword()
	{
		Valve sso = new Valve();
		// the SSL authenticator registers no user name and no password, only the principal
		sso.login("C1", new GenericPrincipal(null, "CN=bob", null, Arrays.asList("user")), Constants.CERT_METHOD,
				null, null);

		SingleSignOnMsg msg = sso.lookupServer("C1");
		assertEquals(Constants.CERT_METHOD, msg.getAuthType());
		// With no user name registered, the name is taken from the principal.
		assertEquals("CN=bob", msg.getUsername());
		// No password was registered, so none is stored.
		assertNull(msg.getCredential());
		assertArrayEquals(new String[] { "user" }, msg.getRoles());
	}
}
