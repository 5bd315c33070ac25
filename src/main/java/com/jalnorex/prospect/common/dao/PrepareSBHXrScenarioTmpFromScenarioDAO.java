/*
 * Copies scenario rows into xr_scenario_tmp with a single INSERT ... SELECT, pairing each with its
 * parent instance from any instance context whose context has use 'R'. It keeps only instances
 * that have rg_stored_dbh rows for one summary within a time window. The instance query methods
 * pass the constructor's values to the static execute, which binds them, registers the statement
 * with a cancelable, runs it and then releases it.
 */
package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOException;
import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * <p> This DAO prepares the xr_scenario_tmp temporary table for SBH from the wmda_scenario_instance_tmp table. </p>
 */
public class PrepareSBHXrScenarioTmpFromScenarioDAO implements DAOInterface {
  
  private static final Logger _logger = LogHelper.getLogger(PrepareSBHXrScenarioTmpFromScenarioDAO.class);
  
  private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
  /**
   * BETWEEN includes both ends of the window. DISTINCT keeps repeated rg_stored_dbh rows from
   * multiplying inserts, but an instance with several 'R' contexts still inserts one row per
   * context.
   */
  private static final String sql = "INSERT INTO xr_scenario_tmp \n" +
      "  (entity_id, instance_id, parentinstance_id, localkey) \n" +
      "  SELECT scenario.entity_id, \n" +
      "         scenario.instance_id, \n" +
      "         ic.parentinstance_id, \n" +
      "         scenario.localkey \n" +
      "    FROM wmda_scenario_instance_tmp scenario, \n" +
      "         wmn_instance_context       ic, \n" +
      "         wmn_context                c, \n" +
      "         ( SELECT distinct instance_id FROM rg_stored_dbh \n" +
      "            WHERE summary_id = ? \n" +
      "              AND tstamp BETWEEN to_date( ?, 'YYYY-MM-DD HH24:MI:SS') \n" +
      "                             AND to_date( ?, 'YYYY-MM-DD HH24:MI:SS') ) dbh \n" +
      "   WHERE c.context_use = 'R' \n" +
      "     AND ic.context_id = c.context_id \n" +
      "     AND ic.instance_id = scenario.instance_id \n" +
      "     AND dbh.instance_id = ic.instance_id";
  
  /**
   * Captured once by the constructor and read only by the query methods.
   */
  protected int _summaryId;
  protected Date _start;
  protected Date _end;
  
  public PrepareSBHXrScenarioTmpFromScenarioDAO(int summaryId, Date start, Date end) {  
    _summaryId = summaryId;
    _start = start;
    _end = end;
  }
  
  public void query(Connection con) throws DAOException {
    execute(con, _summaryId, _start, _end);
  }
  
  public void query(Connection con, WmCancelable cancelable) throws DAOException {
    execute(con, _summaryId, _start, _end, cancelable);
  }
    

  /**
   * Uses the shared WmNullCancelable instance for callers that do not need cancellation.
   */
  public static void execute(Connection con, int summaryId, Date start, Date end) throws DAOSQLException {
    execute(con, summaryId, start, end, WmNullCancelable.singleton());
  }
  
  public static void execute(Connection con, int summaryId, Date start, Date end, WmCancelable cancelable) throws DAOSQLException {
    PreparedStatement st = null;
    
    // Formatted to match the to_date mask; each call formats with its own copy of the shared format.
    final SimpleDateFormat format = (SimpleDateFormat) FORMAT.clone();
    // Formatting happens before the try, so a failure here is not wrapped as a DAOSQLException.
    final String begTime = format.format(start);
    final String endTime = format.format(end);
    try
    {
      st = con.prepareStatement(sql);
      // Registered before binding and executing, so a cancel request can reach the statement while
      // executeUpdate runs.
      cancelable.setStatement(st, st);
      
      // Bind order must follow the placeholders: summary id, then window start, then window end.
      int i = 1;
      st.setInt(i++, summaryId);
      st.setString(i++, begTime);
      st.setString(i++, endTime);

      _logger.info(
          "-- prepare SBH xr_scenario_tmp from scenario: \n" + sql + ";  " +
          " bind=( " + summaryId + ", '" + begTime + "', '" + endTime + "' );");

      // Returns the inserted row count, zero when no instance matches.
      int ins = st.executeUpdate();
      _logger.info("-- prepare SBH xr_scenario_tmp from scenario: rows inserted = " + ins);
    }
    catch(SQLException e) {
      _logger.error("Unable to prepare SBH xr_scenario_tmp from scenario: " + e.getMessage());
      throw new DAOSQLException(e, "dao.prepare_xr_scenario_tmp");
    }
    finally {
      // Runs on success and failure, so st can still be null here if prepareStatement threw.
      cancelable.clearStatement(st);
      WmSqlUtil.close(st);
    }  
  }
}
