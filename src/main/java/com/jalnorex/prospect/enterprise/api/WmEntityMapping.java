/*
 * Pairs an enterprise entity name with a module-version entity name. equals and hashCode both
 * ignore case, and validate requires both names to be non-empty. valid throws a LocalizedException
 * carrying the validate message.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

public class WmEntityMapping implements Serializable
{
    private static final long serialVersionUID = -2179846568633616458L;

    private String _enterpriseEntityName;
    private String _moduleVersionEntityName;
    
    /**
     * Compares both names case-insensitively.
     */
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o instanceof WmEntityMapping)
        {
            WmEntityMapping oo = (WmEntityMapping) o;
            // An instance missing either of its own names is equal to nothing but itself. A null
            // name on the other side fails the equalsIgnoreCase calls below.
            if (_enterpriseEntityName == null || _moduleVersionEntityName == null)
                return false;
            if (!_enterpriseEntityName.equalsIgnoreCase(oo._enterpriseEntityName))
                return false;
            if (!_moduleVersionEntityName.equalsIgnoreCase(oo._moduleVersionEntityName))
                return false;
            return true;
        }
        return false;
    }
    /**
     * Both names are upper-cased before hashing, so "Orders" and "ORDERS" hash alike, matching the
     * case-insensitive equals. The result is 31 times the enterprise name's hash plus the module
     * name's hash, with a null name contributing 0.
     */
    public int hashCode()
    {
        // Starts from a constant, so two distinct instances with the same names hash alike.
        int result = 0;
        result = 31 * result + (_enterpriseEntityName == null ? 0 : _enterpriseEntityName.toUpperCase().hashCode());
        result = 31 * result + (_moduleVersionEntityName == null ? 0 : _moduleVersionEntityName.toUpperCase().hashCode());
        return result;
    }
    
    public String getEnterpriseEntityName()
    {
        return _enterpriseEntityName;
    }
    public void setEnterpriseEntityName(String name)
    {
        _enterpriseEntityName = name;
    }
    
    public String getModuleVersionEntityName()
    {
        return _moduleVersionEntityName;
    }
    public void setModuleVersionEntityName(String name)
    {
        _moduleVersionEntityName = name;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer("{");
        // Starts with Object's class-name-and-hash text, then each name wrapped in =: and :
        // delimiters.
        buf.append(super.toString());
        buf.append(" _enterpriseEntityName=:");
        buf.append(_enterpriseEntityName);
        buf.append(": _moduleVersionEntityName=:");
        buf.append(_moduleVersionEntityName);
        buf.append(":}");
        return buf.toString();
    }
    
    /**
     * Throwing form of validate; subclasses that override validate get their extra rules checked
     * here too.
     */
    public void valid()
        throws LocalizedException
    {
        LocalizedMessage m = validate();
        if (m != null)
            throw new LocalizedException(m);
    }

    /**
     * Either name being null or empty yields the same message key, and the enterprise name is
     * checked first.
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage m = null;
        if (_enterpriseEntityName == null || _enterpriseEntityName.length() == 0)
            m = new LocalizedMessage("mapping.entity.null_name");
        else if (_moduleVersionEntityName == null || _moduleVersionEntityName.length() == 0)
            m = new LocalizedMessage("mapping.entity.null_name");
        return m;
    }
}
