package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Asks the queue sequence to roll back and rerun the whole pipeline. The direct and runnable
 * sequences log it and rethrow it.
 */
public class PipelineRestartException extends LocalizedException {
    public PipelineRestartException() {
        super("report.pipeline.restart");
    }

    /**
     * Constructor for PipelineRestartException.
     * @param cause
     */
    public PipelineRestartException(Throwable cause) {
        super(cause,"report.pipeline.restart");
    }

    /**
     * Constructor for PipelineRestartException.
     * @param key
     */
    public PipelineRestartException(String key) {
        super(key);
    }

    /**
     * Constructor for PipelineRestartException.
     * @param cause
     * @param key
     */
    public PipelineRestartException(Throwable cause, String key) {
        super(cause, key);
    }
}
