package com.ibm.tivoli.tnpmw.loader.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text forms of times used in logs and file names.
 */
public class Formatter {

    /** The time (milliseconds) as yyyy-MM-dd HH:mm:ss. */
    public static String getFormattedDate(long time) {
        // A new formatter is made on every call, so calls from several threads share no
        // SimpleDateFormat. It uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    /** A prefix of the current time for files moved aside, as yyyyMMdd_HHmmss_. */
    public static String getRenamePrefix() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_").format(new Date());
    }
}
