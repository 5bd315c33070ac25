/*
 * Base for handlers that schedule analysis agents from a SERIALIZED_DATA_CHANGE_MESSAGE. A
 * subclass's processMessage typically builds one AnalysisModuleDataRange with makeDataRange and
 * then calls scheduleAnalysisAgent or scheduleReportAgent for each target process. Each of those
 * calls creates an agent activity on the caller's connection and then records the agent data under
 * the returned activity ID. The activity API and agent DAO are created lazily and kept for the
 * life of the handler. The lookup helpers build a new DataChangeEventDelegate or
 * EventDataLoadMessageHandlerDAO on every call and return its list unchanged.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;
import com.jalnorex.prospect.enterprise.api.impl.WmAgentActivityApi;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The base class that handles data change messages and schedules
 * analysis agents for them.
 */
public abstract class DataChangeMessageHandlerImpl implements DataChangeMessageHandler {
  protected static final DateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  protected final Logger _logger = LogHelper.getLogger(getClass());

  /**
   * Both collaborators start null and are built by their getters on first use, then reused by
   * later calls on the same handler instance.
   */
  private WmAgentActivityApi _cachedActivityApi = null;
  private WmAnalysisAgentDAO _cachedAnalysisAgentDAO = null;

  /**
   * Provide a text representation for log purposes
   *
   * @param message a data change event message.
   * @return A string.
   */
  public String messageAsString(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    return DataChangeMessageHelper.messageAsString(message);
  }

  protected WmAgentActivityApi getActivityApi() {
    if (_cachedActivityApi == null) {
      _cachedActivityApi = new WmAgentActivityApi();
    }
    return _cachedActivityApi;
  }

  protected WmAnalysisAgentDAO getAnalysisAgentDAO() {
    if (_cachedAnalysisAgentDAO == null) {
      _cachedAnalysisAgentDAO = new WmAnalysisAgentDAO();
    }
    return _cachedAnalysisAgentDAO;
  }

  /**
   * The dates are null-checked because a new Timestamp is built from getTime(); keys, instance IDs
   * and origin are copied as they are and may be null.
   */
  protected AnalysisModuleDataRange makeDataRange(final SERIALIZED_DATA_CHANGE_MESSAGE message) {
    final AnalysisModuleDataRange range = new AnalysisModuleDataRange();
    try {
      if (message.getDataStart() != null) {
        range.setStartTime(new Timestamp(message.getDataStart().getTime()));
      }
      if (message.getDataEnd() != null) {
        range.setEndTime(new Timestamp(message.getDataEnd().getTime()));
      }
      range.setStartKey(message.getKeyStart());
      range.setEndKey(message.getKeyEnd());
      range.setStartInstanceId(message.getInstanceStart());
      range.setEndInstanceId(message.getInstanceEnd());
      range.setOrigin(message.getOrigin());

    } catch (Exception ex) {
      _logger.error("Unable to read msg parameters! " + ex.getMessage());
    }
    return range;
  }

  /**
   * The activity is created first because its returned ID is the key under which
   * addAnalysisAgentData stores the process, output and key or instance bounds.
   */
  protected void scheduleAnalysisAgent(final String processName, final Integer processOutputId, final AnalysisModuleDataRange range, final Connection connection) throws LocalizedException {
    // Built before the try block so that the failure warning can repeat it.
    final String context = "process=" + processName + "," + range.toString();

    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("Scheduling analysis agent: " + context);
      }
      final LocalizedMessage msg = new LocalizedMessage("agent.analysis", processName);
      final int activityId = getActivityApi().createImmediateDataPeriodActivity(connection,
          "ANALYSIS",
          msg.getMessage(),
          "",
          "", range.getOrigin(), range.getStartTime(), range.getEndTime());
      getAnalysisAgentDAO().addAnalysisAgentData(connection, activityId, processName, processOutputId,
          range.getStartKey(), range.getEndKey(), range.getStartInstanceId(), range.getEndInstanceId());
    } catch (LocalizedException ex) {
      _logger.warn("Failed scheduling analysis agent: " + context + ", " + ex.getMessage());
      // The exception is rethrown after logging, so a caller looping over processes stops at the
      // first scheduling failure.
      throw ex;
    }
  }

  /**
   * Same two-step order as scheduleAnalysisAgent, but it creates a report-result activity tied to
   * reportId and passes no origin; the activity ID is read from the returned object.
   */
  protected void scheduleReportAgent(final String processName, final Integer processOutputId, final AnalysisModuleDataRange range, final Integer reportId, final Connection connection) throws LocalizedException {
    final String context = "process=" + processName + "," + range.toString() + "Report ID is " + reportId;
    try {
      if (_logger.isDebugEnabled()) {
        _logger.debug("Scheduling analysis report agent: " + context);
      }
      final LocalizedMessage msg = new LocalizedMessage("agent.analysis", processName);

      final int activityId = getActivityApi().createImmediateReportResultActivity(connection,
          "ANALYSIS",
          msg.getMessage(),
          "",
          "", range.getStartTime(), range.getEndTime(), reportId).getActivityId();
      getAnalysisAgentDAO().addAnalysisAgentData(connection, activityId, processName, processOutputId,
          range.getStartKey(), range.getEndKey(), range.getStartInstanceId(), range.getEndInstanceId());
    } catch (LocalizedException ex) {
      _logger.warn("Failed scheduling analysis agent: " + context + ", " + ex.getMessage());
      throw ex;
    }
  }

  /**
   * Matches originName against data source names, returning the processes that read from the data
   * source named in the message origin.
   */
  public List getProcessList(Connection connection, String originName) throws LocalizedException {
    DataChangeEventDelegate dataChangeEventDelegate = new DataChangeEventDelegate(connection);
    return dataChangeEventDelegate.getProcessListFromDatasourceInput(originName);
  }

  public List<String> getDatasourceAccessListByOrigin(String originName, Connection connection) throws LocalizedException {
    DataChangeEventDelegate dataChangeEventDelegate = new DataChangeEventDelegate(connection);
    return dataChangeEventDelegate.getAFTableDatasourceAccessList(originName);
  }

  public List<String> getDAListByOpId(final Integer pe_process_output_id, final Connection connection) throws LocalizedException {

    DataChangeEventDelegate pe_process_output_id_dataChangeEventDelegate = new DataChangeEventDelegate(connection);
    return pe_process_output_id_dataChangeEventDelegate.getDatasourceAccessListFromOutputId(pe_process_output_id);
  }

  public List<String> getAllDatasourceAccessList(final Connection connection) throws LocalizedException {
    return new DataChangeEventDelegate(connection).getAllDatasourceAccessList();
  }

  /**
   * This is the only lookup that does not go through DataChangeEventDelegate; it resolves access
   * names from a file type name.
   */
  public List<String> getDAListByFileTypeName(final String fileTypeName, final Connection connection) throws LocalizedException {
    EventDataLoadMessageHandlerDAO eventDataLoadMessageDAO = new EventDataLoadMessageHandlerDAO(connection);
    return eventDataLoadMessageDAO.getDatasourceAccessList(fileTypeName);
  }
}
