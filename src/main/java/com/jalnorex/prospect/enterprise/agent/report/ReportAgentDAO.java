/*
 * Loads the stored procedures configured for an agent activity and runs them to produce one CSV
 * report file. getReportAgentDetails fills a ReportAgentProcedureDetails from
 * pe_report_agent_activity. runReport then sorts those procedures, calls each one, and passes
 * every returned cursor to ReportAgentOutput. When the file is written, registerFileForCleanup
 * records it in PM_ORPHANED_FILES. SQL failures are logged, reported to the env where noted, and
 * rethrown as AgentLocalDataException.
 */
package com.jalnorex.prospect.enterprise.agent.report;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.api.impl.ReportAgentProcedure;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class ReportAgentDAO {

    private ResultSet _rs;
    private final Logger _logger = LogHelper.getLogger( getClass() );

    private String _currentReport;

    /**
     * Reads one row per procedure. With no rows the list is empty and the report name stays null.
     * Every non-null report_name overwrites the previous one, so the last such row wins.
     */
    public ReportAgentProcedureDetails getReportAgentDetails(Connection conn, final AgentEnv env) {
        final String proc = "getReportAgentDetails: ";
        PreparedStatement stmt = null;
        ResultSet rs = null;
        final String sql = "SELECT report_name, procedure_name, num_parameters, procedure_order FROM pe_report_agent_activity WHERE activity_id = ? ";
        final int activityId = env.getActivityDetails().getActivityId();
        ReportAgentProcedureDetails procDetails = new ReportAgentProcedureDetails( activityId);

        try
        {
            stmt = conn.prepareStatement ( sql );
            stmt.setInt( 1, activityId );

            // The statement is registered so the agent can cancel the query while it runs, and the
            // finally block clears it on every path.
            env.setCancelableStatement( stmt );
            rs = stmt.executeQuery();
            ArrayList procList = new ArrayList();

            while ( rs.next() ) {

                final String reportName = rs.getString(1);
                if ( reportName != null ) {
                    procDetails.setReportName( reportName );
                }

                final String procName = rs.getString(2);
                final int numParam = rs.getInt(3);
                final int procOrder = rs.getInt(4);
                procList.add(new ReportAgentProcedure( procName, numParam, procOrder));
            }

            if (procDetails != null ) {
                procDetails.setReportAgentProcedures( procList );
            }


        }
        catch( SQLException e )
        {
            _logger.error(proc + "Failed running query \n" + sql + "\n bind vars: 1)activity_id =  " + activityId + ":\n" + e.getMessage());
            env.error( e.getMessage());
            throw new AgentLocalDataException( e );
        } finally
        {
            env.clearCancelableStatement();
            WmSqlUtil.close( rs, stmt );
        }

        return procDetails;
    }

    /**
     * Needs a non-null report name, since createFile calls replaceAll on it, and a non-null
     * procedure list, as getReportAgentDetails provides.
     */
    public void runReport( Connection conn, final AgentEnv env, final ReportAgentProcedureDetails procDetails) {
        final String proc = "runReport: ";
        CallableStatement st = null;
        ResultSet rs = null;
        String sql = null;

        try
        {
            ReportAgentOutput reportWriter = new ReportAgentOutput();
            FileOutputStream fStream = reportWriter.createFile( procDetails.getReportName() );
            reportWriter.printHeader( procDetails.getReportName(), fStream);

            List procList = procDetails.getReportAgentProcedures();
            // Sorts the list in place by the elements' natural ordering, so ReportAgentProcedure
            // must be Comparable. This order decides the order of the sections in the file.
            Collections.sort( procList );

            for( int i = 0; i < procList.size(); i++) {
                ReportAgentProcedure procedure = (ReportAgentProcedure) procList.get(i);
                sql = buildSQL( procedure );
                st = conn.prepareCall( sql );
                // Every parameter is registered as an OUT cursor, and no input values are bound.
                for ( int j = 1; j <= procedure.getNumParameters(); j++  ) {
                    // reserve an area to put the cursor (Oracle cursor type)
                    st.registerOutParameter( j, -10 );

                }

                env.setCancelableStatement( st );
                st.execute();
                // Each cursor is written as its own section, in parameter order. It is then closed
                // and nulled so the finally block does not close it again.
                for ( int k = 1; k <= procedure.getNumParameters(); k++ ) {
                    rs = (ResultSet)st.getObject( k );
                    reportWriter.printBody( rs, fStream);
                    WmSqlUtil.close(rs);
                    rs = null;
                }
                WmSqlUtil.close( st );
                st = null;
            }
            // The file is registered for cleanup only after every procedure has run and the stream
            // is closed.
            fStream.close();
            registerFileForCleanup( conn, reportWriter.getFileName());
        }
        catch( SQLException se )
        {
            _logger.error(proc + "Failed running procedure: " + sql + "\n" + se.getMessage());
            env.error(se.getMessage());
            throw new AgentLocalDataException(se);
        } catch ( IOException ioe) {
            _logger.error(proc + "Failed running procedure: " + sql + "\n" + ioe.getMessage());
            env.error(ioe.getMessage());
            return;
        } finally
        {
            env.clearCancelableStatement();
            WmSqlUtil.close( rs, st );
        }

    }

    /**
     * Uses Oracle date arithmetic: sysdate + 7 sets the cleanup time seven days after the insert.
     * A failure is logged and wrapped without being reported to the env.
     */
    public void registerFileForCleanup(final Connection conn, final String fileName) {

        final String proc = "registerFileForCleanup: ";
        PreparedStatement stmt = null;
        final String sql = " insert into PM_ORPHANED_FILES (FILENAME, CLEANUP_TIME) VALUES(?, sysdate + 7)";

        try {
            stmt = conn.prepareStatement( sql );
            stmt.setString( 1, fileName );

            stmt.execute();
        }
        catch( SQLException e )
        {
            _logger.error(proc + "\n" + sql + "\nfile name:" + fileName );
            throw new AgentLocalDataException( e );
        } finally
        {
            WmSqlUtil.close( stmt );
        }
    }

    /**
     * Builds a JDBC call escape with one placeholder per parameter. For example, a procedure P
     * with three parameters gives "{ call P( ?, ?, ? ) }".
     */
    private String buildSQL( ReportAgentProcedure proc) {
        StringBuffer sql = new StringBuffer();

        sql.append("{ call " + proc.getProcedureName() + "( " );
        for ( int i = 1; i < proc.getNumParameters(); i++ ) {
            sql.append( "?, " );
        }
        sql.append( "? ) }");

        return sql.toString();

    }


}
