/*
 * Serializable holder pairing a field name with an editable flag; values come from the setters
 * after the no-argument constructor or are copied from another instance, and nothing here checks
 * them.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * 
 * Holds the name and editability of a field.
 * 
 */
public class FieldAttribute implements Serializable {
    private static final long serialVersionUID = 7632681347729458962L;
    private String _name;
    private boolean _editable;

    public FieldAttribute () {
    }

    /**
     * Copies both values from fa, so a null argument throws NullPointerException; the copy refers
     * to the same name String.
     */
    public FieldAttribute (FieldAttribute fa) {
        _name = fa._name;
        _editable = fa._editable;
    }

    public String getName () {
        return _name;
    }

    public void setName (String newName) {
        _name = newName;
    }

    public boolean isEditable () {
        return _editable;
    }

    public void setEditable (boolean isEditable) {
        _editable = isEditable;
    }

    /**
     * toString
     * 
     * @return String
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString () {
        StringBuffer msg = new StringBuffer("{");
        msg.append(super.toString());
        msg.append(", _name=");
        msg.append(_name == null ? "null" : _name);
        msg.append(", _editable=");
        msg.append(_editable);
        msg.append("}");
        return msg.toString();
    }

}
