/*
 * Represents a binary comparison between two expressions, yielding a boolean condition. It checks
 * an operator code in the constructor, maps it to its SQL symbol when rendering, and wraps any
 * operand that is not an ExpressionSimple in parentheses.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.properties.ExpressionSimple;

import java.util.ArrayList;

public class ComparisonExpr implements ExpressionBoolean {
   public static final int EQ = 0;
   public static final int GT = 1;
   public static final int GTE = 2;
   public static final int LT = 3;
   public static final int LTE = 4;
   public static final int NE = 5;
   Expression _left;
   Expression _right;
   int _op;

   public ComparisonExpr(Expression left, Expression right, int op) {
      this._left = left;
      this._right = right;
      // Only the six codes EQ through NE (0 to 5) are accepted; anything else throws
      // RuntimeException.
      switch(op) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
         this._op = op;
         return;
      default:
         throw new RuntimeException("Invalid Comparison Expression");
      }
   }

   /**
    * Every symbol except equality is padded with spaces, so EQ gives a=b while GT gives a > b; NE
    * uses the != form.
    */
   public String getOpName() {
      switch(this._op) {
      case 1:
         return " > ";
      case 2:
         return " >= ";
      case 3:
         return " < ";
      case 4:
         return " <= ";
      case 5:
         return " != ";
      default:
         return "=";
      }
   }

   public Object[] templateStandard() {
      ArrayList template = new ArrayList();
      // Non-simple operands are wrapped so that a nested expression keeps its grouping on either
      // side of the operator.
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
