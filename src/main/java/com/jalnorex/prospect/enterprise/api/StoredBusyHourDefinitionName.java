package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;

/**
 * Name of a stored busy hour definition that a field's data is kept for.
 * Two instances with the same name are equal, so a field lists each name once.
 */
public class StoredBusyHourDefinitionName implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean equals(Object other) {
        if (!(other instanceof StoredBusyHourDefinitionName)) {
            return false;
        }
        String otherName = ((StoredBusyHourDefinitionName) other).name;
        // Two null names are equal, so one null-named entry counts as a duplicate of another.
        return name == null ? otherName == null : name.equals(otherName);
    }

    public int hashCode() {
        // Zero for a null name matches the null case in equals.
        return name == null ? 0 : name.hashCode();
    }

    public String toString() {
        // Returns null while no name is set.
        return name;
    }
}
