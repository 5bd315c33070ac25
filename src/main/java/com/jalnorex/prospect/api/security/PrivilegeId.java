package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

/**
 * A case-insensitive privilege id; it is not Serializable, unlike GroupId and UserId.
 */
public class PrivilegeId {

    private String privilegeId;

    /**
     * No-arg constructor required for zero-arg factory instantiation
     */
    public PrivilegeId() {

    }

    public PrivilegeId(String privilegeId) {
        this.privilegeId = privilegeId;
    }

    public String getPrivilegeId() {
        return privilegeId;
    }

    public void setPrivilegeId(String privilegeId) {
        this.privilegeId = privilegeId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // An instance with a null id equals only itself, even when the other id is also null.
        if (privilegeId == null) {
            return false;
        }

        if (obj instanceof PrivilegeId) {
            PrivilegeId parent = (PrivilegeId) obj;
            // Ids are compared ignoring case, so "read" equals "READ".
            return privilegeId.equalsIgnoreCase(parent.privilegeId);
        }

        return false;

    }

    /**
     * get the hash code for the pk bean
     */
    public int hashCode() {
       // Upper-casing keeps the hash in step with the case-insensitive equals, so "read" and
       // "READ" hash alike.
       return (privilegeId != null) ? privilegeId.toUpperCase().hashCode() : 0;
    }

    /** Get a string version of this bean's identity */
    public String toString() {
        // The label reads "_groupId" although the value printed is the privilege id.
        return new StringBuffer("{").append(super.toString())
                .append(", _groupId=").append((privilegeId == null) ? "null" : privilegeId)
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
        if (privilegeId == null || privilegeId.length() < 1) {
            return new LocalizedMessage("ndk.security.invalid_privilege_id");
        }
        return null;
    }
}
