/*
 * Replaces attributes on an existing directory entry. Every attribute name in the WmLdapEntry
 * becomes one REPLACE_ATTRIBUTE modification carrying all its values, and the whole list is sent
 * in a single modifyAttributes call. JNDI failures are logged and rethrown as LocalizedException
 * with ldap.modify.* or general ldap.* keys.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.util.Enumeration;
import java.util.Vector;

import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.DirContext;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SchemaViolationException;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * LDAP-utility used by WmLdapDao. <code>WmLdapModify</code> modifies an
 * existing DN in the LDAP server.
 * 
 */
public class WmLdapModify
{
	/**
	 * Static and shared by all callers; setLogger swaps it for every later call.
	 */
	private static Logger     _logger =LogHelper.getLogger ("com.jalnorex.prospect.enterprise.api.impl.WmLdapModify");

	public static void setLogger(Logger logger){

		_logger=logger;

	} 

    /**
     * Updates the DN attributes in the LDAP server. All non-existing attributes
     * will be created.
     * 
     * @param ctx A connection to the ldap directory.
     * @param entry The ldap attributes to replace.
     * 
     */
    public static void modify(InitialLdapContext ctx, WmLdapEntry entry)
        throws LocalizedException
    {
        if (ctx == null)
            throw new IllegalStateException("Connection to ldap not open");

        if (entry == null)
            throw new IllegalArgumentException();

        if (_logger.isDebugEnabled())        
            _logger.debug("Modifying the object "+entry.getDN());

        // An entry with no attributes returns without contacting the server, so a DN that does not
        // exist goes unnoticed in that case.
        if (entry.size() == 0)
        {            
            if (_logger.isDebugEnabled())
                _logger.debug("Nothing to modify");
            return;
        }

        try
        {
            // One slot per attribute name; i advances once per key, so the array is filled in the
            // order keys() returns them.
            ModificationItem[] mods = new ModificationItem[entry.size()];

            Enumeration attrEnum = entry.keys();
            int i = 0;

            while (attrEnum.hasMoreElements())
            {
                String type = (String)attrEnum.nextElement();
                Attribute oneAttr = new BasicAttribute (type);
                Vector vals = (Vector)entry.get(type);
                Enumeration valEnum = vals.elements();
                while (valEnum.hasMoreElements())
                {
                    // Values are added as they are, without the String cast used by WmLdapAdd.
                    oneAttr.add (valEnum.nextElement());
                }
                // REPLACE_ATTRIBUTE creates the attribute if it is missing and overwrites all its
                // old values; an attribute whose value list is empty is removed.
                mods[i] = new ModificationItem (DirContext.REPLACE_ATTRIBUTE, oneAttr);
                i++;
            }
            // The server applies all modifications to the entry together, so if one is rejected
            // none of them take effect.
            ctx.modifyAttributes (entry.getDN(), mods);

            if (_logger.isDebugEnabled())
                _logger.debug("Modified the object "+entry.getDN());
        }
        catch (SchemaViolationException sve)
        {
            _logger.error ("Schema violation",sve);
            throw new LocalizedException(sve, "ldap.unexpected_schema_violation");
        }
        catch (NameNotFoundException nnfe)
        {
            // Raised when the DN does not exist; modify never creates the entry itself.
            _logger.error("Modify: Object not found " + entry.getDN() +" Exception:" +nnfe.getMessage());
            throw new LocalizedException(nnfe, "ldap.modify.object_not_found");
        }
        catch (InvalidAttributesException iae)
        {
            _logger.error ("Modify failed: Invalid Attributes",iae);
            throw new LocalizedException(iae, "ldap.modify.illegal_attributes");
        }    
        catch (NoPermissionException npe)
        {
            _logger.error ("Permission Denied. Modify failed: "+npe.getMessage());
            throw new LocalizedException(npe, "ldap.modify.no_permission");
        }
        catch (CommunicationException ce)
        {
            _logger.error ("Error communicating with the server", ce);
            throw new LocalizedException(ce, "ldap.communication_error");
        }
        catch (NamingException ne)
        {
            // Reached only by naming errors not matched by the more specific branches above.
            _logger.error ("Unexpected naming exception", ne);
            throw new LocalizedException(ne, "ldap.unexpected_name_exception");
        }
    }
}
