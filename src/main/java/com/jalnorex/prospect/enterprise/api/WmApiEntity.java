/*
 * Models an entity identified by its name, compared, equated and hashed without regard to case so
 * it can key sets, maps and sorted collections. An optional vendor name marks vendor-specific
 * entities, and a null vendor means the entity is vendor neutral. The vendor takes no part in
 * equality or ordering. validate checks that the name is set, and valid turns a failure into an
 * exception.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * <p>
 * An enterprise entity.
 * </p>
 * <p>
 * Mutable.
 * </p>
 **/
public class WmApiEntity implements Serializable, Comparable {

    /**
     * Natural key.
     **/
    protected String _entityName;

    /**
     * Null means vendor neutral, as isVendorNeutral reports.
     */
    private String vendorName = null;

    /**
     * Default constructor.
     **/
    public WmApiEntity() {
    }

    /**
     * Copy constructor.
     **/
    public WmApiEntity(WmApiEntity orig) {
        _entityName = orig._entityName;
        this.vendorName = orig.vendorName;
    }

    /**
     * Constructor.
     **/
    public WmApiEntity(String entityName) {
        _entityName = entityName;
    }

    /**
     * Implements Comparable.compareTo
     * 
     * @see Comparator#compare
     **/
    public int compareTo(Object o) {
        if (this == o) { return 0; }
        // The cast throws ClassCastException for any other type, and both names must be non-null,
        // since CASE_INSENSITIVE_ORDER does not accept null.
        WmApiEntity other = (WmApiEntity) o;
        return String.CASE_INSENSITIVE_ORDER.compare(_entityName,
                other._entityName);
    }

    /**
     * Implements equals.
     * 
     * @exclude
     **/
    public boolean equals(Object o) {

        if (this == o) { return true; }

        if (o instanceof WmApiEntity) {
            WmApiEntity that = (WmApiEntity) o;
            // An entity with no name equals only itself, through the identity check above.
            if (this._entityName == null) {
                return false;
            }
            else if (this._entityName.equalsIgnoreCase(that._entityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets hash or digest.
     * 
     * @exclude
     **/
    public int hashCode() {
        int result = 0;

        if (_entityName != null) {
            // Upper-casing before hashing keeps hashCode in step with equalsIgnoreCase: "Order"
            // and "ORDER" are equal and hash alike. A null name hashes to 0.
            result = _entityName.toUpperCase().hashCode();
        }
        return result;
    }

    /**
     * The name of an object (it's label).
     **/
    public String getEntityName() {
        return _entityName;
    }

    /**
     * Sets name.
     * 
     * @param name
     */
    public void setEntityName(String name) {
        _entityName = name;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public boolean isVendorNeutral() {
        return vendorName == null;
    }

    /**
     * Gets printable representation.
     **/
    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        sb.append(super.toString());
        sb.append(", _entityName=");
        sb.append(_entityName == null ? "null" : _entityName);
        sb.append("}");
        return sb.toString();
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

        // An empty name is rejected the same as a null one, while a name made only of spaces
        // passes.
        if (_entityName == null || _entityName.length() == 0) {
            lx = new LocalizedMessage("mapping.entity.null_name");
        }

        return lx;
    }

}
