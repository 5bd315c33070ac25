/*
 * Sets up a Translator that produces traffic-agent SQL, with its query printer supplied by the
 * helper.
 */
package com.jalnorex.prospect.enterprise.agent.traffic;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class WmTrafficAgentTranslator extends Translator
{

    /**
     * Passes its arguments to the superclass constructor unchanged, adding a fixed 0 and
     * TrafficTableType.TAB.
     */
    public WmTrafficAgentTranslator(WmExpDictionary dictionary,
        String contextId, boolean useNameMap, 
        int parallelDegree, boolean useIcons)
    throws Exception
    {

        // The helper supplies the traffic agent's query printer.
        super(new WmTrafficAgentTranslatorHelper(),
        dictionary, contextId, useNameMap, parallelDegree,
        0, TrafficTableType.TAB, useIcons);
    }
    
}
