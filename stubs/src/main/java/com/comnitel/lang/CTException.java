package com.comnitel.lang;

/**
 * Stands in for the Comnitel platform's checked exception (com.comnitel.lang.CTException), which
 * is not served by any registry. Only the members the loader calls.
 */
public class CTException extends Exception {

    private static final long serialVersionUID = 1L;

    public CTException(String message) {
        super(message);
    }
}
