/*
 * Saves and reloads per-report settings as named attributes. Each attribute is one row in
 * pm_gen_report_attr, keyed by report id and name, with its ordered values as rows in
 * pm_gen_report_value, keyed by attribute id and seq. writeAttributes turns the week start and
 * each expression field of a report definition into attributes. The first use of a name replaces
 * the stored rows through updateAttribute (deleteAttribute, then storeAttribute), and later uses
 * of the same name go through appendAttribute. getReportAttributes and getAllReportAttributes read
 * rows back through a view, and readAttributes rebuilds the week start and the expression fields
 * one row at a time. Every method works on the caller's Connection without committing or closing
 * it, and SQL errors are logged and then passed to WmApiUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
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

/**
 * Has no instance fields; each method works only on its arguments, the static logger and the
 * static compiled pattern.
 */
public class WmReportAttributesApi {

	private static final org.apache.log4j.Logger _logger = LogHelper.getLogger( WmReportAttributesApi.class);
	/**
	 * Compiled pattern shared by all reads. readAttributes builds a fresh RE from it for each
	 * match, because an RE keeps the state of its last match. It is null if compiling failed, and
	 * then readAttributes ignores every name except StartOfWeek.
	 */
	private static REProgram                     _expressionProgram;

	static {
		try {
			// For "Expression(Sales,sum)", group 1 is "Sales" and group 2 is "sum". The first
			// group is greedy, so a name with several commas splits at the last one:
			// "Expression(a,b,max)" gives "a,b" and "max".
			_expressionProgram = new RE("Expression\\((.*),(.*)\\)" ).getProgram();
	  	} catch (Exception e) {
			_expressionProgram = null;
	    }
	}

	/**
	 * Write all of the Attributes in the ReportDef to PM_GEN_REPORT_ATTR and PM_GEN_REPORT_VALUE
	 */
	public void writeAttributes( Connection conn, WmReportDefValue value) throws LocalizedException {
		// save the reportdefValue in the database
		WmReportDefPk  pk   = value.getReportDefPk();
		              
		// StartOfWeek
		updateAttribute( conn, pk, "StartOfWeek", new String[] { Integer.toString( value.getDateTimeScope().getStartOfWeek())});
		// Non-expression fields are not stored as attributes here.
		WmReportField[] fields = value.getReportFields().getFields();
		// save the expression type fields to PM_GEN_REPORT_ATTR and PM_GEN_REPORT_VALUE
		Set			   set = new HashSet();
		// Fields are visited in array order, and that order decides which field of a name is
		// stored first and which seq each later one gets.
		for (int i = 0; i < fields.length; i++) {
			// only interested in the expression fields.
			if (fields[i] instanceof WmReportFieldExpression == false) { continue; }
			WmReportFieldExpression expr            = (WmReportFieldExpression ) fields[i];
			boolean                 appendAttribute = false;
			// Lower-casing makes "SUM" and "sum" produce the same attribute name, so such fields
			// count as repeats of one another.
			String                  aggr            = expr.getAggregationType().toLowerCase();
			// Builds the key that readAttributes parses back, e.g. entity "Sales" with aggregation
			// "Sum" gives "Expression(Sales,sum)".
			String name = new StringBuffer().append("Expression(").append(expr.getEntityName()).append(",")
				.append(aggr).append(")").toString();
			// only the first occurence of the SeriesId+aggregation type
			// defines the properties.  Other attributes are considered aux
			// data.
			if (set.contains( name)) {
				appendAttribute = true;
			}
			// The set lives only for this call, so a name seen in an earlier call is still
			// replaced, not appended to.
			set.add( name);
			// Three fields with the same entity and aggregation end up stored at seq 0, 1 and 2.
			// The first replaces any old rows and writes seq 0, and each later one is inserted at
			// the current highest seq plus one.
			if( appendAttribute) {
				appendAttribute( conn, pk, name,  expr.getExpression());
			} else {
				// Expression(SeriesId,aggregationType) - expression
				updateAttribute( conn, pk, name,  new String[] { expr.getExpression()});
			}
		}
	}
	
	/**
	 * read an attribute from the PM_GEN_REPORT_ATTR and PM_GEN_REPORT_VALUE
	 * into the WmReportDefValue.
	 */
	protected void readAttributes( WmReportDefValue reportdef, ResultSet rs, int index) throws SQLException {
		// index is advanced after each read so the three columns are taken in order from the given
		// position. That position is 1 in getReportAttributes and 2 in getAllReportAttributes,
		// where column 1 is reportid.
		String name  = rs.getString( index++);
		int    seq   = rs.getInt(    index++);
		String value = rs.getString( index++);
		
		
		// StartOfWeek
		if( "StartOfWeek".equals( name)) {
			// Integer.parseInt throws NumberFormatException on a non-numeric or null value, and it
			// is not caught here.
			reportdef.getDateTimeScope().setStartOfWeek( Integer.parseInt( value));
		} else // Expression(SeriesId,aggregation) = expression 
			 if( _expressionProgram == null) {
			// do nothing
		} else {
			// A new matcher per row keeps one row's match groups from mixing with another's.
			RE re = new RE( _expressionProgram);
			if( ! re.match( name)) {
				// do nothing
			} else {
				// update the WmReportFieldExpression
				String entity = name.substring( re.getParenStart( 1), re.getParenEnd( 1));
				// Lower-cased again, so the aggregation type read back matches the form it was
				// written in.
				String type   = name.substring( re.getParenStart( 2), re.getParenEnd( 2)).toLowerCase();
				// Each matching row becomes its own expression field, so a name stored with three
				// values yields three fields.
				WmReportFieldExpression rfe = new WmReportFieldExpression();
				rfe.setEntityName(      entity);
				rfe.setAggregationType( type);
				rfe.setExpression(      value);
				// Appending seq gives each value a distinct field name, e.g.
				// "Expression(Sales,sum)1" for seq 1.
				rfe.setFieldName(       new StringBuffer().append(name).append(seq).toString());
                rfe.setHeading1( "Direct Expression");    
                // The stored expression text doubles as the second heading.
                rfe.setHeading2( value);    
				// add the ReportFieldExpression to ReportFields
				reportdef.getReportFields().add( rfe);
			}
		}
	}

	/**
	 * update the given attribute.  delete the old values and insert
	 * the values into the PM_GEN_REPORT_VALUE table.
	 */
	public void updateAttribute( Connection conn, WmReportDefPk pk, String name, String[] values) throws LocalizedException {
		// remove the old attribute
		deleteAttribute( conn, pk, name);
		// store the new attribute
		if( values.length > 0) { storeAttribute( conn, pk, name, values); }
	}
	

	/**
	 * insert the values into the PM_GEN_REPORT_VALUE table.
	 */
	protected void appendAttribute( Connection conn, WmReportDefPk pk, String name, String value) throws LocalizedException {
		// The insert adds one row after the highest existing seq of the attribute. With values at
		// seq 0 and 1 it adds a row at seq 2.
		final String PROC = "storeReportAttribute: ";
		// The SELECT yields one row per attribute row that has the name and at least one value. If
		// the attribute is missing, or it has no values, nothing is inserted and no error is
		// raised. That happens in writeAttributes when the first field of a name had a null
		// expression, because storeAttribute skips null values.
		final String SQL = 
				  "INSERT INTO pm_gen_report_value( attrid, seq, value ) " +
	              "SELECT attr.id, val.seq + 1 as seq, ? " +
	              " FROM pm_gen_report_attr attr, pm_gen_report_value val " +
	              " WHERE attr.reportid = ? " +
	              " AND attr.name = ? " + 
	              "AND attr.id = val.attrid " +
	              "AND val.seq = ( SELECT MAX( v.seq ) FROM pm_gen_report_value v WHERE v.attrid = attr.id ) ";
		PreparedStatement statement = null;
		try {
			long start = System.currentTimeMillis();   // timing
			statement = conn.prepareStatement( SQL);
                // Bind order follows the placeholders: the value in the select list, then the
                // report id, then the name.
                statement.setString(   1, value);
				statement.setInt( 2, pk.getId());
				statement.setString(  3, name);
				statement.execute();
			if( _logger.isDebugEnabled()) { // timing
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(SQL) .append( e.getMessage()).toString());
            // Called after logging, so the SQL text and message are recorded before the handler
            // acts.
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		} finally {
			// The statement is closed on every path; the connection stays open for the caller.
			WmSqlUtil.close( statement);
		}
	}

	/**
	 * insert the values into the PM_GEN_REPORT_VALUE table.
	 */
	protected void storeAttribute( Connection conn, WmReportDefPk pk, String name, String[] values) throws LocalizedException {
		final String PROC     = "storeReportAttribute: ";
		final String NAMESQL =
				  "INSERT INTO pm_gen_report_attr( id, reportid, name ) " +
				  "values( sq_pm_gen_report_attr.nextval, ?, ? )";
		final String VALUESQL =
				  "INSERT INTO pm_gen_report_value( attrid, seq, value ) " +
				  "values( sq_pm_gen_report_attr.currval, ?, ? )";
		// Holds whichever insert is running, so the error log names the statement that failed.
		String       SQL = null;
		try {
			long start           = System.currentTimeMillis();   // timing
			PreparedStatement statement = null;
			// Insert into PM_GEN_REPORT_ATTR
			try {
				// nextval gives the new attribute its id. The value insert below reads that id
				// back with currval, so both inserts must run on the same connection in this
				// order, with no other nextval on that sequence in between.
				SQL       = "INSERT INTO pm_gen_report_attr( id, reportid, name ) values( sq_pm_gen_report_attr.nextval, ?, ? )";
	            // Need attr.id to set values
				statement = conn.prepareStatement( SQL);
					statement.setInt( 1, pk.getId());
					statement.setString( 2, name);
					statement.execute();
			} finally {
				// Closed before the variable is reused for the second statement.
				WmSqlUtil.close( statement);
			}
			// Insert into PM_GEN_REPORT_VALUE
			try {
				// currval returns the id generated by the insert above in this session, tying
				// every value row to the new attribute row.
				SQL       = "INSERT INTO pm_gen_report_value( attrid, seq, value ) values( sq_pm_gen_report_attr.currval, ?, ? )";
				statement = conn.prepareStatement( SQL);
				for (int i = 0; i < values.length; i++) {
					// A null value is skipped but keeps its index as seq, so {"a", null, "c"} is
					// stored at seq 0 and 2.
					if( values[i] == null) { continue; }
					statement.setInt( 1, i);
					statement.setString( 2, values[i]);
					statement.execute();
				}
			} finally {
				WmSqlUtil.close( statement);
			}
			
			// timing
			if( _logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(SQL) .append( e.getMessage()).toString());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		}
	}

	/** delete the values from the PM_GEN_REPORT_VALUE table */
	protected void deleteAttributeValues( Connection conn, WmReportDefPk pk, int[] attrs) throws LocalizedException {
		final String PROC  = "deleteAttributeValues: ";
		final String SQL =
				  "DELETE FROM pm_gen_report_value " +
				  "WHERE attrid = ?";
		PreparedStatement statement = null;
		try {
			long start = System.currentTimeMillis();    // timing
			try {
	 			statement = conn.prepareStatement(SQL);
				// One execution per attribute id. An empty array runs no statement.
				for( int i = 0; i < attrs.length; i++) {
					statement.setInt( 1, attrs[i]);
					statement.executeUpdate();
				}
			} finally {
				// Closed even when an update fails partway through the loop, leaving earlier
				// deletes in place.
				WmSqlUtil.close( statement);
			}
			if( _logger.isDebugEnabled()) { // timing
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(SQL) .append( e.getMessage()).toString());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		}
	}

	/** delete an attribute from the PM_GEN_REPORT_ATTR table */
	public void deleteAttribute( Connection conn, WmReportDefPk pk, String name) throws LocalizedException {
		final String PROC  = "deleteAttribute: ";
		final String DELATTRSQL =
				  "DELETE FROM pm_gen_report_attr " +
				  "WHERE reportid = ? AND name = ?";
		// get the attribute ids for this attribute
		int[] attrs = getAttributeIds( conn, pk, name);
		// The values go first, by ids looked up beforehand, because once the attribute rows are
		// deleted their ids can no longer be found by report and name.
		deleteAttributeValues( conn, pk, attrs);
		
		PreparedStatement statement = null;
		ResultSet         rs        = null;
		try {
			long start = System.currentTimeMillis();    // timing
	 		
 			// Removes every attribute row with this report and name, including duplicates.
 			statement = conn.prepareStatement( DELATTRSQL);
				statement.setInt( 1, pk.getId());
				statement.setString( 2, name);
				statement.execute();
			if( _logger.isDebugEnabled()) { // timing
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(DELATTRSQL) .append( e.getMessage()).toString());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		} finally {
			WmSqlUtil.close( statement, rs);
		}
	}

	/** get all of the PM_GEN_REPORT_ATTR.ids for a given PM_GEN_REPORT.id */
	private int[] getAttributeIds( Connection conn, WmReportDefPk pk) throws LocalizedException {
		final String PROC  = "getAttributeIds: ";
		final String SQL =
				  "SELECT id FROM pm_gen_report_attr " +
				  "WHERE reportid = ?";
		PreparedStatement statement = null;
		ResultSet         rs        = null;
		List              list      = new ArrayList();
		try {
			long start = System.currentTimeMillis();    // timing
	 		
 			statement = conn.prepareStatement( SQL);
				statement.setInt( 1, pk.getId());
				rs = statement.executeQuery();
				while( rs.next()) {
					// add the id to array list so we can keep
					// track of how many there are.
					list.add( new Integer( rs.getInt( 1)));
				}
			// Only logged at debug level, so the timing costs nothing extra otherwise.
			if( _logger.isDebugEnabled()) { // timing
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(SQL) .append( e.getMessage()).toString());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		} finally {
			WmSqlUtil.close( statement, rs);
		}
		// copy the arraylist to the array.
		int   n   = list.size();  // n is reused, see below
		// The array is sized to the number of ids read. On an SQL error it holds whatever ids were
		// read before the failure.
		int[] ids = new int[n];
		
		// n now counts positions in the array while the list is copied.
		n = 0;
		for( Iterator it = list.iterator(); it.hasNext(); n++) {
			Integer i = (Integer ) it.next();
			ids[n] = i.intValue();
		}
		return ids;
	}

	
	/** get all of the PM_GEN_REPORT_ATTR.ids for a given PM_GEN_REPORT.id and attribute name */
	private int[] getAttributeIds( Connection conn, WmReportDefPk pk, String name) throws LocalizedException {
		final String PROC  = "getAttributeIds: ";
		final String SQL =
				  "SELECT id FROM pm_gen_report_attr " +
				  "WHERE reportid = ? AND name = ?";
		PreparedStatement statement = null;
		ResultSet         rs        = null;
		List              list      = new ArrayList();
		try {
			long start = System.currentTimeMillis();    // timing
	 		
 			// Matches on both report id and exact name. Case and spacing must equal what was
 			// written, e.g. the lower-cased aggregation type.
 			statement = conn.prepareStatement(SQL);
				statement.setInt( 1, pk.getId());
				statement.setString( 2, name);
				rs = statement.executeQuery();
				while( rs.next()) {
					// add the id to array list so we can keep
					// track of how many there are.
					list.add( new Integer( rs.getInt( 1)));
				}
			if( _logger.isDebugEnabled()) { // timing
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(SQL) .append( e.getMessage()).toString());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		} finally {
			WmSqlUtil.close( statement, rs);
		}
		// copy the arraylist to the array.
		int   n   = list.size();  // n is reused, see below
		// Same copy as in the report-wide lookup above: the list is sized first and then copied
		// position by position.
		int[] ids = new int[n];
		
		n = 0;
		for( Iterator it = list.iterator(); it.hasNext(); n++) {
			Integer i = (Integer ) it.next();
			ids[n] = i.intValue();
		}
		return ids;
	}

	
	/** delete all of the attributes and their values for a given PM_GEN_REPORT.id */
	public void deleteAttributes( Connection conn, WmReportDefPk pk) throws LocalizedException {
		final String PROC  = "deleteAttributes: ";
		final String DELATTRSQL =
				  "DELETE FROM pm_gen_report_attr " +
				  "WHERE reportid = ?";
		// get the attribute ids for this report
		int[] attrs = getAttributeIds( conn, pk);
		deleteAttributeValues( conn, pk, attrs);

		PreparedStatement statement = null;
		ResultSet         rs        = null;
		try {
			long start = System.currentTimeMillis();    // timing
	 		
 			// A single statement removes every attribute row of the report once its values are
 			// gone.
 			statement = conn.prepareStatement( DELATTRSQL);
				statement.setInt( 1, pk.getId());
				statement.execute();
			if( _logger.isDebugEnabled()) { // timing
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(DELATTRSQL) .append( e.getMessage()).toString());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		} finally {
			WmSqlUtil.close( statement, rs);
		}
	   }

	/** Get all of the attributes for the given WmReportDefValue. */
	public void getReportAttributes( Connection conn, WmReportDefValue value) throws LocalizedException {
		final String PROC = "getReportAttributes: ";
		final String SQL  =
				  " SELECT name, seq, value " +
				  " FROM pm_gen_report_attr_values_v " + 
				  " WHERE reportid = ? " +
				  " ORDER BY name, seq " ;
		PreparedStatement statement = null;
		ResultSet         rs        = null;
		try {
			long start = System.currentTimeMillis();    // timing
	 		
 			statement = conn.prepareStatement( SQL);
				statement.setInt( 1, value.getReportDefPk().getId());
				rs = statement.executeQuery();
				// Every row is read into the same definition; rows whose name is not StartOfWeek
				// and does not match the pattern are ignored.
				while( rs.next()) { readAttributes( value, rs, 1); }
			if( _logger.isDebugEnabled()) { // timing
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(SQL) .append( e.getMessage()).toString());
		    WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		} finally {
			// Unlike the other methods, this one closes through closeObjects.
			WmSqlUtil.closeObjects( statement, rs);
		}
	}

	/**
	 * Get all of the Report Attributes for all reports so the information can
	 * be read with a single query
	 */
	public void getAllReportAttributes( Connection conn, Map map) throws LocalizedException {
		final String PROC = "getAllReportAttributes: ";
		final String SQL  =
				  " SELECT reportid, name, seq, value " +
				  " FROM pm_gen_report_attr_values_v " + 
				  " ORDER BY reportid, name, seq " ;
		PreparedStatement statement = null;
		ResultSet         rs        = null;
		try {
			long start = System.currentTimeMillis();    // timing
	 		
 			statement = conn.prepareStatement( SQL);
				rs = statement.executeQuery();
				while( rs.next()) {
					// Builds a key from the row's report id. The lookup finds a definition only if
					// the map's keys compare equal to a key built this way.
					WmReportDefPk  pk    = new WmReportDefPk( rs.getInt( 1));
					WmReportDefValue value = (WmReportDefValue ) map.get( pk);
					// Rows for reports not in the map are skipped, so the caller decides which
					// definitions get filled.
					if( value == null) { continue; } // skip 
					// Column 1 was the report id, so readAttributes starts at column 2.
					readAttributes( value, rs, 2); 
				} 
			if( _logger.isDebugEnabled()) { // timing
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug( new StringBuffer().append(PROC).append( "dbRead (ms): ").append(delta).toString());
			}

		} catch(SQLException e) {
			_logger.error( new StringBuffer().append(PROC) .append(SQL) .append( e.getMessage()).toString());
            WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		} finally {
			WmSqlUtil.closeObjects( statement, rs);
		}
	}
}
