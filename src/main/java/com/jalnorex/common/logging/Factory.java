/*
 * Gives log4j this package's Logger subclass for every new logger name it asks for.
 */
package com.jalnorex.common.logging;

import org.apache.log4j.spi.LoggerFactory;

public class Factory implements LoggerFactory
{
    public org.apache.log4j.Logger makeNewLoggerInstance(String name)
    {
        return new Logger(name);
    }
}
