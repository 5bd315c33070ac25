/*
 * Carries one user's privilege, role and group ids and default group for one data source as a
 * serializable bean, the type that getUserDataByDataSource returns to SOAP callers.
 */
package com.jalnorex.prospect.api.security;

import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.io.Serializable;

/**
 * What a user has on one data source: privileges, roles, groups and the default group.
 */
public class UserData implements Serializable {

    private UserId _userId;

    private DataSourceId _dataSourceId;

    private PrivilegeId[] _privilegeIds;

    private RoleId[] _roleIds;

    private GroupId[] _groupIds;

    private GroupId _defaultGroupId;

    /**
     * The public no-argument constructor and paired getters and setters let the object be built
     * field by field; each field stays null until its setter is called.
     */
    public UserData() {
    }

    public UserId getUserId() {
        return _userId;
    }

    public void setUserId(UserId userId) {
        _userId = userId;
    }

    public DataSourceId getDataSourceId() {
        return _dataSourceId;
    }

    public void setDataSourceId(DataSourceId dataSourceId) {
        _dataSourceId = dataSourceId;
    }

    public PrivilegeId[] getPrivilegeIds() {
        return _privilegeIds;
    }

    /**
     * The setters store the given array itself and the getters return that same array, so a change
     * to its elements is seen through both.
     */
    public void setPrivilegeIds(PrivilegeId[] privilegeIds) {
        _privilegeIds = privilegeIds;
    }

    public RoleId[] getRoleIds() {
        return _roleIds;
    }

    public void setRoleIds(RoleId[] roleIds) {
        _roleIds = roleIds;
    }

    public GroupId[] getGroupIds() {
        return _groupIds;
    }

    public void setGroupIds(GroupId[] groupIds) {
        _groupIds = groupIds;
    }

    public GroupId getDefaultGroupId() {
        return _defaultGroupId;
    }

    public void setDefaultGroupId(GroupId defaultGroupId) {
        _defaultGroupId = defaultGroupId;
    }
}
