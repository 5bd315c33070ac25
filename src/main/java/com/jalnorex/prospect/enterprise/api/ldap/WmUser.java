/*
 * Serializable user record keyed by a user id, optionally linked to a WmInetUser whose own
 * validate is run as part of this one. validate checks the id first and only then delegates,
 * returning the first message or null; valid throws that message as a LocalizedException. Equality
 * and hashCode depend on the user id alone, compared with case.
 */
package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmUser implements Serializable {
    private static final long serialVersionUID = 1704975056763774453L;

    private String _userId;


    private WmInetUser _inetUser;
    

    public WmUser() {
    }

    public WmUser(String userId) {
        _userId = userId;
    }

    public String getUserId() {
        return _userId;
    }

    public void setUserId(String userId) {
        _userId = userId;
    }
    

    public WmInetUser getInetUser() {
        return _inetUser;
    }

    public void setInetUser(WmInetUser inetUser) {
        _inetUser = inetUser;
    }



    @Override
    public String toString() {
        String msg = 
            "{" + 
            super.toString() +
            ", _userId=" + (_userId == null ? "null" : _userId) +


            ", _inetUser=" + (_inetUser == null ? "null" : _inetUser.toString()) +

            "}";
        
        return msg;
    }
    
    public void valid () throws LocalizedException {
        
        LocalizedMessage m = validate ();

        if (m != null) {
            
            throw new LocalizedException (m);
        }
    }

    /**
     * Upper bound on user id length in characters, exposed through getMaxPermissableUserIdLength.
     */
    private static int MAX_PERMISSABLE_USER_ID_LENGTH = 64;



    public LocalizedMessage validate () {
        
        LocalizedMessage result = null;

        // Order matters. A null or empty id gives ldap.user.null_id. An id with any non-word
        // character, or longer than 64, gives ldap.user.illegal_id, e.g. j.doe or a 65-character
        // id. The inet user is validated only once the id is acceptable.
        if ((_userId == null) || (_userId.length() == 0)) {
            
            result = new LocalizedMessage ("ldap.user.null_id");

        } else if ((! _userId.matches ("\\w+")) ||
                   (_userId.length() > MAX_PERMISSABLE_USER_ID_LENGTH)) {
                
            result = new LocalizedMessage ("ldap.user.illegal_id");

        } else if (_inetUser != null) {

            result = _inetUser.validate ();
        }

        return result;
    }


    @Override
    public int hashCode() {
        return _userId.hashCode();
    }
    

    @Override
    public boolean equals (Object o) {
        
        if (! (o instanceof WmUser)) {
            
            return false;

        } else {

            WmUser other = (WmUser) o;

            return _userId.equals (other._userId);
        }
    }


    static public int getMaxPermissableUserIdLength () {
    
        return MAX_PERMISSABLE_USER_ID_LENGTH;
    }

}
