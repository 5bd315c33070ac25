/*
 * Stand-in for the stored-busy-hour product's model exception
 * (com.valvalia.enterprise.sbh.util.SBHModelException, outside code, not available).
 */
package com.valvalia.enterprise.sbh.util;

public class SBHModelException extends Exception {

    public SBHModelException(String message) {
        super(message);
    }
}
