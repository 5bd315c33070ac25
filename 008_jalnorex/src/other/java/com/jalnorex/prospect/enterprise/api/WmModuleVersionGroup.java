/*
 * Names a group within a module version and flags whether it is the default group. Names match
 * without regard to case in both equals and hashCode, so Sales and SALES are one key in hash
 * collections; the default flag plays no part in either. validate returns a message key for a
 * missing or too-long name, and valid throws it as a LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * @see WmModuleVersion
 */
public class WmModuleVersionGroup
    implements Serializable
{
    private static final long serialVersionUID = -7017547251658874937L;
    
    /**
     * The name to be used for the "Default" group (a single space).
     */
    public static final String _DEFAULT_GROUP_NAME = " ";
    
    private String _groupName;
    // true if this particular group represents a "default" group
    private boolean _defaultGroup;
    
    /**
     * Leaves the name unset and the flag false; such a group fails validate until a name is given.
     */
    public WmModuleVersionGroup() {
        this(null, false);
    }
    
    public WmModuleVersionGroup(String groupName, boolean defaultGroup) {
        _groupName = groupName;
        _defaultGroup = defaultGroup;
    }

    public String getGroupName()
    {
        return _groupName;
    }
    
    public void setGroupName(String newGroupName)
    {
        _groupName = newGroupName;
    }
    
    public boolean isDefaultGroup() {
        return _defaultGroup;
    }
    
    public void setDefaultGroup(boolean defaultGroup) {
        _defaultGroup = defaultGroup;
    }
    
    @Override
    public int hashCode()
    {
        int hash = 0;
        if (_groupName != null) {
            // Case-insensitive hash, matching equals.
            hash = _groupName.toUpperCase().hashCode();
        }
        return hash;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof WmModuleVersionGroup))
            return false;
        String other = ((WmModuleVersionGroup) o)._groupName;
        // Two groups with null names are equal and both hash to 0.
        if (_groupName == null)
            return other == null;
        return (other != null) && _groupName.equalsIgnoreCase(other);
    }
    
    @Override
    public String toString()
    {
        StringBuffer msg = new StringBuffer("{");
        msg.append(super.toString());
        msg.append(", _groupName=");
        msg.append(_groupName == null? "null" : _groupName);
        msg.append(", _defaultGroup=");
        msg.append(_defaultGroup);
        msg.append("}");
        return msg.toString();
    }
    
    public void valid() throws LocalizedException
    {
        LocalizedMessage m = validate();
        if (m != null) {
            throw new LocalizedException(m);
        }
    }
    
    public LocalizedMessage validate()
    {
        LocalizedMessage result = null;
        // Length counts characters: a name of exactly 30 passes and 31 fails. The single-space
        // default name passes, since only null or empty counts as missing.
        if (_groupName == null || _groupName.length() == 0) {
            result = new LocalizedMessage("mapping.modversion.null_group");
        } else if (_groupName.length() > 30) {
            result = new LocalizedMessage("mapping.modversion.long_groupname");
        }
        return result;
    }
}
