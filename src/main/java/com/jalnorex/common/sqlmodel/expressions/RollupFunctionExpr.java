/*
 * Represents a ROLLUP or CUBE grouping over a list of expressions copied from the given container.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.GroupingExpression;
import com.jalnorex.common.sqlmodel.util.ExpressionContainer;

public class RollupFunctionExpr implements GroupingExpression {
   public static int ROLLUP = 0;
   public static int CUBE = 1;
   int _op;
   ExpressionContainer _expressions = new ExpressionContainer();

   public RollupFunctionExpr(int op, ExpressionContainer container) {
      // Only ROLLUP (0) and CUBE (1) are accepted; any other code throws RuntimeException.
      if(op != ROLLUP && op != CUBE) {
         throw new RuntimeException("Invalid rollup expression.");
      } else {
         this._op = op;
         this._expressions.add(container.iterator());
      }
   }

   public String getOpName() {
      return this._op == 0?"ROLLUP":"CUBE";
   }

   public Object[] templateStandard() {
      // An empty list renders as null instead of an empty ROLLUP() or CUBE().
      if(this._expressions.isEmpty()) {
         return null;
      } else {
         return new Object[]{this.getOpName(), "(", this._expressions, ")"};
      }
   }
}
