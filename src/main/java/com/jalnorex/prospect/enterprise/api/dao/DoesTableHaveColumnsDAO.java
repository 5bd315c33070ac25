package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Will return a collection of column name strings for the
 * tableName and column names given. Only passed in column names that are found 
 * in the table will be returned.
 * <p>
 * NOTE: this method uses the USER_TAB_COLUMNS structure from oracle, so the 
 * table has to be in the accessible schema. 
 *
 */
public class DoesTableHaveColumnsDAO {
  /**
   * Ends with a dangling AND; makeSql must append the IN clause or the statement is incomplete.
   */
  private static final String FIND_COLS_SQL = 
    "SELECT column_name FROM user_tab_columns\n"+
    "  WHERE table_name = @table_name\n"+
    "    AND ";

  private static WmSqlResultProcessor _colProcessor = new ColumnNameProcessor();

  /**
   * Will return a collection of column name strings for the
   * tableName and column names given. Only passed in column names that are found 
   * in the table will be returned.
   * 
   * @param conn db connection
   * @param tableName name of table to look for columns in
   * @param columnNames collection of strings of column names 
   * @param qProg optional cancel handle for the query
   * @return a collection of the column names found in the table
   */
  public static Collection execute(Connection conn, String tableName, Collection columnNames, WmCancelable qProg ){
    // A missing table name is a caller error, unlike an empty column list.
    if( tableName == null || tableName.length() == 0) {
      throw new IllegalArgumentException("tableName");
    }

    // No columns asked for means no query is run at all.
    if( columnNames == null || columnNames.isEmpty()) {
      return Collections.EMPTY_LIST;
    }

    WmSqlQuery q = new WmSqlQuery( makeSql( columnNames), qProg);

    // Upper-cased because unquoted names are stored upper-case in user_tab_columns, so "orders"
    // matches ORDERS.
    q.bind( "table_name", tableName.toUpperCase());

    return (Collection) q.execute( conn, _colProcessor);
  }

  /** 
   * Creates the SQL to find the list of columns, using an IN clause of the
   * upper-cased column names.
   */
  private static String makeSql( Collection columns) {

    // Column names go into the SQL as literals, not binds; each becomes e.g. o'k -> 'O''K'.
    WmSqlUtil.FieldValueFinder vfinder = new WmSqlUtil.FieldValueFinder() {
      public Object getFieldValue(Object fieldValue) {
        StringBuffer value = new StringBuffer( 20);
        // quotes inside the name are doubled so the literal stays closed
        value.append( "'").append( fieldValue.toString().toUpperCase().replace( "'", "''")).append( "'");
        return value.toString();
      }
    };

    StringBuffer sql = new StringBuffer( 100);
    sql.append( FIND_COLS_SQL);
    sql.append( WmSqlUtil.generateINClause( columns, "column_name", vfinder));
    return sql.toString();
  }

  /**
   * Returns the names as stored, upper-case, in database order; null names are skipped.
   */
  private static final class ColumnNameProcessor implements WmSqlResultProcessor {
    public Object processResult(ResultSet rs) throws SQLException {
      List cols = new LinkedList();
      while( rs.next()) {
        String colName = rs.getString( 1);
        if( !rs.wasNull()) {
          cols.add( colName);
        }
      }
      return cols;
    }
  }
}
