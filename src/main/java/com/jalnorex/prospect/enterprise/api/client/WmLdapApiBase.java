/*
 * Declares the operations an LDAP editor back end offers over users, internet users, groups,
 * roles, role hierarchies, privileges, servers, systems and data sources. The interface does not
 * extend an EJB type, but every method declares java.rmi.RemoteException, so a remote EJB
 * interface can extend it and inherit the methods unchanged. Users are tied to servers through
 * roles and groups: lookups such as getGroupsByServerAndUser read those links, and the assign,
 * unassign and server-user association calls write them. Data sources are read and deleted by
 * WmDataSourcePk and are added or updated as WmDataSourceValue.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;

/**
 * Abstract interface that defines the API that should be implemented
 * for use with the Jalnorex LDAP editor.
 */

public interface WmLdapApiBase {

	/**
	 * One of the two methods in this interface that declare RemoteException but not
	 * LocalizedException. It takes no arguments and returns nothing.
	 */
	public void addUserToDB()
		throws java.rmi.RemoteException;

	/**
	 * Returns a boolean for a uid and password given as plain Strings. It also declares
	 * LocalizedException, so a false result and a thrown exception are separate outcomes the
	 * caller must handle.
	 */
	public boolean authenticateUser(java.lang.String uid, java.lang.String password)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;	
	
	public WmUserData[] getUserData(WmUser user)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
		
	/**
	 * Per-server form of getUserData, returning one WmUserData for the given WmServer instead of
	 * an array.
	 */
	public WmUserData getUserDataByServer(WmUser user, WmServer server)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmInetUser[] getInetUsers()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmInetUser[] getAdminUsers()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmUser[] getUsers()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	/**
	 * Bridges the two user types: it takes a WmInetUser, as returned by getInetUsers or
	 * getAdminUsers, and returns the WmUser type that the server, role and group calls below take.
	 */
	public WmUser getUserForInetUser(WmInetUser wmInetUser)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmGroup[] getGroups()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmPrivilege[] getPrivileges()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmRole[] getRoles()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
	
	public WmDataSourceValue[] getDataSources()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmServer[] getServers()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	/**
	 * Looks up a WmDataSourceValue by its WmDataSourcePk. deleteDataSource takes the same key
	 * type, while addDataSource and updateDataSource take the full value.
	 */
	public WmDataSourceValue getDataSource(WmDataSourcePk wmDataSourceValuePk)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmServer getServerByDataSource(java.lang.String dataSourceName)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	/**
	 * Array form of getServerByDataSource; both select by data source name as a String, not by
	 * WmDataSourcePk.
	 */
	public WmServer[] getServersByDataSources(java.lang.String[] dataSourceNames)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmSystem[] getSystems()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmSystem getSystemByIpAddress(java.lang.String ipAddress)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmSystem getSystemByName(java.lang.String name)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmGroup[] getGroupsByServerAndUser(com.jalnorex.prospect.enterprise.api.ldap.WmServer server, com.jalnorex.prospect.enterprise.api.ldap.WmUser user)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	/**
	 * Declares its two exceptions in the reverse order of its neighbours, which makes no
	 * difference to callers. It returns one WmGroup, where getGroupsByServerAndUser returns an
	 * array.
	 */
	public WmGroup getDefaultGroupByServerAndUser(com.jalnorex.prospect.enterprise.api.ldap.WmServer server, com.jalnorex.prospect.enterprise.api.ldap.WmUser user)
		throws java.rmi.RemoteException,
		com.jalnorex.common.exception.LocalizedException;

	public WmRole[] getRolesByServerAndUser(com.jalnorex.prospect.enterprise.api.ldap.WmServer server, com.jalnorex.prospect.enterprise.api.ldap.WmUser user)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmUser[] getUsersByServer(WmServer server)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmUser[] getUsersByServerAndRole(com.jalnorex.prospect.enterprise.api.ldap.WmServer server, com.jalnorex.prospect.enterprise.api.ldap.WmRole role)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmUser[] getUsersByServerAndGroup(com.jalnorex.prospect.enterprise.api.ldap.WmServer server, com.jalnorex.prospect.enterprise.api.ldap.WmGroup group)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
		
	/**
	 * Returns the WmRoleHierarchy for a WmRole, which is the type addRole and modifyRole take,
	 * while deleteRole and getPossibleChildRoles take a plain WmRole.
	 */
	public WmRoleHierarchy getRoleHierarchy(WmRole wmRole)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void addUser(WmUser wmUser)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void deleteUser(WmUser wmUser)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void addInetUser(com.jalnorex.prospect.enterprise.api.ldap.WmInetUser inetuser)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void deleteInetUser(com.jalnorex.prospect.enterprise.api.ldap.WmInetUser inetuser)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
		
	/**
	 * modifyInetUser and modifyUserPassword both take only a whole WmInetUser, so any new password
	 * has to travel inside that object, as there is no separate argument for it.
	 */
	public void modifyInetUser(com.jalnorex.prospect.enterprise.api.ldap.WmInetUser inetuser)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void modifyUserPassword(com.jalnorex.prospect.enterprise.api.ldap.WmInetUser inetuser)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	/**
	 * The assign and unassign calls take user, server, then role or group, whereas the server-user
	 * association calls put the server first. Because the argument types differ, a swap fails to
	 * compile.
	 */
	public void assignRole(WmUser wmUser, WmServer wmServer, WmRole wmRole)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void unassignRole(WmUser wmUser, WmServer wmServer, WmRole wmRole)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void assignGroup(WmUser wmUser, WmServer wmServer, WmGroup wmGroup)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void updateDefaultGroup(WmUser wmUser, WmServer wmServer, WmGroup wmGroup)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void unassignGroup(WmUser wmUser, WmServer wmServer, WmGroup wmGroup)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void addGroup(WmGroup wmGroup)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void deleteGroup(WmGroup wmGroup)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void addRole(WmRoleHierarchy wmRoleHierarchy)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void modifyRole(WmRoleHierarchy wmRoleHierarchy)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void deleteRole(WmRole wmRole)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public WmRole[] getPossibleChildRoles(WmRole role)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	/**
	 * Both arguments are WmDataSourcePk, so swapping the data source and the enterprise data
	 * source compiles without error. unassignEnterpriseDataSource uses the same argument order.
	 */
	public void assignEnterpriseDataSource(WmDataSourcePk wmDataSourcePk,
		WmDataSourcePk wmEnterpriseDataSourcePk)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void unassignEnterpriseDataSource(WmDataSourcePk wmDataSourcePk,
		WmDataSourcePk wmEnterpriseDataSourcePk)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void addDataSource(WmDataSourceValue wmDataSourceValue)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void deleteDataSource(WmDataSourcePk wmDataSourceValuePk)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void updateDataSource(WmDataSourceValue wmDataSourceValue)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void deleteServerUserAssociation(WmServer wmServer, WmUser wmUser)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public void createServerUserAssociation(WmServer wmServer, WmUser wmUser,
		WmRole wmRole, WmGroup wmGroup)
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;
		
	/**
	 * Overload that adds a boolean isDefaultGroup to the four-argument
	 * createServerUserAssociation. deleteServerUserAssociation takes only the server and user.
	 */
	public void createServerUserAssociation(WmServer wmServer, WmUser wmUser,
			WmRole wmRole, WmGroup wmGroup, boolean isDefaultGroup)
			throws com.jalnorex.common.exception.LocalizedException,
			java.rmi.RemoteException;
			
	/**
	 * Returns a boolean with no arguments and may throw LocalizedException, while the check that
	 * follows declares only RemoteException.
	 */
	public boolean isRbacFeatureOn()
		throws com.jalnorex.common.exception.LocalizedException,
		java.rmi.RemoteException;

	public boolean isMotorolaAEMS()
		throws java.rmi.RemoteException;
		
}
