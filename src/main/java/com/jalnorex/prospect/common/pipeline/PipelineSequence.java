/*
 * Contract for a sequence of PipelineItem objects that can be appended, started and completed,
 * each step possibly throwing LocalizedException.
 */
package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;

public interface PipelineSequence
{
  public void append(PipelineItem item) throws LocalizedException;
  public void start() throws LocalizedException;
  public void complete() throws LocalizedException;
  /**
   * Exposes the PipelineContext held by this sequence.
   */
  public PipelineContext getContext();
}
