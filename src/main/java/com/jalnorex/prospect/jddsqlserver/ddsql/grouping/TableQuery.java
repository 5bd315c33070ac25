package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

/**
 * Query over one named table; by default it reports no summary id and a parallel degree of 1.
 */
public abstract class TableQuery extends BaseQuery
{
  String _tableName;
  public TableQuery(String tableName)
  {
    super();
    _tableName = tableName;
  }
  public abstract void addSelection(NamedExpression namedExpression);

  public String getTableName()
  {
    return _tableName;
  }
  public int getSummaryId()
  {
    // Returns -1 here, and isSummaryIdSet() returns false, unless a subclass overrides them.
    return -1;
  }

  public int getParallelDegree()
  {
    return 1;
  }

  public boolean isSummaryIdSet()
  {
    return false;
  }

  /**
   * The data availability block id of a DA table's query, -1 for any other.
   */
  public int getId()
  {
    return -1;
  }
}
