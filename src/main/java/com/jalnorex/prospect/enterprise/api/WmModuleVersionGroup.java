/*
 * Names a group of module-version fields and flags whether it is the default group; a shared
 * DEFAULT_GROUP instance is provided. Groups compare and hash by name alone, ignoring case and the
 * default flag. validate checks that the name is present and at most 30 characters long, and valid
 * throws the resulting message.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmModuleVersionGroup implements Serializable {

    //////////////
    // CONSTANT //
    //////////////
    public static final String _DEFAULT_GROUP_NAME = " ";
    /**
     * Its single-space name is non-empty and short, so the default group passes validate.
     */
    public static final WmModuleVersionGroup DEFAULT_GROUP = new WmModuleVersionGroup(_DEFAULT_GROUP_NAME,true);

    private static final long serialVersionUID = 1091986670438826787L;

    ////////////
    // FIELDS //
    ////////////
    private String _groupName;
    private boolean _defaultGroup;


    //////////
    // INIT //
    //////////
    public WmModuleVersionGroup() {
	// A group built this way has a null name, so it fails validate until a name is set.
	this(null, false);
    }

    public WmModuleVersionGroup(String groupName, boolean defaultGroup) {
	_groupName = groupName;
	_defaultGroup = defaultGroup;
    }

    ///////////////
    // ACCESSORS //
    ///////////////
    public String getGroupName() {
	return _groupName;
    }

    public void setGroupName(String n) {
	_groupName = n;
    }

    public boolean isDefaultGroup() {
	return _defaultGroup;
    }

    public void setDefaultGroup(boolean b) {
	_defaultGroup = b;
    }

    ////////////
    // QUERY  //
    ////////////
    public int hashCode() {
        int hashVal = 0;
        // Upper-casing before hashing keeps the hash consistent with the case-insensitive equals;
        // a null name hashes to 0.
        if (_groupName != null)
            hashVal = _groupName.toUpperCase().hashCode();

        return hashVal;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof WmModuleVersionGroup))
            return false;
        String other = ((WmModuleVersionGroup) o)._groupName;
        if (_groupName == null)
            return other == null;
        // Names are compared without regard to case, so "Core" equals "CORE"; the default flag is
        // ignored, and two null names are equal.
        return (other != null) && _groupName.toUpperCase().equals(other.toUpperCase());
    }


    public String toString() {
	StringBuffer bf = new StringBuffer("{");
        bf.append(super.toString());
	bf.append(", _groupName=");
        bf.append( (_groupName == null) ? "null" : _groupName);
	bf.append(", _defaultGroup=");
        bf.append( _defaultGroup);
        bf.append("}");
	return bf.toString();
    }

    public void valid()
    throws LocalizedException {

	LocalizedMessage message = validate();
        if (message != null)
	    throw new LocalizedException(message);
    }

    public LocalizedMessage validate() {

	LocalizedMessage message = null;
        // An empty name counts as missing; 30 characters is the longest name accepted, and 31
        // fails.
        if ( (_groupName == null) || (_groupName.length() == 0) )
	    message = new LocalizedMessage("mapping.modversion.null_group");

        else if (_groupName.length() > 30)
            message = new LocalizedMessage("mapping.modversion.long_groupname");

        return message;
    }
}
