/*
 * Collects items in append order and runs them only when complete is called. Each pass of complete
 * calls evaluate, which checks cancellation and runs every item through the base evaluate, then
 * logs the total time. A PipelineRestartException rolls back the context's connection and reruns
 * the whole list from the first item. Cancels and other localized failures are logged and rethrown
 * at once.
 */
package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PipelineSequenceQueue
 */
public class PipelineSequenceQueue extends PipelineSequenceBase implements PipelineSequence
{
    /**
     * Total passes allowed, counting the first: with 3, failing passes 1 and 2 are retried, and a
     * restart from pass 3 is rethrown.
     */
    private static int MAXRUNS = 3;

    private List _pipelineItems = new ArrayList();

	public PipelineSequenceQueue(PipelineContext context)
	{
        super(context);
	}

    /**
     * getPipelineItems
     * @return PipelineItem[]
     */
    public PipelineItem[] getPipelineItems()
    {
        final int cnt = _pipelineItems.size();
        // Copies into a new array, so callers cannot change the list through it, though the items
        // themselves are shared.
        return (PipelineItem[])_pipelineItems.toArray(new PipelineItem[cnt]); 
    }

    /**
     * Sets the pipelineItems.
     * @param pipelineItems The pipelineItems to set
     */
    protected void setPipelineItems(PipelineItem[] pipelineItems)
    {
        _pipelineItems = new ArrayList();
        for (int i=0; i < pipelineItems.length; i++)
            _pipelineItems.add(pipelineItems[i]);
    }

    // -- SECTION:  PipelineSequence

	public void append(PipelineItem pi)
	{
		_pipelineItems.add(pi);
	}
	
	/**
	 * Run the pipeline.
	 * @return void
	 * @throw LocalizedException
	 */
	protected void evaluate() throws LocalizedException
	{
		final long start = System.currentTimeMillis();
		
		for (Iterator i = _pipelineItems.iterator(); i.hasNext(); ) {
            // Cancellation is checked before each item here, and again inside the base evaluate.
            checkCancellation();
			PipelineItem pi = (PipelineItem)i.next();
            evaluate(pi);
		} // FOR

		// The total is logged only when every item finishes, because a throw skips this part.
		final long stop = System.currentTimeMillis();
		final long diff = stop - start;
		final StringBuffer line = new StringBuffer();
		line.append("Total Elapsed: ");
		line.append(diff);
		line.append("ms");
        _logger.info(line.toString());
	} // evaluate

    public void start() throws LocalizedException
    {
        // Nothing to do
    }

    public void complete() throws LocalizedException
    {
        boolean restart = false;
        int attempts = 0;
        do {
            try {
                // The rollback runs at the start of the retry pass, discarding the failed pass's
                // uncommitted work before the rerun. A rollback failure is only logged, and the
                // rerun goes ahead.
                if (restart) {
                    try {
                        this._context.getConnection().rollback();
                    } catch (SQLException ex) {
                        _logger.warn("Rollback for retry failed.\n" + ex.getMessage());
                    }
                    restart = false;
                }
                // Counts passes started; it is compared with MAXRUNS only when a restart request
                // arrives.
                attempts++;
                evaluate();
            } catch (PipelineRestartException ex) {
                _logger.warn(ex.getMessage());
                if (attempts < MAXRUNS) {
                    restart = true;
                    _logger.warn("Restarting report pipeline.");
                } else {
                    _logger.warn("Too many restarts.");
                    throw ex;
                }
            } catch (PipelineCancelException ex) {
                _logger.warn(ex.getMessage());
                _logger.warn("Report pipeline cancelled.");
                throw ex;
            } catch (LocalizedException ex) {
                _logger.error(ex.getMessage());
                throw ex;
            }
        } while (restart);
    }
} // CLASS
