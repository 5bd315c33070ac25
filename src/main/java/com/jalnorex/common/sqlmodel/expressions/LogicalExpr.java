/*
 * Base for AND and OR chains: it holds an ordered container of boolean conditions and an operator
 * code, and renders the conditions joined by a newline-indented connective. The subclasses only
 * fix the operator and add chaining methods that append to the shared container.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.util.ExpressionContainer;

public abstract class LogicalExpr implements ExpressionBoolean {
   public static final int AND = 0;
   public static final int OR = 1;
   int _op;
   ExpressionContainer _expressions = new ExpressionContainer();
   // class lookups, resolved on first use
   static Class andExprClass;
   static Class orExprClass;

   /**
    * Leaves the condition list empty; only the public constructor seeds it with two conditions.
    */
   protected LogicalExpr(boolean isOr) {
      this._op = isOr?1:0;
   }

   public LogicalExpr(ExpressionBoolean left, ExpressionBoolean right, boolean isOr) {
      this(isOr);
      this._expressions.add(left);
      this._expressions.add(right);
   }

   public String getOpName() {
      return this._op == 1?" OR ":" AND ";
   }

   public Object[] templateStandard() {
      // OR joins with "\n   OR " and passes the AndExpr class; AND joins with "\n   AND " and
      // passes the OrExpr class, each Class being cached in its static field after the first
      // lookup.
      return this._op == 1?this._expressions.makeTemplate("\n   OR ", andExprClass == null? (andExprClass = classForName("com.jalnorex.common.sqlmodel.expressions.AndExpr")):andExprClass, true):this._expressions.makeTemplate("\n   AND ", orExprClass == null? (orExprClass = classForName("com.jalnorex.common.sqlmodel.expressions.OrExpr")):orExprClass, true);
   }

   /**
    * A missing class surfaces as NoClassDefFoundError, with the lookup failure kept as its cause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }
}
