package com.jalnorex.prospect.enterprise.api.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.regex.PatternSyntaxException;

import javax.naming.CompoundName;
import javax.naming.InvalidNameException;

/**
 * Splits names and DNs on literal '=' and ',' without any escape handling, and parses LDAP
 * generalized time.
 */
public class WmLdapUtil {
    /**
     * parse attribute name from a string like "jalnorexPrivilegeType=read-base"
     *
     * @param nameComponent name component of the form "name=value"
     * @return attribute name
     */

    public static String getAttrNameFromNameComponent(String nameComponent) {
        String attrName = null;
        try {
            // A component without '=' returns the whole string as the name.
            attrName = nameComponent.split("=")[0];
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
        return attrName;
    }

    /**
     * parsing value from a string like "jalnorexPrivilegeType=read-base" (after the first '=')
     *
     * @param nameComponent name component of the form "name=value"
     * @return attribute value
     */
    public static String getValueFromNameComponent(String nameComponent) {
        String value = null;
        try {
            // String.split drops trailing empty strings. So "cn=" and "cn" have no element 1 and
            // throw ArrayIndexOutOfBoundsException, which is not caught here. The value also stops
            // at a second '=': "x=a=b" gives "a".
            value = nameComponent.split("=")[1];
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Extract value from Distinguished Name by index.
     *
     * @param dn    multivalued DN name string like "OU=SvrVal-default,DC=mycompany,DC=com"
     * @param index index of element (attribute+value pair) in a DN. for "OU=SvrVal-default,DC=mycompany,DC=com" call with index 1 returns "mycompany"
     * @return value
     */
    public static String getValueFromDnByIndex(String dn, int index) {
        String value = null;

        Properties p = new Properties();
        // No escape or quote characters are configured, so every comma splits components, even
        // inside a value. Index 0 is the leftmost component.
        p.put("jndi.syntax.direction", "left_to_right");
        p.put("jndi.syntax.separator", ",");
        p.put("jndi.syntax.separator.typeVal", "=");
        try {
            // An unparseable DN yields null, but an index outside the component count throws from
            // CompoundName.get.
            value = getValueFromNameComponent(new CompoundName(dn, p).get(index));
        } catch (InvalidNameException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Extract attribute name from Distinguished Name by index.
     *
     * @param dn    multivalued DN name string like "OU=SvrVal-default,DC=mycompany,DC=com"
     * @param index index of element (attribute+value pair) in a DN. Example from "OU=SvrVal-default,DC=mycompany,DC=com" call with index 1 returns "DC"
     */
    public static String getAttrNameFromDnByIndex(String dn, int index) {
        String attrName = null;

        Properties p = new Properties();
        p.put("jndi.syntax.direction", "left_to_right");
        p.put("jndi.syntax.separator", ",");
        p.put("jndi.syntax.separator.typeVal", "=");
        try {
            attrName = getAttrNameFromNameComponent(new CompoundName(dn, p).get(index));
        } catch (InvalidNameException e) {
            e.printStackTrace();
        }
        return attrName;
    }

    /**
     * Extract both attribute name and value from Distinguished Name by index.
     *
     * @param dn    multivalued DN name string like "OU=SvrVal-default,DC=mycompany,DC=com"
     * @param index index of element (attribute+value pair) in a DN. Example from "OU=SvrVal-default,DC=mycompany,DC=com" call with index 0 returns array ["OU", "SvrVal-default" ]
     */
    public static String[] getAttrNameAndValueFromDnByIndex(String dn, int index) {
        String[] attributeNameAndValue = null;

        Properties p = new Properties();
        p.put("jndi.syntax.direction", "left_to_right");
        p.put("jndi.syntax.separator", ",");
        p.put("jndi.syntax.separator.typeVal", "=");
        try {
            // The array length follows the number of '=' characters: "cn" gives one element, and
            // "x=a=b" gives three.
            attributeNameAndValue = new CompoundName(dn, p).get(index).split("=");
        } catch (InvalidNameException e) {
            e.printStackTrace();
        } catch (PatternSyntaxException e) {
            e.printStackTrace();
        }
        return attributeNameAndValue;
    }

    /**
     * Returns true if the string equals the attribute name of the property WmLdapApi.jalnorexPrivilegeTypeAttrName, ignoring case.
     *
     * @param attrName attribute name
     * @param ldapProperties the LDAP settings (WmLdapApi.properties)
     * @return true for the privilege type attribute
     */
    public static boolean isPrivilege(String attrName, Properties ldapProperties) {
        // A null name throws NullPointerException.
        if (attrName.equalsIgnoreCase(ldapProperties.getProperty("WmLdapApi.jalnorexPrivilegeTypeAttrName")))
            return true;
        return false;
    }

    /**
     * Returns true if the string equals the attribute name of the property WmLdapApi.jalnorexRoleNameAttrName, ignoring case.
     *
     * @param attrName attribute name
     * @param ldapProperties the LDAP settings (WmLdapApi.properties)
     * @return true for the role name attribute
     */
    public static boolean isRole(String attrName, Properties ldapProperties) {
        if (attrName.equalsIgnoreCase(ldapProperties.getProperty("WmLdapApi.jalnorexRoleNameAttrName")))
            return true;
        return false;
    }

    /**
     * Parsing ldap date string, for example:
     * 20080313000000Z
     *
     * @param ldapDate date string
     * @return date, or null if it cannot be parsed
     */
    public static Date parseLdapDate(String ldapDate) {

        Date date = null;
        // Add timezone offset to GMT timezone
        ldapDate += "+0000";
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss'Z'Z");
        try {
            date = f.parse(ldapDate);
        } catch (ParseException e) {
            // Also reached for null input, which becomes "null+0000", and for fractional seconds
            // such as "20080313000000.0Z".
            date = null;
        }

        return date;
    }
}
