package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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
 * Class that handles all modify operations in Ldap
 */
public class WmLdapModify {

	/**
	 * The logger is static, so setLogger replaces it for every caller of both modify methods.
	 */
	private static Logger _logger = LogHelper.getLogger("com.jalnorex.prospect.enterprise.api.impl.WmLdapModify");
	
	/**
	 * Allows programmatically setting up the logger. Used in the test cases.
	 */
	public static void setLogger(Logger l)
	{
		_logger = l;
	}

	/**
	 * Modifies the specified LDAP object
	 * @param ldapCtx The Connection to the LDAP-directory
	 * @param entry The WmLdapEntry object to modify.
	 * @throws LocalizedException 
	 */
	public static void modify(InitialLdapContext ldapCtx, WmLdapEntry entry) 
		throws LocalizedException {
		
		if ( ldapCtx == null ) {
			throw new IllegalStateException( "Connection to ldap not open" );
		}
		
		// We cannot modify a null entry
		if (entry == null) {
			throw new IllegalArgumentException("Cannot modify a NULL entry.");
		}

		// Each value held in the entry must be a Vector, or the cast throws ClassCastException.
		// Only attributes present in the entry are changed; others on the server are left as they
		// are.
		Map attributesToUpdate = new HashMap();
		Enumeration keys = entry.keys();
		while ( keys.hasMoreElements() ) {
			String key = (String) keys.nextElement();
			attributesToUpdate.put(key, (Vector) entry.get(key));
		}
		
		modify(ldapCtx, entry.getDN(), attributesToUpdate);
	}
	
	/**
	 * Modifies the specified LDAP object
	 * @param ldapCtx The Connection to the LDAP-directory
	 * @param bindDN The objects Distinguished name  
	 * @param attributesToUpdate The AttributesToUpdate a Map of Keys and Vectors. The vectors should contain
	 * the values in the attribute. 
	 * @throws LocalizedException 
	 */
	public static void modify(InitialLdapContext ldapCtx, String bindDN, Map<String, Vector<String>> attributesToUpdate) 
		throws LocalizedException
	{
		if ( ldapCtx == null ) {
			throw new IllegalStateException( "Connection to LDAP not open" );
		}

		// We cannot modify an object with a null or empty DN
		if ((bindDN == null) || (bindDN == "")) {
			throw new IllegalArgumentException("Cannot have a NULL or empty bind DN: [" + bindDN + "]");
		}

		_logger.debug("Modifying LDAP object [" + bindDN + "]: Updating ["
				+ attributesToUpdate.size() + "] attributes ...");
		
		// An empty map returns before the server is contacted.
		if (attributesToUpdate.size() == 0) {
			_logger.debug("Nothing to modify, skipping operation ...");
			return;
		}
		
		try {
			// The array has one item per attribute, filled in key-set iteration order.
			ModificationItem[] mods = new ModificationItem[attributesToUpdate.size()];
			
			Iterator attribsToUpdateIter = attributesToUpdate.keySet().iterator();
			int index = 0;
			while (attribsToUpdateIter.hasNext()) {
				String attributeName = (String) attribsToUpdateIter.next();

				Attribute attrib = new BasicAttribute(attributeName);

				// An empty vector gives an attribute with no values. With REPLACE_ATTRIBUTE this
				// removes the attribute from the entry.
				Vector attrValues = (Vector) attributesToUpdate.get(attributeName);
				
				Enumeration attrValuesEnum = attrValues.elements();
				while (attrValuesEnum.hasMoreElements()) {
					attrib.add(attrValuesEnum.nextElement());
				}

				// REPLACE discards the existing values. For example, an attribute holding {a, b}
				// updated with [c] ends up holding only {c}.
				ModificationItem mod = new ModificationItem(
						DirContext.REPLACE_ATTRIBUTE, attrib);

				mods[index++] = mod;
			}
			
			// All items go in a single modify request, so the server applies either all of them or
			// none.
			ldapCtx.modifyAttributes(bindDN, mods);

			_logger.debug("Modified the object [" + bindDN + "], successfully updated [" 
					+ attributesToUpdate.size() + "] attributes.");
		} 
		catch (SchemaViolationException e) {
			// Each specific exception keeps its own message key. These catches must stay above the
			// NamingException catch, which would otherwise take them all.
			_logger.error( "Schema violation", e);
			throw new LocalizedException(e, "ldap.unexpected_schema_violation");
		}
		catch (NameNotFoundException e) {
			_logger.error( "Modify: Object not found [" + bindDN + "], Exception: [" + e.getMessage() + "]");
			throw new LocalizedException(e, "ldap.modify.object_not_found");
		} 
		catch (InvalidAttributesException e) {
			_logger.error("Modify failed: Invalid Attributes.", e);
			throw new LocalizedException(e, "ldap.modify.illegal_attributes");
		}
		catch (NoPermissionException e) {
			_logger.error("Permission Denied. Modify failed: [" + e.getMessage() + "]");
			throw new LocalizedException(e, "ldap.modify.no_permission");
		}
		catch (CommunicationException e) {
			_logger.error("Error communicating with the server.", e);
			throw new LocalizedException(e, "ldap.communication_error");
		}
		catch (NamingException e) {
			_logger.error("Unexpected naming exception.", e );
			throw new LocalizedException(e, "ldap.unexpected_name_exception");
		}
	} 
}
