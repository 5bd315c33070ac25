/*
 * Starts a report run on a remote server by writing rows through the caller's JDBC connection, and
 * reads a report's settings back. runOnRemoteServer may first store a date-time scope with its
 * calendar slices. It then finds or creates a client machine row, resolves the user by name,
 * creates a temporary report group holding the one report, and inserts a schedule row that points
 * at that group, the override scenario and the scope. getReport does the reverse: it loads a
 * report's scenario, date-time scope and calendar slices onto the given report object.
 * getRemoteServerScenarios lists scenarios joined to their user and folder names. New keys come
 * from database sequences through getNextVal. Each SQL error is logged with its statement and bind
 * values, then passed to WmSqlUtil.handleUnexpectedSQLException.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteServerReport;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScenario;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * The only field is the logger, so an instance carries no state between calls; every id moves
 * through parameters or through rows on the connection the caller passes in.
 */
public class WmRemoteServerApi
{    
    /** local logger  */
	private final Logger _logger = LogHelper.getLogger( getClass() );
	
	
	
	
    /**
	 * @param connection
	 * @param remoteServerReport
	 * @throws LocalizedException
	 */
	public void runOnRemoteServer( Connection connection, WmRemoteServerReport remoteServerReport ) 
	                    throws LocalizedException
	{
        // Each method here times its own database work this way and logs the elapsed milliseconds
        // at debug level; the cast to int holds durations up to about 24.8 days.
        long start = System.currentTimeMillis();
		
		
		// this validates certain required fields
		remoteServerReport.valid();
		
		
		// in case one is not set
		int dtScopeId = -1;
		// A scope is optional; when present it is stored first because run needs its new id for
		// ovrdtscopeid, and when absent dtScopeId stays -1, which run writes as NULL. The later
		// steps keep the same dependency order: the user id comes before the group that records
		// it, and the group comes before its item and before the schedule that points at it.
		WmDateTimeScope dtScope = remoteServerReport.getDtScope();
		if ( dtScope != null )
		{
		    dtScopeId = createDateTimeScope( connection, dtScope );
		}
		
		
		// in case one is not set
		int clientMachineId = fetchClientMachineId( connection );
		// fetchClientMachineId gives -1 when no row has the fixed domain and machine name; the
		// first run then inserts a row with that same pair, so later runs find and reuse it rather
		// than adding another.
		if ( clientMachineId == -1 )
		{
		    clientMachineId  = createClientMachineId( connection );
		}
		
		
		// validate the userName
		int userId  = fetchUserId( connection, remoteServerReport.getRemoteUserName() );
		
		
		// create temporary report group
		int tmpReportGroupId  = createTmpReportGroup( connection, userId );
		
		
		// add the report to the new, temporary report group
		addReportToGroup( connection, tmpReportGroupId, remoteServerReport.getReportDefPk() );
		
		
		// add this report group to a schedule and run it
		run( connection, remoteServerReport, tmpReportGroupId, userId, clientMachineId, dtScopeId );
		
		
		// No method in this class commits or rolls back, so whether the scope, client machine,
		// group, group item and schedule rows persist depends on how the caller manages the
		// connection's transaction.
		int dbDur = (int) (System.currentTimeMillis() - start);
		_logger.debug( "runOnRemoteServer: dbCall (ms): " + dbDur );
	}
	
	
	
	
	
	
    /**
	 * @param connection
	 * @return
	 * @throws LocalizedException
	 */
	public WmScenario[] getRemoteServerScenarios( Connection connection ) throws LocalizedException
	{
	    // Both start null so the finally block can close whatever was opened before a failure.
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
        // Raw list that collects one scenario per row; if the query fails and the error handler
        // returns, it stays empty and the method returns a zero-length array.
        ArrayList scenarioList = new ArrayList();
        try 
        {
            long start = System.currentTimeMillis();
            
            StringBuffer buf = new StringBuffer("");
            // The comma joins are inner joins on user and folder, so a scenario whose user or
            // folder row is missing is left out; with no ORDER BY, the array follows whatever
            // order the database yields.
            buf.append( "SELECT s.id , u.name , f.name , s.folderid,        " ) ;
            buf.append( "s.name , s.description, s.changed, s.type,        " ) ;
            buf.append( "s.systemid, s.active_filter " ) ;
            buf.append( "FROM pm_scenario s, pm_user u, pm_folder f " ) ;
            buf.append( "WHERE s.userId = u.id  AND f.id = s.folderid" ) ;
            
            pStmt = connection.prepareStatement( buf.toString() );
            rs = pStmt.executeQuery();

            while( rs.next() )
            {
                 // Column positions 1 to 10 follow the select list above, so adding or moving a
                 // selected column means renumbering these reads.
                 WmScenario scenario = new WmScenario();
                 scenario.setScenarioId( rs.getInt(1) );
                 scenario.setUserName( rs.getString(2) );
                 scenario.setFolderName( rs.getString(3) );
                 scenario.setFolderId( rs.getInt(4) );
                 scenario.setName( rs.getString(5) );
                 scenario.setDescription( rs.getString(6) );
                 // The changed column must be non-null here, since getTime is called on the value
                 // getDate returns.
                 scenario.setChanged( new Date( rs.getDate(7).getTime() ) );
                 scenario.setType( rs.getString(8) );
                 scenario.setSystemId( rs.getInt(9) );
                 // Only the exact text "Y" counts as active; "N", any other text and NULL all give
                 // false.
                 scenario.setActiveFilter( "Y".equals(rs.getString(10) ) );
                 scenarioList.add( scenario );
            }
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "getRemoteServerScenarios: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            WmSqlUtil.handleUnexpectedSQLException( "getRemoteServerScenarios: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }

		

        // toArray fills the presized array, so with no rows the caller gets an empty array, never
        // null.
        WmScenario[] retVal =  new WmScenario[ scenarioList.size() ];
        scenarioList.toArray( retVal );
        
        return retVal;
	}
	
	
	
	/**
	 * @param connection
	 * @param remoteServerReport, only the reportdefpk is set
	 * @return
	 */
	public WmRemoteServerReport getReport( Connection connection
	                                     , WmRemoteServerReport remoteServerReport )
                                            throws LocalizedException
	{
	    // The caller's object is filled in place and the same reference is returned; its report
	    // key must be set beforehand. setScenario throws when the report has no scenario, and in
	    // that case setDtScope never runs.
	    long start = System.currentTimeMillis();
		setScenario( connection, remoteServerReport );
		setDtScope( connection, remoteServerReport );

		
        int dbDur = (int) (System.currentTimeMillis() - start);
        _logger.debug( "getReport: dbCall (ms): " + dbDur );
        
		return remoteServerReport;
	}
	
	
	
	/**
	 * @param connection
	 * @param remoteServerReport
	 */
	private void setScenario( Connection connection
	                        , WmRemoteServerReport remoteServerReport ) 
	                        throws LocalizedException
	{
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
        int scenarioId = -1;
        try 
        {
            // get the scenarioId of the report
            long start = System.currentTimeMillis();
            
            StringBuffer buf = new StringBuffer("");
            buf.append( "SELECT scenarioid " ) ;
            buf.append( "FROM pm_report " ) ;
            buf.append( "WHERE id = ? " ) ;

            pStmt = connection.prepareStatement( buf.toString() );
            // The report id is taken from the key object, so getReportDefPk must not be null here
            // or in the error log below.
            pStmt.setInt( 1, remoteServerReport.getReportDefPk().getId() );
            
            rs = pStmt.executeQuery();
            
            scenarioId = -1;
            
            // process the results
            if ( rs.next() ) { scenarioId = rs.getInt(1); }
            
            // Only a missing pm_report row leaves -1 here; getInt reads a NULL scenarioid as 0,
            // which passes this test and goes on to the scenario lookup.
            if ( scenarioId < 0 )
            {
                _logger.debug( "setScenario: scenarioId = " + scenarioId 
                               + " reportId " + remoteServerReport.getReportDefPk().getId() );
                throw new LocalizedException( "report.definition.remote.no_scenario" );
            }
            
            // getRemoteServerScenario returns a fresh scenario object rather than null when no row
            // matches, so a missing scenario row reaches setOvrScenario carrying default field
            // values.
            WmScenario scenario  =  getRemoteServerScenario( connection, scenarioId );
            if ( scenario == null )
            {
                _logger.debug( "setScenario: scenarioId = " + scenarioId 
                               + " reportId " + remoteServerReport.getReportDefPk().getId() );
                throw new LocalizedException( "report.definition.remote.no_scenario" );
            }
            
            // Stored as the report's override scenario, which run later reads to fill the
            // ovrscenarioid column of the schedule.
            remoteServerReport.setOvrScenario( scenario );
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "setScenario: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            _logger.error( 
                "setScenario: " 
                + "SELECT scenarioid FROM pm_report WHERE id = ? bind var = 1: " 
                + remoteServerReport.getReportDefPk().getId() + "\n"
                + "SQL Exception: " + sqlex.getMessage()
              );
            WmSqlUtil.handleUnexpectedSQLException( "setScenario: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }

	}
	
	
	
	/**
	 * @param connection
	 * @param scenarioId
	 * @return
	 */
	private WmScenario getRemoteServerScenario( Connection connection, int scenarioId ) throws LocalizedException
	{
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
        // Created before the query so the normal path always returns an object, with fields set
        // only when a row is found.
        WmScenario scenario =  new WmScenario();
        
        try 
        {
            // get the scenario
            long start = System.currentTimeMillis();
            
            StringBuffer buf = new StringBuffer("");
            // Same select as getRemoteServerScenarios, narrowed to one id; because of the joins, a
            // scenario whose user or folder row is gone also yields the unfilled object.
            buf.append( "SELECT s.id , u.name , f.name , s.folderid,        " ) ;
            buf.append( "s.name, s.description, s.changed, s.type,        " ) ;
            buf.append( "s.systemid, s.active_filter " ) ;
            buf.append( "FROM pm_scenario s, pm_user u, pm_folder f " ) ;
            buf.append( "WHERE s.userId = u.id " ) ;
            buf.append( "AND f.id = s.folderid " ) ;
            buf.append( "AND s.id = ?" ) ;
            
            pStmt = connection.prepareStatement( buf.toString() );
            pStmt.setInt( 1, scenarioId );

            rs = pStmt.executeQuery();

            // process the results
            if( rs.next() )
            {
                // Only the first row, if any, is read; the column positions match the select list
                // above.
                scenario.setScenarioId( rs.getInt(1) );
                scenario.setUserName( rs.getString(2) );
                scenario.setFolderName( rs.getString(3) );
                scenario.setFolderId( rs.getInt(4) );
                scenario.setName( rs.getString(5) );
                scenario.setDescription( rs.getString(6) );
                scenario.setChanged( new Date( rs.getDate(7).getTime() ) );
                scenario.setType( rs.getString(8) );
                scenario.setSystemId( rs.getInt(9) );
                scenario.setActiveFilter( "Y".equals(rs.getString(10) ) );
            }
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "getRemoteServerScenario: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            _logger.error( 
                "getRemoteServerScenario: " 
                + "SELECT s.id , u.name , f.name , s.folderid,        " 
                + "s.name, s.description, s.changed, s.type,        " 
                + "s.systemid, s.active_filter " 
                + "FROM pm_scenario s, pm_user u, pm_folder f " 
                + "WHERE s.userId = u.id " 
                + "AND f.id = s.folderid " 
                + "AND s.id = ? bind var = 1: " + scenarioId
              );
            WmSqlUtil.handleUnexpectedSQLException( "getRemoteServerScenario: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }
		
		return scenario;
	}
	
	
	
	/**
	 * @param connection
	 * @param remoteServerReport
	 * @throws LocalizedException
	 */
	private void setDtScope( Connection connection, WmRemoteServerReport remoteServerReport ) 
	                                            throws LocalizedException
	{
	    // Checked before any SQL so a null report fails with a localized message instead of inside
	    // the query or the error log.
	    if ( remoteServerReport == null )
	    {
	        throw new LocalizedException( "report.definition.remote.null_remoteserver_report" );
	    }
	    
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
		int dtScopeId = -1;
		WmDateTimeScope dtScope = null;
		
		try
		{
            // get the dtscopeid of the report
		    long start = System.currentTimeMillis();
		    
		    StringBuffer buf = new StringBuffer("");
		    buf.append( "SELECT dtscopeid " ) ;
		    buf.append( "FROM pm_report " ) ;
		    buf.append( "WHERE id = ? " ) ;
		    
		    pStmt = connection.prepareStatement( buf.toString() );
		    pStmt.setInt( 1, remoteServerReport.getReportDefPk().getId() );
		    
		    rs  = pStmt.executeQuery();
			
            // process the results
			if ( rs.next() ) { dtScopeId = rs.getInt( 1 ); }
			
			// Only positive ids are looked up: no matching row leaves -1 and a NULL dtscopeid
			// reads as 0, so in both cases the report keeps whatever scope it already had.
			if ( dtScopeId > 0 )
			{
				dtScope = getDtScope( connection, dtScopeId );
			}
			
			// getDtScope returns an object on its normal paths, so this test matters only when no
			// lookup ran and dtScope is still null.
			if ( dtScope != null )
			{
				remoteServerReport.setDtScope( dtScope );
			}
			
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "setDtScope: dbCall (ms): " + dbDur );
		}
		 catch( SQLException sqlex )
	        {
	            _logger.error( 
	                "setDtScope: " 
	                + "SELECT dtscopeid FROM pm_report WHERE id = ? bind var = 1: " 
	                + remoteServerReport.getReportDefPk().getId()
	              );
	            WmSqlUtil.handleUnexpectedSQLException( "setDtScope: ", sqlex, _logger );
	        }
	        finally
	        {
	            WmSqlUtil.closeObjects( pStmt, rs );
	        }
	}
	
	

	/**
	 * @param connection
	 * @param dtScopeId
	 * @return
	 */
	private WmDateTimeScope getDtScope( Connection connection, int dtScopeId ) throws LocalizedException
	{
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
        // Its fields keep their defaults when no pm_dtscope row matches; the calendar slices are
        // still loaded afterwards for the same id.
        WmDateTimeScope dtScope = new WmDateTimeScope();
        
        try
        {
            // get all the attributes of the dtscope
            long start = System.currentTimeMillis();
            
            StringBuffer buf = new StringBuffer( "" );
            // This select order differs from the column order in addDateTimeScope's insert, so
            // positions 1 to 19 below must be matched against this list, not against the insert.
            buf.append( "SELECT  scopeType, timeUnit, dtPeriod, howManyUnits,\n");
            buf.append( "       extendRange, quickRange, includeCurrent,\n");
            buf.append( "       sameHoursEachDay, includeHolidays, weekendsOnly,\n");
            buf.append( "       sundays, mondays, tuesdays, wednesdays,\n");
            buf.append( "       thursdays, fridays, saturdays, includeWeekends, ");
            buf.append( "       holidaysOnly " ) ;
            buf.append( "FROM pm_dtscope " );
            buf.append( "WHERE id = ? " ) ;

            pStmt = connection.prepareStatement( buf.toString() );
            pStmt.setInt( 1, dtScopeId );
            
            rs = pStmt.executeQuery();
            
            // process the results
            if( rs.next() )
            {
                dtScope.setScopeType(  rs.getString(1) );
                dtScope.setTimeUnit( rs.getString(2) );
                dtScope.setDtPeriod( rs.getInt(3) );
                dtScope.setHowManyUnits( rs.getInt(4) );
                // Flags are stored as text; only "Y" becomes true, which matches the "Y"/"N"
                // values addDateTimeScope writes.
                dtScope.setExtendRange( "Y".equals( rs.getString(5) ) );
                dtScope.setQuickRange( "Y".equals( rs.getString(6) ) );
                dtScope.setIncludeCurrent( "Y".equals( rs.getString(7) ) );
                dtScope.setSameHoursEachDay( "Y".equals( rs.getString(8) ) );
                dtScope.setIncludeHolidays( "Y".equals( rs.getString(9) ) );
                dtScope.setWeekendsOnly( "Y".equals( rs.getString(10) ) );
                dtScope.setSundays( "Y".equals( rs.getString(11) ) );
                dtScope.setMondays( "Y".equals( rs.getString(12) ) );
                dtScope.setTuesdays( "Y".equals( rs.getString(13) ) );
                dtScope.setWednesdays( "Y".equals( rs.getString(14) ) );
                dtScope.setThursdays( "Y".equals( rs.getString(15) ) );
                dtScope.setFridays( "Y".equals(  rs.getString(16) ) );
                dtScope.setSaturdays( "Y".equals( rs.getString(17) ) );
                dtScope.setIncludeWeekends( "Y".equals( rs.getString(18) ) );
                dtScope.setHolidaysOnly( "Y".equals( rs.getString(19) ) );
            }
            
            // get the calendar table
            getCalendarDtScope( connection, dtScope, dtScopeId );
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "getDtScope: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            _logger.error( 
                "getDtScope: " 
                + "SELECT  scopeType, timeUnit, dtPeriod, howManyUnits,\n"
                + "       extendRange, quickRange, includeCurrent,\n"
                + "       sameHoursEachDay, includeHolidays, weekendsOnly,\n"
                + "       sundays, mondays, tuesdays, wednesdays,\n"
                + "       thursdays, fridays, saturdays, includeWeekends, "
                + "       holidaysOnly " 
                + "FROM pm_dtscope " 
                + "WHERE id = ? bind var = 1: " + dtScopeId
              );
            WmSqlUtil.handleUnexpectedSQLException( "getDtScope: ", sqlex, _logger );
            // If the handler returns instead of throwing, the scope read so far is returned; the
            // finally block still closes the statement and result set first.
            return dtScope;
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }
        
        return dtScope;
	}
	
	
	
	/**
	 * @param connection
	 * @param dtScope
	 * @param dtScopeId
	 * @throws LocalizedException
	 */
	private void getCalendarDtScope( Connection connection, WmDateTimeScope dtScope, int dtScopeId ) 
	        throws LocalizedException
	{
	    PreparedStatement pStmt = null;
	    ResultSet rs = null;
        
        try
        {
            // get a list of TimeSlices
            long start = System.currentTimeMillis();
            
            StringBuffer buf = new StringBuffer( "" );
            // Only the date and the two second offsets are read back; the firsthour and lasthour
            // columns that addCalendarDtScope writes are not used here.
            buf.append( "SELECT calendarDate, firstSeconds, lastSeconds " ) ;
            buf.append( "FROM pm_calendar " ) ;
            // No ORDER BY, so slices are added in whatever order the database returns them.
            buf.append( "WHERE dtscopeid = ?" ) ;

            pStmt = connection.prepareStatement( buf.toString() );
            pStmt.setInt( 1, dtScopeId );
            
            rs = pStmt.executeQuery();
            
            // process the results
            while( rs.next() )
            {
                WmDateTimeScopeTimeSlice slice = new WmDateTimeScopeTimeSlice();

                Timestamp date = rs.getTimestamp( 1 );
                // A NULL calendarDate leaves the slice's date unset instead of failing, which
                // matches the NULL that addCalendarDtScope writes for a slice with no date.
                if ( date != null )
                {
                    // The copy keeps the instant to the millisecond; any finer part of the
                    // timestamp is dropped.
                    slice.setDate( new Date ( date.getTime() ) );
                }
                
                // getInt reads NULL offsets as 0.
                slice.setFirstSeconds( rs.getInt( 2 ) );
                slice.setLastSeconds( rs.getInt( 3 ) );
                
                dtScope.addTimeSlices( slice );
            }
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "getCalendarDtScope: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            _logger.error( 
                "getCalendarDtScope: " 
                + "SELECT calendarDate, firstSeconds, lastSeconds FROM pm_calendar WHERE dtscopeid = ?"
                + "bind var = 1: " + dtScopeId
              );
            WmSqlUtil.handleUnexpectedSQLException( "getCalendarDtScope: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }
	}
	
	
	
	/**
	 * @param connection
	 * @return
	 */
	private int fetchClientMachineId( Connection connection ) throws LocalizedException
	{
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
		int clientMachineId = -1;
		
        try
        {
            // get the id of the machine
            long start = System.currentTimeMillis();
            
            StringBuffer buf = new StringBuffer( "" );
            buf.append( "SELECT id " );
            buf.append( " FROM pm_clientmachine " );
            // Both bind values are fixed literals, the same pair createClientMachineId inserts, so
            // this finds the row an earlier run created.
            buf.append( "WHERE domain = ? AND machinename = ?" ) ;

            pStmt = connection.prepareStatement( buf.toString() );
            pStmt.setString( 1, "JalnoRex" );
            pStmt.setString( 2, "localhost" );
            
            rs = pStmt.executeQuery();
            
            // process the results
            if( rs.next() )
            {
                // With several matching rows the first one returned is used; with none, -1 is
                // returned and runOnRemoteServer creates a row.
                clientMachineId = rs.getInt(1);
            }
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "fetchClientMachineId: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            _logger.error( 
                "fetchClientMachineId: " 
                + "SELECT id "
                + " FROM pm_clientmachine "
                + "WHERE domain = ? AND machinename = ?" 
                + "bind var = 1: " + "JalnoRex" + " \n " + "2: " + "localhost"
              );
            WmSqlUtil.handleUnexpectedSQLException( "fetchClientMachineId: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }
        
        return clientMachineId;
	}
	
	
	
	/**
	 * @param connection
	 * @return
	 */
	private int createClientMachineId( Connection connection ) throws LocalizedException
	{
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
        int clientMachineId = -1;
        
        try
        {
            long start = System.currentTimeMillis();
            
            // getNextVal yields -1 when the sequence query returns no row, and the check below
            // turns that into a localized error that carries the value.
            clientMachineId = getNextVal( connection, "SELECT sq_clientmachine.nextval FROM dual" );
            
            if ( clientMachineId < 0 )
            {
                // Thrown inside the try, but the catch takes only SQLException, so it passes
                // straight out to the caller once the finally block has run.
                throw new LocalizedException( "report.definition.remote.invalid_client_machine_id" 
                                , new Integer( clientMachineId ) );
            }
            
            
            // INSERT
            StringBuffer buf = new StringBuffer( "" );
            buf.append( "INSERT INTO pm_clientmachine( id, domain, machinename ) VALUES ( ?, ?, ? )" );
            
            pStmt = connection.prepareStatement( buf.toString() );
            // The sequence value is inserted explicitly as the key, so the returned id is the new
            // row's id.
            pStmt.setInt( 1, clientMachineId );
            pStmt.setString( 2,  "JalnoRex" );
            pStmt.setString( 3, "localhost" );

            rs = pStmt.executeQuery();
            
        
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "createClientMachineId: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            _logger.error( 
                "createClientMachineId: " 
                + "INSERT INTO pm_clientmachine( id, domain, machinename ) VALUES ( ?, ?, ? )"
                + "bind var = 1: " + clientMachineId + "\n"
                +"2: " + "JalnoRex" + " \n " + "3: " + "localhost"
              );
            WmSqlUtil.handleUnexpectedSQLException( "createClientMachineId: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }

        
		
		// Returns the new id, or the value held before the failure if the SQL error handler
		// returns.
		return clientMachineId;
	}
	
	
	
	/**
	 * @param connection
	 * @param name
	 * @return
	 */
	private int fetchUserId( Connection connection, String name ) throws LocalizedException
	{
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
        int userId = -1;
        
        try
        {
            long start = System.currentTimeMillis();
            
            StringBuffer buf = new StringBuffer( "" );
            buf.append( "SELECT id " );
            buf.append( " FROM pm_user " );
            // Both sides are upper-cased, so the match ignores case: "admin" finds a row stored as
            // "Admin". If several rows differ only by case, the first one returned is used.
            buf.append( " WHERE UPPER( name ) = UPPER( ? )" ) ;

            pStmt = connection.prepareStatement( buf.toString() );
            pStmt.setString( 1, name );

            rs  = pStmt.executeQuery();
            
            // No matching user throws invalid_user with the given name, and the SQLException
            // handler does not catch it. A null name binds as NULL, matches nothing, and so also
            // ends here.
            if ( !rs.next() )
            {
                throw new LocalizedException( "report.definition.remote.invalid_user", name );
            }
            
            userId  = rs.getInt( 1 );

            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "fetchUserId: dbCall (ms): " + dbDur );
        }
         catch( SQLException sqlex )
            {
                _logger.error( 
                    "fetchUserId: " 
                    + "SELECT id  FROM pm_user  WHERE UPPER( name ) = UPPER( ? )" 
                    + " bind vars = 1: " + name
                  );
                WmSqlUtil.handleUnexpectedSQLException( "fetchUserId: ", sqlex, _logger );
            }
            finally
            {
                WmSqlUtil.closeObjects( pStmt, rs );
            }
		
		return userId;
	}
	
	
	
	/**
	 * @param connection
	 * @param userId
	 * @return
	 */
	private int createTmpReportGroup( Connection connection, int userId ) throws LocalizedException
	{
	    // Created up front so the finally block can pass it to closeObjects, and so its toString
	    // output can be added to the error log even when the failure comes midway through binding.
	    PreparedStatementWrapper pStmtWrapper  = new PreparedStatementWrapper();
        ResultSet rs = null;
        int rptGrpId = -1;
        int folderId = -1;
        int groupId = -1;
        
        try
        {
            long start = System.currentTimeMillis();
            
            // The group id is taken from the sequence before the folder and group checks, so a
            // failed check still uses up a sequence value.
            rptGrpId = getNextVal( connection, "SELECT SQ_RptGrp.nextval FROM dual" );
            
            if ( rptGrpId < 0 )
            {
                throw new LocalizedException( "report.definition.remote.invalid_rptgroup_seq", "SQ_RptGrp" );
            }
            
            // The Java literal "\\Temp" is the path text \Temp; a negative result from the
            // database function throws folder_not_found.
            folderId =  lookUpFolderByPath( connection, "\\Temp" );
            if ( folderId < 0 )
            {
                throw new LocalizedException( "report.definition.remote.folder_not_found", "\\Temp" );
            }
            
            // The group type is looked up by its exact name; -1 means no such row and throws
            // invalid_group.
            groupId = fetchGroupId( connection, "Schedule" );
            if ( groupId < 0 )
            {
                throw new LocalizedException( "report.definition.remote.invalid_group", "Schedule" );
            }
            
            // INSERT
            Date date = new Date();
            // The date text is followed directly by the group id with no separator; the sequence
            // id keeps the names distinct for groups created within the same second.
            String rptGrpName = "Temp Report Group [ " + date.toString() + rptGrpId + "]";
            
            StringBuffer buf = new StringBuffer( "" );
            buf.append( "INSERT INTO pm_rptgrp(id, folderid, userid, name, description, changed, group_type) ") ;
            buf.append( "VALUES (?, ?, ?, ?, ?, ?, ?)") ;

            // i advances once per bind, so the setters must stay in the column-list order: id,
            // folderid, userid, name, description, changed, group_type.
            int i = 1;
            pStmtWrapper.setPreparedStatement( connection.prepareStatement( buf.toString() )  );
            pStmtWrapper.setInt( i++, rptGrpId );
            pStmtWrapper.setInt( i++, folderId );
            pStmtWrapper.setInt( i++, userId );
            pStmtWrapper.setString( i++, rptGrpName );
            pStmtWrapper.setString( i++, "temp report group" );
            // The same Date used in the name is stored as the changed time, so both show the same
            // moment.
            pStmtWrapper.setTimestamp( i++, new Timestamp( date.getTime() ) );
            // group_type holds the numeric id fetched from pm_groups, not the group name.
            pStmtWrapper.setInt( i++, groupId );
            

            rs = pStmtWrapper.executeQuery();
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "createTmpReportGroup: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            StringBuffer buf = new StringBuffer( "createTmpReportGroup: " );
            buf.append( "INSERT INTO pm_rptgrp(id, folderid, userid, name, description, changed, group_type) ") ;
            buf.append( "VALUES (?, ?, ?, ?, ?, ?, ?)") ;
            buf.append( "\n" + pStmtWrapper.toString() ) ;
            
            
            _logger.error(  buf.toString() );
            
          
            WmSqlUtil.handleUnexpectedSQLException( "createTmpReportGroup: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmtWrapper, rs );
        }
		
		// runOnRemoteServer adds the report to this id and then points the schedule at it.
		return rptGrpId;
	}
	
	
	
	/**
	 * @param connection
	 * @param remoteServerReport
	 * @param rptGrpId
	 * @param userId
	 * @param clientMachineId
	 * @param dtScopeId
	 */
	private void run( Connection connection, WmRemoteServerReport remoteServerReport, int rptGrpId
	                , int userId, int clientMachineId, int dtScopeId ) throws LocalizedException
	{
        int scheduleId = -1;
        int folderId = -1;
        int scenarioId = -1;
	    PreparedStatementWrapper pStmtWrapper = new PreparedStatementWrapper();
        ResultSet rs = null;
        
		try
		{
		    long start = System.currentTimeMillis();
		    
		    // The id returned for the \Schedule folder is written to folderid as given, with no
		    // negative check here.
		    folderId =  lookUpFolderByPath( connection, "\\Schedule" );
		    // Fresh schedule key from the sequence; it also appears in the schedule name below.
		    scheduleId = getNextVal( connection, "SELECT SCHEDULE_SEQ.nextVal FROM dual" );
		    
		    // INSERT
            Date date = new Date();
            // one day later, in milliseconds
            Date nextDay = new Date( date.getTime() + 86400000L );
            
            // Unlike the group name, a space separates the date text from the id here.
            String scheduleName = "Temp Schedule [ " + date.toString() + " " + scheduleId + "]";

            // The override scenario is present only if one was set on the report, such as the one
            // setScenario stores; without it scenarioId stays -1 and the column below gets NULL.
            WmScenario ovrScenario = remoteServerReport.getOvrScenario();
            if ( ovrScenario != null )
            {
                scenarioId = ovrScenario.getScenarioId();
            }
            
            StringBuffer buf = new StringBuffer( "" );
            buf.append( "INSERT INTO rg_schedule_view " ) ;
            buf.append( "(id, firstdatetime, whichmonthdate, whichweek, whichweekday, periodicity, " ) ;
            buf.append( "frequency, cleanup_time, folderid, userid, name, clientmachineid, rptgrpid, " ) ;
            buf.append( "ovrscenarioid, ovrdtscopeid, autopurge, purgeinterval) " );
            buf.append( "VALUES (  ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) " );

            // Seventeen placeholders are bound in column-list order by the running index i, so a
            // new column needs its setter placed at the matching position.
            int i = 1;
            pStmtWrapper.setPreparedStatement( connection.prepareStatement( buf.toString() ) );
            pStmtWrapper.setInt( i++, scheduleId );
            
            // firstdatetime is the current time, and cleanup_time below is exactly 86,400,000 ms,
            // or 24 hours, later.
            pStmtWrapper.setTimestamp( i++, new Timestamp (date.getTime() ) );
            // This and the next four values are fixed constants for whichmonthdate, whichweek,
            // whichweekday, periodicity and frequency, the same for every run.
            pStmtWrapper.setInt( i++, 0 );
            pStmtWrapper.setInt( i++, 1 );
            pStmtWrapper.setInt( i++, 1 );
            pStmtWrapper.setString( i++, "I" );
            pStmtWrapper.setInt( i++, 1 );
            pStmtWrapper.setTimestamp( i++, new Timestamp (nextDay.getTime() ) );
            pStmtWrapper.setInt( i++, folderId );
            pStmtWrapper.setInt( i++, userId );
            pStmtWrapper.setString( i++, scheduleName );
            pStmtWrapper.setInt( i++, clientMachineId );
            pStmtWrapper.setInt( i++,  rptGrpId );
            // -1 is the not-set marker for both override ids: it is written as SQL NULL, not as
            // the number -1, so the schedule row then carries no override.
            if ( scenarioId == -1 )
            {
                pStmtWrapper.setNull( i++, Types.INTEGER );
            }
            else
            {
                pStmtWrapper.setInt( i++, scenarioId );
            }
            
            // dtScopeId is -1 when the report passed to runOnRemoteServer had no scope.
            if ( dtScopeId == -1 )
            {
                pStmtWrapper.setNull( i++, Types.INTEGER );
            }
            else
            {
                pStmtWrapper.setInt( i++, dtScopeId );
            }
            
            // The boolean is written as "Y" or "N"; the purge interval is passed through
            // unchanged.
            pStmtWrapper.setString( i++, remoteServerReport.getAutoPurge() ? "Y" : "N" );
            pStmtWrapper.setInt( i++, remoteServerReport.getPurgeInterval() );
            
            rs = pStmtWrapper.executeQuery();
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "run: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            StringBuffer buf = new StringBuffer( "run: " );
            buf.append( "INSERT INTO rg_schedule_view ") ;
            buf.append( "(id, firstdatetime, whichmonthdate, whichweek, whichweekday, periodicity, " ) ;
            buf.append( "frequency, cleanup_time, folderid, userid, name, clientmachineid, rptgrpid, " ) ;
            buf.append( "ovrscenarioid, ovrdtscopeid, autopurge, purgeinterval) " );
            buf.append( "VALUES (  ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) " );
            buf.append( "\n" + pStmtWrapper.toString() ) ;
            _logger.error(  buf.toString() );
            
          
            WmSqlUtil.handleUnexpectedSQLException( "run: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmtWrapper, rs );
        }
	}
	
	
	
	/**
	 * @param conn
	 * @param sql
	 * @return
	 */
	private int getNextVal( Connection conn, String sql ) throws LocalizedException
	{
		PreparedStatement pStmt = null;
        ResultSet rs = null;
        int retVal = -1;
		
        try
        {
            long start = System.currentTimeMillis();
            
            // The caller supplies the whole sequence query, such as "SELECT SCHEDULE_SEQ.nextVal
            // FROM dual", and no parameters are bound.
            pStmt = conn.prepareStatement( sql );
            rs = pStmt.executeQuery();
            
            // Only the first column of the first row is read. -1 is returned when there is no row
            // or when the error handler returns, and only createClientMachineId and
            // createTmpReportGroup test the result for a negative value.
            if ( rs.next() )
            {
                retVal = rs.getInt( 1 );
            }
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "nextVal: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            _logger.error( 
                "nextVal: " 
                + sql + "\n"
              );
            WmSqlUtil.handleUnexpectedSQLException( "nextVal: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }
		
		return retVal;
	}
	
	
	
	/**
	 * @param connection
	 * @param path
	 * @return
	 * @throws LocalizedException 
	 */
	private int lookUpFolderByPath( Connection connection, String path ) throws LocalizedException
	{		
	    CallableStatement cStmt = null;
        int result = -1;
        
        try
        {
            long start = System.currentTimeMillis();
            
            StringBuffer buf = new StringBuffer( "" );
            // JDBC call escape syntax for a stored function: placeholder 1 receives the return
            // value and placeholder 2 takes the path.
            buf.append( "{ ? =  call fs_lookupfolderbypath(?) } " ) ;
            
            cStmt = connection.prepareCall( buf.toString() );
            // The out parameter is registered before execute so that getInt(1) afterwards reads
            // the function's integer result.
            cStmt.registerOutParameter(1, Types.INTEGER);
            cStmt.setString( 2, path );

            cStmt.execute();
            
            result = cStmt.getInt(1);
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "lookUpFolderByPath: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            // The value logged for bind var 1 is the current result, still -1 unless getInt ran
            // before the failure.
            _logger.error( 
                "lookUpFolderByPath: " 
                + "{ ? =  call fs_lookupfolderbypath(?) } "
                + " bind vars = 1: " + result + "\n"
                + "2: " + path + "\n"
              );
            WmSqlUtil.handleUnexpectedSQLException( "lookUpFolderByPath: ", sqlex, _logger );
        }
        finally
        {
            // Only a statement is opened here, so closeStatement is used instead of closeObjects.
            WmSqlUtil.closeStatement( cStmt );
        }        
		
		// Returns the function's result as given (getInt reads a NULL result as 0), or -1 if the
		// error handler returns.
		return result;
	}
	
	
	
	/**
	 * @param connection
	 * @param groupName, which is a type of group for scheduling reports
	 * @return
	 */
	private int fetchGroupId( Connection connection, String groupName ) throws LocalizedException
	{
	    PreparedStatement pStmt  = null;
        ResultSet rs = null;
        int groupId = -1;
        
		try
		{
		    long start = System.currentTimeMillis();
		    
		    // The name is bound rather than concatenated and is compared exactly, case included,
		    // unlike the user lookup.
		    String sql = ""
		          +"SELECT group_id "
		          +"FROM pm_groups "
		          +"WHERE group_name = ?";
		    
		    pStmt = connection.prepareStatement( sql );
		    pStmt.setString( 1, groupName );

            rs = pStmt.executeQuery();
            
            // Only the first matching row is used; -1 when there is none, which
            // createTmpReportGroup turns into invalid_group.
            if ( rs.next() )       
            {
                groupId = rs.getInt( 1 );
            }
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "fetchGroupId: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            _logger.error( 
                "fetchGroupId: " 
                + "SELECT group_id FROM pm_groups WHERE group_name = ?" 
                + " bind var = 1: " + groupName
              );
            WmSqlUtil.handleUnexpectedSQLException( "fetchGroupId: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmt, rs );
        }
		
		
		return groupId;
	}
	
	
	
	/**
	 * @param conn
	 * @param rptGrpId
	 * @param reportDefPk
	 */
	private void addReportToGroup( Connection conn, int rptGrpId, WmReportDefPk reportDefPk ) 
	            throws LocalizedException
	{
	    PreparedStatement pStmt  = null;
        ResultSet rs = null;
        
		try 
		{
		    long start = System.currentTimeMillis();
		    
		    StringBuffer sql = new StringBuffer( "" );
		    
		    // One statement takes the item key from SQ_RptGrpItem and computes the next ordinal in
		    // the group: nvl turns the NULL max of an empty group into 0, so the first item gets
		    // 0, and a group holding ordinals 0 and 1 gives 2.
		    sql.append( "INSERT INTO pm_rptgrpitem (id, rptgrpid, reportid, ordinal) " );
		    sql.append( "SELECT SQ_RptGrpItem.NEXTVAL, ?, ?, ord " );
		    sql.append( "FROM ( SELECT nvl(max(ordinal)+1,0) ord " );
		    sql.append( "       FROM pm_rptgrpitem " );
		    sql.append( "       WHERE rptgrpid = ? )" );
		    
		    pStmt = conn.prepareStatement( sql.toString() );
		    // rptGrpId is bound twice, as the inserted value and in the subquery filter, so
		    // placeholders 1 and 3 must carry the same id.
		    pStmt.setInt( 1, rptGrpId );
		    pStmt.setInt( 2, reportDefPk.getId() );
		    pStmt.setInt( 3, rptGrpId );
		    
		    rs = pStmt.executeQuery();
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "addReportToGroup: dbCall (ms): " + dbDur );
        }
        catch( SQLException sqlex )
        {
            WmSqlUtil.handleUnexpectedSQLException( "addReportToGroup: ", sqlex, _logger );
        }	
		finally
		{
		    WmSqlUtil.closeObjects( pStmt, rs );
		}
	}
	
	
	
	/**
	 * @param conn
	 * @param dtScope
	 * @return
	 */
	private int createDateTimeScope( Connection conn, WmDateTimeScope dtScope ) throws LocalizedException
	{
		long start = System.currentTimeMillis();
        
		// Reserved first because the pm_dtscope row and every pm_calendar row reference it; the
		// value from getNextVal is passed on as is.
		int dtScopeId = getNextVal( conn, "SELECT SQ_DTScope.nextVal FROM dual" );
		
		addDateTimeScope( conn, dtScope, dtScopeId );
		
		// Calendar rows are written only when the scope has slices; a scope without slices gets
		// just its pm_dtscope row.
		if ( dtScope.timeSliceSize() > 0 )
		{
		    addCalendarDtScope( conn, dtScope, dtScopeId );
		}
		
		int dbDur = (int) (System.currentTimeMillis() - start);
        _logger.debug( "createDateTimeScope: dbCall (ms): " + dbDur );
		
		// runOnRemoteServer passes this id on to run, which stores it in ovrdtscopeid.
		return dtScopeId;
	}
	
	
	
	/**
	 * @param conn
	 * @param dtScope
	 * @param dtScopeId
	 */
	private void addDateTimeScope( Connection conn, WmDateTimeScope dtScope, int dtScopeId ) 
	throws LocalizedException
	{
	    PreparedStatementWrapper pStmtWrapper = new PreparedStatementWrapper();
        ResultSet rs = null;
        
        
        try
        {
            long start = System.currentTimeMillis();

            
            int i = 1;
            StringBuffer sql  = new StringBuffer( "" );
            
            // Twenty columns and twenty placeholders; the setters below follow this column list,
            // whose order differs from the select in getDtScope.
            sql.append( "INSERT INTO PM_DTSCOPE " );
            sql.append( "(ID, SCOPETYPE, TIMEUNIT, HOWMANYUNITS, ");
            sql.append( "INCLUDECURRENT, SAMEHOURSEACHDAY, ");
            sql.append( "INCLUDEHOLIDAYS, HOLIDAYSONLY, ");
            sql.append( "INCLUDEWEEKENDS, WEEKENDSONLY, DTPERIOD, ") ;
            sql.append( "EXTENDRANGE, QUICKRANGE, SUNDAYS, MONDAYS, ") ;
            sql.append( "TUESDAYS, WEDNESDAYS, THURSDAYS, FRIDAYS, SATURDAYS) ") ;
            sql.append( "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" );
              
            pStmtWrapper.setPreparedStatement( conn.prepareStatement( sql.toString() ) );
            
        

            pStmtWrapper.setInt( i++, dtScopeId );
            pStmtWrapper.setString( i++, dtScope.getScopeType() );
            pStmtWrapper.setString( i++, dtScope.getTimeUnit() );
            pStmtWrapper.setInt( i++, dtScope.getHowManyUnits() );
            // Each boolean is written as "Y" or "N", the form getDtScope reads back, where only
            // "Y" is true.
            pStmtWrapper.setString( i++, dtScope.getIncludeCurrent() ? "Y" : "N" );
            pStmtWrapper.setString( i++, dtScope.getSameHoursEachDay() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getIncludeHolidays() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getHolidaysOnly() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getIncludeWeekends() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getWeekendsOnly() ? "Y" : "N" );
            // dtPeriod is used again by addCalendarDtScope to map each slice's seconds to slot
            // numbers.
            pStmtWrapper.setInt( i++,  dtScope.getDtPeriod()  );
            
            pStmtWrapper.setString( i++,  dtScope.getExtendRange() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getQuickRange() ? "Y" : "N" );
            
            pStmtWrapper.setString( i++,  dtScope.getSundays() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getMondays() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getTuesdays() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getWednesdays() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getThursdays() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getFridays() ? "Y" : "N" );
            pStmtWrapper.setString( i++,  dtScope.getSaturdays() ? "Y" : "N" );
            
            
            rs = pStmtWrapper.executeQuery();


            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "addDateTimeScope: dbCall (ms): " + dbDur );
     
            
        }
        catch( SQLException sqlex )
        {
            StringBuffer buf = new StringBuffer( "addDateTimeScope: " ); 
            buf.append( "INSERT INTO PM_DTSCOPE ") ;
            buf.append( "(ID, SCOPETYPE, TIMEUNIT, HOWMANYUNITS, ") ;
            buf.append( "INCLUDECURRENT, SAMEHOURSEACHDAY, "  ) ;
            buf.append( "INCLUDEHOLIDAYS, HOLIDAYSONLY, ") ;
            buf.append( "INCLUDEWEEKENDS, WEEKENDSONLY, DTPERIOD, ") ;
            buf.append( "EXTENDRANGE, QUICKRANGE, SUNDAYS, MONDAYS, ") ;
            buf.append( "TUESDAYS, WEDNESDAYS, THURSDAYS, FRIDAYS, SATURDAYS) ") ;
            buf.append( "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n" );              
            buf.append( ( ( pStmtWrapper == null ? "" : pStmtWrapper.toString() ) ) );
            
            _logger.error( buf.toString() );
            WmSqlUtil.handleUnexpectedSQLException( "addDateTimeScope: ", sqlex, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( pStmtWrapper, rs );
        }
	}
	
	
	
	/**
	 * @param conn
	 * @param dtScope
	 * @param dtScopeId
	 */
	private void addCalendarDtScope( Connection conn, WmDateTimeScope dtScope, int dtScopeId ) 
	            throws LocalizedException
	{
	    PreparedStatement pStmt = null;
        ResultSet rs = null;
        
        // Read before the try; createDateTimeScope calls this only when the scope reports at least
        // one slice.
        WmDateTimeScopeTimeSlice[] daysArray  = dtScope.getTimeSlices();
        
        try
        {
            long start = System.currentTimeMillis();
            
            StringBuffer sql  = new StringBuffer( "" );
            sql.append( "INSERT INTO pm_calendar " ) ;
            sql.append( " (id, dtscopeid, calendardate, firsthour, lasthour, firstseconds, lastseconds) " ) ;
            sql.append( "VALUES (?, ?, ?, ?, ?, ?, ?)" );
            
            
            // One prepared insert is reused for every slice, and all seven parameters are bound
            // again on each pass.
            pStmt = conn.prepareStatement( sql.toString() );
            
            int dtPeriod = 0;
            int firstHour = 0;
            int lastHour = 0;
            int lastSeconds = 0;
            
            for ( int i = 0; i < daysArray.length; i++  )
            {
               
                // Each row gets its own key from a separate sequence query on the same connection,
                // run while this insert statement stays open.
                pStmt.setInt( 1, getNextVal( conn, "SELECT sq_calendar.nextVal FROM dual" ) );
                pStmt.setInt( 2, dtScopeId );
                
                Date date = daysArray[ i ].getDate();
                if ( date != null )
                {
                    pStmt.setTimestamp( 3, new Timestamp( date.getTime() ) );
                }
                else
                {
                    // A slice without a date is stored with a NULL calendardate, which
                    // getCalendarDtScope later leaves unset on the slice.
                    pStmt.setNull( 3, Types.TIMESTAMP );
                }
                
                // 86400 = seconds in a day
                dtPeriod = dtScope.getDtPeriod();
                // Maps seconds since midnight to a 1-based slot of 86400/dtPeriod seconds, using
                // integer division. With dtPeriod 24, firstSeconds 3600 gives 24*3600/86400 + 1 =
                // 2, and lastSeconds 7199 gives 172776/86400 = 1, plus 1 = 2. The product is an
                // int; 24 * 86399 = 2073576, well within range.
                firstHour = ( (dtPeriod * daysArray[i].getFirstSeconds()) / 86400 ) + 1;
                lastHour = ( (dtPeriod * daysArray[ i ].getLastSeconds()) / 86400 ) + 1;
                pStmt.setInt( 4, firstHour );
                pStmt.setInt( 5, lastHour );
                
                // Converts lastHour back to seconds as the last second of that slot.
                // Example: dtPeriod 24, lastHour 2 gives 2 * 3600 - 1 = 7199. The stored
                // lastseconds can therefore differ from the slice's own lastSeconds, while
                // firstseconds is stored as given. A dtPeriod of 0 throws ArithmeticException
                // here.
                lastSeconds = lastHour * ( 86400 / dtPeriod ) - 1;
                // The first second is stored exactly as the slice holds it, not rounded to its
                // slot.
                pStmt.setInt( 6, daysArray[i].getFirstSeconds() );
                pStmt.setInt( 7, lastSeconds );
                

                
                rs  = pStmt.executeQuery();
                // Closing each pass's result set here keeps only one open at a time while the loop
                // runs.
                rs.close();
            }
            
            
            int dbDur = (int) (System.currentTimeMillis() - start);
            _logger.debug( "addCalendarDtScope: dbCall (ms): " + dbDur );
        }

        catch( SQLException sqlex )
        {
            // An error on any slice stops the loop; the pm_dtscope row and the calendar rows for
            // earlier slices stay as written, since nothing here rolls them back.
            WmSqlUtil.handleUnexpectedSQLException( "addCalendarDtScope: ", sqlex, _logger );
        }
        finally
        {
           
            WmSqlUtil.closeObjects( pStmt, rs );
        }
	}
}
