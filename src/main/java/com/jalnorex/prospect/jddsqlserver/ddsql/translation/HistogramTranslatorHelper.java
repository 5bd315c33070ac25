/*
 * Supplies the grouping helper's two factories for histogram reports: HistogramQueryPrinter prints
 * the query and HistogramTrafficWriter writes expressions. makeQueryPrinter reads every argument
 * from the translator. makeWriter takes the report, parallel degree, services and name map as
 * parameters and reads only the dictionary from the translator.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.HistogramQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.HistogramTrafficWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;

/**
 * Changes only which printer and writer are created; everything else is inherited from
 * GroupingTranslatorHelper.
 */
public class HistogramTranslatorHelper extends GroupingTranslatorHelper {
    /**
     * Construct a TrafficQueryPrinter (implementations define behavior).
     * @param translator
     * @return
     */
    public TrafficQueryPrinter makeQueryPrinter(Translator translator) {
        // Uses the grouping data of the translator's own traffic report, which must already be
        // set, rather than a report passed in by the caller.
        return new HistogramQueryPrinter(translator.getDictionary(),
                                translator.getTrafficReport().getGroupingData(),
                				translator.getParallelDegree(),
                				translator.getContextId(), 
                                translator.getNameMap(),
                                translator.getUseRehoming());
    }

    
    
    /**
     * Construct a WmExpWriter (implementations define behavior).
     * @param translator
     * @param trafficReport
     * @param parallelDegree
     * @param services
     * @param nameMap
     * @return
     * @throws java.lang.Exception
     */
    public WmExpWriter makeWriter(Translator translator, TrafficReport trafficReport, int parallelDegree, WmExpTreeWriterServices services, SqlNameMap nameMap) throws Exception {
        
        // Takes the same arguments as TrafficWriter.
        return new HistogramTrafficWriter
        							(translator.getDictionary(),
        							trafficReport,
        							parallelDegree,
        							services,
        							nameMap);
    }
}
