/*
 * Keeps an ordered list of sort keys, rendered separated by a comma and a space. Plain expressions
 * are wrapped as ascending, nulls-last keys.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionList;
import com.jalnorex.common.sqlmodel.properties.OrderingExpression;
import com.jalnorex.common.sqlmodel.util.ObjectList;

import java.util.Iterator;

public class OrderByList extends ObjectList implements OrderingExpression, ExpressionList {
  protected OrderingExpression makeOrderingExpression(Expression expr) {
    if (expr instanceof OrderingExpression) {
      return (OrderingExpression) expr;
    } else {
      return new OrderByExpression(expr);
    }
  }

  /**
   * Null throws a NullPointerException. Another OrderByList is flattened: adding a list holding a
   * and b to one holding x gives x, a, b rather than a nested list.
   */
  public ExpressionList add(OrderingExpression expr) {
    if (expr == null) {
      throw new NullPointerException();
    }

    if (expr instanceof OrderByList) {
      OrderByList list = (OrderByList) expr;
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
        Object e = iter.next();
        _list.add(e);
      }
    } else {
      _list.add(expr);
    }

    return this;
  }

  public ExpressionList add(Expression expr) {
    add(makeOrderingExpression(expr));
    return this;
  }

  /**
   * Replaces the entry at index after the same wrapping that add(Expression) applies.
   */
  public ExpressionList set(int index, Expression expr) {
    _list.set(index, makeOrderingExpression(expr));
    return this;
  }

  public Object[] templateStandard() {
    return makeTemplate(", ");
  }
}
