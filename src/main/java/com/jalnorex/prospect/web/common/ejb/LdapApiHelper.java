package com.jalnorex.prospect.web.common.ejb;

import com.jalnorex.common.ejb.AbstractBeanHelper;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.persistence.ConnectionException;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

/**
 * Wraps the LDAP API session bean; each call creates a new session from the home looked up once in
 * the constructor.
 */
public class LdapApiHelper
        extends AbstractBeanHelper {

    private Log log = LogFactory.getLog(getClass());

    // the log4j Logger for the class
    static Logger logger = Logger.getLogger(LdapApiHelper.class);

    // J2EE resource reference names

    private static final String LDAP_API_SESSION_JNDI_NAME = "WmLdapApiHome";

    // WmLdapApiSession
    private WmLdapApiSessionHome _ldapApiSessionHome;

    public LdapApiHelper() {
        // WmLdapApiSessionHome
        try {
            // The home lookup fails fast at construction, so a helper that exists always holds a
            // home.
            InitialContext context = new InitialContext();
            _ldapApiSessionHome = (WmLdapApiSessionHome)
                    context.lookup(LDAP_API_SESSION_JNDI_NAME);
        } catch (NamingException e) {
            // NamingException is checked, so it is rethrown as ConfigurationException, which
            // callers need not declare.
            throw new ConfigurationException(
                    "Failed creating WmLdapApiSessionHome using " +
                    LDAP_API_SESSION_JNDI_NAME + ": " + e,
                    e);
        }
    }

    /**
     * Changes a users password
     *
     * @param userName the user to change the password on
     * @param oldPassword the users old password
     * @param newPassword the users new password
     *
     * @throws LocalizedException if the user cannot be authenticated with the
     * old password or the change fails
     */
    public void changePassword(String userName, String oldPassword, String newPassword) throws LocalizedException, RemoteException {
        WmUser[] users;
        // Try to authenticate with provided old password, then modify with new
        // password
        getLdapApiSession().authenticateUser(userName, oldPassword);
        // Each getLdapApiSession() call creates a fresh session, so authentication, listing and
        // modification may run on different session instances.
        users = this.getLdapApiSession().getUsers();
        for (int i = 0, len = users.length; i < len; i++) {
            // Every user whose id equals userName is updated; no match means the password is
            // silently left unchanged. A user with a null id throws NullPointerException here.
            if (users[i].getUserId().equals(userName)) {
                users[i].getInetUser().setPassword(newPassword);
                getLdapApiSession().modifyInetUser(users[i].getInetUser());
            }
        }
    }

    /**
     * Invokes and returns the WmLdapApi's getUsers()
     */
    public WmUser[] getJalnorexUsers() throws RemoteException {
        try {
            return getLdapApiSession().getUsers();
        } catch (LocalizedException e) {
            log.error("FIXME-LocalizedException", e);
            return new WmUser[0];
        }
    }

    /**
     * Invokes and returns the WmLdapApi's getGroups()
     */
    public WmGroup[] getJalnorexGroups() throws RemoteException {
        try {
            return getLdapApiSession().getGroups();
        } catch (LocalizedException e) {
            log.error("FIXME-LocalizedException", e);
            return new WmGroup[0];
        }
    }

    /**
     * Retrieve a WmUserData object for the jalnorex user onto the specified jalnorex server.
     *
     * @param user A jalnorex ldap user.
     * @param server A jalnorex server.
     * @return WmUserData object specific to the user on the jalnorex server
     */
    public WmUserData getUserData(WmUser user, WmServer server) throws RemoteException, LocalizedException {
    	return getLdapApiSession().getUserDataByServer(user, server);
    }

    /**
     * Creates a new session bean per call rather than caching one.
     */
    public WmLdapApiSession getLdapApiSession() {
        WmLdapApiSession session;
        try {
            session = _ldapApiSessionHome.create();
        } catch (CreateException e) {
            // _logger is not the log or logger field declared here.
            _logger.error(e);
            // Create failures point to configuration; remote failures below point to connectivity,
            // so callers can tell them apart by type.
            throw new ConfigurationException(
                    "Could not create WmLdapApiSession (lookup " +
                    LDAP_API_SESSION_JNDI_NAME + "), typical case of bad configuration!",
                    e);
        } catch (RemoteException e) {
            _logger.error(e);
            throw new ConnectionException(
                    "Got RemoteException when creating WmLdapApiSession; typical case of bad connection!",
                    e);
        }
        return session;
    }

}
