/*
 * Models a named SQL function call whose arguments are held in an ExpressionContainer and bounded
 * by a minimum and maximum count. The convenience constructors delegate to the three-argument one
 * and then add up to three arguments. Subclasses reuse it to tag the call as numeric or aggregate.
 * Rendering produces the name followed by the argument container in parentheses.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionFunction;
import com.jalnorex.common.sqlmodel.properties.ExpressionList;
import com.jalnorex.common.sqlmodel.util.ExpressionContainer;

public class FunctionExpr implements ExpressionFunction, ExpressionList {
   String _name;
   int _min;
   int _max;
   ExpressionContainer _expressions = new ExpressionContainer();

   public FunctionExpr(String name, int min, int max) {
      this._min = min;
      this._max = max;
      this._name = name;
      // a maximum below the minimum means "no upper limit"
      if(this._max < this._min) {
         this._max = Integer.MAX_VALUE;
      }

   }

   /**
    * The container's elements are taken through its iterator rather than through add, so the
    * maximum check is not applied on this path.
    */
   public FunctionExpr(String name, int min, int max, ExpressionContainer container) {
      this(name, min, max);
      this._expressions.add(container.iterator());
   }

   public FunctionExpr(String name, int min, int max, Expression expression) {
      this(name, min, max);
      this.add(expression);
   }

   public FunctionExpr(String name, int min, int max, Expression first, Expression second) {
      this(name, min, max);
      this.add(first);
      this.add(second);
   }

   public FunctionExpr(String name, int min, int max, Expression first, Expression second, Expression third) {
      this(name, min, max);
      this.add(first);
      this.add(second);
      this.add(third);
   }

   public String getFunctionName() {
      return this._name;
   }

   public int getMaximumSize() {
      return this._max;
   }

   public int getMinimumSize() {
      return this._min;
   }

   /**
    * Returns this as an ExpressionList so calls can be chained, and throws
    * IllegalArgumentException when the current argument count already exceeds the maximum.
    */
   public ExpressionList add(Expression expression) {
      if(this._expressions.size() > this._max) {
         throw new IllegalArgumentException();
      } else {
         this._expressions.add(expression);
         return this;
      }
   }

   public ExpressionList set(int index, Expression expression) {
      // Indices outside the current arguments are silently ignored.
      if(index >= 0 && index < this._expressions.size()) {
         this._expressions.set(index, expression);
      }

      return this;
   }

   /**
    * With no arguments the call renders as name(); otherwise the container itself is placed
    * between the parentheses.
    */
   public Object[] templateStandard() {
      return this._expressions.isEmpty()?new Object[]{this._name, "(", ")"}:new Object[]{this._name, "(", this._expressions, ")"};
   }
}
