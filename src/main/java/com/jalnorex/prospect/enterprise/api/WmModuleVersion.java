/*
 * Identifies one version of a module by module name and version name, and also carries a version
 * tag and a parent version name. Equality and hashing use only the two names. validate reports the
 * first missing name as a localized message, and valid turns that message into a thrown
 * LocalizedException.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmModuleVersion implements Serializable {

    ////////////
    // FIELDS //
    ////////////

    private String _moduleName;
    private String _versionName;
    private String _versionTag;
    private String _parentVersionName;

    //////////////
    // ACCESSOR //
    //////////////

    public String getModuleName() {
        return _moduleName;
    }

    public void setModuleName(String name) {
        _moduleName = name;
    }

    public String getVersionName() {
        return _versionName;
    }

    public void setVersionName(String name) {
        _versionName = name;
    }

    public String getVersionTag() {
        return _versionTag;
    }

    public void setVersionTag(String tag) {
        _versionTag = tag;
    }

    public String getParentVersionName() {
        return _parentVersionName;
    }

    public void setParentVersionName(String name) {
        _parentVersionName = name;
    }

    //////////////////
    // VALID METHOD //
    //////////////////

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof WmModuleVersion) {
            WmModuleVersion setObj = (WmModuleVersion)obj;

            // An instance whose own module or version name is null equals nothing but itself, not
            // even a copy with the same nulls.
            if ((_moduleName == null) || (_versionName == null))
                return false;

            // The tag and parent version name are ignored, so versions that differ only there are
            // equal.
            return ((_moduleName.equals(setObj._moduleName)) &&
                    (_versionName.equals(setObj._versionName)));
        }
        return false;
    }



    @Override
    public int hashCode() {

        // A null name contributes 0, so a null module with version "v" hashes to 31 * 0 + 118 =
        // 118. Equal objects have matching non-null names and so hash alike.
        int code = 0;
        if (_moduleName != null)
            code = _moduleName.hashCode();

        if (_versionName != null)
            code = (31 * code) + _versionName.hashCode();
        return code;
    }

    public String toString() {
        StringBuffer bf = new StringBuffer("{");
        bf.append(super.toString());
        bf.append(", _moduleName=");
        bf.append((_moduleName == null) ? "null" : _moduleName);

        bf.append(", _versionName=");
        bf.append((_versionName == null) ? "null" : _versionName);

        bf.append(", _versionTag=");
        bf.append((_versionTag == null) ? "null" : _versionTag);

        bf.append(", _parentVersionName=");
        bf.append((_parentVersionName == null) ? "null" : _parentVersionName);

        bf.append("}");
        return bf.toString();
    }


    /**
     * Throws only when validate returns a message; a null result means both names are present.
     */
    public void valid()
    throws LocalizedException {

        LocalizedMessage message = validate();

        if (message != null) {
            throw new LocalizedException(message);
        }
    }


    public LocalizedMessage validate() {

        LocalizedMessage message = null;

        // The module name is checked first, so when both names are missing only the module message
        // is returned; an empty string counts as missing.
        if ((_moduleName == null) || (_moduleName.length() == 0)) {
            message = new LocalizedMessage("mapping.modversion.null_module");
        }

        else if ((_versionName == null) || (_versionName.length() == 0)) {
            message = new LocalizedMessage("mapping.modversion.null_version");
        }


        // Null when both names are present; the tag and parent version name are never checked.
        return message;
    }
}
