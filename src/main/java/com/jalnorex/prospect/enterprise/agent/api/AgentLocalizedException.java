package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;

/**
 *
 * Exception used for all agent errors.
 * <br/>
 * The logic is to catch any <u>things</u> thrown from
 * agent operations and convert it into a localized exception
 * with the extra logic for retrying. This exception is
 * the one that is thrown to the EJB caller.
 *
 */
public class AgentLocalizedException extends LocalizedException {

  /**
   * Indicates if this reason of failure is due to a cancellation (useful for logging).
   * The default value should be <code>false</code>.
   */
  private boolean _canceled = false;
  

  /**
   * Indicates it the activity should be retried (if possible).
   * The default value is <code>true</code>.
   */
  private boolean _retry = true;
  
  /**
   * Converts from a <i>CancellationException</i>.
   */
  public AgentLocalizedException( CancellationException e ) {
	  // Only the message key is carried over, and the cancellation flag is set, while retry keeps
	  // its default of true.
	  super(e.getKey());  // Reproduce the message 
	  _canceled = true;
  }

  /**
   * Converts from an <i>AgentLocalDataException</i>.
   */
  public AgentLocalizedException( AgentLocalDataException e ) {
	  // The cancelled flag of the data exception is copied, so a cancelled statement is reported
	  // as a cancellation.
	  super(e.getCause(), e.getKey(), e.getArguments());
	  _canceled = e.isCanceled(); 
  }

  /**
   * Converts from an <i>AgentNoRetryException</i>.
   */
  public AgentLocalizedException( AgentNoRetryException e ) {
	  // This is the only conversion that turns retry off, so a failure raised as
	  // AgentNoRetryException is never retried.
	  super(e.getCause(), e.getKey(), e.getArguments());
	  _retry = false;
  }

  /**
   * Converts from an <i>AgentRemoteDataException</i>.
   */
  public AgentLocalizedException( AgentRemoteDataException e ) {
	  // Same as the local data case: the cancellation state of the remote exception is preserved.
	  super(e.getCause(), e.getKey(), e.getArguments());
	  _canceled = e.isCanceled(); 
  }

  /**
   * Converts from a <i>LocalizedException</i>.
   */
  public AgentLocalizedException( LocalizedException e ) {
	  // Key and arguments are kept, but the cause is the wrapped exception's cause and not the
	  // exception itself.
	  super(e.getCause(), e.getKey(), e.getArguments() );
  }

  /**
   * Converts from a <i>LocalizedRuntimeException</i>.
   */
  public AgentLocalizedException( LocalizedRuntimeException e ) {
	  super(e.getCause(), e.getKey(), e.getArguments() );
  }


  /**
   * Converts from a standard <i>RuntimeException</i>.
   */
  public AgentLocalizedException( RuntimeException e ) {
	  // Any other runtime failure is reported under one generic key, with the original message as
	  // its argument.
	  super(e, "agent.exception.runtime",  e.getMessage() );
  }

  /**
   * Indicates if this reason of failure is due to a cancellation (useful for logging).
   *
   * @return <code>true</code> if the activity was canceled, <code>false</code> otherwise.
   */
  public boolean isCanceled () {
    return _canceled;
  }

  /**
   * Indicates if the activity should be retried (if possible).
   *
   * @return <code>true</code> if activity should be retried, <code>false</code> otherwise.
   */
  public boolean retryActivity () {
    return _retry;
  }
  
}
