package com.jalnorex.common.expressions.kpi;

/**
 * The data availability a report asks of one KPI: its source ("raw" or "statistics") and the
 * statistics wanted ("percentile", "interval" or "percentile and interval"). Either may be null
 * when the report field sets none.
 */
public class DAKPIContext implements KPIContext {

    private static final String RAW = "raw";
    private static final String STATISTICS = "statistics";
    private static final String PERCENTILE = "percentile";
    private static final String INTERVAL = "interval";
    private static final String PERCENTILE_AND_INTERVAL = "percentile and interval";

    private String _fieldName;
    private String _source;
    private String _statisticsType;

    public DAKPIContext(String fieldName, String source, String statisticsType) {
        _fieldName = fieldName;
        _source = source;
        _statisticsType = statisticsType;
    }

    /**
     * The KPI name with the data availability appended, so the same KPI asked with other data
     * availability gets a field of its own.
     */
    public String getKPITypeName() {
        // Field "ERL", source "statistics" and type "percentile and interval" give
        // "ERL_statistics_percentile_and_interval". Spaces become underscores so the name stays
        // one token.
        String name = _fieldName;
        if (_source != null) {
            name += "_" + _source;
        }
        if (_statisticsType != null) {
            name += "_" + _statisticsType.replace(' ', '_');
        }
        return name;
    }

    /**
     * Data availability alone names no calculation or field type, so both are null.
     */
    public String getCalcsource() {
        return null;
    }

    public String getFieldType() {
        return null;
    }

    /**
     * The match is exact and case sensitive. "percentile and interval" counts for both
     * hasPercentile and hasInterval.
     */
    public boolean hasPercentile() {
        return PERCENTILE.equals(_statisticsType) || PERCENTILE_AND_INTERVAL.equals(_statisticsType);
    }

    public boolean hasInterval() {
        return INTERVAL.equals(_statisticsType) || PERCENTILE_AND_INTERVAL.equals(_statisticsType);
    }

    public boolean isRaw() {
        return RAW.equals(_source);
    }

    public boolean isStatistics() {
        return STATISTICS.equals(_source);
    }
}
