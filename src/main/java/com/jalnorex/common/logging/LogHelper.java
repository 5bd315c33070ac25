/*
 * Manages per-thread logging context in the log4j MDC, together with the per-report log file tied
 * to it. setReportContext marks the thread as reporting to a file and attaches it to that file's
 * shared appender through LogAppenderInfo. It records the file under LOGFILE only when the attach
 * succeeds. Each successful attach holds one reference until clearReportContext, or a switch to
 * another file, releases it and the keys are removed.
 */
package com.jalnorex.common.logging;

import org.apache.log4j.MDC;

public class LogHelper {
    protected static org.apache.log4j.Logger _logger;
    
    static {
        _logger = getLogger(LogHelper.class);
    }

    public static String getCurrentContext() {
        return ((String) MDC.get("CONTEXT"));
    }
    
    /**
     * Returns the previous context so a caller can restore it afterwards; passing null removes the
     * key.
     */
    public static String setContext(String context) {
        String oldContext = ((String) MDC.get("CONTEXT"));
        if(context == null) {
            _logger.debug("MDC: CONTEXT = null ");
            MDC.remove("CONTEXT");
        } else {
            _logger.debug("MDC: CONTEXT = " + context);
            MDC.put("CONTEXT", context);
        }
        return oldContext;
    }
    
    public static String clearContext() {
        return setContext(null);
    }
    
    private static boolean intDecrementAppender(String file) {
        boolean result = false;
        if(file != null) {
            _logger.debug("Detach: " + file);
            if(!LogAppenderInfo.decrementAppender(file)) {
                _logger.warn("Could not detach from: "+file);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Open failures are logged and returned as null instead of thrown, so LOGFILE then stays
     * unset.
     */
    private static LogAppenderInfo intIncrementAppender(String file) {
        LogAppenderInfo linfo = null;

        try
        {
            _logger.debug("Attach: " + file);
            linfo = LogAppenderInfo.incrementAppender(file);
        } catch(Exception e) {
            linfo = null;
            String info = "Could not open filename: " + file;
            _logger.warn(info);
        }
        return linfo;
    }

    public static void setReportContext(String file)
    {
        MDC.put("CONTEXT", "REPORT");
        MDC.put("REPORT", file);

        String current = ((String) MDC.get("LOGFILE"));
        // Switching files releases the old reference first; calling again with the same file
        // attaches nothing, so repeated calls do not raise the count.
        if((current != null && !current.equals(file)))
        {
            intDecrementAppender(current);
            MDC.remove("LOGFILE");
            current = null;
        }

        if(current == null)
        {
            LogAppenderInfo linfo = intIncrementAppender(file);

            if(linfo != null)
            {
                MDC.put("LOGFILE", linfo.getName());
            }
        }
    }

    public static void clearReportContext()
    {
        String current = ((String) MDC.get("LOGFILE"));
        if(current != null) {
            if(!intDecrementAppender(current)) {
                _logger.warn("Context already cleared.");
            }
        }

        MDC.remove("REPORT");
        MDC.remove("CONTEXT");
        MDC.remove("LOGFILE");
    }

    protected static void init(org.apache.log4j.Logger logger) {
        // With additivity on, events also reach the appenders of ancestor loggers, including the
        // per-file appenders LogAppenderInfo puts on the root.
        logger.setAdditivity(true);
    }

    public static org.apache.log4j.Logger getLogger(String name) {
        return Logger.getLogger(name);
    }

    public static org.apache.log4j.Logger getLogger(Class clazz) {
        return Logger.getLogger(clazz);
    }

    /**
     * Returns null when the logger registered under the name is not this package's Logger type.
     */
    public static Logger getWmLogger(String name) {
        Logger result = null;
        Object o = Logger.getLogger(name);
        if(o instanceof Logger) {
            result = (Logger) o;
        }
        return result;
    }

    public static Logger getWmLogger(Class clazz) {
        Logger result = null;
        Object o = Logger.getLogger(clazz);
        if(o instanceof Logger) {
            result = (Logger) o;
        }
        return result;
    }
}
