/*
 * Checks one replication pass of Listener. A master DSAdmin served by the host and a node
 * DSAdminHelper over its own deploy folder are each given data sources, and then the listener,
 * pointed at a master by property, updates the node. The node's naming is swapped in through
 * NodeNaming, which answers the DSAdmin home lookup with a reflective proxy onto the static node
 * helper, so the listener's calls land on that helper. The static field must be assigned before
 * the listener runs, and the properties are cleared afterwards.
 */
package com.jalnorex.prospect.datasources.listener;

import static org.junit.Assert.assertEquals;

import com.jalnorex.prospect.datasources.ProspectDSValue;
import com.jalnorex.prospect.datasources.ejb.DSAdmin;
import com.jalnorex.prospect.datasources.ejb.DSAdminHome;
import com.jalnorex.prospect.datasources.impl.DSAdminHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import org.jnp.interfaces.NamingContext;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A node that names a master copies the master's data sources: the ones it lacks are created,
 * the ones that differ are replaced, its own others are kept. The master is the host's DSAdmin
 * bean; this node's DSAdmin (its naming answers "DSAdminHome") works on a deploy folder of its own.
 */
public class ListenerReplicationTest
{
	@Rule
	public TemporaryFolder folders = new TemporaryFolder();

	/**
	 * Static because the proxies built by NodeNaming hold no reference to the test instance; the
	 * test assigns it before the proxies are used.
	 */
	private static DSAdminHelper node;

	/** This node's naming: the host's, but with this node's DSAdmin. */
	public static class NodeNaming implements InitialContextFactory
	{
		/**
		 * Built by class name through the INITIAL_CONTEXT_FACTORY property, so it needs a public
		 * no-argument constructor, which the implicit one provides.
		 */
		public Context getInitialContext(Hashtable env)
		{
			return new NamingContext(env, "") {
				public Object lookup(String name) throws NamingException
				{
					// Only the DSAdmin home name is diverted to the proxy; every other name goes
					// to the host's naming.
					return name.equals(Listener.DSADMIN_HOME) ? proxy(DSAdminHome.class) : super.lookup(name);
				}
			};
		}
	}

	/** The home's create() gives a DSAdmin whose calls run on this node's DSAdminHelper. */
	static Object proxy(final Class type)
	{
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] args) throws Throwable
			{
				// create() on the home returns a DSAdmin proxy. Every other method is matched by
				// name and parameter types on DSAdminHelper, so a DSAdmin method without a
				// same-signature counterpart there fails with NoSuchMethodException.
				if (m.getName().equals("create"))
					return proxy(DSAdmin.class);
				try
				{
					return DSAdminHelper.class.getMethod(m.getName(), m.getParameterTypes()).invoke(node, args);
				}
				catch (InvocationTargetException e)
				{
					// Unwraps the reflection wrapper so callers see the helper's own exception, as
					// they would from the bean.
					throw e.getCause();
				}
			}
		});
	}

	@After
	public void stopHost()
	{
		// Cleared before stopping, so later tests in the same VM build their naming through the
		// default factory with no master set.
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		System.clearProperty("jalnorex.prospect.enterprise.masterJNDI");
		org.jboss.Main.stop();
	}

	private static void create(DSAdmin admin, String name, String url) throws Exception
	{
		ProspectDSValue value = admin.makeProspectDSValue(name);
		value.setJDBCUrl(url);
		value.setJDBCUsername("prospect");
		value.setJDBCPassword("secret");
		admin.createProspectDSByValue(value);
	}

	@Test
	public void copiesTheMastersDataSources() throws Exception
	{
		System.setProperty("jboss.server.home.dir", folders.newFolder("master").getPath());
		System.setProperty("prospect.db.url", "jdbc:oracle:thin:@localhost:1521:PROSPECT");
		System.setProperty("prospectds.deployment.latency", "0");
		DSAdmin master = ((DSAdminHome) new InitialContext().lookup("DSAdminHome")).create();
		create(master, "Reports", "jdbc:oracle:thin:@localhost:1521:RPT");
		create(master, "Archive", "jdbc:oracle:thin:@localhost:1521:ARC2");

		// The node helper is built on the shipped template under prospectj.home.dir and a fresh
		// node/deploy folder, separate from the master's.
		node = new DSAdminHelper(System.getProperty("prospectj.home.dir") + "/etc/prospectds-template.xml",
				folders.newFolder("node", "deploy").getPath(), 0);
		DSAdmin local = (DSAdmin) proxy(DSAdmin.class);
		// Archive differs from the master's (ARC1 against ARC2) and Local exists only on the node,
		// giving the replaced and kept cases; Reports, missing here, gives the created case.
		create(local, "Archive", "jdbc:oracle:thin:@localhost:1521:ARC1");
		create(local, "Local", "jdbc:oracle:thin:@localhost:1521:LOC");

		// Set only now, after both admins have their data sources, so the earlier lookup of the
		// master's home went through the host's own naming.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, NodeNaming.class.getName());
		System.setProperty("jalnorex.prospect.enterprise.masterJNDI", "jnp://master:1099");
		// One pass runs with the current date and -1; the assertions below read the node right
		// after perform returns.
		new Listener().perform(new Date(), -1);

		Map<String, String> urls = new TreeMap<String, String>();
		for (ProspectDSValue v : node.getProspectDSValues())
			urls.put(v.getJNDIName(), v.getJDBCUrl());
		// TreeMap orders the names so the string is stable. DefaultProspectDS carries the
		// prospect.db.url set above, Archive now has the master's ARC2, and Local keeps LOC.
		assertEquals("{Archive=jdbc:oracle:thin:@localhost:1521:ARC2, DefaultProspectDS=jdbc:oracle:thin:@localhost:1521:PROSPECT,"
				+ " Local=jdbc:oracle:thin:@localhost:1521:LOC, Reports=jdbc:oracle:thin:@localhost:1521:RPT}", urls.toString());
	}
}
