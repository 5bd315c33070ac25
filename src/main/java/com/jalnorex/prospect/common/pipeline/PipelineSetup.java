package com.jalnorex.prospect.common.pipeline;

import com.jalnorex.common.exception.LocalizedException;

/**
 * Builds (part of) a report pipeline by appending its items to a sequence.
 */
public interface PipelineSetup
{
  /**
   * Appends items to the given sequence. Failures are reported as a LocalizedException.
   */
  public void setup(PipelineSequence sequence) throws LocalizedException;
}
