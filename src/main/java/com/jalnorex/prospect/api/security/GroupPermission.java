/*
 * Permission bound to a group, whose identity, hashing and validation are all decided by the
 * GroupId alone. That GroupId compares ids ignoring case.
 */
package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

public class GroupPermission extends Permission {

    /**
     * Package-private, so same-package code may set it directly.
     */
    GroupId _groupId;

    public GroupPermission() {
    }

    public GroupId getGroupId() {
        return _groupId;
    }

    public void setGroupId(GroupId groupId) {
        _groupId = groupId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A permission without a group equals only itself, even compared with another group-less
        // permission.
        if (_groupId == null) {
            return false;
        }

        if (obj instanceof GroupPermission) {
            GroupPermission parent = (GroupPermission) obj;
            // GroupId ignores case, so groups Sales and SALES match. hashCode uses the same
            // GroupId hash, which uppercases the id, so equal objects keep equal hashes.
            return _groupId.equals(parent._groupId);
        } else {
            return false;
        }
    }

    /**
     * get the hash code for the pk bean
     */
    public int hashCode() {
        return (_groupId != null) ? _groupId.hashCode() : 0;
    }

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
        // A missing group gives the permission-level message; otherwise an empty or null id string
        // yields GroupId's own message.
        if (_groupId != null) {
            return _groupId.validate();
        }

        return new LocalizedMessage("ndk.permissions.invalid.group_permission");
    }

    /** Get a string version of this bean's identity */
    public String toString() {
        return new StringBuffer().append("GroupPermission {")
                .append("group=").append(_groupId)
                .append(", permission=").append(super.toString())
                .append("}")
                .toString();
    }
}
