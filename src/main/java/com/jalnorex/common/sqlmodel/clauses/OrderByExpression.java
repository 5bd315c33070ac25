/*
 * Renders one sort key as the expression followed by its direction and its null placement.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.OrderingExpression;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;

/**
 * With the single-argument constructor the default is ascending, nulls last.
 */
class OrderByExpression implements OrderingExpression, TemplateStandard {
  Expression _expr;
  boolean _asc;
  boolean _nullsfirst;

  public OrderByExpression(Expression expr, boolean asc, boolean nullsfirst) {
    _expr = expr;
    _asc = asc;
    _nullsfirst = nullsfirst;
  }

  public OrderByExpression(Expression expr) {
    this(expr, true, false);
  }

  public String getOrdering() {
    return (_asc ? " ASC " : " DESC ");
  }

  public String getNulls() {
    return (_nullsfirst ? " NULLS FIRST " : " NULLS LAST ");
  }

  /**
   * Both keywords have a space on each side. For descending with nulls first, the parts are the
   * expression, " DESC " and " NULLS FIRST ", which leaves two spaces between the keywords in the
   * text.
   */
  public Object[] templateStandard() {
    return new Object[]{_expr, getOrdering(), getNulls()};
  }
}
