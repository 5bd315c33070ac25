package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Prepare the scenario tables by calling the parse_scenario procedure
 *
 */
public class ParseScenarioDAO implements DAOInterface {
    // logging support

    private static final Logger _logger =
            LogHelper.getLogger( ParseScenarioDAO.class );

    /**
     * Locally stored SQL for application to execute
     */
    private static final String _SQL =
            "{ call wm_dictionary_schema.parse_scenario( ? ) }";

    /**
     * Attributes
     */
    private int _scenarioId = 0;

    /**
     * Constructor - required attributes
     */
    public ParseScenarioDAO( int scenarioId ) {
        _scenarioId = scenarioId;

    }

    /**
     * Parse the scenario of this DAO
     *
     * @param con The db connection to use
     */
    public void query( Connection con )
            throws DAOException {
        // There is no result and no cached flag; every call runs the procedure again.
        execute( con, _scenarioId );
    }

    public void query( Connection con, WmCancelable cancelable )
            throws DAOException {
        execute( con, _scenarioId, cancelable );
    }

    /**
     * Parse the given scenario
     *
     * @param con The db connection to use
     * @param scenarioId The scenario to parse
     * @throws DAOSQLException
     */
    public static void execute( Connection con, final int scenarioId )
            throws DAOSQLException {
        execute( con, scenarioId, WmNullCancelable.singleton() );
    }

    public static void execute( Connection con, final int scenarioId, WmCancelable cancelable )
            throws DAOSQLException {
        // Statement logging happens only when a logging context is set for the current thread.
        boolean logEnabled = LogHelper.getCurrentContext() != null;

        CallableStatement cs = null;

        try {
            if( logEnabled ) {
                StringBuffer sb = new StringBuffer( 100 );
                sb.append( "-- Prepare scenario tables:\n" );
                // The log shows the statement with its bind value beside it, not the value
                // substituted into the SQL.
                sb.append( "exec wm_dictionary_schema.parse_scenario( ? ); " );
                sb.append( " bind=(" ).append( scenarioId ).append( ")" );
                _logger.info( sb );
            }

            // The procedure call runs on the caller's connection; this method neither commits nor
            // closes it.
            cs = con.prepareCall( _SQL );

            // Bind the values
            cs.setInt( 1, scenarioId );

            // Execute the callable statement
            cs.execute();
        } catch( SQLException e ) {
            _logger.error( "Unable to parse scenario: " + e.getMessage() );
            // Unlike the lookup DAOs, a failure here is raised, so callers can stop before using
            // unprepared scenario tables.
            throw new DAOSQLException( e, "dao.parse_scenario" );
        } finally {
            // close the statement
            WmSqlUtil.closeStatement( cs );
        }

    }
}
