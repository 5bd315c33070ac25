package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.CommunicationException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.InvalidAttributesException;
import javax.naming.directory.SchemaViolationException;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

/**
 * LDAP-utility used by WmLdapDao. <code>WmLdapAdd</code> adds a DN to the
 * LDAP server.
 * <p>
 */
public class WmLdapAdd
{
	/**
	 * Shared by every call of add(); setLogger replaces it for all callers at once.
	 */
	private static Logger     _logger =LogHelper.getLogger ("com.jalnorex.prospect.enterprise.api.impl.WmLdapAdd");

	public static void setLogger(Logger logger){

		_logger=logger;

	}
	private static final String _GROUP = "Group";
    private static final String _ROLE = "Role";
	
	

    /**
     * Creates a new DN in the directory server if the DN does not already exist.
     *   
     * @param ctx A connection to the ldap directory.
     * @param entry The ldap attributes to add.
     *
     * @throws LocalizedException If the entry could not be created.
     */
    public static void add(InitialLdapContext ctx, WmLdapEntry entry)
        throws LocalizedException
    {
        // A null context is a caller error, so it is not wrapped in a LocalizedException.
        if (ctx == null)
            throw new IllegalStateException("Connection to ldap not open");

        if (entry == null)
            throw new IllegalArgumentException();

        if (_logger.isDebugEnabled())            
            _logger.debug("creating the object "+entry.getDN());

        try
        {
            Attributes attrs = new BasicAttributes();

            // Each key is an attribute type and maps to a Vector of String values; a non-String
            // value fails the cast with ClassCastException.
            Enumeration attrEnum = entry.keys();

            while (attrEnum.hasMoreElements())
            {
                String type = (String)attrEnum.nextElement();
                Attribute oneAttr = new BasicAttribute (type);
                Vector vals = (Vector)entry.get(type);
                Enumeration valEnum = vals.elements();
                while (valEnum.hasMoreElements())
                {
                    String attrValue = (String)valEnum.nextElement();
                    oneAttr.add (attrValue);
                    
                    if (_logger.isDebugEnabled())                    
                        _logger.debug (type+" = "+attrValue);
                }
                // An attribute whose Vector is empty is still put, with no values.
                attrs.put (oneAttr);
            }

            // Entry and all attributes are sent in one request, so a failure leaves nothing
            // created.
            ctx.createSubcontext (entry.getDN(), attrs);

            if (_logger.isDebugEnabled())            
                _logger.debug("created the object "+entry.getDN());
        }   
        catch (SchemaViolationException sve)
        {
            _logger.error ("Schema violation",sve);
            
            throw new LocalizedException(sve,"ldap.unexpected_schema_violation");
        }
        catch (InvalidAttributesException iae)
        {
            _logger.error ("Add failed: Invalid Attributes",iae);
            
            throw new LocalizedException(iae,"ldap.add.illegal_attributes");
        }
        catch (NameAlreadyBoundException nabe)
        {
        	// handleErrorMessage always throws, so with a non-empty DN the group, role or generic
        	// message replaces the exception thrown below.
        	if (entry.getDN() != null && !"".equals(entry.getDN()) ){
        		handleErrorMessage(entry);
        	}
            _logger.error("Add failed: LdapEntry Already Exists: "+entry.getDN() );
            
            throw new LocalizedException(nabe,"ldap.add.already_exists");
        }   
        catch (NoPermissionException npe)
        {            
            _logger.error ("Permission Denied. Add failed: "+npe.getMessage());
            
            throw new LocalizedException(npe,"ldap.add.no_permission");
        }
        catch (CommunicationException ce)
        {
            _logger.error ("Error communicating with the server",ce);
    
            throw new LocalizedException(ce,"ldap.communication_error");
        }
        catch (NamingException ne)
        {
            _logger.error ("Unexpected naming exception",ne);
            
            throw new LocalizedException(ne,"ldap.unexpected_name_exception");
        }
    }
    
    
    /**
     * In case the dn already exists find out if it is role or group.
     * Essentially it reads the first attribute of the dn and
     * checks if its name contains the string group or role.
     * 
     * @param entry WmLdapEntry The ldap dn entry.
     * 
     * @exception LocalizedException Always thrown, describing the existing item.
     */
    private static void handleErrorMessage(WmLdapEntry entry)
    	throws LocalizedException
    {
    	// Takes the first RDN, e.g. "cn=Admins,ou=groups" gives "cn=Admins"; a DN without a comma
    	// is taken whole.
    	int commaIndex = entry.getDN().indexOf (",");
    	String attrKeyValue = commaIndex == -1 ? entry.getDN() : entry.getDN().substring ( 0, commaIndex );
    	StringTokenizer st = new StringTokenizer ( attrKeyValue, "=" );
    	String key = "";
    	String value = "";
    	if ( st.hasMoreTokens() )
    	{
    		key = st.nextToken();
    		// An RDN with no "=" has only one token, so this second call throws
    		// NoSuchElementException.
    		value = st.nextToken();
    	}
    	
    	// Tests the attribute name only, in lowercase or capitalised form; the first match wins,
    	// so a name holding both words is reported as a group.
    	if ( key.indexOf("group") != -1 || key.indexOf(_GROUP) != -1 )
    	{
    		_logger.error ("Add failed: Group Already Exists in ldap: "+entry.getDN() );
    		throw new LocalizedException("ldap.add.failure_item_already_exists", _GROUP, value);	
    	}
    	else if (key.indexOf("role") != -1 || key.indexOf(_ROLE) != -1)
    	{
    		_logger.error ("Add failed: Role Already Exists in ldap:  "+entry.getDN() );
    		throw new LocalizedException("ldap.add.failure_item_already_exists", _ROLE, value);	
    	}
    	else 
    	{
    		_logger.error ("Add failed: LdapEntry Already Exists: "+entry.getDN() );
    		throw new LocalizedException("ldap.add.already_exists");	
    	}
    
    }
}
