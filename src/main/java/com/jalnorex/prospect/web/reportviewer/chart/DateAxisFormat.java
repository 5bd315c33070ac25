package com.jalnorex.prospect.web.reportviewer.chart;

import ilog.views.chart.IlvValueFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Value formatter that renders axis values as dates
 */
public class DateAxisFormat implements IlvValueFormat {

    private SimpleDateFormat format;

    public DateAxisFormat(SimpleDateFormat format) {
        this.format = format;
    }

    /**
     * Formats a double value (milliseconds) into a date string.
     */
    public String formatValue(double value) {
        // The value is taken as milliseconds since the epoch and truncated to a long, so
        // 86400000.0 formats as one day after the epoch.
        return format.format(new Date((long)value));
    }
}
