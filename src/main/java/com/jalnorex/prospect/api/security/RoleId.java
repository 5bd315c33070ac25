package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

/**
 * A case-insensitive role id; it is not Serializable, unlike GroupId and UserId.
 */
public class RoleId {

    private String roleId;

    /**
     * No-arg constructor required for zero-arg factory instantiation
     */
    public RoleId() {
    }

    /**
     * {@code RoleId} trivial constructor.
     * @param roleId The name of the object being pointed at.  This is the
     *               unique identifier of the role.
     */
    public RoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * {@code getRoleId} returns the unique name identifying the object.
     * @return the role id
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * {@code setRoleId} sets the unique name identifying the object.
     * @param roleId the role id
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // An instance with a null id equals only itself, even when the other id is also null.
        if (roleId == null) {
            return false;
        }

        if (obj instanceof RoleId) {
            RoleId parent = (RoleId) obj;
            // Role names are matched ignoring case, so "Manager" equals "MANAGER".
            return roleId.equalsIgnoreCase(parent.roleId);
        }

        return false;

    }

    /**
     * get the hash code for the pk bean
     */
    public int hashCode() {
       // Hashing the upper-cased id keeps equal roles in the same hash bucket whatever their case.
       return (roleId != null) ? roleId.toUpperCase().hashCode() : 0;
    }

    /** Get a string version of this bean's identity */
    public String toString() {
        // The label reads "_groupId" although the value printed is the role id.
        return new StringBuffer("{").append(super.toString())
                .append(", _groupId=").append((roleId == null) ? "null" : roleId)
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
        if (roleId == null || roleId.length() < 1) {
            return new LocalizedMessage("ndk.security.invalid_role_id");
        }
        return null;
    }
}
