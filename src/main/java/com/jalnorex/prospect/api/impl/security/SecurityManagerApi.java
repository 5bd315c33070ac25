/*
 * Declares the security operations the rest of the API uses for users, roles, groups and
 * privileges. The operations cover listing, single lookups by id, data-source-scoped queries, and
 * add, modify and remove calls. Every operation reports failure as a LocalizedException.
 */
package com.jalnorex.prospect.api.impl.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.security.Group;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.Privilege;
import com.jalnorex.prospect.api.security.PrivilegeId;
import com.jalnorex.prospect.api.security.Role;
import com.jalnorex.prospect.api.security.RoleId;
import com.jalnorex.prospect.api.security.User;
import com.jalnorex.prospect.api.security.UserId;

public abstract interface SecurityManagerApi {
    public abstract User[] getUsers() throws LocalizedException;

    public abstract Role[] getRoles() throws LocalizedException;

    public abstract Privilege[] getPrivileges() throws LocalizedException;

    public abstract Group[] getGroups() throws LocalizedException;

    public abstract User[] findUsersByDataSource(DataSourceId dataSourceId) throws LocalizedException;

    /**
     * The data source scopes the answer. The LDAP implementation passes only the data source's
     * name to the server.
     */
    public abstract PrivilegeId[] findPrivilegesForUserByDataSource(UserId userId, DataSourceId dataSourceId)
        throws LocalizedException;

    public abstract RoleId[] findRolesForUserByDataSource(UserId userId, DataSourceId dataSourceId)
        throws LocalizedException;

    public abstract GroupId[] findGroupsForUserByDataSource(UserId userId, DataSourceId dataSourceId)
        throws LocalizedException;

    /**
     * Returns one group id rather than an array, unlike findGroupsForUserByDataSource.
     */
    public abstract GroupId findDefaultGroupForUserByDataSource(UserId userId, DataSourceId dataSourceId)
        throws LocalizedException;

    public abstract UserId[] findUsersInGroupByDataSource(GroupId groupId, DataSourceId dataSourceId)
        throws LocalizedException;

    public abstract UserId[] findUsersInRoleByDataSource(RoleId roleId, DataSourceId dataSourceId)
        throws LocalizedException;

    /**
     * In the LDAP implementation a role is written with its privilege ids, and modifyRole uses the
     * same conversion.
     */
    public abstract void addRole(Role role) throws LocalizedException;

    public abstract void modifyRole(Role role) throws LocalizedException;

    public abstract void deleteRole(RoleId roleId) throws LocalizedException;

    /**
     * In the LDAP implementation the four single lookups return null when no entry matches the id.
     */
    public abstract User getUser(UserId userId) throws LocalizedException;

    public abstract Role getRole(RoleId roleId) throws LocalizedException;

    public abstract Group getGroup(GroupId groupId) throws LocalizedException;

    public abstract Privilege getPrivilege(PrivilegeId privilegeId) throws LocalizedException;

    public abstract void addGroup(Group group) throws LocalizedException;

    public abstract void removeGroup(GroupId groupId) throws LocalizedException;

    /**
     * The password is passed separately because the User object's fields, as converted by the LDAP
     * implementation, carry none.
     */
    public abstract void addUser(User user, String password) throws LocalizedException;

    public abstract void modifyUser(User user, String password) throws LocalizedException;

    public abstract void removeUser(UserId userId) throws LocalizedException;
}
