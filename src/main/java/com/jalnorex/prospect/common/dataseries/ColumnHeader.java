package com.jalnorex.prospect.common.dataseries;

import java.io.Serializable;

/**
 * Meta information for a single column.
 */
public class ColumnHeader implements Serializable {

    private static final long serialVersionUID = 3905808565062022713L;

    //
    // properties
    //

    /** The qualified column name **/
    String _name;

    /** The column that supplied the data (no alias or function) **/
    String _sourceColumn;

    /** The position of the column in the dataset */
    int _index;

    /** serializable column specific data */
    Serializable _extra;

    //
    // ctors
    //

    protected ColumnHeader(String name, int index) {
        // The source column starts out equal to the name; the index is the position in the
        // dataset's _columns list.
        setName(name);
        setSourceColumn(name);
        setIndex(index);
    }

    //
    // attributes
    //

    protected void setName(String name) {
        _name = name;
    }

    protected void setIndex(int index) {
        _index = index;
    }

    public String getSourceColumn() {
        return _sourceColumn;
    }

    /**
     * sets the source column.
     *
     * @param name
     *            the source column name
     */
    public void setSourceColumn(String name) {
        _sourceColumn = name;
    }

    public String getName() {
        return _name;
    }

    public int getIndex() {
        return _index;
    }

    public Object getExtra() {
        return _extra;
    }

    public void setExtra(Serializable extra) {
        _extra = extra;
    }

    //
    // object methods
    //

    public boolean equals(Object obj) {
        if (!(obj instanceof ColumnHeader)) {
            return false;
        } else {
            ColumnHeader col = (ColumnHeader) obj;
            return _name.equals(col._name);
        }
    }

    public int hashCode() {
        return _name.hashCode();
    }
}
