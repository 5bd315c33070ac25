/*
 * Holds one grouping expression and renders it as the GROUP BY keyword on a new line, followed by
 * that expression.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.GroupingExpression;

public class GroupByClause {
  GroupingExpression _groupBy;

  public GroupByClause() {
  }

  public GroupingExpression getGroupBy() {
    return _groupBy;
  }

  public void setGroupBy(GroupingExpression groupBy) {
    _groupBy = groupBy;
  }

  public Object[] templateStandard() {
    return new Object[]{"\n GROUP BY ", _groupBy};
  }
}
