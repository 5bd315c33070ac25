/*
 * Holds a floating-point literal as a double and hands it to rendering as one boxed Double.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.ExpressionConstant;
import com.jalnorex.common.sqlmodel.properties.ExpressionNumeric;

public class NumericConstant implements ExpressionNumeric, ExpressionConstant {
   double _value;

   public NumericConstant(double value) {
      this._value = value;
   }

   /**
    * A float is widened to double, so 0.1f is stored as 0.10000000149011612.
    */
   public NumericConstant(float value) {
      this._value = value;
   }

   public Object[] templateStandard() {
      return new Object[]{new Double(this._value)};
   }
}
