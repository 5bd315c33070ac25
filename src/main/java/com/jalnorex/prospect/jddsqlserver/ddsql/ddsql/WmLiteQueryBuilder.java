/*
 * Builds fragments of Oracle-style SQL text for a query centred on a focal entity. The fragments
 * are join hints, key lists, GROUP BY lists, the "cp" inline view that crosses timestamps with
 * entity rows, outer joins to traffic and Time aliases, and time-range filters. Time and element
 * filters come from the TranslatorLogic, and time truncation comes from the optional TimeGrouping.
 * In busy-hour mode generateCP switches to a view over a bh_ table shifted by time offsets. The
 * methods build strings by concatenation only.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.model.WmDateFormat;

import java.util.Vector;

public class WmLiteQueryBuilder
  implements WmQueryBuilder
{
  private WmEntity _focalEntity;
  private String _stringSelect;
  private TimeGrouping _timeGrouping;
  private String _firstTime;
  private String _lastTime;
  private boolean _isBusyHour;
  private TranslatorLogic _translatorLogic;

  public WmLiteQueryBuilder(WmEntity focal, TimeGrouping tg, TranslatorLogic tlogic, boolean isBusyHour)
  {
    this._focalEntity = focal;
    this._isBusyHour = isBusyHour;
    this._translatorLogic = tlogic;
    this._timeGrouping = tg;
  }

  public String sql()
  {
    return this._stringSelect;
  }

  /**
   * If entity.isAncestor(parent) and parent is neither entity nor its direct parent, each entity
   * strictly between them is hashed, e.g. chain entity→A→B→parent gives "ORDERED USE_HASH(A)
   * USE_HASH(B)". Otherwise the roles swap: the walk starts at the original parent, which must be
   * non-null and reach the original entity through parent links, and lists each entity until one
   * whose parent is the original entity.
   */
  public String generateHINT(String name, WmEntity entity, WmEntity parent)
  {
    String result = "";

    if (entity.isAncestor(parent)) {
      if ((parent != null) && (entity != parent) && (entity.parent() != parent)) {
        result = "ORDERED";
        entity = entity.parent();
        do
        {
          result = result + " USE_HASH(" + entity.entityName() + ")";
          entity = entity.parent();
        }
        while ((entity != null) && (entity != parent));
      }
    }
    else {
      WmEntity tmp = parent;
      parent = entity;
      entity = tmp;

      result = "ORDERED";
      while ((entity != parent) && (entity.parent() != parent)) {
        result = result + " USE_HASH(" + entity.entityName() + ")";
        entity = entity.parent();
      }
    }

    return result;
  }

  public String generateFROM(String name, WmEntity entity, WmEntity parent) {
    return "";
  }

  /**
   * A null parent gives an empty condition; otherwise the direction follows
   * entity.isAncestor(parent), and whereUP receives entity and parent swapped.
   */
  public String generateWHERE(String tableName, WmEntity entity, WmEntity parent)
  {
    String result = "";
    if (parent != null)
    {
      if (entity.isAncestor(parent))
        result = whereDOWN(tableName, entity, parent);
      else {
        result = whereUP(tableName, parent, entity);
      }
    }
    return result;
  }

  /**
   * Example: keys [a, b], table "cp" and sep ", " give "cp.a, cp.b"; an empty table name leaves
   * keys unqualified, and an empty vector gives "". Elements must be Strings.
   */
  public String generateKeyString(Vector keys, String table, String sep)
  {
    String result = "";
    for (int i = 0; i < keys.size(); i++) {
      if (i > 0) result = result + sep;

      if (table.length() > 0) result = result + table + ".";
      result = result + (String)keys.get(i);
    }
    return result;
  }

  /**
   * Only when entity.isAncestor(parent) do the parent's keys replace the entity's; every branch
   * appends cp.tstamp.
   */
  public String generateKEYS(String name, WmEntity entity, WmEntity parent)
  {
    String result = "";
    if ((parent == null) || (entity == parent))
      result = generateKeyString(entity.getKeys(), "cp", ", ") + ", cp.tstamp";
    else if (entity.isAncestor(parent))
      result = generateKeyString(parent.getKeys(), "cp", ", ") + ", cp.tstamp";
    else {
      result = generateKeyString(entity.getKeys(), "cp", ", ") + ", cp.tstamp";
    }

    return result;
  }

  public String generateGROUPBY(String name, WmEntity entity, WmEntity parent)
  {
    return generateKEYS(name, entity, parent);
  }

  /**
   * Outside busy-hour mode, builds a "cp" view crossing tstamp_driver with the entity table,
   * adding the focal table under alias "focal" when the entity differs. The element filter is
   * applied to whichever alias holds the focal entity.
   */
  public String generateCP(WmEntity entity, boolean useRG_TRUNC)
  {
    String result = "";
    if (this._isBusyHour)
    {
      result = generateBusyHourCP(entity, useRG_TRUNC);
    }
    else
    {
      result = "(SELECT";
      String keyString = generateKeyString(entity.getKeys(), "ent", ", ");

      result = result + " td.tstamp, ent.oid oid, " + keyString + "   FROM tstamp_driver td, " + entity.getEntTable() + " ent ";

      if (entity != this._focalEntity) result = result + ", " + this._focalEntity.getEntTable() + " focal ";

      result = result + "  WHERE ";
      // Each condition is preceded by AND only when an earlier one was written, so an empty time
      // or element filter leaves no stray AND.
      String tf = timeFilter("td.tstamp");
      if (tf.length() > 0) result = result + "(" + tf + ")";

      if (entity == this._focalEntity) {
        String ef = elementFilter("ent");
        if (ef.length() > 0) {
          if (tf.length() > 0) result = result + " AND ";
          result = result + "(" + ef + ")";
        }

      }
      else
      {
        String ef = elementFilter("focal");
        if (ef.length() > 0)
        {
          if (tf.length() > 0) result = result + " AND ";
          result = result + "(" + ef + ")";
        }

        // Key equalities always follow in this branch, so an AND is needed whenever either filter
        // produced text.
        if ((tf.length() > 0) || (ef.length() > 0)) result = result + " AND ";

        Vector keys;
        // Join keys come from the focal entity when entity.isAncestor(focal), from the entity when
        // focal.isAncestor(entity), and otherwise from their common ancestor, whose result is used
        // without a null check.
        if (entity.isAncestor(this._focalEntity)) {
          keys = this._focalEntity.getKeys();
        }
        else if (this._focalEntity.isAncestor(entity)) {
          keys = entity.getKeys();
        }
        else
        {
          WmEntity common = entity.commonAncestor(this._focalEntity);
          keys = common.getKeys();
        }

        for (int i = 0; i < keys.size(); i++) {
          if (i > 0) result = result + " AND ";
          String key = (String)keys.get(i);
          result = result + "focal." + key + " = ent." + key;
        }

      }

      result = result + ") cp";
    }
    return result;
  }

  public String betweenTimes()
  {
    return "    to_date('" + this._firstTime + "', 'YYYY-MM-DD HH24:MI:SS') " + "AND to_date('" + this._lastTime + "', 'YYYY-MM-DD HH24:MI:SS') ";
  }

  public String whereUP(String tableName, WmEntity entity, WmEntity parent)
  {
    String result = "";
    if (parent != null)
    {
      Vector keys = parent.getKeys();
      for (int i = 0; i < keys.size(); i++) {
        if (i > 0) result = result + " AND ";
        String key = (String)keys.get(i);
        result = result + tableName + "." + key + " = " + entity.entityName() + "." + key;
      }

    }
    else
    {
      Vector keys = entity.getKeys();
      for (int i = 0; i < keys.size(); i++) {
        if (i > 0) result = result + " AND ";
        String key = (String)keys.get(i);
        result = result + tableName + "." + key + " = " + entity.entityName() + "." + key;
      }

    }

    return "";
  }

  public String whereDOWN(String tableName, WmEntity entity, WmEntity parent) {
    String result = "";
    if (parent != null)
    {
      Vector keys = parent.getKeys();
      for (int i = 0; i < keys.size(); i++) {
        if (i > 0) result = result + " AND ";
        String key = (String)keys.get(i);
        result = result + tableName + "." + key + " = " + entity.entityName() + "." + key;
      }

    }

    return "";
  }

  /**
   * Adding seconds / (24 * 60 * 60) adds the offset as a fraction of a day in Oracle date
   * arithmetic, e.g. 3600 seconds adds 1/24 day, one hour. No WHERE clause is written, so every bh
   * row pairs with every offset row.
   */
  public String generateBusyHourCP(WmEntity entity, boolean useRG_TRUNC)
  {
    String result = "(SELECT ";
    String bhe = "bh_" + entity.entityName();
    String keys = generateKeyString(entity.getKeys(), "bh", ", ");

    result = result + " tstamp + toff.seconds / (24 * 60 * 60) tstamp, ";
    result = result + keys + " ";
    result = result + "   FROM " + bhe + "      bh, " + "    rg_timeoffset_tmp    toff ";

    result = result + ") cp";
    return result;
  }

  /**
   * With a TimeGrouping, the truncated cp.tstamp is followed by " tstamp, " when includeAlias is
   * set or ", " otherwise, then the cp-qualified keys. Without one, the raw cp.tstamp is used and
   * includeAlias has no effect.
   */
  public String timeKeys(WmEntity entity, boolean includeAlias)
  {
    String result = "";
    if (this._timeGrouping != null)
    {
      result = this._timeGrouping.toString("cp.tstamp");
      if (includeAlias)
        result = result + " tstamp, ";
      else result = result + ", ";
      result = result + generateKeyString(entity.getKeys(), "cp", ", ");
    }
    else {
      return "cp.tstamp, " + generateKeyString(entity.getKeys(), "cp", ", ");
    }

    return result;
  }

  public String timeKeySelect(WmEntity entity)
  {
    String result = "";
    if (this._timeGrouping != null)
    {
      String trunc = this._timeGrouping.toString("cp.tstamp");
      result = trunc + " tstamp, " + generateKeyString(entity.getKeys(), "cp", ", ");
    }
    else
    {
      result = "cp.tstamp tstamp, " + generateKeyString(entity.getKeys(), "cp", ", ");
    }
    return result;
  }

  /**
   * ROLLUP over the truncated timestamp adds subtotal rows grouped by the keys alone, with null
   * time; without a TimeGrouping the result is empty.
   */
  public String timeKeyGroupBy(WmEntity entity)
  {
    String result = "";
    if (this._timeGrouping != null) {
      result = "rollup(" + this._timeGrouping.toString("cp.tstamp") + "), " + generateKeyString(entity.getKeys(), "cp", ", ");
    }
    return result;
  }

  /**
   * The keys come from parentEntity, qualified with the Time alias; entity does not affect the
   * result.
   */
  public String instanceKeys(WmEntity entity, WmEntity parentEntity)
  {
    return "Time.tstamp, " + generateKeyString(parentEntity.getKeys(), "Time", ", ");
  }

  /**
   * "(+)=" makes the named traffic table the optional side of an Oracle outer join to cp on tstamp
   * and oid; the time range is appended only when non-empty.
   */
  public String trafficWHERE(WmEntity entity, String name) {
    String result = "";
    entity.getKeys();

    result = name + ".tstamp (+)= cp.tstamp " + " AND " + name + ".oid (+)= cp.oid ";

    String tf = trafficTimeFilter(name + ".tstamp (+)");
    if (tf.length() > 0) result = result + " AND (" + tf + ")";

    return result;
  }

  public String topSELECT(WmEntity entity) {
    return "to_char(Time.tstamp, 'YYYY-MM-DD HH24:MI:SS') tstamp, " + generateKeyString(entity.getKeys(), "Time", ", ");
  }

  public String topFROMInstance(WmEntity entity)
  {
    return "";
  }

  public String topFROMTime()
  {
    return "";
  }

  public String topWHERE(WmEntity entity) {
    return "";
  }

  /**
   * Outer-joins the named table to the Time alias on tstamp and on each entity key, so Time rows
   * stay present even with no matching data.
   */
  public String joinToTime(String name, WmEntity entity, String instanceField)
  {
    String result = name + ".tstamp (+)= Time.tstamp ";
    Vector keys = entity.getKeys();
    for (int i = 0; i < keys.size(); i++) {
      String key = (String)keys.get(i);
      result = result + " AND " + name + "." + key + " (+)= Time." + key;
    }
    return result;
  }

  protected String timeFilter(String name)
  {
    return this._translatorLogic.getTimeLogic(name);
  }

  protected String elementFilter(String name)
  {
    return this._translatorLogic.getElementLogic(name);
  }

  /**
   * The range ends 1 / (24 * 60 * 60) day, one second, before the last time, so BETWEEN leaves the
   * last time out. If date conversion throws, the error is printed and the empty result makes
   * trafficWHERE drop the range.
   */
  protected String trafficTimeFilter(String name)
  {
    String result = "";
    try
    {
      result = name + " BETWEEN " + WmDateFormat.to_date(this._translatorLogic.getFirstTime()) + "     AND " + WmDateFormat.to_date(this._translatorLogic.getLastTime()) + " - 1 / (24 * 60 * 60)";
    }
    catch (Exception e)
    {
      System.err.println(e.getMessage());
      e.printStackTrace();
    }
    return result;
  }

  public String finalOrdering(WmEntity e)
  {
    return "";
  }

  /**
   * Only the focal entity gets the constant column "1 isValid"; any other entity gets an empty
   * string.
   */
  public String isValidExpression(WmEntity e)
  {
    String result = "";
    if (e == this._focalEntity) {
      result = "1 isValid";
    }
    return result;
  }
}
