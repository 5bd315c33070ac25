/*
 * Represents a searched CASE expression: an ordered list of condition and result pairs plus an
 * optional ELSE value. add appends a pair and returns this for chaining, and templateStandard
 * emits the pairs in insertion order.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchedCaseExpr implements Expression {
   ArrayList _list = new ArrayList();
   Expression _else;

   public SearchedCaseExpr(Expression elseExpression) {
      this._else = elseExpression;
   }

   public SearchedCaseExpr add(ExpressionBoolean condition, Expression result) {
      this._list.add(new Pair(condition, result));
      return this;
   }

   public Object[] templateStandard() {
      ArrayList template = new ArrayList();
      template.add("CASE");
      Iterator iterator = this._list.iterator();

      while(iterator.hasNext()) {
         Pair pair = (Pair)iterator.next();
         template.add(" WHEN ");
         template.add(pair.first());
         template.add(" THEN ");
         template.add(pair.second());
      }

      // A null else part is left out, so a single pair gives CASE WHEN c THEN r END.
      if(this._else != null) {
         template.add(" ELSE ");
         template.add(this._else);
      }

      template.add(" END");
      return template.toArray();
   }
}
