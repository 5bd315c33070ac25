package com.comnitel.log.logger;

/**
 * Stands in for the Comnitel adapter logger (com.comnitel.log.logger): writes messages, with a
 * prefix, to a generic logger.
 */
public class AdapterLogger {

    private final String prefix;
    private final GenericLogger logger;

    public AdapterLogger(String prefix, GenericLogger logger) {
        this.prefix = prefix;
        this.logger = logger;
    }

    public void error(String message) {
        logger.logger.error(prefix + message);
    }
}
