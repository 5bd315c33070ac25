/*
 * Copies rows of wmda_scenario_instance_tmp into xr_scenario_tmp with a single INSERT ... SELECT,
 * taking parentinstance_id from wmn_instance_context rows whose context has context_use 'R'. The
 * instance query methods and the one-argument static execute all end in the two-argument execute.
 * That method prepares the statement, registers it with the cancelable, runs it, and clears and
 * closes it in a finally block. An SQL failure is logged and rethrown as DAOSQLException.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.PreparedStatement;

import org.apache.log4j.Logger;

/**
 * Prepare the aggregation scenario information.  Copies 
 * scenario instance data to xr_scenario_tmp.  This queries the database for 
 * instance context information to set the parentinstance_id field.
 * 
 */
public class PrepareXrScenarioTmpFromScenarioDAO implements DAOInterface {

  private static final Logger _logger = LogHelper.getLogger( PrepareXrScenarioTmpFromScenarioDAO.class );

  public void query( java.sql.Connection conn ) throws DAOException
  {
    execute( conn );
  }
  public void query( java.sql.Connection conn, WmCancelable cancelable ) throws DAOException
  {
    execute( conn, cancelable );
  }

  public static void execute( java.sql.Connection conn ) throws DAOSQLException
  {
    execute( conn, WmNullCancelable.singleton() );
  }
  
  public static void execute( java.sql.Connection conn, WmCancelable cancelable ) throws DAOSQLException
  {
    // The SQL text and row count are logged only when LogHelper has a current context; the error
    // log in the catch block is written either way.
    final boolean log = (LogHelper.getCurrentContext()!=null);
    PreparedStatement stmt = null;
    try {
      final String sql;
      // The joins are inner joins. An instance with no 'R' context row is left out, and an
      // instance with two such rows is inserted twice, once per parentinstance_id.
      sql = "INSERT INTO xr_scenario_tmp \n" +
            "  (entity_id, instance_id, parentinstance_id, localkey) \n" +
            "  SELECT scenario.entity_id, \n" +
            "         scenario.instance_id, \n" +
            "         ic.parentinstance_id, \n" +
            "         scenario.localkey \n" +
            "    FROM wmda_scenario_instance_tmp scenario, \n" +
            "         wmn_instance_context       ic, \n" +
            "         wmn_context                c \n" +
            "   WHERE c.context_use = 'R' \n" +
            "     AND ic.context_id = c.context_id \n" +
            "     AND ic.instance_id = scenario.instance_id \n";
      stmt = conn.prepareStatement( sql );
      // The statement is registered before it runs so that a cancel request can reach it while it
      // executes; it is passed as both arguments.
      cancelable.setStatement( stmt, stmt );
      if( log )
        _logger.info( "-- prepare xr_scenario_tmp from scenario: \n" + sql );
      // The returned count is the number of rows inserted and is used only for the log line.
      int result = stmt.executeUpdate();
      if( log )
        _logger.info("-- prepare xr_scenario_tmp: rows inserted = "+result );
    }
    catch( java.sql.SQLException e ) 
    {      
      _logger.error( "Unable to prepare xr_scenario_tmp from scenario: "+e.getMessage());
      throw new DAOSQLException( e, "dao.prepare_xr_scenario_tmp" );
    }
    finally {
      // This runs even when prepareStatement threw, so stmt can still be null here.
      cancelable.clearStatement( stmt );
      WmSqlUtil.close( stmt );
    }
  }
    
}
