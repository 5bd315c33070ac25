/*
 * Adapts the application's security model to a remote LDAP session bean. Each public operation
 * gets a session from getLDAPReference, makes one or more remote calls, and converts the Wm*
 * results into User, Role, Group and Privilege objects or their id types. The private get* helpers
 * convert LDAP objects into application objects. The getWm* helpers convert the other way and
 * mostly carry only the identifying name. The only instance state is the cached session home.
 * Every public operation logs a RemoteException from the session and rethrows it as a
 * LocalizedException with key security.unexpected_remote_exception.
 */
package com.jalnorex.prospect.api.impl.security;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.security.Group;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.Privilege;
import com.jalnorex.prospect.api.security.PrivilegeId;
import com.jalnorex.prospect.api.security.Role;
import com.jalnorex.prospect.api.security.RoleId;
import com.jalnorex.prospect.api.security.User;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;

import java.rmi.RemoteException;

import javax.naming.InitialContext;

import org.apache.log4j.Logger;

public class LdapSecurityManagerApi implements SecurityManagerApi {
    private static final Logger _logger = LogHelper.getLogger(LdapSecurityManagerApi.class);
    /**
     * Session home found through JNDI on first use and reused afterwards. It stays null until a
     * lookup succeeds, so a failed lookup is tried again on the next call.
     */
    private WmLdapApiSessionHome ldapHome;

    /**
     * Does no lookup; the connection to the session home is deferred until the first operation
     * needs it.
     */
    public LdapSecurityManagerApi() {
    }

    /**
     * Returns the result of create() on the cached home, looking the home up under the name
     * WmLdapApiHome only the first time. Any failure in either the lookup or create,
     * RemoteException included, is logged and rethrown as a LocalizedException with key
     * security.no_ldap. The RemoteException handlers in the public methods therefore only ever see
     * failures from the session calls made after this returns.
     */
    private WmLdapApiSession getLDAPReference() throws LocalizedException {
        String homeName = "WmLdapApiHome";
        InitialContext ic;
        try {
            if (ldapHome != null) {
                return this.ldapHome.create();
            }
            // A no-argument InitialContext takes its environment from system properties and
            // jndi.properties, so the deployment decides where the name is resolved.
            ic = new InitialContext();
            // The home is stored before create() runs, so if create() fails here the home stays
            // cached and the next call goes straight to create().
            this.ldapHome = ((WmLdapApiSessionHome) ic.lookup(homeName));
            return this.ldapHome.create();
        } catch (Exception e) {
            LocalizedMessage msg = new LocalizedMessage("security.no_ldap", homeName);
            _logger.error("getLDAPReference: " + msg.getMessage() + ": " + e.getMessage());
            throw new LocalizedException(e, msg);
        }
    }

    /**
     * Uses the WmInetUser overload of getUsers, so every returned User has first name, last name
     * and email filled in, not just the id.
     */
    public User[] getUsers() throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmInetUser[] users = ldapSession.getInetUsers();
            return getUsers(users);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting users from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    /**
     * Makes one getRoleHierarchy remote call per role after the initial getRoles, so 3 roles cost
     * 4 remote calls. roleHiers keeps the index order of roles, and getRoles(WmRoleHierarchy[])
     * keeps that order in the result.
     */
    public Role[] getRoles() throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmRole[] roles = ldapSession.getRoles();
            WmRoleHierarchy[] roleHiers = new WmRoleHierarchy[roles.length];
            for (int i = 0; i < roles.length; i++) {
                WmRoleHierarchy roleHier = ldapSession.getRoleHierarchy(roles[i]);
                roleHiers[i] = roleHier;
            }
            return getRoles(roleHiers);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting roles from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public Privilege[] getPrivileges() throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();

            WmPrivilege[] privileges = ldapSession.getPrivileges();
            return getPrivileges(privileges);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting privileges from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public Group[] getGroups() throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmGroup[] groups = ldapSession.getGroups();
            return getGroups(groups);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting groups from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    /**
     * No direct lookup is used: all inet users are fetched and scanned linearly, comparing each
     * LDAP user's id to the requested id with equals. The first match wins and null is returned
     * when nothing matches. Example: stored ids a, b, c and a request for b stop the loop at index
     * 1.
     */
    public User getUser(UserId userId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmInetUser[] users = ldapSession.getInetUsers();
            WmInetUser user = null;
            for (int i = 0; i < users.length; i++) {
                if (users[i].getUserId().equals(userId.getUserId())) {
                    user = users[i];
                    break;
                }
            }
            if (user == null) {
                return null;
            }

            return getUser(user);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting user from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    /**
     * Matches the requested id against each role's name. Only the matched role's hierarchy is
     * fetched, so a hit costs two remote calls and a miss costs one and returns null.
     */
    public Role getRole(RoleId roleId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmRole[] roles = ldapSession.getRoles();
            WmRole role = null;
            for (int i = 0; i < roles.length; i++) {
                if (roles[i].getRoleName().equals(roleId.getRoleId())) {
                    role = roles[i];
                    break;
                }
            }
            if (role == null) {
                return null;
            }

            WmRoleHierarchy roleHier = ldapSession.getRoleHierarchy(role);
            return getRole(roleHier);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting role from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    /**
     * Matches on group name and returns null when absent. The result comes from getGroup(WmGroup),
     * so it holds only the id and the system-defined flag.
     */
    public Group getGroup(GroupId groupId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmGroup[] groups = ldapSession.getGroups();
            WmGroup group = null;
            for (int i = 0; i < groups.length; i++) {
                if (groups[i].getGroupName().equals(groupId.getGroupId())) {
                    group = groups[i];
                    break;
                }
            }
            if (group == null) {
                return null;
            }

            return getGroup(group);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting group from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    /**
     * The privilege type is what serves as the PrivilegeId value. getPrivilege(WmPrivilege) and
     * getWmPrivilege map it the same way, so ids round-trip through this lookup.
     */
    public Privilege getPrivilege(PrivilegeId privilegeId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmPrivilege[] privileges = ldapSession.getPrivileges();
            WmPrivilege privilege = null;
            for (int i = 0; i < privileges.length; i++) {
                if (privileges[i].getPrivilegeType().equals(privilegeId.getPrivilegeId())) {
                    privilege = privileges[i];
                    break;
                }
            }
            if (privilege == null) {
                return null;
            }

            return getPrivilege(privilege);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting privilege from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    /**
     * getWmServer passes only the data source's name as the server. The WmUser results go through
     * getUsers(WmUser[]), so names and email are set only for entries that carry an inet user.
     */
    public User[] findUsersByDataSource(DataSourceId dataSourceId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmUser[] users = ldapSession.getUsersByServer(getWmServer(dataSourceId));
            return getUsers(users);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting users by datasource from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public PrivilegeId[] findPrivilegesForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // The per-server user data returns privileges as plain type strings, which the
            // String[] overload of getPrivilegeIds wraps one-for-one into PrivilegeIds.
            String[] privileges = ldapSession.getUserDataByServer(getWmUser(userId), getWmServer(dataSourceId)).getPrivileges();
            return getPrivilegeIds(privileges);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting privileges for user by datasource from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public RoleId[] findRolesForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // Each returned role is reduced to its name as a RoleId; no hierarchy or privilege
            // data is fetched.
            WmRole[] roles = ldapSession.getRolesByServerAndUser(getWmServer(dataSourceId), getWmUser(userId));
            return getRoleIds(roles);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting roles for user by datasource from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public GroupId[] findGroupsForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // Each returned group is reduced to its name as a GroupId, in the order the session
            // returns them.
            WmGroup[] groups = ldapSession.getGroupsByServerAndUser(getWmServer(dataSourceId), getWmUser(userId));
            return getGroupIds(groups);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting groups for user by datasource from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public GroupId findDefaultGroupForUserByDataSource(UserId userId, DataSourceId dataSourceId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // The session returns a single group here, and only its name is kept in the GroupId.
            WmGroup group = ldapSession.getDefaultGroupByServerAndUser(getWmServer(dataSourceId), getWmUser(userId));
            return getGroupId(group);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting default group for user by datasource from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public UserId[] findUsersInGroupByDataSource(GroupId groupId, DataSourceId dataSourceId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmUser[] users = ldapSession.getUsersByServerAndGroup(getWmServer(dataSourceId), getWmGroup(groupId));
            // The array returned is the one built by getUsers(WmUser[]), so its elements are User
            // objects carrying whatever inet user data the session supplied.
            return getUsers(users);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting users in group by datasource from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public UserId[] findUsersInRoleByDataSource(RoleId roleId, DataSourceId dataSourceId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // The role is identified to the session by name only, through getWmRole(RoleId).
            WmUser[] users = ldapSession.getUsersByServerAndRole(getWmServer(dataSourceId), getWmRole(roleId));
            return getUsers(users);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on getting users in role by datasource from LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    /**
     * The role travels as a hierarchy. Its own attributes go in the parent, and its privilege ids
     * become WmPrivileges holding only their type.
     */
    public void addRole(Role role) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();

            ldapSession.addRole(getWmRoleHierarchy(role));
        } catch (RemoteException re) {
            _logger.error("Remote Exception on adding role using LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public void modifyRole(Role role) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();

            // Uses the same conversion as addRole, so the session receives the role's attributes
            // and its full privilege id list together.
            ldapSession.modifyRole(getWmRoleHierarchy(role));
        } catch (RemoteException re) {
            _logger.error("Remote Exception on modifying role using LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public void deleteRole(RoleId roleId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // Only the role name is sent; the RoleId overload of getWmRole sets nothing else.
            ldapSession.deleteRole(getWmRole(roleId));
        } catch (RemoteException re) {
            _logger.error("Remote Exception on deleting role using LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public void addGroup(Group group) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // The Group overload of getWmGroup is chosen by static type and carries both the name
            // and the system-defined flag.
            ldapSession.addGroup(getWmGroup(group));
        } catch (RemoteException re) {
            _logger.error("Remote Exception on adding group using LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public void removeGroup(GroupId groupId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // The GroupId overload of getWmGroup is chosen here, so the session receives a group
            // holding only its name.
            ldapSession.deleteGroup(getWmGroup(groupId));
        } catch (RemoteException re) {
            _logger.error("Remote Exception on deleting group using LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public void addUser(User user, String password) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmInetUser inetUser = getWmInetUser(user);
            // The password is set after conversion because getWmInetUser(User) copies only the id,
            // names and email.
            inetUser.setPassword(password);
            ldapSession.addInetUser(inetUser);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on adding user using LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public void modifyUser(User user, String password) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            WmInetUser inetUser = getWmInetUser(user);
            // The password is set on the converted user just as in addUser; the User object itself
            // holds no password field that is copied.
            inetUser.setPassword(password);
            ldapSession.modifyInetUser(inetUser);
        } catch (RemoteException re) {
            _logger.error("Remote Exception on modifying user using LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    public void removeUser(UserId userId) throws LocalizedException {
        try {
            WmLdapApiSession ldapSession = getLDAPReference();
            // The UserId overload builds an inet user with only the id set, which is all the
            // delete call is given.
            ldapSession.deleteInetUser(getWmInetUser(userId));
        } catch (RemoteException re) {
            _logger.error("Remote Exception on deleting user using LDAP Session Bean", re);
            throw new LocalizedException(re, "security.unexpected_remote_exception");
        }
    }

    /**
     * Converts server-scoped WmUsers one by one, keeping index order; an empty input gives an
     * empty array.
     */
    private User[] getUsers(WmUser[] ldapUsers) {
        User[] users = new User[ldapUsers.length];
        for (int i = 0; i < ldapUsers.length; i++) {
            User user = getUser(ldapUsers[i]);
            users[i] = user;
        }
        return users;
    }

    /**
     * Private overload picked by the WmUser argument type, distinct from the public
     * getUser(UserId). When the WmUser has no inet user, the result carries only the id and the
     * other fields stay unset.
     */
    private User getUser(WmUser ldapUser) {
        User user = new User();
        user.setUserId(ldapUser.getUserId());

        WmInetUser inetUser = ldapUser.getInetUser();
        if (inetUser != null) {
            user.setFirstName(inetUser.getFirstName());
            user.setLastName(inetUser.getLastName());
            user.setEmailAddress(inetUser.getEmailAddress());
        }
        return user;
    }

    /**
     * Same index-preserving conversion as the WmUser overload, but for inet users, which always
     * supply names and email.
     */
    private User[] getUsers(WmInetUser[] ldapUsers) {
        User[] users = new User[ldapUsers.length];
        for (int i = 0; i < ldapUsers.length; i++) {
            User user = getUser(ldapUsers[i]);
            users[i] = user;
        }
        return users;
    }

    private User getUser(WmInetUser ldapUser) {
        User user = new User();
        user.setUserId(ldapUser.getUserId());
        user.setFirstName(ldapUser.getFirstName());
        user.setLastName(ldapUser.getLastName());
        user.setEmailAddress(ldapUser.getEmailAddress());
        return user;
    }

    /**
     * Each role's name becomes its RoleId; other role attributes are dropped.
     */
    private RoleId[] getRoleIds(WmRole[] ldapRoles) {

        RoleId[] roleIds = new RoleId[ldapRoles.length];
        for (int i = 0; i < ldapRoles.length; i++) {
            WmRole role = ldapRoles[i];
            roleIds[i] = new RoleId(role.getRoleName());
        }
        return roleIds;
    }

    private Role[] getRoles(WmRoleHierarchy[] ldapRoleHiers) {
        Role[] roles = new Role[ldapRoleHiers.length];
        for (int i = 0; i < ldapRoleHiers.length; i++) {
            WmRoleHierarchy hier = ldapRoleHiers[i];
            roles[i] = getRole(hier);
        }
        return roles;
    }

    /**
     * The hierarchy's parent holds the role's own attributes: name as id, display name,
     * description and system flag. The hierarchy's privileges become PrivilegeIds by type. This is
     * the inverse of getWmRoleHierarchy.
     */
    private Role getRole(WmRoleHierarchy ldapRoleHier) {
        WmRole parent = ldapRoleHier.getParent();
        WmPrivilege[] ldapPrivileges = ldapRoleHier.getPrivileges();

        Role role = new Role();
        role.setRoleId(parent.getRoleName());
        role.setName(parent.getDisplayName());
        role.setDescription(parent.getDescription());
        role.setSystemDefined(parent.getSystemDefined());
        role.setPrivilegeIds(getPrivilegeIds(ldapPrivileges));
        return role;
    }

    /**
     * Overload for WmPrivilege objects; the String[] overload below handles the bare type strings
     * from getUserDataByServer.
     */
    private PrivilegeId[] getPrivilegeIds(WmPrivilege[] ldapPrivileges) {

        PrivilegeId[] privilegeIds = new PrivilegeId[ldapPrivileges.length];
        for (int i = 0; i < ldapPrivileges.length; i++) {
            WmPrivilege ldapPrivilege = ldapPrivileges[i];
            privilegeIds[i] = new PrivilegeId(ldapPrivilege.getPrivilegeType());
        }
        return privilegeIds;
    }

    private PrivilegeId[] getPrivilegeIds(String[] privilegeTypes) {

        PrivilegeId[] privilegeIds = new PrivilegeId[privilegeTypes.length];
        for (int i = 0; i < privilegeTypes.length; i++) {
            String privilegeType = privilegeTypes[i];
            privilegeIds[i] = new PrivilegeId(privilegeType);
        }
        return privilegeIds;
    }

    private Privilege[] getPrivileges(WmPrivilege[] ldapPrivileges) {
        Privilege[] privileges = new Privilege[ldapPrivileges.length];
        for (int i = 0; i < ldapPrivileges.length; i++) {
            Privilege privilege = getPrivilege(ldapPrivileges[i]);
            privileges[i] = privilege;
        }
        return privileges;
    }

    /**
     * Privilege type maps to the id and privilege name maps to the display name, matching the
     * field getPrivilege(PrivilegeId) searches on.
     */
    private Privilege getPrivilege(WmPrivilege ldapPrivilege) {
        Privilege privilege = new Privilege();
        privilege.setPrivilegeId(ldapPrivilege.getPrivilegeType());
        privilege.setName(ldapPrivilege.getPrivilegeName());
        privilege.setDescription(ldapPrivilege.getDescription());
        return privilege;
    }

    private GroupId[] getGroupIds(WmGroup[] groups) {
        GroupId[] groupIds = new GroupId[groups.length];
        for (int i = 0; i < groups.length; i++) {
            WmGroup group = groups[i];
            groupIds[i] = new GroupId(group.getGroupName());
        }
        return groupIds;
    }

    /**
     * Single-group form of getGroupIds, used for the default group lookup.
     */
    private GroupId getGroupId(WmGroup group) {
        return new GroupId(group.getGroupName());
    }

    private Group[] getGroups(WmGroup[] ldapGroups) {
        Group[] groups = new Group[ldapGroups.length];
        for (int i = 0; i < ldapGroups.length; i++) {
            Group group = getGroup(ldapGroups[i]);
            groups[i] = group;
        }
        return groups;
    }

    /**
     * Only the group name, used as the id, and the system-defined flag are copied.
     */
    private Group getGroup(WmGroup ldapGroup) {
        Group group = new Group();
        group.setGroupId(ldapGroup.getGroupName());
        group.setSystemDefined(ldapGroup.getSystemDefined());
        return group;
    }

    /**
     * The data source is identified to LDAP by its name alone.
     */
    private WmServer getWmServer(DataSourceId dataSourceId) {
        return new WmServer(dataSourceId.getName());
    }

    private WmUser getWmUser(UserId userId) {
        return new WmUser(userId.getUserId());
    }

    private WmGroup getWmGroup(GroupId groupId) {

        return new WmGroup(groupId.getGroupId());
    }

    private WmRole getWmRole(RoleId roleId) {
        return new WmRole(roleId.getRoleId());
    }

    /**
     * Only the type goes in through the constructor, so privilege names and descriptions are not
     * carried toward LDAP.
     */
    private WmPrivilege getWmPrivilege(PrivilegeId privilegeId) {
        return new WmPrivilege(privilegeId.getPrivilegeId());
    }

    /**
     * Index-preserving conversion of a role's privilege ids for getWmRoleHierarchy.
     */
    private WmPrivilege[] getWmPrivileges(PrivilegeId[] privilegeIds) {
        WmPrivilege[] ldapPrivileges = new WmPrivilege[privilegeIds.length];
        for (int i = 0; i < privilegeIds.length; i++) {
            ldapPrivileges[i] = getWmPrivilege(privilegeIds[i]);
        }
        return ldapPrivileges;
    }

    private WmGroup getWmGroup(Group group) {

        WmGroup wmGroup = new WmGroup(group.getGroupId());
        wmGroup.setSystemDefined(group.isSystemDefined());
        return wmGroup;
    }

    /**
     * Copies the id, names and email; the password is left for addUser and modifyUser to set.
     */
    private WmInetUser getWmInetUser(User u) {
        WmInetUser user = new WmInetUser();
        user.setUserId(u.getUserId());
        user.setFirstName(u.getFirstName());
        user.setLastName(u.getLastName());
        user.setEmailAddress(u.getEmailAddress());
        return user;
    }

    private WmInetUser getWmInetUser(UserId u) {
        WmInetUser user = new WmInetUser();
        user.setUserId(u.getUserId());
        return user;
    }

    /**
     * Inverse of the attribute part of getRole: the id becomes the role name and the name becomes
     * the display name.
     */
    private WmRole getWmRole(Role role) {
        WmRole ldapRole = new WmRole(role.getRoleId());
        ldapRole.setDisplayName(role.getName());
        ldapRole.setDescription(role.getDescription());
        ldapRole.setSystemDefined(role.isSystemDefined());
        return ldapRole;
    }

    /**
     * Privileges are reduced to their ids, so a role read with getRole and written back keeps its
     * privilege set but sends no privilege names or descriptions.
     */
    private WmRoleHierarchy getWmRoleHierarchy(Role role) {
        WmRoleHierarchy ldapRoleHier = new WmRoleHierarchy();
        ldapRoleHier.setParent(getWmRole(role));
        ldapRoleHier.setPrivileges(getWmPrivileges(role.getPrivilegeIds()));

        return ldapRoleHier;
    }
}
