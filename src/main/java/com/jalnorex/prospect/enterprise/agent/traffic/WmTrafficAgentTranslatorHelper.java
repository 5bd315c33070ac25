/*
 * Supplies the traffic agent's own query printer to the grouping translation machinery.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.GroupingTranslatorHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class WmTrafficAgentTranslatorHelper extends GroupingTranslatorHelper
{

    /**
     * Builds the printer from the translator's dictionary, the traffic report's grouping data, the
     * parallel degree, the context id and the name map.
     */
    public TrafficQueryPrinter makeQueryPrinter(Translator translator)
    {
       return new WmTrafficAgentQueryPrinter(
           translator.getDictionary(),
           translator.getTrafficReport().getGroupingData(),
           translator.getParallelDegree(),
           translator.getContextId(),
           translator.getNameMap());
    }
    
}
