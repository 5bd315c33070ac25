package org.jnp.interfaces;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for JBoss's JNP naming client factory (org.jnp.interfaces.NamingContextFactory).
 * It serves the in-process namespace of the host stand-in ({@link org.jboss.Main}), whatever the
 * jnp:// provider URL says, and brings the host up at first use.
 */
public class NamingContextFactory implements InitialContextFactory
{
	public Context getInitialContext(Hashtable env) throws NamingException
	{
		org.jboss.Main.start();
		return new NamingContext(env, "");
	}
}
