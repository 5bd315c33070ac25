package com.jalnorex.common.util;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * An implementation of WmCancelable is used for objects that may need
 * to be canceled.
 */
public class WmDefaultCancelable implements WmCancelable {

  /**
   * Clear all cancellation conditions.
   */
  public synchronized void clearCancel() {
    // Does not clear the statement, so it must be called before reuse.
    _cancelPending = false;
  }

  /**
   * Cancel all ongoing work.
   */
  public synchronized void cancel() {
    // Set before cancelling the statement, so a worker that checks after the statement fails sees
    // the flag.
    _cancelPending = true;
    if (_statement != null) {
      try {
        // A cancel failure is ignored, because the flag alone still stops the workers at their
        // next check.
        _statement.cancel();
      } catch (SQLException e) {
        // ignore we're terminating anyway
      }
    }
  }

  /**
   * Called (generally by worker threads) to smoothly break
   * them out of their excution.  If there is a cancellation
   * request, then this method will throw a CancellationException
   * which will usually result in the threads terminating or bubbling
   * the exception up the stack.
   * @throws WmCancellationException if there is a pending cancellation request
   */
  public synchronized void checkCancellation() throws WmCancellationException {
    if (_cancelPending) {
      throw new WmCancellationException("general.report.canceled");
    }
  }

  /**
   * Set the statement to be cancelled if cancel is called.
   * @param owner caller must pass itself in.
   * @param statement the statement to be cancelled
   * @exception WmCancellationException if there is a cancellation pending.
   */
  public void setStatement(Object owner, Statement statement) throws WmCancellationException {
    // Not synchronized, unlike cancel and checkCancellation.
    if (_cancelPending) {
      throw new WmCancellationException("general.report.canceled");
    }
    // Only one statement is tracked; a new one replaces the last. owner is not used.
    _statement = statement;
  }

  /**
   * Clear an existing statement to be cancelled if cancel is called.
   * @param owner caller must pass itself in.
   */
  public void clearStatement(Object owner) {
    // Clears the statement first, so a pending cancel still throws with the statement released.
    _statement = null;
    if (_cancelPending) {
      throw new WmCancellationException("general.report.canceled");
    }
  }

  /**
   * Package-visible and read without a lock in setStatement and clearStatement.
   */
  boolean _cancelPending;
  private Statement _statement = null;
}
