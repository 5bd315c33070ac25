package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * <p>
 * A name/value pair.
 * </p>
 * <p>
 * Mutable.
 * </p>
 **/
public class WmApiAttribute implements Serializable {

    String _name;
    String _value;

    /**
     * Default constructor.
     **/
    public WmApiAttribute() {
    }

    /**
     * Copy constructor.
     **/
    public WmApiAttribute(WmApiAttribute orig) {
        // Copies the two string references; orig must not be null.
        _name = orig._name;
        _value = orig._value;
    }

    /**
     * Constructor.
     **/
    public WmApiAttribute(String name, String value) {
        _name = name;
        _value = value;
    }

    /**
     * Getter.
     **/
    public String getName() {
        return _name;
    }

    /**
     * Setter.
     **/
    public void setName(String name) {
        _name = name;
    }

    /**
     * Gets value object.
     * 
     * @return
     */
    public String getValue() {
        return _value;
    }

    /**
     * Sets value object.
     * 
     * @param value
     */
    public void setValue(String value) {
        // A null value is stored as the empty string, so getValue() returns null only when the
        // field was never set or came through a constructor. The constructors assign null as
        // given.
        if (value == null) { value = ""; }
        _value = value;
    }

    /**
     * Gets printable representation.
     **/
    public String toString() {
        return new StringBuffer().append(super.toString()).append("{name=")
                .append(_name).append(",value=").append(_value).append("}")
                .toString();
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
     * Returns a message id if this object is invalid.
     **/
    public LocalizedMessage validate() {
        LocalizedMessage lx = null;

        if (_name == null || _name.length() == 0) {
            lx = new LocalizedMessage("ndk.attribute.null_name");
        }

        return lx;
    }

}
