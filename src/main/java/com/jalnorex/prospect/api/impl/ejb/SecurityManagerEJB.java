/*
 * Exposes user, role, group and privilege queries and updates to remote callers by forwarding each
 * call to one SecurityManagerApi held by the bean instance. Methods that take ids or entities call
 * valid() on them before delegating, so a bad argument is rejected before the API is reached.
 * getUserDataByDataSource gathers four per-data-source lookups into one UserData. hasPrivilege
 * first resolves the local data source id through a short-lived connection, then reuses the
 * privilege lookup.
 */
package com.jalnorex.prospect.api.impl.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.api.datasource.DataSourceId;
import com.jalnorex.prospect.api.impl.datasource.DataSourceApiFactory;
import com.jalnorex.prospect.api.impl.security.SecurityManagerApi;
import com.jalnorex.prospect.api.impl.security.SecurityManagerApiFactory;
import com.jalnorex.prospect.api.security.Group;
import com.jalnorex.prospect.api.security.GroupId;
import com.jalnorex.prospect.api.security.Privilege;
import com.jalnorex.prospect.api.security.PrivilegeId;
import com.jalnorex.prospect.api.security.Role;
import com.jalnorex.prospect.api.security.RoleId;
import com.jalnorex.prospect.api.security.User;
import com.jalnorex.prospect.api.security.UserData;
import com.jalnorex.prospect.api.security.UserId;

import java.sql.Connection;
import java.util.Arrays;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

/**
  * Stateless session bean acting as a facade over the security manager API.
  */
public class SecurityManagerEJB
  extends AbstractStatelessSessionBean
  implements SessionBean 
{

  private static final Logger _logger = LogHelper.getLogger(SecurityManagerEJB.class);
  


	public void ejbCreate()
		throws CreateException 
	{
	}
	
	/**
	 * Obtained from the factory while the container constructs the instance, before ejbCreate
	 * runs, so every method of this instance shares the same API object.
	 */
	private SecurityManagerApi securityManagerApi = SecurityManagerApiFactory.getApi();
	
	/**
	 * @ejb.interface-method
	 */
	public User[] getUsers()
		throws LocalizedException
	{
	  return	securityManagerApi.getUsers();
	}

	/**
	 * @ejb.interface-method
	 */
	public Role[] getRoles()
		throws LocalizedException
	{
	  return	securityManagerApi.getRoles();
	}
	
	/**
	 * @ejb.interface-method
	 */
	public Privilege[] getPrivileges()
		throws LocalizedException
	{
	  return	securityManagerApi.getPrivileges();
	}
	
	/**
	 * @ejb.interface-method
	 */
	public Group[] getGroups()
		throws LocalizedException
	{
	  return	securityManagerApi.getGroups();
	}
	
	/**
	 * @ejb.interface-method
	 */
	public User getUser(UserId userId)
		throws LocalizedException
	{
	  // The id is checked before delegation; a null id fails here with a NullPointerException
	  // rather than inside the API.
	  userId.valid();
	  return	securityManagerApi.getUser(userId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public Role getRole(RoleId roleId)
		throws LocalizedException
	{
	  roleId.valid();
	  return	securityManagerApi.getRole(roleId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public Group getGroup(GroupId groupId)
		throws LocalizedException
	{
	  groupId.valid();
	  return	securityManagerApi.getGroup(groupId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public Privilege getPrivilege(PrivilegeId privilegeId)
		throws LocalizedException
	{
	  privilegeId.valid();
	  return	securityManagerApi.getPrivilege(privilegeId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public User[] findUsersByDataSource(DataSourceId dataSourceId)
		throws LocalizedException
	{
	  dataSourceId.valid();
	  return	securityManagerApi.findUsersByDataSource(dataSourceId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public PrivilegeId[] findPrivilegesForUserByDataSource(UserId userId, DataSourceId dataSourceId)
		throws LocalizedException
	{		
		// Both ids are checked in argument order, so a bad user id is reported even when the data
		// source id is also bad.
		userId.valid();
		dataSourceId.valid();
	  return	securityManagerApi.findPrivilegesForUserByDataSource(userId, dataSourceId);
	}
	
	/**
	 * True when the user holds the privilege on the enterprise (local) data source.
	 * @ejb.interface-method
	 */
	public boolean hasPrivilege(UserId userId, PrivilegeId privilegeId)
		throws LocalizedException
	{
	  // Both ids are checked before any connection is opened, so an invalid argument never
	  // acquires a connection.
	  userId.valid();
	  privilegeId.valid();
	  DataSourceId localId = null;
	  // The connection is needed only to read the local data source id. The finally closes it even
	  // when that lookup throws, and before the privilege lookup, which does not use it.
	  Connection conn = WmDataSourceUtil.getConnection();
	  try {
	    localId = DataSourceApiFactory.getApi().getLocalDataSourceId(conn);
	  } finally {
	    WmSqlUtil.closeConnection(conn);
	  }
	  // Reuses findPrivilegesForUserByDataSource, which checks the ids again, then tests
	  // membership with PrivilegeId.equals. For example, if the user holds ids A and B on the
	  // local source and privilegeId equals B, the result is true; for C it is false.
	  return Arrays.asList(findPrivilegesForUserByDataSource(userId, localId)).contains(privilegeId);
	}

	/**
	 * @ejb.interface-method
	 */
	public RoleId[] findRolesForUserByDataSource(UserId userId, DataSourceId dataSourceId)
		throws LocalizedException
	{
		userId.valid();
		dataSourceId.valid();
	  return	securityManagerApi.findRolesForUserByDataSource(userId, dataSourceId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public GroupId[] findGroupsForUserByDataSource(UserId userId, DataSourceId dataSourceId)
		throws LocalizedException
	{
		userId.valid();
		dataSourceId.valid();
	  return	securityManagerApi.findGroupsForUserByDataSource(userId, dataSourceId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public GroupId findDefaultGroupForUserByDataSource(UserId userId, DataSourceId dataSourceId)
		throws LocalizedException
	{
		userId.valid();
		dataSourceId.valid();
	  return	securityManagerApi.findDefaultGroupForUserByDataSource(userId, dataSourceId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public UserData getUserDataByDataSource(UserId userId, DataSourceId dataSourceId)
		throws LocalizedException
	{
		userId.valid();
		dataSourceId.valid();		
		//create UserData and populate it
		UserData ud = new UserData();
		// Each remaining field comes from a separate call to this bean's own find methods. Each
		// call checks the ids again and makes its own API request, so the four results are
		// gathered one after another.
		ud.setUserId(userId);
		ud.setDataSourceId(dataSourceId);
		ud.setPrivilegeIds(findPrivilegesForUserByDataSource(userId, dataSourceId));
		ud.setRoleIds(findRolesForUserByDataSource(userId, dataSourceId));		
		ud.setGroupIds(findGroupsForUserByDataSource(userId, dataSourceId));
		ud.setDefaultGroupId(findDefaultGroupForUserByDataSource(userId, dataSourceId));		
		return ud;
	}
	
	/**
	 * @ejb.interface-method
	 */
	public UserId[] findUsersInGroupByDataSource(GroupId groupId, DataSourceId dataSourceId)
		throws LocalizedException
	{
		groupId.valid();
		dataSourceId.valid();
	  return	securityManagerApi.findUsersInGroupByDataSource(groupId, dataSourceId);
	}
	
	/**
	 * @ejb.interface-method
	 */
	public UserId[] findUsersInRoleByDataSource(RoleId roleId, DataSourceId dataSourceId)
		throws LocalizedException
	{
		roleId.valid();
		dataSourceId.valid();
	  return	securityManagerApi.findUsersInRoleByDataSource(roleId, dataSourceId);
	}
	


	/**
	 * @ejb.interface-method
	 */
  public void addRole(Role role) throws LocalizedException {
		role.valid();
		securityManagerApi.addRole(role);
  }

	/**
	 * @ejb.interface-method
	 */
  public void modifyRole(Role role) throws LocalizedException {
	  role.valid();
    securityManagerApi.modifyRole(role);
  }

	/**
	 * @ejb.interface-method
	 */
  public void deleteRole(RoleId roleId) throws LocalizedException {
	  roleId.valid();
    securityManagerApi.deleteRole(roleId);
  }

	/**
	 * @ejb.interface-method
	 */
  public void addGroup(Group group) throws LocalizedException {
	  group.valid();
    securityManagerApi.addGroup(group);
  }

	/**
	 * @ejb.interface-method
	 */
  public void removeGroup(GroupId groupId) throws LocalizedException {
	  groupId.valid();
    securityManagerApi.removeGroup(groupId);
  }


	/**
	 * @ejb.interface-method
	 */
  public void addUser(User user, String userPassword) throws LocalizedException {
	  user.valid();
	  // The password is checked only here; modifyUser passes its password straight to the API.
	  checkPassword(userPassword);
    securityManagerApi.addUser(user, userPassword);
  }

	/**
	 * @ejb.interface-method
	 */
  public void modifyUser(User user, String userPassword) throws LocalizedException {
	  user.valid();
    securityManagerApi.modifyUser(user, userPassword);
  }

	/**
	 * @ejb.interface-method
	 */
  public void removeUser(UserId userId) throws LocalizedException {
	  userId.valid();
	  String callerPrincipalName = this.getSessionContext().getCallerPrincipal().getName();
	  UserId callerPrincipalId = new UserId(callerPrincipalName);
    securityManagerApi.removeUser(userId);
  }


  private void checkPassword(String password) throws LocalizedException 
  {
  	// Rejects null and the empty string with the key security.invalid_password. Only the length is
  	// tested, so a password made of a single space passes.
  	if ((password == null) || (password.length() < 1))
  		throw new LocalizedException("security.invalid_password");
  }

}
