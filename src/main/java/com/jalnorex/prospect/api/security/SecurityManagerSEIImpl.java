/*
 * Exposes the security manager's user, role, group and privilege operations over SOAP by
 * forwarding each one to a SecurityManager session bean. Every public method calls bean() once and
 * passes its arguments and result through unchanged, so the class keeps no state of its own and
 * needs no order of calls. A LocalizedException from the bean reaches the caller as it is, while
 * lookup and creation failures surface as RemoteException.
 */
package com.jalnorex.prospect.api.security;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.datasource.DataSourceId;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * The implementation the SOAP endpoint /SecurityManager serves (WEB-INF/jaxrpc-ri-runtime.xml): each
 * call goes to the SecurityManager session bean, so the caller's principal and the bean's rules apply.
 */
public class SecurityManagerSEIImpl implements SecurityManagerSEI {

    /**
     * Looks up the remote home under its JNDI name through EJBHomeFactory and calls create() on
     * every call, so each SOAP operation works on a session of its own rather than one held in a
     * field.
     */
    private SecurityManager bean() throws RemoteException {
        try {
            SecurityManagerRemoteHome home = (SecurityManagerRemoteHome) EJBHomeFactory.getInstance()
                    .lookup(SecurityManagerRemoteHome.JNDI_NAME, SecurityManagerRemoteHome.class);
            return home.create();
        } catch (NamingException e) {
            // The naming failure becomes a RemoteException, the only checked exception besides
            // LocalizedException that the endpoint methods declare; the message names the JNDI
            // name and the original exception is kept as the cause.
            throw new RemoteException("Failed to look up " + SecurityManagerRemoteHome.JNDI_NAME, e);
        } catch (CreateException e) {
            // Same wrapping for a home that is found but cannot create a session.
            throw new RemoteException("Failed to create session for " + SecurityManagerRemoteHome.JNDI_NAME, e);
        }
    }

    public User[] getUsers() throws LocalizedException, RemoteException {
        return bean().getUsers();
    }

    public Role[] getRoles() throws LocalizedException, RemoteException {
        return bean().getRoles();
    }

    public Privilege[] getPrivileges() throws LocalizedException, RemoteException {
        return bean().getPrivileges();
    }

    public Group[] getGroups() throws LocalizedException, RemoteException {
        return bean().getGroups();
    }

    public User getUser(UserId userId) throws LocalizedException, RemoteException {
        return bean().getUser(userId);
    }

    public Role getRole(RoleId roleId) throws LocalizedException, RemoteException {
        return bean().getRole(roleId);
    }

    public Group getGroup(GroupId groupId) throws LocalizedException, RemoteException {
        return bean().getGroup(groupId);
    }

    public Privilege getPrivilege(PrivilegeId privilegeId) throws LocalizedException, RemoteException {
        return bean().getPrivilege(privilegeId);
    }

    /**
     * The answer is whatever the bean decides for this user and privilege; nothing is checked or
     * cached here.
     */
    public boolean hasPrivilege(UserId userId, PrivilegeId privilegeId) throws LocalizedException, RemoteException {
        return bean().hasPrivilege(userId, privilegeId);
    }

    /**
     * This method and the data-source variants below pass every id to the bean unchanged, so which
     * data source is meant rests entirely on the caller's DataSourceId.
     */
    public User[] findUsersByDataSource(DataSourceId dataSourceId) throws LocalizedException, RemoteException {
        return bean().findUsersByDataSource(dataSourceId);
    }

    public PrivilegeId[] findPrivilegesForUserByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException {
        return bean().findPrivilegesForUserByDataSource(userId, dataSourceId);
    }

    public RoleId[] findRolesForUserByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException {
        return bean().findRolesForUserByDataSource(userId, dataSourceId);
    }

    public GroupId[] findGroupsForUserByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException {
        return bean().findGroupsForUserByDataSource(userId, dataSourceId);
    }

    public GroupId findDefaultGroupForUserByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException {
        return bean().findDefaultGroupForUserByDataSource(userId, dataSourceId);
    }

    /**
     * UserData has fields for the privilege, role, group and default group ids that the four find
     * methods above return one at a time.
     */
    public UserData getUserDataByDataSource(UserId userId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException {
        return bean().getUserDataByDataSource(userId, dataSourceId);
    }

    public UserId[] findUsersInGroupByDataSource(GroupId groupId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException {
        return bean().findUsersInGroupByDataSource(groupId, dataSourceId);
    }

    public UserId[] findUsersInRoleByDataSource(RoleId roleId, DataSourceId dataSourceId)
            throws LocalizedException, RemoteException {
        return bean().findUsersInRoleByDataSource(roleId, dataSourceId);
    }

    /**
     * The write operations below return nothing, so any failure the bean reports reaches the
     * caller only as LocalizedException or RemoteException.
     */
    public void addRole(Role role) throws LocalizedException, RemoteException {
        bean().addRole(role);
    }

    public void modifyRole(Role role) throws LocalizedException, RemoteException {
        bean().modifyRole(role);
    }

    public void deleteRole(RoleId roleId) throws LocalizedException, RemoteException {
        bean().deleteRole(roleId);
    }

    public void addGroup(Group group) throws LocalizedException, RemoteException {
        bean().addGroup(group);
    }

    public void removeGroup(GroupId groupId) throws LocalizedException, RemoteException {
        bean().removeGroup(groupId);
    }

    /**
     * The password goes to the bean as a separate argument beside the User and is passed as given;
     * modifyUser takes it the same way.
     */
    public void addUser(User user, String userPassword) throws LocalizedException, RemoteException {
        bean().addUser(user, userPassword);
    }

    public void modifyUser(User user, String userPassword) throws LocalizedException, RemoteException {
        bean().modifyUser(user, userPassword);
    }

    public void removeUser(UserId userId) throws LocalizedException, RemoteException {
        bean().removeUser(userId);
    }
}
