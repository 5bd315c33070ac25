package com.jalnorex.prospect.datasources;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DbConnectionUtil;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.ejb.DSAdmin;
import com.jalnorex.prospect.datasources.ejb.DSAdminHome;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Helper class for dealing with ProspectDS stuff.
 */
public class WmDataSourceUtil
{
	private static final Logger _logger = LogHelper.getLogger(WmDataSourceUtil.class);

	/**
	 * Logical name used when no name is given; a non-blank system property can replace it.
	 */
	private static String _defaultName = "DefaultProspectDS";
	private static boolean _useDefault = true;
	
	private static String _jdbcUrl = null;
	private static String _jdbcUser = null;
	private static String _jdbcPass = null; 
		
	/**
	 * JUnit runs provide JDBC properties so connections can be made without a container.
	 */
	static 
	{	
		_jdbcUrl = System.getProperty("ibm.junit.web_db_url");
		_jdbcUser = System.getProperty("ibm.junit.web_db_user");
		_jdbcPass = System.getProperty("ibm.junit.web_db_passwd");
		String defaultName = System.getProperty("ibm.junit.datasource_web");
		if (StringUtils.isNotBlank(defaultName))
		{
			_defaultName = defaultName;
		}

		// The JUnit direct connection is tried only when a JDBC URL property is set.
		_useDefault = StringUtils.isBlank(_jdbcUrl);
	}

	
	/**
	 * Get the ProspectURL of the default ProspectDS.
	 */
	public static ProspectURL getDefaultURL()
	{		
		return new ProspectURL(_defaultName);
	}
	
	/**
	 * Get a JDBC connection from the default ProspectDS, or from the
	 * JUnit JDBC properties when they are set.
	 */
	public static Connection getConnection()
	throws LocalizedException
	{	
		if (_useDefault)
		{
			return getConnection(_defaultName);			
		}
		
		try
		{
			return DbConnectionUtil.getConnection(_jdbcUrl, _jdbcUser, _jdbcPass);
		}
		catch(SQLException e)
		{
			// If the direct JUnit connection fails, falls back to the pooled default instead of
			// failing.
			_logger.warn("Error getting JUnit web connection, using default ...", e);
			
			return getConnection(_defaultName);
		}		
	}


	/** Get a JDBC connection.
	 * @param prosURLname The (logical) name of the ProspectURL entry.
	 * @return new JDBC connection.
	 * @see ProspectURL
	 */
	public static Connection getConnection(final String prosURLname)
	throws LocalizedException
	{
		// A null or empty name is rejected before any lookup.
		if (prosURLname == null || prosURLname.length() == 0)
		{
			throw new IllegalArgumentException();
		}
		
		if(_logger.isDebugEnabled())
		{
			_logger.debug("getConnection: " + prosURLname);
		}

		final ProspectURL prosurl = new ProspectURL(prosURLname);

		final Connection result = ProspectDSUtil
		.pooledConnectionFromUrl(prosurl);

		return result;
	}
	
	/**
	 * Always uses the default name, even when JUnit JDBC properties are set.
	 */
	public static Connection getNewConnection()
	throws LocalizedException
	{	
		return getNewConnection(_defaultName);
	}


	/** Get a brand new JDBC connection that has not come out of
	 * the application servers pool (usually).
	 * @param prosURLname The (logical) name of the ProspectURL entry.
	 * @return new JDBC connection.
	 * @see ProspectURL
	 */
	public static Connection getNewConnection(final String prosURLname)
	throws LocalizedException
	{
		if (prosURLname == null || prosURLname.length() == 0)
		{
			throw new IllegalArgumentException();
		}

		if(_logger.isDebugEnabled())
		{
			_logger.debug("getConnection (new): " + prosURLname);
		}

		// Resolves the name through the DSAdmin session bean, so this path needs a reachable
		// DSAdmin in addition to the database.
		final ProspectURL prosurl = checkProspectDS(prosURLname);

		return ProspectDSUtil.connectionFromUrl(prosurl);
	}

	public static DSAdmin getDataSourceSession()
	throws LocalizedException
	{
		final String getDSSS = "getDataSourceSession: ";
		final String homeName = "DSAdminHome";
		DSAdmin result = null;
		try
		{
			// A new InitialContext is created on each call, and the bean is looked up under the
			// plain name "DSAdminHome".
			final DSAdminHome home = (DSAdminHome)
			new InitialContext().lookup(homeName);

			result = home.create();
		}
		catch (Exception e)
		{
			_logger.error(getDSSS + "Could not find " + homeName, e);
			throw new LocalizedException (e, "prospectds.no_dsadmin", homeName);
		}
		return result;
	}

	private static ProspectURL checkProspectDS(String prosURLname)
	throws LocalizedException
	{
		final String checkPDS = "checkProspectDS: ";
		ProspectURL prosurl = null;

		final DSAdmin dssession = getDataSourceSession();
		try
		{
			// A null value from the session bean leads to NullPointerException here, which ends up
			// as the "not found" LocalizedException.
			prosurl = dssession.getProspectDSValue(prosURLname)
			.getProspectURL();
		}
		catch (Exception e)
		{
			_logger.error(checkPDS + "Unable to find prospectUrl for "
					+ prosURLname, e);
			throw new LocalizedException(e, "prospectds.no_prospecturl",
					prosURLname);
		}
		// Can be null and handled by clients of this API
		return prosurl;
	}

}
