/*
 * Groups a parent role with its child roles and the privileges attached, and validates the whole
 * set in one call. validate checks the parent, then each child, then each privilege, and stops at
 * the first problem. It returns that message, or null when every part passes, and valid throws the
 * message as a LocalizedException. The arrays are stored and returned as given, with no copying.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Arrays;

public class WmRoleHierarchy implements Serializable {

    private static final long serialVersionUID = -1650887726666257570L;

    private WmRole _parent;
    private WmRole[] _children;
    private WmPrivilege[] _privileges;

    public WmRole getParent() {
        return _parent;
    }

    public void setParent(WmRole parent) {

        _parent = parent;
    }

    public WmRole[] getChildren() {
        return _children;
    }

    public void setChildren(WmRole[] children) {

        _children = children;
    }


    public WmPrivilege[] getPrivileges() {
        return _privileges;
    }


    public void setPrivileges(WmPrivilege[] privileges) {
        _privileges = privileges;
    }


    @Override
    public String toString() {

        // Parent, children and privileges print through their own toString, so each role and
        // privilege appears nested in its own braces.
        StringBuffer msg = new StringBuffer ("{" + super.toString());

        msg.append (", _parent=" + (_parent == null ? "null" : _parent.toString()));

        msg.append (", _children=");
        if (_children == null) {
            
            msg.append ("null");
        } else {

            msg.append (Arrays.asList (_children));
        }

        msg.append (", _privileges=");
        
        if (_privileges == null) {
        
            msg.append ("null");
        } else {

            msg.append (Arrays.asList (_privileges));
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
        
        // A missing parent yields ldap.rolehierarchy.null_parent. Because each loop below runs
        // only while result is null, no child or privilege is checked after that.
        if (_parent == null) {
            
            result = new LocalizedMessage ("ldap.rolehierarchy.null_parent");

        } else {

            result = _parent.validate();
        }

        if (_children != null) {

            // The result == null test ends the loop at the first child whose validate returns a
            // message. For example, with children [ok, bad-name, null], only
            // ldap.role.illegal_name for the second child is reported.
            for (int i = 0;
                 (i < _children.length) && (result == null);
                 i++) {

                if (_children[i] == null) {

                    result = new LocalizedMessage ("ldap.rolehierarchy.null_child");
                    break;

                } else {

                    result = _children [i].validate();
                }
            }
        }
        
        if (_privileges != null) {

            for (int i = 0;
                 (i < _privileges.length) && (result == null);
                 i++) {

                if (_privileges[i] == null) {

                    result = new LocalizedMessage ("ldap.rolehierarchy.null_privilege");
                    break;

                } else {

                    result = _privileges [i].validate();
                }
            }
        }

        return result;
    }
	
}
