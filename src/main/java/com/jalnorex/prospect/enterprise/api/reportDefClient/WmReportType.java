package com.jalnorex.prospect.enterprise.api.reportDefClient;

/**
 * Value class of valid report types.
 */
public class WmReportType implements java.io.Serializable {
    private static final long serialVersionUID = -6753561663556599758L;

    /**
     * The constant STANDARD.
     */
    public static final String STANDARD = "Standard";

    /**
     * The constant HISTOGRAM.
     */
    public static final String HISTOGRAM = "Histogram";

    /**
     * The constant REPORT_TYPES.
     */
    public static final String[] REPORT_TYPES = {STANDARD, HISTOGRAM};

    /**
     * Legacy report type, treated as STANDARD.
     */
    public static final String TRAFFIC = "Traffic";
}
