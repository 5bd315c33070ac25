package com.comnitel.log.manager;

import com.comnitel.log.logger.GenericLogger;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Stands in for the Comnitel logging manager (com.comnitel.log.manager): hands out loggers and the
 * process's log4j appender (the console).
 */
public class LoggingManager {

    private static final LoggingManager INSTANCE = new LoggingManager();

    private final Appender appender = new ConsoleAppender(new PatternLayout("%d %-5p [%c{1}] %m%n"));

    public static LoggingManager getLoggingManager() {
        return INSTANCE;
    }

    public static GenericLogger getLogger(Class<?> clazz) {
        return new GenericLogger(Logger.getLogger(clazz));
    }

    public Appender getLog4JAppender() {
        return appender;
    }
}
