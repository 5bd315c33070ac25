package com.jalnorex.common.logging;

import org.apache.log4j.Priority;

/**
 * Logger subclass whose static getLogger methods route creation through the Factory, so loggers
 * obtained here are instances of this class and carry the trace methods below.
 */
public class Logger extends org.apache.log4j.Logger {

    /**
     * One shared factory for every logger created through this class; log4j uses it when a logger
     * of the given name does not exist yet.
     */
    protected static final Factory _FACTORY = new Factory();

    /**
     * Creates a new logger instance for the given name.
     * The returned Logger does a stack trace dump on traces.
     */
    static public org.apache.log4j.Logger getLogger(String name) {
        return getLogger(name, _FACTORY);
    }

    /**
     * Creates a new logger instance for the given class.
     * The returned Logger does a stack trace dump on traces.
     */
    static public org.apache.log4j.Logger getLogger(Class clazz) {
        // Uses the fully qualified class name, so getLogger(Foo.class) and getLogger("pkg.Foo")
        // resolve to the same logger.
        return getLogger(clazz.getName(), _FACTORY);
    }

    /**
     * Priority used by the instance trace methods; the static variants take an explicit priority
     * or fall back to DEBUG.
     */
    protected Priority _trace = Priority.DEBUG;

    public Logger(String name) {
        super(name);
    }

    /**
     * Sets the priority used by trace methods defined below.
     */
    public void setTracePriority(int priority) {
        // Converts a numeric level through log4j's Priority.toPriority.
        _trace = Priority.toPriority(priority);
    }

    /**
     * Sets the priority used by trace methods defined below.
     */
    public void setTracePriority(String priority) {
        // An unrecognised level name falls back to DEBUG instead of leaving the previous priority
        // in place.
        _trace = Priority.toPriority(priority, Priority.DEBUG);
    }

    /**
     * Utilty method to trace a name and message.  The name is typically
     * a class or instance name and the message can typically be anything
     * (i.e. object.toString()).
     * Trace output priority is the trace priority of this logger.
     */
    public void trace(String name, String message) {
        log(_trace, "TRACE: " + name + ": " + message);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * The trace is dumped using the trace priority of this logger.
     */
    public void trace() {
        // The Throwable is created only to capture the current stack, so this method sits at frame
        // 0 and its caller at frame 1.
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        // Depth 1 logs just the caller of trace(); itrace skips frame 0, the trace method itself.
        itrace(this, null, throwable.getStackTrace(), 1, _trace);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional String to be specified to identify the trace.
     * Trace output depth is set to 1
     * Trace output priority is the trace priority of this logger.
     */
    public void trace(String message) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        itrace(this, message, throwable.getStackTrace(), 1, _trace);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional Object to be specified to identify the trace.
     * Trace output depth is set to 1
     * Trace output priority is the trace priority of this logger.
     */
    public void trace(Object message) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        StackTraceElement[] stack = throwable.getStackTrace();

        // A null message is passed through as null, so the output is "Trace: " with no text rather
        // than the string "null".
        itrace(this, message == null ? null : message.toString(), stack, 1, _trace);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Trace output depth is set to 1
     * Trace output priority is set to Priority.DEBUG
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        itrace(logger, null, throwable.getStackTrace(), 1, Priority.DEBUG);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional Object to be specified to identify the trace.
     * Trace output depth is set to 1
     * Trace output priority is set to Priority.DEBUG
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger, Object message) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        StackTraceElement[] stack = throwable.getStackTrace();

        itrace(logger, message == null ? null : message.toString(), stack, 1, Priority.DEBUG);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional Object to be specified to identify the trace.
     * Allows the trace depth to be specified.
     * Trace output priority is set to Priority.DEBUG
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger, Object message, int depth) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        StackTraceElement[] stack = throwable.getStackTrace();

        // Depth is passed through unchecked here; itrace clamps it to the range 1 to 5.
        itrace(logger, message == null ? null : message.toString(), stack, depth, Priority.DEBUG);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional Object to be specified to identify the trace.
     * Allows the trace priority to be specified.
     * Trace output depth is set to 1
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger, Object message, Priority priority) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        StackTraceElement[] stack = throwable.getStackTrace();

        itrace(logger, message == null ? null : message.toString(), stack, 1, priority);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional Object to be specified to identify the trace.
     * Allows the trace depth and priority to be specified.
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger, Object message, int depth, Priority priority) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        StackTraceElement[] stack = throwable.getStackTrace();

        itrace(logger, message == null ? null : message.toString(), stack, depth, priority);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional String to be specified to identify the trace.
     * Trace output depth is set to 1
     * Trace output priority is set to Priority.DEBUG
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger, String message) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        itrace(logger, message, throwable.getStackTrace(), 1, Priority.DEBUG);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional String to be specified to identify the trace.
     * Allows the trace depth to be specified.
     * Trace output priority is set to Priority.DEBUG
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger, String message, int depth) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        itrace(logger, message, throwable.getStackTrace(), depth, Priority.DEBUG);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional String to be specified to identify the trace.
     * Allows the trace priority to be specified.
     * Trace output depth is set to 1
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger, String message, Priority priority) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        itrace(logger, message, throwable.getStackTrace(), 1, priority);
    }

    /**
     * Utility method to trace where the current method has been called from.
     * Allows an optional String to be specified to identify the trace.
     * Allows the trace depth and priority to be specified.
     * Logger is supplied by the user.
     */
    public static void trace(org.apache.log4j.Logger logger, String message, int depth, Priority priority) {
        Throwable throwable = new Throwable();
        throwable.fillInStackTrace();
        itrace(logger, message, throwable.getStackTrace(), depth, priority);
    }

    /**
     * Logs a trace for the specified logger using the stack trace and parameters provided.
     */
    protected static void itrace(org.apache.log4j.Logger logger, String message, StackTraceElement[] stack, int depth, Priority priority) {
        // Clamps the requested number of frames to 1..5; for example depth 0 becomes 1 and depth 9
        // becomes 5.
        if (depth < 1) {
            depth = 1;
        } else if (depth> 5) {
            depth = 5;
        }

        String msg = "Trace: ";
        if (message != null) {
            msg += message;
        }
		if (stack != null) {
			// Starts at 1 to skip the frame of the public trace method that built the stack. The
			// length check stops early on shallow stacks, so a stack of 3 entries with depth 5
			// prints frames 1 and 2 only.
			for (int i= 1; i <= depth && i < stack.length; i++) {
				msg = msg + "\n" + stack[i];
			}
		}
        // Each frame goes on its own line after the heading, e.g. "Trace:
        // msg\n<frame1>\n<frame2>".
        logger.log(priority, msg);
    }
}
