/*
 * Models a SQL SELECT statement and renders it as text. Fields and FROM entries are kept in alias
 * containers that reject duplicate aliases. WHERE, HAVING, GROUP BY and ORDER BY are single
 * optional parts set through chainable setters. toString creates a QueryBuffer, and write asks
 * each template method, in SQL clause order, for an array of strings and model objects. The buffer
 * expands model objects recursively and appends everything else as text, and a nested SelectQuery
 * writes itself into the same buffer.
 */
package com.jalnorex.common.sqlmodel;

import com.jalnorex.common.sqlmodel.clauses.GroupByClause;
import com.jalnorex.common.sqlmodel.clauses.OrderByClause;
import com.jalnorex.common.sqlmodel.properties.Expression;
import com.jalnorex.common.sqlmodel.properties.ExpressionBoolean;
import com.jalnorex.common.sqlmodel.properties.ExpressionField;
import com.jalnorex.common.sqlmodel.properties.FromView;
import com.jalnorex.common.sqlmodel.properties.GroupingExpression;
import com.jalnorex.common.sqlmodel.properties.NotSelectable;
import com.jalnorex.common.sqlmodel.properties.OrderingExpression;
import com.jalnorex.common.sqlmodel.properties.PropertyAlias;
import com.jalnorex.common.sqlmodel.properties.Query;
import com.jalnorex.common.sqlmodel.properties.TemplateOuterJoin;
import com.jalnorex.common.sqlmodel.properties.TemplateStandard;
import com.jalnorex.common.sqlmodel.tables.AliasedExpression;
import com.jalnorex.common.sqlmodel.tables.SubqueryView;
import com.jalnorex.common.sqlmodel.tables.Table;
import com.jalnorex.common.sqlmodel.tables.TableView;
import com.jalnorex.common.sqlmodel.util.AliasContainer;

import java.util.ArrayList;

public class SelectQuery implements Query {
  boolean _distinct;
  CommentList _comments = new CommentList();
  AliasContainer _fields = new AliasContainer();
  AliasContainer _tables = new AliasContainer();
  ExpressionBoolean _where;
  ExpressionBoolean _having;
  OrderByClause _orderBy;
  GroupByClause _groupBy;

  public SelectQuery() {
  }

  public void setDistinct(boolean distinct) {
    _distinct = distinct;
  }

  public boolean isDistinct() {
    return _distinct;
  }

  public CommentList getComments() {
    return _comments;
  }

  public int fieldCount() {
    return _fields.size();
  }

  public PropertyAlias getField(String fieldAlias) {
    return _fields.getAlias(fieldAlias);
  }


  /**
   * Unlike getField, this returns the entry already cast. The cast holds because addField stores
   * every field as an AliasedExpression.
   */
  public AliasedExpression findField(String fieldAlias) {
    return (AliasedExpression) _fields.getAlias(fieldAlias);
  }

  /**
   * Throws a RuntimeException for an expression marked NotSelectable or for an alias another field
   * already uses, before the expression is wrapped with its alias.
   */
  public void addField(Expression expr, String fieldAlias) {
    if (expr instanceof NotSelectable) {
      throw new RuntimeException("Field is not selectable.");
    }

    if (_fields.hasAlias(fieldAlias)) {
      throw new RuntimeException("Alias exists.");
    }

    AliasedExpression alias = new AliasedExpression(expr, fieldAlias);
    _fields.add(alias);
  }

  /**
   * Uses the field's own name as its alias, so two fields with the same name need an explicit
   * alias for at least one of them.
   */
  public void addField(ExpressionField expr) {
    addField(expr, expr.getName());
  }

  public FromView findFrom(String formAlias) {
    return (FromView) _tables.getAlias(formAlias);
  }

  public TableView addFrom(Table table, String formAlias) {
    if (_tables.hasAlias(formAlias)) {
      throw new RuntimeException("Alias already exists.");
    }

    TableView view = new TableView(table, formAlias);
    _tables.add(view);
    return view;
  }

  /**
   * Aliases the table by its name, so selecting the same table twice, as in a self-join, needs the
   * two-argument form for at least one of them.
   */
  public TableView addFrom(Table table) {
    return addFrom(table, table.getName());
  }

  /**
   * The nested query becomes a FROM entry under the given alias and is later written inline by the
   * buffer.
   */
  public SubqueryView addFrom(SelectQuery sql, String formAlias) {
    if (_tables.hasAlias(formAlias)) {
      throw new RuntimeException("Alias already exists.");
    }

    SubqueryView view = new SubqueryView(sql, formAlias);
    _tables.add(view);
    return view;
  }

  //where

  public ExpressionBoolean getWhere() {
    return _where;
  }

  public SelectQuery setWhere(ExpressionBoolean where) {
    _where = where;
    return this;
  }

  //having
  public ExpressionBoolean getHaving() {
    return _having;
  }

  public SelectQuery setHaving(ExpressionBoolean having) {
    _having = having;
    return this;
  }

  //group by
  public GroupingExpression getGroupBy() {
    return (_groupBy == null) ? null : _groupBy.getGroupBy();
  }

  /**
   * The GroupByClause is created on the first call and then kept. Later calls only replace its
   * expression, so a GROUP BY part is emitted from then on.
   */
  public SelectQuery setGroupBy(GroupingExpression groupBy) {
    if (_groupBy == null) {
      _groupBy = new GroupByClause();
    }
    _groupBy.setGroupBy(groupBy);
    return this;
  }

  //order by
  public OrderingExpression getOrderBy() {
    return (_orderBy == null) ? null : _orderBy.getOrderBy();
  }

  public SelectQuery setOrderBy(OrderingExpression orderBy) {
    if (_orderBy == null) {
      _orderBy = new OrderByClause();
    }
    _orderBy.setOrderBy(orderBy);
    return this;
  }

  /**
   * With distinct set and no fields, the parts are "SELECT ", "DISTINCT\n       ", the comment
   * list, then " * ". With fields, the container joins them with a comma and a newline indented
   * under the first field.
   */
  protected Object[] templateSelect() {
    ArrayList array = new ArrayList();
    array.add("SELECT ");

    if (_distinct) {
      array.add("DISTINCT\n       ");
    }

    //query hints
    array.add(_comments);

    //fields
    if (_fields.isEmpty()) {
      //need to retrieve all fields
      array.add(" * ");
    } else {
      //retrieve the fields
      Object[] objArray = _fields.makeTemplate(",\n       ");
      for (int i = 0; i < objArray.length; i++) {
        array.add(objArray[i]);
      }
    }

    return array.toArray();
  }

  protected Object[] templateFrom() {
    ArrayList array = new ArrayList();
    array.add("\n  FROM ");

    Object[] objArray = _tables.makeTemplate(",\n       ");
    for (int i = 0; i < objArray.length; i++) {
      array.add(objArray[i]);
    }

    return array.toArray();
  }

  protected Object[] templateWhere() {
    if (_where != null) {
      return new Object[]{"\n WHERE ", _where};
    } else {
      return new Object[0];
    }
  }

  protected Object[] templateGroupBy() {
    if (_groupBy != null) {
      return _groupBy.templateStandard();
    } else {
      return new Object[0];
    }
  }

  protected Object[] templateHaving() {
    if (_having != null) {
      return new Object[]{"\n HAVING ", _having};
    } else {
      return new Object[0];
    }
  }

  /**
   * OrderByClause supplies "ORDER BY " itself, so only the line break and space are added here,
   * giving "\n ORDER BY ..." once expanded.
   */
  protected Object[] templateOrderBy() {
    if (_orderBy != null) {
      return new Object[]{"\n ", _orderBy};
    } else {
      return new Object[0];
    }
  }

  /**
   * The call order fixes the clause order in the output. Only the WHERE part goes through
   * writeWhere, so outer-join templates are used there alone.
   */
  protected void write(QueryBuffer buffer) {
    buffer.writeDefault(templateSelect());

    buffer.writeDefault(templateFrom());

    buffer.writeWhere(templateWhere());

    buffer.writeDefault(templateGroupBy());

    buffer.writeDefault(templateHaving());

    buffer.writeDefault(templateOrderBy());
  }

  public String toString() {
    QueryBuffer buffer = new QueryBuffer();
    write(buffer);
    return buffer.toString();
  }

  class QueryBuffer {
    StringBuffer sb = new StringBuffer();

    protected void append(String s) {
      sb.append(s);
    }

    public String toString() {
      return sb.toString();
    }

    /**
     * Nested queries write themselves and TemplateStandard objects are expanded into their own
     * parts. Strings, numbers and any other object are appended as their toString text.
     */
    protected void writeDefault(Object[] objs) {
      for (int i = 0; i < objs.length; i++) {
        Object obj = objs[i];
        if (obj instanceof SelectQuery) {
          ((SelectQuery) obj).write(this);
        } else if (obj instanceof TemplateStandard) {
          writeDefault(((TemplateStandard) obj).templateStandard());
        } else if (obj instanceof String) {
          append((String) obj);
        } else if (obj instanceof Number) {
          append(obj.toString());
        } else {
          append(obj.toString());
        }
      }
    }

    /**
     * Works the same as writeDefault, but an object implementing TemplateOuterJoin is expanded
     * with templateOuterJoin before TemplateStandard is tried. The recursion stays in writeWhere,
     * so nested parts of the condition are treated the same way.
     */
    protected void writeWhere(Object[] objs) {
      for (int i = 0; i < objs.length; i++) {
        Object obj = objs[i];
        if (obj instanceof SelectQuery) {
          ((SelectQuery) obj).write(this);
        } else if (obj instanceof TemplateOuterJoin) {
          writeWhere(((TemplateOuterJoin) obj).templateOuterJoin());
        } else if (obj instanceof TemplateStandard) {
          writeWhere(((TemplateStandard) obj).templateStandard());
        } else if (obj instanceof String) {
          append((String) obj);
        } else if (obj instanceof Number) {
          append(obj.toString());
        } else {
          append(obj.toString());
        }
      }
    }
  }

}
