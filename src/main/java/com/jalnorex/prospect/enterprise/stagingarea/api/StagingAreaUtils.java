package com.jalnorex.prospect.enterprise.stagingarea.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Miscellaneous functions that are unique to the Prospect enterprise space.
 */
public class StagingAreaUtils {

    /** The static logger for this class. */
    private static final Logger _logger = LogHelper.getLogger(StagingAreaUtils.class);

    /**
     * Replaces raw sub-strings of the form "${PROPERTY_NAME}" with System.property instances of the name captured within the 
     * "${}" character sequence.<br/><br/>  
     * 
     * Example usage: <br/>
     * <br/><code>
     * 
     *    System.setProperty("GRANDFATHER", "OLD");
     *
     *    String name = "NAMED ${GRANDFATHER}";
     *    if (parseSystemPropertyReplacementTokens(name).equals("NAMED OLD"))
     *    {
     *    	System.out.println("SUCCESS");	
     *    }
     *    else
     *    {
     *    	System.out.println("FAIL");
     *    }
     * </code>
     * 
     * @param name The name potentially containing the "${PROPERTY_NAME}" token sequence
     * @return The replaced string
     * @throws IllegalStateException If the property does not exist
     * @throws IllegalArgumentException If the name parameter is blank
     */
    public static String parseSystemPropertyReplacementTokens(String name)
    throws IllegalStateException
    {
    	//
    	// Matches system property tokens, e.g. ${PROSPECT_DIR}, capturing the property name.
    	//
    	final String reProperty = "\\$\\{(.*?)\\}";
    	
    	// A null, empty or whitespace-only name is rejected before matching, so callers get
    	// IllegalArgumentException rather than a silently returned blank.
    	if (StringUtils.isBlank(name))
    	{
    		throw new IllegalArgumentException("Unable to parse blank string"); 	
    	}
    	
        Pattern pattern = Pattern.compile(reProperty);
        Matcher matcher = pattern.matcher(name);
        while (matcher.find()) {
        	
        	// The reluctant "(.*?)" stops at the first closing brace, so "${A}/${B}" yields the
        	// keys A and B rather than one key "A}/${B".
        	String key = matcher.group(1); 
        	String value = System.getProperty(key);
        	
        	// An undefined property fails the whole call instead of leaving the raw token in
        	// place.
        	if (value == null)
        	{
        		throw new IllegalStateException("A system property with the name: '" + key + "' does not exist.");
        	}

        	String sub = "${" + key + "}";

        	// Replaces every occurrence of this token at once; the matcher keeps scanning the
        	// original string, so a repeated token is simply looked up again and finds nothing
        	// left to replace.
        	name = StringUtils.replace(name, sub, value);
        }
    
    	return name;
    }
    
    /**
     * Converts a path to a canonical value and throws a LocalizedException if the canonical translation fails.
     * 
     * @param name The directory name to parse
     * @return The canonical path
     * @throws LocalizedException if the name is a path filename that cannot be translated to a valid canonical path.
     */
    public static String translateToCanonicalPath(String name)
    throws LocalizedException
    {
    	try
    	{
    		// Property tokens are expanded before the path is resolved, e.g. "${PROSPECT_DIR}/in"
    		// becomes an absolute path under that directory.
    		String path = parseSystemPropertyReplacementTokens(name);
    		File file = new File(path);
    		name = file.getCanonicalPath();
    		return name;
    	}
    	catch (Exception e)
    	{
    		 LocalizedMessage message = new LocalizedMessage("sentry.path_translate_failed", name);
    		 _logger.error("translateToCanonicalPath: " + message.toString() + ": " + e.getMessage());
    		 throw new LocalizedException(e, message);
    	}
    }

    /**
     * Sets the network time for the given file into the specified FileDetails instance.  If the network
     * time cannot be computed, then the method sets the given timestamp.
     * 
     * @param name The file name from which the network time is parsed
     * @param interval The fallback time in milliseconds
     * @param details The FileDetails to update
     * @param config The file configuration holding the date and time patterns
     */
    public static void setNetworkTime(String name, 
						    		  long interval, 
						    		  FileDetails details, 
						    		  FileConfiguration config)
    {
    	
    	// The file name is parsed with the configuration's date and time patterns; a null result
    	// means no time could be derived.
    	Date networkTime = FileNetworkTime.getNetworkTime(name, 
    							 						  config.getDateRegExp(), 
    							 						  config.getDateFormat(), 
    							 						  config.getTimeRegExp(), 
    							 						  config.getTimeFormat());
       	if (networkTime != null)
    	{
    		details.setNetworkTimestamp(new Timestamp(networkTime.getTime()));
    	}
    	else
    	{
    		// The fallback is taken as milliseconds since the epoch, not as an offset from now.
    		details.setNetworkTimestamp(new Timestamp(interval));
    	}
    }
}
