/*
 * Extends an entity mapping with a pair of field names: enterprise and module version. equals,
 * hashCode and validate all run the entity-level logic first and then apply the same rules to the
 * field names. Both field names are compared case-insensitively and must be non-empty.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

public class WmFieldMapping extends WmEntityMapping
{
    private static final long serialVersionUID = -6151387387563035935L;

    private String _enterpriseFieldName;
    private String _moduleVersionFieldName;
    
    /**
     * The entity names are compared by super.equals before the field names.
     */
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        // The parent compares the entity names case-insensitively; a mismatch there, or an object
        // that is not a mapping, ends the comparison before the field names are looked at.
        if (!super.equals(o))
            return false;
        if (o instanceof WmFieldMapping)
        {
            WmFieldMapping oo = (WmFieldMapping) o;
            // As at the entity level, an instance missing either of its own field names equals
            // only itself.
            if (_enterpriseFieldName == null || _moduleVersionFieldName == null)
                return false;
            if (!_enterpriseFieldName.equalsIgnoreCase(oo._enterpriseFieldName))
                return false;
            if (!_moduleVersionFieldName.equalsIgnoreCase(oo._moduleVersionFieldName))
                return false;
            return true;
        }
        return false;
    }
    public int hashCode()
    {
        // Carries over the name-based hash from WmEntityMapping.
        int result = super.hashCode();
        // Each field name adds another multiply-by-31 step on the upper-cased name, so entity and
        // field names differing only in case still hash alike.
        result = 31 * result + (_enterpriseFieldName == null ? 0 : _enterpriseFieldName.toUpperCase().hashCode());
        result = 31 * result + (_moduleVersionFieldName == null ? 0 : _moduleVersionFieldName.toUpperCase().hashCode());
        return result;
    }
    
    public String getEnterpriseFieldName()
    {
        return _enterpriseFieldName;
    }
    public void setEnterpriseFieldName(String name)
    {
        _enterpriseFieldName = name;
    }
    
    public String getModuleVersionFieldName()
    {
        return _moduleVersionFieldName;
    }
    public void setModuleVersionFieldName(String name)
    {
        _moduleVersionFieldName = name;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer("{");
        buf.append(super.toString());
        buf.append(" _enterpriseFieldName=:");
        buf.append(_enterpriseFieldName);
        buf.append(": _moduleVersionFieldName=:");
        buf.append(_moduleVersionFieldName);
        buf.append(":}");
        return buf.toString();
    }

    public LocalizedMessage validate()
    {
        // Entity names are checked first, so a mapping missing both an entity name and a field
        // name reports the entity message.
        LocalizedMessage m = super.validate();
        if (m == null)
        {
            if (_enterpriseFieldName == null || _enterpriseFieldName.length() == 0)
                m = new LocalizedMessage("mapping.field.null_name");
            else if (_moduleVersionFieldName == null || _moduleVersionFieldName.length() == 0)
                m = new LocalizedMessage("mapping.field.null_name");
        }
        return m;
    }
    
}
