package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

/**
 * This is the report type for stored traffic busy hour.
 */
public class ReportTypeTrafficBusyHourStored extends ReportTypeTrafficBusyHour {
    
    public ReportTypeTrafficBusyHourStored() {
        // Only the "stored" argument differs from the non-stored busy-hour subclass.
        super("stored");
    }
}
