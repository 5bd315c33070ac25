package com.jalnorex.prospect.enterprise.xml;

/**
 * Thrown when a rendered XML report cannot be converted to another format.
 */
public class ConversionException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message and the underlying failure are both kept, so callers can log or rethrow the
     * parser or I/O cause.
     */
    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
