package com.jalnorex.prospect.api.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * This interface manages datasource security including
 *  Users (these are visible from other modules)
 *  Roles, Groups, Privileges which are managed through this interface
 *
 */
public interface SecurityManager extends EJBObject {
    /** Get all of the Users */
    public User[] getUsers()
            throws LocalizedException, RemoteException;

    /** Get all of the Roles */
    public Role[] getRoles()
            throws LocalizedException, RemoteException;

    /** Get all of the Privileges */
    public Privilege[] getPrivileges()
            throws LocalizedException, RemoteException;

    /** Get all of the Groups */
    public Group[] getGroups()
            throws LocalizedException, RemoteException;

    /** Get User */
    public User getUser(UserId id)
            throws LocalizedException, RemoteException;

    /** Get Role */
    public Role getRole(RoleId id)
            throws LocalizedException, RemoteException;

    /** Get Group */
    public Group getGroup(GroupId id)
            throws LocalizedException, RemoteException;

    /** Get Priviliege definitions */
    public Privilege getPrivilege(PrivilegeId id)
            throws LocalizedException, RemoteException;

    /** True when the user holds the privilege on the enterprise (local) data source */
    public boolean hasPrivilege(UserId userId, PrivilegeId privilegeId)
            throws LocalizedException, RemoteException;

    /** return all the users (UserId+UserData) for a given datasource */
    public User[] findUsersByDataSource(DataSourceId id)
            throws LocalizedException, RemoteException;

    /**
     * This method returns the PrivilegeId[] for a User and DataSource pair.
     * It will return zero or privileges as a minimum
     * @param userId id of the user
     * @param dataSourceId datasource to get privilidges for
     */
    public PrivilegeId[] findPrivilegesForUserByDataSource(
            UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * This method returns the RoleId[] for a User and a DataSource pair
     * It will return zero or less roles as a minimum
     * @param userId id of the user
     * @param dataSourceId datasource to get roles for
     */
    public RoleId[] findRolesForUserByDataSource(
            UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * This method returns the GroupId[] for a User and a DataSource pair
     * It will return zero or less groupId's
     * @param userId id of the user
     * @param dataSourceId datasource to get group for
     */
    public GroupId[] findGroupsForUserByDataSource(
            UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * This method returns the default GroupId for a User and a DataSource pair
     * This buisness rule is complex and common business rules will
     * be encoded here.
     * a) If the user is part of the pre-defined group 'is-global-user' then return
     * a value of 'global-group'.  This user is not added as a member of the group
     * b) If the user is to be part of a single group and that group exists, then
     * return the name of the group
     * c) if the user is to be part of a single group and the group does not exist,
     * then create the group and return the name of the group
     * d) if the user is part of multiple groups them return a common group which
     * includes all the members of the groups that the user belongs to.
     * This group is probably virtual and not created by this api
     * e) if the user is not part of any group, then return null
     * @param userId id of the user
     * @param dataSourceId datasource to get default group for
     */
    public GroupId findDefaultGroupForUserByDataSource(
            UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * This method returns all the data associated with a User and a DataSource pair
     * It will return null if no data is found
     * @param userId id of the user
     * @param dataSourceId datasource to get user data for
     */
    public UserData getUserDataByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * This method returns a list of all the users in the group for a datasource.
     * return zero users if group does not exist.
     * @param groupId id of the group
     * @param dataSourceId datasource to get the users for
     */
    public UserId[] findUsersInGroupByDataSource(GroupId groupId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * This method returns a list of all the users in the role for a datasource.
     * return zero users if group does not exist.
     * @param roleId id of the role
     * @param dataSourceId datasource to get the users for
     */
    public UserId[] findUsersInRoleByDataSource(RoleId roleId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * add new role definiton for a group.  Throw exception if role already
     * exists for group.  If group does not exist, it will be created
     * @param role Role object
     */
    public void addRole(Role role)
            throws LocalizedException, RemoteException;

    /**
     * modify role definition for a group.  will create role if does not exist.
     * It will throw an exception if the role is part of the system definition.
     * @param role Role object
     */
    public void modifyRole(Role role)
            throws LocalizedException, RemoteException;

    /**
     * delete a role definition.  Throw exception if there are any users currently
     * with this role or if the role is part of the system default
     * @param roleId id of the role
     */
    public void deleteRole(RoleId roleId)
            throws LocalizedException, RemoteException;

    /**
     * add new group name.  Throw exception if group already exists
     * @param group Group object
     */
    public void addGroup(Group group)
            throws LocalizedException, RemoteException;

    /**
     * delete a group name.  Throw exception if there are any users currently
     * with this group or if the group is system defined
     * @param groupId id of the group
     */
    public void removeGroup(GroupId groupId)
            throws LocalizedException, RemoteException;

    /**
     * add new user data for a user/datasource pair.  Throw exception if
     * if the user/datasource pair already exists.  A user object must be previously added.
     * @param user the user object
     * @param dataSourceId datasource id assocated with the user datasource pair
     */
    public void addUser(User user, String dataSourceId)
            throws LocalizedException, RemoteException;

    /**
     * modify user data for a user/datasource pair.  Will create user/datasource pair
     * if it does not exist.
     * @param user the user object
     * @param dataSourceId datasource id assocated with the user datasource pair
     */
    public void modifyUser(User user, String dataSourceId)
            throws LocalizedException, RemoteException;

    /** remove all references to the user */
    public void removeUser(UserId userId)
            throws LocalizedException, RemoteException;
}
