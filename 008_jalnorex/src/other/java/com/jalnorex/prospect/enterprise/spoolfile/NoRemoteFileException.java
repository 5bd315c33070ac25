/*
 * Checked exception that RemoteFileContentsDAO.download throws when the downloaded file is empty;
 * its constructors pass message and cause straight to Exception.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

public class NoRemoteFileException extends Exception {

    private static final long serialVersionUID = 9001740266993458423L;

    public NoRemoteFileException() {

        super();
    }

    public NoRemoteFileException(String msg) {

        super(msg);
    }

    public NoRemoteFileException(Throwable cause) {

        super(cause);
    }

    public NoRemoteFileException(String msg, Throwable cause) {

        super(msg, cause);
    }
}
