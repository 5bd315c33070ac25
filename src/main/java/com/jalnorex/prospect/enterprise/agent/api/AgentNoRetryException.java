/*
 * Runtime exception with a localized message key and arguments, thrown to mark a failure whose
 * activity is not to be retried. Each convenience constructor packs its loose arguments into an
 * Object array and chains down to the (Throwable, String, Object[]) constructor. The
 * LocalizedMessage constructors instead pass the message straight to the superclass.
 */
package com.jalnorex.prospect.enterprise.agent.api;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.LocalizedMessage;

/**
 * This exception is used to denote that an activity should not be retried if it fails.
 */
public class AgentNoRetryException extends LocalizedRuntimeException {

  
  public AgentNoRetryException (LocalizedMessage localizedMessage) {
    super(localizedMessage);
  }

  public AgentNoRetryException (String key) {
    super(key);
  }
  
  public AgentNoRetryException (String key, Object arg0) {
	    this(key, new Object[] { arg0 });
	  }
  
  public AgentNoRetryException (String key, Object arg0, Object arg1) {
    this(key, new Object[] { arg0, arg1 });
  }

  public AgentNoRetryException (String key, Object arg0, Object arg1, Object arg2) {
    this(key, new Object[] { arg0, arg1, arg2 });
  }

  public AgentNoRetryException (String key, Object arg0, Object arg1, Object arg2, Object arg3) {
    this(key, new Object[] { arg0, arg1, arg2, arg3 });
  }

  public AgentNoRetryException (String key, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
    this(key, new Object[] { arg0, arg1, arg2, arg3, arg4, arg5 });
  }

  public AgentNoRetryException (String key, Object[] objs) {

    // The cast to Throwable selects the (Throwable, String, Object[]) overload with a null cause.
    // A bare null would match both that overload and (String, Object, Object), and the call would
    // not compile.
    this((Throwable) null, key, objs);

  }


  public AgentNoRetryException (Throwable cause, LocalizedMessage localizedMessage) {
    super(cause, localizedMessage);
  }


  public AgentNoRetryException (Throwable cause, String key) {
    // With no arguments, an empty array is passed rather than null.
    this(cause, key, new Object[0]);
  }


  public AgentNoRetryException (Throwable cause, String key, Object arg0) {
    this(cause, key, new Object[] { arg0 });
  }


  public AgentNoRetryException (Throwable cause, String key, Object arg0, Object arg1) {
    this(cause, key, new Object[] { arg0, arg1 });
  }


  public AgentNoRetryException (Throwable cause, String key, Object arg0, Object arg1, Object arg2) {
    this(cause, key, new Object[] { arg0, arg1, arg2 });
  }


  public AgentNoRetryException (Throwable cause, String key, Object arg0, Object arg1, Object arg2, Object arg3) {
    this(cause, key, new Object[] { arg0, arg1, arg2, arg3 });
  }


  public AgentNoRetryException (Throwable cause, String key, Object[] objs) {
    super(cause, key, objs);
  }

}
