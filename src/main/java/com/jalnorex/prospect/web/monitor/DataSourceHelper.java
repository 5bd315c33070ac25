package com.jalnorex.prospect.web.monitor;

import com.jalnorex.common.ejb.AbstractBeanHelper;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSession;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSessionHome;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.persistence.ConnectionException;

import java.rmi.RemoteException;
import java.sql.Connection;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility class for operations accross monitor web tier DataSourceManager.
 */
public final class DataSourceHelper extends AbstractBeanHelper {

    /**
     * Looked up once in the constructor. Each call to getDataSourceSession creates a new session
     * from it.
     */
    private WmDataSourceSessionHome _dataSourceSessionHome;

    private static final String DATA_SOURCE_SESSION_JNDI_NAME = "WmDataSourceHome";

    private Log log = LogFactory.getLog(getClass());

    /**
     * Reads the home interface from the JNDI
     */
    public DataSourceHelper() {
       
        
        // The context is only needed for the lookup. It is closed in finally, so it is released
        // whether or not the lookup succeeds.
        InitialContext context = null;
        try {
            context = new InitialContext();
            _dataSourceSessionHome = (WmDataSourceSessionHome) context.lookup(
                    DATA_SOURCE_SESSION_JNDI_NAME);
        } catch (NamingException e) {
            // A missing JNDI binding fails construction with the unchecked ConfigurationException,
            // so a helper never exists without a home interface.
            throw new ConfigurationException("Failed creating "
                                             + "WmDataSourceSessionHome using "
                                             + DATA_SOURCE_SESSION_JNDI_NAME
                                             + ": " + e.getMessage(), e);
        } finally {
            if (context != null) {
                try {
                    context.close();
                } catch (NamingException e) {
                    // A close failure is also thrown here. In a finally block it replaces any
                    // ConfigurationException already thrown from the catch.
                    throw new ConfigurationException("Close context error: "
                            + e.getMessage(), e);
                }
            }
        }
        
        
        
    }

    //---------------------------------------------
    //  Data Source methods
    //---------------------------------------------
    /**
     * Returns the session bean remote interface.
     * @return could not be null
     */
    public WmDataSourceSession getDataSourceSession() {
        try {
            // Returns a new session bean for every call. It never returns null, because both
            // failure types are rethrown.
            return _dataSourceSessionHome.create();
        } catch (CreateException e) {
            _logger.error(e);
            // A CreateException is reported as a configuration problem and a RemoteException as a
            // connection problem, both unchecked.
            throw new ConfigurationException("Could not create WmDataSourceSession "
                                             + "(lookup "
                                             + DATA_SOURCE_SESSION_JNDI_NAME
                                             + ") , typical case of bad configuration!",
                                             e);
        } catch (RemoteException e) {
            _logger.error(e);
            throw new ConnectionException("Got Remote exception when creating "
                                          + "WmDataSourceSession, typical "
                                          + "case of bad connection!", e);
        }
    }

    /**
     * Each of these delegating methods creates its own session, so repeated calls do not share a
     * session.
     */
    public WmDataSourceValue getEnterpriseDataSource() 
        throws LocalizedException, RemoteException {
   
        return getDataSourceSession().getEnterpriseDataSource();
    }
    
    /**
     * Return all data sources that are defined locally.
     * 
     * @return array of data source value objects
     * @throws LocalizedException application exception
     * @throws java.rmi.RemoteException a communication or infrastructure-level problem
     */
    public WmDataSourceValue[] getAllDataSources() 
        throws LocalizedException, RemoteException {
   
        return getDataSourceSession().getAllDataSourcesLocal();
    }
        /**
     * Return the global data source with the given key.
     * 
     * @return data source value object
     * @throws LocalizedException application exception
     * @throws java.rmi.RemoteException a communication or infrastructure-level problem
     */
    public WmDataSourceValue getDataSourceGlobal(WmDataSourcePk v) 
    	throws LocalizedException,	RemoteException {	
        return getDataSourceSession().getDataSourceGlobal(v);
    }
    
    /**
     * Return datasource value
     * 
     * @param name data source name
     * @return data source value object
     * @throws LocalizedException application exception
     * @throws java.rmi.RemoteException a communication or infrastructure-level problem
     */
    
    public WmDataSourceValue getDataSourceLocalByName(String name)
    		throws LocalizedException, RemoteException {
		// Local lookup is by name only. The name is wrapped in a WmDataSourcePk.
		WmDataSourcePk pk = new WmDataSourcePk(name);
		return getDataSourceSession().getDataSourceLocal(pk);
	}

    //---------------------------------------------
    //  Data Source utility methods
    //---------------------------------------------
	/**
	 * Gets a connection for the default Enterprise datasource.
	 * 
	 * @return a connection object.
	 */
	public Connection getEnterpriseConnection() throws LocalizedException {
		try {
			return WmDataSourceUtil.getConnection();
		} catch (RuntimeException e) {
			// IllegalArgumentException and IllegalStateException both map to the same not-found
			// key, with the underlying message tagged as the default enterprise datasource. Any
			// other RuntimeException keeps only its message.
			if (e instanceof IllegalArgumentException) {
				throw new LocalizedException("datasource.value.not_found",
						"(default enterprise datasource) " + e.getMessage());
			} else if (e instanceof IllegalStateException) {
				throw new LocalizedException("datasource.value.not_found",
						"(default enterprise datasource) " + e.getMessage());
			} else {
				throw new LocalizedException(e.getMessage());
			}
		}
	}

	/**
	 * Gets a connection for the Enterprise datasource with the specified name.
	 * 
	 * @param dataSourceName name of the datasource to use.
	 * @return a connection object.
     * @throws LocalizedException
	 */
	public Connection getConnection(String dataSourceName)
			throws LocalizedException {
		try {
			return WmDataSourceUtil.getConnection(dataSourceName);
		} catch (RuntimeException e) {
			// Every RuntimeException is reduced to a LocalizedException that carries just the
			// original message. The cause and the stack are not kept.
			throw new LocalizedException(e.getMessage());
		}
	}
	
}
