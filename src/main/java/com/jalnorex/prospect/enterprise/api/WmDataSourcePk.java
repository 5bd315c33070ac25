package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * <p>
 * Identifies data source metadata.
 * </p>
 * <p>
 * Mutable.
 * </p>
 **/
public class WmDataSourcePk implements Serializable, Comparable {

    /**
     * Data source name
     **/
    private String _name;

    /**
     * Constructor.
     **/
    public WmDataSourcePk() {
        _name = null;
    }

    /**
     * Constructor.
     **/
    public WmDataSourcePk(String name) {
        _name = name;
    }

    /**
     * Sets the data source name.
     * 
     * @param name
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * Gets the data source name.
     **/
    public String getName() {
        return _name;
    }

    /**
     * Implements Comparable.compareTo
     * 
     * @see Comparator#compare
     **/
    public int compareTo(Object o) {
        if (this == o) { return 0; }
        WmDataSourcePk other = (WmDataSourcePk) o;
        return String.CASE_INSENSITIVE_ORDER.compare(_name, other._name);
    }

    /**
     * Implements equals.
     * 
     * @exclude
     **/
    public boolean equals(Object o) {
        if (this == o) { return true; }

        if (o instanceof WmDataSourcePk) {
            WmDataSourcePk that = (WmDataSourcePk) o;
            if (this._name == null) {
                return false;
            }
            else if (this._name.equalsIgnoreCase(that._name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @exclude
     **/
    public int hashCode() {
        int hash = 0;

        if (_name != null) {
            hash = _name.toUpperCase().hashCode();
        }
        return hash;
    }

    /**
     * Gets printable representation.
     **/
    public String toString() {
        return new StringBuffer()
                .append("{")
                .append(super.toString())
                .append(", _name=")
                .append((_name == null) ? "null" : _name)
                .append("}").toString();
    }

    /**
     * Throws an exception if this object is invalid.
     **/
    public void valid() throws LocalizedException {
        LocalizedMessage lx = validate();
        if (lx != null) {
            throw new LocalizedException(lx);
        }
    }

    /**
     * Returns a message if this object is invalid.
     **/
    public LocalizedMessage validate() {
        LocalizedMessage lx = null;

        if (_name == null || _name.length() == 0) {
            lx = new LocalizedMessage("datasource.value.null_name");
        }

        return lx;
    }

}
