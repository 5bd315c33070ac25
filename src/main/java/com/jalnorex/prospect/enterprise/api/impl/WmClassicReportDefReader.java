/*
 * Reads a stored report definition over JDBC and turns it into report API value objects: the basic
 * spec, the selected fields, the busy hour, the date-time scope and the time and key grouping.
 * Each getter takes a Connection the caller owns and never closes, binds the report id to one or
 * more prepared statements, maps columns by position, and closes statements and result sets in
 * finally. SQLExceptions are logged and handed to WmSqlUtil.handleUnexpectedSQLException.
 * loadReportDef chains the getters: getReportSpec creates the WmReportDefValue and the other
 * results are attached to it. Several queries use Oracle syntax: NVL, SYSDATE, DECODE and the (+)
 * outer-join marker.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Keeps no per-report state; every method works only from its arguments, so one instance can read
 * several reports in turn.
 */
public class WmClassicReportDefReader
{
    /**
     * Obtained through getClass(), so a subclass logs under its own class name.
     */
    private final Logger _logger = LogHelper.getLogger(getClass());
    /**
     * Upper bound on how many consecutive time levels getGroupBy switches on, counting from the
     * stored frequency level.
     */
    private final int TIMEGROUPINGS = 3;
    
    public WmDataSourcePk getDataSourcePk(Connection cnx)
    {
        // TODO - need to implement
        return null;
    }
    
    /**
     * Checks that a pm_report row with this id exists. The returned key carries the id passed in,
     * not a value read back from the row. Returns null when no row matches.
     */
    public WmReportDefPk getReportDefPk(Connection cnx, int reportDefPk)
        throws LocalizedException
    {
        String logPrefix = "getReportDefPk: ";
    
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = null;
        WmReportDefPk rdfPk = null;
    
        try
        {
            // Wall-clock timing around the query, logged at debug level only; the same pattern
            // recurs in most getters here.
            long startms = System.currentTimeMillis();
    
            sql = "select id from pm_report where id = ?";
    
            ps = cnx.prepareStatement( sql );
            ps.setInt( 1, reportDefPk );
    
            rs = ps.executeQuery();
    
            if( rs.next() )
            {
                rdfPk = new WmReportDefPk();
                rdfPk.setId( reportDefPk );
            }
    
            int dbTimeMs = (int) (System.currentTimeMillis() - startms);
            _logger.debug(logPrefix + "dbCall (ms): " + dbTimeMs );
        }
        catch( SQLException se )
        {
            _logger.debug(logPrefix + sql + "SQL Exception: " + se.getMessage() );
            // If the helper returns instead of throwing, execution falls through to the return
            // with whatever was built so far.
            WmSqlUtil.handleUnexpectedSQLException( logPrefix, se, _logger );
        }
        finally
        {
            // Runs on success and failure alike; ps and rs can still be null here if
            // prepareStatement or executeQuery failed.
            WmSqlUtil.closeObjects( ps, rs );
        }
        return rdfPk;
    }
    
    /**
     * Lists every pm_report id in the order the database returns them, since the query has no
     * ORDER BY. An empty table gives a zero-length array, not null.
     */
    public WmReportDefPk[] getAllReportDefPks(Connection cnx)
        throws LocalizedException
    {
        String logPrefix = "getAllReportDefPks: ";
    
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = null;
        ArrayList<WmReportDefPk> tmpRPKs = new ArrayList<WmReportDefPk>();
    
        try
        {
            long startms = System.currentTimeMillis();
    
            sql = "select id from pm_report";
    
            ps = cnx.prepareStatement( sql );
    
            rs = ps.executeQuery();
    
            while( rs.next() )
            {
                WmReportDefPk rdfPk = new WmReportDefPk();
                rdfPk.setId( rs.getInt( 1 ));
                tmpRPKs.add( rdfPk );
            }
    
            int dbTimeMs = (int) (System.currentTimeMillis() - startms);
            _logger.debug(logPrefix + "dbCall (ms): " + dbTimeMs );
        }
        catch( SQLException se )
        {
            _logger.debug(logPrefix + sql + "SQL Exception: " + se.getMessage() );
            WmSqlUtil.handleUnexpectedSQLException( logPrefix, se, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( ps, rs );
        }
    
        // The array is built after the finally block, so it holds every row read before any
        // failure the handler did not turn into an exception.
        WmReportDefPk[] reportDefPks = new WmReportDefPk[tmpRPKs.size()];
        tmpRPKs.toArray( reportDefPks );
    
        return reportDefPks;
    }
    
    /**
     * Builds the report's core value (folder, name, description, focal entity) from pm_report
     * joined to wmn_entity on entity_id. A report whose entity_id has no wmn_entity row yields no
     * row.
     */
    public WmReportDefValue getReportSpec(Connection cnx, WmReportDefPk reportDefPk)
        throws LocalizedException
    {
        String logPrefix = "getReportSpec : ";
    
        WmReportSpec repSpec = new WmReportSpec();
        WmReportDefValue rdfv = new WmReportDefValue();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = null;
        // Walks the select list by position once folderid (column 1) has been read.
        int idx = -1;
    
        try
        {
            long startms = System.currentTimeMillis();
    
            sql = "SELECT p.folderid, p.name, p.description, e.entity_name " +
                    "FROM pm_report p, wmn_entity e " +
                    "WHERE p.id = ? \n" +
                    "AND p.entity_id = e.entity_id";
    
            ps = cnx.prepareStatement( sql );
            ps.setInt( 1, reportDefPk.getId() );
    
            rs = ps.executeQuery();
    
            // Only the first row is used; with no row, the returned value has neither a spec nor a
            // key attached.
            if( rs.next() )
            {
                int folderId = rs.getInt( 1 );
                repSpec.setFolderPk( new WmFolderKey(folderId));
    
                // Trace: idx 2 gives the name, 3 the description and 4 the entity_name, leaving
                // idx at 5.
                idx = 2;
                String name = rs.getString( idx++ );
                // Reads column 2 again, so the value name and the result name set below hold the
                // same string.
                rdfv.setName( rs.getString( 2 ));
                rdfv.setUserName( "" );
    
                repSpec.setReportDescription( rs.getString( idx++ ));
                // wasNull refers to the most recent getString, which is the description, so a NULL
                // description becomes an empty string.
                if( rs.wasNull() )
                {
                    repSpec.setReportDescription("");
                }
                // Type, delimiter and the first-busy-hour flag are fixed here rather than read
                // from the tables; "Standard" is the same string getGroupBy passes to its valid
                // call.
                repSpec.setReportType( "Standard" );
                repSpec.setDelimiter( "\t" );
    
                repSpec.setFocalEntity( new WmApiEntity( rs.getString( idx++ )));
                repSpec.setUseFirstBHWhenEqual( true );
    
                repSpec.setResultName( name );
                rdfv.setReportSpec( repSpec );
                rdfv.setReportDefPk( reportDefPk );
    
                // Called only once every spec field above has been set, and only when a row was
                // found.
                repSpec.valid();
            }
    
            int dbTimeMs = (int) (System.currentTimeMillis() - startms);
            _logger.debug(logPrefix + ", dbRead (ms): " + dbTimeMs );
        }
        catch( SQLException se )
        {
            _logger.debug
                    (
                            logPrefix + sql +
                                    " bind vars = 1: " + reportDefPk .getId() + "\n"
                    );
    
            WmSqlUtil.handleUnexpectedSQLException( logPrefix, se, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( ps, rs );
        }
    
        // Never null: a missing report still returns the empty value created at the top.
        return rdfv;
    }
    
    
    /**
     * Collects the fields of the report's template, joining the field definitions and names with
     * their owning entity; only dictionary names with namespace_id 0 are joined.
     */
    public WmReportFieldList getFields(Connection cnx, WmReportDefPk reportDefPk)
        throws LocalizedException
    {
        String logPrefix = "getFields: ";
    
        WmReportFieldList rfl = new WmReportFieldList();
        PreparedStatement ps = null;
        String sql = null;
        ResultSet rs = null;
    
        try
        {
            // Without ORDER BY, list order follows the database; the template ordinal is carried
            // separately in column 8.
            sql =
                    "SELECT \n" +
                            "    wmn_entity.entity_name, \n" +
                            "    wmd_dict_name.name, \n" +
                            "    wmd_dict_name.report_header, \n" +
                            "    wmd_dict_name.report_header2, \n" +
                            "    wmd_dict_name.name_desc, \n" +
                            "    wmd_field_def.field_type, \n" +
                            "    wmd_field_def.datatype, \n" +
                            "    pm_templatefield.ordinal \n" +
                            "FROM pm_report, \n" +
                            "     pm_templatefield, \n" +
                            "     wmd_dict_name, \n" +
                            "     wmn_entity, \n" +
                            "     wmd_field_def \n" +
                            "WHERE pm_templatefield.templateid = pm_report.templateid \n" +
                            "AND wmd_field_def.field_id = pm_templatefield.field_id \n" +
                            "AND wmd_dict_name.field_id = pm_templatefield.field_id \n" +
                            "AND wmd_field_def.field_id = wmd_dict_name.field_id \n" +
                            "AND wmd_dict_name.namespace_id = 0 \n" +
                            "AND wmn_entity.entity_id = wmd_field_def.entity_id \n" +
                            "AND pm_report.id = ?";
    
            ps = cnx.prepareStatement( sql );
            ps.setInt( 1, reportDefPk.getId() );
            rs = ps.executeQuery();
    
            while( rs.next() )
            {
                WmReportField rf = new WmReportField();
    
                // Columns by position: 1 entity, 2 field name, 3 and 4 headings, 5 description, 7
                // datatype, 8 ordinal.
                rf.setEntityName(rs.getString(1));
                rf.setFieldName( rs.getString( 2 ));
                rf.setHeading1( rs.getString( 3 ));
    
                rf.setHeading2( rs.getString( 4 ));
                rf.setDescription( rs.getString( 5 ));
                // Every field read here is marked as a non-dimension with an empty group name,
                // unlike the grouping keys built in getGroupBy.
                rf.setDimension( false ); // -- using false value as default
                rf.setGroupName( "" );
    
                rf.setDataType( rs.getString( 7 ));
                rf.setOrdinal( rs.getInt( 8 ));
    
                rfl.add( rf);
            }
            _logger.debug(logPrefix + "num fields " + rfl.length() );
        }
        catch( SQLException se )
        {
            _logger.error(
                    logPrefix + sql + " bind vars = 1: " +
                            reportDefPk .getId() + "\n" +
                            "SQL Exception: " + se.getMessage() );
            WmSqlUtil.handleUnexpectedSQLException( logPrefix, se, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( ps, rs );
        }
    
        return rfl;
    }
    
    
    /**
     * Returns the report's busy-hour definition, or null when the query finds no row, for example
     * when the report spec has no field_id.
     */
    public WmBusyHour getBusyHour(Connection cnx, WmReportDefPk reportDefPk)
        throws LocalizedException
    {
        String logPrefix = "getBusyHour: ";
    
        WmBusyHour bh = null;
        PreparedStatement ps = null;
        int idx = -1;
        String sql = null;
        ResultSet rs = null;
    
        try
        {
            long startms = System.currentTimeMillis();
    
            // The (+) marks pm_reportspec.busyhourid as the optional side of an Oracle outer join
            // with pm_busyhour; the report spec must also have a non-null field_id.
            sql = "SELECT pm_busyhour.id, \n" +
                    "       pm_busyhour.name, \n" +
                    "       wmn_cluster.entity_name, \n" +
                    "       wmn_field.entity_name, \n" +
                    "       wmd_dict_field.field_name \n" +
                    "FROM pm_reportspec, \n" +
                    "     pm_report, \n" +
                    "     pm_busyhour, \n" +
                    "     wmn_entity wmn_cluster, \n" +
                    "     wmd_dict_field, \n" +
                    "     wmn_entity wmn_field \n" +
                    "WHERE pm_reportspec.cluster_entity_id = wmn_cluster.entity_id \n" +
                    "AND pm_reportspec.field_id = wmd_dict_field.field_id \n" +
                    "AND wmd_dict_field.entity_id = wmn_field.entity_id \n" +
                    "AND pm_reportspec.busyhourid (+) = pm_busyhour.id \n" +
                    "AND pm_reportspec.id = pm_report.reportspecid \n" +
                    "AND pm_reportspec.field_id is not null \n" +
                    "AND pm_report.id = ?";
    
            ps = cnx.prepareStatement( sql );
            ps.setInt( 1, reportDefPk.getId() );
            rs = ps.executeQuery();
    
            if( rs.next() )
            {
                // idx starts at column 1, the busy-hour id; after that read it points at column 2,
                // the busy-hour name.
                idx = 1;
                int bhid = rs.getInt( idx++ );
                // A non-null, non-zero busy-hour id sends the row to the remote stored branch.
                // There, idx is 2, so the name is read from column 2.
                if( rs.wasNull() || bhid == 0 )
                {
                    // Column 4 is the entity that owns the spec's field and column 5 that field's
                    // name; together they define the non-stored busy hour.
                    String entityName = rs.getString( 4 );
                    String fieldName = rs.getString( 5 );
    
                    WmCommonField wmCommonField = new WmCommonField();
                    wmCommonField.setEntityName( entityName );
                    wmCommonField.setFieldName( fieldName );
                    bh = new WmNonStoredBH(wmCommonField);
                }
                else
                {
                    // Takes the name from column 2; the constructor receives that name, the
                    // literal 0 and the busy-hour id, in that order.
                    String bhName = rs.getString( idx++ );
                    // a stored bh defined in another report
                    bh = new WmRemoteStoredBH(bhName, 0, bhid);
                }
    
                // Applies to both branches; bh is non-null here because each branch assigns it,
                // and valid() runs after the cluster entity is set.
                String clusterName = rs.getString( 3 );
                bh.setClusterEntity( new WmApiEntity(clusterName));
                bh.valid();
            }
    
            int dbTimeMs = (int) (System.currentTimeMillis() - startms);
            _logger.debug(logPrefix + "dbCall (ms): " + dbTimeMs );
        }
        catch( SQLException se )
        {
            _logger.debug
                    (
                            logPrefix + sql +
                                    " bind vars = 1: " + reportDefPk .getId() + "\n" +
                                    "SQL Exception: " + se.getMessage()
                    );
    
            WmSqlUtil.handleUnexpectedSQLException( logPrefix, se, _logger );
        }
        finally
        {
            WmSqlUtil.closeObjects( ps, rs );
        }
    
        return bh;
    }
    
    // add time parameter scope
    public WmDateTimeScope getDateTimeScope(Connection cnx, WmReportDefPk reportDefPk)
        throws LocalizedException
    {
        // Builds the date-time scope in two steps: first the calendar time slices for the report's
        // dtscopeid, then the scalar settings of the pm_dtscope row.
        String logPrefix = "getDateTimeScope : ";
        WmDateTimeScope dateTimeScope = new WmDateTimeScope();
        PreparedStatement ps = null;
        PreparedStatement psDate = null;
        ResultSet rs = null;
        ResultSet rsDate = null;
        String sql = null;
    
        try
        {
            long startms = System.currentTimeMillis();
    
            // NVL puts the database's current date in place of a NULL calendar date; each
            // pm_calendar row sharing the report's dtscopeid becomes one slice.
            sql = "SELECT NVL( c.calendarDate, SYSDATE ), c.firstSeconds, c.lastSeconds "+
                    "FROM pm_calendar c, pm_report r "+
                    "WHERE c.dtscopeid = r.dtscopeid \n"+
                    "  AND r.id = ? \n";
    
            ps = cnx.prepareStatement( sql );
            ps.setInt( 1, reportDefPk .getId() );
            rs = ps.executeQuery();
    
            while( rs.next() )
            {
                // Need to add all these values to the DTO
                WmDateTimeScopeTimeSlice dateTimeScopeTimeSlice =
                        new WmDateTimeScopeTimeSlice();
    
                int idx = 1;

                // The null check is a second guard after NVL. getInt returns 0 for a NULL
                // firstSeconds or lastSeconds.
                Timestamp ts = rs.getTimestamp( idx++ );
                if (ts != null) {
                    Date date = new Date(ts.getTime());
                    dateTimeScopeTimeSlice.setDate(date);
                }
                dateTimeScopeTimeSlice.setFirstSeconds(rs.getInt(idx++));
                dateTimeScopeTimeSlice.setLastSeconds(rs.getInt(idx++));
    
                dateTimeScope.addTimeSlices( dateTimeScopeTimeSlice );
            }
    
            // Now get the rest of the Dt Scope
            sql =
                    "SELECT dt.scopeType, dt.timeUnit, dt.dtPeriod, dt.howManyUnits,\n" +
                            "       dt.extendRange, dt.quickRange, dt.includeCurrent,\n" +
                            "       dt.sameHoursEachDay, dt.includeHolidays, dt.weekendsOnly,\n" +
                            "       dt.sundays, dt.mondays, dt.tuesdays, dt.wednesdays,\n" +
                            "       dt.thursdays, dt.fridays, dt.saturdays, dt.includeWeekends, dt.holidaysOnly\n" +
                            " FROM pm_dtscope dt, pm_report r \n" +
                            " WHERE dt.id = r.dtscopeid \n" +
                            "   AND r.id = ?";
    
            // The second query gets its own statement and result set, so the first pair can still
            // be closed in finally; sql now holds this query, so an error log shows the one
            // prepared last.
            psDate = cnx.prepareStatement( sql );
            psDate.setInt( 1, reportDefPk .getId() );
            rsDate = psDate.executeQuery();
            if( rsDate.next() )
            {
                // Scope type and time unit are copied as strings. Each yes/no column is true only
                // for exactly "Y"; "N", any other value or NULL gives false.
                dateTimeScope.setScopeType( rsDate.getString( 1 ) );
                dateTimeScope.setTimeUnit(rsDate.getString(2));
                dateTimeScope.setDtPeriod(rsDate.getInt(3) );
                dateTimeScope.setHowManyUnits( rsDate.getInt( 4 ) );
                dateTimeScope.setExtendRange( "Y".equals( rsDate.getString( 5 )) );
                dateTimeScope.setQuickRange( "Y".equals( rsDate.getString( 6 )) );
                dateTimeScope.setIncludeCurrent( "Y".equals( rsDate.getString( 7 )) );
                dateTimeScope.setSameHoursEachDay( "Y".equals( rsDate.getString( 8 )) );
                dateTimeScope.setIncludeHolidays( "Y".equals( rsDate.getString( 9 )) );
                dateTimeScope.setWeekendsOnly( "Y".equals( rsDate.getString( 10 )) );
                dateTimeScope.setSundays( "Y".equals( rsDate.getString( 11 )) );
                dateTimeScope.setMondays( "Y".equals( rsDate.getString( 12 )) );
                dateTimeScope.setTuesdays( "Y".equals( rsDate.getString( 13 )) );
                dateTimeScope.setWednesdays( "Y".equals( rsDate.getString( 14 )) );
                dateTimeScope.setThursdays( "Y".equals( rsDate.getString( 15 )) );
                dateTimeScope.setFridays( "Y".equals( rsDate.getString( 16 )) );
                dateTimeScope.setSaturdays( "Y".equals( rsDate.getString( 17 )) );
                dateTimeScope.setIncludeWeekends( "Y".equals( rsDate.getString( 18 )) );
                dateTimeScope.setHolidaysOnly( "Y".equals( rsDate.getString( 19 )) );
    
                // Runs only when a pm_dtscope row exists; otherwise the scope carries just the
                // time slices.
                dateTimeScope.valid();
            }
    
            int dbTimeMs = (int) (System.currentTimeMillis() - startms);
            _logger.debug(logPrefix + "dbCall (ms): " + dbTimeMs );
        }
        catch( SQLException se )
        {
            _logger.debug(
                    logPrefix + sql +
                            " bind vars = "+ reportDefPk .getId() +
                            "SQL Exception: " + se.getMessage() );
    
            WmSqlUtil.handleUnexpectedSQLException( logPrefix, se, _logger );
        }
        finally
        {
            // Closes both pairs; ps and rs belong to the calendar query, psDate and rsDate to the
            // scope query.
            WmSqlUtil.closeObjects( ps, rs );
            WmSqlUtil.closeObjects( psDate, rsDate );
        }
    
        return dateTimeScope;
    }
    
    
    /**
     * Builds the grouping from three queries: time levels from pm_groupby, a synthetic FullKey
     * field for the report entity, then the report's grouping fields.
     */
    public WmGroupBy getGroupBy(Connection cnx, WmReportDefPk reportDefPk)
        throws LocalizedException
    {
        String logPrefix = "getGroupBy : ";
    
        WmGroupBy gb = new WmGroupBy();
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = null;
    
        try
        {
            long startms = System.currentTimeMillis();
    
            _logger.debug( logPrefix );
    
            // The frequency and orientation come from the pm_groupby row named by the report
            // spec's groupbyid.
            sql =
                    "SELECT pm_groupby.frequency_id, \n" +
                            "       pm_groupby.orientation \n"+
                            "FROM pm_report, pm_reportspec, pm_groupby \n"+
                            "WHERE pm_report.id = ? \n"+
                            "AND pm_reportspec.id = pm_report.reportspecid \n"+
                            "AND pm_groupby.id = pm_reportspec.groupbyid";
    
            ps = cnx.prepareStatement( sql );
            ps.setInt( 1, reportDefPk .getId() );
    
            rs = ps.executeQuery();
    
            if( rs.next() )
            {
                // An orientation of "T" sets timeFirst; any other value or NULL leaves it false.
                WmGroupByTime ft = new WmGroupByTime();
                ft.setTimeFirst( "T".equals( rs.getString( 2 )) );
                // count numbers the levels visited; only levels with count below TIMEGROUPINGS are
                // enabled.
                int count = 0;
    
                // falls through on purpose: the first TIMEGROUPINGS levels from the frequency on are enabled
                switch (rs.getInt(1))
                {
                    // NB - Room for expansion here if we ever need more than 3 groupings
                    case 1:
                    case 2:
                    case 3:
                        // Frequencies 1 to 3 share this entry. Trace: setFive, setTen and
                        // setFifteen see count 0, 1 and 2 and are set true; setThirty onwards see
                        // 3 or more and are set false.
                        ft.setFive(count++ < TIMEGROUPINGS );
                    case 4:
                        ft.setTen(count++ < TIMEGROUPINGS );
                    case 5:
                        ft.setFifteen(count++ < TIMEGROUPINGS );
                    case 6:
                        ft.setThirty(count++ < TIMEGROUPINGS );
                    case 7:
                        ft.setHour(count++ < TIMEGROUPINGS );
                    case 8:
                        // Trace for frequency 7: setHour sees 0 and setDay sees 1, both true; the
                        // extra increment below makes setWeek see 3, so it is false. Frequency 8
                        // enables setDay and setWeek.
                        ft.setDay(count++ < TIMEGROUPINGS );
                        count++; // Were skipping 6 hr. rollups
                    case 9:
                        // Frequency 9 enables week, month and year, while 10 gives only month and
                        // year and 11 only year. Any value outside 1 to 11 matches no case, and no
                        // setter runs.
                        ft.setWeek(count++ < TIMEGROUPINGS );
                    case 10:
                        ft.setMonth(count++ < TIMEGROUPINGS );
                    case 11:
                        ft.setYear(count++ < TIMEGROUPINGS );
                }
    
                // Attached only when a pm_groupby row was found; otherwise gb carries no time
                // grouping.
                ft.valid();
                gb.setGroupByTime(ft);
            }
    
            // Closed and nulled now so that finally closes only the statements opened later, never
            // this pair a second time.
            WmSqlUtil.closeObjects( ps, rs );
            ps = null;
            rs = null;
            // Key list order: FullKey at ordinal 0 first, then the grouping fields at ordinals
            // shifted up by one.
            WmReportFieldList groupByKeys = new WmReportFieldList();
    
            sql = "SELECT wmn_entity.entity_name \n"+
                    "FROM  pm_report, wmn_entity \n"+
                    "WHERE pm_report.id = ? \n"+
                    "AND wmn_entity.entity_id = pm_report.entity_id";
    
            ps = cnx.prepareStatement( sql );
            ps .setInt( 1, reportDefPk .getId() );
            rs = ps.executeQuery();
    
            // FullKey is built from the report entity's name and is added only when that entity
            // row exists.
            if( rs.next() )
            {
                String rawEntityName = rs.getString( 1 );
    
                WmReportField rrf = new WmReportField();
    
                rrf.setFieldName( "FullKey" );
                rrf.setEntityName(rawEntityName);
                rrf.setHeading1(rawEntityName);
                rrf.setHeading2( "Full Key" );
                rrf.setDescription( "The full key for the report entity." );
                rrf.setDimension(false );
                rrf.setOrdinal( 0 );
                rrf.setAggregationType("NULL");
                rrf.setDataType("String");
                rrf.setGroupName( "External" );
    
                groupByKeys.add( rrf );
            }
    
            WmSqlUtil.closeObjects( ps, rs );
            ps = null;
            rs = null;
            try // continue without additional keys if the grouping query fails
            {
                // DECODE turns the letter codes into type names; a code not listed gives NULL.
                // ORDER BY g.ordinal keeps the keys in grouping order.
                sql = "SELECT f.field_name, \n"+
                        "    e.entity_name, \n"+
                        "    f.field_header, \n"+
                        "    f.field_header2, \n"+
                        "    f.field_desc, \n"+
                        "    g.ordinal, \n"+
                        "    f.field_aggregator, \n"+
                        "    DECODE( f.field_datatype, 'I',  'Integer', 'F', 'Float', 'D', 'Date','E' ,'Enumeration', 'S', 'String' ), \n"+
                        "    DECODE( f.field_type, 'C',  'Column', 'E', 'Expression', 'S', 'Stored Proc', 'U', 'User Defined Calc', 'F', 'Function', 'X', 'External' ) \n"+
                        "FROM pm_report, \n"+
                        "    pm_reportgrouping g, \n"+
                        "    wmd_dict_field f, \n"+
                        "    wmn_entity e \n"+
                        "WHERE g.field_id = f.field_id \n"+
                        "AND f.entity_id = e.entity_id \n"+
                        "AND g.groupingspec_id = pm_report.groupingspec_id \n"+
                        "AND pm_report.id = ? \n" +
                        "ORDER BY g.ordinal";
    
                ps = cnx.prepareStatement( sql );
                ps.setInt( 1, reportDefPk .getId() );
                rs = ps.executeQuery();
                while( rs.next())
                {
                    WmReportField rrf = new WmReportField();
                    int indx = 1;

                    // Columns by position: 1 field name, 2 entity, 3 and 4 headers, 5 description,
                    // 6 ordinal, 7 aggregator, 8 decoded datatype and 9 decoded field type.
                    rrf.setFieldName(rs.getString(indx++));
                    rrf.setEntityName(rs.getString(indx++));
                    rrf.setHeading1(rs.getString(indx++));
                    rrf.setHeading2(rs.getString(indx++));
                    rrf.setDescription(rs.getString(indx++));
                    rrf.setDimension(false );
                    // 0 here will be reserved for the "FullKey" that was added above
                    rrf.setOrdinal( 1 + rs.getInt( indx++ ));
                    rrf.setAggregationType(rs.getString(indx++));
                    rrf.setDataType(rs.getString(indx++));
                    // The decoded field type becomes the group name; for example 'C' gives
                    // "Column" and 'X' gives "External".
                    rrf.setGroupName(rs.getString(indx++));

                    groupByKeys.add(rrf);
                }
            }
            catch( SQLException sqle )
            {
                // A failure here only logs; the outer catch is not reached, and the key list keeps
                // FullKey and any rows added before the failure.
                _logger.warn("Cannot add any additional group by keys." );
                _logger.warn(logPrefix + sql + ", bind var =" +
                        reportDefPk.getId() + ":"+ sqle.getMessage() );
            }
    
            // Set even when the list holds only FullKey or is empty.
            gb.setFields( groupByKeys );
            // "Standard" is the report type getReportSpec fixes on every spec.
            gb.valid( "Standard" );
        }
        catch( SQLException se )
        {
            _logger.error(logPrefix + sql + ", bind var =" +
                    reportDefPk.getId() + ": " + se.getMessage() );
    
            WmSqlUtil.handleUnexpectedSQLException( logPrefix, se, _logger );
        }
        finally
        {
            // Closes whichever pair was opened last, including one left open by a failed grouping
            // query.
            WmSqlUtil.closeObjects( ps, rs );
        }
    
        return gb;
    }
    
    /**
     * Assembles the full definition. getReportSpec must run first because it creates the value
     * that every later part is attached to; it never returns null, so the setters below always
     * have a target.
     */
    public WmReportDefValue loadReportDef(Connection cnx, WmReportDefPk reportDefPk)
        throws LocalizedException
    {
        WmReportDefValue rdv = null;

        // get core report info from the pm_report table
        rdv = getReportSpec(cnx, reportDefPk);

        // get the data source
        rdv.setDataSourcePk(getDataSourcePk(cnx));
        
        // get the dateTime scope
        rdv.setDateTimeScope(getDateTimeScope(cnx, reportDefPk));
    
        // get the selected fields that make up report
        rdv.setReportFields(getFields(cnx, reportDefPk ));
    
        // get the busy hour
        rdv.setBusyHour(getBusyHour(cnx, reportDefPk ));
    
        // get the time aggregation
        rdv.setGroupBy(getGroupBy(cnx, reportDefPk));
    
        // This method has no transaction control, and each part is read by its own query on the
        // caller's connection.
        return rdv;
    }
}
