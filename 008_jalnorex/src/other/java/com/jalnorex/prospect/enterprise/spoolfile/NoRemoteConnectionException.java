/*
 * Checked exception with no behaviour of its own: its four constructors hand message and cause
 * unchanged to Exception, so every thrower must declare it.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

public class NoRemoteConnectionException extends Exception {

    private static final long serialVersionUID = -7382986207348843675L;

    public NoRemoteConnectionException() {

        super();
    }

    public NoRemoteConnectionException(String msg) {

        super(msg);
    }

    public NoRemoteConnectionException(Throwable cause) {

        super(cause);
    }

    public NoRemoteConnectionException(String msg, Throwable cause) {

        super(msg, cause);
    }
}
