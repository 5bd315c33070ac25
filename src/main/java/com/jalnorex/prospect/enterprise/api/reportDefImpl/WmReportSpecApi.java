package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportStatus;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The API for storing report definitions in a local or remote db.
 */
public class WmReportSpecApi {

    /**
     * Logger for this class
     */
    protected final Logger _logger = LogHelper.getLogger(getClass());


    /**
     * Write the ReportDef in the db.
     *
     * @param conn     a database connection
     * @param reportDef the object to be stored
     * @param ownerId  the owner of the report
     * @return the PK for the new definition
     * @throws LocalizedException if anything unexpected happens
     */
    public WmReportDefPk createReportSpec( Connection conn, WmReportDefValue reportDef, Integer ownerId )
            throws LocalizedException {
        WmReportDefPk pk = null;
        long sqlStart = 0;
        PreparedStatementWrapper ps = null;
        WmReportSpec spec = reportDef.getReportSpec();
        // valid() runs before any database work, so a spec it rejects never reaches the procedure.
        spec.valid();
        int i = 1;
        try {
            sqlStart = System.currentTimeMillis();
            // The call has ten placeholders: the function result first, then the nine inputs in
            // the order the pe_report.createReport signature expects. The bindings below must keep
            // that order.
            ps = new PreparedStatementWrapper( conn.prepareCall( "{ ? = call pe_report.createReport(?, ?, ?, ?, ?, ?, ?, ?, ?) } " ) );
            // Position 1 is the out parameter for the new report id. It is read back only after
            // execute().
            ps.asCallableStatement().registerOutParameter( i++, Types.INTEGER ); // return
            ps.setInt( i++, spec.getFolderPk().getId() );
            ps.setString( i++, reportDef.getName() );
            ps.setInt( i++, ownerId );
            ps.setString( i++, reportDef.getUserName() );
            ps.setString( i++, spec.getReportDescription() );
            ps.setString( i++, spec.getReportType() );
            ps.setString( i++, spec.getFocalEntity().getEntityName() );
            // the db type is integer, do not use setString()
            if ( reportDef.validScenarioId() ) {
                ps.setInt( i++, reportDef.getScenarioId() );
            }
            else {
                ps.setNull( i++, Types.INTEGER );
            }
            ps.setString( i++, spec.getDelimiter() );

            ps.execute();
            if ( _logger.isDebugEnabled() ) {
                int dbCallMs = (int)(System.currentTimeMillis() - sqlStart);
                _logger.debug( "createReportSpec: dbCall (ms): " + dbCallMs );
            }

            // The new id becomes the pk and is stored on the caller's reportDef as well as
            // returned.
            pk = new WmReportDefPk( ps.asCallableStatement().getInt( 1 ) );
            reportDef.setReportDefPk( pk );
        }
        catch ( SQLException sqle ) {
            // The handler gets the call text and statement for its message. If it returns, pk is
            // still null and null is returned.
            WmApiExceptionHandlers.reportSpecSQLException( _logger, "createReportSpec: ", sqle, reportDef,
                    "{ ? = call pe_report.createReport(?, ?, ?, ?, ?, ?, ?, ?, ?) } ", ps );
        }
        finally {
            WmSqlUtil.closeStatement( ps );
        }

        return pk;
    }


    /**
     * Read the ReportDef from the db.
     *
     * @param conn a database connection
     * @param pk   the pk that needs to be present
     * @return WmReportDefValue object
     * @throws LocalizedException if anything unexpected happens
     */
    public WmReportDefValue getReportSpec( Connection conn, WmReportDefPk pk )
            throws LocalizedException {
        // Both objects are created up front. If no row matches, an empty WmReportDefValue with no
        // spec and no pk is returned, not null.
        WmReportSpec spec = new WmReportSpec();
        WmReportDefValue reportDef = new WmReportDefValue();
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        String query = null;
        int i = -1;
        try {
            query = ("SELECT folderId, report_name, description, type, \n" +
                    "       user_name, delimiter, entity_name, \n" +
                    "       first_bh_equal, report_result \n" +
                    "  FROM pe_reportspec_vw \n" +
                    " WHERE report_id = ?");
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            i = 1;
            ps.setInt( i++, pk.getId() );

            rs = ps.executeQuery();
            if ( rs.next() ) {
                i = 1;
                // Columns are read by position, so this order must match the SELECT list above.
                int folderId = rs.getInt( i++ );
                spec.setFolderPk( new WmFolderKey( folderId ) );
                reportDef.setName( rs.getString( i++ ) );
                spec.setReportDescription( rs.getString( i++ ) );
                spec.setReportType( rs.getString( i++ ) );
                reportDef.setUserName( rs.getString( i++ ) );
                spec.setDelimiter( rs.getString( i++ ) );
                spec.setFocalEntity( new WmApiEntity( rs.getString( i++ ) ) );
                // Only an exact "Y" means true. Null or any other value gives false.
                spec.setUseFirstBHWhenEqual( "Y".equals( rs.getString( i++ ) ) );
                spec.setResultName( rs.getString( i++ ) );

                // The spec and pk are attached only when a row is found. valid() then checks the
                // spec as it was read from the view.
                reportDef.setReportSpec( spec );
                reportDef.setReportDefPk( pk );
                spec.valid();
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "getReportSpec : ", sqle, query, ps, _logger );
        }
        finally {
            WmSqlUtil.closeObjects( ps, rs );
        }

        return reportDef;
    }



    /**
     * Delete the ReportDef from the db.
     *
     * @param conn a database connection
     * @param pk   the unique identifier for the ReportDef in the db
     * @throws LocalizedException if anything unexpected happens
     */
    public void deleteReportSpec( Connection conn, WmReportDefPk pk )
            throws LocalizedException {
        PreparedStatementWrapper ps = null;

        try {
            ps = new PreparedStatementWrapper( conn.prepareCall( "{ call pe_report.deleteReport(?) } " ) );
            ps.setInt( 1, pk.getId() );

            ps.execute();
        }
        catch ( SQLException sqle ) {
            WmApiExceptionHandlers.reportDefPkSQLException( _logger, "deleteReportSpec: ", sqle, "{ call pe_report.deleteReport(?) } ", ps );
        }
        finally {
            WmSqlUtil.closeStatement( ps );
        }
    }


    /**
     * Update the report spec data in the db.
     *
     * @param c          database connection
     * @param reportDef the object to be stored
     * @throws LocalizedException if anything unexpected happens
     */
    public void updateReportSpec( Connection c, WmReportDefValue reportDef )
            throws LocalizedException {
        PreparedStatementWrapper ps = null;
        WmReportSpec spec = reportDef.getReportSpec();
        WmReportDefPk reportPk = reportDef.getReportDefPk();
        int i = 1;
        try {
            // Seven inputs, with no folder or name, so updating does not move or rename the
            // report. The order below must match the procedure signature.
            ps = new PreparedStatementWrapper( c.prepareCall( "{ call pe_report.updateReportSpec(?, ?, ?, ?, ?, ?, ?)  }" ) );
            i = 1;
            ps.setInt( i++, reportPk.getId() );
            ps.setString( i++, reportDef.getUserName() );
            ps.setString( i++, spec.getReportDescription() );
            ps.setString( i++, spec.getReportType() );
            ps.setString( i++, spec.getFocalEntity().getEntityName() );
            // the db type is integer,  do not use setString()
            if ( reportDef.validScenarioId() ) {
                ps.setInt( i++, reportDef.getScenarioId() );
            }
            else {
                ps.setNull( i++, Types.INTEGER );
            }
            ps.setString( i++, spec.getDelimiter() );

            ps.execute();
        }
        catch ( SQLException sqle ) {
            WmApiExceptionHandlers.reportSpecSQLException( _logger, "updateReportSpec: ", sqle, reportDef,
                    "{ call pe_report.updateReportSpec(?, ?, ?, ?, ?, ?, ?)  }", ps );

        }
        finally {
            WmSqlUtil.closeStatement( ps );
        }

    }


    /**
     * Write all the report fields into the database. One record for each report field.
     *
     * @param conn     database connection
     * @param fields the object to be stored
     * @param pk     the pk for the ReportDef
     * @throws LocalizedException if anything unexpected happens
     */
    public void createFields( Connection conn, WmReportFieldList fields, WmReportDefPk pk )
            throws LocalizedException {
        PreparedStatementWrapper ps = null;
        String query = null;
        int i = 1;
        WmReportField[] fArray = fields.getFields();

        try {
            query = "{ call pe_report.addReportField( ?, ?, ? ) }";
            ps = new PreparedStatementWrapper( conn.prepareCall( query ) );

            // add a batch command for each field, except: WmReportFieldExpression skipped
            i = 0;
            // Parameters 1 to 3 are set again for every field before addBatch(), so each batch
            // entry is self-contained. WmReportFieldExpression entries are never stored by this
            // call.
            for ( i = 0; i < fArray.length; i++ ) {
                if ( !( fArray[i] instanceof WmReportFieldExpression ) ) {
                    ps.setInt( 1, pk.getId() );
                    ps.setString( 2, fArray[i].getEntityName() );
                    ps.setString( 3, fArray[i].getFieldName() );
                    ps.addBatch();
                }
            }

            // i is the loop index here, so after the loop it equals fArray.length.
            if ( i > 0 ) {
                ps.executeBatch();
            }
        }
        catch ( SQLException sqle ) {
            // The report name is looked up only for the error message.
            WmApiExceptionHandlers.reportFieldSQLException( _logger, "createFields: ", sqle, fArray[0], 
                    WmApiUtil.getReportName( conn, pk, _logger ), null, "{ call pe_report.addReportField( ?, ?, ? ) }", ps );
        }
        finally {
            WmSqlUtil.closeStatement( ps );
        }
    }


    /**
     * Fetch the fields of all reports and add them to the matching report definitions,
     * then fetch the remote report fields.
     *
     * @param conn a database connection
     * @param reportSpecs the report definitions by pk
     * @throws LocalizedException if anything unexpected happens
     */
    public void getAllFields( Connection conn, Map<WmReportDefPk, WmReportDefValue> reportSpecs )
            throws LocalizedException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmReportDefValue reportDef = null;
        String query =
                ("SELECT field_name, entity_name, \n" +
                        "       heading1, heading2, \n" +
                        "       description, is_dimension, \n" +
                        "       field_group_name, field_type, \n" +
                        "       ordinal, report_id \n" +
                        "  FROM pe_reportspec_fields_vw\n" +
                        " ORDER BY report_id, ordinal\n");

        try {
            ps = conn.prepareStatement( query );
            rs = ps.executeQuery();

            WmReportField field;
            WmReportDefPk pk;
            // The query is ordered by report_id, so rows for one report arrive together. The
            // cached reportDef lets consecutive rows skip the map lookup. The order in which
            // fields are added follows ordinal.
            while ( rs.next() ) {
                field = buildReportField( rs );
                // Column 10 is report_id. buildReportField reads only columns 1 to 9.
                pk = new WmReportDefPk( rs.getInt( 10 ) );
                if ( reportDef != null && reportDef.getReportDefPk().equals( pk ) ) {
                    reportDef.addReportField( field );
                }
                else {
                    // A pk missing from the map leaves reportDef null, so the next row does a
                    // fresh lookup.
                    reportDef = reportSpecs.get( pk );
                    // a field without a known report is skipped
                    if ( reportDef != null ) {
                        reportDef.addReportField( field );
                    }
                }
            }
            // Remote fields are added only after every local row is read, and only if no
            // SQLException was thrown.
            WmRemoteReportSpecApi remoteApi = new WmRemoteReportSpecApi();
            remoteApi.getAllFields( conn, reportSpecs );

        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "getAllFields: ", sqle, query, _logger );
        }
        finally {
            WmSqlUtil.closeObjects( ps, rs );
        }
    }


    /**
     * Find all the report fields for the given report spec. Use the cursor to read out all the fields.
     *
     * @param conn a database connection
     * @param pk   the pk for the ReportDef
     * @return  WmReportFieldList(a collection of report fields)
     * @throws LocalizedException if anything unexpected happens
     */
    public WmReportFieldList getFields( Connection conn, WmReportDefPk pk )
            throws LocalizedException {
        WmReportFieldList fields = new WmReportFieldList();
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        // The first nine columns must stay in the order that buildReportField reads them.
        String query =
                ("SELECT field_name, entity_name, \n" +
                        "       heading1, heading2, \n" +
                        "       description, is_dimension, \n" +
                        "       field_group_name, field_type, \n" +
                        "       ordinal \n" +
                        "  FROM pe_reportspec_fields_vw\n" +
                        " WHERE report_id = ? \n" +
                        " ORDER BY ordinal\n");

        try {
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            ps.setInt( 1, pk.getId() );

            rs = ps.executeQuery();
            while ( rs.next() ) {
                // Fields are added in ordinal order. A report with no rows gives an empty list.
                fields.add( buildReportField( rs ) );
            }

            if ( _logger.isDebugEnabled() ) {
                _logger.debug( "getFields: num fields " + fields.length() );
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "getFields: ", sqle, query, ps, _logger );
        }
        finally {
            WmSqlUtil.closeObjects( ps, rs );
        }

        return fields;
    }


    /**
     * Delete all the fields for the report with report ID by calling a package procedure.
     *
     * @param conn a database connection
     * @param pk   the pk identifying the report
     * @throws LocalizedException if anything unexpected happens
     */
    public void deleteFields( Connection conn, WmReportDefPk pk )
            throws LocalizedException {
        PreparedStatementWrapper ps = null;
        long sqlStart = 0;

        try {
            if ( _logger.isDebugEnabled() ) {
                sqlStart = System.currentTimeMillis();
            }
            ps = new PreparedStatementWrapper( conn.prepareCall( "{ call pe_report.deleteReportFields( ? ) }" ) );
            ps.setInt( 1, pk.getId() );
            ps.execute();

            if ( _logger.isDebugEnabled() ) {
                int dbCallMs = (int)(System.currentTimeMillis() - sqlStart);
                _logger.debug( "deleteFields: dbCall (ms): " + dbCallMs );
            }
        }
        catch ( SQLException sqle ) {
            WmApiExceptionHandlers.reportDefPkSQLException( _logger, "deleteFields: ", sqle, "{ call pe_report.deleteReportFields( ? ) }", ps );
        }
        finally {
            WmSqlUtil.closeStatement( ps );
        }
    }


    /**
     * Update all the report fields.
     *
     * @param conn  a database connection
     * @param fields the object to be stored
     * @param pk  the unique key used to idenfity the report in the db
     * @throws LocalizedException if anything unexpected happens
     */
    public void updateFields( Connection conn, WmReportFieldList fields, WmReportDefPk pk )
            throws LocalizedException {
        // delete all the old fields
        deleteFields( conn, pk );

        // add the new fields
        createFields( conn, fields, pk );
    }


    /**
     * Fetches all the report specs, local and remote.
     *
     * @param conn           a database connection
     * @param reportSpecs    receives the WmReportDefValue objects by pk
     * @throws LocalizedException if anything unexpected happens
     */
    public void getAllReportSpecs( Connection conn, Map<WmReportDefPk, WmReportDefValue> reportSpecs )
            throws LocalizedException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        WmDataSourcePk dataPk = null;
        WmReportDefValue reportDef = null;
        WmReportDefPk pk = null;
        WmReportSpec spec = null;
        // This view holds both local and remote reports. A null datasource_name marks a local
        // report.
        String query =
                ("SELECT datasource_name, report_id, report_folder_path, \n" +
                        "       report_name, user_name, scenarioid, description, \n" +
                        "       type, delimiter, first_bh_equal, entity_name, \n" +
                        "       mv_entity_name \n" +
                        "  FROM pe_ent_remote_reportspec_vw");
        String dsName = null;
        String entityName = null;
        String mvEntityName = null;
        long sqlStart = 0;
        int i;

        try {
            if ( _logger.isDebugEnabled() ) {
                sqlStart = System.currentTimeMillis();
            }
            stmt = conn.prepareStatement( query );
            rs = stmt.executeQuery();

            while ( rs.next() ) {
                i = 1;
                dsName = rs.getString( i++ );
                // A report with a datasource gets a value object keyed to that datasource.
                // Otherwise it gets a local one.
                if ( dsName != null ) {
                    dataPk = new WmDataSourcePk( dsName );
                    reportDef = new WmReportDefValue( dataPk );
                }
                else {
                    reportDef = new WmReportDefValue();
                }
                pk = new WmReportDefPk( rs.getInt( i++ ) );
                reportDef.setReportDefPk( pk );
                reportDef.setPath( rs.getString( i++ ) );
                reportDef.setName( rs.getString( i++ ) );
                reportDef.setUserName( rs.getString( i++ ) );
                // Under JDBC, getInt returns 0 for an SQL NULL scenarioid.
                reportDef.setScenarioId( rs.getInt( i++ ) );

                spec = new WmReportSpec();
                spec.setReportDescription( rs.getString( i++ ) );
                spec.setReportType( rs.getString( i++ ) );
                spec.setDelimiter( rs.getString( i++ ) );
                spec.setUseFirstBHWhenEqual( "Y".equals( rs.getString( i++ ) ) );
                entityName = rs.getString( i++ );
                mvEntityName = rs.getString( i++ );
                // entity_name takes precedence over mv_entity_name. If both are null, no focal
                // entity is set.
                if ( entityName != null ) {
                    spec.setFocalEntity( new WmApiEntity( entityName ) );
                }
                else if ( mvEntityName != null ) {
                    spec.setFocalEntity( new WmApiEntity( mvEntityName ) );
                }
                reportDef.setReportSpec( spec );

                // put() replaces any entry already in the map under the same pk.
                reportSpecs.put( pk, reportDef );
            }
            if ( _logger.isDebugEnabled() ) {
                int dbCallMs = (int)(System.currentTimeMillis() - sqlStart);
                _logger.debug( "getAllReportSpecs: dbCall (ms): " + dbCallMs );
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "getAllReportSpecs: ", sqle, query, _logger );
        }
        finally {
            WmSqlUtil.closeObjects( stmt, rs );
        }
    }


    /**
     * Fetch the ids of all reports.
     *
     * @param conn a database connection
     * @return an array of WmReportDefPk objects
     * @throws LocalizedException if anything unexpected happens
     */
    public WmReportDefPk[] getAllReportDefPks( Connection conn )
            throws LocalizedException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        WmReportDefPk[] pks = null;
        // Rows are collected into a list first because the row count is not known in advance.
        ArrayList list = new ArrayList();
        long sqlStart = 0;

        try {
            if ( _logger.isDebugEnabled() ) {
                sqlStart = System.currentTimeMillis();
            }
            ps = conn.prepareStatement( "select id from pm_report" );
            rs = ps.executeQuery();

            WmReportDefPk pk;
            while ( rs.next() ) {
                pk = new WmReportDefPk();
                pk.setId( rs.getInt( 1 ) );
                list.add( pk );
            }

            if ( _logger.isDebugEnabled() ) {
                int dbCallMs = (int)(System.currentTimeMillis() - sqlStart);
                _logger.debug( "getAllReportDefPks: dbCall (ms): " + dbCallMs );
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "getAllReportDefPks: ", sqle, "select id from pm_report", _logger );
        }
        finally {
            WmSqlUtil.closeObjects( ps, rs );
        }

        // return an array
        pks = new WmReportDefPk[list.size()];
        list.toArray( pks );
        return pks;
    }


    /**
     * Determine if the given ID belongs to a report.
     *
     * @param conn     a database connection
     * @param reportId the report ID
     * @throws LocalizedException if no report has this ID or anything unexpected occurs
     */
    public void verifyReportId( Connection conn, int reportId )
            throws LocalizedException {
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        String query = "select name from pm_report where id = ?";

        try {
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            ps.setInt( 1, reportId );
            rs = ps.executeQuery();

            // Only the presence of a row matters here. The name column is not read.
            if ( !( rs.next() ) ) {
                throw new LocalizedException( "report.definition.spec.bad_report_id", new Integer( reportId ) );
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "verifyReportId: ", sqle, query, ps, _logger );
        }
        finally {
            WmSqlUtil.closeObjects( ps, rs );
        }
    }


    /**
     * Find out it the report built from this schedule is complete yet.
     *
     * @param conn          a database connection
     * @param schedulePk the "execute" schedule that will eventually build this report
     * @return the WmReportStatus value
     * @throws LocalizedException if anything unexpected happens
     */
    public WmReportStatus getReportStatus( Connection conn, WmSchedulePk schedulePk )
            throws LocalizedException {
        // getTaskId returns -1 when the schedule has no active job. That value is still passed on
        // to the status lookup.
        int taskId = getTaskId( conn, schedulePk );
        return getStatusByTask( conn, taskId );
    }


    /**
     * Find out it the report built from this schedule is complete yet.
     *
     * @param conn database connection
     * @param taskId user's task ID
     * @return the WmReportStatus value
     * @throws LocalizedException if anything unexpected happens
     */
    private WmReportStatus getStatusByTask( Connection conn, int taskId )
            throws LocalizedException {
        WmReportStatus status = null;
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        String msg = null;
        String code = null;
        long sqlStart = 0;
        String query = ("SELECT sched_general.status_code_to_name(status_code), message \n" +
                "  FROM task_status \n" +
                " WHERE task_id = ?");

        try {
            if ( _logger.isDebugEnabled() ) {
                sqlStart = System.currentTimeMillis();
            }
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            ps.setInt( 1, taskId );
            rs = ps.executeQuery();

            // Only the first row is used.
            if ( rs.next() ) {
                msg = rs.getString( 2 );
                code = rs.getString( 1 );
                String statusStr;
                // The status name is compared case-insensitively and normalized to upper case.
                // Anything other than DONE or FAILED, including null, is reported as NOTDONE.
                if ( "DONE".equalsIgnoreCase( code ) ) {
                    statusStr = "DONE";
                }
                else if ( "FAILED".equalsIgnoreCase( code ) ) {
                    statusStr = "FAILED";
                }
                else {
                    statusStr = "NOTDONE";
                }
                status = new WmReportStatus( statusStr, msg );
            }
            else {
                // No task_status row means the task has not recorded any status yet, so the report
                // is NOTDONE.
                status = new WmReportStatus( "NOTDONE", "report generation not started" );
            }

            if ( _logger.isDebugEnabled() ) {
                int dbCallMs = (int)(System.currentTimeMillis() - sqlStart);
                _logger.debug( "getStatusByTask: dbCall (ms): " + dbCallMs );
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "getStatusByTask: ", sqle, query, ps, _logger );
        }
        finally {
            WmSqlUtil.closeObjects( ps, rs );
        }

        // This is still null if the SQLException handler returns instead of throwing.
        return status;
    }


    /**
     * Find the task ID for the schedule (of the "execute") when the report is run (i.e., built).
     *
     * @param conn database connection
     * @param schedulePk WmSchedulePk value
     * @return the task ID
     * @throws LocalizedException if anything unexpected happens
     */
    public int getTaskId( Connection conn, WmSchedulePk schedulePk )
            throws LocalizedException {
        // -1 is returned when no active job and task exist for the schedule.
        int taskId = -1;
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;
        long sqlStart = 0;
        String query = ("SELECT t.task_id \n" +
                "  FROM active_job j, active_task t \n" +
                " WHERE j.schedule_id = ? \n" +
                "   AND j.job_id = t.job_id");

        try {
            if ( _logger.isDebugEnabled() ) {
                sqlStart = System.currentTimeMillis();
            }
            ps = new PreparedStatementWrapper( conn.prepareStatement( query ) );
            ps.setInt( 1, schedulePk.getId() );
            rs = ps.executeQuery();

            // Only the first matching task is used if the join returns several rows.
            if ( rs.next() ) {
                taskId = rs.getInt( 1 );
            }

            if ( _logger.isDebugEnabled() ) {
                int dbCallMs = (int)(System.currentTimeMillis() - sqlStart);
                _logger.debug( "getTaskId: dbCall (ms): " + dbCallMs );
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "getTaskId: ", sqle, query, ps, _logger );
        }
        finally {
            WmSqlUtil.closeObjects( ps, rs );
        }

        return taskId;
    }


    /**
     * Get the pk for the report.
     * @param conn a database connection
     * @param name the report's name
     * @param folderPK toplevel folder Pk
     * @return the report pk, or null if there is no such report
     * @throws LocalizedException if anything unexpected occurs
     */
    public WmReportDefPk getReportId( Connection conn, String name, WmFolderKey folderPK )
            throws LocalizedException {
        PreparedStatementWrapper stmt = null;
        // The name must match exactly within the one folder; subfolders are not searched.
        String query = "SELECT id, name, folderid FROM pm_report WHERE name = ? AND folderid = ?";
        ResultSet rs = null;

        try {
            stmt = new PreparedStatementWrapper( conn.prepareStatement(query) );
            stmt.setString( 1, name );
            stmt.setInt( 2, folderPK.getId() );
            rs = stmt.executeQuery();

            if ( rs.next() ) {
                // The id is read by column label, so the column order in the SELECT does not
                // matter here.
                return new WmReportDefPk( rs.getInt( "id" ) );
            }
            else {
                return null;
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException( "nameExists: ", sqle, query, stmt, _logger );
        }
        finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
        return null;
    }

    /**
     * Determine if a report is a classic report or a DynaReport.
     *
     * @param  connection A database connection.
     * @param  reportPk   The primary key that identifies the report to be examined.
     * @return <b>True</b> if the report is a classic report, <b>false</b> if the
     *         report is a "dyna-report."
     * @throws IllegalArgumentException If either <code>connection</code> or 
     *         <code>reportPk</code> are NULL.
     * @throws LocalizedException if anything unexpected happens
     */
    public boolean isClassicClientReport(final Connection   connection, 
                                         final WmReportDefPk reportPk) throws LocalizedException {
        // Validate the parameters
        if ( (connection == null) || (reportPk == null) ) {
            throw new IllegalArgumentException("Cannot check for the presence of " + 
                                               "a classic report using a NULL " + 
                                               ((connection == null) ? "connection" : "report PK"));
        }

        // Both sides are upper-cased, so the category comparison ignores case.
        final String query = "SELECT id FROM pm_report WHERE id = ? AND UPPER(category) = UPPER(?)";
        // the category of the classic reports
        final String category = "Traffic";

        boolean classicReport = false;
        PreparedStatementWrapper ps = null;
        ResultSet rs = null;

        try {
            ps = new PreparedStatementWrapper(connection.prepareStatement(query));
            ps.setInt(1, reportPk.getId());
            ps.setString(2, category);

            rs = ps.executeQuery();
            // Any matching row means the report has the classic category.
            if (rs.next()){
                classicReport = true;
            }
        }
        catch ( SQLException sqle ) {
            WmSqlUtil.handleUnexpectedSQLException("isClassicClientReport: ", sqle, query, ps, _logger);
        }
        finally {
            WmSqlUtil.closeObjects(ps, rs);
        }

        return classicReport;
    }    // isClassicClientReport

    /**
     * Create a ReportField from a row in the ResultSet.
     *
     * @param rs ResultSet
     * @return the WmReportField created from the result set
     * @exception SQLException
     */
    private WmReportField buildReportField( ResultSet rs )
            throws SQLException {
        int i = 1;
        WmReportField field = new WmReportField();
        // Columns are read by position 1 to 9. Both field queries must keep this column order.
        field.setFieldName( rs.getString( i++ ) );
        field.setEntityName( rs.getString( i++ ) );
        field.setHeading1( rs.getString( i++ ) );
        field.setHeading2( rs.getString( i++ ) );
        field.setDescription( rs.getString( i++ ) );
        // Only "Y" marks a dimension. Null or any other value gives false.
        field.setDimension( "Y".equals( rs.getString( i++ ) ) );
        field.setGroupName( rs.getString( i++ ) );
        field.setDataType( rs.getString( i++ ) );
        field.setOrdinal( rs.getInt( i++ ) );

        return field;
    }


    /**
     * log timing
     * @param prefix msg prefix
     * @param startTime start time
     */
    protected void logTiming(String prefix, long startTime) {
        if (_logger.isDebugEnabled()) {
            // Elapsed milliseconds are cast to int, which is enough for a single call's timing.
            int dbCallMs = (int) (System.currentTimeMillis() - startTime);
            _logger.debug(prefix + "dbCall (ms): " + dbCallMs);
        }
    }


    // true when the report's folder path is as long as the search folder, i.e. the report is not in a subfolder
    private boolean isValid( String folderPath , String searchPattern, String reportPath ) {
        // Only the lengths are compared, so the paths' content is not checked here. Example: with
        // pattern "/a/b/" (5 characters), "/a/b/" is kept and "/a/b/c/" (7 characters) is not.
        if ( folderPath.length() == reportPath.length() )
            return true;
        else
            return false;
    }

    /**
     * fetch a list of reports using a filter: datasource, folder, and report name
     *
     * @param c - database connection
     * @param reportSpecs - list of reports
     * @param searchFolder - search folder
     * @param searchPattern - search pattern
     * @param searchDSName - datasource name
     * @param recurse - include subfolders
     * @throws IllegalArgumentException if searchFolder or searchPattern is null
     * @throws LocalizedException if anything unexpected happens
     */
    public void getAllReportSpecs(Connection c, Map<WmReportDefPk, WmReportDefValue> reportSpecs,
            String searchFolder, String searchPattern, String searchDSName,
            boolean recurse) throws LocalizedException {
        if ( searchFolder == null ) {
            throw new IllegalArgumentException("Cannot search for reports in a NULL location");
        }
        if ( searchPattern == null ) {
            throw new IllegalArgumentException("Cannot search for reports with a NULL search pattern");
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        WmReportDefValue reportDef = null;
        WmReportDefPk pk = null;
        WmReportSpec spec = null;
        String entityName = null;
        String mvEntityName = null;

        String query = "";
        
        String pattern = null;
        // With recursion, the trailing % lets LIKE match the folder and every path below it.
        if ( recurse )
            pattern = searchFolder + "%";
        else
            pattern = searchFolder;
        
        // Without recursion, the folder is given a trailing slash so that, for example, "/a" does
        // not also match "/ab/".
        if ( searchFolder.charAt(searchFolder.length()-1)!='/' && !recurse ) {
            pattern+= '/'; //do not recurse, the searchFolder is not terminated with / so make it the searchFolder+"/"
        } 
        
        long sqlStart = 0;
        int i = 1;
        try {
          if ( _logger.isDebugEnabled() ) {
            sqlStart = System.currentTimeMillis();
          } 
        query = ("SELECT datasource_name, report_id,     report_folder_path, \n" +
                                "       report_name,     user_name,     description, \n" +
                                "       type,            delimiter,     first_bh_equal, \n" +
                                "       entity_name,     mv_entity_name \n" +
                                "  FROM pe_ent_remote_reportspec_vw \n" +
                                " WHERE report_folder_path LIKE ? \n" +
                                "   AND report_name LIKE ? \n" +
                                "   AND (datasource_name IS NULL OR datasource_name = ? )");

        ps = c.prepareStatement(query);
        // '*' is the user's wildcard and becomes the SQL '%'. Any '%' or '_' already in the input
        // keeps its LIKE meaning.
        ps.setString(i++, pattern.replace('*', '%'));
        ps.setString(i++, searchPattern.replace('*', '%'));

        // Local reports with a null datasource always match. With a null searchDSName, "= NULL"
        // matches no row, so only local reports come back.
        ps.setString(i++, searchDSName);

        rs = ps.executeQuery();

        WmDataSourcePk dataPk = null;
        while (rs.next()) {
            i = 0;
            // without recursion, skip reports in subfolders of the search folder
            if ( !recurse && !isValid( pattern, searchPattern, rs.getString("report_folder_path") ) ) {
                continue;
            }
            String resultsDSName = rs.getString("datasource_name");
            
            if (resultsDSName != null) {
                dataPk = new WmDataSourcePk(resultsDSName);

                reportDef = new WmReportDefValue(dataPk);
            } else {
                reportDef = new WmReportDefValue();
            }
            // Columns are read by label here, so the SELECT order above may change without
            // affecting these reads.
            pk = new WmReportDefPk(rs.getInt("report_id"));

            reportDef.setReportDefPk(pk);
            reportDef.setPath(rs.getString("report_folder_path"));
            reportDef.setName(rs.getString("report_name"));
            
            reportDef.setUserName(rs.getString("user_name"));

            spec = new WmReportSpec();
            spec.setReportDescription(rs.getString("description"));
            spec.setReportType(rs.getString("type"));
            spec.setDelimiter(rs.getString("delimiter"));
            spec.setUseFirstBHWhenEqual("Y".equals(rs.getString("first_bh_equal")));
            entityName = rs.getString("entity_name");
            mvEntityName = rs.getString("mv_entity_name");
            if (entityName != null)
                spec.setFocalEntity(new WmApiEntity(entityName));
            else if (mvEntityName != null)
                spec.setFocalEntity(new WmApiEntity(mvEntityName));

            reportDef.setReportSpec(spec);

            // An existing map entry with the same pk is replaced.
            reportSpecs.put(pk, reportDef);
        }
            if ( _logger.isDebugEnabled() ) {
              int dbCallMs = (int)(System.currentTimeMillis() - sqlStart);
              _logger.debug( "getAllReportSpecs: dbCall (ms): " + dbCallMs );
            }
        }     catch ( SQLException ex1 ) {
                    WmSqlUtil.handleUnexpectedSQLException( "getAllReportSpecs: ", ex1, query , _logger );
                }finally{
                    WmSqlUtil.closeObjects(ps, rs);
                }
    }

    public boolean isNameExists(Connection c, String name, int id)
            throws LocalizedException {
        // The id is used as the folder key, so this checks for the name within that folder only.
        return  ( getReportId( c, name, new WmFolderKey(id)) !=null );
    }

}
