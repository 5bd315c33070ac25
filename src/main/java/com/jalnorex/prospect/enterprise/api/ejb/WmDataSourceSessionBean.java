/*
 * Exposes data source, configuration, agent type, agent data source, agent statistics and
 * attribute operations as a stateless session bean, forwarding each call to a shared
 * implementation object. Most methods follow one pattern. They take a connection from
 * WmDataSourceUtil, pass it to the implementation, and close it in a finally block so it is
 * released on success and failure alike. On LocalizedException they mark the container transaction
 * rollback-only before rethrowing, so it cannot commit. testDataSourceConnection and
 * createDataSourceGlobal open no connection here, and the create and update methods adjust the
 * value before passing it on.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmAgentDataSource;
import com.jalnorex.prospect.enterprise.api.WmAgentStatsValue;
import com.jalnorex.prospect.enterprise.api.WmAgentType;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;
import com.jalnorex.prospect.enterprise.api.client.WmAgentDataSourceApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmAgentStatsApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmAgentTypeApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceApiBase;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceAttributeApiBase;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentStatsApi;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentTypeApi;
import com.jalnorex.prospect.enterprise.api.impl.WmConfigurationApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceAttributeApi;
import com.jalnorex.prospect.enterprise.api.impl.WmProspectAttributeApi;

import java.rmi.RemoteException;
import java.sql.Connection;

/**
 * One bean implements five client interfaces, so a single deployment serves all of them. Each
 * interface method here is a thin wrapper around the matching implementation call, with the same
 * connection and rollback handling.
 */
public class WmDataSourceSessionBean extends AbstractStatelessSessionBean
      implements WmDataSourceApiBase, WmDataSourceAttributeApiBase, WmAgentDataSourceApiBase,
                 WmAgentTypeApiBase, WmAgentStatsApiBase
{
   private static final long serialVersionUID = -2435424645817423995L;

   /**
    * These implementation objects are static. They are built once when the class loads and shared
    * by every instance of the bean, so any state they hold is shared by concurrent calls.
    */
   private static final WmConfigurationApi _configApi        = new WmConfigurationApi();
   private static final WmDataSourceApi _dsApi               = new WmDataSourceApi();
   private static final WmAgentDataSourceApi _dsAgentApi     = new WmAgentDataSourceApi();
   private static final WmAgentTypeApi _agentTypeApi         = new WmAgentTypeApi();
   private static final WmAgentStatsApi _agentStatsApi       = new WmAgentStatsApi();
   private static final WmDataSourceAttributeApi _attribApi  = new WmDataSourceAttributeApi();
   private static final WmProspectAttributeApi _prospectAttribApi  = new WmProspectAttributeApi();

   /**
    * Container creation callback. It only logs, because the implementation objects already exist
    * as static fields.
    */
   public void ejbCreate()
   {
      _logger.info("ejbCreate: WmDataSourceSessionBean");

      //-- nothing to do, other than see the log message
   }

   @Override
   public boolean isDSConfigured () throws LocalizedException
   {
      boolean retVal = false;
      // If getConnection throws, nConn stays null, and the finally block still hands that null to
      // closeConnection.
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         retVal = _configApi.isDSConfigured(nConn);
      }
      catch(LocalizedException le)
      {
         // Only LocalizedException passes through this rollback step. Any other exception leaves
         // the method without this code marking the transaction, though the finally block still
         // closes the connection.
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   @Override
   public boolean isUpgradeNeeded() throws LocalizedException
   {
      boolean retVal = false;
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // The answer comes entirely from the configuration API. The initial false is never
         // returned on failure, because the exception is rethrown.
         retVal = _configApi.isUpgradeNeeded(nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   @Override
   public void initializeSystem(WmSystemDataSource dsValue) throws LocalizedException
   {
       Connection nConn = null;
       try
       {
          nConn = WmDataSourceUtil.getConnection();
          // The system data source value is passed on unchanged. Any failure during initialization
          // rolls back the surrounding transaction.
          _configApi.initializeSystem(nConn, dsValue);
       }
       catch(LocalizedException le)
       {
          getSessionContext().setRollbackOnly();
          throw le;
       }
       finally
       {
          WmSqlUtil.closeConnection(nConn);
       }
   }

   @Override
   public void upgradeServer() throws LocalizedException
   {
       Connection nConn = null;
       try
       {
          nConn = WmDataSourceUtil.getConnection();
          // Same wrapper as initializeSystem, with no input beyond the connection.
          _configApi.upgradeServer(nConn);
       }
       catch(LocalizedException le)
       {
          getSessionContext().setRollbackOnly();
          throw le;
       }
       finally
       {
          WmSqlUtil.closeConnection(nConn);
       }
   }

   @Override
   public boolean testDataSourceConnection (WmDataSourceValue dsValue) throws LocalizedException
   {
      boolean bRet = false;

      try
      {
         // No connection is opened or closed here. The implementation receives only the value to
         // test, yet a LocalizedException from it still marks the transaction rollback-only.
         bRet = _dsApi.testDataSourceConnection(dsValue);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }

      return bRet;
   }

   @Override
   public WmDataSourceValue createDataSourceLocal(WmDataSourceValue dsValue) throws LocalizedException {
       WmDataSourceValue retVal = null;
       Connection nConn = null;

       try {
           nConn = WmDataSourceUtil.getConnection();

           // This limit applies only when the DeploymentProps check is true. Otherwise any number
           // of local data sources may be created.
           if (DeploymentProps.isMotorolaAEMS()) {
               WmDataSourceValue[] all = _dsApi.getAllDataSourcesLocal(nConn);
               // The count covers the data sources that already exist, so with 2 present the third
               // request is refused, and with 1 present a second is allowed.
               if (all.length >= 2) {
                   // The exception is thrown inside the try, so the catch below still marks
                   // rollback-only. The message key takes the rejected data source's name as its
                   // argument.
                   throw new LocalizedException("datasource.add.too_many_datasource", dsValue.getName());
               }
           }

           // Both flags are forced to false whatever the caller set, and the caller's object is
           // changed in place before it is stored.
           dsValue.setLocal(false);
           dsValue.setEnterpriseServer(false);

           retVal = _dsApi.createDataSourceLocal(nConn, dsValue);
       }
       catch(LocalizedException le)
       {
           getSessionContext().setRollbackOnly();
           throw le;
       }
       finally
       {
           WmSqlUtil.closeConnection(nConn);
       }

       return retVal;
   }

   @Override
   public WmDataSourceValue createDataSourceGlobal(WmDataSourceValue dsValue) throws LocalizedException
   {
      try
      {
         dsValue.setLocal(false);
         dsValue.setEnterpriseServer(false);

         // A maximum below one is raised to one, so 0 or -5 becomes 1, while 3 stays 3. The same
         // rule is applied in both update methods.
         if (dsValue.getMaxAgents() < 1)
         {
            dsValue.setMaxAgents(1);
         }

         // The reference is replaced with what the implementation returns, so the caller gets that
         // object rather than the one it passed in.
         dsValue = _dsApi.createDataSourceGlobal(dsValue);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }

      return dsValue;
   }

   @Override
   public void deleteDataSourceGlobal(WmDataSourcePk pk) throws LocalizedException
   {
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // Deletion goes through the global variant with a connection taken here.
         // deleteDataSourceLocal below differs only in the implementation method it calls.
         _dsApi.deleteDataSourceGlobal(nConn, pk);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }
   }

   @Override
   public void deleteDataSourceLocal(WmDataSourcePk pk) throws LocalizedException
   {
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         _dsApi.deleteDataSourceLocal(nConn, pk);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }
   }

   @Override
   public WmDataSourceValue[] getAllDataSources() throws LocalizedException
   {
      WmDataSourceValue[] dsValues = null;
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // Despite the plain name, this method reads the global list, while getAllDataSourcesLocal
         // reads the local one.
         dsValues  = _dsApi.getAllDataSourcesGlobal(nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return dsValues;
   }

   @Override
   public WmDataSourceValue[] getAllDataSourcesLocal() throws LocalizedException
   {
      WmDataSourceValue[] dsValues = null;
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         dsValues  = _dsApi.getAllDataSourcesLocal(nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return dsValues;
   }

   @Override
   public WmDataSourceValue getDataSourceLocal (WmDataSourcePk pk) throws LocalizedException
   {
      WmDataSourceValue retVal = null;
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // The result is whatever the implementation returns for this key. No check for a missing
         // data source is made here.
         retVal = _dsApi.getDataSourceLocal(nConn, pk);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   @Override
   public WmDataSourceValue getDataSourceGlobal (WmDataSourcePk pk) throws LocalizedException
   {
      WmDataSourceValue retVal = null;
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         retVal = _dsApi.getDataSourceGlobal(nConn, pk);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   @Override
   public WmDataSourceValue getEnterpriseDataSource() throws LocalizedException
   {
      WmDataSourceValue retVal = null;
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // Takes no key: the implementation picks the enterprise data source from the connection
         // alone.
         retVal = _dsApi.getEnterpriseDataSource(nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   @Override
   public WmDataSourceValue updateDataSourceGlobal (WmDataSourceValue val) throws LocalizedException
   {
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // The maximum-agent count is clamped to at least one before the update, as in
         // createDataSourceGlobal.
         if (val.getMaxAgents() < 1)
         {
            val.setMaxAgents(1);
         }

         _dsApi.updateDataSourceGlobal(nConn, val);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      // Returns the caller's own object, including the clamp applied above, not a value read back
      // from storage.
      return val;
   }

   @Override
   public WmDataSourceValue updateDataSourceLocal (WmDataSourceValue val) throws LocalizedException
   {
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();

         // Same clamp as updateDataSourceGlobal, applied before the local update.
         if (val.getMaxAgents() < 1)
         {
            val.setMaxAgents(1);
         }

         _dsApi.updateDataSourceLocal(nConn, val);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return val;
   }

   @Override
   public WmAgentType[] getAllAgentTypes() throws LocalizedException
   {
      WmAgentType[] agentTypeValues = null;
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         agentTypeValues = _agentTypeApi.getAllAgentTypes(nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return agentTypeValues;
   }

   @Override
   public WmAgentType updateAgentType (WmAgentType  value) throws LocalizedException
   {
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         _agentTypeApi.updateAgentType(nConn, value);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      // Returns the argument itself, so the caller sees only what it sent.
      return value;
   }

   @Override
   public WmAgentDataSource updateAgentDataSource(WmAgentDataSource value)
         throws LocalizedException
   {
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // Called as a static method on the class, not through the _dsAgentApi field.
         WmAgentDataSourceApi.updateAgentDataSource(nConn, value);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return value;
   }

   @Override
   public WmAgentDataSource[] getAllAgentDataSources() throws LocalizedException
   {
      WmAgentDataSource[] agentDataSourceValues = null;
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         agentDataSourceValues = _dsAgentApi.getAllAgentDataSources(nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return agentDataSourceValues;
   }

   @Override
   public WmAgentStatsValue[] getAgentStats(int daysAgoStart) throws LocalizedException
   {
      WmAgentStatsValue[] agentStatsValues = null;
      Connection nConn = null;

      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // daysAgoStart is passed through unchanged, with no range check in this method.
         agentStatsValues = _agentStatsApi.getAgentStats(nConn, daysAgoStart);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return agentStatsValues;
   }

   @Override
   public WmApiAttribute[] getDataSourceAttributes(WmDataSourcePk dsPk)
                                                         throws LocalizedException, RemoteException
   {
      WmApiAttribute[] retVal = null;
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // Attributes for one data source come from the data source attribute API, keyed by dsPk.
         retVal = _attribApi.getDataSourceAttributes(nConn, dsPk);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   @Override
   public WmApiAttribute getDataSourceAttribute(WmDataSourcePk dsPk, String key)
                     throws LocalizedException, RemoteException
   {
      WmApiAttribute retVal = null;
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // Looks up a single attribute of the given data source by key through the same API.
         retVal = _attribApi.getDataSourceAttribute(nConn, dsPk, key);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   @Override
   public WmApiAttribute[] getDataSourceAttributes()
      throws LocalizedException, RemoteException {

      WmApiAttribute[] retVal = null;
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // The overload without a key reads through the prospect attribute API, not the
         // per-data-source API used by the overload that takes dsPk.
         retVal = _prospectAttribApi.getAttributes(nConn);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }

   @Override
   public WmApiAttribute getDataSourceAttribute(String key)
         throws LocalizedException, RemoteException {

      WmApiAttribute retVal = null;
      Connection nConn = null;
      try
      {
         nConn = WmDataSourceUtil.getConnection();
         // Single-key lookup through the prospect attribute API, the counterpart of the overload
         // above without dsPk.
         retVal = _prospectAttribApi.getAttribute(nConn, key);
      }
      catch(LocalizedException le)
      {
         getSessionContext().setRollbackOnly();
         throw le;
      }
      finally
      {
         WmSqlUtil.closeConnection(nConn);
      }

      return retVal;
   }
}
