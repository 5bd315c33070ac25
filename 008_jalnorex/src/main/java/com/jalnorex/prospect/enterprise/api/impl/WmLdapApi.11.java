package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.ipc.FxDataServerPasswordEncryptor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.vo.ResultMessageVO;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmService;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import javax.naming.ldap.InitialLdapContext;

import org.apache.log4j.Logger;

public class WmLdapApi
{
  // Instance Variables ...
  
  private final Logger _logger = LogHelper.getLogger(this.getClass());
  
  private InitialLdapContext _ctx = null;

  private Properties _ldapProperties = null;
  
  private static final WmGroup _EVERYBODY_GROUP = new WmGroup("Everybody");

  synchronized private void deleteService(WmService service)
    throws LocalizedException
  {
    final String _PROC = "deleteService: ";

    String serviceDNPrefix = _ldapProperties.getProperty("WmLdapApi.jalnorexServiceDNPrefix");
    String serverNameAttrName = _ldapProperties.getProperty("WmLdapApi.jalnorexServerNameAttrName");
    String servicesBaseDN = _ldapProperties.getProperty("WmLdapApi.jalnorexServicesBaseDN");
    String serviceName = service.getServiceName();
    String dn = null;

    // construct the distinguished name for this service
    dn = serviceDNPrefix + serviceName + "," + serverNameAttrName + "=" + service.getServerName() + "," + servicesBaseDN;

    // Deleting only what exists lets rollback code call this for services that were never added.
    if ( doesObjectExist(dn) )
    {
        WmLdapDelete.delete(_ctx,dn);

        if ( _logger.isDebugEnabled() )
          _logger.debug(_PROC + "Complete for " + service.getServiceName());
    }
  }

  /**
   * Responsibilities:
   *   o Add the specified data source to JalnoRex LDAP if it is not already present.
   */
  public void addDataSource(WmDataSourceValue dsv) throws LocalizedException
  {
    final String _PROC = "addDataSource(WmDataSourceValue): ";

    // Validate input
    //
    if ( dsv == null )
      throw new IllegalArgumentException();
    
    // Validate value object
    //
    dsv.valid();
    
    // Is the data source already in the LDAP DIT?
    //
    if ( getDataSource(dsv.getDataSourcePk()) != null )
    {
      _logger.error(_PROC + "DataSource already exists in ldap: " + dsv.getName());
      throw new LocalizedException("ldap.datasource.add.exists",dsv.getName());
    }
    
    // Create JNDI objects to use with LDAP
    //
    WmDataSource ds = new WmDataSource();

    WmService fxPort = new WmService("FX_PORT");
    WmService adminPort = new WmService("PM_ADMIN_PORT");

    // Populate the LDAP objects
    //
    ds.setDbUser(dsv.getDbUser());
    ds.setDbPassword(dsv.getDbPassword());

    // The data source is filled from the parsed JDBC URL; a URL that cannot be parsed stops the
    // add before anything is written to LDAP.
    if ( !ds.parseJDBCUrl(dsv.getJDBCUrl()) )
    {
      _logger.error(_PROC + "Unable to parse JDBCUrl: " + dsv.getJDBCUrl());
      throw new LocalizedException("ldap.datasource.bad_jdbc_url",dsv.getJDBCUrl());
    }
    
    ds.setDataSourceName(dsv.getName());
    ds.setDescription(dsv.getDescription());
    
    adminPort.setServicePort(dsv.getWmpmAdminPort());
    fxPort.setServicePort(dsv.getFxDsPort());

    // The server entry takes the data source name as its own name, so both services are tied to
    // that name.
    WmServer server = new WmServer(dsv.getName());

    if ( dsv.isEnterpriseServer() )
      server.setServerType("ENTERPRISE");
    else
      server.setServerType("VIRTUO");

    server.setSystem(dsv.getHostName());

    fxPort.setServerName(server.getServerName());
    adminPort.setServerName(server.getServerName());

    try
    {
      // Add the objects to LDAP
      //
      addServer(server);
      
      // Order matters: the server must exist before the data source is assigned to it, and the
      // services name that server, so they are added last.
      addDataSource(ds);
      
      assignDataSource(server,ds);
      
      addService(fxPort);
      addService(adminPort);
    }
    catch ( LocalizedException e )
    {
      // Clean up
      //
      deleteService(fxPort);
      deleteService(adminPort);
      deleteDataSource(ds);
      deleteServer(server);
      
      // Re-throw
      //
      throw e;
    }
    
    if ( _logger.isDebugEnabled() )
      _logger.debug(_PROC + "Complete for " + dsv.getName());
  }
  
  /**
   * Responsibilities:
   *   o Updates the specified data source in JalnoRex LDAP
   *   o This operation is not transactional
   */
  public void updateDataSource(WmDataSourceValue dsv) throws LocalizedException
  {
    final String _PROC = "updateDataSource(WmDataSourceValue): ";

    // Validate input
    //
    if ( dsv == null )
      throw new IllegalArgumentException();
    
    // Validate value object
    //
    dsv.valid();
    
    // Is this data source in the LDAP DIT?
    //
    if ( getDataSource(dsv.getDataSourcePk()) == null )
    {
      _logger.error(_PROC + "DataSource does not exist in ldap: " + dsv.getName());
      throw new LocalizedException("ldap.datasource.not_found",dsv.getName());
    }
    
    // Create JNDI objects to use with LDAP
    //
    WmDataSource ds = new WmDataSource();

    WmService fxPort = new WmService("FX_PORT");
    WmService adminPort = new WmService("PM_ADMIN_PORT");

    // Populate the LDAP objects
    //
    ds.setDbUser(dsv.getDbUser());
    ds.setDbPassword(dsv.getDbPassword());

    if ( !ds.parseJDBCUrl(dsv.getJDBCUrl()) )
    {
      _logger.error(_PROC + "Unable to parse JDBCUrl: " + dsv.getJDBCUrl());
      throw new LocalizedException("ldap.datasource.bad_jdbc_url",dsv.getJDBCUrl());
    }
    
    ds.setDataSourceName(dsv.getName());
    ds.setDescription(dsv.getDescription());
    
    adminPort.setServicePort(dsv.getWmpmAdminPort());
    fxPort.setServicePort(dsv.getFxDsPort());

    // The existing server is looked up by data source name rather than built anew, so update needs
    // an entry created by addDataSource.
    WmServer server = getServerByDataSource(ds.getDataSourceName());
    
    if ( server == null )
    {
      _logger.error(_PROC + "No servers refer to the datasource  " + ds.getDataSourceName());
      throw new LocalizedException("ldap.datasource.not_found",ds.getDataSourceName());
    }

    server.setSystem(dsv.getHostName());
    
    if ( dsv.isEnterpriseServer() )
      server.setServerType("ENTERPRISE");
    else
      server.setServerType("VIRTUO");
    
    fxPort.setServerName(server.getServerName());
    adminPort.setServerName(server.getServerName());

    // Update the objects in LDAP
    //
    updateServer(server);
    updateDataSource(ds);
    
    updateService(fxPort);
    updateService(adminPort);
    
    if ( _logger.isDebugEnabled() )
      _logger.debug(_PROC + "Complete for " + dsv.getName());
  }

  private boolean addGroupToDB(Connection conn,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "addGroupToDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean foundGroup = false;
    
    try
    {
      // Determine if the group already exists in the database.
      //
      String sql =
          "SELECT group_id \n" +
          "  FROM pm_group \n" +
          " WHERE UPPER(group_name) = ? ";
      
      ps = conn.prepareStatement(sql);
      // The name is upper-cased here and in the SQL, so "Sales" and "SALES" count as the same
      // group.
      ps.setString(1,group.getGroupName().toUpperCase());
      
      rs = ps.executeQuery();

      // Only the first row is read; a group counts as found when its id is greater than zero, so
      // an id of zero or below is added again.
      if ( rs.next() )
        foundGroup = rs.getInt(1) > 0;
      
      if (!foundGroup)
      {
        // Add the group to the database
        //
        sql = "{ call pm_group_user.addgroup(?) }";
        cs = conn.prepareCall(sql); // use callable statement for stored procedures
        cs.setString(1,group.getGroupName());
        cs.execute();
      }
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,"",group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
      
      WmSqlUtil.closeObjects(ps,rs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
    
    // Returns true when the group was added just now and false when it already existed.
    return !foundGroup;
  }
  
  private void addUserToDB(Connection conn,WmUser user,WmGroup defaultGroup)
    throws LocalizedException
  {
    final String _PROC = "addUserToDB: ";
    
    long start = System.currentTimeMillis();
    
    WmInetUser inetUser = user.getInetUser();
    
    String userId = user.getUserId();
    
    String inetUserId = inetUser.getUserId();
    
    // Read information from the inet user
    //
    WmInetUser iu = getInetUserInfo(inetUserId);
    
    // Determine the ID of the users folder in the database
    //
    int parentFolderId = getDocumentIdForUsersFolderInDB(conn);

    // Use the user ID as the user description if the name is unavailable
    //
    String description = userId;
    
    if ( (iu.getFirstName() != null) && (iu.getLastName() != null) )
      description = iu.getFirstName() + " " + iu.getLastName();
    
    CallableStatement cs = null;
    
    try
    {
      // Add the desired user to the database
      //
      String sql = "{ call pm_group_user.adduser(?, ?, ?, ?, ?, ?, ?, ?, ?, ?) }";
      cs = conn.prepareCall(sql);
      cs.setString(1,userId);
      cs.setString(2,defaultGroup.getGroupName());
      cs.setString(3,userId);
      cs.setInt(4,parentFolderId);
      cs.setString(5,description);
      // The initial password is the user id run through FxDataServerPasswordEncryptor.
      cs.setString(6,FxDataServerPasswordEncryptor.encrypt(userId));
      // Parameters 7 to 10 are fixed values for every user added here.
      cs.setString(7,"N");
      cs.setString(8,"N");
      cs.setInt(9,999);
      cs.setInt(10,10);
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,userId,defaultGroup.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }
  
  private void assignGroupInDB(Connection conn,WmUser user,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "assignGroupInDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    
    try
    {
      String sql = "{ call pm_group_user.addusertogroup(?, ?) }";
      cs = conn.prepareCall(sql);
      cs.setString(1,user.getUserId());
      cs.setString(2,group.getGroupName());
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,user.getUserId(),group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }
  
  private void changeGroupForDefaultFolderInDB(Connection conn,WmUser user)
    throws LocalizedException
  {
    final String _PROC = "changeGroupForDefaultFolderInDB: ";
    
    long start = System.currentTimeMillis();
    
    // Determine the ID of the users folder in the database
    //
    int parentFolderId = getDocumentIdForUsersFolderInDB(conn);
    
    CallableStatement cs = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    try
    {
      // Get the database ID of the group 'Everybody'
      //
      String sql = "SELECT pm_group_user.getGroupId(?) FROM dual";
      ps = conn.prepareStatement(sql);
      ps.setString(1,_EVERYBODY_GROUP.getGroupName());
      rs = ps.executeQuery();

      // The else branch throws, so -1 never reaches the stored procedure.
      int groupId = -1;
      
      if ( rs.next() )
      {
        groupId = rs.getInt(1);
      }
      else
      {
        _logger.error(_PROC + "Unable to find group: " + _EVERYBODY_GROUP.getGroupName());
        throw new LocalizedException("ldap.group.no_group_db",_EVERYBODY_GROUP.getGroupName());
      }
      
      // Change the group of the users folder to the group 'Everybody'
      //
      sql = "{ call pm_doc.chgrp_document(?, ?, ?) }";
      // Moves the /Users folder to the group Everybody on behalf of this user, so its id must be
      // found first.
      cs = conn.prepareCall(sql);
      cs.setString(1,user.getUserId());
      cs.setInt(2,parentFolderId);
      cs.setInt(3,groupId);
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,user.getUserId(),_EVERYBODY_GROUP.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
      
      WmSqlUtil.closeObjects(ps,rs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }
  
  private void deleteGroupFromDB(Connection conn,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "deleteGroupFromDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    
    try
    {
      // Remove the group from the database
      //
      String sql = "{ call pm_group_user.deletegroup(?) }";
      cs = conn.prepareCall(sql); // use callable statement for stored procedures
      cs.setString(1,group.getGroupName());
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,null,group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }
  
  private int getDocumentIdForUsersFolderInDB(Connection conn)
    throws LocalizedException
  {
    final String _PROC = "getDocumentIdForUsersFolderInDB: ";
    
    // The result is discarded, so this method has no timing log, unlike its neighbours.
    System.currentTimeMillis();
    
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    int folderId = -1;
    
    try
    {
      // Get the database ID of the Users folder
      //
      String sql = "SELECT pm_doc.getDocIdByPath(?) FROM dual";
      ps = conn.prepareStatement(sql);
      ps.setString(1,"/Users");
      rs = ps.executeQuery();

      if ( rs.next() )
      {
        folderId = rs.getInt(1);
      }
      else
      {
        _logger.error(_PROC + "Unable to find folder: /Users");
        throw new LocalizedException("ldap.user.add.root_folder_not_found","/Users");
      }
    }
    catch ( SQLException e )
    {
      // handleUnexpectedSQLException always throws, so this return is never reached.
      handleUnexpectedSQLException(_PROC,e);
      return folderId;
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeObjects(ps,rs);
    }
    
    return folderId;
  }
  
  private void handleUnexpectedSQLException(String proc,SQLException e)
    throws LocalizedSQLException
  {
    _logger.error(proc + "SQL Exception: " + e.getMessage(),e);
    throw new LocalizedSQLException(e);
  }
  
  private void processSQLException(String proc,SQLException e,String userId,String groupName)
    throws LocalizedException
  {
    String sqlError = ": SQL Exception:\n" + e.getMessage();
    
    switch ( e.getErrorCode() )
    {
    // Error 2292 is read here as the row still being referenced by documents or folders; a
    // non-null userId picks the user message, otherwise the group message is used.
    case 2292:
      // Callers pass null or "" as userId when only a group is involved; "" is not null, so
      // addGroupToDB would get the user message on this code.
      if ( userId != null )
      {
        _logger.error(proc + "User " + userId + " owns documents and/or folders" + sqlError);
        throw new LocalizedException("ldap.user.delete.has_documents",userId);
      }
      else
      {
        _logger.error(proc + "Group " + groupName + " owns documents and/or folders" + sqlError);
        throw new LocalizedException("ldap.group.delete.has_documents",groupName);
      }
      
    case 20102:
      _logger.error(proc + "Group does not exist in db: " + groupName + sqlError);
      throw new LocalizedException("ldap.group.not_in_database",groupName);
      
    case 20103:
      _logger.error(proc + "Unable to find user in database: " + userId + sqlError);
      throw new LocalizedException("ldap.user.delete.db_not_found",userId);
      
    // Every branch throws, so this method never returns normally and callers can rely on the catch
    // block ending the call.
    default:
      handleUnexpectedSQLException(proc,e);
    }
  }

  /**
   * Responsibilities:
   *   o Refresh the groups and users in the folder cache.
   */
  private void refreshFolderCacheForGroupsAndUsers()
  {
    final String _PROC = "updateFolderCacheForGroupsAndUsers: ";
    
    try
    {
      // Cache refresh failures are only logged, so the LDAP and database changes already made are
      // kept.
      WmFolderManager manager = WmFolderManagerImpl.getInstance();
      manager.refreshUsersAndGroupsInCache();
    }
    catch ( Exception e )
    {
      // Nothing can be done here beyond logging the failure.
      
      _logger.error(_PROC
          + "Failed to refresh users and groups in folder cache",e);
    }
  }
  
  private void refreshPublicFolderCache()
  {
    final String _PROC = "refreshPublicFolderCache: ";
    try
    {
      WmFolderManager manager = WmFolderManagerImpl.getInstance();
      manager.refreshPublicRoot();
    }
    catch ( Exception e )
    {
      // Nothing can be done here beyond logging the failure.
      _logger.error(_PROC
          + "Failed to refresh public folder cache",e);
    }
  }

  private void unassignGroupInDB(Connection conn,WmUser user,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "unassignGroupInDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    
    try
    {
      String sql = "{ call pm_group_user.removeuserfromgroup(?, ?) }";
      cs = conn.prepareCall(sql);
      cs.setString(1,user.getUserId());
      cs.setString(2,group.getGroupName());
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,user.getUserId(),group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }
  
  private void updateDefaultGroupInDB(Connection conn,WmUser user,WmGroup group)
    throws LocalizedException
  {
    final String _PROC = "updateDefaultGroupInDB: ";
    
    long start = System.currentTimeMillis();
    
    CallableStatement cs = null;
    
    try
    {
      String sql = "{ call pm_group_user.updateuser(?, ?, ?, ?, ?, ?, ?, ?) }"; 
      cs = conn.prepareCall(sql);
      cs.setString(1,user.getUserId());
      cs.setString(2,group.getGroupName());
      // The nulls are passed as typed VARCHAR and INTEGER nulls, so only the default group in
      // parameter 2 is given a value.
      cs.setNull(3,java.sql.Types.VARCHAR);
      cs.setNull(4,java.sql.Types.VARCHAR);
      cs.setNull(5,java.sql.Types.VARCHAR);
      cs.setNull(6,java.sql.Types.VARCHAR);
      cs.setNull(7,java.sql.Types.INTEGER);
      cs.setNull(8,java.sql.Types.INTEGER);
      cs.execute();
    }
    catch ( SQLException e )
    {
      processSQLException(_PROC,e,user.getUserId(),group.getGroupName());
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeStatement(cs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
  }

  // Updates the user's description in the database from the first and last name
  public synchronized ResultMessageVO modifyDBUser(Connection conn,WmInetUser inetUser)
    throws LocalizedException
  {
    final String _PROC = "modifyDBUser: ";
    
    long start = System.currentTimeMillis();
    
    ResultMessageVO resultMessageVO = new ResultMessageVO();
    
    String inetUserId = inetUser.getUserId();
    
    // Same rule as addUserToDB: with no first and last name, the user id is used as the
    // description.
    String description = inetUserId;
    String userID = "";
    
    if ( (inetUser.getFirstName() != null) && (inetUser.getLastName() != null) )
      description = inetUser.getFirstName() + " " + inetUser.getLastName();
    
    PreparedStatement ps = null;
    ResultSet rs = null;
    
    try
    {
      // Does the user already exist in the jalnorex database?
      //
      String sql = " SELECT NAME FROM pm_user \n" +
                   "  WHERE UPPER(NAME) = UPPER(?)";
      
      String updateSql = " UPDATE PM_USER set description = ? \n" +
      		               "  WHERE NAME = ? ";
      
      ps = conn.prepareStatement(sql);
      ps.setString(1,inetUserId);
      rs = ps.executeQuery();

      if ( rs.next() )
        userID = rs.getString(1);
      
      // An empty userID means the lookup found no row, so no update runs and the result keeps its
      // default status; status 1 is set only after an update.
      if(!"".equals(userID)) {
        // This reassigns ps without closing the SELECT statement first, so only this second
        // statement and the result set reach the cleanup in the finally block.
        ps = conn.prepareStatement(updateSql);
        ps.setString(1,description);
        ps.setString(2,userID);
        ps.executeUpdate();
        resultMessageVO.setStatus(1);
      }
    }
    catch ( SQLException e )
    {
      handleUnexpectedSQLException(_PROC,e);
    }
    finally
    {
      // Clean-up
      //
      WmSqlUtil.closeObjects(ps,rs);
    }
    
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }
    
    return resultMessageVO;
  }
}
