package com.jalnorex.prospect.enterprise.sentry;

/**
 * A concrete implementation of a Sentry that will monitor files within the
 * file systems defined as a Sentry configuration.
 *
 */
public class SentryManager extends Sentry {
    /**
     * The identity under which this sentry registers with the staging area and loads its
     * configurations.
     */
    private static final String nodeName = "sentry.sentry1";    // nodeName = name of sentry

    public SentryManager() {
        super(nodeName);
    }
}
