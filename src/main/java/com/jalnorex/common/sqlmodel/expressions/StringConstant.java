package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionConstant;

/**
 * Quoted string literal; a null value leaves a null between the quotes.
 */
public class StringConstant implements Expression, ExpressionConstant {
   String _value;

   public StringConstant(String value) {
      this._value = value;
   }

   public Object[] templateStandard() {
      // single quotes are doubled so the value stays inside the SQL literal
      return new Object[]{"\'", this._value == null?null:this._value.replace("\'", "\'\'"), "\'"};
   }
}
