/*
 * Removes a single directory entry by its DN through an already open LDAP context. Each JNDI
 * failure is logged and then rethrown as a LocalizedException carrying an ldap.* message key.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;

import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * LDAP-utility used by WmLdapDao. <code>WmLdapDelete</code> deletes a DN from
 * the LDAP server.
 * <p>
 */
public class WmLdapDelete
{
	/**
	 * Static, so one logger serves every call; setLogger below replaces it for all callers at
	 * once.
	 */
	private static Logger     _logger =LogHelper.getLogger ("com.jalnorex.prospect.enterprise.api.impl.WmLdapDelete");

	public static void setLogger(Logger logger){

		_logger=logger;

	}
	/**
     * Deletes the specified DN account from the directory server.
     * 
     * @param ctx A connection to the directory server.
     * @param dn The DN to delete.
     *  
     * @throws LocalizedException
     */
    public static void delete (InitialLdapContext ctx, String dn)
        throws LocalizedException
    {
        // Both checks run before any server call: a missing context is reported as a state error
        // and a null DN as a bad argument.
        if (ctx == null)
        throw new IllegalStateException("Connection to ldap not open");

    if (dn == null)
        throw new IllegalArgumentException();
    
    if (_logger.isDebugEnabled()) 
        _logger.debug("Deleting the object " + dn);

    try
    {
        // Throws NameNotFoundException when the DN does not exist, which is mapped to
        // ldap.delete.object_not_found rather than ignored.
        ctx.destroySubcontext(dn);
        if (_logger.isDebugEnabled()) 
            _logger.debug("Deleted the object " + dn);
    }
    catch (NameNotFoundException nnfe)
    {
        _logger.error("Delete: Object not found " + dn +" Exception:" +nnfe.getMessage());
        throw new LocalizedException(nnfe, "ldap.delete.object_not_found");
    }
    catch (NoPermissionException npe)
    {
        _logger.error("Permission Denied. Delete failed: " + npe.getMessage());
        // Unlike the other branches, the NoPermissionException is only logged here and is not
        // passed on as the cause.
        LocalizedMessage msg = new LocalizedMessage("ldap.delete.no_permission");
        throw new LocalizedException(msg);
    }
    catch (CommunicationException ce)
    {
        _logger.error("Error communicating with the server", ce);
        throw new LocalizedException(ce, "ldap.communication_error");
    }
    catch (NamingException ne)
    {
        // The more specific NamingException subclasses are caught first, so only other naming
        // errors reach this branch.
        _logger.error("Unexpected naming exception", ne);
        throw new LocalizedException(ne, "ldap.unexpected_name_exception");
    }        
    }    
}
