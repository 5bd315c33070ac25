/*
 * Holds one LDAP privilege as a serializable value object with a name, a type, a description and
 * an array of application contexts, all set through plain accessors. Identity rests on the name
 * alone, so equals and hashCode ignore the other fields. Validity rests on the type alone:
 * validate returns a LocalizedMessage when the type is missing and null otherwise, and valid
 * throws that message as a LocalizedException. WmRoleHierarchy calls validate on each privilege it
 * holds.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Arrays;

public class WmPrivilege implements Serializable {
    private static final long serialVersionUID = 4885850814249704213L;
    private String _privilegeName;
    private String _privilegeType;
    private String _description;
    private String[] _applicationContexts;

    public WmPrivilege(String privilegeType) {
        _privilegeType = privilegeType;
    }

    public WmPrivilege(String privilegeName, String privilegeType) {
        _privilegeName = privilegeName;
        _privilegeType = privilegeType;
    }

    public WmPrivilege() {
    }

    public String getPrivilegeName() {
        return _privilegeName;
    }

    public void setPrivilegeName(String privilegeName) {

        _privilegeName = privilegeName;
    }

    public String getPrivilegeType() {
        return _privilegeType;
    }

    public void setPrivilegeType(String privilegeType) {
        _privilegeType = privilegeType;
    }
    
    public String getDescription () {
    
        return _description;
    }

    public void setDescription (String newDescription) {
        
        _description = newDescription;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this
     * privilege and its toString output too.
     */
    public String[] getApplicationContexts () {
    
        return _applicationContexts;
    }


    public void setApplicationContexts (String[] newApplicationContexts) {
    
        _applicationContexts = newApplicationContexts;
    }

    @Override
    public String toString() {

        // Output starts with Object.toString, the class name and identity hash, so two equal
        // privileges still print differently; null fields print as the word null, and the contexts
        // print in list form such as [a, b].
        StringBuffer msg = new StringBuffer ("{");
        
        msg.append(super.toString());

        msg.append (", _privilegeName=");
        msg.append (_privilegeName == null ? "null" : _privilegeName);

        msg.append (", _privilegeType=");
        msg.append (_privilegeType == null ? "null" : _privilegeType);

        msg.append (", _description=");
        msg.append (_description == null ? "null" : _description);

        msg.append (", _applicationContexts=");
        if (_applicationContexts == null) {
            
            msg.append ("null");
        } else {

            msg.append (Arrays.asList (_applicationContexts));
        }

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

        // An empty string fails the same way as null, so new WmPrivilege("read", "") yields
        // ldap.privilege.null_type; the name is never checked, so a privilege with no name still
        // passes.
        if ((_privilegeType == null) || (_privilegeType.length() == 0)) {
            
            result = new LocalizedMessage ("ldap.privilege.null_type");
        }

        return result;
    }


    @Override
    public boolean equals (Object o) {
        
        if ((o == null) || (! (o instanceof WmPrivilege))) {
            
            return false;

        } else {

            WmPrivilege privilege = (WmPrivilege) o;
            // Two privileges with null names are equal, and a different type, description or set
            // of contexts never breaks equality, which keeps this consistent with hashCode.
            return (_privilegeName == null) ? (privilege._privilegeName == null) : _privilegeName.equals (privilege._privilegeName);
        } 
    }


    @Override
    public int hashCode () {
        return (_privilegeName == null) ? 0 : _privilegeName.hashCode();
    }
}
