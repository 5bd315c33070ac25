/*
 * Models a field identified by the pair of entity name and field name, with equality, hashing and
 * ordering all ignoring case. Natural ordering groups by entity first, while the shared comparator
 * from getFieldNameFirstComparator sorts by field name first. validate checks that both names are
 * set, the entity name first. clone gives a shallow copy holding the same name strings.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Comparator;

/**
 * <p>
 * A field of an enterprise entity.
 * </p>
 * <p>
 * Mutable.
 * </p>
 **/
public class WmApiField implements Serializable, Comparable, ApiField, Cloneable {

    private static final long serialVersionUID = 8243443387995085886L;

    /** Natural key 1 or 2 **/
    private String _fieldName;

    /** Natural key 1 or 2 **/
    private String _entityName;

    /**
     * Used to sort a list of fields. Sorts by name first then by entity.
     * Implements Comparator
     **/
    private final static Comparator FIELD_NAME_FIRST = new Comparator() {

        // Implements Comparator.compare

        public int compare(Object o1, Object o2) {
            if (o1 == o2) { return 0; }
            WmApiField first = (WmApiField) o1;
            WmApiField second = (WmApiField) o2;
            // For example, (Orders, amount) sorts before (Items, price) here because amount
            // precedes price, while compareTo puts (Items, price) first.
            int result = String.CASE_INSENSITIVE_ORDER.compare(
                    first._fieldName, second._fieldName);
            if (result == 0) {
                result = String.CASE_INSENSITIVE_ORDER.compare(
                        first._entityName, second._entityName);
            }
            return result;
        }

    };

    /**
     * Constructor.
     **/
    public WmApiField() {
    }

    /**
     * Copy constructor.
     **/
    public WmApiField(WmApiField orig) {
        // The copy shares the name strings, which are immutable.
        _fieldName = orig._fieldName;
        _entityName = orig._entityName;
    }

    /**
     * Constructor.
     **/
    public WmApiField(String entityName, String fieldName) {
        _entityName = entityName;
        _fieldName = fieldName;
    }

    // Implements Comparable.compareTo
    public int compareTo(Object o) {
        if (this == o) { return 0; }
        // The cast throws ClassCastException for other types. Entity names decide the order first,
        // and field names only break ties.
        WmApiField other = (WmApiField) o;
        int result = String.CASE_INSENSITIVE_ORDER.compare(_entityName,
                other._entityName);
        if (result == 0) {
            result = String.CASE_INSENSITIVE_ORDER.compare(_fieldName,
                    other._fieldName);
        }
        return result;
    }

    /**
     * Implements Comparator
     * 
     * @see Comparator#compare
     **/
    public static Comparator getFieldNameFirstComparator() {
        // Returns the same shared instance on each call; it holds no state, so callers can share
        // it.
        return FIELD_NAME_FIRST;
    }

    /**
     * Implements equals
     * 
     * @exclude
     **/
    public boolean equals(Object o) {

        if (this == o) { return true; }

        if (o instanceof WmApiField) {
            WmApiField that = (WmApiField) o;

            // A field missing either name equals only itself, through the identity check above.
            if (this._fieldName == null || this._entityName == null) { return false; }

            // Both parts compare without case, matching the upper-cased hash below.
            if (this._entityName.equalsIgnoreCase(that._entityName)
                    && this._fieldName.equalsIgnoreCase(that._fieldName)) { return true; }
        }
        return false;
    }

    /**
     * @exclude
     **/
    public int hashCode() {
        int result = 0;

        if (_fieldName != null) {
            // Upper-casing keeps the hash consistent with the case-insensitive equals. With both
            // names set, the result is 31 times the field name hash plus the entity name hash; a
            // missing name contributes nothing.
            result = _fieldName.toUpperCase().hashCode();
        }
        if (_entityName != null) {
            result = 31 * result + _entityName.toUpperCase().hashCode();
        }
        return result;

    }

    /**
     * The field name.
     **/
    public String getFieldName() {
        return _fieldName;
    }

    /**
     * Sets field name.
     * 
     * @param name
     */
    public void setFieldName(String name) {
        _fieldName = name;
    }

    /**
     * The entity name
     **/
    public String getEntityName() {
        return _entityName;
    }

    /**
     * Sets entity name.
     * 
     * @param name
     */
    public void setEntityName(String name) {
        _entityName = name;
    }

    /**
     * Gets printable representation.
     **/
    public String toString() {
        StringBuffer sb = new StringBuffer(128);
        sb.append("[");
        sb.append(super.toString());
        sb.append(" _entityName=:");
        sb.append(_entityName);
        sb.append(": _fieldName=:");
        sb.append(_fieldName);
        sb.append(":]");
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

        // The entity name is checked first, so when both names are blank only the entity message
        // is returned.
        if (_entityName == null || _entityName.length() == 0) {
            lx = new LocalizedMessage("mapping.entity.null_name");
        }
        else if (_fieldName == null || _fieldName.length() == 0) {
            lx = new LocalizedMessage("mapping.field.null_name");
        }

        return lx;
    }

    public Object clone() {
        // Object.clone copies both name references; because the class implements Cloneable, the
        // copy is made rather than the exception thrown.
        try {
            // Shallow copy.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

}
