package com.jalnorex.prospect.api.security;

/**
 * A role id with its display name, description, system-defined flag and the privileges it grants;
 * equality and hash come only from the inherited role id.
 */
public class Role extends RoleId {

    private String _name;

    private String _description;

    /**
     * Defaults to false until it is set.
     */
    private boolean _systemDefined;

    /**
     * The array is stored and returned by reference, without copying. It is null until
     * setPrivilegeIds is called.
     */
    private PrivilegeId[] _privilegeIds;

    public Role() {
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

    public boolean isSystemDefined() {
        return _systemDefined;
    }

    public void setSystemDefined(boolean systemDefined) {
        _systemDefined = systemDefined;
    }

    public PrivilegeId[] getPrivilegeIds() {
        return _privilegeIds;
    }

    public void setPrivilegeIds(PrivilegeId[] privilegeIds) {
        _privilegeIds = privilegeIds;
    }
}
