/*
 * Holds an int literal and hands it to rendering as one boxed Integer in the template array.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.ExpressionConstant;
import com.jalnorex.common.sqlmodel.properties.ExpressionNumeric;

public class IntegerConstant implements ExpressionNumeric, ExpressionConstant {
   int _value;

   public IntegerConstant(int value) {
      this._value = value;
   }

   public Object[] templateStandard() {
      return new Object[]{new Integer(this._value)};
   }
}
