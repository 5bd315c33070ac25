/*
 * Stand-in for the summary service's exception (com.valvalia.pm.summaryservice, another product's
 * summary engine, outside code, not available), thrown by SummaryEngineManager.
 */
package com.valvalia.pm.summaryservice.exception;

public class SummaryServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public SummaryServiceException(String message) {
        super(message);
    }
}
