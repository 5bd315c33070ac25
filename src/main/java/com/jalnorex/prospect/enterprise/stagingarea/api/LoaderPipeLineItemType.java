/*
 * Defines the three pipeline step kinds a loader task can have as singleton constants, with a name
 * lookup that ignores letter case. parse upper-cases its input before the lookup, and readResolve
 * returns the registered instance for a deserialized copy. equals and hashCode also compare by
 * name, so two instances with the same name still match without the singleton swap.
 */
package com.jalnorex.prospect.enterprise.stagingarea.api;

import com.jalnorex.common.exception.LocalizedException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A class holding the available <code>LoaderPipeLineItem</code> type that can be configured. */
public class LoaderPipeLineItemType implements Serializable {

    private static final long serialVersionUID = 5440834764022618061L;
    /**
     * Declared before the constants and filled only by the static block that follows them. It
     * therefore holds exactly three entries keyed by upper-case name.
     */
    private static final Map _instances = new HashMap();

    public static final LoaderPipeLineItemType EXECUTE_SP = new LoaderPipeLineItemType("EXECUTE_SP");
    public static final LoaderPipeLineItemType UN_TAR = new LoaderPipeLineItemType("UN_TAR");
    public static final LoaderPipeLineItemType UN_GZIP = new LoaderPipeLineItemType("UN_GZIP");

    static {
        _instances.put(EXECUTE_SP._name, EXECUTE_SP);
        _instances.put(UN_TAR._name, UN_TAR);
        _instances.put(UN_GZIP._name, UN_GZIP);
    }

    private final String _name;

    private LoaderPipeLineItemType(String name) {
        _name = name;
    }

    /**
     * This methods returns the correct type of the task, if it exists.
     * 
     * @param input
     *            the name of the type
     * @return The {@link LoaderPipeLineItemType}
     * @throws LocalizedException
     */
    public static LoaderPipeLineItemType parse(String input) throws LocalizedException {
        // A null input throws NullPointerException. For example, 'un_gzip' becomes 'UN_GZIP' and
        // returns UN_GZIP, while an unknown name throws LocalizedException with the upper-cased
        // text.
        String upperCase = input.toUpperCase();
        LoaderPipeLineItemType type = (LoaderPipeLineItemType) _instances.get(upperCase);

        if (type == null) {
            throw new LocalizedException("loader.unknown_task_type", upperCase);
        }

        return type;
    }

    /**
     * @return The name of the task.
     */
    public String getName() {
        return _name;
    }

    public String toString() {
        return _name;
    }

    private Object readResolve() {
        return _instances.get(_name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // The result is 31 plus the name's hash, built from the same field that equals compares.
        result = PRIME * result + ((_name == null) ? 0 : _name.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final LoaderPipeLineItemType other = (LoaderPipeLineItemType) obj;
        if (_name == null) {
            if (other._name != null) {
                return false;
            }
        } else if (!_name.equals(other._name)) {
            return false;
        }
        return true;
    }
}
