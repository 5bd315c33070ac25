/*
 * A FunctionExpr that also carries the ExpressionAggregation type, so a named function can be
 * treated as an aggregate. It offers three of the parent's constructors, and argument limits and
 * rendering are inherited unchanged.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionAggregation;
import com.jalnorex.common.sqlmodel.util.ExpressionContainer;

public class GroupingFunctionExpr extends FunctionExpr implements ExpressionAggregation {
   public GroupingFunctionExpr(String name, int min, int max) {
      super(name, min, max);
   }

   public GroupingFunctionExpr(String name, int min, int max, ExpressionContainer container) {
      super(name, min, max, container);
   }

   public GroupingFunctionExpr(String name, int min, int max, Expression expression) {
      super(name, min, max, expression);
   }
}
