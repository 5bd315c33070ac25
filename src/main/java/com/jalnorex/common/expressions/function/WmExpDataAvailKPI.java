/*
 * Function node for dataAvailKPI(source, statistics, fieldName), which takes exactly three
 * arguments: three are required and none are optional. Writing passes the three written arguments
 * to the writer's dataAvailKPI. Warping returns a cloned function whose arguments are the warped
 * ones, in the same order.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpFunctionNode;
import com.jalnorex.common.expressions.WmExpIdentifier;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.warp.WmProtectInfo;

import java.util.Vector;

//***********************************************************************************
//
// Data availability of a KPI:
//    dataAvailKPI( source, statistics, fieldName )
//
//***********************************************************************************
public class WmExpDataAvailKPI extends WmExpFunctionNode {

    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        // Arguments are written left to right (0, 1, then 2), the order the header lists them.
        return writer.dataAvailKPI(arg(0).write(writer), arg(1).write(writer), arg(2).write(writer));
    }

    public String getName() {
        return "dataAvailKPI";
    }

    public int getMinimumArgs() {
        return 3;
    }

    public int getOptionalArgs() {
        return 0;
    }

    public WmExpNode warp(WmExpNode fromNode, WmExpIdentifier identifier, WmExpNode node, WmProtectInfo protectInfo)
        throws Exception {
        Vector args = new Vector();
        // Each argument is warped with the same fromNode, identifier, node and protectInfo, and
        // none is skipped.
        for (int i = 0; i < numArgs(); i++) {
            args.add(arg(i).warp(fromNode, identifier, node, protectInfo));
        }
        WmExpFunctionNode function = cloneFunction();
        function.setArgList(args);
        return function;
    }
}
