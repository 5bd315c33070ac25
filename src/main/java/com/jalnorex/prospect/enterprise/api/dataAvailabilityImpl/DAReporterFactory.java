/*
 * Turns a data availability request into the reporter that will build its rows, choosing first by
 * reporting level and then by reporting interval. create reads the level, 12 for remote instance
 * and 10 for remote summary, and hands the request to one of two helpers that each pick a concrete
 * reporter for interval codes 0 through 6. Any other level or interval ends in a
 * LocalizedException carrying the message key and the rejected number, so callers never receive
 * null.
 */
package com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;

public class DAReporterFactory {
  public static final DAReporter create(DataAvailabilityRequest request)
  throws LocalizedException {
    DAReporter report = null;
    
    // 12 = remote instance level, 10 = remote summary level
    switch (request.getReportingLevel()) {
      case 12 :
        report = DAReporterFactory.createRemoteInstanceReporter(request);
        break;
      case 10 :
        report = DAReporterFactory.createRemoteSummaryReporter(request);
        break;
      default :
        // The level is boxed so it can be passed into the localized message; for example, a level
        // of 11 yields availability.unknown_reporting_level with the argument 11.
        throw new LocalizedException("availability.unknown_reporting_level", new Integer(request.getReportingLevel()));
    }

    return report;
  }
  
  
  protected static final DARemoteInstanceReporter createRemoteInstanceReporter(DataAvailabilityRequest request)
  throws LocalizedException {
    DARemoteInstanceReporter report = null;

    // Interval codes follow the same scale as DataAvailabilityReportBuilder.buildRow: 0 monthly, 1
    // weekly, 2 daily, 3 hourly, 4 half hour, 5 quarter hour and 6 ten minutes.
    switch (request.getReportingInterval()) {
      case 6:
        report = new DARemoteInstanceTenMinReporter(request);
        break;
      case 5:
        report = new DARemoteInstanceQtrHourReporter(request);
        break;
      case 4:
        report = new DARemoteInstanceHalfHourReporter(request);
        break;
      case 3:
        report = new DARemoteInstanceHourReporter(request);
        break;
      case 2:
        report = new DARemoteInstanceDailyReporter(request);
        break;
      case 1:
        report = new DARemoteInstanceWeeklyReporter(request);
        break;
      case 0:
        report = new DARemoteInstanceMonthlyReporter(request);
        break;
      default :
        throw new LocalizedException("availability.unknown_reporting_interval", new Integer(request.getReportingInterval()));
    }

    return report;
  }


  protected static final DARemoteFileReporter createRemoteSummaryReporter(DataAvailabilityRequest request)
  throws LocalizedException {
    DARemoteFileReporter report = null;

    // The same interval switch as the instance helper, but it builds file-based reporters for the
    // summary level.
    switch (request.getReportingInterval()) {
      case 6:
        report = new DARemoteFileTenMinReporter(request);
        break;
      case 5:
        report = new DARemoteFileQtrHourReporter(request);
        break;
      case 4:
        report = new DARemoteFileHalfHourReporter(request);
        break;
      case 3:
        report = new DARemoteFileHourReporter(request);
        break;
      case 2:
        report = new DARemoteFileDailyReporter(request);
        break;
      case 1:
        report = new DARemoteFileWeeklyReporter(request);
        break;
      case 0:
        report = new DARemoteFileMonthlyReporter(request);
        break;
      default :
        throw new LocalizedException("availability.unknown_reporting_interval", new Integer(request.getReportingInterval()));
    }

    return report;
  }
}
