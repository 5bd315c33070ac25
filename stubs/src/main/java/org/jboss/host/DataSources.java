package org.jboss.host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for JBoss's JCA data sources: each local-tx-datasource / no-tx-datasource of the
 * *-ds.xml files (JBoss's form) of ${jboss.server.home.dir}/deploy bound as a javax.sql.DataSource
 * under java:/JNDI-NAME, opening connections through the JDBC driver with the descriptor's URL and
 * user; like JBoss's deployment scanner, bound when they appear or change and unbound when they go.
 * The project's META-INF/prospect-ds.xml is deployed there at start. As Oracle's driver does, an
 * H2 connection's prepared call (prepareCall) is sent to the database only when it runs: a call
 * the database does not know ends in its error then, not when it is prepared.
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

	private static final String[] KINDS = {"local-tx-datasource", "no-tx-datasource", "xa-datasource"};
	private static final Map<File, Long> _deployed = new HashMap<File, Long>();
	private static final Map<File, List<String>> _names = new HashMap<File, List<String>>();
	private static Timer _scanner;

	public static void deploy() throws Exception
	{
		sendCallsWhenTheyRun();
		final File deployDir = new File(System.getProperty("jboss.server.home.dir"), "deploy");
		deployDir.mkdirs();
		for (Element root : Descriptors.read("META-INF/prospect-ds.xml"))
			install(root, new File(deployDir, "prospect-ds.xml"));
		scan(deployDir);
		_scanner = new Timer("deployment-scanner", true);
		_scanner.schedule(new TimerTask() {
			public void run()
			{
				scan(deployDir);
			}
		}, 1000, 1000);
	}

	/**
	 * As in JBoss, the program's data sources are a deployment of the deploy folder, where the data
	 * source administration (DSAdmin) finds them too: written there with the properties substituted.
	 */
	private static void install(Element root, File file) throws Exception
	{
		for (String kind : KINDS)
			for (Element ds : Descriptors.children(root, kind))
				for (Node n = ds.getFirstChild(); n != null; n = n.getNextSibling())
					if (n instanceof Element)
						n.setTextContent(Descriptors.text((Element) n));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(root.getOwnerDocument()),
				new StreamResult(out));
		// left as it is where it says the same (a tool's host beside the running program's)
		if (!file.exists() || !Arrays.equals(Files.readAllBytes(file.toPath()), out.toByteArray()))
			Files.write(file.toPath(), out.toByteArray());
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
			for (String kind : KINDS)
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
					// An xa-datasource is read like the other kinds, by connection-url and
					// driver-class; JBoss builds an XA one from xa-datasource-class and its
					// xa-datasource-property entries instead.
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

	/**
	 * Unlike a JBoss data source, which hands out connections from a managed pool sized by
	 * min-pool-size and max-pool-size, every call here opens a new connection through
	 * DriverManager.
	 */
	public Connection getConnection(String user, String password) throws SQLException
	{
		return DriverManager.getConnection(_url, user, password);
	}

	/**
	 * In place of H2's driver, which checks a call when it is prepared, the same driver whose
	 * connections keep a prepared call until it runs, as Oracle's driver does (so that a
	 * connection that prepares the database's package calls opens, and only their runs fail).
	 */
	private static synchronized void sendCallsWhenTheyRun() throws SQLException
	{
		for (Driver d : Collections.list(DriverManager.getDrivers()))
		{
			if (d.getClass().getName().equals("org.h2.Driver"))
			{
				DriverManager.deregisterDriver(d);
				DriverManager.registerDriver(new CallsWhenTheyRun(d));
			}
		}
	}

	public static final class CallsWhenTheyRun implements Driver
	{
		private final Driver _h2;

		CallsWhenTheyRun(Driver h2)
		{
			_h2 = h2;
		}

		public Connection connect(String url, Properties info) throws SQLException
		{
			Connection c = _h2.connect(url, info);
			return c == null ? null : callsWhenTheyRun(c);
		}

		public boolean acceptsURL(String url) throws SQLException { return _h2.acceptsURL(url); }
		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException { return _h2.getPropertyInfo(url, info); }
		public int getMajorVersion() { return _h2.getMajorVersion(); }
		public int getMinorVersion() { return _h2.getMinorVersion(); }
		public boolean jdbcCompliant() { return _h2.jdbcCompliant(); }
		public Logger getParentLogger() throws SQLFeatureNotSupportedException { return _h2.getParentLogger(); }
	}

	private static Connection callsWhenTheyRun(final Connection c)
	{
		return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
				new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
					{
						if (m.getName().equals("prepareCall"))
							return preparedOnRun((Connection) proxy, c, m, args);
						return call(c, m, args);
					}
				});
	}

	private static Object call(Object target, Method m, Object[] args) throws Throwable
	{
		try
		{
			return m.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}

	/**
	 * A call statement that keeps what is set on it until it runs (or is asked for anything else),
	 * then prepares the call on the connection and hands it all on.
	 */
	private static CallableStatement preparedOnRun(final Connection proxy, final Connection c, final Method prepare,
			final Object[] prepareArgs)
	{
		return (CallableStatement) Proxy.newProxyInstance(CallableStatement.class.getClassLoader(),
				new Class[] {CallableStatement.class}, new InvocationHandler() {
					private final List<Object[]> _set = new ArrayList<Object[]>();
					private CallableStatement _call;
					private boolean _closed;

					public Object invoke(Object self, Method m, Object[] args) throws Throwable
					{
						if (m.getDeclaringClass() == Object.class)
							return m.getName().equals("equals") ? self == args[0]
									: m.getName().equals("hashCode") ? System.identityHashCode(self) : "call " + prepareArgs[0];
						if (_call == null)
						{
							if (m.getName().equals("close"))
							{
								_closed = true;
								return null;
							}
							if (m.getName().equals("isClosed"))
								return _closed;
							if (m.getName().equals("getConnection"))
								return proxy;
							if (m.getReturnType() == void.class && !m.getName().startsWith("execute"))
							{
								_set.add(new Object[] {m, args});
								return null;
							}
							_call = (CallableStatement) call(c, prepare, prepareArgs);
							for (Object[] set : _set)
								call(_call, (Method) set[0], (Object[]) set[1]);
						}
						return call(_call, m, args);
					}
				});
	}

	public PrintWriter getLogWriter() { return DriverManager.getLogWriter(); }
	public void setLogWriter(PrintWriter out) { }
	public void setLoginTimeout(int seconds) { _loginTimeout = seconds; }
	public int getLoginTimeout() { return _loginTimeout; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
	public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLException("Not a wrapper"); }
	public boolean isWrapperFor(Class<?> iface) { return false; }
}
