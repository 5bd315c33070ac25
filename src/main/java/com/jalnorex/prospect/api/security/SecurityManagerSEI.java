/*
 * SOAP-facing operations on users, roles, privileges and groups, 25 methods in all, each declaring
 * LocalizedException and RemoteException. The find...ByDataSource methods mostly return ids
 * (UserId, RoleId, GroupId or PrivilegeId), which the single-item getters such as getRole and
 * getGroup turn into full objects.
 */
package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * SOAP service endpoint interface of the security manager: the operations of SecurityManagerEJB.
 */
public interface SecurityManagerSEI extends Remote {

    public User[] getUsers() throws LocalizedException, RemoteException;

    /**
     * Role extends RoleId and takes its equality from it, so a Role from this list can be passed
     * straight to deleteRole or findUsersInRoleByDataSource.
     */
    public Role[] getRoles() throws LocalizedException, RemoteException;

    /**
     * Privilege extends PrivilegeId in the same way, so a returned Privilege works as the argument
     * of hasPrivilege or getPrivilege.
     */
    public Privilege[] getPrivileges() throws LocalizedException, RemoteException;

    public Group[] getGroups() throws LocalizedException, RemoteException;

    public User getUser(UserId userId) throws LocalizedException, RemoteException;

    public Role getRole(RoleId roleId) throws LocalizedException, RemoteException;

    public Group getGroup(GroupId groupId) throws LocalizedException, RemoteException;

    public Privilege getPrivilege(PrivilegeId privilegeId) throws LocalizedException, RemoteException;

    public boolean hasPrivilege(UserId userId, PrivilegeId privilegeId) throws LocalizedException, RemoteException;

    /**
     * Unlike the other lookups by data source, this one returns whole User objects rather than
     * ids.
     */
    public User[] findUsersByDataSource(DataSourceId dataSourceId) throws LocalizedException, RemoteException;

    public PrivilegeId[] findPrivilegesForUserByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    public RoleId[] findRolesForUserByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    public GroupId[] findGroupsForUserByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * Returns a single GroupId, not an array like findGroupsForUserByDataSource.
     */
    public GroupId findDefaultGroupForUserByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    public UserData getUserDataByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    public UserId[] findUsersInGroupByDataSource(GroupId groupId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    public UserId[] findUsersInRoleByDataSource(RoleId roleId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * addRole and modifyRole take a whole Role, including its PrivilegeId array.
     */
    public void addRole(Role role) throws LocalizedException, RemoteException;

    public void modifyRole(Role role) throws LocalizedException, RemoteException;

    public void deleteRole(RoleId roleId) throws LocalizedException, RemoteException;

    public void addGroup(Group group) throws LocalizedException, RemoteException;

    public void removeGroup(GroupId groupId) throws LocalizedException, RemoteException;

    /**
     * The password travels as a separate String beside the User, both here and in modifyUser.
     */
    public void addUser(User user, String userPassword) throws LocalizedException, RemoteException;

    public void modifyUser(User user, String userPassword) throws LocalizedException, RemoteException;

    public void removeUser(UserId userId) throws LocalizedException, RemoteException;
}
