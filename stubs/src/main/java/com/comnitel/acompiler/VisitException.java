package com.comnitel.acompiler;

/**
 * Stands in for the Comnitel formula compiler's compile error (com.comnitel.acompiler).
 */
public class VisitException extends Exception {

    private static final long serialVersionUID = 1L;

    public VisitException(String message) {
        super(message);
    }
}
