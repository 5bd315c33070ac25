package com.jalnorex.prospect.datasources.impl;

import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.ProspectDSKey;
import com.jalnorex.prospect.datasources.ProspectDSValue;

import java.io.Serializable;

/**
 * ProspectDS value object: the connection details and pool settings of one data source, as
 * DSAdminHelper reads them from and writes them to a JBoss *-ds.xml deployment. The JNDI name is
 * the logical name (the part after ProspectDS/).
 */
public class ProspectDSValueImpl implements ProspectDSValue, Serializable
{
	private static final long serialVersionUID = -2740311468427001523L;

	private String _jndiName;
	private String _jdbcUrl;
	private String _jdbcUsername;
	private String _jdbcPassword;
	/**
	 * Pool sizes and timeouts default to 0. DSAdminHelper also reads 0 for a missing element.
	 */
	private int _minSize;
	private int _maxSize;
	private int _blockingTimeout;
	private int _idleTimeout;

	public ProspectDSKey getProspectDSKey() throws IllegalStateException
	{
		// Throws IllegalStateException while the JNDI name is unset.
		return new ProspectDSKeyImpl(getProspectURL());
	}

	/**
	 * The URL's user name and password getters throw while these are unset.
	 */
	public ProspectURL getProspectURL() throws IllegalStateException
	{
		// Only the JNDI name is checked here. The URL, user and password are passed as they are,
		// possibly null.
		return new ProspectURL(getJNDIName(), _jdbcUrl, _jdbcUsername, _jdbcPassword);
	}

	public void setJDBCUrl(String JDBCUrl)
	{
		_jdbcUrl = JDBCUrl;
	}

	public String getJDBCUrl() throws IllegalStateException
	{
		return readable(_jdbcUrl, "JDBCUrl");
	}

	public void setJDBCUsername(String JDBCUsername)
	{
		_jdbcUsername = JDBCUsername;
	}

	public String getJDBCUsername() throws IllegalStateException
	{
		return readable(_jdbcUsername, "JDBCUsername");
	}

	public void setJDBCPassword(String JDBCPassword)
	{
		_jdbcPassword = JDBCPassword;
	}

	public String getJDBCPassword() throws IllegalStateException
	{
		return readable(_jdbcPassword, "JDBCPassword");
	}

	public void setJNDIName(String JNDIName)
	{
		_jndiName = JNDIName;
	}

	public String getJNDIName() throws IllegalStateException
	{
		return readable(_jndiName, "JNDIName");
	}

	public void setMINSize(int MINSize)
	{
		_minSize = MINSize;
	}

	public int getMINSize()
	{
		return _minSize;
	}

	public void setMAXSize(int MAXSize)
	{
		_maxSize = MAXSize;
	}

	public int getMAXSize()
	{
		return _maxSize;
	}

	/** Milliseconds. */
	public void setBlockingTimeout(int blockingTimeout)
	{
		_blockingTimeout = blockingTimeout;
	}

	public int getBlockingTimeout()
	{
		return _blockingTimeout;
	}

	/** Minutes. */
	public void setIdleTimeout(int idleTimeout)
	{
		_idleTimeout = idleTimeout;
	}

	public int getIdleTimeout()
	{
		return _idleTimeout;
	}

	/**
	 * Only null is rejected; an empty string is returned as set.
	 */
	private static String readable(String value, String name)
	{
		if (value == null)
		{
			throw new IllegalStateException(name + " not set");
		}
		return value;
	}

	public String toString()
	{
		// Reads the fields directly, so it never throws and prints "null" for unset values. The
		// user name and password are not included.
		return _jndiName + "(" + _jdbcUrl + ")";
	}
}
