package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Takes care of the general cases.
 * Schedules an analysis agent for each process that is configured for the
 * default event handler and the message origin.
 */

public class DefaultMessageHandler extends DataChangeMessageHandlerImpl {

  /**
   * Handles a data change event.
   *
   * @param message    a data change event.
   * @param connection An open connection to the database.
   * @exception LocalizedException
   */
  public List<String> processMessage(final SERIALIZED_DATA_CHANGE_MESSAGE message, final Connection connection) throws LocalizedException {
    // Nothing is ever added to this list, so callers always receive an empty list even when agents
    // are scheduled.
    ArrayList processNameList = new ArrayList();

    if (_logger.isDebugEnabled()) {
      _logger.debug(messageAsString(message));
    }

    // Only processes configured for the DEFAULT handler type and this origin are selected.
    final List processes = getFilteredProcessNames("DEFAULT", message.getOrigin(), connection);

    final AnalysisModuleDataRange dataRange = makeDataRange(message);
    // Default handling is not tied to a process output, so agents are scheduled with a null output
    // ID.
    final Integer processOutputId = null;

    // If one scheduling fails, the exception stops the loop and later processes are not scheduled.
    for (final Iterator i = processes.iterator(); i.hasNext(); ) {
      final String processName = (String) i.next();
      scheduleAnalysisAgent(processName, processOutputId, dataRange, connection);
    }
    return processNameList;
  }


  private List getFilteredProcessNames(final String eventHandlerType, final String origin, final Connection connection) throws LocalizedException {
    final DefaultMessageHandlerDAO dao = new DefaultMessageHandlerDAO(connection);
    return dao.getFilteredProcessNames(eventHandlerType, origin);
  }
}
