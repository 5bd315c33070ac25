/*
 * Checked exception that keeps a key string given at construction, while its message stays unset.
 */
package com.jalnorex.prospect.common.exception;

public class ProspectInternalException extends ProspectException {
    private String _key;

    public ProspectInternalException(String key) {
        super();
        _key = key;
    }
}
