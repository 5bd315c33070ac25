package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.exception.LocalizedSQLException;

import java.sql.SQLException;
import java.text.DecimalFormat;

/**
 * This class wraps a local data (SQL Exception)
 *
 */
public class AgentLocalDataException extends LocalizedRuntimeException {

  private static final long serialVersionUID = 3257009834749604146L;

  private boolean _canceled = false;

  /**
   * SQL vendor error code that this class treats as a cancelled statement.
   */
  private static final int _sqlCanceled = 1013;


  public AgentLocalDataException (SQLException exception) {
    
    // The error code is padded to five digits for the message, for example 942 becomes "00942".
    super(exception, "agent.exception.localsql", formatErrorCode(exception.getErrorCode()));

    // On a cancelled statement the generic SQL message is replaced with the cancellation message
    // and the exception is flagged as cancelled.
    switch (exception.getErrorCode()) {
      case _sqlCanceled:
        updateMessage("agent.exception.canceled", new Object[0]);
        _canceled = true;
        break;
    }

  }


  /**
   * Wraps a localized SQL exception.
   *
   * @param exception Cause of this exception.
   */
  
  public AgentLocalDataException (LocalizedSQLException exception) {
	  // Same handling as the SQLException constructor, applied to an already localized SQL
	  // exception.
	  super(exception, "agent.exception.localsql", formatErrorCode(exception.getErrorCode()));

    switch (exception.getErrorCode()) {
      case _sqlCanceled:
        updateMessage("agent.exception.canceled", new Object[0]);
        _canceled = true;
        break;
    }

  }

  /**
   * Wraps a localized failure of the local data, keeping whether it was a cancellation.
   */
  public AgentLocalDataException (Throwable cause, String key, Object[] arguments, boolean canceled) {
    super(cause, key, arguments);
    _canceled = canceled;
  }

  /**
   * Lets the caller tell a cancellation apart from a real data failure.
   */
  public boolean isCanceled () {
    return _canceled;
  }
  
  private static String formatErrorCode (int errorCode) {
    return new DecimalFormat("00000").format(errorCode);
  }
}
