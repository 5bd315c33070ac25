/*
 * Group identity from GroupId plus a flag marking whether the group is system defined.
 */
package com.jalnorex.prospect.api.security;

public class Group extends GroupId {

    private boolean _systemDefined;

    public Group() {
    }

    public boolean isSystemDefined() {
        return _systemDefined;
    }

    public void setSystemDefined(boolean systemDefined) {
        _systemDefined = systemDefined;
    }

}
