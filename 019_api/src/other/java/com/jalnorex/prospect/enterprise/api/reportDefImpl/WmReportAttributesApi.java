/*
 * Saves and reloads extra report-definition settings as named attributes, each holding an ordered
 * list of string values, in pm_gen_report_attr (one row per attribute) and pm_gen_report_value
 * (rows keyed by attrid and seq). writeAttributes clears every attribute of a report, then stores
 * the active-instance filter flag, the start-of-week number and one "Expression(entity,aggregate)"
 * attribute per distinct pair among the report's direct expression fields. getReportAttributes and
 * getAllReportAttributes read rows back from pm_gen_report_attr_values_v and hand each row to
 * readAttributes, which maps it onto the report definition value. Both delete paths remove value
 * rows before attribute rows, and each SQL failure is logged and passed to
 * WmSqlUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldExpression;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.REProgram;

public class WmReportAttributesApi
{
  // -------------------------------------------------------------------------
  // Initialization
  // -------------------------------------------------------------------------
  private static final Logger _logger = LogHelper.getLogger( WmReportAttributesApi.class );
  /**
   * Compiled once and shared by all instances; stays null if compilation fails, and readAttributes
   * then ignores expression attributes.
   */
  private static REProgram _expressionProgram;
  private static final String startOfWeek = "StartOfWeek";
  private static final String filteringActiveInstances = "filteringActiveInstances";
  private static final String activeInstancesFilterTrue = "Y";
  static {
    try {
      // Group 1 is the entity name and group 2 the aggregate; the first group is greedy, so
      // "Expression(a,b,sum)" yields entity "a,b" and aggregate "sum".
      _expressionProgram = new RE("Expression\\((.*),(.*)\\)").getProgram();
    } catch (Exception e) {
      _expressionProgram = null;
    }
  }

  // -------------------------------------------------------------------------
  // Public Instance Methods
  // -------------------------------------------------------------------------
  public void writeAttributes( Connection conn, WmReportDefValue defValue ) throws LocalizedException {
    // Everything is deleted first so the stored attributes mirror the current definition exactly,
    // and no values from an earlier save survive.
    WmReportDefPk defPk = defValue.getReportDefPk();

    // Start by deleting all existing attributes for the report
    deleteAttributes( conn, defPk );
    
    // The flag is written only when true; on read, an absent attribute leaves the flag at whatever
    // value the definition already has.
    if (defValue.isFilteringActiveInstances()) {
      storeAttribute( conn, defPk, filteringActiveInstances, new String[] { activeInstancesFilterTrue } );
    }

    // -1 means no start of week is set, so no attribute is written.
    if ( defValue.getDateTimeScope().getStartOfWeek() != -1 ) {
      storeAttribute( conn, defPk, startOfWeek, new String[] { Integer.toString( defValue.getDateTimeScope().getStartOfWeek() ) } );
    }

    // Store all direct expression fields of the field list
    WmReportField[] fields = defValue.getReportFields().getFields();
    // Names already written during this call, used to tell a first occurrence from a repeat of the
    // same entity and aggregate pair.
    Set directExpressions = new HashSet();
    for ( int i = 0; i < fields.length; i++ ) {
      if ( fields[ i ] instanceof WmReportFieldExpression ) {
        WmReportFieldExpression expression = (WmReportFieldExpression) fields[ i ];
        boolean duplicate = false;

        // Lowercasing makes "SUM" and "sum" on the same entity share one attribute; readAttributes
        // lowercases again on the way back.
        String aggregateType = expression.getAggregationType().toLowerCase();
        StringBuffer attrName = new StringBuffer();
        // For entity "Order" and aggregate "Sum" the name is "Expression(Order,sum)", which is the
        // form _expressionProgram parses when reading.
        attrName.append( "Expression(" ).append( expression.getEntityName() ).append( "," ).append( aggregateType ).append( ")" );
        if (directExpressions.contains(attrName.toString())) {
          duplicate = true;
        }
        directExpressions.add(attrName.toString());

        if ( duplicate ) {
          // Attribute already stored: add the expression as a further value of it
          appendAttribute( conn, defPk, attrName.toString(), expression.getExpression() );
        } else {
          // The first expression for a name is stored at seq 0; each repeat is appended at seq 1,
          // 2 and so on.
          storeAttribute( conn, defPk, attrName.toString(), new String[] { expression.getExpression() } );
        }
      }
    }
  }

  /**
   * Reads three consecutive columns starting at startCol (name, seq, value), so callers pass 1 or
   * 2 depending on whether their query puts reportid first; it is called once per row.
   */
  protected void readAttributes( WmReportDefValue reportDefValue, ResultSet rs, int startCol ) throws SQLException {
    int i = startCol;
    String name = rs.getString( i++ );
    int seq = rs.getInt( i++ );
    String value = rs.getString( i++ );

    if ( startOfWeek.equals( name ) ) {
    	// Integer.parseInt throws NumberFormatException if the stored value is not a whole number.
    	reportDefValue.getDateTimeScope().setStartOfWeek( Integer.parseInt( value ) );
    } else if (filteringActiveInstances.equals(name)) {
    	// Only "Y" sets the flag; any other value leaves it unchanged.
    	if (activeInstancesFilterTrue.equals(value)) reportDefValue.setFilteringActiveInstances(true);
    } else {
      if (_expressionProgram != null) {
        RE re = new RE(_expressionProgram);
        // Names that match neither known attribute nor the expression pattern are skipped.
        if (re.match(name)) {
          String entityName = name.substring(re.getParenStart(1), re.getParenEnd(1));
          String aggregateType = name.substring(re.getParenStart(2), re.getParenEnd(2)).toLowerCase();
          WmReportFieldExpression field = new WmReportFieldExpression();
          field.setEntityName( entityName );
          field.setAggregationType( aggregateType );
          field.setExpression( value );
          // Appending seq keeps field names unique per value, e.g. "Expression(Order,sum)" at seq
          // 1 becomes "Expression(Order,sum)1".
          field.setFieldName( new StringBuffer().append( name ).append( seq ).toString() );
          field.setHeading1( "Direct Expression" );
          field.setHeading2( value );
          reportDefValue.getReportFields().add( field );
        }
      }
    }
  }

  /**
   * Replaces all values of one attribute; an empty array leaves the attribute removed entirely
   * rather than stored with no values.
   */
  public void updateAttribute( Connection conn, WmReportDefPk reportDefPk, String name, String[] value ) throws LocalizedException {
    deleteAttribute( conn, reportDefPk, name );
    if ( value.length > 0 ) {
      storeAttribute( conn, reportDefPk, name, value );
    }
  }

  /**
   * Joins on the current highest seq, so if the attribute has no value rows at all the SELECT
   * returns nothing and no value is inserted.
   */
  protected void appendAttribute( Connection conn, WmReportDefPk reportDefPk, String name, String value ) throws LocalizedException {
    PreparedStatement pstmt = null;
    String sql = null;
    try {
      long t0 = System.currentTimeMillis();

      // Appends one row after the highest existing seq of the attribute. With values at seq 0 and 1,
      // the new value gets seq 2.
      sql =
        "INSERT INTO pm_gen_report_value( attrid, seq, value )" +
        " SELECT attr.id, val.seq + 1 as seq, ? " +
        " FROM pm_gen_report_attr attr, pm_gen_report_value val " +
        " WHERE attr.reportid = ? " +
        " AND attr.name = ?" +
        " AND attr.id = val.attrid " +
        " AND val.seq = ( SELECT MAX( v.seq ) FROM pm_gen_report_value v WHERE v.attrid = attr.id ) ";

      // The value is bound first because its placeholder sits in the SELECT list, ahead of the two
      // WHERE placeholders.
      pstmt = conn.prepareStatement( sql );
      pstmt.setString( 1, value );
      pstmt.setInt( 2, reportDefPk.getId() );
      pstmt.setString( 3, name );
      pstmt.execute();
      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "appendAttribute: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "appendAttribute: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "appendAttribute: ", e, _logger );
    } finally {
      WmSqlUtil.close( pstmt );
    }
  }

  /**
   * Writes one attribute row and then its value rows; the value rows take their attrid from
   * sq_pm_gen_report_attr.currval, which refers to the nextval drawn by the first insert, so both
   * inserts must run in this order on the same connection.
   */
  protected void storeAttribute( Connection conn, WmReportDefPk reportDefPk, String name, String[] values ) throws LocalizedException {
    PreparedStatement pstmt = null;
    String sql = null;
    try {
      long t0 = System.currentTimeMillis();

      try {
        sql =
          "INSERT INTO pm_gen_report_attr( id, reportid, name ) values( sq_pm_gen_report_attr.nextval, ?, ? )";
        pstmt = conn.prepareStatement( sql );
        pstmt.setInt( 1, reportDefPk.getId() );
        pstmt.setString( 2, name );
        pstmt.execute();
      } finally {
        // Closed before the variable is reused for the value insert, so the attribute statement is
        // not left open.
        WmSqlUtil.close( pstmt );
      }

      try {
        sql = "INSERT INTO pm_gen_report_value( attrid, seq, value ) values( sq_pm_gen_report_attr.currval, ?, ? )";
        pstmt = conn.prepareStatement( sql );
        for ( int i = 0; i < values.length; i++ ) {
          // Null entries are skipped but still use up their index, so {"a", null, "c"} is stored
          // at seq 0 and 2.
          if ( values[ i ] != null ) {
            pstmt.setInt( 1, i );
            pstmt.setString( 2, values[ i ] );
            pstmt.execute();
          }
        }
      } finally {
        WmSqlUtil.close( pstmt );
      }

      // Elapsed time covers both inserts and is logged only at debug level, as in the other
      // methods.
      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "storeReportAttribute: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "storeReportAttribute: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "storeReportAttribute: ", e, _logger );
    }
  }

  /**
   * Removes all value rows of the given attribute ids in one JDBC batch, one DELETE per id.
   */
  protected void deleteAttributeValues( Connection conn, WmReportDefPk reportDefPk, int[] id ) throws LocalizedException {
    // An empty id list returns without preparing a statement.
    if ( id.length == 0 ) {
      return;
    }
    PreparedStatement pstmt = null;
    String sql = null;
    try {
      long t0 = System.currentTimeMillis();
      try {
        sql = "DELETE FROM pm_gen_report_value WHERE attrid = ?";
        pstmt = conn.prepareStatement( sql );
        for ( int i = 0; i < id.length; i++ ) {
          pstmt.setInt( 1, id[ i ] );
          pstmt.addBatch();
        }
        pstmt.executeBatch();
      } finally {
        WmSqlUtil.close( pstmt );
      }

      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "deleteAttributeValues: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "deleteAttributeValues: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "deleteAttributeValues: ", e, _logger );
    }
  }

  /**
   * Removes one named attribute of a report: value rows first, then the attribute rows, so no
   * value rows are left pointing at removed attribute ids.
   */
  public void deleteAttribute( Connection conn, WmReportDefPk reportDefPk, String name ) throws LocalizedException {
    int[] id = getAttributeIds( conn, reportDefPk, name );
    // Nothing to delete when the name is not stored for this report, so the attribute DELETE is
    // skipped too.
    if ( id.length == 0 ) {
      return;
    }
    deleteAttributeValues( conn, reportDefPk, id );
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sql = null;
    try {
      long t0 = System.currentTimeMillis();
      sql = "DELETE FROM pm_gen_report_attr WHERE reportid = ? AND name = ?";
      pstmt = conn.prepareStatement( sql );
      pstmt.setInt( 1, reportDefPk.getId() );
      pstmt.setString( 2, name );
      pstmt.execute();
      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "deleteAttribute: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "deleteAttribute: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "deleteAttribute: ", e, _logger );
    } finally {
      WmSqlUtil.close( pstmt, rs );
    }
  }

  /**
   * Collects the ids of every attribute of the report into a list while the result set is open,
   * then copies them into an int array of matching size.
   */
  private int[] getAttributeIds( Connection conn, WmReportDefPk reportDefPk ) throws LocalizedException {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sql = null;
    List id = new ArrayList();
    try {
      long t0 = System.currentTimeMillis();
      sql = "SELECT id FROM pm_gen_report_attr WHERE reportid = ?";
      pstmt = conn.prepareStatement( sql );
      pstmt.setInt( 1, reportDefPk.getId() );
      rs = pstmt.executeQuery();
      while ( rs.next() ) {
        id.add( new Integer( rs.getInt( 1 ) ) );
      }
      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "getAttributeIds: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "getAttributeIds: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "getAttributeIds: ", e, _logger );
    } finally {
      WmSqlUtil.close( pstmt, rs );
    }
    int[] result = new int[ id.size() ];
    int i = 0;
    for ( Iterator it = id.iterator(); it.hasNext(); ) {
      result[ i++ ] = ( (Integer) it.next() ).intValue();
    }
    return result;
  }

  /**
   * Same as the report-wide lookup but restricted to one attribute name; several ids come back if
   * the name was stored more than once.
   */
  private int[] getAttributeIds( Connection conn, WmReportDefPk reportDefPk, String name ) throws LocalizedException {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sql = null;
    List id = new ArrayList();
    try {
      long t0 = System.currentTimeMillis();
      sql = "SELECT id FROM pm_gen_report_attr WHERE reportid = ? AND name = ?";
      pstmt = conn.prepareStatement( sql );
      pstmt.setInt( 1, reportDefPk.getId() );
      pstmt.setString( 2, name );
      rs = pstmt.executeQuery();
      while ( rs.next() ) {
        id.add( new Integer( rs.getInt( 1 ) ) );
      }
      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "getAttributeIds: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "getAttributeIds: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "getAttributeIds: ", e, _logger );
    } finally {
      WmSqlUtil.close( pstmt, rs );
    }
    int[] result = new int[ id.size() ];
    int i = 0;
    for ( Iterator it = id.iterator(); it.hasNext(); ) {
      result[ i++ ] = ( (Integer) it.next() ).intValue();
    }
    return result;
  }

  /**
   * Clears every attribute of the report, value rows first; this is the first step of
   * writeAttributes.
   */
  public void deleteAttributes( Connection conn, WmReportDefPk reportDefPk ) throws LocalizedException {
    int[] id = getAttributeIds( conn, reportDefPk );
    if ( id.length == 0 ) {
      return;
    }
    deleteAttributeValues( conn, reportDefPk, id );

    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sql = null;
    try {
      long t0 = System.currentTimeMillis();
      sql = "DELETE FROM pm_gen_report_attr WHERE reportid = ?";
      pstmt = conn.prepareStatement( sql );
      pstmt.setInt( 1, reportDefPk.getId() );
      pstmt.execute();
      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "deleteAttributes: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "deleteAttributes: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "deleteAttributes: ", e, _logger );
    } finally {
      WmSqlUtil.close( pstmt, rs );
    }
  }

  /**
   * Fills a single report definition from the view; ordering by name and seq makes values of one
   * expression attribute arrive, and be added as fields, in seq order.
   */
  public void getReportAttributes( Connection conn, WmReportDefValue reportDefValue ) throws LocalizedException {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sql = null;
    try {
      long t0 = System.currentTimeMillis();

      sql =
        " SELECT name, seq, value " +
        " FROM pm_gen_report_attr_values_v " +
        " WHERE reportid = ? " +
        " ORDER BY name, seq ";

      pstmt = conn.prepareStatement( sql );
      pstmt.setInt( 1, reportDefValue.getReportDefPk().getId() );
      rs = pstmt.executeQuery();
      while ( rs.next() ) {
        // Column 1 is name here because the query selects no reportid.
        readAttributes( reportDefValue, rs, 1 );
      }
      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "getReportAttributes: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "getReportAttributes: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "getReportAttributes: ", e, _logger );
    } finally {
      WmSqlUtil.closeObjects( pstmt, rs );
    }
  }

  /**
   * Loads attributes for many reports with one query over the whole view instead of one query per
   * report.
   */
  public void getAllReportAttributes( Connection conn, Map allReportDefValues ) throws LocalizedException {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    String sql = null;
    try {
      long t0 = System.currentTimeMillis();
      
      sql =
        " SELECT reportid, name, seq, value " +
        " FROM pm_gen_report_attr_values_v " +
        " ORDER BY reportid, name, seq ";

      pstmt = conn.prepareStatement( sql );
      rs = pstmt.executeQuery();
      while ( rs.next() ) {
        // Builds a new WmReportDefPk from the reportid column for the lookup, so the map must be
        // keyed by WmReportDefPk; rows for reports not in the map are skipped.
        WmReportDefValue reportDefValue = (WmReportDefValue) allReportDefValues.get( new WmReportDefPk( rs.getInt( 1 ) ) );
        if ( reportDefValue != null ) {
          // Starts at column 2 because column 1 holds reportid.
          readAttributes( reportDefValue, rs, 2 );
        }
      }
      int dt = (int) ( System.currentTimeMillis() - t0 );
      if ( _logger.isDebugEnabled() ) {
        _logger.debug( new StringBuffer().append( "getAllReportAttributes: dbRead (ms): " ).append( dt ).toString() );
      }
    } catch ( SQLException e ) {
      _logger.error( new StringBuffer().append( "getAllReportAttributes: " ).append( sql ).append( e.getMessage() ).toString() );
      WmSqlUtil.handleUnexpectedSQLException( "getAllReportAttributes: ", e, _logger );
    } finally {
      WmSqlUtil.closeObjects( pstmt, rs );
    }
  }

}
