/*
 * Identifies a technology by name alone, with equality and hashing that ignore case, and checks
 * that the name is present. validate returns a message for a null or empty name, and valid throws
 * that message as a LocalizedException. The subclass FieldTechnology adds description and
 * character fields but inherits equals and hashCode, so those fields play no part in comparison.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * This class holds the name of a technology
 * 
 */
public class FieldTechnologyId implements Serializable
{

    private String _techName;

    /**
     * Constructor
     */
    public FieldTechnologyId()
    {
    }

    /**
     * Constructor
     * 
     * @param source
     */
    public FieldTechnologyId(FieldTechnologyId source)
    {
        // Copies only the name, which is this class's single field.
        _techName = source._techName;
    }

    /**
     * Constructor
     * 
     * @param name
     */
    public FieldTechnologyId(String name)
    {
        _techName = name;
    }

    /**
     * @see Object#equals
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj instanceof FieldTechnologyId)
        {
            FieldTechnologyId that = (FieldTechnologyId) obj;

            // An object with an unset name is equal only to itself, which the identity test above
            // catches.
            if (this._techName == null)
            {
                return false;
            }

            // Case is ignored, so "Oracle" equals "ORACLE". If the other object's name is null,
            // the result is false.
            return this._techName.equalsIgnoreCase(that._techName);
        }

        return false;
    }

    /**
     * @see Object#hashCode
     */
    @Override
    public int hashCode()
    {
        int hashCode = 0;

        if (_techName != null)
        {
            // Upper-casing before hashing keeps the hash in step with the case-blind equals, so
            // "Oracle" and "ORACLE" hash the same.
            hashCode = _techName.toUpperCase().hashCode();
        }

        // An unset name hashes to 0.
        return hashCode;
    }

    /**
     * @return technology name
     */
    public String getTechnologyName()
    {
        return _techName;
    }

    /**
     * Sets technology name
     * 
     * @param name
     */
    public void setTechnologyName(String name)
    {
        _techName = name;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer("{");
        buf.append(super.toString());
        buf.append(", _techName=");
        buf.append((_techName == null) ? "null" : _techName);
        buf.append("}");

        return buf.toString();
    }

    /**
     * Validates information
     * 
     * @throws LocalizedException
     */
    public void valid() throws LocalizedException
    {
        LocalizedMessage msg = validate();

        if (msg != null)
        {
            throw new LocalizedException(msg);
        }
    }

    /**
     * 
     * @return LocalizedMessage
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage msg = null;

        // An empty name fails the same way as a null one.
        if (_techName == null || _techName.length() == 0)
        {
            msg = new LocalizedMessage("mapping.field.null_technology");
        }

        // null means the name passed the check.
        return msg;
    }

}
