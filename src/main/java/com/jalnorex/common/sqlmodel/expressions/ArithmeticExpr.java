/*
 * Represents a binary arithmetic operation between two numeric expressions. The operator code is
 * checked at construction and mapped to its symbol when the template is built, with each operand
 * wrapped in parentheses unless it is an ExpressionSimple.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.ExpressionNumeric;
import com.jalnorex.common.sqlmodel.properties.ExpressionSimple;

import java.util.ArrayList;

public class ArithmeticExpr implements ExpressionNumeric {
   public static final int ADD = 0;
   public static final int SUBTRACT = 1;
   public static final int MULTIPLY = 2;
   public static final int DIVIDE = 3;
   ExpressionNumeric _left;
   ExpressionNumeric _right;
   int _op;

   public ArithmeticExpr(ExpressionNumeric left, ExpressionNumeric right, int op) {
      this._left = left;
      this._right = right;
      // Codes 0 to 3 match the constants above; any other value throws RuntimeException.
      switch(op) {
      case 0:
      case 1:
      case 2:
      case 3:
         this._op = op;
         return;
      default:
         throw new RuntimeException("Invalid Arithmetic Expression");
      }
   }

   /**
    * No spaces surround the symbol, so ADD renders as a+b.
    */
   public String getOpName() {
      switch(this._op) {
      case 1:
         return "-";
      case 2:
         return "*";
      case 3:
         return "/";
      default:
         return "+";
      }
   }

   public Object[] templateStandard() {
      ArrayList template = new ArrayList();
      // An operand not marked ExpressionSimple gets its own parentheses so that its grouping is
      // kept next to the operator.
      if(this._left instanceof ExpressionSimple) {
         template.add(this._left);
      } else {
         template.add("(");
         template.add(this._left);
         template.add(")");
      }

      template.add(this.getOpName());
      if(this._right instanceof ExpressionSimple) {
         template.add(this._right);
      } else {
         template.add("(");
         template.add(this._right);
         template.add(")");
      }

      return template.toArray();
   }
}
