/*
 * Keeps an ordered list of partition expressions, stored as given without wrapping and rendered
 * separated by a comma and a space.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionList;
import com.jalnorex.common.sqlmodel.properties.PartitionExpression;
import com.jalnorex.common.sqlmodel.util.ObjectList;

public class PartitionByList extends ObjectList implements PartitionExpression, ExpressionList {
  public PartitionByList() {
  }

  public ExpressionList add(Expression expr) {
    // A null expression is skipped silently instead of stored, unlike set, which stores whatever
    // it is given.
    if (expr != null) {
      _list.add(expr);
    }

    return this;
  }

  public ExpressionList set(int index, Expression expr) {
    _list.set(index, expr);
    return this;
  }

  public Object[] templateStandard() {
    return makeTemplate(", ");
  }
}
