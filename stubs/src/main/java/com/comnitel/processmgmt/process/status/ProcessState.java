package com.comnitel.processmgmt.process.status;

/**
 * Stands in for the Comnitel process states (com.comnitel.processmgmt.process.status) a managed
 * process reports to the process manager.
 */
public enum ProcessState {
    INIT, STARTING, STARTED
}
