package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;

/**
 * <p>
 * Title: EntityDataTable
 * </p>
 * <p>
 * Description: A table reference containing an entity, a table name and an
 * alias
 * </p>
 */
public class EntityDataTable
{
  /**
   * Plain holder; buildQuery reads all three values when it emits the join.
   */
  WmEntity _entity;
  String _tableName;
  String _alias;

  public EntityDataTable(WmEntity entity, String tableName, String alias)
  {
    _entity = entity;
    _tableName = tableName;
    _alias = alias;
  }


  public WmEntity getEntity()
  {
    return _entity;
  }


  public String getTableName()
  {
    return _tableName;
  }


  public String getAlias()
  {
    return _alias;
  }


}
