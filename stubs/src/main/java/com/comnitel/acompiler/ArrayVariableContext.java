package com.comnitel.acompiler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Comnitel formula compiler's variable context (com.comnitel.acompiler): the
 * variable handles of one compiled block, by upper-case name.
 */
public class ArrayVariableContext {

    private final HashMap<String, Object> handles = new HashMap<String, Object>();

    Object get(String name) {
        return handles.get(name.toUpperCase());
    }

    void put(String name, Object handle) {
        handles.put(name.toUpperCase(), handle);
    }

    /** The current value of every variable: a Double (NaN when unset) or a String. */
    Map<String, Object> values() {
        HashMap<String, Object> values = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : handles.entrySet()) {
            Object handle = entry.getValue();
            Object value = null;
            if (handle instanceof DoubleVariableHandle) {
                value = ((DoubleVariableHandle) handle).getDouble();
            } else if (handle instanceof StringVariableHandle) {
                value = ((StringVariableHandle) handle).getStringValue();
            }
            values.put(entry.getKey(), value);
        }
        return values;
    }
}
