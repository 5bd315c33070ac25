/*
 * Represents a pattern match of a test expression against a pattern expression, rendered as test
 * LIKE value. The match flag defaults to true in the two-argument constructor, and negate flips it
 * to produce NOT LIKE.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.properties.PropertyNegateable;

public class LikeExpr implements ExpressionBoolean, PropertyNegateable {
   boolean _match;
   Expression _test;
   Expression _value;

   public LikeExpr(Expression test, Expression value, boolean match) {
      this._test = test;
      this._value = value;
      this._match = match;
   }

   public LikeExpr(Expression test, Expression value) {
      this(test, value, true);
   }

   public void negate() {
      this._match = !this._match;
   }

   public String getOpName() {
      return this._match?" LIKE ":" NOT LIKE ";
   }

   /**
    * The padded operator supplies the spaces on both sides.
    */
   public Object[] templateStandard() {
      return new Object[]{this._test, this.getOpName(), this._value};
   }
}
