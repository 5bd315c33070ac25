/*
 * Represents a ROLLUP or CUBE grouping over a list of expressions. It renders as the operator name
 * followed by the expressions in parentheses.
 */
package com.jalnorex.common.sqlmodel.clauses;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionList;
import com.jalnorex.common.sqlmodel.properties.GroupingExpression;
import com.jalnorex.common.sqlmodel.util.ExpressionContainer;

public class GroupByFunctionExpr implements GroupingExpression, ExpressionList {
  public static int ROLLUP = 0;
  public static int CUBE = 1;

  int _op;
  ExpressionContainer _expressions = new ExpressionContainer();

  /**
   * Any op other than the ROLLUP or CUBE value throws. The given container's elements are added to
   * this object's own container instead of storing the container passed in.
   */
  public GroupByFunctionExpr(int op, ExpressionContainer expressions) {
    if (op == ROLLUP || op == CUBE) {
      _op = op;
    } else {
      throw new RuntimeException("Invalid rollup expression.");
    }

    _expressions.add(expressions.iterator());
  }

  public ExpressionList add(Expression expr) {
    _expressions.add(expr);
    return this;
  }

  public ExpressionList set(int index, Expression expr) {
    _expressions.set(index, expr);
    return this;
  }

  public String getOpName() {
    return (_op == 0) ? "ROLLUP" : "CUBE";
  }

  /**
   * An empty list renders nothing, so no bare "ROLLUP()" or "CUBE()" appears in the output.
   */
  public Object[] templateStandard() {
    if (_expressions.isEmpty()) {
      return new Object[]{};
    } else {
      return new Object[]{getOpName(), "(", _expressions, ")"};
    }
  }
}
