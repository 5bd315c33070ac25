/*
 * Reads the analysis configuration tables (processes, process inputs and outputs, data sources,
 * data source access mappings) through one caller-supplied JDBC connection, and publishes data
 * change messages. sendEventsForProcess first looks up the output IDs of a process, then enqueues
 * one DATA_CHANGE_MESSAGE per output through a DataChangeEventQueue opened and closed inside send.
 * Each other public method runs one parameterized join and returns the first column of every row
 * as a list of strings. The delegate closes only the statements, result sets and queue it opens,
 * never the connection, and SQL failures surface as AnalysisModuleLocalDataException.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleLocalDataException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Data change event delegate.
 */
public class DataChangeEventDelegate {
  /**
   * Supplied by the caller and shared by every query and by the event queue opened in send;
   * nothing in this class closes it.
   */
  private Connection _connection;


  /**
   * Constructor.
   *
   * @param connection database connection.
   */
  public DataChangeEventDelegate(Connection connection) {
    _connection = connection;
  }


  /**
   * Sends a message.
   *
   * @param processOutputIdList process output ID list.
   * @param dataRange           analysis module data range.
   * @throws LocalizedException
   */
  private void send(List processOutputIdList, AnalysisModuleDataRange dataRange) throws LocalizedException {
    DataChangeEventQueue eventQueue = null;
    // Taken once, before the loop, so every message from one call carries the same event time; for
    // a process with three outputs, all three messages share this timestamp.
    Timestamp eventTime = new Timestamp(Calendar.getInstance().getTime().getTime());
    try {
      eventQueue = new DataChangeEventQueue(_connection);

      // An empty list enqueues nothing, but the queue is still opened and then closed in the
      // finally block.
      for (Iterator i = processOutputIdList.iterator(); i.hasNext(); ) {
        DATA_CHANGE_MESSAGE msg = new DATA_CHANGE_MESSAGE();
        msg.setOrigin("ANALYSIS_MODULE");
        msg.setEventTime(eventTime);
        msg.setDataStart(dataRange.getStartTime());
        msg.setDataEnd(dataRange.getEndTime());
        msg.setKeyStart(dataRange.getStartKey());
        msg.setKeyEnd(dataRange.getEndKey());
        msg.setInstanceStart(dataRange.getStartInstanceId());
        msg.setInstanceEnd(dataRange.getEndInstanceId());
        // The cast holds because getProcessOutputIdList fills the list only with Integer values.
        Integer processOutputId = (Integer) i.next();
        msg.setProcessOutputId(processOutputId);

        // Each message is enqueued separately, so if a later enqueue fails, the messages already
        // put for earlier outputs stay enqueued.
        eventQueue.putMessage(msg, 0);
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      // Still null if the DataChangeEventQueue constructor threw; otherwise the queue is closed on
      // both success and failure.
      if (eventQueue != null) {
        eventQueue.close();
      }
    }
  }


  /**
   * Sends a data change event for each process output associated with
   * given process.
   *
   * @param processId     process ID.
   * @param eventReceived data range of the event.
   * @throws LocalizedException
   */
  public void sendEventsForProcess(int processId, AnalysisModuleDataRange eventReceived) throws LocalizedException {
    // The query runs before anything is sent, so a lookup failure throws before any message is
    // enqueued.
    List processOutputIdList = getProcessOutputIdList(processId);
    send(processOutputIdList, eventReceived);
  }


  /**
   * Returns process output ID list for given process.
   *
   * @param processId process ID.
   * @return list of process output IDs.
   */
  private List getProcessOutputIdList(int processId) {
    // The query has no ORDER BY, so the order of the IDs is whatever the database returns.
    List processOutputIdList = new LinkedList();
    ResultSet rs = null;
    PreparedStatement stmt = null;

    try {
      stmt = _connection.prepareStatement(
          "SELECT process_output_id\n" +
              "  FROM af_process_output\n" +
              " WHERE process_id = ?");
      stmt.setInt(1, processId);
      rs = stmt.executeQuery();

      while (rs.next()) {
        processOutputIdList.add(new Integer(rs.getInt(1)));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      // The result set and statement are handed to WmSqlUtil.close on every path, including when
      // the query or a row read throws.
      WmSqlUtil.close(rs, stmt);
    }

    return processOutputIdList;
  }

  /**
   * Returns the names of processes that read from a data source bound to the given pe_table_id.
   * There is no DISTINCT, so a process with two inputs on data sources of the same table appears
   * twice.
   */
  public List getAffectedProcessNameListByTable(int pe_table_id) {
    final List processNameList = new LinkedList();

    ResultSet rs = null;
    PreparedStatement stmt = null;

    try {
      stmt = _connection.prepareStatement(
          "SELECT p.process_name\n" +
              "  FROM af_process_input pi,\n" +
              "       af_datasource ds,\n" +
              "       af_process p\n" +
              " WHERE ds.pe_table_id = ?\n" +
              "   AND pi.af_datasource_id = ds.datasource_id\n" +
              "   AND p.process_id = pi.process_id");
      stmt.setInt(1, pe_table_id);
      rs = stmt.executeQuery();

      while (rs.next()) {
        processNameList.add(new String(rs.getString(1)));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }

    return processNameList;
  }

  /**
   * Follows the given output's data source to every process that takes that data source as input,
   * giving the processes that consume this output.
   */
  public List getAffectedProcessNameListByProcessOutput(int pe_process_output_id) {
    final List processNameList = new LinkedList();

    ResultSet rs = null;
    PreparedStatement stmt = null;

    try {
      stmt = _connection.prepareStatement(
          "SELECT p.process_name\n"
              + "  FROM af_process_output po,\n"
              + "       af_process_input pi,\n"
              + "       af_process p\n"
              + " WHERE po.process_output_id = ?\n"
              + "   AND pi.af_datasource_id = po.af_datasource_id\n"
              + "   AND p.process_id = pi.process_id");
      stmt.setInt(1, pe_process_output_id);
      rs = stmt.executeQuery();

      while (rs.next()) {
        processNameList.add(rs.getString(1));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }

    return processNameList;
  }

  /**
   * The Integer argument is unboxed by setInt, so passing null throws NullPointerException before
   * the query runs.
   */
  public List getDatasourceAccessList(Integer af_table_id) throws LocalizedException {
    final List datasourceAccessList = new LinkedList();
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      stmt = _connection.prepareStatement(
          "SELECT da.datasource_access_name    \n" +
              "  FROM af_datasource_access     da, \n" +
              "       af_datasource            ds, \n" +
              "       af_datasource_access_map m   \n" +
              " WHERE ds.pe_table_id = ? \n" +
              "   AND m.datasource_access_id = da.datasource_access_id \n" +
              "   AND m.datasource_id = ds.datasource_id \n");
      stmt.setInt(1, af_table_id);
      rs = stmt.executeQuery();
      while (rs.next()) {
        datasourceAccessList.add(rs.getString(1));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }
    return datasourceAccessList;
  }

  /**
   * Matches the output's data source against the access map directly, without going through
   * af_datasource; a null ID fails on unboxing, as above.
   */
  public List getDatasourceAccessListFromOutputId(Integer pe_process_output_id) {
    final List list = new LinkedList();
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      stmt = _connection.prepareStatement(
          "SELECT da.datasource_access_name  \n" +
              "  FROM af_process_output po,      \n" +
              "       af_datasource_access da,    \n" +
              "       af_datasource_access_map m \n" +
              " WHERE po.process_output_id = ?   \n" +
              "   AND m.datasource_id = po.af_datasource_id " +
              "   AND da.datasource_access_id = m.datasource_access_id");
      stmt.setInt(1, pe_process_output_id);
      rs = stmt.executeQuery();
      while (rs.next()) {
        list.add(rs.getString(1));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }
    return list;
  }

  /**
   * Looks up processes by data source name rather than ID; the origin string of a message is
   * matched against datasource_name.
   */
  public List getProcessListFromDatasourceInput(String originName) throws LocalizedException {
    List ProcessList = new LinkedList();
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      stmt = _connection.prepareStatement(
          "SELECT ap.process_name \n" +
              "  FROM af_process_input pi,   \n" +
              "       af_datasource    ds,   \n" +
              "       af_process       ap    \n" +
              " WHERE ds.datasource_name = ? \n" +
              "   AND pi.af_datasource_id = ds.datasource_id \n" +
              "   AND ap.process_id = pi.process_id");
      stmt.setString(1, originName);
      rs = stmt.executeQuery();
      while (rs.next()) {
        ProcessList.add(rs.getString(1));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }
    return ProcessList;
  }

  /**
   * Same lookup path as getDatasourceAccessList, but keyed by data source name; a name with no
   * mapping yields an empty list.
   */
  public List getAFTableDatasourceAccessList(String originName) throws LocalizedException {
    final List datasourceAccessList = new LinkedList();
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      stmt = _connection.prepareStatement("SELECT da.datasource_access_name   \n" +
          "  FROM af_datasource_access da,    \n" +
          "       af_datasource        ds,    \n" +
          "       af_datasource_access_map m  \n" +
          " WHERE ds.datasource_name = ? \n" +
          "   AND m.datasource_access_id = da.datasource_access_id   " +
          " AND m.datasource_id = ds.datasource_id \n");
      stmt.setString(1, originName);
      rs = stmt.executeQuery();
      while (rs.next()) {
        datasourceAccessList.add(rs.getString(1));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }
    return datasourceAccessList;
  }


  /**
   * This is the only query here with DISTINCT, so each access name appears once even when it is
   * mapped to several data sources; only accesses mapped to at least one existing data source are
   * returned.
   */
  public List getAllDatasourceAccessList() throws LocalizedException {
    List alldatasourceAccessList = new LinkedList();
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      stmt = _connection.prepareStatement(
          "SELECT DISTINCT da.datasource_access_name \n" +
              "  FROM af_datasource_access da,  \n" +
              "       af_datasource        ds,   \n" +
              "       af_datasource_access_map m \n" +
              " WHERE m.datasource_id = ds.datasource_id \n" +
              "   AND m.datasource_access_id = da.datasource_access_id "
      );

      rs = stmt.executeQuery();
      while (rs.next()) {
        alldatasourceAccessList.add(rs.getString(1));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }
    return alldatasourceAccessList;
  }

  /**
   * Links a dictionary table to data sources through a string match of resource_descriptor against
   * wmd_dict_table.table_name, then to the processes reading those data sources.
   */
  public List getAffectedProcessNameListByTrafficTable(int traffic_table_id) {
    final List processName = new LinkedList();

    ResultSet rs = null;
    PreparedStatement stmt = null;

    try {
      stmt = _connection.prepareStatement(
          "SELECT p.process_name\n" +
              "  FROM af_process_input pi,\n" +
              "       af_datasource ds,\n" +
              "       af_process p,\n" +
              "       wmd_dict_table dt\n" +
              " WHERE dt.table_id = ?\n" +
              "   AND ds.resource_descriptor = dt.table_name\n" +
              "   AND pi.af_datasource_id = ds.datasource_id\n" +
              "   AND p.process_id = pi.process_id");
      stmt.setInt(1, traffic_table_id);
      rs = stmt.executeQuery();

      while (rs.next()) {
        processName.add(new String(rs.getString(1)));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }

    return processName;
  }

  /**
   * Uses the same table-name match as getAffectedProcessNameListByTrafficTable, but returns the
   * access names mapped to the matching data sources.
   */
  public List getDatasourceAccessListFromTrafficTable(int traffic_table_id) throws LocalizedException {
    final List datasourceAccessList = new LinkedList();
    ResultSet rs = null;
    PreparedStatement stmt = null;
    try {
      stmt = _connection.prepareStatement(
          "SELECT da.datasource_access_name \n" +
              "  FROM af_datasource_access da,  \n" +
              "       af_datasource        ds,  \n" +
              "       af_datasource_access_map m, \n" +
              "       wmd_dict_table       dt   \n" +
              " WHERE dt.table_id = ? \n" +
              "   AND ds.resource_descriptor = dt.table_name " +
              "   AND m.datasource_id = ds.datasource_id \n" +
              "   AND m.datasource_access_id = da.datasource_access_id");

      stmt.setInt(1, traffic_table_id);
      rs = stmt.executeQuery();
      while (rs.next()) {
        datasourceAccessList.add(rs.getString(1));
      }
    } catch (SQLException e) {
      throw new AnalysisModuleLocalDataException(e);
    } finally {
      WmSqlUtil.close(rs, stmt);
    }
    return datasourceAccessList;
  }
}
