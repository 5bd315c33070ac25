package com.jalnorex.prospect.datasources.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.ProspectDSValue;
import com.jalnorex.prospect.datasources.ejb.DSAdmin;
import com.jalnorex.prospect.datasources.ejb.DSAdminHome;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;

/**
 * This Schedulable component allows this JBoss to be linked to another JBoss and if the second is
 * available, to download the configuration details for the Prospect Datasources.
 */
public class Listener implements Schedulable {
    /**
     * Java initial context factory.
     */
    public static final String JNDIFACTORY_KEY = "java.naming.factory.initial";

    /**
     * JNDI URL.
     */
    public static final String JNDIPROVIDER_KEY = "java.naming.provider.url";

    /**
     * Java URL packages.
     */
    public static final String JNDIPKGS_KEY = "java.naming.factory.url.pkgs";

    /**
     * JNDI reference to DSAdmin default name.
     */
    public static final String DSADMIN_HOME = "DSAdminHome";

    /**
     * Logger
     */
    private static final Logger _logger = LogHelper.getLogger(Listener.class);

    /**
     * Initial or shared context containing Datasource definitions.
     */
    private InitialContext _masterContext = null;

    /**
     * Local instance's JNDI.
     */
    private InitialContext _localContext = null;

    private Properties _initialContextProperties = null;

    /**
     * URL to server that has prospect ds definitions.
     */
    private String _masterJNDI = "";

    /**
     * Flag to indicate if this instance of JBoss is the master or not.
     */
    private boolean _isMaster = false;

    /**
     * Constructor.
     */
    public Listener() {
        // An absent or empty property makes this instance the master. Any other value is used as
        // the master's JNDI provider URL.
        _masterJNDI = System.getProperty("jalnorex.prospect.enterprise.masterJNDI");
        if (_masterJNDI != null && _masterJNDI.length() > 0) {
            // Get the URL of the master JBoss instance and create a reusable
            // map of properties that contains the server JNDI stuff
            _logger.info("Setting up to share datasource config");
            // These properties are built once and reused every time the master context has to be
            // recreated.
            _initialContextProperties = new Properties();
            _initialContextProperties.put(JNDIFACTORY_KEY,
                    "org.jnp.interfaces.NamingContextFactory");
            _initialContextProperties.put(JNDIPKGS_KEY, "org.jboss.naming:org.jnp.interfaces");
            _initialContextProperties.put(JNDIPROVIDER_KEY, _masterJNDI);
        } else {
            _logger.info("Running as master instance");
            _isMaster = true;
        }
    }

    /**
     * Execute the scheduled activity.
     * 
     * @param date current date
     * @param remaining remaining
     */
    public void perform(final Date date, final long remaining) {
        // A master instance only serves its definitions, so scheduled runs do nothing here; only a
        // non-master pulls from the master.
        if (!_isMaster) {
            try {
                // The master context is built lazily, on the first run and again after each naming
                // failure. The local context is built once, together with the first master
                // context, and then kept.
                if (_masterContext == null) {
                    _logger.info("Getting InitialContext for: " + _masterJNDI);
                    _masterContext = new InitialContext(_initialContextProperties);
                    if (_localContext == null) {
                        _localContext = new InitialContext();
                    }
                }
                if (_masterContext != null) {
                    try {
                        syncDataSources();
                    } catch (Exception ex) {
                        _logger.warn("Error synchronizing datasources: " + ex.getMessage());
                    }
                }
            } catch (NamingException e) {
                _logger.warn(
                        "Master JNDI currently unavailable: " + _masterJNDI + "\n" + e.getMessage());
                // Clearing the context makes the next scheduled run retry the connection, so a
                // master that is down at startup is picked up once it becomes reachable.
                _masterContext = null;
            }
        }
    }

    /**
     * Synchronise the prospect datasources between the shared and local JBoss's.
     * 
     * @throws RemoteException when encountering remote access issues
     */
    private void syncDataSources() throws RemoteException {
        // The master list drives the loop, so a datasource that exists only locally is left as it
        // is.
        ProspectDSValue[] masterSet = getDSAdmin(_masterContext).getProspectDSValues();
        Map localSet = fetchLocalDataSources();
        Map jndiProcessed = new HashMap();
        for (int i = 0; i < masterSet.length; i++) {
            String jndiName = masterSet[i].getJNDIName();
            jndiProcessed.put(jndiName, masterSet[i].getProspectURL());
            ProspectURL localURL = (ProspectURL) localSet.get(jndiName);
            // A missing local entry is created. An entry whose URL, username or password differs
            // from the master is replaced. An identical entry is not touched.
            if (localURL == null) {
                // Local is missing this master ds, create locally
                createLocalDataSource(jndiName, masterSet[i].getProspectURL());
            } else if (!dsCompare(masterSet[i].getProspectURL(), localURL)) {
                // Local is different to the master, so replace it
                updateLocalDataSource(jndiName, masterSet[i].getProspectURL());
            }
        }
    }

    /**
     * Fetches the local DataSource map.
     * 
     * @return map of JNDI name to ProspectURL for the local datasources
     * 
     * @see java.util.Map
     * @throws RemoteException when encountering remote access issues
     */
    private Map fetchLocalDataSources() throws RemoteException {
        // Entries are keyed by JNDI name; if two local datasources share a name, the later one in
        // the array wins.
        Map rval = new HashMap();
        ProspectDSValue[] existing = getDSAdmin(_localContext).getProspectDSValues();
        for (int i = 0; i < existing.length; i++) {
            rval.put(existing[i].getJNDIName(), existing[i].getProspectURL());
        }
        return rval;
    }

    /**
     * Creates a local DS.
     * 
     * @param jndiName DS Name
     * @param url DS URL
     * @see com.jalnorex.common.exception.LocalizedRuntimeException
     */
    private void createLocalDataSource(String jndiName, ProspectURL url) {
        _logger.info("creating datasource: " + jndiName);
        try {
            DSAdmin dsAdmin = getDSAdmin(_localContext);
            ProspectDSValue newDS = dsAdmin.makeProspectDSValue(null);
            newDS.setJDBCUrl(url.getDBDetails());
            newDS.setJDBCUsername(url.getUsername());
            newDS.setJDBCPassword(url.getPassword());
            newDS.setJNDIName(jndiName);
            dsAdmin.createProspectDSByValue(newDS);
        } catch (LocalizedException le) {
            _logger.error(le.getMessage());
            // The key and arguments are carried over so the localized message survives the
            // unchecked rethrow.
            throw new LocalizedRuntimeException(le.getKey(), le.getArguments());
        } catch (RemoteException re) {
            String msg = "Unexpected exception creating datasource " + jndiName;
            _logger.warn(msg, re);
            // Only the message is passed on; the remote cause is logged here but not chained.
            throw new IllegalStateException(msg);
        }
    }

    /**
     * Deletes the local datasource.
     * 
     * @param jndiName DS Name
     */
    private void deleteLocalDataSource(String jndiName) {
        _logger.info("deleting datasource: " + jndiName);
        try {
            DSAdmin dsAdmin = getDSAdmin(_localContext);
            ProspectDSValue delDS = dsAdmin.getProspectDSValue(jndiName);
            dsAdmin.removeProspectDSByKey(delDS.getProspectDSKey());
        } catch (LocalizedException le) {
            _logger.error(le.getMessage());
            throw new LocalizedRuntimeException(le.getKey(), le.getArguments());
        } catch (RemoteException re) {
            String msg = "Unexpected exception removing datasource " + jndiName;
            _logger.warn(msg, re);
            throw new IllegalStateException(msg);
        }
    }

    /**
     * Looks up the DSAdmin home in the context and creates a DSAdmin.
     * 
     * @param ctx Context
     * @return DSAdmin
     */
    private DSAdmin getDSAdmin(Context ctx) {
        try {
            // The home is looked up and a new DSAdmin is created on every call, so each operation
            // goes through a fresh lookup in the given context.
            DSAdminHome home = (DSAdminHome) ctx.lookup(DSADMIN_HOME);
            return home.create();
        } catch (NamingException ne) {
            String msg = "Unable to find: " + DSADMIN_HOME + ": " + ne.getMessage();
            _logger.error(msg, ne);
            throw new IllegalStateException(msg);
        } catch (CreateException e) {
            String msg = "Unable to create: " + DSADMIN_HOME + ": " + e.getMessage();
            _logger.error(msg, e);
            throw new IllegalStateException(msg);
        } catch (RemoteException re) {
            String msg = "Unexpected exception creating: " + DSADMIN_HOME + ": " + re.getMessage();
            _logger.error(msg, re);
            throw new IllegalStateException(msg);
        }
    }

    /**
     * Updates the DS.
     * 
     * @param jndiName DS Name
     * @param masterURL Master context's DS URL
     * @see #createLocalDataSource
     * @see #deleteLocalDataSource
     */
    private void updateLocalDataSource(final String jndiName, final ProspectURL masterURL) {
        // The delete runs before the create because both use the same JNDI name. If the create
        // then fails, the name is absent locally, so the next run finds it missing and creates it
        // again.
        deleteLocalDataSource(jndiName);
        createLocalDataSource(jndiName, masterURL);
    }

    /**
     * Compares Master DataSource URL with Local DataSource URL.
     * 
     * @param masterURL Master DataSource URL
     * @param localURL Local DataSource URL
     * @return True if DS matches else False
     * @see com.jalnorex.prospect.common.ProspectURL
     */
    private boolean dsCompare(ProspectURL masterURL, ProspectURL localURL) {
        // All three fields must be equal by String.equals for the datasources to count as the
        // same. A difference in any one of them triggers a replace.
        return masterURL.getDBDetails().equals(localURL.getDBDetails())
                && masterURL.getUsername().equals(localURL.getUsername())
                && masterURL.getPassword().equals(localURL.getPassword());
    }
}
