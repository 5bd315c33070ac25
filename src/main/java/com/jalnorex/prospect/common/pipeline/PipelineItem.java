package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;

/**
 * One step of a report pipeline; a PipelineSequence evaluates its items in turn against the
 * shared PipelineContext.
 */
public interface PipelineItem
{
  /**
   * Failures, including restart and cancel requests, are reported as LocalizedException
   * subclasses.
   */
  public void evaluate(PipelineContext context) throws LocalizedException;
}
