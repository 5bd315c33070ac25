package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import java.util.Properties;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

/**
 * LDAP connection utility used by WmLdapDao. WmLdapConnection is a fairly
 * generic LDAP class that maintains the connection with the directory server.
 * <p>
 * The connection to the directory server uses the JNDI interface and the
 * LDAP protocol. The JNDI driver provides the InitialLdapContext instance
 * used to access the directory server.
 * <p>
 * The connection properties are initialized by method setLdapProperties()
 * and the session is opened by method open().
 * <p>
 * 
 */
public class WmLdapConnection
{
    /**
     * The surrounding spaces are part of the value, so only a user name padded the same way
     * matches it.
     */
    public static final String _JALNOREX_USER = " jalnorex ";

    private final Logger _logger = LogHelper.getLogger(getClass());

    private String _username = null;

    private String _password = null;

    private Properties _ldapProperties = null;

    private String _userDN = null;

    private String _principalDNPrefix = null;

    private String _principalDNSuffix = null;

    private String _adminUserDNPrefix = null;

    private String _adminUserDNSuffix = null;

    /**
     * Sets the ldap user to maintain the open context for.
     * 
     * @param uid
     */
    public void setUserName(String uid)
    {
        _username = uid;

    }

    public String getUserName()
    {
        return _username;
    }

    /**
     * Sets the password of the ldap user.
     * 
     * @param pass
     */
    public void setPassword(String pass)
    {
        _password = pass;

    }

    /**
     * @return the properties used for this connection.
     */
    public Properties getProperties()
    {
        return _ldapProperties;
    }

    /**
     * @return the DN of the authenticated user.
     */
    public String getUserDN()
    {
        return _userDN;
    }

    /**
     * @return the principal DN prefix
     */
    public String getPrincipalDNPrefix()
    {
        return _principalDNPrefix;
    }

    /**
     * @return the principal DN suffix
     */
    public String getPrincipalDNSuffix()
    {
        return _principalDNSuffix;
    }

    /**
     * @return the admin DN prefix
     */
    public String getAdminUserDNPrefix()
    {
        return _adminUserDNPrefix;
    }

    /**
     * @return the admin DN suffix
     */
    public String getAdminUserDNSuffix()
    {
        return _adminUserDNSuffix;
    }

    /**
     * Setup the default ldap properties for the InitialLdapContext
     * 
     * @throws LocalizedException
     */
    private void setDefaultLdapProperties() throws LocalizedException
    {
        final String _PROC = "setDefaultLdapProperties: ";

        // Defaults fill only properties the caller left unset; explicit values are kept.
        String factoryName = _ldapProperties.getProperty("java.naming.factory.initial");
        if (factoryName == null)
        {
            factoryName = "com.sun.jndi.ldap.LdapCtxFactory";
            _ldapProperties.put("java.naming.factory.initial", factoryName);
        }

        String authType = _ldapProperties.getProperty("java.naming.security.authentication");
        if (authType == null)
        {
            _ldapProperties.put("java.naming.security.authentication", "simple");
        }

        // Read but not used; the protocol is passed on unchanged from the caller's properties.
        String sslMode = _ldapProperties.getProperty("java.naming.security.protocol");

        String providerURL = _ldapProperties.getProperty("java.naming.provider.url");
        // Without a provider URL no connection can be made, so this fails before any principal is
        // built.
        if (providerURL == null)
        {
            _logger
                    .error(_PROC
                            + "Failed to find the property 'java.naming.provider.url' in ldap properties file");
            throw new LocalizedException("ldap.connection.no_provider");
        }
    }

    /** 
	 * Sets the ldap properties for the InitialLdapContext
	 * @throws LocalizedException 
	 */
	public void setLdapProperties(Properties ldapProperties) throws LocalizedException
	{
        final String _PROC = "setLdapProperties: ";

        // The caller's Properties object is kept and changed in place, so the defaults and
        // credentials below show up in it too.
        _ldapProperties = ldapProperties;

        setDefaultLdapProperties();
        
        _principalDNPrefix = _ldapProperties.getProperty("WmLdapApi.principalDNPrefix","");
        _principalDNSuffix = _ldapProperties.getProperty("WmLdapApi.principalDNSuffix","");
        
        // The jalnorex user gets no principal or credentials set here.
        if (_JALNOREX_USER.equalsIgnoreCase(_username))
			return;
            
        // An empty list splits to one empty name, which no non-empty user name matches.
        String adminUserNames = _ldapProperties.getProperty("WmLdapApi.adminUserNames","");
        
        String [] adminUserList = adminUserNames.split(",");      
	    boolean isAdminUser = false;
        // Matching ignores case; a null user name here throws NullPointerException.
        for(int i=0; !isAdminUser && i<adminUserList.length; i++)
        	isAdminUser = _username.equalsIgnoreCase(adminUserList[i]);
	        	
        if (isAdminUser)
        {
        	_adminUserDNPrefix = _ldapProperties.getProperty("WmLdapApi.adminUserDNPrefix","");
            _adminUserDNSuffix = _ldapProperties.getProperty("WmLdapApi.adminUserDNSuffix","");
            // The user name is RDN-escaped so commas or "=" in it cannot change the DN, e.g.
            // prefix "uid=" and suffix "ou=people" give "uid=jdoe,ou=people".
            _userDN = _adminUserDNPrefix + Rdn.escapeValue(_username) + "," + _adminUserDNSuffix;
        }
        else
        {       	
            _userDN = _principalDNPrefix + Rdn.escapeValue(_username) + "," + _principalDNSuffix;    
        }
        
        if (_logger.isDebugEnabled())
            _logger.debug("UserDN = " + _userDN);

        _ldapProperties.put("java.naming.security.principal", _userDN);
        // Must follow the principal; a null password makes Properties.put throw
        // NullPointerException.
        _ldapProperties.put("java.naming.security.credentials", _password);

	}
	

    /**
     * Sets the given properties and initiates the LDAP session with them.
     * 
     * If there is an error connecting to the directory server it will be
     * returned by throwing the LocalizedException
     * 
     * @param ldapProperties
     * @throws LocalizedException
     */
    public InitialLdapContext open(Properties ldapProperties) throws LocalizedException
    {
        setLdapProperties(ldapProperties);
               
        return open();
    }

    /**
     * Initiates the LDAP session with the properties found in
     * the object and returns.
     * 
     * @throws LocalizedException
     */
    public InitialLdapContext open() throws LocalizedException
    {
        final String _PROC = "open: ";        
        InitialLdapContext ctx = null;
        
        _logger.debug("Method: com.jalnorex.prospect.enterprise.api.impl.WmLdapConnection.open()");      
        _logger.debug("LDAP Factory class: " + _ldapProperties.getProperty("java.naming.factory.initial") );
        _logger.debug("LDAP Auth. scheme: " + _ldapProperties.getProperty("java.naming.security.authentication") );
        _logger.debug("LDAP Sec. Protocol: " + _ldapProperties.getProperty("java.naming.security.protocol") );
        _logger.debug("LDAP Provider URL: " + _ldapProperties.getProperty("java.naming.provider.url") );
        
        try
        {
            // Binding happens here, so wrong credentials show up as AuthenticationException at
            // this point.
            ctx = new InitialLdapContext(_ldapProperties, null);

            if (_logger.isDebugEnabled())
                _logger.debug("Logged into LDAP server....");
            
            return ctx;
        }
        catch (AuthenticationException e)
        {
            _logger.error(_PROC + e.getLocalizedMessage());
            throw new LocalizedException("ldap.connection.not_allowed");
        }
        catch (NamingException ne)
        {
            _logger.error(_PROC + "Unable to log into ldap server",ne);
            ne.printStackTrace();
            throw new LocalizedException("ldap.connection.connection_error");
        }
    }

    /**
     * Closes the connection to the ldap server
     * 
     * @throws LocalizedException
     *  
     */
    public void close (InitialLdapContext dc) throws LocalizedException
    {
        final String _PROC = "close: ";

        try
        {
            // A null context is ignored, so close can be called after a failed open.
            if (dc != null)
            {
                dc.close();
                if (_logger.isDebugEnabled())
                    _logger.debug("Closed LDAP session");
            }
        }
        catch (NamingException ne)
        {
            _logger.error(_PROC + "Failed to close ldap connection",ne);
            throw new LocalizedException("ldap.connection.close_failed");
        }
    }


}
