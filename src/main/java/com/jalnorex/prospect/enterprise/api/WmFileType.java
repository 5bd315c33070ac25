/*
 * Describes a file type by name, entity name, frequency and numeric id. equals and hashCode use
 * only the name, entity name and frequency, so two types differing only in id are equal. isValid
 * requires a name and a frequency that reports itself valid.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.WmCollections;
import com.jalnorex.common.util.WmHashUtil;

import java.io.Serializable;

public class WmFileType
        implements Serializable
{
    private String _name;
    private String _entityName;
    private WmFileFrequency _frequency;
    /**
     * Excluded from equals and hashCode; only toString shows it.
     */
    private int _id;

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public int getId()
    {
        return _id;
    }

    public void setId(int id)
    {
        this._id = id;
    }

    public String getEntityName()
    {
        return _entityName;
    }

    public void setEntityName(String entityName)
    {
        _entityName = entityName;
    }

    public WmFileFrequency getFrequency()
    {
        return _frequency;
    }

    public void setFrequency(WmFileFrequency frequency)
    {
        _frequency = frequency;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o instanceof WmFileType)
        {
            WmFileType oo = (WmFileType) o;
            // Compares name, entity name and frequency pairwise, in the same order on both sides.
            return WmCollections.areEqual(
                new Object[]
                {
                    getName(), getEntityName(), getFrequency()
                },
                new Object[]
                {
                    oo.getName(), oo.getEntityName(), oo.getFrequency()
                });
        }
        return false;
    }

    public int hashCode()
    {
        // Hashes the same three fields that equals compares, keeping the two consistent.
        return WmHashUtil.makeHashCode(_name, _entityName, _frequency);
    }

    public boolean isValid()
    {
        // A null name returns false without touching the frequency; whenever a name is set,
        // getFrequency().isValid() is called, so a frequency must be present then.
        return getName() != null && getFrequency().isValid();
    }

    public String toString()
    {
        // The frequency's own toString supplies the last part of the text.
        return "WmFileType(name=" + getName() + "(id=" + getId() + ")" + ", entityName=" + getEntityName() + ", " + getFrequency() + ")";
    }
}
