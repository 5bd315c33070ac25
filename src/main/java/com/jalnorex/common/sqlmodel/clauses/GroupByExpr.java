/*
 * Wraps a plain expression so it can stand in a grouping list; rendering yields only the wrapped
 * expression and adds no text.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.GroupingExpression;

public class GroupByExpr implements Expression, GroupingExpression {
  Expression _expr;

  public GroupByExpr(Expression expr) {
    _expr = expr;
  }

  public Object[] templateStandard() {
    return new Object[]{_expr};
  }
}
