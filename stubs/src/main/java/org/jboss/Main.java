package org.jboss;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.security.auth.login.Configuration;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.jboss.host.DataSources;
import org.jboss.host.Database;
import org.jboss.host.Descriptors;
import org.jboss.host.Directory;
import org.jboss.host.EjbContainer;
import org.jboss.host.JaasSecurityManager;
import org.jboss.host.Messaging;
import org.jboss.host.Services;
import org.jboss.mx.util.MBeanServerLocator;
import org.jboss.security.SecurityAssociation;
import org.jnp.interfaces.NamingContext;

/**
 * Stand-in for JBoss 4's bootstrap (org.jboss.Main): brings the host up in this VM, in JBoss's
 * order: the JAAS login configuration, the "jboss" MBean server, the LDAP directory, the JMS
 * broker, the stand-in database, the data sources (META-INF/prospect-ds.xml), the services and destinations
 * (META-INF/jboss-service.xml), the beans (META-INF/ejb-jar.xml + jboss.xml), then the schedules.
 *
 * Use: {@link #start()} (idempotent; also done by the first InitialContext, through
 * org.jnp.interfaces.NamingContextFactory), {@link #stop()}; from the command line
 * "org.jboss.Main" keeps the host running, "org.jboss.Main TOOL-CLASS ARGS..." starts the host,
 * runs that main class with the arguments, then stops the host (and ends the VM with exit code 1
 * where that main ends in an exception). The programs it runs log as under JBoss: see {@link #logging()}.
 */
public final class Main
{
	private static final Logger _logger = Logger.getLogger(Main.class);
	private static boolean _started;
	private static boolean _starting;
	private static MBeanServer _jboss;
	private static Thread _hook;

	private Main()
	{
	}

	public static synchronized void start()
	{
		if (_started || _starting)
			return;
		_starting = true;
		try
		{
			defaults();
			SecurityAssociation.setServer();
			if (_jboss == null)
			{
				_jboss = MBeanServerFactory.createMBeanServer("jboss");
				MBeanServerLocator.setJBoss(_jboss);
				_jboss.registerMBean(new JaasSecurityManager(), new ObjectName("jboss.security:service=JaasSecurityManager"));
			}
			Directory.start();
			Messaging.start();
			Database.start();
			DataSources.deploy();
			Services.deploy(_jboss);
			EjbContainer.deploy();
			Services.startSchedules();
			_started = true;
			if (_hook == null)
			{
				_hook = new Thread("host-shutdown") {
					public void run()
					{
						Main.stop();
					}
				};
				Runtime.getRuntime().addShutdownHook(_hook);
			}
			_logger.info("Host started");
		}
		catch (Exception e)
		{
			_logger.fatal("Host start failed", e);
			stop();
			throw new IllegalStateException("Host start failed: " + e, e);
		}
		finally
		{
			_starting = false;
		}
	}

	/**
	 * Settings the program reads, where not set: prospectj.home.dir is the class-path folder that
	 * holds etc/WmLdapApi.properties; the JAAS configuration is META-INF/login-config.conf;
	 * javax.rmi.PortableRemoteObject narrows in-process objects; jboss.server.home.dir (whose deploy
	 * folder takes data-source deployments) is target/jboss under the working folder; the report
	 * generator's spool folder (rg.spool.dir: uploads, report files) is its spool folder, made there.
	 */
	private static void defaults() throws Exception
	{
		if (System.getProperty("javax.rmi.CORBA.PortableRemoteObjectClass") == null)
			System.setProperty("javax.rmi.CORBA.PortableRemoteObjectClass", "org.jboss.host.PortableRemoteObjectDelegate");
		if (System.getProperty("jboss.server.home.dir") == null)
			System.setProperty("jboss.server.home.dir", new File("target/jboss").getAbsolutePath());
		if (System.getProperty("rg.spool.dir") == null)
		{
			File spool = new File(System.getProperty("jboss.server.home.dir"), "spool");
			spool.mkdirs();
			System.setProperty("rg.spool.dir", spool.getPath());
		}
		ClassLoader cl = Descriptors.loader();
		URL ldap = cl.getResource("etc/WmLdapApi.properties");
		if (System.getProperty("prospectj.home.dir") == null && ldap != null && "file".equals(ldap.getProtocol()))
			System.setProperty("prospectj.home.dir", new File(ldap.toURI()).getParentFile().getParent());
		URL login = cl.getResource("META-INF/login-config.conf");
		if (System.getProperty("java.security.auth.login.config") == null && login != null)
		{
			System.setProperty("java.security.auth.login.config", login.toExternalForm());
			Configuration.getConfiguration().refresh();
		}
	}

	/**
	 * JBoss's log4j set-up (its conf/log4j.xml) for the programs the host runs, unless a log4j
	 * configuration is given (log4j.configuration, or a log4j.properties or log4j.xml on the class
	 * path): the console at INFO, and every level in server.log of the log folder beside data
	 * (jboss.server.home.dir/log), written anew at each start; org.apache at INFO.
	 */
	public static void logging() throws IOException
	{
		Logger root = Logger.getRootLogger();
		if (root.getAllAppenders().hasMoreElements())
			return;
		ConsoleAppender console = new ConsoleAppender(new PatternLayout("%d{ABSOLUTE} %-5p [%c{1}] %m%n"));
		console.setThreshold(Level.INFO);
		root.addAppender(console);
		File log = new File(System.getProperty("jboss.server.home.dir", new File("target/jboss").getAbsolutePath()), "log");
		log.mkdirs();
		root.addAppender(new FileAppender(new PatternLayout("%d %-5p [%c] %m%n"), new File(log, "server.log").getPath(), false));
		Logger.getLogger("org.apache").setLevel(Level.INFO);
	}

	public static synchronized void stop()
	{
		Services.stop();
		EjbContainer.undeploy();
		DataSources.undeploy();
		try
		{
			Messaging.stop();
		}
		catch (Exception e)
		{
			_logger.warn("JMS stop: " + e);
		}
		Directory.stop();
		NamingContext.clear();
		_started = false;
	}

	public static void main(String[] args) throws Exception
	{
		logging();
		start();
		if (args.length == 0)
		{
			Thread.currentThread().join();
			return;
		}
		// Unlike JBoss's own org.jboss.Main, which reads server options such as -c and -b, this
		// one takes the first argument as the class whose main it runs, and passes the remaining
		// arguments on to it.
		Method main = Class.forName(args[0]).getMethod("main", String[].class);
		try
		{
			main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
		}
		catch (InvocationTargetException e)
		{
			// as the VM does for a main that ends in an exception, though the host's threads still run
			// (the shutdown hook stops the host)
			e.getCause().printStackTrace();
			System.exit(1);
		}
		finally
		{
			stop();
		}
	}
}
