package com.jalnorex.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * NestedRuntimeException is the base class for nested generic runtime
 * exceptions in the WM framework.
 */
public abstract class WmNestedRuntimeException extends RuntimeException {
    
    /**
     * Held here and also passed to Throwable as the cause, so getCause returns the nested
     * exception and standard stack traces include it.
     */
    private Throwable _rootCause;
    
    /**
     * Constructor
     * @param message The exception message
     */
    public WmNestedRuntimeException(String message) {
        super(message);
    }
    
    /**
     * Constructor
     * @param message The exception message
     * @param cause The root cause of the exception 
     */
    public WmNestedRuntimeException(String message, Throwable cause) {
        super(message, cause);
        _rootCause = cause;
    }
    
    /**
     * Return the root cause of this exception.
     * @return The root cause of this exception, <b>null</b> if none
     */
    public Throwable getRootCause() {
        return _rootCause;
    }
    /**
     * @see java.lang.Throwable#getMessage()
     */
    public String getMessage() {
        if (_rootCause == null) {
            return super.getMessage();
        }
        else {
            // Appends the nested exception's toString on a following tab-indented line after this
            // message.
            return new StringBuffer().append(super.getMessage())
                    .append("; nested exception is: \n\t")
                    .append(_rootCause.toString())
                    .toString();
        }
    }
    
    /**
     * @see java.lang.Throwable#printStackTrace()
     */
    public void printStrackTrace() {
        // Spelled printStrackTrace, so these are extra methods and do not replace printStackTrace.
        printStackTrace(System.err);
    }

    /**
     * @see java.lang.Throwable#printStackTrace(java.io.PrintStream)
     */
    public void printStrackTrace(PrintStream s) {
        if (_rootCause == null) {
            super.printStackTrace(s);
        }
        else {
            // With a root cause, prints this exception's line and then the nested exception's full
            // trace instead of this one's.
            s.println(this);
            _rootCause.printStackTrace(s);
        }
    }

    /**
     * @see java.lang.Throwable#printStackTrace(java.io.PrintWriter)
     */
    public void printStrackTrace(PrintWriter pw) {
        if (_rootCause == null) {
            super.printStackTrace(pw);
        }
        else {
            pw.println(this);
            _rootCause.printStackTrace(pw);
        }
    }
}
