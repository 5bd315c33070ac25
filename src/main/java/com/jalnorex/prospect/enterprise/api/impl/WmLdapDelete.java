package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * Class that handles all operations related to deleting entries in
 * Ldap
 */
public class WmLdapDelete {
	
	/**
	 * The logger is static, so setLogger replaces it for every user of this class.
	 */
	private static Logger _logger = 
		LogHelper.getLogger("com.jalnorex.prospect.enterprise.api.impl.WmLdapDelete");
	
	/**
	 * Allows programmatically setting up the _logger. Used in the test cases.
	 */
	public static void setLogger(Logger l)
	{
		_logger = l;
	}
	
	/**
	 * Deletes the object from ldap
	 * @param ldapCtx The Connection to the Ldap Server
	 * @param objectDN Object to Delete
	 * @throws LocalizedException 
	 */
	public static void delete(InitialLdapContext ldapCtx, String objectDN) 
		throws LocalizedException
	{
		// Bad arguments throw unchecked exceptions, while directory failures become
		// LocalizedException.
		if ( ldapCtx == null ) {
			throw new IllegalStateException ( "Connection to ldap not open" );
		}
		
		// We cannot delete a null DN
		if ( objectDN == null ) {
			throw new IllegalArgumentException();
		}
		
		_logger.debug("Deleting the object " + objectDN) ;
		
		try {
			// The specific NamingException subclasses are caught before the general one. Any other
			// subclass ends up under the unexpected_name_exception key.
			ldapCtx.destroySubcontext(objectDN) ;
			_logger.debug("Deleted the object " + objectDN);
		} 
		catch (NameNotFoundException e) {
			_logger.error( "Delete: Object not found " + objectDN + " Exception:" + e.getMessage());
			throw new LocalizedException(e, "ldap.delete.object_not_found");
		} 
		catch (NoPermissionException e) {
			_logger.error("Permission Denied. Delete failed: " + e.getMessage());
			throw new LocalizedException(e, "ldap.delete.no_permission");
		}
		catch (CommunicationException e) {
			_logger.error("Error communicating with the server", e);
			throw new LocalizedException(e, "ldap.communication_error");
		}
		catch (NamingException e) {
			_logger.error("Unexpected naming exception", e );
			throw new LocalizedException(e, "ldap.unexpected_name_exception");
		}
	} //delete
}
