package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This helper class facilitate for read the properties files. 
 *
 */
public class PropertyHelper 
{
	/**
	 * One logger shared by every call, since all methods here are static.
	 */
	private static Logger _logger = Logger.getLogger(PropertyHelper.class);
	private static final String LDAP_PROPERTIES = "WmLdapApi.properties";

	/**
	 *  Reads the LDAP properties file from the prospect home directory.
	 * @param needed - Only written to the debug log.
	 * @return - The loaded LDAP properties. 
	 * @throws OEMException if the file cannot be read
	 */
	public static Properties getLdapProperties(boolean needed) throws OEMException
	{
		_logger.debug("PropertyHelper.getLdapProperties needed ="+ needed);
		
		Properties props = new Properties();
		
		// When the system property is unset, the concatenation yields a path beginning with
		// "null/etc/", and opening it fails with an IOException.
		String propFile = System.getProperty("prospectj.home.dir") + "/etc/" +LDAP_PROPERTIES;
		
		if (propFile != null)
		{
			// Try-with-resources closes the stream on both success and failure.
			try (FileInputStream in = new FileInputStream(propFile)) {
				props.load(in);
			} 	catch (IOException e) {
				_logger.error("readLdapProperties: Unexpected IO error loading file: "+ propFile, e);
	    		// Only the message is passed on, so callers receive an OEMException without the
	    		// original IOException as its cause.
	    		throw new OEMException(e.getMessage());
			}
		}
		return props;
	}

}
