package com.jalnorex.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * NestedCheckedException is the base class for nested generic checked
 * exceptions in the WM framework.
 */
public abstract class WmNestedCheckedException extends Exception {
    
    /**
     * Held here and also passed to Exception as the cause, so getCause returns the nested
     * exception and standard stack traces include it.
     */
    private Throwable _rootCause;
    
    /**
     * Constructor
     * @param message The exception message
     */
    public WmNestedCheckedException(String message) {
        super(message);
    }
    
    /**
     * Constructor
     * @param message The exception message
     * @param cause The root cause of the exception 
     */
    public WmNestedCheckedException(String message, Throwable cause) {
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
            // The nested exception's toString is appended on a new, tab-indented line, e.g. "save
            // failed; nested exception is: \n\tjava.io.IOException: disk".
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
        // Named printStrackTrace, so it adds these methods rather than overriding printStackTrace;
        // standard printStackTrace calls never reach them.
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
            // Prints this exception's own line, then the full trace of the nested exception
            // instead of this one's.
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
    
    /**
     * Returns the lowest level exception in the stack.
     * @return The root cause of the earliest chained exception, this exception
     * if there is no chained exception.
     */
    public Throwable getBaseCause() {
        // Follows root causes only while they are WmNestedCheckedException; any other type ends
        // the walk without checking its own getCause.
        if (_rootCause == null) {
            return this;
        }
        else if (_rootCause instanceof WmNestedCheckedException) {
            return ((WmNestedCheckedException)_rootCause).getBaseCause();
        }
        else {
            return _rootCause;
        }
    }

    /**
     * Returns the message of the lowest level exception in the stack.
     */
    public String getBaseMessage() {
        // For a nested chain this is the deepest exception's message, or this one's message when
        // there is no root cause.
        return getBaseCause().getMessage();
    }
}
