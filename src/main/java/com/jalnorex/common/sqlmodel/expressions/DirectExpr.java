/*
 * Wraps a raw SQL fragment that goes into the template as a single string, unchanged.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;

public class DirectExpr implements Expression {
   String _direct;

   public DirectExpr(String direct) {
      this._direct = direct;
   }

   public Object[] templateStandard() {
      return new Object[]{this._direct};
   }
}
