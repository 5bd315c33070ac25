package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * Named field attribute with an editable flag
 * 
 */

public class FieldAttribute implements Serializable
{

    /**
     * FieldAttribute declares no serialVersionUID, so one is derived from the class shape and
     * changes whenever its members change.
     */
    private String  _name;

    private boolean _editable;

    /**
     * Constructor
     */
    public FieldAttribute()
    {
    }

    /**
     * Constructor
     * 
     * @param source
     */
    public FieldAttribute(FieldAttribute source)
    {
        // A shallow copy; the name string is shared, which is harmless since strings are
        // immutable.
        _name = source._name;
        _editable = source._editable;
    }

    /**
     * @return name
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Sets name
     * 
     * @param name
     */
    public void setName(String name)
    {
        _name = name;
    }

    /**
     * @return whether it is editable
     */
    public boolean isEditable()
    {
        return _editable;
    }

    /**
     * sets editable
     * 
     * @param editable
     */
    public void setEditable(boolean editable)
    {
        _editable = editable;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer("{");
        buf.append(super.toString());
        buf.append(", _name=");
        buf.append((_name == null) ? "null" : _name);
        buf.append(", _editable=");
        buf.append(_editable);
        buf.append("}");

        return buf.toString();
    }

}
