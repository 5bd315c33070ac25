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

public class DoesTableHaveColumnsDAO {

  private static final String FIND_COLS_SQL = "SELECT column_name FROM user_tab_columns\n  WHERE table_name = @table_name\n    AND ";

  /**
   * Find all columns, if any, that are defined in a given table. The column names may
   * be checked for with upper- or lower-case names and comparisons are case insensitive.
   *
   * @param connection the database connection to use
   * @param tableName the name of the database table to check
   * @param columnNames the name of the database columns to check
   * @param cancelable will throw CancelException at next opportunity if a cancel occurs.
   * @return <code>Collection</code> of <code>String</code>, whose contents can be null or
   * empty, indicating that all, some or none of hte columns are defined in that table. Names
   * will be the names used in the db, not the string passed in.
   */
  public static Collection execute( Connection connection, String tableName, Collection columnNames, WmCancelable cancelable ) {
    // A missing table name is rejected, but an empty column list simply yields an empty result
    // without touching the database.
    if ( tableName == null || tableName.length() == 0 ) {
      throw new IllegalArgumentException( "tableName" );
    }
    if ( columnNames == null || columnNames.isEmpty() ) {
      return Collections.EMPTY_LIST;
    }

    WmSqlQuery query = new WmSqlQuery( makeSql( columnNames ), cancelable );
    // The table name is uppercased because the catalog view stores unquoted names in upper case.
    // "users" is looked up as "USERS".
    query.bind( "table_name", tableName.toUpperCase() );
    return (Collection)query.execute( connection, _colProcessor );
  }

  private static String makeSql( Collection columnNames ) {
    // Each column name is uppercased and quoted, so the IN list matches catalog names regardless
    // of the case the caller used. For example, o'x becomes 'O''X'.
    WmSqlUtil.FieldValueFinder upperCaseFunctor = new WmSqlUtil.FieldValueFinder() {
        public Object getFieldValue( Object o ) {
          // quote as an SQL literal, doubling any embedded quotes
          return "'" + o.toString().toUpperCase().replace( "'", "''" ) + "'";
        }
    };
    return new StringBuffer( 100 ).append( FIND_COLS_SQL ).
        append( WmSqlUtil.generateINClause( columnNames, "column_name", upperCaseFunctor ) ).
        toString();
  }

  private static final class ColumnNameProcessor implements WmSqlResultProcessor {
    public Object processResult( ResultSet rs ) throws SQLException {
      List cols = new LinkedList();
      // Null names are skipped, so the list holds only the names stored in the catalog. It may be
      // empty when none of the columns exist.
      while( rs.next() ) {
        String colName = rs.getString( 1 );
        if ( !rs.wasNull() ) {
          cols.add( colName );
        }
      }
      return cols;
    }
  }
  /**
   * Shared by every call; it keeps no state between result sets.
   */
  private static WmSqlResultProcessor _colProcessor = new ColumnNameProcessor();
}
