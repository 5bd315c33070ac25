package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.xml.WmXMLBuilder;

import java.util.Iterator;
import java.util.Vector;

/******************************************************************************
 *
 * A join tree node
 *
 *****************************************************************************/
public class WmTreeJoin extends WmTreeTable
{
  /**
   * Children in the order added; hints, FROM and WHERE parts all follow this order.
   */
  protected Vector /*of WmTreeTable*/ _parts;
  protected Vector /*of WmTreeField*/ _fields;
  /**
   * Raw SQL conditions, joined with AND by filterString.
   */
  protected Vector /*of String*/ _filters;
  /**
   * A null entity makes this a time rollup instead of an instance rollup; see rollupFROM.
   */
  protected WmEntity _entityContext;

  /**********************************************************************************
   * Constructor
   **********************************************************************************/
  public WmTreeJoin(String name, WmEntity ec, WmTreeTable parent)
  {
    super (name, parent);
    _parts = new Vector();
    _fields = new Vector();
    _filters = new Vector();
    _entityContext = ec;
  }
  /**********************************************************************************
   *
   * The generate function generates the table/view/inline view based on the children
   *
   **********************************************************************************/
  public void generate(WmQueryBuilder qb)
  {
  }

  /**********************************************************************************
   *
   * Create a key list of fields how the requester wanted to have them
   *
   **********************************************************************************/
  public int fields()
  {
    return _fields.size();
  }
  /**********************************************************************************
   *
   * Create a key list of fields how the requester wanted to have them
   *
   **********************************************************************************/
  public WmTreeField field(int n)
  {
    return (WmTreeField) _fields.get(n);
  }

  /**********************************************************************************
   *
   * Create a key list of fields how the requester wanted to have them
   *
   **********************************************************************************/
  public WmTreeField addField(WmTreeField tf)
  {
    String parentName = "";
    WmTreeTable p = tf.parent();
    if(p != null)
      parentName = p.name();
    WmTreeField result = tf;
    // we are allowing to pursuade the tree to get it's parts correct
    if (parent() != null )
      result = parent().addChildField(tf);
    _fields.add(result);
    return result;
  }

  /**********************************************************************************
   *
   * The view has fields it has calculated and it may no longer have true to the real parse field type
   *
   **********************************************************************************/
  public WmTreeField findField(String name)
  {
    WmTreeField result = null;
    for(int i=0; result==null&&i<_fields.size(); i++)
    {
      WmTreeField f = (WmTreeField) _fields.get(i);
      if (f.name().equals(name))
        result = f;
    }
    return result;
  }

  /**********************************************************************************
   *
   * The domain tree overrides this to handle children and it's own fields
   *
   **********************************************************************************/
  public int children()
  {
    return _parts.size();
  }
  /**********************************************************************************
   *
   * The domain tree overrides this to handle children and it's own fields
   *
   **********************************************************************************/
  public WmTreeTable child(int n)
  {
    return (WmTreeTable) _parts.get(n);
  }

  /**********************************************************************************
   *
   * Parts are managed in the base class, but this is overriden to manage the cache also
   *
   **********************************************************************************/
  public void addChild(WmTreeTable p) throws Exception
  {
    _parts.add(p);
    cache(p);
  }
  /**********************************************************************************
   *
   * Find the instance of the child that represents the text name
   *
   **********************************************************************************/
  public WmTreeTable find(String name)
  {
    WmTreeTable result = null;
    Iterator it = _parts.iterator();
    while(result==null&&it.hasNext())
    {
      WmTreeTable tt = (WmTreeTable) it.next();
      if(tt.name().equals(name))
      {
        result = tt;
      }
    }
    return result;
  }

  /**********************************************************************************
   *
   * the entity is the one base on the list of entity parts
   *
   **********************************************************************************/
  public WmEntity entityContext()
  {
    return _entityContext;
  }
  /**********************************************************************************
   *
   * the entity is the one base on the list of entity parts
   *
   **********************************************************************************/
  public WmEntity parentEntityContext()
  {
    WmEntity result = null;
    if (parent() != null)
      result = parent().entityContext();
    return result;
  }

  /**********************************************************************************
   *
   * recursive generates correct times
   *
   **********************************************************************************/
  public String generateFROM(WmQueryBuilder builder)
  {
    return rollupFROM(builder);
  }

  /**********************************************************************************
   *
   * returns hint for each table
   *
   **********************************************************************************/
  public String generateHINT(WmQueryBuilder builder)
  {
    String result = "";
    if (_entityContext != null)
      result = builder.generateHINT("", entityContext(), parentEntityContext());
    return result;
  }

  /**********************************************************************************
   *
   * Adds a filter to the end were filters are required.
   * Will not use duplicates
   *
   **********************************************************************************/
  public void addFilter(String sql)
  {
    if (!_filters.contains(sql))
      _filters.add(new String(sql));
  }

  /**********************************************************************************
   *
   * set the xml attributes of the tag
   *
   **********************************************************************************/
  public void setAttributes(WmXMLBuilder builder) throws Exception
  {
    builder.setAttribute("Type", "WmTreeJoin");
    super.setAttributes(builder);
  }
  /**********************************************************************************
   *
   * generates a table or inline view
   *
   **********************************************************************************/
  public String rollupFROM(WmQueryBuilder builder)
  {
    StringBuffer result = new StringBuffer("SELECT /*+ ORDERED ");
    result.append(generateHINT(builder));
    for(int c=0; c<children(); c++)
    {
      result.append(" USE_HASH(" + child(c).name() + ") ");
      if (child(c).parallelDegree() > 0)
        result.append(" PARALLEL(" + child(c).name() + ", " + child(c).parallelDegree() + ") ");
    }
    result.append(" */\n");
    // A time rollup selects time keys, an optional validity column and sum(1) numPeriods, which
    // counts the rows in each group.
    if(_entityContext == null)
    {
      result.append(builder.timeKeySelect(parentEntityContext()));
      String isValidExpression = builder.isValidExpression(parentEntityContext());
      if (isValidExpression.length() > 0)
        result.append(",\n" + isValidExpression);
      result.append(",\n sum(1) numPeriods");
    }
    else
    {
      result.append(builder.instanceKeys(_entityContext, parentEntityContext()));
    }
    String gs = generateSelect();
    if (gs.length() > 0)
      result.append(",\n" + gs);

    result.append("\nFROM ");
    String from = "";
    if(_entityContext == null)
    {
      // The FROM list starts with the builder's time table, or with the entity tables for an
      // instance rollup; children follow after a comma.
      from += builder.generateCP(parentEntityContext(), false);
    }
    else
    {
      from += builder.generateFROM("", entityContext(), parentEntityContext());
    }
    for(int c=0; c<children(); c++)
    {
        if(from.length() > 0)
          from += ",\n";
      from += child(c).generateFROM(builder);
    }

    result.append(from);

    result.append("\n");
    String where = "";
    // WHERE parts are added only when not empty, so no stray AND is left; with no conditions the
    // WHERE clause is left out.
    for(int c=0; c<children(); c++)
    {
      String w = child(c).generateWHERE(builder);
      if (w.length() > 0)
      {
        if (where.length() > 0)
          where += "\n  AND ";
        where += w;
      }
    }
    if (_entityContext != null)
    {
      String w = builder.generateWHERE("TimeScope", entityContext(), parentEntityContext());
      if (w.length() > 0)
      {
        if (where.length() > 0)
          where += "\n  AND ";
        where += w;
      }
    }

    String fs = filterString();
    if (fs.length() > 0)
    {
      if (where.length() > 0)
        where += "\n  AND ";
      where += fs;
    }

    if(where.length() > 0)
      result.append("\nWHERE " + where);

    // The GROUP BY must match the keys chosen for the select above: time keys when there is no
    // entity, instance keys otherwise.
    if (_entityContext == null)
      result.append("\nGROUP BY " + builder.timeKeyGroupBy(parentEntityContext()));
    else
    {
      result.append("\nGROUP BY ");
      result.append(builder.generateGROUPBY("TimeScope", _entityContext, parentEntityContext()));
    }

    return "(" + result.toString() + ") " + name();
  }

  /**********************************************************************************
   *
   * generates the sql for the the period parts/pointers = use look ups for the
   * reflection tree accross all levels
   *
   **********************************************************************************/
  public String reflectFROM(WmQueryBuilder builder)
  {
    String where = "";
    String hint = "";
    String scenarioTables = "";
    {
      WmEntity start = parentEntityContext();
      WmEntity end = entityContext();
      // Find the end and add, then go back down the tree
      for(WmEntity entity = start; entity != null && entity != end; entity = entity.parent())
      {
        if (hint.length() > 0)
          hint += "\n";
        hint += " USE_HASH(xr_" + entity.entityName() + ")";
        if (scenarioTables.length() > 0)
          scenarioTables += ",\n";
        scenarioTables += "xr_scenario_tmp xr_" + entity.entityName();
        if (where.length() > 0)
          where += "\n  AND ";
        WmEntity parent = entity.parent();
        where += "xr_" + entity.entityName() +".entity_id = " + entity.entityId() + "\n";
        // The level just below end joins to TimeScope; lower levels join to the next xr table up.
        if (parent == end)
          where += "\n  AND xr_" + entity.entityName() +".parentinstance_id = " + "TimeScope.instance_id";
        else
          where += "\n  AND xr_" + entity.entityName() + ".parentinstance_id = xr_" + parent.entityName() + ".instance_id";
      }
    }
    String selectString = "";
    {
      for(int i=0; i < fields(); i++)
      {
        if (i>0)
          selectString += ", ";
        selectString += "TimeScope." + field(i).name();
      }
    }
    String from = "";
    {
      for(int c=0; c<children(); c++)
      {
        if(from.length() > 0)
          from += ",\n";
        from += child(c).generateFROM(builder);
        String w = child(c).generateWHERE(builder);
        if (w.length() > 0)
        {
          if (where.length() > 0)
            where += "\n  AND ";
          where += w;
        }
      }
    }
    StringBuffer result = new StringBuffer("SELECT ");
    {
      if (hint.length() > 0)
        result.append("/*+ ORDERED " + hint + " */\n");
      // Needs a parent entity; with no parent this throws.
      result.append(parentEntityContext().entityName() + ".instance_id instance_id, TimeScope.tstamp_id tstamp_id");
      if (selectString.length() > 0)
        result.append(",\n" + selectString);
      result.append("\nFROM\n" + from);
      if(scenarioTables.length() > 0)
      {
        if (from.length() > 0)
          result.append(",\n");
        result.append(scenarioTables);
      }
      // The WHERE keyword is always written, so at least one condition must exist to keep the SQL
      // valid.
      result.append("\nWHERE\n  " + where);
    }

    return  "(" + result.toString() + ") " + name();
  }

  /**********************************************************************************
   *
   * return the where clause in ()
   *
   **********************************************************************************/
  public String filterString()
  {
    String result = "";
    Iterator it = _filters.iterator();
    while(it.hasNext())
    {
      String cs = (String) it.next();
      if (result.length() > 0)
        result += " AND ";
      result += cs;
    }
    return result;
  }

  /**********************************************************************************
   *
   * return the size of a sql statement - case specific
   *
   **********************************************************************************/
  public long sortSize(MemoryBudget mb)
  {
    long result = 0;
    // Take the max of the set and that of all the children
    if (entityContext() == null)
    {
      // A time rollup sizes its sort by the parent entity's instances and the raw time stamps.
      int instanceCount = mb.getInstanceCount(parentEntityContext().entityId());
      int tstampCount = mb.getRawTstampCount();
      result = mb.sortSize(instanceCount, tstampCount, fields());
    }
    else
    {
      result = super.sortSize(mb);
      // now do the join
      // we have to sort all, since we have to aggregate all for the rollup
      int instanceCount = mb.getInstanceCount(entityContext().entityId());
      int tstampCount = mb.getTstampCount();
      int fieldCount = 0;
      // The join sort carries every field of every child, for example two children with 3 and 4
      // fields give 7.
      for(int i=0; i<children(); i++)
      {
        WmTreeTable t = child(i);
        fieldCount += t.fields();
      }
      long size = mb.sortSize(instanceCount, tstampCount, fieldCount);
      if (size > result)
        result = size;
    }
    return result;
  }
}
