package org.jboss.host;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.w3c.dom.Element;

/**
 * Stand-in for JBoss's JCA data sources: each local-tx-datasource / no-tx-datasource of the
 * project's META-INF/prospect-ds.xml (JBoss's *-ds.xml form) bound as a javax.sql.DataSource under
 * java:/JNDI-NAME, opening connections through the JDBC driver with the descriptor's URL and user.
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

	public static void deploy() throws Exception
	{
		InitialContext ic = new InitialContext();
		for (Element root : Descriptors.read("META-INF/prospect-ds.xml"))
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
				}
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
