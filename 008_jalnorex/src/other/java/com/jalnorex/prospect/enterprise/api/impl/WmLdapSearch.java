/*
 * Runs a JNDI search on an already-open LDAP context and turns each result into a WmLdapEntry that
 * holds a full DN and a map from attribute ID to a Vector of string values. The scope string picks
 * object, one-level or subtree scope, and an optional attribute list limits what the server
 * returns. Entries come back in a Vector in the order the enumeration yields them. Filter,
 * permission, communication and other naming failures are rethrown as LocalizedException with a
 * message key, but a missing base is only logged. The logger is a static field shared by all calls
 * and can be replaced through setLogger.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.util.Vector;

import javax.naming.CommunicationException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InvalidSearchFilterException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * The WmLdapSearch class assembles the search results into a vector of 
 * WmLdapEntry objects.
 */
public class WmLdapSearch {
    private static Logger _logger = LogHelper.getLogger(WmLdapSearch.class.getName());

    /**
     * The field is static, so this swaps the logger for every later call to search, from any
     * caller.
     */
    public static void setLogger(Logger logger) {
	_logger = logger;
    }

    public static Vector search(InitialLdapContext ctx, String base, String scope, String filter, String attributes[]) throws LocalizedException {
	if (ctx == null) {
	    throw new IllegalStateException("Connection to ldap not open");
	}

	// Only attributes may be null; an empty base is allowed and changes how DNs are built below.
	if ((base == null) || (scope == null) || (filter == null)) {
	    throw new IllegalArgumentException();
	}

	if (_logger.isDebugEnabled()) {
	    _logger.debug("WmLdapSearch: starting");
	    _logger.debug("WmLdapSearch: base = " + base);
	    _logger.debug("WmLdapSearch: scope = " + scope);
	    _logger.debug("WmLdapSearch: filter = " + filter);
	}

	//---------------------------------------------------------------------
	//-- Get list of attributes (if debug mode)
	//---------------------------------------------------------------------

	if (attributes != null) {
	    if (_logger.isDebugEnabled()) {
		String attrsToFind = "WmLdapSearch attributes: ";
		for (int i = 0; i < attributes.length; i++) {
		    if (i == 0) {
			attrsToFind += attributes[i];
		    } else {
			attrsToFind += "," + attributes[i];
		    }
		}

		_logger.debug(attrsToFind);
	    }
	}

	Vector results = new Vector();

	SearchControls sc = new SearchControls();

	/*
	 * Determine the search scope
	 */
	if (scope.equals("base")) {
	    sc.setSearchScope(SearchControls.OBJECT_SCOPE);
	} else if (scope.equals("one")) {
	    sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
	} else {
	    // Any scope other than "base" or "one", such as "sub" or "", searches the whole subtree.
	    sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
	}

	/*
	 * Set the return attributes, if any
	 */
	if ((attributes != null) && (attributes.length > 0)) {
	    // An empty array is skipped because in JNDI it would ask for no attributes, while leaving
	    // the setting unset returns all of them.
	    sc.setReturningAttributes(attributes);
	}

	NamingEnumeration ne = null;

	try {
	    // Errors thrown later by hasMore or next fall inside the same try, so they are mapped by
	    // the same catch blocks.
	    ne = ctx.search(base, filter, sc);

	    while (ne.hasMore()) {
		if (_logger.isDebugEnabled()) {
		    _logger.debug("Search returned some results.");
		}

		WmLdapEntry entry = new WmLdapEntry();

		SearchResult sr = (SearchResult)ne.next();

		String name = sr.getName();

		if (name == null) {
		    // A null name aborts the whole search, and any entries already collected are
		    // discarded.
		    _logger.error("Ldap search returned a null DN value.");
		    throw new LocalizedException("ldap.search.null_dn");
		}
		/*
		 * The returned name is relative to the search base, so the
		 * base is appended to build the full DN
		 */
		if (base != null && !base.equals("")) {
		    // The name is relative to the base, so "uid=jsmith" under base "ou=people,dc=ex" gives
		    // "uid=jsmith,ou=people,dc=ex". An empty name means the base entry itself matched,
		    // which is the usual case with base scope.
		    entry.setDN(name.equals("") ? base : name + "," + base);
		} else {
		    entry.setDN(name);
		}

		Attributes at = sr.getAttributes();

		if (at != null) {
		    /*
		     * Now, cycle thru the attributes of this entry.
		     */
		    NamingEnumeration ane = at.getAll();

		    if (ane != null) {
			int i = 0;

			String attrsFound = "Found attributes: ";

			while (ane.hasMore()) {

			    Attribute attr = (Attribute)ane.next();

			    if (attr == null) {
				_logger.error("Ldap search: Found a null attribute.");
				throw new LocalizedException("ldap.search.null_attribute");
			    }

			    String attrType = attr.getID();

			    // This comma list feeds only the debug line written after the loop.
			    if (i == 0) {
				attrsFound += attrType;
			    } else {
				attrsFound += "," + attrType;
			    }

			    i++;

			    /*
			     * Put this attribute/value pair in the entry
			     */
			    NamingEnumeration values = attr.getAll();

			    Vector vals = new Vector();

			    if (values != null) {
				while (values.hasMore()) {
				    Object oneVal = values.nextElement();
				    if (oneVal instanceof String) {
					vals.addElement(oneVal);
				    } else {
					// JNDI returns binary attribute values as byte arrays, and these are turned
					// into strings with the platform's default charset.
					vals.addElement(new String((byte[])oneVal));
				    }
				}

				entry.put(attrType, vals);

			    } else {

				// An attribute without a value enumeration is still stored, mapped to an empty
				// Vector, so its key stays visible to callers.
				entry.put(attrType, vals);

				if (_logger.isDebugEnabled()) {
				    _logger.debug("Attribute value set is null.");
				}
			    }
			}

			if (_logger.isDebugEnabled()) {
			    _logger.debug(attrsFound);
			}
		    } else {
			if (_logger.isDebugEnabled()) {
			    _logger.debug("No attributes in list.");
			}
		    }
		} else if (_logger.isDebugEnabled()) {
		    _logger.debug("No attributes returned.");
		}

		if (_logger.isDebugEnabled()) {
		    _logger.debug("Include the entry " + entry.getDN() + " to results.");
		}

		results.addElement(entry);
	    }  // end while loop thru entries
	} // end try block
	catch(InvalidSearchFilterException isfe) {
	    _logger.error("Search filter is not legal: " + filter, isfe);
	    throw new LocalizedException(isfe, "ldap.search.illegal_filter", filter);
	}
	catch (NameNotFoundException nnfe) {
	    // A base that does not exist is not treated as an error: search returns the entries
	    // gathered so far, which is usually an empty Vector.
	    if (_logger.isDebugEnabled()) {
		_logger.debug("Search: " + nnfe.getMessage() + ": " + base);
	    }
	} // end catch block
	catch (NoPermissionException npe) {
	    _logger.error("Search Failed: Permission Denied: " + npe.getMessage());
	    throw new LocalizedException(npe, "ldap.search.no_permission");
	}
	catch (CommunicationException ce) {
	    _logger.error("Error Communicating with Server", ce);
	    throw new LocalizedException(ce, "ldap.communication_error");
	}
	catch (NamingException nex) {
	    // This must stay after the more specific NamingException subclasses, which it would
	    // otherwise swallow.
	    _logger.error("Unexpected naming exception", nex);
	    throw new LocalizedException(nex, "ldap.unexpected_name_exception");
	}

	if (_logger.isDebugEnabled()) {
	    _logger.debug("WmLdapSearch: finished");
	}

	return results;
    }
}
