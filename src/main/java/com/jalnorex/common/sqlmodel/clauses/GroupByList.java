/*
 * Keeps an ordered list of grouping expressions, rendered separated by a comma and a space. Each
 * entry added as an Expression passes through makeGroupingExpression. Plain expressions are
 * wrapped in GroupByExpr, and ones that already group are stored as they are.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionList;
import com.jalnorex.common.sqlmodel.properties.GroupingExpression;
import com.jalnorex.common.sqlmodel.util.ObjectList;

import java.util.Iterator;

public class GroupByList extends ObjectList implements GroupingExpression, ExpressionList {
  protected GroupingExpression makeGroupingExpression(Expression expr) {
    if (expr instanceof GroupingExpression) {
      return (GroupingExpression) expr;
    } else {
      return new GroupByExpr(expr);
    }
  }

  public ExpressionList add(GroupingExpression expr) {
    _list.add(expr);
    return this;
  }


  /**
   * Each element must be an Expression; anything else fails the cast with a ClassCastException.
   */
  public ExpressionList add(Iterator exprIter) {
    while (exprIter.hasNext()) {
      Expression expr = (Expression) exprIter.next();
      add(makeGroupingExpression(expr));
    }
    return this;
  }

  public ExpressionList add(Expression expr) {
    add(makeGroupingExpression(expr));
    return this;
  }

  public ExpressionList set(int index, Expression expr) {
    _list.set(index, makeGroupingExpression(expr));
    return this;
  }

  public Object[] templateStandard() {
    return makeTemplate(", ");
  }
}
