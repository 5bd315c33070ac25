/*
 * Renders a filter expression tree into SQL text using the traffic key writing rules it inherits,
 * logs the result and stores its string form on the traffic report.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;

public class TrafficFilterWriter extends TrafficKeyWriter {
    public TrafficFilterWriter(TrafficReport trafficReport,
                               int parallelDegree,
                               WmExpTreeWriterServices tws)
        throws Exception {
        super(trafficReport, parallelDegree, tws);
    }

    /**
     * xp.write(this) dispatches back into this writer for each node of the tree. The report keeps
     * the asString form, not the asConditional form, and fieldName is not read.
     */
    public WmExpWriterNode write(WmExpNode xp, String fieldName)
        throws Exception {

        WmExpWriterNode result = xp.write(this);
        _logger.info("FILTER STRING:    " + result.asString());
        _logger.info("FILTER CONDITION: " + result.asConditional());

        getTrafficReport().setFilterString(result.asString());
        return result;
    }
}
