/*
 * Represents a membership test against a subquery rather than a value list, rendered as test IN
 * (subquery) with the subquery object nested between the parentheses. The match flag chooses IN or
 * NOT IN, and negate toggles it in place, so calling it twice restores the original form.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.properties.PropertyNegateable;
import com.jalnorex.common.sqlmodel.properties.Subquery;

public class InSubqueryExpr implements ExpressionBoolean, PropertyNegateable {
   boolean _match;
   Expression _test;
   Subquery _subquery;

   public InSubqueryExpr(Expression test, Subquery subquery, boolean match) {
      this._test = test;
      this._subquery = subquery;
      this._match = match;
   }

   public void negate() {
      this._match = !this._match;
   }

   public String getOpName() {
      return this._match?" IN":" NOT IN";
   }

   public Object[] templateStandard() {
      return new Object[]{this._test, this.getOpName(), " (", this._subquery, ")"};
   }
}
