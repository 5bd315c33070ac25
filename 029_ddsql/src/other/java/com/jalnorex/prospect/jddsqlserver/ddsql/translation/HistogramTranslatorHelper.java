/*
 * Builds the printer and writer for histogram queries and inherits the rest of the grouping helper
 * unchanged: the query builder, the traffic report (a GroupingTrafficReport), and the name map. A
 * translator given this helper therefore runs the same grouped-traffic pipeline, with
 * histogram-specific SQL output.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.HistogramQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.HistogramTrafficWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;

/**
 * Helper for histogram queries.
 */
public class HistogramTranslatorHelper extends GroupingTranslatorHelper {
    /**
     * Creates a histogram query printer.
     *
     * @param translator The parent translator for this query printer.
     * @return The TrafficQueryPrinter derived instance of correct type.
     */
    public TrafficQueryPrinter makeQueryPrinter( Translator translator ) {
        // Takes the same inputs as the grouping printer. The grouping data comes from the
        // translator's traffic report, so that report must already exist when this is called, or
        // the getGroupingData call fails on null.
        return new HistogramQueryPrinter( translator.getDictionary(), translator.getTrafficReport().getGroupingData(),
                                          translator.getParallelDegree(), translator.getContextId(),
                                          translator.getNameMap() );
    }
    /**
     * Creates a histogram traffic writer.
     */
    public WmExpWriter makeWriter( Translator translator, TrafficReport trafficReport,
                                   int parallelDegree, WmExpTreeWriterServices services,
                                   SqlNameMap nameMap, TrafficTableType trafType, int mppSet ) throws Exception {
        // Every argument passes through unchanged to the histogram writer, matching the parent's
        // TrafficWriter call, so only the writer class changes.
        return new HistogramTrafficWriter( trafficReport, parallelDegree, services, nameMap, trafType, mppSet );
    }
}
