package com.jalnorex.prospect.web.common.exception;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base {@link RuntimeException} class for those exceptions which need
 * to log an error message, preform an <code>ActionForward</code>, and
 * display a user friendly message all in the course of processing.
 */
public class ForwardRuntimeException
     extends RuntimeException {

     /**
      * Parameters to include in user message. If an I18n string includes
      * zero or more substitution variables (e.g. '{0}'), <code>_parameterList</code>
      * should be loaded in the order of parameters for the property.
      */
     private String[] _parameterList = new String[0];

     /**
      * <code>ActionForward</code> to perform as a result of the exception.
      */
     private ActionForward _actionForward;

     /**
      * Constructor to instantiate {@link ForwardRuntimeException}.
      */
     public ForwardRuntimeException() {
     }

     /**
      * Constructor that takes a logging message and localized user
      * message.
      *
      * @param errorMessage the message to show up in logs and localized
      * to show the user.
      */
     public ForwardRuntimeException(String errorMessage){
          super(errorMessage);
     }

     /**
      * Constructor that takes a logging message, localized user message,
      * and list of parameters to substitute into the localized user message.
      *
      * @param errorMessage the message to show up in the logs and localized
      * to show the user.
      * @param parameterList the parameters to substitute into <code>errorMessage</code>
      * for internationalization.
      */
     public ForwardRuntimeException(String errorMessage, String[] parameterList) {
          super(errorMessage);
          // Stored as given; a null array here makes getParameterList return null.
          _parameterList = parameterList;
     }

     /**
      * Constructor that takes an underlying {@link Throwable} cause,
      * but no logging message.
      *
      * @param cause the {@link Throwable} which is causing this
      * exception.
      */
     public ForwardRuntimeException(Throwable cause) {
          super(cause);
     }

     /**
      * Constructor that takes a logging message and underlying {@link Throwable}
      * cause.
      *
      * @param logMessage the message to show up in logs and localized
      * to show the user.
      * @param cause the {@link Throwable} which is causing this
      * exception.
      */
     public ForwardRuntimeException(String logMessage, Throwable cause) {
          super(logMessage, cause);
     }

     /**
      * Convenience method to access the log message.
      *
      * @return the log message.
      */
     public String getLogMessage() {
          // Same value as getMessage(); for the cause-only constructor this is the cause's
          // toString().
          return getMessage();
     }

     /**
      * Convenience method to access the list of parameters.
      *
      * @return the parameter list.
      */
     public String[] getParameterList() {
          // Returns the internal array itself, so changes by the caller show up in this exception.
          return _parameterList;
     }

     /**
      * Returns the <code>ActionForward</code> that needs
      * to be done as a result of this exception,
      * or <code>null</code> if there is none.
      *
      * @return the <code>ActionForward</code> that needs to be done as a
      * result of this exception, or <code>null</code> if not set.
      */
     public ActionForward getActionForward() {
          return _actionForward;
     }

     /**
      * Sets the ActionForward for this Exception.
      *
      * @param actionForward the <code>ActionForward</code> to perform as a
      * result of this exception.
      */
     public void setActionForward(ActionForward actionForward) {
          _actionForward = actionForward;
     }

     /**
      * Returns the <code>ActionForward</code> appropriate
      * for this <code>ActionMapping</code>.
      * First checks if an <code>ActionForward</code>
      * is registered with the Exception.
      * If one is not found, the Input <code>ActionForward</code> of
      * <code>ActionMapping</code> is returned.
      *
      * @param actionMapping ActionForward to perform there
      * is no ActionForward set in this Exception
      * @return the appropriate <code>ActionForward</code>
      */
     public ActionForward getAppropriateActionForward(
          ActionMapping actionMapping) {
          // An explicitly set forward wins over the mapping's input page.
          ActionForward actionForwardFromException = getActionForward();
          if (actionForwardFromException != null) {
               return actionForwardFromException;
          }
          else {
               // Falls back to the input forward, which can be null when the mapping defines no
               // input.
               return actionMapping.getInputForward();
          }
     }

}
