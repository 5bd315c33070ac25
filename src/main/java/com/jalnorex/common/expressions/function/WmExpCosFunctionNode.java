/*
 * Writes the cosine of its single argument through the writer's cos, and wraps the result when
 * this node starts protection.
 */
package com.jalnorex.common.expressions.function;

import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpCosFunctionNode extends WmExpSimpleFunctionNode {


    @Override
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        WmExpWriterNode expNode = writer.cos(arg(0).write(writer));
        // The wrapper uses the calculation aggregation type from this node's protect info.
        if(isProtectStart()){
            expNode = writer.addProtectedTimeExpression(expNode, getProtectInfo().getCalcAggrType());
        }
        return expNode;
    }

    @Override
    public String getName() {
        return "cos";
    }
}
