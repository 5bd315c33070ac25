/*
 * Runs one JNDI search on an already-open LDAP context and turns each hit into a WmLdapEntry
 * holding an absolute DN and a map from attribute id to a Vector of string values. The caller
 * supplies the context, the base, a scope word, a filter and an optional attribute list. Entries
 * are collected in result order into a Vector. Naming failures become LocalizedException message
 * keys, except a missing name, which ends the search quietly.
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

public class WmLdapSearch {

    /**
     * Static and shared by every search call; setLogger swaps it for all callers at once.
     */
    private static Logger _logger = LogHelper.getLogger("com.jalnorex.prospect.enterprise.api.impl.WmLdapSearch");

    public static void setLogger(Logger l) {
        _logger = l;
    }
    
    public static Vector search (InitialLdapContext ctx, String base, String scope, String filter, String[] attrs) throws LocalizedException {

        // The context is never opened or closed here; the caller owns its lifecycle.
        if (ctx==null)
            throw new java.lang.IllegalStateException ("Connection to ldap not open");
        // attrs may be null, but the other three are required, so a null scope or filter fails
        // before any network call.
        if (base==null || scope==null || filter==null)
            throw new IllegalArgumentException();

        _logger.debug("WmLdapSearch: starting");
        _logger.debug("WmLdapSearch: base = "+base);
        _logger.debug("WmLdapSearch: scope = "+scope);
        _logger.debug("WmLdapSearch: filter = "+filter);
        if (attrs!=null){
            String tmpStr = "WmLdapSearch attributes: ";
            // Joins the names with commas only between items, so ["cn","mail"] logs "WmLdapSearch
            // attributes: cn,mail".
            for (int i=0; i<attrs.length; i++){
                if (i==0)
                    tmpStr = tmpStr + attrs[i];
                else
                    tmpStr = tmpStr + "," + attrs[i];
            }
            _logger.debug(tmpStr);
        }
      
        Vector results = new Vector(); 

        // set the scope and attribs to return
        SearchControls sc = new SearchControls ();            
        // Only "base" and "one" are recognised; any other word, including "sub" or a misspelling,
        // falls through to a subtree search.
        if (scope.equals("base"))
            sc.setSearchScope(SearchControls.OBJECT_SCOPE);
        else if (scope.equals("one"))
            sc.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        else
            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
        // Leaving returning attributes unset when attrs is null or empty makes the server return
        // all attributes.
        if (attrs != null && attrs.length>0)
            sc.setReturningAttributes(attrs);

        NamingEnumeration e = null;
        try {
            e = ctx.search(base, filter, sc);
            // hasMore can itself throw, so a failure partway through is handled by the catch
            // blocks below after some entries were already added.
            while (e.hasMore()) {
                _logger.debug("Search returned some results.");
                WmLdapEntry new_entry = new WmLdapEntry ();
                SearchResult result = (SearchResult)e.next();
                // The result name is relative to base, so it is rebuilt into a full DN below.
                String dn = result.getName();
                if (dn == null) {
                    _logger.error("Ldap search returned a null DN value.");
                    throw new LocalizedException ("ldap.search.null_dn");
                }
                if (base != null && !base.equals("")) {
                    // An empty relative name means the hit is the base entry itself; otherwise
                    // "cn=a" under base "ou=x,dc=y" becomes "cn=a,ou=x,dc=y".
                    new_entry.setDN(dn.equals("") ? base : dn + "," +base);
                }
                else {
                    new_entry.setDN(dn);
                }
                Attributes att_set = result.getAttributes();
                if (att_set != null) {
                    NamingEnumeration all_attrs = att_set.getAll();
                    if (all_attrs != null) {
                        // The counter only decides whether a comma is needed in the logged
                        // attribute list.
                        int i = 0;
                        String tmpAttrStr = "Found attributes: ";
                        while (all_attrs.hasMore()) {
                            Attribute attr = (Attribute)all_attrs.next();
                            if (attr==null) {
                                _logger.error("Ldap search: Found a null attribute.");
                                throw new LocalizedException ("ldap.search.null_attribute");
                            }
                            String attr_id = attr.getID();
                            if (i == 0)
                                tmpAttrStr = tmpAttrStr + attr_id;
                            else
                                tmpAttrStr = tmpAttrStr + "," + attr_id;
                            i++;
                            NamingEnumeration vals = attr.getAll();
                            Vector val_list = new Vector ();
                            if (vals != null) {
                                while (vals.hasMore()) {
                                    // Values arrive either as strings or as byte arrays; the bytes
                                    // are turned into text with the platform default charset.
                                    Object o = vals.nextElement();
                                    if (o instanceof String) 
                                        val_list.addElement ((String)o);
                                    else 
                                        val_list.addElement (new String ((byte[])o));
                                }
                                new_entry.put(attr_id, val_list);
                            }
                            else {
                                // An attribute with no value enumeration is still recorded, with
                                // an empty list, so callers can tell it was present.
                                new_entry.put (attr_id,val_list);
                                _logger.debug("Attribute value set is null.");
                            }
                        }
                        _logger.debug(tmpAttrStr);
                    }
                    else 
                        _logger.debug("No attributes in list.");
                }
                else 
                    _logger.debug("No attributes returned.");
                                
                _logger.debug("Include the entry "+new_entry.getDN()+" to results.");
                // The entry is appended only after all its attributes are read, so a
                // null-attribute error leaves it out.
                results.addElement(new_entry);

                
            }
        }
        catch (InvalidSearchFilterException ef) {
            _logger.error ("Search filter is not legal: "+filter, ef);
            throw new LocalizedException (ef, "ldap.search.illegal_filter", filter);
        }
        catch (javax.naming.NameNotFoundException namEx) {
            // a missing name is only logged; the results collected so far are returned
            _logger.debug ("Search: "+namEx.getMessage()+": "+base);
        }
        catch (javax.naming.NoPermissionException npEx) {
            _logger.error ("Search Failed: Permission Denied: "+npEx.getMessage());
            throw new LocalizedException (npEx, "ldap.search.no_permission");
        }
        catch (CommunicationException ex) {
            _logger.error("Error Communicating with Server", ex);
            throw new LocalizedException (ex, "ldap.communication_error");
        }
        catch (NamingException nEx) {
            _logger.error("Unexpected naming exception", nEx);
            throw new LocalizedException (nEx, "ldap.unexpected_name_exception");
        }
        _logger.debug("WmLdapSearch: finished");
        return results;
    }

}
