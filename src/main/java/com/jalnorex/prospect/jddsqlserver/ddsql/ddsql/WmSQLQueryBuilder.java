package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.model.WmDateFormat;

import java.util.Iterator;
import java.util.List;

/**
 * Builds SQL blocks for use in translacotr SQL implementation.
 */


public class WmSQLQueryBuilder implements WmQueryBuilder 
{
  //----------------------------------------------
  // No instance ordering requested
  public static final int ORDER_BY_NOTHING = 0;
  // Order by instance hierarchy
  public static final int ORDER_BY_INSTANCE = 1;
  // Order by timestamp
  public static final int ORDER_BY_TSTAMP = 2;
  //----------------------------------------------

  // The focal entity being queried
  private WmEntity _focalEntity;
  // String select statement
  private String _stringSelect;
  // Time grouping details
  private TimeGrouping _timeGrouping;
  // Instance of the translator logic
  private TranslatorLogic _translatorLogic;
  // Busy Hour indicator
  private boolean _isBusyHour;
  // Ordering of the present instances
  private int _instanceOrdering;
  // RG Reap Indicator
  private boolean _rgReapIsConstant;
  // Is Valid Query expression
  private String _isValidExpression;

  
  //----------------------------------------------
  /**
   * Constructor.
   */
  public WmSQLQueryBuilder(WmEntity focal, 
                           TimeGrouping tg, 
                           TranslatorLogic tlogic,
                           boolean     isBusyHour,
                           int         instanceOrdering,
                           boolean     rgReapIsConstant,
                           String      isValidExpression)
  {
      _focalEntity       = focal;
      _timeGrouping      = tg;
      _translatorLogic   = tlogic;
      _isBusyHour        = isBusyHour;
      _instanceOrdering  = instanceOrdering;
      _rgReapIsConstant  = rgReapIsConstant;
      _isValidExpression = isValidExpression;
  }

  //--------------------------------------------------------------------------
  /**
   * Returns a query string given the constructor arguments.
   * @params:
   *   void
   * @return:
   *   String - query string
   */
  //--------------------------------------------------------------------------
  public String sql()
  {
    return _stringSelect;
  }

  //--------------------------------------------------------------------------
  /**
   * Generate hint block for connecting a high entity to lower entity.
   * @params:
   *   String high entity name
   *   WmEntity high entity
   *   WmEntity low entity
   * @return:
   *   String - hint block
   */
  //--------------------------------------------------------------------------
  public String generateHINT
  (
      String   name,
      WmEntity entity,
      WmEntity parent
  )
  {
      String result = "";
      // The same entity for both, or a missing one, needs no bridge, so an empty hint is returned.
      if(entity != null && parent != null && parent != entity)
      {
          // Arguments may come in either order; they are swapped so that entity is always the
          // descendant and parent the ancestor. Entities on different branches cannot be joined
          // and raise a RuntimeException.
          if(!entity.isAncestor(parent))
          {
              if(parent.isAncestor(entity))
              {
                  WmEntity temp = parent;
                  parent = entity;
                  entity = temp;
              }
              else
              {
                  throw new RuntimeException("Unable to bridge between entities " + entity.entityName() + " and " + parent.entityName());
              }
          }
          // A direct child needs no hint. Otherwise ORDERED is followed by one USE_HASH per
          // intermediate entity, e.g. a three-level gap gives "ORDERED USE_HASH(xr_B)
          // USE_HASH(xr_C)".
          if(entity.parent() != parent)
          {
              // Hash joins for every intermediate entity
              result = "ORDERED";
              WmEntity ep = entity.parent();
              // The null check stops the walk at the top of the hierarchy, so it ends even if
              // parent is never reached.
              while(ep != null && ep != parent)
              {
                      result = result + " USE_HASH(xr_" + ep.entityName() + ")";
                      ep = ep.parent();
              }
          }
      }
      return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Generate FROM block for connecting a high entity to lower entity.
   * @params:
   *   String high entity name
   *   WmEntity high entity
   *   WmEntity low entity
   * @return:
   *   String - from block
   */
  //--------------------------------------------------------------------------
  public String generateFROM
  (
      String   name,
      WmEntity entity,
      WmEntity parent
  )
  {
      String result = "";
      // Applies the same null, equality and descendant/ancestor ordering rules as generateHINT, so
      // that the hint, FROM and WHERE blocks name the same set of xr_ aliases.
      if(parent != null && entity != null && parent != entity)
      {
          if(!entity.isAncestor(parent))
          {
              if(parent.isAncestor(entity))
              {
                  WmEntity temp = parent;
                  parent = entity;
                  entity = temp;
              }
              else
              {
                  throw new RuntimeException("Unable to bridge between entities " + entity.entityName() + " and " + parent.entityName());
              }
          }

          // Each entity strictly between the two gets its own alias of xr_scenario_tmp, joined
          // with ",\n". A direct child gives an empty block.
          if(entity.parent() != parent)
          {
              WmEntity ep = entity.parent();
              while(ep != null && ep != parent)
              {
                  if(result.length() > 0)
                  {
                      result = result + ",\n";
                  }
                  result = result + "xr_scenario_tmp xr_" + ep.entityName();
                  ep = ep.parent();
              }
          }
      }
      return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Generate WHERE block for connecting a high entity to lower entity.
   * @params:
   *   String base table name
   *   WmEntity high entity
   *   WmEntity low entity
   * @return:
   *   String - where block
   */
  //--------------------------------------------------------------------------
  public String generateWHERE
  (
      String   tableName,
      WmEntity entity, 
      WmEntity parent
  )
  {
      String result = "";
      // Uses the same argument rules as generateFROM. tableName is the alias of the base table
      // whose parentinstance_id starts the join chain.
      if(parent != null && entity != null && parent != entity)
      {
          if(!entity.isAncestor(parent))
          {
              if(parent.isAncestor(entity))
              {
                  WmEntity temp = parent;
                  parent = entity;
                  entity = temp;
              }
              else
              {
                  throw new RuntimeException("Unable to bridge between entities " + entity.entityName() + " and " + parent.entityName());
              }
          }

          if(entity.parent() != parent)
          {
              WmEntity ep = entity.parent();
              // Only runs when an entity lies between the two; its alias joins to the base table's
              // parentinstance_id, and each later loop step joins the next alias to the one below
              // it.
              result = result + "xr_" + ep.entityName() + ".entity_id = " + ep.entityId() +
                  "\n" +
                  "AND xr_" + ep.entityName() + ".instance_id = " + tableName + ".parentinstance_id";
              entity = ep;
          }
          // Walks from the entity one level above the base table up to the level just below
          // parent, so one predicate pair is added per intermediate entity, matching the xr_
          // aliases that generateFROM lists.
          while(entity != parent && entity.parent() != parent)
          {
              WmEntity ep = entity.parent();
              result = result + "\nAND xr_" + ep.entityName() + ".entity_id = " + ep.entityId() +
                  "\nAND xr_" + ep.entityName() + ".instance_id = xr_" + entity.entityName() + ".parentinstance_id";
              entity = ep;
          }
      }
      return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Generate key block for connecting a high entity to lower entity.
   * @params:
   *   String base table name
   *   WmEntity high entity
   *   WmEntity low entity
   * @return:
   *   String - key block
   */
  //--------------------------------------------------------------------------
  public String generateKEYS
  (
      String   tableName,
      WmEntity entity, 
      WmEntity parent
  )
  {
      String result = "";
      // With no hierarchy, the raw key columns are selected unchanged, without grouping.
      if(entity == null || parent == null)
      {
          result = tableName + ".instance_id,\n" +
              tableName + ".parentinstance_id,\n" +
              tableName + ".tstamp_id";
      }
      else if(entity == parent)
      {
          String pi = tableName + ".instance_id";
          result =
           "DECODE(GROUPING(" + pi + "), 1, -1, " + pi + ") instance_id,\n" +
           tableName + ".tstamp_id,\n" +
           "sum(" + tableName + ".isValid) isValid,\n" +
           "sum(" + tableName + ".numPeriods) numPeriods";
      }
      else
      {
         if(!entity.isAncestor(parent))
         {
             if(parent.isAncestor(entity))
             {
                 WmEntity temp = parent;
                 parent = entity;
                 entity = temp;
             }
             else
             {
                 throw new RuntimeException("Unable to bridge between entities " + entity.entityName() + " and " + parent.entityName());
             }
         }
         // The grouping key is the parent's instance id. For a direct child this comes from the
         // base table, otherwise from the alias of the entity just below parent. It must agree
         // with generateGROUPBY, which rolls up the same column.
         if(entity.parent() == parent)
         {
            String pi = tableName + ".parentinstance_id";
            result =
              "DECODE(GROUPING(" + pi + "), 1, -1, " + pi + ") instance_id,\n" +
              tableName + ".tstamp_id";
         }
         else
         {
            // Terminates because parent has been checked to be an ancestor of entity.
            while(entity.parent() != parent)
            {
                entity = entity.parent();
            }

            String pi = "xr_" + entity.entityName() + ".parentinstance_id";
            result =
              "DECODE(GROUPING(" + pi + "), 1, -1, " + pi + ") instance_id,\n" +
              tableName + ".tstamp_id";
          }
      }
      return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Generate group by key block for connecting a high entity to lower entity.
   * @params:
   *   String base table name
   *   WmEntity high entity
   *   WmEntity low entity
   * @return:
   *   String - group by block
   */
  //--------------------------------------------------------------------------
  public String generateGROUPBY
  (
      String   tableName,
      WmEntity entity, 
      WmEntity parent
  )
  {
      String result = "";
      // The branches here mirror generateKEYS, and the ROLLUP column in each must match the column
      // that generateKEYS wraps in GROUPING.
      if(entity == null || parent == null)
      {
          result =
             tableName + ".instance_id, " +
             tableName + ".parentinstance_id, " +
             tableName + ".tstamp_id";
      }
      else if(entity == parent)
      {
          result = "ROLLUP(" + tableName + ".instance_id),\n" +
                   tableName + ".tstamp_id";
      }
      else
      {
         if(!entity.isAncestor(parent))
         {
             if(parent.isAncestor(entity))
             {
                 WmEntity temp = parent;
                 parent = entity;
                 entity = temp;
             }
             else
             {
                 throw new RuntimeException("Unable to bridge between entities " + entity.entityName() + " and " + parent.entityName());
             }
         }
         if(entity.parent() == parent)
         {
             result =
               "ROLLUP(" + tableName + ".parentinstance_id),\n" +
               tableName + ".tstamp_id";
         }
         else
         {
            while(entity.parent() != parent)
            {
                entity = entity.parent();
            }

            result =
             "ROLLUP(xr_" + entity.entityName() + ".parentinstance_id),\n" +
             tableName + ".tstamp_id";
          }
      }
      return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Generate foundation data FROM block for connecting an entity to the
   * accompanying facts.
   * @params:
   *   WmEntity base entity
   *   boolean is this a rollup
   * @return:
   *   String - foundation FROM block
   */
  //--------------------------------------------------------------------------
  public String generateCP(WmEntity entity, boolean useRG_TRUNC)
  {
        String result = "";
        if(_isBusyHour)
        {
            result = generateBusyHourCP(entity, useRG_TRUNC);
        }
        else
        {
            // When useRG_TRUNC is set, the truncated time scope is used and the block is joined to
            // wmn_instance_context under an 'R' context so that fullkey is also selected.
            String ts = useRG_TRUNC? "xr_trunc_tmp" : "xr_dtscope_tmp";
            result = "\n(SELECT";

            if(useRG_TRUNC)
            {
                result += " /*+ ORDERED USE_HASH(xr_scenario_tmp) */\n";
            }

            result += "        xr_scenario_tmp.instance_id,\n" +
                      "        xr_scenario_tmp.parentinstance_id,\n" +
                      "        xr_scenario_tmp.localkey,\n" +
                      "        dts.tstamp_id,\n" +
                      "        dts.tstamp";

            if(useRG_TRUNC)
            {
                result += ", ic.fullkey";
            }

            result += "\n";
            result += " FROM";

            if(useRG_TRUNC)
            {
                result += "     wmn_context c,\n" +
                          " wmn_instance_context ic,\n";
            }

                     result += "        xr_scenario_tmp,\n";
            result += "        " + ts + " dts";

            // Any WHERE text added after this line must begin with whitespace and AND, since it is
            // appended straight onto the entity_id predicate.
            result += "\n WHERE xr_scenario_tmp.entity_id = " + entity.entityId();

            if(useRG_TRUNC)
            {
                result += "    AND c.context_use = 'R'\n" +
                          "    AND c.context_id = ic.context_id\n" +
                          "    AND ic.entity_id = " + entity.entityId() + "\n" +
                          "    AND ic.instance_id = xr_scenario_tmp.instance_id\n" +
                          "    AND ic.entity_id = xr_scenario_tmp.entity_id";
            }

            result += ") cp";
        }
        return result;
   }


  //--------------------------------------------------------------------------
  /**
   * SQL syntax for the start time and end time of a query.
   * @params:
   *   none
   * @return:
   *   String SQL timeScope block
   */
  //--------------------------------------------------------------------------
   public String betweenTimes() {
    String result = "";
    try {
      // The upper bound subtracts one second (1/86400 of a day in date arithmetic), so the last
      // time itself is excluded from the BETWEEN range.
      result +=
           WmDateFormat.to_date(_translatorLogic.getFirstTime()) +
           "     AND " +
          WmDateFormat.to_date(_translatorLogic.getLastTime()) + 
          " - " + "1 / (24 * 60 * 60)";
    }
    catch(Exception e) {
      System.err.println(e.getMessage());
      e.printStackTrace();
    }
    return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Generate foundation data FROM block for connecting an entity to the
   * accompanying facts for busy hour.
   * @params:
   *   WmEntity base entity
   * @return:
   *   String - foundation FROM block
   */
  //--------------------------------------------------------------------------
  public String generateBusyHourCP(WmEntity entity, boolean useRG_TRUNC)
  {
      String result = "";
      String ts = useRG_TRUNC? "xr_trunc_tmp" : "xr_dtscope_tmp";
      // The timestamp is shifted by toff.seconds, converted to a fraction of a day; for example,
      // 3600 seconds adds 1/24.
      result = "\n(" +
        "SELECT /*+ ORDERED USE_HASH(s tree bh dts) */\n" +
        "        s.instance_id,\n" +
        "        s.parentinstance_id,\n" +
        "        s.localkey,\n" +
        "        dts.tstamp_id,\n" +
        "        dts.tstamp + toff.seconds / (24 * 60 * 60) tstamp ";

      if(useRG_TRUNC)
      {
          result += ", ic.fullkey";
      }

      result += "\n   FROM";
      if(useRG_TRUNC)
      {
          result += "    wmn_context          c," +
          "     wmn_instance_context ic, ";
      }

      result += "        xr_scenario_tmp      s,\n" +
        "        rg_busyhour_tree_tmp tree,\n" +
        "        rg_busyhour_tmp      bh,\n" +
        "        " + ts + "           dts,\n" +
        "        rg_timeoffset_tmp    toff " +
        "\n  WHERE s.entity_id = " + entity.entityId() + "\n" +
        "    AND tree.entity_id = " + entity.entityId() + "\n" +
        "    AND s.entity_id = tree.entity_id " + "\n" +
        "    AND tree.bhinstance_id = bh.instance_id " + "\n" +
        "    AND s.instance_id = tree.instance_id " + "\n" +
        "    AND dts.tstamp = bh.tstamp";

        if(useRG_TRUNC)
        {
            result += "    AND c.context_use = 'R'\n" +
                      "    AND c.context_id = ic.context_id \n" +
                      "    AND ic.entity_id = "+ entity.entityId() + "\n" +
                      "    AND ic.instance_id = s.instance_id " + "\n" +
                      "    AND ic.entity_id = s.entity_id";
        }

        result += ") cp";

      return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Generates foundation data key block for use in connecting an entity to the
   * accompanying facts.
   * @params:
   *   WmEntity base entity
   *   boolean includeAlias
   * @return:
   *   String - the key block
   */
  //--------------------------------------------------------------------------
  public String timeKeys(WmEntity entity, boolean includeAlias) {
    String result =
      "cp.instance_id,"+
      " cp.parentinstance_id,"+
      " cp.tstamp_id";
    return result;
  }

  public String timeKeyGroupBy(WmEntity entity) {
      String result =
        "cp.instance_id,"+
        " cp.parentinstance_id,"+
        " rollup(cp.tstamp_id)";
    return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Select the timeScope and instance on the side lowest in the hierarchy
   * @params:
   *   WmEntity base instance
   * @return:
   *   String select block
   */
  //--------------------------------------------------------------------------
  public String timeKeySelect(WmEntity entity) {
      String result =
         "cp.instance_id,\n"+
         " cp.parentinstance_id,\n" +
         "DECODE(GROUPING(cp.tstamp_id), 1, -1, cp.tstamp_id) tstamp_id";
      return result;
    }

  //--------------------------------------------------------------------------
  /**
   * Build a set of keys for getting instance data.  If parentEntity is null
   * then this is just the top level builder.
   * @params:
   *   WmEntity - entity
   * @return:
   *   String - the key string
   */
  //--------------------------------------------------------------------------
  public String instanceKeys(WmEntity entity, WmEntity parentEntity) {
    return generateKEYS("TimeScope", entity, parentEntity);
  }

  //--------------------------------------------------------------------------
  /**
   * Build a WHERE block
   * @params:
   *   WmEntity - entity
   *   String name - alias of the traffic table
   * @return:
   *   String - the where block
   */
  //--------------------------------------------------------------------------
  public String trafficWHERE(WmEntity entity, String name) {
    String result = "";
    // The (+) marks the traffic side as outer-joined, so every cp row is kept even when no traffic
    // row matches it.
    result +=
      name + ".instance_id (+)= cp.instance_id\n";
    result +=
      "AND " + name + ".tstamp (+)= cp.tstamp\n";
    result +=
      "AND " + name + ".tstamp (+) BETWEEN\n";
    result += betweenTimes();
    return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Build a list of ic columns with different hierarchy level
   * @params:
   *   WmEntity - entity
   * @return:
   *   String - the keyHierarchy group
   */
  //--------------------------------------------------------------------------
  private String keyHierarchy(WmEntity entity) {
    // Builds the columns from the entity upward and prepends each ancestor, so the result runs
    // from the top ancestor below "Root" down to the entity. nvl maps a null key to a blank so
    // that it sorts.
    String keys = "nvl(ic." + entity.entityName() + "_id, ' ')";
    // The entity's ancestry must reach an entity named "Root"; if it does not, parent() eventually
    // returns null and this check fails.
    while (!entity.parent().entityName().equals("Root")) {
      WmEntity ep = entity.parent();
      String parentName = ep.entityName();
      keys = 
              "nvl(ic." + parentName + "_id, ' '), " +
              keys;
      entity = ep;
    }
    return keys;
  }

  //--------------------------------------------------------------------------
  /**
   * Build a SELECT block for an entity up the line
   * @params:
   *   WmEntity - entity
   * @return:
   *   String - the SELECT block
   */
  //--------------------------------------------------------------------------
  public String topSELECT(WmEntity entity) {
      String result =
         topLevelEntityIds(entity)+",\n"+
         " nvl(ic.fullkey, 'TOTAL')\n";
      if (_isBusyHour) {
        result += 
          ", to_char(" + _timeGrouping.toString("dts.tstamp") +
          ",\n 'YYYY-MM-DD HH24:MI:SS') bhPeriod";
      }
      result += 
          ",\n to_char(dts.tstamp, 'YYYY-MM-DD HH24:MI:SS') tstamp";
      if (_rgReapIsConstant) {
        result +=
          ",\n 100 confidenceFactor";
      }
      else {
        // This is the percentage of valid periods; for example, isValid 3 over numPeriods 4 gives
        // 75. It depends on the isValid and numPeriods sums produced by generateKEYS.
        result +=
        ",\n" +
        entity.entityName() + ".isValid / " + entity.entityName() +
        ".numPeriods * 100 confidenceFactor";
      }
      return result;
    }

  //--------------------------------------------------------------------------
  /**
   * Get the top level entity ids
   * @params:
   *   WmEntity - entity
   * @return:
   *   String - the top level instance ids
   */
  //--------------------------------------------------------------------------
  public String topLevelEntityIds(WmEntity entity) {
      List entities = _translatorLogic.getTopLevelEntityNames();

      String entityInstanceId = entity.entityName() + ".instance_id";

      // Without top-level entities, only the instance id is selected. Otherwise each top-level
      // name adds an "ic.<name>_id <name>_id" column.
      if ((entities == null) || entities.isEmpty()) {
          return entityInstanceId;
      }

      StringBuffer selectBuf = new StringBuffer(64);

      selectBuf.append(entityInstanceId).append(", ");

      for (Iterator it = entities.iterator(); it.hasNext(); ) {
          String entityName = (String) it.next();
          selectBuf.append("ic.")
                   .append(entityName)
                   .append("_id ")
                   .append(entityName)
                   .append("_id");

          if (it.hasNext()) {
              selectBuf.append(", ");
          }
      }

      return selectBuf.toString();
  }

  //--------------------------------------------------------------------------
  /**
   * Build a FROM block for an entity up the line based on the instance id of
   * entityName.
   * @params:
   *   WmEntity - entity
   * @return:
   *   String - the FROM block
   */
  //--------------------------------------------------------------------------
  public String topFROMInstance(WmEntity entity) {
      // Local keys are left-padded to 40 characters so that they order consistently as text.
      String keys =
        "wic_" + entity.entityName() + ".instance_id,\n"+
        "LPAD(wic_" +entity.entityName() + ".LocalKey, 40, ' ') " +
        entity.entityName() + "_id,\n" +
        "wic_" + entity.entityName() + ".FullKey FullKey";
      String where =
        "c.context_use = 'R' \n" +
        "   AND c.context_id = wic_" + entity.entityName() + ".context_id \n" +
        "   AND wic_" + entity.entityName() + ".entity_id = " +
          entity.entityId();
      String from =
        "wmn_context c,\n "+
        "wmn_instance_context wic_" +entity.entityName();
      // Adds one wmn_instance_context alias per ancestor below "Root", chaining each through the
      // child's parentinstance_id within the same context. The aliases must match the <name>_id
      // columns read by keyHierarchy.
      while (!entity.parent().entityName().equals("Root")) {
        WmEntity ep = entity.parent();
        String entityName = entity.entityName();
        String parentName = ep.entityName();
        from += 
           ",\n wmn_instance_context wic_" +parentName;
        keys +=
           ",\n LPAD(wic_" +parentName +".LocalKey, 40, ' ') " +
           parentName + "_id";
        where += 
          "\n  AND c.context_id = wic_" +parentName +".context_id ";
        where +=
           "\n  AND wic_" +parentName +".entity_id = " +ep.entityId();
        where += "\n  AND wic_" +parentName +".instance_id = wic_";
        where += entityName + ".parentinstance_id";
        entity = ep;
      }
      String result = 
               "(SELECT " + keys + " FROM " + from + " WHERE " +
               where + ") ic";
    return result;
  }

  
  //--------------------------------------------------------------------------
  /**
   * Build a FROM block for an entity up the line based on the time scope
   * @params:
   *   none
   * @return:
   *   String - the from block
   */
  //--------------------------------------------------------------------------
  public String topFROMTime() {
    return ",\nxr_trunc_tmp             dts";
  }

  //--------------------------------------------------------------------------
  /**
   * Build a WHERE block for an entity up the line
   * @params:
   *   WmEntity - entity
   * @return:
   *   String - the where block
   */
  //--------------------------------------------------------------------------
  public String topWHERE(WmEntity entity) {
      String en = entity.entityName();
      // Both joins are outer joins, so entity rows with no context or time-scope match are still
      // returned.
      String result =
        "        ic.instance_id (+)= " + en + ".instance_id" + "\n" +
        "   AND dts.tstamp_id  (+)= " + en + ".tstamp_id";
      return result;
  }

   
  //--------------------------------------------------------------------------
  /**
   * Build a WHERE block for an entity up the line based on the time scope
   * @params:
   *   WmEntity - entity
   *   String instanceField to join on
   * @return:
   *   String - the where block
   */
  //--------------------------------------------------------------------------
  public String joinToTime(String name, WmEntity entity, String instanceField) {
      // With no entity, the join is made against the TimeScope base alias.
      String en = "TimeScope";
      if (entity != null) {
        en = entity.entityName();
      }
      String result =
        name + ".instance_id (+)= "+en+"."+instanceField+"\n" +
        "  AND " + name + ".tstamp_id (+)= " + en + ".tstamp_id";
      return result;
  }

  //--------------------------------------------------------------------------
  /**
   * Build a final ORDER BY block given the entity (lowest level)
   * @params:
   *   WmEntity - entity
   * @return:
   *   String - the order by block
   */
  //--------------------------------------------------------------------------
   public String finalOrdering(WmEntity entity) {
        String result = "";
        String en = entity.entityName();
        // Any other ordering value, including ORDER_BY_NOTHING, gives an empty block.
        if(_instanceOrdering == ORDER_BY_INSTANCE)
        {
            result = keyHierarchy(entity) + ", " +
                     en + ".tstamp_id";
        }
        else if(_instanceOrdering == ORDER_BY_TSTAMP)
        {
            result =  en + ".tstamp_id, " +
                      keyHierarchy(entity);
        }
        return result;
    }

    //--------------------------------------------------------------------------
    /**
     * Returns the is-valid expression for the focal entity.
     * @params:
     *   WmEntity e
     * @return:
     *   String - the expression, or an empty string for any other entity
     */
    //--------------------------------------------------------------------------
    public String isValidExpression(WmEntity e)
    {
        String result = "";
        // Entities are matched by reference, not by equality.
        if(e == _focalEntity)
        {
            result = _isValidExpression;
        }
        return result;
    }
    
}
