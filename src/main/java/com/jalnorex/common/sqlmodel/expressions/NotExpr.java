package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;

/**
 * Negation of a boolean expression, rendered as NOT followed by it in parentheses.
 */
public class NotExpr implements ExpressionBoolean {
   ExpressionBoolean _internal;

   public NotExpr(ExpressionBoolean expression) {
      this._internal = expression;
   }

   public Object[] templateStandard() {
      return new Object[]{" NOT (", this._internal, ")"};
   }
}
