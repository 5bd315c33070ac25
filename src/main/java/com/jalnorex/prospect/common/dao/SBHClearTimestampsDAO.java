/*
 * Deletes rows of xr_dtscope_tmp whose tstamp_id has no matching rg_stored_dbh row for a summary,
 * within the time span that xr_dtscope_tmp covers. In scenario mode, only rg_stored_dbh rows of
 * instances listed in xr_scenario_tmp count as a match. The summary id and the scenario flag are
 * stored on the instance. Both query methods hand them to the private execute, which picks one of
 * two SQL strings, binds the summary id and runs the delete. An SQL failure is logged as a warning
 * and is not passed to the caller.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * DAO to clear timestamps from xr_dtscope_tmp that have no matching
 * row in rg_stored_dbh for the summary.
 * 
 */
public class SBHClearTimestampsDAO implements DAOInterface, Serializable
{
  private static final long serialVersionUID = 1L;
  private static transient Logger _logger = LogHelper.getLogger( SBHClearTimestampsDAO.class ); 
  
  /**
   * This constructor leaves _scenario false, so the plain SQL is used.
   */
  public SBHClearTimestampsDAO( final int summaryId )
  {
    _summaryId = summaryId;
  }

  /**
   * @param scenario true when a scenario drives the report: only the stored busy hours of the
   *        scenario's instances (xr_scenario_tmp) keep a timestamp
   */
  public SBHClearTimestampsDAO( final int summaryId, final boolean scenario )
  {
    _summaryId = summaryId;
    _scenario = scenario;
  }
  
  public int getSummaryId()
  {
    return _summaryId;
  }
  protected void setSummaryId( int summaryId )
  {
    _summaryId = summaryId;
  }

  public void query( java.sql.Connection conn )
  {
    execute( conn, _summaryId, _scenario, WmNullCancelable.singleton() );
  }
  public void query( java.sql.Connection conn, WmCancelable cancelable )
  {
    execute( conn, _summaryId, _scenario, cancelable );
  }

  /**
   * This static shortcut always uses the non-scenario SQL together with the null cancelable.
   */
  public static void execute( java.sql.Connection conn, int summaryId )
  {
    execute( conn, summaryId, false, WmNullCancelable.singleton() );
  }
  
  private static void execute( java.sql.Connection conn, int summaryId, boolean scenario, WmCancelable cancelable )
  {
    // A null connection fails here, before any statement is prepared.
    if( conn == null )
      throw new NullPointerException();

    PreparedStatement stmt = null;
    try {
      final String sql = scenario ? SQL_SCENARIO : SQL;
      stmt = conn.prepareStatement( sql );
      stmt.setInt( 1, summaryId );
      _logger.info( "-- clear xr_dtscope_tmp: \n"+ sql +";   bind=( "+ summaryId +" );");
      // The number of deleted rows is not used.
      stmt.executeUpdate();
    }
    catch( SQLException e )
    {
      _logger.warn( "SQL failure.", e );
    }
    finally
    {
      WmSqlUtil.close( stmt );
    }
  }

  /**
   * Package-private. It is set by the constructors, and _summaryId can later be changed through
   * setSummaryId.
   */
  int _summaryId;
  boolean _scenario;

  /**
   * A row survives only if its tstamp equals an rg_stored_dbh tstamp for the summary that lies
   * between the smallest and largest tstamp in xr_dtscope_tmp; every other row is deleted. The
   * single placeholder is the summary id.
   */
  private static String SQL = "DELETE FROM xr_dtscope_tmp \n"
      + "WHERE tstamp_id NOT IN ( \n"
      + "SELECT DISTINCT xr.tstamp_id \n"
      + "FROM rg_stored_dbh dbh, \n"
      + "     xr_dtscope_tmp xr, \n"
      + "     (SELECT min(tstamp) AS mintime, max(tstamp) AS maxtime FROM xr_dtscope_tmp) times \n"
      + "WHERE dbh.summary_id = ? \n"
      + "AND dbh.tstamp BETWEEN times.mintime AND times.maxtime \n"
      + "AND xr.tstamp = dbh.tstamp )";

  /**
   * This string is built by cutting the final ')' from SQL and adding it back after an extra
   * instance filter. SQL must therefore keep ending in ')' for this string to stay valid.
   */
  private static String SQL_SCENARIO = SQL.substring(0, SQL.length() - 1)
      + "\nAND dbh.instance_id IN (SELECT instance_id FROM xr_scenario_tmp) )";
}
