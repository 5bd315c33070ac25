package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;

/**
 * Builds the reporter of the remote missing data report; one reporter class
 * serves every reporting interval.
 */
public class DARemoteMissingDataReporterFactory {
  /**
   * Every call returns a new reporter; no instance is cached or shared.
   */
  public static final DARemoteMissingDataReporter create(DataAvailabilityRequest request) {
    return new DARemoteMissingDataReporter(request);
  }
}
