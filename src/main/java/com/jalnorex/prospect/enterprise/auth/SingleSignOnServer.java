package com.jalnorex.prospect.enterprise.auth;

import com.jalnorex.common.vendor.action.VendorSpecificActionException;
import com.jalnorex.common.vendor.action.VendorSpecificActionFactory;

import java.security.Principal;
import java.security.cert.X509Certificate;

import org.apache.catalina.authenticator.Constants;
import org.apache.catalina.authenticator.SingleSignOn;
import org.apache.catalina.authenticator.SingleSignOnEntry;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.log4j.Logger;

/**
 * A class that allows remote requests for an authenticated user in the context
 * of a Single Sign On. It simply extends the official class and adds a single
 * method.
 *
 */

public class SingleSignOnServer extends SingleSignOn {

	protected Logger _logger = Logger.getLogger(getClass());

	/**
	 * Looks for a SsoId entry and returns the appropriate msg for that ID. For
	 * client certificate authentication, the credential is replaced by whatever
	 * the vendor specific action extracts from the entry (normally the X.509
	 * certificate).
	 * 
	 * @param singleSignOnId
	 *            The ID
	 * @return A SingleSignOnMsg object for this entry, or null if there wasn't any
	 */
	public SingleSignOnMsg lookupServer(String singleSignOnId) {
		_logger.debug("A client is looking up with SSO identifier: " + singleSignOnId);

		// get the SSO entry
		SingleSignOnEntry entry = this.lookup(singleSignOnId);
		// An unknown or expired identifier gives null rather than an empty message.
		if (entry == null) {
			_logger.debug("No SSO found");
			return null;
		}

		Principal principal = entry.getPrincipal();
		// Keeps the stored password as the credential unless a client certificate replaces it
		// below.
		Object credential = entry.getPassword();
		String[] roles = null;

		// Roles are only read from a GenericPrincipal; any other principal yields null roles.
		if (principal instanceof GenericPrincipal) {
			roles = ((GenericPrincipal) principal).getRoles();
		}

		// Tomcat registers client certificate logins as CLIENT_CERT, not as web.xml's CLIENT-CERT.
		if (Constants.CERT_METHOD.equals(entry.getAuthType())) {
			// The entry is rebuilt so its username is the principal's name before the vendor
			// action runs; later log lines and the returned message use this username.
			entry = new SingleSignOnEntry(principal, entry.getAuthType(), principal.getName(), entry.getPassword());
			try {
				// the vendor specific action extracts the client certificate from the entry
				credential = VendorSpecificActionFactory.getInstance()
						.getAction("vendor.get_cert.action").execute(entry);
				if (credential instanceof X509Certificate) {
					_logger.debug(
							"Extracted X.509 certificate from SSO entry for user [" + entry.getUsername()
									+ "], signed by: ["
									+ ((X509Certificate) credential).getIssuerX500Principal().getName() + "]");
				} else {
					_logger.warn(
							"Failed to extract X.509 certificate from SSO entry for user [" + entry.getUsername() + "]");
				}
			} catch (VendorSpecificActionException e) {
				// On failure the credential stays the stored password, so a CLIENT-CERT message
				// may still be returned without a certificate.
				_logger.error("An error occurred while performing vendor specific operation", e);
			}
		}

		_logger.debug("An SSO entry has been found for user [" + entry.getUsername() + "]");
		return new SingleSignOnMsg(singleSignOnId, entry.getAuthType(), entry.getUsername(), credential, roles);
	}
}
