/*
 * Defines the two monitored file kinds, DYNAMIC and STATIC, as singleton constants with a
 * case-insensitive name lookup. The static block registers both under their names, and readResolve
 * maps a deserialized copy back to the registered constant. equals and hashCode compare by name,
 * so a stray copy still matches.
 */
package com.jalnorex.prospect.enterprise.stagingarea.api;

import com.jalnorex.common.exception.LocalizedException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A class holding the available <code>MonitoredFile</code> type that can be configured. */
public class MonitoredFileType implements Serializable {

    private static final long serialVersionUID = 181751092156162281L;

    public static final MonitoredFileType DYNAMIC = new MonitoredFileType("DYNAMIC");
    public static final MonitoredFileType STATIC = new MonitoredFileType("STATIC");

    /**
     * Declared after the constants but filled by the static block, which runs after both. The
     * constants therefore already exist when they are registered.
     */
    private static final Map _instances = new HashMap();

    static {
        _instances.put(DYNAMIC._name, DYNAMIC);
        _instances.put(STATIC._name, STATIC);
    }

    public static MonitoredFileType parse(String input) throws LocalizedException {
        // A null input throws NullPointerException. For example, 'static' resolves to STATIC,
        // while any other name throws LocalizedException with the upper-cased text.
        String upperCase = input.toUpperCase();
        MonitoredFileType type = (MonitoredFileType) _instances.get(upperCase);

        if (type == null) {
            throw new LocalizedException("sentry.unknown_file_type", upperCase);
        }

        return type;
    }

    public String getName() {
        return _name;
    }

    public String toString() {
        return _name;
    }

    private final String _name;

    private MonitoredFileType(String name) {
        _name = name;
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
        // The result is 31 plus the name's hash, so it stays consistent with equals.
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
        final MonitoredFileType other = (MonitoredFileType) obj;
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
