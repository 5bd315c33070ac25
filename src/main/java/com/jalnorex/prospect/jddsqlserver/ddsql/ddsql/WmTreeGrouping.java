package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.xml.WmXMLBuilder;

import java.util.Iterator;
import java.util.Vector;

/**
 * Wraps a grouping query: an inner select grouped by the collected keys, read back by an outer
 * select through the alias grp.
 */
public class WmTreeGrouping extends WmTreeTop
{
  private WmTreeJoin _groupingTable;
  /**
   * Group key fields, in the order they were added; that order fixes both the select list and the
   * GROUP BY list.
   */
  private Vector _groupings = new Vector();
  /**
   * Switches how addChildField treats incoming fields: false makes them aggregated columns, true
   * makes them group keys.
   */
  boolean _addGroupKeys = false;
  /**********************************************************************************
   *
   * Sort of the inner join in X1-time meaning all we have absolute or relative times for a period
   *
   **********************************************************************************/
  public WmTreeGrouping(String aliasName, WmEntity ec, WmTreeTable parent)
  {
    super(aliasName, ec, parent);
    // need to know the table type manipulate data into final form
    _groupingTable = new WmTreeJoin("grp", ec, null);
  }

  /**********************************************************************************
   *
   * create the sql based on the parsed data
   *
   **********************************************************************************/
  public String generateSQL(WmQueryBuilder builder)
  {
    String grouping = generateGrouping(builder);
    // Reading key aliases here only works because groupingKeys(true) names each key expression by
    // its field name in the inner select.
    String result = "SELECT " + groupingKeyAliases();
    result += ", " + generateSelect();
    // The inner select must be aliased grp to match the alias given to _groupingTable.
    result += " FROM ("+grouping+") grp";
    return result;
  }

  /**********************************************************************************
   * override function to do nothing for grouping
   **********************************************************************************/
  public void addGrouping(WmTreeField tf)
  {
  }
  /**********************************************************************************
   * added to override grouping
   **********************************************************************************/
  public WmTreeField addField(WmTreeField tf)
  {
    WMTRACE("addField()", tf.name() + ", " + tf.parent().name() + ", " + tf.expression());
    super.addField(tf);
    return tf;
}

  /**********************************************************************************
   * handle cases how to use the field
   **********************************************************************************/
  public WmTreeField addChildField(WmTreeField tf)
  {
    // The trace reads tf.parent().name(), so a field without a parent throws here.
    WMTRACE("addChildField()", name() + ": " + tf.name() + ", " + tf.parent().name() + ", " + tf.expression());
    WmTreeField result = null;
    // Once setAddGroupKeys was called, every later child field becomes a key until the flag would
    // be reset, which this class never does.
    if(_addGroupKeys)
    {
      // The key expression is qualified by the source table, for example T1.cnt for field cnt of
      // table T1.
      WmTreeField groupField = new WmTreeField(tf.name(), _groupingTable, tf.parent().name() + "." + tf.name());
      _groupings.add(groupField);
    }
    else
    {
      // Fields of the NoTime table are not time series: they take max instead of sum.
      String fn = "sum";
      if (tf.parent() instanceof WmTreeNoTime)
        fn = "max";
      // Aggregated columns wrap the qualified source column, for example sum(T1.cnt).
      WmTreeField groupField = new WmTreeField(tf.name(), _groupingTable, fn + "(" + tf.parent().name() + "." + tf.name() + ")");
      _groupingTable.addField(groupField);
    }
    // The returned field keeps the original expression but belongs to _groupingTable, so callers
    // see it as coming from grp.
    result = new WmTreeField(tf.name(), _groupingTable, tf.expression());
    return result;
  }

  /**********************************************************************************
   * manipulates grouping and parts to generate new table structure
   **********************************************************************************/
  public void setAddGroupKeys()
  {
    _addGroupKeys = true;
  }

  /**********************************************************************************
   *
   * This function uses the columns created by children and copied here by design to get counts and field counts
   *
   **********************************************************************************/
  public void getStoreColumns(WmXMLBuilder result) throws Exception
  {
    _groupingTable.getStoreColumns(result);
  }

  /**********************************************************************************
   *
   * This function uses the columns created by children and copied here by design to get counts and field counts
   *
   **********************************************************************************/
  public String generateStoreSQL(WmQueryBuilder builder)
  {
    // Hash join hints name each child by its alias, so each hint must match the alias that child's
    // generateFROM output uses.
    String result = "SELECT /*+ ";
    result += "     ORDERED USE_HASH(dts) \n";
    for(int c=0; c<children(); c++)
    {
      result += " USE_HASH(" + child(c).name() + ")\n";
    }
    result += " */\n";
    // The outer query is grouped by time stamp and instance, so every other selected column has to
    // be an aggregate.
    result += "dts.tstamp, TimeScope.instance_id";
    result += ", " + _groupingTable.generateSelect();
    result += " FROM ";
    for(int c=0; c<children(); c++)
    {
      if (c>0)
        result += ", ";
      result += child(c).generateFROM(builder);
    }

    // The table dts must come after the children because the ORDERED hint keeps the FROM order.
    result += ",\nxr_trunc_tmp             dts";

    result += "\nWHERE\n";
    // The first condition has no leading AND, so each later condition can be added with one.
    String where = "       dts.tstamp_id = TimeScope.tstamp_id";
    for(int c=0; c<children(); c++)
    {
      String w = child(c).generateWHERE(builder);
      if (w.length() > 0)
      {
        where += "\n     AND ";
        where += w;
      }
    }

    String fs = filterString();
    if (fs.length() > 0)
    {
      where += " AND ";
      where += fs;
    }

    result += where;
    // Must list the same two non-aggregated columns as the select above.
    result += " GROUP BY dts.tstamp, TimeScope.instance_id";
    return result;
  }
  /**********************************************************************************
   *
   * This function uses the columns created by children and copied here by design to get counts and field counts
   *
   **********************************************************************************/
  public String generateGrouping(WmQueryBuilder builder)
  {
    String result = "SELECT /*+ ";
    result += "     ORDERED USE_HASH(dts) \n";
    for(int c=0; c<children(); c++)
    {
      result += " USE_HASH(" + child(c).name() + ")\n";
    }
    result += " */\n";
    // Keys are selected with their aliases so the outer query can read them by name.
    result += groupingKeys(true);
    result += ", " + _groupingTable.generateSelect();
    result += " FROM ";
    // The context tables have no USE_HASH hint and are joined first in ORDERED order.
    result += "wmn_context          c, wmn_instance_context ic";
    for(int c=0; c<children(); c++)
    {
      result += ", " + child(c).generateFROM(builder);
    }

    result += ",\nxr_trunc_tmp             dts";

    result += "\nWHERE\n";
    // The entity id is written straight into the SQL text.
    String where = "        c.context_use = 'R' \n";
    where += "    AND c.context_id = ic.context_id \n";
    where += "    AND ic.entity_id = " + entityContext().entityId() +"\n";
    where += "    AND ic.instance_id = TimeScope.instance_id\n";
    where += "    AND dts.tstamp_id = TimeScope.tstamp_id";
    for(int c=0; c<children(); c++)
    {
      String w = child(c).generateWHERE(builder);
      if (w.length() > 0)
      {
        where += "\n     AND ";
        where += w;
      }
    }

    String fs = filterString();
    if (fs.length() > 0)
    {
      where += " AND ";
      where += fs;
    }

    result += where;
    result += " GROUP BY \n";
    // The same keys without aliases, since a GROUP BY cannot hold aliases; with no keys this
    // leaves an empty GROUP BY.
    result += groupingKeys(false);
    return result;
  }

  /**
   * Joins the keys with commas; includeAlias puts the field name after each expression, as in T1.x
   * x.
   */
  public String groupingKeys(boolean includeAlias)
  {
    String result = "";
    Iterator it = _groupings.iterator();
    while(it.hasNext())
    {
      WmTreeField tf = (WmTreeField) it.next();
      if (result.length() > 0)
        result += ", ";
      result += tf.expression();
      if (includeAlias)
        result += " " + tf.name();
    }
    return result;
  }

  /**
   * Returns only the field names, to match the aliases written by groupingKeys(true).
   */
  public String groupingKeyAliases()
  {
    String result = "";
    Iterator it = _groupings.iterator();
    while(it.hasNext())
    {
      WmTreeField tf = (WmTreeField) it.next();
      if (result.length() > 0)
        result += ", ";
      result += tf.name();
    }
    return result;
  }
}
