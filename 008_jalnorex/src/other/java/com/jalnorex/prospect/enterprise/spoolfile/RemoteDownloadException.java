package com.jalnorex.prospect.enterprise.spoolfile;

import java.io.IOException;

/** Thrown when an I/O error occurs while downloading a remote file. */
public class RemoteDownloadException extends IOException {

    private static final long serialVersionUID = 4314002183515785826L;

    public RemoteDownloadException() {

        super();
    }

    public RemoteDownloadException(String message) {

        super(message);
    }

}
