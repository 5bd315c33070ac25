/*
 * Builds an AND chain: the constructor joins two conditions and and() appends further ones,
 * returning this for chaining.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;

public class AndExpr extends LogicalExpr {
   public AndExpr(ExpressionBoolean left, ExpressionBoolean right) {
      super(left, right, false);
   }

   public AndExpr and(ExpressionBoolean expression) {
      this._expressions.add(expression);
      return this;
   }
}
