/*
 * Wraps one user-id string as a serializable value whose equality and hash ignore letter case.
 * validate reports a missing or empty id as a localized message, and valid turns that message into
 * a thrown exception.
 */
package com.jalnorex.prospect.api.security;

import java.io.Serializable;

public class UserId implements Serializable {
    private static final long serialVersionUID = -7175138012737939956L;
    private String _userId;

    public UserId() {
    }

    public UserId(String userId) {
        _userId = userId;
    }

    public String getUserId() {
        return _userId;
    }

    public void setUserId(String id) {
        _userId = id;
    }

    /**
     * Two distinct instances that hold a null id never compare equal, not even to each other.
     * Otherwise ids match case-insensitively, so "Alice" equals "ALICE".
     */
    public boolean equals(Object another) {
        if (this==another) {
            return true;
        }
        else if (null == _userId) {
            return false;
        }
        else if (another instanceof UserId) {
            UserId anotherUid = (UserId)another;
            return _userId.equalsIgnoreCase(anotherUid._userId);
        }
        return false;
    }

    /**
     * Upper-casing before hashing keeps the hash consistent with the case-insensitive equals. A
     * null id hashes to 0.
     */
    public int hashCode() {
        return (null != _userId) ? _userId.toUpperCase().hashCode() : 0;
    }

    public String toString() {
        return new StringBuffer("{")
                   .append(super.toString())
                   .append(", _userId=")
                   .append(_userId == null ? "null" : _userId)
                   .append("}")
                   .toString();
    }

    public void valid() throws com.jalnorex.common.exception.LocalizedException {
        com.jalnorex.common.util.LocalizedMessage msg = validate();
        if (null != msg) {
           throw new com.jalnorex.common.exception.LocalizedException(msg);
        }
    }

    public com.jalnorex.common.util.LocalizedMessage validate() {
        // Only null and zero length fail. A single space has length 1 and passes.
        if (null == _userId || _userId.length() < 1) {
            return new com.jalnorex.common.util.LocalizedMessage("ndk.security.invalid_user_id"); 
        }
        return null;
    }
}
