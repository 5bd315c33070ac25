/*
 * A FunctionExpr tagged as ExpressionNumeric, so a named function call can be used wherever a
 * numeric operand is required, for example inside ArithmeticExpr. Each of its five constructors
 * passes straight to the matching parent constructor, so argument limits, adding and rendering
 * behave exactly as in FunctionExpr.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionNumeric;
import com.jalnorex.common.sqlmodel.util.ExpressionContainer;

public class NumericFunctionExpr extends FunctionExpr implements ExpressionNumeric {
   public NumericFunctionExpr(String name, int min, int max) {
      super(name, min, max);
   }

   public NumericFunctionExpr(String name, int min, int max, ExpressionContainer container) {
      super(name, min, max, container);
   }

   public NumericFunctionExpr(String name, int min, int max, Expression expression) {
      super(name, min, max, expression);
   }

   public NumericFunctionExpr(String name, int min, int max, Expression first, Expression second) {
      super(name, min, max, first, second);
   }

   public NumericFunctionExpr(String name, int min, int max, Expression first, Expression second, Expression third) {
      super(name, min, max, first, second, third);
   }
}
