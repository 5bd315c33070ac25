package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.rmi.RemoteException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Email notification configuration: holds the user email address used to
 * prefill the email box, if email notification is enabled.
 */
public class EmailNotificationConf {
	private static final Logger _logger = LogHelper.getLogger(EmailNotificationConf.class);

	private String _userEmailAddress;
	private boolean _enabled = false;
	
	/**
	 * @param inetUserName the user whose email address is looked up
	 */
	public EmailNotificationConf(String inetUserName){
		_enabled = DeploymentProps.isEmailNotificationEnabled();
		// When notification is disabled, no LDAP session is opened and the address stays null.
		if ( !_enabled ) { return; }
		
		WmLdapApiSession ldapApiSession = SessionHelper.createLdapApiSession();
		
		/* get user email address by user inet name */
		try {
			// If the lookup throws LocalizedException or RemoteException, the address stays null
			// and construction still succeeds; only the remote case logs the stack trace.
			_userEmailAddress = ldapApiSession.getUserForInetUser( new WmInetUser(inetUserName) ).getInetUser().getEmailAddress();
		} catch ( LocalizedException e ){
			_logger.error(e.getMessage());
		} catch ( RemoteException e ){
			_logger.error("Unexpected remote exception", e);
		}
	}

	/**
	 * @return user email address if email notification is enabled for the deployment
	 * and the user has an email address. Otherwise null. 
	 */
	public String getUserEmailAddress() {
		return _userEmailAddress;
	}
	/**
	 * @param userEmailAddress the value for the email address as string. A blank value
	 * is ignored.
	 */
	public void setUserEmailAddress( String userEmailAddress ) {
		// Null, empty or whitespace-only input keeps the current value, so this setter can never
		// clear an address.
		if ( !StringUtils.isNotBlank( userEmailAddress ) ) { return; }
		_userEmailAddress = userEmailAddress;
	}
	
	public boolean isEnabled(){ 
		return _enabled;
	}
}
