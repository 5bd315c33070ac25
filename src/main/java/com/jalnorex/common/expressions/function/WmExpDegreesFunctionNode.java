/*
 * Writes the writer's degrees of its single argument, and wraps the result when this node starts
 * protection.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpDegreesFunctionNode extends WmExpSimpleFunctionNode {


    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.degrees(arg(0).write(writer));
        // The wrapper uses the calculation aggregation type from this node's protect info.
        if(isProtectStart()){
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }

    public String getName() {
        return "degrees";
    }


}
