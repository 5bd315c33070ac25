/*
 * Holds one LDAP role as a serializable value object with a name, display name, description,
 * application contexts and a flag marking system-defined roles. Roles compare by name without
 * regard to case, and hashCode upper-cases the name to stay in step with that comparison. validate
 * checks only the name, first that it is present and then that it is made of word characters.
 * valid raises the resulting message as a LocalizedException, and WmRoleHierarchy runs validate on
 * a parent and on each child.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Arrays;

public class WmRole implements Serializable {

    private static final long serialVersionUID = 5746423182866473038L;

    private String _roleName;
    private String _description;
    private String _displayName;
    private String[] _applicationContexts;
    private boolean _systemDefined;

    public WmRole() {

        _roleName = null;
        _systemDefined = false;
    }

    public WmRole(String roleName) {
        _roleName = roleName;
        _systemDefined = false;
    }
 
    /**
     * A role with a null name equals only itself, because the same-reference check runs before the
     * name test. A non-null name never matches a null one, since equalsIgnoreCase returns false
     * for null. Example: roles named Admin and ADMIN are equal.
     */
    public boolean equals(Object role) {

        if(this == role) {
            return true;
        }

        boolean equal = false;

        if(role instanceof WmRole) {

            WmRole r = (WmRole) role;

            if (_roleName == null) {
                equal = false;
            }else {

                if (_roleName.equalsIgnoreCase (r._roleName)) {

                    equal = true;

                } else {
                
                    equal = false;
                }
            }
            
        }

        return equal;
    }


    public int hashCode() {

        int hash = 0;

        if (_roleName != null) {

            // Upper-casing makes Admin and ADMIN hash alike, as equalsIgnoreCase in equals
            // requires; a null name hashes to 0.
            hash = _roleName.toUpperCase().hashCode();
        }

        return hash;
    }


    public String getRoleName() {
        return _roleName;
    }

    public void setRoleName(String roleName) {

        _roleName = roleName;
    }

    public boolean getSystemDefined() {
        return _systemDefined;
    }

    public void setSystemDefined(boolean systemDefined) {
        _systemDefined = systemDefined;
    }

    
    public String getDisplayName () {
    
        return _displayName;
    }

    public void setDisplayName (String newDisplayName) {
        
        _displayName = newDisplayName;
    }

    public String getDescription () {
    
        return _description;
    }

    public void setDescription (String newDescription) {
        
        _description = newDescription;
    }

    public String[] getApplicationContexts () {
    
        return _applicationContexts;
    }


    public void setApplicationContexts (String[] newApplicationContexts) {
    
        _applicationContexts = newApplicationContexts;
    }


    @Override
    public String toString() {

        StringBuffer msg = new StringBuffer ("{");
        
        msg.append(super.toString());

        msg.append (", _roleName=");
        msg.append (_roleName == null ? "null" : _roleName);

        msg.append (", _displayName=");
        msg.append (_displayName == null ? "null" : _displayName);

        msg.append (", _description=");
        msg.append (_description == null ? "null" : _description);

        msg.append (", _applicationContexts=");
        if (_applicationContexts == null) {
            
            msg.append ("null");
        } else {

            msg.append (Arrays.asList (_applicationContexts));
        }

        msg.append (", _systemDefined=");
        msg.append (_systemDefined);

        msg.append ("}");

        return msg.toString();
    }


    
    public void valid () throws LocalizedException {
        
        LocalizedMessage m = validate ();

        if (m != null) {
            
            throw new LocalizedException (m);
        }
    }


    public LocalizedMessage validate () {
        
        LocalizedMessage result = null;

        // Checks run in order and the first failure wins. A null or empty name gives
        // ldap.role.null_name; otherwise the whole name must match \w+ (letters, digits and
        // underscore only), so sales_admin passes while sales-admin or "sales admin" gives
        // ldap.role.illegal_name.
        if ((_roleName == null) || (_roleName.length() == 0)) {
            
            result = new LocalizedMessage ("ldap.role.null_name");

        } else if (! _roleName.matches ("\\w+")) {

            result = new LocalizedMessage ("ldap.role.illegal_name");
        }

        return result;
    }
}
