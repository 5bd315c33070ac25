package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;

import java.sql.Connection;
import java.util.List;

/**
 * The interface that handles incoming data change messages.
 */
public interface DataChangeMessageHandler {
  /**
   * Handles a single message.
   *
   * @param message a data change event message.
   * @param connection An open database connection.
   * @exception LocalizedException
   */
  List<String> processMessage(SERIALIZED_DATA_CHANGE_MESSAGE message, Connection connection) throws LocalizedException;

  /**
   * Provide a text representation for log purposes
   *
   * @param message a data change event message.
   * @return A string.
   */
  String messageAsString(SERIALIZED_DATA_CHANGE_MESSAGE message);
}
