/*
 * Wraps a list of field error strings in an unchecked exception whose message is built from that
 * list.
 */
package com.jalnorex.prospect.web.reporting;

import java.util.ArrayList;

public class BadFieldsException extends RuntimeException {

    ArrayList _errors;

    public BadFieldsException( ArrayList errors ) {
        super("Bad fields");
        this._errors = errors;
    }

    /**
     * Replaces the fixed "Bad fields" message: returns null for an empty list, otherwise each
     * entry followed by a newline, with every entry cast to String.
     */
    public String getMessage() {
        String ret = null;
        if ( ! _errors.isEmpty() ) {
            StringBuffer buf = new StringBuffer();
            for ( int i = 0; i < _errors.size(); i++ ) {
                buf.append((String)_errors.get(i));
                buf.append("\n");
            }
            ret = buf.toString();
        }
        return ret;
    }

    public ArrayList getErrors() {
        return _errors;
    }

}
