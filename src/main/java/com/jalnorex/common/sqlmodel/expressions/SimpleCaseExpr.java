/*
 * Represents a simple CASE expression that compares one expression against a list of values, each
 * paired with a result, plus an optional ELSE value. Pairs are kept in the order add was called
 * and rendered in that order.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public class SimpleCaseExpr implements Expression {
   ArrayList _list;
   Expression _compare;
   Expression _else;

   public SimpleCaseExpr(Expression compare, Expression elseExpression) {
      this._list = new ArrayList();
      this._compare = compare;
      this._else = elseExpression;
   }

   public SimpleCaseExpr add(Expression value, Expression result) {
      this._list.add(new Pair(value, result));
      return this;
   }

   public Object[] templateStandard() {
      ArrayList template = new ArrayList();
      // The trailing space separates CASE from the compared expression, giving CASE x WHEN v THEN
      // r END.
      template.add("CASE ");
      template.add(this._compare);
      Iterator iterator = this._list.iterator();

      while(iterator.hasNext()) {
         Pair pair = (Pair)iterator.next();
         template.add(" WHEN ");
         template.add(pair.first());
         template.add(" THEN ");
         template.add(pair.second());
      }

      // ELSE appears only when a non-null else expression was given to the constructor.
      if(this._else != null) {
         template.add(" ELSE ");
         template.add(this._else);
      }

      template.add(" END");
      return template.toArray();
   }
}
