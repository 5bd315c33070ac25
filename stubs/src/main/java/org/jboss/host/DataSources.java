package org.jboss.host;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.w3c.dom.Element;

/**
 * Stand-in for JBoss's JCA data sources: each local-tx-datasource / no-tx-datasource of the
 * project's META-INF/prospect-ds.xml (JBoss's *-ds.xml form) bound as a javax.sql.DataSource under
 * java:/JNDI-NAME, opening connections through the JDBC driver with the descriptor's URL and user;
 * and, like JBoss's deployment scanner, the *-ds.xml files of ${jboss.server.home.dir}/deploy, bound
 * when they appear or change and unbound when they go.
 */
public final class DataSources implements DataSource
{
	private final String _url, _user, _password;
	private int _loginTimeout;

	private DataSources(String url, String user, String password)
	{
		_url = url;
		_user = user;
		_password = password;
	}

	private static final Map<File, Long> _deployed = new HashMap<File, Long>();
	private static final Map<File, List<String>> _names = new HashMap<File, List<String>>();
	private static Timer _scanner;

	public static void deploy() throws Exception
	{
		for (Element root : Descriptors.read("META-INF/prospect-ds.xml"))
			bind(root);
		final File deployDir = new File(System.getProperty("jboss.server.home.dir"), "deploy");
		deployDir.mkdirs();
		scan(deployDir);
		_scanner = new Timer("deployment-scanner", true);
		_scanner.schedule(new TimerTask() {
			public void run()
			{
				scan(deployDir);
			}
		}, 1000, 1000);
	}

	public static void undeploy()
	{
		if (_scanner != null)
			_scanner.cancel();
		_scanner = null;
		_deployed.clear();
		_names.clear();
	}

	private static synchronized void scan(File deployDir)
	{
		File[] files = deployDir.listFiles();
		Set<File> present = new HashSet<File>();
		for (File f : files == null ? new File[0] : files)
		{
			if (!f.getName().endsWith("-ds.xml"))
				continue;
			present.add(f);
			Long seen = _deployed.get(f);
			if (seen != null && seen.longValue() == f.lastModified())
				continue;
			try
			{
				unbind(f);
				_names.put(f, bind(Descriptors.parse(f)));
				_deployed.put(f, Long.valueOf(f.lastModified()));
			}
			catch (Exception e)
			{
				org.apache.log4j.Logger.getLogger(DataSources.class).warn("Deployment of " + f + " failed: " + e);
			}
		}
		for (File f : new ArrayList<File>(_deployed.keySet()))
			if (!present.contains(f))
				unbind(f);
	}

	private static void unbind(File f)
	{
		_deployed.remove(f);
		List<String> names = _names.remove(f);
		for (String name : names == null ? new ArrayList<String>() : names)
		{
			try
			{
				new InitialContext().unbind(name);
			}
			catch (Exception e)
			{
				org.apache.log4j.Logger.getLogger(DataSources.class).warn("Unbinding " + name + " failed: " + e);
			}
		}
	}

	private static List<String> bind(Element root) throws Exception
	{
		InitialContext ic = new InitialContext();
		List<String> names = new ArrayList<String>();
			for (String kind : new String[] {"local-tx-datasource", "no-tx-datasource", "xa-datasource"})
				for (Element ds : Descriptors.children(root, kind))
				{
					String driver = Descriptors.text(ds, "driver-class");
					if (driver != null)
					{
						try
						{
							Class.forName(driver, true, Descriptors.loader());
						}
						catch (ClassNotFoundException e)
						{
							org.apache.log4j.Logger.getLogger(DataSources.class).warn("JDBC driver not found: " + driver);
						}
					}
					ic.rebind(Descriptors.text(ds, "jndi-name"), new DataSources(Descriptors.text(ds, "connection-url"),
							Descriptors.text(ds, "user-name"), Descriptors.text(ds, "password")));
					names.add(Descriptors.text(ds, "jndi-name"));
				}
		return names;
	}

	public Connection getConnection() throws SQLException
	{
		return getConnection(_user, _password);
	}

	public Connection getConnection(String user, String password) throws SQLException
	{
		return DriverManager.getConnection(_url, user, password);
	}

	public PrintWriter getLogWriter() { return DriverManager.getLogWriter(); }
	public void setLogWriter(PrintWriter out) { }
	public void setLoginTimeout(int seconds) { _loginTimeout = seconds; }
	public int getLoginTimeout() { return _loginTimeout; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
	public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLException("Not a wrapper"); }
	public boolean isWrapperFor(Class<?> iface) { return false; }
}
