/*
 * Models a SQL aggregate call such as SUM or COUNT, optionally with DISTINCT and an OVER window
 * built from partition and ordering clauses. The constructor checks the name against a fixed list
 * and stores it upper-cased. The setters create the clause objects on first use, and
 * templateStandard assembles literal text and nested expression objects into the rendered form.
 */
package com.jalnorex.common.sqlmodel.expressions;

import com.jalnorex.common.sqlmodel.clauses.OrderByClause;
import com.jalnorex.common.sqlmodel.clauses.PartitionByClause;
import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionAggregation;
import com.jalnorex.common.sqlmodel.properties.OrderingExpression;
import com.jalnorex.common.sqlmodel.properties.PartitionExpression;

import java.util.ArrayList;

public class AggrFunctionExpr implements ExpressionAggregation {
   /**
    * Lower-case names, matched by prefix in isKnownAggr.
    */
   public static final String[] AGGRS = new String[]{"avg", "max", "min", "sum", "count", "stddev", "variance"};
   Expression _internal;
   String _func;
   boolean _distinct;
   PartitionByClause _partitionBy;
   OrderByClause _orderBy;

   /**
    * Trims and lower-cases the name, then accepts it if it begins with any entry, so names such as
    * "stddev_pop" or "count_big" also pass.
    */
   public static final boolean isKnownAggr(String name) {
      name = name.trim().toLowerCase();

      for(int i = 0; i < AGGRS.length; ++i) {
         if(name.startsWith(AGGRS[i])) {
            return true;
         }
      }

      return false;
   }

   public AggrFunctionExpr(String func, Expression expression, boolean distinct) {
      if(!isKnownAggr(func)) {
         throw new IllegalArgumentException("Unknown aggregator");
      } else {
         // The stored name is upper-cased but not trimmed, so only an argument that becomes
         // exactly COUNT may omit the expression; " count" passes isKnownAggr yet fails the null
         // check below.
         this._func = func.toUpperCase();
         this._internal = expression;
         this._distinct = distinct;
         if(this._internal == null && !"COUNT".equals(this._func)) {
            throw new IllegalArgumentException("Aggregation function requires expression");
         }
      }
   }

   public boolean isDistinct() {
      return this._distinct;
   }

   public void setDistinct(boolean distinct) {
      this._distinct = distinct;
   }

   public OrderingExpression getOrderBy() {
      return this._orderBy == null?null:this._orderBy.getOrderBy();
   }

   public void setOrderBy(OrderingExpression orderBy) {
      // The clause object is created on first use and the field is never cleared, so once set the
      // OVER part is emitted even if a later call passes null.
      if(this._orderBy == null) {
         this._orderBy = new OrderByClause();
      }

      this._orderBy.setOrderBy(orderBy);
   }

   public PartitionExpression getPartitionBy() {
      return this._partitionBy == null?null:this._partitionBy.getPartitionBy();
   }

   /**
    * Sets the partition part of the OVER clause.
    */
   public void setPartitionBy(PartitionExpression partitionBy) {
      if(this._partitionBy == null) {
         this._partitionBy = new PartitionByClause();
      }

      this._partitionBy.setPartitionBy(partitionBy);
   }

   public String getFunctionName() {
      return this._func;
   }

   /**
    * An aggregate takes exactly one argument slot, reported as both the minimum and the maximum.
    */
   public int getMaximumSize() {
      return 1;
   }

   public int getMinimumSize() {
      return 1;
   }

   public Object[] templateStandard() {
      ArrayList template = new ArrayList();
      template.add(this._func);
      template.add("(");
      // With no expression, which only COUNT allows, the argument becomes "*" and DISTINCT is
      // dropped, giving COUNT(*).
      if(this._internal != null) {
         if(this._distinct) {
            template.add("DISTINCT ");
         }

         template.add(this._internal);
      } else {
         template.add("*");
      }

      template.add(")");
      // A window is emitted when either clause exists; with both, the partition clause, a space,
      // then the ordering clause go inside OVER ( ).
      if(this._partitionBy != null || this._orderBy != null) {
         template.add("OVER (");
         if(this._partitionBy != null) {
            template.add(this._partitionBy);
            template.add(" ");
         }

         if(this._orderBy != null) {
            template.add(this._orderBy);
         }

         template.add(")");
      }

      return template.toArray();
   }
}
