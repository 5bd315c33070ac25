/*
 * Represents a membership test of an expression against a fixed list of values, rendered as test
 * IN (list) or test NOT IN (list). The list is copied from the given container at construction,
 * and negate flips between the two forms.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.properties.ExpressionSimple;
import com.jalnorex.common.sqlmodel.properties.PropertyNegateable;
import com.jalnorex.common.sqlmodel.util.ExpressionContainer;

public class InExpr implements ExpressionBoolean, ExpressionSimple, PropertyNegateable {
   boolean _match;
   Expression _test;
   ExpressionContainer _expressions = new ExpressionContainer();

   public InExpr(Expression test, ExpressionContainer container, boolean match) {
      this._test = test;
      this._expressions.add(container.iterator());
      this._match = match;
   }

   public void negate() {
      this._match = !this._match;
   }

   /**
    * No trailing space here because the template supplies " (" next.
    */
   public String getOpName() {
      return this._match?" IN":" NOT IN";
   }

   public Object[] templateStandard() {
      return new Object[]{this._test, this.getOpName(), " (", this._expressions, ")"};
   }
}
