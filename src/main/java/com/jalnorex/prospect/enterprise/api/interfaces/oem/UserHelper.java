/*
 * Static helpers for user lookups that turn checked failures into OEMException. getUserList reads
 * users from WmFolderLocalDAO, decryptPassword delegates to CryptString, and
 * getCurrentWmUserFromLDAP first gets an LDAP session bean through getLDAPSession and then asks it
 * for the WmUser matching a WmInetUser built from the name. Each rethrown OEMException carries
 * only the caught exception's message, so the stack trace appears only in the error log written
 * just before.
 */
package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import com.jalnorex.common.crypt.CryptString;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.folder.impl.dao.WmFolderLocalDAO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import org.apache.log4j.Logger;

public class UserHelper {
	
	private static final Logger _logger = Logger.getLogger(UserHelper.class);

	/**
	 * Best method to use to get the list of users on the Prospect system since it
	 *   lists only users NOT disabled and skips all 'special' users!
	 *   
	 * @return List
	 * @throws OEMException
	 */
	public static List getUserList() throws OEMException
	{
		_logger.debug("UserHelper.getUserList()");
		
		WmFolderLocalDAO dao = new WmFolderLocalDAO();
		
		List list;
		try {
			list = dao.getUserList();
			
			// The guard keeps list.toString(), which walks the whole list, from running when debug
			// logging is off.
			if (_logger.isDebugEnabled())
				_logger.debug("UserHelper.getUserList() List="+ list.toString());
			
			return list;
		} catch (LocalizedException e) {
    		_logger.error("UserHelper.getUserList() ", e);
    		throw new OEMException(e.getMessage());
		}
	}
	
	/**
	 * Method to Decrypt Password
	 * @param encryptedPwd
	 * @return
	 * @throws OEMException
	 */
	public static String decryptPassword(String encryptedPwd)
			throws OEMException {
		// A null argument raises an unchecked IllegalArgumentException, not OEMException, so
		// callers catching only OEMException will not see it.
		if (null == encryptedPwd) {
			throw new IllegalArgumentException(
					"Required parameter is null: encryptedPwd="
							+ encryptedPwd);
		}

		_logger.debug("UserHelper.decryptPassword()");

		try {
			return CryptString.decrypt(encryptedPwd);
		} catch (Exception e) {
			_logger.error(
					"UserHelper.decryptPassword() - Error decrypting password", e);
			throw new OEMException(e.getMessage());
		}
	}
	
	/**
	 * Returns the WmUser object which has userName passed 
	 * @param userName
	 * @param callBack
	 * @return
	 * @throws OEMException
	 */
	
	public static WmUser getCurrentWmUserFromLDAP(String userName, CallbackHandler callBack)
			throws OEMException {
		WmUser wmUser = null;
	    WmLdapApiSession _ldapBean = null;
		if (null == userName) {
			throw new IllegalArgumentException(
					"Required parameter is null: userName="
							+ userName);
		}

		_logger.debug("UserHelper.getCurrentWmUserFromLDAP() userName - " + userName);

		try {
			// A failure to reach the LDAP bean arrives as LocalizedException from getLDAPSession,
			// a failure of the remote call as RemoteException; both end as OEMException.
			_ldapBean = getLDAPSession(callBack);
		 wmUser =     _ldapBean.getUserForInetUser(new WmInetUser(userName));
			return wmUser;
		} catch (LocalizedException e) {
			_logger.error(
					"UserHelper.getCurrentWmUserFromLDAP() - Error decrypting password : "
							+ userName, e);
			throw new OEMException(e.getMessage());
		} catch (RemoteException e) {
			_logger.error(
					"UserHelper.getCurrentWmUserFromLDAP() - Error decrypting password : "
							+ userName, e);
			throw new OEMException(e.getMessage());
		}
	}
	
	 /**
	  * Builds a new session on each call by looking up the home bound as "WmLdapApiHome" and
	  * calling create; nothing is cached.
	  */
	 private static WmLdapApiSession getLDAPSession(CallbackHandler _wmCallBack) throws LocalizedException
	    {
	        InitialContext _context = null;
	        String jndiName = "WmLdapApiHome";
	        String masterJndi = System.getProperty("ibm.prospect.masterJNDI");
	        LoginContext lc = null;
			try {
	            // With a non-blank masterJNDI property, the callback drives a JAAS login under
	            // "client-login" before a JNDI context using the JBoss naming factory is opened at
	            // that URL; otherwise the callback is ignored and the default InitialContext is
	            // used.
	            if (masterJndi != null && masterJndi.trim().length() != 0) {
					lc = new LoginContext("client-login", _wmCallBack);
					lc.login();
					
					Properties props = new Properties();

					props.put("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory");
					props.put("java.naming.factory.url.pkgs","org.jboss.naming:org.jnp.interfaces");
					props.put("java.naming.provider.url", masterJndi);
					_logger.debug("Creating the InitialContext on the remote JNDI");
	                    _context = new InitialContext(props);
	            } else{
	                    _context = new InitialContext();
	            }
	            _context.lookup(jndiName);
	            WmLdapApiSessionHome h = (WmLdapApiSessionHome)_context.lookup(jndiName);
	            return h.create();
	        } catch (Exception e) {
	            LocalizedMessage msg = new LocalizedMessage("datasource.no_ldap", jndiName);
	            _logger.error("getLDAPSession: "+ msg.getMessage() +": "+ e.getMessage(), e);
	            throw new LocalizedException(e, msg);
	        }
	    }

}
