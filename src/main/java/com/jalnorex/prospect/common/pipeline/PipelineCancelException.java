package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Signals that a report pipeline must stop. Queue and direct sequences log it and rethrow it, and
 * never retry on it.
 */
public class PipelineCancelException extends LocalizedException {
    /**
     * With no arguments, the default key "report.pipeline.cancel" is used.
     */
    public PipelineCancelException() {
        super("report.pipeline.cancel");
    }

    /**
     * Constructor for PipelineCancelException.
     * @param key
     */
    public PipelineCancelException(String key) {
        super(key);
    }

    /**
     * Constructor for PipelineCancelException.
     * @param cause
     */
    public PipelineCancelException(Throwable cause) {
        super(cause, "report.pipeline.cancel");
    }

    /**
     * Constructor for PipelineCancelException.
     * @param cause
     * @param key
     */
    public PipelineCancelException(Throwable cause, String key) {
        super(cause, key);
    }
}
