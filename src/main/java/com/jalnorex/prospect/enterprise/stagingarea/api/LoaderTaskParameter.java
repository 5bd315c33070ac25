/*
 * Both parts are fixed at construction and may be null; toString joins them with an equals sign,
 * so name "x" with value null prints "x=null".
 */
package com.jalnorex.prospect.enterprise.stagingarea.api;

import java.io.Serializable;

/**
 * A VO class holding one named parameter of a loader task
 */
public class LoaderTaskParameter implements Serializable {

    private static final long serialVersionUID = 2870166139452740447L;

    private final String _name;
    private final String _value;

    public LoaderTaskParameter(String name, String value) {
        _name = name;
        _value = value;
    }

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }

    public String toString() {
        return _name + "=" + _value;
    }
}
