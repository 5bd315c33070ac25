/*
 * Holds one query's select statement together with three ordered name lists: traffic tables,
 * subqueries and time-protected subqueries. Set the statement first, since the name, comment and
 * query string accessors forward to it; the lists grow through add calls and are read back through
 * iterators.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
   BaseQuery
   
   This class is the base class for TrafficQuery and RollupQuery.
*/
public class BaseQuery
{
   public static final String WM__AVAIL = "wm__avail";
   
   /**
    * Starts null, so getQueryName, setComment and getQueryString throw NullPointerException until
    * setSelectStatement is called.
    */
   private SelectStatement  _selectStatement = null;  
  
   /**
    * These lists keep insertion order and accept duplicates; added names are not checked.
    */
   private List _trafficTableNames  = new ArrayList();
   private List _subqueryNames      = new ArrayList();
   private List _timeProtectedSubqueryNames    = new ArrayList();
   
   
   /**********************************************************************
    * Access methods
    **********************************************************************/
   public void setSelectStatement(SelectStatement sql)
   {
      _selectStatement = sql;
   }
   public SelectStatement getSelectStatement() 
   {
      return _selectStatement;
   }
   public String getQueryName()
   {
      return _selectStatement.getName();
   }
   public void setComment(String comment)
   {
      _selectStatement.setComment(comment);
   }
   public String getQueryString()
   {
      return _selectStatement.getStatement();
   }
   public void addTrafficTableName(String tableName)
   {
      _trafficTableNames.add(tableName);
   }
   public Iterator getTrafficTableNamesIterator()
   {
      // Iterates the live list, so adding a name mid-iteration makes the next step throw
      // ConcurrentModificationException.
      return _trafficTableNames.iterator();
   }
   public void addSubqueryName(String tableName)
   {
      _subqueryNames.add(tableName);
   }
   public Iterator getSubqueryNamesIterator()
   {
      return _subqueryNames.iterator();
   }
   public void addTimeProtectedSubqueryName(String tableName)
   {
      _timeProtectedSubqueryNames.add(tableName);
   }
   public Iterator getTimeProtectedSubqueryNamesIterator()
   {
      return _timeProtectedSubqueryNames.iterator();
   }
   
}
