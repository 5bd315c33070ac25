/*
 * Permission bound to a user, where equality, hash and validation defer entirely to UserId. UserId
 * compares ids ignoring case, and the inherited Permission state is left out of equality and
 * hashing.
 */
package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

public class UserPermission extends Permission {

    private UserId _userId;

    public UserPermission() {

    }

    public UserId getUserId() {
        return _userId;
    }

    public void setUserId(UserId userId) {
        _userId = userId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Without a user id the object equals only itself.
        if (_userId == null) {
            return false;
        }

        if (obj instanceof UserPermission) {
            UserPermission parent = (UserPermission) obj;
            return _userId.equals(parent._userId);
        } else {
            return false;
        }
    }

    /**
     * get the hash code for the pk bean
     */
    public int hashCode() {
        // Matches equals: UserId hashes the uppercased id, so u1 and U1 share a hash.
        return (_userId != null) ? _userId.hashCode() : 0;
    }

    /**
     * Throws the message from validate, so callers can pick between an exception and a
     * return-value check.
     */
    public void valid() throws LocalizedException {
        LocalizedMessage m = validate();

        if (m != null) {
            throw new LocalizedException(m);
        }
    }

    /**
     * Validate method return null if valid, localized message if found invalid
     */
    public LocalizedMessage validate() {
        if (_userId != null) {
            return _userId.validate();
        }

        // Reached only when no UserId is set; a set but empty id gets UserId's own message
        // instead.
        return new LocalizedMessage("ndk.invalid.user_permission");
    }

    /** Get a string version of this bean's identity */
    public String toString() {
        return new StringBuffer("UserPermission {")
                .append("user=").append(_userId)
                .append(", permission=").append(super.toString())
                .append("}")
                .toString();
    }
}
