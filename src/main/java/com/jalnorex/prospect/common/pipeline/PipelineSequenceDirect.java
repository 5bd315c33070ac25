/*
 * Runs each item at once, on the caller's thread, as it is appended, using the base evaluate;
 * start and complete have no work to do.
 */
package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;

/**
 * PipelineSequenceDirect
 */
public class PipelineSequenceDirect extends PipelineSequenceBase implements PipelineSequence
{
	public PipelineSequenceDirect(PipelineContext context)
	{
        super(context);
	}

    // -- SECTION:  PipelineSequence

    public void append(PipelineItem pi) throws LocalizedException
    {
        // Each failure is logged by kind and rethrown unchanged, so a restart request is not
        // retried here. The two subclass catches must come before LocalizedException, since both
        // extend it and would otherwise be unreachable.
        try {
            evaluate(pi);
        } catch (PipelineRestartException ex) {
            _logger.warn("Restart not supported.", ex);
            throw ex;
        } catch (PipelineCancelException ex) {
            _logger.warn("Report pipeline cancelled.", ex);
            throw ex;
        } catch (LocalizedException ex) {
            _logger.warn("Unknown exception.", ex);
            throw ex;
        }
    }

    public void start() throws LocalizedException
    {
        // Nothing to do for this implementation
    }

    public void complete() throws LocalizedException
    {
        // Nothing to do for this implementation
    }

}
