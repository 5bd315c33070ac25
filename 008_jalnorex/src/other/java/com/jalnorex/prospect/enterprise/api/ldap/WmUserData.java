/*
 * Carries a user's server and identity along with their memberships. Roles, privileges and groups
 * are plain string arrays of names, not WmRole or WmPrivilege objects. There is no validation, and
 * equality is Object's, so two instances with the same content are not equal. The arrays are kept
 * and returned by reference.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable data about a user: the server, user id, roles,
 * privileges, groups and default group.
 */

public class WmUserData implements Serializable {

    private static final long serialVersionUID = 592939873279368179L;

    /**
     * The server is held as a name string, not as a WmServer object.
     */
    private String _server;
    private String _userId;
    private String[] _roles;
    private String[] _privileges;
    private String[] _groups;
    private String _defaultGroup;

    public String getServer() {
        return _server;
    }
    public void setServer(String server) {
        _server = server;
    }

    public String getUserId () {
    
        return _userId;
    }

    public void setUserId (String newUserId) {
    
        _userId = newUserId;
    }
    
    public String[] getRoles() {
        return _roles;
    }

    public void setRoles(String[] roles) {
        _roles = roles;
    }
    
    public String[] getPrivileges() {
        return _privileges;
    }

    public void setPrivileges(String[] privileges) {
        _privileges = privileges;
    }
    
    public String[] getGroups() {
        return _groups;
    }

    public void setGroups(String[] groups) {
        _groups = groups;
    }

    public String getDefaultGroup () {
    
        return _defaultGroup;
    }


    public void setDefaultGroup (String newDefaultGroup) {
    
        _defaultGroup = newDefaultGroup;
    }
    

    public String toString() {

        StringBuffer msg = new StringBuffer ("{" + super.toString());

        msg.append (", _server=" + (_server == null ? "null" : _server) +

                    ", _userId=" + (_userId == null ? "null" : _userId) +
                    
                    ", _roles=");
        
        // Each array prints in list form, e.g. roles {admin, user} as [admin, user]. A null array
        // prints as null, which is distinct from an empty array, printed as [].
        msg.append (_roles == null ? "null" : Arrays.asList (_roles).toString());

        msg.append (", _privileges=");
        
        msg.append (_privileges == null ? "null" : Arrays.asList (_privileges).toString());

        msg.append (", _groups=");
        
        msg.append (_groups == null ? "null" : Arrays.asList (_groups).toString());
        
        msg.append (", _defaultGroup=" + (_defaultGroup == null ? "null" : _defaultGroup));
        
        msg.append ("}");

        return msg.toString();
    }
}
