package com.jalnorex.common.expressions.kpi;

/**
 * What the dictionary knows about the KPI being looked up or written: its calculation, and the
 * data availability wanted for it.
 */
public interface KPIContext {

    /**
     * The name a field built for this KPI is cached under in its entity.
     */
    String getKPITypeName();

    String getCalcsource();

    /**
     * The dictionary field type ("U" for a user defined calculation).
     */
    String getFieldType();

    boolean hasPercentile();

    boolean hasInterval();

    /**
     * In DAKPIContext, isRaw and isStatistics come from one source value, so they are never both
     * true.
     */
    boolean isRaw();

    boolean isStatistics();
}
