package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title: EntityGrouping</p>
 * <p>Description: One grouping within a GroupBySelector. It maintains an
 * expression list for the grouping, and a list of EntityTables which are used
 * to augment a shortcut query model when needed.</p>
 */
public class EntityGrouping implements QueryBlock
{
  NamedExpressionList _expressionList;
  Map _entityTables;

  WmEntity _focalEntity;

  public EntityGrouping(WmEntity entity)
  {
    _expressionList = new NamedExpressionList();
    _entityTables = new HashMap();

    _focalEntity = entity;
  }


  public String getName()
  {
    return "TheEntityGrouping";
  }


  public String getEntityName()
  {
    return _focalEntity.entityName();
  }


  public WmEntity getEntity()
  {
    return _focalEntity;
  }


  /**
   * Appends without any name check, unlike GroupingData.addNoTimeField.
   */
  public NamedExpression addNoTimeField(NamedExpression nex)
  {
    _expressionList.addNamedExpression(nex);

    return nex;
  }


  public NamedExpression findField(String alias)
  {
    return _expressionList.getByName(alias);
  }


  public NamedExpression findFieldExpr(String expression)
  {
    return _expressionList.getByExpression(expression);
  }


  /**
   * The table name is used as both alias and map key, so a second call with the same name replaces
   * the earlier table.
   */
  public EntityTable createEntityTable(String tableName, int degree)
  {
    EntityTable et = new EntityTableImp(tableName, tableName, degree);
    _entityTables.put(tableName, et);

    return et;
  }


  public EntityTable getEntityTable(String tableName)
  {
    return (EntityTable)_entityTables.get(tableName);
  }


  public Collection getEntityTables()
  {
    return _entityTables.values();
  }


}
