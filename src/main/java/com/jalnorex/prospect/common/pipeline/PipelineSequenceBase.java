/*
 * Shared base for pipeline sequences: it holds the PipelineContext and runs single items against
 * it. evaluate checks the context's cancelable first, then calls the item's evaluate with the
 * context. The elapsed milliseconds are logged in a finally block, so the time appears even when
 * the item throws. Subclasses decide when items run, through append, start and complete.
 */
package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;

import org.apache.log4j.Logger;

public abstract class PipelineSequenceBase {
    /**
     * getClass() runs on the actual instance, so the logger is named after the concrete subclass.
     */
    protected transient Logger _logger = LogHelper.getLogger(getClass());
    protected transient PipelineContext _context;

    public PipelineSequenceBase(PipelineContext context) {
        _context = context;
    }

    public PipelineContext getContext() {
        return _context;
    }

    public void setContext(PipelineContext context) {
        _context = context;
    }

    /**
     * Check the cancellation signal.
     * @return void
     */
    protected void checkCancellation()
    {
        // getCancelable falls back to a default object when none was set, so no null check is
        // needed here.
        _context.getCancelable().checkCancellation();
    }

    // PROTECTED METHODS

    protected void evaluate(PipelineItem pi) throws LocalizedException
    {
        checkCancellation();

        final long start = System.currentTimeMillis();
        try {
            pi.evaluate(_context);
        } finally {
            final long stop = System.currentTimeMillis();
            final long diff = stop - start;
            final StringBuffer line = new StringBuffer();
            line.append("Elapsed: ");
            line.append(diff);
            line.append("ms");
            _logger.info(line.toString());
        }
        
    } // evaluate

    public abstract void append(PipelineItem pi) throws LocalizedException;
    public abstract void start() throws LocalizedException;
    public abstract void complete() throws LocalizedException;
	
} // CLASS
