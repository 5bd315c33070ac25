package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.ipc.FxDataServerPasswordEncryptor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

public class WmLdapApi
{
	private final Logger _logger = LogHelper.getLogger(this.getClass());

	/**
	 * Shared name of the group that takes over ownership of a user's default folder.
	 */
	private static final WmGroup _EVERYBODY_GROUP = new WmGroup("Everybody");



	public void addDataSource(WmDataSourceValue dataSourceValue)
	throws LocalizedException
	{
		// Null is rejected before validation so valid() and the name lookups below never run on
		// it.
		if (dataSourceValue == null)
		{
			throw new IllegalArgumentException();
		}

		//validate the value object
		dataSourceValue.valid();

		//check for duplicates
		if (getDataSource(dataSourceValue.getDataSourcePk()) != null)
		{
			_logger.error("addDataSource(WmDataSourceValue): " +
					"DataSource already exists in ldap: " +
					dataSourceValue.getName());
			throw new LocalizedException(
					"ldap.datasource.add.exists", dataSourceValue.getName());
		}

		//create the objects
		WmDataSource dataSource = new WmDataSource();
		WmService service = new WmService("FX_PORT");
		WmService wmpmService = new WmService("PM_ADMIN_PORT");

		//populate the datasource object
		dataSource.setDbUser(dataSourceValue.getDbUser());
		dataSource.setDbPassword(dataSourceValue.getDbPassword());

		// The host, port and similar connection details come only from the JDBC URL; an
		// unparseable URL stops the add before anything is saved.
		boolean validUrl = dataSource.parseJDBCUrl(dataSourceValue.getJDBCUrl());
		if (!validUrl)
		{
			_logger.error("addDataSource(WmDataSourceValue): " +
					"Unable to parse JDBCUrl: " + dataSourceValue.getJDBCUrl());
			throw new LocalizedException(
					"ldap.datasource.bad_jdbc_url",
					dataSourceValue.getJDBCUrl());
		}
		dataSource.setDataSourceName(dataSourceValue.getName());
		dataSource.setDescription(dataSourceValue.getDescription());

		//populate the service objects
		wmpmService.setServicePort(dataSourceValue.getWmpmAdminPort());
		service.setServicePort(dataSourceValue.getFxDsPort());

		//create the server value object
		WmServer server = new WmServer(dataSourceValue.getName());
		// The type is one of two fixed strings, chosen by the enterprise flag.
		if (dataSourceValue.isEnterpriseServer())
		{
			server.setServerType("ENTERPRISE");
		}
		else
		{
			server.setServerType("PROSPECT");
		}
		server.setSystem(dataSourceValue.getHostName());

		//assign the datasource and services to the server
		service.setServerName(server.getServerName());
		wmpmService.setServerName(server.getServerName());

		// The server, datasource and services are saved one by one, so a failure partway leaves
		// earlier ones saved until the catch block removes them.
		try
		{
			//save everything and assign the datasource to the server
			addServer(server);
			// The datasource must exist before assignDataSource links it to the server.
			addDataSource(dataSource);
			assignDataSource(server, dataSource);
			addService(service);
			addService(wmpmService);
		}
		catch (LocalizedException ex)
		{
			//ok, this should delete the server, datasource and whatever else we created
			//before the error happened - but if another exception is thrown, oh well
			deleteService(service);
			deleteService(wmpmService);
			deleteDataSource(dataSource);
			deleteServer(server);
			throw ex;
		}

		if (_logger.isDebugEnabled())
		{
			_logger.debug("addDataSource(WmDataSourceValue): Complete for "
					+ dataSourceValue.getName());
		}
	}


	public void updateDataSource(WmDataSourceValue dataSourceValue)
	throws LocalizedException
	{
		if (dataSourceValue == null)
		{
			throw new IllegalArgumentException();
		}

		//validate the value object
		dataSourceValue.valid();

		//make sure the datasource exists
		if (getDataSource(dataSourceValue.getDataSourcePk()) == null)
		{
			_logger.error("updateDataSource(WmDataSourceValue): " +
					"DataSource does not exist in ldap: " +
					dataSourceValue.getName());
			throw new LocalizedException(
					"ldap.datasource.not_found", dataSourceValue.getName());
		}

		//create the objects
		WmDataSource dataSource = new WmDataSource();
		WmService service = new WmService("FX_PORT");
		WmService wmpmService = new WmService("PM_ADMIN_PORT");

		//populate the datasource object
		dataSource.setDbUser(dataSourceValue.getDbUser());
		dataSource.setDbPassword(dataSourceValue.getDbPassword());

		boolean validUrl = dataSource.parseJDBCUrl(dataSourceValue.getJDBCUrl());
		if (!validUrl)
		{
			_logger.error("updateDataSource(WmDataSourceValue): " +
					"Unable to parse JDBCUrl: " + dataSourceValue.getJDBCUrl());
			throw new LocalizedException(
					"ldap.datasource.bad_jdbc_url",
					dataSourceValue.getJDBCUrl());
		}
		dataSource.setDataSourceName(dataSourceValue.getName());
		dataSource.setDescription(dataSourceValue.getDescription());

		//populate the service objects
		wmpmService.setServicePort(dataSourceValue.getWmpmAdminPort());
		service.setServicePort(dataSourceValue.getFxDsPort());

		//get the server value object
		WmServer server = getServerByDataSource(dataSource.getDataSourceName());
		if (server == null)
		{
			_logger.error("updateDataSource(WmDataSourceValue): " +
					"No servers refer to the datasource  " +
					dataSource.getDataSourceName());
			throw new LocalizedException(
					"ldap.datasource.not_found", dataSource.getDataSourceName());
		}
		server.setSystem(dataSourceValue.getHostName());
		if (dataSourceValue.isEnterpriseServer())
		{
			server.setServerType("ENTERPRISE");
		}
		else
		{
			server.setServerType("PROSPECT");
		}

		//assign the datasource and services to the server
		service.setServerName(server.getServerName());
		wmpmService.setServerName(server.getServerName());

		//save everything
		updateServer(server);
		updateDataSource(dataSource);
		updateService(service);
		updateService(wmpmService);

		if (_logger.isDebugEnabled())
		{
			_logger.debug("updateDataSource(WmDataSourceValue): Complete for "
					+ dataSourceValue.getName());
		}
	}



	/**
	 * Adds a group to the database
	 *
	 * @param conn database connection
	 * @param group WmGroup object to be added
	 *
	 * @return true if the group was added, false if it already existed in the database
	 */
	public boolean addGroupToDB(Connection conn, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int counter = 0;
		boolean found = false;

		try
		{
			//check if the group already exists in the db
			ps = conn.prepareStatement("SELECT group_id \n  FROM pm_group \n WHERE UPPER(group_name) = ? ");
			ps.setString(1, group.getGroupName().toUpperCase());
			rs = ps.executeQuery();
			if (rs.next())
			{
				counter = rs.getInt(1);
			}

			//call the procedure to add this group (unless it's already there)
			found = counter <= 0 ? false : true;
			if (!found)
			{
				cs = conn.prepareCall("{ call pm_group_user.addgroup(?) }");
				cs.setString(1, group.getGroupName());
				cs.execute();
			}
		}
		catch (SQLException ex)
		{
			processSQLException("addGroupToDB: ", ex, "", group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
			WmSqlUtil.closeObjects(ps, rs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("addGroupToDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}

		// Returns false when the group already existed, and also after a SQLException that
		// processSQLException does not rethrow.
		return !found;
	}

	/**
	 * Adds a user to the database and assigns it to the given group
	 *
	 * @param conn database connection
	 * @param user WmUser object to be added
	 * @param group WmGroup to assign user to
	 */
	public void addUserToDB(Connection conn, WmUser user, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		//create the user object to add to the database using the existing ldap information
		WmInetUser inetUser = user.getInetUser();
		String userId = user.getUserId();

		WmInetUser ldapUser = getInetUserInfo(inetUser.getUserId());
		// Looked up before the call so the new user's home folder can be placed under /Users.
		int docId = getDocumentIdForUsersFolderInDB(conn);

		// Falls back to the user id when either name part is missing in ldap, so no "null" text is
		// stored.
		String fullName = userId;
		if (ldapUser.getFirstName() != null && ldapUser.getLastName() != null)
		{
			fullName = ldapUser.getFirstName() + " " + ldapUser.getLastName();
		}

		CallableStatement cs = null;
		try
		{
			//call the procedure to add this user
			cs = conn.prepareCall("{ call pm_group_user.adduser(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }");
			cs.setString(1, userId);
			cs.setString(2, group.getGroupName());
			cs.setString(3, userId);
			cs.setInt(4, docId);
			cs.setString(5, fullName);
			// The stored password is the encrypted user id, not a user-supplied password.
			cs.setString(6, FxDataServerPasswordEncryptor.encrypt(userId));
			cs.setString(7, "N");
			cs.setString(8, "N");
			cs.setInt(9, 999);
			cs.setInt(10, 10);
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("addUserToDB: ", ex, userId, group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("addUserToDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Assigns a group to a user in the database
	 *
	 * @param conn database connection
	 * @param user WmUser object to be added
	 * @param group WmGroup to be assigned to user
	 */
	public void assignGroupInDB(Connection conn, WmUser user, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to add the group to the user
			cs = conn.prepareCall("{ call pm_group_user.addusertogroup(?, ?) }");
			cs.setString(1, user.getUserId());
			cs.setString(2, group.getGroupName());
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("assignGroupInDB: ", ex, user.getUserId(), group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("assignGroupInDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * This will change the group for the default user folder in the database
	 *
	 * @param conn database connection
	 * @param user WmUser to get default folder for
	 */
	private void changeGroupForDefaultFolderInDB(Connection conn, WmUser user)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		//get the document id for the user folder
		int docId = getDocumentIdForUsersFolderInDB(conn);

		CallableStatement cs = null;

		PreparedStatement ps = null;
		ResultSet rs = null;
		// Stays -1 only if the query fails before the group id is read.
		int groupId = -1;

		try
		{
			//get the group_id for the Everybody group - we'll use it to transfer
			//the group ownership of the user folder
			ps = conn.prepareStatement("SELECT pm_group_user.getGroupId(?) FROM dual");
			ps.setString(1, _EVERYBODY_GROUP.getGroupName());
			rs = ps.executeQuery();

			if (!rs.next())
			{
				//the group is missing from the database
				_logger.error("changeGroupForDefaultFolderInDB: Unable to find group: "
						+ _EVERYBODY_GROUP.getGroupName());
				throw new LocalizedException(
						"ldap.group.no_group_db", _EVERYBODY_GROUP.getGroupName());
			}

			groupId = rs.getInt(1);

			//call the procedure to change the group of the default folder to the
			//everybody group - if there is documents/folders this will fail and throw
			//a constraint sql error 2292
			cs = conn.prepareCall("{ call pm_doc.chgrp_document(?, ?, ?) }");
			cs.setString(1, user.getUserId());
			cs.setInt(2, docId);
			cs.setInt(3, groupId);
			cs.execute();

		}
		catch (SQLException ex)
		{
			processSQLException("changeGroupForDefaultFolderInDB: ", ex,
					user.getUserId(), _EVERYBODY_GROUP.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
			WmSqlUtil.closeObjects(ps, rs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("changeGroupForDefaultFolderInDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Removes a group from the database
	 *
	 * @param conn database connection
	 * @param group Group in db to delete
	 */
	private void deleteGroupFromDB(Connection conn, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to delete the group
			cs = conn.prepareCall("{ call pm_group_user.deletegroup(?) }");
			cs.setString(1, group.getGroupName());
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("deleteGroupFromDB: ", ex, null, group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("deleteGroupFromDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Removes a user from the database
	 *
	 * @param conn database connection
	 * @param user User in db to delete
	 */
	private void deleteUserFromDB(Connection conn, WmUser user)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to delete the user
			cs = conn.prepareCall("{ call pm_group_user.deleteuser(?) }");
			cs.setString(1, user.getUserId());
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("deleteUserFromDB: ", ex, user.getUserId(), null);
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("deleteUserFromDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	/**
	 * Find the document id for the user folder in the database
	 *
	 * @param conn database connection
	 * @return int document id number
	 */
	private int getDocumentIdForUsersFolderInDB(Connection conn)
	throws LocalizedException
	{
		PreparedStatement ps = null;
		ResultSet rs = null;
		int docId = -1;

		try
		{
			//get the document id with the sql query
			ps = conn.prepareStatement("SELECT pm_doc.getDocIdByPath(?) FROM dual");
			ps.setString(1, "/Users");
			rs = ps.executeQuery();

			if (!rs.next())
			{
				//if we didnt get a doc id returned, then the user folder is not in the database
				_logger.error("getDocumentIdForUsersFolderInDB: Unable to find folder: /Users");
				throw new LocalizedException("ldap.user.add.root_folder_not_found",
						"/Users");
			}

			// A null function result reads as 0 through getInt, which is not treated as missing
			// here.
			docId = rs.getInt(1);
			return docId;
		}
		catch (SQLException ex)
		{
			//if any other sql exception then handle it
			WmSqlUtil.handleUnexpectedSQLException("getDocumentIdForUsersFolderInDB: ", ex, _logger);
		}
		finally
		{
			//common close method
			WmSqlUtil.closeObjects(ps, rs);
		}

		// Reached only when the shared SQL handler returns without throwing.
		return -1;
	}

	/**
	 * Processes the sql exception and throws the appropriate
	 * LocalizedException through the logger
	 *
	 * @param source description of the original method error came from
	 * @param ex the sql exception that was thrown
	 * @param userId user description - optional
	 * @param groupName group description - optional
	 */
	private void processSQLException(String source, SQLException ex,
			String userId, String groupName)
	throws LocalizedException
	{
		String logError = ": SQL Exception:\n" + ex.getMessage();

		// Every LocalizedException case throws, so no case falls through into the next.
		switch (ex.getErrorCode())
		{

			// Error 2292 is a child-record constraint; a non-null userId decides whether it is
			// reported as a user or a group error, so callers about a group pass null for the
			// user.
			case 2292:
				if (userId != null)
				{
					//this user cannot be deleted as it owns documents and folders.
					_logger.error(source + "User " + userId + " owns documents and/or folders" + logError);
					throw new LocalizedException(
							"ldap.user.delete.has_documents", userId);
				}
				else
				{
					//this group cannot be deleted as it owns documents and folders.
					_logger.error(source + "Group " + groupName + " owns documents and/or folders" + logError);
					throw new LocalizedException(
							"ldap.group.delete.has_documents", groupName);
				}

			// Errors 20103 and 20102 are user-defined codes raised by the pm_group_user procedures
			// for an unknown user and an unknown group.
			case 20103:
				//the proposed user was not found in the db.
				_logger.error(source + "Unable to find user in database: "
						+ userId + logError);
				throw new LocalizedException("ldap.user.delete.db_not_found", userId);

			case 20102:
				//the proposed group was not found in the db.
				_logger.error(source + "Group does not exist in db: "
						+ groupName + logError);
				throw new LocalizedException("ldap.group.not_in_database", groupName);

			// Any other code is passed to the shared handler; if that handler returns instead of
			// throwing, the caller carries on as if the call succeeded.
			default:
				WmSqlUtil.handleUnexpectedSQLException(source, ex, _logger);
		}
	}

	/**
	 * Cache refresh failures are logged and swallowed so they never undo the database change that
	 * came before.
	 */
	private void refreshFolderCacheForGroupsAndUsers()
	{
		//make sure to update the cache for everyone
		try
		{
			WmFolderManagerImpl.getInstance().refreshUsersAndGroupsInCache();
		}
		catch (Exception e)
		{
			_logger.error("updateFolderCacheForGroupsAndUsers: Failed to refresh " +
					"users and groups in folder cache", e);
		}
	}

	/**
	 * Like the users and groups refresh, a failure here is logged only and never propagated.
	 */
	private void refreshPublicFolderCache()
	{
		//update the public folder area so the users can see it right away
		try
		{
			WmFolderManagerImpl.getInstance().refreshPublicRoot();
		}
		catch (Exception e)
		{
			_logger.error("refreshPublicFolderCache: Failed to refresh " +
					"public folder cache", e);
		}
	}

	private void unassignGroupInDB(Connection conn, WmUser user, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to unassign the group from the given user
			cs = conn.prepareCall("{ call pm_group_user.removeuserfromgroup(?, ?) }");
			cs.setString(1, user.getUserId());
			cs.setString(2, group.getGroupName());
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException(
					"unassignGroupInDB: ", ex, user.getUserId(), group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("unassignGroupInDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}

	private void updateDefaultGroupInDB(Connection conn, WmUser user, WmGroup group)
	throws LocalizedException
	{
		//start timing the method for performance tuning
		long startTime = System.currentTimeMillis();

		CallableStatement cs = null;
		try
		{
			//call the procedure to update this user
			cs = conn.prepareCall("{ call pm_group_user.updateuser(?, ?, ?, ?, ?, ?, ?, ?) }");
			cs.setString(1, user.getUserId());
			cs.setString(2, group.getGroupName());
			// Null arguments leave those user fields as they are, so only the default group
			// changes.
			cs.setNull(3, Types.VARCHAR);
			cs.setNull(4, Types.VARCHAR);
			cs.setNull(5, Types.VARCHAR);
			cs.setNull(6, Types.VARCHAR);
			cs.setNull(7, Types.INTEGER);
			cs.setNull(8, Types.INTEGER);
			cs.execute();
		}
		catch (SQLException ex)
		{
			processSQLException("updateDefaultGroupInDB: ", ex, user.getUserId(), group.getGroupName());
		}
		finally
		{
			// clean up the database resources
			WmSqlUtil.closeStatement(cs);
		}

		//time the query and log the performance
		if (_logger.isDebugEnabled())
		{
			_logger.debug("updateDefaultGroupInDB: done "
					+ " time: " + (System.currentTimeMillis() - startTime) + "ms");
		}
	}



	public WmUser getUserByUserId(String userId)
	throws LocalizedException
	{
		return getUserForInetUser(new WmInetUser(userId));
	}

	/**
	 * roleNames must not be null; an empty array yields an empty set, and duplicate privileges
	 * across roles collapse in the set.
	 */
	public Set getPrivilegesForRoleNames(String[] roleNames)
	throws LocalizedException
	{
		Set privileges = new HashSet();
		// One role object is reused and renamed each pass, so getPrivilegesByRole must not keep a
		// reference to it.
		WmRole role = new WmRole();
		for (int i = 0; i < roleNames.length; i++)
		{
			role.setRoleName(roleNames[i]);
			privileges.addAll(getPrivilegesByRole(role));
		}
		return privileges;
	}
}
