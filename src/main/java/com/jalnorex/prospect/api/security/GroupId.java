package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class GroupId implements Serializable {

    private String _groupId;

    public GroupId() {
    }

    public GroupId(String groupId) {
        _groupId = groupId;
    }

    public String getGroupId() {
        return _groupId;
    }

    public void setGroupId(String groupId) {
        _groupId = groupId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An instance with a null id equals only itself, even when the other id is also null.
        if (_groupId == null) {
            return false;
        }

        if (obj instanceof GroupId) {
            GroupId parent = (GroupId) obj;
            // Ids are compared ignoring case, so "Admins" equals "ADMINS".
            return _groupId.equalsIgnoreCase(parent._groupId);
        } else {
            return false;
        }

    }

    /**
     * get the hash code for the pk bean
     */
    public int hashCode() {
       // Upper-casing keeps the hash consistent with the case-insensitive equals, so "Admins" and
       // "ADMINS" hash alike.
       return (_groupId != null) ? _groupId.toUpperCase().hashCode() : 0;
    }

    /** Get a string version of this bean's identity */
    public String toString() {
        return new StringBuffer("{").append(super.toString())
                .append(", _groupId=").append((_groupId == null) ? "null" : _groupId)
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
        // Both null and "" are rejected; a blank but non-empty id such as " " passes.
        if (_groupId == null || _groupId.length() < 1) {
            return new LocalizedMessage("ndk.security.invalid_group_id");
        }
        return null;
    }

}
