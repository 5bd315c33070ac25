package com.jalnorex.prospect.enterprise.api.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.PatternSyntaxException;

import javax.naming.CompoundName;
import javax.naming.InvalidNameException;

/**
 * Utility class containing static methods for use in LDAP-related tasks
 */
public class WmLdapUtil {

    /**
     * Given a compound name component like "uid=jsmith", this method
     * returns the attribute name ("uid" in this case)
     */
    public static String getAttrNameFromNameComponent(String component) {
	String attrName = null;
	try {
	    // For "uid=jsmith" the tokens are {"uid", "jsmith"}; a null component throws
	    // NullPointerException here.
	    String[] list = component.split("=");
	    attrName = list[0]; 
	} catch (PatternSyntaxException e) {
	    e.printStackTrace();
	}

	return attrName;
    }

    /**
     * Given a compound name component like "uid=jsmith", this method
     * returns the attribute value ("jsmith" in this case)
     */
    public static String getValueFromNameComponent(String component) {
	String value = null;
	try {
	    // "uid=" splits to {"uid"} because trailing empty strings are dropped, so list[1] throws
	    // ArrayIndexOutOfBoundsException.
	    String[] list = component.split("=");
	    value = list[1]; 
	} catch (PatternSyntaxException e) {
	    e.printStackTrace();
	}

	return value;
    }

    /**
     * Given an LDAP DN and an integer index, this method returns the
     * attribute value for the name component at that index
     */
    public static String getValueFromDnByIndex(String compName, int index) {

	String value = null;

	//---------------------------------------------------------------------
	//-- The JNDI Compound Name object provides an easy way to parse apart a
	//-- distinguished name within an LDAP tree
	//-- After we get to the name component we're interested in, we
	//-- additionally parse it to get the attribute and its value
	//---------------------------------------------------------------------

	Properties nameProp = new Properties();
        // Left to right means index 0 is the leftmost, most specific component: in
        // "uid=jsmith,ou=people" it is "uid=jsmith".
        nameProp.put("jndi.syntax.direction", "left_to_right");
        nameProp.put("jndi.syntax.separator", ",");
        nameProp.put("jndi.syntax.separator.typeVal", "=");

        try {
	    CompoundName n = new CompoundName(compName, nameProp);
	    // An index outside the component count throws ArrayIndexOutOfBoundsException, which is not
	    // caught.
	    String avPair = n.get(index);
	    value = getValueFromNameComponent(avPair);
	} catch (InvalidNameException e) {
	    // An unparseable DN is only printed; the method then returns null.
	    e.printStackTrace();
	}

	return value;
    }

    /**
     * Given an LDAP DN and an integer index, this method returns the
     * attribute name for the name component at that index
     */
    public static String getAttrNameFromDnByIndex(String compName, int index) {
	String attrName = null;
	Properties nameProp = new Properties();
        nameProp.put("jndi.syntax.direction", "left_to_right");
        nameProp.put("jndi.syntax.separator", ",");
        nameProp.put("jndi.syntax.separator.typeVal", "=");

        try {
	    CompoundName n = new CompoundName(compName, nameProp);
	    String avPair = n.get(index);
	    attrName = getAttrNameFromNameComponent(avPair);
	} catch (InvalidNameException e) {
	    e.printStackTrace();
	}
	
	return attrName;
    }

    /**
     * Given an LDAP DN and an integer index, this method returns the
     * attribute {name, value} for the name component at that index
     */
    public static String[] getAttrNameAndValueFromDnByIndex(String compName, int index) {

	//---------------------------------------------------------------------
	//-- The JNDI Compound Name object provides an easy way to parse apart a
	//-- distinguished name within an LDAP tree
	//-- After we get to the name component we're interested in, we
	//-- additionally parse it to get the attribute and its value
	//---------------------------------------------------------------------

	Properties nameProp = new Properties();
        nameProp.put("jndi.syntax.direction", "left_to_right");
        nameProp.put("jndi.syntax.separator", ",");
        nameProp.put("jndi.syntax.separator.typeVal", "=");
	String[] avPairTokens = null;

        try {
	    CompoundName n = new CompoundName(compName, nameProp);
	    String avPair = n.get(index);
	    // Yields every token, so "uid=jsmith" gives {"uid", "jsmith"}; null is returned if the DN
	    // cannot be parsed.
	    avPairTokens = avPair.split("=");
	} catch (InvalidNameException e) {
	    e.printStackTrace();
	} catch (PatternSyntaxException e) {
	    e.printStackTrace();
        }

	return avPairTokens;
    }

    public static Date parseLdapDate(String date) {
        final String _PROC = "parseLdapDate: ";

        Date result = null;

        // The pattern's literal 'Z' consumes the trailing Z of the LDAP value and the following Z
        // pattern letter needs a zone, so "+0000" makes the time read as UTC.
        date += "+0000";

        SimpleDateFormat format =
            new SimpleDateFormat("yyyyMMddHHmmss'Z'Z");

        try {
            // Any text that does not match, including a null date that became "null+0000", yields
            // null rather than an exception.
            result = format.parse(date);
        } catch (ParseException ex) {
            result = null;
        }

        return result;
    }
}
