/*
 * Exposes LDAP-backed directory management over EJB: authentication, lookups and edits of users,
 * internet users, groups, roles, privileges, servers, systems and data sources. Nearly every
 * business method follows the same sequence: doLdapLogin finds the caller's cached LDAP connection
 * and opens a WmLdapApi on it, one WmLdapApi call does the work, and closeLdap closes it in a
 * finally block. Methods that also write to the database get a JDBC connection from
 * WmDataSourceUtil, mark the container transaction rollback-only on a LocalizedException, and
 * close both resources. When opening or closing LDAP fails, the caller's cached authentication is
 * flushed so that a later call starts over.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.dao.GetSystemValueBooleanDAO;
import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.vendor.action.VendorSpecificActionException;
import com.jalnorex.common.vendor.action.VendorSpecificActionFactory;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiBase;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapApi;
import com.jalnorex.prospect.enterprise.api.impl.WmLdapConnection;
import com.jalnorex.prospect.enterprise.api.impl.WmUserLdapConnMap;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmPrivilege;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmRoleHierarchy;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;

import java.rmi.RemoteException;
import java.sql.Connection;

/**
 * Holds no instance fields, so no request state carries between calls; every method builds and
 * releases its own WmLdapApi, and the per-user connections live in WmUserLdapConnMap.
 */
public class WmLdapApiSessionBean extends AbstractStatelessSessionBean 
      implements WmLdapApiBase {

   /**
    * One data source helper is shared by all bean instances. It is used only by addUserToDB, to
    * look up the enterprise data source whose name identifies the server for the caller's user
    * data.
    */
   private static final WmDataSourceApi _dsApi = new WmDataSourceApi();
   private static final long serialVersionUID = -2785044290842681243L;

   /**
    * Creates the session bean.
    */
   public void ejbCreate()         
   {
      _logger.info("WmLdapApiSessionBean.ejbCreate");
   }   
   
   /**
    * Removes the session bean.
    */
   @Override
   public void ejbRemove() 
   {  
      _logger.info("WmLdapApiSessionBean.ejbRemove");
      // Logs before calling the base class removal so the message appears even if the base class
      // teardown fails.
      super.ejbRemove();
   }
   
   /**
    * Uses a WmLdapApi built without a connection, so it needs no prior login. doLdapLogin calls
    * this and then reads the connection map again, so it expects a successful authentication to
    * leave a connection cached for that user.
    */
   public boolean authenticateUser(String userId, String password) throws LocalizedException
   {

      WmLdapApi api = new WmLdapApi();
      if (_logger.isDebugEnabled())
      {
         // The password is never written to the log. Only a fixed mask appears beside the user id.
         _logger.debug("Authenticating user: (" + userId 
            + "," + "*****" + ")");
      }
      return api.authenticateUser(userId, password);

   }   
   
   /**
    * Returns an opened WmLdapApi bound to the caller's cached connection, or throws a
    * LocalizedException. Every business method calls it inside its try block so that closeLdap in
    * finally sees null if login fails.
    */
   private WmLdapApi doLdapLogin() throws LocalizedException 
   {

      // Fallback identity, used only when the session context cannot give a caller principal. It
      // must match the literal compared in the no-connection branch below.
      String user = " jalnorex ";
      try {
        // getCallerPrincipal can throw IllegalStateException when no caller context is available.
        // The exception is ignored on purpose so that the fallback name stays in place.
        user = this.getSessionContext().getCallerPrincipal().getName();
      } catch (java.lang.IllegalStateException ex ) {
      }
      // Guards against a principal whose name is null. The result is the no_user error rather than
      // a lookup in the connection map.
      if (user == null)
      {
         _logger.error("Unable to determine user name from the session context");
         throw new LocalizedException("ldap.authentication.no_user");
      }
      if (_logger.isDebugEnabled())
      {
         _logger.debug("user = " + user);
      }
      
      // Connections are kept per user name, so the cache entry comes from this user's earlier
      // authentication.
      WmLdapConnection connection = 
         WmUserLdapConnMap.getConnection(user);
      
      WmLdapApi api;
      if (connection == null)
      {
         // Only the fallback identity is authenticated on demand here, after which the map is read
         // again. Any other user without a cached connection goes to the else branch.
         if ((" jalnorex ".equals(user))
             && this.authenticateUser(user, "nopassword"))
         {
             connection = WmUserLdapConnMap.getConnection(user);
         }
         else
         {
             // Clears whatever stale authentication is cached for this user before reporting
             // no_connection, so the next request does not reuse it.
             WmLdapApi.flushAuthenticationCache(user, _logger);
             _logger.error("Unable to establish ldap connection");
             throw new LocalizedException("ldap.authentication.no_connection");
         }
      }
      // If the fallback authentication fails, or leaves no map entry, connection stays null here
      // and the failure surfaces from open.
      api = new WmLdapApi(connection);
      try 
      {
         api.open();
      }
      catch (LocalizedException lex)
      {
         // Flush the cached conn so the next time a new connection will
         // be tried
         WmLdapApi.flushAuthenticationCache(user, _logger);
         throw lex;
      }
      return api;
      
   }      
   
   /**
    * Closes the API without letting a close failure escape. A failure is logged and the caller's
    * cached authentication is flushed, so business results already obtained are still returned.
    */
   private void closeLdap(WmLdapApi api)
   {
      String LOGPREFIX = "closeLdap: ";
      try 
      {
         // api is null when doLdapLogin threw before assignment. The check lets every finally
         // block call this without its own guard.
         if (api != null)
            api.close();
      }
      catch (LocalizedException ex)
      {
         // Looks up the caller name again rather than taking it as a parameter, so this flush is
         // keyed by getName, the same key doLdapLogin uses.
         WmLdapApi.flushAuthenticationCache(this.getSessionContext().getCallerPrincipal().getName(), _logger);
         _logger.error(LOGPREFIX + "Failed to close ldap: " + ex.getMessage());
      }
   }   
   
   /**
    * Copies the logged-in caller from LDAP into the database, with their default group and any
    * extra groups, when the system setting allows it. Failures mark the transaction rollback-only
    * and are logged as warnings, not rethrown.
    */
   public void addUserToDB() throws RemoteException 
   {
      Connection connection = null;
      WmLdapApi api = null;
      try 
      {
         connection = WmDataSourceUtil.getConnection();
         String user = this.getSessionContext().getCallerPrincipal().getName();

         // The PWebCreateUserOnLogin setting gates the whole sync. When it is false the method
         // returns before any LDAP login, and finally still closes the JDBC connection and calls
         // closeLdap with null.
         if(!GetSystemValueBooleanDAO.execute(connection, "PWebCreateUserOnLogin")) return;
            
         api = doLdapLogin();
         WmUser wmUser = api.getUserByUserId(user);
         // The server passed to getUserDataByServer is named after the enterprise data source, so
         // the user data read is the caller's entry for that server.
         WmDataSourcePk pkEntDataSource = _dsApi.getEnterpriseDataSourcePk(connection);
         WmUserData userData = api.getUserDataByServer(wmUser, new WmServer(pkEntDataSource.getName()));

         // Built from the user data's default group name. It is passed to addUserToDB and then
         // used to skip that group in the loop below.
         WmGroup defaultGroup = new WmGroup(userData.getDefaultGroup());
         
         api.addUserToDB(connection, wmUser, defaultGroup);
         
         // now check to see if they are in any extra groups and assign 
         // them accordingly.
         String[] groupsTmp = userData.getGroups();
         // One WmGroup instance is reused and renamed on each pass, so each add and assign call
         // gets the name of the current array entry.
         WmGroup group = new WmGroup();
         for (int i = 0; i < groupsTmp.length; i++)
         {
            group.setGroupName(groupsTmp[i]);
            // Entries equal to the default group, by WmGroup.equals, are skipped because that
            // group was already given to addUserToDB. Every other entry is first added as a group
            // and then assigned to the user.
            if (!defaultGroup.equals(group))
            {
               // add the group to the DB and assign the user to it.
               api.addGroupToDB(connection, group);
               api.assignGroupInDB(connection, wmUser, group);
            }
         }
         
      }
      catch (LocalizedException ex)
      {
         // Marks the container transaction for rollback so that partial inserts from this sync are
         // not committed, even though the exception itself is swallowed.
         this.getSessionContext().setRollbackOnly();
         _logger.warn(ex.getMessage());
      }   
      finally 
      {
         // The JDBC connection is closed before LDAP here. closeLdap never throws, so the order
         // does not affect whether both get released.
         WmSqlUtil.closeConnection(connection);
         closeLdap(api);
      }
   }   
    
   
   /**
    * Returns every user data entry for the given user, one per server as held in LDAP. The result
    * is kept in a local so it is returned only after closeLdap has run.
    */
   public WmUserData[] getUserData(WmUser userId) throws LocalizedException
   {
      WmLdapApi api = null;
      WmUserData result[] = null;
      try
      {
         // Login happens inside try, so a failed login still reaches the finally block, where
         // closeLdap handles the null api.
         api = this.doLdapLogin();
         result = api.getUserData(userId);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
 
   public WmUserData getUserDataByServer(WmUser userId, WmServer srv) throws LocalizedException
   {
      WmLdapApi api = null;
      try 
      {
         api = this.doLdapLogin();
         // The return value is computed before finally runs, so the LDAP connection closes only
         // after the lookup has completed.
         return api.getUserDataByServer(userId, srv);
      }
      finally 
      {
         closeLdap(api);
      }

   }
   
   /**
    * Returns the internet users through the same login, call and close pattern as the other read
    * methods.
    */
   public WmInetUser[] getInetUsers() throws LocalizedException
   {
      WmLdapApi api = null;
      WmInetUser result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getInetUsers();
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }

   /**
    * Returns the admin users.
    *
    * @return WmInetUser[]
    * @throws LocalizedException
    */
   public WmInetUser[] getAdminUsers() throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         return api.getAdminUsers();
      }
      finally
      {
         this.closeLdap(api);
      }

   }

   /**
    * Returns the users through the same login, call and close pattern as the other read methods.
    */
   public WmUser[] getUsers() throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         return api.getUsers();
      }
      finally
      {
         this.closeLdap(api);
      }

   }
   
   /**
    * Resolves the user entry for an internet user. Any LocalizedException from the lookup reaches
    * the caller after the connection is closed.
    */
   public WmUser getUserForInetUser(WmInetUser inetUser) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         return api.getUserForInetUser(inetUser);
      }
      finally
      {
         this.closeLdap(api);
      }

   }

   public WmGroup[] getGroups() throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         return api.getGroups();
      }
      finally
      {
         this.closeLdap(api);
      }

   }

   public WmPrivilege[] getPrivileges() throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         return api.getPrivileges();
      }
      finally
      {
         this.closeLdap(api);
      }

   }

   /**
    * returns a list of WmRoles for this system.
    *
    * @return Returns a WmRole[]
    * @throws com.jalnorex.common.exception.LocalizedException
    */
   public WmRole[] getRoles() throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         return api.getRoles();
      }
      finally
      {
         this.closeLdap(api);
      }

   }   
   
   /**
    * Data sources are read through the LDAP API here, not through the shared _dsApi field.
    */
   public WmDataSourceValue[] getDataSources() throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         return api.getDataSources();
      }
      finally
      {
         this.closeLdap(api);
      }
      
   }
   
   public WmServer[] getServers() throws LocalizedException
   {
      WmLdapApi api = null;
      WmServer result[] = null;
      try
      {      
         api = this.doLdapLogin();
         result = api.getServers();
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   public WmDataSourceValue getDataSource(WmDataSourcePk pk) throws LocalizedException
   {
      WmLdapApi api = null;
      WmDataSourceValue result = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getDataSource(pk);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   public WmServer getServerByDataSource(String datasource) throws LocalizedException
   {
      WmLdapApi api = null;
      WmServer result = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getServerByDataSource(datasource);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   /**
    * Resolves several data source names in a single LDAP session instead of one login per name.
    */
   public WmServer[] getServersByDataSources(String[] datasources) throws LocalizedException
   {
      WmLdapApi api = null;
      WmServer result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getServersByDataSources(datasources);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;      
   }
   
   public WmSystem[] getSystems() throws LocalizedException
   {
      WmLdapApi api = null;
      WmSystem result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getSystems();
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   /**
    * Returns the system whose IP address matches the given one, using a single LDAP session.
    */
   public WmSystem getSystemByIpAddress(String ipAddress) throws LocalizedException
   {
      WmLdapApi api = null;
      WmSystem result = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getSystemByIpAddress(ipAddress);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   public WmSystem getSystemByName(String name) throws LocalizedException
   {
      WmLdapApi api = null;
      WmSystem result = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getSystemByName(name);
      }
      finally
      {
         closeLdap(api);
      }
      return result;
   }

   /**
    * The group, default-group and role lookups below each take a server and a user, because one
    * user can hold different memberships on each server.
    */
   public WmGroup[] getGroupsByServerAndUser(WmServer server, WmUser user) throws LocalizedException
   {
      WmLdapApi api = null;
      WmGroup result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getGroupsByServerAndUser(server, user);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   public WmGroup getDefaultGroupByServerAndUser(WmServer server, WmUser user) throws LocalizedException
   {
      WmLdapApi api = null;
      WmGroup result = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getDefaultGroupByServerAndUser(server, user);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
      
   }
   
   public WmRole[] getRolesByServerAndUser(WmServer server, WmUser user) throws LocalizedException
   {
      WmLdapApi api = null;
      WmRole result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getRolesByServerAndUser(server, user);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   public WmUser[] getUsersByServer(WmServer server) throws LocalizedException
   {
      WmLdapApi api = null;
      WmUser result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getUsersByServer(server);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
      
   }
   
   public WmUser[] getUsersByServerAndRole(WmServer server, WmRole role) throws LocalizedException
   {
      WmLdapApi api = null;
      WmUser result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getUsersByServerAndRole(server, role);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   public WmUser[] getUsersByServerAndGroup(WmServer server, WmGroup group) throws LocalizedException
   {
      WmLdapApi api = null;
      WmUser result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getUsersByServerAndGroup(server, group);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   /**
    * Builds the role tree under the given top role in one LDAP session.
    */
   public WmRoleHierarchy getRoleHierarchy(WmRole topRole) throws LocalizedException
   {
      WmLdapApi api = null;
      WmRoleHierarchy result = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getRoleHierarchy(topRole);
      }
      finally
      {
         this.closeLdap(api);
      }
      return result;
   }
   
   /**
    * Plain LDAP writes like this one take no JDBC connection and do not call setRollbackOnly. A
    * failure simply propagates after the LDAP connection is closed.
    */
   public void addUser(WmUser user) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.addUser(user);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   public void deleteUser(WmUser user) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.deleteUser(user);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   public void addInetUser(WmInetUser inetUser) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.addInetUser(inetUser);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   /**
    * The principal's toString form is passed as the acting user, not the getName value that
    * doLdapLogin uses.
    */
   public void deleteInetUser(WmInetUser inetUser) throws LocalizedException
   {
      // the calling user is passed on along with the user to delete.
      String currUser = this.getSessionContext().getCallerPrincipal().toString();
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.deleteInetUser(inetUser, currUser);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   public void modifyInetUser(WmInetUser inetUser) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.modifyInetUser(inetUser);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   public void modifyUserPassword(WmInetUser inetUser) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.modifyUserPassword(inetUser);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   /**
    * Changes both LDAP and the database through the one JDBC connection passed in. On failure the
    * container transaction is marked rollback-only before the exception is rethrown, so the
    * database side is not committed.
    */
   public void assignRole(WmUser user, WmServer server, WmRole role) throws LocalizedException
   {
      WmLdapApi api = null;
      Connection connection = null;
      try
      {
         connection = WmDataSourceUtil.getConnection();
         api = this.doLdapLogin();
         api.assignRole(connection, user, server, role);
      }
      catch (LocalizedException ex)
      {
         this.getSessionContext().setRollbackOnly();
         throw ex;
      }      
      finally
      {
         // The JDBC connection is closed before LDAP here, while the group methods below close
         // LDAP first.
         WmSqlUtil.closeConnection(connection);
         this.closeLdap(api);
      }
   }
   
   /**
    * Records the acting caller, taken from the principal's toString, together with the role
    * removal.
    */
   public void unassignRole(WmUser user, WmServer server, WmRole role) throws LocalizedException
   {
      // the calling user is passed on along with the role to unassign.
      String currUser = this.getSessionContext().getCallerPrincipal().toString();
      WmLdapApi api = null;
      Connection connection = null;
      try
      {
         connection = WmDataSourceUtil.getConnection();
         api = this.doLdapLogin();
         api.unassignRole(connection, user, server, role, currUser);
      }
      catch (LocalizedException ex)
      {
         this.getSessionContext().setRollbackOnly();
         throw ex;
      }      
      finally
      {
         WmSqlUtil.closeConnection(connection);
         this.closeLdap(api);         
      }
   }
   
   /**
    * Uses the same rollback-and-rethrow handling as assignRole, but closes LDAP before the JDBC
    * connection.
    */
   public void assignGroup(WmUser user, WmServer server, WmGroup group) throws LocalizedException
   {
      Connection connection = null;
      WmLdapApi api = null;
      try
      {
         connection = WmDataSourceUtil.getConnection();
         api = this.doLdapLogin();
         api.assignGroup(connection, user, server, group);
      }
      catch (LocalizedException ex)
      {
         this.getSessionContext().setRollbackOnly();
         throw ex;
      }      
      finally
      {
         this.closeLdap(api);
         WmSqlUtil.closeConnection(connection);
      }      
   }
   
   /**
    * Replaces the user's default group on the given server, in LDAP and in the database.
    */
   public void updateDefaultGroup(WmUser user, WmServer server, WmGroup group) throws LocalizedException
   {
      Connection connection = null;
      WmLdapApi api = null;
      try
      {
         connection = WmDataSourceUtil.getConnection();
         api = this.doLdapLogin();
         api.updateDefaultGroup(connection, user, server, group);
      }
      catch (LocalizedException ex)
      {
         this.getSessionContext().setRollbackOnly();
         throw ex;
      }      
      finally
      {
         this.closeLdap(api);
         WmSqlUtil.closeConnection(connection);
      }      
   }   
   
   public void unassignGroup(WmUser user, WmServer server, WmGroup group) throws LocalizedException
   {
      Connection connection = null;
      WmLdapApi api = null;
      try
      {
         connection = WmDataSourceUtil.getConnection();
         api = this.doLdapLogin();
         api.unassignGroup(connection, user, server, group);
      }
      catch (LocalizedException ex)
      {
         this.getSessionContext().setRollbackOnly();
         throw ex;
      }      
      finally
      {
      
         this.closeLdap(api);
         WmSqlUtil.closeConnection(connection);
      }      
   }
   
   /**
    * Adds a group through LDAP only. Unlike assignGroup, it takes no JDBC connection and does no
    * rollback marking.
    */
   public void addGroup(WmGroup group) throws LocalizedException
   {
      WmLdapApi api = null;
      
      try
      {
         api = this.doLdapLogin();
         api.addGroup(group);
      }
      finally
      {
         this.closeLdap(api);
      }      
   }
   
   public void deleteGroup(WmGroup group) throws LocalizedException
   {
      WmLdapApi api = null;      
      try
      {
         api = this.doLdapLogin();
         api.deleteGroup(group);
      }
      finally
      {
         this.closeLdap(api);
      }      
   }
  
   /**
    * Adds the role, then passes the full role list, read again on the same open connection, to the
    * configured vendor add-role action. If that action fails the role is already added, and the
    * error is returned as a general.error LocalizedException.
    */
   public void addRole(WmRoleHierarchy hierarchy) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.addRole(hierarchy);
         try
         {
            // vendor specific handling of the newly added role
             VendorSpecificActionFactory.getInstance()
                                         .getAction("vendor.add_role.action")
                                         .execute(api.getRoles());
         }
         catch (VendorSpecificActionException ex)
         {
             _logger.error("An error occurred while performing vendor specific handling of addRole() operation", ex);
             // Wraps the vendor exception with its message, so callers see only LocalizedException
             // as this method declares.
             throw new LocalizedException(ex, "general.error", ex.getMessage());
         }
      }
      finally
      {
         this.closeLdap(api);
      }
   }

   public void modifyRole(WmRoleHierarchy hierarchy) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.modifyRole(hierarchy);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   public void deleteRole(WmRole role) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.deleteRole(role);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   /**
    * Lists the roles that may be placed under the given role, in one LDAP session.
    */
   public WmRole[] getPossibleChildRoles(WmRole role) throws LocalizedException
   {
      WmLdapApi api = null;
      WmRole result[] = null;
      try
      {
         api = this.doLdapLogin();
         result = api.getPossibleChildRoles(role);
      }
      finally
      {
         this.closeLdap(api);
      }      
      return result;
   }
   
   /**
    * Links a data source to an enterprise data source through LDAP. No JDBC connection is
    * involved.
    */
   public void assignEnterpriseDataSource(WmDataSourcePk enterprisePk, WmDataSourcePk dsPk) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.assignEnterpriseDataSource(enterprisePk, dsPk);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   public void unassignEnterpriseDataSource(WmDataSourcePk enterprisePk, WmDataSourcePk dsPk) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.unassignEnterpriseDataSource(enterprisePk, dsPk);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   public void addDataSource(WmDataSourceValue dsValue) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.addDataSource(dsValue);
      }
      finally
      {
         this.closeLdap(api);
      }
   }
   
   /**
    * Passes the caller's principal, in toString form, as the acting user along with the key of the
    * data source to delete.
    */
   public void deleteDataSource(WmDataSourcePk dsPk) throws LocalizedException
   {
      // the calling user is passed on along with the datasource to delete.
      String currUser = this.getSessionContext().getCallerPrincipal().toString();
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.deleteDataSource(dsPk, currUser);
      }
      finally
      {
         this.closeLdap(api);
      }      
   }
   
   public void updateDataSource(WmDataSourceValue value) throws LocalizedException
   {
      WmLdapApi api = null;
      try
      {
         api = this.doLdapLogin();
         api.updateDataSource(value);
      }
      finally
      {
         this.closeLdap(api);
      }      
   }
   
   /**
    * Records the acting caller with the removal and marks the transaction rollback-only if the
    * LDAP API reports a failure.
    */
   public void deleteServerUserAssociation(WmServer server, WmUser user) throws LocalizedException
   {
      String currUser = this.getSessionContext().getCallerPrincipal().toString();
      Connection connection = null;
      WmLdapApi api = null;
      try
      {
         connection = WmDataSourceUtil.getConnection();
         api = this.doLdapLogin();
         api.deleteServerUserAssociation(connection, server, user, currUser);
      }
      catch (LocalizedException ex)
      {
         this.getSessionContext().setRollbackOnly();
         throw ex;
      }      
      finally
      {
         this.closeLdap(api);      
         WmSqlUtil.closeConnection(connection);
      }
   }
   
   public void createServerUserAssociation(WmServer server, WmUser user, WmRole role, WmGroup group) throws LocalizedException
   {
      // The short form always requests the check controlled by greaterthanCheck, by passing true.
      this.createServerUserAssociation(server, user, role, group, true);
   }
   
   /**
    * Lets callers turn off the check that the flag controls. Resource and rollback handling match
    * deleteServerUserAssociation.
    */
   public void createServerUserAssociation(WmServer server, WmUser user, WmRole role, WmGroup group, boolean greaterthanCheck) 
         throws LocalizedException
   {
      Connection connection = null;
      WmLdapApi api = null;
      try
      {
         connection = WmDataSourceUtil.getConnection();
         api = this.doLdapLogin();         
         api.createServerUserAssociation(connection, server, user, role, group, greaterthanCheck);
      }
      catch (LocalizedException ex)
      {
         this.getSessionContext().setRollbackOnly();
         throw ex;
      }      
      finally
      {
         this.closeLdap(api);      
         WmSqlUtil.closeConnection(connection);
      }
   }
   
   /**
    * Asks the configured vendor availability action for its answer and returns it as the feature
    * flag. No LDAP connection is opened.
    */
   public boolean isRbacFeatureOn() throws LocalizedException {
       try
       {
           // execute is given null and its result is cast to Boolean. A result of another type
           // raises ClassCastException, and a null result raises NullPointerException at
           // booleanValue.
           return ((Boolean) VendorSpecificActionFactory
                           .getInstance()
                           .getAction("vendor.is_available.action")
                           .execute(null)).booleanValue();

       } 
       catch (VendorSpecificActionException ex) 
       {
           _logger.error("An error occurred while performing vendor specific operation", ex);
           throw new LocalizedException(ex, "general.error", ex.getMessage());
       }
   }

    /**
     * Reads a deployment-wide flag from DeploymentProps without any LDAP or database access.
     */
    public boolean isMotorolaAEMS() {
         return DeploymentProps.isMotorolaAEMS();
    }
}
