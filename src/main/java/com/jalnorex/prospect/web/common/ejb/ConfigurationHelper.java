/*
 * Looks up the metadata session home through JNDI once, caches it in a static field, and uses it
 * to create a session that reports whether the server is an enterprise server. Naming errors from
 * the lookup or from closing the context, and session creation errors, are rethrown as
 * ConfigurationException.
 */
package com.jalnorex.prospect.web.common.ejb;

import com.jalnorex.common.ejb.AbstractBeanHelper;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.WmMetaDataSession;
import com.jalnorex.prospect.enterprise.api.client.WmMetaDataSessionHome;
import com.jalnorex.prospect.web.persistence.ConfigurationException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Utility class to make calls to WmMetaData META
 *
 */
public class ConfigurationHelper extends AbstractBeanHelper {
	private static final String METADATA_SESSION_JNDI_NAME = "WmMetaDataHome";
	/**
	 * Set only after a successful lookup; it stays null after a failed one, so the next call looks
	 * it up again.
	 */
	private static WmMetaDataSessionHome _metaDataSessionHome = null;

	public static WmMetaDataSessionHome getMetaDataSessionHome()
	{
		if (_metaDataSessionHome == null) {
			InitialContext context = null;
			try {
				context = new InitialContext();
				Object home = context.lookup(METADATA_SESSION_JNDI_NAME);
				_metaDataSessionHome = (WmMetaDataSessionHome)home;
			}
			catch (NamingException e) {
				throw new ConfigurationException("Failed creating WmDataSourceSessionHome using " + METADATA_SESSION_JNDI_NAME + ": " + e.getMessage(), e);
			}
			finally {
				// the context is null when creating it failed
				if (context != null) {
					try
					{
						context.close();
					} catch (NamingException e)
					{
						// This throws even after a successful lookup, but the home is already
						// cached by then, so later calls return it without a new lookup.
						throw new ConfigurationException("Close context error: " + e.getMessage(), e);
					}
				}
			}
		}
		
		return _metaDataSessionHome;
	}
	
	public static boolean isEnterpriseConfig() throws LocalizedException, RemoteException {
		WmMetaDataSession metaDataSession;
		try
		{
			// A new session is created on every call; none is kept.
			metaDataSession = getMetaDataSessionHome().create();
		} catch (CreateException e)
		{
			throw new ConfigurationException(e.getMessage(), e);
		}
		return metaDataSession.isEnterpriseServer();
	}
}
