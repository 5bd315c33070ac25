/*
 * Extends WmCommonField with a key position and enabled, local, parent-key and deleted flags.
 * validate adds field-name rules on top of the parent's, applying stricter rules when the field is
 * a dimension.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSQLReservedWords;

public class WmEnterpriseField extends WmCommonField
{
    private static final long serialVersionUID = -9181422681078642380L;

    /**
     * weAreKey treats any value of 0 or more as a key position; since an int field starts at 0, a
     * new field counts as a key until a negative ordinal is set.
     */
    private int _keyOrdinal;
    private boolean _enabled;
    private boolean _local;
    private boolean _parentKey;
    private boolean _deleted;

    public boolean isLocal()
    {
        return _local;
    }

    public void setLocal(boolean local)
    {
        _local = local;
    }

    public boolean isEnabled()
    {
        return _enabled;
    }

    public void setEnabled(boolean enabled)
    {
        _enabled = enabled;
    }

    public int getKeyOrdinal()
    {
        return _keyOrdinal;
    }

    /**
     * True for ordinal 0 and above, false only for negative ordinals.
     */
    public boolean weAreKey()
    {
        return _keyOrdinal >= 0;
    }

    public void setKeyOrdinal(int o)
    {
        _keyOrdinal = o;
    }

    public boolean isParentKey()
    {
        return _parentKey;
    }

    public void setParentKey(boolean p)
    {
        _parentKey = p;
    }

    public boolean isDeleted()
    {
        return _deleted;
    }

    public void setDeleted(boolean d)
    {
        _deleted = d;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer(128);
        buf.append("[").append(super.toString());
        buf.append(" _deleted=:").append(_deleted);
        buf.append(": _enabled=:").append(_enabled);
        buf.append(": _keyOrdinal=:").append(_keyOrdinal);
        buf.append(": _local=:").append(_local);
        buf.append(": _parentKey=:").append(_parentKey);
        // Prints the derived key flag next to the raw ordinal, so a 0 ordinal shows as weAreKey
        // true.
        buf.append(": weAreKey=:").append(weAreKey());
        buf.append(":]");
        return buf.toString();
    }

    public LocalizedMessage validate()
    {
        // Returns the parent's message if there is one; this method's own rules run only when the
        // parent finds nothing.
        LocalizedMessage m = super.validate();
        if (m != null)
            return m;
        String fieldname = this.getFieldName();
        // Dimension names must be word characters, must not start with an underscore or digit,
        // must not be an SQL reserved word per WmSQLReservedWords, and must be at most 30
        // characters long.
        if (isDimension())
        {
            if (!fieldname.matches("\\w+") || fieldname.charAt(0) == '_' || (fieldname.charAt(0) >= '0' && fieldname.charAt(0) <= '9'))
                return new LocalizedMessage("mapping.field.dimension_illegal_name", fieldname);
            if (WmSQLReservedWords.isReserved(fieldname))
                return new LocalizedMessage("mapping.field.reserved_word_name", fieldname);
            if (fieldname.length() > 30)
                return new LocalizedMessage("mapping.field.dimension_long_name", fieldname);
        }
        else if (!fieldname.matches("[a-zA-Z_][a-zA-Z0-9_%]*"))
            return new LocalizedMessage("mapping.field.illegal_name", fieldname);
        // For non-dimension fields, the pattern in the else branch lets a letter or underscore
        // lead, followed by letters, digits, underscores or percent signs: "pct_%" passes and
        // "1abc" fails. Dimension names already stop at 30 characters, so this 128-character cap
        // only limits non-dimension names.
        if (fieldname.length() > 128)
            return new LocalizedMessage("mapping.field.long_name", fieldname);
        // Null means the field passed every rule.
        return null;
    }
}
