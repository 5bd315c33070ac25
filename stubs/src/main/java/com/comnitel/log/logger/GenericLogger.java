package com.comnitel.log.logger;

import org.apache.log4j.Logger;

/**
 * Stands in for the Comnitel generic logger (com.comnitel.log.logger): a log4j logger of one class.
 */
public class GenericLogger {

    final Logger logger;

    public GenericLogger(Logger logger) {
        this.logger = logger;
    }
}
