/*
 * Represents a null check on an expression, rendered as the expression followed by IS NULL or IS
 * NOT NULL. The one-argument constructor defaults to IS NULL, and negate flips the flag so the
 * same object switches to the other test.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.properties.ExpressionSimple;
import com.jalnorex.common.sqlmodel.properties.PropertyNegateable;

public class IsNullExpr implements ExpressionBoolean, ExpressionSimple, PropertyNegateable {
   boolean _isnull;
   Expression _internal;

   public IsNullExpr(Expression expression, boolean isNull) {
      this._isnull = isNull;
      this._internal = expression;
   }

   public IsNullExpr(Expression expression) {
      this(expression, true);
   }

   public void negate() {
      this._isnull = !this._isnull;
   }

   public String getOpName() {
      return this._isnull?" IS NULL":" IS NOT NULL";
   }

   /**
    * Only two elements: no parentheses are added around the tested expression.
    */
   public Object[] templateStandard() {
      return new Object[]{this._internal, this.getOpName()};
   }
}
