/*
 * Holds one ordering expression and renders it as "ORDER BY " followed by that expression; the
 * caller supplies any leading line break.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.OrderingExpression;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;

public class OrderByClause implements TemplateStandard {
  OrderingExpression _orderBy;

  public OrderByClause() {
  }

  public OrderingExpression getOrderBy() {
    return _orderBy;
  }

  public void setOrderBy(OrderingExpression orderBy) {
    _orderBy = orderBy;
  }

  public Object[] templateStandard() {
    return new Object[]{"ORDER BY ", _orderBy};
  }
}
