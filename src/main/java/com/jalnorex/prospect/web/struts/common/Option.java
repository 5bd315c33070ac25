package com.jalnorex.prospect.web.struts.common;

import java.util.Comparator;

import org.apache.struts.util.LabelValueBean;

/**
 * Augments the class {@link LabelValueBean} (label, value) to also include an Object
 * (label, value, object).
 * Useful for when Struts builds Selects (dropdowns). The default Select bean only includes
 * a label and value. Sometimes we need the ability to return an object from the selected
 * label and value.
 */

public class Option extends LabelValueBean implements Comparable
{

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Static member variables (for use by methods and variables defined after these statements)
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @serial
     */
    private static final long serialVersionUID = 1690946382743282663L;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Static initializers
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Comparison instance for use with Collections.sort() to sort by value,
     * using string comparison (typical for value, which is a string in most applications).
     * If the values are equal, it compares by the label (case insensitive).
     * If the labels are also equal, it compares the hashcodes of the objects.
     *
     * @see java.util.Collections
     * @see java.util.Collections#sort(java.util.List, Comparator)
     */

    public static Comparator VALUE_COMPARATOR = new Comparator() {

        // Orders by value (case-sensitive), then by label ignoring case, then by the attached
        // object's hash code.
        public int compare(Object o1, Object o2) {

            String value1 = ((Option)o1).getValue();
            String value2 = ((Option)o2).getValue();
            int result = value1.compareTo(value2);
            if ( result != 0 ) return result;

            String label1 = ((Option)o1).getLabel();
            String label2 = ((Option)o2).getLabel();
            result = label1.compareToIgnoreCase(label2);
            if ( result != 0 ) return result;

            // The hash difference can overflow for hash codes far apart, which may flip the sign
            // of the result.
            int objectHash1 = ((Option)o1).getObject().hashCode();
            int objectHash2 = ((Option)o2).getObject().hashCode();

            //arbitrary here; but is consistent with equals/hashcode: we return a non-zero
            //value if the hash codes are not equal, which is consistent with the fact
            //that equal objects must have the same hash codes (hash codes may be equal
            //for unequal objects, so we accept all possible values other than zero).
            //We use this instead strictly for "compareTo" conformance
            return objectHash1 - objectHash2;
        }
    };

    /**
     * Comparison instance for use with Collections.sort() to sort by value,
     * using case-insensitive string comparison.
     * If the values are equal, it compares by the label (case insensitive).
     * If the labels are also equal, it compares the hashcodes of the objects.
     *
     * @see java.util.Collections
     * @see java.util.Collections#sort(java.util.List, Comparator)
     */

    public static Comparator VALUE_CASE_INSENSITIVE_COMPARATOR = new Comparator() {

        public int compare(Object o1, Object o2) {

            // Uppercasing both values makes "abc" and "ABC" compare as equal at this step.
            String value1 = ((Option)o1).getValue().toUpperCase();
            String value2 = ((Option)o2).getValue().toUpperCase();

            int result = value1.compareTo(value2);
            if ( result != 0 ) return result;

            String label1 = ((Option)o1).getLabel().toUpperCase();
            String label2 = ((Option)o2).getLabel().toUpperCase();

            result = label1.compareTo(label2);
            if ( result != 0 ) return result;

            int objectHash1 = ((Option)o1).getObject().hashCode();
            int objectHash2 = ((Option)o2).getObject().hashCode();

            //arbitrary here; but is consistent with equals/hashcode: we return a non-zero
            //value if the hash codes are not equal, which is consistent with the fact
            //that equal objects must have the same hash codes (hash codes may be equal
            //for unequal objects, so we accept all possible values other than zero).
            //We use this instead strictly for "compareTo" conformance
            return objectHash1 - objectHash2;
        }
    };

    /**
     * Comparison instance for use with Collections.sort() to sort by value,
     * attempting numeric comparison of values.
     * If a value is not numeric, VALUE_CASE_INSENSITIVE_COMPARATOR is used instead.
     * If the values are equal, it compares by the label (case-insensitive).
     * If the labels are also equal, it compares the hashcodes of the objects.
     *
     * @see java.util.Collections
     * @see java.util.Collections#sort(java.util.List, Comparator)
     */

    public static Comparator VALUE_NUMERIC_COMPARATOR = new Comparator() {

        public int compare(Object o1, Object o2) {

            int value1, value2;

            // If either value is not a valid int, including one that overflows int, the whole pair
            // is compared as strings instead.
            try {
                value1 = Integer.valueOf(((Option)o1).getValue());
                value2 = Integer.valueOf(((Option)o2).getValue());
            } catch (NumberFormatException nfe) {
                //If non-numeric, use the case-insensitive comparison technique
                return VALUE_CASE_INSENSITIVE_COMPARATOR.compare(o1,o2);
            }

            // Compared directly rather than subtracted, so large values cannot overflow: "9" sorts
            // before "10".
            if (value1 < value2) return -1;
            if (value1 > value2) return 1;

            String label1 = ((Option)o1).getLabel().toUpperCase();
            String label2 = ((Option)o2).getLabel().toUpperCase();

            int result = label1.compareTo(label2);
            if ( result != 0 ) return result;

            //Just do something consistent: if the labels are the same, but the objects
            //are different, just "order" the options using the default comparison of hash codes.
            int objectHash1 = ((Option)o1).getObject().hashCode();
            int objectHash2 = ((Option)o2).getObject().hashCode();

            //arbitrary here; but is consistent with equals/hashcode: we return a non-zero
            //value if the hash codes are not equal, which is consistent with the fact
            //that equal objects must have the same hash codes (hash codes may be equal
            //for unequal objects, so we accept all possible values other than zero).
            //We use this instead strictly for "compareTo" conformance
            return objectHash1 - objectHash2;
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Member variables (for use by methods and variables defined after these statements)
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private Object _object;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Constructor
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor for an Option with the specified String label, String value, and Object.
     *
     * @param label  the Option's label
     * @param value  the Option's value
     * @param object the Option's Object
     */
    public Option(String label, String value, Object object) {

        super(label, value);

        // The setters run again after super() so that their null checks apply: a null label or
        // object throws, and a null value becomes the label.
        setLabel(label);
        setValue(value);
        setObject(object);
    }

    /**
     * Constructor for an Option with the specified String label and value.
     *   object is set to the specified label
     *
     * @param label the Option's label
     * @param value the Option's value
     */
    public Option(String label, String value) {

        // The label is also used as the object, so two such options are equal only if both label
        // and value match.
        this(label, value, label);
    }

    /**
     * Constructor for an Option with the specified String name.
     *   value is set to the specified name, and object is set to the specified label
     *
     * @param label the Option's label
     */
    public Option(String label) {

        this(label, label, label);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Instance methods (for use by methods defined before these statements)
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public boolean equals(Object obj) {

        if (this == obj) return true;

        // Subclasses count as comparable here, so an Option and a PrivateOption with the same
        // fields are equal.
        if (obj == null || !Option.class.isAssignableFrom(obj.getClass()) )
                return false;

        // Non-null is safe to assume here because the setters reject a null label or object and
        // replace a null value.
        return  getLabel().equals(((Option)obj).getLabel())          &&
                getValue().equals(((Option)obj).getValue())    &&
                getObject().equals(((Option)obj).getObject());
    }

    public int hashCode() {

        // Built from the same three fields that equals compares, so equal options always have
        // equal hash codes.
        return getLabel().hashCode() + getValue().hashCode() + getObject().hashCode();
    }

    public int compareTo(Option obj) throws NullPointerException {

        // Returns 0 exactly when equals is true, which keeps the ordering consistent with equals,
        // apart from a hash-code tie.
        if (obj.equals(this)) return 0;

        //If not equal, two options could have the same label or value, but using logic
        //that says that if the labels are the same, order by value, otherwise order by label
        //if the values are the same, order by label, otherwise order by value.  If the values
        //and the labels are both the same, then there must be a difference in objects, if they
        //are not equal.  Just do something consistent...
        String label = getLabel();
        String objLabel = obj.getLabel();
        // Labels that differ only in case return 0 here, even though the options are not equal.
        if ( ! label.equals(objLabel) ) return label.compareToIgnoreCase(objLabel);
        String value = getValue();
        String objValue = obj.getValue();
        if ( ! value.equals(objValue) ) return value.compareTo(objValue);
        //arbitrary here; but is consistent with equals/hashcode: we return a non-zero
        //value if the hash codes are not equal, which is consistent with the fact
        //that equal objects must have the same hash codes (hash codes may be equal
        //for unequal objects, so we accept all possible values other than zero).
        //We use this instead strictly for "compareTo" conformance
        int objectHash = getObject().hashCode();
        int objObjectHash = obj.getObject().hashCode();
        return objectHash - objObjectHash;
    }

    public int compareTo(Object obj) throws ClassCastException {

        return compareTo((Option) obj);
    }

    public String toString() {

        String className = getClass().getName();
        // Keeps only the simple name: "Option[label,value,object]".
        className = className.substring(className.lastIndexOf('.') + 1);

        return className + "[" + getLabel() + "," + getValue() + "," + getObject() + "]";
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //// Accessors
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * This sets the label, but disallows nulls, because the label is
     * used in the equals, hashCode and compareTo methods of this class,
     * and as the fallback for a null value.
     *
     * @param label Option label
     */
    public void setLabel(String label) {

        if (label == null) throw new IllegalArgumentException("Illegal attempt to set null label on Option");

        super.setLabel(label);
    }

    /**
     * This sets the value, but uses the current label in
     * the case of a null value.
     *
     * @param value Option value
     */
    public void setValue(String value) {

        // Since the value falls back to the label, the label has to be set before the value.
        if (value == null) value = getLabel();

        super.setValue(value);
    }

    /**
     * This sets the object, but disallows nulls, because the object is
     * used in the equals, hashCode and comparison methods of this class.
     *
     * @param object the object attached to this option
     */
    public void setObject(Object object) {

        // A null object would break equals, hashCode and every comparator, so it is rejected here.
        if (object == null) throw new IllegalArgumentException("Illegal attempt to set null object on Option");

        _object = object;
    }

    /**
     * Return the attached object for this option.
     *
     * @return the attached object for this option.
     */
    public Object getObject() {

        return _object;
    }
}
