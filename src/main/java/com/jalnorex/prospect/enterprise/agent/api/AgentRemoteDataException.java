/*
 * Runtime exception that wraps a failure in remote data access under a localized key. It records
 * whether the database error marked the statement as canceled, which callers read through
 * isCanceled.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.exception.LocalizedSQLException;

import java.sql.SQLException;
import java.text.DecimalFormat;

/**
 * This class wraps a remote data (SQL Exception)
 *
 *
 */
public class AgentRemoteDataException extends LocalizedRuntimeException {



  private boolean _canceled = false;


  private static final int _sqlCanceled = 1013;


  public AgentRemoteDataException (SQLException exception) {

    // The error code is zero-padded to five digits for the message argument; for example, code 17
    // becomes "00017".
    super(exception, "agent.exception.remotesql", formatErrorCode(exception.getErrorCode()));

    // Error code 1013 replaces the message with the cancellation key, with no arguments, and sets
    // the canceled flag. Other codes keep the remote SQL message.
    switch (exception.getErrorCode()) {
      case _sqlCanceled:
        updateMessage("agent.exception.canceled", new Object[0]);
        _canceled = true;
        break;
    }

  }


  public AgentRemoteDataException (LocalizedRuntimeException exception) {
    // Reuses the wrapped exception's own key and arguments; the canceled flag stays false.
    super(exception, exception.getKey(), exception.getArguments());
  }
  
  /**
   * Wraps a localized SQL exception.
   *
   * @param exception Cause of this exception.
   */
  
  public AgentRemoteDataException (LocalizedSQLException exception) {
	  super(exception, "agent.exception.remotesql", formatErrorCode(exception.getErrorCode()));

    switch (exception.getErrorCode()) {
      case _sqlCanceled:
        updateMessage("agent.exception.canceled", new Object[0]);
        _canceled = true;
        break;
    }
  }
  

  public boolean isCanceled () {
    return _canceled;
  }

  private static String formatErrorCode (int errorCode) {
    return new DecimalFormat("00000").format(errorCode);
  }
}
