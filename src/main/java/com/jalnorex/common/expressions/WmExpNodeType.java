/*
 * Defines a closed set of expression result types as a type-safe enumeration: the private
 * constructor means the six public constants are the only instances built in code, each pairing a
 * display name with an int code. readResolve maps deserialized copies back onto these constants,
 * so identity comparisons still hold after serialization.
 */
package com.jalnorex.common.expressions;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class WmExpNodeType implements Serializable {

	private static final long serialVersionUID = -7729757757400098300L;

	public static final WmExpNodeType UNKNOWN = new WmExpNodeType("UNKNOWN", 0);
    public static final WmExpNodeType STRING  = new WmExpNodeType("STRING",  1);
    public static final WmExpNodeType BOOLEAN = new WmExpNodeType("BOOLEAN", 2);
    public static final WmExpNodeType NUMBER  = new WmExpNodeType("NUMBER",  0x10);
    public static final WmExpNodeType INT     = new WmExpNodeType("INT",     0x11);
    public static final WmExpNodeType FLOAT   = new WmExpNodeType("FLOAT",   0x12);

    public String toString() {
        return _name;
    }
    
    public int toValue() {
        return _value;
    }

    /**
     * Maps a one-letter code to a type: "I" gives INT, "D" or "F" gives FLOAT, "S" gives STRING.
     * Anything else, including null, gives UNKNOWN. This method never returns NUMBER or BOOLEAN.
     */
    public static WmExpNodeType fromString(String s) {
        if ("I".equals(s)) {
            return INT;
        } else if ("D".equals(s) || "F".equals(s)) {
            return FLOAT;
        } else if ("S".equals(s)) {
            return STRING;
        } else {
            return UNKNOWN;
        }
    }

    private WmExpNodeType(String str, int val) {
        _name = str;
        _value = val;
    }

    /**
     * Matching is done on the int code alone; the deserialized name is ignored.
     */
    private Object readResolve() throws ObjectStreamException {
        // Each known value, including UNKNOWN (0) and BOOLEAN (2), maps back to its own constant.
        if (STRING._value == _value) {
            return STRING;
        } else if (NUMBER._value == _value) {
            return NUMBER;
        } else if (INT._value == _value) {
            return INT;
        } else if (FLOAT._value == _value) {
            return FLOAT;
        } else if (UNKNOWN._value == _value) {
            return UNKNOWN;
        } else if (BOOLEAN._value == _value) {
            return BOOLEAN;
        } else {
            // any other value resolves to NUMBER
            return NUMBER;
        }
    }
    private String _name;
    private int _value;
}
