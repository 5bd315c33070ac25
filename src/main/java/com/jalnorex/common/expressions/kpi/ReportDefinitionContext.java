package com.jalnorex.common.expressions.kpi;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The report being translated, as the dictionary and the writers see it: its interval and
 * frequency, dates, group-by interval and the data availability asked of its KPIs.
 */
public class ReportDefinitionContext {

    /**
     * The interval, frequency id and group-by interval are 0 until set.
     */
    private int _reportInterval;
    private int _reportFrequencyId;
    private Date _reportStartDate;
    private Date _reportEndDate;
    private int _groupByInterval;
    /**
     * Keyed by field name. Adding a context for the same field again replaces the earlier one.
     */
    private Map _reportKpiContexts = new HashMap();

    public int getReportInterval() {
        return _reportInterval;
    }

    public void setReportInterval(int reportInterval) {
        _reportInterval = reportInterval;
    }

    public int getReportFrequencyId() {
        return _reportFrequencyId;
    }

    public void setReportFrequencyId(int reportFrequencyId) {
        _reportFrequencyId = reportFrequencyId;
    }

    public void setReportStartDate(Date reportStartDate) {
        _reportStartDate = reportStartDate;
    }

    public void setReportEndDate(Date reportEndDate) {
        _reportEndDate = reportEndDate;
    }

    public int getGroupByInterval() {
        return _groupByInterval;
    }

    public void setGroupByInterval(int groupByInterval) {
        _groupByInterval = groupByInterval;
    }

    public void addReportKpiContext(String fieldName, DAKPIContext kpiContext) {
        _reportKpiContexts.put(fieldName, kpiContext);
    }
}
