/*
 * Identifies a data model module version by module name and version name, with a version tag and
 * parent version name carried alongside. Only the two names take part in equals and hashCode, so
 * two objects that differ only in tag or parent are equal. validate reports the first missing name
 * as a message key, or null when both are present, and valid turns that message into a
 * LocalizedException. Because valid calls the overridable validate, a subclass's extra checks also
 * apply through it.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * @see WmModuleVersionDetail
 */
public class WmModuleVersion
    implements Serializable
{
    private static final long serialVersionUID = -8135950117047586999L;
    
    private String _moduleName;
    private String _versionName;
    private String _versionTag;
    private String _parentVersionName;

    public String getModuleName()
    {
        return _moduleName;
    }
    
    public void setModuleName(String newModuleName)
    {
        _moduleName = newModuleName;
    }
    
    public String getVersionName()
    {
        return _versionName;
    }
    
    public void setVersionName(String newVersionName)
    {
        _versionName = newVersionName;
    }
    
    public String getVersionTag()
    {
        return _versionTag;
    }
    
    public void setVersionTag(String newVersionTag)
    {
        _versionTag = newVersionTag;
    }
    
    public String getParentVersionName()
    {
        return _parentVersionName;
    }
    
    public void setParentVersionName(String newParentVersionName)
    {
        _parentVersionName = newParentVersionName;
    }
    
    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        
        if (other instanceof WmModuleVersion) {
            WmModuleVersion otherVersion = (WmModuleVersion) other;
            
            // Checked on this side only: a null name here gives false even against an identical
            // copy, though the identity check above still returns true for the same object.
            if (_moduleName == null || _versionName == null) {
                // shouldn't happen but... isn't equal.
                return false;
            }
            if (_moduleName.equals(otherVersion._moduleName) && _versionName.equals(otherVersion._versionName)) {
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public int hashCode()
    {
        // Combines the names as module hash * 31 + version hash; for module A and version B that
        // is 65 * 31 + 66 = 2081. A null name contributes nothing.
        int hash = 0;
        if (_moduleName != null) {
            hash = _moduleName.hashCode();
        }
        if (_versionName != null) {
            hash = (hash * 31 + _versionName.hashCode());
        }
        return hash;
    }
    
    @Override
    public String toString()
    {
        StringBuffer msg = new StringBuffer("{");
        msg.append(super.toString());
        msg.append(", _moduleName=");
        msg.append(_moduleName == null? "null" : _moduleName);
        msg.append(", _versionName=");
        msg.append(_versionName == null? "null" : _versionName);
        msg.append(", _versionTag=");
        msg.append(_versionTag == null? "null" : _versionTag);
        msg.append(", _parentVersionName=");
        msg.append(_parentVersionName == null? "null" : _parentVersionName);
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
    
    /**
     * Empty strings count as missing, and the module name is checked first, so when both are
     * missing only the module message is returned.
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage result = null;
        if (_moduleName == null || _moduleName.length() == 0) {
            result = new LocalizedMessage("mapping.modversion.null_module");
        } else if (_versionName == null || _versionName.length() == 0) {
            result = new LocalizedMessage("mapping.modversion.null_version");
        }
        return result;
    }
}
