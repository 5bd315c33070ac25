package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

/**
 * This is the report type for traffic standard.
 */
public class ReportTypeTrafficStandard extends ReportTypeTraffic {
    
    public ReportTypeTrafficStandard() {
        // Passes "standard" to the traffic base type and adds no other behavior.
        super("standard");
    }
}
