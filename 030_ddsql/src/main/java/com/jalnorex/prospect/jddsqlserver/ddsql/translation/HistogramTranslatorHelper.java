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
 * Replaces both the printer and the writer with histogram versions; the query builder, traffic
 * report and name map come from GroupingTranslatorHelper.
 */
public class HistogramTranslatorHelper extends GroupingTranslatorHelper {
    /**
     * Construct a TrafficQueryPrinter (implementations define behavior).
     * @param translator
     * @return
     */
    public TrafficQueryPrinter makeQueryPrinter(Translator translator) {
        // Same arguments as the grouping printer, so only the histogram output shape changes.
        return new HistogramQueryPrinter(translator.getDictionary(),
                                translator.getTrafficReport().getGroupingData(),
                				translator.getParallelDegree(),
                				translator.getContextId(), 
                                translator.getNameMap());
    }

    
    
    /**
     * Construct a WmExpWriter (implementations define behavior).
     * @param translator
     * @param trafficReport
     * @param instanceId
     * @param translator2
     * @param numberExpressions
     * @param traffuicTableType
     * @param parallelDegree
     * @param allowNullNumber
     * @return
     * @throws java.lang.Exception
     */
    public WmExpWriter makeWriter(Translator translator, TrafficReport trafficReport, int instanceId, WmExpTreeWriterServices translator2, SqlNameMap numberExpressions, TrafficTableType traffuicTableType, int parallelDegree, boolean allowNullNumber) throws Exception {
        
        // Takes the same arguments as TrafficWriter, and the translator parameter is not passed
        // on.
        return new HistogramTrafficWriter
        							(trafficReport,
        							instanceId,
        							translator2,
        							numberExpressions,
        							traffuicTableType,
        							parallelDegree,
        							allowNullNumber);
    }
}
