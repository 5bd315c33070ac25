package com.comnitel.processmgmt;

/**
 * Stands in for the Comnitel process management error (com.comnitel.processmgmt).
 */
public class ProcessManagementException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProcessManagementException(String message) {
        super(message);
    }
}
