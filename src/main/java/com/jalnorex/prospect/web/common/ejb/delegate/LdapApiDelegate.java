/*
 * Gives web code a single object for managing directory users, roles, groups, privileges, servers,
 * data sources and systems, by forwarding each operation to a WmLdapApiSession that SessionHelper
 * supplies at the moment of the call. On top of these one-call forwards it builds composed
 * operations: bulk variants that loop over arrays, "on all servers" variants that loop over
 * getServers(), set-difference queries that list what is not yet assigned, and privilege checks
 * that merge a user's privileges from every server. Creating, modifying and deleting a user
 * coordinate a database step with the directory steps in a fixed order. Apart from static lists,
 * constants and its logger the delegate holds no state, so lists such as the server list are
 * fetched again on each call that needs them.
 */
package com.jalnorex.prospect.web.common.ejb.delegate;

import com.jalnorex.common.ejb.AbstractBeanHelper;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.vo.ResultMessageVO;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements WmLdapApiBase. Most methods get a session and pass their arguments straight through;
 * the methods that loop, compare or order several calls are where the delegate's own rules live.
 */
public class LdapApiDelegate extends AbstractBeanHelper implements
WmLdapApiBase {
	/**
	 * Name of the group that addUser gives each new user on every server.
	 */
	private static final String GROUP_EVERYBODY = "Everybody";
    /**
     * Name of the role that addUser gives each new user on every server, together with
     * GROUP_EVERYBODY.
     */
    private static final String ROLE_VRTUSR = "WebUserNormal";

	/**
	 * Logger for the concrete class; transient, so it is left out if an instance is serialized.
	 */
	private transient Log log = LogFactory.getLog(this.getClass());
	
	public LdapApiDelegate() {
		super();
		if (this.log.isDebugEnabled()) {
			this.log.debug("LdapApiDelegate Initialisation"); //$NON-NLS-1$			
		}
	}
    
    /**
     * Filled once by the static block below and shared by all instances. It is a List, not a Set,
     * so the repeated EntityDataView entry is kept: 16 entries holding 15 distinct names.
     */
    private static List oldProspectPrivs = new ArrayList();
    
    static {
        oldProspectPrivs.add("EnterpriseReportDefinitionEdit");
        oldProspectPrivs.add("EnterpriseReportDefinitionRun");
        oldProspectPrivs.add("EnterpriseReportDefinitionRead");
        oldProspectPrivs.add("RemoteDocumentRead");
        oldProspectPrivs.add("RemoteReportRead");
        oldProspectPrivs.add("RemoteReportRun");
        oldProspectPrivs.add("EntityDataEdit");
        oldProspectPrivs.add("EntityDataView");
        oldProspectPrivs.add("DatasourceEdit");
        oldProspectPrivs.add("HolidayEdit");
        oldProspectPrivs.add("DataImport");
        oldProspectPrivs.add("DataExport");
        oldProspectPrivs.add("RemoteUDCEdit");
        oldProspectPrivs.add("AutoDownloadEdit");
        oldProspectPrivs.add("EntityDataView");
        oldProspectPrivs.add("RemoteUDCAdmin");
    }
    
    /**
     * Returns the shared list itself rather than a copy, so any change a caller makes is seen by
     * every instance.
     */
    private static List getOldProspectPrivs() {
        return oldProspectPrivs;
    }

    /**
     * Finds the directory user whose id equals the name of the request's authenticated principal,
     * by scanning the full list from getUsers(), so the cost grows with the number of users.
     */
    public WmUser getSessionWmUser(final HttpServletRequest request) throws RemoteException, LocalizedException {
        final String userName = request.getUserPrincipal().getName();
        final WmUser[] users = getUsers();
        for (int i = 0; i < users.length; i++) {
            final WmUser user = users[i];
            // The match is case-sensitive, unlike the server-name match in getSessionServer.
            if (userName.equals(user.getUserId()))
                return user;
        }
        // Reached when no user id matches the principal name; callers must handle null.
        return null;
    }


    /**
     * Creates a role with trimmed name, display name and description, then stores it as the parent
     * of a new role hierarchy that has nothing else set.
     */
    public void addRole(final String roleName, final String displayName, final String description)
            throws RemoteException, LocalizedException {
        // Null arguments are passed on as null rather than becoming empty strings.
        final String finalRoleName = roleName != null ? roleName.trim() : roleName;
        final String finalDisplayName = displayName != null ? displayName.trim() : displayName;
        final String finalDescription = description != null ? description.trim() : description;
        WmRole role = new WmRole(finalRoleName);
        role.setDisplayName(finalDisplayName);
        role.setDescription(finalDescription);
        // valid() runs before the hierarchy is built and sent to the session, so whatever it
        // checks is checked before anything is stored.
        role.valid();
        // addRole(WmRoleHierarchy) takes a hierarchy, not a bare role, so the single role is
        // wrapped as its parent.
        WmRoleHierarchy rh = new WmRoleHierarchy();
        rh.setParent(role);
        addRole(rh);
    }


    /**
     * Deletes roles one by one in array order, each through its own session call; if one fails,
     * the roles before it stay deleted and the exception goes to the caller.
     */
    public void deleteRoles(final WmRole[] roles) throws RemoteException, LocalizedException {
        for (int i = 0; i < roles.length; i++) {
            deleteRole(roles[i]);
        }
    }


    /**
     * Deletes each user first from the database and, only if that step returns status 0, from the
     * directory. It then flushes every user's authentication cache and returns the users that were
     * not removed. Example with users a, b, c: a returns 0 and is removed everywhere; b returns 1
     * and stays; c throws and is recorded. All three caches are flushed, and a LocalizedException
     * naming "c" is thrown, so the array holding b is not returned.
     */
    public WmUser[] deleteUsers(final WmServer server, final WmUser[] users, final boolean forceDelete)
            throws RemoteException, LocalizedException {
        // Starts as a copy of every input user; each user that is fully deleted is taken out
        // again, so what remains is the set that was kept.
        final ArrayList resultUsers = new ArrayList();
        // Collects users whose database step threw, so one failure does not stop the remaining
        // users from being processed.
        final ArrayList failedToDelete = new ArrayList();
        for (int i = 0; i < users.length; i++) {
            final WmUser user = users[i];
            resultUsers.add(user);
        }
        // Only LocalizedException is caught here, to roll back; a RemoteException leaves the
        // method without a rollback.
        try {
            for (int i = 0; i < users.length; ++i) {
                boolean isError = false;
                boolean delFromLdap = false;
                final WmUser user = users[i];
                try {
                    final ResultMessageVO resultMessageVO = deleteDBUser(user, forceDelete);
                    // Status 0 is the only status that removes the user from the result and allows
                    // the directory deletion.
                    if (resultMessageVO.getStatus() == 0) {
                        delFromLdap = true;
                        resultUsers.remove(user);
                    }
                    // Status 1 keeps the user in both places; any other status is treated the same
                    // way, because delFromLdap starts as false.
                    if (resultMessageVO.getStatus() == 1) {
                        delFromLdap = false;
                    }
                } catch (Exception e) {
                    log.error("There was a problem with removing user " + user.getUserId() + ": " + e.getMessage(), e);
                    isError = true;
                    failedToDelete.add(user);
                }
                if ((!isError) && (delFromLdap)) {
                    this.log.info("Deleting user " + user.getUserId() + " from LDAP");
                    // The server list is fetched again for each deleted user, and every server
                    // association is removed before the user entries themselves.
                    final WmServer[] allServers = getServers();
                    for (int j = 0; j < allServers.length; ++j) {
                        deleteServerUserAssociation(allServers[j], user);
                    }
                    // The inet user is read before deleteUser so that its entry can still be
                    // removed after the user object has been deleted.
                    final WmInetUser inetUser = user.getInetUser();
                    deleteUser(user);
                    deleteInetUser(inetUser);
                }
            }
            // Runs for every input user, including those kept or failed. flushAuthenticationCache
            // declares only RemoteException, so this loop cannot reach the rollback below.
            for (int i = 0; i < users.length; ++i) {
                if (this.log.isDebugEnabled()) {
                    this.log.debug("Flushing user " + users[i].getUserId());
                }
                flushAuthenticationCache(users[i].getUserId());
            }
        } catch (LocalizedException le) {
            rollbackTransaction();
            throw le;
        }
        // After caches are flushed, failures are reported together: the ids are joined with ", ",
        // e.g. "c, d", and passed as the argument of the ldap.user.delete.error message.
        if (!failedToDelete.isEmpty()) {
            String userIds = null;
            for (Iterator iterator = failedToDelete.iterator(); iterator.hasNext();) {
                WmUser user = (WmUser) iterator.next();
                if (userIds == null) {
                    userIds = user.getUserId();
                } else {
                    userIds = userIds + ", " + user.getUserId();
                }
            }
            throw new LocalizedException("ldap.user.delete.error", userIds);
        }
        // Only reached when no user failed; holds the users whose database step returned a status
        // other than 0.
        return (WmUser[]) resultUsers.toArray(new WmUser[0]);
    }

    /**
     * Forwards to the session and returns its array unchanged.
     */
    public WmInetUser[] getAdminGroupUsers() throws LocalizedException, RemoteException {
        final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        return session.getAdminGroupUsers();
    }

    /**
     * Deletes groups one by one in array order; a failure stops the loop and leaves earlier groups
     * deleted.
     */
    public void deleteGroups(final WmGroup[] groups) throws RemoteException, LocalizedException {
        for (int i = 0; i < groups.length; i++) {
            deleteGroup(groups[i]);
        }
    }

    /**
     * Rolls back through a session obtained for this call; deleteUsers relies on it after a failed
     * directory step.
     */
    public void rollbackTransaction() throws RemoteException, LocalizedException {
        final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        session.rollbackTransaction();
    }


    /**
     * Calls the single-user overload for each user, so every user is given the group on every
     * server in turn. Unlike the role variants, no authentication cache is flushed.
     */
    public void assignGroupOnAllServers(final WmUser[] users, final WmGroup group) throws RemoteException,
            LocalizedException {
        for (int i = 0; i < users.length; i++) {
            assignGroupOnAllServers(users[i], group);
        }
    }


    /**
     * Mirror of the group assignment above; each user loses the group on every server, and no
     * cache is flushed.
     */
    public void unassignGroupOnAllServers(final WmUser[] users, final WmGroup group) throws RemoteException,
            LocalizedException {
        for (int i = 0; i < users.length; i++) {
            unassignGroupOnAllServers(users[i], group);
        }
    }


    /**
     * The single-user overload already flushes each user's cache after its own assignments.
     */
    public void assignRoleOnAllServers(final WmUser[] users, final WmRole role) throws RemoteException,
            LocalizedException {
        for (int i = 0; i < users.length; i++) {
            assignRoleOnAllServers(users[i], role);
        }
        // Flushes every user once more after all users have been assigned, so each cache is
        // flushed twice in total.
        for (int i = 0; i < users.length; i++) {
            flushAuthenticationCache(users[i].getUserId());
        }
    }


    /**
     * Same order as the bulk role assignment: per-user removal with its own flush, then a second
     * flush for all users.
     */
    public void unassignRoleOnAllServers(final WmUser[] users, final WmRole role) throws RemoteException,
            LocalizedException {
        for (int i = 0; i < users.length; i++) {
            unassignRoleOnAllServers(users[i], role);
        }
        for (int i = 0; i < users.length; i++) {
            flushAuthenticationCache(users[i].getUserId());
        }
    }


    /**
     * Fetches the current server list and assigns the role on each server, then flushes the user's
     * authentication cache. If one server fails, the servers before it keep the role and no flush
     * happens.
     */
    public void assignRoleOnAllServers(final WmUser user, final WmRole role) throws RemoteException,
            LocalizedException {
        final WmServer[] allServers = getServers();
        for (int i = 0; i < allServers.length; i++) {
            assignRole(user, allServers[i], role);
        }
        flushAuthenticationCache(user.getUserId());
    }


    /**
     * Removes the role on each current server, then flushes the user's authentication cache; a
     * failure stops the loop before the flush.
     */
    public void unassignRoleOnAllServers(final WmUser user, final WmRole role) throws RemoteException,
            LocalizedException {
        final WmServer[] allServers = getServers();
        for (int i = 0; i < allServers.length; i++) {
            unassignRole(user, allServers[i], role);
        }
        flushAuthenticationCache(user.getUserId());
    }


    /**
     * Assigns the group on each current server; no cache flush follows.
     */
    public void assignGroupOnAllServers(final WmUser user, final WmGroup group) throws RemoteException,
            LocalizedException {
        final WmServer[] allServers = getServers();
        for (int i = 0; i < allServers.length; i++) {
            assignGroup(user, allServers[i], group);
        }
    }


    /**
     * Removes the group on each current server; no cache flush follows.
     */
    public void unassignGroupOnAllServers(final WmUser user, final WmGroup group) throws RemoteException,
            LocalizedException {
        final WmServer[] allServers = getServers();
        for (int i = 0; i < allServers.length; i++) {
            unassignGroup(user, allServers[i], group);
        }
    }


    /**
     * Creates the inet user and the linked user, then associates the new user with every server
     * using the default role and group. The server parameter is not read; all servers from
     * getServers() are used.
     */
    public void addUser(final WmServer server, final String userName, final String firstName, final String lastName,
            final String email, final String password) throws RemoteException, LocalizedException {
        // Names and email are trimmed, but the password is passed on exactly as given.
        final String finalUserName = userName != null ? userName.trim() : userName;
        final String finalFirstName = firstName != null ? firstName.trim() : firstName;
        final String finalLastName = lastName != null ? lastName.trim() : lastName;
        final String finalEmail = email != null ? email.trim() : email;
        WmUser user = null;
        try {
        	// The length limit is checked on the trimmed id before anything is created, so an
        	// over-long id creates no entries.
        	if(finalUserName.length() > WmUser.getMaxPermissableUserIdLength()) {
                LocalizedException le = new LocalizedException("ldap.user.illegal_id");
                throw le;        		
        	}
            // The inet user is stored first, because the WmUser added next refers to it through
            // setInetUser.
            WmInetUser inetUser = new WmInetUser(finalUserName);
            inetUser.setFirstName(finalFirstName);
            inetUser.setLastName(finalLastName);
            inetUser.setEmailAddress(finalEmail);
            inetUser.setPassword(password);
            this.addInetUser(inetUser);
            user = new WmUser(finalUserName);
            user.setInetUser(inetUser);
            if (this.log.isDebugEnabled()) {
            this.log.debug("Adding user " + user.getUserId());
            }
            this.addUser(user);
        } catch (LocalizedException le) {
            log.error("Could not create new user");
            throw le;
        }
        /*
         * Associate the new user with every server; an association that
         * fails to be created is removed again.
         */
        final WmServer[] allServers = getServers();
        // A failure on one server removes that server's association and moves on to the next
        // server, so one bad server does not stop the others. Only LocalizedException is handled
        // this way; a RemoteException ends the method.
        for (int i = 0; i < allServers.length; i++) {
            try {
                // A new group and role object is built for each server, giving each association
                // the default group and role.
                final WmGroup group = new WmGroup(LdapApiDelegate.GROUP_EVERYBODY);
                final WmRole role = new WmRole(LdapApiDelegate.ROLE_VRTUSR);
                createServerUserAssociation(allServers[i], user, role, group);
            } catch (LocalizedException le) {
                if (this.log.isDebugEnabled()) {
                    this.log.debug("Removing server association...");
                }
                deleteServerUserAssociation(allServers[i], user);
            }
        }
    }


    /**
     * Resolves the server name held in the HTTP session's WmUserData attribute to a WmServer from
     * the current server list.
     */
    public WmServer getSessionServer(final HttpSession session) throws RemoteException, LocalizedException {
        final WmUserData userData = (WmUserData) session.getAttribute("WmUserData");
        final String serverName = userData.getServer();
        // A session with no server name yields null without fetching the server list.
        if (serverName == null) {
            return null;
        }
        final WmServer[] allServers = getServers();
        for (int i = 0; i < allServers.length; i++) {
            // Case-insensitive, so a stored name "SrvA" matches a server named "srva".
            if (serverName.equalsIgnoreCase(allServers[i].getServerName())) {
                return allServers[i];
            }
        }
        return null;
    }


    /**
     * Returns every privilege not directly held by the role's hierarchy. Example: all privileges
     * A, B, C with B assigned gives A, C.
     */
    public WmPrivilege[] getAvailablePrivileges(final WmRole role) throws RemoteException, LocalizedException {
        // Copied into a new ArrayList because the list from Arrays.asList has a fixed size and
        // cannot remove entries.
        List allPrivs = new ArrayList(Arrays.asList(getPrivileges()));
        WmRoleHierarchy hierarchy = getRoleHierarchy(role);
        WmPrivilege[] privileges = hierarchy.getPrivileges();
        // A null or empty privilege array leaves the full list, so a role with nothing assigned
        // can be given any privilege.
        if (privileges != null && privileges.length > 0) {
            List assignedPrivs = Arrays.asList(privileges);
            for (Iterator it = assignedPrivs.iterator(); it.hasNext();) {
                WmPrivilege priv = (WmPrivilege) it.next();
                // Matching uses WmPrivilege equality, and remove drops only the first equal entry.
                if (allPrivs.contains(priv)) {
                    allPrivs.remove(priv);
                }
            }
        }
        return (WmPrivilege[]) allPrivs.toArray(new WmPrivilege[0]);
    }


    /**
     * Lists every user who is not yet in the group on the given server: all users minus that
     * server's group members.
     */
    public WmUser[] getAvailableUsersForGroup(final WmServer server, final WmGroup group) throws RemoteException,
            LocalizedException {
        List allUsers = new ArrayList(Arrays.asList(getUsers()));
        List assignedUsers = new ArrayList(Arrays.asList(getUsersByServerAndGroup(server, group)));
        return removeUsers(allUsers, assignedUsers);
    }


    /**
     * Lists every user who does not yet hold the role on the given server: all users minus that
     * server's role holders.
     */
    public WmUser[] getAvailableUsersForRole(final WmServer server, final WmRole role) throws RemoteException,
            LocalizedException {
        List allUsers = new ArrayList(Arrays.asList(getUsers()));
        List assignedUsers = new ArrayList(Arrays.asList(getUsersByServerAndRole(server, role)));
        return removeUsers(allUsers, assignedUsers);
    }


    /**
     * Removes each user in removeUsers from allUsers, changing the list passed in, and returns
     * what is left as an array. allUsers must support removal; both callers pass a fresh
     * ArrayList.
     */
    public WmUser[] removeUsers(final List allUsers, final List removeUsers) {
        for (Iterator it = removeUsers.iterator(); it.hasNext();) {
            WmUser user = (WmUser) it.next();
            // Matching uses WmUser equality; each entry in removeUsers removes at most one equal
            // element.
            if (allUsers.contains(user)) {
                allUsers.remove(user);
            }
        }
        return (WmUser[]) allUsers.toArray(new WmUser[0]);
    }


    /**
     * True when the user holds the UserEdit privilege on at least one server.
     */
    public boolean hasUserManagementPrivileges(final WmUser user) throws LocalizedException, RemoteException {
        return hasPrivilege(user, "UserEdit");
    }


    /**
     * The privilege name must match exactly; the check is true if any server grants it.
     */
    public boolean hasPrivilege(final WmUser user, final String privilege) throws LocalizedException, RemoteException {
        Set allPrivs = getAllPrivileges(user);
        return allPrivs.contains(privilege);
    }


    /**
     * Builds the union of the user's privilege names over every server: one getServers call plus
     * one user-data call per server. The HashSet drops names granted on more than one server.
     */
    protected Set getAllPrivileges(final WmUser user) throws LocalizedException, RemoteException {
        Set allPrivs = new HashSet();
        WmServer[] allServers = getServers();
        for (int i = 0; i < allServers.length; i++) {
            WmUserData userData = getUserData(user, allServers[i]);
            String[] privs = userData.getPrivileges();
            for (int j = 0; j < privs.length; j++) {
                allPrivs.add(privs[j]);
            }
        }
        return allPrivs;
    }


    /**
     * Same session call as getUserDataByServer.
     */
    public WmUserData getUserData(final WmUser user, final WmServer server) throws RemoteException, LocalizedException {
        WmLdapApiSession session = SessionHelper.createLdapApiSession();
        return session.getUserDataByServer(user, server);
    }

    /**
     * Returns the session's verdict for these credentials; nothing is trimmed or checked here
     * first.
     */
    public boolean authenticateUser(String username, String password) throws LocalizedException, RemoteException {
        final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        return session.authenticateUser(username, password);
    }
    
	/**
	 * Returns the user's data as an array from the session, unlike the single-server lookups.
	 */
	public WmUserData[] getUserData(final WmUser user) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getUserData(user);
	}


	public WmUserData getUserDataByServer(final WmUser user,
			final WmServer server) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getUserDataByServer(user, server);
	}


	public WmInetUser[] getInetUsers() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getInetUsers();
	}

	public WmInetUser[] getAdminUsers() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getAdminUsers();
	}

	public String[] getAdminGroupUserNames() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getAdminGroupUserNames();
	}

	public void makeUserAdminGroup(final WmInetUser adminUser)
			throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.makeUserAdminGroup(adminUser);
	}

	public void makeUserNonAdminGroup(final WmInetUser adminUser)
			throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.makeUserNonAdminGroup(adminUser);
	}

	/**
	 * Returns the full user list; getSessionWmUser and the availability queries scan it.
	 */
	public WmUser[] getUsers() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getUsers();
	}


	public WmUser getUserForInetUser(final WmInetUser user) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getUserForInetUser(user);
	}


	public WmGroup[] getGroups() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getGroups();
	}


	public WmPrivilege[] getPrivileges() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getPrivileges();
	}


	public WmRole[] getRoles() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getRoles();
	}


	public WmDataSourceValue[] getDataSources() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getDataSources();
	}


	/**
	 * Called afresh by each all-servers operation, so a server added between calls is picked up by
	 * the next call.
	 */
	public WmServer[] getServers() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getServers();
	}


	public WmDataSourceValue getDataSource(final WmDataSourcePk ds) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getDataSource(ds);
	}


	public WmServer getServerByDataSource(final String ds) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getServerByDataSource(ds);
	}
    
	public WmServer[] getServersByDataSources(
			String[] dsList) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getServersByDataSources(dsList);
	}

	public WmSystem[] getSystems() throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getSystems();
	}

	public WmSystem getSystemByIpAddress(final String address)
			throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getSystemByIpAddress(address);
	}


	public WmSystem getSystemByName(final String system) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getSystemByName(system);
	}


	public WmGroup[] getGroupsByServerAndUser(final WmServer server, final WmUser user) throws LocalizedException,
	RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getGroupsByServerAndUser(server, user);
	}


	public WmGroup getDefaultGroupByServerAndUser(final WmServer server, final WmUser user) throws LocalizedException,
	RemoteException {
    	final WmLdapApiSession session = SessionHelper.createLdapApiSession();
    	return session.getDefaultGroupByServerAndUser(server, user);
	}


	public WmRole[] getRolesByServerAndUser(final WmServer server, final WmUser user) throws LocalizedException,
	RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getRolesByServerAndUser(server, user);
	}


	public WmUser[] getUsersByServer(final WmServer server) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getUsersByServer(server);
	}


	public WmUser[] getUsersByServerAndRole(final WmServer server, final WmRole role) throws LocalizedException,
	RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getUsersByServerAndRole(server, role);
	}


	public WmUser[] getUsersByServerAndGroup(final WmServer server, final WmGroup group) throws LocalizedException,
	RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getUsersByServerAndGroup(server, group);
	}


	public WmRoleHierarchy getRoleHierarchy(final WmRole role) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getRoleHierarchy(role);
	}


	public int countUserObjects(final WmUser user) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.countUserObjects(user);
	}


	public void addUser(final WmUser user) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.addUser(user);
	}


	public void deleteUser(final WmUser user) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.deleteUser(user);
	}

	/**
	 * deleteUsers reads the returned status: 0 allows deletion from the directory, any other value
	 * keeps the user.
	 */
	public ResultMessageVO deleteDBUser(final WmUser user, final boolean forceDelete) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		ResultMessageVO resultMessageVO =  session.deleteDBUser(user, forceDelete);
		return resultMessageVO;
	}

	public void addInetUser(final WmInetUser user) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.addInetUser(user);
	}


	public void deleteInetUser(final WmInetUser user) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.deleteInetUser(user);
	}

	/**
	 * The LDAP entry is modified only when modifyDBUser returns status 1. Any other status, or any
	 * exception, leaves LDAP unchanged; the exception is logged and thrown on to the caller.
	 */
	public void modifyInetUser(final WmInetUser user) throws LocalizedException, RemoteException {
		// The condition for the directory change is status 1, whereas in deleteUsers the status
		// that allows the directory step is 0.
		boolean modifyFromLdap = false;
	    boolean isError = false;
	    try {
	              final ResultMessageVO resultMessageVO = modifyDBUser(user);
	              if(resultMessageVO.getStatus() == 1) {
	                  modifyFromLdap = true; 
	          }
	    } catch (Exception e) {
	              log.error("There was a problem with Modifying user " + user.getUserId(), e);
	              isError = true;
	              // Rethrowing e compiles because e is never reassigned, so the compiler narrows
	              // it to the checked exceptions the try block can throw.
	              throw e;
	}
	    if(!isError && modifyFromLdap) {
	              log.info("Modifying user " + user.getUserId() + " from LDAP");
        // Email and names are trimmed in place on the caller's object just before it is written to
        // the directory; the password field is left untouched.
        if (user.getEmailAddress() != null)
                        user.setEmailAddress(user.getEmailAddress().trim());
                    if (user.getFirstName() != null)
                              user.setFirstName(user.getFirstName().trim());
                    if (user.getLastName() != null)
                              user.setLastName(user.getLastName().trim());

                    final WmLdapApiSession session = SessionHelper.createLdapApiSession();
                    session.modifyInetUser(user);
	}
	}	


	public void assignRole(final WmUser user, final WmServer server, final WmRole role) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.assignRole(user, server, role);
	}


	public void unassignRole(final WmUser user, final WmServer server, final WmRole role) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.unassignRole(user, server, role);
	}


	public void assignGroup(final WmUser user, final WmServer server, final WmGroup group) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.assignGroup(user, server, group);
	}

	/**
	 * Forwards the user, server and group to the session unchanged.
	 */
	public void updateDefaultGroup(WmUser oldUser, WmServer server, WmGroup group) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.updateDefaultGroup(oldUser, server, group);		
	}

	public void unassignGroup(final WmUser user, final WmServer server, final WmGroup group) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.unassignGroup(user, server, group);
	}


	/**
	 * Trims the group name on the caller's object before storing it, so after the call the caller
	 * holds the trimmed name.
	 */
	public void addGroup(final WmGroup group) throws LocalizedException, RemoteException {
            if (group.getGroupName() != null)
                group.setGroupName(group.getGroupName().trim());
			final WmLdapApiSession session = SessionHelper.createLdapApiSession();
			session.addGroup(group);
	}


	public void deleteGroup(final WmGroup group) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.deleteGroup(group);
	}


	/**
	 * Used by addRole(String, String, String) after it wraps a single role in a hierarchy.
	 */
	public void addRole(final WmRoleHierarchy role) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.addRole(role);
	}


	/**
	 * Sends the whole hierarchy to the session; nothing is trimmed or checked here.
	 */
	public void modifyRole(final WmRoleHierarchy role) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.modifyRole(role);
	}


	public void deleteRole(final WmRole role) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.deleteRole(role);
	}


	public WmRole[] getPossibleChildRoles(final WmRole role) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		return session.getPossibleChildRoles(role);
	}


	public void assignEnterpriseDataSource(final WmDataSourcePk pk1,
			final WmDataSourcePk pk2) throws LocalizedException,
			RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        session.assignEnterpriseDataSource(pk1, pk2);
    }


    public void unassignEnterpriseDataSource(final WmDataSourcePk pk1, final WmDataSourcePk pk2)
            throws LocalizedException, RemoteException {
        final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        session.unassignEnterpriseDataSource(pk1, pk2);
    }

	public void addDataSource(final WmDataSourceValue dsVal) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.addDataSource(dsVal);
	}


	public void deleteDataSource(final WmDataSourcePk dsPK) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.deleteDataSource(dsPK);
	}


	public void updateDataSource(final WmDataSourceValue dsVal) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.updateDataSource(dsVal);
	}


	/**
	 * Used in two places: by addUser to undo a failed association, and by deleteUsers before the
	 * user entries are removed.
	 */
	public void deleteServerUserAssociation(final WmServer server, final WmUser user) throws LocalizedException, RemoteException {
  		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
  		session.deleteServerUserAssociation(server, user);
	}
	  
	/**
	 * addUser calls this for each server with the default role and group.
	 */
	public void createServerUserAssociation(final WmServer server, final WmUser user, final WmRole role,
			final WmGroup group) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.createServerUserAssociation(server, user, role, group);
	}


	/**
	 * Declares only RemoteException, so the callers that loop over it cannot meet a
	 * LocalizedException from it.
	 */
	public void flushAuthenticationCache(final String userId) throws RemoteException {

		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		session.flushAuthenticationCache(userId);
	}

	/**
	 * modifyInetUser changes the directory only when this returns status 1.
	 */
	public ResultMessageVO modifyDBUser(final WmInetUser user) throws LocalizedException, RemoteException {
		final WmLdapApiSession session = SessionHelper.createLdapApiSession();
		ResultMessageVO resultMessageVO = session.modifyDBUser(user);
		return resultMessageVO;
	}

    /**
     * Takes no arguments; whatever it adds is decided by the session.
     */
    public void addUserToDB() throws RemoteException {
        final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        session.addUserToDB();
    }

    /**
     * Sends the user to the session's own password call; modifyInetUser does not call it.
     */
    public void modifyUserPassword(final WmInetUser user) throws LocalizedException, RemoteException {
        final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        session.modifyUserPassword(user);
    }

    /**
     * Returns the session's answer; nothing is kept between calls, so each check asks again.
     */
    public boolean isRbacFeatureOn() throws LocalizedException, RemoteException {
        final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        return session.isRbacFeatureOn();
    }

    public boolean isMotorolaAEMS() throws RemoteException {
        final WmLdapApiSession session = SessionHelper.createLdapApiSession();
        return session.isMotorolaAEMS();
    }

}
