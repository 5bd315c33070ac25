package com.jalnorex.prospect.enterprise.sentry;

/**
 * A concrete implementation of a sentry running under the 'sentry.config' node name.
 *
 */
public class SentryConfigManager extends Sentry {
    /**
     * The node name is the identity this sentry uses with the staging area.
     */
    private static final String nodeName = "sentry.config";

    public SentryConfigManager() {
        super(nodeName);
    }
}
