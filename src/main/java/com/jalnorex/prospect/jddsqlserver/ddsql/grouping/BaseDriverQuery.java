package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;

import java.util.Iterator;
import java.util.Map;

/**
   BaseDriverQuery
   
   This class implements some of the DriverQuery interface that are
   used in more than one place for different types of instances.
   It contains methods that are common to the drivers
*/
public abstract class BaseDriverQuery implements DriverQuery
{
   protected GroupingData _groupingData;
   protected WmExpDictionary _dictionary;
   
   public BaseDriverQuery(GroupingData groupingData)
   {
      _groupingData = groupingData;
   }
   
   /**
    * Only time keys with no parent name whose expression contains "cp.tstamp" become keys; with
    * rollup on they are added as rollup keys, and the instance id key is always added first.
    */
   public void addTimeKeys(SelectStatement sql)
   {
      // All instance data queries are always joined on instance id.
      sql.addKey("instance_id", "cp.instance_id");
      
      for (Iterator i=_groupingData.getTimeKeys().iterator(); i.hasNext();) {
         NamedExpression ne = (NamedExpression)i.next();
         // An empty parent name marks a top-level time key; a null parent name would throw here.
         if (ne.getParentName().length() == 0)
         {
            if (ne.getExpression ().indexOf ("cp.tstamp") >= 0)
            {
               if (_groupingData.getDoRollup())
                  sql.addRollupKey(ne.getName(), tstampKeyName(ne.getExpression()));
               else
                  sql.addKey(ne.getName(), tstampKeyName(ne.getExpression()));
            }
         }         
      }
   }
   
   /**
    * Re-keys the same time keys by column name on an already built table, so the result is
    * "tableName.keyName" rather than the original expression; no rollup keys and no instance id
    * key are added here.
    */
   public void addTimeKeys(String tableName, SelectStatement sql)
   {
      for (Iterator i=_groupingData.getTimeKeys().iterator(); i.hasNext();) 
      {
         NamedExpression ne = (NamedExpression)i.next();
         if (ne.getParentName().length() == 0)
         {
            if (ne.getExpression ().indexOf ("cp.tstamp") >= 0)
            {
               sql.addKey(ne.getName(), tableName + "." + ne.getName());
            }
         }         
      }
   }
   
   /**
    * Allows fact driver to remove sql functions (trunc) before we group on the remaining tstamp.
    * This base implementation returns the expression unchanged.
    */
   public String tstampKeyName(String expr)
   {
      return expr;
   }

   public abstract String getEntityRollupDriver(WmEntity entity) throws Exception;

   public abstract void addEntityKeys(String from, SelectStatement statement, EntityDataManager edm) throws Exception;

   // The keys of an entity data rollup are named after its entity data, so they wait for the
   // rollup's entity data manager (see addPendingKeys).
   private String _pendingKeysFrom;
   private SelectStatement _pendingKeys;

   /**
    * Adds the rollup's keys held back by addNCEntityKeys; each addKeysToEntityData starts with it.
    */
   protected void addPendingKeys(EntityDataManager entityDataManager) throws Exception {
      if (_pendingKeys != null) {
         addEntityKeys(_pendingKeysFrom, _pendingKeys, entityDataManager);
         _pendingKeys = null;
      }
   }

   public String getEntityRollupDriver(WmEntity entity, EntityDataManager entityDataManager) throws Exception {
      return getEntityRollupDriver(entity);
   }

   public void addEntityKeys(String from, SelectStatement statement) throws Exception {
      addNCEntityKeys(from, statement);
   }

   /**
    * The driver's keys ("cp") go in at once, a rollup's when its entity data manager comes.
    */
   public void addNCEntityKeys(String from, SelectStatement statement) throws Exception {
      if ("cp".equals(from)) {
         addEntityKeys(from, statement, null);
      } else {
         _pendingKeysFrom = from;
         _pendingKeys = statement;
      }
   }

   public WmExpDictionary getDictionary() {
      return _dictionary;
   }

   /**
    * These drivers read no non-time-series fields.
    */
   public void setNonTimeSeriesFieldTagForCPMap(Map<String, NonTimeSeriesFieldDetails> map) {
   }
}
