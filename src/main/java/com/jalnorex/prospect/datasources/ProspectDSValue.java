package com.jalnorex.prospect.datasources;

import com.jalnorex.prospect.common.ProspectURL;

/**
 * ProspectDS value object.
 */
public interface ProspectDSValue
{
	/**
	 * Getters may throw IllegalStateException when the value is not in a readable state.
	 */
	public ProspectDSKey getProspectDSKey() throws IllegalStateException;

	/**
	 * Get the ProspectURL associated with this value.
	 */
	public ProspectURL getProspectURL() throws IllegalStateException;

	/**
	 * Set the JDBC URL for doing database operations
	 */
	public void setJDBCUrl(String JDBCUrl);
	public String getJDBCUrl() throws IllegalStateException;

	/**
	 * Set the JDBC Username associated with {@link #setJDBCUrl(String)}.
	 */
	public void setJDBCUsername(String JDBCUsername);
	public String getJDBCUsername() throws IllegalStateException;

	/**
	 * Set the JDBC password associated with {@link #setJDBCUsername(String)}.
	 */
	public void setJDBCPassword(String JDBCPassword);
	public String getJDBCPassword() throws IllegalStateException;

	/**
	 * Set the JNDI name
	 */
	public void setJNDIName(String JNDIName);
	public String getJNDIName() throws IllegalStateException;

	/**
	 * Set the minimum ConnectionPool size for the entire datasource
	 */
	public void setMINSize(int MINSize);
	/**
	 * The pool minimum is expected not to exceed MAXSize.
	 */
	public int getMINSize() throws IllegalStateException;

	/**
	 * Set the maximum ConnectionPool size for the entire datasource
	 */
	public void setMAXSize(int MAXSize);
	public int getMAXSize() throws IllegalStateException;

	/**
	 * Set the amount of time to wait to fetch a connection before
	 * giving up.
	 */
	public void setBlockingTimeout(int blockingTimeout);
	public int getBlockingTimeout() throws IllegalStateException;

	/**
	 * Set the idle timeout of the datasource connections.
	 */
	public void setIdleTimeout(int idleTimeout);
	public int getIdleTimeout() throws IllegalStateException;
}
