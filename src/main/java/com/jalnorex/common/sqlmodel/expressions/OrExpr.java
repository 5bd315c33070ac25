/*
 * Builds an OR chain: the constructor joins two conditions and or() appends further ones,
 * returning this for chaining.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;

public class OrExpr extends LogicalExpr {
   public OrExpr(ExpressionBoolean left, ExpressionBoolean right) {
      super(left, right, true);
   }

   public OrExpr or(ExpressionBoolean expression) {
      this._expressions.add(expression);
      return this;
   }
}
