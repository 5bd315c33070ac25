package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

/**
 * This is the report type for non-stored traffic busy hour.
 */
public class ReportTypeTrafficBusyHourNonStored extends ReportTypeTrafficBusyHour {
    
    public ReportTypeTrafficBusyHourNonStored() {
        // Only the "nonStored" argument differs from the stored busy-hour subclass.
        super("nonStored");
    }
}
