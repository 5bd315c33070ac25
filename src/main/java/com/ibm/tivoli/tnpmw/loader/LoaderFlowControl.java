package com.ibm.tivoli.tnpmw.loader;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.spi.FileDataHandler;
import com.ibm.tivoli.tnpmw.loader.spi.StreamProcessor;

import java.util.HashSet;
import java.util.Properties;

/**
 * Chooses the steps a file takes: the file processor (setting file.processor) and, after each
 * step, the next handler for the step's result, as the flow.success.* and flow.fail.* settings
 * (LoaderConfig.configureFlowControl) name them. Every step gets a new handler.
 */
public class LoaderFlowControl {

    protected static final LoaderLogger logger = LoaderLogger.getLogger(LoaderFlowControl.class);

    /**
     * Maps a caller's class name to the class name of the next handler. success is used when the
     * step succeeded, failure when it failed.
     */
    private static Properties success = new Properties();
    private static Properties failure = new Properties();
    private static Class<?> processorClass;

    public static synchronized void configure(LoaderConfig config) throws LoaderException {
        success = config.getFlowConfigSuccess();
        failure = config.getFlowConfigFailure();
        String processor = config.getFileProcessor();
        try {
            processorClass = Class.forName(processor);
        } catch (ClassNotFoundException e) {
            throw new LoaderException(ExceptionCode.CONFIG_INVALID_FLOW_HANDLER, e, processor);
        }
    }

    /**
     * The handler that follows the caller for its result, or null after the last step.
     */
    public static FileDataHandler getHandler(Object caller, boolean result) throws LoaderException {
        // Matched by exact class name, so a subclass of a handler needs entries of its own.
        String callerName = caller.getClass().getName();
        String next = (result ? success : failure).getProperty(callerName);
        if (next == null) {
            // A caller that is only ever named as a next step is the last step. A caller that is
            // neither a key nor a value is a configuration error.
            if (success.containsValue(callerName) || failure.containsValue(callerName)) {
                return null;
            }
            throw new LoaderException(ExceptionCode.CONFIG_INVALID_FLOW_CALLER, callerName);
        }
        try {
            // Each step gets a new instance, which needs a public no-argument constructor.
            return (FileDataHandler) Class.forName(next).newInstance();
        } catch (Exception e) {
            throw new LoaderException(ExceptionCode.CONFIG_INVALID_FLOW_HANDLER, e, next);
        }
    }

    /** A new file processor for the file. */
    public static StreamProcessor getProcessor(Object caller, String fileName) {
        try {
            // Needs configure to have run first, so that processorClass is set.
            return (StreamProcessor) processorClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create file processor " + processorClass + " for " + fileName, e);
        }
    }

    /** Gives every handler of the flow its call before the loader stops. */
    public static void finalizeBeforeShutdown() {
        // Takes the next-step names of both maps, each class once. Each of them gets a fresh
        // instance for the call.
        HashSet<Object> handlers = new HashSet<Object>(success.values());
        handlers.addAll(failure.values());
        for (Object handler : handlers) {
            try {
                ((FileDataHandler) Class.forName(handler.toString()).newInstance()).finalizeBeforeShutdown();
            } catch (Exception e) {
                // A handler that fails is logged, and the others still get their call.
                logger.error(new LoaderException(ExceptionCode.CONFIG_INVALID_FLOW_HANDLER, e, handler));
            }
        }
    }
}
