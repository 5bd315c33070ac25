/*
 * Represents a range test rendered as test BETWEEN left AND right, with the bounds in the order
 * given. It is marked NotSelectable, and the operator text switches to NOT BETWEEN when the _not
 * flag is true.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.properties.NotSelectable;

public class BetweenExpr implements ExpressionBoolean, NotSelectable {
   boolean _not;
   Expression _test;
   Expression _left;
   Expression _right;

   public BetweenExpr(Expression test, Expression left, Expression right) {
      this._test = test;
      this._left = left;
      this._right = right;
   }

   public String getOpName() {
      return this._not?" NOT BETWEEN ":" BETWEEN ";
   }

   public Object[] templateStandard() {
      return new Object[]{this._test, this.getOpName(), this._left, " AND ", this._right};
   }
}
