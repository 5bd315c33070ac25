/*
 * Static helpers that turn a ProspectURL into a JDBC connection in one of two ways.
 * pooledConnectionFromUrl looks up a DataSource in JNDI under java:/ProspectDS/ followed by the
 * URL's JNDI name. connectionFromUrl opens a direct connection from the URL's database details and
 * credentials. Both use one class-wide InitialContext, created in the static block and created
 * again lazily if that first attempt failed. Both methods are synchronized on the class, so
 * requests through them run one at a time, and errors are logged and rethrown as
 * LocalizedException with a message key and the JNDI name.
 */
package com.jalnorex.prospect.datasources;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DbConnectionUtil;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.common.ProspectURL;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

public class ProspectDSUtil
{
	/**
	 * Passed to DataSource.setLoginTimeout, which JDBC measures in seconds.
	 */
	public static final int
	CONNECTION_TIMEOUT = 60;

	private static InitialContext _initialContext = null;
	private static final Logger _logger = LogHelper.getLogger(ProspectDSUtil.class);

	/**
	 * A naming failure here is only logged, leaving the context null so createInitialContext can
	 * retry on first use.
	 */
	static
	{
		try
		{
			_initialContext = new InitialContext();
		}
		catch (NamingException e)
		{
			_logger.fatal("Could not get initial context.");
		}
	}
	
	protected ProspectDSUtil()
	{
		// no instantiation
	}
	
	/**
	 * Called before every JNDI lookup; if the context still cannot be created it throws
	 * LocalizedException with key prospectds.connect.no_context.
	 */
	protected static void createInitialContext() throws LocalizedException
	{		
		if (_initialContext == null)
		{
			try
			{
				_initialContext = new InitialContext();
			}
			catch (NamingException e)
			{
				_logger.fatal("Could not get initial context.");
				throw new LocalizedException (e, "prospectds.connect.no_context");
			}
		}
	}

	/**
	 * @param aProspectURL ProspectURL of the connection to get.		 
	 * @return A connection from the pooled JNDI data source
	 */
	public synchronized static Connection pooledConnectionFromUrl(
			ProspectURL aProspectURL)
	throws LocalizedException
	{
		Connection result = null;

		final String urlName = aProspectURL.getJNDIName();

		if(_logger.isDebugEnabled())
		{
			_logger.debug("pooledConnectionFromUrl: " + urlName);
		}

		// Lazily look up the initial context
		createInitialContext();
		
		DataSource ds = null;
		// Look up the jndi data source
		final String jndiName = "java:/ProspectDS/" + urlName;
		try
		{
			// For a JNDI name X the lookup key is java:/ProspectDS/X; the result is cast to
			// DataSource.
			ds = (DataSource) _initialContext.lookup(jndiName);

			ds.setLoginTimeout(CONNECTION_TIMEOUT);
			
			result = ds.getConnection();
		}
		catch (NamingException e)
		{
			_logger.error("pooledConnectionFromUrl: Unable to find url " + jndiName);
			
			// Boolean.parseBoolean returns false for a missing property, so this fallback runs
			// only when is.reportflowdriver.report is set to true. It then connects directly using
			// the ds.connect, ds.dbuser and ds.dbpass properties, and if that fails too, the
			// naming error below is thrown.
			final boolean isReportFlowDriver = Boolean.parseBoolean(System.getProperty("is.reportflowdriver.report")); 
			if (isReportFlowDriver)
			{
				final String url = System.getProperty("ds.connect");
				final String user = System.getProperty("ds.dbuser");
				final String pass = System.getProperty("ds.dbpass");
				
				try
				{
					return DbConnectionUtil.getConnection(url, user, pass);
				}
				catch (SQLException e2)
				{
					_logger.error("pooledConnectionFromUrl: Unable to create ReportFlowDriver connection");
				}				
			}
			
			throw new LocalizedException (e, "prospectds.connect.no_jndi", urlName);
		}
		catch (SQLException e)
		{
			// Reached when setLoginTimeout or getConnection fails after a successful lookup.
			LocalizedMessage message = new LocalizedMessage (
					"prospectds.connect.no_pooled_connection", urlName);

			_logger.error("pooledConnectionFromUrl: " +
					message.getMessage() + ": " + e.getMessage());
			throw new LocalizedException (e, message);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug("pooledConnectionFromUrl:  (completed)");
		}

		return result;
	}

	/**
	 * @param aProspectURL ProspectURL of the connection to get.
	 * @return A brand new connection to the database
	 */
	public synchronized static Connection connectionFromUrl(
			ProspectURL aProspectURL)
	throws LocalizedException
	{
		Connection result = null;

		final String prourlName = aProspectURL.getJNDIName();

		if(_logger.isDebugEnabled())
		{
			_logger.debug("connectionFromUrl: " + prourlName);
		}

		try
		{
			// Opens a new connection outside any pool, yet a failure still reports the
			// no_pooled_connection message key.
			result =
				DbConnectionUtil.getConnection(
						aProspectURL.getDBDetails(),
						aProspectURL.getUsername(),
						aProspectURL.getPassword());
		}
		catch (SQLException e)
		{
			LocalizedMessage message = new LocalizedMessage (
					"prospectds.connect.no_pooled_connection", prourlName);

			_logger.error("connectionFromUrl: " +
					message.getMessage() + ": " + e.getMessage());
			throw new LocalizedException (e, message);
		}
		if (_logger.isDebugEnabled())
		{
			_logger.debug("connectionFromUrl:  (completed)");
		}

		return result;
	}
}
