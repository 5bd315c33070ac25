package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class UserId implements Serializable {

    private String _userId;

    public UserId() {
    }

    public UserId(String userId) {
        _userId = userId;
    }

    public String getUserId() {
        return _userId;
    }

    public void setUserId(String userId) {
        _userId = userId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An instance with a null id equals only itself, even when the other id is also null.
        if (_userId == null) {
            return false;
        }
        if (obj instanceof UserId) {
            UserId parent = (UserId) obj;
            // User ids are matched ignoring case, so "jsmith" equals "JSmith".
            return _userId.equalsIgnoreCase(parent._userId);
        }
        return false;
    }

    /**
     * get the hash code for the pk bean
     */
    public int hashCode() {
        // Upper-casing keeps the hash consistent with the case-insensitive equals, so "jsmith" and
        // "JSmith" hash alike.
        return (_userId != null) ? _userId.toUpperCase().hashCode() : 0;
    }

    /** Get a string version of this bean's identity */
    public String toString() {
        return new StringBuffer("{").append(super.toString())
                .append(", _userId=").append((_userId == null) ? "null" : _userId)
                .append("}").toString();
    }

    /**
     * validate method will throw a LocalizedException if not valid
     */
    public void valid() throws LocalizedException
    {
        LocalizedMessage m = validate();

        if(m != null)
        {
            throw new LocalizedException(m);
        }
    }

    /**
     * Validate method return null if valid, localized message if found invalid
     */
    public LocalizedMessage validate()
    {
        // Both null and "" are rejected; whitespace-only ids are accepted.
        if (_userId == null || _userId.length() < 1) {
            return new LocalizedMessage("ndk.security.invalid_user_id");
        }
        return null;
    }

}
