/*
 * A traffic writer for grouping expressions. Fields that arrive through addField are returned as
 * given without being registered, while no-time fields are registered as grouping fields on the
 * traffic report. Any identifier that is reflected down must resolve to a field.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;

public class TrafficGroupingWriter
    extends TrafficWriter {
    public TrafficGroupingWriter(WmExpDictionary dictionary,
                                 TrafficReport trafficReport,
                                 int parallelDegree,
                                 WmExpTreeWriterServices tws,
                                 SqlNameMap nameMap) throws Exception {
        super(dictionary, trafficReport, parallelDegree, tws, nameMap);
    }

    /**
     * Both addField overloads return f unchanged and add nothing to the report or the rollup.
     */
    protected NamedExpression addField(TrafficReport q, NamedExpression f) 
        throws Exception {
        return f;
    }

    protected NamedExpression addField(BaseRollup r, NamedExpression f) 
        throws Exception {
        return f;
    }

    /**
     * Registers f on the traffic report and returns the result of addGroupingField rather than f;
     * the rollup argument is not used.
     */
    protected NamedExpression addNoTimeField(BaseRollup rup,
                                             NamedExpression f) 
        throws Exception
    {
        return getTrafficReport().addGroupingField(f);
    }

    protected WmExpWriterNode handleReflectDown(WmExpIdentifier ts)
        throws Exception
    {
        WmExpWriterNode result = null;

        // An identifier that has no field is rejected with an Exception that names the identifier
        // text, so the caller gets a failure instead of a null node.
        WmField f = ts.field();
        if ( f != null ) {
            result =  addNoTimeAttribute(f);
        } else {
            throw new Exception("Bad WmExpIdentifier: " + ts.asString());
        }

        return result;
    }
}
