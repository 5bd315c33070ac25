/*
 * Stores and loads date-time scopes (period, unit, start of week, holiday, weekend and weekday
 * flags) together with their calendar time slices over JDBC. Writes go through pe_dtscope stored
 * procedures: create adds the scope row and then batches in its slices, and update rewrites the
 * row and then deletes and re-adds every slice for that scope ID. Reads turn result-set rows into
 * objects through makeDateTimeScope, which reads columns in DT_FIELDS order, and makeTimeSlice,
 * which reads them in TS_FIELDS order. The bulk report read loads every scope first and then every
 * slice, joining the two through a map keyed by report. Booleans travel as "Y"/"N" strings, and a
 * start of week of -1 stands for SQL NULL.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Keeps no per-call state in fields; every method works on the caller's Connection, closes only
 * the statements and result sets it opens, and never commits.
 */
public class WmDateTimeScopeApi {

    private static final Logger _logger = 
        LogHelper.getLogger( WmDateTimeScopeApi.class );

    /**
     * The column order here must match the read order in makeDateTimeScope, which is 21 columns
     * starting with id; moving a name here without moving its getter shifts every later field.
     */
    private static final String DT_FIELDS = 
        " id, scopeType, startOfWeek, timeUnit, dtPeriod, \n" +
        " howManyUnits, extendRange, quickRange, includeCurrent, \n" +
        " sameHoursEachDay, includeHolidays, holidaysOnly, \n" +
        " includeWeekends, weekendsOnly, sundays, mondays, \n" +
        " tuesdays, wednesdays, thursdays, fridays, saturdays \n";

    /**
     * Read positionally by makeTimeSlice as date, first seconds, last seconds.
     */
    private static final String TS_FIELDS = 
        "calendarDate, firstSeconds, lastSeconds\n";

    /** Create a date-time scope in the selected database and fill in the
        new date time scope ID in the parameter instance. */
    public Integer createDateTimeScope( Connection conn, 
                                        WmDateTimeScope dtScope ) 
        throws LocalizedException {
        PreparedStatementWrapper stmt = null;
        Integer result = null;
        // Parameter 1 is the function result, so the 20 inputs bind to indexes 2 through 21, one
        // for each "?" inside the call.
        int pIdx = 1;

        dtScope.valid();

        try {
            stmt = new PreparedStatementWrapper( conn.prepareCall( 
                "{ ? = call pe_dtscope.addDTScope( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }" )  );

            stmt.asCallableStatement().registerOutParameter( pIdx++, 
                                              Types.INTEGER );

            // These setters follow the procedure's argument order, which differs from DT_FIELDS:
            // dtPeriod goes at index 12, after weekendsOnly, not after timeUnit, so adding or
            // moving one call shifts every later index.
            stmt.setString( pIdx++, dtScope.getScopeType() );
            // -1 marks "no start of week" in memory and is sent as NULL; makeDateTimeScope maps
            // NULL back to -1, so the value round-trips.
            if ( dtScope.getStartOfWeek() == -1 ) {
                stmt.setNull( pIdx++, Types.INTEGER );
            } else {
                stmt.setInt( pIdx++, dtScope.getStartOfWeek() );
            }
            stmt.setString( pIdx++, dtScope.getTimeUnit() );
            stmt.setInt( pIdx++, dtScope.getHowManyUnits());
            // Each flag is written as "Y" or "N"; on the way back only an exact "Y" reads as true.
            stmt.setString( pIdx++, 
                                (dtScope.getIncludeCurrent()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getSameHoursEachDay()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getIncludeHolidays()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getHolidaysOnly()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getIncludeWeekends()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getWeekendsOnly()) ? "Y" : "N");
            stmt.setInt( pIdx++, dtScope.getDtPeriod() );
            stmt.setString( pIdx++, 
                                (dtScope.getExtendRange()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getQuickRange()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getSundays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getMondays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getTuesdays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getWednesdays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getThursdays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getFridays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getSaturdays()) ? "Y" : "N");
            
            // After execute, the scope ID the procedure returns sits in out parameter 1.
            stmt.execute();

            // Result was placed in parameter #1.
            
            result = new Integer( stmt.asCallableStatement().getInt( 1 ) );
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(
                "createDateTimeScope : ", 
                e, 
                "{ ? = call pe_dtscope.addDTScope( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }", 
                stmt, 
                _logger );
        } finally {
            // The scope statement is closed before the slices are written, because
            // addCalendarTimeSlices prepares its own call.
            WmSqlUtil.close( stmt );
        }

        // Now we have to deal with the calendar time slices.  If there
        // were any, we have to add them to the database.
        addCalendarTimeSlices( conn, result, dtScope.getTimeSlices() );

        // If we didn't fail, tack the dt scope ID onto the dt scope.
        dtScope.setDtScopeId( result );

        // The same ID has already been stored on dtScope, so callers can use either.
        return result;
    } // end createDateTimeScope
	
    
    /** Remove a WmDateTimeScope assigned to a report definition. */
    public void deleteDateTimeScope( Connection conn, WmReportDefPk key ) 
        throws LocalizedException {
        // Both public overloads delegate to the private version, which binds key.getId() as the
        // only parameter; the procedure name alone decides whether that ID is matched as a report
        // or as a schedule.
        deleteDateTimeScope( 
            conn, key, "{ call pe_dtscope.deleteDTScopeForReport( ? ) }");
    }
	
    /** Remove an WmDateTimeScope assigned to a schedule. */
    public void deleteDateTimeScope( Connection conn, WmSchedulePk key ) 
        throws LocalizedException {
        deleteDateTimeScope( 
            conn, key, "{ call pe_dtscope.deleteDTScopeForSchedule( ? ) }");
    }

    /** Retrieve all report date time scopes from pe_dtscope_vw. */
    public void getAllReportDateTimeScopes( Connection conn, 
                                            HashMap reportDefVals ) 
        throws LocalizedException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        
        // report_id is column 1, so makeDateTimeScope is handed column 2 as the start of the scope
        // fields.
        final String query =
            "SELECT distinct report_id, " + DT_FIELDS + 
            "  FROM pe_dtscope_vw \n WHERE report_id IS NOT NULL";
            
        try {
            // Every scope read is kept here by report key, even when reportDefVals has no entry
            // for that report, so the slice pass can find its scope.
            HashMap reportIdDTScopeHM = new HashMap();
            ps = conn.prepareStatement( query );
        
            rs = ps.executeQuery();

            while( rs.next() ) {
                // Lookups build a fresh WmReportDefPk from the row, so matching in both maps
                // depends on that key class's equals and hashCode.
                WmReportDefPk reportDefPk = new WmReportDefPk( rs.getInt(1) );                        
                WmDateTimeScope wmdt = makeDateTimeScope( rs, 2 );
                reportIdDTScopeHM.put( reportDefPk, wmdt  );                    
                // Reports missing from reportDefVals are skipped here, but their scope still stays
                // in the local map.
                WmReportDefValue rdv = (WmReportDefValue) reportDefVals.get( reportDefPk );
                if ( rdv != null ) {
                    rdv.setDateTimeScope( wmdt );
                }
            }

            // Get the time slices for all these WmDateTimeScopes. They are added to the scope
            // instances already attached to the report definitions above.
            getAllReportCalendarTimeSlices( conn, reportIdDTScopeHM );
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(
                "getAllDateTimeScopes: ",
                e, query, _logger );
        } finally {
            WmSqlUtil.closeObjects( ps, rs );
        }
    }
    
 	/** Retrieve a date time scope by its date time scope ID. */
    public WmDateTimeScope getDateTimeScope( Connection conn, Integer dTScopeId ) 
        throws LocalizedException {

        String query =
            "SELECT " + DT_FIELDS + 
            "  FROM pm_dtscope\n WHERE id = ? ";

        // When no row matches, the caller gets this empty scope rather than null; the slice query
        // still runs against the same ID.
        WmDateTimeScope result = new WmDateTimeScope();
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        
        try {
            int nextParam = 1;
            
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            ps.setInt( nextParam++, dTScopeId );
        
            rs = ps.executeQuery();

            if ( rs.next() ) {
                // Only the first matching row is used; the scope fields begin at column 1.
                result = makeDateTimeScope( rs, 1 );
            }
            // Close the cursor and statement before querying the
            // calendar times.
            WmSqlUtil.close( rs, ps );

            // query is reassigned so that the error handler logs the statement that actually
            // failed.
            query =
                "SELECT " + TS_FIELDS + "  FROM pm_calendar\n" + 
                "WHERE dtscopeid = ?";            

            nextParam = 1;
            
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            ps.setInt( nextParam++, dTScopeId );
        
            rs = ps.executeQuery();
            // Slices are appended in whatever order the database returns them, since this query
            // has no ORDER BY.
            while ( rs.next() ) {
                result.addTimeSlices(makeTimeSlice( rs, 1 ) );
            }
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(
                "getDateTimeScope: ",
                e, query, ps, _logger );
        } finally {
            WmSqlUtil.closeObjects( ps, rs );
        }

        return result;
    }
    
 	/** Retrieve a date time scope by its report ID. */
    public WmDateTimeScope getDateTimeScope( Connection conn, WmReportDefPk key ) 
        throws LocalizedException {
        // An unknown report makes getDateTimeScopeId throw, so this path never hands back the
        // empty default scope for a missing report.
        return getDateTimeScope( conn, getDateTimeScopeId( conn, key ) );
    }
    
 	/** 
     * Accessor
     */
 	public Integer getDateTimeScopeId( Connection conn, WmReportDefPk key ) 
        throws LocalizedException {

        Integer result = null;
            
        String query =
            "SELECT id FROM pe_dtscope_vw where report_id = ?";
			
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        
        try {
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            ps.setInt( 1, key.getId() );
        
            rs = ps.executeQuery();
            // For a report, a missing row is an error; the schedule overload returns null instead.
            // The LocalizedException is not an SQLException, so it passes through the catch, and
            // the finally block still closes ps and rs.
            if ( ! rs.next() ) {
                // this should be an invalid report def
                throw new LocalizedException( 
                    "report.definition.spec.bad_report_id",
                            Integer.toString( key.getId() ) );
            } 
            // If several rows match, only the first ID is returned.
            result = new Integer( rs.getInt( 1 ) );
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException( 
                "getDateTimeScopeId: ",
                e, 
                query, 
                ps,
                _logger );
        } finally {
            WmSqlUtil.close( ps, rs );
        }
        return result;
	}
	
 	/** 
     * Accessor
     */
 	public Integer getDateTimeScopeId( Connection conn, WmSchedulePk key) 
        throws LocalizedException {

        Integer result = null;
            
        String query =
            "SELECT id FROM pe_dtscope_vw where schedule_id = ?";
			
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        
        try {
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            ps.setInt( 1, key.getId() );
        
            rs = ps.executeQuery();
            // No matching schedule leaves result null, which is returned as is.
            if ( rs.next() ) {
                result = new Integer( rs.getInt( 1 ) );
            } 
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException( 
                "getDateTimeScopeId: ",
                e, 
                query, 
                ps,
                _logger );
        } finally {
            WmSqlUtil.close( ps, rs );
        }
        return result;
	}
	
	
    /** Update a date time scope identified by the date time scope ID. */
    public void updateDateTimeScope( Connection conn, WmDateTimeScope dtScope ) 
        throws LocalizedException {

        String query =
            "{ call pe_dtscope.updateDTScope( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }";
        PreparedStatementWrapper stmt = null;
        int pIdx = 1;
        Integer dtScopeId = dtScope.getDtScopeId();
        // This placeholder is only used for error text: a 20102 code from updateDTScope reports
        // "unknown" rather than a real report ID.
        String reportID = "unknown";

        dtScope.valid();

        try {
            stmt = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            // The scope ID takes index 1, and the remaining 20 values follow in the same order as
            // in createDateTimeScope, for 21 parameters in all.
            stmt.setInt( pIdx++, dtScopeId );

            stmt.setString( pIdx++, dtScope.getScopeType() );
            if ( dtScope.getStartOfWeek() == -1 ) {
                stmt.setNull( pIdx++, Types.INTEGER );
            } else {
                stmt.setInt( pIdx++, dtScope.getStartOfWeek() );
            }
            stmt.setString( pIdx++, dtScope.getTimeUnit() );
            stmt.setInt( pIdx++, dtScope.getHowManyUnits());
            stmt.setString( pIdx++, 
                                (dtScope.getIncludeCurrent()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getSameHoursEachDay()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getIncludeHolidays()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getHolidaysOnly()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getIncludeWeekends()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getWeekendsOnly()) ? "Y" : "N");
            stmt.setInt( pIdx++, dtScope.getDtPeriod() );
            stmt.setString( pIdx++, 
                                (dtScope.getExtendRange()) ? "Y" : "N");
            stmt.setString( pIdx++, 
                                (dtScope.getQuickRange()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getSundays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getMondays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getTuesdays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getWednesdays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getThursdays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getFridays()) ? "Y" : "N");
            stmt.setString( pIdx++, (dtScope.getSaturdays()) ? "Y" : "N");

            stmt.execute();
        } catch (SQLException e) {
            // Known procedure error codes become localized messages; other codes go to the generic
            // handler.
            processSQLException( "updateDateTimeScope : ", e, 
                                 dtScopeId, reportID, query, stmt );
        } finally {
            WmSqlUtil.close( stmt );
        }

        // Now we have to trash and recreate the calendar time slices.
        // Trash the old ones.
        deleteCalendarTimeSlices( conn, dtScopeId );

        // Add them back.
        addCalendarTimeSlices( conn, dtScopeId, dtScope.getTimeSlices() );
    } // end updateDateTimeScope

    /** Utility routine to update the report with a new date time scope. */
    public void updateDateTimeScope( Connection conn, WmDateTimeScope dtScope,
                                     WmReportDefPk reportId ) 
        throws LocalizedException {
        // Now all we have to do is set the instance's date time scope ID
        dtScope.setDtScopeId( getDateTimeScopeId( conn, reportId ) );
        // and do a basic update.
        updateDateTimeScope( conn, dtScope );
    }

    /** 
     * Add the list of time slices to the calendar database. If there are
     * no time slices, nothing is added.
     */
    private void addCalendarTimeSlices( Connection conn,
                                        Integer dtScopeId, 
                                        WmDateTimeScopeTimeSlice[] times ) 
        throws LocalizedException {

		PreparedStatementWrapper stmt = null;
        String query = "{ call pe_dtscope.addCalendarTimeslice( ?, ?, ?, ? ) }";
        String reportID = "unknown";
        
        // An empty slice list is not an error; the scope simply has no calendar restriction rows,
        // and no statement is prepared.
        if ( times == null || times.length == 0 ) {
            // Not the same thing as a null scope, OK.
            return;
        } 

        try {
            stmt = new PreparedStatementWrapper( conn.prepareCall( query )  );
            
            // Every slice binds all four parameters again before addBatch, so each batch entry is
            // complete; nothing goes to the database until executeBatch runs.
            for (int i = 0; i < times.length; i++) {
                stmt.setInt( 1, dtScopeId);

                Date date = times[i].getDate();
                // The Timestamp keeps the full millisecond value of the date, time of day
                // included, not just the calendar day.
                stmt.setTimestamp( 2, new java.sql.Timestamp(date.getTime()) );
                stmt.setInt( 3, times[i].getFirstSeconds());
                stmt.setInt( 4, times[i].getLastSeconds());

		stmt.addBatch();
            }
            
            // One executeBatch call sends all the slices in a single round trip.
            stmt.executeBatch();
        } catch (SQLException e) {
            processSQLException( "addCalendarDtScope : ", e, 
                                 dtScopeId, reportID, query, stmt );

        } finally {
            WmSqlUtil.close( stmt );
        }
    }
    

	/**
     * Remove a calendar time slice set
     */
	private void deleteCalendarTimeSlices( Connection conn, Integer dtScopeId)
        throws LocalizedException {

		String query = "{ call pe_dtscope.deleteCalendarTimeslices( ? ) }";

		PreparedStatementWrapper stmt = null;
		try {
			stmt = new PreparedStatementWrapper( conn.prepareCall( query ) );
			stmt.setInt( 1, dtScopeId );
			// Removes every slice row for the scope ID; a scope with no slices is a valid input.
			stmt.execute();
		} catch (SQLException e) {
			WmSqlUtil.handleUnexpectedSQLException(
				"deleteCalendarTimeSlices: ",
				e, 
				query, 
				stmt,
				_logger );
		} finally {
			WmSqlUtil.closeStatement( stmt );
		}
	}
	
	/**
     * Remove an Date Time Scope by key
     */
	private void deleteDateTimeScope( 
        Connection conn, 
        WmDocumentForeignKey key,
        String deleteDateTimeScopeStmt )
        throws LocalizedException {

        PreparedStatementWrapper stmt = null;
        try {
            stmt = new PreparedStatementWrapper( conn.prepareCall( deleteDateTimeScopeStmt )  );
            stmt.setInt( 1, key.getId() );
            stmt.execute();
        } catch (SQLException e) {
            // No scope ID is known here, so null is passed for it, and the key's ID string fills
            // the report slot; codes 20102 and 20103 then report that ID as a report or schedule.
            processSQLException( 
                "deleteDateTimeScope: ", e, 
                null, key.fetchIdAsString(), // dtscope ID, reportID
                deleteDateTimeScopeStmt, stmt );
        } finally {
            WmSqlUtil.closeStatement( stmt );
        }

	}


    /** Get the time slices for each date time scope. */
    private void getAllReportCalendarTimeSlices( Connection conn, 
                                           HashMap mapOfWmDateTimeScopes )
        throws LocalizedException {

        // ORDER BY report_id groups each report's slices together; each row still looks up its
        // scope in the map on its own.
        String query =
            "SELECT report_id, " + TS_FIELDS + "  FROM pe_calendar_vw \n" +
            " WHERE report_id IS NOT NULL \n ORDER BY report_id";        
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            stmt = conn.prepareStatement( query );
            rs = stmt.executeQuery();
            WmDateTimeScope rdScope = null;
            while( rs.next() ) {
                WmReportDefPk key = new WmReportDefPk( rs.getInt( 1 ) );
                WmDateTimeScopeTimeSlice timeSlice = makeTimeSlice( rs, 2 );
                // Each report_id returned by this view is expected to have a scope already in the
                // map, loaded by getAllReportDateTimeScopes from pe_dtscope_vw.
                rdScope = (WmDateTimeScope) mapOfWmDateTimeScopes.get( key );
                rdScope.addTimeSlices( timeSlice );
            }
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException(
                "getAllReportCalendarTimeSlices: ",
                e, query, _logger );
        } finally {
            WmSqlUtil.closeObjects( stmt, rs );
        }
    }

    /**
     * nextParam is the 1-based column of the scope ID, and the next 20 columns are read in
     * DT_FIELDS order. For example, the bulk read passes 2, so the ID is column 2, scopeType is
     * column 3 and saturdays is column 22.
     */
    private WmDateTimeScope makeDateTimeScope( ResultSet rs, int nextParam )  
        throws LocalizedException, SQLException {

        WmDateTimeScope result = 
            new WmDateTimeScope( new Integer( rs.getInt( nextParam++ ) ) );

        result.setScopeType( rs.getString( nextParam++ ) ); 

        // A NULL start of week is represented as -1.
        int startOfWeek = rs.getInt( nextParam++ );
        // getInt returns 0 for NULL, so wasNull is needed to tell a missing start of week from a
        // real 0.
        if ( rs.wasNull() ) {
            startOfWeek = -1;
        }

        result.setStartOfWeek( startOfWeek );
 
        result.setTimeUnit( rs.getString( nextParam++ ) ); 

        result.setDtPeriod( rs.getInt( nextParam++ ) );
        result.setHowManyUnits(rs.getInt( nextParam++ ) );
        
        // A NULL or any value other than exactly "Y" reads as false.
        result.setExtendRange( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setQuickRange( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setIncludeCurrent( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setSameHoursEachDay( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setIncludeHolidays( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setHolidaysOnly( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setIncludeWeekends( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setWeekendsOnly( "Y".equals(rs.getString( nextParam++ ) ) );
        
        result.setSundays( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setMondays( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setTuesdays( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setWednesdays( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setThursdays( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setFridays( "Y".equals(rs.getString( nextParam++ ) ) );
        result.setSaturdays( "Y".equals(rs.getString( nextParam++ ) ) );

        return result;
    } // end makeDateTimeScope
    
 	/**
 	 * Reads three consecutive columns starting at nextParam: 1 when selecting from pm_calendar
 	 * directly, and 2 in the bulk read, where report_id comes first.
 	 */
 	private WmDateTimeScopeTimeSlice makeTimeSlice( ResultSet rs, int nextParam ) 
        throws SQLException {
            
            WmDateTimeScopeTimeSlice result = new WmDateTimeScopeTimeSlice();
            java.sql.Timestamp ts = rs.getTimestamp( nextParam++ );
            // A NULL date leaves the slice's date unset; NULL seconds values come back from getInt
            // as 0.
            if ( ts != null ) {
                result.setDate( new java.util.Date(ts.getTime()) ); // the date column may be null
            }
            result.setFirstSeconds(rs.getInt( nextParam++ ) );
            result.setLastSeconds(rs.getInt( nextParam++ ) );
            
            return result;
    }// end makeTimeSlice
    

    private void processSQLException( String message, 
                                      SQLException e, 
                                      Integer dtScopeId,
                                      String reportID,
                                      String query,
                                      PreparedStatementWrapper stmt )  
        throws LocalizedException {
        LocalizedMessage lm = null;

        // Codes 20101, 20102 and 20103 become localized messages about a bad scope, report or
        // schedule ID; any other code goes to WmSqlUtil.handleUnexpectedSQLException.
        switch ( e.getErrorCode() ) {
        // On the delete path dtScopeId is null, so this message is built with a null argument.
        case  20101 : // bad Date Time Scope ID
            lm = new LocalizedMessage("report.definition.dtscope.bad_id", 
                                      dtScopeId );
            break;
        case  20102 : // bad Report ID
            // reportID is passed for schedule errors as well, because the private delete path
            // places the schedule's ID in this slot.
            lm = new LocalizedMessage("report.definition.spec.bad_report_id", 
                                      reportID );
            break;
        case  20103 : // bad Schedule ID
            lm = new LocalizedMessage("report.schedule.bad_schedule_id", 
                                      reportID );
            break;
        default:
            WmSqlUtil.handleUnexpectedSQLException(
                message,
                e, 
                query, 
                stmt,
                _logger );
        } 
        // The query and statement are logged before the mapped message, so the log shows which
        // call produced the error code.
        _logger.error( message + query + " " + stmt );
        _logger.error( message + lm.getMessage() );
        
        // The caller sees only this localized exception, not the original SQLException.
        throw new LocalizedException( lm );
    } // end processSQLException    
} // end class
