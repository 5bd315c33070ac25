/*
 * Attaches a UserId to the permission state inherited from Permission. Equality and hashing depend
 * on that user id alone, and validation is delegated to UserId.validate.
 */
package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

public class UserPermission extends Permission {
    private static final long serialVersionUID = -516586233154203227L;
    private UserId _userId;

    public UserPermission() {
        super();
    }

    public UserId getUserId() {
        return _userId;
    }

    public void setUserId(UserId userId) {
        _userId = userId;
    }

    /**
     * Only the user ids are compared, through UserId.equals, so the match ignores case and nothing
     * held by the superclass takes part. Two permissions without a user id are unequal unless they
     * are the same object.
     */
    public boolean equals(Object another) {
        if (this==another) {
            return true;
        }
        else if (null == _userId) {
            return false;
        }
        else if (another instanceof UserPermission) {
            UserPermission other = (UserPermission)another;
            return _userId.equals(other._userId);
        }
        return false;
    }

    public int hashCode() {
        return (null != _userId) ? _userId.hashCode() : 0;
    }

    public void valid() throws LocalizedException {
        LocalizedMessage msg = validate();
        if (null != msg) {
           throw new LocalizedException(msg);
        }
    }

    /**
     * A missing user id gets its own message. A present one yields UserId's message, or null when
     * the id is valid.
     */
    public LocalizedMessage validate() {
        if (null != _userId) {
            return _userId.validate();
        } else {
            return new LocalizedMessage("ndk.invalid.user_permission");            
        }
    }

    public String toString() {
        return new StringBuffer("UserPermission {")
                   .append("user=")
                   .append(_userId)
                   .append(", permission=")
                   .append(super.toString())
                   .append("}")
                   .toString();
    }
}
